/*
 * Runs the step machine of the cardless ATM flow for CardlessAtmActivity and publishes each step
 * through LiveData. start() emits the first step from repository.isAtmEnabled(), advanceState()
 * moves on from currentState, and onActivityResult and handleResponse emit steps from an activity
 * result or a network reply. setCode only stores a code and a quick-access flag; retry or
 * retryRequest pushes the code into codeLiveData, whose switchMap calls repository.loadAtmData and
 * hands each reply to handleResponse through stateLiveData. Log texts and bundle keys come from
 * decrypt, which builds strings from encodedChars using helper methods found by reflection and
 * cached in ReflectionCache.methods.
 */
package com.pelvinex.android.vdca.cardlessAtm;

import android.app.Activity;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.pelvinex.android.network.services.cardlessatm.model.CardlessAtmCode;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.resource.Resource;

import java.lang.reflect.Method;

import javax.inject.Inject;

/**
 * Drives the states update in {@link CardlessAtmActivity}
 */
public class CardlessAtmViewModel2 extends ViewModel {

    private static final String TAG = "";

    /**
     * Byte steps that decodeMethodName adds to its running value; set by initMethodNameKey in the
     * static block.
     */
    public static byte[] methodNameKey;
    public static int methodNameSeed;
    /**
     * Source characters for decrypt, read from position offset for length characters; set by
     * initEncodedChars.
     */
    private static char[] encodedChars;
    /**
     * Passed unchanged as the third argument of the second helper call for every character decrypt
     * handles.
     */
    private static long decodeKey;

    static {
        // Runs once at class load, so both tables are set before any instance can call decrypt.
        initMethodNameKey();
        initEncodedChars();
    }

    /**
     * Field-injected, so it is still null while the constructor body runs; the switchMap lambda
     * reads it only later, when codeLiveData emits.
     */
    @Inject
    CardlessAtmViewModel repository;

    /**
     * Used only in handleResponse to choose the analytics flow when the reply leads to
     * SHOW_ACCESS_CODE.
     */
    private boolean quickAccess = false;

    /**
     * Set to true when a request starts and back to false once handleResponse has handled a reply
     * with data.
     */
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> codeSavedLiveData = new MutableLiveData<>();
    /**
     * Each value set here is the code that switchMap sends to repository.loadAtmData.
     */
    private MutableLiveData<String> codeLiveData = new MutableLiveData<>();
    /**
     * Carries the steps set directly by this class and also observes the network replies;
     * MediatorLiveData keeps its sources active only while it has an active observer, so nothing
     * is loaded unless the activity observes it.
     */
    private MediatorLiveData<DestinationChangeEvent> stateLiveData = new MediatorLiveData<>();
    /**
     * The step that advanceState switches on; it can lag behind stateLiveData because
     * onActivityResult emits without updating it.
     */
    private DestinationChangeEvent currentState;
    /**
     * Held until requestAccessCode sends it; setting it starts no request.
     */
    private String pendingCode;

    @Inject
    CardlessAtmViewModel2() {
        // switchMap drops the previous load and observes the new LiveData each time a code is
        // sent.
        LiveData cardlesAtmData =
                Transformations.switchMap(codeLiveData, code -> repository.loadAtmData(code));

        // Handing replies to handleResponse, not straight to stateLiveData, lets each reply become
        // a step and keep currentState and loading in step with it.
        stateLiveData.addSource(cardlesAtmData, this::handleResponse);
    }

    /**
     * Takes effect on the next retry or retryRequest; a request already in flight still uses the
     * code it was sent with.
     */
    void setCode(String code, boolean isQuickAccess) {
        pendingCode = code;
        quickAccess = isQuickAccess;
    }

    /**
     * Starts a request with the stored pendingCode, exactly as retryRequest does.
     */
    void retry() {
        requestAccessCode();
    }

    LiveData<Boolean> getCodeSavedLiveData() {
        return codeSavedLiveData;
    }

    LiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    LiveData<DestinationChangeEvent> getStateLiveData() {
        return stateLiveData;
    }

    /**
     * Loading is shown first so the UI is busy before the reply can arrive; setValue must be
     * called on the main thread.
     */
    private void requestAccessCode() {
        loadingLiveData.setValue(true);
        codeLiveData.setValue(pendingCode);
    }

    /**
     * Sets the first state that triggers the flow
     */
    void start() {
        // Enabled users start at FIRST_TIME_USER and the rest at GET_ACCESS_CODE; currentState is
        // set before emitting so a later advanceState works from this step.
        currentState = new DestinationChangeEvent(repository.isAtmEnabled() ?
                CardlessAtmStep.FIRST_TIME_USER :
                CardlessAtmStep.GET_ACCESS_CODE
        );
        stateLiveData.setValue(currentState);
    }

