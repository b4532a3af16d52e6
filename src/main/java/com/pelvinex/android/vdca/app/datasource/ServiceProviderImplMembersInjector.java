package com.pelvinex.android.vdca.app.datasource;

import com.pelvinex.android.network.services.addCard.AddCardRepositoryImpl;
import com.pelvinex.android.network.services.additionalAuthorization.AdditionalAuthorizationRepositoryImpl;
import com.pelvinex.android.network.services.aggregate.AggregateRepositoryImpl;
import com.pelvinex.android.network.services.alerts.AlertRepositoryImpl;
import com.pelvinex.android.network.services.authorizationCode.AuthorizationCodeServiceImpl;
import com.pelvinex.android.network.services.balances.BalancesServiceImpl;
import com.pelvinex.android.network.services.cardlessatm.CardlessAtmServiceImpl;
import com.pelvinex.android.network.services.cardnumber.CardNumberServiceImpl;
import com.pelvinex.android.network.services.cbp.CardProvisioningServiceImpl;
import com.pelvinex.android.network.services.cbp.PaymentTokenServiceImpl;
import com.pelvinex.android.network.services.cbp.StepUpServiceImpl;
import com.pelvinex.android.network.services.common.CommonRepositoryImpl;
import com.pelvinex.android.network.services.customfeature.DynamicFeatureRepository;
import com.pelvinex.android.network.services.ddt.DdtRepository;
import com.pelvinex.android.network.services.di.DigitalIssuanceService;
import com.pelvinex.android.network.services.directdepositinformation.DirectDepositInformationServiceImpl;
import com.pelvinex.android.network.services.dms.DmsServiceImpl;
import com.pelvinex.android.network.services.editCard.EditCardService;
import com.pelvinex.android.network.services.enroll.EnrollServiceImpl;
import com.pelvinex.android.network.services.eventLogging.EventLoggingServiceImpl;
import com.pelvinex.android.network.services.getCard.GetCardService;
import com.pelvinex.android.network.services.logging.LoggingServiceImpl;
import com.pelvinex.android.network.services.login.LoginServiceBase;
import com.pelvinex.android.network.services.login.SimLoginService;
import com.pelvinex.android.network.services.oneTimePassword.OtpServiceImpl;
import com.pelvinex.android.network.services.otvc.OtvcServiceImpl;
import com.pelvinex.android.network.services.pinmanagement.PinManagementServiceImpl;
import com.pelvinex.android.network.services.prelogin.PreLoginService;
import com.pelvinex.android.network.services.profile.ProfileServiceImpl;
import com.pelvinex.android.network.services.pushProvisioning.PushProvisioningService;
import com.pelvinex.android.network.services.pushpayments.PushPaymentsRepositoryImpl;
import com.pelvinex.android.network.services.receivemoney.ReceiveMoneyRepositoryImpl;
import com.pelvinex.android.network.services.sim.SimRepository;
import com.pelvinex.android.network.services.terms.TermsRepository;
import com.pelvinex.android.network.services.userDetails.UserDetailsRepository;
import com.pelvinex.android.network.services.vctc.TransactionControlRepositoryImpl;
import com.pelvinex.android.network.services.vtns.TravelItineraryRepositoryImpl;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/** Sets the lazily created repositories of a ServiceProviderImpl. */
public final class ServiceProviderImplMembersInjector {
  private ServiceProviderImplMembersInjector() {
  }

