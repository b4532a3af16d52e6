/*
 * One analytics event: name, label, optional screen and a mutable parameter map.
 */
package com.pelvinex.android.vdca.app.analytics8

data class VivaAnalyticEvent(
    val eventName: String,
    val eventLabel: String,
    val screenName: String?,
    val parameters: MutableMap<String, Any?> = mutableMapOf()
)
