/*
 * Bundles four read-only strings into one value that data-class equality compares field by field.
 */
package com.pelvinex.android.vdca.app.enrollotp

internal data class EnterOtpArgs (
    val email: String,
    val firstName: String,
    val lastName: String,
    val userName: String
)
