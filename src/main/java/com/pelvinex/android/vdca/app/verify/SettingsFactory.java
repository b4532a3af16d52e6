/*
 * Dagger factory for CardVerifyViewModel: get() delegates to createSettings(), while the static
 * newSettings builds the view model straight from a ResourceProvider, independent of the provider
 * field.
 */
package com.pelvinex.android.vdca.app.verify;

import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsFactory implements Factory {
    private Provider<ResourceProvider> provider;

    @Override // dagger.internal.Factory, javax.inject.Provider
    public Object get() {
        return createSettings();
    }

    public CardVerifyViewModel createSettings() {
        throw null;
    }

    public static CardVerifyViewModel newSettings(ResourceProvider resourceProvider) {
        return new CardVerifyViewModel(resourceProvider);
    }
}
