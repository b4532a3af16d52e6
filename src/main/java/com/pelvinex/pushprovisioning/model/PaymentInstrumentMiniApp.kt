/*
 * Parcels a card for the mini app: card art URL, last four digits, the encpayLoad string and an
 * optional list of SupportedProperty items. The list is written as a presence flag, then a count,
 * then each item through its own writeToParcel, and fromParcel reads that layout back through
 * SupportedProperty.CREATOR.
 */
package com.pelvinex.pushprovisioning.model

import android.os.Parcel
import android.os.Parcelable
import com.pelvinex.pushprovisioning.SupportedProperty

data class PaymentInstrumentMiniApp(
    val cardArtUrl: String,
    val last4Digits: String,
    val encpayLoad: String,
    val supportedProperties: List<SupportedProperty>?,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<PaymentInstrumentMiniApp> {
        override fun createFromParcel(parcel: Parcel): PaymentInstrumentMiniApp {
            return fromParcel(parcel)
        }

        override fun newArray(size: Int): Array<PaymentInstrumentMiniApp?> {
            return createArray(size)
        }

        fun fromParcel(parcel: Parcel): PaymentInstrumentMiniApp {
            val cardArtUrl = parcel.readString()!!
            val last4Digits = parcel.readString()!!
            val encPayLoad = parcel.readString()!!
            // A flag of 0 means the list was null; any other value leads to a count and that many
            // items, so a null list and an empty list stay distinct (flag 0 versus flag 1 with
            // size 0).
            val supportedProperties = if (parcel.readInt() == 0) {
                null
            } else {
                // The count also presizes the ArrayList; items are read in sequence, so each
                // SupportedProperty must read exactly what its writeToParcel wrote or every later
                // read shifts.
                val size = parcel.readInt()
                val list = ArrayList<SupportedProperty>(size)
                for (i in 0 until size) {
                    list.add(SupportedProperty.CREATOR.createFromParcel(parcel))
                }
                list
            }
            return PaymentInstrumentMiniApp(cardArtUrl, last4Digits, encPayLoad, supportedProperties)
        }

        fun createArray(size: Int): Array<PaymentInstrumentMiniApp?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(cardArtUrl)
            writeString(last4Digits)
            writeString(encpayLoad)
            // A 0/1 flag marks whether the list is present, followed by its size and items
            if (supportedProperties == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(supportedProperties.size)
                for (supportedProperty in supportedProperties) {
                    supportedProperty.writeToParcel(dest, flags)
                }
            }
        }
    }
}
