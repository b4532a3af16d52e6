/*
 * Singleton action that shows the sign-out info string as a SUCCESS global status message on the
 * given sink, passing null as the first argument and -1L as the last.
 */
package com.pelvinex.android.vdca.app.account

import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType
import com.pelvinex.mobileEnablement.uiUtil.StringValue

object ShowSignOutMessageAction : (StatusMessageSink) -> Unit {
    override fun invoke(sink: StatusMessageSink) {
        sink.showMessage(
            null,
            StringValue.invoke(R.string.mep_signin_mep_si_info_signout),
            GlobalStatusMessageType.SUCCESS,
            -1L
        )
    }
}
