/*
 * Holds one analytics event: its name, label, an optional screen name and parameter values of any
 * type.
 */
package com.pelvinex.android.vdca.app.analytics

data class VisaOIDAnalyticsEvent(

    val eventName: String,

    val eventLabel: String,

    val screenName: String?,

    val parameters: Map<String, Any>
)
