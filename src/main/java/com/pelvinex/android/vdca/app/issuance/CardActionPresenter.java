/*
 * Runs a card issuance and card details screen. It holds the chosen PaymentInstrument, its
 * PinSettings and a ScreenName, exposes LiveData fields for a view to observe, and forwards each
 * user action to the injected AddCardController. The navigator methods call a controller method
 * with the current screenName and then ask the navigator to show something for the instrument's
 * id, so setInstrument and setDataSource must run first. bindNavigator checks the network and
 * device flags, asks for card details, and turns each ResultCallback outcome into LiveData posts.
 * setCallback builds per-card feature booleans and delivers them as a FeatureFlags object, waiting
 * for PinSettings when PIN settings are enabled.
 */
package com.pelvinex.android.vdca.app.issuance;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.lifecycle.MutableLiveData;

import com.pelvinex.android.common.AppInitializer;
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.cardactions.ActionCallback;
import com.pelvinex.android.vdca.app.cardactions.AddCardController;
import com.pelvinex.android.vdca.app.cardactions.Listener;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.SheetSection;
import com.pelvinex.android.vdca.app.logging.LogUtil;
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.pin3.PinSettings;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session.UserSessionManager;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.session2.PaymentInstrumentRegistry;
import com.pelvinex.android.vdca.app.session2.UserSession;
import com.pelvinex.android.vdca.app.strings.StringDecoder;
import com.pelvinex.android.vmcp.mainmenu.manager.CardMessages;
import com.pelvinex.app.vbaagent.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import javax.inject.Inject;

/**
 * Every instance shares the static counters and string helpers below, so calls from any presenter
 * or thread read and write the same values.
 */
public final class CardActionPresenter implements DigitalIssuanceView {
    /**
     * Source array that decodeBytes reads. initKeyBytes fills it from the static initializer, so
     * it is non-null before any instance exists.
     */
    public static byte[] keyBytes = null;
    public static int keyOffset = 0;
    /**
     * Stepped only inside decryptString. Each write is reduced modulo 128, so both values stay in
     * 0..127.
     */
    private static int decodeStateA;
    private static int decodeStateB;
    /**
     * Read and rewritten by almost every instance method. Each write is reduced modulo 128, and
     * because the field is static the sequence mixes calls from all presenters.
     */
    private static int controlFlowState;
    private static int controlFlowKey;
    /**
     * decryptString XORs this seed with a fixed constant for StringDecoder.prepare and also passes
     * it unchanged to the per-character transform.
     */
    private static long stringSeed;
    /**
     * Set through setInstrument. Most actions call paymentInstrument.getId(), so calling them
     * before an instrument is set throws NullPointerException.
     */
    PaymentInstrument paymentInstrument;
    /**
     * Written only by setCallback's listener when the controller returns non-null settings.
     * attachNavigator passes it on as is, so it can still be null there.
     */
    PinSettings pinSettings;
    /**
     * Passed to every controller call that takes a screen name. It is null until setDataSource
     * runs.
     */
    private ScreenName screenName;
    /**
     * Set to true only by bindNavigator, when it goes on to load card details. Network loss, a
     * restricted device, setMessage, onRequestFailed, onDisplayClosed and showErrorCode all post
     * false.
     */
    MutableLiveData<Boolean> submitEnabled = new MutableLiveData<>();
    /**
     * Posted true just before loadCardDetails. Each ResultCallback outcome posts false, so
     * observers see true only while a details request is pending.
     */
    MutableLiveData<Boolean> busy = new MutableLiveData<>();
    /**
     * Holds a string resource id rather than a position: either R.string.technical_error_message
     * or R.string.error_network_unavailable_try_again in the shown code.
     */
    MutableLiveData<Integer> stepIndex = new MutableLiveData<>();
    /**
     * A single-shot event. It is posted true only when the details display closes with
     * ExitType.ScreenTimeout.
     */
    SingleLiveEvent<Boolean> status = new SingleLiveEvent<>();
    /**
     * Set once in the constructor from a decoded literal. The details callbacks read it through
     * the captured presenter for LogUtil.d.
     */
    String logTag;
    /**
     * Receives the raw text passed to ResultCallback.onMessage.
     */
    MutableLiveData<String> errorMessage;
    private AddCardController controller;
    private UserSessionManager sessionManager;
    /**
     * Computed once at construction. It is not re-read from FeatureFlags later, so a flag change
     * after construction has no effect on bindNavigator.
     */
    private boolean restrictedDevice;

    /**
     * Callback used by bindNavigator's loadCardDetails request. It is a different type from the
     * com.pelvinex.android.vdca.app.issuance.ResultCallback that setCallback takes, which the code
     * names with its full package.
     */
    public interface ResultCallback {
        void onRequestFailed(CallResult result);

        void onServiceError(com.pelvinex.mobileEnablement.displayCardService.model.VDCError2 error);

        void onMessage(String message);

        void onDisplayClosed(com.pelvinex.mobileEnablement.displayCardFeatureui.VDCCardDetailsResponse result);

        void onDisplayError(com.pelvinex.mobileEnablement.displayCardService.model.VDCError2 error);
    }

    static {
        // Runs before the counters and the seed are assigned, so keyBytes is ready before any
        // decodeBytes call can happen.
        initKeyBytes();
        decodeStateA = 0;
        decodeStateB = 1;
        controlFlowState = 0;
        controlFlowKey = 1;
        stringSeed = 3373489674366606269L;
    }

    /**
     * Dagger-style constructor injection. Both collaborators are stored as given, and the
     * presenter keeps no other constructor.
     */
    @Inject
    CardActionPresenter(AddCardController controller, UserSessionManager sessionManager) {
        // The shift passed to decryptString comes from an Android call on a constant argument, not
        // from any instance state.
        int packedPositionType = ExpandableListView.getPackedPositionType(0L);
        Object[] decoded = new Object[1];
        decryptString("",
                packedPositionType, decoded);
        // intern() returns the canonical String instance for the decoded text, so each presenter
        // shares one tag object.
        logTag = ((String) decoded[0]).intern();
        errorMessage = new MutableLiveData<>();
        this.controller = controller;
        this.sessionManager = sessionManager;
        // True when either FeatureFlags check passes. bindNavigator then refuses to load details
        // and sends the user back.
        restrictedDevice = FeatureFlags.isSecureEnabled() || FeatureFlags.isTrustedSource();
    }

