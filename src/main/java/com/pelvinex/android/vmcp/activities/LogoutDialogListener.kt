package com.pelvinex.android.vmcp.activities

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.pelvinex.android.vdca.app.analytics.AnalyticsEvent
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.events.AbandonmentEvent

/**
 * Fired when the log out dialog is shown. Sets the click listeners and handles the "Log Out"
 * or "Cancel" button presses.
 */
class LogoutDialogListener internal constructor(private val dialog: AlertDialog, private val activity: BaseActivity) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface) {
        //Overriding OnClickListeners to prevent dialog from closing directly
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener {
            view: View -> handleLogout(activity, this.dialog, view)
        }
        this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setOnClickListener {
            view: View -> handleCancel(this.dialog, view)
        }
    }

    private fun handleLogout(activity: BaseActivity, dialog: AlertDialog, view: View?) {
        val event = AnalyticsEvent.AnalyticsEventBuilder()
                .setScreenName(activity.screenName)
                .build()
        SessionManager.instance.dispatchEvent(AbandonmentEvent(event))

        activity.logoutUser()
        dialog.dismiss()
    }

    private fun handleCancel(dialog: AlertDialog, view: View?) {
        dialog.dismiss()
    }

}
