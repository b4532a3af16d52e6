/*
 * Supplies LocalizedFormatter objects for Dagger: get, create and newInstance each construct a new
 * formatter, and instance() returns the one factory that the holder class creates lazily.
 */
package com.pelvinex.android.vdca.app.formatting;

import dagger.internal.Factory;

public final class FormatterFactory implements Factory {
    static final class FormatterFactoryHolder {
        static final FormatterFactory INSTANCE = new FormatterFactory();
    }

    @Override
    public Object get() {
        return create();
    }

    public LocalizedFormatter create() {
        return newInstance();
    }

    public static FormatterFactory instance() {
        return FormatterFactoryHolder.INSTANCE;
    }

    public static LocalizedFormatter newInstance() {
        return new LocalizedFormatter();
    }
}
