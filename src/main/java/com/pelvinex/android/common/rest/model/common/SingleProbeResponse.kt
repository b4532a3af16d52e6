/*
 * Wraps one optional AuthItem under the Gson key "data". SingleProbeBuilder stores it through
 * withProbeData, and build() hands the builder to the copying constructor.
 */
package com.pelvinex.android.common.rest.model.common

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.network2.GsonUtils

class SingleProbeResponse {

    @SerializedName("data")
    var probeData : AuthItem? = null
        private set

    constructor()

    /**
     * probeData stays null if withProbeData was never called.
     */
    constructor(builder : SingleProbeBuilder) : this() {
        probeData=builder.probeData
    }

    /**
     * Output is JSON from GsonUtils, not the default object string.
     */
    override fun toString(): String {
        return GsonUtils.toJson2(this)
    }

    class SingleProbeBuilder {
        var probeData : AuthItem? = null
            private set

        fun withProbeData(probe : AuthItem) : SingleProbeBuilder {
            probeData = probe
            return this
        }

        fun build() : SingleProbeResponse {
            return SingleProbeResponse(this)
        }
    }
}
