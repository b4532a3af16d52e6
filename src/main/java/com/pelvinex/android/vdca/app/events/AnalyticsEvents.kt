package com.pelvinex.android.vdca.app.events

/** Screen analytics events of the stored-card screens. */
sealed class AnalyticsEvents {
    object StoredCardsViewed : AnalyticsEvents()
    object PC_MERCHANT_STOPPED_PAYMENTS : AnalyticsEvents()
}