    void retryRequest() {
        requestAccessCode();
    }

    /**
     * Validates the current state and sets the next step.
     */
    void advanceState() {
        // A null currentState, as before start(), falls to the default branch and finishes the
        // activity.
        switch (currentState == null ? CardlessAtmStep.FINISH_ACTIVITY : currentState.getDestination()) {
            case SHOW_ACCESS_CODE:
                // From SHOW_ACCESS_CODE an enabled user goes to FIRST_TIME_USER and keeps the flag
                // set; otherwise the flow finishes.
                if (repository.isAtmEnabled()) {
                    stateLiveData.setValue(new DestinationChangeEvent(CardlessAtmStep.FIRST_TIME_USER));
                    repository.setAtmEnabled(true);
                } else {
                    stateLiveData.setValue(new DestinationChangeEvent(CardlessAtmStep.FINISH_ACTIVITY));
                }
                break;

            // Both steps mark ATM as enabled before finishing, so a later start() begins at
            // FIRST_TIME_USER.
            case GET_ACCESS_CODE:
            case FIRST_TIME_USER:
                repository.setAtmEnabled(true);
                stateLiveData.setValue(new DestinationChangeEvent(CardlessAtmStep.FINISH_ACTIVITY));
                break;

            // For example, SHOW_ALLOW_ATM_OPTION with ATM disabled leads to GET_ACCESS_CODE, and
            // with it enabled to FIRST_TIME_USER.
            case SHOW_ALLOW_ATM_OPTION:
                if (repository.isAtmEnabled()) {
                    stateLiveData.setValue(new DestinationChangeEvent(CardlessAtmStep.FIRST_TIME_USER));
                } else {
                    stateLiveData.setValue(new DestinationChangeEvent(CardlessAtmStep.GET_ACCESS_CODE));
                }
                break;

            default:
                stateLiveData.setValue(new DestinationChangeEvent(CardlessAtmStep.FINISH_ACTIVITY));
        }

        // Reading back works because setValue stores the value at once, so currentState becomes
        // the event just emitted.
        currentState = stateLiveData.getValue();
    }

    void onActivityResult(int requestCode, int resultCode, Bundle extras) {
        // Only request code 100 with RESULT_OK and a bundle is handled; any other result changes
        // nothing.
        if (extras != null && requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Object[] codeSavedKey = new Object[1];
            // Builds the bundle key for the saved-code flag; the result lands in codeSavedKey[0].
            decrypt((char) (59213 - ExpandableListView.getPackedPositionType(0L)),
                    TextUtils.indexOf("", '0') + 15,
                    ViewConfiguration.getMaximumFlingVelocity() >> 16, codeSavedKey);
            if (extras.getInt(((String) codeSavedKey[0]).intern()) == 1) {
                // postValue delivers later on the main thread, while the state branch below uses
                // setValue and emits at once.
                codeSavedLiveData.postValue(true);
            } else {
                Object[] showCodeKey = new Object[1];
                // The second key is read only when the saved-code flag is not 1.
                decrypt((char) (19656 - TextUtils.indexOf("", "")),
                        MotionEvent.axisFromString("") + 15,
                        (ViewConfiguration.getJumpTapTimeout() >> 16) + 14, showCodeKey);
                // The step is emitted without setting currentState, so advanceState still works
                // from the earlier step.
                if (extras.getInt(((String) showCodeKey[0]).intern()) == 1) {
                    if (repository.isAtmEnabled()) {
                        stateLiveData.setValue(new DestinationChangeEvent(CardlessAtmStep.FIRST_TIME_USER));
                    } else {
                        stateLiveData.setValue(new DestinationChangeEvent(CardlessAtmStep.GET_ACCESS_CODE));
                    }
                }
            }
        }
    }

    /**
     * Changes only the step advanceState will start from and emits nothing.
     */
    void setState(CardlessAtmStep newState) {
        currentState = new DestinationChangeEvent(newState);
    }

