package com.pelvinex.android.vdca.app.data;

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
import com.pelvinex.android.vdca.app.datasource.ServiceProviderImpl;
import com.pelvinex.android.vdca.app.datasource.ServiceProviderImplMembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

/** Creates ServiceProviderImpl with each repository behind its own lazy provider. */
public final class ServiceProviderFactory implements Factory<ServiceProviderImpl> {
  private final Provider<AggregateRepositoryImpl> aggregateServiceImpl;
  private final Provider<LoginServiceBase> loginServiceImpl;
  private final Provider<SimLoginService> simLoginServiceImpl;
  private final Provider<CardlessAtmServiceImpl> cardlessAtmServiceImpl;
  private final Provider<AlertRepositoryImpl> alertServiceImpl;
  private final Provider<AddCardRepositoryImpl> addCardServiceImpl;
  private final Provider<CommonRepositoryImpl> commonServiceImpl;
  private final Provider<TransactionControlRepositoryImpl> vctcServiceImpl;
  private final Provider<BalancesServiceImpl> balancesServiceImpl;
  private final Provider<LoggingServiceImpl> loggingServiceImpl;
  private final Provider<TravelItineraryRepositoryImpl> travelServiceImpl;
  private final Provider<OtvcServiceImpl> otvcServiceImpl;
  private final Provider<GetCardService> getCardServiceImpl;
  private final Provider<EditCardService> editCardServiceImpl;
  private final Provider<DynamicFeatureRepository> customFeatureServiceImpl;
  private final Provider<PushPaymentsRepositoryImpl> pushPaymentsServiceImpl;
  private final Provider<ReceiveMoneyRepositoryImpl> receiveMoneyServiceImpl;
  private final Provider<PreLoginService> preLoginServiceImpl;
  private final Provider<CardNumberServiceImpl> cardNumberServiceImpl;
  private final Provider<DirectDepositInformationServiceImpl> directDepositInformationServiceImpl;
  private final Provider<CardProvisioningServiceImpl> cardProvisioningServiceImpl;
  private final Provider<StepUpServiceImpl> stepUpServiceImpl;
  private final Provider<OtpServiceImpl> oneTimePasswordServiceImpl;
  private final Provider<DmsServiceImpl> dmsServiceImpl;
  private final Provider<PinManagementServiceImpl> pinManagementServiceImpl;
  private final Provider<PushProvisioningService> pushProvisioningServiceImpl;
  private final Provider<UserDetailsRepository> userDetailsServiceImpl;
  private final Provider<AdditionalAuthorizationRepositoryImpl> additionalAuthorizationServiceImpl;
  private final Provider<AuthorizationCodeServiceImpl> authorizationCodeServiceImpl;
  private final Provider<TermsRepository> termsServiceImpl;
  private final Provider<EnrollServiceImpl> enrollServiceImpl;
  private final Provider<DigitalIssuanceService> diServiceImpl;
  private final Provider<ProfileServiceImpl> profileServiceImpl;
  private final Provider<PaymentTokenServiceImpl> paymentTokenServiceImpl;
  private final Provider<SimRepository> simServiceImpl;
  private final Provider<EventLoggingServiceImpl> eventLoggingServiceImpl;
  private final Provider<DdtRepository> ddtServiceImpl;

