/*
 * Declares a Dagger component that draws on the bindings AppComponent exposes plus AppModule and
 * NetworkModule, and fills the injected fields of RePersoService, RenewalHelper and several token
 * services. Each service passes itself to its matching method, and its injected fields are set
 * only after that call returns.
 */
package com.pelvinex.android.vdca.app.component

import com.pelvinex.android.vdca.app.module.AppModule
import com.pelvinex.android.vdca.app.di2.NetworkModule
import com.pelvinex.android.vdca.cbp.services.PaymentTokenReplenishmentJobService
import com.pelvinex.android.vdca.cbp.services.PaymentTokenReplenishmentService
import com.pelvinex.android.vdca.cbp.services.RePersoService
import com.pelvinex.android.vdca.cbp.services.TokenNotificationStatusJobService
import com.pelvinex.android.vdca.cbp.services.UpdateTokenStatusService
import com.pelvinex.android.vdca.tokenService.TokenRenewalService.RenewalHelper
import dagger.Component

/**
 * AppComponent is a component dependency, so only the bindings it exposes are visible here; a
 * field that no source provides fails the build.
 */
@Component(dependencies = [AppComponent::class], modules = [AppModule::class, NetworkModule::class])
interface ServiceInjector {
    fun injectRePerso(service: RePersoService)

    fun injectTokenNotification(service: TokenNotificationStatusJobService)

    fun injectUpdateTokenStatus(service: UpdateTokenStatusService)

    fun injectReplenishmentJob(service: PaymentTokenReplenishmentJobService)

    fun injectReplenishment(service: PaymentTokenReplenishmentService)

    fun injectTokenService(service: RenewalHelper)

    /**
     * These overloads take the same types as injectReplenishment and injectUpdateTokenStatus, and
     * Kotlin picks between the inject overloads by the argument's static type.
     */
    fun inject(service: PaymentTokenReplenishmentService)

    fun inject(service: UpdateTokenStatusService)
}
