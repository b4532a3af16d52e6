/*
 * Dagger factory for CardlessCodeViewModel: get delegates to provideInstance, and the static
 * newInstance builds the view model from a ResourceProvider that the caller passes in rather than
 * from the provider field.
 */
package com.pelvinex.android.vdca.app.cardlessatm;

import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SessionFactory implements Factory {
  private Provider<ResourceProvider> digitalIssuanceProvider;

  @Override
  public Object get() {
    return provideInstance();
  }

  public CardlessCodeViewModel provideInstance() {
    throw null;
  }

  public static CardlessCodeViewModel newInstance(ResourceProvider resourceProvider) {
    return new CardlessCodeViewModel(resourceProvider);
  }
}
