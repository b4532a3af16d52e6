package com.pelvinex.android.vdca.app.screenconfig

/** How a failed validation's message is shown. */
enum class ValidationSeverity {
    ERROR,
    HINT
}
