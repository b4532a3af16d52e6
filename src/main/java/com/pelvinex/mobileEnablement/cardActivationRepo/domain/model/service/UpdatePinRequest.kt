/*
 * Pairs the PIN change body with the access token sent with it.
 */
package com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service

data class UpdatePinRequest(
	val pinUpdateRequestBody: PinUpdateRequestBody,
	val accessToken: String
)
