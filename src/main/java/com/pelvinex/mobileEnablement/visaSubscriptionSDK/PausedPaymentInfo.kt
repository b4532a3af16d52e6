/*
 * Carries one paused payment's card, amount, merchant, period and status data across Android
 * Parcel boundaries. The Parcel constructor and writeToParcel must keep the same field order,
 * since a Parcel stores values without field names.
 */
package com.pelvinex.mobileEnablement.visaSubscriptionSDK

import android.os.Parcel
import android.os.Parcelable

/**
 * Data class representing information about a paused payment for a merchant transaction.
 * Contains details such as payment card information, amounts, merchant details, and pause period.
 */
data class PausedPaymentInfo(
    val lastFourDigits: String,
    val cardBrand: String,
    val amount: Double,
    val currencySymbol: String,
    val merchantName: String,
    val startDate: String,
    val endDate: String,
    val stopInstructionId: String,
    val status: String
) : Parcelable {
    /**
     * Reads back in write order; swapping, say, the writeDouble of amount with a neighbouring
     * string would misalign every later read. The !! calls throw NullPointerException if a null
     * string is read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lastFourDigits)
        parcel.writeString(cardBrand)
        parcel.writeDouble(amount)
        parcel.writeString(currencySymbol)
        parcel.writeString(merchantName)
        parcel.writeString(startDate)
        parcel.writeString(endDate)
        parcel.writeString(stopInstructionId)
        parcel.writeString(status)
    }

    /**
     * Zero, because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PausedPaymentInfo> = object : Parcelable.Creator<PausedPaymentInfo> {
            override fun createFromParcel(parcel: Parcel): PausedPaymentInfo {
                return PausedPaymentInfo(parcel)
            }
            override fun newArray(size: Int): Array<PausedPaymentInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
