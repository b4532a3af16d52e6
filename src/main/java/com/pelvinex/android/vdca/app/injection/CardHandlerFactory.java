/*
 * Dagger factory for PayInStoreViewModel: the static provide builds one with no constructor
 * arguments, and get delegates to create, which calls provide.
 */
package com.pelvinex.android.vdca.app.injection;

import com.pelvinex.android.vdca.app.cache.CardManager2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardHandlerFactory implements Factory {
    private Provider<CardManager2> cmProvider;

    /**
     * No dependency is passed here; the CardManager2 goes in later through field injection.
     */
    public static PayInStoreViewModel provide() {
        return new PayInStoreViewModel();
    }

    public PayInStoreViewModel create() {
        provide();
        throw null;
    }

    @Override
    public Object get() {
        return create();
    }
}
