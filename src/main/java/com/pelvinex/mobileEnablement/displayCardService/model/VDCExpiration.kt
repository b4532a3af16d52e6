/*
 * Parcels a card expiration as two strings, month and year, written and read in that order.
 */
package com.pelvinex.mobileEnablement.displayCardService.model

import android.os.Parcel
import android.os.Parcelable

data class VDCExpiration(
    val month: String,
    val year: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(month)
        dest.writeString(year)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VDCExpiration> = object :
            Parcelable.Creator<VDCExpiration> {
            // Reads month, then year. A null string at either position throws on the !! check.
            // VDCCardDetails also calls this inline while reading its own parcel.
            override fun createFromParcel(parcel: Parcel): VDCExpiration = with(parcel) {
                VDCExpiration(
                    readString()!!,
                    readString()!!
                )
            }

            override fun newArray(size: Int): Array<VDCExpiration?> {
                return arrayOfNulls(size)
            }
        }
    }
}
