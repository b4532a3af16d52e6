/*
 * Shows a fixed card-activated success banner through a status message sink; as a stateless
 * singleton, one instance serves every caller.
 */
package com.pelvinex.android.vdca.app.backnav

import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType
import com.pelvinex.mobileEnablement.uiUtil.StringValue

@Suppress("ObjectLiteralToLambda")
object CardActivatedLambda : (StatusMessageSink) -> Unit {
    override fun invoke(statusMessageSink: StatusMessageSink) {
        // The text comes from a string resource, not from any web result, so it never varies.
        statusMessageSink.showMessage(
            null, StringValue(com.pelvinex.app.vbaagent.R.string.mep_signin_sim_success_your_card_activated),
            GlobalStatusMessageType.SUCCESS, -1L,
        )
    }
}
