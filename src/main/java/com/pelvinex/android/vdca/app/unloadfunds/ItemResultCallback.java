/*
 * Defines a callback that receives a LoadTransferFundsResponse or a CallResult, plus a nested
 * static helper. The helper's dispatch forwards an item to handleItem while retVal is null, and
 * otherwise throws UnsupportedOperationException with text from decryptString. decryptString runs
 * a char array through KeyedDecoder and rewrites each char after a four-char header through a
 * method that is found by reflection and cached in ReflectionCache.methodCache. buildName builds
 * those method names from seeds and encodedData deltas.
 */
package com.pelvinex.android.vdca.app.unloadfunds;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.common.rest.model.loadtransferfunds.LoadTransferFundsResponse;
import com.pelvinex.android.vdca.app.decode.KeyedDecoder;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public interface ItemResultCallback {

    void handleResult(LoadTransferFundsResponse response);

    void handleItem(CallResult item);

    public final class ShiftStringLoader {

        /**
         * Delta table for buildName: from the second name byte on, each byte adds the next entry
         * to the running value.
         */
        public static byte[] encodedData;
        /**
         * Set to 0 and then to 4 by initData during class initialization; decryptString subtracts
         * 4 from it to seed the second method name.
         */
        public static int keyStart;

        private static int decodeCounter = 0;

        private static int decodeMarker = 1;

        /**
         * dispatch reads dispatchCounter but writes only dispatchMarker, so dispatchCounter stays
         * 0 after initialization.
         */
        private static int dispatchCounter = 0;

        private static int dispatchMarker = 1;

        /**
         * decryptString XORs this key with a constant for KeyedDecoder.prepare and passes it
         * unchanged to the per-char reflective method.
         */
        private static long xorKey = 0;

        static {
            keyStart = 0;
            // initData runs before the assignments below, so keyStart ends as 4, not 0.
            initData();
            decodeCounter = 0;
            decodeMarker = 1;
            dispatchCounter = 0;
            dispatchMarker = 1;
            xorKey = -8854570500015762751L;
        }

        /**
         * Calls handleItem, passing null when bit 0 of the mask is set.
         * A non-null marker is not supported.
         */
        public static void dispatch(final ItemResultCallback obj, CallResult baseItem, int dispatchId, Object retVal) {
            // dispatchCounter stays 0, so next is always 19 and parity 1, and the first branch
            // below is the one taken.
            int counter = ShiftStringLoader.dispatchCounter;
            int next = counter + 19;
            dispatchMarker = next % 128;
            int parity = next % 2;
            // Leaving this block with break skips the forwarding code and goes to the exception
            // path; that happens only when retVal is non-null.
            unsupported: {
                if (parity != 0) {
                    if (retVal != null) {
                        break unsupported;
                    }
                } else {
                    int quotient = 20 / 0;
                    if (retVal != null) {
                        break unsupported;
                    }
                }
                // An odd dispatchId such as 3 sends null; an even one such as 2 sends baseItem
                // unchanged.
                if ((dispatchId & 1) != 0) {
                    counter += 7;
                    dispatchMarker = counter % 128;
                    int counterParity = counter % 2;
                    baseItem = null;
                }
                obj.handleItem(baseItem);
                return;
            }
            // Any fade duration below 65536 shifts to 0, so count is 0.
            int count = ViewConfiguration.getScrollBarFadeDuration() >> 16;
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
                // A null str stays null and is cast to char[] as it is; only a non-null str is
                // turned into its char array.
                Object source = str;
                if (str != null) {
                    int next = decodeCounter + 5;
                    decodeMarker = next % 128;
                    int parity = next % 2;
                    source = str.toCharArray();
                }
                char[] charArray = (char[]) source;
                KeyedDecoder decoder = new KeyedDecoder();
                char[] decoded = KeyedDecoder.prepare(ShiftStringLoader.xorKey ^ 0xa4845e707fd12647L, charArray, count);
                decoder.position = 4;
                int next = decodeMarker + 57;
                decodeCounter = next % 128;
                int parity = next % 2;
                // Each pass XORs the char at position with header char position % 4 and then maps
                // it with the offset past the header and xorKey; for position 9 the header char is
                // decoded[1] and offset is 5.
                while (decoder.position < decoded.length) {
                    decoder.offset = decoder.position - 4;
                    int index = decoder.position;
                    long mixed = decoded[decoder.position] ^ decoded[decoder.position % 4];
                    long offset = decoder.offset;
                    long key = ShiftStringLoader.xorKey;
                    char charValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = offset;
                        args[0] = mixed;
                        // The Method is cached under a fixed int key, so the class load and
                        // buildName run only on the first miss.
                        Object method = ReflectionCache.methodCache.get(95825501);
                        if (method == null) {
                            // View.resolveSize(0, 0) is 0, so the second argument is 1534; the
                            // others are 36 and 0 for any double-tap timeout below 65536.
                            Class classR = (Class) ReflectionCache.loadClass((ViewConfiguration.getDoubleTapTimeout()
                                    >> 16) + 36, 1534 - View.resolveSize(0, 0),
                                    (char) (ViewConfiguration.getDoubleTapTimeout() >> 16));
                            byte b = (byte) encodedData[0];
                            byte b2 = (byte) (b - 1);
                            Object[] name = new Object[1];
                            // buildName gets length 1 - (b - 1) * 4 = 5 - 4b, so only b at or
                            // below 1 gives a positive length.
                            buildName(b, b2, (byte) b2, name);
                            method = classR.getMethod((String) name[0], long.class, long.class, long.class);
                            ReflectionCache.methodCache.put(95825501, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Method.invoke wraps failures in InvocationTargetException; rethrowing
                        // the cause exposes the invoked method's own exception.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decoded[index] = charValue;
                    try {
                        // Nothing else in the loop changes decoder.position, so this call, which
                        // gets the decoder twice, must advance it for the loop to end.
                        Object[] args = {decoder, decoder};
                        Object method = ReflectionCache.methodCache.get(184394216);
                        if (method == null) {
                            // Color.rgb(0, 0, 0) is -16777216, so classArg is 35;
                            // getAbsoluteGravity(0, 0) is 0, so nameArg is 540.
                            int classArg = -16777181 - Color.rgb(0, 0, 0);
                            int nameArg = Gravity.getAbsoluteGravity(0, 0) + 540;
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            Class classR = (Class) ReflectionCache.loadClass(classArg, nameArg,
                                    (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1));
                            // keyStart is 4, so b is 0; buildName(0, 0, 0) then has length 1 and
                            // stores only its start value, 118.
                            byte b = (byte) (keyStart - 4);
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
                // Drops the four header chars, so a decoded array of length 10 gives a six-char
                // string.
                String str2 = new String(decoded, 4, decoded.length - 4);
                int step = decodeCounter + 25;
                decodeMarker = step % 128;
                int stepParity = step % 2;
                out[0] = str2;
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Builds a method name from the encoded byte table.
         */
        private static void buildName(int valueSeed, short lengthSeed, int indexSeed, Object[] out) {
            // Reads deltas from index 4 - 2 * indexSeed onward, because index is incremented
            // before each read.
            byte[] data = encodedData;
            int index = 3 - indexSeed * 2;
            int length = 1 - lengthSeed * 4;
            int value = valueSeed + 118;
            byte[] bytes = new byte[length];
            int position;
            if (data == null) {
                // A null table shifts the start value by length before the loop.
                value += length;
                position = 0;
            } else {
                position = 0;
            }
            while (true) {
                int nextPosition = position + 1;
                bytes[position] = (byte) value;
                if (nextPosition == length) {
                    // The hibyte-0 constructor maps each byte b to the char b & 0xFF.
                    out[0] = new String(bytes, 0);
                    return;
                }
                index++;
                value = data[index] + value;
                position = nextPosition;
            }
        }

        static void initData() {
            encodedData = new byte[]{};
            keyStart = 4;
        }

        /**
         * Lets checked throwables, such as causes unwrapped from invoke, leave methods that
         * declare none.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
