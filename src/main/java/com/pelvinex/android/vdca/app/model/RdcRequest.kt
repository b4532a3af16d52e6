package com.pelvinex.android.vdca.app.model

import java.io.Serializable

class RdcRequest : Serializable {
    var options: RdcOptions? = null
}
