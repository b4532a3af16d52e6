package com.pelvinex.mobileEnablement.uiUtil

/** A literal text, with format args applied when read. */
fun uiStringOf(value: String, vararg args: Any): StringValue = StringValue(value, *args)
