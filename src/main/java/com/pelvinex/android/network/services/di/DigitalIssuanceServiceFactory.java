/*
 * Dagger factory that builds DigitalIssuanceService objects from an API provider and an AppConfig
 * provider. get() goes through createService(), which reads one value from each provider at call
 * time and passes both to the static newInstance(). create() only wraps the two providers and
 * looks nothing up. Each call to get() constructs a new service object, because newInstance()
 * always uses new.
 */
package com.pelvinex.android.network.services.di;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
		"unchecked",
		"rawtypes"
})
public final class DigitalIssuanceServiceFactory implements Factory<DigitalIssuanceService> {
		
		private final Provider<IDigitalIssuanceServiceAPI> apiProvider;
		private final Provider<AppConfig> sessionProvider;
		
		public DigitalIssuanceServiceFactory(Provider<IDigitalIssuanceServiceAPI> apiProvider,
				Provider<AppConfig> sessionProvider) {
				
				this.apiProvider = apiProvider;
				this.sessionProvider = sessionProvider;
		}
		
		@Override
		public DigitalIssuanceService get() {
				return createService();
		}
		
		public DigitalIssuanceService createService() {
				return newInstance(apiProvider.get(), sessionProvider.get());
		}
		
		public static DigitalIssuanceServiceFactory create(
				Provider<IDigitalIssuanceServiceAPI> apiProvider,
				Provider<AppConfig> sessionProvider) {
				
				return new DigitalIssuanceServiceFactory(apiProvider, sessionProvider);
		}
		
		public static DigitalIssuanceService newInstance(IDigitalIssuanceServiceAPI api,
				AppConfig appConfig) {
				
				return new DigitalIssuanceService(api, appConfig);
		}
}
