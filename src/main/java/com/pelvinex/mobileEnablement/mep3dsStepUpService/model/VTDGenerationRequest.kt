/*
 * Request body pairing an encrypted payload with its event type.
 */
package com.pelvinex.mobileEnablement.mep3dsStepUpService.model

data class VTDGenerationRequest(
    val encPayload: String,
    val eventType: String
)
