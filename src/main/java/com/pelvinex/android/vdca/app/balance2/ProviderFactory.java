/*
 * Supplies BalanceLoader objects for Dagger: get, provide and newInstance each construct a new
 * loader, and instance() returns the one factory that the holder class creates lazily.
 */
package com.pelvinex.android.vdca.app.balance2;

import dagger.internal.Factory;

public final class ProviderFactory implements Factory {
    static final class ProviderFactoryHolder {
        static final ProviderFactory INSTANCE = new ProviderFactory();
    }

    @Override
    public Object get() {
        return provide();
    }

    public BalanceLoader provide() {
        return newInstance();
    }

    public static ProviderFactory instance() {
        return ProviderFactoryHolder.INSTANCE;
    }

    public static BalanceLoader newInstance() {
        return new BalanceLoader();
    }
}
