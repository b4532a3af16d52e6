/*
 * Declares the application-level Dagger graph: it takes a CoreComponent and a ContextModule and
 * exposes five objects, which the activity and service components read through their dependency on
 * it.
 */
package com.pelvinex.android.vdca.app.component;

import android.content.Context;

import com.pelvinex.android.vdca.app.network.AppConfig;
import com.pelvinex.android.vdca.app.core.CoreComponent;
import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.module.AppModule;
import com.pelvinex.android.vdca.app.module.ContextModule;
import com.pelvinex.android.vdca.app.session.UserSessionManager;
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;

import dagger.Component;

@Component(
        dependencies = CoreComponent.class,
        modules = ContextModule.class
)
public interface AppComponent {
    DataSource getSessionRepository();
    AppConfig getEnrollmentRepository();
    ResourceProvider getDigitalIssuanceBase();
    Context getContext();
    UserSessionManager getUserSessionManager();

    /**
     * In the builder, setModule and appModule both fill the module slot, and setDependencies and
     * environmentModule both fill the CoreComponent slot, so either name of a pair may be used.
     * Build fails if either slot is still empty.
     */
    @Component.Builder
    interface Builder {
        Builder setModule(ContextModule module);
        Builder setDependencies(CoreComponent component);
        Builder appModule(AppModule module);
        Builder environmentModule(CoreComponent component);
        AppComponent build();
    }
}
