package com.pelvinex.android.vdca.app.crashreport

/**
 * Holds the kinds of error dialog the card-on-file screens show.
 */
class DynamicRegistrationRequest {

    enum class ErrorCategory {
        NETWORK_FAILURE_WITH_DISMISS,
        NETWORK_ERROR_WITH_DISMISS_TRY_AGAIN,
        GENERIC_API_ERROR_WITH_DISMISS
    }
}
