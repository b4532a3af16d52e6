/*
 * Contract for a suspending check of whether the user is enrolled.
 */
package com.pelvinex.android.vdca.app.enrollment2

interface EnrollmentQuery {
    suspend fun isEnrolled(): Boolean
}
