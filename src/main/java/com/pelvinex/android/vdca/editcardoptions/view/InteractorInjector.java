/*
 * Dagger members injector for EditCardOptionsFragment: injectMembers casts the target and passes
 * it to injectTarget, and setInteractor stores a DigitalIssuanceView in the fragment's viewModel19
 * field.
 */
package com.pelvinex.android.vdca.editcardoptions.view;

import com.pelvinex.android.vdca.app.issuance.DigitalIssuanceView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InteractorInjector implements MembersInjector {
    private Provider<DigitalIssuanceView> interactorProvider;

    @Override
    public void injectMembers(Object obj) {
        // The cast throws ClassCastException for any other object.
        injectTarget((EditCardOptionsFragment) obj);
    }

    public void injectTarget(EditCardOptionsFragment editCardOptionsFragment) {
        throw null;
    }

    public static void setInteractor(EditCardOptionsFragment editCardOptionsFragment, DigitalIssuanceView digitalIssuanceView) {
        editCardOptionsFragment.viewModel19 = digitalIssuanceView;
    }
}
