/*
 * Carries five string fields of an account-balance error and can be passed as a Parcelable or
 * Java-serialized. writeToParcel writes the strings in constructor order, and CREATOR reads them
 * back in that order, so both places must list the fields identically. equals, hashCode and
 * toString all cover the same five fields.
 */
package com.pelvinex.android.common.rest.model.cardbalance

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class PaymentInstrumentAccountBalancesError(
  val httpStatus: String,
  val reason: String,
  val message: String,
  val correlationId: String,
  val identifier: String) : Parcelable, Serializable {

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<PaymentInstrumentAccountBalancesError> = object : Parcelable.Creator<PaymentInstrumentAccountBalancesError> {
      // Each readString is asserted with !!, so a parcel holding a null string throws
      // NullPointerException instead of building an instance with a null field.
      override fun createFromParcel(source: Parcel): PaymentInstrumentAccountBalancesError = PaymentInstrumentAccountBalancesError(
          source.readString()!!,
          source.readString()!!,
          source.readString()!!,
          source.readString()!!,
          source.readString()!!)
      override fun newArray(size: Int): Array<PaymentInstrumentAccountBalancesError?> = arrayOfNulls(size)
    }
  }

  /**
   * Returns 0 because only plain strings are written, and no file descriptors.
   */
  override fun describeContents(): Int {
    return 0
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PaymentInstrumentAccountBalancesError) return false

    if (httpStatus != other.httpStatus) return false
    if (reason != other.reason) return false
    if (message != other.message) return false
    if (correlationId != other.correlationId) return false
    if (identifier != other.identifier) return false

    return true
  }

  /**
   * Combines the fields with the usual multiplier of 31 in declaration order, consistent with
   * equals because both use all five; null handling is not needed because every field is a
   * non-null String.
   */
  override fun hashCode(): Int {
    var result = httpStatus.hashCode()
    result = 31 * result + reason.hashCode()
    result = 31 * result + message.hashCode()
    result = 31 * result + correlationId.hashCode()
    result = 31 * result + identifier.hashCode()
    return result
  }

  override fun toString(): String {
    return "PaymentInstrumentAccountBalancesError(httpStatus=$httpStatus, reason=$reason, message=$message, correlationId=$correlationId, identifier=$identifier)"
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(httpStatus)
    dest.writeString(reason)
    dest.writeString(message)
    dest.writeString(correlationId)
    dest.writeString(identifier)
  }
}
