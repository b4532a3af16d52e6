/*
 * Holds one contact channel, an email address or a phone number picked by the isEmail flag, plus
 * an optional last-four value. Every field stays null until it is set.
 */
package com.pelvinex.android.vdca.app.contact

import android.text.TextUtils

class ContactDetails(value: String, isEmail: Boolean, last4Value: String = "")
{
    private var emailAddress: String? = null
    private var phoneNumber: String? = null
    private var last4: String? = null

    init
    {
        when
        {
            // Only the field that isEmail selects gets filled; the other stays null.
            isEmail -> setEmailAddress(value)
            else -> setPhoneNumber(value)

        }

        when
        {
            // TextUtils.isEmpty treats both null and "" as empty, so last4 stays null for the
            // default argument.
            !TextUtils.isEmpty(last4Value) -> setLast4(last4Value)
        }
    }

    fun setEmailAddress(emailAddress: String)
    {
        this.emailAddress = emailAddress
    }

    fun setPhoneNumber(phoneNumber: String)
    {
        this.phoneNumber = phoneNumber
    }

    fun setLast4(last4: String)
    {
        this.last4 = last4
    }
}
