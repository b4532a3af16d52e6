package com.pelvinex.android.vdca.app.settings

import com.pelvinex.android.vdca.app.localeconfig.LocaleDataHolder
import java.util.Locale

/** The language the app's screens are shown in; it is the locale the localized contexts apply. */
class LocaleSettings private constructor() {

    fun setLanguage(languageTag: String) {
        LocaleDataHolder.getLocaleData().locale = Locale.forLanguageTag(languageTag)
    }

    fun getLanguage(): String = LocaleDataHolder.getLocaleData().locale.toLanguageTag()

    companion object {
        private val instance = LocaleSettings()

        @JvmStatic
        fun getInstance(): LocaleSettings = instance
    }
}
