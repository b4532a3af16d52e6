/*
 * EventCallback declares two callbacks: onEvent receives a CardProfile and onResult receives a
 * CallResult. Its nested StringDecoder.fail forwards to onResult, passing null instead of the
 * error when bit 0 of mode is set. When data is non-null, fail instead builds a message with
 * decodeChars and throws UnsupportedOperationException. decodeChars finds its helper methods
 * through ReflectionCache.methods, keyed by int. On a cache miss it loads the class, looks the
 * method up and stores it, and decodeMethodName supplies some of the names passed to getMethod.
 * All methods read and update the static counters and seeds set in the static initializer, so
 * every call changes state shared by the whole class.
 */
package com.pelvinex.android.vdca.app.unloadfunds;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.cipher.CharDecodeState;
import com.pelvinex.android.vdca.app.card2.CardProfile;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.logging3.CallResult;

import java.lang.reflect.Method;

public interface EventCallback {

    void onEvent(CardProfile response);

    /**
     * fail may call this with null in place of the error, so implementations must accept a null
     * argument.
     */
    void onResult(CallResult error);

    /**
     * Default-argument bridge for {@link #onResult} together with the string decoding it relies on.
     */
    final class StringDecoder {
        /**
         * decodeMethodName reads this array by index once a name is longer than one byte;
         * __clinit__ sets it to an empty array before anything else runs.
         */
        public static byte[] keyBytes = null;
        public static int keyMask = 0;
        private static short[] shortKeys;
        /**
         * Each counter step adds a constant to one counter and stores the result modulo 128 in the
         * other, which keeps the value in 0..127 for non-negative input; for example cursor1 0
         * plus 117 gives cursor 117.
         */
        private static int cursor1;
        private static int cursor;
        private static int seedA;
        private static int seedD;
        private static int seedB;
        private static int seedC;
        private static int seedE;
        private static byte[] __constants__;

        static {
            // __clinit__ writes only keyBytes and keyMask, so running it before the counter
            // assignments cannot clash with them.
            __clinit__();
            cursor1 = 0;
            cursor = 1;
            seedA = 0;
            seedD = 1;
            // seedB, seedC and seedE are fixed keys that decodeChars passes to the reflective
            // helpers or mixes into its XOR and addition steps.
            seedB = -924602513;
            seedC = 899086204;
            seedE = -2059014211;
            // With an empty array every copy loop over __constants__ runs zero times, but the
            // non-null checks still choose the byte-based paths.
            __constants__ = new byte[]{};
        }

        // Bit 0 of mode drops the error argument; a non-null data object means an unsupported super call.
        public static void fail(EventCallback cb, CallResult error, int mode, Object data) {
            // seedD receives seedA plus 71 modulo 128, and this updates shared state on every
            // call, whichever branch is taken.
            int next = seedA + 71;
            seedD = next % 128;
            int parity = next % 2;
            if (data == null) {
                // The nested ternary maps bit 0 of mode to 47 (which gives null) or 93 (which
                // gives error); for example mode 1 passes null and mode 2 passes the error
                // unchanged.
                cb.onResult(((mode & 1) != 0 ? 47 : 93) == 47 ? null : error);
                int after = seedA + 83;
                seedD = after % 128;
                int afterParity = after % 2;
                return;
            }
            // The decoder arguments are built from platform calls combined with zero inputs.
            // Color.red(0) and Color.alpha(0) are 0, so charKey is -1302741156 and offset is
            // 42641354.
            int lengthKey = (ViewConfiguration.getFadingEdgeLength() >> 16) - 38;
            short addend = (short) (KeyEvent.getMaxKeyCode() >> 16);
            byte xorMask = (byte) (android.os.Process.getThreadPriority(0) + 20 >> 6);
            int charKey = -1302741156 - Color.red(0);
            int offset = Color.alpha(0) + 42641354;
            Object[] out = new Object[1];
            decodeChars(lengthKey, addend, xorMask, charKey, offset, out);
            String message = ((String) out[0]).intern();
            // The throw means onResult is never reached when data is non-null.
            throw new UnsupportedOperationException(message);
        }

