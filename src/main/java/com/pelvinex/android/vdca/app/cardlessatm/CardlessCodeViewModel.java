/*
 * Shows a one-time cardless ATM code and keeps it in step with the repository. Setting one of
 * three trigger LiveData starts a repository call through switchMap: codeInput and
 * formCodeLiveData both lead to onCodeLoaded, which starts the countdown and publishes the code,
 * and cancelLiveData leads to onDeleteResult. startCode has to run first, because it stores the
 * code and flow mode that the later actions and the analytics helpers read. User actions dispatch
 * analytics events through SessionManager before they change state. CodeCountdownTimer writes
 * straight into several package-visible LiveData fields here, so both classes share that state.
 */
package com.pelvinex.android.vdca.app.cardlessatm;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot;
import com.pelvinex.android.vdca.app.analytics.EventParams;
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.events.LinkTapEvent;
import com.pelvinex.android.vdca.app.events.ModalLoadEvent;
import com.pelvinex.android.vdca.app.events.ScreenLoadEvent;
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.tracking.EventAction;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.inject.Inject;

/**
 * ViewModel that owns at most one CodeCountdownTimer at a time, and exposes LiveData for the code,
 * loading state, errors, timer text and navigation steps.
 */
public final class CardlessCodeViewModel extends ViewModel {

    /**
     * Static tables and seeds that only decodeString and decodeName read. They are set once by the
     * static initializer below.
     */
    public static byte[] nameBytes;
    public static int nameSeed;
    private static int offsetSeed;
    private static int lengthSeed;
    private static byte[] encodedBytes;
    private static int startSeed;
    private static short[] encodedShorts;

    /**
     * The switchMap lambdas in the constructor read this field only when a trigger LiveData
     * receives a value, not while the object is being constructed.
     */
    @Inject
    com.pelvinex.android.vdca.cardlessAtm.CardlessAtmViewModel cardlessRepository;
    com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider resourceProvider;
    
    /**
     * The code passed to startCode. requestNewCode reuses it to reload the code, and cancelCode
     * reuses it to delete the code.
     */
    private String currentCode;
    /**
     * Selects the screen name in toFlow and the environment in buildRequest. startCode sets it to
     * CARDLESS_ATM_CODE_GET_CODE when the caller passes null.
     */
    private FlowName codeMode;
    /**
     * Only onDeleteResult sets this field, with the localized delete-failure message.
     */
    private MutableLiveData<com.pelvinex.android.vdca.app.livedata2.Consumable<String>> errorLiveData =
            new MutableLiveData<>();
    /**
     * Fed by both load chains and also set directly in onCodeLoaded. CodeCountdownTimer.onFinish
     * resets it to an empty string.
     */
    MediatorLiveData<String> codeLiveData = new MediatorLiveData<>();
    /**
     * Receives a status only when a delete succeeds.
     */
    private MediatorLiveData<com.pelvinex.android.vdca.app.resource.Resource.Status> resultLiveData = new MediatorLiveData<>();
    private MutableLiveData<String> codeInput = new MutableLiveData<>();
    private MutableLiveData<String> formCodeLiveData = new MutableLiveData<>();
    private MutableLiveData<String> cancelLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    /**
     * Stays null until getTimerText creates it. CodeCountdownTimer.onTick writes to whichever
     * instance is current.
     */
    MutableLiveData<String> timerText;
    /**
     * CodeCountdownTimer updates this on every thirtieth tick, not every second.
     */
    MutableLiveData<String> timerDisplayLiveData = new MutableLiveData<>();
    /**
     * Carries navigation steps: SHOW_ERROR, FIND_NEARBY_ATM, FIRST_TIME_USER or GET_ACCESS_CODE.
     */
    private SingleLiveEvent<com.pelvinex.android.vdca.cardlessAtm.CardlessAtmStep> stateLiveData = new SingleLiveEvent<>();
    MutableLiveData<Boolean> deleteSuccessLiveData = new MutableLiveData<>();
    /**
     * Holds the running timer. startTimer cancels the previous one, and cancelTimer sets this back
     * to null.
     */
    private CountDownTimer countDownTimer;

    static {
        // Both initializers must finish before any decode call, because decodeName reads nameBytes
        // and decodeString reads the seeds.
        initNameBytes();
        initKeys();
    }

