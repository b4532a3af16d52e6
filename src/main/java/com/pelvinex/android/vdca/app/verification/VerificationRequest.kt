/*
 * Pairs a verification request id with its type and the value being verified.
 */
package com.pelvinex.android.vdca.app.verification

import com.pelvinex.android.common.rest.model.common.VerificationType

data class VerificationRequest(
    val VerificationRequestId: String, val type: VerificationType, val value: String
)
