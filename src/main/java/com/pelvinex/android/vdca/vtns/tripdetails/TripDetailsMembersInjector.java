/*
 * Dagger MembersInjector for TripDetailsFragment. injectMembers casts the instance and hands it to
 * injectFragment, while setDependency writes an ItineraryViewModel straight into the fragment's
 * tripDataSource field.
 */
package com.pelvinex.android.vdca.vtns.tripdetails;

import com.pelvinex.android.vdca.app.destinations.ItineraryViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TripDetailsMembersInjector implements MembersInjector {

    private Provider<ItineraryViewModel> fragmentDependencyProvider;

    @Override
    public void injectMembers(Object instance) {
        // Any instance other than a TripDetailsFragment fails this cast with ClassCastException.
        injectFragment((TripDetailsFragment) instance);
    }

    public void injectFragment(TripDetailsFragment instance) {
        throw null;
    }

    public static void setDependency(TripDetailsFragment instance, ItineraryViewModel fragmentDependency) {
        instance.tripDataSource = fragmentDependency;
    }
}
