package com.pelvinex.android.vdca.app.telemetry

/** Telemetry configuration handed to [TelemetrySetup.initialize]. */
data class Config(val environment: String)
