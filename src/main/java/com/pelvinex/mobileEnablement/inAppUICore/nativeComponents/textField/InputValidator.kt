package com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.textField

fun interface InputValidator {
    fun validate(text: String): String?
}
