/*
 * Builds the ServiceInjector that fills the fields of the payment-token background services and of
 * the renewal helper. Each public inject method routes to a private helper that sets members in a
 * fixed order: the shared UserSessionManager, a TokenProvisionViewModel, a CardManager2 and a
 * LegacySignIn. The last three are rebuilt from the AppComponent's DataSource and AppConfig on
 * every call, so two services never hold the same ones.
 */
package com.pelvinex.android.vdca.app.component;

import static dagger.internal.Preconditions.checkBuilderRequirement;
import static dagger.internal.Preconditions.checkNotNull;
import static dagger.internal.Preconditions.checkNotNullFromComponent;

import com.pelvinex.android.vdca.app.cache.CardManager2;
import com.pelvinex.android.vdca.app.cache.PageCacheFactory;
import com.pelvinex.android.vdca.app.cache.PageCacheMembersInjector;
import com.pelvinex.android.vdca.app.cache.PresenterFactory;
import com.pelvinex.android.vdca.app.cache.PresenterMembersInjector;
import com.pelvinex.android.vdca.app.cache.TokenProvisionViewModel;
import com.pelvinex.android.vdca.app.module.SignInDependencyFactory;
import com.pelvinex.android.vdca.app.session.UserSessionManager;
import com.pelvinex.android.vdca.app.signin.LegacySignIn;
import com.pelvinex.android.vdca.cbp.services.PaymentTokenReplenishmentJobService;
import com.pelvinex.android.vdca.cbp.services.PaymentTokenReplenishmentJobServiceMembersInjector;
import com.pelvinex.android.vdca.cbp.services.PaymentTokenReplenishmentService;
import com.pelvinex.android.vdca.cbp.services.PaymentTokenReplenishmentServiceMembersInjector;
import com.pelvinex.android.vdca.cbp.services.RePersoService;
import com.pelvinex.android.vdca.cbp.services.RePersoServiceMembersInjector;
import com.pelvinex.android.vdca.cbp.services.TokenNotificationStatusJobService;
import com.pelvinex.android.vdca.cbp.services.TokenNotificationStatusJobServiceMembersInjector;
import com.pelvinex.android.vdca.cbp.services.UpdateTokenStatusService;
import com.pelvinex.android.vdca.cbp.services.UpdateTokenStatusServiceMembersInjector;
import com.pelvinex.android.vdca.tokenService.TokenServiceMembersInjector;
import com.pelvinex.android.vdca.tokenService.TokenRenewalService.RenewalHelper;

/**
 * Builds the ServiceInjector graph on top of an AppComponent. Nothing here is scoped but the
 * AppComponent's UserSessionManager, so every other private factory call creates fresh objects.
 */
