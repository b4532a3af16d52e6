/*
 * Dagger members injector for ReviewCardDetailActivity. The Object overload casts and forwards to
 * the typed overload, and the static helper stores a CardDetailViewModel in the activity's
 * addEditCardViewModel field.
 */
package com.pelvinex.android.vmcp.activities;

import com.pelvinex.android.vdca.app.carddetail.CardDetailViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReviewCardDetailActivityMembersInjector implements MembersInjector {

    private Provider<DigitalIssuanceNavigator> navigatorProvider;

    @Override
    public void injectMembers(Object instance) {
        injectMembers((ReviewCardDetailActivity) instance);
    }

    public void injectMembers(ReviewCardDetailActivity reviewCardDetailActivity) {
        throw null;
    }

    /**
     * The parameter name matches the field it fills rather than the view model's type name; the
     * value is stored as given.
     */
    public static void injectAddEditCardViewModel(ReviewCardDetailActivity reviewCardDetailActivity, CardDetailViewModel addEditCardViewModel) {
        reviewCardDetailActivity.addEditCardViewModel = addEditCardViewModel;
    }
}
