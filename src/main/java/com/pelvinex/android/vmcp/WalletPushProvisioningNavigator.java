/*
 * Turns wallet push-provisioning and link-card callbacks from the ActionType interface into
 * analytics events. Each callback fills one builder with screen, flow and label constants. It
 * wraps the built object in an event class chosen by kind: screen load, modal load, button tap,
 * link tap, API success or API failure. It then hands that event to
 * SessionManager.Companion.dispatchEvent. The callbacks that write the session screen name on
 * AppContainer.getInstance() do so only after their event has been dispatched.
 * openLinkCardScreenWithFlow is the only callback that reads session state, taking its flow name
 * from getAppConfig.
 */
package com.pelvinex.android.vmcp;

import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.constants.ButtonAction;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.analytics.ErrorEvent;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2;
import com.pelvinex.android.vdca.app.analytics.EventParams;
import com.pelvinex.android.vdca.app.events.ApiFailureEvent;
import com.pelvinex.android.vdca.app.events.ApiSuccessEvent;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.events.ModalLoadEvent;
import com.pelvinex.android.vdca.app.events.ScreenLoadEvent;
import com.pelvinex.android.vdca.app.registry.ActionType;
import com.pelvinex.android.vdca.app.session2.AppContainer;

/**
 * Every callback here only dispatches one analytics event through SessionManager. The three
 * screen-open callbacks that call setScreenName also record the screen in the shared session.
 * The class holds no fields, so any instance behaves the same.
 */
public final class WalletPushProvisioningNavigator implements ActionType {

    /**
     * Reports the Google Pay screen as loaded under the Google Pay push-provisioning flow, then
     * stores that screen's string value in the session.
     */
    @Override
    public void openGooglePayScreen() {

        // The screen goes to the builder as the ScreenName constant, while the session update
        // below takes its getValue() string instead.
        SessionManager.Companion.dispatchEvent(new ScreenLoadEvent(new EventParams.Builder()
                .setScreenName(ScreenName.GOOGLE_PAY)
                .setEventLabel(EventLabel.GOOGLE_PAY)
                .setFlowName(FlowName.GOOGLE_PAY_PUSH_PROVISIONING)
                .build()));

        // Runs after dispatch, so the session still holds the previous screen name while the load
        // event is built and dispatchEvent is called.
        AppContainer.getInstance().getSession()
                .setScreenName(ScreenName.GOOGLE_PAY.getValue());
    }

    /**
     * Together with the next two callbacks, dispatches nothing and leaves the session untouched,
     * so wallet added, removed or unavailable notices produce no analytics in this class.
     */
    @Override
    public void onWalletAdded() {
        // Not implemented
    }

    @Override
    public void onWalletRemoved() {
        // Not implemented
    }

    @Override
    public void onWalletUnavailable() {
        //Not implemented
    }

    /**
     * Mirrors openGooglePayScreen for Samsung Pay: the same screen-load event with the Samsung Pay
     * screen, label and flow, followed by the same session update after dispatch.
     */
    @Override
    public void openSamsungPayScreen() {
        SessionManager.Companion.dispatchEvent(new ScreenLoadEvent(new EventParams.Builder()
                .setScreenName(ScreenName.SAMSUNG_PAY)
                .setEventLabel(EventLabel.SAMSUNG_PAY)
                .setFlowName(FlowName.SAMSUNG_PAY_PUSH_PROVISIONING)
                .build()));

        AppContainer.getInstance().getSession()
                .setScreenName(ScreenName.SAMSUNG_PAY.getValue());
    }

    /**
     * Records the add-to-wallet button tap on the Google Pay screen. The button label is a plain
     * string from ButtonAction.getValue(), not a typed constant like the screen and flow.
     */
    @Override
    public void addToGooglePay() {
        SessionManager.Companion.dispatchEvent(new ButtonTapEvent(new CardDetails2.Builder()
                .setStringButtonLabel(ButtonAction.ADD_TO_GOOGLE_PAY.getValue())
                .setScreenName(ScreenName.GOOGLE_PAY)
                .setFlowName(FlowName.GOOGLE_PAY_PUSH_PROVISIONING)
                .build()));
    }

    /**
     * Samsung Pay counterpart of addToGooglePay, differing only in the button string, screen and
     * flow constants.
     */
    @Override
    public void addToSamsungPay() {
        SessionManager.Companion.dispatchEvent(new ButtonTapEvent(new CardDetails2.Builder()
                .setStringButtonLabel(ButtonAction.ADD_TO_SAMSUNG_PAY.getValue())
                .setScreenName(ScreenName.SAMSUNG_PAY)
                .setFlowName(FlowName.SAMSUNG_PAY_PUSH_PROVISIONING)
                .build()));
    }

