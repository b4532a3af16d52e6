package com.pelvinex.android.vdca.app.component;

import static dagger.internal.Preconditions.checkBuilderRequirement;
import static dagger.internal.Preconditions.checkNotNull;

import android.app.Application;

import com.pelvinex.android.mep.card.AfterAddCardActivity;
import com.pelvinex.android.mep.enrollment.AfterEnrollmentActivity;
import com.pelvinex.android.mep.login.NewLoginActivity;
import com.pelvinex.android.vdca.addEditCard.view.AddCardActivity;
import com.pelvinex.android.vdca.addEditCard.view.AddEditCardFragment;
import com.pelvinex.android.vdca.additionalAuthorization.view.ChangeEmailContactActivity;
import com.pelvinex.android.vdca.additionalAuthorization.view.IdentificationCodeActivity;
import com.pelvinex.android.vdca.additionalAuthorization.view.PendingTermsAndConditionsActivity;
import com.pelvinex.android.vdca.additionalAuthorization.view.SelectContactActivity;
import com.pelvinex.android.vdca.alerts.view.AlertsDetailActivity;
import com.pelvinex.android.vdca.alerts.view.AlertsListActivity;
import com.pelvinex.android.vdca.alerts.view.ContactInfoFragment;
import com.pelvinex.android.vdca.app.requestcode.CardlessAtmRequestCodeFragment;
import com.pelvinex.android.vdca.app.cardless.CardlessAtmErrorFragment;
import com.pelvinex.android.vdca.app.cardlessatm.CardlessAtmCodeFragment;
import com.pelvinex.android.vdca.app.firsttime.FirstTimeUserFragment;
import com.pelvinex.android.vdca.app.home.HomeFragment;
import com.pelvinex.android.vdca.app.itinerary.ItineraryListFragment;
import com.pelvinex.android.vdca.app.quickalerts.SettingsFragment;
import com.pelvinex.android.vdca.carddetails.view.CardDetailsFragment;
import com.pelvinex.android.vdca.cardlessAtm.CardlessAtmActivity;
import com.pelvinex.android.vdca.cardnumber.view.CardNumberActivity;
import com.pelvinex.android.vdca.cardnumber.view.CardNumberFragment;
import com.pelvinex.mobileEnablement.payinstoreui.view.PayInStoreSetUpActivity;
import com.pelvinex.android.vdca.cbp.view.PayInStoreSetupFragment;
import com.pelvinex.android.vdca.cbp.view.ProvisionCardFragment;
import com.pelvinex.android.vdca.cbp.view.StepUpActivity;
import com.pelvinex.android.vdca.cbp.view.TermsActivity;
import com.pelvinex.android.vdca.codeVerification.view.VerifyCodeActivity;
import com.pelvinex.android.vdca.codeVerification.view.VerifyCodeFragment;
import com.pelvinex.android.vdca.customfeature.view.CustomFeatureFragment;
import com.pelvinex.android.vdca.di.view.ActivationCodeActivity;
import com.pelvinex.android.vdca.di.view.EnrollDIUserActivity;
import com.pelvinex.android.vdca.di.view.VerifyCardOwnerIdentityActivity;
import com.pelvinex.android.vdca.digitalissuance.enrolloptions.view.EnrollOptionsFragment;
import com.pelvinex.android.vdca.digitalissuance.pin.view.PinFragment;
import com.pelvinex.android.vdca.directdepositinfo.view.DirectDepositInfoFragment;
import com.pelvinex.android.vdca.directdepositinfo.view.DirectDepositInformationActivity;
import com.pelvinex.android.vdca.editcardoptions.view.EditCardOptionsFragment;
import com.pelvinex.android.vdca.enroll.view.EnrollmentActivity;
import com.pelvinex.android.vdca.ezcard.payments.view.PaymentsFragment;
import com.pelvinex.android.vdca.ezcard.rewards.view.RewardsFragment;
import com.pelvinex.android.vdca.forgotPassword.view.ForgotPasswordActivity;
import com.pelvinex.android.vdca.forgotUsername.view.ForgotUsernameActivity;
import com.pelvinex.android.vdca.inappmessages.view.WhyPayInStoreActivity;
import com.pelvinex.android.vdca.login.view.BaseLoginActivity;
import com.pelvinex.android.vdca.oneTimePassword.view.OneTimePasswordActivity;
import com.pelvinex.android.vdca.profile.view.ChangePasswordActivity;
import com.pelvinex.android.vdca.pushpayments.paymentstatus.view.SuccessfulPaymentActivity;
import com.pelvinex.android.vdca.pushpayments.paymentstatus.view.UnsuccessfulPaymentActivity;
import com.pelvinex.android.vdca.pushpayments.scantopay.ScanToPayTutorialActivity;
import com.pelvinex.android.vdca.pushpayments.sendmoney.view.MobileNumberFragment;
import com.pelvinex.android.vdca.pushpayments.sendmoney.view.SendMoneyActivity;
import com.pelvinex.android.vdca.pushpayments.sendmoney.view.SendMoneyFragment;
import com.pelvinex.android.vdca.pushpayments.sendmoney.view.UseMobileNumberFragment;
import com.pelvinex.android.vdca.pushpayments.sendmoney.view.contactlist.ContactListActivity;
import com.pelvinex.android.vdca.pushpayments.transactionhistory.view.TransactionsActivity;
import com.pelvinex.android.vdca.receivemoney.view.ReceiveMoneyActivity;
import com.pelvinex.android.vdca.receivemoney.view.ReceiveMoneyTutorialActivity;
import com.pelvinex.android.vdca.receivemoney.view.SelectCardActivity;
import com.pelvinex.android.vdca.resetPassword.view.ResetPasswordActivity;
import com.pelvinex.android.vdca.splash.SplashActivity;
import com.pelvinex.android.vdca.success.view.EnrollSuccessFragment;
import com.pelvinex.android.vdca.vctc.CardControlsFragment;
import com.pelvinex.android.vdca.vctc.ManageCardFragment;
import com.pelvinex.android.vdca.vtns.add.view.AddItineraryFragment;
import com.pelvinex.android.vdca.vtns.search.view.SearchView;
import com.pelvinex.android.vdca.vtns.travelnotices.TravelNoticesActivity;
import com.pelvinex.android.vdca.vtns.travelnotices.TravelNoticesGetStartedFragment;
import com.pelvinex.android.vdca.vtns.tripdetails.TripDetailsFragment;
import com.pelvinex.android.vmcp.activities.AlwaysOnSuggestionActivity;
import com.pelvinex.android.vmcp.activities.BaseActivity;
import com.pelvinex.android.vmcp.activities.BaseLandingActivity;
import com.pelvinex.android.vmcp.activities.ReviewCardDetailActivity;
import com.pelvinex.android.vmcp.activities.SetupQuickAlertsActivity;
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuActivity;
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuFragment;
import com.pelvinex.android.vdca.app.module.ActivityModule;
import com.pelvinex.android.vdca.app.module.AppModule;

