/*
 * Callback that posts a SUCCESS-type status message to the given sink, with text built by the view
 * model's successMessage from the string captured at construction.
 */
package com.pelvinex.android.vdca.app.changeemail

import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType

internal class ShowSuccessMessageAction(
    private val owner: ChangeEmailViewModel,
    private val message: String
) : (StatusMessageSink) -> Unit {
    override fun invoke(sink: StatusMessageSink) {
        sink.showMessage(
            null,
            owner.successMessage(message),
            GlobalStatusMessageType.SUCCESS,
            -1L
        )
    }
}
