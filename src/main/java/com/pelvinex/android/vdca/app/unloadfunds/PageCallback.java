/*
 * Declares a page callback (a selection that carries a CallResult, and a close) and a nested class
 * of static helpers. The helper onPageSelectedDefault forwards the result to a given callback,
 * replacing it with null when a mask bit is set. When it is given a non-null marker, it instead
 * builds a message through decodeString and throws UnsupportedOperationException. decodeString
 * shifts each char by an offset and passes it through a method that is resolved by reflection and
 * cached in ReflectionCache.cache. It then rotates the chars and can reverse them. The helpers
 * share static step and parity counters, and every update stores a value modulo 128.
 */
package com.pelvinex.android.vdca.app.unloadfunds;

import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.cipher.CharState;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public interface PageCallback {
    public void onPageSelected(final CallResult callResult);

    public void onClose();

    /**
     * Holds only static members; the static initializer sets up the table and counters before any
     * helper runs.
     */
    public final class StringDecoder {
        /**
         * Table that decodeName reads from. initTables sets it to an empty array, and decodeName
         * reads entries only when asked for more than one byte.
         */
        public static byte[] nameBytes = null;
        public static int nameSeed = 0;
        /**
         * Each update adds a constant to one counter and stores the sum modulo 128 in another, so
         * the stored values stay between 0 and 127.
         */
        private static int decodeStep;
        private static int decodeParity;
        private static int callStep;
        private static int callParity;
        /**
         * Second argument to the reflective per-character method in decodeString. The same value
         * is used for every character.
         */
        private static int charKey;

        static {
            initTables();
            decodeStep = 0;
            decodeParity = 1;
            callStep = 0;
            callParity = 1;
            charKey = 324602480;
        }

        /**
         * Calls onPageSelected, passing null instead of the result when bit 0 of the mask is set.
         * A non-null marker is rejected.
         */
        public static void onPageSelectedDefault(PageCallback callback, CallResult callResult, int mask, Object marker) {
            // The counters advance on every call, whichever branch follows.
            int step = callParity + 11;
            int counter = step % 128;
            callStep = counter;
            int parity = step % 2;
            int one = 1;
            // Only a null marker reaches the callback; any other value falls through to the throw
            // at the end.
            if (marker == null) {
                // True exactly when bit 0 of mask is set. For mask 3 the expression gives 10,
                // which differs from 56, so the result is replaced by null. For mask 2 it gives
                // 56, and the result passes through unchanged.
                if (((mask & 1) != 0 ? 10 : 56) != 56) {
                    counter += 3;
                    int next = counter % 128;
                    callParity = next;
                    if ((counter % 2 != 0 ? 0 : one) != 0) {
                        int trap = 88 / 0;
                    }
                    next += 93;
                    callStep = next % 128;
                    int nextParity = next % 2;
                    callResult = null;
                }
                // The callback runs on the calling thread, and any exception it throws propagates
                // to the caller.
                callback.onPageSelected(callResult);
                return;
            }
            // Each ternary reduces a platform value to its sign (-1, 0 or 1) before it is
            // subtracted from or added to a constant.
            float minVolume = AudioTrack.getMinVolume();
            int offset = 286 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int length = 84 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
            int rotation = 77 - TextUtils.indexOf("", '0', 0, 0);
            Object[] out;
            Object[] result = out = new Object[1];
            // decodeString writes its text into out[0], and result refers to the same array.
            decodeString(offset, length, rotation, false,
                    "",
                    out);
            String message = ((String) result[0]).intern();
            throw new UnsupportedOperationException(message);
        }

        /**
         * Decodes a character-shifted string, then rotates and optionally reverses it.
         */
        private static void decodeString(int offset, int length, int rotation, boolean reverse, String source, Object[] out) {
            // An empty source returns an empty result at once, before any counter update or
            // reflective call.
            if (source.isEmpty()) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                Object chars;
                if (source != null) {
                    chars = source.toCharArray();
                    int step = decodeStep + 103;
                    decodeParity = step % 128;
                    int parity = step % 2;
                } else {
                    chars = source;
                }
                char[] input = (char[]) chars;
                // state holds the loop index and the current input char, and it is passed to the
                // reflective calls. Nothing else in the loop changes state.index, so the loop ends
                // only through those calls.
                CharState state = new CharState();
                char[] output = new char[length];
                state.index = 0;
                while (true) {
                    // Once the index reaches length, the rotation and reversal below run and the
                    // method returns. Until then, each pass decodes one char.
                    if ((state.index < length ? 0 : 1) != 0) {
                        if (rotation > 0) {
                            state.rotation = rotation;
                            char[] copy = new char[length];
                            System.arraycopy(output, 0, copy, 0, length);
                            // Rotates left by state.rotation: with length 5, rotation 2 and output
                            // abcde, the first two chars move to the end, giving cdeab. rotation
                            // must not exceed length, or arraycopy throws
                            // IndexOutOfBoundsException.
                            System.arraycopy(copy, 0, output, length - state.rotation, state.rotation);
                            System.arraycopy(copy, state.rotation, output, 0, length - state.rotation);
                        }
                        if (reverse) {
                            char[] reversed = new char[length];
                            state.index = 0;
                            // Mirrors output into reversed, so index 0 takes the last char. Here
                            // too the index advances only through the reflective call below.
                            while ((state.index < length ? 1 : 0) != 0) {
                                reversed[state.index] = output[length - state.index - 1];
                                try {
                                    Object[] args = {state, state};
                                    // The Method is resolved on first use and stored under a fixed
                                    // int key, and later calls reuse the cached entry.
                                    Object method = ReflectionCache.cache.get(1430869367);
                                    if (method == null) {
                                        Class type = (Class) ReflectionCache.getMethod(42
                                                - KeyEvent.keyCodeFromString(""),
                                                293 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                                (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                                        byte offsetByte = (byte) 0;
                                        byte startByte = (byte) offsetByte;
                                        Object[] name = new Object[1];
                                        decodeName(offsetByte, startByte, (byte) startByte, name);
                                        // The method is invoked with a null receiver, which works
                                        // only if it is static; it takes two Object parameters.
                                        method = type.getMethod((String) name[0], Object.class, Object.class);
                                        ReflectionCache.cache.put(1430869367, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable error) {
                                    // Reflection wraps an exception thrown by the target in
                                    // InvocationTargetException. Rethrowing the cause surfaces the
                                    // original exception, and any other error is rethrown as it
                                    // is.
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw error;
                                }
                            }
                            output = reversed;
                        }
                        out[0] = new String(output);
                        return;
                    }
                    int step = decodeStep + 57;
                    decodeParity = step % 128;
                    int parity = step % 2;
                    state.current = input[state.index];
                    // Each input char is first shifted by offset; for example, input 10 with
                    // offset 286 gives 296. The char is then replaced by what the reflective
                    // method returns for that value and charKey.
                    output[state.index] = (char) (offset + state.current);
                    int index = state.index;
                    char value = output[index];
                    int key = StringDecoder.charKey;
                    char charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = key;
                        args[0] = (int) value;
                        Object method = ReflectionCache.cache.get(1538736514);
                        if (method == null) {
                            int first = 35 - (KeyEvent.getMaxKeyCode() >> 16);
                            long cpuTime = android.os.Process.getElapsedCpuTime();
                            method = ((Class) ReflectionCache.getMethod(first,
                                    (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 1747,
                                    (char) (KeyEvent.normalizeMetaState(0) + 40782)))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.cache.put(1538736514, method);
                        }
                        // The result is unboxed as a Character, so the target must return char or
                        // Character, or the cast throws ClassCastException.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    output[index] = charValue;
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.cache.get(1430869367);
                        // Uses the same cache key as the reversing loop, so whichever path
                        // resolves the method first fills the cache for both.
                        if (method == null) {
                            Class type = (Class) ReflectionCache.getMethod(KeyEvent.getDeadChar(0, 0) + 42,
                                    293 - KeyEvent.normalizeMetaState(0), (char) (TextUtils.lastIndexOf("", '0') + 1));
                            byte offsetByte = (byte) 0;
                            byte startByte = (byte) offsetByte;
                            Object[] name = new Object[1];
                            decodeName(offsetByte, startByte, (byte) startByte, name);
                            method = type.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.cache.put(1430869367, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                }
            } catch (Throwable undeclared) {
                // sneakyThrow rethrows checked exceptions without declaring them, so callers see
                // the original exception type rather than a wrapper.
                throw sneakyThrow(undeclared);
            }
        }

        /**
         * Builds a reflective member name from the byte table.
         */
        private static void decodeName(byte offset, int start, int halfLength, Object[] out) {
            // Produces size = 2 * halfLength + 1 bytes. The first byte comes from start, and each
            // later byte subtracts the next table entry from a running value. Both calls pass
            // halfLength 0, so the name is a single byte and the table is never read.
            byte[] table = nameBytes;
            int position = offset * 2 + 4;
            int size = halfLength * 2 + 1;
            int value = start * 3 + 121;
            byte[] bytes = new byte[size];
            int index;
            // A null table lowers the starting value by size and moves past one table position.
            if (table == null) {
                value += -size;
                position++;
                index = 0;
            } else {
                index = 0;
            }
            while (true) {
                int next = index + 1;
                bytes[index] = (byte) value;
                if (next == size) {
                    // The String(byte[], int) constructor uses 0 as the high byte, so each byte,
                    // read unsigned, becomes a char from 0 to 255.
                    out[0] = new String(bytes, 0);
                    return;
                }
                value += -table[position];
                position++;
                index = next;
            }
        }

        /**
         * Runs from the static initializer before any decoding, so nameBytes is non-null when
         * decodeName reads it.
         */
        static void initTables() {
            nameBytes = new byte[]{};
            nameSeed = 151;
        }

        /**
         * T is erased, so the cast is unchecked and the original Throwable is thrown unchanged.
         * The RuntimeException return type exists only so callers can write throw
         * sneakyThrow(...); no value is ever returned.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
