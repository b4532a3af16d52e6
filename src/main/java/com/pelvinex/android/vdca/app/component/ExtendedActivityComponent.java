/*
 * Extends the activity injection graph with fragments, one view and one more activity, using the
 * same AppComponent dependency and modules as ActivityComponent. Because it inherits every
 * ActivityComponent method, one built instance can inject both the activities listed there and the
 * targets listed here.
 */
package com.pelvinex.android.vdca.app.component;

import com.pelvinex.android.mep.login.NewLoginActivity;
import com.pelvinex.android.vdca.addEditCard.view.AddEditCardFragment;
import com.pelvinex.android.vdca.alerts.view.ContactInfoFragment;
import com.pelvinex.android.vdca.app.cardlessatm.CardlessAtmCodeFragment;
import com.pelvinex.android.vdca.app.cardless.CardlessAtmErrorFragment;
import com.pelvinex.android.vdca.app.requestcode.CardlessAtmRequestCodeFragment;
import com.pelvinex.android.vdca.app.firsttime.FirstTimeUserFragment;
import com.pelvinex.android.vdca.app.home.HomeFragment;
import com.pelvinex.android.vdca.app.itinerary.ItineraryListFragment;
import com.pelvinex.android.vdca.app.module.ActivityModule;
import com.pelvinex.android.vdca.app.module.AppModule;
import com.pelvinex.android.vdca.app.quickalerts.SettingsFragment;
import com.pelvinex.android.vdca.carddetails.view.CardDetailsFragment;
import com.pelvinex.android.vdca.cardnumber.view.CardNumberFragment;
import com.pelvinex.android.vdca.cbp.view.PayInStoreSetupFragment;
import com.pelvinex.android.vdca.cbp.view.ProvisionCardFragment;
import com.pelvinex.android.vdca.codeVerification.view.VerifyCodeFragment;
import com.pelvinex.android.vdca.customfeature.view.CustomFeatureFragment;
import com.pelvinex.android.vdca.digitalissuance.enrolloptions.view.EnrollOptionsFragment;
import com.pelvinex.android.vdca.digitalissuance.pin.view.PinFragment;
import com.pelvinex.android.vdca.directdepositinfo.view.DirectDepositInfoFragment;
import com.pelvinex.android.vdca.editcardoptions.view.EditCardOptionsFragment;
import com.pelvinex.android.vdca.ezcard.payments.view.PaymentsFragment;
import com.pelvinex.android.vdca.ezcard.rewards.view.RewardsFragment;
import com.pelvinex.android.vdca.pushpayments.sendmoney.view.MobileNumberFragment;
import com.pelvinex.android.vdca.pushpayments.sendmoney.view.SendMoneyFragment;
import com.pelvinex.android.vdca.pushpayments.sendmoney.view.UseMobileNumberFragment;
import com.pelvinex.android.vdca.success.view.EnrollSuccessFragment;
import com.pelvinex.android.vdca.vctc.CardControlsFragment;
import com.pelvinex.android.vdca.vctc.ManageCardFragment;
import com.pelvinex.android.vdca.vtns.add.view.AddItineraryFragment;
import com.pelvinex.android.vdca.vtns.search.view.SearchView;
import com.pelvinex.android.vdca.vtns.travelnotices.TravelNoticesGetStartedFragment;
import com.pelvinex.android.vdca.vtns.tripdetails.TripDetailsFragment;
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuFragment;

import dagger.Component;

@Component(dependencies = AppComponent.class, modules = {ActivityModule.class, AppModule.class})
public interface ExtendedActivityComponent extends ActivityComponent {
    void injectSendMoneyFragment(SendMoneyFragment sendMoneyFragment);
    // The method name and the parameter type differ. Dagger goes by the ManageCardFragment type,
    // so this fills ManageCardFragment's members.
    void injectVctcFragment(ManageCardFragment vctcFragment);

    void injectCardlessAtmErrorFragment(CardlessAtmErrorFragment cardlessAtmErrorFragment);

    void injectCardlessAtmCodeFragment(CardlessAtmCodeFragment cardlessAtmCodeFragment);

    void injectPayInStoreSetupFragment(PayInStoreSetupFragment payInStoreSetUpFragment);

    void injectPinFragment(PinFragment pinFragment);

    void injectPaymentsFragment(PaymentsFragment paymentsFragment);

    void injectUseMobileNumberFragment(UseMobileNumberFragment useMobileNumberFragment);

    void injectMobileNumberFragment(MobileNumberFragment mobileNumberFragment);

    void injectAddEditCardFragment(AddEditCardFragment addEditCardFragment);

    void injectCardlessAtmRequestCodeFragment(CardlessAtmRequestCodeFragment cardlessAtmRequestCodeFragment);

    void injectDirectDepositInfoFragment(DirectDepositInfoFragment directDepositInfoFragment);

    void injectRewardsFragment(RewardsFragment rewardsFragment);

    // SearchView is injected the same way as the fragments: Dagger sets its @Inject members on an
    // instance the caller has already built.
    void injectSearchView(SearchView searchView);

    // An activity among the fragment targets. Because it is listed here and not in
    // ActivityComponent, only an ExtendedActivityComponent can inject it.
    void injectNewLoginActivity(NewLoginActivity newLoginActivity);

    void injectContactInfoFragment(ContactInfoFragment contactInfoFragment);

    void injectFirstTimeUserFragment(FirstTimeUserFragment privacyFragment);

    void injectSettingsFragment(SettingsFragment settingsFragment);

    // This CardNumberFragment is the one from the cardnumber.view package. The send-money screen's
    // class with the same simple name has its own method further down.
    void injectCardNumberFragment(CardNumberFragment cardNumberFragment);

    void injectVerifyCodeFragment(VerifyCodeFragment verifyCodeFragment);

    void injectCustomFeatureFragment(CustomFeatureFragment customFeatureFragment);

    void injectEditCardOptionsFragment(EditCardOptionsFragment editCardOptionsFragment);

    // The type is written fully qualified because the simple name CardNumberFragment is already
    // imported from cardnumber.view. The two are different types, so each needs its own method,
    // and passing one to the other's method does not compile.
    void injectSendMoneyCardNumberFragment(com.pelvinex.android.vdca.pushpayments.sendmoney.view.CardNumberFragment sendMoneyCardNumberFragment);

    void injectCardControlsFragment(CardControlsFragment cardControlsFragment);

    void injectAddItineraryFragment(AddItineraryFragment addItineraryFragment);

    // MainMenuFragment pairs with the inherited method for MainMenuActivity, so both can be filled
    // from one component instance.
    void injectMainMenuFragment(MainMenuFragment mainMenuFragment);

    void injectHomeFragment(HomeFragment homeFragment);

    void injectItineraryListFragment(ItineraryListFragment itineraryListFragment);

    void injectCardDetailsFragment(CardDetailsFragment cardDetailsFragment);

    void injectProvisionCardFragment(ProvisionCardFragment provisionCardFragment);

    void injectEnrollOptionsFragment(EnrollOptionsFragment enrollOptionsFragment);

    void injectEnrollSuccessFragment(EnrollSuccessFragment enrollSuccessFragment);

    void injectTravelNoticesGetStartedFragment(TravelNoticesGetStartedFragment travelNoticesGetStartedFragment);

    void injectTripDetailsFragment(TripDetailsFragment tripDetailsFragment);
}
