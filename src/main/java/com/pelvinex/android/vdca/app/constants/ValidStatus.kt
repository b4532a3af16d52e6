package com.pelvinex.android.vdca.app.constants

/** Whether an input field's value passed validation; fields show it in their underline and message. */
enum class ValidStatus {
    VALID,
    INVALID
}
