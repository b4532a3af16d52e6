package com.pelvinex.mobileEnablement.featureModuleCore.displayCardFeatureui.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents metadata related to a step-up authentication request.
 *
 * This class encapsulates the necessary information to initiate a step-up authentication process.
 *
 * @property provider The name of the step-up provider.
 * @property requestId The request ID.
 */
data class StepUpMetaData (
    val provider: String,
    val requestId: String?
): Parcelable {
    /**
     * Reads provider then requestId, mirroring writeToParcel. It starts at the parcel's current
     * position, so it also works nested after CardDetailsRequest's flag.
     */
    constructor(parcel: Parcel) : this(
        provider = parcel.readString()!!,
        requestId = parcel.readString()
    )

    /**
     * provider is never written as null; requestId may be.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(provider)
        parcel.writeString(requestId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StepUpMetaData> {
        override fun createFromParcel(parcel: Parcel): StepUpMetaData {
            return StepUpMetaData(parcel)
        }

        override fun newArray(size: Int): Array<StepUpMetaData?> {
            return arrayOfNulls(size)
        }
    }
}
