package com.pelvinex.android.vdca.app.status

/**
 * Collects the status a token API call ends with, for the screen that reports it to its caller.
 */
object TApiStatusCollector {

    /** Whether the reported message describes a success or an error. */
    enum class MessageType {
        SUCCESS,
        ERROR
    }
}
