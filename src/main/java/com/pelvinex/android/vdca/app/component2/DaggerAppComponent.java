/*
 * Builds and holds the object graph behind AppComponent. A Builder takes the required AppModule,
 * supplies default NetworkModule, NetworkModule2 and ApiModule instances, and hands all four to
 * ComponentImpl, which wires Providers in one pass: context and interceptors feed an OkHttpClient,
 * the client and two converter factories feed a Retrofit.Builder, that builder feeds one API
 * interface per service, and each API plus the shared AppConfig feeds a repository. The 37
 * repositories are combined into a ServiceProviderImpl, which CoreDependencyFactory joins with
 * AppModule to yield the DataSource. Objects are created only when a getter calls get();
 * DoubleCheck-wrapped providers then keep their first instance.
 */
package com.pelvinex.android.vdca.app.component2;

import android.content.Context;

import com.pelvinex.android.network.core.offline.OfflineInterceptor;
import com.pelvinex.android.network.services.addCard.AddCardRepositoryFactory;
import com.pelvinex.android.network.services.addCard.AddCardRepositoryImpl;
import com.pelvinex.android.network.services.addCard.IAddCardServiceAPI;
import com.pelvinex.android.network.services.additionalAuthorization.AdditionalAuthorizationRepositoryFactory;
import com.pelvinex.android.network.services.additionalAuthorization.AdditionalAuthorizationRepositoryImpl;
import com.pelvinex.android.network.services.additionalAuthorization.IAdditionalAuthorizationServicesAPI;
import com.pelvinex.android.network.services.aggregate.AggregateRepositoryFactory;
import com.pelvinex.android.network.services.aggregate.AggregateRepositoryImpl;
import com.pelvinex.android.network.services.aggregate.IAggregateServiceAPI;
import com.pelvinex.android.network.services.alerts.AlertRepositoryFactory;
import com.pelvinex.android.network.services.alerts.AlertRepositoryImpl;
import com.pelvinex.android.network.services.alerts.IAlertServiceAPI;
import com.pelvinex.android.network.services.authorizationCode.AuthorizationCodeServiceFactory;
import com.pelvinex.android.network.services.authorizationCode.AuthorizationCodeServiceImpl;
import com.pelvinex.android.network.services.authorizationCode.IAuthorizationCodeServicesAPI;
import com.pelvinex.android.network.services.balances.BalancesServiceFactory;
import com.pelvinex.android.network.services.balances.BalancesServiceImpl;
import com.pelvinex.android.network.services.balances.IBalancesServiceAPI;
import com.pelvinex.android.network.services.cardlessatm.CardlessAtmServiceFactory;
import com.pelvinex.android.network.services.cardlessatm.CardlessAtmServiceImpl;
import com.pelvinex.android.network.services.cardlessatm.ICardlessAtmServiceAPI;
import com.pelvinex.android.network.services.cardnumber.CardNumberServiceFactory;
import com.pelvinex.android.network.services.cardnumber.CardNumberServiceImpl;
import com.pelvinex.android.network.services.cardnumber.ICardNumberServiceAPI;
import com.pelvinex.android.network.services.cbp.CardProvisioningServiceFactory;
import com.pelvinex.android.network.services.cbp.CardProvisioningServiceImpl;
import com.pelvinex.android.network.services.cbp.ICardProvisioningAPI;
import com.pelvinex.android.network.services.cbp.IPaymentTokenServicesAPI;
import com.pelvinex.android.network.services.cbp.IStepUpServicesAPI;
import com.pelvinex.android.network.services.cbp.PaymentTokenServiceFactory;
import com.pelvinex.android.network.services.cbp.PaymentTokenServiceImpl;
import com.pelvinex.android.network.services.cbp.StepUpServiceFactory;
import com.pelvinex.android.network.services.cbp.StepUpServiceImpl;
import com.pelvinex.android.network.services.common.CommonRepositoryFactory;
import com.pelvinex.android.network.services.common.CommonRepositoryImpl;
import com.pelvinex.android.network.services.common.ICommonServiceAPI;
import com.pelvinex.android.network.services.customfeature.CustomFeatureRepositoryFactory;
import com.pelvinex.android.network.services.customfeature.DynamicFeatureRepository;
import com.pelvinex.android.network.services.customfeature.ICustomFeatureServiceAPI;
import com.pelvinex.android.network.services.ddt.DdtRepositoryFactory;
import com.pelvinex.android.network.services.ddt.DdtRepository;
import com.pelvinex.android.network.services.ddt.IDdtServiceAPI;
import com.pelvinex.android.network.services.di.DigitalIssuanceService;
import com.pelvinex.android.network.services.di.DigitalIssuanceServiceFactory;
import com.pelvinex.android.network.services.di.IDigitalIssuanceServiceAPI;
import com.pelvinex.android.network.services.directdepositinformation.DirectDepositInformationServiceFactory;
import com.pelvinex.android.network.services.directdepositinformation.DirectDepositInformationServiceImpl;
import com.pelvinex.android.network.services.directdepositinformation.IDirectDepositInformationServiceAPI;
import com.pelvinex.android.network.services.dms.DmsServiceFactory;
import com.pelvinex.android.network.services.dms.DmsServiceImpl;
import com.pelvinex.android.network.services.dms.IDMSServiceAPI;
import com.pelvinex.android.network.services.editCard.EditCardService;
import com.pelvinex.android.network.services.editCard.EditCardServiceFactory;
import com.pelvinex.android.network.services.editCard.IEditCardServiceAPI;
import com.pelvinex.android.network.services.enroll.EnrollServiceFactory;
import com.pelvinex.android.network.services.enroll.EnrollServiceImpl;
import com.pelvinex.android.network.services.enroll.IEnrollServicesAPI;
import com.pelvinex.android.network.services.eventLogging.EventLogServiceFactory;
import com.pelvinex.android.network.services.eventLogging.EventLoggingServiceImpl;
import com.pelvinex.android.network.services.eventLogging.IEventLoggingAPI;
import com.pelvinex.android.network.services.getCard.GetCardService;
import com.pelvinex.android.network.services.getCard.GetCardServiceFactory;
import com.pelvinex.android.network.services.getCard.IGetCardServiceAPI;
import com.pelvinex.android.network.services.logging.ILoggingServiceAPI;
import com.pelvinex.android.network.services.logging.LoggingServiceFactory;
import com.pelvinex.android.network.services.logging.LoggingServiceImpl;
import com.pelvinex.android.network.services.login.ILoginServicesAPI;
import com.pelvinex.android.network.services.login.ISimLoginServicesAPI;
import com.pelvinex.android.network.services.login.LoginServiceBase;
import com.pelvinex.android.network.services.login.LoginServicesFactory;
import com.pelvinex.android.network.services.login.SimLoginRepositoryFactory;
import com.pelvinex.android.network.services.login.SimLoginService;
import com.pelvinex.android.network.services.oneTimePassword.IOtpServicesAPI;
import com.pelvinex.android.network.services.oneTimePassword.OtpServiceImpl;
import com.pelvinex.android.network.services.oneTimePassword.OtpServicesFactory;
import com.pelvinex.android.network.services.otvc.IOtvcServicesAPI;
import com.pelvinex.android.network.services.otvc.OtvcServiceImpl;
import com.pelvinex.android.network.services.otvc.OtvcServicesFactory;
import com.pelvinex.android.network.services.pinmanagement.IPinManagementServicesAPI;
import com.pelvinex.android.network.services.pinmanagement.PinManagementServiceImpl;
import com.pelvinex.android.network.services.pinmanagement.PinManagementServicesFactory;
import com.pelvinex.android.network.services.prelogin.IPreLoginServiceAPI;
import com.pelvinex.android.network.services.prelogin.PreLoginService;
import com.pelvinex.android.network.services.prelogin.PreLoginServiceFactory;
import com.pelvinex.android.network.services.profile.IProfileServiceAPI;
import com.pelvinex.android.network.services.profile.ProfileServiceImpl;
import com.pelvinex.android.network.services.profile.ProfileServicesFactory;
import com.pelvinex.android.network.services.pushProvisioning.IPushProvisioningAPI;
import com.pelvinex.android.network.services.pushProvisioning.PushProvisioningService;
import com.pelvinex.android.network.services.pushProvisioning.PushProvisioningServicesFactory;
import com.pelvinex.android.network.services.pushpayments.IPushPaymentsServicesAPI;
import com.pelvinex.android.network.services.pushpayments.PushPaymentsRepositoryFactory;
import com.pelvinex.android.network.services.pushpayments.PushPaymentsRepositoryImpl;
import com.pelvinex.android.network.services.receivemoney.IReceiveMoneyServiceAPI;
import com.pelvinex.android.network.services.receivemoney.ReceiveMoneyRepositoryFactory;
import com.pelvinex.android.network.services.receivemoney.ReceiveMoneyRepositoryImpl;
import com.pelvinex.android.network.services.sim.ISimServiceAPI;
import com.pelvinex.android.network.services.sim.SimRepository;
import com.pelvinex.android.network.services.sim.SimServiceFactory;
import com.pelvinex.android.network.services.terms.ITermsServicesAPI;
import com.pelvinex.android.network.services.terms.TermsRepository;
import com.pelvinex.android.network.services.terms.TermsRepositoryFactory;
import com.pelvinex.android.network.services.userDetails.IUserDetailsServicesAPI;
import com.pelvinex.android.network.services.userDetails.UserDetailsRepository;
import com.pelvinex.android.network.services.userDetails.UserDetailsRepositoryFactory;
import com.pelvinex.android.network.services.vctc.IVctcServiceAPI;
import com.pelvinex.android.network.services.vctc.TransactionControlRepositoryFactory;
import com.pelvinex.android.network.services.vctc.TransactionControlRepositoryImpl;
import com.pelvinex.android.network.services.vtns.ITravelServicesAPI;
import com.pelvinex.android.network.services.vtns.TravelItineraryRepositoryFactory;
import com.pelvinex.android.network.services.vtns.TravelItineraryRepositoryImpl;
import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.data.ServiceProviderFactory;
import com.pelvinex.android.vdca.app.datasource.ServiceProviderImpl;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.network.AuthHeaderInterceptor;
import com.pelvinex.android.vdca.app.network.HeaderInterceptor;
import com.pelvinex.android.vdca.app.network.NetworkCheckInterceptor;
import com.pelvinex.android.vdca.app.di2.AddCardServiceFactory;
import com.pelvinex.android.vdca.app.di2.AdditionalAuthorizationServiceProvider;
import com.pelvinex.android.vdca.app.di2.AggregateServiceProvider;
import com.pelvinex.android.vdca.app.di2.AlertServiceProvider;
import com.pelvinex.android.vdca.app.di2.ApiModule;
import com.pelvinex.android.vdca.app.di2.CardNumberServiceProvider;
import com.pelvinex.android.vdca.app.di2.CardProvisioningServiceProvider;
import com.pelvinex.android.vdca.app.di2.ProfileServiceProvider;
import com.pelvinex.android.vdca.app.di2.PinManagementServiceProvider;
import com.pelvinex.android.vdca.app.di2.PushProvisioningServiceProvider;
import com.pelvinex.android.vdca.app.di2.PushPaymentsServiceProvider;
import com.pelvinex.android.vdca.app.di2.ReceiveMoneyServiceProvider;
import com.pelvinex.android.vdca.app.di2.SimLoginServiceProvider;
import com.pelvinex.android.vdca.app.di2.StepUpServicesAPIFactory;
import com.pelvinex.android.vdca.app.di2.SimServiceAPIFactory;
import com.pelvinex.android.vdca.app.di2.TermsServicesAPIFactory;
import com.pelvinex.android.vdca.app.di2.VctcServiceAPIFactory;
import com.pelvinex.android.vdca.app.di2.TravelServicesAPIFactory;
import com.pelvinex.android.vdca.app.di2.UserDetailsServicesAPIFactory;
import com.pelvinex.android.vdca.app.di2.AppModule;
import com.pelvinex.android.vdca.app.di2.CoreDependencyFactory;
import com.pelvinex.android.vdca.app.di2.NetworkModule;
import com.pelvinex.android.vdca.app.di2.ServiceFactory;
import com.pelvinex.android.vdca.app.di2.CacheFactory;
import com.pelvinex.android.vdca.app.di2.ContextFactory;
import com.pelvinex.android.vdca.app.di2.RequestInterceptorFactory;
import com.pelvinex.android.vdca.app.di2.ResponseInterceptorFactory;
import com.pelvinex.android.vdca.app.di2.OkHttpClientFactory;
import com.pelvinex.android.vdca.app.di2.CacheDirFactory;
import com.pelvinex.android.vdca.app.di2.LoggingInterceptorFactory;
import com.pelvinex.android.vdca.app.di2.OfflineInterceptorFactory;
import com.pelvinex.android.vdca.app.di2.RetrofitBuilderFactory;
import com.pelvinex.android.vdca.app.di2.NetworkModule2;
import com.pelvinex.android.vdca.app.di2.GsonConverterProvider;
import com.pelvinex.android.vdca.app.di2.ServiceConfigProvider;
import com.pelvinex.android.vdca.app.di2.ScalarsConverterProvider;
import com.pelvinex.android.vdca.app.di2.CardlessAtmServiceProvider;
import com.pelvinex.android.vdca.app.di2.DdtServiceProvider;
import com.pelvinex.android.vdca.app.di2.DigitalIssuanceServiceProvider;
import com.pelvinex.android.vdca.app.di2.CommonServiceProvider;
import com.pelvinex.android.vdca.app.di2.CustomFeatureServiceProvider;
import com.pelvinex.android.vdca.app.di2.DirectDepositInformationServiceProvider;
import com.pelvinex.android.vdca.app.di2.DmsServiceProvider;
import com.pelvinex.android.vdca.app.di2.EnrollServiceProvider;
import com.pelvinex.android.vdca.app.di2.EventLoggingServiceProvider;
import com.pelvinex.android.vdca.app.di2.EditCardServiceProvider;
import com.pelvinex.android.vdca.app.di2.GetCardServiceProvider;
import com.pelvinex.android.vdca.app.di2.OtpServiceProvider;
import com.pelvinex.android.vdca.app.di2.OtvcServiceProvider;
import com.pelvinex.android.vdca.app.di2.LoggingServiceProvider;
import com.pelvinex.android.vdca.app.di2.PaymentTokenServiceProvider;
import com.pelvinex.android.vdca.app.di2.PreLoginServiceProvider;
import com.pelvinex.android.vdca.app.di2.LoginServicesProvider;
import com.pelvinex.android.vdca.app.di2.BalancesServiceProvider;
import com.pelvinex.android.vdca.app.di2.AuthorizationCodeServiceProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Entry point for creating AppComponent instances; each Builder.build() call yields a new,
 * independent ComponentImpl with its own set of cached objects.
 */
