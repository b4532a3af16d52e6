/*
 * Parcels the step-up settings as a Boolean flag and a method string. writeToParcel stores the
 * flag as 1 or 0 and then the string, and fromParcel reads them in that order, treating any
 * non-zero int as true.
 */
package com.pelvinex.pushprovisioning.model

import android.os.Parcel
import android.os.Parcelable

data class StepUpConfigMiniApp(
    val stepUpSupported: Boolean,
    val stepUpMethod: String,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<StepUpConfigMiniApp> {
        override fun createFromParcel(source: Parcel): StepUpConfigMiniApp {
            return fromParcel(source)
        }

        override fun newArray(size: Int): Array<StepUpConfigMiniApp?> {
            return createArray(size)
        }

        fun fromParcel(dest: Parcel): StepUpConfigMiniApp {
            val stepUpSupported = dest.readInt() != 0
            // stepUpMethod is non-nullable, so a null in this slot throws NullPointerException.
            val stepUpMethod = dest.readString()!!
            return StepUpConfigMiniApp(stepUpSupported, stepUpMethod)
        }

        fun createArray(size: Int): Array<StepUpConfigMiniApp?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(if (stepUpSupported) 1 else 0)
            writeString(stepUpMethod)
        }
    }
}
