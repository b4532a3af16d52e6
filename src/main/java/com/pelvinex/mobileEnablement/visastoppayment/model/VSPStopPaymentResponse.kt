/*
 * Response data holding a stopInstructionId and a merchantName, both non-null strings.
 */
package com.pelvinex.mobileEnablement.visastoppayment.model

data class VSPStopPaymentResponse(
    val stopInstructionId: String,
    val merchantName: String
)
