/*
 * Dagger factory for WebViewViewModel: get() delegates to createSession(), while the static
 * newSession builds the view model straight from a ResourceProvider, independent of the
 * sessionProvider field.
 */
package com.pelvinex.android.vdca.app.webview2;

import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionFactory implements Factory {
    private Provider<ResourceProvider> sessionProvider;

    @Override // dagger.internal.Factory, javax.inject.Provider
    public Object get() {
        return createSession();
    }

    public WebViewViewModel createSession() {
        throw null;
    }

    public static WebViewViewModel newSession(ResourceProvider resourceProvider) {
        return new WebViewViewModel(resourceProvider);
    }
}
