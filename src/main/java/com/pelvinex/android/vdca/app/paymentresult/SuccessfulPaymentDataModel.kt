/*
 * Carries a finished payment's details and is Serializable, so it can travel between screens. Only
 * selectedPanGuid is a constructor property, so the generated copy and toString cover it alone.
 * The other fields are set after construction.
 */
package com.pelvinex.android.vdca.app.paymentresult

import android.net.Uri
import com.pelvinex.android.vdca.app.payment.AccountType
import com.pelvinex.android.vdca.app.payment.PaymentMode
import java.io.Serializable

data class SuccessfulPaymentDataModel(
    val selectedPanGuid: String
) : Serializable {

    var accountType: AccountType? = null

    var paymentMode: PaymentMode? = null

    var payeeName: String? = null

    var displayName: String? = null

    var merchantName: String? = null

    /** The sent amount, formatted with its currency. */
    var amount: String? = null

    val selectedCard: String
        get() = amount.orEmpty()

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var recipientName: String

    /**
     * Read-only alias for the constructor GUID.
     */
    val paymentReference: String
        get() = selectedPanGuid

    /**
     * Alias for paymentMode: reads and writes both go to the same field.
     */
    var paymentMethod: PaymentMode?
        get() = paymentMode
        set(value) {
            paymentMode = value
        }

    var paymentNote: String? = null

    var receiptUri: Uri? = null

    /**
     * Two models are equal when their GUIDs match, whatever their other fields hold. hashCode uses
     * the same GUID, so hashed collections stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuccessfulPaymentDataModel) return false
        if (selectedPanGuid != other.selectedPanGuid) return false
        return true
    }

    override fun hashCode(): Int {
        return selectedPanGuid.hashCode()
    }
}
