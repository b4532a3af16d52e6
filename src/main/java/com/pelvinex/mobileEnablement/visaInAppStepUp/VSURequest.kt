package com.pelvinex.mobileEnablement.visaInAppStepUp

import android.os.Parcel
import android.os.Parcelable

data class VSURequest(
    val referenceId: String,
    val sessionId: String,
    val config: String,
    val appId: String,
    val tncInfo: TNCInfo?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(referenceId)
        dest.writeString(sessionId)
        dest.writeString(config)
        dest.writeString(appId)
        dest.writeParcelable(tncInfo, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VSURequest> = object : Parcelable.Creator<VSURequest> {
            override fun createFromParcel(source: Parcel): VSURequest = VSURequest(
                source.readString() ?: "",
                source.readString() ?: "",
                source.readString() ?: "",
                source.readString() ?: "",
                source.readParcelable(TNCInfo::class.java.classLoader)
            )

            override fun newArray(size: Int): Array<VSURequest?> = arrayOfNulls(size)
        }
    }
}
