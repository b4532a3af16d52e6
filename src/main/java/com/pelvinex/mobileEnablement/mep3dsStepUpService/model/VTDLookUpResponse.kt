/*
 * Look-up result pairing a transaction identifier with its payload.
 */
package com.pelvinex.mobileEnablement.mep3dsStepUpService.model

data class VTDLookUpResponse(
    val transactionId: String,
    val payload: String
)
