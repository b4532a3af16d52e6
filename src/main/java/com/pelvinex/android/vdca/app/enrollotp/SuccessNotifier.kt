/*
 * A callback that, given a status message sink, shows the view model's code-sent message as a
 * success.
 */
package com.pelvinex.android.vdca.app.enrollotp

import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType

internal class SuccessNotifier(
    private val owner: EnrollOtpViewModel,
) : (StatusMessageSink) -> Unit {
    override fun invoke(p1: StatusMessageSink) {
        notifySuccess(p1)
    }

    /**
     * The sink comes with each call and is not stored, so calls can target different sinks.
     */
    fun notifySuccess(sink: StatusMessageSink) {
        sink.showMessage(null, owner.codeSentMessage(), GlobalStatusMessageType.SUCCESS, -1L)
    }
}
