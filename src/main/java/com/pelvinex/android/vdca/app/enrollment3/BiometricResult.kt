package com.pelvinex.android.vdca.app.enrollment3

enum class BiometricResult {
    SUCCESS,
    ERROR,
    CANCEL
}
