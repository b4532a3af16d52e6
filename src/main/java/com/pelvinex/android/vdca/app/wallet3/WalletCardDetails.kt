/*
 * Serializable holder of nullable card art image and pan GUID; toString returns GsonUtils.toJson2
 * output.
 */
package com.pelvinex.android.vdca.app.wallet3

import com.pelvinex.android.vdca.app.network2.GsonUtils
import java.io.Serializable

class WalletCardDetails : Serializable {
    var cardArtImage: String? = null
    var panGuid: String? = null

    override fun toString(): String {
        return GsonUtils.toJson2(this)
    }
}