    /**
     * Returns the LiveData created with the object. The view observes this one instance for the
     * whole life of the presenter.
     */
    @Override
    public MutableLiveData<Boolean> getSubmitEnabled() {
        int key = controlFlowKey;
        int state = key + 19;
        controlFlowState = state % 128;
        int parity = state % 2;
        MutableLiveData<Boolean> submitEnabled = this.submitEnabled;
        int nextState = key + 55;
        controlFlowState = nextState % 128;
        if ((nextState % 2 != 0 ? 35 : 57) != 57) {
            ((Object) null).hashCode();
            throw null;
        }
        return submitEnabled;
    }

    /**
     * Returns the busy LiveData that bindNavigator and its details callbacks post to.
     */
    @Override
    public MutableLiveData<Boolean> getBusy() {
        int state = controlFlowState + 85;
        controlFlowKey = state % 128;
        if ((state % 2 == 0 ? 0 : 1) != 1) {
            throw null;
        }
        return busy;
    }

    /**
     * Returns the LiveData that holds the string resource id of the current error message.
     */
    @Override
    public MutableLiveData<Integer> getStepIndex() {
        int state = controlFlowKey + 101;
        int nextKey = controlFlowState = state % 128;
        int parity = state % 2;
        MutableLiveData<Integer> stepIndex = this.stepIndex;
        int nextState = nextKey + 25;
        controlFlowKey = nextState % 128;
        if ((nextState % 2 == 0 ? 1 : 0) != 1) {
            return stepIndex;
        }
        int divisionTrap = 75 / 0;
        return stepIndex;
    }

    /**
     * Returns the single-shot status event. Only a ScreenTimeout close in bindNavigator's callback
     * posts to it.
     */
    @Override
    public SingleLiveEvent<Boolean> getStatus() {
        int state = controlFlowKey + 31;
        controlFlowState = state % 128;
        SingleLiveEvent<Boolean> result;
        if ((state % 2 != 0 ? 0 : 1) != 1) {
            result = status;
            int divisionTrap = 68 / 0;
        } else {
            result = status;
        }
        return result;
    }

    /**
     * Returns the LiveData that ResultCallback.onMessage fills with server or SDK text.
     */
    @Override
    public MutableLiveData<String> getErrorMessage() {
        int state = controlFlowState + 97;
        controlFlowKey = state % 128;
        if ((state % 2 == 0 ? 1 : 0) == 1) {
            throw null;
        }
        return errorMessage;
    }

    /**
     * Stores the screen name that later controller calls take. It performs no validation, and a
     * null value is passed through to the controller.
     */
    @Override
    public void setDataSource(ScreenName screenName) {
        int state = controlFlowKey + 33;
        int nextState = controlFlowState = state % 128;
        int parity = state % 2;
        this.screenName = screenName;
        int followingState = nextState + 25;
        controlFlowKey = followingState % 128;
        int followingParity = followingState % 2;
    }

    /**
     * Returns the stored instrument. isComplete goes through this accessor rather than reading the
     * field directly.
     */
    @Override
    public PaymentInstrument getInstrument() {
        int state = controlFlowState + 85;
        int key = state % 128;
        controlFlowKey = key;
        if ((state % 2 == 0 ? 9 : 63) == 9) {
            ((Object) null).hashCode();
            throw null;
        }
        PaymentInstrument paymentInstrument = this.paymentInstrument;
        key += 43;
        controlFlowState = key % 128;
        int parity = key % 2;
        return paymentInstrument;
    }

    /**
     * Replaces the current instrument. It does not reset pinSettings or any LiveData, so values
     * from the previous card stay until they are posted again.
     */
    @Override
    public void setInstrument(PaymentInstrument paymentInstrument) {
        int key = controlFlowKey;
        int state = key + 109;
        controlFlowState = state % 128;
        int parity = state % 2;
        this.paymentInstrument = paymentInstrument;
        int nextState = key + 41;
        controlFlowState = nextState % 128;
        if ((nextState % 2 != 0 ? 0 : 1) != 1) {
            throw null;
        }
    }

    /**
     * Forwards to controller.cancelCard with the current screen name. Local LiveData values are
     * left unchanged.
     */
    @Override
    public void reset() {
        int state = controlFlowState + 31;
        controlFlowKey = state % 128;
        int parity = state % 2;
        controller.cancelCard(screenName);
        int nextState = controlFlowState + 113;
        controlFlowKey = nextState % 128;
        int nextParity = nextState % 2;
    }

