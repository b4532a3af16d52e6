/*
 * Request payload pairing a token with active and push-enabled flags for a device user.
 */
package com.pelvinex.android.vdca.app.model3

data class BindDeviceUserRequest(
    val isActive: Boolean,

    val token: String,

    val isPushEnabled: Boolean
)
