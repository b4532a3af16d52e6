package com.pelvinex.android.vdca.app.qk

import com.pelvinex.android.vdca.app.api.ApiClient
import com.pelvinex.android.vdca.app.sdk.AlertErrorType
import com.pelvinex.android.vdca.app.sdk.SessionSource
import com.pelvinex.android.vdca.app.sdk.VICError
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager

/**
 * Starts the SDK session of the order-insights flow. Without an external app id there is nothing to start: the session's
 * listener is told at once that it ended with [AlertErrorType.EmptyAppId].
 */
class EmptyAppIdHandler(
    private val source: SessionSource,
    /** The host's client, given only in the sandbox environment. */
    val apiClient: ApiClient?
) {

    suspend fun ensureAppId() {
        val host = VisaSdkManager.getInstance()
        if (host.connect().externalAppId.isNullOrEmpty()) {
            source.listener.onSessionEnded(source, VICError(AlertErrorType.EmptyAppId, host.getCorrelationId(), null))
            return
        }
        source.refreshSession()
    }
}
