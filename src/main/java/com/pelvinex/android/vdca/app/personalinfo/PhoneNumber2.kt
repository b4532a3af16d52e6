/*
 * Holds a phone number with an optional country code, and toString returns its JSON form.
 */
package com.pelvinex.android.vdca.app.personalinfo

import com.pelvinex.android.vdca.app.network2.GsonUtils

class PhoneNumber2(val phoneNumber: String, val countryCode: String?) {
    override fun toString(): String {
        return GsonUtils.toJson(this)
    }
}
