/*
 * Turns each callback from the Google Pay and Samsung Pay link-card flow into one analytics event
 * and sends it through ServiceLocator.dispatch. Each method picks a wrapper event type: screen
 * load, button tap, modal load, link tap, API success or failure, or GSM success or error. It
 * fills that type's builder with a screen name, a label and a flow, then attaches the config
 * property as it stands at call time. The class keeps no state besides config, and no call order
 * is required. Each callback stands alone and calls dispatch exactly once.
 */
package com.pelvinex.android.vdca.app.navigation4

import com.pelvinex.android.vdca.app.analytics10.AnalyticsErrorEvent
import com.pelvinex.android.vdca.app.analytics10.AnalyticsEvent
import com.pelvinex.android.vdca.app.analytics10.AnalyticsParams
import com.pelvinex.android.vdca.app.analytics10.DeviceInfo2
import com.pelvinex.android.vdca.app.analytics10.ScreenAnalyticsEvent
import com.pelvinex.android.vdca.app.analytics10.ScreenAnalyticsEvent2
import com.pelvinex.android.vdca.app.analytics10.ScreenEvent2
import com.pelvinex.android.vdca.app.analytics10.ScreenTracker
import com.pelvinex.android.vdca.app.events4.ApiFailureEvent
import com.pelvinex.android.vdca.app.events4.ApiSuccessEvent
import com.pelvinex.android.vdca.app.events4.ButtonTapEvent
import com.pelvinex.android.vdca.app.events4.GsmErrorEvent
import com.pelvinex.android.vdca.app.events4.GsmSuccessEvent
import com.pelvinex.android.vdca.app.events4.LinkTapEvent
import com.pelvinex.android.vdca.app.events4.ModalLoadEvent
import com.pelvinex.android.vdca.app.events4.ScreenLoadEvent
import com.pelvinex.android.vdca.app.registry.NavigationListener
import com.pelvinex.android.vdca.app.registry.ServiceLocator
import com.pelvinex.android.vdca.app.constants.ButtonAction
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.EventLabel as GsmLabel
import com.pelvinex.android.vdca.app.tracking.EventLabel as Identifier
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.tracking.Token
import com.pelvinex.pushprovisioning.model.AnalyticsConfig

/**
 * Implements NavigationListener only by emitting analytics. Because config is a var, assigning it
 * later changes the config attached to every event built afterwards. A null config is handed to
 * each builder unchanged.
 */
class WalletNavigator(var config: AnalyticsConfig? = null) : NavigationListener {

