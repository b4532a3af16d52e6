/*
 * Dagger factory for CardProvisionViewModel: provide builds one with the no-argument constructor,
 * and get delegates to create, which calls provide.
 */
package com.pelvinex.android.vdca.app.injection;

import com.pelvinex.android.vdca.app.cache.CardManager2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageHandlerFactory implements Factory {
    private Provider<CardManager2> cmProvider;

    /**
     * Both dependencies, provisionRepository and stringProvider, are set afterwards by
     * ImageHandlerMembersInjector.
     */
    public static CardProvisionViewModel provide() {
        return new CardProvisionViewModel();
    }

    public CardProvisionViewModel create() {
        provide();
        throw null;
    }

    @Override
    public Object get() {
        return create();
    }
}
