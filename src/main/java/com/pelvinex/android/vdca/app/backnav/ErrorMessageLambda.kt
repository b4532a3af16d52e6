/*
 * Wraps a WebResult.Success and, when invoked with a sink, shows that result's message as an
 * error-type status message.
 */
package com.pelvinex.android.vdca.app.backnav

import com.pelvinex.android.vdca.app.enrollment2.WebResult
import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType
import com.pelvinex.mobileEnablement.uiUtil.asStringValue

class ErrorMessageLambda(
    private val message: WebResult.Success,
) : (StatusMessageSink) -> Unit {
    override fun invoke(statusMessageSink: StatusMessageSink) {
        // The type is always ERROR, whatever the result's operationType holds.
        statusMessageSink.showMessage(
            null, message.message.asStringValue(),
            GlobalStatusMessageType.ERROR, -1L,
        )
    }
}
