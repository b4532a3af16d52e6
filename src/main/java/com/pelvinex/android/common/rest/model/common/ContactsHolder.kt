/*
 * Carries the user's contacts and a requiresWebViewRegistration flag, both read by Gson from keys
 * of the same names; the flag stays false when its key is absent.
 */
package com.pelvinex.android.common.rest.model.common

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.contact2.Contact
import java.io.Serializable

/**
 * Holds a user's contacts.
 */
class ContactsHolder : Serializable {
    /**
     * Contacts of the user
     */
    @SerializedName("contacts")
    var contacts: Array<Contact>? = null

    @SerializedName("requiresWebViewRegistration")
    var requiresWebViewRegistration: Boolean = false
}
