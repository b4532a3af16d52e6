/*
 * Holds a device model string and makes it Parcelable by writing and reading that one string. By
 * default the model is Build.MODEL of the device the object is created on.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

data class VPDeviceDetail(var model: String = Build.MODEL) : Parcelable {
    /**
     * Reads back the single string that writeToParcel wrote. The !! throws NullPointerException if
     * that position holds null.
     */
    private constructor(parcel: Parcel) : this(
        model = parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(model)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VPDeviceDetail> {
            override fun createFromParcel(parcel: Parcel): VPDeviceDetail {
                return VPDeviceDetail(parcel)
            }

            override fun newArray(size: Int): Array<VPDeviceDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