    /**
     * Screen load for the Google Pay screen, where the screen name and the event label are both
     * GOOGLE_PAY. openSamsungPayLinkCard has the same shape with SAMSUNG_PAY values.
     */
    override fun openGooglePayLinkCard() {
        ServiceLocator.dispatch(
            ScreenLoadEvent(
                ScreenAnalyticsEvent2.Builder().setScreenName(ScreenName.GOOGLE_PAY)
                    .setEventLabel(EventLabel.GOOGLE_PAY).setFlowName(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * Same as openGooglePayLinkCard, with every GOOGLE_PAY value swapped for SAMSUNG_PAY.
     */
    override fun openSamsungPayLinkCard() {
        ServiceLocator.dispatch(
            ScreenLoadEvent(
                ScreenAnalyticsEvent2.Builder().setScreenName(ScreenName.SAMSUNG_PAY)
                    .setEventLabel(EventLabel.SAMSUNG_PAY).setFlowName(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * Logs the add tap as a ButtonTapEvent on the same GOOGLE_PAY screen that
     * openGooglePayLinkCard reports, so the screen load and the tap share a screen name.
     */
    override fun addToGooglePay() {
        ServiceLocator.dispatch(
            ButtonTapEvent(
                ScreenAnalyticsEvent.ScreenAnalyticsBuilder()
                    .setButtonLabel(ButtonAction.ADD_TO_GOOGLE_PAY).setScreenName(ScreenName.GOOGLE_PAY)
                    .setFlowName(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * Samsung counterpart of addToGooglePay, with button label ADD_TO_SAMSUNG_PAY on the
     * SAMSUNG_PAY screen.
     */
    override fun addToSamsungPay() {
        ServiceLocator.dispatch(
            ButtonTapEvent(
                ScreenAnalyticsEvent.ScreenAnalyticsBuilder()
                    .setButtonLabel(ButtonAction.ADD_TO_SAMSUNG_PAY).setScreenName(ScreenName.SAMSUNG_PAY)
                    .setFlowName(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * The info-shared dialog is logged as a ModalLoadEvent built with ScreenTracker rather than as
     * a screen load. It keeps the GOOGLE_PAY screen name and adds the GOOGLE_PAY_INFO_SHARED
     * label.
     */
    override fun showGooglePayInfoShared() {
        ServiceLocator.dispatch(
            ModalLoadEvent(
                ScreenTracker.ScreenTrackerBuilder().setScreenName(ScreenName.GOOGLE_PAY).setFlowName(FlowName.LINK_CARD)
                    .setEventLabel(EventLabel.GOOGLE_PAY_INFO_SHARED).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * Same as showGooglePayInfoShared, with the Samsung screen name and label.
     */
    override fun showSamsungPayInfoShared() {
        ServiceLocator.dispatch(
            ModalLoadEvent(
                ScreenTracker.ScreenTrackerBuilder().setScreenName(ScreenName.SAMSUNG_PAY)
                    .setFlowName(FlowName.LINK_CARD).setEventLabel(EventLabel.SAMSUNG_PAY_INFO_SHARED).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * Differs from showLinkCardScreen only by carrying EventLabel.LINK_CARD; both report
     * ScreenName.LINK_CARD.
     */
    override fun showLinkCard() {
        ServiceLocator.dispatch(
            ScreenLoadEvent(
                ScreenAnalyticsEvent2.Builder().setEventLabel(EventLabel.LINK_CARD)
                    .setScreenName(ScreenName.LINK_CARD).setFlowName(FlowName.LINK_CARD)
                    .setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * Leaves the event label unset, which is the only difference from showLinkCard.
     */
    override fun showLinkCardScreen() {
        ServiceLocator.dispatch(
            ScreenLoadEvent(
                ScreenAnalyticsEvent2.Builder().setScreenName(ScreenName.LINK_CARD).setFlowName(FlowName.LINK_CARD).setAnalyticsConfig(
                    config
                ).build()
            )
        )
    }

    /**
     * The screen name here is fixed to LINK_CARD, so every back tap is attributed to that screen
     * whichever screen the user was on.
     */
    override fun goBack() {
        ServiceLocator.dispatch(
            ButtonTapEvent(
                ScreenAnalyticsEvent.ScreenAnalyticsBuilder().setButtonLabel(ButtonAction.BACK)
                    .setScreenName(ScreenName.LINK_CARD).setFlowName(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * Link taps go through DeviceInfo2, where setToken receives the Token value, setHost receives
     * the screen name and setNetwork receives the flow name. showSamsungPayStep,
     * showGooglePayOnPhone, showSamsungPayOnPhone and showVerifyWallet differ from this method
     * only in the Token.
     */
    override fun showGooglePayStep() {
        ServiceLocator.dispatch(
            LinkTapEvent(
                DeviceInfo2.Builder().setToken(Token.GOOGLE_PAY).setHost(ScreenName.LINK_CARD)
                    .setNetwork(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * Logged as a button tap on LINK_CARD with label SAMSUNG_PAY_APP_UPDATE, not as a screen load.
     */
    override fun showSamsungPayAppUpdate() {
        ServiceLocator.dispatch(
            ButtonTapEvent(
                ScreenAnalyticsEvent.ScreenAnalyticsBuilder().setButtonLabel(ButtonAction.SAMSUNG_PAY_APP_UPDATE)
                    .setScreenName(ScreenName.LINK_CARD).setFlowName(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * Same pattern as showSamsungPayAppUpdate, with button label SAMSUNG_PAY_SETUP_INCOMPLETE.
     */
    override fun showSamsungPaySetupIncomplete() {
        ServiceLocator.dispatch(
            ButtonTapEvent(
                ScreenAnalyticsEvent.ScreenAnalyticsBuilder().setButtonLabel(ButtonAction.SAMSUNG_PAY_SETUP_INCOMPLETE)
                    .setScreenName(ScreenName.LINK_CARD).setFlowName(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * Identical to showGooglePayStep except for Token.SAMSUNG_PAY.
     */
    override fun showSamsungPayStep() {
        ServiceLocator.dispatch(
            LinkTapEvent(
                DeviceInfo2.Builder().setToken(Token.SAMSUNG_PAY).setHost(ScreenName.LINK_CARD)
                    .setNetwork(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * The prompt before opening the store is logged as a modal labelled OPEN_GOOGLE_PLAY_STORE.
     * acceptOpenGooglePlayStore and cancelOpenGooglePlayStore reuse that value as their
     * sub-screen, which ties their buttons to this modal.
     */
    override fun openGooglePlayStore() {
        ServiceLocator.dispatch(
            ModalLoadEvent(
                ScreenTracker.ScreenTrackerBuilder()
                    .setEventLabel(EventLabel.OPEN_GOOGLE_PLAY_STORE).setScreenName(ScreenName.LINK_CARD)
                    .setFlowName(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * Samsung counterpart of openGooglePlayStore. The OPEN_SAMSUNG_PAY_APP value links it to
     * acceptOpenSamsungPayApp and cancelOpenSamsungPayApp.
     */
    override fun openSamsungPayApp() {
        ServiceLocator.dispatch(
            ModalLoadEvent(
                ScreenTracker.ScreenTrackerBuilder()
                    .setEventLabel(EventLabel.OPEN_SAMSUNG_PAY_APP).setScreenName(ScreenName.LINK_CARD)
                    .setFlowName(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * The consent answers share button labels, YES here and NO in declineGooglePaySetup. The
     * dialogs are therefore told apart only by screen name and by sub-screen name, which is an
     * EventLabel used through the Identifier alias.
     */
    override fun confirmGooglePaySetup() {
        ServiceLocator.dispatch(
            ButtonTapEvent(
                ScreenAnalyticsEvent.ScreenAnalyticsBuilder().setButtonLabel(ButtonAction.YES)
                    .setSubScreenName(Identifier.GOOGLE_PAY_SETUP_CONSENT).setScreenName(ScreenName.GOOGLE_PAY)
                    .setFlowName(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * YES on the Samsung consent modal, with sub-screen SAMSUNG_PAY_CONSENT_MODAL and screen
     * SAMSUNG_PAY.
     */
    override fun confirmSamsungPayConsent() {
        ServiceLocator.dispatch(
            ButtonTapEvent(
                ScreenAnalyticsEvent.ScreenAnalyticsBuilder().setButtonLabel(ButtonAction.YES)
                    .setSubScreenName(Identifier.SAMSUNG_PAY_CONSENT_MODAL).setScreenName(ScreenName.SAMSUNG_PAY)
                    .setFlowName(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * Same event as confirmGooglePaySetup except for the button label NO.
     */
    override fun declineGooglePaySetup() {
        ServiceLocator.dispatch(
            ButtonTapEvent(
                ScreenAnalyticsEvent.ScreenAnalyticsBuilder().setButtonLabel(ButtonAction.NO)
                    .setSubScreenName(Identifier.GOOGLE_PAY_SETUP_CONSENT).setScreenName(ScreenName.GOOGLE_PAY)
                    .setFlowName(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * Same event as confirmSamsungPayConsent except for the button label NO.
     */
    override fun declineSamsungPayConsent() {
        ServiceLocator.dispatch(
            ButtonTapEvent(
                ScreenAnalyticsEvent.ScreenAnalyticsBuilder().setButtonLabel(ButtonAction.NO)
                    .setSubScreenName(Identifier.SAMSUNG_PAY_CONSENT_MODAL).setScreenName(ScreenName.SAMSUNG_PAY)
                    .setFlowName(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * OK on the store prompt; the screen stays LINK_CARD and OPEN_GOOGLE_PLAY_STORE is the
     * sub-screen.
     */
    override fun acceptOpenGooglePlayStore() {
        ServiceLocator.dispatch(
            ButtonTapEvent(
                ScreenAnalyticsEvent.ScreenAnalyticsBuilder().setButtonLabel(ButtonAction.OK)
                    .setSubScreenName(Identifier.OPEN_GOOGLE_PLAY_STORE).setScreenName(ScreenName.LINK_CARD)
                    .setFlowName(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * OK on the Samsung app prompt, with sub-screen OPEN_SAMSUNG_PAY_APP on the LINK_CARD screen.
     */
    override fun acceptOpenSamsungPayApp() {
        ServiceLocator.dispatch(
            ButtonTapEvent(
                ScreenAnalyticsEvent.ScreenAnalyticsBuilder().setButtonLabel(ButtonAction.OK)
                    .setSubScreenName(Identifier.OPEN_SAMSUNG_PAY_APP).setScreenName(ScreenName.LINK_CARD)
                    .setFlowName(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * CANCEL counterpart of acceptOpenGooglePlayStore, with the same screen and sub-screen.
     */
    override fun cancelOpenGooglePlayStore() {
        ServiceLocator.dispatch(
            ButtonTapEvent(
                ScreenAnalyticsEvent.ScreenAnalyticsBuilder().setButtonLabel(ButtonAction.CANCEL)
                    .setSubScreenName(Identifier.OPEN_GOOGLE_PLAY_STORE).setScreenName(ScreenName.LINK_CARD)
                    .setFlowName(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * CANCEL counterpart of acceptOpenSamsungPayApp, with the same screen and sub-screen.
     */
    override fun cancelOpenSamsungPayApp() {
        ServiceLocator.dispatch(
            ButtonTapEvent(
                ScreenAnalyticsEvent.ScreenAnalyticsBuilder().setButtonLabel(ButtonAction.CANCEL)
                    .setSubScreenName(Identifier.OPEN_SAMSUNG_PAY_APP).setScreenName(ScreenName.LINK_CARD)
                    .setFlowName(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * Dispatches an ApiFailureEvent built with AnalyticsErrorEvent, which gets no screen name.
     * Only the flow, the label GOOGLE_PAY_INITIATE_PROVISIONING and the config are set.
     */
    override fun initiateGooglePayProvisioning() {
        ServiceLocator.dispatch(
            ApiFailureEvent(
                AnalyticsErrorEvent.Builder().setFlowName(FlowName.LINK_CARD).setEventLabel(EventLabel.GOOGLE_PAY_INITIATE_PROVISIONING)
                    .setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * Samsung form of initiateGooglePayProvisioning, with label SAMSUNG_PAY_INITIATE_PROVISIONING.
     */
    override fun initiateSamsungPayProvisioning() {
        ServiceLocator.dispatch(
            ApiFailureEvent(
                AnalyticsErrorEvent.Builder().setFlowName(FlowName.LINK_CARD).setEventLabel(EventLabel.SAMSUNG_PAY_INITIATE_PROVISIONING)
                    .setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * The AnalyticsEvent builder sets the flow through flow, not setFlowName. Its label matches
     * the failure event from initiateGooglePayProvisioning.
     */
    override fun startGooglePayProvisioning() {
        ServiceLocator.dispatch(
            ApiSuccessEvent(
                AnalyticsEvent.Builder().flow(FlowName.LINK_CARD).event(EventLabel.GOOGLE_PAY_INITIATE_PROVISIONING)
                    .analyticsConfig(config).build()
            )
        )
    }

    /**
     * Success counterpart of initiateSamsungPayProvisioning. It uses the same label inside an
     * ApiSuccessEvent, built with the flow, event and analyticsConfig builder methods.
     */
    override fun startSamsungPayProvisioning() {
        ServiceLocator.dispatch(
            ApiSuccessEvent(
                AnalyticsEvent.Builder().flow(FlowName.LINK_CARD).event(EventLabel.SAMSUNG_PAY_INITIATE_PROVISIONING)
                    .analyticsConfig(config).build()
            )
        )
    }

    /**
     * Uses Token.GOOGLE_PAY_ON_PHONE, with the same host and network as showGooglePayStep.
     */
    override fun showGooglePayOnPhone() {
        ServiceLocator.dispatch(
            LinkTapEvent(
                DeviceInfo2.Builder().setToken(Token.GOOGLE_PAY_ON_PHONE).setHost(ScreenName.LINK_CARD)
                    .setNetwork(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * Same as showGooglePayOnPhone, with Token.SAMSUNG_PAY_ON_PHONE.
     */
    override fun showSamsungPayOnPhone() {
        ServiceLocator.dispatch(
            LinkTapEvent(
                DeviceInfo2.Builder().setToken(Token.SAMSUNG_PAY_ON_PHONE).setHost(ScreenName.LINK_CARD)
                    .setNetwork(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * Uses Token.VERIFY_WALLET with the same LINK_CARD host and flow as the other link taps.
     */
    override fun showVerifyWallet() {
        ServiceLocator.dispatch(
            LinkTapEvent(
                DeviceInfo2.Builder().setToken(Token.VERIFY_WALLET).setHost(ScreenName.LINK_CARD)
                    .setNetwork(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * Reports a DOWNLOAD_FULL_APP button tap on EXIT_SCREEN. showLoading logs the screen load with
     * that same value as its label.
     */
    override fun showSuccess() {
        ServiceLocator.dispatch(
            ButtonTapEvent(
                ScreenAnalyticsEvent.ScreenAnalyticsBuilder().setButtonLabel(ButtonAction.DOWNLOAD_FULL_APP)
                    .setScreenName(ScreenName.EXIT_SCREEN).setFlowName(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * Screen load for EXIT_SCREEN labelled DOWNLOAD_FULL_APP, the load-side pair of the tap from
     * showSuccess.
     */
    override fun showLoading() {
        ServiceLocator.dispatch(
            ScreenLoadEvent(
                ScreenAnalyticsEvent2.Builder().setEventLabel(EventLabel.DOWNLOAD_FULL_APP)
                    .setScreenName(ScreenName.EXIT_SCREEN).setFlowName(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * Button tap CONTINUE_TO_WEBSITE on EXIT_SCREEN. hideLoading sends the matching screen load
     * with the same value as its label.
     */
    override fun showError() {
        ServiceLocator.dispatch(
            ButtonTapEvent(
                ScreenAnalyticsEvent.ScreenAnalyticsBuilder().setButtonLabel(ButtonAction.CONTINUE_TO_WEBSITE)
                    .setScreenName(ScreenName.EXIT_SCREEN).setFlowName(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * EXIT_SCREEN load labelled CONTINUE_TO_WEBSITE, the load-side pair of showError.
     */
    override fun hideLoading() {
        ServiceLocator.dispatch(
            ScreenLoadEvent(
                ScreenAnalyticsEvent2.Builder().setEventLabel(EventLabel.CONTINUE_TO_WEBSITE)
                    .setScreenName(ScreenName.EXIT_SCREEN).setFlowName(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * The only method that reports LOADING_SCREEN, using it as both the screen name and the label.
     */
    override fun refreshView() {
        ServiceLocator.dispatch(
            ScreenLoadEvent(
                ScreenAnalyticsEvent2.Builder().setEventLabel(EventLabel.LOADING_SCREEN)
                    .setScreenName(ScreenName.LOADING_SCREEN).setFlowName(FlowName.LINK_CARD).setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * EXIT_SCREEN load with label TRY_AGAIN_SCREEN. dismiss logs the TRY_AGAIN tap on the same
     * screen.
     */
    override fun navigateNext() {
        ServiceLocator.dispatch(
            ScreenLoadEvent(
                ScreenAnalyticsEvent2.Builder().setEventLabel(EventLabel.TRY_AGAIN_SCREEN)
                    .setScreenName(ScreenName.EXIT_SCREEN).setFlowName(FlowName.LINK_CARD)
                    .setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * Button tap TRY_AGAIN on EXIT_SCREEN, the tap-side pair of navigateNext.
     */
    override fun dismiss() {
        ServiceLocator.dispatch(
            ButtonTapEvent(
                ScreenAnalyticsEvent.ScreenAnalyticsBuilder().setButtonLabel(ButtonAction.TRY_AGAIN)
                    .setScreenName(ScreenName.EXIT_SCREEN).setFlowName(FlowName.LINK_CARD)
                    .setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * The only method that takes an argument. gsmLabel is an EventLabel under the GsmLabel alias
     * and goes into the GsmErrorEvent unchanged. AnalyticsParams receives the config by assigning
     * its analyticsConfig property inside apply rather than through a setter, but it is the same
     * config value.
     */
    override fun showIdentity(gsmLabel: GsmLabel) {
        ServiceLocator.dispatch(
            GsmErrorEvent(
                AnalyticsParams.Builder().setGsmLabel(gsmLabel).setScreenName(ScreenName.LINK_CARD_TRY_AGAIN_SCREEN)
                    .setFlowName(FlowName.LINK_CARD).apply { analyticsConfig = config }.build()
            )
        )
    }

    /**
     * Success side of showIdentity, sending a GsmSuccessEvent for LINK_CARD_TRY_AGAIN_SCREEN with
     * no label set.
     */
    override fun showLinkCardTryAgainSheet() {
        ServiceLocator.dispatch(
            GsmSuccessEvent(
                ScreenEvent2.Builder().setScreenName(ScreenName.LINK_CARD_TRY_AGAIN_SCREEN).setFlowName(FlowName.LINK_CARD)
                    .setAnalyticsConfig(config).build()
            )
        )
    }

    /**
     * The only callback whose flow is LITE_APP rather than LINK_CARD. It logs a SUCCESS_SCREEN
     * load with the matching SUCCESS_SCREEN label.
     */
    override fun navigateBack() {
        ServiceLocator.dispatch(
            ScreenLoadEvent(
                ScreenAnalyticsEvent2.Builder().setEventLabel(EventLabel.SUCCESS_SCREEN).setScreenName(ScreenName.SUCCESS_SCREEN)
                    .setFlowName(FlowName.LITE_APP).setAnalyticsConfig(config).build()
            )
        )
    }
}
