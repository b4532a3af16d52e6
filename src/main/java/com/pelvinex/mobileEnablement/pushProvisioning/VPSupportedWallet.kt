/*
 * Describes one wallet option: a ProvisionType code, a name, a category, an optional logo URL
 * string and the VPToken list attached to it. It is Parcelable. The parcel holds four strings,
 * then a token count, then each token in VPToken's own layout. The private constructor must mirror
 * writeToParcel step for step.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

import android.os.Parcel
import android.os.Parcelable

data class VPSupportedWallet(
    val code: ProvisionType,
    val name: String,
    val category: String,
    val logoImageUrlString: String?,
    val tokens: List<VPToken>
) : Parcelable {
    fun a(): List<VPToken> = tokens

    fun b(): ProvisionType = code

    fun c(): String? = logoImageUrlString

    fun d(): String = category

    fun e(): String = name

    /**
     * logoImageUrlString is read without !! because it may be null. The three other strings throw
     * if the parcel holds null in their place.
     */
    private constructor(parcel: Parcel) : this(
        ProvisionType.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        mutableListOf<VPToken>().apply {
            // The range 0..<n is built once, so readInt consumes the count a single time, before
            // any token is read. A count of 0 yields an empty list.
            for (i in 0..<parcel.readInt()) {
                add(
                    VPToken.CREATOR.createFromParcel(parcel)
                )
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code.name)
        parcel.writeString(name)
        parcel.writeString(category)
        parcel.writeString(logoImageUrlString)
        // The count has to precede the tokens so the reader knows how many VPToken blocks follow.
        // For example, two tokens are written as 2 followed by two token blocks.
        parcel.writeInt(tokens.size)
        tokens.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "VPSupportedWallet(code=$code, name=$name, category=$category, logoImageUrlString=$logoImageUrlString, tokens=$tokens)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VPSupportedWallet> {
            override fun createFromParcel(parcel: Parcel): VPSupportedWallet {
                return VPSupportedWallet(parcel)
            }

            override fun newArray(size: Int): Array<VPSupportedWallet?> {
                return arrayOfNulls(size)
            }
        }
    }
}
