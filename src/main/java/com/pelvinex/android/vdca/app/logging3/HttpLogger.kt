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

    private fun logMessage(message: String) {
        logger.log(message)
    }
}