    /**
     * Sends a modal-load event rather than a screen load, and unlike the screen-open callbacks it
     * does not change the session screen name.
     */
    @Override
    public void showGooglePayInfoShared() {
        SessionManager.Companion.dispatchEvent(new ModalLoadEvent(new ScreenEvent2.Builder()
                .setScreenName(ScreenName.GOOGLE_PAY)
                .setFlowName(FlowName.GOOGLE_PAY_PUSH_PROVISIONING)
                .setEventLabel(EventLabel.GOOGLE_PAY_INFO_SHARED)
                .build()));
    }

    /**
     * Samsung Pay counterpart of showGooglePayInfoShared; it likewise leaves the session screen
     * name alone.
     */
    @Override
    public void showSamsungPayInfoShared() {
        SessionManager.Companion.dispatchEvent(new ModalLoadEvent(new ScreenEvent2.Builder()
                .setScreenName(ScreenName.SAMSUNG_PAY)
                .setFlowName(FlowName.SAMSUNG_PAY_PUSH_PROVISIONING)
                .setEventLabel(EventLabel.SAMSUNG_PAY_INFO_SHARED)
                .build()));
    }

    /**
     * Unlike openLinkCardScreenWithFlow, uses a fixed LINK_CARD flow, adds an event label and does
     * not record the screen in the session.
     */
    @Override
    public void openLinkCardScreen() {
        SessionManager.Companion.dispatchEvent(new ScreenLoadEvent(new EventParams.Builder()
                .setEventLabel(EventLabel.LINK_CARD)
                .setScreenName(ScreenName.LINK_CARD)
                .setFlowName(FlowName.LINK_CARD)
                .build()));
    }

    /**
     * Reports the link-card screen under whichever flow the session's getAppConfig returns, sends
     * no event label, and then records the link-card screen in the session.
     */
    @Override
    public void openLinkCardScreenWithFlow() {
        ScreenName screenName = ScreenName.LINK_CARD;
        // Read before dispatch; no check is made on this value before it reaches setFlowName.
        FlowName flowName = AppContainer.getInstance().getSession().getAppConfig();

        SessionManager.Companion.dispatchEvent(new ScreenLoadEvent(new EventParams.Builder()
                .setScreenName(screenName)
                .setFlowName(flowName)
                .build()));

        // Reuses the screenName local, so the event and the session are always given the same
        // screen.
        AppContainer.getInstance().getSession()
                .setScreenName(screenName.getValue());
    }

    /**
     * Sets only the back button string and the screen. It is the only link-card tap here that sets
     * neither a flow name nor an event label.
     */
    @Override
    public void tapBackOnLinkCard() {
        SessionManager.Companion.dispatchEvent(new ButtonTapEvent(new CardDetails2.Builder()
                .setStringButtonLabel(ButtonAction.BACK.getValue())
                .setScreenName(ScreenName.LINK_CARD)
                .build()));
    }

    /**
     * Link-tap events are built from ConfigSnapshot, whose setPolicy, setProvider and
     * setEnvironment carry the event action, the screen and the flow respectively.
     */
    @Override
    public void tapGooglePayLink() {
        SessionManager.Companion.dispatchEvent(new LinkTapEvent(new ConfigSnapshot.Builder()
                .setPolicy(EventAction.GOOGLE_PAY)
                .setProvider(ScreenName.LINK_CARD)
                .setEnvironment(FlowName.LINK_CARD)
                .build()));
    }

    /**
     * Despite the show prefix, dispatches a button-tap event carrying the app-update button string
     * on the link-card screen and flow.
     */
    @Override
    public void showSamsungPayAppUpdate() {
        SessionManager.Companion.dispatchEvent(new ButtonTapEvent(new CardDetails2.Builder()
                .setStringButtonLabel(ButtonAction.SAMSUNG_PAY_APP_UPDATE.getValue())
                .setScreenName(ScreenName.LINK_CARD)
                .setFlowName(FlowName.LINK_CARD)
                .build()));
    }

    /**
     * Has the same shape as showSamsungPayAppUpdate; only the button string changes, to the
     * setup-incomplete value.
     */
    @Override
    public void showSamsungPaySetupIncomplete() {
        SessionManager.Companion.dispatchEvent(new ButtonTapEvent(new CardDetails2.Builder()
                .setStringButtonLabel(ButtonAction.SAMSUNG_PAY_SETUP_INCOMPLETE.getValue())
                .setScreenName(ScreenName.LINK_CARD)
                .setFlowName(FlowName.LINK_CARD)
                .build()));
    }

    /**
     * Samsung Pay counterpart of tapGooglePayLink; only the EventAction passed to setPolicy
     * differs.
     */
    @Override
    public void tapSamsungPayLink() {
        SessionManager.Companion.dispatchEvent(new LinkTapEvent(new ConfigSnapshot.Builder()
                .setPolicy(EventAction.SAMSUNG_PAY)
                .setProvider(ScreenName.LINK_CARD)
                .setEnvironment(FlowName.LINK_CARD)
                .build()));
    }

