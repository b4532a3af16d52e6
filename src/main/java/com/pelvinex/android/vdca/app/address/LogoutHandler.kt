package com.pelvinex.android.vdca.app.address

import android.content.Context

/** Signs the user out for the reason given, the way [SessionHelper] does it. */
object LogoutHandler {

    @JvmStatic
    fun logoutDefault(context: Context, reason: String?) {
        SessionHelper.logoutDefault(context, reason)
    }
}