    /**
     * Builds the three switchMap chains once. switchMap drops the previous repository source when
     * a trigger gets a new value, so only the latest request's result reaches the mediators.
     */
    @Inject
    CardlessCodeViewModel(com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider resourceProvider){
        this.resourceProvider = resourceProvider;
        LiveData<com.pelvinex.android.vdca.app.resource.Resource<com.pelvinex.android.network.services.cardlessatm.model.CardlessAtmCode>> code = Transformations.switchMap(codeInput,
                input ->
                        cardlessRepository.loadAtmData(input));

        LiveData<com.pelvinex.android.vdca.app.resource.Resource<com.pelvinex.android.network.services.cardlessatm.model.CardlessAtmCode>> formCode = Transformations.switchMap(formCodeLiveData,
                input ->
                        cardlessRepository.loadAtmConfig(input));
        // A first load and a reload both arrive in onCodeLoaded, so both restart the timer and
        // replace the shown code.
        codeLiveData.addSource(code, this::onCodeLoaded);
        codeLiveData.addSource(formCode, this::onCodeLoaded);
        LiveData<com.pelvinex.android.vdca.app.resource.Resource<Void>> cancelLD = Transformations.switchMap(cancelLiveData,
                input ->
                        cardlessRepository.deleteAtmData(input));
        resultLiveData.addSource(cancelLD, this::onDeleteResult);
    }

    /**
     * Stores the code and mode before setting codeInput, so requestNewCode, cancelCode and toFlow
     * can use them once the load starts. For example, startCode("1234", null) leaves codeMode at
     * CARDLESS_ATM_CODE_GET_CODE, and toFlow then returns ScreenName.CARDLESS_ATM_CODE_GET_CODE.
     */
    void startCode(String code, FlowName mode) {
        currentCode = code;
        if (mode != null) {
            this.codeMode = mode;
        } else {
            this.codeMode = FlowName.CARDLESS_ATM_CODE_GET_CODE;
        }
        loadingLiveData.setValue(true);
        codeInput.setValue(code);
    }

    LiveData<String> getCodeLiveData() {
        return codeLiveData;
    }

    LiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    LiveData<com.pelvinex.android.vdca.app.livedata2.Consumable<String>> getErrorLiveData() {
        return errorLiveData;
    }

    /**
     * Logs the event first, then sets the stored code again to trigger loadAtmConfig.
     * MutableLiveData emits even when the value is unchanged, so each call starts a new request.
     */
    void requestNewCode() {
        SessionManager.dispatchEvent(buildRequest(EventAction.GET_NEW_CODE, codeMode));
        loadingLiveData.setValue(true);
        formCodeLiveData.setValue(currentCode);
    }

    /**
     * Logs the event, then picks the step from isAtmEnabled: FIRST_TIME_USER when it returns true,
     * GET_ACCESS_CODE otherwise.
     */
    void goBack() {
        SessionManager.dispatchEvent(buildRequest(EventAction.GO_BACK, codeMode));
        if (cardlessRepository.isAtmEnabled()) {
            stateLiveData.setValue(com.pelvinex.android.vdca.cardlessAtm.CardlessAtmStep.FIRST_TIME_USER);
        } else {
            stateLiveData.setValue(com.pelvinex.android.vdca.cardlessAtm.CardlessAtmStep.GET_ACCESS_CODE);
        }
    }

    /**
     * Screen-load analytics only. The screen name comes from toFlow, so codeMode must already be
     * set.
     */
    void openCodeNavigation() {
        EventParams eventParams = new EventParams.Builder()
                .setScreenName(toFlow())
                .build();
        SessionManager.dispatchEvent(new ScreenLoadEvent(eventParams));
    }

