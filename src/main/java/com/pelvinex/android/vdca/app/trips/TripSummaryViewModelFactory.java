package com.pelvinex.android.vdca.app.trips;

import com.pelvinex.android.vdca.app.itinerary3.ItineraryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory to instantiate TripSummaryViewModel.
 */
public final class TripSummaryViewModelFactory implements Factory<TripSummaryViewModel> {

    private Provider<ItineraryRepository> repositoryProvider;

    @Override
    public TripSummaryViewModel get() {
        return createInstance();
    }

    public TripSummaryViewModel createInstance() {
        newInstance();
        throw null;
    }

    /**
     * Instantiate the {@code TripSummaryViewModel} obeying {@code TripSummaryViewModelFactory} injection rules.
     *
     * @return The fresh instance of {@code TripSummaryViewModel} class.
     */
    public static TripSummaryViewModel newInstance() {
        return new TripSummaryViewModel();
    }
}
