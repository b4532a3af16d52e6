/*
 * Dagger members injector for PinFragment: injectMembers casts its argument and hands it to
 * injectPinFragment. The static setters write the presenter and view model fields of PinFragment
 * directly and need no injector instance. Passing any other type to injectMembers causes a
 * ClassCastException.
 */
package com.pelvinex.android.vdca.digitalissuance.pin.view;

import com.pelvinex.android.vdca.app.pin4.PinViewModel;
import com.pelvinex.android.vdca.app.pin.PinEditPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PinViewMembersInjector implements MembersInjector {

    /**
     * Typed for PinEditPresenter, the same type setSettings assigns.
     */
    private Provider<PinEditPresenter> settingsProvider;


    @Override
    public void injectMembers(Object fragment){
        injectPinFragment((PinFragment) fragment);
    }

    public void injectPinFragment(PinFragment pinFragment) {
        throw null;
    }

    public static void setSettings(PinFragment instance, PinEditPresenter settings) {
        instance.presenter = settings;
    }

    public static void setAppComponent(PinFragment instace, PinViewModel appComponent) {
        instace.viewModel = appComponent;
    }
}