  public static void injectMembers(ServiceProviderImpl instance,
      Provider<AggregateRepositoryImpl> aggregateServiceImpl,
      Provider<LoginServiceBase> loginServiceImpl,
      Provider<SimLoginService> simLoginServiceImpl,
      Provider<CardlessAtmServiceImpl> cardlessAtmServiceImpl,
      Provider<AlertRepositoryImpl> alertServiceImpl,
      Provider<AddCardRepositoryImpl> addCardServiceImpl,
      Provider<CommonRepositoryImpl> commonServiceImpl,
      Provider<TransactionControlRepositoryImpl> vctcServiceImpl,
      Provider<BalancesServiceImpl> balancesServiceImpl,
      Provider<LoggingServiceImpl> loggingServiceImpl,
      Provider<TravelItineraryRepositoryImpl> travelServiceImpl,
      Provider<OtvcServiceImpl> otvcServiceImpl,
      Provider<GetCardService> getCardServiceImpl,
      Provider<EditCardService> editCardServiceImpl,
      Provider<DynamicFeatureRepository> customFeatureServiceImpl,
      Provider<PushPaymentsRepositoryImpl> pushPaymentsServiceImpl,
      Provider<ReceiveMoneyRepositoryImpl> receiveMoneyServiceImpl,
      Provider<PreLoginService> preLoginServiceImpl,
      Provider<CardNumberServiceImpl> cardNumberServiceImpl,
      Provider<DirectDepositInformationServiceImpl> directDepositInformationServiceImpl,
      Provider<CardProvisioningServiceImpl> cardProvisioningServiceImpl,
      Provider<StepUpServiceImpl> stepUpServiceImpl,
      Provider<OtpServiceImpl> oneTimePasswordServiceImpl,
      Provider<DmsServiceImpl> dmsServiceImpl,
      Provider<PinManagementServiceImpl> pinManagementServiceImpl,
      Provider<PushProvisioningService> pushProvisioningServiceImpl,
      Provider<UserDetailsRepository> userDetailsServiceImpl,
      Provider<AdditionalAuthorizationRepositoryImpl> additionalAuthorizationServiceImpl,
      Provider<AuthorizationCodeServiceImpl> authorizationCodeServiceImpl,
      Provider<TermsRepository> termsServiceImpl,
      Provider<EnrollServiceImpl> enrollServiceImpl,
      Provider<DigitalIssuanceService> diServiceImpl,
      Provider<ProfileServiceImpl> profileServiceImpl,
      Provider<PaymentTokenServiceImpl> paymentTokenServiceImpl,
      Provider<SimRepository> simServiceImpl,
      Provider<EventLoggingServiceImpl> eventLoggingServiceImpl,
      Provider<DdtRepository> ddtServiceImpl) {
    instance.aggregateService = DoubleCheck.lazy(aggregateServiceImpl);
    instance.loginService = DoubleCheck.lazy(loginServiceImpl);
    instance.loginTokenService = DoubleCheck.lazy(simLoginServiceImpl);
    instance.cardlessAtmService = DoubleCheck.lazy(cardlessAtmServiceImpl);
    instance.alertsService = DoubleCheck.lazy(alertServiceImpl);
    instance.addCardService = DoubleCheck.lazy(addCardServiceImpl);
    instance.commonService = DoubleCheck.lazy(commonServiceImpl);
    instance.vctcService = DoubleCheck.lazy(vctcServiceImpl);
    instance.balancesService = DoubleCheck.lazy(balancesServiceImpl);
    instance.loggingService = DoubleCheck.lazy(loggingServiceImpl);
    instance.vtnsService = DoubleCheck.lazy(travelServiceImpl);
    instance.otvcService = DoubleCheck.lazy(otvcServiceImpl);
    instance.getCardService = DoubleCheck.lazy(getCardServiceImpl);
    instance.editCardService = DoubleCheck.lazy(editCardServiceImpl);
    instance.customFeatureService = DoubleCheck.lazy(customFeatureServiceImpl);
    instance.pushPaymentsService = DoubleCheck.lazy(pushPaymentsServiceImpl);
    instance.receiveMoneyService = DoubleCheck.lazy(receiveMoneyServiceImpl);
    instance.preloginService = DoubleCheck.lazy(preLoginServiceImpl);
    instance.cardNumberService = DoubleCheck.lazy(cardNumberServiceImpl);
    instance.directDepositService = DoubleCheck.lazy(directDepositInformationServiceImpl);
    instance.cbpService = DoubleCheck.lazy(cardProvisioningServiceImpl);
    instance.cbpWalletService = DoubleCheck.lazy(stepUpServiceImpl);
    instance.oneTimePasswordService = DoubleCheck.lazy(oneTimePasswordServiceImpl);
    instance.dmsService = DoubleCheck.lazy(dmsServiceImpl);
    instance.pinManagementService = DoubleCheck.lazy(pinManagementServiceImpl);
    instance.pushProvisioningService = DoubleCheck.lazy(pushProvisioningServiceImpl);
    instance.userDetailsService = DoubleCheck.lazy(userDetailsServiceImpl);
    instance.additionalAuthorizationService = DoubleCheck.lazy(additionalAuthorizationServiceImpl);
    instance.authorizationCodeService = DoubleCheck.lazy(authorizationCodeServiceImpl);
    instance.termsService = DoubleCheck.lazy(termsServiceImpl);
    instance.enrollService = DoubleCheck.lazy(enrollServiceImpl);
    instance.digitalIssuanceService = DoubleCheck.lazy(diServiceImpl);
    instance.profileService = DoubleCheck.lazy(profileServiceImpl);
    instance.cbpTokenService = DoubleCheck.lazy(paymentTokenServiceImpl);
    instance.simService = DoubleCheck.lazy(simServiceImpl);
    instance.eventLoggingService = DoubleCheck.lazy(eventLoggingServiceImpl);
    instance.ddtService = DoubleCheck.lazy(ddtServiceImpl);
  }
}
