/*
 * Dagger member injection for NewLoginActivity: injectMembers casts the object it is given and
 * passes it to injectActivity, and two static setters write a DefaultProbeManager into
 * loginRepository and a ProfileSyncTask into deviceRepository.
 */
package com.pelvinex.android.mep.login;

import com.pelvinex.android.vdca.app.probes.DefaultProbeManager;
import com.pelvinex.android.vdca.app.session.ProfileSyncTask;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewLoginMembersInjector implements MembersInjector {
    private Provider<DigitalIssuanceNavigator> baseProvider;

    @Override
    public void injectMembers(Object instance) {
        // The cast throws ClassCastException if the instance is not a NewLoginActivity.
        injectActivity((NewLoginActivity) instance);
    }

    public void injectActivity(NewLoginActivity instance) {
        throw null;
    }

    /**
     * The field is named loginRepository but its type is DefaultProbeManager; the value is
     * assigned as given.
     */
    public static void setLoginRepository(NewLoginActivity instance, DefaultProbeManager loginRepository) {
        instance.loginRepository = loginRepository;
    }

    /**
     * The field is named deviceRepository but its type is ProfileSyncTask; the value is assigned
     * as given.
     */
    public static void setDeviceRepository(NewLoginActivity instance, ProfileSyncTask deviceRepository) {
        instance.deviceRepository = deviceRepository;
    }
}
