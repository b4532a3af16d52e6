/*
 * Dagger factory for CardSetupViewModel: provide passes the given ResourceProvider to its
 * constructor, and the untyped get delegates to create.
 */
package com.pelvinex.android.vdca.app.injection;

import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DetailsPresenterFactory implements Factory {
    private Provider<ResourceProvider> baseProvider;

    /**
     * The CardManager2 repository is not a constructor argument; DetailsPresenterMembersInjector
     * sets it afterwards.
     */
    public static CardSetupViewModel provide(ResourceProvider resourceProvider) {
        return new CardSetupViewModel(resourceProvider);
    }

    public CardSetupViewModel create() {
        throw null;
    }

    @Override
    public Object get() {
        return create();
    }
}
