/*
 * Carries one contact string; recipient is a read-only alias returning primaryContact unchanged.
 */
package com.pelvinex.android.vdca.app.login

data class LoginOtpArgs(val primaryContact: String) : LoginArgs() {
    val recipient: String
        get() = primaryContact
}
