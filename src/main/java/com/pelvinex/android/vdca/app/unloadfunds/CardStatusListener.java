/*
 * Declares callbacks for a card request result and for a card status with a reloadable flag, and
 * nests a helper with static routines. callWithDefaults forwards to onCardRequest, or builds an
 * exception message through decodeString when given a marker. decodeString uses seedValue and two
 * methods found by reflection, sharing them through ReflectionCache.methodCache, and buildKeyName
 * supplies a method name from keyBytes. The counters k, n, indexB and indexE are shared static
 * state that these routines advance as a side effect.
 */
package com.pelvinex.android.vdca.app.unloadfunds;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.pelvinex.android.common.rest.model.cardbalance.CardStatus;
import com.pelvinex.android.vdca.app.cipher.CharDecodeState;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public interface CardStatusListener {

    void onCardRequest(CallResult callResult);

    void onCardStatus(CardStatus status, boolean isReloadable);

    final class StringDecoder {
        public static final int keyOffset;
        public static byte[] keyBytes;
        private static int k;
        private static int n;
        private static int indexB;
        private static int indexE;
        /**
         * Passed as the second int argument to the per-char reflective method in decodeString.
         */
        private static int seedValue;

        // Calls onCardRequest, passing null when bit 0 of defaultsMask is set; a non-null marker is rejected.
        public static void callWithDefaults(CardStatusListener instance, CallResult callResult, int defaultsMask, Object marker) {
            // Only a null marker reaches the listener; any other value leads to the exception
            // below.
            if (marker == null) {
                // True exactly when bit 0 of defaultsMask is set; higher bits have no effect on
                // this call.
                if (((defaultsMask & 1) != 0 ? 1 : 0) == 1) {
                    int step = indexB + 21;
                    int wrapped = step % 128;
                    indexE = wrapped;
                    if ((step % 2 == 0 ? 58 : 11) == 58) {
                        int trap = 98 / 0;
                    }
                    // indexB becomes (indexE + 77) mod 128; starting from indexB 0 this gives
                    // indexE 21 and then indexB 98.
                    wrapped += 77;
                    indexB = wrapped % 128;
                    int parity = wrapped % 2;
                    callResult = null;
                }
                instance.onCardRequest(callResult);
                return;
            }
            int offset = -16777088 - Color.rgb(0, 0, 0);
            int length = (android.os.Process.myTid() >> 22) + 84;
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int shift = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 18;
            Object[] ret = new Object[1];
            // reverse is true here, so the result is rotated and then reversed before it becomes
            // the exception message.
            CardStatusListener.StringDecoder.decodeString(offset, length, shift, true, "", ret);
            String message = ((String) ret[0]).intern();
            throw new UnsupportedOperationException(message);
        }

        static {
            // initStatics runs first so keyBytes is set before buildKeyName can read it.
            StringDecoder.initStatics();
            keyOffset = 168;
            k = 0;
            n = 1;
            indexB = 0;
            indexE = 1;
            seedValue = 324602606;
        }

        static void initStatics() {
            StringDecoder.keyBytes = new byte[] { };
        }

        // Decodes key into ret[0]: shifts each char by m, transforms it reflectively, rotates by n and optionally reverses.
        private static void decodeString(int m, int d, int n, boolean reverse, String key, Object[] ret) {
            if (key.isEmpty()) { ret[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                char[] source = (char[]) ((key != null) ? key.toCharArray() : key);
                CharDecodeState state = new CharDecodeState();
                // The buffer has length d, not the key's length, so the key must hold at least d
                // chars or the loop reads past its end.
                char[] buffer = new char[d];
                state.index = 0;
                // the reflective call on the state advances state.index
                while (state.index < d) {
                    state.current = source[state.index];
                    // The sum of m and the char is narrowed to char, wrapping within 16 bits.
                    buffer[state.index] = (char) (m + state.current);
                    int position = state.index;
                    char raw = buffer[position];
                    int seed = seedValue;
                    char charValue;
                    try {
                        Object[] args = new Object[2];
                        // The target must be a public static method taking (int, int) and
                        // returning a Character, since it is invoked on null and its result is
                        // unboxed.
                        args[1] = seed;
                        args[0] = (int) raw;
                        // Resolved once and cached under a fixed key, so later chars and later
                        // calls reuse the Method.
                        Object method = ReflectionCache.methodCache.get(1538736514);
                        if (method == null) {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            method = ((Class) ReflectionCache.resolveClass((elapsedCpuTime < 0L ? -1
                                    : elapsedCpuTime == 0L ? 0 : 1) + 34, TextUtils.lastIndexOf("", '0', 0, 0) + 1749,
                                    (char) (KeyEvent.getDeadChar(0, 0) + 40782))).getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(1538736514, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        // Unwraps InvocationTargetException so the exception thrown by the target
                        // surfaces unchanged.
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    // The mapped char overwrites the shifted one in place before the index moves
                    // on.
                    buffer[position] = charValue;
                    try {
                        Object[] args = {state, state};
                        // The reversal loop below uses the same key, so whichever loop runs first
                        // fills the cache for both.
                        Object method = ReflectionCache.methodCache.get(1430869367);
                        if (method == null) {
                            int first = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 42;
                            int second = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 293;
                            float complexToFloat = TypedValue.complexToFloat(0);
                            Class stateClass = (Class) ReflectionCache.resolveClass(first, second,
                                    (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                            byte start = (byte) 0;
                            byte checkBits = (byte) start;
                            Object[] name = new Object[1];
                            // With all-zero arguments, buildKeyName yields a one-character name.
                            buildKeyName(start, checkBits, (byte) checkBits, name);
                            method = stateClass.getMethod((String) name[0], Object.class, Object.class);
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
                // Rotates left by n: with d = 5, n = 2 and abcde, the first copy puts ab at the
                // end and the second puts cde at the front, giving cdeab. n larger than d makes
                // arraycopy throw.
                int shift = n;
                if (shift > 0) {
                    state.shift = shift;
                    char[] table = new char[d];
                    System.arraycopy(buffer, 0, table, 0, d);
                    System.arraycopy(table, 0, buffer, d - state.shift, state.shift);
                    System.arraycopy(table, state.shift, buffer, 0, d - state.shift);
                }
                // Copies chars back to front into r, so cdeab becomes baedc, and buffer is then
                // replaced by r.
                if (reverse) {
                    // k becomes (n + 33) mod 128, e.g. 34 while n is still its initial 1.
                    int step = StringDecoder.n + 33;
                    StringDecoder.k = step % 128;
                    int parity = step % 2;
                    char[] r = new char[d];
                    state.index = 0;
                    while (state.index < d) {
                        r[state.index] = buffer[d - state.index - 1];
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(1430869367);
                            if (method == null) {
                                Class stateClass = (Class) ReflectionCache.resolveClass(42
                                        - TextUtils.getCapsMode("", 0, 0), 293 - Color.green(0),
                                        (char) (ViewConfiguration.getLongPressTimeout() >> 16));
                                byte start = (byte) 0;
                                byte checkBits = (byte) start;
                                Object[] name = new Object[1];
                                buildKeyName(start, checkBits, (byte) checkBits, name);
                                method = stateClass.getMethod((String) name[0], Object.class, Object.class);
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
                    int nextStep = StringDecoder.k + 93;
                    StringDecoder.n = nextStep % 128;
                    int nextParity = nextStep % 2;
                    buffer = r;
                }
                String strValue = new String(buffer);
                // n is refreshed from (k + 107) mod 128 on every decode that completes, reversed
                // or not.
                int finalStep = StringDecoder.k + 107;
                StringDecoder.n = finalStep % 128;
                int finalParity = finalStep % 2;
                ret[0] = strValue;
            } catch (Throwable thrown) {
                // Any failure, including one raised inside a reflective target, leaves as the
                // original throwable rather than a wrapper.
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Starts at start * 4 + 121 and subtracts keyBytes entries from index checkBits * 3 + 4,
         * for setKeySize * 4 + 1 bytes; with zero arguments only 121 is stored and keyBytes is not
         * read.
         */
        private static void buildKeyName(short setKeySize, byte start, byte checkBits, Object[] ret) {
            int value = start * 4 + 121;
            int length = setKeySize * 4 + 1;
            byte[] source = keyBytes;
            int position = checkBits * 3 + 4;
            byte[] out = new byte[length];
            int last = length - 1;
            int index;
            // The start value is lowered by position only when keyBytes is null.
            if (source == null) {
                value += -position;
                position++;
                index = 0;
            } else {
                index = 0;
            }
            while (true) {
                out[index] = (byte) value;
                int next = index + 1;
                if (index == last) {
                    // Each byte becomes the low 8 bits of a char with high byte 0.
                    ret[0] = new String(out, 0);
                    return;
                }
                value += -source[position];
                position++;
                index = next;
            }
        }

        /**
         * The erased cast lets a checked throwable leave without a declaration; the method never
         * returns normally.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

}
