/*
 * Hands out the app's network repositories and services through one DataSource object that Dagger
 * creates with its injected no-argument constructor and then fills by field injection. Every field
 * is a dagger Lazy, so building this provider does not build any repository; each one is created
 * only when its getter first calls get(), and that Lazy returns the same instance on every later
 * call. Each getter returns the injected class typed as the interface DataSource declares, so
 * callers depend only on interfaces while the concrete classes stay bound here.
 */
package com.pelvinex.android.vdca.app.datasource;

import com.pelvinex.android.network.services.addCard.AddCardRepository;
import com.pelvinex.android.network.services.addCard.AddCardRepositoryImpl;
import com.pelvinex.android.network.services.additionalAuthorization.AdditionalAuthorizationRepository;
import com.pelvinex.android.network.services.additionalAuthorization.AdditionalAuthorizationRepositoryImpl;
import com.pelvinex.android.network.services.aggregate.AggregateRepository;
import com.pelvinex.android.network.services.aggregate.AggregateRepositoryImpl;
import com.pelvinex.android.network.services.alerts.AlertRepository;
import com.pelvinex.android.network.services.alerts.AlertRepositoryImpl;
import com.pelvinex.android.network.services.authorizationCode.AuthorizationCodeServiceImpl;
import com.pelvinex.android.network.services.authorizationCode.AuthorizationCodeRepository;
import com.pelvinex.android.network.services.balances.BalanceRepository;
import com.pelvinex.android.network.services.balances.BalancesServiceImpl;
import com.pelvinex.android.network.services.cardlessatm.CardlessAtmRepository;
import com.pelvinex.android.network.services.cardlessatm.CardlessAtmServiceImpl;
import com.pelvinex.android.network.services.cardnumber.CardNumberRepository;
import com.pelvinex.android.network.services.cardnumber.CardNumberServiceImpl;
import com.pelvinex.android.network.services.cbp.CbpRepository;
import com.pelvinex.android.network.services.cbp.CardProvisioningServiceImpl;
import com.pelvinex.android.network.services.cbp.CbpTokenRepository;
import com.pelvinex.android.network.services.cbp.PaymentTokenServiceImpl;
import com.pelvinex.android.network.services.cbp.CbpWalletRepository;
import com.pelvinex.android.network.services.cbp.StepUpServiceImpl;
import com.pelvinex.android.network.services.common.CommonRepository;
import com.pelvinex.android.network.services.common.CommonRepositoryImpl;
import com.pelvinex.android.network.services.customfeature.DynamicFeatureSource;
import com.pelvinex.android.network.services.customfeature.DynamicFeatureRepository;
import com.pelvinex.android.network.services.ddt.DdtRepository;
import com.pelvinex.android.network.services.di.DigitalIssuanceService;
import com.pelvinex.android.network.services.di.IDigitalIssuanceService;
import com.pelvinex.android.network.services.directdepositinformation.DirectDepositInformationRepository;
import com.pelvinex.android.network.services.directdepositinformation.DirectDepositInformationServiceImpl;
import com.pelvinex.android.network.services.dms.DmsRepository;
import com.pelvinex.android.network.services.dms.DmsServiceImpl;
import com.pelvinex.android.network.services.editCard.EditCardRepository;
import com.pelvinex.android.network.services.editCard.EditCardService;
import com.pelvinex.android.network.services.enroll.EnrollServiceImpl;
import com.pelvinex.android.network.services.enroll.IEnrollService;
import com.pelvinex.android.network.services.eventLogging.EventLogger;
import com.pelvinex.android.network.services.eventLogging.EventLoggingServiceImpl;
import com.pelvinex.android.network.services.getCard.GetCardRepository;
import com.pelvinex.android.network.services.getCard.GetCardService;
import com.pelvinex.android.network.services.logging.LoggingServiceImpl;
import com.pelvinex.android.network.services.login.LoginServiceBase;
import com.pelvinex.android.network.services.login.SimLoginService;
import com.pelvinex.android.network.services.oneTimePassword.OtpService;
import com.pelvinex.android.network.services.oneTimePassword.OtpServiceImpl;
import com.pelvinex.android.network.services.otvc.OtvcService;
import com.pelvinex.android.network.services.otvc.OtvcServiceImpl;
import com.pelvinex.android.network.services.pinmanagement.PinManagementServiceImpl;
import com.pelvinex.android.network.services.pinmanagement.PinManagementService;
import com.pelvinex.android.network.services.prelogin.PreLoginService;
import com.pelvinex.android.network.services.profile.ProfileServiceImpl;
import com.pelvinex.android.network.services.profile.ProfileService;
import com.pelvinex.android.network.services.pushProvisioning.PushProvisioningService;
import com.pelvinex.android.network.services.pushpayments.PushPaymentsRepository;
import com.pelvinex.android.network.services.pushpayments.PushPaymentsRepositoryImpl;
import com.pelvinex.android.network.services.receivemoney.ReceiveMoneyRepository;
import com.pelvinex.android.network.services.receivemoney.ReceiveMoneyRepositoryImpl;
import com.pelvinex.android.network.services.sim.SimRepository;
import com.pelvinex.android.network.services.terms.TermsRepository2;
import com.pelvinex.android.network.services.terms.TermsRepository;
import com.pelvinex.android.network.services.userDetails.UserDetailsRepository2;
import com.pelvinex.android.network.services.userDetails.UserDetailsRepository;
import com.pelvinex.android.network.services.vctc.TransactionControlRepository;
import com.pelvinex.android.network.services.vctc.TransactionControlRepositoryImpl;
import com.pelvinex.android.network.services.vtns.TravelItineraryRepository;
import com.pelvinex.android.network.services.vtns.TravelItineraryRepositoryImpl;