    /**
     * Its event label, screen and flow are repeated exactly by tapOkOnGooglePlayModal and
     * tapCancelOnGooglePlayModal. The modal load and both of its button taps therefore share those
     * three values.
     */
    @Override
    public void showOpenGooglePlayModal() {
        SessionManager.Companion.dispatchEvent(new ModalLoadEvent(new ScreenEvent2.Builder()
                .setEventLabel(EventLabel.OPEN_GOOGLE_PLAY_STORE)
                .setScreenName(ScreenName.LINK_CARD)
                .setFlowName(FlowName.SAMSUNG_PAY)
                .build()));
    }

    /**
     * Follows the same pattern for the Samsung Pay app modal, whose label OPEN_SAMSUNG_PAY_APP is
     * shared by tapOkOnSamsungPayModal and tapCancelOnSamsungPayModal.
     */
    @Override
    public void showOpenSamsungPayModal() {
        SessionManager.Companion.dispatchEvent(new ModalLoadEvent(new ScreenEvent2.Builder()
                .setEventLabel(EventLabel.OPEN_SAMSUNG_PAY_APP)
                .setScreenName(ScreenName.LINK_CARD)
                .setFlowName(FlowName.SAMSUNG_PAY)
                .build()));
    }

    /**
     * The yes and no consent taps for one wallet build identical events except for the button
     * string: YES here and NO in tapNoGooglePayConsent.
     */
    @Override
    public void tapYesGooglePayConsent() {
        SessionManager.Companion.dispatchEvent(new ButtonTapEvent(new CardDetails2.Builder()
                .setStringButtonLabel(ButtonAction.YES.getValue())
                .setEventLabel(EventLabel.GOOGLE_PAY_SETUP_CONSENT)
                .setScreenName(ScreenName.GOOGLE_PAY)
                .setFlowName(FlowName.GOOGLE_PAY_PUSH_PROVISIONING)
                .build()));
    }

    /**
     * Samsung Pay consent yes tap. It carries the SAMSUNG_PAY_CONSENT_MODAL label rather than the
     * setup-consent label used on the Google Pay side.
     */
    @Override
    public void tapYesSamsungPayConsent() {
        SessionManager.Companion.dispatchEvent(new ButtonTapEvent(new CardDetails2.Builder()
                .setStringButtonLabel(ButtonAction.YES.getValue())
                .setEventLabel(EventLabel.SAMSUNG_PAY_CONSENT_MODAL)
                .setScreenName(ScreenName.SAMSUNG_PAY)
                .setFlowName(FlowName.SAMSUNG_PAY_PUSH_PROVISIONING)
                .build()));
    }

    /**
     * Differs from tapYesGooglePayConsent only in the NO button string.
     */
    @Override
    public void tapNoGooglePayConsent() {
        SessionManager.Companion.dispatchEvent(new ButtonTapEvent(new CardDetails2.Builder()
                .setStringButtonLabel(ButtonAction.NO.getValue())
                .setEventLabel(EventLabel.GOOGLE_PAY_SETUP_CONSENT)
                .setScreenName(ScreenName.GOOGLE_PAY)
                .setFlowName(FlowName.GOOGLE_PAY_PUSH_PROVISIONING)
                .build()));
    }

    /**
     * Differs from tapYesSamsungPayConsent only in the NO button string.
     */
    @Override
    public void tapNoSamsungPayConsent() {
        SessionManager.Companion.dispatchEvent(new ButtonTapEvent(new CardDetails2.Builder()
                .setStringButtonLabel(ButtonAction.NO.getValue())
                .setEventLabel(EventLabel.SAMSUNG_PAY_CONSENT_MODAL)
                .setScreenName(ScreenName.SAMSUNG_PAY)
                .setFlowName(FlowName.SAMSUNG_PAY_PUSH_PROVISIONING)
                .build()));
    }

    /**
     * OK tap on the Google Play modal, built from the same label, screen and flow as
     * showOpenGooglePlayModal plus the OK button string.
     */
    @Override
    public void tapOkOnGooglePlayModal() {
        SessionManager.Companion.dispatchEvent(new ButtonTapEvent(new CardDetails2.Builder()
                .setStringButtonLabel(ButtonAction.OK.getValue())
                .setEventLabel(EventLabel.OPEN_GOOGLE_PLAY_STORE)
                .setScreenName(ScreenName.LINK_CARD)
                .setFlowName(FlowName.SAMSUNG_PAY)
                .build()));
    }

