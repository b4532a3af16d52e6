package com.pelvinex.android.vdca.app.gateway

import android.app.Activity

object SessionTimeoutDialog {
    @JvmStatic
    fun showSessionTimeoutWarning(activity: Activity?) {
        com.pelvinex.android.vdca.app.gateway.showSessionTimeoutWarning(activity)
    }

    @JvmStatic
    fun show(activity: Activity?) {
        showSessionTimeoutWarning(activity)
    }
}
