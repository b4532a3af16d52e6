/*
 * Dagger members injector that puts an ItineraryRepository into the repository field of an
 * ItineraryAddViewModel. injectMembers fetches a value from its provider on each call and
 * delegates to the static injectProvider, which can also set the field directly without an
 * injector instance.
 */
package com.pelvinex.android.vdca.app.itinerary2;

import com.pelvinex.android.vdca.app.itinerary3.ItineraryRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ItineraryAddViewModelMembersInjector implements MembersInjector<ItineraryAddViewModel> {
   private Provider<ItineraryRepository> provider;

   public ItineraryAddViewModelMembersInjector(Provider<ItineraryRepository> provider) {
      this.provider = provider;
   }

   public static void injectProvider(ItineraryAddViewModel viewModel, ItineraryRepository repository) {
      viewModel.repository = repository;
   }

   @Override
   public void injectMembers(ItineraryAddViewModel instance) {
      injectProvider(instance, (ItineraryRepository)this.provider.get());
   }
}
