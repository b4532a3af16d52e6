/*
 * Describes one token: a device type, optional device details, a token status, a provisioning
 * status and an optional reason. It is Parcelable, and each nested part is written and read by
 * that type's own parcel code. The order is fixed: device type, a presence flag with optional
 * details, token status, provisioning status, then the reason string.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

import android.os.Parcel
import android.os.Parcelable

data class VPToken(
    val deviceType: VPDeviceType,
    val deviceDetails: VPDeviceDetail?,
    val tokenStatus: VPTokenStatus,
    val provisionStatus: VPProvisionStatus,
    val reason: String? = null
) : Parcelable {
    fun a(): VPDeviceType = deviceType

    fun e(): VPTokenStatus = tokenStatus

    fun b(): VPProvisionStatus = provisionStatus

    fun d(): String? = reason

    /**
     * Each nested CREATOR reads its own fields from the shared parcel position, so the order of
     * these arguments must match writeToParcel exactly.
     */
    private constructor(parcel: Parcel) : this(
        deviceType = VPDeviceType.CREATOR.createFromParcel(parcel),
        deviceDetails = if (parcel.readInt() == 0) null else VPDeviceDetail.CREATOR.createFromParcel(
            parcel
        ),
        tokenStatus = VPTokenStatus.CREATOR.createFromParcel(parcel),
        provisionStatus = VPProvisionStatus.CREATOR.createFromParcel(parcel),
        reason = parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        deviceType.writeToParcel(parcel, flags)
        // The presence flag lets a null deviceDetails be recorded, since writeToParcel cannot be
        // called on null. For example, null writes only 0, while a detail writes 1 and then its
        // model string.
        if (deviceDetails == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            deviceDetails.writeToParcel(parcel, flags)
        }
        tokenStatus.writeToParcel(parcel, flags)
        provisionStatus.writeToParcel(parcel, flags)
        // writeString accepts null, and the constructor reads reason back without !!, so a null
        // reason survives the round trip.
        parcel.writeString(reason)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "VPToken(deviceType=$deviceType, deviceDetails=$deviceDetails, tokenStatus=$tokenStatus, provisionStatus=$provisionStatus, reason=$reason)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VPToken> {
            override fun createFromParcel(parcel: Parcel): VPToken {
                return VPToken(parcel)
            }

            override fun newArray(size: Int): Array<VPToken?> {
                return arrayOfNulls(size)
            }
        }
    }
}
