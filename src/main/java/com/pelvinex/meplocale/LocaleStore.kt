package com.pelvinex.meplocale

import com.pelvinex.android.vdca.app.locale.SupportedLocale2
import java.util.Locale

interface LocaleStore {
    var locale: Locale
    var entries: List<SupportedLocale2>

    fun putLocale(apiName: String, locale: Locale)
}
