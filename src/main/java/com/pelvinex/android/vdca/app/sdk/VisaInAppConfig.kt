/*
 * Groups the environment, the app id and an optional map of extra settings passed at launch.
 */
package com.pelvinex.android.vdca.app.sdk

data class VisaInAppConfig(
    val environment: Environment,
    val appId: String,
    val otherInfo: Map<String, Any>?
)
