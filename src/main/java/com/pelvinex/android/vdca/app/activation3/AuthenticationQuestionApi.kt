package com.pelvinex.android.vdca.app.activation3

import com.pelvinex.android.vdca.app.activation.AuthenticationQuestionService
import com.pelvinex.android.vdca.app.cardactivation2.CardActivationApi
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.AuthenticationQuestionRequest
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.AuthenticationQuestionResponse

/**
 * API adapter for retrieving authentication questions.
 *
 * Implements the [AuthenticationQuestionService] interface. Constructs an
 * [AuthenticationQuestionRequest] and delegates the request to [CardActivationApi].
 */
class AuthenticationQuestionApi(private val apiService: CardActivationApi) : AuthenticationQuestionService {

    /**
     * Fetches authentication questions associated with the provided token.
     */
    override suspend fun fetchAuthenticationQuestions(token: String): ApiResponse<AuthenticationQuestionResponse> {
        val request = AuthenticationQuestionRequest(token)
        return apiService.fetchAuthenticationQuestion(request)
    }
}
