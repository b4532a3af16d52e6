/*
 * Callback that posts an ERROR-type status message to the given sink; the text is always the same
 * technical-error resource, formatted by the view model's messageFormatter, whatever the failure
 * was.
 */
package com.pelvinex.android.vdca.app.changeemail

import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType

internal class ShowErrorMessageAction(
    private val owner: ChangeEmailViewModel
) : (StatusMessageSink) -> Unit {
    override fun invoke(sink: StatusMessageSink) {
        sink.showMessage(
            null,
            owner.messageFormatter.format(R.string.mcoe_technical_error_message),
            GlobalStatusMessageType.ERROR,
            -1L
        )
    }
}