import dagger.Lazy;

import javax.inject.Inject;

public final class ServiceProviderImpl implements DataSource {

    /**
     * Fields are package-private rather than private because Dagger's member injection cannot
     * assign private fields; making one private breaks the generated injector for this class.
     */
    @Inject
    Lazy<AddCardRepositoryImpl> addCardService;

    @Inject
    Lazy<AdditionalAuthorizationRepositoryImpl> additionalAuthorizationService;

    @Inject
    Lazy<AggregateRepositoryImpl> aggregateService;

    @Inject
    Lazy<AlertRepositoryImpl> alertsService;

    @Inject
    Lazy<AuthorizationCodeServiceImpl> authorizationCodeService;

    @Inject
    Lazy<BalancesServiceImpl> balancesService;

    @Inject
    Lazy<CardNumberServiceImpl> cardNumberService;

    @Inject
    Lazy<CardlessAtmServiceImpl> cardlessAtmService;

    @Inject
    Lazy<CardProvisioningServiceImpl> cbpService;

    @Inject
    Lazy<PaymentTokenServiceImpl> cbpTokenService;

    @Inject
    Lazy<StepUpServiceImpl> cbpWalletService;

    @Inject
    Lazy<CommonRepositoryImpl> commonService;

    /**
     * Fields typed with an interface or base class, like this one, resolve to whatever binding
     * Dagger has for that type, while the *Impl fields name the concrete class directly and need
     * that class to be injectable.
     */
    @Inject
    Lazy<DdtRepository> ddtService;

    @Inject
    Lazy<DirectDepositInformationServiceImpl> directDepositService;

    @Inject
    Lazy<DigitalIssuanceService> digitalIssuanceService;

    @Inject
    Lazy<DmsServiceImpl> dmsService;

    @Inject
    Lazy<DynamicFeatureRepository> customFeatureService;

    @Inject
    Lazy<EditCardService> editCardService;

    @Inject
    Lazy<EnrollServiceImpl> enrollService;

    @Inject
    Lazy<EventLoggingServiceImpl> eventLoggingService;

    @Inject
    Lazy<GetCardService> getCardService;

    @Inject
    Lazy<LoginServiceBase> loginService;

    @Inject
    Lazy<SimLoginService> loginTokenService;

    @Inject
    Lazy<LoggingServiceImpl> loggingService;

    @Inject
    Lazy<OtpServiceImpl> oneTimePasswordService;

