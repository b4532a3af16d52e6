package com.pelvinex.android.vdca.app.trips;

import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory to instantiate TripsViewModel.
 */
public final class TripsViewModelFactory implements Factory<TripsViewModel> {

    private Provider<ResourceProvider> resourceProvider;

    @Override
    public TripsViewModel get() {
        return createInstance();
    }

    public TripsViewModel createInstance() {
        throw null;
    }

    /**
     * Instantiate the {@code TripsViewModel} obeying {@code TripsViewModelFactory} injection rules.
     *
     * @param resourceProvider Resource provider.
     * @return The fresh instance of {@code TripsViewModel} class.
     */
    public static TripsViewModel newInstance(ResourceProvider resourceProvider) {
        return new TripsViewModel(resourceProvider);
    }
}
