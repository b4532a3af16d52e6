/*
 * Carries an encPayload and a locale string between Android components by flattening both into a
 * Parcel and rebuilding them in the same order.
 */
package com.pelvinex.mobileEnablement.displayCardFeatureui

import android.os.Parcel
import android.os.Parcelable

data class VDCCardDetailsRequest(
    val encPayload: String,
    val locale: String
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order must match createFromParcel: encPayload first, then locale.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(encPayload)
        dest.writeString(locale)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VDCCardDetailsRequest> = object :
            Parcelable.Creator<VDCCardDetailsRequest> {
            // Each readString()!! throws if the parcel holds null at that position, because both
            // fields are non-null.
            override fun createFromParcel(parcel: Parcel): VDCCardDetailsRequest {
                return VDCCardDetailsRequest(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<VDCCardDetailsRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
