package com.pelvinex.meplocale

import com.pelvinex.android.vdca.app.locale.SupportedLocale2
import java.util.Locale

interface LocaleSource {
    fun getLocale(): Locale

    fun getLocaleOptions(): List<SupportedLocale2>
}
