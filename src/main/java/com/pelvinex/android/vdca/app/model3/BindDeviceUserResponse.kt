/*
 * Response to a device-user bind; only the id uses an explicit JSON key, appDeviceUserID.
 */
package com.pelvinex.android.vdca.app.model3

import com.google.gson.annotations.SerializedName

data class BindDeviceUserResponse(
    @SerializedName("appDeviceUserID")
    val appDeviceUserId: String,

    val isActive: Boolean,

    val isPushEnabled: Boolean

)
