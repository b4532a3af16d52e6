package com.pelvinex.android.vdca.app.tracking2

import android.os.Build

/**
 * Device context added to every forwarded analytics event.
 */
class EventContext {

    fun contextParameters(): Map<String, Any> = linkedMapOf(
        "osVersion" to (Build.VERSION.RELEASE ?: ""),
        "deviceModel" to (Build.MODEL ?: ""),
        "deviceManufacturer" to (Build.MANUFACTURER ?: "")
    )
}
