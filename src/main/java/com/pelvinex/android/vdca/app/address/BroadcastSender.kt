package com.pelvinex.android.vdca.app.address

import android.content.Context
import com.pelvinex.android.vdca.app.landing.ErrorCode

/** Ends the signed-in session for a reason that a network layer reports, and goes back to sign-in. */
object BroadcastSender {

    @JvmStatic
    fun send(context: Context, reason: ErrorCode) {
        SessionHelper.performLogout(context, reason.name)
    }
}
