/*
 * Reads the access token expiry from the shared AppContainer local store on each call, with no
 * caching; invoke delegates to getExpiryTime.
 */
package com.pelvinex.android.vdca.app.controller

import com.pelvinex.android.vdca.app.session2.AppContainer

@Suppress("NestedLambdaShadowedImplicitParameter", "ObjectPropertyName")
object ExpiryProvider : () -> Long {

    override operator fun invoke(): Long {
        return getExpiryTime()
    }

    fun getExpiryTime(): Long {
        return AppContainer.instance.localStore.appAccessTokenExpiry
    }
}
