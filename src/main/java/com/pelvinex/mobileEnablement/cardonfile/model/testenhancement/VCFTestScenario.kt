package com.pelvinex.mobileEnablement.cardonfile.model.testenhancement

import android.os.Parcel
import android.os.Parcelable

/**
 * Scenarios the card-on-file feature plays back instead of calling the backend in the Sandbox environment.
 */
enum class VCFTestScenario : Parcelable {
    EmptyAppId,
    FeatureNotSupported,
    GetApiTimeout,
    IncorrectAppId,
    IncorrectNonce,
    IncorrectPayload,
    NoMerchantsAndPays,
    PauseRecurringPaymentSuccess,
    ResumePaymentSuccess,
    SDKInitializationFailed,
    WalletComponentIsNotEnabled;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VCFTestScenario> = object : Parcelable.Creator<VCFTestScenario> {
            override fun createFromParcel(source: Parcel): VCFTestScenario = valueOf(source.readString()!!)

            override fun newArray(size: Int): Array<VCFTestScenario?> = arrayOfNulls(size)
        }
    }
}
