package com.pelvinex.android.vdca.app.login

import com.pelvinex.android.vdca.app.login2.AuthRequest
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageManager

/**
 * Dismisses any currently shown global status messages when an event
 * arrives.
 */
internal class DismissStatusCoroutine {
    suspend fun collectEvent(ssoEvent: AuthRequest) {
        GlobalStatusMessageManager.dismissGlobalStatusMessages()
    }
}
