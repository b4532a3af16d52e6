package com.pelvinex.android.vdca.app.webcontent

import com.pelvinex.mobileEnablement.uiUtil.StringValue

/** A page for the sign-in web view: its address, the title shown above it, and whether web debugging is on. */
data class WebContentHost(
    val url: String,
    private val title: StringValue,
    private val debuggingEnabled: Boolean,
) {
    fun label(): StringValue = title

    fun isDebuggingEnabled(): Boolean = debuggingEnabled
}
