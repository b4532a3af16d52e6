/*
 * Builds the AppComponent graph: the builder collects a ContextModule and a CoreComponent, and
 * AppComponentImpl answers each provision method from them. DataSource and AppConfig are forwarded
 * from CoreComponent on every call. Context and ResourceProvider are produced from the module per
 * call. Only UserSessionManager is cached, so all callers share one instance of it.
 */
package com.pelvinex.android.vdca.app.component;

import static dagger.internal.Preconditions.checkBuilderRequirement;
import static dagger.internal.Preconditions.checkNotNull;
import static dagger.internal.Preconditions.checkNotNullFromComponent;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.core.CoreComponent;
import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.module.AppModule;
import com.pelvinex.android.vdca.app.module.ContextModule;
import com.pelvinex.android.vdca.app.module.ProvideContextFactory;
import com.pelvinex.android.vdca.app.session.UserSessionManager;
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;

public final class DaggerAppComponent {
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  static final class Builder implements AppComponent.Builder {
    private ContextModule module;

    private CoreComponent dependencies;

    @Override
    public Builder setModule(ContextModule module) {
      // checkNotNull throws NullPointerException at once, so a null module is caught here rather
      // than later at build.
      this.module = checkNotNull(module);
      return this;
    }

    @Override
    public Builder setDependencies(CoreComponent dependencies) {
      this.dependencies = checkNotNull(dependencies);
      return this;
    }

    @Override
    public Builder appModule(AppModule module) {
      // This stores into the same field as setModule, so whichever of the two is called last wins.
      return setModule(module);
    }

    @Override
    public Builder environmentModule(CoreComponent dependencies) {
      return setDependencies(dependencies);
    }

    @Override
    public AppComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the missing type, so both
      // setters, or their aliases, must run before build.
      checkBuilderRequirement(dependencies, CoreComponent.class);
      checkBuilderRequirement(module, ContextModule.class);
      return new AppComponentImpl(module, dependencies);
    }
  }

  static final class AppComponentImpl implements AppComponent {
    private final ContextModule module;

    private final CoreComponent dependencies;

    private final AppComponentImpl component = this;

    /**
     * DoubleCheck creates the manager on the first get and returns that same instance afterwards,
     * across threads as well. The lambda must stay lazy: this initializer runs before the
     * constructor body assigns dependencies, so reading CoreComponent eagerly here would hit a
     * null field.
     */
    private final Provider<UserSessionManager> userSessionManagerProvider =
        DoubleCheck.provider((Provider<UserSessionManager>) () -> new UserSessionManager(getEnrollmentRepository(), getSessionRepository()));

    AppComponentImpl(ContextModule moduleParam, CoreComponent appComponentParam) {
      this.module = moduleParam;
      this.dependencies = appComponentParam;
    }

    @Override
    public UserSessionManager getUserSessionManager() {
      return userSessionManagerProvider.get();
    }

    @Override
    public Context getContext() {
      return ProvideContextFactory.provideContext(module);
    }

    @Override
    public ResourceProvider getDigitalIssuanceBase() {
      return new ResourceProvider(ProvideContextFactory.provideContext(module));
    }

    @Override
    public AppConfig getEnrollmentRepository() {
      // checkNotNullFromComponent turns a null returned by CoreComponent into a
      // NullPointerException here, so the null is not passed into the graph.
      return checkNotNullFromComponent(dependencies.getSessionManager());
    }

    @Override
    public DataSource getSessionRepository() {
      return checkNotNullFromComponent(dependencies.getAppService());
    }
  }
}
