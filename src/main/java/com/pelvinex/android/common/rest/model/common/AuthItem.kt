/*
 * Models one authentication item that Gson fills from the JSON keys id, value, type and ref. It is
 * built either empty or through the nested Builder, and the secondary constructor copies over
 * whichever Builder fields were set. toString renders the item as JSON.
 */
package com.pelvinex.android.common.rest.model.common

import com.pelvinex.android.common.rest.model.common.ProbeDataType as PageFragmentFactory
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.network2.GsonUtils
import java.io.Serializable

class AuthItem() : Serializable {
    @SerializedName("id")
    var id: String? = null

    @JvmField
    @SerializedName("value")
    var value: String? = null

    @SerializedName("type")
    var type: PageFragmentFactory? = null
        private set

    @SerializedName("ref")
    var ref: Int = 0
        private set

    /**
     * Only the Builder fields that were set are copied, so an unset ref stays 0 and unset strings
     * stay null. type and ref have private setters, so besides Gson this constructor is their only
     * writer.
     */
    constructor(b: Builder) : this() {
          b?.type?.let { this.type = it }
          b?.ref?.let { this.ref = it }
          b?.value?.let { setValue(it) }
          b?.id?.let { this.id = it }
      }

    fun setValue(value: String){
        this.value=value
    }
    class Builder {

        internal var type: PageFragmentFactory? = null
        internal var ref: Int? = null
        internal var value: String? = null
        internal var id: String? = null

        fun setId(id: String) = apply { this.id = id }

        fun setType(type: PageFragmentFactory) = apply { this.type = type }

        fun setRef(ref: Int) = apply { this.ref = ref }

        fun setValue(value: String) = apply { this.value = value }

        fun build(): AuthItem{
            return  AuthItem(this)
        }
    }

    override fun toString(): String = GsonUtils.toJson2(this)
}
