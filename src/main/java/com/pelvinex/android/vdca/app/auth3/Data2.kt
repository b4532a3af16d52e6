/*
 * Holds a Gson-mapped payload that pairs a contacts list with a nullable prepaid code.
 */
package com.pelvinex.android.vdca.app.auth3

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.contact2.Contact

data class Data2(
    @JvmField @SerializedName("contacts") var contacts: List<Contact>,
    @SerializedName("prepaid_code") private var prepaidCode: ErrorCode?
) {

  fun getContacts(): List<Contact> {
    return contacts
  }

  /**
   * prepaidCode is private, so this getter is the only way to read it from outside.
   */
  fun getPrepaidCode(): ErrorCode? {
    return prepaidCode
  }

  /**
   * The text labels the object as Data, not Data2.
   */
  override fun toString(): String {
    return "Data(contacts=$contacts, prepaidCode=$prepaidCode)"
  }
}
