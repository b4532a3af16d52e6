package com.pelvinex.android.vdca.app.analytics6

/**
 * The Cof analytic event.
 */
data class CofAnalyticEvent(
    val eventName: String,
    val eventLabel: String,
    val screenName: String?,
    val parameters: Map<String, Any> = mutableMapOf()
)
