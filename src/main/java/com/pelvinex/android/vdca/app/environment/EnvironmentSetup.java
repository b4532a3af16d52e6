package com.pelvinex.android.vdca.app.environment;

import android.app.Application;

import com.pelvinex.android.vdca.app.component2.DaggerAppComponent;
import com.pelvinex.android.vdca.app.core.CoreComponent;
import com.pelvinex.android.vdca.app.di2.AppModule;
import com.pelvinex.android.vdca.app.session2.AppContainer;

import java.util.function.Supplier;

/**
 * Sets up the environment the app runs in: the application and the client id of the crypto
 * client, and builds the network graph (services and repositories) from them.
 */
public final class EnvironmentSetup {
    private static Application application;
    private static Supplier<String> clientIdSupplier;

    private EnvironmentSetup() {
    }

    public static void init(Application app, Supplier<String> clientId) {
        application = app;
        clientIdSupplier = clientId;
    }

    public static String getClientId() {
        return clientIdSupplier == null ? null : clientIdSupplier.get();
    }

    public static CoreComponent createModule() {
        if (application == null) {
            throw new IllegalStateException("EnvironmentSetup.init was not called");
        }
        return DaggerAppComponent.newBuilder()
                .appModule(new AppModule(application,
                        () -> AppContainer.getInstance().getSession().getAccessToken()))
                .build();
    }
}
