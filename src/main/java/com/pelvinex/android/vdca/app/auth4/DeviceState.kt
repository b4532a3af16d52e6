package com.pelvinex.android.vdca.app.auth4

import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo

/**
 * The state of this device for authentication.
 */
sealed interface DeviceState {

    /**
     * The device is already registered.
     *
     * @property dmsDeviceInfo the [DmsDeviceInfo] of this device.
     */
    data class RegisteredDevice(
        val dmsDeviceInfo: DmsDeviceInfo,
        val clientId: String?,
    ) : DeviceState

    /**
     * The device is new.
     *
     * @property manufacturerModel the model of the device.
     */
    data class NewDevice(
        val manufacturerModel: String,
        val clientId: String?,
    ) : DeviceState
}
