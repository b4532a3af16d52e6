/*
 * Declares callbacks for a card balance update and a card action result, and nests a helper with
 * static routines around them. callWithDefaults forwards to onCardAction, or builds an exception
 * message through decodeChars when given a marker. decodeChars makes two passes over the input
 * chars, calling static methods found by reflection and shared through
 * ReflectionCache.methodCache. buildKeyName supplies the method name for one of those lookups from
 * keyBytes. The counters k, n, indexE and indexC are shared static state that these routines
 * advance as a side effect.
 */
package com.pelvinex.android.vdca.app.unloadfunds;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.payments.BalanceResponse;
import com.pelvinex.android.vdca.app.decoding.LongDecodeState;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public interface CardActionListener {

    void onCardUpdate(BalanceResponse balanceResponse);

    void onCardAction(CallResult result, Integer actionId);

    final class ReflectiveDecoder {
        public static final int keySize;
        /**
         * Delta table read by buildKeyName; initStatics fills it before any other static field is
         * assigned.
         */
        public static byte[] keyBytes;
        private static int k;
        private static int n;
        private static int indexE;
        private static int indexC;
        /**
         * Mask combined with a second constant and applied to each reflective result in
         * decodeChars.
         */
        private static long key;

        // Calls onCardAction, passing null for each argument whose bit in defaultsMask is set; a non-null marker is rejected.
        public static void callWithDefaults(CardActionListener instance, CallResult callResult, Integer actionId, int defaultsMask, Object marker) {
            // indexC becomes (indexE + 51) mod 128, so with indexE at its initial 0 the step is 51
            // and indexC becomes 51.
            int step = indexE + 51;
            int wrapped = step % 128;
            indexC = wrapped;
            if (step % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            int zero = 0;
            if (marker == null) {
                // True exactly when bit 0 of defaultsMask is set; a mask of 3 nulls both
                // arguments, while a mask of 2 keeps callResult and nulls only actionId.
                if (((defaultsMask & 1) == 0 ? 1 : zero) == 0) {
                    // indexE becomes (indexC + 103) mod 128, e.g. 51 + 103 = 154, stored as 26.
                    wrapped += 103;
                    indexE = wrapped % 128;
                    int parity = wrapped % 2;
                    callResult = null;
                }
                instance.onCardAction(callResult, (defaultsMask & 2) != 0 ? null : actionId);
                return;
            }
            int m = 20327 - KeyEvent.keyCodeFromString("");
            Object[] ret = new Object[1];
            CardActionListener.ReflectiveDecoder.decodeChars("", m, ret);
            String message = ((String) ret[0]).intern();
            throw new UnsupportedOperationException(message);
        }

        static {
            ReflectiveDecoder.initStatics();
            keySize = 86;
            // Every later update is taken mod 128 from non-negative values, so the counters stay
            // within 0 to 127.
            k = 0;
            n = 1;
            indexE = 0;
            indexC = 1;
            key = -2001180319455521702L;
        }

        static void initStatics() {
            ReflectiveDecoder.keyBytes = new byte[] { };
        }

        // Decodes key into ret[0], transforming each char reflectively and masking it with the static key.
        private static void decodeChars(String key, int n, Object[] ret) {
            if ("".equals(key)) { ret[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                // With a null key, source is null and source.length throws a NullPointerException,
                // which the outer catch rethrows unchanged.
                char[] source = (char[]) ((key != null) ? key.toCharArray() : key);
                LongDecodeState state = new LongDecodeState();
                // The seed reaches each reflective call only through the state object, which is
                // passed as both the second and third argument.
                state.seed = n;
                int length = source.length;
                long[] arr = new long[length];
                state.index = 0;
                // the reflective call on the state advances state.index
                while (state.index < source.length) {
                    int position = state.index;
                    char current = source[state.index];
                    long longValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = state;
                        args[1] = state;
                        args[0] = (int) current;
                        // The Method is resolved once and cached under a fixed integer key, so
                        // later chars and later calls skip class resolution and name building.
                        Object method = ReflectionCache.methodCache.get(459106349);
                        if (method == null) {
                            int first = 35 - Color.green(0);
                            float pointLength = PointF.length(0.0F, 0.0F);
                            // Color.green(0) and the sign of PointF.length(0, 0) are both 0, so
                            // the arguments come to 35, 1289 and the char 61007.
                            Class stateClass = (Class) ReflectionCache.resolveClass(first,
                                    (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 1289,
                                    (char) (61007 - Color.alpha(0)));
                            byte start = (byte) 0;
                            byte checkBits = (byte) start;
                            Object[] name = new Object[1];
                            buildKeyName(start, checkBits, (byte) checkBits, name);
                            // invoke(null, ...) below requires this public method to be static and
                            // to return a Long for the unboxing cast.
                            method = stateClass.getMethod((String) name[0], int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(459106349, method);
                        }
                        longValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        // Unwraps InvocationTargetException so the exception thrown by the target
                        // surfaces instead of the reflection wrapper.
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    arr[position] = longValue ^ (ReflectiveDecoder.key ^ 0x8cdfb8acae1b65aL);
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1192222371);
                        if (method == null) {
                            // View.getDefaultSize(0, 0) is 0 and ImageFormat.getBitsPerPixel(0)
                            // returns -1, so the class comes from 35 and 1887.
                            method = ((Class) ReflectionCache.resolveClass(35 - View.getDefaultSize(0, 0),
                                    ImageFormat.getBitsPerPixel(0) + 1888,
                                    (char) (ViewConfiguration.getEdgeSlop() >> 16)))
                                    .getMethod("", Object.class, Object.class);
                            // The second pass uses the same key, so whichever lookup runs first
                            // fills the cache for both.
                            ReflectionCache.methodCache.put(1192222371, method);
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
                // Each long is narrowed to a char, keeping its low 16 bits, so the result has
                // exactly as many chars as the input.
                char[] table = new char[length];
                state.index = 0;
                // n is set to (k + 119) mod 128, giving 119 while k is still its initial 0.
                int step = ReflectiveDecoder.k + 119;
                ReflectiveDecoder.n = step % 128;
                while (true) {
                    int parity = step % 2;
                    if (state.index < source.length) {
                        table[state.index] = (char) (int) arr[state.index];
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(1192222371);
                            if (method == null) {
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                // For a positive elapsedRealtime these arguments also come to 35
                                // and 1887, matching the first-pass lookup under this key.
                                method = ((Class) ReflectionCache.resolveClass(36
                                        - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                        View.MeasureSpec.getSize(0) + 1887,
                                        (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(1192222371, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        step = ReflectiveDecoder.n + 25;
                        ReflectiveDecoder.k = step % 128;
                        continue;
                    }
                    ret[0] = new String(table);
                    return;
                }
            } catch (Throwable thrown) {
                // Any failure, including one raised inside a reflective target, leaves as the
                // original throwable rather than a wrapper.
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Starts at start * 2 + 114 and adds keyBytes entries from index setKeySize * 3 + 4, for 1
         * - checkBits * 4 bytes; with zero arguments it stores 114 and returns before reading
         * keyBytes.
         */
        private static void buildKeyName(short setKeySize, byte start, short checkBits, Object[] ret) {
            int value = start * 2 + 114;
            int position = setKeySize * 3 + 4;
            int length = 1 - checkBits * 4;
            byte[] source = ReflectiveDecoder.keyBytes;
            byte[] out = new byte[length];
            int index = -1;
            int last = length - 1;
            if (source == null) {
                value = position + last;
                position++;
                index = -1;
            }
            while (true) {
                index++;
                out[index] = (byte) value;
                if (index == last) {
                    // String(byte[], int) makes each byte the low 8 bits of a char whose high byte
                    // is the second argument, here 0.
                    ret[0] = new String(out, 0);
                    return;
                }
                byte delta = source[position];
                position++;
                value += delta;
            }
        }

        /**
         * The cast to T is erased, so a checked throwable escapes undeclared; the RuntimeException
         * return type only lets callers write throw sneakyThrow(...), and the method never
         * returns.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

}
