package com.pelvinex.mobileEnablement.visaSubscriptionSDK

import android.os.Parcel
import android.os.Parcelable
import com.pelvinex.mobileEnablement.cardonfile.model.VCFTransaction

/**
 * Data class representing merchant transaction details for subscription management.
 * 
 * @property cardLastDigits Last digits of the payment card
 * @property cardBrand Brand of the payment card
 * @property merchantName Name of the merchant
 * @property merchantId Identifier for the merchant
 * @property cardAcceptorId Optional card acceptor identifier
 * @property paymentFacilitatorId Optional payment facilitator identifier
 * @property subMerchantId Optional sub-merchant identifier
 * @property formattedAmount Formatted transaction amount
 * @property formattedDate Formatted transaction date
 * @property stopPaymentPeriod Period for stopping payments
 * @property vcfTransaction Card on file transaction details
 * @property vspsFeatureEnabled Flag indicating if VSPS feature is enabled
 */
data class MerchantTransactionDetails(
    val cardLastDigits: String,
    val cardBrand: String,
    val merchantName: String,
    val merchantId: String,
    val cardAcceptorId: String? = null,
    val paymentFacilitatorId: String? = null,
    val subMerchantId: String? = null,
    val formattedAmount: String,
    val formattedDate: String,
    val stopPaymentPeriod: String,
    val vcfTransaction: VCFTransaction,
    val vspsFeatureEnabled: Boolean
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone
     * misaligns every later field. Only the three optional IDs may read back null; any other
     * missing string throws NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(MerchantTransactionDetails::class.java.classLoader)!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardLastDigits)
        parcel.writeString(cardBrand)
        parcel.writeString(merchantName)
        parcel.writeString(merchantId)
        parcel.writeString(cardAcceptorId)
        parcel.writeString(paymentFacilitatorId)
        parcel.writeString(subMerchantId)
        parcel.writeString(formattedAmount)
        parcel.writeString(formattedDate)
        parcel.writeString(stopPaymentPeriod)
        // Read back with this class's class loader, and the result is asserted non-null.
        parcel.writeParcelable(vcfTransaction, flags)
        // Stored as 1 or 0; reading treats any non-zero value as true.
        parcel.writeInt(if (vspsFeatureEnabled) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR yields the static CREATOR field Android looks up when
     * rebuilding instances.
     */
    companion object CREATOR : Parcelable.Creator<MerchantTransactionDetails> {
        override fun createFromParcel(parcel: Parcel): MerchantTransactionDetails {
            return MerchantTransactionDetails(parcel)
        }

        override fun newArray(size: Int): Array<MerchantTransactionDetails?> {
            return arrayOfNulls(size)
        }
    }
}