public final class DaggerAppComponent {
  /**
   * Returns a fresh Builder; appModule(...) must be called on it before build(), or build()
   * throws.
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Collects the four modules ComponentImpl needs. Only AppModule can be supplied from outside;
   * the other three have no setter in this class, so build() always creates them with their
   * no-argument constructors.
   */
  public static final class Builder {
    /**
     * Required; build() refuses to run while this is still null.
     */
    private AppModule appModule;

    /**
     * These three stay null until build() fills them in, and each filled-in value is kept on the
     * Builder afterwards.
     */
    private NetworkModule2 appDataModule;

    private NetworkModule tokenModule;

    private ApiModule cacheModule;

    /**
     * Package-private, so outside code obtains a Builder only through newBuilder().
     */
    Builder() {}

    /**
     * Stores the module that supplies the Context, the AppConfig and, together with the combined
     * repositories, the final DataSource. A null argument throws NullPointerException here, before
     * build() is ever reached.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Validates and assembles the graph. If appModule was never set, checkBuilderRequirement
     * throws IllegalStateException naming AppModule. The optional modules are created only while
     * their fields are null, so calling build() twice on one Builder reuses the same module
     * objects but still returns two separate ComponentImpl instances whose cached singletons are
     * not shared. Example: newBuilder().appModule(m).build() passes m, a new NetworkModule2, a new
     * NetworkModule and a new ApiModule, in that order, to the ComponentImpl constructor.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (appDataModule == null) {
        this.appDataModule = new NetworkModule2();
      }
      if (tokenModule == null) {
        this.tokenModule = new NetworkModule();
      }
      if (cacheModule == null) {
        this.cacheModule = new ApiModule();
      }
      return new ComponentImpl(appModule, appDataModule, tokenModule, cacheModule);
    }
  }

  /**
   * Holds one Provider per binding and serves the two accessor methods. Providers wrapped with
   * DoubleCheck create their object on the first get() and return that same object afterwards,
   * making it a single instance per component; the rest (the context, every repository, and the
   * combined ServiceProviderImpl) are stored unwrapped, so each get() on them goes back to their
   * factory.
   */
  static final class ComponentImpl implements AppComponent {
    private final AppModule appModule;

