/*
 * Parcels card details so they can move between Android components. The nested expiration is
 * written inline rather than as a separate Parcelable.
 */
package com.pelvinex.mobileEnablement.displayCardService.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Provides the card details, containing the [cardNumber], [expiration] date, [cvv] and the [cardArtUrl].
 * @param cardNumber Card Number
 */
data class VDCCardDetails(
    val cardNumber: String,
    val expiration: VDCExpiration,
    val cvv: String,
    val cardArtUrl: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cardNumber)
        // Expiration writes its month and year here, so the parcel order is cardNumber, month,
        // year, cvv, cardArtUrl.
        expiration.writeToParcel(dest, flags)
        dest.writeString(cvv)
        dest.writeString(cardArtUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VDCCardDetails> = object :
            Parcelable.Creator<VDCCardDetails> {
            override fun createFromParcel(parcel: Parcel): VDCCardDetails {
                return VDCCardDetails(
                    parcel.readString()!!,
                    VDCExpiration.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<VDCCardDetails?> {
                return arrayOfNulls(size)
            }
        }
    }
}
