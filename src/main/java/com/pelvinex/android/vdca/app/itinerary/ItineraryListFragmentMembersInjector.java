/*
 * Dagger members injector for ItineraryListFragment: injectMembers delegates to injectFragment,
 * and the static injectViewModel stores a TripsViewModel directly in the fragment's
 * package-private viewModel9 field.
 */
package com.pelvinex.android.vdca.app.itinerary;

import com.pelvinex.android.vdca.app.trips.TripsViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ItineraryListFragmentMembersInjector implements MembersInjector<ItineraryListFragment> {

    private Provider<TripsViewModel> viewModelProvider;

    @Override
    public void injectMembers(final ItineraryListFragment instance) {
        injectFragment(instance);
    }

    public void injectFragment(ItineraryListFragment fragment) {
        throw null;
    }

    /**
     * Needs no injector instance, so code in this package can set the model on any fragment
     * directly.
     */
    public static void injectViewModel(final ItineraryListFragment fragment,
                                       final TripsViewModel viewModel) {
        fragment.viewModel9 = viewModel;
    }
}
