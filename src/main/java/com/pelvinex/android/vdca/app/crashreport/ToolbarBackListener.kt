package com.pelvinex.android.vdca.app.crashreport

/** Host of the merchant screens; decides what the toolbar's back arrow does. */
interface ToolbarBackListener {
    fun onToolbarBackPress()
}