    /**
     * A null resource, null data or any status other than ACTIVE sends SHOW_ERROR and returns
     * early. In that case loadingLiveData keeps its last value and the running timer is left
     * untouched.
     */
    private void onCodeLoaded(com.pelvinex.android.vdca.app.resource.Resource<com.pelvinex.android.network.services.cardlessatm.model.CardlessAtmCode> resource) {
        if (resource == null || resource.data == null ||
                resource.data.getStatus() != com.pelvinex.android.network.services.cardlessatm.model.CardlessAtmCode.Status.ACTIVE) {
            stateLiveData.setValue(com.pelvinex.android.vdca.cardlessAtm.CardlessAtmStep.SHOW_ERROR);
            return;
        }

        // decodeString builds a string at runtime into decoded[0]. That string and the expiration
        // text go to FeatureFlags.parseDateToMillis, which returns the absolute expiry time that
        // startTimer takes.
        Object[] decoded = new Object[1];
        decodeString(-23 - TextUtils.lastIndexOf("", '0'), (short) (-1 - ImageFormat.getBitsPerPixel(0)),
                (byte) ((ViewConfiguration.getScrollBarSize() >> 8) + 118),
                266007622 - (ViewConfiguration.getEdgeSlop() >> 16),
                -2115049169 + (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), decoded);
        String expirationDate = resource.data.getExpirationDate();
        startTimer(com.pelvinex.android.vdca.app.logging.FeatureFlags.parseDateToMillis(((String) decoded[0]).intern(), expirationDate));
        // The code is published after the timer starts, and the loading flag is cleared last.
        codeLiveData.setValue(resource.data.getCode());
        loadingLiveData.setValue(false);
    }

    /**
     * Each call replaces timerText with a new instance, so observers of an earlier instance stop
     * receiving tick text.
     */
    LiveData<String> getTimerText() {
        timerText = new MutableLiveData<>();
        return timerText;
    }

    LiveData<String> getTimerDisplay() {
        return timerDisplayLiveData;
    }

    /**
     * Turns an absolute expiry time into the time left, never below zero. For example, an expiry
     * 125,000 ms from now gives 125000, and an expiry 5,000 ms ago gives 0. With 0, the Android
     * CountDownTimer calls onFinish straight from start().
     */
    long computeRemaining( long expire){
        long remaining = expire - System.currentTimeMillis();
        return remaining > 0 ? remaining : 0;
    }

    /**
     * Cancels any previous timer first, so two timers never write to the same LiveData. A new
     * timer ticks every 1000 ms and starts its own tick count at zero.
     */
    void startTimer( long expire ){
        if( countDownTimer != null )
            countDownTimer.cancel();

        countDownTimer = new CodeCountdownTimer(this, computeRemaining(expire), 1000 );
        countDownTimer.start();
    }

    /**
     * A null result or any status other than SUCCESS posts a one-shot error and clears loading.
     * Success stops the countdown and then publishes the status.
     */
    private void onDeleteResult(com.pelvinex.android.vdca.app.resource.Resource<Void> deleteResult){
        if(deleteResult == null || deleteResult.status != com.pelvinex.android.vdca.app.resource.Resource.Status.SUCCESS){
            errorLiveData.setValue(new com.pelvinex.android.vdca.app.livedata2.Consumable<>(resourceProvider.getStringResource(R.string.cardless_atm_delete_error)));
            loadingLiveData.setValue(false);
        }else {
            cancelTimer();
            resultLiveData.setValue(deleteResult.status);
        }
    }

    /**
     * Logs the event before sending the navigation step.
     */
    void findNearbyAtm() {
        SessionManager.dispatchEvent(buildRequest(EventAction.FIND_NEARBY_ATM, codeMode));
        stateLiveData.setValue(com.pelvinex.android.vdca.cardlessAtm.CardlessAtmStep.FIND_NEARBY_ATM);
    }

    /**
     * Only dispatches a modal-load event labelled for the expired code. No LiveData changes.
     */
    void showExpiredModal() {
        ScreenEvent2 screenEvent = new ScreenEvent2.Builder()
                .setEventLabel(EventLabel.CARDLESS_EXPIRED_CODE_MODAL)
                .setScreenName(toFlow())
                .build();
        SessionManager.dispatchEvent(new ModalLoadEvent(screenEvent));
    }

    SingleLiveEvent<com.pelvinex.android.vdca.cardlessAtm.CardlessAtmStep> getStateLiveData() { return stateLiveData; }

    /**
     * A switch on a null enum throws NullPointerException, so startCode must have set codeMode
     * first. Any flow not listed here maps to ScreenName.UNDEFINED.
     */
    ScreenName toFlow() {
        switch (codeMode) {
            case CARDLESS_ATM:
                return ScreenName.CARDLESS_ATM;
            case CARDLESS_ATM_CODE_GET_CODE:
                return ScreenName.CARDLESS_ATM_CODE_GET_CODE;
            case CARDLESS_ATM_CODE_EXISTS_ALREADY:
                return ScreenName.CARDLESS_ATM_CODE_ALREADY_EXISTS;
            case CARDLESS_ATM_CODE_QUICK_ACCESS:
                return ScreenName.CARDLESS_ATM_CODE_QUICK_ACCESS;
            default:
                return ScreenName.UNDEFINED;
        }
    }

