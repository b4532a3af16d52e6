/*
 * Drives the card activation flow by forwarding each remote step to its own injected suspend
 * mapper and returning that mapper's ApiResponse unchanged. The remote steps are the
 * authentication question, activation, verification, access token, and PIN creation and update.
 * Each of these calls runs inside withContext(Dispatchers.IO), so callers can start them from any
 * coroutine context without blocking it. Local progress lives in the ActivatedCardDetail held by
 * the card holder. saveCardDetails installs a new detail object, and the flag setters then change
 * whatever object the holder returns, so details should be saved before the flags are set.
 */
package com.pelvinex.android.vdca.app.activation2

import com.pelvinex.android.vdca.app.activation4.ActivatedCardHolder
import com.pelvinex.android.vdca.app.cardactivation2.CardActivationApi
import com.pelvinex.android.vdca.app.mapper2.SuspendMapper
import com.pelvinex.android.vdca.app.auth3.UserAuthenticatedDetails
import com.pelvinex.android.vdca.app.auth4.AuthService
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each endpoint is a separate SuspendMapper called like a function. The status source is nullable
 * and is read only by isCardActivated.
 */
class CardActivationRepository(
    private val cardStore: ActivatedCardHolder,
    private val authQuestionApi: SuspendMapper<AuthenticationQuestionRequest, AuthenticationQuestionResponse>,
    private val activateCardApi: SuspendMapper<ActivateCardRequest, ActivationCardResponse>,
    private val verifyCardApi: SuspendMapper<VerifyCardRequest, Unit>,
    private val accessTokenApi: SuspendMapper<AccessTokenRequest, UserAuthenticatedDetails>,
    private val createPinApi: SuspendMapper<CreatePinRequest, Unit>,
    private val updatePinApi: SuspendMapper<UpdatePinRequest, Unit>,
    private val cardStatusSource: AuthService?,
) : CardActivationApi {

    /**
     * The IO dispatcher switch is the only work added here. Failures come back inside the mapper's
     * ApiResponse, not from this method.
     */
    override suspend fun fetchAuthenticationQuestion(
        request: AuthenticationQuestionRequest
    ): ApiResponse<AuthenticationQuestionResponse> =
        withContext(Dispatchers.IO) { authQuestionApi(request) }

    override suspend fun activateCard(
        request: ActivateCardRequest
    ): ApiResponse<ActivationCardResponse> =
        withContext(Dispatchers.IO) { activateCardApi(request) }

    override suspend fun verifyCard(
        request: VerifyCardRequest
    ): ApiResponse<Unit> =
        withContext(Dispatchers.IO) { verifyCardApi(request) }

    override suspend fun fetchAccessToken(
        request: AccessTokenRequest
    ): ApiResponse<UserAuthenticatedDetails> =
        withContext(Dispatchers.IO) { accessTokenApi(request) }

    // Without a status source the card is reported as not activated.
    override suspend fun isCardActivated(): Boolean =
        withContext(Dispatchers.IO) { cardStatusSource?.isDeviceRegistered() ?: false }

    /**
     * Like updatePin below, success carries no payload, so callers can only tell success from
     * failure through the ApiResponse itself.
     */
    override suspend fun createPin(request: CreatePinRequest): ApiResponse<Unit> =
        withContext(Dispatchers.IO) { createPinApi(request) }

    override suspend fun updatePin(request: UpdatePinRequest): ApiResponse<Unit> =
        withContext(Dispatchers.IO) { updatePinApi(request) }

    // Card Holder

    override fun saveCardDetails(cardNumber: String, expiryDate: String, cardholderName: String) {
        // The constructor gets only the three strings, so activation and PIN flags set on the
        // earlier detail are not passed into the new one.
        cardStore.activatedCardDetail = ActivatedCardDetail(cardNumber, expiryDate, cardholderName)
    }

    override fun setCardActivated(value: Boolean) {
        // This writes to the holder's current detail, so a later saveCardDetails call replaces the
        // object and drops this change.
        cardStore.activatedCardDetail.isActivated = value
    }

    override fun setPinCreated(value: Boolean) {
        cardStore.activatedCardDetail.hasPin = value
    }

    /**
     * The holder's detail is returned as is, with no copy made in this method.
     */
    override fun getActivatedCardDetail(): ActivatedCardDetail {
        return cardStore.activatedCardDetail
    }
}
