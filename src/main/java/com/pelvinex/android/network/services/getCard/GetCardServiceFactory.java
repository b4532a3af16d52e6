/*
 * Dagger factory that creates GetCardService objects from a provider of the card-read API and a
 * provider of AppConfig. get() calls createService(), which resolves both providers each time and
 * forwards the values to newInstance(). create() only wraps the providers. Since newInstance()
 * always constructs with new, no two get() calls share a service.
 */
package com.pelvinex.android.network.services.getCard;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
		"unchecked",
		"rawtypes"
})
public final class GetCardServiceFactory implements Factory<GetCardService> {
		
		private final Provider<IGetCardServiceAPI> apiProvider;
		private final Provider<AppConfig> sessionProvider;
		
		public GetCardServiceFactory(Provider<IGetCardServiceAPI> apiProvider,
				Provider<AppConfig> sessionProvider) {
				
				this.apiProvider = apiProvider;
				this.sessionProvider = sessionProvider;
		}
		
		@Override
		public GetCardService get() {
				return createService();
		}
		
		public GetCardService createService() {
				return newInstance(apiProvider.get(), sessionProvider.get());
		}
		
		public static GetCardServiceFactory create(Provider<IGetCardServiceAPI> apiProvider,
				Provider<AppConfig> sessionProvider) {
				
				return new GetCardServiceFactory(apiProvider, sessionProvider);
		}
		
		public static GetCardService newInstance(IGetCardServiceAPI api,
				AppConfig appConfig) {
				
				return new GetCardService(api, appConfig);
		}
}
