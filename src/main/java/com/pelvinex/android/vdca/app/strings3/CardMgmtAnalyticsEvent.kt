package com.pelvinex.android.vdca.app.strings3

import com.pelvinex.android.vdca.app.analytics5.Component2

/**
 * Screen, component, optional action and extra parameters under which an
 * analytics event is reported.
 */
internal data class CardMgmtAnalyticsEvent(
    val screen: Screen,
    val component: Component2,
    val action: DecodedString? = null,
    val extra: Map<String, String>? = null,
)
