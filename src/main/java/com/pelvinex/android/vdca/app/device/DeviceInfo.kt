package com.pelvinex.android.vdca.app.device

import com.pelvinex.android.vdca.app.session2.AppContainer

/** The device identity registered for the signed-in session. */
object DeviceInfo {

    @JvmStatic
    fun getDeviceId(): String? = AppContainer.getInstance().getSession().getDeviceId()
}
