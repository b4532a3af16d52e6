package com.pelvinex.android.vdca.app.session4

import com.pelvinex.android.vdca.app.orderinsights.OrderInsightsLocator
import com.pelvinex.android.vdca.app.sdk.SessionHost

/** Once the SDK session is up, points the order-insights services at the host's environment and HTTP configuration. */
object SessionTracker {

    fun track(host: SessionHost) {
        OrderInsightsLocator.initialize(host.connect(), host.sessionManager)
    }
}
