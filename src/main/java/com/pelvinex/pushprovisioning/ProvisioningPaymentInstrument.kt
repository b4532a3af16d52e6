/*
 * Moves a card's identifiers, display names, a feature flag and optional supported properties
 * through an Android Parcel. writeToParcel and createFromParcel must keep the same field order,
 * since the reader relies on sequence alone.
 */
package com.pelvinex.pushprovisioning

import android.os.Parcel
import android.os.Parcelable

data class ProvisioningPaymentInstrument
  constructor(
    val panGuid: String, val accountNumberLastFourDigits: String, val cardArtFileName: String,
    val accountTypeAccessibilityName: String, val isTLCMFeatureSupported: Boolean = false,
    @JvmField var supportedProperties: List<SupportedProperty>? = null)
    : Parcelable {


    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(panGuid)
      dest.writeString(accountNumberLastFourDigits)
      dest.writeString(cardArtFileName)
      dest.writeString(accountTypeAccessibilityName)
      // The flag is written as 1 or 0, and any non-zero int reads back as true.
      dest.writeInt(if (isTLCMFeatureSupported) 1 else 0)
      // Null writes only the marker 0, while an empty list writes 1 then size 0, keeping null and
      // empty distinct.
      if (supportedProperties == null) {
        dest.writeInt(0)
      } else {
        dest.writeInt(1)
        val listSize = supportedProperties!!.size
        dest.writeInt(listSize)
        supportedProperties!!.forEach { it.writeToParcel(dest, flags) }
      }
    }

    override fun describeContents(): Int {
      return 0;
    }

    companion object CREATOR : Parcelable.Creator<ProvisioningPaymentInstrument> {

      override fun createFromParcel(parcel: Parcel): ProvisioningPaymentInstrument {
        // Arguments evaluate left to right, matching write order, and each list element is read by
        // SupportedProperty's CREATOR.
        return ProvisioningPaymentInstrument(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0,
          if (parcel.readInt() == 0) null else listOf(*Array<SupportedProperty>(parcel.readInt(), { SupportedProperty.CREATOR.createFromParcel(parcel) })))
      }

      override fun newArray(size: Int): Array<ProvisioningPaymentInstrument?> {
        return arrayOfNulls(size)
      }
    }

  }
