/*
 * Defines an error-logging contract whose one abstract method takes a message and an exception
 * that may be null. Both `e` overloads call it with no exception. The nested helper has two jobs.
 * Its default-argument entry point clears the exception when the mask asks for it and then calls
 * logError. Its string decoder rebuilds text char by char through two methods that it finds by
 * reflection and keeps in ReflectionCache. The helper's key bytes, key index, seed and counters
 * are static, set up in its static initializer and shared by every call.
 */
package com.pelvinex.android.vdca.app.combine;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.cipher.KeyedDecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public interface ErrorLogger2 {
    /**
     * Every `e` overload ends here with a null exception, so implementations must accept null.
     */
    void logError(String message, Exception exception);

    default void e(String message) {
        logError(message, null);
    }

    /**
     * Joins with a colon and a space, e.g. tag "Net" and message "timeout" become "Net: timeout".
     */
    default void e(String tag, String message) {
        logError(tag + ": " + message, null);
    }

    /**
     * Holds only static members, so its fields are shared by all callers of its methods.
     */
    final class LoggerStringDecryptor {
        /**
         * Read by decodeMethodName, and replaced with an empty array by initialize before any
         * method of the class can run.
         */
        public static byte[] keyData = null;

        public static int keyIndex = 0;

        private static int counterA;

        private static int counterB;

        private static int stateE;

        private static int stateB;

        private static long seed;

        static {
            // initialize runs before the seed and counters are set. The seed is XORed with a fixed
            // constant for prepare and is also passed unchanged to the per-char method.
            initialize();
            counterA = 0;
            counterB = 1;
            stateE = 0;
            stateB = 1;
            seed = 8247995293194642337L;
        }

        // Default-argument entry point: bit 2 of the mask drops the exception.
        public static void logError$default(ErrorLogger2 logger, String message, Exception exception, int mask, Object marker) {
            int enabled = 1;
            if (marker == null) {
                // The ternary yields 0 only when bit value 2 is set. Mask 2 clears the exception,
                // while mask 0 gives 1 and keeps it.
                if (((mask & 2) != 0 ? 0 : enabled) == 0) {
                    int step = stateB + 93;
                    stateE = step % 128;
                    if ((step % 2 != 0 ? 27 : 71) == 27) {
                        throw null;
                    }
                    exception = null;
                }
                // Runs for every mask once marker is null. The message is always passed as given.
                logger.logError(message, exception);
                int step = stateB + 113;
                stateE = step % 128;
                int parity = step % 2;
                return;
            }
            // A non-null marker is not supported. This path decodes a message and throws
            // UnsupportedOperationException, so logError is not reached.
            int red = Color.red(0);
            Object[] result = new Object[1];
            decodeString("",
                    red, result);
            String text = ((String) result[0]).intern();
            throw new UnsupportedOperationException(text);
        }

        // Decodes an obfuscated string and stores it in out[0].
        private static void decodeString(String encoded, int key, Object[] out) {
            if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                int step = counterB + 89;
                counterA = step % 128;
                int parity = step % 2;
                // For null input the cast yields a null array, which is handed to prepare as is.
                char[] chars = (char[]) ((encoded != null ? 1 : 0) != 1 ? encoded : encoded.toCharArray());
                KeyedDecodeState state = new KeyedDecodeState();
                // prepare builds the working buffer from the mixed seed, the chars and the key.
                // The first four slots of that buffer act as a header.
                char[] decoded = KeyedDecodeState.prepare(seed ^ 0xa4845e707fd12647L, chars, key);
                // Decoding starts after the four-char header, and slots 0 to 3 serve only as
                // mixing keys.
                state.position = 4;
                int step2 = counterB + 1;
                counterA = step2 % 128;
                int parity2 = step2 % 2;
                // Nothing else in this loop assigns state.position, so the loop relies on the
                // second reflective call in each pass to move it forward.
                while (state.position < decoded.length) {
                    state.offset = state.position - 4;
                    int position = state.position;
                    // Each char is XORed with the header char at position % 4. For example,
                    // position 6 mixes with decoded[2] and gets offset 2.
                    long mixed = decoded[state.position] ^ decoded[state.position % 4];
                    long offset = state.offset;
                    long seedValue = seed;
                    char charValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = seedValue;
                        args[1] = offset;
                        args[0] = mixed;
                        // The lookup runs only on a cache miss and is stored under a fixed key, so
                        // later chars and calls skip loading the class and building the name.
                        Object method = ReflectionCache.methodCache.get(95825501);
                        if (method == null) {
                            Class decoderClass = (Class) ReflectionCache.loadClass(35 - TextUtils.lastIndexOf("", '0'),
                                    1534 - (ViewConfiguration.getPressedStateDuration() >> 16),
                                    (char) (-1 - TextUtils.lastIndexOf("", '0')));
                            byte first = (byte) 0;
                            byte second = (byte) (first - 1);
                            Object[] name = new Object[1];
                            decodeMethodName(first, second, (byte) (second + 1), name);
                            method = decoderClass.getMethod((String) name[0], long.class, long.class, long.class);
                            ReflectionCache.methodCache.put(95825501, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    decoded[position] = charValue;
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(184394216);
                        if (method == null) {
                            Class stepperClass = (Class) ReflectionCache.loadClass(View.resolveSizeAndState(0, 0, 0) + 35,
                                    View.resolveSize(0, 0) + 540,
                                    (char) (ViewConfiguration.getScrollDefaultDelay() >> 16));
                            byte first = (byte) 1;
                            byte second = (byte) -first;
                            Object[] name = new Object[1];
                            decodeMethodName(first, second, (byte) (second + 1), name);
                            method = stepperClass.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(184394216, method);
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
                // Drops the four header chars, so a buffer of length 10 yields a 6-char string.
                String text = new String(decoded, 4, decoded.length - 4);
                int step3 = counterA + 117;
                counterB = step3 % 128;
                if (step3 % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                out[0] = text;
            } catch (Throwable undeclared) {
                // Lets checked throwables escape without a throws clause. The call never returns,
                // and its return type only lets the statement read as a throw.
                throw sneakyThrow(undeclared);
            }
        }

        // Builds a reflective method name from keyData into out[0].
        private static void decodeMethodName(int base, short start, byte lengthSeed, Object[] out) {
            byte[] bytes = keyData;
            int value = 119 - base;
            int index = start + 4;
            // With the arguments used above (0, -1, 0), length is 1 and index starts at 3. The
            // first pass stores one byte and returns before keyData is read.
            int length = 1 - lengthSeed * 2;
            byte[] name = new byte[length];
            int last = length - 1;
            int position;
            if (bytes == null) {
                value = -index + last;
                position = 0;
            } else {
                position = 0;
            }
            while (true) {
                name[position] = (byte) value;
                index++;
                if (position == last) {
                    // String(byte[], int) uses the int as the high byte of each char, so with 0
                    // each char is the unsigned value of its byte.
                    out[0] = new String(name, 0);
                    return;
                }
                position++;
                value = -bytes[index] + value;
            }
        }

        static void initialize() {
            // Leaves keyData empty rather than null, so decodeMethodName skips its null branch.
            keyData = new byte[]{};
            keyIndex = 82;
        }

        /**
         * The cast to T is erased at runtime, so the original throwable is thrown as it is,
         * whether checked or not.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
