package com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service

/**
 * Unlike the answer models, this is not Serializable, so Java serialization cannot write it.
 */
data class CreatePinRequest( // This contains the pin body and the access token
    val pinBody: PinRequestBody, // It contains the PIN and the card expiration details
    val accessToken: String
)
