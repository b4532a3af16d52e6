package com.pelvinex.android.vdca.app.stepup5

enum class StepUpType {
    OTP,
    ThreeDS,
    KBA
}
