/*
 * Carries the name, email, username, password and locale for an enrollment request.
 */
package com.pelvinex.android.vdca.app.enroll3

import java.util.Locale

data class EnrollUserRequest(
    val firstName: String,
    val lastName: String,
    val email: String,
    val username: String,
    val password: String,
    val locale: Locale
)
