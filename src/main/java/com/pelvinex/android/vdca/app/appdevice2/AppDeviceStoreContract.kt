package com.pelvinex.android.vdca.app.appdevice2

import androidx.lifecycle.LiveData
import com.pelvinex.android.vdca.app.contact2.VisaUser
import com.pelvinex.android.vdca.app.resource.Resource

/** The app device user: its details, and its registration with the server. */
interface AppDeviceStoreContract {

    /** The user details of the app device user [appDeviceUserId]. */
    fun fetchDeviceUser(appDeviceUserId: String): LiveData<Resource<VisaUser>>

    /** Registers [appDeviceUserId], last registered at [lastRegisterTime]; true when the server accepted it. */
    fun registerDevice(appDeviceUserId: String, lastRegisterTime: String): LiveData<Resource<Boolean>>

    /** Binds this device to [userId] and keeps the app device user id the server returns; true on success. */
    suspend fun registerAppDevice(userId: String): Boolean
}
