package com.pelvinex.mobileEnablement.payinstorerepo.model

/** Encapsulates the response of an initiate reperso request */
data class InitiateRepersoResponse(
    val vNotificationID: String?,
    val deviceID: String?
)
