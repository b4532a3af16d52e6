package com.pelvinex.android.vdca.app.component

import com.pelvinex.android.vdca.app.modules.AppModule
import com.pelvinex.android.vdca.app.modules.NetworkModule
import com.pelvinex.android.vdca.cbp.services.PaymentTokenReplenishmentJobService
import com.pelvinex.android.vdca.cbp.services.PaymentTokenReplenishmentService
import com.pelvinex.android.vdca.cbp.services.RePersoService
import com.pelvinex.android.vdca.cbp.services.TokenNotificationStatusJobService
import com.pelvinex.android.vdca.cbp.services.UpdateTokenStatusService
import com.pelvinex.android.vdca.tokenService.RenewalHelper
import dagger.Component

@Component(dependencies = [AppComponent::class], modules = [AppModule::class, NetworkModule::class])
interface ServiceInjector {
    fun injectRePerso(service: RePersoService)

    fun injectTokenNotification(service: TokenNotificationStatusJobService)

    fun injectUpdateTokenStatus(service: UpdateTokenStatusService)

    fun injectReplenishmentJob(service: PaymentTokenReplenishmentJobService)

    fun injectReplenishment(service: PaymentTokenReplenishmentService)

    fun injectTokenService(service: RenewalHelper)
}
