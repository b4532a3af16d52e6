/*
 * Drives the app-rating prompt. When the dialog appears it reports a modal-load analytics event
 * and replaces the three button handlers. Each handler dispatches a link-tap event tagged with the
 * chosen action, the screen name and the flow name, then updates SecurePrefs and dismisses the
 * dialog itself. Rate Now and No Thanks both clear the secondary and tertiary values, while Maybe
 * Later sets the primary flag and records the current time as the deadline. Only Rate Now opens
 * the store page.
 */
package com.pelvinex.android.vmcp.activities

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.events.LinkTapEvent
import com.pelvinex.android.vdca.app.events.ModalLoadEvent
import com.pelvinex.android.vdca.app.tracking.EventAction
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo2
import com.pelvinex.android.vdca.app.session2.SecurePrefs

/**
 * Fired when the rating dialog is shown. Sets the click listeners and handles the "Rate Now",
 * "Maybe Later", and "No Thanks" button presses.
 */
class RateDialogListener internal constructor(private val screenName: ScreenName,
                         private val source: FlowName,
                         private val dialog: AlertDialog,
                         private val activity: BaseActivity
) : DialogInterface.OnShowListener {
    /**
     * The handlers read nothing from the instance; onShow passes in this listener's screen name,
     * flow, dialog and activity as arguments.
     */
    companion object {

        private fun handleRateNow(screenName: ScreenName, source: FlowName, activity: BaseActivity, dialog: AlertDialog, view: View?) {
            val event = ConfigSnapshot.Builder()
                    .setPolicy(EventAction.RATE_NOW)
                    .setProvider(screenName)
                    .setEnvironment(source)
                    .setScope(EventLabel.RATE_THIS_APP)
                    .build()
            SessionManager.instance.dispatchEvent(LinkTapEvent(event))

            // Both values are cleared before the store page opens, so they are reset even if
            // openPlayStorePage throws; in that case the dismiss below is not reached.
            SecurePrefs.clearSecondary()
            SecurePrefs.clearTertiary()

            // The store page is opened with the activity's mContext, and the dialog is dismissed
            // only after this call returns.
            DeviceInfo2.openPlayStorePage(activity.mContext)

            dialog.dismiss()

        }

        private fun handleMaybeLater(screenName: ScreenName, source: FlowName, dialog: AlertDialog, view: View?) {
            val event = ConfigSnapshot.Builder()
                    .setPolicy(EventAction.MAYBE_LATER)
                    .setProvider(screenName)
                    .setEnvironment(source)
                    .setScope(EventLabel.RATE_THIS_APP)
                    .build()
            SessionManager.instance.dispatchEvent(LinkTapEvent(event))

            // The deferral is marked and stamped with System.currentTimeMillis(), so the stored
            // deadline is the moment of the tap in milliseconds since the epoch.
            SecurePrefs.setPrimaryFlag(true)
            SecurePrefs.setDeadline(System.currentTimeMillis())

            dialog.dismiss()
        }

        private fun handleNoThanks(screenName: ScreenName, source: FlowName, dialog: AlertDialog, view: View?) {
            val event = ConfigSnapshot.Builder()
                    .setPolicy(EventAction.NO_THANKS)
                    .setProvider(screenName)
                    .setEnvironment(source)
                    .setScope(EventLabel.RATE_THIS_APP)
                    .build()
            SessionManager.instance.dispatchEvent(LinkTapEvent(event))

            // Clears the same two values as Rate Now but does not open the store page.
            SecurePrefs.clearSecondary()
            SecurePrefs.clearTertiary()

            dialog.dismiss()
        }
    }

    override fun onShow(dialog: DialogInterface) {
        val event = ScreenEvent2.Builder()
                .setScreenName(screenName)
                .setFlowName(source)
                .setEventLabel(EventLabel.RATE_THIS_APP)
                .build()
        // The modal-load event is sent on every show, so a dialog shown twice reports twice.
        SessionManager.instance.dispatchEvent(ModalLoadEvent(event))

        //Overriding OnClickListeners to prevent dialog from closing directly
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener {
            // The positive button maps to Rate Now.
            view: View ->
            handleRateNow(screenName, source, activity, this.dialog, view)
        }
        // The negative button maps to Maybe Later.
        this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setOnClickListener {
            view: View ->
            handleMaybeLater(screenName, source, this.dialog, view)
        }
        // The neutral button maps to No Thanks. getButton returns null for a button the dialog was
        // built without, and the safe call then leaves that button unwired.
        this.dialog.getButton(DialogInterface.BUTTON_NEUTRAL)?.setOnClickListener {
            view: View ->
            handleNoThanks(screenName, source, this.dialog, view)
        }
    }


}
