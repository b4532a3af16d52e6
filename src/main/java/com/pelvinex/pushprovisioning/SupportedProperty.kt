/*
 * Parcelable pair of a nullable property type name and value. The parcel constructor reads two
 * strings in the order writeToParcel writes them, and CREATOR rebuilds instances and arrays for
 * the Android parcel framework.
 */
package com.pelvinex.pushprovisioning

import android.os.Parcel
import android.os.Parcelable

data class SupportedProperty(val propertyTypeName: String?, val propertyTypeValue: String?) : Parcelable {

    /**
     * Read order must match writeToParcel; swapping either side would swap name and value after
     * unparceling.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(propertyTypeName)
        parcel.writeString(propertyTypeValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SupportedProperty> {
        override fun createFromParcel(parcel: Parcel): SupportedProperty {
            return SupportedProperty(parcel)
        }

        override fun newArray(size: Int): Array<SupportedProperty?> {
            return arrayOfNulls(size)
        }
    }
}
