/*
 * Dagger members injector for ContactListActivity. The Object overload casts and delegates to the
 * typed overload. The static injectContactListViewModel writes the given ContactSearchViewModel
 * into the activity's contactListViewModel field.
 */
package com.pelvinex.android.vdca.pushpayments.sendmoney.view.contactlist;

import com.pelvinex.android.vdca.app.recipient.ContactSearchViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactListActivityMembersInjector implements MembersInjector {

    /**
     * Held as a DigitalIssuanceNavigator provider, which is a different type from the
     * ContactSearchViewModel that injectContactListViewModel assigns.
     */
    private Provider<DigitalIssuanceNavigator> activityProvider;

    @Override
    public void injectMembers(Object instance) {
        injectMembers((ContactListActivity) instance);
    }

    public void injectMembers(ContactListActivity activity) {
        throw null;
    }

    public static void injectContactListViewModel(ContactListActivity activity, ContactSearchViewModel contactListViewModel) {
        activity.contactListViewModel = contactListViewModel;
    }
}
