package com.pelvinex.android.vdca.app.auth5

import com.pelvinex.android.vdca.app.checkout.ValidatePayloadRequest
import com.pelvinex.android.vdca.app.checkout.ValidatePayloadResponse
import com.pelvinex.android.vdca.app.outcome.Outcome

/** The suspending load that [AuthLoader] declares; Kotlin implementations override it as a suspend function. */
interface SuspendingAuthLoader {

    suspend fun load(request: ValidatePayloadRequest, accessToken: String?): Outcome<ValidatePayloadResponse>
}
