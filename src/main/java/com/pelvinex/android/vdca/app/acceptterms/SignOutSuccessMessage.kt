/*
 * Shows the sign-out info string as a success status message on a given sink, passing null as the
 * first argument and -1L as the last; invoking the object and calling showSignOutMessage do the
 * same thing.
 */
package com.pelvinex.android.vdca.app.acceptterms

import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType
import com.pelvinex.mobileEnablement.uiUtil.StringValue

internal object SignOutSuccessMessage : (StatusMessageSink) -> Unit {
    /**
     * The function form lets this object be passed wherever a StatusMessageSink consumer is
     * expected.
     */
    override fun invoke(sink: StatusMessageSink) {
        showSignOutMessage(sink)
    }

    fun showSignOutMessage(sink: StatusMessageSink) {
        sink.showMessage(
            null,
            StringValue(R.string.mep_signin_mep_si_info_signout),
            GlobalStatusMessageType.SUCCESS,
            -1L
        )
    }
}
