/*
 * Dagger factory for MainMenuViewModel: get returns whatever createViewModel builds, while
 * newInstance constructs the view model directly from a ResourceProvider passed by the caller.
 */
package com.pelvinex.android.vdca.mainmenu.viewmodel;

import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainMenuViewModelFactory implements Factory {
  private Provider<ResourceProvider> baseProvider;

  @Override
  public Object get() {
    return createViewModel();
  }

  public MainMenuViewModel createViewModel() {
    throw null;
  }

  public static MainMenuViewModel newInstance(ResourceProvider resourceProvider) {
    // Each call builds a new view model; nothing is cached or shared between calls.
    return new MainMenuViewModel(resourceProvider);
  }
}
