package com.pelvinex.android.vdca.app.login

import com.pelvinex.android.vdca.app.contact2.Contact

/** OTP step of two-factor sign-in, for the contact the user picked. */
data class AuthorizeOtpArgs(val session: Contact) : LoginArgs() {
    val recipient: String
        get() = session.contactValue
}
