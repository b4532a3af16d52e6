/*
 * Describes one transaction and flattens it into a Parcel. Enums travel as their names, and each
 * nullable field is preceded by an int flag: 0 for absent, 1 for present. Creator reads every
 * field back in exactly the written order, so a change on one side must be mirrored on the other.
 */
package com.pelvinex.mobileEnablement.cardonfile.model

import android.os.Parcel
import android.os.Parcelable

data class VCFTransaction(
    val transactionType: TransactionType,
    val timestamp: String,
    val amount: Double,
    val currencySymbol: String,
    val paymentStatus: PaymentStatus?,
    val stopInstruction: VCFStopInstruction?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(transactionType.name)
        dest.writeString(timestamp)
        dest.writeDouble(amount)
        dest.writeString(currencySymbol)
        // The flag lets the reader learn whether a status string follows before it tries to read
        // one.
        if (paymentStatus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(paymentStatus.name)
        }
        if (stopInstruction == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The nested instruction writes its three strings inline, so
            // VCFStopInstruction.CREATOR below reads them from the same position.
            stopInstruction.writeToParcel(dest, flags)
        }
    }

    class Creator : Parcelable.Creator<VCFTransaction> {
        override fun createFromParcel(parcel: Parcel): VCFTransaction {
            return VCFTransaction(
                transactionType = TransactionType.valueOf(parcel.readString()!!),
                timestamp = parcel.readString()!!,
                amount = parcel.readDouble(),
                currencySymbol = parcel.readString()!!,
                paymentStatus = if (parcel.readInt() == 0) null else PaymentStatus.valueOf(parcel.readString()!!),
                stopInstruction = if (parcel.readInt() == 0) null else VCFStopInstruction.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<VCFTransaction?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VCFTransaction> = Creator()
    }
}
