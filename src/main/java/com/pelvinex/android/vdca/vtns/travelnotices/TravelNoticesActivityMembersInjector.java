/*
 * Connects TravelNoticesActivity to Dagger's MembersInjector contract. The untyped injectMembers
 * casts its argument to TravelNoticesActivity and forwards it to injectActivity. The static helper
 * writes a TripSummaryViewModel straight into the activity's retrieveItineraryViewModel field.
 */
package com.pelvinex.android.vdca.vtns.travelnotices;

import com.pelvinex.android.vdca.app.trips.TripSummaryViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TravelNoticesActivityMembersInjector implements MembersInjector {
    private Provider<DigitalIssuanceNavigator> retrieveItineraryViewModelProvider;

    @Override
    public void injectMembers(Object instance) {
        // A non-TravelNoticesActivity argument fails here with ClassCastException before
        // injectActivity is reached.
        injectActivity((TravelNoticesActivity) instance);
    }

    public void injectActivity(TravelNoticesActivity instance) {
        throw null;
    }

    public static void injectRetrieveItineraryViewModel(TravelNoticesActivity instance, TripSummaryViewModel retrieveItineraryViewModel) {
        // Plain field assignment, so the field must be visible to this package.
        instance.retrieveItineraryViewModel = retrieveItineraryViewModel;
    }
}
