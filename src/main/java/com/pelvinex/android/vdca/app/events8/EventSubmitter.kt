@file:JvmName("EventSubmitter")

package com.pelvinex.android.vdca.app.events8

import com.pelvinex.android.vdca.app.callback2.AnalyticsTracker
import com.pelvinex.android.vdca.app.callback2.StringCodec

fun submit(secondaryValue: String, primaryValue: String) {
    AnalyticsTracker.onResult(
        ConfigRequest(
            StringCodec.getTertiary(),
            mutableMapOf(StringCodec.getPrimary() to primaryValue, StringCodec.getSecondary() to secondaryValue)
        )
    )
}
