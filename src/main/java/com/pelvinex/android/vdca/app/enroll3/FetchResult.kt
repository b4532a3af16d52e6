package com.pelvinex.android.vdca.app.enroll3

/** A value the enrolment engine returned for a request (a persisted contact, a looked-up record). */
data class FetchResult(val value: String) {
    /** The token an enrolment request returned. */
    val accessToken: String
        get() = value
}
