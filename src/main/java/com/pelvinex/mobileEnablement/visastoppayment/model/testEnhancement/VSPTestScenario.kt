package com.pelvinex.mobileEnablement.visastoppayment.model.testEnhancement

import android.os.Parcel
import android.os.Parcelable

/**
 * Scenarios the stop-payment feature plays back instead of calling the backend in the Sandbox environment.
 */
enum class VSPTestScenario : Parcelable {
    EmptyAppId,
    GetApiTimeout,
    IncorrectAppId,
    IncorrectNonce,
    IncorrectPayload;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VSPTestScenario> = object : Parcelable.Creator<VSPTestScenario> {
            override fun createFromParcel(source: Parcel): VSPTestScenario = valueOf(source.readString()!!)

            override fun newArray(size: Int): Array<VSPTestScenario?> = arrayOfNulls(size)
        }
    }
}
