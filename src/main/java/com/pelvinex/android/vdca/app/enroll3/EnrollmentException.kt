/*
 * An exception holding a nullable EnrollError; as a data class, equality compares only that error.
 */
package com.pelvinex.android.vdca.app.enroll3

data class EnrollmentException(
    val enrollmentError : EnrollError?
): Exception()
