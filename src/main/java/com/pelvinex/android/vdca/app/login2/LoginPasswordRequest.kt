/*
 * Pairs a username with a password as a value type with structural equality.
 */
package com.pelvinex.android.vdca.app.login2

data class LoginPasswordRequest(
    val username: String,
    val password: String
)
