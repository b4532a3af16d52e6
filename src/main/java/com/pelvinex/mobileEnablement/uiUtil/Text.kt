package com.pelvinex.mobileEnablement.uiUtil

/** A literal text, with format args applied when read. */
fun text(value: String, vararg args: Any): StringValue = uiStringOf(value, *args)
