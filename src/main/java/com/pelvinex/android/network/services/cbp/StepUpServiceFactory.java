package com.pelvinex.android.network.services.cbp;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StepUpServiceFactory implements Factory<StepUpServiceImpl> {
    private final Provider<IStepUpServicesAPI> apiProvider;

    private final Provider<AppConfig> sessionProvider;

    public StepUpServiceFactory(Provider<IStepUpServicesAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        this.apiProvider = apiProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public StepUpServiceImpl get() {
        return newInstance(apiProvider.get(), sessionProvider.get());
    }

    public static StepUpServiceFactory create(Provider<IStepUpServicesAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        return new StepUpServiceFactory(apiProvider, sessionProvider);
    }

    public static StepUpServiceImpl newInstance(IStepUpServicesAPI api, AppConfig session) {
        return new StepUpServiceImpl(api, session);
    }
}
