/*
 * Dagger factory that turns a provider of the card-update API and a provider of AppConfig into
 * EditCardService objects. get() delegates to createService(), which pulls both dependencies on
 * each call and feeds them to newInstance(). create() just wraps the providers, and newInstance()
 * always builds a new service, so the factory keeps no service state of its own.
 */
package com.pelvinex.android.network.services.editCard;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
		"unchecked",
		"rawtypes"
})
public final class EditCardServiceFactory implements Factory<EditCardService> {
		
		private final Provider<IEditCardServiceAPI> apiProvider;
		private final Provider<AppConfig> sessionProvider;
		
		public EditCardServiceFactory(Provider<IEditCardServiceAPI> apiProvider,
				Provider<AppConfig> sessionProvider) {
				
				this.apiProvider = apiProvider;
				this.sessionProvider = sessionProvider;
		}
		
		@Override
		public EditCardService get() {
				return createService();
		}
		
		public EditCardService createService() {
				return newInstance(apiProvider.get(), sessionProvider.get());
		}
		
		public static EditCardServiceFactory create(Provider<IEditCardServiceAPI> apiProvider,
				Provider<AppConfig> sessionProvider) {
				
				return new EditCardServiceFactory(apiProvider, sessionProvider);
		}
		
		public static EditCardService newInstance(IEditCardServiceAPI api,
				AppConfig appConfig) {
				
				return new EditCardService(api, appConfig);
		}
}
