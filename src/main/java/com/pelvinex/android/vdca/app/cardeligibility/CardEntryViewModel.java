/*
 * Runs the card entry screen and checks whether a card is eligible before the user can move on. As
 * digits arrive, separators are stripped and the first 10 characters are sent to cardNumberInput.
 * A switchMap turns each new prefix into a repository lookup, and onEligibilityResult turns its
 * Resource into an eligibility status and a CardEntryState. onSubmit validates the form and then
 * either proceeds, retries the lookup or waits for it. If it waits, it stores the card number and
 * expiry so that handleEligibility can finish the submission when the result arrives.
 * prefixPending, cardPrefix, eligibility and the stored card details are the state these paths
 * share.
 */
package com.pelvinex.android.vdca.app.cardeligibility;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.analytics.CardDetails2;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.card4.CardViewModel;
import com.pelvinex.android.vdca.app.resource.Resource;
import com.pelvinex.android.vdca.app.cardentry.CardEntryState;
import com.pelvinex.android.vdca.app.cardentry.EligibilityStatus;
import com.pelvinex.android.vdca.app.events.ButtonTapEvent;
import com.pelvinex.android.vdca.app.tracking.ActionType;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.base.PaymentErrorViewModel;

import java.lang.reflect.Method;

import javax.inject.Inject;

import kotlin.jvm.functions.Function1;

/**
 * Screen states go to stateLiveData and the loading flag to loadingLiveData. Lookup error text
 * goes to gsmErrorLiveData, which is not declared in this class.
 */
public final class CardEntryViewModel extends PaymentErrorViewModel {

    /**
     * This field is filled after the constructor runs. The switchMap lambda reads it only when a
     * prefix is emitted, not while the chain is being built.
     */
    @Inject
    CardViewModel cardRepository;

    /**
     * Holds the latest 10-character prefix. Each setValue starts a new lookup through the
     * switchMap built in the constructor.
     */
    private final MutableLiveData<String> cardNumberInput = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    /**
     * A MediatorLiveData, so it can carry both the states set directly in this class and the
     * lookup results added as a source. The source only delivers while the state has an active
     * observer.
     */
    private final MediatorLiveData<CardEntryState> stateLiveData = new MediatorLiveData<>();

    /**
     * Set when a new prefix is sent and cleared when its result arrives. While it is set, onSubmit
     * defers instead of acting on a stale eligibility.
     */
    private boolean prefixPending = false;
    /**
     * The last prefix sent. An identical prefix clears it instead of sending again, so for
     * "4111111111" typed three times the lookup runs on the first and third.
     */
    private String cardPrefix;
    /**
     * Null until the first result arrives. In the last branch of onSubmit, a null or NOT_ELIGIBLE
     * value leaves the state unchanged.
     */
    private EligibilityStatus eligibility;
    /**
     * Text of the last failed lookup, used and then cleared by showGsmError.
     */
    private String gsmErrorMessage;
    /**
     * Card number and expiry are kept only while a submission waits for a lookup. They are nulled
     * again after the card proceeds or an error is shown.
     */
    private String cardNumber;
    private String expiryDate;

    @Inject
    public CardEntryViewModel() {
        // switchMap drops the previous repository LiveData whenever a new prefix is set, so only
        // the latest prefix's result reaches onEligibilityResult.
        LiveData<Resource<Void>> instrumentDetails = Transformations.switchMap(cardNumberInput,
            (Function1<String, LiveData<Resource<Void>>>) input -> {
                int counter = stateOffset + 53;
                stateIndex = counter % 128;
                if (counter % 2 != 0) {
                    cardRepository.deleteCard(input);
                    throw null;
                }
                return cardRepository.deleteCard(input);
            });
        // Each Resource emitted by the current lookup is delivered to onEligibilityResult.
        stateLiveData.addSource(instrumentDetails, this::onEligibilityResult);
    }

