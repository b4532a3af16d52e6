/*
 * Returns the registered crypto client's config as a Token, or null when fetching it throws an
 * Exception.
 */
package com.pelvinex.android.vdca.app.controller

import com.pelvinex.android.vdca.app.crypto2.Token
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.logging3.HttpLogger

@Suppress("NestedLambdaShadowedImplicitParameter", "ObjectPropertyName")
object TokenGetter : () -> Token? {

    override operator fun invoke(): Token? {

        return getToken()
    }

    fun getToken(): Token? {

        return try {
            CryptoClientRegistry.getClient().config
        } catch (ex: Exception) {
            HttpLogger.log("TokenRefreshManager getToken exception: ${ex.message}")
            null
        }
    }
}
