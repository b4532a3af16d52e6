/*
 * Holds locale settings in memory: locales registered per API name go into a private map, and the
 * current locale starts as English with an empty entry list.
 */
package com.pelvinex.android.vdca.app.localeconfig

import com.pelvinex.android.vdca.app.locale.SupportedLocale2
import com.pelvinex.meplocale.LocaleStore as LocaleHolder
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class LocaleSettings : LocaleHolder {
    private val localeMap = HashMap<String, Locale>()

    override fun putLocale(apiName: String, locale: Locale) {
        // Registering the same apiName again replaces the earlier locale.
        localeMap.put(apiName, locale)
    }

    override var locale: Locale = Locale.ENGLISH
    override var entries: List<SupportedLocale2> = ArrayList()
}
