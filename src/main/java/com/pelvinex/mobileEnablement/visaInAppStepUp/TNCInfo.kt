package com.pelvinex.mobileEnablement.visaInAppStepUp

import android.os.Parcel
import android.os.Parcelable

data class TNCInfo(
    val termsText: String?,
    val linkText: String?,
    val agreementText: String?,
    val consentText: String?,
    val serverNumber: String?,
    val email: String?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(termsText)
        dest.writeString(linkText)
        dest.writeString(agreementText)
        dest.writeString(consentText)
        dest.writeString(serverNumber)
        dest.writeString(email)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TNCInfo> = object : Parcelable.Creator<TNCInfo> {
            override fun createFromParcel(source: Parcel): TNCInfo = TNCInfo(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
            )

            override fun newArray(size: Int): Array<TNCInfo?> = arrayOfNulls(size)
        }
    }
}
