/*
 * Keeps one shared LocaleProvider instance, created when the class loads, and returns it as a
 * LocaleSource.
 */
package com.pelvinex.android.vdca.app.localeconfig;

import com.pelvinex.meplocale.LocaleSource;

public final class LocaleHolder {
    private static final LocaleSource locale = new LocaleProvider();
    public static final LocaleSource getLocale() {
            return locale;
    }
}
