/*
 * Holds the app's link URLs and document strings. Gson reads them from snake_case keys, and each
 * one defaults to an empty string. The class also moves between Android components as a
 * Parcelable. writeToParcel and createFromParcel must handle the nine strings in the same order,
 * because a Parcel is read back by position. Moving or adding a field in only one of the two
 * shifts every later value into the wrong property.
 */
package com.pelvinex.android.common.rest.model.configurations

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AppLinks(
        @SerializedName("help_url") val helpUrl: String = "",
        @SerializedName("learn_more_url") val learnMoreUrl: String = "",
        @SerializedName("terms_conditions") val termsConditions: String = "",
        @SerializedName("privacy_policy") val privacyPolicy: String = "",
        @SerializedName("contact_us_url") val contactUsUrl: String = "",
        @SerializedName("about_us_url") val aboutUsUrl: String = "",
        @SerializedName("software_disclosure") val disclosures: String = "",
        @SerializedName("client_consumer_url") val clientConsumerUrl: String = "",
        @SerializedName("software_license") val softwareLicense : String = ""
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.helpUrl)
        parcel.writeString(this.learnMoreUrl)
        parcel.writeString(this.termsConditions)
        parcel.writeString(this.privacyPolicy)
        parcel.writeString(this.contactUsUrl)
        parcel.writeString(this.aboutUsUrl)
        parcel.writeString(this.disclosures)
        parcel.writeString(this.clientConsumerUrl)
        parcel.writeString(this.softwareLicense)
    }

    /**
     * Returns 0 because nothing but strings is written, so no file descriptors are involved.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppLinks> {
        override fun createFromParcel(parcel: Parcel): AppLinks {
            // The arguments are positional and follow the write order, from helpUrl first to
            // softwareLicense last. Each !! asserts that the read string is non-null.
            return AppLinks(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        /**
         * Supplies empty slots that the platform fills when it unparcels an array of AppLinks.
         */
        override fun newArray(size: Int): Array<AppLinks?> {
            return arrayOfNulls(size)
        }
    }
}
