/*
 * Drives a PIN create-or-change screen: limits from the card settings go into a PinViewData, the
 * view gets description text, ranges and field visibility, and the entered PINs are validated
 * before being sent through the ApiRequester, whose result comes back to the view. Callers must
 * set the view, card settings, request flow and pin, then call initialize, then loadCardInfo, then
 * updateDescription, because the later steps read the pinData that initialize creates. The editing
 * flag chooses the change path or the create path throughout. Some log and comparison strings are
 * built at run time by decodeString, which assembles characters through reflectively loaded helper
 * methods cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.pin;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.common.AppInitializer;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.api.ApiRequester;
import com.pelvinex.android.vdca.app.pin3.PinSettings;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.pin4.PinViewData;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider;
import com.pelvinex.android.vdca.digitalissuance.base.StringUtils;
import com.pelvinex.android.vdca.digitalissuance.network.ErrorInfo;
import com.pelvinex.android.vdca.digitalissuance.pin.view.PinView;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

import javax.inject.Inject;

public class PinEditPresenter {

    private static final String TAG = "";

    static {
        // Both static tables must be filled before any decodeString call, because decodeString
        // reads keyChars and seed and decodeLookup reads encodedBytes.
        initEncodedBytes();
        initStaticChars();
    }

    PinView view;
    private PinViewData pinData;
    private ResourceProvider stringProvider;
    private PinSettings cardInfo;
    /**
     * True means the screen changes an existing PIN, so a current PIN is needed; false means a new
     * PIN is created.
     */
    boolean editing;
    /**
     * Passed as the extra argument to both submit calls and shown through setDescription after a
     * successful create; when it is null or empty, initialize logs a warning.
     */
    String pin;
    private ApiRequester pinFlow;

    @Inject
    public PinEditPresenter(ResourceProvider stringProvider) {
        this.stringProvider = stringProvider;
    }

    public void setPinFlow(ApiRequester pinFlow) {
        this.pinFlow = pinFlow;
    }

    /**
     * Delegates to the request flow, so setPinFlow must be called first; otherwise the call throws
     * NullPointerException.
     */
    public void forwardResult(TransferViewModel transferViewModel) {
        pinFlow.process(transferViewModel);
    }

    public void setView(PinView view) {
        this.view = view;
    }

    public void setCardInfo(PinSettings cardInfo) {
        this.cardInfo = cardInfo;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getPin() {
        return pin;
    }

    /**
     * Replaces pinData with a fresh instance, which drops any earlier entries and limits, so
     * loadCardInfo and updateDescription must run after this.
     */
    public void initialize() {
        pinData = new PinViewData();
        if (StringUtils.isNullOrEmpty(pin)) {
            Object[] message = new Object[1];
            // The three arguments are computed from platform calls, and the decoded text comes
            // back in the one-element array.
            decodeString((char) KeyEvent.normalizeMetaState(0), 42 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                    View.combineMeasuredStates(0, 0), message);
            DebugLog.printWarning(TAG, ((String) message[0]).intern());
            view.setInputType(0);
        }
    }

    /**
     * Does nothing without card settings, which leaves the min and max that a fresh PinViewData
     * starts with.
     */
    public void loadCardInfo() {
        if(cardInfo == null) {
            return;
        }
        //do not persist input values
        pinData.setOldPin("");
        pinData.setNewPin("");
        pinData.setConfirmPin("");
        // These limits drive the padding, the range and the description text in updateDescription.
        pinData.setMin(cardInfo.getMinLength());
        pinData.setMax(cardInfo.getMaxLength());
    }

    /**
     * Picks one of four format strings, edit or create crossed with fixed or ranged length; for
     * example, creating with min 4 and max 6 formats the create min-max text with 4 and 6, while
     * editing with min and max both 4 formats the edit length text with 4.
     */
    public void updateDescription() {
        int min = pinData.getMin();
        int max = pinData.getMax();
        view.setPadding(min, max);
        view.setRange(min, max);
        String description = editing
                ? (min == max)
                    ? String.format(stringProvider.getStringResource(R.string.pin_edit_description_length), min)
                    : String.format(stringProvider.getStringResource(R.string.pin_edit_description_min_max), min, max)
                : (min == max)
                    ? String.format(stringProvider.getStringResource(R.string.pin_create_description_length), min)
                    : String.format(stringProvider.getStringResource(R.string.pin_create_description_min_max), min ,max);
        view.showToast(description);
        if (editing) {
            view.setColors(min, max);
            // 0 and 8 match View.VISIBLE and View.GONE, so the current-PIN field shows only while
            // editing.
            view.setCurrentPinVisibility(0);
        } else {
            view.setCurrentPinVisibility(8);
        }
    }

    public void setCurrentPin(String pin) {
        pinData.setOldPin(pin);
    }

    public void setNewPin(String pin) {
        pinData.setNewPin(pin);
    }

    public void setConfirmPin(String pin) {
        pinData.setConfirmPin(pin);
    }

    /**
     * Collects three error flags; if any is set, finishValidation handles only the
     * highest-priority one, and the request is sent only when all three stay false.
     */
    public void validateInput() {
        view.clearPin();
        String currentPin = pinData.getOldPin();
        String newPin = pinData.getNewPin();
        String confirmationPin = pinData.getConfirmPin();
        boolean hasLockedFields = false;
        // When editing on a view that is not locked, this path always ends in finishScreen,
        // whatever the other checks find.
        if (editing && !view.isLocked()) {
            // An empty new PIN shows the enter-current prompt; otherwise the subtitle takes the
            // view's own PIN text.
            view.setSubtitle((newPin != null && newPin.isEmpty()) ? stringProvider.getStringResource(R.string.pin_enter_current) : view.getPin());
            hasLockedFields = true;
        }
        boolean hasInvalidFields = false;
        // check with validation rules
        if (!view.isValid()) {
            view.getConfirmPin();
            hasInvalidFields = true;
        }
        // check if change is necessary
        if (editing && currentPin != null && currentPin.equals(newPin)) {
            // The hint is set only if the view's own rule check passed, so the view's feedback is
            // not overwritten by this message.
            if (hasInvalidFields == false) {
                String message = stringProvider.getStringResource(R.string.pin_edit_new_pin_same_as_current_pin_error);
                view.setHint(message);
            }
            hasInvalidFields = true;
        }
        boolean hasConfirmationErrors = false;
        // check if confirmation PIN is the same & doesn't have validation errors
        if (newPin != null && !newPin.equals(confirmationPin)) {
            String errorMessage = stringProvider.getStringResource(R.string.pin_confirmation_not_same_error);
            view.setError(errorMessage);
            hasConfirmationErrors = true;
        } else if (!view.isConfirmationValid()) {
            view.getCurrentPin();
            hasConfirmationErrors = true;
        }
        if (hasLockedFields || hasInvalidFields || hasConfirmationErrors) {
            view.setTextSize(0);
            finishValidation(hasLockedFields, hasInvalidFields, hasConfirmationErrors);
        } else {
            view.setTextSize(8);
            view.setEditable(true);
            // Changing needs both PINs to be non-null and creating needs only the new one; if
            // neither condition holds, no request is sent although the view was made editable.
            if (editing && currentPin != null && newPin != null) {
                pinFlow.submitAction(currentPin, newPin, pin, createCallback());
            } else if (newPin != null && !editing){
                pinFlow.submitRequest(newPin, pin, createCallback());
            }
        }
    }

    /**
     * The listener reads editing and pin from the presenter when it is called, not when it is
     * created, so later setter calls change its behaviour.
     */
    ApiRequester.ResultListener createCallback() {
        return new ApiRequester.ResultListener() {
            @Override
            public void onSuccess() {
                if(editing){
                    view.setInputType(-1);
                    view.setEditable(false);
                } else {
                    view.setDescription(pin);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                onNetworkResponse(errorInfo);
                view.setEditable(false);
            }
        };
    }

    /**
     * Logs the error, then compares its code, ignoring case, with a decoded expected code. A null
     * error code throws NullPointerException at that comparison.
     */
    public void onNetworkResponse(ErrorInfo e){
        Object[] message = new Object[1];
        decodeString((char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 2916), 12 - Color.blue(0),
                42 - (android.os.Process.getThreadPriority(0) + 20 >> 6), message);
        DebugLog.printInfo(TAG, ((String) message[0]).intern() + e);
        String errorCode = e.getErrorCode();
        Object[] expectedCode = new Object[1];
        decodeString((char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 42783),
                MotionEvent.axisFromString("") + 13, Color.alpha(0) + 54, expectedCode);
        if (errorCode.equalsIgnoreCase(((String) expectedCode[0]).intern())) {
            // For the matching code, an available network shows the error message through setPin;
            // otherwise the confirmation field is cleared. The early return keeps the title
            // unchanged.
            if (SessionHelper.isNetworkAvailable(AppInitializer.getContext())) {
                view.setPin(e.getErrorMessage());
            } else {
                view.setConfirmPin("");
            }
            view.setEditable(false);
            return;
        }
        // Any other error code shows its message as the title.
        view.setTitle(e.getErrorMessage());
    }

    /**
     * Only the first true flag, in the order locked, invalid, not equal, triggers a view action.
     */
    private void finishValidation(boolean containsLockedFields, boolean containsNotValidPin, boolean containsNotEqualPins) {
        if (containsLockedFields) {
            view.finishScreen();
        } else if (containsNotValidPin) {
            view.hideKeyboard();
        } else if (containsNotEqualPins) {
            view.showKeyboard();
        }
    }

    /**
     * Filled by the static initializer and read by decodeLookup.
     */
    public static byte[] encodedBytes;
    public static int encodedOffset;

    static void initEncodedBytes() {
        encodedBytes = new byte[]{};
        encodedOffset = 235;
    }
    static void initStaticChars() {
        keyChars = new char[]{
        };
        seed = -4181416927437144013L;
    }

    /**
     * seed and keyChars are filled by the static initializer; decodeString passes seed to the
     * second helper method and reads one keyChars entry per output character.
     */
    static long seed;
    static char[] keyChars;

    // Builds a method name from the encoded byte table.
    private static void decodeLookup(byte length, short lookupIndex, byte decodeKey, Object[] result) {
        // The output holds length * 2 + 1 bytes; the first byte is lookupIndex * 5 + 117, and each
        // later byte is the previous value minus source[keyIndex], with keyIndex advanced before
        // each read. A length of 0 yields just that first byte.
        int value = lookupIndex * 5 + 117;
        int keyIndex = decodeKey + 4;
        byte[] source = encodedBytes;
        int size = length * 2 + 1;
        byte[] decoded = new byte[size];
        int lastIndex = size - 1;
        int index;
        if (source == null) {
            value += -keyIndex;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            keyIndex++;
            decoded[index] = (byte) value;
            if (index == lastIndex) {
                // The hibyte-0 String constructor turns each byte into a char whose high byte is
                // zero.
                result[0] = new String(decoded, 0);
                return;
            }
            index++;
            value += -source[keyIndex];
        }
    }

    // Decodes a string from the key table through reflectively loaded helper methods.
    private static void decodeString(char seedInt, int length, int offset, Object[] result) {
        try {
            DecodeState state = new DecodeState();
            // One long is kept per output character; a length of 0 skips both loops and returns an
            // empty string.
            long[] values = new long[length];
            state.index = 0;
            while (state.index < length) {
                int position = state.index;
                // offset + length must stay within keyChars, or this read throws
                // ArrayIndexOutOfBoundsException.
                char keyChar = keyChars[offset + state.index];
                long mixedKey;
                try {
                    Object[] args = {(int) keyChar};
                    // Each helper method is looked up once and stored under a fixed integer key,
                    // so later calls skip the class loading and name decoding.
                    Object method = ReflectionCache.cache.get(999228525);
                    if (method == null) {
                        Class helperClass = (Class) ReflectionCache.loadClass(View.MeasureSpec.makeMeasureSpec(0, 0) + 35,
                                1499 - View.MeasureSpec.getMode(0), (char) (17037 - (KeyEvent.getMaxKeyCode() >> 16)));
                        byte nameLength = (byte) 0;
                        byte nameIndex = (byte) nameLength;
                        Object[] name = new Object[1];
                        decodeLookup(nameLength, nameIndex, (byte) (nameIndex - 1), name);
                        method = helperClass.getMethod((String) name[0], int.class);
                        ReflectionCache.cache.put(999228525, method);
                    }
                    // The first helper turns the key character into a long, which the second
                    // helper then combines with the position, seed and seedInt.
                    mixedKey = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    // Throws the cause of a wrapped reflective failure, so callers see the
                    // exception raised inside the helper itself.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                long index = state.index;
                long currentSeed = seed;
                long decodedValue;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) seedInt;
                    args[2] = currentSeed;
                    args[1] = index;
                    args[0] = mixedKey;
                    Object method = ReflectionCache.cache.get(-527659451);
                    if (method == null) {
                        int classId = Color.green(0) + 35;
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        Class helperClass = (Class) ReflectionCache.loadClass(classId,
                                139 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                (char) TextUtils.indexOf("", "", 0, 0));
                        byte nameLength = (byte) 0;
                        byte nameIndex = (byte) (nameLength + 1);
                        Object[] name = new Object[1];
                        decodeLookup(nameLength, nameIndex, (byte) -nameIndex, name);
                        method = helperClass.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.cache.put(-527659451, method);
                    }
                    decodedValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                values[position] = decodedValue;
                // Neither loop increments state.index itself, so each loop ends only if this
                // invoked method advances it.
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.cache.get(-1155208053);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(35 - (ViewConfiguration.getTapTimeout() >> 16),
                                (ViewConfiguration.getEdgeSlop() >> 16) + 1817,
                                (char) (TextUtils.indexOf("", '0', 0) + 53295)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.cache.put(-1155208053, method);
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
            char[] chars = new char[length];
            state.index = 0;
            while (state.index < length) {
                // Casting keeps only the low 16 bits of each long as the character.
                chars[state.index] = (char) (int) values[state.index];
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.cache.get(-1155208053);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(35 - KeyEvent.keyCodeFromString(""),
                                TextUtils.indexOf("", "", 0) + 1817,
                                (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 53294)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.cache.put(-1155208053, method);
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
            result[0] = new String(chars);
        } catch (Throwable t) {
            // rethrow never returns normally; the throw expression only satisfies the compiler.
            throw rethrow(t);
        }
    }
    /**
     * The unchecked generic cast lets a checked Throwable leave a method that declares none.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t)
            throws T {
        throw (T)t;
    }
}
