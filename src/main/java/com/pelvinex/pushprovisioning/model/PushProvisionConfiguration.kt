/*
 * Bundles what a push provisioning run needs: the payment instrument, optional user details,
 * analytics settings, card art path and locale. Callers assemble it through the nested Builder,
 * which keeps null or false defaults until build() passes them to the constructor. writeToParcel
 * and fromParcel walk the fields in one order: instrument, userGuid, flagged address, email,
 * isSimApp as an int, flagged analytics, card art path, then the Locale as a Serializable.
 * describeContents is inherited from the base class, whose int marker is neither written nor read
 * here, so the two sides stay aligned.
 */
package com.pelvinex.pushprovisioning.model

import android.os.Parcel
import android.os.Parcelable
import com.pelvinex.pushprovisioning.ProvisioningPaymentInstrument
import java.util.Locale

class PushProvisionConfiguration(
    val paymentInstrument: ProvisioningPaymentInstrument,
    val userGuid: String?,
    val userAddress: UserAddress?,
    val email: String?,
    val isSimApp: Boolean,
    val analyticsConfig: AnalyticsConfig?,
    val defaultCardArtPath: String?,
    @JvmField internal var locale: Locale?,
) : PushProvisionBaseConfiguration() {
    companion object CREATOR : Parcelable.Creator<PushProvisionConfiguration> {
        override fun createFromParcel(parcel: Parcel): PushProvisionConfiguration {
            return fromParcel(parcel)
        }

        override fun newArray(size: Int): Array<PushProvisionConfiguration?> {
            return createArray(size)
        }

        fun fromParcel(parcel: Parcel): PushProvisionConfiguration {
            // The instrument comes first, so ProvisioningPaymentInstrument.CREATOR must consume
            // exactly the bytes its writeToParcel produced for the reads below to line up.
            val paymentInstrument = ProvisioningPaymentInstrument.CREATOR.createFromParcel(parcel)
            val userGuid = parcel.readString()
            val userAddress = if (parcel.readInt() == 0) {
                null
            } else {
                UserAddress.CREATOR.createFromParcel(parcel)
            }
            val email = parcel.readString()
            // Any non-zero int reads as true; writeToParcel writes 1 or 0.
            val isSimApp = parcel.readInt() != 0
            val analyticsConfig = if (parcel.readInt() != 0) {
                AnalyticsConfig.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            val defaultCardArtPath = parcel.readString()
            // readSerializable returns null when writeSerializable was given null, so the cast is
            // to the nullable Locale.
            val locale = parcel.readSerializable() as Locale?
            return PushProvisionConfiguration(
                paymentInstrument,
                userGuid,
                userAddress,
                email,
                isSimApp,
                analyticsConfig,
                defaultCardArtPath,
                locale,
            )
        }

        fun createArray(size: Int): Array<PushProvisionConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            paymentInstrument.writeToParcel(dest, flags)
            writeString(userGuid)
            // Nullable parcelables are preceded by a 0/1 presence flag
            if (userAddress == null) {
                writeInt(0)
            } else {
                writeInt(1)
                userAddress.writeToParcel(dest, flags)
            }
            writeString(email)
            writeInt(if (isSimApp) 1 else 0)
            if (analyticsConfig == null) {
                writeInt(0)
            } else {
                writeInt(1)
                analyticsConfig.writeToParcel(dest, flags)
            }
            writeString(defaultCardArtPath)
            writeSerializable(locale)
        }
    }

    /**
     * Only paymentInstrument is required; every other field starts at null or false and is set
     * through the chained with* calls, each returning this same Builder via apply. Being a data
     * class, it also gets equals, hashCode and copy over all eight fields.
     */
    data class Builder(
        private val paymentInstrument: ProvisioningPaymentInstrument,
        private var userGuid: String? = null,
        private var userAddress: UserAddress? = null,
        private var email: String? = null,
        private var isSimApp: Boolean = false,
        private var analyticsConfig: AnalyticsConfig? = null,
        private var defaultCardArtPath: String? = null,
        private var locale: Locale? = null,
    ) {

        /**
         * withUserGuid and withUserAddress take non-null values, so once set those two fields
         * cannot be cleared back to null through the builder; the other setters accept null.
         */
        fun withUserGuid(userGuid: String) = apply { this.userGuid = userGuid }
        fun withUserAddress(userAddress: UserAddress) = apply { this.userAddress = userAddress }
        fun withEmail(email: String?) = apply { this.email = email }
        fun withSimApp(isSimApp: Boolean) = apply { this.isSimApp = isSimApp }
        fun withAnalyticsConfig(analyticsConfig: AnalyticsConfig?) = apply {
            this.analyticsConfig = analyticsConfig
        }

        fun withDefaultCardArtPath(defaultCardArtPath: String?) = apply {
            this.defaultCardArtPath = defaultCardArtPath
        }

        fun withLocale(locale: Locale?) = apply {
            this.locale = locale
        }

        /**
         * build can be called more than once; each call makes a new configuration from the
         * builder's current values.
         */
        fun build(): PushProvisionConfiguration {
            return PushProvisionConfiguration(
                paymentInstrument,
                userGuid,
                userAddress,
                email,
                isSimApp,
                analyticsConfig,
                defaultCardArtPath,
                locale,
            )
        }
    }
}
