package com.pelvinex.mobileEnablement.featureModuleCore.displayCardFeatureui.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents the request structure for obtaining card information.
 *
 * @property cardOwnerVerificationMethod A string representing the method used for verifying the
 * owner of the card. This property is optional.
 * @property encPayload A required string containing the encrypted payload.
 * @property stepUpMetaData An object containing metadata required for step-up authentication.
 */
data class CardDetailsRequest(
    val cardOwnerVerificationMethod: String? = null,
    val encPayload: String,
    val stepUpMetaData: StepUpMetaData? = null
) : Parcelable {
    /**
     * Reads must follow the write order: verification method, payload, presence flag, then
     * metadata. A request without metadata holds two strings and a 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else StepUpMetaData.CREATOR.createFromParcel(parcel)
    )

    /**
     * encPayload is non-null, so the non-null read of it in the constructor holds.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardOwnerVerificationMethod)
        parcel.writeString(encPayload)
        // A leading 0/1 flag marks whether the step-up metadata follows
        if (stepUpMetaData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            stepUpMetaData.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CardDetailsRequest> {
        override fun createFromParcel(parcel: Parcel): CardDetailsRequest {
            return CardDetailsRequest(parcel)
        }

        override fun newArray(size: Int): Array<CardDetailsRequest?> {
            return arrayOfNulls(size)
        }
    }
}
