package com.pelvinex.android.vdca.app.analytics

typealias ButtonTapAnalyticsEvent = com.pelvinex.android.vdca.app.events.ButtonTapEvent

typealias LinkTapAnalyticsEvent = com.pelvinex.android.vdca.app.events.LinkTapEvent
