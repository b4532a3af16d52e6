/*
 * Look-up request tying an encrypted payload and event type to a session.
 */
package com.pelvinex.mobileEnablement.mep3dsStepUpService.model

data class VTDLookUpRequest(
    val sessionId: String,
    val encPayload: String,
    val eventType: String
)
