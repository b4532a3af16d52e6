/*
 * One shared function object that shows the network-unavailable string resource as an ERROR
 * message on a given status message sink.
 */
package com.pelvinex.android.vdca.app.input

import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType
import com.pelvinex.mobileEnablement.uiUtil.StringValue

internal object NetworkErrorAction : (StatusMessageSink) -> Unit {
    /**
     * Unlike ErrorMessageAction, the message is built from a string resource rather than from raw
     * text.
     */
    override fun invoke(sink: StatusMessageSink) =
        sink.showMessage(
            null, StringValue(R.string.mep_error_network_unavailable_try_again),
            GlobalStatusMessageType.ERROR, -1L
        )
}
