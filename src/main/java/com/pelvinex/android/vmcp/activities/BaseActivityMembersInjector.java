/*
 * Dagger members injector for BaseActivity. The Object overload casts its argument to BaseActivity
 * and forwards it to the typed overload. The two static helpers assign a navigator and a resource
 * provider directly to the activity's fields.
 */
package com.pelvinex.android.vmcp.activities;

import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivityMembersInjector implements MembersInjector {

    private Provider<DigitalIssuanceNavigator> navigatorProvider;

    @Override
    public void injectMembers(Object instance) {
        injectMembers((BaseActivity) instance);
    }

    public void injectMembers(BaseActivity baseactivity) {
        throw null;
    }

    /**
     * Writes the activity's field directly with no null check, so the field must be visible from
     * this package.
     */
    public static void injectNavigator(BaseActivity instance, DigitalIssuanceNavigator navigator) {
        instance.navigator = navigator;
    }

    public static void injectResourceProvider(BaseActivity instance, ResourceProvider resourceProvider) {
        instance.resourceProvider = resourceProvider;
    }
}
