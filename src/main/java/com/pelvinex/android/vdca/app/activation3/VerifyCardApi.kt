package com.pelvinex.android.vdca.app.activation3

import com.pelvinex.android.vdca.app.activation.VerificationService
import com.pelvinex.android.vdca.app.cardactivation2.CardActivationApi
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.VerifyCardRequest
import kotlin.Unit

/**
 * API adapter for card verification operations.
 *
 * Implements the [VerificationService] interface. Constructs a [VerifyCardRequest]
 * and delegates the verification request to [CardActivationApi].
 */
class VerifyCardApi(private val apiService: CardActivationApi) : VerificationService {

    /**
     * Sends a [VerifyCardRequest] for the provided value.
     */
    override suspend fun requestVerification(request: String): ApiResponse<Unit> {
        val verifyRequest = VerifyCardRequest(
            resourceValue = request
        )
        return apiService.verifyCard(verifyRequest)
    }
}
