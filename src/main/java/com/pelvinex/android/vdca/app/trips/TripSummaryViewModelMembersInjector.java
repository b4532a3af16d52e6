/*
 * Supplies TripSummaryViewModel's repository by field injection: injectMembers forwards to
 * injectFields, and the static injectRepository writes the given ItineraryRepository straight into
 * the view model's public repository field, which is why that field has to be visible outside its
 * class.
 */
package com.pelvinex.android.vdca.app.trips;

import com.pelvinex.android.vdca.app.itinerary3.ItineraryRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Members injector class for injecting required dependency to {@code TripSummaryViewModel}.
 */
public final class TripSummaryViewModelMembersInjector implements MembersInjector<TripSummaryViewModel> {

    private Provider<ItineraryRepository> repositoryProvider;

    @Override
    public void injectMembers(TripSummaryViewModel instance) {
        injectFields(instance);
    }

    public void injectFields(TripSummaryViewModel instance) {
        throw null;
    }

    public static void injectRepository(TripSummaryViewModel instance, ItineraryRepository repository) {
        instance.repository = repository;
    }
}
