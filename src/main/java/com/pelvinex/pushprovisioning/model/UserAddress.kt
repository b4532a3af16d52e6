package com.pelvinex.pushprovisioning.model

import android.os.Parcel
import android.os.Parcelable

/** The card holder's address, handed to the wallet when the card is pushed to it. */
data class UserAddress(
    val addressLine1: String?,
    val addressLine2: String?,
    val countryCode: String?,
    val city: String?,
    val stateProvinceCode: String?,
    val phoneNumber: String?,
    val emailAddress: String?,
    val postalCode: String?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(addressLine1)
        dest.writeString(addressLine2)
        dest.writeString(countryCode)
        dest.writeString(city)
        dest.writeString(stateProvinceCode)
        dest.writeString(phoneNumber)
        dest.writeString(emailAddress)
        dest.writeString(postalCode)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserAddress> = object : Parcelable.Creator<UserAddress> {
            override fun createFromParcel(source: Parcel): UserAddress = UserAddress(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
            )

            override fun newArray(size: Int): Array<UserAddress?> = arrayOfNulls(size)
        }
    }
}
