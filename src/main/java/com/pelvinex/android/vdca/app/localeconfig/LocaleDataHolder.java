/*
 * Keeps one shared LocaleSettings instance, created when the class loads, and returns it as a
 * LocaleStore.
 */
package com.pelvinex.android.vdca.app.localeconfig;

import com.pelvinex.meplocale.LocaleStore;

public final class LocaleDataHolder {
    private static final LocaleStore localeData = new LocaleSettings();
    public static final LocaleStore getLocaleData() {
        return localeData;
    }
}
