package com.pelvinex.android.vdca.app.enrollment3

enum class EnrollmentState {
    ENROLLED,
    NOT_ENROLLED
}
