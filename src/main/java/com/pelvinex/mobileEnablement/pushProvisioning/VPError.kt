/*
 * Describes one error as a ProvisioningError type, a code, a description and a mutable correlation
 * id, and makes it Parcelable. The parcel layout is four strings in a fixed order: type name,
 * code, description, correlation id. The private constructor must read them in exactly the order
 * writeToParcel writes them.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

import android.os.Parcel
import android.os.Parcelable

data class VPError(
    val type: ProvisioningError,
    val code: String,
    val description: String,
    var correlationId: String
) : Parcelable {
    fun b(): ProvisioningError = type

    fun e(): String = code

    fun a(): String = description

    /**
     * valueOf throws IllegalArgumentException if the stored name matches no ProvisioningError
     * constant. Renaming a constant therefore breaks reading parcels written with the old name.
     */
    private constructor(parcel: Parcel) : this(
        type = ProvisioningError.valueOf(parcel.readString()!!),
        code = parcel.readString()!!,
        description = parcel.readString()!!,
        correlationId = parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum is stored by name rather than by ordinal, so reordering the ProvisioningError
        // constants does not change what is read back.
        parcel.writeString(type.name)
        parcel.writeString(code)
        parcel.writeString(description)
        parcel.writeString(correlationId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VPError> {
            override fun createFromParcel(parcel: Parcel): VPError {
                return VPError(parcel)
            }

            override fun newArray(size: Int): Array<VPError?> {
                return arrayOfNulls(size)
            }
        }
    }
}
