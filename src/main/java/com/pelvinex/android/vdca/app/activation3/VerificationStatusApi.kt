package com.pelvinex.android.vdca.app.activation3

import com.pelvinex.android.vdca.app.activation.SessionStatusService
import com.pelvinex.android.vdca.app.cardactivation2.CardActivationApi

/**
 * API adapter for the status check.
 *
 * Implements the [SessionStatusService] interface. Delegates the
 * check to [CardActivationApi].
 */
class VerificationStatusApi(private val apiService: CardActivationApi) : SessionStatusService {

    /**
     * Returns the result of [CardActivationApi.isCardActivated].
     */
    override suspend fun checkSession(): Boolean {
        return apiService.isCardActivated()
    }
}
