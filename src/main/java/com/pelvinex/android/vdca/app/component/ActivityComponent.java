/*
 * Declares the Dagger component that fills the injected fields of the app's screens after they
 * have been created. A generated implementation gets the objects it cannot make itself from an
 * AppComponent instance, which must be supplied before build, and everything else from
 * ActivityModule and AppModule. Each void method takes one object that already exists and sets its
 * members. Nothing is returned, so the caller keeps ownership of the instance it passes.
 * ExtendedActivityComponent adds fragment and view targets on top of this list.
 */
package com.pelvinex.android.vdca.app.component;

import com.pelvinex.android.mep.card.AfterAddCardActivity;
import com.pelvinex.android.mep.enrollment.AfterEnrollmentActivity;
import com.pelvinex.android.vdca.addEditCard.view.AddCardActivity;
import com.pelvinex.android.vdca.additionalAuthorization.view.ChangeEmailContactActivity;
import com.pelvinex.android.vdca.additionalAuthorization.view.IdentificationCodeActivity;
import com.pelvinex.android.vdca.additionalAuthorization.view.PendingTermsAndConditionsActivity;
import com.pelvinex.android.vdca.additionalAuthorization.view.SelectContactActivity;
import com.pelvinex.android.vdca.alerts.view.AlertsDetailActivity;
import com.pelvinex.android.vdca.alerts.view.AlertsListActivity;
import com.pelvinex.android.vdca.app.module.ActivityModule;
import com.pelvinex.android.vdca.app.module.AppModule;
import com.pelvinex.android.vdca.cardlessAtm.CardlessAtmActivity;
import com.pelvinex.android.vdca.cardnumber.view.CardNumberActivity;
import com.pelvinex.mobileEnablement.payinstoreui.view.PayInStoreSetUpActivity;
import com.pelvinex.android.vdca.cbp.view.StepUpActivity;
import com.pelvinex.android.vdca.cbp.view.TermsActivity;
import com.pelvinex.android.vdca.codeVerification.view.VerifyCodeActivity;
import com.pelvinex.android.vdca.di.view.ActivationCodeActivity;
import com.pelvinex.android.vdca.di.view.EnrollDIUserActivity;
import com.pelvinex.android.vdca.di.view.VerifyCardOwnerIdentityActivity;
import com.pelvinex.android.vdca.directdepositinfo.view.DirectDepositInformationActivity;
import com.pelvinex.android.vdca.enroll.view.EnrollmentActivity;
import com.pelvinex.android.vdca.forgotPassword.view.ForgotPasswordActivity;
import com.pelvinex.android.vdca.forgotUsername.view.ForgotUsernameActivity;
import com.pelvinex.android.vdca.inappmessages.view.WhyPayInStoreActivity;
import com.pelvinex.android.vdca.login.view.BaseLoginActivity;
import com.pelvinex.android.vdca.oneTimePassword.view.OneTimePasswordActivity;
import com.pelvinex.android.vdca.profile.view.ChangePasswordActivity;
import com.pelvinex.android.vdca.pushpayments.paymentstatus.view.SuccessfulPaymentActivity;
import com.pelvinex.android.vdca.pushpayments.paymentstatus.view.UnsuccessfulPaymentActivity;
import com.pelvinex.android.vdca.pushpayments.scantopay.ScanToPayTutorialActivity;
import com.pelvinex.android.vdca.pushpayments.sendmoney.view.SendMoneyActivity;
import com.pelvinex.android.vdca.pushpayments.sendmoney.view.contactlist.ContactListActivity;
import com.pelvinex.android.vdca.pushpayments.transactionhistory.view.TransactionsActivity;
import com.pelvinex.android.vdca.receivemoney.view.ReceiveMoneyActivity;
import com.pelvinex.android.vdca.receivemoney.view.ReceiveMoneyTutorialActivity;
import com.pelvinex.android.vdca.receivemoney.view.SelectCardActivity;
import com.pelvinex.android.vdca.resetPassword.view.ResetPasswordActivity;
import com.pelvinex.android.vdca.splash.SplashActivity;
import com.pelvinex.android.vdca.vtns.travelnotices.TravelNoticesActivity;
import com.pelvinex.android.vmcp.activities.AlwaysOnSuggestionActivity;
import com.pelvinex.android.vmcp.activities.BaseActivity;
import com.pelvinex.android.vmcp.activities.BaseLandingActivity;
import com.pelvinex.android.vmcp.activities.ReviewCardDetailActivity;
import com.pelvinex.android.vmcp.activities.SetupQuickAlertsActivity;
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuActivity;

import dagger.Component;

/**
 * Through the AppComponent dependency, only that interface's five provision methods are reachable.
 * Any type an activity needs must therefore come from one of them or from the two listed modules,
 * or the graph fails to compile. AppComponent itself installs only ContextModule, so AppModule's
 * bindings live in this component and are not shared with the parent.
 */