    private final ComponentImpl componentImpl = this;

    /**
     * Not cached here; every consumer that asks for a Context goes through ContextFactory with the
     * AppModule on each request.
     */
    private Provider<Context> context;

    /**
     * Network-layer providers, all cached once assigned: the request, logging and response
     * interceptors, the offline and network-check interceptors, the cache directory and its Cache,
     * and the OkHttpClient assembled from all of them.
     */
    private Provider<AuthHeaderInterceptor> appStorage;

    private Provider<HeaderInterceptor> appConfig;

    private Provider<HttpLoggingInterceptor> httpLoggingInterceptor;

    private Provider<File> cacheFile;

    /**
     * Built from NetworkModule and the context provider, so the first request for it also asks
     * AppModule for a Context.
     */
    private Provider<OfflineInterceptor> offlineStore;

    /**
     * Supplied by NetworkModule alone and handed to the OkHttpClient factory next to the other
     * interceptors.
     */
    private Provider<NetworkCheckInterceptor> appSettings;

    private Provider<Cache> cache;

    private Provider<OkHttpClient> okHttpClient;

    /**
     * Converter factories and the Retrofit.Builder that every API interface below is created from;
     * because the builder is cached, any API provider calling get() on it receives the same
     * builder object.
     */
    private Provider<GsonConverterFactory> gsonFactory;

