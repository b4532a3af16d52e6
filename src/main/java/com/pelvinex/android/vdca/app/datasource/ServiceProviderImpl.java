package com.pelvinex.android.vdca.app.datasource;

import com.pelvinex.android.network.services.addCard.AddCardRepository;
import com.pelvinex.android.network.services.addCard.AddCardRepositoryImpl;
import com.pelvinex.android.network.services.additionalAuthorization.AdditionalAuthorizationRepository;
import com.pelvinex.android.network.services.additionalAuthorization.AdditionalAuthorizationRepositoryImpl;
import com.pelvinex.android.network.services.aggregate.AggregateRepository;
import com.pelvinex.android.network.services.aggregate.AggregateRepositoryImpl;
import com.pelvinex.android.network.services.alerts.AlertRepository;
import com.pelvinex.android.network.services.alerts.AlertRepositoryImpl;
import com.pelvinex.android.network.services.authorizationCode.AuthorizationCodeBase;
import com.pelvinex.android.network.services.authorizationCode.AuthorizationCodeRepository;
import com.pelvinex.android.network.services.balances.BalanceRepository;
import com.pelvinex.android.network.services.balances.BalanceRepositoryImpl;
import com.pelvinex.android.network.services.cardlessatm.CardlessAtmRepository;
import com.pelvinex.android.network.services.cardlessatm.CardlessAtmRepositoryImpl;
import com.pelvinex.android.network.services.cardnumber.CardNumberRepository;
import com.pelvinex.android.network.services.cardnumber.CardNumberRepositoryImpl;
import com.pelvinex.android.network.services.cbp.CbpRepository;
import com.pelvinex.android.network.services.cbp.CbpRepositoryImpl;
import com.pelvinex.android.network.services.cbp.CbpTokenRepository;
import com.pelvinex.android.network.services.cbp.CbpTokenRepositoryBase;
import com.pelvinex.android.network.services.cbp.CbpWalletRepository;
import com.pelvinex.android.network.services.cbp.CbpWalletRepositoryImpl;
import com.pelvinex.android.network.services.common.CommonRepository;
import com.pelvinex.android.network.services.common.CommonRepositoryImpl;
import com.pelvinex.android.network.services.customfeature.DynamicFeatureId;
import com.pelvinex.android.network.services.customfeature.DynamicFeatureRepositoryImpl;
import com.pelvinex.android.network.services.ddt.DdtRepositoryImpl;
import com.pelvinex.android.network.services.di.DigitalIssuanceServiceBase;
import com.pelvinex.android.network.services.di.IDigitalIssuanceService;
import com.pelvinex.android.network.services.directdepositinformation.DirectDepositInformationRepository;
import com.pelvinex.android.network.services.directdepositinformation.DirectDepositInformationServiceImpl;
import com.pelvinex.android.network.services.dms.DmsRepository;
import com.pelvinex.android.network.services.dms.DmsServiceImpl;
import com.pelvinex.android.network.services.editCard.EditCardRepository;
import com.pelvinex.android.network.services.editCard.EditCardRepositoryBase;
import com.pelvinex.android.network.services.enroll.EnrollServiceImpl;
import com.pelvinex.android.network.services.enroll.IEnrollService;
import com.pelvinex.android.network.services.eventLogging.EventLogger;
import com.pelvinex.android.network.services.eventLogging.EventLoggingServiceImpl;
import com.pelvinex.android.network.services.getCard.GetCardRepository;
import com.pelvinex.android.network.services.getCard.GetCardRepositoryBase;
import com.pelvinex.android.network.services.logging.LoggingServiceImpl;
import com.pelvinex.android.network.services.login.LoginServiceBase;
import com.pelvinex.android.network.services.login.SimLoginServiceBase;
import com.pelvinex.android.network.services.oneTimePassword.OneTimePasswordRepository;
import com.pelvinex.android.network.services.oneTimePassword.OneTimePasswordRepositoryBase;
import com.pelvinex.android.network.services.otvc.OtvcInformationRepository;
import com.pelvinex.android.network.services.otvc.OtvcServiceImpl;
import com.pelvinex.android.network.services.pinmanagement.PinManagementRepositoryImpl;
import com.pelvinex.android.network.services.pinmanagement.PinManagementService;
import com.pelvinex.android.network.services.prelogin.PreloginRepositoryBase;
import com.pelvinex.android.network.services.profile.ProfileRepositoryImpl;
import com.pelvinex.android.network.services.profile.ProfileService;
import com.pelvinex.android.network.services.pushProvisioning.PushProvisioningRepositoryBase;
import com.pelvinex.android.network.services.pushpayments.PushPaymentsRepository;
import com.pelvinex.android.network.services.pushpayments.PushPaymentsRepositoryImpl;
import com.pelvinex.android.network.services.receivemoney.ReceiveMoneyRepository;
import com.pelvinex.android.network.services.receivemoney.ReceiveMoneyRepositoryImpl;
import com.pelvinex.android.network.services.sim.SimRepositoryImpl;
import com.pelvinex.android.network.services.terms.TermsRepository2;
import com.pelvinex.android.network.services.terms.TermsRepositoryBase;
import com.pelvinex.android.network.services.userDetails.UserDetailsRepository2;
import com.pelvinex.android.network.services.userDetails.UserDetailsRepositoryBase;
import com.pelvinex.android.network.services.vctc.TransactionControlRepository;
import com.pelvinex.android.network.services.vctc.TransactionControlRepositoryImpl;
import com.pelvinex.android.network.services.vtns.TravelItineraryRepository;
import com.pelvinex.android.network.services.vtns.TravelItineraryRepositoryImpl;

