/*
 * Pairs a screen and component with an optional action and extras, both defaulting to null.
 */
package com.pelvinex.android.vdca.app.analytics5

internal data class LoginAnalyticsEvent(
    val screen: Screen,
    val component: Component2,
    val action: Token? = null,
    val extra: Map<String, String>? = null
)