    /**
     * Every status except ERROR is treated as ELIGIBLE. The ERROR branch sets no screen state
     * itself and leaves that to handleEligibility.
     */
    private void onEligibilityResult(Resource<Void> result) {
        int counter = stateOffset + 35;
        stateIndex = counter % 128;
        prefixPending = false;
        if (result.status == Resource.Status.ERROR) {
            // Code 404 means NOT_ELIGIBLE. Any other code, such as 500, or an error with no error
            // object means ERROR. The message is kept only when an error object exists.
            if (result.error == null || result.error.getCode() != 404) {
                this.eligibility = EligibilityStatus.ERROR;
                if (null != result.error) {
                    int messageCounter = stateIndex + 35;
                    stateOffset = messageCounter % 128;
                    gsmErrorMessage = result.error.getLocalizedMessage();
                    if (messageCounter % 2 == 0) {
                        throw null;
                    }
                }
            } else {
                this.eligibility = EligibilityStatus.NOT_ELIGIBLE;
                stateLiveData.setValue(CardEntryState.CARD_NOT_ELIGIBLE);
            }
        } else {
            this.eligibility = EligibilityStatus.ELIGIBLE;
            stateLiveData.setValue(CardEntryState.CARD_ELIGIBLE);
        }
        // Loading is switched off before a waiting submission is resumed. eligibility is assigned
        // on every path above, so the switch in handleEligibility always gets a value.
        setLoading(false);
        handleEligibility(eligibility, cardNumber, expiryDate);
        int next = stateIndex + 55;
        stateOffset = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }


    public LiveData<CardEntryState> getState() {
        int offset = stateOffset;
        stateIndex = (offset + 99) % 128;
        stateIndex = (offset + 83) % 128;
        return stateLiveData;
    }

    public LiveData<Boolean> getLoading() {
        int counter = stateIndex + 107;
        stateOffset = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
        int next = stateOffset + 47;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return loadingLiveData;
    }

    /**
     * Expected on each change of the card number text. Separators are removed before the prefix
     * length is measured.
     */
    public void onCardNumberInput(String input) {
        stateIndex = (stateOffset + 69) % 128;
        updatePrefix(removeSeparators(input));
        int counter = stateIndex + 13;
        stateOffset = counter % 128;
        if (counter % 2 == 0) {
            int trap = 31 / 0;
        }
    }

    /**
     * Below 10 characters, cardPrefix is cleared, so the next complete prefix is always sent, even
     * if it matches the earlier one.
     */
    private void updatePrefix(String prefix) {
        if (prefix.length() < 10) {
            stateOffset = (stateIndex + 55) % 128;
            cardPrefix = null;
            stateLiveData.setValue(CardEntryState.CARD_PREFIX_INCOMPLETE);
            return;
        }
        if (prefix.length() > 10) {
            // Only the first 10 characters are used, so "4111111111111111" becomes "4111111111".
            // Typing further digits does not start a new lookup.
            prefix = prefix.substring(0, 10);
        }
        if (cardPrefix != null && prefix.equals(cardPrefix)) {
            stateIndex = (stateOffset + 23) % 128;
            cardPrefix = null;
        } else {
            cardPrefix = prefix;
            prefixPending = true;
            // LiveData.setValue must run on the main thread. The switchMap then starts the lookup
            // for this prefix.
            cardNumberInput.setValue(prefix);
        }
    }

    public static int scrambleSeed;

    private static int rotatingIndexB = 1;

    public static byte[] scrambleTable;

