/*
 * Dagger factory that builds EventLoggingServiceImpl from a provider of the event-logging API and
 * a provider of AppConfig. The static create() just records the providers. get() goes through
 * createService(), which reads both providers at call time and passes the values to newInstance().
 * That method always calls the constructor, so each get() returns a separate logging service.
 */
package com.pelvinex.android.network.services.eventLogging;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({ "unchecked", "rawtypes" })
public final class EventLogServiceFactory implements Factory<EventLoggingServiceImpl> {

    private final Provider<IEventLoggingAPI> apiProvider;
    private final Provider<AppConfig> sessionProvider;

    public EventLogServiceFactory(Provider<IEventLoggingAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        this.apiProvider = apiProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public EventLoggingServiceImpl get() {
        return createService();
    }

    public EventLoggingServiceImpl createService() {
        return newInstance(apiProvider.get(), sessionProvider.get());
    }

    public static EventLogServiceFactory create(Provider<IEventLoggingAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        return new EventLogServiceFactory(apiProvider, sessionProvider);
    }

    public static EventLoggingServiceImpl newInstance(IEventLoggingAPI api, AppConfig appConfig) {
        return new EventLoggingServiceImpl(api, appConfig);
    }
}
