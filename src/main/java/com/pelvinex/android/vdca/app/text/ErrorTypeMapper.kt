/*
 * Maps a screen-config validation severity onto the matching mobile-enablement error type, one to
 * one.
 */
package com.pelvinex.android.vdca.app.text

import com.pelvinex.android.vdca.app.screenconfig.ValidationSeverity
import com.pelvinex.mobileEnablement.ValidationErrorType

fun toValidationErrorType(severity: ValidationSeverity): ValidationErrorType =
    when (severity) {
        ValidationSeverity.ERROR -> ValidationErrorType.ERROR
        ValidationSeverity.HINT -> ValidationErrorType.HINT
    }
