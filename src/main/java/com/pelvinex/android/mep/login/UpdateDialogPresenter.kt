package com.pelvinex.android.mep.login

import android.content.Context
import com.pelvinex.android.vdca.app.address.UpdateReminder
import com.pelvinex.android.vdca.app.auth.ContextPresenter

/**
 * Class responsible to present an update dialog for login screen based on boolean value.
 *
 * @see UpdateReminder.createUpdateDialog
 */
class UpdateDialogPresenter(private val activity: NewLoginActivity) : ContextPresenter {
    override fun initialize(context: Context) {
        if (activity.showUpdateDialog) {
            UpdateReminder.createUpdateDialog(context)
                .show()
        }

    }
}
