/*
 * Drives the pay-in-store card setup screens from four flags: whether the card exists, is
 * verified, the device is secured and this app is the default payment app. initialize reads the
 * flags from the injected repository and refresh publishes them. Each request method logs a tap
 * event and posts a navigation event for a step that is still open. handleActivityResult and
 * handleCardResponse update the flags and call publishState, which rebuilds the page state and
 * posts a finish event once the required steps are done. Setting cardIdInput starts a repository
 * fetch through switchMap, and its result reaches handleCardResponse only while refreshSignal is
 * observed. initialize must run before refresh, the request methods or handleActivityResult.
 */
package com.pelvinex.android.vdca.app.injection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.cache.CardManager2;
import com.pelvinex.android.vdca.app.stepup6.CardSetupNavEvent;
import com.pelvinex.android.vdca.app.stepup6.StepDisplay;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;
import com.pelvinex.android.network.services.cbp.vtsmodels.TokenIdHolder;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.inject.Inject;
import javax.inject.Singleton;

import kotlin.jvm.functions.Function1;

/**
 * View model class for the CBP Card Setup screens.
 *
 */

public final class CardSetupViewModel extends ViewModel {

    // Repository
    @Inject
    @Singleton
    CardManager2 repository;

    /**
     * Supplies the message strings and is passed to every StepDisplay built here. It is set once,
     * in the constructor.
     */
    private ResourceProvider resourceProvider;

    /**
     * Set by initialize and used to fetch the card, to key the stored token id and to refresh the
     * card on success. It stays null until initialize runs.
     */
    private String cardId;
    /**
     * Passed as the environment of every analytics event this class dispatches, so initialize has
     * to set it before any request or result method runs.
     */
    private FlowName setupParams;

    // State
    private boolean cardExists, cardVerified, deviceSecured, defaultPaymentSet;

    // Outputs
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * Holds the latest navigation request. LiveData hands its latest value to each new observer,
     * so an observer that re-subscribes receives the last event again.
     */
    private MutableLiveData<CardSetupNavEvent> navigationEvent = new MutableLiveData<>();
    /**
     * Writing a card id here is the only way to start a repository fetch. The switchMap in the
     * constructor reacts to each value set.
     */
    private MutableLiveData<String> cardIdInput = new MutableLiveData<>();
    /**
     * Carries no value of its own. It only hosts the card-response source, so handleCardResponse
     * runs only while something observes it through getRefreshSignal.
     */
    private MediatorLiveData<Void> refreshSignal = new MediatorLiveData<>();
    /**
     * Set to true when a response has no data, has an empty token id, or the token is not the
     * selected card. Nothing in this class sets it back to false.
     */
    private MutableLiveData<Boolean> errorFlag = new MutableLiveData<>();
    /**
     * Only refresh sets this, while publishState sets pageState. Both receive a StepDisplay built
     * from the same four flags.
     */
    private MutableLiveData<StepDisplay> setupState = new MutableLiveData<>();
    private MutableLiveData<StepDisplay> pageState = new MutableLiveData<>();
    /**
     * Holds the latest status text. Every value is a string resource fetched through
     * resourceProvider in handleActivityResult.
     */
    private MutableLiveData<String> message = new MutableLiveData<>();
    /**
     * Tag for every DebugLog call in this class. It is final with no initializer because the
     * static block assigns it.
     */
    private static final String tag;
    /**
     * Shared by all instances and by both static helpers. Each write is (a value from 0 to 127
     * plus a constant) % 128, so all four stay between 0 and 127. The static helpers write
     * counterA and counterB, and the instance methods write indexA and indexB.
     */
    private static int counterA, counterB, indexA, indexB;

    static {

        // Static blocks and field initializers run in textual order. stringBytes, keyTable and
        // seed are declared further down without initializers, so the values set by these calls
        // are not overwritten later.
        initStringConstants();

        counterA = 0;
        counterB = 1;
        indexA = 0;
        indexB = 1;

        // decryptString and decryptChars read keyTable and seed, so this call must come before
        // either helper is used. Class initialization ensures that for every instance call.
        initKeyTable();

        tag = "";
        // indexB was set to 1 just above, so indexA becomes (1 + 99) % 128 = 100.
        indexA = (indexB + 99) % 128;
    }

