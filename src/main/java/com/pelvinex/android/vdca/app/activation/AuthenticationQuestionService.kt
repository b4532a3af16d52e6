/*
 * Declares a suspending call that fetches the authentication questions for one card number and
 * returns them wrapped in ApiResponse.
 */
package com.pelvinex.android.vdca.app.activation

import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.AuthenticationQuestionResponse

interface AuthenticationQuestionService {
    suspend fun fetchAuthenticationQuestions(cardNumber: String): ApiResponse<AuthenticationQuestionResponse>
}
