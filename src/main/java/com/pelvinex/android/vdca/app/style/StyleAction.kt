package com.pelvinex.android.vdca.app.style

sealed class StyleAction {
    data class SetPrimaryColor(val color: String) : StyleAction()
}
