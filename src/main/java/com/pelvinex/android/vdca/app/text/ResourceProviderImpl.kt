package com.pelvinex.android.vdca.app.text

import android.content.Context
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import java.io.IOException

/** Messages from the app's string resources: a network message for I/O failures, else the technical one. */
class ResourceProviderImpl(private val context: Context) : ErrorHandler {

    override fun handle(error: Throwable): StringValue =
        if (error is IOException) {
            StringValue(R.string.error_network_unavailable_try_again)
        } else {
            StringValue(R.string.technical_error_message)
        }
}
