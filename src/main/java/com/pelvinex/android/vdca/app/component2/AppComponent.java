/*
 * Declares a Dagger component whose two accessor methods hand out the app's DataSource and
 * AppConfig, built from the bindings of AppModule and ApiModule.
 */
package com.pelvinex.android.vdca.app.component2;

import com.pelvinex.android.vdca.app.core.CoreComponent;
import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.di2.ApiModule;
import com.pelvinex.android.vdca.app.di2.AppModule;

import dagger.Component;

@Component(modules = {AppModule.class, ApiModule.class})
public interface AppComponent extends CoreComponent {
    DataSource getAppService();
    AppConfig getSessionManager();
}
