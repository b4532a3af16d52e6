package com.pelvinex.android.vdca.app.combine

/** The tag a class logs under: its simple name. */
fun Any.logTag(): String = this::class.java.simpleName
