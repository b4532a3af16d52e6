package com.pelvinex.android.vdca.app.telemetry

/**
 * Telemetry configuration handed to [TelemetrySetup.initialize]: the environment, how often stored
 * events are uploaded, how long they are kept and the size limits of one event and one upload (bytes).
 */
data class Config(
    val environment: String,
    val uploadIntervalSeconds: Long = 60L,
    val retentionHours: Long = 168L,
    val maxPayloadSize: Int = 256 * 1024,
    val maxEventSize: Int = 32 * 1024
)
