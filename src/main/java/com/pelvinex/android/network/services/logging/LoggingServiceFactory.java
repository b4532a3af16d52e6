/*
 * Dagger factory for LoggingServiceImpl that holds a provider of the logging API and a provider of
 * AppConfig. get() forwards to createService(), which reads both providers on each call and passes
 * the values to newInstance(). create() only stores the providers, and newInstance() always builds
 * a new service object.
 */
package com.pelvinex.android.network.services.logging;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
		"unchecked",
		"rawtypes"
})
public final class LoggingServiceFactory implements Factory<LoggingServiceImpl> {
		
		private final Provider<ILoggingServiceAPI> apiProvider;
		private final Provider<AppConfig> sessionProvider;
		
		public LoggingServiceFactory(Provider<ILoggingServiceAPI> apiProvider,
				Provider<AppConfig> sessionProvider) {
				
				this.apiProvider = apiProvider;
				this.sessionProvider = sessionProvider;
		}
		
		@Override
		public LoggingServiceImpl get() {
				return createService();
		}
		
		public LoggingServiceImpl createService() {
				return newInstance(apiProvider.get(), sessionProvider.get());
		}
		
		public static LoggingServiceFactory create(Provider<ILoggingServiceAPI> apiProvider,
				Provider<AppConfig> sessionProvider) {
				
				return new LoggingServiceFactory(apiProvider, sessionProvider);
		}
		
		public static LoggingServiceImpl newInstance(ILoggingServiceAPI api,
				AppConfig appConfig) {
				
				return new LoggingServiceImpl(api, appConfig);
		}
}
