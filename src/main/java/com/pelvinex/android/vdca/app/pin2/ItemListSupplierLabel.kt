package com.pelvinex.android.vdca.app.pin2

import com.pelvinex.android.vdca.app.cardactivation.CardActivationHelper

/** The message shown when the authentication question call got no answer (no network). */
internal class ItemListSupplierLabel {
    val value: String
        get() = CardActivationHelper.getNetworkErrorMessage()
}
