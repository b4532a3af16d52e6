/*
 * Dagger members injector for DirectDepositInfoFragment: injectMembers casts its argument and
 * forwards it to injectDirectDepositFragment. The static setPresenter writes an
 * AccountRevealViewModel into the fragment's viewModel field. Passing any other type to
 * injectMembers causes a ClassCastException.
 */
package com.pelvinex.android.vdca.directdepositinfo.view;

import com.pelvinex.android.vdca.app.accountreveal.AccountRevealViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DirectDepositMembersInjector implements MembersInjector {

    private Provider<AccountRevealViewModel> presenterProvider;


    @Override
    public void injectMembers(Object fragment) {
        injectDirectDepositFragment((DirectDepositInfoFragment) fragment);
    }

    public void injectDirectDepositFragment(DirectDepositInfoFragment directDepositInfoFragment) {
        throw null;
    }

    public static void setPresenter(DirectDepositInfoFragment instace, AccountRevealViewModel presenter) {
        instace.viewModel = presenter;
    }
}
