/*
 * Declares a view callback (a selection that carries a CallResult, and a reset) and a nested class
 * of static helpers. With a null marker, onSelectedDefault forwards the result to a given
 * callback, replacing it with null when bit 0 of the mask is set. With any other marker, it
 * decodes a message and throws UnsupportedOperationException. Decoding first passes each
 * keySchedule entry through an int method found by reflection to get round keys. It then runs each
 * pair of encoded ints through a 16-round Feistel network whose round step is partly a reflective
 * call. Resolved Method objects are cached in ReflectionCache.cache under fixed int keys, so later
 * calls skip the lookup.
 */
package com.pelvinex.android.vdca.app.unloadfunds;

import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.cipher.BlockState;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public interface ViewCallback {
    public void onSelected(final CallResult callResult);

    public void reset();

    /**
     * Holds only static members, set up in the static initializer with the same counter scheme as
     * the decoder nested in PageCallback.
     */
    public final class ReflectiveDecoder {
        /**
         * Table that decodeName reads from. initTables sets it to an empty array.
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
         * Raw key schedule. Each decode passes every entry through a reflective int method before
         * use. The block rounds read indices 0 to 17, so at least 18 entries are needed.
         */
        private static int[] keySchedule;

        static {
            initTables();
            decodeStep = 0;
            decodeParity = 1;
            callStep = 0;
            callParity = 1;
            keySchedule = new int[]{};
        }

        /**
         * Calls onSelected, passing null instead of the result when bit 0 of the mask is set.
         * A non-null marker is rejected.
         */
        public static void onSelectedDefault(ViewCallback callback, CallResult callResult, int mask, Object marker) {
            // The counters advance before and after the callback, whether or not the result is
            // replaced.
            int step = callParity + 25;
            int counter = callStep = step % 128;
            int parity = step % 2;
            int zero = 0;
            if (marker == null) {
                // Bit 0 of mask decides: mask 1 or 3 replaces the result with null, and mask 0 or
                // 2 keeps it.
                if (((mask & 1) != 0 ? 1 : zero) != 0) {
                    int next = counter + 1;
                    callParity = next % 128;
                    int nextParity = next % 2;
                    callResult = null;
                }
                callback.onSelected(callResult);
                int next = callParity + 77;
                callStep = next % 128;
                int nextParity = next % 2;
                return;
            }
            // Decoding the message needs an encoded int array and the number of chars to keep from
            // the output.
            int[] encoded = {};
            int length = ExpandableListView.getPackedPositionType(0L) + 84;
            Object[] out = new Object[1];
            decodeString(encoded, length, out);
            String message = ((String) out[0]).intern();
            throw new UnsupportedOperationException(message);
        }

        /**
         * Decodes a block-enciphered string; round helpers are looked up reflectively and cached.
         */
        private static void decodeString(int[] encoded, int length, Object[] out) {
            try {
                BlockState state = new BlockState();
                char[] block = new char[4];
                char[] result = new char[encoded.length * 2];
                // First pass: transforms every keySchedule entry through the cached reflective int
                // method, and its result is used only to learn how many round keys there are.
                int[] keys = ReflectiveDecoder.keySchedule;
                if ((keys != null ? 0 : 1) == 0) {
                    int count = keys.length;
                    int[] decodedKeys = new int[count];
                    for (int i = 0; (i < count ? 55 : 61) != 61; i++) {
                        int step = decodeParity + 91;
                        decodeStep = step % 128;
                        int parity = step % 2;
                        int key = keys[i];
                        int intValue;
                        try {
                            Object[] args = {key};
                            Object method = ReflectionCache.cache.get(-880962513);
                            if (method == null) {
                                // The class comes from ReflectionCache.getMethod with three
                                // arguments computed from platform values, and the member name
                                // comes from decodeName.
                                Class type = (Class) ReflectionCache.getMethod((ViewConfiguration.getWindowTouchSlop()
                                        >> 8) + 36, (ViewConfiguration.getTouchSlop() >> 8) + 1534,
                                        (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                                byte start = (byte) -1;
                                Object[] name = new Object[1];
                                decodeName((byte) 9, start, (byte) (start + 1), name);
                                method = type.getMethod((String) name[0], int.class);
                                ReflectionCache.cache.put(-880962513, method);
                            }
                            // The result is unboxed as Integer, so the target must return int or
                            // Integer.
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        decodedKeys[i] = intValue;
                    }
                    keys = decodedKeys;
                }
                // roundKeys is a new array filled from a second, identical transform of
                // keySchedule. That lets reverseKeys change it in place without touching
                // keySchedule.
                int keyCount = keys.length;
                int[] roundKeys = new int[keyCount];
                int[] sourceKeys = ReflectiveDecoder.keySchedule;
                if (sourceKeys != null) {
                    int step = decodeStep + 87;
                    decodeParity = step % 128;
                    int parity = step % 2;
                    int count = sourceKeys.length;
                    int[] decodedKeys = new int[count];
                    for (int i = 0; i < count; i++) {
                        int key = sourceKeys[i];
                        int intValue;
                        try {
                            Object[] args = {key};
                            Object method = ReflectionCache.cache.get(-880962513);
                            if (method == null) {
                                int first = TextUtils.lastIndexOf("", '0') + 37;
                                int second = 1534 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                float zeroLength = PointF.length(0.0F, 0.0F);
                                Class type = (Class) ReflectionCache.getMethod(first, second,
                                        (char) (zeroLength > 0.0F ? 1 : zeroLength == 0.0F ? 0 : -1));
                                byte start = (byte) -1;
                                Object[] name = new Object[1];
                                decodeName((byte) 9, start, (byte) (start + 1), name);
                                method = type.getMethod((String) name[0], int.class);
                                ReflectionCache.cache.put(-880962513, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        decodedKeys[i] = intValue;
                    }
                    sourceKeys = decodedKeys;
                }
                System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount);
                state.index = 0;
                // Each pass deciphers one 64-bit block made of two ints. Only the reflective calls
                // that receive state can change state.index, so they decide how far each pass
                // advances.
                while (state.index < encoded.length) {
                    // Each int is split into a high and a low char and then rejoined: 0x12345678
                    // gives 0x1234 and 0x5678, and (0x1234 << 16) + 0x5678 is 0x12345678 again.
                    // The char cast keeps only the low 16 bits, so >> here and >>> below yield the
                    // same chars.
                    block[0] = (char) (encoded[state.index] >> 16);
                    block[1] = (char) encoded[state.index];
                    // Reading state.index + 1 assumes an even number of encoded ints; with an odd
                    // count, the last block throws ArrayIndexOutOfBoundsException.
                    block[2] = (char) (encoded[state.index + 1] >> 16);
                    block[3] = (char) encoded[state.index + 1];
                    state.left = (block[0] << 16) + block[1];
                    state.right = (block[2] << 16) + block[3];
                    // roundKeys is rearranged in place here and again after the block's output is
                    // formed. The 16 rounds and the two final key mixes read it in this rearranged
                    // order.
                    BlockState.reverseKeys(roundKeys);
                    int step = decodeStep + 31;
                    decodeParity = step % 128;
                    int parity = step % 2;
                    // Runs sixteen Feistel rounds. Each round mixes left with a round key and
                    // feeds the result through roundValue and the reflective round call. The old
                    // right half then becomes left, and the call's output becomes right.
                    for (int round = 0; (round < 16 ? 93 : 41) != 41; round++) {
                        state.left ^= roundKeys[round];
                        int mixed = BlockState.roundValue(state.left);
                        int intValue;
                        try {
                            Object[] args = new Object[4];
                            args[3] = state;
                            args[2] = state;
                            args[1] = mixed;
                            args[0] = state;
                            Object method = ReflectionCache.cache.get(1896977270);
                            if (method == null) {
                                int first = 35 - View.resolveSize(0, 0);
                                int second = View.resolveSize(0, 0) + 1009;
                                float zeroLength = PointF.length(0.0F, 0.0F);
                                Class type = (Class) ReflectionCache.getMethod(first, second,
                                        (char) (zeroLength > 0.0F ? 1 : zeroLength == 0.0F ? 0 : -1));
                                byte start = (byte) -1;
                                Object[] name = new Object[1];
                                decodeName((byte) 5, start, (byte) (start + 1), name);
                                // The round method takes (Object, int, Object, Object): it
                                // receives the state three times and the roundValue output as the
                                // int.
                                method = type.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                                ReflectionCache.cache.put(1896977270, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        state.left = state.right;
                        state.right = intValue;
                    }
                    // Undoes the swap from the last round, then mixes key entries 16 and 17 into
                    // the two halves.
                    int swap = state.left;
                    state.left = state.right;
                    state.right = swap;
                    state.right ^= roundKeys[16];
                    state.left ^= roundKeys[17];
                    int left = state.left;
                    int right = state.right;
                    // Splits the halves back into four chars with unsigned shifts, and they are
                    // written to result starting at state.index * 2.
                    block[0] = (char) (state.left >>> 16);
                    block[1] = (char) state.left;
                    block[2] = (char) (state.right >>> 16);
                    block[3] = (char) state.right;
                    BlockState.reverseKeys(roundKeys);
                    result[state.index * 2] = block[0];
                    result[state.index * 2 + 1] = block[1];
                    result[state.index * 2 + 2] = block[2];
                    result[state.index * 2 + 3] = block[3];
                    try {
                        Object[] args = {state, state};
                        // Resolved once and cached like the other reflective targets; it receives
                        // only the state.
                        Object method = ReflectionCache.cache.get(-2086988084);
                        if (method == null) {
                            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                            int first = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 35;
                            int second = (ViewConfiguration.getWindowTouchSlop() >> 8) + 1219;
                            long elapsedNanos = SystemClock.elapsedRealtimeNanos();
                            Class type = (Class) ReflectionCache.getMethod(first, second,
                                    (char) (17293
                                    - (elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1)));
                            byte offsetByte = (byte) 0;
                            byte start = (byte) (offsetByte - 1);
                            Object[] name = new Object[1];
                            decodeName(offsetByte, start, (byte) (start + 1), name);
                            method = type.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.cache.put(-2086988084, method);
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
                // Keeps only the first length chars of the output. length may not exceed two chars
                // per encoded int, or the constructor throws StringIndexOutOfBoundsException.
                out[0] = new String(result, 0, length);
            } catch (Throwable undeclared) {
                // sneakyThrow rethrows checked exceptions without declaring them, so callers see
                // the original exception type.
                throw sneakyThrow(undeclared);
            }
        }

        /**
         * Builds a reflective member name from the byte table.
         */
        private static void decodeName(short offset, short start, int halfLength, Object[] out) {
            // Produces 2 * halfLength + 1 bytes. The first byte is 111 - offset, raised by the
            // start position when the table is null, and each later byte adds the next table entry
            // to a running value. Every call passes halfLength (byte)(-1 + 1) = 0, so the name is
            // a single byte and the table is not read.
            int size = halfLength * 2 + 1;
            int position = start + 4;
            byte[] table = nameBytes;
            int value = 111 - offset;
            byte[] bytes = new byte[size];
            int index = -1;
            int last = size - 1;
            if (table == null) {
                value += position;
                index = -1;
            }
            while (true) {
                index++;
                position++;
                bytes[index] = (byte) value;
                // index starts at -1 and is incremented before each write, so the loop ends right
                // after writing bytes[size - 1].
                if (index == last) {
                    // With high byte 0, each byte, read unsigned, becomes a char from 0 to 255.
                    out[0] = new String(bytes, 0);
                    return;
                }
                value += table[position];
            }
        }

        /**
         * Runs from the static initializer, so nameBytes is set before any decodeName call.
         */
        static void initTables() {
            nameBytes = new byte[]{};
            nameSeed = 236;
        }

        /**
         * T is erased, so the original Throwable is thrown unchanged and nothing is ever returned.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
