/*
 * Holds an encrypted payload and a locale string, and makes them Parcelable so the request can be
 * placed in a Bundle or Intent.
 */
package com.pelvinex.mobileEnablement.visaSubscriptionSDK

import android.os.Parcel
import android.os.Parcelable

/**
 * Data class representing a request to show merchant subscriptions and payments.
 * 
 * @property encPayload Encrypted payload
 * @property locale Locale to use
 */
data class VisaShowMerchantsAndPaysRequest(
    val encPayload: String,
    val locale: String
) : Parcelable {
    /**
     * Reads encPayload, then locale, matching the order in writeToParcel; a null string in the
     * parcel makes !! throw NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(encPayload)
        parcel.writeString(locale)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VisaShowMerchantsAndPaysRequest> = object : Parcelable.Creator<VisaShowMerchantsAndPaysRequest> {
            override fun createFromParcel(parcel: Parcel): VisaShowMerchantsAndPaysRequest {
                return VisaShowMerchantsAndPaysRequest(parcel)
            }

            // Returns an array of the requested size filled with nulls, for the framework to
            // populate.
            override fun newArray(size: Int): Array<VisaShowMerchantsAndPaysRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
