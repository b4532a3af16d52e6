/*
 * Carries an id and a start and end date as strings, and implements Parcelable so the three values
 * cross a Parcel in a fixed order.
 */
package com.pelvinex.mobileEnablement.cardonfile.model

import android.os.Parcel
import android.os.Parcelable

data class VCFStopInstruction(
    val id: String,
    val startDate: String,
    val endDate: String,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(startDate)
        dest.writeString(endDate)
    }

    class Creator : Parcelable.Creator<VCFStopInstruction> {
        override fun createFromParcel(parcel: Parcel): VCFStopInstruction {
            // Reads the strings back in the order writeToParcel wrote them; a null in any of the
            // three fails at the not-null assertion.
            return VCFStopInstruction(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<VCFStopInstruction?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<VCFStopInstruction> = Creator()
    }
}
