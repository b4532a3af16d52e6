package com.pelvinex.android.vdca.app.dialog

import android.app.Activity
import com.pelvinex.android.vdca.app.address.SessionHelper

/** Shows an error message in the generic error dialog; with [finishActivity] its button also closes [activity]. */
object ErrorDialogHelper {

    @JvmStatic
    fun showError(activity: Activity, message: String, finishActivity: Boolean) {
        SessionHelper.showErrorDialog(activity, message) {
            if (finishActivity) {
                activity.finish()
            }
            true
        }
    }
}
