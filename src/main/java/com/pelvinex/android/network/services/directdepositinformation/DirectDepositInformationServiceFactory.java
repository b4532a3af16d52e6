/*
 * Dagger factory for DirectDepositInformationServiceImpl, holding a provider for the API interface
 * and one for AppConfig. get() and createService() both end in newInstance(), which calls the
 * constructor, so every request yields a new service. create() is the static entry point and only
 * stores the providers.
 */
package com.pelvinex.android.network.services.directdepositinformation;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DirectDepositInformationServiceFactory
		implements Factory<DirectDepositInformationServiceImpl> {
		
		private final Provider<IDirectDepositInformationServiceAPI> apiProvider;
		private final Provider<AppConfig> sessionProvider;
		
		public DirectDepositInformationServiceFactory(
				Provider<IDirectDepositInformationServiceAPI> apiProvider,
				Provider<AppConfig> sessionProvider) {
				
				this.apiProvider = apiProvider;
				this.sessionProvider = sessionProvider;
		}
		
		@Override
		public DirectDepositInformationServiceImpl get() {
				return createService();
		}
		
		public DirectDepositInformationServiceImpl createService() {
				// The providers are read here rather than in the constructor, so the API and
				// AppConfig are resolved only when a service is actually requested, once per call.
				return newInstance(apiProvider.get(), sessionProvider.get());
		}
		
		public static DirectDepositInformationServiceFactory create(
				Provider<IDirectDepositInformationServiceAPI> apiProvider,
				Provider<AppConfig> sessionProvider) {
				
				return new DirectDepositInformationServiceFactory(apiProvider, sessionProvider);
		}
		
		public static DirectDepositInformationServiceImpl newInstance(
				IDirectDepositInformationServiceAPI api,
				AppConfig appConfig) {
				
				return new DirectDepositInformationServiceImpl(api, appConfig);
		}
}