    /**
     * Starts issuance through the controller for the current instrument id. The anonymous
     * ActionCallback reaches the caller's StepCallback only through a WeakReference, so a pending
     * controller callback does not keep the caller reachable.
     */
    @Override
    public void launchIssuance(Activity activity, PaymentInstrumentRegistry registry, com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator host,
                               UserSession session, StepCallback callback) {
        WeakReference callbackReference = new WeakReference<>(callback);
        CardActionPresenter presenter = this;
        controller.startIssuance(activity, paymentInstrument.getId(), host, session, registry, screenName,
                new ActionCallback() {
                    @Override
                    public void onComplete() {
                        // Reads presenter.paymentInstrument when the callback fires, not at
                        // launch. If setInstrument is called in between, the newer instrument's id
                        // is removed from the registry. The registry entry is removed before the
                        // StepCallback is notified.
                        registry.removeInstrument(presenter.paymentInstrument.getId());
                        // get() returns null once the StepCallback has been collected. In that
                        // case completion still updates the registry but notifies nobody.
                        StepCallback target = (StepCallback) callbackReference.get();
                        if (target != null) {
                            target.onComplete();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // A cancel leaves the registry untouched and only forwards to the
                        // StepCallback if it is still reachable.
                        StepCallback target = (StepCallback) callbackReference.get();
                        if (target != null) {
                            target.onCancel();
                        }
                    }
                });
        int state = controlFlowKey + 65;
        controlFlowState = state % 128;
        if ((state % 2 != 0 ? 1 : 0) != 0) {
            int divisionTrap = 23 / 0;
        }
    }

    /**
     * Forwards to controller.submitCard with the current screen name. No LiveData is touched here.
     */
    @Override
    public void refresh() {
        int state = controlFlowState + 93;
        controlFlowKey = state % 128;
        if ((state % 2 == 0 ? 0 : 1) == 0) {
            controller.submitCard(screenName);
            throw null;
        }
        controller.submitCard(screenName);
    }

    /**
     * Notifies the controller first and then shows the whole PaymentInstrument object, not just
     * its id, on the navigator.
     */
    @Override
    public void addNavigator(DigitalIssuanceNavigator navigator) {
        int state = controlFlowState + 19;
        controlFlowKey = state % 128;
        if ((state % 2 == 0 ? 11 : 56) == 11) {
            controller.selectCard(screenName);
            navigator.showInstrument(paymentInstrument);
            ((Object) null).hashCode();
            throw null;
        }
        controller.selectCard(screenName);
        navigator.showInstrument(paymentInstrument);
        int nextState = controlFlowState + 73;
        controlFlowKey = nextState % 128;
        int parity = nextState % 2;
    }

    /**
     * Checks network and device state, then loads card details. Without a network it posts false
     * and the network error id. On a restricted device it posts false and calls
     * navigator.goBack(). Otherwise it enables submit, marks busy and requests details, whose
     * callback clears busy on every outcome.
     */
    @Override
    public void bindNavigator(DigitalIssuanceNavigator navigator) {
        int state = controlFlowKey + 55;
        controlFlowState = state % 128;
        int parity = state % 2;
        int restrictedFlag = 0;
        // A break out of this labelled block skips the details request and lands on the
        // network-error posts that follow the block. The return at the end of the block keeps the
        // success path from reaching them.
        networkCheck:
        {
            if (parity != 0) {
                // The network is checked through the application Context from AppInitializer, not
                // through the navigator, so the check works even without an Activity.
                boolean networkAvailable = SessionHelper.isNetworkAvailable(AppInitializer.getContext());
                int divisionTrap = 27 / 0;
                if (!networkAvailable) {
                    break networkCheck;
                }
            } else if ((!SessionHelper.isNetworkAvailable(AppInitializer.getContext()) ? 0 : 1) == 0) {
                break networkCheck;
            }
            // Worked case: when restrictedDevice is true the expression yields restrictedFlag,
            // which is 0, and 0 != 1, so submit is disabled and the navigator goes back. When it
            // is false the expression yields 1 and the code continues.
            if ((!restrictedDevice ? 1 : restrictedFlag) != 1) {
                submitEnabled.postValue(Boolean.FALSE);
                navigator.goBack();
                return;
            }
            // submitEnabled and busy are set before the request starts, so a callback that arrives
            // quickly still posts its false values last.
            submitEnabled.postValue(Boolean.TRUE);
            busy.postValue(Boolean.TRUE);
            controller.selectCard(screenName);
            CardActionPresenter presenter = this;
            // The anonymous callback reaches the LiveData fields through the captured presenter,
            // which stays strongly reachable until the controller drops the callback.
            controller.loadCardDetails(paymentInstrument.getId(), new ResultCallback() {
                // These statics belong to the anonymous callback class and are separate from the
                // presenter's. They are initialised once, when that class is first used.
                public static byte[] detailKeyBytes = null;
                public static int detailKeyOffset = 0;
                private static int detailDecodeStateA;
                private static int detailDecodeStateB;
                private static int detailFlowState;
                private static int detailFlowKey;
                private static long detailStringSeed;

                static {
                    // Fills detailKeyBytes before decodeDetailBytes can run.
                    initDetailKeyBytes();
                    detailDecodeStateA = 0;
                    detailDecodeStateB = 1;
                    detailFlowState = 0;
                    detailFlowKey = 1;
                    detailStringSeed = -1357473180622119343L;
                }

                // Shows the message and clears busy, but leaves submitEnabled as it was, unlike
                // the failure and error outcomes.
                @Override
                public void onMessage(String message) {
                    int state = detailFlowState + 105;
                    detailFlowKey = state % 128;
                    int parity = state % 2;
                    presenter.busy.postValue(Boolean.FALSE);
                    presenter.errorMessage.postValue(message);
                    int nextState = detailFlowKey + 63;
                    detailFlowState = nextState % 128;
                    if ((nextState % 2 != 0 ? 0 : 1) != 1) {
                        throw null;
                    }
                }

                // Handles a failed details request: logs a fixed decoded line, clears busy,
                // disables submit and posts the generic technical error string id.
                @Override
                public void onRequestFailed(CallResult result) {
                    int state = detailFlowKey + 49;
                    detailFlowState = state % 128;
                    int parity = state % 2;
                    String logTag = presenter.logTag;
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    // The shift is one minus the sign of the scroll friction. For a positive
                    // friction it is 1 - 1 = 0.
                    int shift = 1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                    Object[] decoded = new Object[1];
                    decryptDetailString("",
                            shift, decoded);
                    LogUtil.d(logTag, ((String) decoded[0]).intern());
                    presenter.busy.postValue(Boolean.FALSE);
                    presenter.submitEnabled.postValue(Boolean.FALSE);
                    // A string resource id is posted, not text, so the view must resolve it
                    // itself.
                    presenter.stepIndex.postValue(R.string.technical_error_message);
                    int nextState = detailFlowState + 31;
                    detailFlowKey = nextState % 128;
                    if ((nextState % 2 == 0 ? 0 : 1) != 1) {
                        int divisionTrap = 97 / 0;
                    }
                }

                // Logs, clears busy and delegates the mapping of the error type to showErrorCode,
                // which also disables submit.
                @Override
                public void onDisplayError(com.pelvinex.mobileEnablement.displayCardService.model.VDCError2 error) {
                    int state = detailFlowState + 71;
                    detailFlowKey = state % 128;
                    int parity = state % 2;
                    String logTag = presenter.logTag;
                    int shift = android.os.Process.myTid() >> 22;
                    Object[] decoded = new Object[1];
                    decryptDetailString("",
                            shift, decoded);
                    LogUtil.d(logTag, ((String) decoded[0]).intern());
                    presenter.busy.postValue(Boolean.FALSE);
                    // showErrorCode posts a message only for a small set of error codes. For any
                    // other type, stepIndex keeps its previous value.
                    presenter.showErrorCode(error.getType());
                    int nextState = detailFlowState + 105;
                    detailFlowKey = nextState % 128;
                    int nextParity = nextState % 2;
                }

                // Called when the details display closes. It always clears busy and disables
                // submit, and it raises status only for a timeout exit.
                @Override
                public void onDisplayClosed(com.pelvinex.mobileEnablement.displayCardFeatureui.VDCCardDetailsResponse result) {
                    int state = detailFlowState + 11;
                    detailFlowKey = state % 128;
                    int parity = state % 2;
                    String logTag = presenter.logTag;
                    int absoluteGravity = Gravity.getAbsoluteGravity(0, 0);
                    Object[] decoded = new Object[1];
                    decryptDetailString("",
                            absoluteGravity, decoded);
                    LogUtil.d(logTag, ((String) decoded[0]).intern());
                    presenter.busy.postValue(Boolean.FALSE);
                    presenter.submitEnabled.postValue(Boolean.FALSE);
                    // The 56/26 ternary is only a comparison. Any ExitType other than
                    // ScreenTimeout leaves status unposted.
                    if ((result.getExitType().equals(com.pelvinex.mobileEnablement.displayCardFeatureui.ExitType.ScreenTimeout) ? 56 : 26) == 56) {
                        presenter.status.postValue(Boolean.TRUE);
                    }
                    int nextState = detailFlowKey + 105;
                    detailFlowState = nextState % 128;
                    if ((nextState % 2 != 0 ? 80 : 9) == 80) {
                        throw null;
                    }
                }

                // Handled the same way as onDisplayError. The branch only changes how the decode
                // shift is derived from the uptime.
                @Override
                public void onServiceError(com.pelvinex.mobileEnablement.displayCardService.model.VDCError2 error) {
                    int state = detailFlowKey + 31;
                    detailFlowState = state % 128;
                    String logTag;
                    Object decodedValue;
                    if ((state % 2 != 0 ? 0 : 1) != 1) {
                        logTag = presenter.logTag;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        // For a positive uptime the sign is 1, so this shift is -1 >> 1, which
                        // stays -1 under Java's arithmetic shift.
                        int shift = -1 >> (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                        Object[] decoded = new Object[1];
                        decryptDetailString("",
                                shift, decoded);
                        decodedValue = decoded[0];
                    } else {
                        logTag = presenter.logTag;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        // For a positive uptime this shift is 1 - 1 = 0, which differs from the
                        // other branch's -1.
                        int shift = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1;
                        Object[] decoded = new Object[1];
                        decryptDetailString("",
                                shift, decoded);
                        decodedValue = decoded[0];
                    }
                    LogUtil.d(logTag, ((String) decodedValue).intern());
                    presenter.busy.postValue(Boolean.FALSE);
                    presenter.showErrorCode(error.getType());
                    int nextState = detailFlowState + 113;
                    detailFlowKey = nextState % 128;
                    int parity = nextState % 2;
                }

                // Decodes an obfuscated string; the per-character transform is resolved reflectively and cached.
                private static void decryptDetailString(String encoded, int shift, Object[] result) {
                    try {
                        int state = detailDecodeStateA + 19;
                        detailDecodeStateB = state % 128;
                        if ((state % 2 == 0 ? 24 : 38) == 24) {
                            ((Object) null).hashCode();
                            throw null;
                        }
                        // A null input is passed on to StringDecoder.prepare as a null array
                        // rather than being rejected here.
                        char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
                        StringDecoder decoder = new StringDecoder();
                        // prepare returns a buffer whose first four characters serve as a
                        // repeating key. The loop starts at index 4 and the final String drops
                        // them.
                        char[] buffer = StringDecoder.prepare(detailStringSeed ^ 0xa4845e707fd12647L, input, shift);
                        decoder.position = 4;
                        // The loop body never increments decoder.position itself. Progress depends
                        // on the second reflective call, which receives the decoder object.
                        while ((decoder.position < buffer.length ? 12 : 88) != 88) {
                            decoder.offset = decoder.position - 4;
                            int position = decoder.position;
                            // Each character is XORed with one of the four key characters chosen
                            // by position % 4. Worked: position 6 uses buffer[2], and its offset
                            // is 6 - 4 = 2.
                            long mixed = buffer[decoder.position] ^ buffer[decoder.position % 4];
                            long offset = decoder.offset;
                            long seed = detailStringSeed;
                            char charValue;
                            try {
                                Object[] arguments = new Object[3];
                                arguments[2] = seed;
                                arguments[1] = offset;
                                arguments[0] = mixed;
                                // ReflectionCache.methods is keyed by fixed ints that the outer
                                // decryptString also uses. Whichever decoder runs first stores the
                                // Method, and the other reuses it without calling loadClass.
                                Object method = ReflectionCache.methods.get(95825501);
                                if (method == null) {
                                    int classId = TextUtils.indexOf("", '0', 0, 0) + 37;
                                    int classOffset = 1534 - Drawable.resolveOpacity(0, 0);
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    Class decoderClass = (Class) ReflectionCache.loadClass(classId, classOffset,
                                            (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    Object[] name = new Object[1];
                                    // With all three seeds zero, decodeDetailBytes builds a
                                    // one-character name from byte value 119.
                                    decodeDetailBytes(zero, zeroCopy, (byte) zeroCopy, name);
                                    method = decoderClass.getMethod((String) name[0], long.class, long.class, long.class);
                                    ReflectionCache.methods.put(95825501, method);
                                }
                                // invoke with a null receiver means the target is a static method.
                                // The boxed Character result is unboxed into charValue.
                                charValue = (Character) ((Method) method).invoke(null, arguments);
                            } catch (Throwable exception) {
                                // Reflection wraps exceptions thrown by the target. Rethrowing the
                                // cause exposes the target's own exception, and errors raised
                                // without a cause are rethrown unchanged.
                                Throwable cause = exception.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw exception;
                            }
                            // The decoded character overwrites the buffer in place at the position
                            // read before the call. Later positions still read the unchanged key
                            // at indices 0..3.
                            buffer[position] = charValue;
                            try {
                                Object[] arguments = {decoder, decoder};
                                Object method = ReflectionCache.methods.get(184394216);
                                if (method == null) {
                                    Class decoderClass = (Class) ReflectionCache.loadClass(AndroidCharacter.getMirror('0') - 13,
                                            (ViewConfiguration.getKeyRepeatDelay() >> 16) + 540,
                                            (char) View.MeasureSpec.getSize(0));
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    Object[] name = new Object[1];
                                    // The valueSeed of 1 makes decodeDetailBytes produce byte
                                    // value 118 instead of 119, so this lookup uses a different
                                    // one-character name.
                                    decodeDetailBytes(zero, zeroCopy, (byte) (zeroCopy + 1), name);
                                    method = decoderClass.getMethod((String) name[0], Object.class, Object.class);
                                    ReflectionCache.methods.put(184394216, method);
                                }
                                ((Method) method).invoke(null, arguments);
                            } catch (Throwable exception) {
                                Throwable cause = exception.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw exception;
                            }
                        }
                        // Worked: a prepared buffer of length 7 gives a 3-character result, from
                        // positions 4, 5 and 6.
                        String decoded = new String(buffer, 4, buffer.length - 4);
                        int nextState = detailDecodeStateA + 107;
                        detailDecodeStateB = nextState % 128;
                        int parity = nextState % 2;
                        result[0] = decoded;
                    } catch (Throwable undeclared) {
                        // Any Throwable, checked or not, leaves this method unchanged through
                        // rethrow, even though the signature declares none.
                        throw rethrow(undeclared);
                    }
                }

                // Builds a short String from a seed byte plus running deltas taken from
                // detailKeyBytes. Worked with all seeds 0: length = 1, value = 119, offset = 3.
                // The loop stores 119 and returns before reading the source array.
                private static void decodeDetailBytes(byte lengthSeed, byte offsetSeed, short valueSeed, Object[] result) {
                    int value = 119 - valueSeed;
                    // The length shrinks by four for each lengthSeed unit. A negative result would
                    // make the array allocation throw NegativeArraySizeException.
                    int length = 1 - lengthSeed * 4;
                    byte[] source = detailKeyBytes;
                    int offset = 3 - offsetSeed * 3;
                    byte[] decoded = new byte[length];
                    int index;
                    if (source == null) {
                        index = 0;
                        value = length + -value;
                    } else {
                        index = 0;
                    }
                    while (true) {
                        decoded[index] = (byte) value;
                        if (++index == length) {
                            // The two-argument String constructor uses 0 as the high byte, so each
                            // char code equals the unsigned byte value, for example 119.
                            result[0] = new String(decoded, 0);
                            return;
                        }
                        offset++;
                        value += -source[offset];
                    }
                }

                // An empty source array is enough for one-byte names, because the loop returns
                // before it indexes the array.
                static void initDetailKeyBytes() {
                    detailKeyBytes = new byte[]{};
                    detailKeyOffset = 144;
                }
            });
            return;
        }
        // Reached only through a break networkCheck. The user sees the network error string id and
        // submit is disabled, while busy is left untouched.
        submitEnabled.postValue(Boolean.FALSE);
        stepIndex.postValue(R.string.error_network_unavailable_try_again);
        int nextState = controlFlowState + 59;
        controlFlowKey = nextState % 128;
        int nextParity = nextState % 2;
    }

    /**
     * Disables submit, then passes the given string to controller.removeCard. The instrument and
     * screen name are not involved.
     */
    @Override
    public void setMessage(String message) {
        int state = controlFlowKey + 43;
        controlFlowState = state % 128;
        int parity = state % 2;
        submitEnabled.postValue(Boolean.FALSE);
        controller.removeCard(message);
        int nextState = controlFlowKey + 113;
        controlFlowState = nextState % 128;
        int nextParity = nextState % 2;
    }

    /**
     * Tells the controller to manage the card for the current screen, then asks the navigator to
     * show a message keyed by the instrument id.
     */
    @Override
    public void removeNavigator(DigitalIssuanceNavigator navigator) {
        int state = controlFlowKey + 5;
        controlFlowState = state % 128;
        int parity = state % 2;
        controller.manageCard(screenName);
        navigator.showMessage(paymentInstrument.getId());
        int nextState = controlFlowKey + 105;
        controlFlowState = nextState % 128;
        int nextParity = nextState % 2;
    }

    /**
     * Only asks the navigator to show an error for the current instrument id. The controller is
     * not called.
     */
    @Override
    public void detachNavigator(DigitalIssuanceNavigator navigator) {
        int state = controlFlowState + 109;
        controlFlowKey = state % 128;
        if ((state % 2 == 0 ? 1 : 0) != 0) {
            navigator.showError(paymentInstrument.getId());
            int divisionTrap = 48 / 0;
        } else {
            navigator.showError(paymentInstrument.getId());
        }
        int nextState = controlFlowState + 81;
        controlFlowKey = nextState % 128;
        int parity = nextState % 2;
    }

    /**
     * Confirms the card with the controller, then shows it with the current pinSettings. This is
     * null unless setCallback's listener has already stored settings.
     */
    @Override
    public void attachNavigator(DigitalIssuanceNavigator navigator) {
        int state = controlFlowState + 33;
        controlFlowKey = state % 128;
        if ((state % 2 == 0 ? 40 : 43) == 40) {
            controller.confirmCard(screenName);
            navigator.showCard(paymentInstrument.getId(), pinSettings);
            ((Object) null).hashCode();
            throw null;
        }
        controller.confirmCard(screenName);
        navigator.showCard(paymentInstrument.getId(), pinSettings);
    }

    /**
     * Returns false unless RECEIVE_PAYMENT is supported app-wide by SheetSection and the
     * instrument found by id in the AppContainer settings also has that feature. The instrument
     * object itself is not checked.
     */
    @Override
    public boolean isComplete() {
        PaymentInstrument instrument = getInstrument();
        boolean receivePaymentSupported = SheetSection.isFeatureSupported(LaunchFeature.RECEIVE_PAYMENT);
        boolean result = false;
        if (receivePaymentSupported) {
            int state = controlFlowKey + 101;
            controlFlowState = state % 128;
            if (state % 2 != 0) {
                // The card is looked up again in AppContainer's app settings by id, rather than
                // taken from the stored PaymentInstrument's own features.
                AppContainer.getInstance().getAppSettings().getInstrumentById(instrument.getId())
                        .hasFeature(LaunchFeature.RECEIVE_PAYMENT);
                ((Object) null).hashCode();
                throw null;
            }
            if (AppContainer.getInstance().getAppSettings().getInstrumentById(instrument.getId())
                    .hasFeature(LaunchFeature.RECEIVE_PAYMENT)) {
                int nextState = controlFlowKey + 91;
                controlFlowState = nextState % 128;
                return !(nextState % 2 != 0 ? true : result);
            }
        }
        return false;
    }

    /**
     * Hands the Activity and registry to the controller. The listener reaches the navigator only
     * through a WeakReference, so every result or dismissal after the navigator is collected is
     * dropped silently.
     */
    @Override
    public void startFlow(Activity activity, PaymentInstrumentRegistry registry, DigitalIssuanceNavigator navigator) {
        WeakReference navigatorReference = new WeakReference<>(navigator);
        controller.startActivityFor(activity, registry, new Listener() {
            @Override
            public void onResult(Object result) {
                // The controller's result is cast to a Class of an Activity. Any other result type
                // throws ClassCastException here.
                navigateTo((Class) result);
            }

            public void navigateTo(Class<? extends Activity> target) {
                DigitalIssuanceNavigator current = (DigitalIssuanceNavigator) navigatorReference.get();
                if (current != null) {
                    current.navigateTo(target);
                }
            }

            @Override
            public void onDismiss() {
                DigitalIssuanceNavigator current = (DigitalIssuanceNavigator) navigatorReference.get();
                if (current != null) {
                    // A dismissal finishes the navigator instead of navigating anywhere.
                    current.finish();
                }
            }
        });
        int state = controlFlowKey + 65;
        controlFlowState = state % 128;
        int parity = state % 2;
    }

    /**
     * Computes six per-card booleans at once, so both branches report the same values. With PIN
     * settings enabled it waits for the controller's PinSettings; otherwise it reports immediately
     * with PIN disabled.
     */
    @Override
    public void setCallback(com.pelvinex.android.vdca.app.issuance.ResultCallback callback) {
        WeakReference reference = new WeakReference<>(callback);
        boolean infoDisplayable = isCardInfoDisplayable(paymentInstrument.getId());
        boolean numberAvailable = hasCardNumber(paymentInstrument.getId());
        boolean depositAccount = isDemandDeposit(paymentInstrument.getId());
        boolean noLocale = isLocaleMissing();
        boolean cardAvailable = isAvailableForCard(paymentInstrument.getId());
        boolean keyMatch = matchesCardKey(paymentInstrument.getId());
        // The parameter still holds the callback strongly, so this get() returns it unless null
        // was passed. A null callback fails with NullPointerException in the non-PIN branch.
        com.pelvinex.android.vdca.app.issuance.ResultCallback current = (com.pelvinex.android.vdca.app.issuance.ResultCallback) reference.get();
        if (SheetSection.isPinSettingsEnabled()) {
            // The listener keeps both a strong target and the weak reference. onResult reports
            // through the strong one and onDismiss through the weak one.
            controller.loadCardDetails(paymentInstrument.getId(), new Listener() {
                private CardActionPresenter presenter;
                private com.pelvinex.android.vdca.app.issuance.ResultCallback target;
                private boolean cardInfoDisplayable;
                private boolean cardNumberAvailable;
                private boolean demandDeposit;
                private boolean localeMissing;
                private boolean availableForCard;
                private boolean cardKeyMatch;
                private WeakReference callbackReference;

                {
                    // The initializer copies the captured locals into fields, fixing the flag
                    // values as they were when setCallback ran.
                    presenter = CardActionPresenter.this;
                    target = current;
                    cardInfoDisplayable = infoDisplayable;
                    cardNumberAvailable = numberAvailable;
                    demandDeposit = depositAccount;
                    localeMissing = noLocale;
                    availableForCard = cardAvailable;
                    cardKeyMatch = keyMatch;
                    callbackReference = reference;
                }

                @Override
                public void onResult(Object result) {
                    applyPinSettings((PinSettings) result);
                }

                // pinEnabled is true only when settings are non-null, enabled and available.
                // Worked: enabled but not available gives false, yet presenter.pinSettings is
                // still updated. With a null target nothing is stored at all.
                public void applyPinSettings(PinSettings settings) {
                    if (target != null) {
                        boolean pinEnabled = false;
                        if (settings != null) {
                            if (settings.isEnabled() && settings.isAvailable()) {
                                pinEnabled = true;
                            }
                            presenter.pinSettings = settings;
                        }
                        // The constructor arguments follow the order info displayable, card
                        // number, demand deposit, PIN enabled, locale missing, available for card,
                        // key match. Both other FeatureFlags calls below use the same order.
                        target.addListener(new com.pelvinex.android.vdca.app.issuance.FeatureFlags(cardInfoDisplayable, cardNumberAvailable, demandDeposit,
                                pinEnabled, localeMissing, availableForCard, cardKeyMatch));
                    }
                }

                // A dismissal reports the same flags with PIN disabled and leaves
                // presenter.pinSettings unchanged.
                @Override
                public void onDismiss() {
                    com.pelvinex.android.vdca.app.issuance.ResultCallback listener = (com.pelvinex.android.vdca.app.issuance.ResultCallback) callbackReference.get();
                    if (listener != null) {
                        listener.addListener(new com.pelvinex.android.vdca.app.issuance.FeatureFlags(cardInfoDisplayable, cardNumberAvailable, demandDeposit,
                                false, localeMissing, availableForCard, cardKeyMatch));
                    }
                }
            });
            int state = controlFlowKey + 23;
            controlFlowState = state % 128;
            int parity = state % 2;
            return;
        }
        // Non-PIN path: the callback gets the flags synchronously, with PIN always reported as
        // disabled.
        current.addListener(new com.pelvinex.android.vdca.app.issuance.FeatureFlags(infoDisplayable, numberAvailable, depositAccount, false, noLocale,
                cardAvailable, keyMatch));
        int state = controlFlowState + 1;
        controlFlowKey = state % 128;
        if ((state % 2 == 0 ? 0 : 1) == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Gets the card type for the id from CardMessages.companion and returns true when it equals
     * one decoded literal, false otherwise.
     */
    private boolean matchesCardKey(String instrumentId) {
        int state = controlFlowState + 117;
        controlFlowKey = state % 128;
        if ((state % 2 == 0 ? 0 : 1) != 1) {
            String cardType = CardMessages.companion.getCardType(instrumentId);
            int shift = 1 - ImageFormat.getBitsPerPixel(1);
            Object[] decoded = new Object[1];
            decryptString("", shift, decoded);
            // The 31/4 ternary is only an equality check: a match returns true.
            if ((cardType.equals(((String) decoded[0]).intern()) ? 31 : 4) != 4) {
                return true;
            }
        } else {
            String cardType = CardMessages.companion.getCardType(instrumentId);
            int shift = ImageFormat.getBitsPerPixel(0) + 1;
            Object[] decoded = new Object[1];
            decryptString("", shift, decoded);
            if ((cardType.equals(((String) decoded[0]).intern()) ? 1 : 0) == 1) {
                return true;
            }
        }
        int nextState = controlFlowKey + 87;
        controlFlowState = nextState % 128;
        int parity = nextState % 2;
        return false;
    }

    /**
     * Requires that the controller can find the instrument and that it has
     * CARD_INFORMATION_DISPLAY_SDK. A missing instrument yields false without throwing.
     */
    private boolean isCardInfoDisplayable(String instrumentId) {
        int state = controlFlowKey + 45;
        controlFlowState = state % 128;
        int parity = state % 2;
        boolean result = false;
        if ((parity != 0 ? 0 : 30) != 30) {
            controller.findCard(instrumentId);
            throw null;
        }
        // The null check comes before hasFeature, so an unknown id skips the feature call.
        PaymentInstrument instrument = controller.findCard(instrumentId);
        if (instrument != null
                && (instrument.hasFeature(LaunchFeature.CARD_INFORMATION_DISPLAY_SDK)
                ? 1 : 0) == 1) {
            int nextState = controlFlowState + 21;
            controlFlowKey = nextState % 128;
            if (nextState % 2 != 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns true when the controller finds the instrument and it has CARD_NUMBER. An unknown id
     * returns false.
     */
    private boolean hasCardNumber(String instrumentId) {
        int state = controlFlowKey + 81;
        controlFlowState = state % 128;
        int parity = state % 2;
        PaymentInstrument instrument = controller.findCard(instrumentId);
        if ((instrument != null ? 1 : 0) == 1) {
            int nextState = controlFlowKey + 7;
            controlFlowState = nextState % 128;
            int nextParity = nextState % 2;
            // The 19/54 ternary is only a boolean test on the CARD_NUMBER feature.
            if ((instrument.hasFeature(LaunchFeature.CARD_NUMBER) ? 19 : 54) == 19) {
                int finalState = controlFlowState + 5;
                controlFlowKey = finalState % 128;
                int finalParity = finalState % 2;
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when the instrument is unknown or lacks DEMAND_DEPOSIT_ACCOUNT, and true
     * otherwise.
     */
    private boolean isDemandDeposit(String instrumentId) {
        int state = controlFlowState + 117;
        controlFlowKey = state % 128;
        int parity = state % 2;
        PaymentInstrument instrument = controller.findCard(instrumentId);
        int trueFlag = 1;
        // The null test comes first in the ||, so hasFeature is never called on a null instrument.
        if ((instrument != null ? 1 : 0) != 1
                || !instrument.hasFeature(LaunchFeature.DEMAND_DEPOSIT_ACCOUNT)) {
            int nextState = controlFlowKey + 59;
            controlFlowState = nextState % 128;
            if ((nextState % 2 == 0 ? 0 : trueFlag) != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return false;
        }
        int nextState = controlFlowState + 113;
        int nextKey = controlFlowKey = nextState % 128;
        int nextParity = nextState % 2;
        int finalState = nextKey + 1;
        controlFlowState = finalState % 128;
        int finalParity = finalState % 2;
        return true;
    }

    /**
     * Returns false whenever the current user has a locale. Only a user without one can lead to a
     * true result.
     */
    private boolean isLocaleMissing() {
        int key = controlFlowKey;
        boolean result = true;
        int state = key + 1;
        controlFlowState = state % 128;
        int parity = state % 2;
        // The 16/53 ternary inverts hasLocale: the inner block runs only when the user has no
        // locale.
        if ((!sessionManager.getCurrentUser().hasLocale() ? 16 : 53) != 53) {
            int flowState = controlFlowState;
            int nextState = flowState + 35;
            controlFlowKey = nextState % 128;
            if (nextState % 2 == 0) {
                result = false;
            }
            flowState += 79;
            controlFlowKey = flowState % 128;
            if ((flowState % 2 == 0 ? 44 : 91) != 91) {
                throw null;
            }
            return result;
        }
        return false;
    }

    /**
     * Compares the card type against up to five decoded literals. A match on the first, third or
     * fifth literal returns true directly. A match on the second or fourth skips the inner checks
     * and reaches the final return true. No match returns false.
     */
    private boolean isAvailableForCard(String instrumentId) {
        int state = controlFlowKey + 1;
        controlFlowState = state % 128;
        String cardType;
        if (state % 2 != 0) {
            cardType = CardMessages.companion.getCardType(instrumentId);
            int deadChar = KeyEvent.getDeadChar(1, 1);
            Object[] decoded = new Object[1];
            decryptString("",
                    deadChar, decoded);
            if (cardType.equals(((String) decoded[0]).intern())) {
                return true;
            }
        } else {
            cardType = CardMessages.companion.getCardType(instrumentId);
            int deadChar = KeyEvent.getDeadChar(0, 0);
            Object[] decoded = new Object[1];
            decryptString("",
                    deadChar, decoded);
            // The two ternaries cancel out: the result is true exactly when the card type equals
            // the decoded literal.
            if ((!cardType.equals(((String) decoded[0]).intern()) ? 84 : 22) != 84) {
                return true;
            }
        }
        // Color.rgb(0, 0, 0) is 0xFF000000, that is -16777216 as an int, so the shift is 0.
        int shift = Color.rgb(0, 0, 0) + 16777216;
        Object[] decoded = new Object[1];
        decryptString("", shift, decoded);
        // These two checks are negated, so equality with either literal skips the nested tests and
        // falls through to return true below.
        if (!cardType.equals(((String) decoded[0]).intern())) {
            int absoluteGravity = Gravity.getAbsoluteGravity(0, 0);
            Object[] secondDecoded = new Object[1];
            decryptString("",
                    absoluteGravity, secondDecoded);
            if (!cardType.equals(((String) secondDecoded[0]).intern())) {
                int nextState = controlFlowState + 23;
                controlFlowKey = nextState % 128;
                if ((nextState % 2 == 0 ? 0 : 1) != 1) {
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    int childShift = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) * -1;
                    Object[] thirdDecoded = new Object[1];
                    decryptString("", childShift, thirdDecoded);
                    if (cardType.equals(((String) thirdDecoded[0]).intern())) {
                        return true;
                    }
                } else {
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    int childShift = -1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                    Object[] thirdDecoded = new Object[1];
                    decryptString("", childShift, thirdDecoded);
                    if (cardType.equals(((String) thirdDecoded[0]).intern())) {
                        return true;
                    }
                }
                // Only this last check decides between true and false for card types that matched
                // none of the earlier literals.
                int followingState = controlFlowKey + 41;
                controlFlowState = followingState % 128;
                if (followingState % 2 != 0) {
                    int tidShift = android.os.Process.myTid() + 79;
                    Object[] fourthDecoded = new Object[1];
                    decryptString("", tidShift, fourthDecoded);
                    if (cardType.equals(((String) fourthDecoded[0]).intern())) {
                        return true;
                    }
                } else {
                    int tidShift = android.os.Process.myTid() >> 22;
                    Object[] fourthDecoded = new Object[1];
                    decryptString("", tidShift, fourthDecoded);
                    if ((cardType.equals(((String) fourthDecoded[0]).intern()) ? 43 : 97) == 43) {
                        return true;
                    }
                }
                return false;
            }
        }
        // Reached when the card type matches the second or fourth literal.
        return true;
    }

    /**
     * Always disables submit. Five device and SDK failure codes map to the technical error string.
     * Any other code maps to 0, nothing is posted, and stepIndex keeps its last value. A null
     * errorCode throws NullPointerException at the switch.
     */
    public void showErrorCode(com.pelvinex.mobileEnablement.displayCardService.model.ErrorCode errorCode) {
        submitEnabled.postValue(Boolean.FALSE);
        int messageId;
        switch (errorCode) {
            case DeviceAuthenticationFailed:
            case DeviceRootDetection:
            case EmptyEncryptedPayloadForCardDetails:
            case EmptyAppId:
            case SDKInternalError:
                messageId = R.string.technical_error_message;
                break;
            default:
                messageId = 0;
                break;
        }
        // Zero marks an unmapped code, so no resource id is posted for it.
        if ((messageId != 0 ? 1 : 0) != 0) {
            int state = controlFlowState + 71;
            controlFlowKey = state % 128;
            if ((state % 2 == 0 ? 0 : 1) != 1) {
                stepIndex.postValue(messageId);
                int divisionTrap = 9 / 0;
            } else {
                stepIndex.postValue(messageId);
            }
        }
        int state = controlFlowKey + 83;
        controlFlowState = state % 128;
        int parity = state % 2;
    }

    // Decodes an obfuscated string; the per-character transform is resolved reflectively and cached.
    private static void decryptString(String encoded, int shift, Object[] result) {
        try {
            Object chars;
            // A null input skips toCharArray and reaches StringDecoder.prepare as a null array.
            if (encoded != null) {
                int state = decodeStateA + 43;
                decodeStateB = state % 128;
                if ((state % 2 == 0 ? 70 : 23) != 23) {
                    encoded.toCharArray();
                    throw null;
                }
                chars = encoded.toCharArray();
            } else {
                chars = encoded;
            }
            char[] input = (char[]) chars;
            StringDecoder decoder = new StringDecoder();
            // The seed is XORed with a fixed constant before prepare. The four-character key
            // prefix of the returned buffer is reused at every position and removed at the end.
            char[] buffer = StringDecoder.prepare(stringSeed ^ 0xa4845e707fd12647L, input, shift);
            decoder.position = 4;
            int state = decodeStateB + 49;
            decodeStateA = state % 128;
            int parity = state % 2;
            while (true) {
                // The loop ends only when decoder.position reaches the buffer length. The body
                // changes position only through the second reflective call.
                if ((decoder.position < buffer.length ? 0 : 1) != 0) {
                    // Worked: a buffer of length 6 returns the 2 characters at indices 4 and 5.
                    String decoded = new String(buffer, 4, buffer.length - 4);
                    int nextState = decodeStateA + 125;
                    decodeStateB = nextState % 128;
                    int nextParity = nextState % 2;
                    result[0] = decoded;
                    return;
                }
                decoder.offset = decoder.position - 4;
                int position = decoder.position;
                // Worked: at position 5 the character is XORed with buffer[1], and the offset is 5
                // - 4 = 1.
                long mixed = buffer[decoder.position] ^ buffer[decoder.position % 4];
                long offset = decoder.offset;
                long seed = stringSeed;
                char charValue;
                try {
                    Object[] arguments = new Object[3];
                    arguments[2] = seed;
                    arguments[1] = offset;
                    arguments[0] = mixed;
                    // The keys are the same ones decryptDetailString uses. A Method cached by
                    // either decoder is reused by both, and later calls skip the class lookup.
                    Object method = ReflectionCache.methods.get(95825501);
                    if (method == null) {
                        int classId = TextUtils.indexOf("", "", 0, 0) + 36;
                        int classOffset = KeyEvent.keyCodeFromString("") + 1534;
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        Class decoderClass = (Class) ReflectionCache.loadClass(classId, classOffset,
                                (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1));
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] name = new Object[1];
                        // With all seeds zero, decodeBytes returns a one-character name of code
                        // 119.
                        decodeBytes(zero, zeroCopy, (byte) zeroCopy, name);
                        method = decoderClass.getMethod((String) name[0], long.class, long.class, long.class);
                        ReflectionCache.methods.put(95825501, method);
                    }
                    // The static transform gets the mixed character, its offset and the raw seed,
                    // all as longs, and returns a boxed Character.
                    charValue = (Character) ((Method) method).invoke(null, arguments);
                } catch (Throwable exception) {
                    // Unwraps the reflective wrapper, so callers see the target's own exception
                    // rather than the reflection exception.
                    Throwable cause = exception.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw exception;
                }
                // The buffer is overwritten in place, and the key prefix at indices 0..3 is never
                // rewritten.
                buffer[position] = charValue;
                try {
                    // The same decoder object is passed as both arguments. This is the only call
                    // in the loop that can advance decoder.position.
                    Object[] arguments = {decoder, decoder};
                    Object method = ReflectionCache.methods.get(184394216);
                    if (method == null) {
                        Class decoderClass = (Class) ReflectionCache.loadClass(35 - TextUtils.indexOf("", "", 0),
                                (ViewConfiguration.getJumpTapTimeout() >> 16) + 540,
                                (char) (-1 - TextUtils.indexOf("", '0', 0)));
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] name = new Object[1];
                        // A valueSeed of 1 yields code 118, a different one-character method name
                        // from the transform's.
                        decodeBytes(zero, zeroCopy, (byte) (zeroCopy + 1), name);
                        method = decoderClass.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methods.put(184394216, method);
                    }
                    ((Method) method).invoke(null, arguments);
                } catch (Throwable exception) {
                    Throwable cause = exception.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw exception;
                }
            }
        } catch (Throwable undeclared) {
            // Lets checked exceptions from reflection leave a method that declares none.
            throw rethrow(undeclared);
        }
    }

    /**
     * An empty array is enough, because decodeBytes with a length of 1 returns before indexing it.
     */
    static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyOffset = 51;
    }

    /**
     * Builds a short String from a start value plus deltas read from keyBytes. Worked with all
     * seeds 0: length = 1, lastIndex = 0, value = 119. The loop stores 119 and returns at once, so
     * keyBytes is not read.
     */
    private static void decodeBytes(int offsetSeed, short lengthSeed, byte valueSeed, Object[] result) {
        byte[] source = keyBytes;
        // Each lengthSeed unit takes two from the length. A seed of 1 would give -1, and the
        // allocation would throw NegativeArraySizeException.
        int length = 1 - lengthSeed * 2;
        int value = 119 - valueSeed;
        int offset = 4 - offsetSeed * 2;
        byte[] decoded = new byte[length];
        int lastIndex = length - 1;
        int index;
        if (source == null) {
            int previousOffset = offset;
            index = 0;
            offset++;
            value = lastIndex + previousOffset;
        } else {
            index = 0;
        }
        while (true) {
            decoded[index] = (byte) value;
            if (index == lastIndex) {
                // With high byte 0, each char code equals the unsigned byte value, so a stored 119
                // becomes char code 119.
                result[0] = new String(decoded, 0);
                return;
            }
            index++;
            byte next = source[offset];
            offset++;
            value += next;
        }
    }

    /**
     * Throws any Throwable without declaring it: the cast to T is unchecked and erased. The
     * RuntimeException return type only lets callers write throw rethrow(...), because the method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
