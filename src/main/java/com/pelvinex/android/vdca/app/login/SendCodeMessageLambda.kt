package com.pelvinex.android.vdca.app.login

import com.pelvinex.app.vbaagent.R
import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType
import com.pelvinex.mobileEnablement.uiUtil.StringValue

/**
 * Shows a success global status message telling the user that a code
 * was sent. The message resource depends on the owner's flow type.
 */
internal class SendCodeMessageLambda(
    private val owner: EnterOtpViewModel,
) : (StatusMessageSink) -> Unit {
    override fun invoke(sink: StatusMessageSink) = showSendCodeMessage(sink)

    internal fun showSendCodeMessage(sink: StatusMessageSink) {
        val message = when (owner.flowType) {
            is RouteArgs -> R.string.mep_signin_mep_forgot_pass_send_another_gsm
            is LoginOtpArgs -> R.string.mep_signin_otp_code_sent
            is AuthorizeOtpArgs -> R.string.mep_signin_otp_code_sent
        }
        sink.showMessage(
            null,
            StringValue(message),
            GlobalStatusMessageType.SUCCESS,
            -1L,
        )
    }
}
