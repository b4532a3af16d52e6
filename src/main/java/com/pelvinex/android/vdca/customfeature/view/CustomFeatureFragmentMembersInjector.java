/*
 * Dagger members injector for CustomFeatureFragment; injectMembers casts its argument and forwards
 * it to injectFragment.
 */
package com.pelvinex.android.vdca.customfeature.view;

import com.pelvinex.android.vdca.app.webview2.WebViewViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomFeatureFragmentMembersInjector implements MembersInjector {
    private Provider<WebViewViewModel> configProvider;

    public void injectFragment(CustomFeatureFragment instance) {
        throw null;
    }

    /**
     * Assigns the given WebViewViewModel directly to the fragment's viewModel16 field.
     */
    public static void injectConfig(CustomFeatureFragment instance, WebViewViewModel webViewViewModel) {
        instance.viewModel16 = webViewViewModel;
    }

    @Override
    public void injectMembers(Object obj) {
        injectFragment((CustomFeatureFragment) obj);
    }
}
