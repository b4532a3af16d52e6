package com.pelvinex.android.vdca.app.activation3

import com.pelvinex.android.vdca.app.activation.CardSubmissionService
import com.pelvinex.android.vdca.app.cardactivation2.CardActivationApi
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.CreatePinRequest
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.PinRequestBody
import kotlin.Unit

/**
 * API adapter for creating a PIN for a card.
 *
 * Implements the [CardSubmissionService] interface. Constructs a [CreatePinRequest]
 * and delegates the request to [CardActivationApi].
 */
class CreatePinApi(private val apiService: CardActivationApi) : CardSubmissionService {

    /**
     * Builds a [CreatePinRequest] from the given values and submits it.
     */
    override suspend fun submitCardInfo(
        oneTimePassword: String,
        newPin: String,
        confirmPin: String,
        token: String
    ): ApiResponse<Unit> {

        val request = CreatePinRequest(
            PinRequestBody(
                oneTimePassword,
                newPin,
                confirmPin
            ),
            token
        )

        return apiService.createPin(request)
    }
}