    @Inject
    Lazy<OtvcServiceImpl> otvcService;

    @Inject
    Lazy<PinManagementServiceImpl> pinManagementService;

    @Inject
    Lazy<PreLoginService> preloginService;

    @Inject
    Lazy<ProfileServiceImpl> profileService;

    @Inject
    Lazy<PushPaymentsRepositoryImpl> pushPaymentsService;

    @Inject
    Lazy<PushProvisioningService> pushProvisioningService;

    @Inject
    Lazy<ReceiveMoneyRepositoryImpl> receiveMoneyService;

    @Inject
    Lazy<SimRepository> simService;

    @Inject
    Lazy<TermsRepository> termsService;

    @Inject
    Lazy<TransactionControlRepositoryImpl> vctcService;

    @Inject
    Lazy<TravelItineraryRepositoryImpl> vtnsService;

    @Inject
    Lazy<UserDetailsRepository> userDetailsService;

    @Inject
    public ServiceProviderImpl() {
    }

    /**
     * The first call creates the aggregate repository and later calls return that cached instance,
     * so repeated calls are cheap and all callers share whatever state the repository holds.
     */
    @Override
    public AggregateRepository getAggregateRepository() {
        return this.aggregateService.get();
    }

    /**
     * Returns the CardProvisioningServiceImpl instance; the cbp token and wallet repositories come
     * from their own fields and classes, so these three getters never return the same object.
     */
    @Override
    public CbpRepository getCbpRepository() {
        return this.cbpService.get();
    }

    @Override
    public CardlessAtmRepository getCardlessAtmRepository() {
        return this.cardlessAtmService.get();
    }

    /**
     * The field names EnrollServiceImpl while callers receive it only as IEnrollService, so
     * implementation-only methods stay hidden from them.
     */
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

    /**
     * A DynamicFeatureRepository is returned as a DynamicFeatureSource, so this compiles only
     * while the repository type stays assignable to DynamicFeatureSource.
     */
    @Override
    public DynamicFeatureSource getCustomFeatureService() {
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

    /**
     * Backed by the vctcService field; the repository is built on the first call here, not when
     * the provider is built.
     */
    @Override
    public TransactionControlRepository getTransactionControlRepository() {
        return this.vctcService.get();
    }

    @Override
    public BalanceRepository getBalanceRepository() {
        return this.balancesService.get();
    }

    /**
     * Although the getter name ends in InformationRepository, the value is the OtvcServiceImpl
     * instance typed as OtvcService.
     */
    @Override
    public OtvcService getOtvcInformationRepository() {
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

    /**
     * The getter name ends in Repository, but the value is the OtvcServiceImpl-style service type
     * OtpService, taken from the OtpServiceImpl field.
     */
    @Override
    public OtpService getOneTimePasswordRepository() {
        return this.oneTimePasswordService.get();
    }

    @Override
    public ProfileService getProfileService() {
        return this.profileService.get();
    }

    /**
     * The field is typed on LoginServiceBase, so the implementation returned is whatever Dagger
     * binds for that base type; the separate SimLoginService field is not consulted here.
     */
    @Override
    public LoginServiceBase getLoginService() {
        return this.loginService.get();
    }

    @Override
    public DmsRepository getDmsRepository() {
        return this.dmsService.get();
    }

    @Override
    public PinManagementService getPinManagementService() {
        return this.pinManagementService.get();
    }

    /**
     * A UserDetailsRepository is returned as UserDetailsRepository2, which compiles only while the
     * former is assignable to the latter; callers see just the UserDetailsRepository2 methods.
     */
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

    /**
     * Same narrowing as the user details getter: the TermsRepository instance must be assignable
     * to TermsRepository2 for this return to compile.
     */
    @Override
    public TermsRepository2 getTermsRepository() {
        return this.termsService.get();
    }

    /**
     * Returns the EventLoggingServiceImpl instance; the LoggingServiceImpl field is a different
     * object and is not what callers get here.
     */
    @Override
    public EventLogger getEventLogger() {
        return this.eventLoggingService.get();
    }
}