        // Decodes an obfuscated string into out[0].
        private static void decodeChars(int lengthKey, short addend, byte xorMask, int charKey, int offset, Object[] out) {
            // Every Throwable, checked ones included, is caught here and passed to rethrow, so it
            // escapes without a throws clause.
            try {
                CharDecodeState state = new CharDecodeState();
                StringBuilder builder = new StringBuilder();
                int seed = seedB;
                int length;
                int lengthMarker;
                try {
                    Object[] args = new Object[2];
                    args[1] = seed;
                    args[0] = lengthKey;
                    // The helper is cached under -1761808452. Only the first call pays for
                    // loadClass and getMethod, and later calls reuse the stored Method. Because
                    // elapsedRealtimeNanos is positive after boot, the signum term adds 1 to 34.
                    Object method = ReflectionCache.methods.get(-1761808452);
                    if (method == null) {
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        method = ((Class) ReflectionCache.loadClass((elapsedRealtimeNanos < 0L ? -1
                                : elapsedRealtimeNanos == 0L ? 0 : 1) + 34,
                                1713 - (ViewConfiguration.getPressedStateDuration() >> 16),
                                (char) (12249 - (ViewConfiguration.getKeyRepeatTimeout() >> 16))))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methods.put(-1761808452, method);
                    }
                    // The helper's result is first taken as the length. A result of -1 sets the
                    // marker to 78, which selects the byte path at the branch below; any other
                    // value gives 81 and uses no bytes.
                    length = (Integer) ((Method) method).invoke(null, args);
                    lengthMarker = length == -1 ? 78 : 81;
                } catch (Throwable thrown) {
                    // Method.invoke wraps exceptions thrown by the target, so the wrapped cause is
                    // rethrown to let callers see the original exception rather than the
                    // reflection wrapper.
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                int useBytes;
                if (lengthMarker != 81) {
                    int next = cursor1 + 117;
                    cursor = next % 128;
                    int parity = next % 2;
                    useBytes = 1;
                } else {
                    useBytes = 0;
                }
                // On the byte path __constants__ is copied, and each byte is passed through a
                // cached int-to-byte helper stored under -682599614.
                if (useBytes != 0) {
                    int next = cursor1 + 71;
                    int wrapped = next % 128;
                    cursor = wrapped;
                    int parity = next % 2;
                    byte[] data = __constants__;
                    if (data != null) {
                        wrapped += 125;
                        cursor1 = wrapped % 128;
                        int size;
                        byte[] decoded;
                        if (wrapped % 2 != 0) {
                            size = data.length;
                            decoded = new byte[size];
                        } else {
                            size = data.length;
                            decoded = new byte[size];
                        }
                        for (int index = 0; (index < size ? 1 : 0) != 0; index++) {
                            byte raw = data[index];
                            byte byteValue;
                            try {
                                Object[] args = {(int) raw};
                                Object method = ReflectionCache.methods.get(-682599614);
                                if (method == null) {
                                    Class decoderClass = (Class) ReflectionCache.loadClass((ViewConfiguration.getTapTimeout()
                                            >> 16) + 35, (ViewConfiguration.getEdgeSlop() >> 16) + 173,
                                            (char) (-1 - MotionEvent.axisFromString("")));
                                    byte nameStart = (byte) 0;
                                    byte nameCount = (byte) nameStart;
                                    Object[] name = new Object[1];
                                    decodeMethodName(nameStart, nameCount, (byte) nameCount, name);
                                    method = decoderClass.getMethod((String) name[0], int.class);
                                    ReflectionCache.methods.put(-682599614, method);
                                }
                                byteValue = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            decoded[index] = byteValue;
                        }
                        data = decoded;
                    }
                    // When the transformed array exists, the length is recomputed from one
                    // __constants__ entry. Its index comes from the offset/seedC helper, and the
                    // entry is combined with seedB; the parity of cursor plus 117 picks which
                    // arithmetic form is used.
                    if (data != null) {
                        int branch = cursor + 117;
                        cursor1 = branch % 128;
                        int value;
                        if ((branch % 2 != 0 ? 1 : 0) != 1) {
                            byte[] source = __constants__;
                            int key = seedC;
                            int index;
                            try {
                                Object[] args = new Object[2];
                                args[1] = key;
                                args[0] = offset;
                                Object method = ReflectionCache.methods.get(-1761808452);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0, 0) + 35,
                                            (ViewConfiguration.getFadingEdgeLength() >> 16) + 1713,
                                            (char) (12249 - (ViewConfiguration.getEdgeSlop() >> 16))))
                                            .getMethod("", int.class, int.class);
                                    ReflectionCache.methods.put(-1761808452, method);
                                }
                                index = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            value = (byte) (int) (source[index] ^ 0xb6f9e624c8e3af4aL) + (int) (seedB ^ 0xb6f9e624c8e3af4aL);
                        } else {
                            byte[] source = __constants__;
                            int key = seedC;
                            int index;
                            try {
                                Object[] args = new Object[2];
                                args[1] = key;
                                args[0] = offset;
                                Object method = ReflectionCache.methods.get(-1761808452);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(35 - Color.red(0),
                                            1713 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                            (char) (KeyEvent.normalizeMetaState(0) + 12249)))
                                            .getMethod("", int.class, int.class);
                                    ReflectionCache.methods.put(-1761808452, method);
                                }
                                index = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            value = (byte) (int) (source[index] % -5261921643942138038L)
                                    / (int) (seedB - -5261921643942138038L);
                        }
                        length = (byte) value;
                    } else {
                        length = (short) ((short) (int) (shortKeys[offset + (int) (seedC ^ 0xb6f9e624c8e3af4aL)]
                                ^ 0xb6f9e624c8e3af4aL) + (int) (seedB ^ 0xb6f9e624c8e3af4aL));
                    }
                }
                // Only a positive length produces characters; a zero or negative length leaves the
                // builder empty, so out[0] becomes an empty String.
                if ((length > 0 ? 9 : 21) != 21) {
                    int next = cursor + 5;
                    int wrapped = next % 128;
                    cursor1 = wrapped;
                    int parity = next % 2;
                    // The start position is derived from offset, length and seedC. The byte path
                    // adds 1 to it.
                    int start = offset + length - 2 + (int) (seedC ^ 0xb6f9e624c8e3af4aL);
                    int extra;
                    if (useBytes != 0) {
                        wrapped += 97;
                        cursor = wrapped % 128;
                        int extraParity = wrapped % 2;
                        extra = 1;
                    } else {
                        extra = 0;
                    }
                    // state.position is read and moved both by the helper below and by the loop,
                    // so the loop continues from wherever the helper leaves it.
                    state.position = start + extra;
                    int seedKey = seedE;
                    Object first;
                    try {
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = seedKey;
                        args[1] = charKey;
                        args[0] = state;
                        // The four-argument helper is cached under -2088176149 and receives state,
                        // charKey, seedE and builder. Its returned StringBuilder gets
                        // state.current appended, so the first character is whatever the helper
                        // left in state.current.
                        Object method = ReflectionCache.methods.get(-2088176149);
                        if (method == null) {
                            Class decoderClass = (Class) ReflectionCache.loadClass(35 - Gravity.getAbsoluteGravity(0, 0),
                                    View.MeasureSpec.getMode(0) + 1114,
                                    (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                            byte nameStart = (byte) 0;
                            byte nameCount = (byte) nameStart;
                            Object[] name = new Object[1];
                            decodeMethodName(nameStart, nameCount, (byte) (nameCount + 1), name);
                            method = decoderClass.getMethod((String) name[0], Object.class, int.class, int.class, Object.class);
                            ReflectionCache.methods.put(-2088176149, method);
                        }
                        first = ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    ((StringBuilder) first).append(state.current);
                    // Each later character is computed from the previous one, so the characters
                    // form a chain and an error early on shifts everything after it.
                    state.previous = state.current;
                    byte[] data = __constants__;
                    if (data != null) {
                        int copyStep = cursor + 33;
                        cursor1 = copyStep % 128;
                        int copyParity = copyStep % 2;
                        int size = data.length;
                        byte[] decoded = new byte[size];
                        int index = 0;
                        while (index < size) {
                            int step = cursor1 + 7;
                            cursor = step % 128;
                            if (step % 2 == 0) {
                                decoded[index] = (byte) (int) (data[index] - -5261921643942138038L);
                                index <<= 0;
                                continue;
                            }
                            decoded[index] = (byte) (int) (data[index] ^ 0xb6f9e624c8e3af4aL);
                            index++;
                        }
                        data = decoded;
                    }
                    // hasBytes decides whether the loop reads __constants__ or shortKeys.
                    int hasBytes = data != null ? 1 : 0;
                    // count starts at 1 because the first character is already appended; for
                    // length 3 the loop adds two more, giving three in total.
                    state.count = 1;
                    while (state.count < length) {
                        if (hasBytes != 0) {
                            int step = cursor1 + 123;
                            cursor = step % 128;
                            char decodedChar;
                            // The parity of cursor1 plus 123 picks between a shift form and an
                            // additive form. The additive form reads at position and then steps
                            // backward; for example, previous 65 with raw+addend of 2 and xorMask
                            // 0 gives 67.
                            if (step % 2 == 0) {
                                byte raw = (byte) (int) (__constants__[state.position++] - -5261921643942138038L);
                                decodedChar = (char) (state.previous << ((byte) (raw << addend) & xorMask));
                            } else {
                                byte raw = (byte) (int) (__constants__[state.position--] ^ 0xb6f9e624c8e3af4aL);
                                decodedChar = (char) (state.previous + ((byte) (raw + addend) ^ xorMask));
                            }
                            state.current = decodedChar;
                        } else {
                            short raw = (short) (int) (shortKeys[state.position--] ^ 0xb6f9e624c8e3af4aL);
                            state.current = (char) (state.previous + ((short) (raw + addend) ^ xorMask));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        state.count++;
                    }
                }
                // out[0] is set only on a normal return; on failure rethrow propagates the
                // exception instead.
                out[0] = builder.toString();
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        // Builds a reflective method name from keyBytes into out[0].
        private static void decodeMethodName(byte start, byte count, int base, Object[] out) {
            // With start 0, keyIndex is 3 and size is count*2+1.
            int keyIndex = 3 - start * 3;
            int value = base + 108;
            byte[] source = keyBytes;
            // Callers pass count 0, so size is 1 and the loop writes a single byte from base
            // before returning, without ever indexing source.
            int size = count * 2 + 1;
            byte[] result = new byte[size];
            int written = -1;
            int last = size - 1;
            // A null source resets value from keyIndex and last. Any name longer than one byte
            // would then fail on the first source read.
            if (source == null) {
                value = keyIndex + -last;
                written = -1;
            }
            while (true) {
                written++;
                keyIndex++;
                result[written] = (byte) value;
                if (written == last) {
                    // The String(byte[], int) constructor uses 0 as the high byte of every char,
                    // so each byte maps to a char in the range 0..255.
                    out[0] = new String(result, 0);
                    return;
                }
                // After the first byte, each byte is the running value minus the next keyBytes
                // entry.
                value += -source[keyIndex];
            }
        }

        static void __clinit__() {
            keyBytes = new byte[]{};
            keyMask = 61;
        }

        /**
         * T is inferred as an unchecked type at the call site, which lets any Throwable be thrown
         * without being declared. The method never returns normally; its return type lets callers
         * write throw rethrow(x).
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