    LiveData<com.pelvinex.android.vdca.app.resource.Resource.Status> getResultLiveData() { return resultLiveData; }

    /**
     * Loading is set before the trigger, so progress shows while deleteAtmData runs. The outcome
     * arrives in onDeleteResult.
     */
    void cancelCode() {
        loadingLiveData.setValue(true);
        SessionManager.dispatchEvent(buildRequest(EventAction.CANCEL_CODE, codeMode));
        cancelLiveData.setValue(currentCode);
    }

    /**
     * Clearing the field makes repeated calls no-ops, and startTimer then has nothing to cancel.
     */
    void cancelTimer(){
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Policy is the action, provider is the screen name from toFlow, and environment is the flow
     * passed in. Every caller here passes codeMode, so provider and environment describe the same
     * flow.
     */
    LinkTapEvent buildRequest(EventAction event, FlowName flow){
        ConfigSnapshot config = new ConfigSnapshot.Builder().setPolicy(event)
                .setProvider(toFlow())
                .setEnvironment(flow)
                .build();
        return new LinkTapEvent(config);
    }

    /**
     * Only CodeCountdownTimer.onFinish sets this, always to true.
     */
    LiveData<Boolean> getDeleteSuccessLiveData(){
        return deleteSuccessLiveData;
    }

    // Decodes an obfuscated string into out[0].
    private static void decodeString(int lengthKey, short charShift, byte charMask, int startKey, int offset,
            Object[] out) {
        try {
            DecodeState state = new DecodeState();
            StringBuilder builder = new StringBuilder();
            int length;
            try {
                Object[] args = new Object[2];
                args[1] = lengthSeed;
                args[0] = lengthKey;
                // Reflected Method objects are cached in ReflectionCache.methods under an int key,
                // so the class lookup and getMethod run only the first time. Later calls reuse the
                // cached Method.
                Object method = ReflectionCache.methods.get(-1761808452);
                if (method == null) {
                    method = ((Class) ReflectionCache.loadClass(35 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                            1713 - View.combineMeasuredStates(0, 0), (char) (Color.argb(0, 0, 0, 0) + 12249)))
                            .getMethod("", int.class, int.class);
                    ReflectionCache.methods.put(-1761808452, method);
                }
                // A result of -1 switches to reading the length from the static tables below. Any
                // other value is used as the length directly.
                length = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            boolean fromTable = length == -1;
            if (fromTable) {
                byte[] bytes = encodedBytes;
                if (bytes != null) {
                    int count = bytes.length;
                    byte[] decodedBytes = new byte[count];
                    // Each byte goes through a reflected one-argument method, and the results
                    // replace the working array.
                    for (int index = 0; index < count; index++) {
                        byte value = bytes[index];
                        byte decodedValue;
                        try {
                            Object[] args = {(int) value};
                            Object method = ReflectionCache.methods.get(-682599614);
                            if (method == null) {
                                int classKey = 35 - TextUtils.getTrimmedLength("");
                                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                Class type = (Class) ReflectionCache.loadClass(classKey,
                                        173 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                                        (char) TextUtils.indexOf("", "", 0));
                                Object[] name = new Object[1];
                                decodeName((byte) 0, (byte) 0, (byte) -1, name);
                                method = type.getMethod((String) name[0], int.class);
                                ReflectionCache.methods.put(-682599614, method);
                            }
                            decodedValue = (Byte) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        decodedBytes[index] = decodedValue;
                    }
                    bytes = decodedBytes;
                }
                if (bytes != null) {
                    byte[] table = encodedBytes;
                    int tableIndex;
                    try {
                        Object[] args = new Object[2];
                        args[1] = offsetSeed;
                        args[0] = offset;
                        Object method = ReflectionCache.methods.get(-1761808452);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 36,
                                    1712 - MotionEvent.axisFromString(""),
                                    (char) (12249 - TextUtils.indexOf("", "", 0, 0))))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methods.put(-1761808452, method);
                        }
                        tableIndex = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The length is one table entry XOR-mixed with a constant and offset by the
                    // mixed lengthSeed. The short table is used when no byte table is available.
                    length = (byte) ((byte) (table[tableIndex] ^ 0xb6f9e624c8e3af4aL)
                            + (int) (lengthSeed ^ 0xb6f9e624c8e3af4aL));
                } else {
                    length = (short) ((short) (encodedShorts[offset + (int) (offsetSeed ^ 0xb6f9e624c8e3af4aL)]
                            ^ 0xb6f9e624c8e3af4aL) + (int) (lengthSeed ^ 0xb6f9e624c8e3af4aL));
                }
            }
            // When the length is zero or negative, nothing is appended and out[0] becomes an empty
            // string.
            if (length > 0) {
                // The start index points at the end of the entry, and the loop reads backwards
                // through index--. The table path starts one slot further along.
                state.index = offset + length - 2 + (int) (offsetSeed ^ 0xb6f9e624c8e3af4aL) + (fromTable ? 1 : 0);
                int start = startSeed;
                Object started;
                try {
                    Object[] args = new Object[4];
                    args[3] = builder;
                    args[2] = start;
                    args[1] = startKey;
                    args[0] = state;
                    Object method = ReflectionCache.methods.get(-2088176149);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(35
                                - (ViewConfiguration.getDoubleTapTimeout() >> 16), 1114 - View.getDefaultSize(0, 0),
                                (char) View.MeasureSpec.getSize(0));
                        byte first = (byte) (nameSeed & 5);
                        byte second = (byte) (first - 1);
                        Object[] name = new Object[1];
                        decodeName(first, second, (byte) (second - 1), name);
                        method = type.getMethod((String) name[0], Object.class, int.class, int.class, Object.class);
                        ReflectionCache.methods.put(-2088176149, method);
                    }
                    // The reflected call writes the first character into state.current and returns
                    // the builder that the character is appended to.
                    started = ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                ((StringBuilder) started).append(state.current);
                state.previous = state.current;
                byte[] bytes = encodedBytes;
                if (bytes != null) {
                    int count = bytes.length;
                    byte[] decodedBytes = new byte[count];
                    for (int index = 0; index < count; index++) {
                        decodedBytes[index] = (byte) (bytes[index] ^ 0xb6f9e624c8e3af4aL);
                    }
                    bytes = decodedBytes;
                }
                boolean useBytes = bytes != null;
                state.count = 1;
                // Each further character is the previous character plus a masked delta. Every
                // output character therefore depends on all the characters before it.
                while (state.count < length) {
                    if (useBytes) {
                        byte value = (byte) (encodedBytes[state.index--] ^ 0xb6f9e624c8e3af4aL);
                        state.current = (char) (state.previous + ((byte) (value + charShift) ^ charMask));
                    } else {
                        short value = (short) (encodedShorts[state.index--] ^ 0xb6f9e624c8e3af4aL);
                        state.current = (char) (state.previous + ((short) (value + charShift) ^ charMask));
                    }
                    builder.append(state.current);
                    state.previous = state.current;
                    state.count++;
                }
            }
            out[0] = builder.toString();
        } catch (Throwable error) {
            // Rethrows any throwable unchanged, without declaring checked exceptions.
            throw rethrow(error);
        }
    }

    /**
     * Sets the source bytes and seed that decodeName and decodeString read.
     */
    static void initNameBytes() {
        nameBytes = new byte[]{};
        nameSeed = 163;
    }

    /**
     * Sets the seeds and byte table for decodeString. The static initializer runs this once per
     * class load.
     */
    static void initKeys() {
        lengthSeed = -924602521;
        offsetSeed = -1225606757;
        startSeed = 952542073;
        encodedBytes = new byte[]{};
    }

    // Builds a reflected method name from nameBytes into out[0].
    private static void decodeName(short base, int size, short start, Object[] out) {
        // The result has size * 3 + 1 bytes. The first byte is base + 108, and each later byte
        // adds the next source byte to the running value. For example, size 0 gives length 1, and
        // the loop returns before reading source.
        int index = start + 4;
        int value = base + 108;
        int length = size * 3 + 1;
        byte[] source = nameBytes;
        byte[] result = new byte[length];
        int last = length - 1;
        int position = 0;
        // When there is no source array, the starting index is folded into the first value
        // instead.
        if (source == null) {
            value += index;
        }
        while (true) {
            result[position] = (byte) value;
            if (position == last) {
                // This String constructor maps each byte to a char with a zero high byte.
                out[0] = new String(result, 0);
                return;
            }
            position++;
            index++;
            value += source[index];
        }
    }

    /**
     * The generic cast lets a checked throwable escape through a method that declares only
     * RuntimeException. The return type lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
