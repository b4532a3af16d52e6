/*
 * Holds the four Screen configs used by the enrollment flow as one value.
 */
package com.pelvinex.android.vdca.app.enroll3

import com.pelvinex.android.vdca.app.screenconfig.Screen

data class EnrollConfig(
    val userScreen: Screen,
    val otpScreen: Screen,
    val emailScreen: Screen,
    val tncConfig: Screen
)
