package com.pelvinex.android.vdca.app.login2

import com.pelvinex.android.vdca.app.auth4.DeviceState
import com.pelvinex.android.vdca.app.auth4.Gateway
import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo
import com.pelvinex.android.vdca.app.crypto6.ApiException2
import com.pelvinex.android.vdca.app.crypto6.ResponseHandler
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.tasks.ForgotUsernameRequest
import com.pelvinex.android.vdca.app.tasks.TaskProcessor
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Implementation of [CardRepository] that checks the session state before delegating
 * to [Gateway], [TaskProcessor] and [CardStore].
 *
 * @property session the current session; its state gates most calls
 * @property sessionProvider lambda for fetching the current [DmsDeviceInfo], if any
 * @property gateway runs [ForgotUsernameRequest]s
 * @property repository the [Gateway] used for device and card operations
 * @property storage looks up cards by their token
 */
class ApiClient (
    private val session: CardInfo,
    private val sessionProvider: () -> DmsDeviceInfo?,
    private val gateway: TaskProcessor,
    private val repository: Gateway,
    private val storage: CardStore
) : CardRepository {

    /**
     * Registers the device through the [Gateway]: as a registered device when a
     * [DmsDeviceInfo] is available, otherwise as a new device with the session token.
     */
    override suspend fun clearAllCards() {
        val deviceState = sessionProvider()?.let {
            DeviceState.RegisteredDevice(it, null)
        } ?: DeviceState.NewDevice(session.token, null)
        repository.handleEvent(deviceState)
    }

    /**
     * Runs a [ForgotUsernameRequest] with the given last four digits and handles its response.
     *
     * @param last4 an instance of [String] containing the last four digits of the card.
     * @throws [ApiException2] when the session is not active.
     */
    override suspend fun saveCard(last4: String) {
        if(session.isActive) {
            val jsonString = ForgotUsernameRequest(last4 = last4)
            gateway.run(jsonString).also {
                ResponseHandler.handle(it)
            }
            return
        } else {
            throw ApiException2(CallResult.Idle())
        }
    }

    /**
     * Runs a [ForgotUsernameRequest] with the given email address and handles its response.
     *
     * @param emailAddress an instance of [String] containing the new email address.
     * @throws [ApiException2] when the session is not active.
     */
    override suspend fun renameCard(emailAddress: String) {
        if(session.isActive) {
            gateway.run(ForgotUsernameRequest(emailAddress = emailAddress)).also {
                ResponseHandler.handle(it)
            }
            return
        } else {
            throw ApiException2(CallResult.Idle())
        }
    }

    /**
     * Removes a card through the [Gateway].
     *
     * @param cardId the token of the card to be deleted.
     * @throws [ApiException2] when the session is not active.
     */
    override suspend fun deleteCard(cardId: String) {
        if(session.isActive) {
            repository.notifyAccountChange(cardId)
        } else {
            throw ApiException2(CallResult.Idle())
        }
    }

    /**
     * Retrieves the stored card for a given card token.
     *
     * @param cardId the token of the card to be retrieved.
     * @return the card found in [CardStore].
     * @throws [ApiException2] when the session is not active.
     */
    override suspend fun loadCard(cardId: String) = run {
        if(!session.isActive) {
            throw ApiException2(CallResult.Idle())
        }
        storage.findCardByToken(cardId)
    }

    /**
     * Clears the registration through the [Gateway].
     *
     * @throws [ApiException2] when the session is not active.
     */
    override suspend fun clearCache() {
        if(session.isActive) {
            repository.onStop()
        } else {
            throw ApiException2(CallResult.Idle())
        }
    }

    /**
     * @param cardId an instance of [String] containing the ID (token) of the card.
     * @return a [String] with the card token returned by the [Gateway].
     * @throws [ApiException2] when the session is not active.
     */
    override suspend fun getCardToken(cardId: String): String {
        if(session.isActive) {
            return repository.lookupEmail(cardId)
        } else {
            throw ApiException2(CallResult.Idle())
        }
    }
}
