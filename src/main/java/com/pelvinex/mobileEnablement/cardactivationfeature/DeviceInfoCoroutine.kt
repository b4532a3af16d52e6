/*
 * Reports this device to the auth service, choosing the path by whether stored device info exists.
 */
package com.pelvinex.mobileEnablement.cardactivationfeature

import android.os.Build
import com.pelvinex.android.vdca.app.auth4.AuthService
import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo

class DeviceInfoCoroutine(private val deviceInfo: DmsDeviceInfo?, private val authService: AuthService) {

    suspend fun runSuspend() {
        if (deviceInfo != null) {
            // With device info present, its id, key id and both Base64-encoded keys go to
            // registerDevice in that order.
            authService.registerDevice(
                deviceInfo.getDeviceId(),
                deviceInfo.getDeviceKeyId(),
                deviceInfo.getBase64EncodedPublicKey(),
                deviceInfo.getBase64EncodedPrivateKey()
            )
        } else {
            // Without stored device info, only the device name is reported
            authService.submitOtp(Build.MANUFACTURER + " " + Build.MODEL)
        }
    }
}
