package com.pelvinex.android.vdca.mainmenu.viewmodel

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature

/** Decides whether a card just added goes through the link-card (push provisioning) flow of the main menu. */
object LinkCardHelper {

    /** The wallet feature whose link-card flow the main menu runs for [paymentInstrument], or null when there is none. */
    @JvmStatic
    fun resolveFlow(isEnrollFlow: Boolean, paymentInstrument: PaymentInstrument?): LaunchFeature? {
        if (!isEnrollFlow || paymentInstrument == null) {
            return null
        }
        return when {
            paymentInstrument.supportsFeature(LaunchFeature.GOOGLE_PAY_PUSH_PROVISION) -> LaunchFeature.GOOGLE_PAY_PUSH_PROVISION
            paymentInstrument.supportsFeature(LaunchFeature.SAMSUNG_PAY_PUSH_PROVISION) -> LaunchFeature.SAMSUNG_PAY_PUSH_PROVISION
            else -> null
        }
    }
}
