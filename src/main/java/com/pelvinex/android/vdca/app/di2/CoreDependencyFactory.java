/*
 * Dagger factory that produces the DataSource binding. Each get() takes a ServiceProviderImpl from
 * its provider and hands it to AppModule.provideCoreDependency. The non-null check turns a null
 * from that module method into an immediate failure.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.datasource.ServiceProviderImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreDependencyFactory implements Factory<DataSource> {

    private final AppModule module;
    private final Provider<ServiceProviderImpl> coreDependencyProvider;

    public CoreDependencyFactory(AppModule module, Provider<ServiceProviderImpl> coreDependencyProvider) {
        this.module = module;
        this.coreDependencyProvider = coreDependencyProvider;
    }

    @Override
    public DataSource get() {
        // A value is pulled from the provider on every call, so whether it is new or shared
        // depends on that provider's scope.
        return proxyProvideCoreDependency(module, coreDependencyProvider.get());
    }

    public static CoreDependencyFactory create(AppModule module, Provider<ServiceProviderImpl> coreDependencyProvider) {
        return new CoreDependencyFactory(module, coreDependencyProvider);
    }

    public static DataSource proxyProvideCoreDependency(AppModule instance, ServiceProviderImpl repository) {
        // Throws NullPointerException if the module method returned null, so callers of get()
        // never see null.
        return Preconditions.checkNotNullFromProvides(instance.provideCoreDependency(repository));
    }
}
