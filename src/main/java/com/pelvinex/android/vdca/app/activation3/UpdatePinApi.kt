package com.pelvinex.android.vdca.app.activation3

import com.pelvinex.android.vdca.app.activation.SecurityAnswerService
import com.pelvinex.android.vdca.app.cardactivation2.CardActivationApi
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.PinUpdateRequestBody
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.UpdatePinRequest
import kotlin.Unit

/**
 * API adapter for updating a PIN.
 *
 * Implements the [SecurityAnswerService] interface. Constructs an [UpdatePinRequest]
 * and delegates the update request to [CardActivationApi].
 */
class UpdatePinApi(private val apiService: CardActivationApi) : SecurityAnswerService {

    /**
     * Builds an [UpdatePinRequest] from the given values and submits it.
     */
    override suspend fun submitSecurityAnswers(
        answers: String,
        pin: String,
        headerEmail: String,
        otp: String,
        otpRefreshCount: String
    ): ApiResponse<Unit> {

        val request = UpdatePinRequest(
            PinUpdateRequestBody(
                answers,
                pin,
                headerEmail,
                otp
            ),
            otpRefreshCount
        )

        return apiService.updatePin(request)
    }
}
