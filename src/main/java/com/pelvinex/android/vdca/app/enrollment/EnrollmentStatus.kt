package com.pelvinex.android.vdca.app.enrollment

/**
 * Where the sign-in enrollment of the current session stands.
 */
enum class EnrollmentStatus {
    /** The session is waiting for the sign-in step to be completed. */
    READY_TO_ENROLL,

    /** No sign-in step is waiting. */
    NOT_READY
}
