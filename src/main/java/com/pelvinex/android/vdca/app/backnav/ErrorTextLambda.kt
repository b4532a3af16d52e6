/*
 * Shows the message carried by a WebResult as an error-type status message when invoked with a
 * sink.
 */
package com.pelvinex.android.vdca.app.backnav

import com.pelvinex.android.vdca.app.enrollment2.WebResult
import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType

class ErrorTextLambda(
    private val source: WebResult,
) : (StatusMessageSink) -> Unit {
    override fun invoke(statusMessageSink: StatusMessageSink) {
        // The cast throws ClassCastException unless source is a WebResult.Error.
        statusMessageSink.showMessage(
            null, (source as WebResult.Error).message,
            GlobalStatusMessageType.ERROR, -1L,
        )
    }
}
