package com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service

/**
 * Expiry month and year are strings, so a leading zero such as "05" is kept.
 */
data class PinRequestBody( // This contains the PIN and the card expiration details
    val pin: String,
    val expirationMonth: String,
    val expirationYear: String
)
