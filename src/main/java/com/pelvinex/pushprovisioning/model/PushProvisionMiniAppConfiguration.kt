/*
 * Bundles the mini app provisioning inputs: the card, step-up settings, redirect button, a list of
 * strings, a reference id, an optional callback URL and a locale. writeToParcel writes each part
 * in field order, delegating to the nested types, and fromParcel reads them back in that same
 * order. No presence flags are written because every nested object is non-null.
 */
package com.pelvinex.pushprovisioning.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale

class PushProvisionMiniAppConfiguration(
    val paymentInstrument: PaymentInstrumentMiniApp,
    val stepUpConfig: StepUpConfigMiniApp,
    val redirectButton: AppRedirectButtonConfig,
    val stringList: List<String>,
    val referenceId: String,
    val callbackUrl: String?,
    var locale: Locale?,
) : PushProvisionBaseConfiguration() {

    companion object CREATOR : Parcelable.Creator<PushProvisionMiniAppConfiguration> {
        override fun createFromParcel(source: Parcel): PushProvisionMiniAppConfiguration {
            return fromParcel(source)
        }

        override fun newArray(size: Int): Array<PushProvisionMiniAppConfiguration?> {
            return createArray(size)
        }

        fun fromParcel(source: Parcel): PushProvisionMiniAppConfiguration {
            return PushProvisionMiniAppConfiguration(
                PaymentInstrumentMiniApp.createFromParcel(source),
                StepUpConfigMiniApp.createFromParcel(source),
                AppRedirectButtonConfig.CREATOR.createFromParcel(source),
                source.createStringArrayList()!!,
                source.readString()!!,
                source.readString(),
                source.readSerializable() as Locale?,
            )
        }

        fun createArray(size: Int): Array<PushProvisionMiniAppConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            paymentInstrument.writeToParcel(dest, flags)
            stepUpConfig.writeToParcel(dest, flags)
            redirectButton.writeToParcel(dest, flags)
            writeStringList(stringList)
            writeString(referenceId)
            writeString(callbackUrl)
            writeSerializable(locale)
        }
    }
}
