/*
 * Holds one process-wide payload validation response and initializes OrderInsightsLocator from a
 * host's connectOrDefault() result and session manager; updateSession overwrites the stored
 * response.
 */
package com.pelvinex.android.vdca.app.session4

import com.pelvinex.android.vdca.app.checkout.ValidatePayloadResponse
import com.pelvinex.android.vdca.app.orderinsights.OrderInsightsLocator
import com.pelvinex.android.vdca.app.sdk.SessionHost

object SessionHolder {
    // Most recently stored payload validation response; null until one is set.
    var session: ValidatePayloadResponse? = null
        /**
         * Writes go only through updateSession, which replaces any earlier value.
         */
        private set

    fun registerAs(host: SessionHost) {
        OrderInsightsLocator.initialize(host.connectOrDefault(), host.sessionManager)
    }

    fun updateSession(session: ValidatePayloadResponse) {
        this.session = session
    }
}
