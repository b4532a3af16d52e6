/*
 * Shows a long toast with the screen capture message formatted with 10, calls
 * SecurePrefs.putExpiry, then calls allowScreenshots on the tracked current activity.
 */
package com.pelvinex.android.mep.login

import android.widget.Toast
import com.pelvinex.android.vdca.app.address.ActivityTracker
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo2
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import com.pelvinex.app.vbaagent.R

class ScreenCaptureToastCoroutine(private val activity: NewLoginActivity) {
    suspend fun runSuspendedLaunch() {
        val string = activity.getString(R.string.screen_capture_enable_message)
        val message = string.format(10)
        Toast.makeText(activity.applicationContext, message, Toast.LENGTH_LONG).show()
        SecurePrefs.putExpiry()
        // The current activity may be null, in which case only the toast and putExpiry take
        // effect.
        ActivityTracker.instance.currentActivity?.let {
            DeviceInfo2.allowScreenshots(it)
        }
    }
}
