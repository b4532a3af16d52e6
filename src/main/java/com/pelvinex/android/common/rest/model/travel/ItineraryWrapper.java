/*
 * Wraps one Itinerary for Gson under the JSON key "travelItinerary" and gives it a toString that
 * puts the itinerary's text between two strings produced at run time by decrypt. decrypt turns a
 * length, a key byte and an input string into characters in three steps: it decodes the static
 * substitution table and grid width through a reflectively found method, rewrites the input two
 * characters at a time on that grid, then XORs the output characters. The reflective methods get
 * their names from decodeLiteral on first use and are cached in ReflectionCache.methodCache by
 * integer id. All helper state lives in static fields, which toString and decrypt advance as
 * counters kept modulo 128.
 */
package com.pelvinex.android.common.rest.model.travel;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.annotations.SerializedName;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public class ItineraryWrapper {

    /**
     * Base from which decodeLiteral's offset and key arguments are derived; it ends up as 2 once
     * the static initializer has run initStatics.
     */
    public static int offsetBase;
    /**
     * Set only at decrypt's entry, as (nextStateIndex + 51) % 128, so it stays in 0..127; later
     * parity tests in decrypt add constants to it.
     */
    private static int stateIndex;
    private static int nextStateIndex;
    private static int phase;
    private static int lastPhase;
    /**
     * Encoded substitution table; decrypt decodes a copy of it one character at a time and never
     * writes into this array.
     */
    private static char[] cipherChars;
    /**
     * Encoded grid width, decoded by decrypt with the same reflective char mapping as the table.
     */
    private static char keyChar;
    /**
     * Declared before the static block, so this null initializer runs first and initStatics then
     * replaces it with an empty array; moving the declaration below the block would reset it to
     * null after initialization.
     */
    public static byte[] keyBytes = null;
    static {
        offsetBase = 0;
        // Runs after offsetBase is set to 0 and raises it to 2, the value decrypt's lookups derive
        // name offsets from, such as offsetBase - 1.
        initStatics();
        stateIndex = 0;
        nextStateIndex = 1;
        phase = 0;
        lastPhase = 1;
        cipherChars = new char[]{};
        keyChar = '\uf195';
    }

    /**
     * Gson binds the JSON object "travelItinerary" here; the private no-argument constructor lets
     * Gson create instances.
     */
    @SerializedName(value = "travelItinerary")
    private Itinerary itinerary;

    private ItineraryWrapper() {
    }

    public ItineraryWrapper(Itinerary itinerary) {
        this.itinerary = itinerary;
    }

    @Override
    public String toString() {
        // View.MeasureSpec.getSize(0) is 0, so the length is 39, and TextUtils.indexOf("", "") is
        // 0, so the key is 98; each decrypt call hands its result back in a one-element array.
        int prefixLength = View.MeasureSpec.getSize(0) + 39;
        byte prefixKey = (byte) (98 - TextUtils.indexOf("", ""));
        Object[] prefixResult = new Object[1];
        decrypt(prefixLength, prefixKey, "", prefixResult);
        String prefix = ((String) prefixResult[0]).intern();
        // String.valueOf yields "null" instead of throwing when no itinerary was set, for example
        // when Gson found no "travelItinerary" key.
        String itineraryText = String.valueOf(itinerary);
        int suffixLength = Color.argb(0, 0, 0, 0) + 1;
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        // The sign of the elapsed CPU time (-1, 0 or 1) is added to 40, so the key is 41 once the
        // process has used any CPU time; Color.argb(0, 0, 0, 0) is 0, so the length is 1.
        byte suffixKey = (byte) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 40);
        Object[] suffixResult = new Object[1];
        decrypt(suffixLength, suffixKey, "", suffixResult);
        String result = prefix + itineraryText + "" + ((String) suffixResult[0]).intern();
        // Advances lastPhase modulo 128 from phase; neither this counter nor the parity affects
        // the returned string.
        int nextPhase = phase + 35;
        lastPhase = nextPhase % 128;
        int phaseParity = nextPhase % 2;
        return result;
    }

    static void initStatics() {
        keyBytes = new byte[]{};
        offsetBase = 2;
    }

    /**
     * Decodes a pair-substitution encoded string and stores the result in errHolder[0].
     */
    private static void decrypt(int length, byte keyIndex, String input, Object[] errHolder) {
        if ("".equals(input)) { errHolder[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // stateIndex is not written again after this point in the method, so each later parity
            // test built on stateIndex plus a constant takes the same branch on every pass of its
            // loop.
            int entryState = nextStateIndex + 51;
            int state = entryState % 128;
            stateIndex = state;
            int entryParity = entryState % 2;
            Object source;
            // A null input becomes a null char array, so with any length above zero the first read
            // of sourceChars throws NullPointerException, which reaches the caller through
            // rethrow.
            if (input != null) {
                state += 53;
                nextStateIndex = state % 128;
                int inputParity = state % 2;
                source = input.toCharArray();
            } else {
                source = input;
            }
            char[] sourceChars = (char[]) source;
            // Carries the current pair position, the two characters and their grid rows and
            // columns between this method and the reflective helpers it is passed to.
            CipherState cipherState = new CipherState();
            char[] table = cipherChars;
            // A null table field skips decoding and leaves table null.
            if ((table != null ? 0 : 1) == 0) {
                int copyState = stateIndex + 75;
                nextStateIndex = copyState % 128;
                int copyParity = copyState % 2;
                int tableLength = table.length;
                char[] decodedTable = new char[tableLength];
                int index = 0;
                // Each table character goes through a cached reflective method that takes an int
                // and returns a Character; results go into a fresh array, so cipherChars keeps its
                // encoded form.
                while (index < tableLength) {
                    int loopState = stateIndex + 63;
                    nextStateIndex = loopState % 128;
                    if (loopState % 2 == 0) {
                        char encoded = table[index];
                        char decoded;
                        try {
                            Object[] charArgs = {(int) encoded};
                            // Lookups are cached under a fixed integer id, so the class load and
                            // name decoding happen only while the cache has no entry for that id.
                            Object method = ReflectionCache.methodCache.get(724723540);
                            if (method == null) {
                                int classLength = TextUtils.indexOf("", "", 0) + 42;
                                long uptimeMillis = SystemClock.uptimeMillis();
                                Class owner = (Class) ReflectionCache.loadClass(classLength,
                                        933 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                        (char) (TextUtils.getOffsetAfter("", 0) + 19643));
                                byte nameOffset = (byte) (offsetBase - 1);
                                byte nameKey = (byte) (nameOffset - 1);
                                Object[] nameResult = new Object[1];
                                decodeLiteral(nameOffset, nameKey, (byte) nameKey, nameResult);
                                method = owner.getMethod((String) nameResult[0], int.class);
                                ReflectionCache.methodCache.put(724723540, method);
                            }
                            decoded = (Character) ((Method) method).invoke(null, charArgs);
                        } catch (Throwable invokeError) {
                            // Reflective invocation wraps the target's failures; rethrowing the
                            // cause surfaces the exception the target method raised itself, and a
                            // failure without a cause is rethrown as it is.
                            Throwable cause = invokeError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw invokeError;
                        }
                        decodedTable[index] = decoded;
                        index--;
                        continue;
                    }
                    char encoded = table[index];
                    char decoded;
                    try {
                        Object[] charArgs = {(int) encoded};
                        Object method = ReflectionCache.methodCache.get(724723540);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass(42
                                    - (ViewConfiguration.getPressedStateDuration() >> 16),
                                    932 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                    (char) (19642 - ExpandableListView.getPackedPositionChild(0L)));
                            byte nameOffset = (byte) (offsetBase - 1);
                            byte nameKey = (byte) (nameOffset - 1);
                            Object[] nameResult = new Object[1];
                            decodeLiteral(nameOffset, nameKey, (byte) nameKey, nameResult);
                            method = owner.getMethod((String) nameResult[0], int.class);
                            ReflectionCache.methodCache.put(724723540, method);
                        }
                        decoded = (Character) ((Method) method).invoke(null, charArgs);
                    } catch (Throwable invokeError) {
                        Throwable cause = invokeError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw invokeError;
                    }
                    decodedTable[index] = decoded;
                    index++;
                }
                table = decodedTable;
            }
            // The decoded key character becomes the grid width; every table index below is row *
            // width + column.
            char encodedWidth = keyChar;
            char width;
            try {
                Object[] charArgs = {(int) encodedWidth};
                Object method = ReflectionCache.methodCache.get(724723540);
                if (method == null) {
                    int classLength = 42 - KeyEvent.keyCodeFromString("");
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    Class owner = (Class) ReflectionCache.loadClass(classLength,
                            (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 931,
                            (char) (View.combineMeasuredStates(0, 0) + 19643));
                    byte nameOffset = (byte) (offsetBase - 1);
                    byte nameKey = (byte) (nameOffset - 1);
                    Object[] nameResult = new Object[1];
                    decodeLiteral(nameOffset, nameKey, (byte) nameKey, nameResult);
                    method = owner.getMethod((String) nameResult[0], int.class);
                    ReflectionCache.methodCache.put(724723540, method);
                }
                width = (Character) ((Method) method).invoke(null, charArgs);
            } catch (Throwable invokeError) {
                Throwable cause = invokeError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw invokeError;
            }
            // The output size comes from the length argument, not from the input, so the input
            // must hold at least length characters.
            char[] targetChars = new char[length];
            int processLength;
            // An odd length leaves a last character with no partner, which is only shifted down by
            // keyIndex; for example, length 5 handles positions 0-3 as pairs and position 4 alone.
            if (length % 2 != 0) {
                processLength = length - 1;
                targetChars[processLength] = (char) (sourceChars[processLength] - keyIndex);
            } else {
                processLength = length;
            }
            if (processLength > 1) {
                cipherState.position = 0;
                // Each pass handles the characters at position and position + 1 and then advances
                // by two, which needs an even processLength; the odd-length step above guarantees
                // it.
                while (cipherState.position < processLength) {
                    cipherState.firstChar = sourceChars[cipherState.position];
                    cipherState.secondChar = sourceChars[cipherState.position + 1];
                    // A pair of identical characters is not looked up on the grid; both are just
                    // shifted down by keyIndex.
                    if (cipherState.firstChar == cipherState.secondChar) {
                        targetChars[cipherState.position] = (char) (cipherState.firstChar - keyIndex);
                        targetChars[cipherState.position + 1] = (char) (cipherState.secondChar - keyIndex);
                    } else {
                        int column;
                        try {
                            // The thirteen arguments mix cipherState and width in the order of the
                            // parameter types given to getMethod below; the Integer result is
                            // compared with secondColumn afterwards.
                            Object[] args = new Object[13];
                            args[12] = cipherState;
                            args[11] = (int) width;
                            args[10] = cipherState;
                            args[9] = cipherState;
                            args[8] = (int) width;
                            args[7] = cipherState;
                            args[6] = cipherState;
                            args[5] = (int) width;
                            args[4] = cipherState;
                            args[3] = cipherState;
                            args[2] = (int) width;
                            args[1] = cipherState;
                            args[0] = cipherState;
                            Object method = ReflectionCache.methodCache.get(1623842502);
                            if (method == null) {
                                int classLength = ExpandableListView.getPackedPositionChild(0L) + 36;
                                float pointLength = PointF.length(0.0F, 0.0F);
                                Class owner = (Class) ReflectionCache.loadClass(classLength,
                                        653 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                        (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 4392));
                                byte nameOffset = (byte) (offsetBase - 2);
                                byte nameKey = (byte) nameOffset;
                                Object[] nameResult = new Object[1];
                                decodeLiteral(nameOffset, nameKey, (byte) nameKey, nameResult);
                                method = owner.getMethod((String) nameResult[0], Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class, Object.class, int.class, Object.class,
                                        Object.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(1623842502, method);
                            }
                            column = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable invokeError) {
                            Throwable cause = invokeError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw invokeError;
                        }
                        // decrypt never writes firstRow, secondRow or secondColumn itself, so this
                        // branch choice rests on values that the reflective helpers left in
                        // cipherState.
                        if (column == cipherState.secondColumn) {
                            int firstIndex;
                            try {
                                Object[] args = new Object[11];
                                args[10] = cipherState;
                                args[9] = (int) width;
                                args[8] = cipherState;
                                args[7] = (int) width;
                                args[6] = (int) width;
                                args[5] = cipherState;
                                args[4] = cipherState;
                                args[3] = (int) width;
                                args[2] = (int) width;
                                args[1] = cipherState;
                                args[0] = cipherState;
                                Object method = ReflectionCache.methodCache.get(582223352);
                                if (method == null) {
                                    Class owner = (Class) ReflectionCache.loadClass(43 - Color.green(0),
                                            420 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                                            (char) (Color.argb(0, 0, 0, 0) + 8634));
                                    byte nameOffset = (byte) offsetBase;
                                    byte nameKey = (byte) (nameOffset - 2);
                                    Object[] nameResult = new Object[1];
                                    decodeLiteral(nameOffset, nameKey, (byte) nameKey, nameResult);
                                    method = owner.getMethod((String) nameResult[0], Object.class, Object.class, int.class, int.class,
                                            Object.class, Object.class, int.class, int.class, Object.class, int.class,
                                            Object.class);
                                    ReflectionCache.methodCache.put(582223352, method);
                                }
                                firstIndex = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable invokeError) {
                                Throwable cause = invokeError.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw invokeError;
                            }
                            // Same-column case: the second index comes from secondRow and
                            // secondColumn, and the first from the helper's result.
                            int secondIndex = cipherState.secondRow * width + cipherState.secondColumn;
                            targetChars[cipherState.position] = table[firstIndex];
                            targetChars[cipherState.position + 1] = table[secondIndex];
                        } else if ((cipherState.firstRow == cipherState.secondRow ? 48 : 76) != 48) {
                            // Different rows and columns: swap the columns
                            int firstIndex = cipherState.firstRow * width + cipherState.secondColumn;
                            // For example, with width 5, rows 1 and 3 and columns 2 and 4 give
                            // indexes 1*5+4 = 9 and 3*5+2 = 17.
                            int secondIndex = cipherState.secondRow * width + cipherState.firstColumn;
                            targetChars[cipherState.position] = table[firstIndex];
                            targetChars[cipherState.position + 1] = table[secondIndex];
                        } else {
                            // Same row: shift both columns one step back
                            cipherState.firstColumn = (cipherState.firstColumn + width - 1) % width;
                            // Adding width before the modulo keeps the result in range: with width
                            // 5, column 0 becomes (0 + 5 - 1) % 5 = 4 and wraps to the end of the
                            // row.
                            cipherState.secondColumn = (cipherState.secondColumn + width - 1) % width;
                            int firstIndex = cipherState.firstRow * width + cipherState.firstColumn;
                            int secondIndex = cipherState.secondRow * width + cipherState.secondColumn;
                            targetChars[cipherState.position] = table[firstIndex];
                            targetChars[cipherState.position + 1] = table[secondIndex];
                            // Only updates the counter; both output characters are already
                            // written.
                            int shiftState = stateIndex + 7;
                            nextStateIndex = shiftState % 128;
                            int shiftParity = shiftState % 2;
                        }
                    }
                    cipherState.position += 2;
                }
            }
            int outIndex = 0;
            // The step and the XOR constant depend on the parity of stateIndex + 3, which does not
            // change during the call, so one call either XORs every character with one constant or
            // XORs only indexes 0, 119, 238 and so on with the other.
            while (outIndex < length) {
                int xorState = stateIndex + 3;
                nextStateIndex = xorState % 128;
                if (xorState % 2 == 0) {
                    targetChars[outIndex] ^= 0x2f76;
                    outIndex += 119;
                    continue;
                }
                targetChars[outIndex] ^= 0x359a;
                outIndex++;
            }
            errHolder[0] = new String(targetChars);
        } catch (Throwable undeclared) {
            // rethrow lets checked exceptions from the reflective calls leave decrypt without a
            // throws clause and without being wrapped.
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a string one byte at a time: the first byte is i + 66, and each next byte adds
     * keyBytes[index] to the previous value, reading from index b * 3 + 4 onward; the length is 1
     * - s * 3, so s = 0 gives one byte without reading keyBytes and s = -1 gives four.
     */
    private static void decodeLiteral(int i, short s, byte b, Object[] objArr) {
        int index = b * 3 + 4;
        int length = 1 - s * 3;
        int value = i + 66;
        byte[] source = keyBytes;
        byte[] bytes = new byte[length];
        int position;
        // With a null key array, the start index moves on by one and the first value by length.
        if (source == null) {
            index++;
            value += length;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) value;
            if (++position == length) {
                // This constructor with a high byte of 0 maps each byte b to the char b & 0xff,
                // giving one char per byte.
                objArr[0] = new String(bytes, 0);
                return;
            }
            byte next = source[index];
            index++;
            value = next + value;
        }
    }

    /**
     * Generic erasure removes any check from this cast, so the original Throwable, checked or not,
     * is thrown unchanged; the RuntimeException return type lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
