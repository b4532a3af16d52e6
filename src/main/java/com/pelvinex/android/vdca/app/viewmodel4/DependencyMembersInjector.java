/*
 * Dagger members injector for CountrySearchViewModel's countryRepository field. injectMembers
 * delegates to injectDependency, and the static setDependency assigns a given repository straight
 * to the field.
 */
package com.pelvinex.android.vdca.app.viewmodel4;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.pelvinex.android.vdca.app.itinerary3.ItineraryRepository;

public final class DependencyMembersInjector implements MembersInjector<CountrySearchViewModel> {
    private Provider<ItineraryRepository> dependencyProvider;

    @Override
    public void injectMembers(CountrySearchViewModel instance) {
        injectDependency(instance);
    }

    public void injectDependency(CountrySearchViewModel instance) {
        // the provider is never assigned, so injection always fails here
        throw null;
    }

    /**
     * Writes the field directly, so countryRepository must be visible from this package; any
     * repository already set is replaced.
     */
    public static void setDependency(CountrySearchViewModel instance, ItineraryRepository countryRepository) {
        instance.countryRepository = countryRepository;
    }
}
