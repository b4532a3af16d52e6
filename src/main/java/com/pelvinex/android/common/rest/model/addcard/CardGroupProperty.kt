/*
 * Holds a parcelable name/value pair of strings. writeToParcel writes the name and then the value,
 * and CREATOR reads the two strings back in that same order, so the two must change together.
 */
package com.pelvinex.android.common.rest.model.addcard

import android.os.Parcel
import android.os.Parcelable

class CardGroupProperty (val propertyTypeName: String?, val propertyTypeValue: String?) : Parcelable {

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<CardGroupProperty> = object : Parcelable.Creator<CardGroupProperty> {
      // Both fields are nullable, so a null name or value written by writeString comes back as
      // null here without failing.
      override fun createFromParcel(parcel: Parcel): CardGroupProperty = CardGroupProperty(parcel.readString(), parcel.readString())

      override fun newArray(size: Int): Array<CardGroupProperty?> = arrayOfNulls(size)
    }
  }

  fun propertyName(): String? = propertyTypeName

  fun propertyValue(): String? = propertyTypeValue

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(propertyTypeName)
    parcel.writeString(propertyTypeValue)
  }

}
