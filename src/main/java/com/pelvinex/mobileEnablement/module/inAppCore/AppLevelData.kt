package com.pelvinex.mobileEnablement.module.inAppCore

/** The session started by the host app: its name, environment and the app-level data passed through. */
data class AppLevelData(
    val sessionId: String,
    val environment: String,
    val other: Map<String, Any>? = null,
    val profileId: String = "",
    val region: String = ""
) {
    fun getAppLevelData(): Map<String, Any>? = other
}
