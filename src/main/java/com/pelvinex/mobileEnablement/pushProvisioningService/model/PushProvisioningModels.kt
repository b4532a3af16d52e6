package com.pelvinex.mobileEnablement.pushProvisioningService.model

import android.os.Parcel
import android.os.Parcelable

class PushProvisioningModels {

    enum class j {
        VISA,
        MASTER_CARD
    }

    enum class CardType {
        CREDIT,
        DEBIT,
        PREPAID
    }

    enum class h {
        SDK_PUSH_GOOGLE_COMPLETE,
        SDK_PUSH_GOOGLE_FAIL,
        SDK_PUSH_SAMSUNG_COMPLETE,
        SDK_PUSH_SAMSUNG_FAIL
    }

    enum class EventType {
        SDK_PUSH_GOOGLE_COMPLETE,
        SDK_PUSH_GOOGLE_FAIL,
        SDK_PUSH_SAMSUNG_COMPLETE,
        SDK_PUSH_SAMSUNG_FAIL
    }

    enum class s {
        GOOGLE,
        SAMSUNG
    }

    enum class WalletProvider {
        GOOGLE,
        SAMSUNG
    }

    enum class u(val category: String) {
        WALLET_CATEGORY_PAYS("PAYS"),
        WALLET_CATEGORY_SYNC_FLOW("SYNC_FLOW"),
        WALLET_CATEGORY_ASYNC_FLOW("ASYNC_FLOW"),
        DEFAULT_CATEGORY("DEFAULT")
    }

    data class b(val walletProvider: String, val tokenReference: String?, val deviceId: String?)

    data class PartnerDetails(val serviceId: String?, val extraData: String?)

    /** Samsung Pay partner values of a push: the service id and the extra data passed to the wallet. */
    class t(var serviceId: String? = null, var extraData: String? = null) {
        fun a(value: String?) {
            serviceId = value
        }

        fun b(value: String?) {
            extraData = value
        }

        fun c(): String? = serviceId

        fun d(): String? = extraData

        /** The card filter given to the wallet's card listing: the partner's extra data. */
        fun getCardFilter(): String? = extraData
    }

    data class TokenDetails(
        val googlePushData: String? = null,
        val samsungTokenData: Any? = null,
        val errorCode: Int? = null
    ) {
        fun pushData(): String? = googlePushData

        fun tokenData(): Any? = samsungTokenData
    }

    data class EncryptPayloadRequest(
        val cardId: String,
        val deviceId: String,
        val walletId: String,
        val opaqueData: String?
    )

    data class EncryptPayloadResponse(
        val encryptedPayload: String?,
        val tokenizationProvider: String? = null,
        val cardType: String? = null
    )

    data class GoogleEncryptPayloadResponse(val encryptedPayload: String?)

    data class BillingAddress(
        val address1: String? = null,
        val address2: String? = null,
        val locality: String? = null,
        val administrativeArea: String? = null,
        val postalCode: String? = null,
        val countryCode: String? = null,
        val phoneNumber: String? = null,
        val name: String? = null
    ) {
        fun a(): String? = postalCode

        fun b(): String? = administrativeArea

        fun c(): String? = address2

        fun d(): String? = countryCode

        fun e(): String? = address1

        fun f(): String? = name

        fun g(): String? = locality

        fun h(): String? = phoneNumber
    }

    data class CardInformation(val network: j, val lastFour: String?, val cardId: String) : Parcelable {
        private constructor(parcel: Parcel) : this(
            j.valueOf(parcel.readString()!!),
            parcel.readString(),
            parcel.readString()!!
        )

        fun b(): String? = lastFour

        fun c(): String = cardId

        fun d(): j = network

        fun cardReference(): String = cardId

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(network.name)
            parcel.writeString(lastFour)
            parcel.writeString(cardId)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CardInformation> {
                override fun createFromParcel(parcel: Parcel): CardInformation = CardInformation(parcel)

                override fun newArray(size: Int): Array<CardInformation?> = arrayOfNulls(size)
            }
        }
    }

    /** Authentication data sent with a provisioning confirmation that has no device token. */
    data class g(val authenticationData: String?)

    /** Provisioning confirmation: the wallet token (or the authentication data), the provisioning type, the client and the account. */
    data class d(
        val tokenReferenceId: String?,
        val provisioningType: String,
        val authentication: g?,
        val clientId: String?,
        val accountId: String?
    )

    /** Answer of the confirm-provisioning endpoint. */
    data class c(val status: String? = null, val tokenReferenceId: String? = null)

    /** Request for the wallets a card can be pushed to. */
    data class e(val cardId: String? = null, val deviceId: String? = null, val walletProviders: List<String>? = null)

    /** Wallets a card can be pushed to. */
    data class i(val wallets: List<b>? = null)

    /** A named value returned by a provisioning call. */
    data class m(val name: String?, val value: String?)

    /** Push provisioning data of a VCEH provider. */
    data class VcehProvisionResponse(val provisioningData: String? = null, val encryptedPayload: String? = null)

    /** VCEH provisioning request for a card and wallet. */
    data class ProvisionRequest(val cardId: String?, val walletId: String?, val deviceId: String?, val provisioningType: String?)

    /** Answer of the VCEH provisioning endpoint. */
    data class ProvisionResponse(val provisioningData: String? = null, val encryptedPayload: String? = null)

    /** Result of a push provisioning request. */
    data class ProvisioningResponse(val status: String? = null, val tokenReferenceId: String? = null)
}
