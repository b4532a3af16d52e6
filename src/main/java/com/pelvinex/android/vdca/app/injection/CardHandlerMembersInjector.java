/*
 * Dagger members injector that puts a CardManager2 into a PayInStoreViewModel's service field; the
 * untyped injectMembers casts its argument and passes it to inject.
 */
package com.pelvinex.android.vdca.app.injection;

import com.pelvinex.android.vdca.app.cache.CardManager2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardHandlerMembersInjector implements MembersInjector {
    private Provider<CardManager2> cmProvider;

    public static void injectCardHandler(PayInStoreViewModel payInStoreViewModel, CardManager2 cardManager2) {
        payInStoreViewModel.service = cardManager2;
    }

    public void inject(PayInStoreViewModel payInStoreViewModel) {
        throw null;
    }

    @Override
    public void injectMembers(Object object) {
        // An argument that is not a PayInStoreViewModel makes this cast throw ClassCastException.
        inject((PayInStoreViewModel) object);
    }
}
