/*
 * Dagger members injector for MainMenuViewModel: injectMembers casts the object and delegates to
 * inject, and setDependency writes the supplied ItemCountViewModel into the view model's
 * itemCountViewModel field.
 */
package com.pelvinex.android.vdca.mainmenu.viewmodel;

import com.pelvinex.android.vdca.app.enrollment.ItemCountViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainMenuViewModelMembersInjector implements MembersInjector {
  private Provider<ItemCountViewModel> dependencyProvider;

  @Override
  public void injectMembers(Object instance) {
    inject((MainMenuViewModel) instance);
  }

  public void inject(MainMenuViewModel instance) {
    throw null;
  }

  /**
   * Unlike the ResourceProvider given to the constructor, this dependency reaches the view model
   * after construction, through a field.
   */
  public static void setDependency(MainMenuViewModel instance, ItemCountViewModel dependency) {
    instance.itemCountViewModel = dependency;
  }
}
