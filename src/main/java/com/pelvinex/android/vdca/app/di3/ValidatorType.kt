package com.pelvinex.android.vdca.app.di3

/** Qualifiers of the three input validators of the enrolment screens. */
enum class ValidatorType {
    EMAIL,
    USER,
    OTP
}
