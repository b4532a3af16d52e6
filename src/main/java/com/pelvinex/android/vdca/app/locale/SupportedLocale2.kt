package com.pelvinex.android.vdca.app.locale

import java.io.Serializable

data class SupportedLocale2(
    val locale: String,
    val displayName: String
) : Serializable {

    fun localeTag(): String = locale

    fun category(): String = displayName

    fun localeCode(): String = locale.split('_', '-').first()

    fun languageCode(): String = localeCode()
}
