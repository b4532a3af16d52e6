/*
 * Function object that turns any Throwable into a StringValue message by delegating entirely to
 * the wrapped ErrorHandler.
 */
package com.pelvinex.android.vdca.app.changeemail

import com.pelvinex.android.vdca.app.text.ErrorHandler
import com.pelvinex.mobileEnablement.uiUtil.StringValue

internal class ErrorMessageMapper(
    private val receiver: ErrorHandler
) : (Throwable) -> StringValue {
    override fun invoke(e: Throwable) = receiver.toErrorMessage(e)
}