    private Provider<ScalarsConverterFactory> scalarsFactory;

    private Provider<Retrofit.Builder> retrofitBuilder;

    /**
     * Most fields from here on come in pairs: a cached Retrofit API interface, such as
     * IAggregateServiceAPI, and an uncached repository, such as AggregateRepositoryImpl, that
     * wraps that API together with the AppConfig. Declaration order has no effect; only the
     * assignment order in initialize matters.
     */
    private Provider<AggregateRepositoryImpl> aggregateServiceImpl;

    private Provider<ISimLoginServicesAPI> simLoginService;

    /**
     * Single AppConfig for this component. The same cached provider is given to every repository
     * factory and backs getSessionManager(), so any AppConfig drawn from it, by a repository or by
     * a caller, is one object.
     */
    private Provider<AppConfig> sessionManager;

    /**
     * Login repository built from loginService; the SIM login repository is given loginService as
     * well, so both paths draw on the same cached ILoginServicesAPI.
     */
    private Provider<LoginServiceBase> loginServiceImpl;

    private Provider<ILoginServicesAPI> loginService;

    private Provider<SimLoginService> simLoginServiceImpl;

    private Provider<ICardlessAtmServiceAPI> cardlessAtmService;

    private Provider<CardlessAtmServiceImpl> cardlessAtmServiceImpl;

