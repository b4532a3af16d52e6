/*
 * Dagger members injector for CardVerifyViewModel: injectMembers casts its argument and passes it
 * to injectFields, and each of the three static setters assigns one dependency directly into a
 * field of the view model.
 */
package com.pelvinex.android.vdca.app.verify;

import com.pelvinex.android.vdca.app.cache.CardManager2;
import com.pelvinex.android.vdca.app.cards.CardViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsMembersInjector implements MembersInjector {
    private Provider<CardManager2> cardProvider;

    @Override // dagger.MembersInjector
    public void injectMembers(Object cardVerifyViewModel) {
        // The cast throws ClassCastException if the object passed in is not a CardVerifyViewModel.
        injectFields((CardVerifyViewModel) cardVerifyViewModel);
    }

    public void injectFields(CardVerifyViewModel cardVerifyViewModel) {
        throw null;
    }

    /**
     * The CardViewModel goes into the field named paymentRepository, and setDelegate puts the
     * CardManager2 into walletRepository.
     */
    public static void setRepository(CardVerifyViewModel cardVerifyViewModel, CardViewModel cardViewModel) {
        cardVerifyViewModel.paymentRepository = cardViewModel;
    }

    public static void setDelegate(CardVerifyViewModel cardVerifyViewModel, CardManager2 cardManager) {
        cardVerifyViewModel.walletRepository = cardManager;
    }

    public static void setProvider(CardVerifyViewModel cardVerifyViewModel, ResourceProvider resourceProvider) {
        cardVerifyViewModel.stringResolver = resourceProvider;
    }
}
