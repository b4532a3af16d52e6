package com.pelvinex.android.vdca.app.session4

import com.pelvinex.android.vdca.app.checkout.ValidatePayloadResponse

/** Keeps the last validation response so that later feature checks reuse it. */
object CheckoutViewModel {
    @JvmStatic
    var validateResponse: ValidatePayloadResponse? = null
}
