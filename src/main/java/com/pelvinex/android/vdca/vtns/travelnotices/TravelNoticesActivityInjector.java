/*
 * Dagger members injector: injectMembers casts its argument to TravelNoticesGetStartedFragment and
 * passes it to injectActivity, and a static helper assigns a TripSummaryViewModel to the fragment.
 */
package com.pelvinex.android.vdca.vtns.travelnotices;

import dagger.MembersInjector;

import com.pelvinex.android.vdca.app.trips.TripSummaryViewModel;

import javax.inject.Provider;

public final class TravelNoticesActivityInjector implements MembersInjector {
    private Provider<TripSummaryViewModel> retrieveItineraryViewModelProvider;

    @Override
    public void injectMembers(Object instance) {
        // Any other type fails here with ClassCastException.
        injectActivity((TravelNoticesGetStartedFragment) instance);
    }

    public void injectActivity(TravelNoticesGetStartedFragment travelNoticesGetStartedFragment){
        throw null;
    }

    /**
     * Writes the given view model directly into the fragment's viewModel field.
     */
    public static void injectRetrieveItineraryViewModel(TravelNoticesGetStartedFragment travelNoticesGetStartedFragment, TripSummaryViewModel retrieveItineraryViewModel){
        travelNoticesGetStartedFragment.viewModel = retrieveItineraryViewModel;
    }
}
