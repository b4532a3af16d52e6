/*
 * Defines a sink for global status messages that takes a title, a message, a type and a duration.
 * The nested helper's default-argument entry point clears the title or resets the duration
 * according to mask bits, then calls showMessage. A non-null marker instead decodes a text and
 * throws. The decoder shifts each input char by an offset and maps it through a method found by
 * reflection. It then rotates the result left and can reverse it. Both reflective methods are
 * cached in ReflectionCache under fixed keys. The helper's key bytes, seed and counters are static
 * and shared by all calls.
 */
package com.pelvinex.android.vdca.app.combine;

import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.cipher.ShiftDecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType;
import com.pelvinex.mobileEnablement.uiUtil.StringValue;

import java.lang.reflect.Method;

public interface StatusMessageSink {
    /**
     * The default-argument entry point below puts -1 here when the caller leaves the duration out.
     */
    void showMessage(StringValue title, StringValue message, GlobalStatusMessageType type, long duration);

    /**
     * Holds only static members, so its key data, seed and counters are shared across all calls.
     */
    final class StatusMessageStringDecryptor {
        public static byte[] keyData = null;

        public static int keyIndex = 0;

        private static int counterA;

        private static int counterB;

        private static int stateE;

        private static int stateB;

        /**
         * Passed unchanged as the second int argument of the per-char reflective method.
         */
        private static int seed;

        static {
            // initialize runs before the other fields are assigned, so keyData is already an empty
            // array when any method runs.
            initialize();
            counterA = 0;
            counterB = 1;
            stateE = 0;
            stateB = 1;
            seed = 324602549;
        }

        // Default-argument entry point: bit 1 drops the title, bit 8 resets the duration to -1.
        public static void showMessage$default(StatusMessageSink sink, StringValue title, StringValue message,
                GlobalStatusMessageType type, long duration, int mask, Object marker) {
            int step = stateE + 87;
            int counter = step % 128;
            stateB = counter;
            int parity = step % 2;
            int none = 0;
            if (marker == null) {
                // Mask 1 clears the title. Mask 9 also sets the duration to -1 below. Mask 0
                // forwards every argument unchanged.
                StringValue shownTitle = (mask & 1) != 0 ? null : title;
                if ((mask & 8) != 0) {
                    counter += 73;
                    int next = counter % 128;
                    stateE = next;
                    if ((counter % 2 != 0 ? 1 : none) != 0) {
                        throw null;
                    }
                    next += 81;
                    stateB = next % 128;
                    int nextParity = next % 2;
                    duration = -1L;
                }
                // Reached for any mask once marker is null. The message and type are always passed
                // as given.
                sink.showMessage(shownTitle, message, type, duration);
                return;
            }
            // A non-null marker is rejected. The three decode parameters come from fixed numbers
            // and platform timeouts, then a message is decoded and UnsupportedOperationException
            // is thrown.
            int offset = 220 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            int length = 84 - (ViewConfiguration.getWindowTouchSlop() >> 8);
            int rotation = 39 - (ViewConfiguration.getJumpTapTimeout() >> 16);
            Object[] result = new Object[1];
            decodeString(offset, length, rotation, false,
                    "",
                    result);
            String text = ((String) result[0]).intern();
            throw new UnsupportedOperationException(text);
        }

