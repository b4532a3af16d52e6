/*
 * Request body that pairs an otpId with an UpdatedContact built from the contact's identifier,
 * value and type; a null contact passes three nulls instead.
 */
package com.pelvinex.android.common.rest.model.common

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.contact2.Contact
import java.io.Serializable

class OtpRequest(
    contact: Contact?,
    otpId: String?
) : Serializable {
    @SerializedName("contact")
    var contact: UpdatedContact = UpdatedContact(contact?.identifier, contact?.contactValue, contact?.contactType)

    @SerializedName("otpId")
    var otpId: String? = otpId
}
