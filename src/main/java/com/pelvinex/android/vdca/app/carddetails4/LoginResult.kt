package com.pelvinex.android.vdca.app.carddetails4

import android.os.Bundle
import com.pelvinex.android.vdca.app.checkout.SupportedProperty2 as SupportedProperty
import com.pelvinex.android.vdca.app.locale.SupportedLocale2 as SupportedLocale
import com.pelvinex.mobileEnablement.displayCardFeatureui.VDCCardDetailsRequest

/**
 * The possible results: a failure, card details or a bundle.
 */
sealed class LoginResult {
    /**
     * A failure, described by a message and a code.
     */
    class Failure(val message: String, val code: Int) : LoginResult()

    /**
     * Card details for a request, with a count and two optional lists.
     */
    class CardDetails(val request: VDCCardDetailsRequest, val count: Int,
                      val items: List<SupportedProperty>?, val details: List<SupportedLocale>?) : LoginResult()

    /**
     * A result carried in a [Bundle].
     */
    class BundleResult(val bundle: Bundle) : LoginResult()
}
