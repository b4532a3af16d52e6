/*
 * Dagger injector for TermsActivity: injectMembers casts the instance to TermsActivity and
 * delegates to injectActivity, while the static injectTermsViewModel stores an ImageViewModel
 * directly into the activity's termsViewModel field.
 */
package com.pelvinex.android.vdca.cbp.view;

import com.pelvinex.android.vdca.app.injection.ImageViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TermsActivity_MembersInjector implements MembersInjector {
    private Provider<DigitalIssuanceNavigator> viewModelProvider;

    @Override
    public void injectMembers(Object instance) {
        injectActivity((TermsActivity) instance);
    }

    public void injectActivity(TermsActivity instance) {
        throw null;
    }

    public static void injectTermsViewModel(TermsActivity instance, ImageViewModel termsViewModel) {
        instance.termsViewModel = termsViewModel;
    }
}
