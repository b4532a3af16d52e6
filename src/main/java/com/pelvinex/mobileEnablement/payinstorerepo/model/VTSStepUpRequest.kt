/*
 * Carries the four strings of a step-up request and implements Parcelable so Android can pass it
 * between components through a Parcel.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.model

import android.os.Parcel
import android.os.Parcelable

class VTSStepUpRequest(
    var method: String,
    var value: String,
    var identifier: String,
    var source: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in the same order that createFromParcel reads them back; changing either order
     * swaps values.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(method)
        parcel.writeString(value)
        parcel.writeString(identifier)
        parcel.writeString(source)
    }

    class Creator : Parcelable.Creator<VTSStepUpRequest> {
        /**
         * The !! assertions throw if a field comes back as null.
         */
        override fun createFromParcel(parcel: Parcel): VTSStepUpRequest {
            return VTSStepUpRequest(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!)
        }

        override fun newArray(i: Int): Array<VTSStepUpRequest?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VTSStepUpRequest> = Creator()
    }
}
