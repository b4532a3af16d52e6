package com.pelvinex.mobileEnablement.inAppUICore

abstract class TextStyleBase {

    @JvmField
    protected var fontPath = ""

    fun setFontPath(fontPath: String): TextStyleBase {
        this.fontPath = fontPath
        return this
    }

    /*
     * Initialize the widget using the configured style.
     */
    abstract fun init()
}