import dagger.Lazy;

import javax.inject.Inject;

public final class ServiceProviderImpl implements DataSource {

    @Inject
    Lazy<AddCardRepositoryImpl> addCardService;

    @Inject
    Lazy<AdditionalAuthorizationRepositoryImpl> additionalAuthorizationService;

    @Inject
    Lazy<AggregateRepositoryImpl> aggregateService;

    @Inject
    Lazy<AlertRepositoryImpl> alertsService;

    @Inject
    Lazy<AuthorizationCodeBase> authorizationCodeService;

    @Inject
    Lazy<BalanceRepositoryImpl> balancesService;

    @Inject
    Lazy<CardNumberRepositoryImpl> cardNumberService;

    @Inject
    Lazy<CardlessAtmRepositoryImpl> cardlessAtmService;

    @Inject
    Lazy<CbpRepositoryImpl> cbpService;

    @Inject
    Lazy<CbpTokenRepositoryBase> cbpTokenService;

    @Inject
    Lazy<CbpWalletRepositoryImpl> cbpWalletService;

    @Inject
    Lazy<CommonRepositoryImpl> commonService;

    @Inject
    Lazy<DdtRepositoryImpl> ddtService;

    @Inject
    Lazy<DirectDepositInformationServiceImpl> directDepositService;

    @Inject
    Lazy<DigitalIssuanceServiceBase> digitalIssuanceService;

    @Inject
    Lazy<DmsServiceImpl> dmsService;

    @Inject
    Lazy<DynamicFeatureRepositoryImpl> customFeatureService;

    @Inject
    Lazy<EditCardRepositoryBase> editCardService;

    @Inject
    Lazy<EnrollServiceImpl> enrollService;

    @Inject
    Lazy<EventLoggingServiceImpl> eventLoggingService;

    @Inject
    Lazy<GetCardRepositoryBase> getCardService;

    @Inject
    Lazy<LoginServiceBase> loginService;

    @Inject
    Lazy<SimLoginServiceBase> loginTokenService;

    @Inject
    Lazy<LoggingServiceImpl> loggingService;

    @Inject
    Lazy<OneTimePasswordRepositoryBase> oneTimePasswordService;

    @Inject
    Lazy<OtvcServiceImpl> otvcService;

    @Inject
    Lazy<PinManagementRepositoryImpl> pinManagementService;

    @Inject
    Lazy<PreloginRepositoryBase> preloginService;

    @Inject
    Lazy<ProfileRepositoryImpl> profileService;

