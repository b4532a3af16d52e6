/*
 * Dagger member injection for AfterAddCardActivity: injectMembers casts the object it is given and
 * passes it to injectActivity, and the static setter writes a CardDetailViewModel into the
 * activity's addEditCardViewModel field.
 */
package com.pelvinex.android.mep.card;

import com.pelvinex.android.vdca.app.carddetail.CardDetailViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AfterAddCardMembersInjector implements MembersInjector {
    private Provider<DigitalIssuanceNavigator> baseProvider;

    @Override
    public void injectMembers(Object instance) {
        // The cast fails with ClassCastException for any instance that is not an
        // AfterAddCardActivity.
        injectActivity((AfterAddCardActivity) instance);
    }

    public void injectActivity(AfterAddCardActivity instance) {
        throw null;
    }

    /**
     * Assigns the field directly, so it needs package access to addEditCardViewModel.
     */
    public static void setAddEditCardViewModel(AfterAddCardActivity instance, CardDetailViewModel addEditCardViewModel) {
        instance.addEditCardViewModel = addEditCardViewModel;
    }
}