  private ServiceProviderFactory(Provider<AggregateRepositoryImpl> aggregateServiceImpl, Provider<LoginServiceBase> loginServiceImpl, Provider<SimLoginService> simLoginServiceImpl, Provider<CardlessAtmServiceImpl> cardlessAtmServiceImpl, Provider<AlertRepositoryImpl> alertServiceImpl, Provider<AddCardRepositoryImpl> addCardServiceImpl, Provider<CommonRepositoryImpl> commonServiceImpl, Provider<TransactionControlRepositoryImpl> vctcServiceImpl, Provider<BalancesServiceImpl> balancesServiceImpl, Provider<LoggingServiceImpl> loggingServiceImpl, Provider<TravelItineraryRepositoryImpl> travelServiceImpl, Provider<OtvcServiceImpl> otvcServiceImpl, Provider<GetCardService> getCardServiceImpl, Provider<EditCardService> editCardServiceImpl, Provider<DynamicFeatureRepository> customFeatureServiceImpl, Provider<PushPaymentsRepositoryImpl> pushPaymentsServiceImpl, Provider<ReceiveMoneyRepositoryImpl> receiveMoneyServiceImpl, Provider<PreLoginService> preLoginServiceImpl, Provider<CardNumberServiceImpl> cardNumberServiceImpl, Provider<DirectDepositInformationServiceImpl> directDepositInformationServiceImpl, Provider<CardProvisioningServiceImpl> cardProvisioningServiceImpl, Provider<StepUpServiceImpl> stepUpServiceImpl, Provider<OtpServiceImpl> oneTimePasswordServiceImpl, Provider<DmsServiceImpl> dmsServiceImpl, Provider<PinManagementServiceImpl> pinManagementServiceImpl, Provider<PushProvisioningService> pushProvisioningServiceImpl, Provider<UserDetailsRepository> userDetailsServiceImpl, Provider<AdditionalAuthorizationRepositoryImpl> additionalAuthorizationServiceImpl, Provider<AuthorizationCodeServiceImpl> authorizationCodeServiceImpl, Provider<TermsRepository> termsServiceImpl, Provider<EnrollServiceImpl> enrollServiceImpl, Provider<DigitalIssuanceService> diServiceImpl, Provider<ProfileServiceImpl> profileServiceImpl, Provider<PaymentTokenServiceImpl> paymentTokenServiceImpl, Provider<SimRepository> simServiceImpl, Provider<EventLoggingServiceImpl> eventLoggingServiceImpl, Provider<DdtRepository> ddtServiceImpl) {
    this.aggregateServiceImpl = aggregateServiceImpl;
    this.loginServiceImpl = loginServiceImpl;
    this.simLoginServiceImpl = simLoginServiceImpl;
    this.cardlessAtmServiceImpl = cardlessAtmServiceImpl;
    this.alertServiceImpl = alertServiceImpl;
    this.addCardServiceImpl = addCardServiceImpl;
    this.commonServiceImpl = commonServiceImpl;
    this.vctcServiceImpl = vctcServiceImpl;
    this.balancesServiceImpl = balancesServiceImpl;
    this.loggingServiceImpl = loggingServiceImpl;
    this.travelServiceImpl = travelServiceImpl;
    this.otvcServiceImpl = otvcServiceImpl;
    this.getCardServiceImpl = getCardServiceImpl;
    this.editCardServiceImpl = editCardServiceImpl;
    this.customFeatureServiceImpl = customFeatureServiceImpl;
    this.pushPaymentsServiceImpl = pushPaymentsServiceImpl;
    this.receiveMoneyServiceImpl = receiveMoneyServiceImpl;
    this.preLoginServiceImpl = preLoginServiceImpl;
    this.cardNumberServiceImpl = cardNumberServiceImpl;
    this.directDepositInformationServiceImpl = directDepositInformationServiceImpl;
    this.cardProvisioningServiceImpl = cardProvisioningServiceImpl;
    this.stepUpServiceImpl = stepUpServiceImpl;
    this.oneTimePasswordServiceImpl = oneTimePasswordServiceImpl;
    this.dmsServiceImpl = dmsServiceImpl;
    this.pinManagementServiceImpl = pinManagementServiceImpl;
    this.pushProvisioningServiceImpl = pushProvisioningServiceImpl;
    this.userDetailsServiceImpl = userDetailsServiceImpl;
    this.additionalAuthorizationServiceImpl = additionalAuthorizationServiceImpl;
    this.authorizationCodeServiceImpl = authorizationCodeServiceImpl;
    this.termsServiceImpl = termsServiceImpl;
    this.enrollServiceImpl = enrollServiceImpl;
    this.diServiceImpl = diServiceImpl;
    this.profileServiceImpl = profileServiceImpl;
    this.paymentTokenServiceImpl = paymentTokenServiceImpl;
    this.simServiceImpl = simServiceImpl;
    this.eventLoggingServiceImpl = eventLoggingServiceImpl;
    this.ddtServiceImpl = ddtServiceImpl;
  }

