package com.pelvinex.android.vdca.app.text

import com.pelvinex.mobileEnablement.uiUtil.StringValue

/** Turns a failure into the message a screen shows for it. */
interface ErrorHandler {

    fun handle(error: Throwable): StringValue

    fun toErrorMessage(error: Throwable): StringValue = handle(error)
}