        // Decodes an obfuscated string (shift, rotate, optionally reverse) and stores it in out[0].
        private static void decodeString(int offset, int length, int rotation, boolean reverse, String encoded,
                Object[] out) {
            if (encoded.isEmpty()) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                int step = counterA + 45;
                counterB = step % 128;
                int parity = step % 2;
                Object source;
                if (encoded != null) {
                    source = encoded.toCharArray();
                    int step2 = counterA + 15;
                    counterB = step2 % 128;
                    int parity2 = step2 % 2;
                } else {
                    source = encoded;
                }
                char[] chars = (char[]) source;
                ShiftDecodeState state = new ShiftDecodeState();
                // The output length comes from the length argument, not from the input. encoded
                // must hold at least that many chars, or chars[index] throws
                // ArrayIndexOutOfBoundsException.
                char[] decoded = new char[length];
                state.index = 0;
                // Nothing in this loop body assigns state.index, so progress depends on the second
                // reflective call at the end of each pass.
                while (state.index < length) {
                    state.current = chars[state.index];
                    // Adds offset with char wraparound. For example, offset 3 and input 'a' (97)
                    // give 100, and any sum above 65535 wraps modulo 65536.
                    decoded[state.index] = (char) (offset + state.current);
                    int index = state.index;
                    char shifted = decoded[index];
                    int seedValue = seed;
                    char charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = seedValue;
                        args[0] = (int) shifted;
                        // getMethod runs only on a cache miss. After that, the method comes from
                        // the cache under this fixed key.
                        Object method = ReflectionCache.methodCache.get(1538736514);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(35 - (ViewConfiguration.getTouchSlop() >> 8),
                                    ExpandableListView.getPackedPositionChild(0L) + 1749,
                                    (char) (40781 - TextUtils.indexOf("", '0', 0))))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(1538736514, method);
                        }
                        // The returned Character replaces the shifted char at the same index.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        // Reflection wraps the callee's exception, so its cause is rethrown to
                        // surface the real failure. Other throwables pass through unchanged.
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    decoded[index] = charValue;
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1430869367);
                        if (method == null) {
                            Class stepperClass = (Class) ReflectionCache.loadClass(42
                                    - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                    292 - TextUtils.lastIndexOf("", '0'),
                                    (char) (ViewConfiguration.getLongPressTimeout() >> 16));
                            byte first = (byte) 0;
                            byte second = (byte) (first - 1);
                            Object[] name = new Object[1];
                            // With the arguments (0, -1, 0), decodeMethodName builds a one-char
                            // name without indexing keyData.
                            decodeMethodName(first, second, (byte) (second + 1), name);
                            method = stepperClass.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                }
                // Rotates left by rotation: length 5 with rotation 2 turns abcde into cdeab. Zero
                // or a negative value skips this step, and a value above length makes arraycopy
                // throw IndexOutOfBoundsException.
                if ((rotation > 0 ? 24 : 37) == 24) {
                    state.rotation = rotation;
                    char[] copy = new char[length];
                    // A separate copy is needed because both writes below go into decoded while
                    // reading from its original order.
                    System.arraycopy(decoded, 0, copy, 0, length);
                    System.arraycopy(copy, 0, decoded, length - state.rotation, state.rotation);
                    System.arraycopy(copy, state.rotation, decoded, 0, length - state.rotation);
                }
                // Reversal is skipped for the only call in this class, which passes false.
                if ((reverse ? 57 : 21) == 57) {
                    int step2 = counterA + 85;
                    counterB = step2 % 128;
                    char[] reversed;
                    if ((step2 % 2 == 0 ? 83 : 66) != 83) {
                        reversed = new char[length];
                        state.index = 0;
                    } else {
                        reversed = new char[length];
                        state.index = 1;
                    }
                    while ((state.index < length ? 1 : 0) != 0) {
                        int step3 = counterB + 61;
                        counterA = step3 % 128;
                        int parity3 = step3 % 2;
                        // Fills from the far end. With length 4, slot 0 takes decoded[3] and slot
                        // 3 takes decoded[0].
                        reversed[state.index] = decoded[length - state.index - 1];
                        // As in the first loop, state.index changes only through this reflective
                        // call.
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(1430869367);
                            if (method == null) {
                                float complexToFloat = TypedValue.complexToFloat(0);
                                Class stepperClass = (Class) ReflectionCache.loadClass((complexToFloat > 0.0F ? 1
                                        : complexToFloat == 0.0F ? 0 : -1) + 42, AndroidCharacter.getMirror('0') + 245,
                                        (char) View.MeasureSpec.getMode(0));
                                byte first = (byte) 0;
                                byte second = (byte) (first - 1);
                                Object[] name = new Object[1];
                                decodeMethodName(first, second, (byte) (second + 1), name);
                                method = stepperClass.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(1430869367, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        int step4 = counterB + 27;
                        counterA = step4 % 128;
                        int parity4 = step4 % 2;
                    }
                    // The reversed buffer replaces decoded before the string is built.
                    decoded = reversed;
                }
                // Uses the whole buffer, so the string's length equals the length argument.
                String text = new String(decoded);
                int step5 = counterA + 53;
                counterB = step5 % 128;
                if (step5 % 2 == 0) {
                    throw null;
                }
                out[0] = text;
            } catch (Throwable undeclared) {
                // Rethrows any throwable, checked or not, without declaring it. The call never
                // returns normally.
                throw sneakyThrow(undeclared);
            }
        }

        // Builds a reflective method name from keyData into out[0].
        private static void decodeMethodName(int lengthSeed, short start, short base, Object[] out) {
            byte[] bytes = keyData;
            // With the arguments (0, -1, 0), length is 1 and index starts at 3. The first pass
            // writes one byte and returns before keyData is indexed.
            int value = base * 2 + 121;
            int length = lengthSeed * 4 + 1;
            int index = start + 4;
            byte[] name = new byte[length];
            int position = -1;
            int last = length - 1;
            if (bytes == null) {
                position = -1;
                value = -last + value;
            }
            while (true) {
                position++;
                name[position] = (byte) value;
                if (position == last) {
                    // String(byte[], int) uses the int as each char's high byte, so with 0 every
                    // char is the unsigned value of its byte.
                    out[0] = new String(name, 0);
                    return;
                }
                index++;
                value = -bytes[index] + value;
            }
        }

        static void initialize() {
            // Sets keyData to an empty array rather than null, so decodeMethodName skips its null
            // branch.
            keyData = new byte[]{};
            keyIndex = 129;
        }

        /**
         * T is erased at runtime, so the cast does not check anything and the original throwable
         * is thrown as is.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
