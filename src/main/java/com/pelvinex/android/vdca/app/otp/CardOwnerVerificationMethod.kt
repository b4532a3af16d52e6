/*
 * Holds one contact option for verifying the card owner: its id, type and value, any of which may
 * be null.
 */
package com.pelvinex.android.vdca.app.otp

data class CardOwnerVerificationMethod(
  val contactId: String?,
  val contactType: String?,
  val contactValue: String?
) {
  override fun toString(): String {
    return "CardOwnerVerificationMethod(contactId=$contactId, contactType=$contactType, contactValue=$contactValue)"
  }
}