    /**
     * Handles the response that comes from requesting the access code to the Network Service
     * @param response the response to the request
     */
    private void handleResponse(Resource<CardlessAtmCode> response) {
        CardlessAtmStep newStepToShow;
        CardlessAtmCode data = response.data;

        // A reply without data emits SHOW_ERROR and returns before currentState, the analytics
        // choice and the loading flag below.
        if (data == null) {
            char key = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
            int count = 32 - TextUtils.getOffsetAfter("", 0);
            float length = PointF.length(0.0F, 0.0F);
            int offset = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 28;
            Object[] message = new Object[1];
            decrypt(key, count, offset, message);
            DebugLog.error(TAG, ((String) message[0]).intern());
            stateLiveData.setValue(new DestinationChangeEvent(CardlessAtmStep.SHOW_ERROR, FlowName.CARDLESS_ATM));
            return;
        }

        // Each branch only picks newStepToShow and logs; the shared code after the switch emits
        // it.
        switch (data.getStatus()) {
            case ACTIVE: {
                // An enabled user gets an extra debug line before the one every active code logs.
                if (repository.isAtmEnabled()) {
                    Object[] enabledMessage = new Object[1];
                    decrypt((char) (59828 - TextUtils.getOffsetAfter("", 0)),
                            45 - (ViewConfiguration.getEdgeSlop() >> 16),
                            (ViewConfiguration.getScrollDefaultDelay() >> 16) + 60, enabledMessage);
                    DebugLog.debug(TAG, ((String) enabledMessage[0]).intern() + data.getDetails());
                }
                char key = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
                int count = (ViewConfiguration.getJumpTapTimeout() >> 16) + 25;
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                int offset = 106 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                Object[] activeMessage = new Object[1];
                decrypt(key, count, offset, activeMessage);
                DebugLog.debug(TAG, ((String) activeMessage[0]).intern() + data.getDetails());
                newStepToShow = CardlessAtmStep.SHOW_ACCESS_CODE;
                break;
            }

            case DELETED:
            case EXPIRED:
            case VALIDATED:
            case BLOCKED:
            case NOT_EXISTS: {
                // Enabled users go to FIRST_TIME_USER; break leaves the case, so the disabled path
                // below runs only for other users.
                if (repository.isAtmEnabled()) {
                    Object[] enabledMessage = new Object[1];
                    decrypt((char) (-1 - TextUtils.lastIndexOf("", '0', 0)),
                            AndroidCharacter.getMirror('0') + 7,
                            130 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), enabledMessage);
                    DebugLog.debug(TAG, ((String) enabledMessage[0]).intern());
                    newStepToShow = CardlessAtmStep.FIRST_TIME_USER;
                    break;
                }
                // Users without ATM enabled are sent to GET_ACCESS_CODE.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                char key = (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                int count = View.MeasureSpec.makeMeasureSpec(0, 0) + 26;
                int offset = TextUtils.indexOf("", '0', 0) + 186;
                Object[] disabledMessage = new Object[1];
                decrypt(key, count, offset, disabledMessage);
                DebugLog.debug(TAG, ((String) disabledMessage[0]).intern());
                newStepToShow = CardlessAtmStep.GET_ACCESS_CODE;
                break;
            }

            // Any other status is logged as an error and shown as SHOW_ERROR.
            default: {
                char key = (char) (android.os.Process.getGidForName("") + 1);
                int count = TextUtils.indexOf("", '0', 0, 0) + 42;
                float minVolume = AudioTrack.getMinVolume();
                int offset = 211 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                Object[] errorMessage = new Object[1];
                decrypt(key, count, offset, errorMessage);
                DebugLog.error(TAG, ((String) errorMessage[0]).intern());
                newStepToShow = CardlessAtmStep.SHOW_ERROR;
                break;
            }
        }

        // SHOW_ACCESS_CODE reports a quick-access flow or an existing-code flow from quickAccess;
        // every other step reports CARDLESS_ATM.
        FlowName analyticsFlow = newStepToShow == CardlessAtmStep.SHOW_ACCESS_CODE ? quickAccess ?
                FlowName.CARDLESS_ATM_CODE_QUICK_ACCESS
                : FlowName.CARDLESS_ATM_CODE_EXISTS_ALREADY
                : FlowName.CARDLESS_ATM;

