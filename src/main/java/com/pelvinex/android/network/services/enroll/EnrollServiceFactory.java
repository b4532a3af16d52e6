/*
 * Dagger factory for EnrollServiceImpl that keeps a provider of the enroll API and a provider of
 * AppConfig. Nothing is resolved until get(), which calls createService(); that reads both
 * providers and passes the results to newInstance(). create() only stores the providers. Every
 * get() produces a newly constructed EnrollServiceImpl.
 */
package com.pelvinex.android.network.services.enroll;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnrollServiceFactory implements Factory<EnrollServiceImpl> {
		
		private final Provider<IEnrollServicesAPI> apiProvider;
		private final Provider<AppConfig> sessionProvider;
		
		public EnrollServiceFactory(Provider<IEnrollServicesAPI> apiProvider,
				Provider<AppConfig> sessionProvider) {
				
				this.apiProvider = apiProvider;
				this.sessionProvider = sessionProvider;
		}
		
		@Override
		public EnrollServiceImpl get() {
				return createService();
		}
		
		public EnrollServiceImpl createService() {
				return newInstance(apiProvider.get(), sessionProvider.get());
		}
		
		public static EnrollServiceFactory create(Provider<IEnrollServicesAPI> apiProvider,
				Provider<AppConfig> sessionProvider) {
				
				return new EnrollServiceFactory(apiProvider, sessionProvider);
		}
		
		public static EnrollServiceImpl newInstance(IEnrollServicesAPI api,
				AppConfig appConfig) {
				
				return new EnrollServiceImpl(api, appConfig);
		}
}