  @Override
  public ServiceProviderImpl get() {
    ServiceProviderImpl instance = new ServiceProviderImpl();
    ServiceProviderImplMembersInjector.injectMembers(instance, aggregateServiceImpl, loginServiceImpl, simLoginServiceImpl, cardlessAtmServiceImpl, alertServiceImpl, addCardServiceImpl, commonServiceImpl, vctcServiceImpl, balancesServiceImpl, loggingServiceImpl, travelServiceImpl, otvcServiceImpl, getCardServiceImpl, editCardServiceImpl, customFeatureServiceImpl, pushPaymentsServiceImpl, receiveMoneyServiceImpl, preLoginServiceImpl, cardNumberServiceImpl, directDepositInformationServiceImpl, cardProvisioningServiceImpl, stepUpServiceImpl, oneTimePasswordServiceImpl, dmsServiceImpl, pinManagementServiceImpl, pushProvisioningServiceImpl, userDetailsServiceImpl, additionalAuthorizationServiceImpl, authorizationCodeServiceImpl, termsServiceImpl, enrollServiceImpl, diServiceImpl, profileServiceImpl, paymentTokenServiceImpl, simServiceImpl, eventLoggingServiceImpl, ddtServiceImpl);
    return instance;
  }

  public static ServiceProviderFactory create(Provider<AggregateRepositoryImpl> aggregateServiceImpl, Provider<LoginServiceBase> loginServiceImpl, Provider<SimLoginService> simLoginServiceImpl, Provider<CardlessAtmServiceImpl> cardlessAtmServiceImpl, Provider<AlertRepositoryImpl> alertServiceImpl, Provider<AddCardRepositoryImpl> addCardServiceImpl, Provider<CommonRepositoryImpl> commonServiceImpl, Provider<TransactionControlRepositoryImpl> vctcServiceImpl, Provider<BalancesServiceImpl> balancesServiceImpl, Provider<LoggingServiceImpl> loggingServiceImpl, Provider<TravelItineraryRepositoryImpl> travelServiceImpl, Provider<OtvcServiceImpl> otvcServiceImpl, Provider<GetCardService> getCardServiceImpl, Provider<EditCardService> editCardServiceImpl, Provider<DynamicFeatureRepository> customFeatureServiceImpl, Provider<PushPaymentsRepositoryImpl> pushPaymentsServiceImpl, Provider<ReceiveMoneyRepositoryImpl> receiveMoneyServiceImpl, Provider<PreLoginService> preLoginServiceImpl, Provider<CardNumberServiceImpl> cardNumberServiceImpl, Provider<DirectDepositInformationServiceImpl> directDepositInformationServiceImpl, Provider<CardProvisioningServiceImpl> cardProvisioningServiceImpl, Provider<StepUpServiceImpl> stepUpServiceImpl, Provider<OtpServiceImpl> oneTimePasswordServiceImpl, Provider<DmsServiceImpl> dmsServiceImpl, Provider<PinManagementServiceImpl> pinManagementServiceImpl, Provider<PushProvisioningService> pushProvisioningServiceImpl, Provider<UserDetailsRepository> userDetailsServiceImpl, Provider<AdditionalAuthorizationRepositoryImpl> additionalAuthorizationServiceImpl, Provider<AuthorizationCodeServiceImpl> authorizationCodeServiceImpl, Provider<TermsRepository> termsServiceImpl, Provider<EnrollServiceImpl> enrollServiceImpl, Provider<DigitalIssuanceService> diServiceImpl, Provider<ProfileServiceImpl> profileServiceImpl, Provider<PaymentTokenServiceImpl> paymentTokenServiceImpl, Provider<SimRepository> simServiceImpl, Provider<EventLoggingServiceImpl> eventLoggingServiceImpl, Provider<DdtRepository> ddtServiceImpl) {
    return new ServiceProviderFactory(aggregateServiceImpl, loginServiceImpl, simLoginServiceImpl, cardlessAtmServiceImpl, alertServiceImpl, addCardServiceImpl, commonServiceImpl, vctcServiceImpl, balancesServiceImpl, loggingServiceImpl, travelServiceImpl, otvcServiceImpl, getCardServiceImpl, editCardServiceImpl, customFeatureServiceImpl, pushPaymentsServiceImpl, receiveMoneyServiceImpl, preLoginServiceImpl, cardNumberServiceImpl, directDepositInformationServiceImpl, cardProvisioningServiceImpl, stepUpServiceImpl, oneTimePasswordServiceImpl, dmsServiceImpl, pinManagementServiceImpl, pushProvisioningServiceImpl, userDetailsServiceImpl, additionalAuthorizationServiceImpl, authorizationCodeServiceImpl, termsServiceImpl, enrollServiceImpl, diServiceImpl, profileServiceImpl, paymentTokenServiceImpl, simServiceImpl, eventLoggingServiceImpl, ddtServiceImpl);
  }
}
