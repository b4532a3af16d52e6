/*
 * Pairs a dialog error category with the VCFError it was derived from.
 */
package com.pelvinex.android.vdca.app.crashreport

import com.pelvinex.mobileEnablement.cardonfile.model.VCFError

sealed class AlertErrors {
    data class AlertErrorType(val alertDialogUseCase: DynamicRegistrationRequest.ErrorCategory, val error: VCFError)
}
