/*
 * Holds a configuration reply: optional app links plus current and default locale strings, with
 * value equality over all three. Setters are private, so code outside the class cannot assign the
 * fields.
 */
package com.pelvinex.android.common.rest.model.configurations

import com.google.gson.annotations.SerializedName

class ConfigurationResponse {
    @SerializedName("applinks")
    var appLinks: AppLinks? = null
        private set

    var locale: String? = null
        private set

    var defaultLocale: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is ConfigurationResponse) {
            return false
        }

        if (appLinks != other.appLinks) {
            return false
        }

        if (locale != other.locale) {
            return false
        }

        // Compares the same three fields that hashCode combines, so equal objects get equal
        // hashes.
        return defaultLocale == other.defaultLocale
    }

    override fun hashCode(): Int {
        // hashCode on a null receiver yields 0, so a response with all fields null hashes to 0.
        var result = appLinks.hashCode()
        result = 31 * result + locale.hashCode()
        result = 31 * result + defaultLocale.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConfigurationResponse(appLinks=$appLinks, locale=$locale, defaultLocale=$defaultLocale)"
    }
}
