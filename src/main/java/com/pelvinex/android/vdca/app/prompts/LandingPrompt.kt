package com.pelvinex.android.vdca.app.prompts

import android.app.Activity
import android.text.TextUtils
import com.pelvinex.android.vdca.app.gateway.showSessionTimeoutWarning
import com.pelvinex.android.vdca.app.session2.AppContainer

/**
 * The prompt to extend the session that the landing screen shows when it is opened from a session
 * warning.
 */
class LandingPrompt private constructor(private val activity: Activity) {

    fun show() {
        showSessionTimeoutWarning(activity)
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity): LandingPrompt = LandingPrompt(activity)

        /** There is something to extend only while a user is signed in. */
        @JvmStatic
        fun isAvailable(): Boolean = !TextUtils.isEmpty(AppContainer.getInstance().session.accessToken)
    }
}
