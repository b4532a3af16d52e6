/*
 * Carries three analytics strings across an Android Parcel. writeToParcel writes userGuid,
 * userFlow and signInType in that order, and the CREATOR companion reads them back in that same
 * order through fromParcel, so the two must change together.
 */
package com.pelvinex.pushprovisioning.model

import android.os.Parcel
import android.os.Parcelable

data class AnalyticsConfig(
    val userGuid: String,
    val userFlow: String,
    val signInType: String,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<AnalyticsConfig> {
        override fun createFromParcel(parcel: Parcel): AnalyticsConfig {
            return fromParcel(parcel)
        }

        override fun newArray(size: Int): Array<AnalyticsConfig?> {
            return createArray(size)
        }

        /**
         * Each readString result is forced non-null, so a parcel holding null in any of the three
         * slots throws NullPointerException here.
         */
        fun fromParcel(parcel: Parcel) = AnalyticsConfig(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
        )

        fun createArray(size: Int): Array<AnalyticsConfig?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userGuid)
        dest.writeString(userFlow)
        dest.writeString(signInType)
    }
}
