package com.pelvinex.mobileEnablement.pushProvisioning

import android.os.Parcel
import android.os.Parcelable

enum class VPTokenStatus : Parcelable {
    Unknown,
    AlreadyProvisioned,
    ReadyToProvision,
    SpayNotSupported,
    SpaySetupNotCompleted,
    SpayAppNeedToUpdate,
    GoogleTokenStateNeedsIdentityVerification,
    GoogleTokenStateActive,
    GoogleTokenStateSuspended,
    GoogleTokenStateUntokenized,
    GoogleTokenStatePending,
    GoogleTokenStateFelicaPendingProvisioning;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VPTokenStatus> {
            override fun createFromParcel(parcel: Parcel): VPTokenStatus = valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<VPTokenStatus?> = arrayOfNulls(size)
        }
    }
}
