/*
 * Declares payment operations as Kotlin suspend-style methods, plus token registration, and nests
 * a StringTable helper. StringTable.forwardUpdateFlag is its entry point. With a null marker, bit
 * 0 of flags may replace the flag before the call goes to updateEnabled; with any other marker it
 * builds a message through decodeChars and throws. decodeChars maps each character through a
 * reflectively resolved static method, steps shared state through a second one, then rotates the
 * buffer and may reverse it. decodeBytes rebuilds the second method's name. The static counters
 * are shared by all of these methods.
 */
package com.pelvinex.android.vdca.app.keys3;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.crypto2.Token;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface PaymentGateway {
    /**
     * Like every Continuation-taking method here, this returns either Unit or the coroutine
     * suspension marker, and the Continuation receives the eventual result.
     */
    Object submitPayment(String transactionId, String amount, String currency, String merchant, String reference, Continuation<? super Unit> $completion);

    void register(Token token);

    Object updateEnabled(boolean enabled, Continuation<? super Unit> $completion);

    Object refresh(Continuation<? super Unit> $completion);

    Object fetchToken(String payload, String hint, Continuation<? super Unit> $completion);

    final class StringTable {
        /**
         * The null initializer runs before the static block, and initTables then replaces it with
         * an empty array, so after class initialization keyBytes is never null.
         */
        public static byte[] keyBytes = null;
        public static int keyOffset = 0;
        /**
         * guardA, guardB, cursor and step are counters kept modulo 128. In this class cursor is
         * only read, so it stays 0 after the static block.
         */
        private static int guardA;
        private static int guardB;
        private static int cursor;
        private static int step;
        /**
         * seed is passed as the second int argument to the character-mapping method, for every
         * character.
         */
        private static int seed;

        static {
            initTables();
            guardA = 0;
            guardB = 1;
            cursor = 0;
            step = 1;
            seed = 324602571;
        }

        // Default-argument bridge for updateEnabled; any non-null marker is rejected.
        public static Object forwardUpdateFlag(PaymentGateway gateway, boolean flag, Continuation continuation, int flags, Object defaultMarker) {
            int cursorValue = StringTable.cursor;
            int next = cursorValue + 107;
            step = next % 128;
            int parity = next % 2;
            if (defaultMarker == null) {
                // Bit 0 of flags asks for the default flag. Because cursor stays 0, cursorValue
                // becomes 0 + 113 = 113, which is odd, so flag is set to false. For example, flags
                // = 1 calls updateEnabled(false, …), while flags = 0 forwards the caller's flag
                // unchanged.
                if (((flags & 1) != 0 ? 73 : 41) == 73) {
                    cursorValue += 113;
                    step = cursorValue % 128;
                    if ((cursorValue % 2 == 0 ? 97 : 56) != 97) {
                        flag = false;
                    } else {
                        flag = true;
                    }
                }
                return gateway.updateEnabled(flag, continuation);
            }
            // offset, length and shift mix constants with platform calls. They must fit the
            // encoded text, because decodeChars reads length characters from it and rotates by
            // shift.
            int offset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 102;
            int length = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 93;
            int shift = TextUtils.indexOf("", "", 0, 0) + 14;
            Object[] out;
            Object[] outRef = out = new Object[1];
            decodeChars(offset, length, shift, true,
                    "",
                    out);
            // The message is interned and used as the exception text, so this path never returns
            // normally.
            String message = ((String) outRef[0]).intern();
            throw new UnsupportedOperationException(message);
        }

        // Decodes an encoded string with reflectively resolved helpers, then rotates and optionally reverses it.
        private static void decodeChars(int offset, int length, int shift, boolean reverse, String text, Object[] out) {
            if (text.isEmpty()) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            // Any Throwable raised inside, including checked exceptions unwrapped from reflective
            // calls, reaches the outer catch and is rethrown unchanged.
            try {
                Object chars;
                if (text != null) {
                    int next = guardA + 41;
                    guardB = next % 128;
                    int parity = next % 2;
                    chars = text.toCharArray();
                } else {
                    chars = text;
                }
                // src must hold at least length characters, because the loop reads src[i] for
                // every i below length.
                char[] src = (char[]) chars;
                DecodeState state = new DecodeState();
                char[] buf = new char[length];
                state.cursor = 0;
                // The loop body never increments state.cursor itself; the loop ends only because
                // the reflectively invoked (state, state) method advances it.
                while (state.cursor < length) {
                    state.current = src[state.cursor];
                    // Each character is first shifted up by offset, then replaced by the mapping
                    // method's result for that value and seed.
                    buf[state.cursor] = (char) (offset + state.current);
                    int index = state.cursor;
                    char ch = buf[index];
                    int seedValue = StringTable.seed;
                    char mapped;
                    try {
                        Object[] args = new Object[2];
                        args[1] = seedValue;
                        args[0] = (int) ch;
                        // Methods are cached in ReflectionCache.methodCache under fixed integer
                        // ids, so class and method lookup happen only on the first miss. Both
                        // helpers are static and are invoked with a null receiver.
                        Object cached = ReflectionCache.methodCache.get(1538736514);
                        if (cached == null) {
                            cached = ((Class) ReflectionCache.resolveClass(35
                                    - ExpandableListView.getPackedPositionType(0L),
                                    View.resolveSizeAndState(0, 0, 0) + 1748,
                                    (char) (40781 - ImageFormat.getBitsPerPixel(0))))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(1538736514, cached);
                        }
                        mapped = (Character) ((Method) cached).invoke(null, args);
                    } catch (Throwable ex) {
                        // Reflective invocation wraps the helper's exception, so its cause is
                        // rethrown when present; otherwise the caught exception itself is
                        // rethrown.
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
                            Class holder = (Class) ReflectionCache.resolveClass(42
                                    - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                    android.os.Process.getGidForName("") + 294, (char) TextUtils.getOffsetBefore("", 0));
                            byte count = (byte) 0;
                            byte mask = (byte) count;
                            Object[] nameOut = new Object[1];
                            // With count 0, decodeBytes yields a one-character method name without
                            // reading keyBytes.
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
                    int next = guardB + 71;
                    guardA = next % 128;
                    int parity = next % 2;
                }
                // A positive shift rotates the buffer left: with length 5 and shift 2, abcde
                // becomes cdeab. A shift of 0 or less leaves it as is, and a shift above length
                // makes arraycopy throw.
                if ((shift > 0 ? 0 : 1) == 0) {
                    state.shift = shift;
                    char[] temp = new char[length];
                    System.arraycopy(buf, 0, temp, 0, length);
                    System.arraycopy(temp, 0, buf, length - state.shift, state.shift);
                    System.arraycopy(temp, state.shift, buf, 0, length - state.shift);
                }
                // Reversal reads the rotated buffer into a fresh array, so cdeab becomes baedc. It
                // again relies on the reflective call to advance state.cursor.
                if (reverse) {
                    char[] temp = new char[length];
                    state.cursor = 0;
                    while ((state.cursor < length ? 0 : 1) != 1) {
                        temp[state.cursor] = buf[length - state.cursor - 1];
                        try {
                            Object[] args = {state, state};
                            Object cached = ReflectionCache.methodCache.get(1430869367);
                            if (cached == null) {
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                Class holder = (Class) ReflectionCache.resolveClass(42
                                        - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                        Color.red(0) + 293, (char) Drawable.resolveOpacity(0, 0));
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
                        int next = guardA + 101;
                        guardB = next % 128;
                        int parity = next % 2;
                    }
                    buf = temp;
                }
                out[0] = new String(buf);
            } catch (Throwable undeclared) {
                // rethrowUnchecked never returns; writing throw only satisfies the compiler.
                throw rethrowUnchecked(undeclared);
            }
        }

        /**
         * Produces 1 - count*4 bytes, starting from a value derived from mask and subtracting
         * successive key bytes from it. The first byte is stored before any key read, so a
         * one-byte result never touches key.
         */
        private static void decodeBytes(byte count, short mask, byte start, Object[] out) {
            int pos = start + 4;
            byte[] key = keyBytes;
            int length = 1 - count * 4;
            int value = 121 - mask * 2;
            byte[] result = new byte[length];
            int last = length - 1;
            int idx;
            // Only a null keyBytes takes this branch, which also subtracts pos from the start
            // value. After initTables the array is empty, so the else branch runs.
            if (key == null) {
                value += -pos;
                idx = 0;
            } else {
                idx = 0;
            }
            while (true) {
                pos++;
                result[idx] = (byte) value;
                if (idx == last) {
                    // The String(byte[], int) constructor turns each byte into a char whose high
                    // byte is 0.
                    out[0] = new String(result, 0);
                    return;
                }
                byte k = key[pos];
                idx++;
                value += -k;
            }
        }

        /**
         * Runs from the static block before the counters are assigned. It sets keyBytes to an
         * empty array and keyOffset to 26.
         */
        static void initTables() {
            keyBytes = new byte[]{};
            keyOffset = 26;
        }

        /**
         * Generic erasure makes the cast to T unchecked at runtime, so any Throwable, checked or
         * not, propagates without wrapping. The RuntimeException return type only lets callers
         * write throw.
         */
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
