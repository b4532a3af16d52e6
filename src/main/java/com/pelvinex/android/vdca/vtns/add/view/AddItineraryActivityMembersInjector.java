/*
 * Lets Dagger fill AddItineraryFragment members: injectMembers casts the instance to
 * AddItineraryFragment and passes it to injectFragment, and injectDataSource sets the fragment's
 * viewModel field directly.
 */
package com.pelvinex.android.vdca.vtns.add.view;

import com.pelvinex.android.vdca.app.itinerary2.ItineraryAddViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddItineraryActivityMembersInjector implements MembersInjector {
  private Provider<ItineraryAddViewModel> dataProvider;

  @Override
  public void injectMembers(Object instance) {
    // Any instance of another type makes this cast throw ClassCastException.
    injectFragment((AddItineraryFragment) instance);

  }

  public void injectFragment(AddItineraryFragment instance) {
    throw null;
  }

  public static void injectDataSource(AddItineraryFragment instance, ItineraryAddViewModel dataProvider) {
    instance.viewModel = dataProvider;
  }
}