    private Provider<IAlertServiceAPI> alertService;

    private Provider<AlertRepositoryImpl> alertServiceImpl;

    private Provider<IAddCardServiceAPI> addCardService;

    private Provider<AddCardRepositoryImpl> addCardServiceImpl;

    /**
     * Paired with profileService further down; the two are wired together in initialize regardless
     * of where the fields sit.
     */
    private Provider<ProfileServiceImpl> profileServiceImpl;

    private Provider<IAggregateServiceAPI> aggregateService;

    /**
     * Combines all 37 repository providers into one object; left uncached, and consumed only
     * through appService, which is cached.
     */
    private Provider<ServiceProviderImpl> repository;

    /**
     * Final product of the graph and cached, so getAppService() returns the same DataSource on
     * every call to this component.
     */
    private Provider<DataSource> appService;

    private Provider<ICommonServiceAPI> commonService;

    private Provider<CommonRepositoryImpl> commonServiceImpl;

    private Provider<IVctcServiceAPI> vctcService;

    private Provider<TransactionControlRepositoryImpl> vctcServiceImpl;

    private Provider<IBalancesServiceAPI> balancesService;

    private Provider<BalancesServiceImpl> balancesServiceImpl;

    private Provider<ILoggingServiceAPI> loggingService;

    private Provider<LoggingServiceImpl> loggingServiceImpl;

    private Provider<ITravelServicesAPI> travelService;

    private Provider<TravelItineraryRepositoryImpl> travelServiceImpl;

    private Provider<IOtvcServicesAPI> otvcService;

    private Provider<OtvcServiceImpl> otvcServiceImpl;

    private Provider<IGetCardServiceAPI> getCardService;

    private Provider<GetCardService> getCardServiceImpl;

    private Provider<IEditCardServiceAPI> editCardService;

    private Provider<EditCardService> editCardServiceImpl;

    private Provider<ICustomFeatureServiceAPI> customFeatureService;

    private Provider<DynamicFeatureRepository> customFeatureServiceImpl;

    private Provider<IPushPaymentsServicesAPI> pushPaymentsService;

    private Provider<PushPaymentsRepositoryImpl> pushPaymentsServiceImpl;

    private Provider<IReceiveMoneyServiceAPI> receiveMoneyService;

    private Provider<ReceiveMoneyRepositoryImpl> receiveMoneyServiceImpl;

    private Provider<IPreLoginServiceAPI> preLoginService;

    private Provider<PreLoginService> preLoginServiceImpl;

    private Provider<ICardNumberServiceAPI> cardNumberService;

    private Provider<CardNumberServiceImpl> cardNumberServiceImpl;

    private Provider<IDirectDepositInformationServiceAPI> directDepositInformationService;

    private Provider<DirectDepositInformationServiceImpl> directDepositInformationServiceImpl;

    private Provider<ICardProvisioningAPI> cardProvisioningService;

    private Provider<CardProvisioningServiceImpl> cardProvisioningServiceImpl;

    private Provider<IStepUpServicesAPI> stepUpService;

    private Provider<StepUpServiceImpl> stepUpServiceImpl;

    private Provider<IOtpServicesAPI> otpService;

    private Provider<OtpServiceImpl> oneTimePasswordServiceImpl;

    private Provider<IDMSServiceAPI> dmsService;

    private Provider<DmsServiceImpl> dmsServiceImpl;

    private Provider<IPinManagementServicesAPI> pinManagementService;

    private Provider<PinManagementServiceImpl> pinManagementServiceImpl;

    private Provider<IPushProvisioningAPI> pushProvisioningService;

    private Provider<PushProvisioningService> pushProvisioningServiceImpl;

    private Provider<IUserDetailsServicesAPI> userDetailsService;

    private Provider<UserDetailsRepository> userDetailsServiceImpl;

    private Provider<IAdditionalAuthorizationServicesAPI> additionalAuthorizationService;

    private Provider<AdditionalAuthorizationRepositoryImpl> additionalAuthorizationServiceImpl;

    private Provider<IAuthorizationCodeServicesAPI> authorizationCodeService;

    private Provider<AuthorizationCodeServiceImpl> authorizationCodeServiceImpl;

    private Provider<ITermsServicesAPI> termsService;

