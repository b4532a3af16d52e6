package com.pelvinex.android.vdca.app.analytics

/** The enrolment screens' event tracker, as the view models name it. */
typealias AnalyticsTracker = com.pelvinex.android.vdca.app.analytics4.EnrollObserver
