package com.pelvinex.android.vdca.app.errors

import com.pelvinex.android.vdca.app.errors2.ErrorMessages

/**
 * Localized errors shown when a call can't be made.
 */
object ErrorCatalog {

    class CatalogError(private val text: String) {
        fun message(): String = text
    }

    @JvmStatic
    fun networkError(): CatalogError = CatalogError(ErrorMessages.getNetworkUnavailableMessage())
}
