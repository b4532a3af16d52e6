/*
 * Makes a step-up option passable through an Android Parcel by writing its three fields as strings
 * and reading them back in the same order.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Representation of VisaTokenService step up option
 */
class StepUpOption(
    var stepUpRequestId: String,
    var type: StepUpOptionType,
    var value: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(stepUpRequestId)
        // Stored by name; createFromParcel rebuilds it with valueOf, which throws on an unknown
        // name.
        dest.writeString(type.name)
        dest.writeString(value)
    }

    class Creator : Parcelable.Creator<StepUpOption> {
        override fun createFromParcel(source: Parcel): StepUpOption {
            // Reads mirror the write order; a null string fails the non-null assertion.
            return StepUpOption(
                source.readString()!!, StepUpOptionType.valueOf(
                    source.readString()!!
                ), source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<StepUpOption?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StepUpOption> = Creator()
    }
}
