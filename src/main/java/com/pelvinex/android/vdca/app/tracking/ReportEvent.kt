package com.pelvinex.android.vdca.app.tracking

/**
 * Card details steps whose failures are reported.
 */
enum class ReportEvent {
    Initialize,
    ShowCardDetails
}
