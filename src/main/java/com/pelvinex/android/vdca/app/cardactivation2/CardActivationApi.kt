/*
 * Declares the card activation contract. Each suspend call sends one service request and returns
 * the reply wrapped in ApiResponse. The non-network functions take or return activation status,
 * PIN status and card details directly. Implementations decide where that state is kept and how
 * the requests reach the service.
 */
package com.pelvinex.android.vdca.app.cardactivation2

import com.pelvinex.android.vdca.app.auth3.UserAuthenticatedDetails
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.inapp.ActivatedCardDetail
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.AccessTokenRequest
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.ActivateCardRequest
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.ActivationCardResponse
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.AuthenticationQuestionRequest
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.AuthenticationQuestionResponse
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.CreatePinRequest
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.UpdatePinRequest
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.VerifyCardRequest

@Suppress("PropertyName")
interface CardActivationApi {
    suspend fun activateCard(request: ActivateCardRequest): ApiResponse<ActivationCardResponse>
    /**
     * A Unit payload means the outcome is carried by ApiResponse alone; verifyCard and updatePin
     * work the same way.
     */
    suspend fun createPin(request: CreatePinRequest): ApiResponse<Unit>
    suspend fun verifyCard(request: VerifyCardRequest): ApiResponse<Unit>
    suspend fun fetchAccessToken(request: AccessTokenRequest): ApiResponse<UserAuthenticatedDetails>
    suspend fun fetchAuthenticationQuestion(request: AuthenticationQuestionRequest): ApiResponse<AuthenticationQuestionResponse>
    suspend fun updatePin(request: UpdatePinRequest): ApiResponse<Unit>

    /**
     * Unlike its setter, this one suspends, so an implementation may do asynchronous work before
     * answering.
     */
    suspend fun isCardActivated(): Boolean
    fun setCardActivated(activated: Boolean)

    fun getActivatedCardDetail(): ActivatedCardDetail

    /**
     * Takes the token and two last-four values as plain strings and returns nothing, so callers
     * get no signal of whether saving succeeded.
     */
    fun saveCardDetails(token: String, last4PAN: String, last4PAN_RELY: String)
    fun setPinCreated(created: Boolean)
}
