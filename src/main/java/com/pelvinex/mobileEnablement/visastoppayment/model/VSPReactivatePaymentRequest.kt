/*
 * Request data pairing an encPayload string with one stopInstructionId, both required.
 */
package com.pelvinex.mobileEnablement.visastoppayment.model

data class VSPReactivatePaymentRequest(
    val encPayload: String,
    val stopInstructionId: String
)
