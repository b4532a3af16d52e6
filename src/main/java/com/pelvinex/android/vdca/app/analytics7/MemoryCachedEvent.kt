/*
 * Holds one event's data, user and general property maps with its EventTarget.
 */
package com.pelvinex.android.vdca.app.analytics7

import com.pelvinex.android.vdca.app.telemetry.EventTarget

data class MemoryCachedEvent(
    val eventData: Map<String, Any>,
    val userProperty: Map<String, Any>,
    val generalProperty: Map<String, Any>,
    val eventType: EventTarget
)
