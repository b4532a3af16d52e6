/*
 * Pairs a verification request with the title and subtitle shown for it.
 */
package com.pelvinex.android.vdca.app.verification

data class VerificationRequestUiModel(
    val titleText: String, val subtitleText: String, val verificationRequest: VerificationRequest
)
