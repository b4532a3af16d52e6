/*
 * Declares a callback for a TransferFundsResponse and for CallResult items, with a nested static
 * helper. The helper has the same structure as the one for load responses but uses its own key and
 * counters. dispatch forwards baseItem, or null for an odd dispatchId, while retVal is null, and
 * otherwise throws UnsupportedOperationException with text from decryptString. decryptString moves
 * a KeyedDecoder across a char array past a four-char header and replaces each char through a
 * cached reflective method. buildName builds those method names from seeds and encodedData deltas.
 */
package com.pelvinex.android.vdca.app.unloadfunds;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.pelvinex.android.common.rest.model.loadtransferfunds.TransferFundsResponse;
import com.pelvinex.android.vdca.app.decode.KeyedDecoder;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public interface ResultCallback2 {

    void handleResult(TransferFundsResponse response);

    void handleItem(CallResult item);

    public final class XorStringLoader {

        public static byte[] encodedData;
        public static int keyStart;

        private static int decodeCounter = 0;

        private static int decodeMarker = 1;

        private static int dispatchCounter = 0;

        private static int dispatchMarker = 1;

        private static long xorKey = 0;

        static {
            // initData runs first and sets keyStart to 106 before the counters and xorKey are
            // assigned.
            initData();
            decodeCounter = 0;
            decodeMarker = 1;
            dispatchCounter = 0;
            dispatchMarker = 1;
            xorKey = -2285297369011734244L;
        }

        /**
         * Calls handleItem, passing null when bit 0 of the mask is set.
         * A non-null marker is not supported.
         */
        public static void dispatch(final ResultCallback2 obj, CallResult baseItem, int dispatchId, Object retVal) {
            // dispatchCounter only moves by 52 modulo 128 below, since (c + 65 + 115) % 128 = (c +
            // 52) % 128. Starting from 0 it stays even, so next is odd and the throw does not run
            // from this state.
            int next = dispatchCounter + 65;
            int state = next % 128;
            dispatchMarker = state;
            if (next % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            if (retVal == null) {
                // Odd dispatchId values send null; even ones send baseItem.
                if ((dispatchId & 1) != 0) {
                    int step = state + 61;
                    dispatchCounter = step % 128;
                    int stepParity = step % 2;
                    state += 115;
                    dispatchCounter = state % 128;
                    int stateParity = state % 2;
                    baseItem = null;
                }
                obj.handleItem(baseItem);
                return;
            }
            // View.combineMeasuredStates(0, 0) is 0, so count is 1.
            int count = 1 - View.combineMeasuredStates(0, 0);
            Object[] objArr = new Object[1];
            decryptString("",
                    count, objArr);
            throw new UnsupportedOperationException(((String) objArr[0]).intern());
        }

        /**
         * Decodes an obfuscated string and stores it in out[0].
         */
        private static void decryptString(String str, int count, Object[] out) {
            if ("".equals(str)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                // decodeCounter is not written again after initialization, so next is 99, an odd
                // value, and the throw below is skipped.
                int counter = decodeCounter;
                int next = counter + 99;
                decodeMarker = next % 128;
                if (next % 2 == 0) {
                    throw null;
                }
                Object source;
                // A null str passes through as a null array; otherwise its chars are copied out.
                if (str == null) {
                    source = str;
                } else {
                    counter += 91;
                    decodeMarker = counter % 128;
                    int parity = counter % 2;
                    source = str.toCharArray();
                }
                char[] charArray = (char[]) source;
                KeyedDecoder decoder = new KeyedDecoder();
                // KeyedDecoder.prepare builds the working array from the mixed key, the input
                // chars and count; its first four chars serve as the XOR header.
                char[] decoded = KeyedDecoder.prepare(XorStringLoader.xorKey ^ 0xa4845e707fd12647L, charArray, count);
                decoder.position = 4;
                while (true) {
                    if (decoder.position >= decoded.length) {
                        // This is the loop's only exit; it returns the chars after the four-char
                        // header.
                        out[0] = new String(decoded, 4, decoded.length - 4);
                        return;
                    }
                    decoder.offset = decoder.position - 4;
                    int index = decoder.position;
                    // Positions 4, 5, 6, 7 and 8 pair with header chars 0, 1, 2, 3 and 0.
                    long mixed = decoded[decoder.position] ^ decoded[decoder.position % 4];
                    long offset = decoder.offset;
                    long key = XorStringLoader.xorKey;
                    char charValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = offset;
                        args[0] = mixed;
                        Object method = ReflectionCache.methodCache.get(95825501);
                        if (method == null) {
                            // The arguments are 36, 1534 (the modifier mask cast to byte is -1)
                            // and 0, the same values the other loader uses under this cache key.
                            Class classR = (Class) ReflectionCache.loadClass(TextUtils.getOffsetAfter("", 0) + 36,
                                    1533 - (byte) KeyEvent.getModifierMetaStateMask(),
                                    (char) (TextUtils.indexOf("", '0') + 1));
                            byte b = encodedData[3];
                            byte b2 = (byte) (b - 1);
                            Object[] name = new Object[1];
                            // buildName gets b - 1 for both index and length, so length is 1 - 2(b
                            // - 1) = 3 - 2b.
                            buildName(b2, (byte) b2, (byte) b, name);
                            method = classR.getMethod((String) name[0], long.class, long.class, long.class);
                            ReflectionCache.methodCache.put(95825501, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Rethrows the invoked method's own exception rather than the reflection
                        // wrapper.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decoded[index] = charValue;
                    try {
                        // No other step changes decoder.position, so this call must advance it for
                        // the loop to finish.
                        Object[] args = {decoder, decoder};
                        Object method = ReflectionCache.methodCache.get(184394216);
                        if (method == null) {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            // For positive CPU and elapsed times the arguments are 35, 540 and 0,
                            // matching the other loader's lookup under this key.
                            Class classR = (Class) ReflectionCache.loadClass(36
                                    - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                    (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 539,
                                    (char) KeyEvent.normalizeMetaState(0));
                            // All three seeds are encodedData[3] - 1, so the length is again 3 - 2
                            // * encodedData[3].
                            byte b = (byte) (encodedData[3] - 1);
                            byte b2 = (byte) b;
                            Object[] name = new Object[1];
                            buildName(b, b2, (byte) b2, name);
                            method = classR.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(184394216, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Builds a method name from the encoded byte table.
         */
        private static void buildName(short indexSeed, int lengthSeed, int valueSeed, Object[] out) {
            // index is incremented before each store, so the first delta read is at 4 - 2 *
            // indexSeed.
            int index = 3 - indexSeed * 2;
            byte[] data = encodedData;
            int value = valueSeed + 118;
            // lengthSeed 0 gives one byte and -1 gives three; only seeds at or below 0 give a
            // positive length.
            int length = 1 - lengthSeed * 2;
            byte[] bytes = new byte[length];
            int last = length - 1;
            int position;
            if (data == null) {
                position = 0;
                value = last + value;
            } else {
                position = 0;
            }
            while (true) {
                index++;
                bytes[position] = (byte) value;
                // The last byte is stored before this check, so no delta is read after it.
                if (position == last) {
                    out[0] = new String(bytes, 0);
                    return;
                }
                position++;
                value = data[index] + value;
            }
        }

        static void initData() {
            encodedData = new byte[]{};
            keyStart = 106;
        }

        /**
         * Lets checked throwables leave decryptString without being declared.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
