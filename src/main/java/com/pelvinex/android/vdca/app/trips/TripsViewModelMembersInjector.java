/*
 * Supplies TripsViewModel's repository by field injection: injectMembers forwards to injectFields,
 * and the static injectRepository writes the given ItineraryRepository straight into the public
 * repository field, which the view model's constructor never sets.
 */
package com.pelvinex.android.vdca.app.trips;

import com.pelvinex.android.vdca.app.itinerary3.ItineraryRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Members injector class for injecting required dependency to {@code TripsViewModel}.
 */
public final class TripsViewModelMembersInjector implements MembersInjector<TripsViewModel> {

    private Provider<ItineraryRepository> repositoryProvider;

    @Override
    public void injectMembers(TripsViewModel instance) {
        injectFields(instance);
    }

    public void injectFields(TripsViewModel instance) {
        throw null;
    }

    public static void injectRepository(TripsViewModel instance, ItineraryRepository repository) {
        instance.repository = repository;
    }
}