    private Provider<TermsRepository> termsServiceImpl;

    private Provider<IEnrollServicesAPI> enrollService;

    private Provider<EnrollServiceImpl> enrollServiceImpl;

    private Provider<IDigitalIssuanceServiceAPI> digitalIssuanceService;

    private Provider<DigitalIssuanceService> diServiceImpl;

    private Provider<IProfileServiceAPI> profileService;

    private Provider<IPaymentTokenServicesAPI> paymentTokenService;

    private Provider<PaymentTokenServiceImpl> paymentTokenServiceImpl;

    private Provider<ISimServiceAPI> simService;

    private Provider<SimRepository> simServiceImpl;

    private Provider<IEventLoggingAPI> eventLoggingService;

    private Provider<EventLoggingServiceImpl> eventLoggingServiceImpl;

    private Provider<IDdtServiceAPI> ddtService;

    private Provider<DdtRepository> ddtServiceImpl;

    /**
     * Keeps the AppModule and then wires all providers; at this point no network object or
     * repository has been created, only Provider references.
     */
    ComponentImpl(AppModule appModuleParam, NetworkModule2 appDataModuleParam,
        NetworkModule tokenModuleParam, ApiModule cacheModuleParam) {
      this.appModule = appModuleParam;
      initialize(appModuleParam, appDataModuleParam, tokenModuleParam, cacheModuleParam);

    }

