package com.pelvinex.android.vdca.app.prompt

data class FieldErrorMessage(val key: String, val message: String)
