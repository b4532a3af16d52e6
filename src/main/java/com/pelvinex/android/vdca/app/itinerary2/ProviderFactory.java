/*
 * Dagger factory that builds an ItineraryAddViewModel by asking baseProvider for a
 * ResourceProvider and passing it to the view model's constructor through newInstance.
 */
package com.pelvinex.android.vdca.app.itinerary2;

import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProviderFactory implements Factory<ItineraryAddViewModel> {
   private Provider<ResourceProvider> baseProvider;

   public static ItineraryAddViewModel newInstance(ResourceProvider base) {
      return new ItineraryAddViewModel(base);
   }

   @Override
   public ItineraryAddViewModel get() {
      return newInstance((ResourceProvider)this.baseProvider.get());
   }
}
