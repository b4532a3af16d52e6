/*
 * Holds a probe request body that Gson serializes: a probe type, joined type names and AuthItem
 * entries under "data". ProbeRequestBuilder collects the type and items, and the builder
 * constructor copies them in, leaving joinedTypes empty.
 */
package com.pelvinex.android.common.rest.model.common

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.network2.GsonUtils
import java.io.Serializable

class ProbeRequest : Serializable {

    @SerializedName("type")
    lateinit var type: ProbeType
    @SerializedName("joined_types")
    var joinedTypes: Array<String> = arrayOf()
    @SerializedName("data")
    var probeData: Array<AuthItem> = arrayOf()
        private set

    constructor()

    /**
     * withProbeType must be called first, or reading the lateinit probeType throws
     * UninitializedPropertyAccessException.
     */
    constructor(builder: ProbeRequestBuilder) : this() {
        this.type = builder.probeType
        // toTypedArray makes a new array, so later addProbeData calls don't change this request.
        this.probeData = builder.probeDataList.toTypedArray()
    }

    override fun toString(): String {
        return GsonUtils.toJson2(this)
    }

    class ProbeRequestBuilder {
        lateinit var probeType: ProbeType
        val probeDataList = ArrayList<AuthItem>()

        fun withProbeType(probeTypeValue: ProbeType): ProbeRequestBuilder {
            probeType = probeTypeValue
            return this
        }

        fun addProbeData(probe: AuthItem): ProbeRequestBuilder {
            probeDataList.add(probe)
            return this
        }
    }
}