    /**
     * Builds a pattern with scrambleChars and removes every match from the input. replaceAll
     * treats that pattern as a regular expression.
     */
    private String removeSeparators(String input) {
        stateOffset = (stateIndex + 13) % 128;
        char keyChar = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 16795);
        int delta = -1130980879 - View.MeasureSpec.getMode(0);
        Object[] out = new Object[1];
        scrambleChars("", keyChar, delta, "\0\0\0\0", "", out);
        String result = input.replaceAll(((String) out[0]).intern(), "");
        int counter = stateOffset + 31;
        stateIndex = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        return result;
    }

    /**
     * The checks run in a fixed order: empty number, invalid number, invalid expiry, pending
     * lookup, then the stored eligibility. Only the first failing check publishes a state.
     */
    public void onSubmit(boolean cardNumberValid,
                  String cardNumber,
                  boolean expiryDateValid,
                  final String expiryDate) {
        if (TextUtils.isEmpty(cardNumber)) {
            stateOffset = (stateIndex + 103) % 128;
            stateLiveData.setValue(CardEntryState.CARD_NUMBER_EMPTY);
        } else if (!cardNumberValid) {
            stateOffset = (stateIndex + 27) % 128;
            stateLiveData.setValue(CardEntryState.ERROR_CARD_NUMBER_FIELD);
        } else if (!expiryDateValid) {
            stateLiveData.setValue(CardEntryState.ERROR_EXPIRY_FIELD);
        } else if (prefixPending) {
            setLoading(true);
            this.cardNumber = cardNumber;
            this.expiryDate = expiryDate;
        } else {
            if (eligibility == EligibilityStatus.ELIGIBLE) {
                stateIndex = (stateOffset + 35) % 128;
                proceedWithCard(cardNumber, expiryDate);
            } else if (eligibility == EligibilityStatus.ERROR) {
                stateOffset = (stateIndex + 83) % 128;
                setLoading(true);
                cardPrefix = null;
                setCardDetails(cardNumber, expiryDate);
            }
        }
    }

    /**
     * Stores the card details and recomputes the prefix from the full number. Because onSubmit
     * cleared cardPrefix first, a prefix of 10 or more characters starts a new lookup.
     */
    private void setCardDetails(String cardNumber, String expiryDate) {
        int counter = stateIndex + 19;
        stateOffset = counter % 128;
        this.cardNumber = cardNumber;
        this.expiryDate = expiryDate;
        updatePrefix(removeSeparators(cardNumber));
        if (counter % 2 == 0) {
            throw null;
        }
        int next = stateOffset + 77;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * Called after every lookup result. The early return covers the case where no submission is
     * waiting, which is when both stored values are empty.
     */
    private void handleEligibility(EligibilityStatus eligibility,
                                   String cardNumber,
                                   String expiryDate) {
        stateIndex = (stateOffset + 9) % 128;
        if (TextUtils.isEmpty(cardNumber) && TextUtils.isEmpty(expiryDate)) {
            return;
        }
        switch (eligibility) {
            case ELIGIBLE: {
                proceedWithCard(cardNumber, expiryDate);
                int counter = stateOffset + 75;
                stateIndex = counter % 128;
                if (counter % 2 != 0) {
                    throw null;
                }
                break;
            }
            case NOT_ELIGIBLE:
                // The 404 case ends a waiting submission with ERROR_GSM_CARD_NOT_ELIGIBLE.
                stateLiveData.setValue(CardEntryState.ERROR_GSM_CARD_NOT_ELIGIBLE);
                break;
            case ERROR:
                showGsmError();
                break;
        }
    }

    /**
     * Credentials are saved only when both values are non-null. Both are then nulled, so a later
     * lookup result cannot submit the same card again.
     */
    private void proceedWithCard(String cardNumber, String expiryDate) {
        int counter = stateIndex + 35;
        stateOffset = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
        if (cardNumber != null && expiryDate != null) {
            cardRepository.saveCredentials(cardNumber, expiryDate);
            this.cardNumber = null;
            this.expiryDate = null;
            stateLiveData.setValue(CardEntryState.PROCEED_TO_NEXT_SCREEN);
        }
        int next = stateIndex + 65;
        stateOffset = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * The stored details are cleared in both branches. A lookup error message is shown once and
     * then dropped, and without one the generic ERROR_TECHNICAL_ISSUE state is published.
     */
    private void showGsmError() {
        cardNumber = null;
        expiryDate = null;
        if (null != gsmErrorMessage) {
            gsmErrorLiveData.setValue(gsmErrorMessage);
            gsmErrorMessage = null;
            int counter = stateOffset + 57;
            stateIndex = counter % 128;
            if (counter % 2 != 0) {
                throw null;
            }
        } else {
            stateOffset = (stateIndex + 121) % 128;
            stateLiveData.setValue(CardEntryState.ERROR_TECHNICAL_ISSUE);
        }
    }

    private void setLoading(boolean isLoading) {
        stateOffset = (stateIndex + 77) % 128;
        loadingLiveData.setValue(isLoading);
        int counter = stateIndex + 117;
        stateOffset = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
    }

    /**
     * Sends a CONTINUE tap event for the enrollment card details screen first, then publishes
     * VALIDATE_FORM.
     */
    public void onContinueClicked() {
        CardDetails2 event = new CardDetails2.Builder()
                .setActionType(ActionType.CONTINUE)
                .setScreenName(ScreenName.CARD_DETAILS)
                .setFlowName(FlowName.ENROLLMENT)
                .build();
        SessionManager.dispatchEvent(new ButtonTapEvent(event));
        stateLiveData.setValue(CardEntryState.VALIDATE_FORM);
        stateOffset = (stateIndex + 119) % 128;
    }

    /**
     * Clears the repository's instruments and leaves this view model's eligibility, prefix and
     * stored details unchanged.
     */
    public void reset() {
        int counter = stateOffset + 107;
        stateIndex = counter % 128;
        cardRepository.clearInstruments();
        if (counter % 2 != 0) {
            int trap = 45 / 0;
        }
        stateOffset = (stateIndex + 89) % 128;
    }
    private static char xorKeyChar = '\u17a3';
    private static int xorKeyInt = -583313992;
    static void initScrambleTables() {
        scrambleTable = new byte[0];
        scrambleSeed = 110;
    }
    static {
        // Runs once, when the class is loaded, before any call to scrambleChars or buildName.
        initScrambleTables();
    }
    private static int rotatingIndexA = 0;
    private static long xorKeyLong = 5467871839742809528L;
    // Call counters kept by the obfuscated control flow.
    private static int stateIndex = 0;
    private static int stateOffset = 1;

    // Decodes an obfuscated string into out[0] with reflectively resolved helpers.
    private static void scrambleChars(String source, char keyByte, int delta,
                                      String keyChars, String dataChars, Object[] out) {
        // Returns at once for an empty source. Otherwise it builds one output char per dataChars
        // entry by mixing copies of the source and key chars with the values that reflective
        // helper methods return.
        if ("".equals(source)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int counter = rotatingIndexB + 103;
            rotatingIndexA = counter % 128;
            if (counter % 2 != 0) {
                throw null;
            }
            char[] plain;
            if (dataChars == null) {
                plain = null;
            } else {
                plain = dataChars.toCharArray();
                rotatingIndexB = (rotatingIndexA + 59) % 128;
            }
            char[] keys;
            if (keyChars != null) {
                rotatingIndexA = (rotatingIndexB + 101) % 128;
                keys = keyChars.toCharArray();
                rotatingIndexA = (rotatingIndexB + 107) % 128;
            } else {
                keys = null;
            }
            char[] srcChars = source != null ? source.toCharArray() : null;
            DecodeState state = new DecodeState();
            char[] sourceCopy = new char[srcChars.length];
            char[] keyCopy = new char[keys.length];
            System.arraycopy(srcChars, 0, sourceCopy, 0, srcChars.length);
            System.arraycopy(keys, 0, keyCopy, 0, keys.length);
            sourceCopy[0] = (char) (sourceCopy[0] ^ keyByte);
            keyCopy[2] = (char) (keyCopy[2] + (char) delta);
            char[] result = new char[plain.length];
            state.index = 0;
            while (state.index < plain.length) {
                int keyIndex;
                try {
                    Object[] args = {state};
                    // Each helper Method is resolved once and kept in ReflectionCache.methodCache
                    // under a fixed int key, so later characters reuse it.
                    Object method = ReflectionCache.methodCache.get(604072804);
                    if (method == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        int classId = 36 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                        int classOffset = 540 - TextUtils.getCapsMode("", 0, 0);
                        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class<?> target = (Class<?>) ReflectionCache.resolveClass(classId, classOffset,
                                (char) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1));
                        byte nameKey = scrambleTable[3];
                        byte nameIndex = (byte) (nameKey - 1);
                        Object[] name = new Object[1];
                        buildName(nameKey, nameIndex, nameIndex, name);
                        method = target.getMethod((String) name[0], Object.class);
                        ReflectionCache.methodCache.put(604072804, method);
                    }
                    keyIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Method.invoke wraps exceptions from the helper. The cause is rethrown so the
                    // caller sees the original error.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int sourceIndex;
                try {
                    Object[] args = {state};
                    Object method = ReflectionCache.methodCache.get(-848850641);
                    if (method == null) {
                        method = ((Class<?>) ReflectionCache.resolveClass(TextUtils.indexOf("", '0') + 36,
                                Drawable.resolveOpacity(0, 0) + 1852, (char) View.combineMeasuredStates(0, 0)))
                                .getMethod("", Object.class);
                        ReflectionCache.methodCache.put(-848850641, method);
                    }
                    sourceIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int scaled = sourceCopy[state.index % 4] * 32718;
                char keyChar = keyCopy[keyIndex];
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) keyChar;
                    args[1] = scaled;
                    args[0] = state;
                    Object method = ReflectionCache.methodCache.get(615826438);
                    if (method == null) {
                        int classId = TextUtils.indexOf("", "") + 35;
                        float length = PointF.length(0.0F, 0.0F);
                        Class<?> target = (Class<?>) ReflectionCache.resolveClass(classId,
                                (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 1009,
                                (char) (KeyEvent.getMaxKeyCode() >> 16));
                        byte nameKey = (byte) (scrambleTable[3] - 1);
                        Object[] name = new Object[1];
                        buildName(nameKey, nameKey, nameKey, name);
                        method = target.getMethod((String) name[0], Object.class, int.class, int.class);
                        ReflectionCache.methodCache.put(615826438, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int scaledSource = sourceCopy[sourceIndex] * 32718;
                char mixKey = keyCopy[keyIndex];
                char mixed;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) mixKey;
                    args[0] = scaledSource;
                    Object method = ReflectionCache.methodCache.get(-180882360);
                    if (method == null) {
                        method = ((Class<?>) ReflectionCache.resolveClass(TextUtils.indexOf("", '0', 0, 0) + 35,
                                View.MeasureSpec.getSize(0) + 69,
                                (char) (54458 - (ViewConfiguration.getEdgeSlop() >> 16))))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-180882360, method);
                    }
                    mixed = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The mixed key and the state value are written back to the working copies, so
                // each later character depends on the ones before it.
                keyCopy[sourceIndex] = mixed;
                sourceCopy[sourceIndex] = state.value;
                int index = state.index;
                char data = plain[state.index];
                result[index] = (char) (int) (sourceCopy[sourceIndex] ^ data ^ (xorKeyLong ^ 0x4be1c877dd3b55b8L)
                        ^ (int) (xorKeyInt ^ 0x4be1c877dd3b55b8L) ^ (char) (int) (xorKeyChar ^ 0x4be1c877dd3b55b8L));
                state.index++;
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            // rethrow lets any Throwable, checked ones included, escape this method without being
            // wrapped.
            throw rethrow(thrown);
        }
    }

    // Builds a reflective method name from scrambleTable into out[0].
    private static void buildName(byte len, int idx, byte magic, Object[] out) {
        // Builds count = 1 + idx * 4 bytes. Each byte after the first is the previous one minus
        // the next scrambleTable entry, starting at index pos.
        int pos = 4 + magic * 4;
        int key = 97 + len;
        byte[] table = scrambleTable;
        int count = 1 + idx * 4;
        byte[] result = new byte[count];
        int i;
        if (table == null) {
            int start = pos;
            i = 0;
            pos++;
            key += -start;
        } else {
            i = 0;
        }
        while (true) {
            result[i] = (byte) key;
            ++i;
            if (i == count) break;
            byte step = table[pos];
            pos++;
            key += -step;
        }
        // This String constructor uses each byte as the low 8 bits of a char, with the high byte
        // 0.
        out[0] = new String(result, 0);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
