package com.pelvinex.mobileEnablement.pushProvisioning

import android.os.Parcel
import android.os.Parcelable

enum class VPProvisionStatus : Parcelable {
    ReadyToProvision,
    AlreadyProvisioned,
    AlreadyProvisionedAndSetAsDefault,
    NotAvailable;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VPProvisionStatus> {
            override fun createFromParcel(parcel: Parcel): VPProvisionStatus = valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<VPProvisionStatus?> = arrayOfNulls(size)
        }
    }
}
