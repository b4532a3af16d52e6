/*
 * Dagger members injector for RewardsFragment; injectPresenter assigns the package-private
 * presenter field directly, which works because both classes share a package.
 */
package com.pelvinex.android.vdca.ezcard.rewards.view;

import com.pelvinex.android.vdca.app.rewards.RewardsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RewardsFragment_MembersInjector
  implements MembersInjector<RewardsFragment>
{
  private Provider<RewardsPresenter> presenterProvider;
  
  @Override
  public void injectMembers(RewardsFragment instance)
  {
    injectMembersInto(instance);
  }
  
  public void injectMembersInto(RewardsFragment instance)
  {
    throw null;
  }
  
  public static void injectPresenter(RewardsFragment instance, RewardsPresenter presenter)
  {
    // Assigns the field directly, with no null check on presenter.
    instance.rewardsPresenter = presenter;
  }
}