    /**
     * The injector calls this constructor first and sets the repository field afterwards. That
     * order works because the switchMap lambda reads repository only when a card id arrives, not
     * during construction.
     */
    @Inject
    CardSetupViewModel(ResourceProvider resourceProvider) {

        // Inject app services
        this.resourceProvider = resourceProvider;

        // Listen to cardIdInput and when it changes, make a service call to fetch card details
        LiveData<Resource<TokenIdHolder>> cardResponse =
                Transformations.switchMap(cardIdInput,
                        (Function1<String, LiveData<Resource<TokenIdHolder>>>) cardId -> {
                            indexB = (indexA + 85) % 128;
                            // Each card id produces a new LiveData from fetchCard. switchMap stops
                            // forwarding the previous source, so only the latest fetch reaches
                            // handleCardResponse.
                            LiveData<Resource<TokenIdHolder>> response = repository.fetchCard(cardId);
                            indexB = (indexA + 35) % 128;
                            return response;
                        });

        // Add card response as source to the refreshSignal and wire it's observer
        refreshSignal.addSource(cardResponse, this::handleCardResponse);
    }

    // ====================================================================================================
    // UI APIs
    // ====================================================================================================

    public void initialize(String cardId, FlowName setupParams) {
        // The one-slot array is an out parameter. The static helper stores its string in os[0],
        // which is interned and then logged with the card id appended.
        Object[] os = new Object[1];
        decryptString(new int[]{}, (ViewConfiguration.getEdgeSlop() >> 16) + 9, os);
        DebugLog.printWarning(tag, ((String) os[0]).intern() + cardId);
        this.cardId = cardId;
        this.setupParams = setupParams;
        // The flags are read once here. Later, handleActivityResult changes deviceSecured and
        // defaultPaymentSet, handleCardResponse changes cardVerified, and cardExists keeps this
        // value.
        cardExists = repository.cardExists(cardId);
        cardVerified = repository.isCardVerified(cardId);
        deviceSecured = repository.isAuthenticated();
        defaultPaymentSet = repository.isDefaultWalletService();
        indexA = (indexB + 125) % 128;
    }

    /**
     * Publishes the current flags without rereading the repository. Through publishState it may
     * also post a finish navigation event right away.
     */
    public void refresh() {

        // loading goes to true and back to false within this one call. setValue must run on the
        // main thread and dispatches to active observers immediately, so they see both values in
        // order.
        loading.setValue(Boolean.TRUE);

        Object[] os = new Object[1];
        decryptString(new int[]{}, 35 - View.MeasureSpec.makeMeasureSpec(0, 0), os);
        DebugLog.printInfo(tag, ((String) os[0]).intern());
        // Both setupState here and pageState in publishState get a StepDisplay built from the same
        // four flags.
        setupState.setValue(new StepDisplay(resourceProvider, cardExists, cardVerified,
                deviceSecured, defaultPaymentSet));
        publishState();

        loading.setValue(Boolean.FALSE);
        indexB = (indexA + 87) % 128;
    }

    /**
     * Each getter returns its mutable holder typed as LiveData, so callers can observe it but
     * cannot set it.
     */
    public LiveData<Boolean> getLoading() {
        int t = indexA;
        indexB = (t + 117) % 128;
        indexB = (t + 57) % 128;
        return loading;
    }

    public LiveData<CardSetupNavEvent> getNavigationEvent() {
        int t = indexA;
        indexB = (t + 121) % 128;
        int next = t + 81;
        indexB = next % 128;
        if (next % 2 == 0) {
            int i = 47 / 0;
        }
        return navigationEvent;
    }

    public LiveData<StepDisplay> getSetupState() {
        int t = indexA;
        int next = t + 13;
        indexB = next % 128;
        if (next % 2 == 0) {
            int i = 24 / 0;
        }
        t += 87;
        indexB = t % 128;
        if (t % 2 == 0) {
            int i = 30 / 0;
        }
        return setupState;
    }

    public LiveData<StepDisplay> getPageState() {
        int t = indexA;
        indexB = (t + 29) % 128;
        indexB = (t + 31) % 128;
        return pageState;
    }

    public LiveData<String> getMessage() {
        int next = indexB + 105;
        indexA = next % 128;
        if (next % 2 != 0) {
            int i = 65 / 0;
        }
        return message;
    }

    public LiveData<Boolean> getErrorFlag() {
        indexA = (indexB + 33) % 128;
        int next = indexA + 65;
        indexB = next % 128;
        if (next % 2 == 0) {
            int i = 23 / 0;
        }
        return errorFlag;
    }

    /**
     * Observing this activates the card-response chain. A MediatorLiveData without an active
     * observer does not observe its sources, so fetch results would never reach
     * handleCardResponse.
     */
    public LiveData<Void> getRefreshSignal() {
        int next = indexB + 9;
        indexA = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return refreshSignal;
    }

