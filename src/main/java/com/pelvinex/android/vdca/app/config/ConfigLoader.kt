package com.pelvinex.android.vdca.app.config

import com.pelvinex.android.vdca.app.auth5.AuthLoader
import com.pelvinex.android.vdca.app.checkout.ValidatePayloadRequest
import com.pelvinex.android.vdca.app.checkout.ValidatePayloadResponse
import com.pelvinex.android.vdca.app.fraud.AlertRepository
import com.pelvinex.android.vdca.app.outcome.Outcome

/**
 * Loads the validate-payload answer without calling the backend, for the sandbox environment where the host supplies the
 * API client: the answer stored in [AlertRepository] for the request's encrypted payload, or no answer when none is stored.
 */
class ConfigLoader : AuthLoader {

    override suspend fun load(request: ValidatePayloadRequest, accessToken: String?): Outcome<ValidatePayloadResponse> {
        val stored = AlertRepository.getResponse(request.encPayload) ?: return Outcome.empty()
        return Outcome.success(stored)
    }
}
