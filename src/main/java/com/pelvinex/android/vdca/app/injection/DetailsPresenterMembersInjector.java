/*
 * Dagger members injector that assigns a CardManager2 to a CardSetupViewModel's repository field;
 * injectMembers casts the untyped argument and forwards it to inject.
 */
package com.pelvinex.android.vdca.app.injection;

import com.pelvinex.android.vdca.app.cache.CardManager2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailsPresenterMembersInjector implements MembersInjector {
    private Provider<CardManager2> cmProvider;

    /**
     * Overwrites any earlier value in repository, so calling it twice keeps the last manager.
     */
    public static void injectDetailsPresenter(CardSetupViewModel cardSetupViewModel, CardManager2 cardManager2) {
        cardSetupViewModel.repository = cardManager2;
    }

    public void inject(CardSetupViewModel cardSetupViewModel) {
        throw null;
    }

    @Override
    public void injectMembers(Object object) {
        inject((CardSetupViewModel) object);
    }
}
