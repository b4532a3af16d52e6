package com.pelvinex.mobileEnablement.featureModules.mep3dsFeature

import com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayCallbacks
import com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayContext
import com.pelvinex.mobileEnablement.featureGateway.FeatureLauncher

/**
 * Purchase verification ("was this you?") feature: registers under its name and opens the verify transaction screen.
 */
class Mep3dsFeatureGateway(context: FeatureGatewayContext, callbacks: FeatureGatewayCallbacks) :
    FeatureLauncher(context, callbacks) {

    companion object {
        @JvmField
        val NAME: String = Mep3dsFeatureGateway::class.java.name

        /** How the user signed in to the app, which decides how a purchase is confirmed. */
        enum class SignInMethods {
            NONE,
            PASSWORD,
            BIO_AUTHENTICATION
        }

        /** Outcome of a purchase verification, returned to the caller in the feature's result bundle. */
        enum class VerificationStatus {
            APPROVED,
            DECLINED,
            EXPIRED,
            PENDING
        }
    }

    init {
        name = NAME
        mainFeatureActivityClass = VerifyTransactionActivity::class
    }
}