@Component(dependencies = {AppComponent.class}, modules = {ActivityModule.class, AppModule.class})
public interface ActivityComponent {
    // Dagger matches a members-injection method by the type of its single parameter, not by its
    // name. Renaming it changes nothing for the graph, but changing the parameter type changes
    // which class's @Inject members are set.
    void injectAfterEnrollmentActivity(AfterEnrollmentActivity afterEnrollmentActivity);

    void injectCardlessAtmActivity(CardlessAtmActivity cardlessAtmActivity);

    void injectCardNumberActivity(CardNumberActivity cardNumberActivity);

    void injectVerifyCardOwnerIdentityActivity(VerifyCardOwnerIdentityActivity verifyCardOwnerIdentityActivity);

    void injectUnsuccessfulPaymentActivity(UnsuccessfulPaymentActivity unsuccessfulPaymentActivity);

    void injectSendMoneyActivity(SendMoneyActivity sendMoneyActivity);

    void injectTransactionsActivity(TransactionsActivity transactionsActivity);

    void injectMainMenuActivity(MainMenuActivity mainMenuActivity);

    void injectAddCardActivity(AddCardActivity addCardActivity);

    void injectChangeEmailContactActivity(ChangeEmailContactActivity changeEmailContactActivity);

    void injectIdentificationCodeActivity(IdentificationCodeActivity identificationCodeActivity);

    void injectPendingTermsAndConditionsActivity(PendingTermsAndConditionsActivity
            pendingTermsAndConditionsActivity);

    void injectAlertsDetailActivity(AlertsDetailActivity alertsDetailActivity);

    void injectStepUpActivity(StepUpActivity stepUpActivity);

    void injectTermsActivity(TermsActivity termsActivity);

    void injectAlwaysOnSuggestionActivity(AlwaysOnSuggestionActivity alwaysOnSuggestionActivity);

    // A subclass of BaseLandingActivity passed here gets only the @Inject members declared in
    // BaseLandingActivity and its superclasses. Fields that the subclass adds stay unset unless it
    // has a method of its own.
    void injectBaseLandingActivity(BaseLandingActivity baseLandingActivity);

    void injectAfterAddCardActivity(AfterAddCardActivity afterAddCardActivity);

    void injectAlertsListActivity(AlertsListActivity alertsListActivity);

    void injectVerifyCodeActivity(VerifyCodeActivity verifyCodeActivity);

    void injectForgotPasswordActivity(ForgotPasswordActivity forgotPasswordActivity);

    void injectWhyPayInStoreActivity(WhyPayInStoreActivity whyPayInStoreActivity);

    // The same rule applies as for the other base types: only the members declared in
    // BaseLoginActivity and its ancestors are filled, whatever subclass is passed.
    void injectBaseLoginActivity(BaseLoginActivity baseLoginActivity);

    void injectChangePasswordActivity(ChangePasswordActivity changePasswordActivity);

    void injectSuccessfulPaymentActivity(SuccessfulPaymentActivity successfulPaymentActivity);

    void injectReceiveMoneyActivity(ReceiveMoneyActivity receiveMoneyActivity);

    void injectReceiveMoneyTutorialActivity(ReceiveMoneyTutorialActivity receiveMoneyTutorialActivity);

    void injectActivationCodeActivity(ActivationCodeActivity activationCodeActivity);

    void injectEnrollDIUserActivity(EnrollDIUserActivity enrollDIUserActivity);

    void injectEnrollmentActivity(EnrollmentActivity enrollmentActivity);

    void injectForgotUsernameActivity(ForgotUsernameActivity forgotUsernameActivity);

    void injectContactListActivity(ContactListActivity contactListActivity);

    void injectSplashActivity(SplashActivity splashActivity);

    void injectTravelNoticesActivity(TravelNoticesActivity travelNoticesActivity);

    void injectReviewCardDetailActivity(ReviewCardDetailActivity reviewCardDetailActivity);

    void injectSetupQuickAlertsActivity(SetupQuickAlertsActivity setupQuickAlertsActivity);

    void injectSelectContactActivity(SelectContactActivity selectContactActivity);

    void injectPayInStoreSetUpActivity(PayInStoreSetUpActivity payInStoreSetUpActivity);

    void injectDirectDepositInformationActivity(DirectDepositInformationActivity directDepositInformationActivity);

    void injectOneTimePasswordActivity(OneTimePasswordActivity oneTimePasswordActivity);

    void injectScanToPayTutorialActivity(ScanToPayTutorialActivity scanToPayTutorialActivity);

    void injectSelectCardActivity(SelectCardActivity selectCardActivity);

    void injectResetPasswordActivity(ResetPasswordActivity resetPasswordActivity);

    // Any activity that extends BaseActivity can be passed here, but it then receives only the
    // members that BaseActivity and its ancestors declare. An activity with its own @Inject fields
    // needs its matching method above, which also fills the inherited fields.
    void injectBaseActivity(BaseActivity baseActivity);

    // Callers that inject themselves through this entry get the fields of their own class and its
    // superclasses.
    void inject(Object target);
}
