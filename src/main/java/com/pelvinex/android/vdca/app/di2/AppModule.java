/*
 * Dagger module that supplies the Application as the Context, one AppConfig built from the given
 * AccessTokenProvider, and ServiceProviderImpl wherever DataSource is requested; it also pulls in
 * NetworkModule2's bindings.
 */
package com.pelvinex.android.vdca.app.di2;

import android.app.Application;
import android.content.Context;

import com.pelvinex.android.vdca.app.network.AccessTokenProvider;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.datasource.ServiceProviderImpl;

import dagger.Module;
import dagger.Provides;

@Module(includes = {NetworkModule2.class})
public class AppModule {
    private final Application application;
    private final AppConfig preferenceStore;

    public AppModule(Application application, AccessTokenProvider accessTokenProvider) {
        this.application = application;
        // Built once here, so every injection through this module instance receives the same
        // AppConfig.
        preferenceStore = new AppConfig(accessTokenProvider);
    }
    @Provides Context provideContext() {
        return application;
    }

    @Provides AppConfig providePreferenceStore () {
        return preferenceStore;
    }

    // Binds the interface to its implementation: Dagger constructs ServiceProviderImpl and this
    // returns it unchanged.
    @Provides DataSource provideCoreDependency(ServiceProviderImpl coreDependency) { return coreDependency; }
}
