/*
 * Stateless function object that shows the password-reset success text as a SUCCESS global status
 * message on whichever StatusMessageSink it receives.
 */
package com.pelvinex.android.vdca.app.passwordreset2

import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType
import com.pelvinex.mobileEnablement.uiUtil.StringValue

internal class ShowSuccessMessageLambda private constructor() : (StatusMessageSink) -> Unit {

    /**
     * Forwarding here lets the shared instance serve as a (StatusMessageSink) -> Unit.
     */
    override fun invoke(statusMessageSink: StatusMessageSink) = showSuccessMessage(statusMessageSink)

    /**
     * The text is passed as a string resource id wrapped in StringValue, not as a literal string.
     */
    fun showSuccessMessage(statusMessageSink: StatusMessageSink) = statusMessageSink.showMessage(
        null, StringValue(R.string.mep_signin_mep_forgot_pass_reset_success_gsm),
        GlobalStatusMessageType.SUCCESS, -1L
    )

    companion object {
        val instance = ShowSuccessMessageLambda()
    }
}
