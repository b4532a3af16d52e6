/*
 * Reports text messages and typed failures, and a default method sends a failure with an empty
 * message. The nested Defaults class provides forwardReportFailure, a default-argument bridge.
 * With a null marker it may clear the message, based on bit 1 of flags, before calling
 * reportFailure; any other marker makes it build a message through decodeChars and throw.
 * decodeChars maps each character through a reflectively cached static method and advances its
 * state through another, then rotates and optionally reverses the buffer. decodeBytes supplies the
 * second method's name. Defaults' static counters are shared by these methods.
 */
package com.pelvinex.android.vdca.app.reporting2;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.events5.ErrorType;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public interface ErrorReporter {

    void reportMessage(String pMessage);

    void reportFailure(ErrorType pType, String pMessage);

    default void reportFailure(ErrorType pType) {
        // An empty string is what forwardReportFailure also substitutes when bit 1 of flags is
        // set, so both defaulting paths agree.
        reportFailure(pType, "");
    }

    final class Defaults {
        /**
         * keyBytes and keyOffset start as null and 0, but initTables overwrites them during class
         * initialization, because the static block runs after the field initializers.
         */
        public static byte[] keyBytes = null;
        public static int keyOffset = 0;
        /**
         * guardA, guardB, cursor and step are counters kept modulo 128. In this class step is only
         * read, so it stays 1.
         */
        private static int guardA;
        private static int guardB;
        private static int cursor;
        private static int step;
        /**
         * seed is the second int argument handed to the character-mapping method for each
         * character.
         */
        private static int seed;

        static {
            initTables();
            guardA = 0;
            guardB = 1;
            cursor = 0;
            step = 1;
            seed = 324602546;
        }

        // Default-argument bridge for reportFailure; the message defaults to an empty string.
        public static void forwardReportFailure(ErrorReporter reporter, ErrorType type, String message, int flags, Object defaultMarker) {
            // off stays 0, so the ternary below simply tests bit 1 of flags.
            int off = 0;
            if (defaultMarker == null) {
                // flags = 2 gives (2 & 2) != 0, so the message becomes "" before forwarding; flags
                // = 1 leaves bit 1 clear and keeps the caller's message.
                if (((flags & 2) != 0 ? 1 : off) != 0) {
                    // With step fixed at 1, cursor is set to 36 and then to 32. These writes do
                    // not affect the message.
                    int stepValue = Defaults.step;
                    int next = stepValue + 35;
                    cursor = next % 128;
                    int parity = next % 2;
                    int nextAgain = stepValue + 31;
                    cursor = nextAgain % 128;
                    int parityAgain = nextAgain % 2;
                    message = "";
                }
                reporter.reportFailure(type, message);
                return;
            }
            // offset, length and shift must fit the encoded text. decodeChars reads length
            // characters from it and rotates by shift, and the nested ternary is a sign function
            // of the timeout, so shift is 10 minus -1, 0 or 1.
            int offset = (ViewConfiguration.getEdgeSlop() >> 16) + 221;
            int length = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 100;
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int shift = 10 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
            Object[] out;
            Object[] outRef = out = new Object[1];
            // reverse is false, so only character mapping and rotation apply.
            decodeChars(offset, length, shift, false,
                    "",
                    out);
            // The interned text becomes the exception message, so this path never returns
            // normally.
            String errorText = ((String) outRef[0]).intern();
            throw new UnsupportedOperationException(errorText);
        }

        // Decodes an encoded string with reflectively resolved helpers, then rotates and optionally reverses it.
        private static void decodeChars(int offset, int length, int shift, boolean reverse, String text, Object[] out) {
            if (text.isEmpty()) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            // Anything thrown inside, checked or not, reaches the outer catch and is rethrown
            // unchanged by rethrowUnchecked.
            try {
                Object chars;
                if (text != null) {
                    int next = guardB + 15;
                    guardA = next % 128;
                    if (next % 2 != 0) {
                        chars = text.toCharArray();
                        int unreachable = 53 / 0;
                    } else {
                        chars = text.toCharArray();
                    }
                } else {
                    chars = text;
                }
                // src must contain at least length characters, since the loop indexes src for
                // every position below length.
                char[] src = (char[]) chars;
                DecodeState state = new DecodeState();
                char[] buf = new char[length];
                state.cursor = 0;
                // The ternary is true exactly when state.cursor < length. The body never
                // increments state.cursor, so progress depends on the reflective (state, state)
                // call.
                while ((state.cursor < length ? 21 : 86) != 86) {
                    state.current = src[state.cursor];
                    // Each character is raised by offset, then passed with seed to the mapping
                    // method, whose Character result replaces it.
                    buf[state.cursor] = (char) (offset + state.current);
                    int index = state.cursor;
                    char ch = buf[index];
                    int seedValue = Defaults.seed;
                    char mapped;
                    try {
                        Object[] args = new Object[2];
                        args[1] = seedValue;
                        args[0] = (int) ch;
                        // The method is looked up once and cached under a fixed id in
                        // ReflectionCache.methodCache; later calls reuse it. Both helpers are
                        // static and are invoked with a null receiver.
                        Object cached = ReflectionCache.methodCache.get(1538736514);
                        if (cached == null) {
                            cached = ((Class) ReflectionCache.resolveClass(35 - (ViewConfiguration.getJumpTapTimeout() >> 16), 1748 - Color.green(0),
                                    (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 40782)))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(1538736514, cached);
                        }
                        mapped = (Character) ((Method) cached).invoke(null, args);
                    } catch (Throwable ex) {
                        // The unwrapped cause is rethrown when present, so callers see the
                        // helper's own exception rather than the reflective wrapper.
                        Throwable cause = ex.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw ex;
                    }
                    buf[index] = mapped;
                    try {
                        Object[] args = {state, state};
                        Object cached = ReflectionCache.methodCache.get(1430869367);
                        if (cached == null) {
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class holder = (Class) ReflectionCache.resolveClass(41
                                    - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                    293 - TextUtils.getCapsMode("", 0, 0), (char) Color.green(0));
                            byte count = (byte) 0;
                            byte mask = (byte) count;
                            Object[] nameOut = new Object[1];
                            // decodeBytes rebuilds the helper's method name, and with count 0 it
                            // produces a single character without reading keyBytes.
                            decodeBytes(count, mask, (byte) (mask - 1), nameOut);
                            cached = holder.getMethod((String) nameOut[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, cached);
                        }
                        ((Method) cached).invoke(null, args);
                    } catch (Throwable ex) {
                        Throwable cause = ex.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw ex;
                    }
                }
                // A positive shift rotates left: with length 4 and shift 1, wxyz becomes xyzw. A
                // shift larger than length makes arraycopy throw.
                if (shift > 0) {
                    int next = guardA + 27;
                    guardB = next % 128;
                    int parity = next % 2;
                    state.shift = shift;
                    char[] temp = new char[length];
                    System.arraycopy(buf, 0, temp, 0, length);
                    System.arraycopy(temp, 0, buf, length - state.shift, state.shift);
                    System.arraycopy(temp, state.shift, buf, 0, length - state.shift);
                }
                // When reverse is set, characters are copied back to front into temp, which then
                // replaces buf.
                if (reverse) {
                    char[] temp = new char[length];
                    state.cursor = 0;
                    while (true) {
                        // The loop exits once state.cursor reaches length, and it depends on the
                        // reflective call to advance the cursor.
                        if ((state.cursor < length ? 0 : 30) != 0) {
                            buf = temp;
                            break;
                        }
                        temp[state.cursor] = buf[length - state.cursor - 1];
                        try {
                            Object[] args = {state, state};
                            Object cached = ReflectionCache.methodCache.get(1430869367);
                            if (cached == null) {
                                Class holder = (Class) ReflectionCache.resolveClass(42 - (ViewConfiguration.getPressedStateDuration() >> 16),
                                        293 - View.resolveSizeAndState(0, 0, 0),
                                        (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                                byte count = (byte) 0;
                                byte mask = (byte) count;
                                Object[] nameOut = new Object[1];
                                decodeBytes(count, mask, (byte) (mask - 1), nameOut);
                                cached = holder.getMethod((String) nameOut[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(1430869367, cached);
                            }
                            ((Method) cached).invoke(null, args);
                        } catch (Throwable ex) {
                            Throwable cause = ex.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw ex;
                        }
                    }
                }
                String result = new String(buf);
                int next = guardA + 35;
                guardB = next % 128;
                if (next % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                out[0] = result;
            } catch (Throwable undeclared) {
                throw rethrowUnchecked(undeclared);
            }
        }

        /**
         * Produces count*4 + 1 bytes, starting from a value derived from mask and subtracting
         * successive key bytes. The first byte is stored before any key read, so a one-byte result
         * never reads key.
         */
        private static void decodeBytes(byte count, short mask, byte start, Object[] out) {
            int length = count * 4 + 1;
            byte[] key = keyBytes;
            int value = mask * 4 + 121;
            int pos = start + 4;
            byte[] result = new byte[length];
            int idx;
            // Only a null keyBytes takes this branch, which also replaces the value with pos minus
            // value. After initTables the array is empty, so the else branch runs.
            if (key == null) {
                value = -value + pos;
                idx = 0;
            } else {
                idx = 0;
            }
            while (true) {
                pos++;
                int nextIdx = idx + 1;
                result[idx] = (byte) value;
                // The loop stops right after storing the last byte. String(byte[], int) then maps
                // each byte to a char with a zero high byte.
                if (nextIdx == length) {
                    out[0] = new String(result, 0);
                    return;
                }
                value = -key[pos] + value;
                idx = nextIdx;
            }
        }

        /**
         * Runs from the static block before the counters are assigned. It sets keyBytes to an
         * empty array and keyOffset to 77.
         */
        static void initTables() {
            keyBytes = new byte[]{};
            keyOffset = 77;
        }

        /**
         * Because of erasure the cast to T does nothing at runtime, so checked exceptions escape
         * unwrapped. The RuntimeException return type only lets callers write throw.
         */
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