/**
 * Builds the activity graph (ActivityComponent and ExtendedActivityComponent) on top of an
 * AppComponent, with ActivityModule and AppModule. Each inject method fills the @Inject fields
 * declared on its parameter's type and that type's superclasses.
 */
public final class ComponentFactory {
  private ComponentFactory() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppComponent applicationComponent;

    private ActivityModule activityModule;

    Builder() {
    }

    public Builder applicationComponent(AppComponent applicationComponent) {
      this.applicationComponent = checkNotNull(applicationComponent);
      return this;
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = checkNotNull(activityModule);
      return this;
    }

    public ExtendedActivityComponent build() {
      checkBuilderRequirement(activityModule, ActivityModule.class);
      checkBuilderRequirement(applicationComponent, AppComponent.class);
      AppModule appModule = new AppModule(
          (Application) applicationComponent.getContext().getApplicationContext());
      return new ActivityComponentImpl(applicationComponent, activityModule, appModule);
    }
  }

  static final class ActivityComponentImpl implements ExtendedActivityComponent {
    private final MembersResolver resolver;

    ActivityComponentImpl(AppComponent applicationComponent, ActivityModule activityModule,
        AppModule appModule) {
      this.resolver = new MembersResolver(applicationComponent, AppComponent.class, activityModule,
          appModule);
    }

    @Override
    public void inject(Object target) {
      resolver.injectMembers(target, (Class<Object>) target.getClass());
    }

    @Override
    public void injectAfterEnrollmentActivity(AfterEnrollmentActivity afterEnrollmentActivity) {
      resolver.injectMembers(afterEnrollmentActivity, AfterEnrollmentActivity.class);
    }

    @Override
    public void injectCardlessAtmActivity(CardlessAtmActivity cardlessAtmActivity) {
      resolver.injectMembers(cardlessAtmActivity, CardlessAtmActivity.class);
    }

    @Override
    public void injectCardNumberActivity(CardNumberActivity cardNumberActivity) {
      resolver.injectMembers(cardNumberActivity, CardNumberActivity.class);
    }

    @Override
    public void injectVerifyCardOwnerIdentityActivity(VerifyCardOwnerIdentityActivity verifyCardOwnerIdentityActivity) {
      resolver.injectMembers(verifyCardOwnerIdentityActivity, VerifyCardOwnerIdentityActivity.class);
    }

    @Override
    public void injectUnsuccessfulPaymentActivity(UnsuccessfulPaymentActivity unsuccessfulPaymentActivity) {
      resolver.injectMembers(unsuccessfulPaymentActivity, UnsuccessfulPaymentActivity.class);
    }

    @Override
    public void injectSendMoneyActivity(SendMoneyActivity sendMoneyActivity) {
      resolver.injectMembers(sendMoneyActivity, SendMoneyActivity.class);
    }

    @Override
    public void injectTransactionsActivity(TransactionsActivity transactionsActivity) {
      resolver.injectMembers(transactionsActivity, TransactionsActivity.class);
    }

    @Override
    public void injectMainMenuActivity(MainMenuActivity mainMenuActivity) {
      resolver.injectMembers(mainMenuActivity, MainMenuActivity.class);
    }

    @Override
    public void injectAddCardActivity(AddCardActivity addCardActivity) {
      resolver.injectMembers(addCardActivity, AddCardActivity.class);
    }

    @Override
    public void injectChangeEmailContactActivity(ChangeEmailContactActivity changeEmailContactActivity) {
      resolver.injectMembers(changeEmailContactActivity, ChangeEmailContactActivity.class);
    }

    @Override
    public void injectIdentificationCodeActivity(IdentificationCodeActivity identificationCodeActivity) {
      resolver.injectMembers(identificationCodeActivity, IdentificationCodeActivity.class);
    }

    @Override
    public void injectPendingTermsAndConditionsActivity(PendingTermsAndConditionsActivity pendingTermsAndConditionsActivity) {
      resolver.injectMembers(pendingTermsAndConditionsActivity, PendingTermsAndConditionsActivity.class);
    }

    @Override
    public void injectAlertsDetailActivity(AlertsDetailActivity alertsDetailActivity) {
      resolver.injectMembers(alertsDetailActivity, AlertsDetailActivity.class);
    }

    @Override
    public void injectStepUpActivity(StepUpActivity stepUpActivity) {
      resolver.injectMembers(stepUpActivity, StepUpActivity.class);
    }

    @Override
    public void injectTermsActivity(TermsActivity termsActivity) {
      resolver.injectMembers(termsActivity, TermsActivity.class);
    }

    @Override
    public void injectAlwaysOnSuggestionActivity(AlwaysOnSuggestionActivity alwaysOnSuggestionActivity) {
      resolver.injectMembers(alwaysOnSuggestionActivity, AlwaysOnSuggestionActivity.class);
    }

    @Override
    public void injectBaseLandingActivity(BaseLandingActivity baseLandingActivity) {
      resolver.injectMembers(baseLandingActivity, BaseLandingActivity.class);
    }

    @Override
    public void injectAfterAddCardActivity(AfterAddCardActivity afterAddCardActivity) {
      resolver.injectMembers(afterAddCardActivity, AfterAddCardActivity.class);
    }

    @Override
    public void injectAlertsListActivity(AlertsListActivity alertsListActivity) {
      resolver.injectMembers(alertsListActivity, AlertsListActivity.class);
    }

    @Override
    public void injectVerifyCodeActivity(VerifyCodeActivity verifyCodeActivity) {
      resolver.injectMembers(verifyCodeActivity, VerifyCodeActivity.class);
    }

    @Override
    public void injectForgotPasswordActivity(ForgotPasswordActivity forgotPasswordActivity) {
      resolver.injectMembers(forgotPasswordActivity, ForgotPasswordActivity.class);
    }

    @Override
    public void injectWhyPayInStoreActivity(WhyPayInStoreActivity whyPayInStoreActivity) {
      resolver.injectMembers(whyPayInStoreActivity, WhyPayInStoreActivity.class);
    }

    @Override
    public void injectBaseLoginActivity(BaseLoginActivity baseLoginActivity) {
      resolver.injectMembers(baseLoginActivity, BaseLoginActivity.class);
    }

    @Override
    public void injectChangePasswordActivity(ChangePasswordActivity changePasswordActivity) {
      resolver.injectMembers(changePasswordActivity, ChangePasswordActivity.class);
    }

    @Override
    public void injectSuccessfulPaymentActivity(SuccessfulPaymentActivity successfulPaymentActivity) {
      resolver.injectMembers(successfulPaymentActivity, SuccessfulPaymentActivity.class);
    }

    @Override
    public void injectReceiveMoneyActivity(ReceiveMoneyActivity receiveMoneyActivity) {
      resolver.injectMembers(receiveMoneyActivity, ReceiveMoneyActivity.class);
    }

    @Override
    public void injectReceiveMoneyTutorialActivity(ReceiveMoneyTutorialActivity receiveMoneyTutorialActivity) {
      resolver.injectMembers(receiveMoneyTutorialActivity, ReceiveMoneyTutorialActivity.class);
    }

    @Override
    public void injectActivationCodeActivity(ActivationCodeActivity activationCodeActivity) {
      resolver.injectMembers(activationCodeActivity, ActivationCodeActivity.class);
    }

    @Override
    public void injectEnrollDIUserActivity(EnrollDIUserActivity enrollDIUserActivity) {
      resolver.injectMembers(enrollDIUserActivity, EnrollDIUserActivity.class);
    }

    @Override
    public void injectEnrollmentActivity(EnrollmentActivity enrollmentActivity) {
      resolver.injectMembers(enrollmentActivity, EnrollmentActivity.class);
    }

    @Override
    public void injectForgotUsernameActivity(ForgotUsernameActivity forgotUsernameActivity) {
      resolver.injectMembers(forgotUsernameActivity, ForgotUsernameActivity.class);
    }

    @Override
    public void injectContactListActivity(ContactListActivity contactListActivity) {
      resolver.injectMembers(contactListActivity, ContactListActivity.class);
    }

    @Override
    public void injectSplashActivity(SplashActivity splashActivity) {
      resolver.injectMembers(splashActivity, SplashActivity.class);
    }

    @Override
    public void injectTravelNoticesActivity(TravelNoticesActivity travelNoticesActivity) {
      resolver.injectMembers(travelNoticesActivity, TravelNoticesActivity.class);
    }

    @Override
    public void injectReviewCardDetailActivity(ReviewCardDetailActivity reviewCardDetailActivity) {
      resolver.injectMembers(reviewCardDetailActivity, ReviewCardDetailActivity.class);
    }

    @Override
    public void injectSetupQuickAlertsActivity(SetupQuickAlertsActivity setupQuickAlertsActivity) {
      resolver.injectMembers(setupQuickAlertsActivity, SetupQuickAlertsActivity.class);
    }

    @Override
    public void injectSelectContactActivity(SelectContactActivity selectContactActivity) {
      resolver.injectMembers(selectContactActivity, SelectContactActivity.class);
    }

    @Override
    public void injectPayInStoreSetUpActivity(PayInStoreSetUpActivity payInStoreSetUpActivity) {
      resolver.injectMembers(payInStoreSetUpActivity, PayInStoreSetUpActivity.class);
    }

    @Override
    public void injectDirectDepositInformationActivity(DirectDepositInformationActivity directDepositInformationActivity) {
      resolver.injectMembers(directDepositInformationActivity, DirectDepositInformationActivity.class);
    }

    @Override
    public void injectOneTimePasswordActivity(OneTimePasswordActivity oneTimePasswordActivity) {
      resolver.injectMembers(oneTimePasswordActivity, OneTimePasswordActivity.class);
    }

    @Override
    public void injectScanToPayTutorialActivity(ScanToPayTutorialActivity scanToPayTutorialActivity) {
      resolver.injectMembers(scanToPayTutorialActivity, ScanToPayTutorialActivity.class);
    }

    @Override
    public void injectSelectCardActivity(SelectCardActivity selectCardActivity) {
      resolver.injectMembers(selectCardActivity, SelectCardActivity.class);
    }

    @Override
    public void injectResetPasswordActivity(ResetPasswordActivity resetPasswordActivity) {
      resolver.injectMembers(resetPasswordActivity, ResetPasswordActivity.class);
    }

    @Override
    public void injectBaseActivity(BaseActivity baseActivity) {
      resolver.injectMembers(baseActivity, BaseActivity.class);
    }

    @Override
    public void injectSendMoneyFragment(SendMoneyFragment sendMoneyFragment) {
      resolver.injectMembers(sendMoneyFragment, SendMoneyFragment.class);
    }

    @Override
    public void injectVctcFragment(ManageCardFragment vctcFragment) {
      resolver.injectMembers(vctcFragment, ManageCardFragment.class);
    }

    @Override
    public void injectCardlessAtmErrorFragment(CardlessAtmErrorFragment cardlessAtmErrorFragment) {
      resolver.injectMembers(cardlessAtmErrorFragment, CardlessAtmErrorFragment.class);
    }

    @Override
    public void injectCardlessAtmCodeFragment(CardlessAtmCodeFragment cardlessAtmCodeFragment) {
      resolver.injectMembers(cardlessAtmCodeFragment, CardlessAtmCodeFragment.class);
    }

    @Override
    public void injectPayInStoreSetupFragment(PayInStoreSetupFragment payInStoreSetUpFragment) {
      resolver.injectMembers(payInStoreSetUpFragment, PayInStoreSetupFragment.class);
    }

    @Override
    public void injectPinFragment(PinFragment pinFragment) {
      resolver.injectMembers(pinFragment, PinFragment.class);
    }

    @Override
    public void injectPaymentsFragment(PaymentsFragment paymentsFragment) {
      resolver.injectMembers(paymentsFragment, PaymentsFragment.class);
    }

    @Override
    public void injectUseMobileNumberFragment(UseMobileNumberFragment useMobileNumberFragment) {
      resolver.injectMembers(useMobileNumberFragment, UseMobileNumberFragment.class);
    }

    @Override
    public void injectMobileNumberFragment(MobileNumberFragment mobileNumberFragment) {
      resolver.injectMembers(mobileNumberFragment, MobileNumberFragment.class);
    }

    @Override
    public void injectAddEditCardFragment(AddEditCardFragment addEditCardFragment) {
      resolver.injectMembers(addEditCardFragment, AddEditCardFragment.class);
    }

    @Override
    public void injectCardlessAtmRequestCodeFragment(CardlessAtmRequestCodeFragment cardlessAtmRequestCodeFragment) {
      resolver.injectMembers(cardlessAtmRequestCodeFragment, CardlessAtmRequestCodeFragment.class);
    }

    @Override
    public void injectDirectDepositInfoFragment(DirectDepositInfoFragment directDepositInfoFragment) {
      resolver.injectMembers(directDepositInfoFragment, DirectDepositInfoFragment.class);
    }

    @Override
    public void injectRewardsFragment(RewardsFragment rewardsFragment) {
      resolver.injectMembers(rewardsFragment, RewardsFragment.class);
    }

    @Override
    public void injectSearchView(SearchView searchView) {
      resolver.injectMembers(searchView, SearchView.class);
    }

    @Override
    public void injectNewLoginActivity(NewLoginActivity newLoginActivity) {
      resolver.injectMembers(newLoginActivity, NewLoginActivity.class);
    }

    @Override
    public void injectContactInfoFragment(ContactInfoFragment contactInfoFragment) {
      resolver.injectMembers(contactInfoFragment, ContactInfoFragment.class);
    }

    @Override
    public void injectFirstTimeUserFragment(FirstTimeUserFragment privacyFragment) {
      resolver.injectMembers(privacyFragment, FirstTimeUserFragment.class);
    }

    @Override
    public void injectSettingsFragment(SettingsFragment settingsFragment) {
      resolver.injectMembers(settingsFragment, SettingsFragment.class);
    }

    @Override
    public void injectCardNumberFragment(CardNumberFragment cardNumberFragment) {
      resolver.injectMembers(cardNumberFragment, CardNumberFragment.class);
    }

    @Override
    public void injectVerifyCodeFragment(VerifyCodeFragment verifyCodeFragment) {
      resolver.injectMembers(verifyCodeFragment, VerifyCodeFragment.class);
    }

    @Override
    public void injectCustomFeatureFragment(CustomFeatureFragment customFeatureFragment) {
      resolver.injectMembers(customFeatureFragment, CustomFeatureFragment.class);
    }

    @Override
    public void injectEditCardOptionsFragment(EditCardOptionsFragment editCardOptionsFragment) {
      resolver.injectMembers(editCardOptionsFragment, EditCardOptionsFragment.class);
    }

    @Override
    public void injectSendMoneyCardNumberFragment(com.pelvinex.android.vdca.pushpayments.sendmoney.view.CardNumberFragment sendMoneyCardNumberFragment) {
      resolver.injectMembers(sendMoneyCardNumberFragment, com.pelvinex.android.vdca.pushpayments.sendmoney.view.CardNumberFragment.class);
    }

    @Override
    public void injectCardControlsFragment(CardControlsFragment cardControlsFragment) {
      resolver.injectMembers(cardControlsFragment, CardControlsFragment.class);
    }

    @Override
    public void injectAddItineraryFragment(AddItineraryFragment addItineraryFragment) {
      resolver.injectMembers(addItineraryFragment, AddItineraryFragment.class);
    }

    @Override
    public void injectMainMenuFragment(MainMenuFragment mainMenuFragment) {
      resolver.injectMembers(mainMenuFragment, MainMenuFragment.class);
    }

    @Override
    public void injectHomeFragment(HomeFragment homeFragment) {
      resolver.injectMembers(homeFragment, HomeFragment.class);
    }

    @Override
    public void injectItineraryListFragment(ItineraryListFragment itineraryListFragment) {
      resolver.injectMembers(itineraryListFragment, ItineraryListFragment.class);
    }

    @Override
    public void injectCardDetailsFragment(CardDetailsFragment cardDetailsFragment) {
      resolver.injectMembers(cardDetailsFragment, CardDetailsFragment.class);
    }

    @Override
    public void injectProvisionCardFragment(ProvisionCardFragment provisionCardFragment) {
      resolver.injectMembers(provisionCardFragment, ProvisionCardFragment.class);
    }

    @Override
    public void injectEnrollOptionsFragment(EnrollOptionsFragment enrollOptionsFragment) {
      resolver.injectMembers(enrollOptionsFragment, EnrollOptionsFragment.class);
    }

    @Override
    public void injectEnrollSuccessFragment(EnrollSuccessFragment enrollSuccessFragment) {
      resolver.injectMembers(enrollSuccessFragment, EnrollSuccessFragment.class);
    }

    @Override
    public void injectTravelNoticesGetStartedFragment(TravelNoticesGetStartedFragment travelNoticesGetStartedFragment) {
      resolver.injectMembers(travelNoticesGetStartedFragment, TravelNoticesGetStartedFragment.class);
    }

    @Override
    public void injectTripDetailsFragment(TripDetailsFragment tripDetailsFragment) {
      resolver.injectMembers(tripDetailsFragment, TripDetailsFragment.class);
    }
  }
}
