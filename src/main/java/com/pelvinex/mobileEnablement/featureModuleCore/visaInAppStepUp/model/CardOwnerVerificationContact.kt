/*
 * Describes one contact through which a card owner can be verified, and is Parcelable so it can be
 * passed between Android components. The Parcel constructor reads back, in the same order, what
 * writeToParcel writes.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model

import android.os.Parcel
import android.os.Parcelable

class CardOwnerVerificationContact(
    val contactType: String,
    val contactId: String,
    val contactValue: String,
    val sendOTVCode: Boolean,
    ): Parcelable {

    /**
     * Reads three strings, then an int. The !! makes unparceling throw NullPointerException if a
     * string slot holds null, and any nonzero int becomes true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
    ){}


    fun displayValue(): String = contactValue

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardOwnerVerificationContact) return false

        if (contactType != other.contactType) return false
        if (contactId != other.contactId) return false
        if (contactValue != other.contactValue) return false
        if (sendOTVCode != other.sendOTVCode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = contactType.hashCode()
        result = 31 * result + contactId.hashCode()
        result = 31 * result + contactValue.hashCode()
        result = 31 * result + (if (sendOTVCode) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "CardOwnerVerificationContact(contactType=$contactType, contactId=$contactId, contactValue=$contactValue, sendOTVCode=$sendOTVCode)"
    }

    /**
     * Android looks up the creator through the static field named CREATOR, so the companion object
     * must keep this name.
     */
    companion object CREATOR : Parcelable.Creator<CardOwnerVerificationContact> {
        override fun createFromParcel(parcel: Parcel): CardOwnerVerificationContact {
            return CardOwnerVerificationContact(parcel)
        }

        override fun newArray(size: Int): Array<CardOwnerVerificationContact?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The write order here must match the Parcel constructor. Swapping two string writes would
     * silently mix up contactType, contactId and contactValue when read back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(contactType)
        dest.writeString(contactId)
        dest.writeString(contactValue)
        dest.writeInt(if (sendOTVCode) 1 else 0)
    }


}
