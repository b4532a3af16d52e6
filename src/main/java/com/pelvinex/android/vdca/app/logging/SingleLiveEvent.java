/*
 * Delivers each value set on this LiveData at most once. setValue raises a shared pending flag,
 * and each observer passed to observe is wrapped so it forwards a change only if it can atomically
 * clear that flag. The first wrapper to run consumes the value. Other wrappers, and a re-delivery
 * of the same value when a lifecycle becomes active again, find the flag already cleared and drop
 * it. observe also writes a verbose log when active observers already exist; both log strings come
 * from decryptWith, which derives text from the static chars table through helpers resolved by
 * reflection.
 */
package com.pelvinex.android.vdca.app.logging;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/**
 * A lifecycle-aware observable that sends updates only to observers that are active. This LiveData only calls the observable if there's an
 * explicit call to setValue() or dispatch().
 * <p>
 * Note that only one observer is going to be notified of changes.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    /**
     * Bytes that decodeKey reads to build helper method names; initKeys fills them in the static
     * block.
     */
    public static byte[] keyBytes = null;
    public static int keyVersion = 0;
    /**
     * The table that decryptWith maps and slices; initChars fills it.
     */
    private static char[] chars;
    /**
     * decodeIndex and decodeCounter are rolling counters kept in 0..127; decryptWith advances them
     * between steps.
     */
    private static int decodeIndex;
    private static int decodeCounter;
    /**
     * indexA and counterB are advanced mod 128 by the static block, observe, setValue and
     * dispatch; their parity picks a branch in dispatch.
     */
    private static int indexA;
    private static int counterB;

    /**
     * Shared by setValue and every wrapper made in observe: true means the latest value has not
     * yet been handed to any observer. Being atomic makes the check-and-clear in onChanged a
     * single step.
     */
    final AtomicBoolean pending = new AtomicBoolean(false);

    static {
        initKeys();
        decodeIndex = 0;
        decodeCounter = 1;
        indexA = 0;
        counterB = 1;
        // initChars runs after initKeys and before any observe call, since decryptWith reads
        // chars.
        initChars();
        int aC = counterB + 91;
        indexA = aC % 128;
        if (aC % 2 != 0) {
            throw null;
        }
    }

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        // hasActiveObservers counts only observers whose owner is at least STARTED, so an observer
        // that is registered but stopped does not trigger the log.
        if (hasActiveObservers()) {
            // Logs a message when an observer is already registered
            int cC = counterB + 105;
            indexA = cC % 128;
            int backupBool = cC % 2;
            int[] iArray = {};
            Object[] objArray = new Object[1];
            // The first decode, reversed, gives the first argument of DebugLog.printVerbose and
            // the second decode gives the second; both are interned.
            decryptWith("", true, iArray, objArray);
            String str = ((String) objArray[0]).intern();
            int[] iArray2 = {};
            Object[] objArray2 = new Object[1];
            decryptWith("",
                    false, iArray2, objArray2);
            DebugLog.printVerbose(str, ((String) objArray2[0]).intern());
            int aC2 = indexA + 63;
            counterB = aC2 % 128;
            int bC = aC2 % 2;
        }
        // Registration still goes ahead after the log, so the new observer competes with existing
        // ones for every value.
        final SingleLiveEvent<T> self = this;
        // LiveData keys this registration by the anonymous wrapper, so removeObserver with the
        // caller's observer finds nothing; removeObservers(owner) still removes it.
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                // For two active observers and one setValue, the first wrapper dispatched forwards
                // the value and the second sees false. A value set while no observer is active
                // stays pending until one becomes active.
                if (self.pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @Override
    public void setValue(T t) {
        int bC = indexA + 95;
        counterB = bC % 128;
        int bC1 = bC % 2;
        // The flag is raised before super.setValue because LiveData notifies active observers
        // synchronously inside that call; raising it afterwards would make every wrapper see false
        // and drop the value.
        pending.set(true);
        super.setValue(t);
        int aC = counterB + 17;
        indexA = aC % 128;
        int aC1 = aC % 2;
    }

    /**
     * Used for cases where T is Unit, to make calls cleaner.
     */
    public void dispatch() {
        // Both branches hand Unit.INSTANCE to setValue. The cast to T is unchecked, so on a
        // LiveData whose T is not Unit, observers still receive Unit.
        int bA = counterB + 113;
        indexA = bA % 128;
        if (bA % 2 != 0) {
            setValue((T) Unit.INSTANCE);
            int aB = 43 / 0;
        } else {
            setValue((T) Unit.INSTANCE);
        }
    }

    /**
     * Fills result[0] in six ordered steps. Every char of chars goes through a helper, then length
     * chars are copied from offset. Each is combined with the previous output char by one of two
     * helpers chosen by a flag byte, then rotated left, optionally reversed, and shifted down.
     * params must hold offset, length, shift and rotation in that order, and offset + length must
     * not exceed the table length.
     */
    private static void decryptWith(String string, boolean reverse, int[] params, Object[] result) {
        if ("".equals(string)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int step = decodeCounter + 1;
            decodeIndex = step % 128;
            int parity = step % 2;
            byte[] byArray = string != null ? string.getBytes("") : null;
            com.pelvinex.android.vdca.app.CheckoutViewModel.DecodeState decodeState = new com.pelvinex.android.vdca.app.CheckoutViewModel.DecodeState();
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] source = chars;
            // Mapped characters go into a fresh array, so the static table keeps its original
            // contents across calls.
            if (source != null) {
                int sourceLength = source.length;
                char[] mapped = new char[sourceLength];
                for (int i = 0; i < sourceLength; i++) {
                    char ch = source[i];
                    char charValue;
                    try {
                        Object[] args = {(int) ch};
                        // Each helper is looked up once. On a cache miss the class comes from
                        // ReflectionCache.loadClass and the name from decodeKey, and the Method is
                        // stored under a fixed key for later characters and calls.
                        Object method = com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.get(423229220);
                        if (method == null) {
                            Class clazz = (Class) com.pelvinex.android.vdca.app.reflect.ReflectionCache.loadClass(34 - TextUtils.indexOf("", '0'),
                                    Color.alpha(0) + 575, (char) (ViewConfiguration.getLongPressTimeout() >> 16));
                            byte keyByte = (byte) 0;
                            byte keyByte1 = (byte) keyByte;
                            Object[] nameHolder = new Object[1];
                            // With all seeds 0, decodeKey gets length 1 and returns after its
                            // first byte without reading keyBytes.
                            decodeKey(keyByte, keyByte1, (byte) keyByte1, nameHolder);
                            method = clazz.getMethod((String) nameHolder[0], int.class);
                            com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.put(423229220, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    mapped[i] = charValue;
                }
                source = mapped;
            }
            char[] cArray3 = new char[length];
            // Only the slice from offset to offset + length is kept, and every later step works on
            // that length.
            System.arraycopy(source, offset, cArray3, 0, length);
            if (byArray != null) {
                char[] cArray4 = new char[length];
                decodeState.position = 0;
                // previous starts at the NUL char, so position 0 is combined with 0. After that it
                // holds the char just produced, chaining each output char to the one before it.
                char previous = '\0';
                while (decodeState.position < length) {
                    int loopStep = decodeCounter + 49;
                    decodeIndex = loopStep % 128;
                    int loopParity = loopStep % 2;
                    // One flag byte is read per position, so string must encode to at least length
                    // bytes. A byte of 1 selects this helper and any other value selects the
                    // second.
                    if (byArray[decodeState.position] == 1) {
                        int position = decodeState.position;
                        char current = cArray3[decodeState.position];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.get(-1905454141);
                            if (method == null) {
                                int classId = 42 - Gravity.getAbsoluteGravity(0, 0);
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                Class clazz = (Class) com.pelvinex.android.vdca.app.reflect.ReflectionCache.loadClass(classId,
                                        464 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                        (char) Color.argb(0, 0, 0, 0));
                                byte keyByte = (byte) 0;
                                byte keyByte1 = (byte) keyByte;
                                Object[] nameHolder = new Object[1];
                                decodeKey(keyByte, keyByte1, (byte) (keyByte1 | 6), nameHolder);
                                method = clazz.getMethod((String) nameHolder[0], int.class, int.class);
                                com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.put(-1905454141, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        cArray4[position] = charValue;
                    } else {
                        int position = decodeState.position;
                        char current = cArray3[decodeState.position];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.get(-1406121603);
                            if (method == null) {
                                Class clazz = (Class) com.pelvinex.android.vdca.app.reflect.ReflectionCache.loadClass(TextUtils.indexOf("", "", 0, 0) + 35,
                                        (ViewConfiguration.getJumpTapTimeout() >> 16) + 138,
                                        (char) View.getDefaultSize(0, 0));
                                byte keyByte = (byte) 0;
                                byte keyByte1 = (byte) keyByte;
                                Object[] nameHolder = new Object[1];
                                decodeKey(keyByte, keyByte1, (byte) (keyByte1 + 5), nameHolder);
                                method = clazz.getMethod((String) nameHolder[0], int.class, int.class);
                                com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.put(-1406121603, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        cArray4[position] = charValue;
                    }
                    previous = cArray4[decodeState.position];
                    try {
                        // The loop body never increments decodeState.position itself; this helper,
                        // given the state twice, is what moves the loop forward.
                        Object[] args = {decodeState, decodeState};
                        Object method = com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.get(1119696765);
                        if (method == null) {
                            int classId = ExpandableListView.getPackedPositionType(0L) + 35;
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            Class clazz = (Class) com.pelvinex.android.vdca.app.reflect.ReflectionCache.loadClass(classId,
                                    (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 504,
                                    (char) (View.getDefaultSize(0, 0) + 63367));
                            byte keyByte = (byte) 0;
                            byte keyByte1 = (byte) keyByte;
                            Object[] nameHolder = new Object[1];
                            decodeKey(keyByte, keyByte1, (byte) (keyByte1 + 2), nameHolder);
                            method = clazz.getMethod((String) nameHolder[0], Object.class, Object.class);
                            com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.put(1119696765, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int endStep = decodeIndex + 37;
                    decodeCounter = endStep % 128;
                    int endParity = endStep % 2;
                }
                cArray3 = cArray4;
            }
            int index;
            // Rotates left by rotation: for length 5 and rotation 2, "abcde" becomes "cdeab". If
            // rotation exceeds length, split is negative and arraycopy throws.
            if (rotation > 0) {
                char[] cArray5 = new char[length];
                index = 0;
                System.arraycopy(cArray3, 0, cArray5, 0, length);
                int split = length - rotation;
                System.arraycopy(cArray5, 0, cArray3, split, rotation);
                System.arraycopy(cArray5, rotation, cArray3, 0, split);
            } else {
                index = 0;
            }
            // Reversal runs after rotation, so "cdeab" becomes "baedc"; swapping the two steps
            // would change the output.
            if (reverse) {
                char[] cArray6 = new char[length];
                while (true) {
                    decodeState.position = index;
                    if (decodeState.position >= length) {
                        break;
                    }
                    cArray6[decodeState.position] = cArray3[length - decodeState.position - 1];
                    index = decodeState.position + 1;
                }
                cArray3 = cArray6;
            }
            // Subtracts params[2], the same value as shift, from every char: with shift 3, 'd'
            // (100) becomes 'a' (97). Results below 0 wrap within the 16-bit char range. A shift
            // of zero or less skips this step.
            if (shift > 0) {
                int next = 0;
                while (true) {
                    decodeState.position = next;
                    if (decodeState.position >= length) {
                        break;
                    }
                    int shiftStep = decodeIndex + 81;
                    decodeCounter = shiftStep % 128;
                    int shiftParity = shiftStep % 2;
                    cArray3[decodeState.position] = (char) (cArray3[decodeState.position] - params[2]);
                    next = decodeState.position + 1;
                }
            }
            result[0] = new String(cArray3);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Fills the table that decryptWith starts from; the static block calls it once.
     */
    static void initChars() {
        chars = new char[]{};
    }

    /**
     * Builds a string of 1 - 3*lengthSeed bytes as a falling sequence. The first byte is valueSeed
     * + 110, and each following byte subtracts keyBytes starting at index 4 - 3*offsetSeed. With
     * offsetSeed 0 and lengthSeed -1 the bytes are v, v - k4, v - k4 - k5 and v - k4 - k5 - k6.
     * Its parameter order (offset, length, value) differs from decodeKey in NavigationViews.
     */
    private static void decodeKey(byte offsetSeed, short lengthSeed, short valueSeed, Object[] result) {
        int value = valueSeed + 110;
        int index = 4 - offsetSeed * 3;
        int length = 1 - lengthSeed * 3;
        byte[] byArray = keyBytes;
        byte[] byArray2 = new byte[length];
        int position = -1;
        int last = length - 1;
        if (byArray == null) {
            value += -index++;
        }
        while (true) {
            position++;
            byArray2[position] = (byte) value;
            if (position == last) {
                // new String(bytes, 0) maps each byte to one char with a zero high byte.
                result[0] = new String(byArray2, 0);
                return;
            }
            byte next = byArray[index];
            index++;
            value += -next;
        }
    }

    /**
     * Assigns the key bytes and version; the static block calls this first.
     */
    static void initKeys() {
        keyBytes = new byte[]{};
        keyVersion = 91;
    }

    /**
     * T is inferred as RuntimeException at the call site, so checked throwables pass out unchanged
     * without a throws clause. The method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