        // currentState is set before emitting so advanceState moves on from the step the reply led
        // to.
        currentState = new DestinationChangeEvent(newStepToShow, analyticsFlow);
        stateLiveData.setValue(currentState);
        loadingLiveData.setValue(false);
    }

    /**
     * Decodes {@code length} characters of {@link #encodedChars} starting at {@code offset}
     * and stores the resulting string in {@code out[0]}.
     */
    private static void decrypt(char key, int length, int offset, Object[] out) {
        // Requires offset + length not to exceed encodedChars.length, or the array read throws
        // ArrayIndexOutOfBoundsException.
        try {
            DecodeState state = new DecodeState();
            long[] decoded = new long[length];
            state.index = 0;
            // First pass turns each source character into a long through two helper calls and
            // stores it at the same position in decoded.
            while (state.index < length) {
                int position = state.index;
                char encoded = encodedChars[offset + state.index];
                long mixed;
                try {
                    Object[] args = {(int) encoded};
                    // Each helper is resolved once per integer id and then reused from
                    // ReflectionCache.methods, so later calls skip the class lookup.
                    Object method = ReflectionCache.methods.get(999228525);
                    if (method == null) {
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        int classId = 35 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                        int classOffset = TextUtils.indexOf("", "", 0, 0) + 1499;
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class helperClass = (Class) ReflectionCache.loadClass(classId, classOffset,
                                (char) (17038 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)));
                        byte zero = (byte) 0;
                        Object[] methodName = new Object[1];
                        decodeMethodName(zero, zero, zero, methodName);
                        method = helperClass.getMethod((String) methodName[0], int.class);
                        ReflectionCache.methods.put(999228525, method);
                    }
                    // invoke with a null target calls the helper as a static method, with the
                    // character widened to int.
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    // Method.invoke wraps what the helper throws in InvocationTargetException;
                    // throwing the cause passes the helper's own exception on.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                long index = state.index;
                // The second helper gets the first helper's result, the position, decodeKey and
                // the key char as an int.
                long storedKey = decodeKey;
                long result;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = storedKey;
                    args[1] = index;
                    args[0] = mixed;
                    Object method = ReflectionCache.methods.get(-527659451);
                    if (method == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        Class helperClass = (Class) ReflectionCache.loadClass(36
                                - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1), 138 - View.resolveSize(0, 0),
                                (char) (ViewConfiguration.getJumpTapTimeout() >> 16));
                        byte zero = (byte) 0;
                        Object[] methodName = new Object[1];
                        decodeMethodName(zero, zero, (byte) (zero + 1), methodName);
                        method = helperClass.getMethod((String) methodName[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methods.put(-527659451, method);
                    }
                    result = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // position was saved before the calls, so the result goes to this character's slot
                // whatever the helpers do to state.index.
                decoded[position] = result;
                // advances state.index
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methods.get(-1155208053);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(35 - TextUtils.getTrimmedLength(""),
                                1817 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                (char) (53294 - (ViewConfiguration.getEdgeSlop() >> 16))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methods.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
            // Second pass narrows each long to a char, keeping only its low 16 bits.
            char[] chars = new char[length];
            state.index = 0;
            while (state.index < length) {
                chars[state.index] = (char) (int) decoded[state.index];
                // advances state.index
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methods.get(-1155208053);
                    if (method == null) {
                        int classId = 35 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                        int classOffset = 1817 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        method = ((Class) ReflectionCache.loadClass(classId, classOffset,
                                (char) (53294 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                : convertQuartSecToDecDegrees == 0.0 ? 0 : -1))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methods.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
            // The result is returned through out[0] instead of a return value.
            out[0] = new String(chars);
        } catch (Throwable undeclared) {
            // rethrow's unchecked generic cast lets checked throwables leave this method without a
            // throws clause.
            throw rethrow(undeclared);
        }
    }

    static void initMethodNameKey() {
        methodNameKey = new byte[]{};
        methodNameSeed = 243;
    }

    static void initEncodedChars() {
        encodedChars = new char[]{};
        decodeKey = -2358525532237120124L;
    }

    private static void decodeMethodName(int lengthFactor, byte indexFactor, short valueFactor, Object[] out) {
        byte[] key = methodNameKey;
        // All callers here pass zeros for lengthFactor and indexFactor, giving length 1 and
        // keyIndex 4; the loop then stops after the first byte without reading key.
        int length = lengthFactor * 4 + 1;
        int value = valueFactor * 5 + 117;
        int keyIndex = indexFactor * 4 + 4;
        byte[] name = new byte[length];
        int position = -1;
        int last = length - 1;
        // With no key table, the start index moves by one and the first value gains last.
        if (key == null) {
            keyIndex++;
            value = last + value;
        }
        while (true) {
            position++;
            name[position] = (byte) value;
            // new String(bytes, 0) sets each char's high byte to 0, so each char is its byte value
            // from 0 to 255.
            if (position == last) {
                out[0] = new String(name, 0);
                return;
            }
            // Each later byte is the one before it plus the next key byte, with byte wrap-around.
            byte step = key[keyIndex];
            keyIndex++;
            value += step;
        }
    }

    /**
     * The cast to T is unchecked, so the original throwable leaves as itself; the RuntimeException
     * return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