    /**
     * Assigns every provider field in dependency order. Each factory receives the current value of
     * the fields it depends on, so a field must be assigned before the statement that passes it;
     * moving the retrofitBuilder assignment below the first API provider, for instance, would hand
     * that provider null instead of the builder's provider. The statement order is not the order
     * objects get built: that happens on demand, starting from whichever getter is called first.
     */
    private void initialize(final AppModule appModuleParam,
        final NetworkModule2 appDataModuleParam, final NetworkModule tokenModuleParam,
        final ApiModule cacheModuleParam) {
      // The context comes straight from AppModule and is not wrapped in DoubleCheck, unlike every
      // network piece that follows; it must be set first because the offline interceptor and cache
      // directory take it.
      this.context = ContextFactory.newInstance(appModuleParam);
      // The three interceptors assigned here depend only on NetworkModule, so their order relative
      // to each other does not matter; they only have to precede okHttpClient.
      this.appStorage = DoubleCheck.provider(RequestInterceptorFactory.newInstance(tokenModuleParam));
      this.httpLoggingInterceptor = DoubleCheck.provider(LoggingInterceptorFactory.newInstance(tokenModuleParam));
      this.appConfig = DoubleCheck.provider(ResponseInterceptorFactory.newInstance(tokenModuleParam));
      this.offlineStore = DoubleCheck.provider(OfflineInterceptorFactory.newInstance(tokenModuleParam, context));
      this.appSettings = DoubleCheck.provider(ServiceConfigProvider.create(tokenModuleParam));
      // Cache depends on cacheFile, so the directory provider must already be set; both are
      // cached, so the directory is resolved at most once per component.
      this.cacheFile = DoubleCheck.provider(CacheDirFactory.newInstance(tokenModuleParam, context));
      this.cache = DoubleCheck.provider(CacheFactory.newInstance(tokenModuleParam, cacheFile));
      // Combines seven providers, the context, the request, logging, response, offline and
      // network-check interceptors and the Cache, into one cached OkHttpClient; each of them must
      // be assigned above this statement.
      this.okHttpClient = DoubleCheck.provider(OkHttpClientFactory.newInstance(tokenModuleParam, context, appStorage, httpLoggingInterceptor, appConfig, offlineStore, appSettings, cache));
      // Both converter factories come from NetworkModule2 and are cached; the Retrofit builder
      // below takes them alongside the client, so response bodies can be converted through Gson or
      // as plain scalars such as String.
      this.gsonFactory = DoubleCheck.provider(GsonConverterProvider.create(appDataModuleParam));
      this.scalarsFactory = DoubleCheck.provider(ScalarsConverterProvider.create(appDataModuleParam));
      // One Retrofit.Builder per component, built from the OkHttpClient and both converters; every
      // API provider from here on is given this provider, so any interface built from it runs over
      // the same client, interceptors and Cache.
      this.retrofitBuilder = DoubleCheck.provider(RetrofitBuilderFactory.newInstance(appDataModuleParam, okHttpClient, gsonFactory, scalarsFactory));
      // Each API interface is cached, so its Retrofit proxy is made once per component, while the
      // paired repository factory is left uncached and is consulted again on each get().
      this.aggregateService = DoubleCheck.provider(AggregateServiceProvider.create(cacheModuleParam, retrofitBuilder));
      // AppConfig is assigned just before its first consumer, the aggregate repository; every
      // repository factory below takes it, so it cannot move below that first repository
      // assignment.
      this.sessionManager = DoubleCheck.provider(ServiceFactory.newInstance(appModuleParam));
      this.aggregateServiceImpl = AggregateRepositoryFactory.create(aggregateService, sessionManager);
      this.loginService = DoubleCheck.provider(LoginServicesProvider.create(cacheModuleParam, retrofitBuilder));
      this.loginServiceImpl = LoginServicesFactory.create(loginService, sessionManager);
      this.simLoginService = DoubleCheck.provider(SimLoginServiceProvider.create(cacheModuleParam, retrofitBuilder));
      // The SIM login repository takes three providers: its own API, the regular login API and the
      // AppConfig, which is why both login APIs are assigned before it.
      this.simLoginServiceImpl = SimLoginRepositoryFactory.create(simLoginService, loginService, sessionManager);
      this.cardlessAtmService = DoubleCheck.provider(CardlessAtmServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.cardlessAtmServiceImpl = CardlessAtmServiceFactory.create(cardlessAtmService, sessionManager);
      this.alertService = DoubleCheck.provider(AlertServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.alertServiceImpl = AlertRepositoryFactory.create(alertService, sessionManager);
      this.addCardService = DoubleCheck.provider(AddCardServiceFactory.newInstance(cacheModuleParam, retrofitBuilder));
      this.addCardServiceImpl = AddCardRepositoryFactory.create(addCardService, sessionManager);
      this.commonService = DoubleCheck.provider(CommonServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.commonServiceImpl = CommonRepositoryFactory.create(commonService, sessionManager);
      this.vctcService = DoubleCheck.provider(VctcServiceAPIFactory.create(cacheModuleParam, retrofitBuilder));
      this.vctcServiceImpl = TransactionControlRepositoryFactory.create(vctcService, sessionManager);
      this.balancesService = DoubleCheck.provider(BalancesServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.balancesServiceImpl = BalancesServiceFactory.create(balancesService, sessionManager);
      this.loggingService = DoubleCheck.provider(LoggingServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.loggingServiceImpl = LoggingServiceFactory.create(loggingService, sessionManager);
      this.travelService = DoubleCheck.provider(TravelServicesAPIFactory.create(cacheModuleParam, retrofitBuilder));
      this.travelServiceImpl = TravelItineraryRepositoryFactory.create(travelService, sessionManager);
      this.otvcService = DoubleCheck.provider(OtvcServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.otvcServiceImpl = OtvcServicesFactory.create(otvcService, sessionManager);
      this.getCardService = DoubleCheck.provider(GetCardServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.getCardServiceImpl = GetCardServiceFactory.create(getCardService, sessionManager);
      this.editCardService = DoubleCheck.provider(EditCardServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.editCardServiceImpl = EditCardServiceFactory.create(editCardService, sessionManager);
      this.customFeatureService = DoubleCheck.provider(CustomFeatureServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.customFeatureServiceImpl = CustomFeatureRepositoryFactory.create(customFeatureService, sessionManager);
      this.pushPaymentsService = DoubleCheck.provider(PushPaymentsServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.pushPaymentsServiceImpl = PushPaymentsRepositoryFactory.create(pushPaymentsService, sessionManager);
      this.receiveMoneyService = DoubleCheck.provider(ReceiveMoneyServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.receiveMoneyServiceImpl = ReceiveMoneyRepositoryFactory.create(receiveMoneyService, sessionManager);
      this.preLoginService = DoubleCheck.provider(PreLoginServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.preLoginServiceImpl = PreLoginServiceFactory.create(preLoginService, sessionManager);
      this.cardNumberService = DoubleCheck.provider(CardNumberServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.cardNumberServiceImpl = CardNumberServiceFactory.create(cardNumberService, sessionManager);
      this.directDepositInformationService = DoubleCheck.provider(DirectDepositInformationServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.directDepositInformationServiceImpl = DirectDepositInformationServiceFactory.create(directDepositInformationService, sessionManager);
      // Card provisioning, step-up and payment-token APIs share one package but are separate
      // Retrofit interfaces, each with its own cached proxy and its own repository.
      this.cardProvisioningService = DoubleCheck.provider(CardProvisioningServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.cardProvisioningServiceImpl = CardProvisioningServiceFactory.create(cardProvisioningService, sessionManager);
      this.stepUpService = DoubleCheck.provider(StepUpServicesAPIFactory.create(cacheModuleParam, retrofitBuilder));
      this.stepUpServiceImpl = StepUpServiceFactory.create(stepUpService, sessionManager);
      this.otpService = DoubleCheck.provider(OtpServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.oneTimePasswordServiceImpl = OtpServicesFactory.create(otpService, sessionManager);
      this.dmsService = DoubleCheck.provider(DmsServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.dmsServiceImpl = DmsServiceFactory.create(dmsService, sessionManager);
      this.pinManagementService = DoubleCheck.provider(PinManagementServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.pinManagementServiceImpl = PinManagementServicesFactory.create(pinManagementService, sessionManager);
      this.pushProvisioningService = DoubleCheck.provider(PushProvisioningServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.pushProvisioningServiceImpl = PushProvisioningServicesFactory.create(pushProvisioningService, sessionManager);
      this.userDetailsService = DoubleCheck.provider(UserDetailsServicesAPIFactory.create(cacheModuleParam, retrofitBuilder));
      this.userDetailsServiceImpl = UserDetailsRepositoryFactory.create(userDetailsService, sessionManager);
      this.additionalAuthorizationService = DoubleCheck.provider(AdditionalAuthorizationServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.additionalAuthorizationServiceImpl = AdditionalAuthorizationRepositoryFactory.create(additionalAuthorizationService, sessionManager);
      this.authorizationCodeService = DoubleCheck.provider(AuthorizationCodeServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.authorizationCodeServiceImpl = AuthorizationCodeServiceFactory.create(authorizationCodeService, sessionManager);
      this.termsService = DoubleCheck.provider(TermsServicesAPIFactory.create(cacheModuleParam, retrofitBuilder));
      this.termsServiceImpl = TermsRepositoryFactory.create(termsService, sessionManager);
      this.enrollService = DoubleCheck.provider(EnrollServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.enrollServiceImpl = EnrollServiceFactory.create(enrollService, sessionManager);
      this.digitalIssuanceService = DoubleCheck.provider(DigitalIssuanceServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.diServiceImpl = DigitalIssuanceServiceFactory.create(digitalIssuanceService, sessionManager);
      // The profile pair is fed like the others; its position only matters relative to the
      // combined repository, which needs profileServiceImpl to be set.
      this.profileService = DoubleCheck.provider(ProfileServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.profileServiceImpl = ProfileServicesFactory.create(profileService, sessionManager);
      this.paymentTokenService = DoubleCheck.provider(PaymentTokenServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.paymentTokenServiceImpl = PaymentTokenServiceFactory.create(paymentTokenService, sessionManager);
      this.simService = DoubleCheck.provider(SimServiceAPIFactory.create(cacheModuleParam, retrofitBuilder));
      this.simServiceImpl = SimServiceFactory.create(simService, sessionManager);
      this.eventLoggingService = DoubleCheck.provider(EventLoggingServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.eventLoggingServiceImpl = EventLogServiceFactory.create(eventLoggingService, sessionManager);
      this.ddtService = DoubleCheck.provider(DdtServiceProvider.create(cacheModuleParam, retrofitBuilder));
      this.ddtServiceImpl = DdtRepositoryFactory.create(ddtService, sessionManager);
      // Passes the 37 repository providers positionally; the argument order must match the
      // parameter list of ServiceProviderFactory.create, and every provider must already be
      // assigned above.
      this.repository = ServiceProviderFactory.create(aggregateServiceImpl, loginServiceImpl, simLoginServiceImpl, cardlessAtmServiceImpl, alertServiceImpl, addCardServiceImpl, commonServiceImpl, vctcServiceImpl, balancesServiceImpl, loggingServiceImpl, travelServiceImpl, otvcServiceImpl, getCardServiceImpl, editCardServiceImpl, customFeatureServiceImpl, pushPaymentsServiceImpl, receiveMoneyServiceImpl, preLoginServiceImpl, cardNumberServiceImpl, directDepositInformationServiceImpl, cardProvisioningServiceImpl, stepUpServiceImpl, oneTimePasswordServiceImpl, dmsServiceImpl, pinManagementServiceImpl, pushProvisioningServiceImpl, userDetailsServiceImpl, additionalAuthorizationServiceImpl, authorizationCodeServiceImpl, termsServiceImpl, enrollServiceImpl, diServiceImpl, profileServiceImpl, paymentTokenServiceImpl, simServiceImpl, eventLoggingServiceImpl, ddtServiceImpl);
      // The DataSource is produced from AppModule and the combined ServiceProviderImpl and then
      // cached, so this is the last assignment: it needs repository, which in turn needs every
      // repository provider above.
      this.appService = DoubleCheck.provider(CoreDependencyFactory.create(appModuleParam, repository));
    }

    /**
     * The first call drives the whole chain on demand: the DataSource provider pulls the
     * ServiceProviderImpl, which pulls the repositories, whose APIs pull the Retrofit builder, the
     * OkHttpClient, its interceptors and the Cache; later calls return the cached DataSource.
     */
    @Override
    public DataSource getAppService() {
      return appService.get();
    }

    /**
     * Returns the AppConfig from the same cached provider the repository factories were given; the
     * first call to get() creates it through AppModule if nothing has requested it before.
     */
    @Override
    public AppConfig getSessionManager() {
      return sessionManager.get();
    }
  }
}
