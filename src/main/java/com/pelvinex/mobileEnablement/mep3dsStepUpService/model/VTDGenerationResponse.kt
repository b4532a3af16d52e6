/*
 * Holds the payload string returned for a generation request.
 */
package com.pelvinex.mobileEnablement.mep3dsStepUpService.model

data class VTDGenerationResponse(
    val payload: String,
)
