package com.pelvinex.android.common.rest.model.common;

import java.util.Locale;

public enum Language {
    English(Locale.ENGLISH);

    private final Locale locale;

    Language(Locale locale) {
        this.locale = locale;
    }

    public String value() {
        return locale.getLanguage();
    }
}
