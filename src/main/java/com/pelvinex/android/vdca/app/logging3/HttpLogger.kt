/*
 * Routes messages to OkHttp's default HttpLoggingInterceptor logger, gated by a process-wide flag
 * that starts disabled.
 */
package com.pelvinex.android.vdca.app.logging3

import okhttp3.logging.HttpLoggingInterceptor

object HttpLogger {

    private var enabled = false
    private val logger = HttpLoggingInterceptor.Logger.DEFAULT

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun log(message: String) {
        if (enabled) {
            logMessage(message)
        }
    }

    /**
     * Every other function here is an alias of logMessage, so all of them drop messages while the
     * flag is off, whatever their name suggests.
     */
    fun logMessage(message: String) {
        if (enabled) {
            logger.log(message)
        }
    }

    fun e(message: String) = logMessage(message)

    fun error(message: String) = logMessage(message)

    fun logError(message: String) = logMessage(message)

    fun iLog(message: String) = logMessage(message)

    fun logReq(message: String) = logMessage(message)

    fun svcFinished(message: String) = logMessage(message)
}
