/*
 * A Dagger members injector for ManageCardFragment: injectMembers casts its argument to that
 * fragment type, and injectCardRepository assigns the given CardDetailsStore directly to the
 * fragment's cardRepository field.
 */
package com.pelvinex.android.vdca.vctc;

import com.pelvinex.android.vdca.app.cards.CardDetailsStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransactionControlPresenterMembersInjector implements MembersInjector {
    private Provider<CardDetailsStore> cardDetailsProvider;

    @Override
    public void injectMembers(Object obj) {
        injectFields((ManageCardFragment) obj);
    }

    public void injectFields(ManageCardFragment manageCardFragment) {
        throw null;
    }

    public static void injectCardRepository(ManageCardFragment manageCardFragment, CardDetailsStore cardRepository) {
        manageCardFragment.cardRepository = cardRepository;
    }
}
