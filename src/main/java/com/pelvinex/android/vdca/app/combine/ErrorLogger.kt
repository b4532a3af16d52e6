/*
 * Passes error text to HttpLogger, with the exception's localized message appended.
 */
package com.pelvinex.android.vdca.app.combine

import com.pelvinex.android.vdca.app.logging3.HttpLogger

class ErrorLogger : ErrorLogger2 {
    override fun logError(message: String, exception: Exception?) {
        HttpLogger.log(message + exception?.localizedMessage)
    }
}
