package com.pelvinex.mobileEnablement.cardactivationfeature

import android.os.Build
import com.pelvinex.android.vdca.app.auth4.AuthService
import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo

class DeviceInfoCoroutine(private val deviceInfo: DmsDeviceInfo?, private val authService: AuthService) {

    suspend fun runSuspend() {
        if (deviceInfo != null) {
            authService.registerDevice(
                deviceInfo.deviceId,
                deviceInfo.deviceKeyId,
                deviceInfo.base64EncodedPublicKey,
                deviceInfo.base64EncodedPrivateKey
            )
        } else {
            // Without stored device info, only the device name is reported
            authService.submitOtp(Build.MANUFACTURER + " " + Build.MODEL)
        }
    }
}
