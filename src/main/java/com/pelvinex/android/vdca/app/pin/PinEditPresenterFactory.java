/*
 * Dagger factory for PinEditPresenter: get and createPresenter fetch a ResourceProvider from the
 * provider on each call and build a new presenter with it, so every call returns a distinct
 * instance. The static create and newInstance methods build the factory and the presenter
 * directly.
 */
package com.pelvinex.android.vdca.app.pin;

import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PinEditPresenterFactory implements Factory<PinEditPresenter> {
    private final Provider<ResourceProvider> provider;

    public PinEditPresenterFactory(Provider<ResourceProvider> provider) {
        this.provider = provider;
    }

    @Override
    public PinEditPresenter get() {
        return createPresenter();
    }

    public PinEditPresenter createPresenter() {
        return newInstance(provider.get());
    }

    public static PinEditPresenterFactory create(Provider<ResourceProvider> provider) {
        return new PinEditPresenterFactory(provider);
    }

    public static PinEditPresenter newInstance(ResourceProvider resourceProvider) {
        return new PinEditPresenter(resourceProvider);
    }
}
