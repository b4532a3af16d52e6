package com.pelvinex.mobileEnablement.payinstoreui.receiver

import android.app.admin.DeviceAdminReceiver
import android.content.ComponentName
import android.content.Context

/**
 * Device administrator of pay in store, which the setup asks the user to activate so the app can
 * require a secure lock screen.
 */
class DeviceAdminPolicy : DeviceAdminReceiver() {

    private lateinit var appContext: Context

    fun adminComponentName(): ComponentName = ComponentName(appContext, DeviceAdminPolicy::class.java)

    fun getAdminComponent(): ComponentName = adminComponentName()

    companion object {
        @Volatile
        private var instance: DeviceAdminPolicy? = null

        @JvmStatic
        fun getInstance(context: Context): DeviceAdminPolicy =
            instance ?: synchronized(this) {
                instance ?: DeviceAdminPolicy().also {
                    it.appContext = context.applicationContext
                    instance = it
                }
            }
    }
}
