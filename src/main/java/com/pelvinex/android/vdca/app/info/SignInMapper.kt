/*
 * Maps sign-in methods onto tracking authentication types.
 */
package com.pelvinex.android.vdca.app.info

import com.pelvinex.android.vdca.app.tracking.AuthType
import com.pelvinex.mobileEnablement.featureModules.mep3dsFeature.Mep3dsFeatureGateway.Companion.SignInMethods

/**
 * Exhaustive with no else branch, so a new SignInMethods constant stops compilation until it is
 * mapped here.
 */
fun SignInMethods.toAuthType(): AuthType {
    return when (this) {
        SignInMethods.NONE -> AuthType.UNDEFINED
        SignInMethods.PASSWORD -> AuthType.PASSWORD
        SignInMethods.BIO_AUTHENTICATION -> AuthType.FINGERPRINT
    }
}