    /**
     * Posts VerifyCard only when the card is not yet verified. The logged event records all three
     * status flags as they stand at the time of the tap.
     */
    public void requestCardVerification() {

        int next = indexB + 25;
        indexA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }

        // Nothing is logged or posted for a card that is already verified.
        if (cardVerified) {
            return;
        }

        // Log the event
        SessionManager.dispatchEvent(new LinkTapEvent(new ConfigSnapshot.Builder()
                .setPolicy(EventAction.VERIFY_YOUR_CARD)
                .setProvider(ScreenName.CBP_SETUP_PAY_IN_STORE)
                .setEnvironment(setupParams)
                .setSession(cardVerified)
                .setChannel(deviceSecured)
                .setFlag(defaultPaymentSet)
                .build()));

        // The observer of getNavigationEvent performs the navigation. This class only posts the
        // event.
        navigationEvent.setValue(CardSetupNavEvent.VerifyCard);
        int after = indexA + 107;
        indexB = after % 128;
        if (after % 2 == 0) {
            int i = 39 / 0;
        }
    }

    /**
     * Follows the same pattern as requestCardVerification for the device security step, and skips
     * everything when deviceSecured is already true.
     */
    public void requestDeviceSecure() {

        if (deviceSecured) {
            indexB = (indexA + 23) % 128;
            return;
        }

        // Log the event
        SessionManager.dispatchEvent(new LinkTapEvent(new ConfigSnapshot.Builder()
                .setPolicy(EventAction.SECURE_YOUR_DEVICE)
                .setProvider(ScreenName.CBP_SETUP_PAY_IN_STORE)
                .setEnvironment(setupParams)
                .setSession(cardVerified)
                .setChannel(deviceSecured)
                .setFlag(defaultPaymentSet)
                .build()));

        navigationEvent.setValue(CardSetupNavEvent.SecureDevice);

        int next = indexB + 81;
        indexA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * Follows the same pattern for the default payment app step, and skips logging and navigation
     * when defaultPaymentSet is already true.
     */
    public void requestDefaultPayment() {

        int next = indexA + 37;
        indexB = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }

        if (defaultPaymentSet) {
            int after = indexB + 25;
            indexA = after % 128;
            if (after % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return;
        }

        // Log the event
        SessionManager.dispatchEvent(new LinkTapEvent(new ConfigSnapshot.Builder()
                .setPolicy(EventAction.DEFAULT_PAYMENT_APP)
                .setProvider(ScreenName.CBP_SETUP_PAY_IN_STORE)
                .setEnvironment(setupParams)
                .setSession(cardVerified)
                .setChannel(deviceSecured)
                .setFlag(defaultPaymentSet)
                .build()));

        navigationEvent.setValue(CardSetupNavEvent.SetDefaultPayment);
    }

    // ====================================================================================================
    // Activity request codes from payment set up steppers
    // ====================================================================================================

    private static final int ANDROID_SET_PASSWORD = 1;

    /**
     * handleActivityResult acts only on request codes 1 to 5. The code that starts each activity
     * must pass the same value, and any other code only rereads deviceSecured.
     */
    private static final int ACTIVATE_DEVICE_ADMIN = 2;

    private static final int CBP_VBA_DEFAULT = 3;

    private static final int ACTIVATE_DEVICE_ADMIN_ACTIVATION = 4;

    private static final int SET_DEFAULT_PAYMENT_APP = 5;

    // ====================================================================================================
    // Results of the activities started from the setup steppers
    // ====================================================================================================
    public void handleActivityResult(int requestCode, int resultCode, Intent data){

        // This is reread for every request code before the switch, because the CBP_VBA_DEFAULT and
        // ACTIVATE_DEVICE_ADMIN_ACTIVATION cases decide on it. An unmatched code ends with only
        // this flag updated and nothing published.
        deviceSecured = repository.isAuthenticated();

        switch (requestCode) {
            // Both branches below do the same work. On an OK result they show loading and push
            // cardId into cardIdInput, which starts a fresh fetch, and handleCardResponse later
            // clears loading. setValue notifies even when the id is unchanged. A non-OK result
            // does nothing.
            case ANDROID_SET_PASSWORD: {
                // This is handled when the card state is updated
                if (resultCode == Activity.RESULT_OK) {
                    int next = indexA + 93;
                    indexB = next % 128;
                    if (next % 2 == 0) {
                        Object[] os = new Object[1];
                        decryptString(new int[]{}, TextUtils.indexOf("", 'k', 0) + 92, os);
                        DebugLog.printWarning(tag, ((String) os[0]).intern());
                        loading.setValue(Boolean.TRUE);
                        cardIdInput.setValue(cardId);
                        return;
                    }
                    Object[] os = new Object[1];
                    decryptString(new int[]{}, 50 - TextUtils.indexOf("", '0', 0), os);
                    DebugLog.printWarning(tag, ((String) os[0]).intern());
                    loading.setValue(Boolean.TRUE);
                    cardIdInput.setValue(cardId);
                }
                return;
            }

            case ACTIVATE_DEVICE_ADMIN:
                if (resultCode == Activity.RESULT_OK) {
                    indexB = (indexA + 107) % 128;
                    // A confirmed device admin step leads straight to the password step.
                    navigationEvent.setValue(CardSetupNavEvent.AndroidSetPassword);
                }
                return;

            // resultCode is ignored here. Only the freshly read deviceSecured chooses between
            // publishing state with a success message and prompting the user to secure the device.
            case CBP_VBA_DEFAULT: {
                if (deviceSecured) {
                    indexA = (indexB + 79) % 128;
                    float maxVolume = AudioTrack.getMaxVolume();
                    Object[] os = new Object[1];
                    decryptChars("",
                            (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 36778, os);
                    DebugLog.printWarning(tag, ((String) os[0]).intern());
                    publishState();
                    message.setValue(resourceProvider.getStringResource(R.string.cbp_device_secured));
                    int next = indexA + 19;
                    indexB = next % 128;
                    if (next % 2 == 0) {
                        throw null;
                    }
                    return;
                }

                // Device not secured: only the prompt message is set, and the page state is not
                // republished.
                message.setValue(resourceProvider.getStringResource(R.string.cbp_secure_your_device));
                Object[] os = new Object[1];
                decryptChars("", 23928 - TextUtils.indexOf("", '0'), os);
                DebugLog.printWarning(tag, ((String) os[0]).intern());
                return;
            }

            case ACTIVATE_DEVICE_ADMIN_ACTIVATION: {
                // On an OK result the step is logged as ACTIVATE. deviceSecured then decides
                // between publishing state and sending the user on to set a password.
                if (resultCode == Activity.RESULT_OK) {
                    // Log the event
                    SessionManager.dispatchEvent(new LinkTapEvent(
                            new ConfigSnapshot.Builder().setPolicy(EventAction.ACTIVATE)
                                    .setProvider(ScreenName.ACTIVATE_DEVICE_ADMIN).setEnvironment(setupParams).build()));

                    if (deviceSecured) {
                        int next = indexB + 45;
                        indexA = next % 128;
                        if (next % 2 != 0) {
                            publishState();
                            message.setValue(resourceProvider.getStringResource(R.string.cbp_device_secured));
                            int i = 81 / 0;
                            return;
                        }
                        // Besides showing the success message, publishState may post a finish
                        // event here if the default payment app is also set.
                        publishState();
                        message.setValue(resourceProvider.getStringResource(R.string.cbp_device_secured));
                        return;
                    }

                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    Object[] os = new Object[1];
                    decryptString(new int[]{},
                            (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 61, os);
                    DebugLog.printWarning(tag, ((String) os[0]).intern());
                    // Device admin is active but the device is not secured yet, so the flow moves
                    // on to the password screen with a prompt.
                    navigationEvent.setValue(CardSetupNavEvent.AndroidSetPassword);
                    message.setValue(resourceProvider.getStringResource(R.string.cbp_secure_your_device));
                    return;
                }

                // Log the event
                SessionManager.dispatchEvent(new LinkTapEvent(
                        new ConfigSnapshot.Builder().setPolicy(EventAction.CANCEL).setProvider(ScreenName.ACTIVATE_DEVICE_ADMIN)
                                .setEnvironment(setupParams).build()));
                // A result other than OK is logged as CANCEL and changes no flag or output.
                return;
            }


            case SET_DEFAULT_PAYMENT_APP:
                // An OK result alone does not show that the app became the default, so the
                // repository is asked again. defaultPaymentSet becomes true only on a positive
                // answer and is never cleared here.
                if (resultCode == Activity.RESULT_OK) {

                    // Log the event
                    SessionManager.dispatchEvent(new LinkTapEvent(
                            new ConfigSnapshot.Builder().setPolicy(EventAction.YES).setProvider(ScreenName.CBP_SETUP_PAY_IN_STORE)
                                    .setEnvironment(setupParams).setScope(EventLabel.DEFAULT_PAYMENT_APP).build()));

                    // Check if we are the default payment app
                    if (repository.isDefaultWalletService()) {
                        defaultPaymentSet = true;
                        publishState();
                        message.setValue(resourceProvider.getStringResource(R.string.cbp_default_payment_app_set));
                    } else {
                        message.setValue(resourceProvider.getStringResource(R.string.cbp_set_default_payment_app));
                    }
                } else {

                    // Declined: the prompt stays on screen and the refusal is logged as NO.
                    message.setValue(resourceProvider.getStringResource(R.string.cbp_set_default_payment_app));

                    // Log the event
                    SessionManager.dispatchEvent(new LinkTapEvent(
                            new ConfigSnapshot.Builder().setPolicy(EventAction.NO).setProvider(ScreenName.CBP_SETUP_PAY_IN_STORE)
                                    .setEnvironment(setupParams).setScope(EventLabel.DEFAULT_PAYMENT_APP).build()));
                }
                return;
        }
    }

    // ====================================================================================================
    //         Private methods
    // ====================================================================================================

    private void publishState() {

        Object[] os = new Object[1];
        decryptChars("", 27017 - (ViewConfiguration.getTouchSlop() >> 8), os);
        DebugLog.printWarning(tag, ((String) os[0]).intern());
        // Page state is republished on every call, before the completion checks, so the step
        // display updates even when no navigation follows.
        pageState.setValue(new StepDisplay(resourceProvider, cardExists, cardVerified,
                deviceSecured, defaultPaymentSet));

        // An existing card has to be verified before the setup can finish
        if (cardExists) {
            indexB = (indexA + 31) % 128;
            // When no card exists this check is skipped, and completion depends only on device
            // security and the default payment app.
            if (!cardVerified) {
                return;
            }
        }
        // Both flags must be true for any event. For example, with cardExists false, both flags
        // true and two NFC instruments, FinishAndGoToSetDefaultCard is posted. With exactly one
        // instrument, refreshCard runs and FinishAndGoToSuccess is posted instead.
        if (deviceSecured && defaultPaymentSet) {
            Object[] os1 = new Object[1];
            decryptString(new int[]{}, 22 - Color.green(0), os1);
            DebugLog.printWarning(tag, ((String) os1[0]).intern());

            // Exactly one counted instrument leads to success. Zero, or more than one, falls
            // through to the set-default-card screen.
            if (repository.countNfcInstruments() == 1) {
                indexB = (indexA + 107) % 128;
                Object[] os2 = new Object[1];
                decryptChars("", 64301 - (ViewConfiguration.getKeyRepeatDelay() >> 16), os2);
                DebugLog.printWarning(tag, ((String) os2[0]).intern());

                // refreshCard is called before the navigation event is posted.
                repository.refreshCard(cardId);
                navigationEvent.setValue(CardSetupNavEvent.FinishAndGoToSuccess);
                return;
            }

            float scrollFriction = ViewConfiguration.getScrollFriction();
            Object[] os2 = new Object[1];
            decryptString(new int[]{}, 59 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), os2);
            DebugLog.printWarning(tag, ((String) os2[0]).intern());
            navigationEvent.setValue(CardSetupNavEvent.FinishAndGoToSetDefaultCard);
            indexB = (indexA + 9) % 128;
        }
    }

    /**
     * Receives each value of the current fetch LiveData while refreshSignal is observed. Success
     * needs data with a non-empty provisioned token id that the repository reports as selected.
     * Every exit path clears loading.
     */
    private void handleCardResponse(Resource<TokenIdHolder> cardResponse){

        indexB = (indexA + 61) % 128;
        // Any emission with null data, whatever status it carries, skips to the error path at the
        // end.
        if (cardResponse.data != null) {
            indexA = (indexB + 53) % 128;
            if (!TextUtils.isEmpty(cardResponse.data.getVProvisionedTokenId())) {

                // The token id is stored under cardId before the selection check, so it is saved
                // even when that check then fails.
                AppContainer.getInstance().getAppSettings().storeTokenId(cardId,
                        cardResponse.data.getVProvisionedTokenId());

                // This is the only place cardVerified becomes true. publishState may then post a
                // finish event.
                if (repository.isCardSelected(cardResponse.data.getVProvisionedTokenId())) {
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    Object[] os = new Object[1];
                    decryptString(new int[]{},
                            46 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1), os);
                    DebugLog.printWarning(tag, ((String) os[0]).intern() + cardId);
                    cardVerified = true;
                    publishState();
                    loading.setValue(Boolean.FALSE);
                    return;
                }

                Object[] os = new Object[1];
                decryptChars("", (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 4733, os);
                DebugLog.printDebug(tag, ((String) os[0]).intern());
                // A token that is present but not selected is handled like a missing response: the
                // error flag is raised and loading is cleared.
                errorFlag.setValue(Boolean.TRUE);
                loading.setValue(Boolean.FALSE);
                return;
            }
        }

        Object[] os = new Object[1];
        decryptChars("", 4733 - Color.green(0), os);
        DebugLog.printDebug(tag, ((String) os[0]).intern());
        errorFlag.setValue(Boolean.TRUE);
        loading.setValue(Boolean.FALSE);

    }



    /**
     * ==============================================================================
     * Reflection and String Decryption
     * ==============================================================================
     */

    private static int[] keyTable; private static long seed;

    /**
     * Builds a string of start chars from pairs of ints. Each pair is read as two 32-bit halves,
     * run through 16 rounds, finished with key[16] and key[17], and written out as four chars. The
     * result goes to dest[0]. data1 must have an even length, keyTable at least 18 entries, and
     * start at most 2 × data1.length.
     */
    private static void decryptString(int[] data1, int start, Object[] dest) {
        if (data1.length == 0 || keyTable == null || keyTable.length == 0) { dest[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            BlockCipher tea = new BlockCipher();
            char[] v = new char[4];
            char[] res = new char[data1.length * 2];
            // The key is not keyTable itself. Each entry is passed through a static int-to-int
            // method found by reflection.
            int[] ref = keyTable;
            if (ref != null) {
                int size = ref.length;
                int[] preInt = new int[size];
                for (int i1 = 0; i1 < size; i1++) {
                    counterB = (counterA + 17) % 128;
                    int value;
                    try {
                        Object[] args = {ref[i1]};
                        // The Method is looked up once per id and kept in
                        // ReflectionCache.methodCache, so loadClass, buildLookupName and getMethod
                        // run only on a cache miss. The second pass below uses the same id and
                        // reuses this entry.
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class cls = (Class) ReflectionCache.loadClass(37
                                    - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                    (android.os.Process.myPid() >> 22) + 1534, (char) Color.red(0));
                            byte b = (byte) 0;
                            byte b1 = (byte) (b - 1);
                            Object[] name = new Object[1];
                            buildLookupName(b, b1, (byte) (b1 & 0xc), name);
                            method = cls.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Reflection wraps exceptions from the target method in
                        // InvocationTargetException. Rethrowing its cause surfaces the real
                        // failure, and a throwable with no cause, such as a failed lookup, is
                        // rethrown unchanged.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    preInt[i1] = value;
                }
                ref = preInt;
            }
            // The first pass fixes only the size of key. The values copied into key come from the
            // second pass over keyTable below.
            int[] key = new int[ref.length];
            int[] source = keyTable;
            if (source != null) {
                int size = source.length;
                int[] preInt = new int[size];
                for (int i1 = 0; i1 < size; i1++) {
                    int value;
                    try {
                        Object[] args = {source[i1]};
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            int first = TextUtils.lastIndexOf("", '0') + 37;
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class cls = (Class) ReflectionCache.loadClass(first,
                                    (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 1533,
                                    (char) View.resolveSize(0, 0));
                            byte b = (byte) 0;
                            byte b1 = (byte) (b - 1);
                            Object[] name = new Object[1];
                            buildLookupName(b, b1, (byte) (b1 & 0xc), name);
                            method = cls.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    preInt[i1] = value;
                }
                counterA = (counterB + 5) % 128;
                source = preInt;
            }
            // Exactly key.length entries are copied. Both arrays derive from keyTable, so their
            // lengths match.
            System.arraycopy(source, 0, key, 0, key.length);
            tea.position = 0;
            // position is advanced by the reflective call at the end of each block
            while (tea.position < data1.length) {
                // data1[p] gives v[0] (its high 16 bits) and v[1] (its low 16 bits), and data1[p +
                // 1] gives v[2] and v[3]. left and right rebuild the two 32-bit halves; for
                // example, 0x00010002 gives v[0] = 1, v[1] = 2 and left = 0x00010002.
                v[0] = (char) (data1[tea.position] >> 16);
                v[1] = (char) data1[tea.position];
                v[2] = (char) (data1[tea.position + 1] >> 16);
                v[3] = (char) data1[tea.position + 1];
                tea.left = (v[0] << 16) + v[1];
                tea.right = (v[2] << 16) + v[3];
                BlockCipher.mixKey(key);
                // Each round XORs left with key[i1], passes it through mix and the reflective
                // round call, then moves right into left and the call's result into right. The
                // rounds use key[0] to key[15].
                for (int i1 = 0; i1 < 16; i1++) {
                    counterB = (counterA + 5) % 128;
                    tea.left ^= key[i1];
                    int mixed = BlockCipher.mix(tea.left);
                    int value;
                    try {
                        Object[] args = {tea, mixed, tea, tea};
                        Object method = ReflectionCache.methodCache.get(1896977270);
                        if (method == null) {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class cls = (Class) ReflectionCache.loadClass((elapsedCpuTime < 0L ? -1
                                    : elapsedCpuTime == 0L ? 0 : 1) + 34, 1009 - View.getDefaultSize(0, 0),
                                    (char) TextUtils.indexOf("", "", 0, 0));
                            byte b = (byte) 0;
                            byte b1 = (byte) (b - 1);
                            Object[] name = new Object[1];
                            buildLookupName(b, b1, (byte) (b1 & 8), name);
                            method = cls.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(1896977270, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    tea.left = tea.right;
                    tea.right = value;
                }
                // After the 16 rounds the halves are swapped back and key[16] and key[17] are
                // applied, which is why key needs at least 18 entries.
                int i = tea.left;
                tea.left = tea.right;
                tea.right = i;
                tea.right ^= key[16];
                tea.left ^= key[17];

                v[0] = (char) (tea.left >>> 16);
                v[1] = (char) tea.left;
                v[2] = (char) (tea.right >>> 16);
                v[3] = (char) tea.right;
                BlockCipher.mixKey(key);
                // The block read at data1 index p fills res[2p] to res[2p + 3], so data1.length
                // ints yield exactly data1.length × 2 chars.
                res[tea.position * 2] = v[0];
                res[tea.position * 2 + 1] = v[1];
                res[tea.position * 2 + 2] = v[2];
                res[tea.position * 2 + 3] = v[3];
                try {
                    Object[] args = {tea, tea};
                    Object method = ReflectionCache.methodCache.get(-2086988084);
                    if (method == null) {
                        float minVolume = AudioTrack.getMinVolume();
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        Class cls = (Class) ReflectionCache.loadClass(35
                                - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                1220 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                                (char) ((ViewConfiguration.getTouchSlop() >> 8) + 17292));
                        byte b = (byte) 0;
                        byte b1 = (byte) (b - 1);
                        Object[] name = new Object[1];
                        buildLookupName(b, b1, (byte) (b1 + 4), name);
                        method = cls.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(-2086988084, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // Only the first start chars of res are kept. For example, with four ints (eight
            // chars) and start 5, the last three chars are dropped. The String constructor throws
            // if start exceeds res.length.
            String str = new String(res, 0, start);
            int next = counterB + 95;
            counterA = next % 128;
            if (next % 2 != 0) {
                int i = 1 / 0;
            }
            dest[0] = str;
        } catch (Throwable e) {
            // Any failure, checked or not, leaves through rethrowUnchecked, so this method needs
            // no throws clause.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Turns each char of data1 into a long through a reflective call that also receives a shared
     * DecodeState. It XORs that long with a mask derived from seed, then keeps the low 16 bits of
     * each result as the output char.
     */
    private static void decryptChars(String data1, int start, Object[] dest) {
        if ("".equals(data1)) { dest[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            counterB = (counterA + 9) % 128;
            char[] data;
            if (data1 == null) {
                data = null;
            } else {
                counterA = (counterB + 61) % 128;
                data = data1.toCharArray();
            }
            DecodeState state = new DecodeState();
            // Unlike in decryptString, start is not an output length here. It seeds state.key, and
            // the state object is passed to every reflective call.
            state.key = start;
            int length = data.length;
            // There is one slot per input char, filled at state.index, so the output length always
            // equals data1.length.
            long[] resramValue = new long[length];
            state.index = 0;
            // index is advanced by the reflective call after each character
            while (state.index < data.length) {
                int next = counterB + 51;
                counterA = next % 128;
                // The two branches share the same per-char steps and differ in the mask expression
                // applied to the returned long. counterB's parity at that moment picks the branch.
                if (next % 2 != 0) {
                    int index = state.index;
                    char ch = data[state.index];
                    long value;
                    try {
                        Object[] args = {(int) ch, state, state};
                        Object method = ReflectionCache.methodCache.get(459106349);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass((android.os.Process.getThreadPriority(0)
                                    + 20 >> 6) + 35, 1289 - (KeyEvent.getMaxKeyCode() >> 16),
                                    (char) (61006 - ImageFormat.getBitsPerPixel(0)));
                            byte b1 = (byte) 0;
                            byte b2 = (byte) (b1 - 1);
                            Object[] name = new Object[1];
                            buildLookupName(b1, b2, (byte) (b2 + 1), name);
                            method = cls.getMethod((String) name[0], int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(459106349, method);
                        }
                        value = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // % binds tighter than ^, so this computes value ^ (seed %
                    // 634439696056956506L), not (value ^ seed) % 634439696056956506L.
                    resramValue[index] = value ^ seed % 634439696056956506L;
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1192222371);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(35
                                    - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                    1887 - TextUtils.indexOf("", "", 0, 0),
                                    (char) (ViewConfiguration.getDoubleTapTimeout() >> 16)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(1192222371, method);
                        }
                        ((Method) method).invoke(null, args);
                        // continue moves to the next char so the second branch's copy of the same
                        // steps does not also run for this one.
                        continue;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                int index = state.index;
                char ch = data[state.index];
                long value;
                try {
                    Object[] args = {(int) ch, state, state};
                    Object method = ReflectionCache.methodCache.get(459106349);
                    if (method == null) {
                        int first = 35 - TextUtils.indexOf("", "", 0, 0);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Class cls = (Class) ReflectionCache.loadClass(first,
                                1290 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                (char) (61008 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)));
                        byte b1 = (byte) 0;
                        byte b2 = (byte) (b1 - 1);
                        Object[] name = new Object[1];
                        buildLookupName(b1, b2, (byte) (b2 + 1), name);
                        method = cls.getMethod((String) name[0], int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(459106349, method);
                    }
                    value = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // This branch masks with seed XORed with a constant instead of a remainder of
                // seed.
                resramValue[index] = value ^ (seed ^ 0x8cdfb8acae1b65aL);
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0) + 36,
                                (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1887, (char) Color.red(0)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // Second pass: state.index is reset to 0 so the reflective call can step through the
            // chars again. The cast to char keeps only the low 16 bits of each long; for example,
            // 0x10041 becomes 0x0041.
            char[] newRes = new char[length];
            state.index = 0;
            while (state.index < data.length) {
                counterA = (counterB + 25) % 128;
                newRes[state.index] = (char) (int) resramValue[state.index];
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        int first = 35 - View.resolveSize(0, 0);
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        method = ((Class) ReflectionCache.loadClass(first,
                                (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 1886,
                                (char) TextUtils.getOffsetBefore("", 0))).getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            dest[0] = new String(newRes);
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    public static byte[] stringBytes; public static int keyOffset;
    /**
     * Runs first from the static block. buildLookupName reads stringBytes.
     */
    static void initStringConstants() {
        stringBytes = new byte[] { };
        keyOffset = 140;
    }

    /**
     * Supplies keyTable for decryptString and seed for the masks in decryptChars.
     */
    static void initKeyTable() {
        keyTable = new int[] { };
        seed = -1535390537267399088L;
    }

    /**
     * Builds a byte string of length 4 × c + 1. The first byte is 114 - key, and each later byte
     * adds the next stringBytes entry, starting at index start + 5. Every call site passes c = 0,
     * so the loop writes a single byte and breaks before it reads stringBytes.
     */
    private static void buildLookupName(int c, short start, int key, Object[] dest) {
        int d = 114 - key;
        int len = 4 * c + 1;
        int index = start + 4;
        byte[] StringBytes = stringBytes;
        byte[] array = new byte[len];
        int offset = len - 1;
        int i = 0;
        if (StringBytes == null) {
            i = 0;
            d += offset;
        }
        while (true) {
            ++index; array[i] = (byte)d;
            if (i == offset)
                break;
            i++;
            d += StringBytes[index];
        }
        // String(byte[], int hibyte) with hibyte 0 maps each byte b to the char b & 0xFF, with no
        // charset decoding.
        dest[0] = new String(array, 0);
    }

    /**
     * The cast to T is erased, so the throwable is thrown unchanged whether checked or not, and no
     * RuntimeException is ever returned. Callers write throw rethrowUnchecked(e) so the compiler
     * sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T { throw (T)e; }
}
