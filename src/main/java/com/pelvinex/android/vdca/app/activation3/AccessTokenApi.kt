package com.pelvinex.android.vdca.app.activation3

import com.pelvinex.android.vdca.app.cardactivation2.CardActivationApi
import com.pelvinex.android.vdca.app.auth3.UserAuthenticatedDetails
import com.pelvinex.android.vdca.app.activation.CardDetailsService
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.AccessTokenRequest

/**
 * API adapter for access token requests.
 *
 * Implements the [CardDetailsService] interface. Constructs an [AccessTokenRequest]
 * and delegates the request to [CardActivationApi].
 */
class AccessTokenApi(private val apiService: CardActivationApi) : CardDetailsService {

    /**
     * Sends an [AccessTokenRequest] for the provided access token.
     */
    override suspend fun fetchCardDetails(accessToken: String): ApiResponse<UserAuthenticatedDetails> {
        val request = AccessTokenRequest(accessToken)
        return apiService.fetchAccessToken(request)
    }
}
