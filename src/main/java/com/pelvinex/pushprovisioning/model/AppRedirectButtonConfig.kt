/*
 * Parcels the redirect button settings: the button kind, its action URL and optional label text.
 * writeToParcel stores the kind by constant name and then the two strings, and the CREATOR object
 * rebuilds the instance by reading the same three slots in the same order.
 */
package com.pelvinex.pushprovisioning.model

import android.os.Parcel
import android.os.Parcelable
import com.pelvinex.pushprovisioning.model.AppRedirectType as ButtonType2

data class AppRedirectButtonConfig(
    val button: ButtonType2,
    val buttonActionUrl: String,
    val buttonTextString: String?,
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AppRedirectButtonConfig> = object : Parcelable.Creator<AppRedirectButtonConfig> {
            override fun createFromParcel(source: Parcel): AppRedirectButtonConfig {
                return fromParcel(source)
            }

            override fun newArray(size: Int): Array<AppRedirectButtonConfig?> {
                return createArray(size)
            }

            fun fromParcel(source: Parcel): AppRedirectButtonConfig {
                // valueOf throws IllegalArgumentException if the stored name matches no
                // ButtonType2 constant.
                val button = ButtonType2.valueOf(source.readString()!!)
                val buttonActionUrl = source.readString()!!
                // Only the label may be null; the two reads above are forced non-null.
                val buttonTextString = source.readString()
                return AppRedirectButtonConfig(button, buttonActionUrl, buttonTextString)
            }

            fun createArray(size: Int): Array<AppRedirectButtonConfig?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // The enum is stored by its constant name
            writeString(button.name)
            writeString(buttonActionUrl)
            writeString(buttonTextString)
        }
    }
}
