package com.pelvinex.android.vdca.app.enroll3

import com.pelvinex.android.vdca.app.screenconfig.Screen

data class EnrollConfig(
    val userConfig: Screen,
    val otpConfig: Screen,
    val emailConfig: Screen,
    val tncConfig: Screen
)
