/*
 * Holds one Itinerary, mapped by Gson from the travelItinerary key or passed to the constructor,
 * and prints it in toString between a decoded prefix and suffix. decode builds a string in stages.
 * It passes each char of encodedChars through a reflective helper and cuts a slice using params.
 * When a mask is given, each char then goes through one of two helpers chosen by its mask byte and
 * fed the previous output char. Optional rotation, reversal and a downward shift follow. Helpers
 * are found by names from buildName, which derives them from nameBytes, and are cached in
 * ReflectionCache.methodCache under fixed keys. The static block calls initTables before setting
 * the counters, which are static and stepped mod 128.
 */
package com.pelvinex.android.common.rest.model.travel;

import android.graphics.PointF;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.annotations.SerializedName;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public class ItineraryStringBuilder {
    public static byte[] nameBytes = null;
    public static int nameSeed = 0;
    /**
     * decodeCounter and decodeCounterNext are stepped by decode with small constants and kept
     * below 128 by the modulo.
     */
    private static int decodeCounter;
    private static int decodeCounterNext;
    private static int callCounter;
    private static int callCounterBase;
    /**
     * Source for decode's slices. Each char first goes through a reflective helper, and the slice
     * is taken from that decoded copy rather than from this array.
     */
    private static char[] encodedChars;
    /**
     * Gson maps the travelItinerary key to this field by reflection; the constructor is a second
     * way to set it.
     */
    @SerializedName(value = "travelItinerary")
    private Itinerary itinerary;

    static {
        initTables();
        decodeCounter = 0;
        decodeCounterNext = 1;
        callCounter = 0;
        callCounterBase = 1;
        encodedChars = new char[]{};
    }

    /**
     * Stores the reference as given; a null itinerary is allowed and later prints as null.
     */
    public ItineraryStringBuilder(Itinerary itinerary) {
        this.itinerary = itinerary;
    }

    @Override
    public String toString() {
        int[] prefixParams = {};
        Object[] prefixOut = new Object[1];
        // Both decode calls pass an empty mask, so decode returns an empty string at once without
        // reading params. toString therefore yields the itinerary text followed by an apostrophe.
        decode("", false, prefixParams, prefixOut);
        String intern = ((String) prefixOut[0]).intern();
        String itinerary = String.valueOf(this.itinerary);
        int[] suffixParams = {};
        Object[] suffixOut = new Object[1];
        decode("", true, suffixParams, suffixOut);
        String str = intern + itinerary + "'" + ((String) suffixOut[0]).intern();
        int counter = callCounterBase + 55;
        callCounter = counter % 128;
        int parity = counter % 2;
        return str;
    }

    // Decodes an obfuscated string; the character helpers are looked up reflectively and cached.
    private static void decode(String mask, boolean reverse, int[] params, Object[] out) {
        if ("".equals(mask)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object fallback = mask;
            int counter = decodeCounterNext + 123;
            decodeCounter = counter % 128;
            if (counter % 2 != 0) {
                throw null;
            }
            // ISO-8859-1 maps every char below 256 to one byte, so there is one mask byte per
            // char. A null mask leaves maskBytes null and skips the mask stage.
            byte[] maskBytes = (byte[]) (mask != null ? mask.getBytes("ISO-8859-1") : fallback);
            DecodeState state = new DecodeState();
            // params must hold at least four entries: the slice offset, the slice length, the
            // downward shift and the rotation count.
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] source = ItineraryStringBuilder.encodedChars;
            // The static array is not overwritten: helper results go to a new array that replaces
            // only the local source.
            if ((source != null ? 89 : 71) != 71) {
                int sourceLength = source.length;
                char[] decoded = new char[sourceLength];
                for (int index = 0; index < sourceLength; index++) {
                    int branch = decodeCounter + 43;
                    decodeCounterNext = branch % 128;
                    // Both arms make the same helper call with the same argument; only the way the
                    // loadClass arguments are written differs.
                    if (branch % 2 == 0) {
                        char current = source[index];
                        char charValue;
                        try {
                            Object[] args = {(int) current};
                            Object method = ReflectionCache.methodCache.get(423229220);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getFadingEdgeLength()
                                        >> 16) + 35, (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 575,
                                        (char) (48 - AndroidCharacter.getMirror('0')));
                                byte zero = (byte) 0;
                                byte same = (byte) zero;
                                Object[] name = new Object[1];
                                buildName(zero, same, (byte) same, name);
                                method = type.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(423229220, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                // Method.invoke wraps the helper's own exception in
                                // InvocationTargetException, and rethrowing the cause keeps its
                                // original type. Lookup errors have no cause and are thrown as
                                // they are.
                                throw cause;
                            }
                            throw error;
                        }
                        decoded[index] = charValue;
                    } else {
                        char current = source[index];
                        char charValue;
                        try {
                            Object[] args = {(int) current};
                            Object method = ReflectionCache.methodCache.get(423229220);
                            if (method == null) {
                                float pointLength = PointF.length(0.0F, 0.0F);
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                Class type = (Class) ReflectionCache.loadClass(35
                                        - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                        576 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                        (char) (ViewConfiguration.getScrollDefaultDelay() >> 16));
                                byte zero = (byte) 0;
                                byte same = (byte) zero;
                                Object[] name = new Object[1];
                                buildName(zero, same, (byte) same, name);
                                method = type.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(423229220, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        decoded[index] = charValue;
                    }
                }
                int branch = decodeCounterNext + 71;
                decodeCounter = branch % 128;
                int parity = branch % 2;
                source = decoded;
            }
            char[] chars = new char[length];
            // offset + length must not exceed the source length, or System.arraycopy throws
            // IndexOutOfBoundsException. The slice is copied so later stages edit chars and never
            // source.
            System.arraycopy(source, offset, chars, 0, length);
            // maskBytes must have at least length entries, one for each char of the slice.
            if ((maskBytes != null ? 8 : 90) == 8) {
                char[] masked = new char[length];
                state.index = 0;
                char previous = '\0';
                while (state.index < length) {
                    // A mask byte of 1 sends the char to one two-int helper, and any other byte
                    // sends it to a different one. Both get the current char and the previous
                    // output char.
                    if ((maskBytes[state.index] == 1 ? 0 : 98) != 98) {
                        int branch = decodeCounter + 109;
                        decodeCounterNext = branch % 128;
                        int parity = branch % 2;
                        int position = state.index;
                        char current = chars[state.index];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methodCache.get(-1905454141);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(42 - (KeyEvent.getMaxKeyCode() >> 16),
                                        511 - AndroidCharacter.getMirror('0'),
                                        (char) ExpandableListView.getPackedPositionType(0L));
                                byte zero = (byte) 0;
                                Object[] name = new Object[1];
                                buildName(zero, (byte) (zero | 6), zero, name);
                                method = type.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1905454141, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        masked[position] = charValue;
                    } else {
                        int position = state.index;
                        char current = chars[state.index];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methodCache.get(-1406121603);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(34 - TextUtils.indexOf("", '0', 0, 0),
                                        TextUtils.indexOf("", '0', 0) + 139,
                                        (char) View.MeasureSpec.makeMeasureSpec(0, 0));
                                byte zero = (byte) 0;
                                byte five = (byte) (zero + 5);
                                Object[] name = new Object[1];
                                buildName(zero, five, (byte) (five - 5), name);
                                method = type.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1406121603, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        masked[position] = charValue;
                    }
                    // Each output char feeds the next position, so every result depends on the one
                    // before it; the first position gets '\0'.
                    previous = masked[state.index];
                    // This loop never increments state.index itself. The helper that receives
                    // state twice is the only call here that can move it, and the loop ends once
                    // the index reaches length.
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1119696765);
                        if (method == null) {
                            int classId = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 35;
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class type = (Class) ReflectionCache.loadClass(classId,
                                    (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 504,
                                    (char) (63366 - TextUtils.lastIndexOf("", '0', 0, 0)));
                            byte zero = (byte) 0;
                            byte two = (byte) (zero + 2);
                            Object[] name = new Object[1];
                            buildName(zero, two, (byte) (two - 2), name);
                            method = type.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1119696765, method);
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
                chars = masked;
            }
            // A rotation of zero or less leaves chars unchanged.
            if (rotation > 0) {
                int branch = decodeCounter + 121;
                decodeCounterNext = branch % 128;
                if ((branch % 2 == 0 ? 1 : 0) != 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    System.arraycopy(copy, 0, chars, length >>> rotation, rotation);
                    System.arraycopy(copy, rotation, chars, 1, length / rotation);
                } else {
                    // Left rotation by rotation places: the first rotation chars move to the end
                    // and the rest shift to the front. With length 5 and rotation 2, abcde becomes
                    // cdeab; rotation must not exceed length.
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
            }
            if (reverse) {
                int branch = decodeCounterNext + 77;
                decodeCounter = branch % 128;
                int parity = branch % 2;
                // Copies chars back to front, so abc becomes cba; here the loop advances
                // state.index itself.
                char[] reversed = new char[length];
                int next = 0;
                while (true) {
                    state.index = next;
                    if (state.index >= length) {
                        break;
                    }
                    int step = decodeCounterNext + 63;
                    decodeCounter = step % 128;
                    int stepParity = step % 2;
                    reversed[state.index] = chars[length - state.index - 1];
                    next = state.index + 1;
                }
                int after = decodeCounter + 77;
                decodeCounterNext = after % 128;
                int afterParity = after % 2;
                chars = reversed;
            }
            // Each char drops by params[2] in char arithmetic, wrapping modulo 65536: 100 with a
            // shift of 3 gives 97, and 1 gives 65534.
            if (shift > 0) {
                int next = 0;
                while (true) {
                    state.index = next;
                    if (state.index >= length) {
                        break;
                    }
                    chars[state.index] = (char) (chars[state.index] - params[2]);
                    next = state.index + 1;
                }
            }
            // String(char[]) copies the chars, so the working array is not kept.
            out[0] = new String(chars);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds a reflective method name from the byte table.
    private static void buildName(int lengthSeed, int valueSeed, int positionSeed, Object[] out) {
        // Argument order differs from the other holder's buildName. The first argument sets the
        // length as 1 - 3 * lengthSeed, so it must be 0 or negative. The start value is valueSeed
        // + 110, and reading starts at table index 4 - 2 * positionSeed.
        int length = 1 - lengthSeed * 3;
        byte[] table = nameBytes;
        int position = 4 - positionSeed * 2;
        int value = valueSeed + 110;
        byte[] result = new byte[length];
        int index;
        if (table == null) {
            value = length + -position;
            position++;
            index = 0;
        } else {
            index = 0;
        }
        // Each pass writes the current value and returns once length bytes are filled; otherwise
        // it subtracts the next table entry. lengthSeed 0 gives one byte and reads no entries,
        // while lengthSeed -1 gives four bytes and reads three.
        while (true) {
            int next = index + 1;
            result[index] = (byte) value;
            if (next == length) {
                // The String(byte[], int) constructor with high byte 0 turns each byte into a char
                // from 0 to 255.
                out[0] = new String(result, 0);
                return;
            }
            value += -table[position];
            position++;
            index = next;
        }
    }

    /**
     * Called first in the static block, so the table exists before any buildName call.
     */
    static void initTables() {
        nameBytes = new byte[]{};
        nameSeed = 249;
    }

    /**
     * Throws the argument unchanged; erasure makes the cast to T unchecked at run time, so checked
     * throwables leave decode without a throws clause. The return type lets callers write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
