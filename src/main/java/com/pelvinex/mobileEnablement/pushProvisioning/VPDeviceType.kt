package com.pelvinex.mobileEnablement.pushProvisioning

import android.os.Parcel
import android.os.Parcelable

enum class VPDeviceType : Parcelable {
    CurrentDevice,
    PairedDevice,
    Web;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VPDeviceType> {
            override fun createFromParcel(parcel: Parcel): VPDeviceType = valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<VPDeviceType?> = arrayOfNulls(size)
        }
    }
}
