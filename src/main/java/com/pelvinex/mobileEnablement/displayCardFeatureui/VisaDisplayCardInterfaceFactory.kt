/*
 * Builds the CardDetailsView from a caller's CardDetailsPresenter. When the crash-handling flag is
 * set, the presenter is first wrapped in a proxy with an uncaught-handler tagged with the
 * display-card UI tag.
 */
package com.pelvinex.mobileEnablement.displayCardFeatureui

import com.pelvinex.android.vdca.app.config.Flags
import com.pelvinex.android.vdca.app.dialog.DisplayCardUiConstants
import com.pelvinex.android.vdca.app.carddetails3.CardDetailsPresenter as CardDetailsPresenterImpl
import com.pelvinex.android.vdca.app.reporting.ProxyFactory
import com.pelvinex.android.vdca.app.reporting.UncaughtHandlerProxy

object VisaDisplayCardInterfaceFactory {

    fun createDisplayCardInterface(
        presenter: CardDetailsPresenter
    ): CardDetailsView = if (isCrashHandlingEnable()) {
        createCrashSafeImpl(presenter)
    } else {
        CardDetailsPresenterImpl(presenter)
    }

    private fun createCrashSafeImpl(presenter: CardDetailsPresenter): CardDetailsView =
        CardDetailsPresenterImpl(
            ProxyFactory.newProxy(
                presenter,
                UncaughtHandlerProxy(presenter, DisplayCardUiConstants.DISPLAY_CARD_UI_TAG)
            ) as CardDetailsPresenter
        )

    private fun isCrashHandlingEnable(): Boolean = Flags.TRUE_FLAG
}