    /**
     * OK tap for the Samsung Pay app modal, matching showOpenSamsungPayModal in label, screen and
     * flow.
     */
    @Override
    public void tapOkOnSamsungPayModal() {
        SessionManager.Companion.dispatchEvent(new ButtonTapEvent(new CardDetails2.Builder()
                .setStringButtonLabel(ButtonAction.OK.getValue())
                .setEventLabel(EventLabel.OPEN_SAMSUNG_PAY_APP)
                .setScreenName(ScreenName.LINK_CARD)
                .setFlowName(FlowName.SAMSUNG_PAY)
                .build()));
    }

    /**
     * Cancel tap on the Google Play modal; it differs from tapOkOnGooglePlayModal only in the
     * CANCEL button string.
     */
    @Override
    public void tapCancelOnGooglePlayModal() {
        SessionManager.Companion.dispatchEvent(new ButtonTapEvent(new CardDetails2.Builder()
                .setStringButtonLabel(ButtonAction.CANCEL.getValue())
                .setEventLabel(EventLabel.OPEN_GOOGLE_PLAY_STORE)
                .setScreenName(ScreenName.LINK_CARD)
                .setFlowName(FlowName.SAMSUNG_PAY)
                .build()));
    }

    /**
     * Cancel tap on the Samsung Pay app modal; it differs from tapOkOnSamsungPayModal only in the
     * CANCEL button string.
     */
    @Override
    public void tapCancelOnSamsungPayModal() {
        SessionManager.Companion.dispatchEvent(new ButtonTapEvent(new CardDetails2.Builder()
                .setStringButtonLabel(ButtonAction.CANCEL.getValue())
                .setEventLabel(EventLabel.OPEN_SAMSUNG_PAY_APP)
                .setScreenName(ScreenName.LINK_CARD)
                .setFlowName(FlowName.SAMSUNG_PAY)
                .build()));
    }

    /**
     * Failure reports wrap an ErrorEvent builder in ApiFailureEvent. Screen, flow and label match
     * onGooglePayProvisioningSuccess exactly, so only the event class and builder tell the two
     * outcomes apart.
     */
    @Override
    public void onGooglePayProvisioningError() {
        SessionManager.Companion.dispatchEvent(new ApiFailureEvent(new ErrorEvent.Builder()
                .setScreenName(ScreenName.GOOGLE_PAY)
                .setFlowName(FlowName.GOOGLE_PAY_PUSH_PROVISIONING)
                .setEventLabel(EventLabel.GOOGLE_PAY_INITIATE_PROVISIONING)
                .build()));
    }

    /**
     * Samsung Pay failure report, pairing with onSamsungPayProvisioningSuccess in the same way as
     * the Google Pay pair.
     */
    @Override
    public void onSamsungPayProvisioningError() {
        SessionManager.Companion.dispatchEvent(new ApiFailureEvent(new ErrorEvent.Builder()
                .setScreenName(ScreenName.SAMSUNG_PAY)
                .setFlowName(FlowName.SAMSUNG_PAY_PUSH_PROVISIONING)
                .setEventLabel(EventLabel.SAMSUNG_PAY_INITIATE_PROVISIONING)
                .build()));
    }

    /**
     * Success counterpart to onGooglePayProvisioningError, built with EventParams as the
     * screen-load events are, then wrapped in ApiSuccessEvent.
     */
    @Override
    public void onGooglePayProvisioningSuccess() {
        SessionManager.Companion.dispatchEvent(new ApiSuccessEvent(new EventParams.Builder()
                .setScreenName(ScreenName.GOOGLE_PAY)
                .setFlowName(FlowName.GOOGLE_PAY_PUSH_PROVISIONING)
                .setEventLabel(EventLabel.GOOGLE_PAY_INITIATE_PROVISIONING)
                .build()));
    }

    /**
     * Samsung Pay success report, sharing screen, flow and label with
     * onSamsungPayProvisioningError.
     */
    @Override
    public void onSamsungPayProvisioningSuccess() {
        SessionManager.Companion.dispatchEvent(new ApiSuccessEvent(new EventParams.Builder()
                .setScreenName(ScreenName.SAMSUNG_PAY)
                .setFlowName(FlowName.SAMSUNG_PAY_PUSH_PROVISIONING)
                .setEventLabel(EventLabel.SAMSUNG_PAY_INITIATE_PROVISIONING)
                .build()));
    }

    /**
     * Reuses the link-tap shape of tapGooglePayLink with VERIFY_WALLET passed to setPolicy, on the
     * link-card screen and flow.
     */
    @Override
    public void verifyWallet() {
        SessionManager.Companion.dispatchEvent(new LinkTapEvent(new ConfigSnapshot.Builder()
                .setPolicy(EventAction.VERIFY_WALLET)
                .setProvider(ScreenName.LINK_CARD)
                .setEnvironment(FlowName.LINK_CARD)
                .build()));
    }

}
