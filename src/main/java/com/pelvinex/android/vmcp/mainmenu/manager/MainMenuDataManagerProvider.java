/*
 * Holds one shared provider of main-menu data managers: getInstance returns the instance built in
 * static initialisation, getDataManager creates a MainMenuDataManagerImpl on first use, and
 * setDataManager replaces it. loadDataManagers copies the stored payment instruments and moves the
 * always-on card to the front when NFC payment is available, an always-on card is set and it
 * matches a stored instrument. It then wraps each instrument in a new data manager. A string
 * decoder maps its input through a character table and a shift that it gets from reflectively
 * resolved methods, caching each Method in ReflectionCache under a fixed key. Static counters,
 * kept in 0..127 by "% 128", are advanced on many calls, and their parity picks which branch runs.
 */
package com.pelvinex.android.vmcp.mainmenu.manager;

import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.mep.card.PayInStoreHolder;
import com.pelvinex.android.vdca.app.address.HcePaymentHelper;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.SheetSection;
import com.pelvinex.android.vdca.app.logging.LogUtil;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.session2.SecurePrefs;
import com.pelvinex.android.vmcp.VMCPApplication;
import com.pelvinex.payinstoreservice.interfaces.IPayInStore;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class MainMenuDataManagerProvider {
    /**
     * decrypt reads encodedBytes as a sequence of deltas, starting at index 4 plus twice its index
     * seed; initEncodedBytes sets it to an empty array.
     */
    public static byte[] encodedBytes = null;
    public static int encodedLength = 0;
    /**
     * decryptString uses this as a lookup table indexed by an input element plus or minus offset;
     * when it is non-null, each entry is first mapped through a cached method into a local copy.
     */
    private static char[] charTable;
    /**
     * When false, decryptString reads its input from the codes array; otherwise, when reverseMode
     * is off, it reads from the chars string.
     */
    private static boolean isDecodeEnabled;

    /**
     * Each update sets one counter to (another counter plus a constant) % 128. For example,
     * tempCounter 1 in getInstance gives 1 + 3 = 4, so tempState becomes 4.
     */
    private static int counterA = 0;
    private static int counterB = 1;
    private static int tempState = 0;
    private static int tempCounter = 1;

    static {

        // initEncodedBytes and initFields must run before any decoding, and this block is the only
        // place they are called.
        initEncodedBytes();
        counterA = 0;
        counterB = 1;
        tempState = 0;
        tempCounter = 1;
        initFields();
        instance = new MainMenuDataManagerProvider();
        defaultString = "";
        // With tempCounter at 1, i is 120, so tempState starts at 120.
        int i = tempCounter + 119;
        tempState = i % 128;
        int parity = i % 2;


    }

    /**
     * These fields are declared after the static block without initializers, so the values set
     * there remain; adding an initializer would run after the block and overwrite them.
     */
    private static boolean reverseMode;
    private static int seedValue;


    /**
     * Created eagerly in the static block, so getInstance needs no locking.
     */
    private static MainMenuDataManagerProvider instance;

    private static String defaultString;

    private MainMenuDataManagerProvider() {
    }

    /**
     * The even-parity branch returns the shared instance; the counter update changes tempState for
     * later calls.
     */
    public static MainMenuDataManagerProvider getInstance() {
        int i = tempCounter + 3;
        tempState = i % 128;
        if (!(i % 2 != 0)) {
            return instance;
        }
        MainMenuDataManagerProvider mainMenuDataManagerProvider = instance;
        int i2 = 28 / 0;
        return mainMenuDataManagerProvider;
    }

    /**
     * Plain instance field with no synchronisation, so concurrent get and set calls can race.
     */
    private MainMenuDataManager currentDataManager;

    /**
     * @return the data manager of the card page shown now, or an empty one when no page is shown
     */
    public MainMenuDataManager getDataManager() {
        // Created on first use; setting null through setDataManager makes the next call create a
        // fresh manager.
        if (currentDataManager == null) {
            currentDataManager = createDataManager();
        }
        return currentDataManager;
    }

    public void setDataManager(MainMenuDataManager dataManager) {
        currentDataManager = dataManager;
    }

    /**
     * Each call returns a new MainMenuDataManagerImpl and also moves tempCounter to (tempState +
     * 95) % 128.
     */
    public MainMenuDataManager createDataManager() {
        MainMenuDataManagerImpl mainMenuDataManagerImpl = new MainMenuDataManagerImpl();
        int i = tempState + 95;
        tempCounter = i % 128;
        if (i % 2 == 0) {
            int i2 = 59 / 0;
        }
        return mainMenuDataManagerImpl;
    }

    public List<MainMenuDataManager> loadDataManagers() {
        boolean hasAlwaysOnCard;
        VMCPApplication.getInstance();
        // new ArrayList copies the settings' instrument list, so the reordering below leaves the
        // stored list unchanged.
        List arrayList = new ArrayList(AppContainer.getInstance().getAppSettings().getInstruments());
        alwaysOnCheck:
        {
            // When FeatureFlags.isSupported is true, an always-on card counts as present only if
            // the pay-in-store service resolves and its default always-on card id is non-empty;
            // otherwise the answer comes from HcePaymentHelper.hasStoredUser.
            if (FeatureFlags.isSupported()) {
                int i = tempCounter + 67;
                tempState = i % 128;
                if ((i % 2 != 0 ? 2 : 51) != 51) {
                    IPayInStore payInStore = PayInStoreHolder.resolvePayInStore();
                    int i2 = 63 / 0;
                    if (payInStore == null) {
                        hasAlwaysOnCard = false;
                        break alwaysOnCheck;
                    }
                } else if ((PayInStoreHolder.resolvePayInStore() != null ? 1 : 0) != 1) {
                    hasAlwaysOnCard = false;
                    break alwaysOnCheck;
                }
                // resolvePayInStore is called again here, so the check above must still hold on
                // this second call.
                if (!PayInStoreHolder.resolvePayInStore().getDefaultAlwaysOnCard().isEmpty()) {
                    hasAlwaysOnCard = true;
                } else {
                    hasAlwaysOnCard = false;
                }
            } else {
                hasAlwaysOnCard = HcePaymentHelper.hasStoredUser();
            }
        }
        // The card is reordered only when NFC payment is available; otherwise the stored order is
        // kept.
        if ((SheetSection.isNfcPaymentAvailable() ? 99 : 14) != 14) {
            int i4 = tempCounter + 65;
            tempState = i4 % 128;
            if (i4 % 2 != 0) {
                throw null;
            }
            if (hasAlwaysOnCard) {
                String alwaysOnCard;
                // The card id comes from the legacy secure-prefs value when the feature is
                // unsupported, from the service's default card when the service resolves, and is
                // empty otherwise.
                if ((FeatureFlags.isSupported() ? 94 : 5) != 94) {
                    alwaysOnCard = SecurePrefs.getLegacyString();
                } else if (PayInStoreHolder.resolvePayInStore() != null) {
                    alwaysOnCard = PayInStoreHolder.resolvePayInStore().getDefaultAlwaysOnCard();
                } else {
                    alwaysOnCard = "";
                }
                String tag = defaultString;
                // View.combineMeasuredStates(0, 0) returns 0, so offset is 127.
                int offset = View.combineMeasuredStates(0, 0) + 127;
                Object[] objArr = new Object[1];
                decryptString("", null, null, offset, objArr);
                // Logs the decoded prefix followed by the card id as a warning under the tag
                // defaultString.
                LogUtil.printWarning(tag, ((String) objArr[0]).intern() + alwaysOnCard);
                PaymentInstrument findPaymentInstrument = AppContainer.getInstance().getAppSettings().getPaymentInstrument(alwaysOnCard);
                if (findPaymentInstrument != null) {
                    // Removing before inserting keeps the card only once. For example, [A, B, C]
                    // with C as the always-on card becomes [C, A, B].
                    arrayList.remove(findPaymentInstrument);
                    arrayList.add(0, findPaymentInstrument);
                }
            }
        }
        PaymentInstrument[] paymentInstrumentArr = (PaymentInstrument[]) arrayList.toArray(new PaymentInstrument[arrayList.size()]);
        ArrayList arrayList2 = new ArrayList(paymentInstrumentArr.length);
        // One new manager is made for each instrument, in list order, so the always-on card's
        // manager comes first.
        for (PaymentInstrument paymentInstrument : paymentInstrumentArr) {
            MainMenuDataManager createDataManager = createDataManager();
            createDataManager.setDefaultPaymentInstrument(paymentInstrument);
            arrayList2.add(createDataManager);
        }
        int i8 = tempCounter + 119;
        tempState = i8 % 128;
        // The list is returned on the branch where (tempCounter + 119) is even.
        if ((i8 % 2 != 0 ? ',' : 'C') == 'C') {
            return arrayList2;
        }
        ((Object) null).hashCode();
        throw null;
    }

    // Decodes an obfuscated string through reflectively resolved helper methods.
    private static void decryptString(String input, int[] codes, String chars, int offset, Object[] result) {
        if ("".equals(input)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object encoded = input;
            int mix = counterB + 55;
            counterA = mix % 128;
            int mixParity = mix % 2;
            // charArray is null when chars is null; only the final branch reads it.
            char[] charArray = (char[]) (chars != null ? chars.toCharArray() : chars);
            if (input != null) {
                int inputMix = counterA + 97;
                counterB = inputMix % 128;
                int inputParity = inputMix % 2;
                // ISO-8859-1 turns each char into exactly one byte, so bytes has the input's
                // length; bytes are signed, so a value of 0 with offset 127 reads table[127].
                encoded = input.getBytes("ISO-8859-1");
            }
            byte[] bytes = (byte[]) encoded;
            DecodeState state = new DecodeState();
            char[] table = charTable;
            // Only the local copy is replaced; charTable itself is never changed here.
            if ((table != null ? 23 : 34) == 23) {
                int length = table.length;
                char[] mapped = new char[length];
                for (int k = 0; k < length; k++) {
                    char c = table[k];
                    char charValue;
                    try {
                        Object[] args = {(int) c};
                        // The Method is resolved only on a cache miss and stored under the same
                        // key, so later characters reuse it.
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class target = (Class) ReflectionCache.lookupMethodClass(37
                                    - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                    TextUtils.getTrimmedLength("") + 1570,
                                    (char) (ViewConfiguration.getDoubleTapTimeout() >> 16));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] nameOut = new Object[1];
                            // decrypt builds the method name that is looked up on the resolved
                            // class.
                            decrypt(first, second, (byte) second, nameOut);
                            method = target.getMethod((String) nameOut[0], int.class);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        // The null receiver means a static method is invoked.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        // invoke wraps exceptions from the target in InvocationTargetException;
                        // rethrowing the cause lets callers see the original exception.
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    mapped[k] = charValue;
                }
                table = mapped;
            }
            // charShift is subtracted from every decoded character and comes from seedValue
            // through another cached method.
            int seed = seedValue;
            int charShift;
            try {
                Object[] args = {seed};
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    int classId = 34 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    method = ((Class) ReflectionCache.lookupMethodClass(classId,
                            1783 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
                            (char) (ViewConfiguration.getDoubleTapTimeout() >> 16))).getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                charShift = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // Reads the input bytes from last to first. For example, with three bytes, position 0
            // takes bytes[2].
            if (reverseMode) {
                int reverseMix = counterA + 7;
                counterB = reverseMix % 128;
                char[] decoded;
                if (reverseMix % 2 == 0) {
                    state.length = bytes.length;
                    decoded = new char[state.length];
                    state.index = 1;
                } else {
                    state.length = bytes.length;
                    decoded = new char[state.length];
                    state.index = 0;
                }
                // The loop only ends when the reflective call below moves state.index up to
                // state.length.
                while (true) {
                    if ((state.index < state.length ? 0 : 1) != 0) {
                        result[0] = new String(decoded);
                        return;
                    }
                    // Each character is the table entry at byte plus offset, minus charShift.
                    decoded[state.index] = (char) (table[bytes[state.length - 1 - state.index] + offset] - charShift);
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            method = ((Class) ReflectionCache.lookupMethodClass(35 - TextUtils.getOffsetBefore("", 0),
                                    View.resolveSizeAndState(0, 0, 0) + 1852, (char) Color.green(0)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                }
            }
            if ((isDecodeEnabled ? 98 : 17) != 98) {
                // This branch needs a non-null codes array and indexes the table at code minus
                // offset, not plus.
                state.length = codes.length;
                char[] decoded = new char[state.length];
                int position = 0;
                while (true) {
                    // Here the index is advanced directly by position, with no reflective call.
                    state.index = position;
                    if (state.index >= state.length) {
                        break;
                    }
                    decoded[state.index] = (char) (table[codes[state.length - 1 - state.index] - offset] - charShift);
                    position = state.index + 1;
                }
                String text = new String(decoded);
                int codesMix = counterA + 45;
                counterB = codesMix % 128;
                if (codesMix % 2 == 0) {
                    int trap = 36 / 0;
                    result[0] = text;
                    return;
                }
                result[0] = text;
                return;
            }
            // This branch needs non-null chars and again reads them from last to first.
            state.length = charArray.length;
            char[] decoded = new char[state.length];
            state.index = 0;
            // As in the byte branch, the end of the loop depends on the reflective call advancing
            // state.index.
            while ((state.index < state.length ? 90 : 70) != 70) {
                decoded[state.index] = (char) (table[charArray[state.length - 1 - state.index] - offset] - charShift);
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(864139522);
                    if (method == null) {
                        method = ((Class) ReflectionCache.lookupMethodClass(35 - TextUtils.getOffsetAfter("", 0),
                                1852 - ExpandableListView.getPackedPositionType(0L),
                                (char) View.resolveSizeAndState(0, 0, 0))).getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(864139522, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                int loopMix = counterB + 111;
                counterA = loopMix % 128;
                int loopParity = loopMix % 2;
            }
            result[0] = new String(decoded);
        } catch (Throwable thrown) {
            // Every failure, checked or not, is rethrown unchanged through sneakyThrow, so the
            // method needs no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    static void initFields() {
        // With reverseMode true, any call whose input passes the first check decodes from the
        // input bytes and returns from that branch.
        reverseMode = true;
        isDecodeEnabled = true;
        // The value is only passed to the cached shift method and is never used directly as a
        // shift.
        seedValue = 904479429;
        charTable = new char[]{};
    }

    // Builds a string from running sums over the encoded byte table.
    private static void decrypt(int valueSeed, short lengthSeed, short indexSeed, Object[] result) {
        // Output length is 1 - 4 * lengthSeed, the first value is 71 - 3 * valueSeed, and each
        // later byte adds the next source delta to the running value. For example, lengthSeed -1
        // gives 5 output bytes and reads 4 deltas.
        int length = 1 - lengthSeed * 4;
        int value = 71 - valueSeed * 3;
        byte[] source = encodedBytes;
        int index = indexSeed * 2 + 4;
        byte[] out = new byte[length];
        int position;
        // When source is null, the start values change, and the loop reads source only if more
        // than one byte is needed.
        if (source == null) {
            value = length + index;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            out[position] = (byte) value;
            if (next == length) {
                // The String(byte[], int) constructor uses 0 as each char's high byte, so a byte
                // of -1 becomes U+00FF.
                result[0] = new String(out, 0);
                return;
            }
            byte delta = source[index];
            index++;
            position = next;
            value = delta + value;
        }
    }

    static void initEncodedBytes() {
        // decrypt reads deltas from this array, so any call needing more than one output byte
        // depends on its contents.
        encodedBytes = new byte[]{};
        encodedLength = 214;
    }

    /**
     * The unchecked cast to T is erased, so any Throwable leaves without a checked-exception
     * declaration; the RuntimeException return type only lets callers write "throw
     * sneakyThrow(...)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
