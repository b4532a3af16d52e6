/*
 * Implements LocaleSource by forwarding both the current Locale and the locale options to the
 * shared LocaleStore from LocaleDataHolder, so it keeps no state of its own.
 */
package com.pelvinex.android.vdca.app.localeconfig;

import java.util.List;
import java.util.Locale;

import com.pelvinex.android.vdca.app.locale.SupportedLocale2;
import com.pelvinex.meplocale.LocaleSource;

public final class LocaleProvider implements LocaleSource {
    @Override
    public Locale getLocale() {
        return LocaleDataHolder.getLocaleData().getLocale();
    }

    @Override
    public List<SupportedLocale2> getLocaleOptions() {
        return LocaleDataHolder.getLocaleData().getEntries();
    }
}
