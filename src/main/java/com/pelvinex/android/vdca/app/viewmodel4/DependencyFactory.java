/*
 * Dagger factory for CountrySearchViewModel. get delegates to createInstance, and the static
 * newInstance builds the view model with its no-argument constructor. The provider field is typed
 * for the view model's ItineraryRepository dependency.
 */
package com.pelvinex.android.vdca.app.viewmodel4;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.pelvinex.android.vdca.app.itinerary3.ItineraryRepository;

public final class DependencyFactory implements Factory<CountrySearchViewModel> {
    private Provider<ItineraryRepository> provider;

    @Override
    public CountrySearchViewModel get() {
        return createInstance();
    }

    public CountrySearchViewModel createInstance() {
        newInstance();
        // the provider is never assigned, so creation always fails here
        throw null;
    }

    public static CountrySearchViewModel newInstance() {
        return new CountrySearchViewModel();
    }
}
