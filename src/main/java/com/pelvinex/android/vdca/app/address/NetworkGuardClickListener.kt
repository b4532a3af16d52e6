package com.pelvinex.android.vdca.app.address

import android.app.Activity
import android.view.View
import com.pelvinex.android.vdca.app.logging.AlertManager
import com.pelvinex.app.vbaagent.R

/**
 * An [View.OnClickListener] decorator that checks network availability before
 * delegating to the wrapped listener. If no network is available, it shows
 * an error alert instead of executing the delegate action.
 */
class NetworkGuardClickListener(
    private val activity: Activity?,
    private val onNoNetwork: (() -> Unit)?,
    private val delegate: View.OnClickListener
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (view == null) return

        onNoNetwork?.invoke()

        if (SessionHelper.isNetworkAvailable(view.context)) {
            delegate.onClick(view)
        } else {
            AlertManager.showAlert(
                activity,
                view.context.getString(R.string.error_network_unavailable_try_again),
                AlertManager.ErrorSeverity.CRITICAL,
                false
            )
        }
    }
}
