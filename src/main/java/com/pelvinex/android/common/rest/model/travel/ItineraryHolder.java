/*
 * Holds one Itinerary that Gson maps from the travelItinerary key, and prints it in toString
 * between a prefix and a suffix produced at run time by decode. decode splits pairs of ints into
 * 64-bit blocks and runs each one through a 16-round Feistel network. Its round keys come from
 * keySchedule after each entry has passed through a helper method found by reflection. buildName
 * builds the helper names from nameBytes, and each Method found is cached in
 * ReflectionCache.methodCache under a fixed key, so later calls skip the lookup. The static block
 * calls initTables before setting the counters, which are static, stepped mod 128 and shared by
 * every instance.
 */
package com.pelvinex.android.common.rest.model.travel;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.gson.annotations.SerializedName;
import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public final class ItineraryHolder {
    /**
     * Difference table for buildName, where each entry is subtracted from the running value to
     * give the next name byte; initTables replaces the null default during class initialization.
     */
    public static byte[] nameBytes = null;
    public static int nameSeed = 0;
    /**
     * decodeCounter and decodeCounterNext are advanced by decode with small constants and kept
     * below 128 by the modulo; every pair of arms they choose between in decode runs the same
     * statements.
     */
    private static int decodeCounter;
    private static int decodeCounterNext;
    private static int callCounterBase;
    private static int callCounter;
    /**
     * Key source for decode: rounds 0 to 15 read roundKeys[round] and the block finish reads
     * entries 16 and 17, so a non-empty input needs at least 18 keys here.
     */
    private static int[] keySchedule;
    /**
     * Gson fills this by reflection from the travelItinerary key, so the Java field name does not
     * affect parsing and no setter is needed.
     */
    @SerializedName(value = "travelItinerary")
    private Itinerary itinerary;

    static {
        initTables();
        decodeCounter = 0;
        decodeCounterNext = 1;
        callCounterBase = 0;
        callCounter = 1;
        keySchedule = new int[]{};
    }

    public Itinerary getItinerary() {
        int counter = callCounterBase + 77;
        callCounter = counter % 128;
        Itinerary itinerary;
        if ((counter % 2 == 0 ? 1 : 0) != 1) {
            itinerary = this.itinerary;
        } else {
            itinerary = this.itinerary;
            int trap = 78 / 0;
        }
        return itinerary;
    }

    @Override
    public String toString() {
        int[] prefixParams = {};
        // The prefix length is 50 minus the sign of AudioTrack's maximum volume: a positive volume
        // gives 49 and zero gives 50.
        float maxVolume = AudioTrack.getMaxVolume();
        int prefixLength = 50 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        Object[] prefixOut = new Object[1];
        decode(prefixParams, prefixLength, prefixOut);
        String intern = ((String) prefixOut[0]).intern();
        // String.valueOf turns a null itinerary into the text null instead of throwing.
        String itinerary = String.valueOf(this.itinerary);
        int[] suffixParams = {817296539, -2129849353};
        // The shift drops the low 16 bits, so any fling velocity under 65536 yields 0 and a suffix
        // length of 1.
        int suffixLength = 1 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        Object[] suffixOut = new Object[1];
        decode(suffixParams, suffixLength, suffixOut);
        String str = intern + itinerary + "'" + ((String) suffixOut[0]).intern();
        int counter = callCounterBase + 83;
        callCounter = counter % 128;
        int parity = counter % 2;
        return str;
    }

    // Decrypts pairs of ints as 64-bit blocks with a 16-round Feistel network; helpers are looked up reflectively.
    private static void decode(int[] encoded, int length, Object[] out) {
        // Every throwable, including checked ones raised through reflection, goes to rethrow so it
        // leaves decode unwrapped.
        try {
            BlockCipher state = new BlockCipher();
            char[] block = new char[4];
            // Each input int yields two chars, so a block of two ints fills four slots of result.
            char[] result = new char[encoded.length * 2];
            int[] keys = ItineraryHolder.keySchedule;
            // When keySchedule is present, each key is replaced by the int a reflective helper
            // returns for it; the results go to a new array and the static schedule is not
            // touched.
            if ((keys != null ? 0 : 1) == 0) {
                int branch = decodeCounter + 11;
                decodeCounterNext = branch % 128;
                int keyCount;
                int[] transformed;
                if (branch % 2 == 0) {
                    keyCount = keys.length;
                    transformed = new int[keyCount];
                } else {
                    keyCount = keys.length;
                    transformed = new int[keyCount];
                }
                int index = 0;
                while (true) {
                    if ((index < keyCount ? 45 : 99) != 45) {
                        keys = transformed;
                        break;
                    }
                    int key = keys[index];
                    int intValue;
                    try {
                        Object[] args = {key};
                        // The Method is read from the shared cache first, and only a miss pays for
                        // loadClass, buildName and getMethod; the result is stored under the same
                        // key for later iterations and calls.
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(Color.argb(0, 0, 0, 0) + 36,
                                    View.resolveSize(0, 0) + 1534,
                                    (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                            byte zero = (byte) 0;
                            byte same = (byte) zero;
                            Object[] name = new Object[1];
                            buildName(zero, same, (byte) same, name);
                            method = type.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        // Method.invoke wraps the helper's own exception in
                        // InvocationTargetException, so throwing the cause passes the original
                        // failure up; lookup errors have no cause and are thrown as they are.
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    transformed[index] = intValue;
                    index++;
                }
            }
            // keys supplies only this length; the keys actually used are rebuilt below from
            // keySchedule with the same helper, and that second result is what reaches roundKeys.
            int keyCount = keys.length;
            int[] roundKeys = new int[keyCount];
            int[] sourceKeys = ItineraryHolder.keySchedule;
            if ((sourceKeys != null ? 41 : 68) == 41) {
                int branch = decodeCounter + 9;
                decodeCounterNext = branch % 128;
                int sourceCount;
                int[] transformed;
                if (branch % 2 == 0) {
                    sourceCount = sourceKeys.length;
                    transformed = new int[sourceCount];
                } else {
                    sourceCount = sourceKeys.length;
                    transformed = new int[sourceCount];
                }
                int index = 0;
                while (true) {
                    if ((index < sourceCount ? 1 : 0) != 1) {
                        int done = decodeCounterNext + 103;
                        decodeCounter = done % 128;
                        int doneParity = done % 2;
                        sourceKeys = transformed;
                        break;
                    }
                    int step = decodeCounter + 125;
                    decodeCounterNext = step % 128;
                    int stepParity = step % 2;
                    int key = sourceKeys[index];
                    int intValue;
                    try {
                        Object[] args = {key};
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(36 - Color.red(0),
                                    (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1534,
                                    (char) KeyEvent.keyCodeFromString(""));
                            byte zero = (byte) 0;
                            byte same = (byte) zero;
                            Object[] name = new Object[1];
                            buildName(zero, same, (byte) same, name);
                            method = type.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    transformed[index] = intValue;
                    index++;
                }
            }
            // roundKeys is a private copy, so reorderKeys can permute it for every block without
            // changing keySchedule.
            System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount);
            // Nothing in this method advances state.index; it moves only through the reflective
            // calls that receive state, and the outer loop ends once it reaches encoded.length.
            state.index = 0;
            int branch = decodeCounter + 33;
            decodeCounterNext = branch % 128;
            int parity = branch % 2;
            while (state.index < encoded.length) {
                // encoded must hold an even number of ints. Each int is split into its high and
                // low 16 bits and then rejoined into a half: for example 0x12345678 gives 0x1234
                // and 0x5678, which rebuild to 0x12345678.
                block[0] = (char) (encoded[state.index] >> 16);
                block[1] = (char) encoded[state.index];
                block[2] = (char) (encoded[state.index + 1] >> 16);
                block[3] = (char) encoded[state.index + 1];
                state.left = (block[0] << 16) + block[1];
                state.right = (block[2] << 16) + block[3];
                // roundKeys goes through reorderKeys before the rounds and again after them for
                // every block, so each block sees the same sequence of reorderings.
                BlockCipher.reorderKeys(roundKeys);
                int round = 0;
                while (true) {
                    // After the sixteenth round the block is finished: the last swap is undone,
                    // the halves are XORed with keys 16 and 17, four chars are written, and the
                    // block-end helper is called.
                    if ((round < 16 ? 0 : 1) != 0) {
                        int left = state.left;
                        state.left = state.right;
                        state.right = left;
                        state.right ^= roundKeys[16];
                        state.left ^= roundKeys[17];
                        int finalLeft = state.left;
                        int finalRight = state.right;
                        block[0] = (char) (state.left >>> 16);
                        block[1] = (char) state.left;
                        block[2] = (char) (state.right >>> 16);
                        block[3] = (char) state.right;
                        BlockCipher.reorderKeys(roundKeys);
                        result[state.index * 2] = block[0];
                        result[state.index * 2 + 1] = block[1];
                        result[state.index * 2 + 2] = block[2];
                        result[state.index * 2 + 3] = block[3];
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(-2086988084);
                            if (method == null) {
                                int classId = 35 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                int classOffset = View.getDefaultSize(0, 0) + 1219;
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                Class type = (Class) ReflectionCache.loadClass(classId, classOffset,
                                        (char) (17293
                                        - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)));
                                byte zero = (byte) 0;
                                Object[] name = new Object[1];
                                buildName((byte) 9, zero, (byte) zero, name);
                                method = type.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(-2086988084, method);
                            }
                            ((Method) method).invoke(null, args);
                            // The break leaves the round loop only after the block-end helper
                            // returns, and the outer loop then checks state.index again.
                            break;
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                    }
                    // One Feistel round: the left half is XORed with this round's key and mixed by
                    // roundFunction, and the helper combines the mixed value with state. Its int
                    // result becomes the new right half, and the old right half moves left.
                    state.left ^= roundKeys[round];
                    int mixed = BlockCipher.roundFunction(state.left);
                    int intValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = state;
                        args[2] = state;
                        args[1] = mixed;
                        args[0] = state;
                        Object method = ReflectionCache.methodCache.get(1896977270);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getScrollDefaultDelay()
                                    >> 16) + 35, AndroidCharacter.getMirror('0') + 961,
                                    (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                            byte tableLength = (byte) nameBytes.length;
                            byte start = (byte) (tableLength - 4);
                            Object[] name = new Object[1];
                            buildName(tableLength, start, (byte) start, name);
                            method = type.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(1896977270, method);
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
                    round++;
                }
            }
            // Only the first length chars of result form the string, so a shorter length drops the
            // tail of the last block.
            out[0] = new String(result, 0, length);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds a reflective method name from the byte table.
    private static void buildName(int valueSeed, byte positionSeed, int lengthSeed, Object[] out) {
        // The first byte is valueSeed + 102, and reading starts at table index 4 - 2 *
        // positionSeed. The name is lengthSeed * 4 + 1 bytes long, so lengthSeed must not be
        // negative.
        byte[] table = nameBytes;
        int value = valueSeed + 102;
        int position = 4 - positionSeed * 2;
        int length = lengthSeed * 4 + 1;
        byte[] result = new byte[length];
        int index = -1;
        int last = length - 1;
        if (table == null) {
            value = -value + position++;
            index = -1;
        }
        // The loop writes a byte and stops once the last slot is filled; otherwise it subtracts
        // the next table entry, so an n-byte name reads n - 1 entries. Example: a start of 100
        // with entries 3 and 5 gives 100, 97 and 92.
        while (true) {
            index++;
            result[index] = (byte) value;
            if (index == last) {
                // The String(byte[], int) constructor uses 0 as the high byte, so each byte
                // becomes a char from 0 to 255 with no charset applied.
                out[0] = new String(result, 0);
                return;
            }
            byte delta = table[position];
            position++;
            value = -delta + value;
        }
    }

    static void initTables() {
        nameBytes = new byte[]{};
        nameSeed = 99;
    }

    /**
     * The cast to T is erased, so any throwable, checked or not, is thrown without being wrapped
     * or declared. The RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
