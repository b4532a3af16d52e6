package com.pelvinex.mobileEnablement.payinstorerepo.model

/**
 * Representation of request for reperso call
 */
data class RepersoRequest(
    val vNotificationID: String,
    var fullReperso: Boolean = false
)
