/*
 * Presents a message by resolving the StringValue against the login activity and showing the
 * resolved text in the activity's session timeout prompt with false.
 */
package com.pelvinex.android.mep.login

import android.content.Context
import com.pelvinex.android.vdca.app.auth.MessagePresenter
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.get

class SessionTimeoutCallback(private val activity: NewLoginActivity) : MessagePresenter {

    override fun showMessage(value: StringValue, context: Context) {
        activity.showSessionTimeOutPrompt(value.get(activity), false, context)
    }
}
