package com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service

internal data class UpdatePinRequest(
	val pinUpdateRequestBody: PinUpdateRequestBody,
	val accessToken: String
)
