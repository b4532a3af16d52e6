package com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.inapp

/**
 * Expiry parts are kept as strings; the activation and PIN flags are mutable and start false.
 */
data class ActivatedCardDetail(
    val cardNumber: String,
    val expireMonth: String,
    val expireYear: String,
    var isActivated: Boolean = false,
    var hasPin: Boolean = false,
)