public final class DaggerServiceComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppComponent dependencies;

    Builder() {
    }

    /**
     * A null argument is rejected with NullPointerException right away. The appComponent and
     * dependencies methods below are aliases that write the same field.
     */
    public Builder setComponent(AppComponent dependencies) {
      this.dependencies = checkNotNull(dependencies);
      return this;
    }

    public Builder appComponent(AppComponent dependencies) {
      return setComponent(dependencies);
    }

    public Builder dependencies(AppComponent dependencies) {
      return setComponent(dependencies);
    }

    /**
     * Throws IllegalStateException if none of the three setters has supplied an AppComponent.
     */
    public ServiceInjector build() {
      checkBuilderRequirement(dependencies, AppComponent.class);
      return new ServiceComponentImpl(dependencies);
    }
  }

  /**
   * Holds only the AppComponent and keeps no instances of its own. That is why repeated injections
   * never reuse a CardManager2, LegacySignIn or TokenProvisionViewModel.
   */
  static final class ServiceComponentImpl implements ServiceInjector {
    private final AppComponent dependencies;

    private final ServiceComponentImpl self = this;

    ServiceComponentImpl(AppComponent appComponentParam) {
      this.dependencies = appComponentParam;
    }

    /**
     * The app's one UserSessionManager, held by the AppComponent.
     */
    private UserSessionManager userSessionManager() {
      // Asks the AppComponent on each call, which returns its cached instance.
      // checkNotNullFromComponent turns a null from it into a NullPointerException.
      return checkNotNullFromComponent(dependencies.getUserSessionManager());
    }

    /**
     * PageCacheFactory first builds the object from DataSource and AppConfig, and this method
     * returns it only after injectCardStore has filled it, so callers never receive a half-filled
     * cache.
     */
    private CardManager2 cardManager() {
      // The store is set after the factory creates the instance.
      return injectCardStore(PageCacheFactory.create(checkNotNullFromComponent(dependencies.getSessionRepository()), checkNotNullFromComponent(dependencies.getEnrollmentRepository())));
    }

    /**
     * A new LegacySignIn is made per call. Its fourth argument comes from
     * SignInDependencyFactory.create(), not from the AppComponent.
     */
    private LegacySignIn legacySignIn() {
      return new LegacySignIn(checkNotNullFromComponent(dependencies.getEnrollmentRepository()), checkNotNullFromComponent(dependencies.getSessionRepository()), userSessionManager(), SignInDependencyFactory.create());
    }

    /**
     * Builds a whole subtree on each call.
     */
    private TokenProvisionViewModel tokenProvisionViewModel() {
      // For example, one call yields one new TokenProvisionViewModel, with one new CardManager2
      // and one new LegacySignIn set inside it.
      return injectPresenterMembers(PresenterFactory.create(checkNotNullFromComponent(dependencies.getSessionRepository()), checkNotNullFromComponent(dependencies.getEnrollmentRepository())));
    }

    @Override
    public void injectReplenishmentJob(PaymentTokenReplenishmentJobService paymentTokenReplenishmentJobService) {
      injectJobFields(paymentTokenReplenishmentJobService);
    }

    @Override
    public void injectReplenishment(PaymentTokenReplenishmentService paymentTokenReplenishmentService) {
      injectReplenishmentFields(paymentTokenReplenishmentService);
    }

    @Override
    public void injectRePerso(RePersoService rePersoService) {
      injectRePersoFields(rePersoService);
    }

    @Override
    public void injectTokenNotification(TokenNotificationStatusJobService tokenNotificationStatusJobService) {
      injectNotificationFields(tokenNotificationStatusJobService);
    }

    @Override
    public void injectUpdateTokenStatus(UpdateTokenStatusService updateTokenStatusService) {
      injectStatusFields(updateTokenStatusService);
    }

    /**
     * This overload and injectReplenishment go through the same helper, so both entries give
     * identical results. Java picks which inject overload runs from the argument's static type.
     */
    @Override
    public void inject(PaymentTokenReplenishmentService paymentTokenReplenishmentService) {
      injectReplenishmentFields(paymentTokenReplenishmentService);
    }

    @Override
    public void inject(UpdateTokenStatusService updateTokenStatusService) {
      injectStatusFields(updateTokenStatusService);
    }

    /**
     * Only the file store is set here.
     */
    @Override
    public void injectTokenService(RenewalHelper renewalHelper) {
      injectRenewalHelper(renewalHelper);
    }

    private CardManager2 injectCardStore(CardManager2 instance) {
      PageCacheMembersInjector.injectStore(instance, userSessionManager());
      return instance;
    }

    /**
     * Members are set as page cache, then loader, then store. Each of the first two calls builds
     * its own fresh object, and the nested calls read userSessionManager() again, which returns
     * the same cached instance.
     */
    private TokenProvisionViewModel injectPresenterMembers(TokenProvisionViewModel instance) {
      PresenterMembersInjector.injectPageCache(instance, cardManager());
      PresenterMembersInjector.injectLoader(instance, legacySignIn());
      PresenterMembersInjector.injectStore(instance, userSessionManager());
      return instance;
    }

    /**
     * Each call builds a new object tree; all of it shares the app's one UserSessionManager.
     */
    private PaymentTokenReplenishmentJobService injectJobFields(PaymentTokenReplenishmentJobService instance) {
      // A worked count for one call: tokenProvisionViewModel() makes one CardManager2 and one
      // LegacySignIn inside itself, and the next two lines make another of each. The service
      // therefore ends up with two distinct CardManager2 and two distinct LegacySignIn objects,
      // while all six userSessionManager() reads return the same instance.
      PaymentTokenReplenishmentJobServiceMembersInjector.injectUserRepository(instance, userSessionManager());
      PaymentTokenReplenishmentJobServiceMembersInjector.injectPaymentTokenRepository(instance, tokenProvisionViewModel());
      PaymentTokenReplenishmentJobServiceMembersInjector.injectPaymentRepository(instance, cardManager());
      PaymentTokenReplenishmentJobServiceMembersInjector.injectDmsRepository(instance, legacySignIn());
      return instance;
    }

    /**
     * Sets the same four members in the same order as the job-service helper, for the non-job
     * replenishment service.
     */
    private PaymentTokenReplenishmentService injectReplenishmentFields(PaymentTokenReplenishmentService instance) {
      PaymentTokenReplenishmentServiceMembersInjector.injectUserRepository(instance, userSessionManager());
      PaymentTokenReplenishmentServiceMembersInjector.injectPaymentTokenRepository(instance, tokenProvisionViewModel());
      PaymentTokenReplenishmentServiceMembersInjector.injectPaymentRepository(instance, cardManager());
      PaymentTokenReplenishmentServiceMembersInjector.injectDmsRepository(instance, legacySignIn());
      return instance;
    }

    private RePersoService injectRePersoFields(RePersoService instance) {
      RePersoServiceMembersInjector.injectUserRepository(instance, userSessionManager());
      RePersoServiceMembersInjector.injectPaymentTokenRepository(instance, tokenProvisionViewModel());
      RePersoServiceMembersInjector.injectPaymentRepository(instance, cardManager());
      RePersoServiceMembersInjector.injectDmsRepository(instance, legacySignIn());
      return instance;
    }

    private TokenNotificationStatusJobService injectNotificationFields(TokenNotificationStatusJobService instance) {
      TokenNotificationStatusJobServiceMembersInjector.injectUserRepository(instance, userSessionManager());
      TokenNotificationStatusJobServiceMembersInjector.injectPaymentTokenRepository(instance, tokenProvisionViewModel());
      TokenNotificationStatusJobServiceMembersInjector.injectPaymentRepository(instance, cardManager());
      TokenNotificationStatusJobServiceMembersInjector.injectDmsRepository(instance, legacySignIn());
      return instance;
    }

    private UpdateTokenStatusService injectStatusFields(UpdateTokenStatusService instance) {
      UpdateTokenStatusServiceMembersInjector.injectUserRepository(instance, userSessionManager());
      UpdateTokenStatusServiceMembersInjector.injectPaymentTokenRepository(instance, tokenProvisionViewModel());
      UpdateTokenStatusServiceMembersInjector.injectPaymentRepository(instance, cardManager());
      UpdateTokenStatusServiceMembersInjector.injectDmsRepository(instance, legacySignIn());
      return instance;
    }

    private RenewalHelper injectRenewalHelper(RenewalHelper instance) {
      // This calls userSessionManager() once and creates none of the per-call objects that the
      // other helpers build.
      TokenServiceMembersInjector.injectFileStore(instance, userSessionManager());
      return instance;
    }
  }
}
