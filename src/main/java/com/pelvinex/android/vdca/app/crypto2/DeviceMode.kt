package com.pelvinex.android.vdca.app.crypto2

enum class DeviceMode {
    DEVICE,
    USER
}
