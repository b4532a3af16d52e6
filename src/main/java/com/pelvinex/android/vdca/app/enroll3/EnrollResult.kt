/*
 * Either a completed fetch result or an Otp step carrying the primary contact.
 */
package com.pelvinex.android.vdca.app.enroll3

sealed class EnrollResult {
    data class Success(val response: FetchResult) : EnrollResult()
    data class Otp(val primaryContact: String) : EnrollResult()
}