    @Inject
    Lazy<PushPaymentsRepositoryImpl> pushPaymentsService;

    @Inject
    Lazy<PushProvisioningRepositoryBase> pushProvisioningService;

    @Inject
    Lazy<ReceiveMoneyRepositoryImpl> receiveMoneyService;

    @Inject
    Lazy<SimRepositoryImpl> simService;

    @Inject
    Lazy<TermsRepositoryBase> termsService;

    @Inject
    Lazy<TransactionControlRepositoryImpl> vctcService;

    @Inject
    Lazy<TravelItineraryRepositoryImpl> vtnsService;

    @Inject
    Lazy<UserDetailsRepositoryBase> userDetailsService;

    @Inject
    public ServiceProviderImpl() {
    }

    @Override
    public AggregateRepository getAggregateRepository() {
        return this.aggregateService.get();
    }

    @Override
    public CbpRepository getCbpRepository() {
        return this.cbpService.get();
    }

    @Override
    public CardlessAtmRepository getCardlessAtmRepository() {
        return this.cardlessAtmService.get();
    }

    @Override
    public IEnrollService getEnrollService() {
        return this.enrollService.get();
    }

    @Override
    public TravelItineraryRepository getTravelItineraryRepository() {
        return this.vtnsService.get();
    }

    @Override
    public IDigitalIssuanceService getDigitalIssuanceService() {
        return this.digitalIssuanceService.get();
    }

    @Override
    public DynamicFeatureId getCustomFeatureService() {
        return this.customFeatureService.get();
    }

    @Override
    public AddCardRepository getAddCardRepository() {
        return this.addCardService.get();
    }

    @Override
    public GetCardRepository getGetCardRepository() {
        return this.getCardService.get();
    }

    @Override
    public AlertRepository getAlertRepository() {
        return this.alertsService.get();
    }

    @Override
    public CommonRepository getCommonRepository() {
        return this.commonService.get();
    }

    @Override
    public TransactionControlRepository getTransactionControlRepository() {
        return this.vctcService.get();
    }

    @Override
    public BalanceRepository getBalanceRepository() {
        return this.balancesService.get();
    }

    @Override
    public OtvcInformationRepository getOtvcInformationRepository() {
        return this.otvcService.get();
    }

    @Override
    public EditCardRepository getEditCardRepository() {
        return this.editCardService.get();
    }

    @Override
    public PushPaymentsRepository getPushPaymentsRepository() {
        return this.pushPaymentsService.get();
    }

    @Override
    public ReceiveMoneyRepository getReceiveMoneyRepository() {
        return this.receiveMoneyService.get();
    }

    @Override
    public CardNumberRepository getCardNumberRepository() {
        return this.cardNumberService.get();
    }

    @Override
    public DirectDepositInformationRepository getDirectDepositInformationRepository() {
        return this.directDepositService.get();
    }

    @Override
    public CbpTokenRepository getCbpTokenRepository() {
        return this.cbpTokenService.get();
    }

    @Override
    public CbpWalletRepository getCbpWalletRepository() {
        return this.cbpWalletService.get();
    }

    @Override
    public OneTimePasswordRepository getOneTimePasswordRepository() {
        return this.oneTimePasswordService.get();
    }

    @Override
    public ProfileService getProfileService() {
        return this.profileService.get();
    }

    @Override
    public DmsRepository getDmsRepository() {
        return this.dmsService.get();
    }

    @Override
    public PinManagementService getPinManagementService() {
        return this.pinManagementService.get();
    }

    @Override
    public UserDetailsRepository2 getUserDetailsRepository() {
        return this.userDetailsService.get();
    }

    @Override
    public AdditionalAuthorizationRepository getAdditionalAuthorizationRepository() {
        return this.additionalAuthorizationService.get();
    }

    @Override
    public AuthorizationCodeRepository getAuthorizationCodeRepository() {
        return this.authorizationCodeService.get();
    }

    @Override
    public TermsRepository2 getTermsRepository() {
        return this.termsService.get();
    }

    @Override
    public EventLogger getEventLogger() {
        return this.eventLoggingService.get();
    }
}
