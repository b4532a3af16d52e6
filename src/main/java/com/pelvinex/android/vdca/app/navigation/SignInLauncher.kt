package com.pelvinex.android.vdca.app.navigation

import android.content.Context
import com.pelvinex.android.vdca.app.address.SessionHelper

/** Opens the sign-in screen as the only screen of a new task, showing the given reason. */
object SignInLauncher {

    @JvmStatic
    fun launch(context: Context, reason: String) {
        SessionHelper.launchSignIn(context, reason)
    }
}
