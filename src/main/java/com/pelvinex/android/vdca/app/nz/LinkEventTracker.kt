package com.pelvinex.android.vdca.app.nz

import com.pelvinex.android.vdca.app.telemetry.TelemetrySetup

object LinkEventTracker {

    fun track(category: String, action: String, label: String, screen: String, detail: String) {
        TelemetrySetup.record(
            category,
            linkedMapOf<String, Any?>("action" to action, "label" to label, "screen" to screen, "detail" to detail)
        )
    }
}
