/*
 * Serves as the open parent of both push provisioning configurations and as a Parcelable on its
 * own: an instance parcels as a single int marker of 1, which fromParcel reads and discards before
 * returning a new empty instance.
 */
package com.pelvinex.pushprovisioning.model

import android.os.Parcel
import android.os.Parcelable

open class PushProvisionBaseConfiguration : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    /**
     * Neither subclass in this document calls this writeToParcel; each overrides it and writes
     * only its own fields.
     */
    companion object CREATOR : Parcelable.Creator<PushProvisionBaseConfiguration> {
        override fun createFromParcel(parcel: Parcel): PushProvisionBaseConfiguration {
            return fromParcel(parcel)
        }

        override fun newArray(size: Int): Array<PushProvisionBaseConfiguration?> {
            return createArray(size)
        }

        fun fromParcel(parcel: Parcel): PushProvisionBaseConfiguration {
            // Consumes the marker written by writeToParcel
            parcel.readInt()
            return PushProvisionBaseConfiguration()
        }

        fun createArray(size: Int): Array<PushProvisionBaseConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
