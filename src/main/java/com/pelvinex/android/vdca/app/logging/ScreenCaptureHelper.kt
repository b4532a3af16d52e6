package com.pelvinex.android.vdca.app.logging

import android.app.Activity
import com.pelvinex.android.vdca.app.session2.SecurePrefs

/**
 * Lets the screen be captured for a while: opens the capture window and lifts the secure flag from the activity.
 */
object ScreenCaptureHelper {

    @JvmStatic
    fun enableScreenCapture(activity: Activity) {
        SecurePrefs.putExpiry()
        FeatureFlags.allowScreenshots(activity)
    }
}
