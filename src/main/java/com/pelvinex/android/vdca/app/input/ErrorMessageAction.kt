/*
 * A function object that, given a status message sink, shows its fixed raw text there as an ERROR
 * message, with null and -1L passed unchanged.
 */
package com.pelvinex.android.vdca.app.input

import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType
import com.pelvinex.mobileEnablement.uiUtil.StringValue

internal class ErrorMessageAction(private val message: String): (StatusMessageSink) -> Unit {
    override fun invoke(sink: StatusMessageSink) =
        sink.showMessage(null, StringValue(message), GlobalStatusMessageType.ERROR, -1L)
}
