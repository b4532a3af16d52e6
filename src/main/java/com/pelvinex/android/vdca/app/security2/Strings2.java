/*
 * StringDecoder supplies StopPaymentSummary values: getPaymentId and getStatus build their strings
 * through decodeString, while toMap and getStopId delegate to SummaryMapper. decodeString passes a
 * static character table and a mask through a method looked up by reflection and cached in
 * ReflectionCache.methodCache. It then decodes its input two characters at a time by table row and
 * column, shifts equal pairs and an odd last character down by an offset, and XORs every result
 * character with one constant. decodeMethodName derives the names for those reflective lookups
 * from keyBytes, which initKeys sets during class initialization. Static counters, advanced mod
 * 128 by the interface methods and decodeString, choose between code branches by their parity.
 */
package com.pelvinex.android.vdca.app.security2;

import android.graphics.ImageFormat;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.stoppayment3.StopPaymentDetails;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Serves only as the container for StringDecoder and declares no members of its own.
 */
public final class Strings2 {
    /**
     * All state here is static and shared by every instance, so the instance methods differ
     * between calls only through the counters, not through per-object fields.
     */
    public static final class StringDecoder implements StopPaymentDetails.StopPaymentSummary {
        /**
         * Substitution table read by cell index during decoding; decodeString maps a local copy of
         * it on each call and leaves this field as it is.
         */
        private static char[] table;
        /**
         * Set to 0 and then to 78 by initKeys during class initialization; its low two bits give
         * the name length at one reflective lookup.
         */
        public static int keyOffset;
        /**
         * Read by decodeMethodName as the source of the per-byte differences; it stays null until
         * initKeys assigns it in the static block.
         */
        public static byte[] keyBytes = null;
        /**
         * Passed through the same cached reflective method as the table entries; the returned char
         * becomes the table width.
         */
        private static char mask;
        /**
         * state and stepState are advanced mod 128 by the four interface methods, and their parity
         * selects which length and offset getPaymentId and getStatus pass to decodeString.
         */
        private static int state;
        private static int stepState;
        /**
         * decodeState and decodeStepState are the matching counters advanced inside decodeString.
         */
        private static int decodeState;
        private static int decodeStepState;

        static {
            // keyOffset is zeroed before initKeys runs, so initKeys' value of 78 is the one that
            // stays; swapping these two lines would leave keyOffset at 0.
            keyOffset = 0;
            initKeys();
            decodeState = 0;
            decodeStepState = 1;
            state = 0;
            stepState = 1;
            table = new char[]{};
            mask = (char) 0xf195;
        }

        /**
         * Picks a length and offset from the parity of state + 31, decodes through decodeString,
         * and interns the result so repeated calls return the pooled instance. From the initial
         * state 0, next is 31, which is odd, so the ternary yields 26 and the else branch runs;
         * stepState becomes 31 and state ends at 114.
         */
        @Override
        public String getPaymentId() {
            int next = state + 31;
            stepState = next % 128;
            Object decoded;
            if ((next % 2 == 0 ? 1 : 26) != 26) {
                int length = (ViewConfiguration.getEdgeSlop() + 13) * 84;
                byte offset = (byte) (7 << ExpandableListView.getPackedPositionChild(0L));
                Object[] result = new Object[1];
                decodeString(length, offset,
                        "",
                        result);
                decoded = result[0];
            } else {
                int length = 21 - (ViewConfiguration.getEdgeSlop() >> 16);
                byte offset = (byte) (61 - ExpandableListView.getPackedPositionChild(0L));
                Object[] result = new Object[1];
                decodeString(length, offset,
                        "",
                        result);
                decoded = result[0];
            }
            String s = ((String) decoded).intern();
            int after = stepState + 83;
            state = after % 128;
            int afterParity = after % 2;
            return s;
        }

        /** Decodes a pair-substituted string of the given length and stores it in result[0]. */
        private static void decodeString(int decodedLength, byte offset, String encodedString, Object[] result) {
            if ("".equals(encodedString)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            // Every failure below, checked or not, reaches the final catch and leaves through
            // rethrow, so callers see the original throwable with no checked exception declared.
            try {
                // For a non-null input the ternary picks 34, so the string is converted with
                // toCharArray.
                char[] encoded = (char[]) ((encodedString != null ? 34 : 36) != 36 ? encodedString.toCharArray() : encodedString);
                CipherState cipherState = new CipherState();
                char[] table = StringDecoder.table;
                // The mapping step is skipped when the static table is null.
                if ((table != null ? 1 : 0) == 1) {
                    int step = decodeState + 81;
                    decodeStepState = step % 128;
                    int length;
                    char[] mapped;
                    int index;
                    // The parity of decodeState + 81 chooses the starting index: 1 when even, 0
                    // when odd.
                    if (step % 2 == 0) {
                        length = table.length;
                        mapped = new char[length];
                        index = 1;
                    } else {
                        length = table.length;
                        mapped = new char[length];
                        index = 0;
                    }
                    // Runs while index < length; the ternary gives 0 inside the range and 1 once
                    // index reaches the end.
                    while ((index < length ? 0 : 1) != 1) {
                        int loopStep = decodeState + 37;
                        decodeStepState = loopStep % 128;
                        // An odd loopStep takes this branch, which maps table[index] through the
                        // cached method and advances index by one.
                        if ((loopStep % 2 == 0 ? 0 : 1) != 0) {
                            char entry = table[index];
                            char mappedEntry;
                            try {
                                Object[] args = {(int) entry};
                                // The method is looked up once under the key 724723540 and cached;
                                // the three call sites that use this key share that one entry.
                                Object method = ReflectionCache.methodCache.get(724723540);
                                if (method == null) {
                                    // The owner class comes from ReflectionCache.resolveClass with
                                    // three computed arguments and the name from decodeMethodName.
                                    // The method must be static, take an int and return a
                                    // Character, because it is invoked with a null receiver and
                                    // its result is cast.
                                    Class owner = (Class) ReflectionCache.resolveClass(42
                                            - TextUtils.getOffsetAfter("", 0), 931 - ImageFormat.getBitsPerPixel(0),
                                            (char) ((ViewConfiguration.getTapTimeout() >> 16) + 19643));
                                    byte nameBase = (byte) 1;
                                    byte nameSize = (byte) (nameBase - 1);
                                    Object[] name = new Object[1];
                                    decodeMethodName(nameBase, nameSize, (byte) nameSize, name);
                                    method = owner.getMethod((String) name[0], int.class);
                                    ReflectionCache.methodCache.put(724723540, method);
                                }
                                mappedEntry = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                // Errors from invoke are unwrapped: any throwable that has a
                                // cause, such as the InvocationTargetException around a failure
                                // inside the target method, is replaced by that cause.
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            mapped[index] = mappedEntry;
                            index++;
                            continue;
                        }
                        char entry = table[index];
                        char mappedEntry;
                        try {
                            Object[] args = {(int) entry};
                            Object method = ReflectionCache.methodCache.get(724723540);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.resolveClass(42 - TextUtils.indexOf("", "", 0),
                                        TextUtils.getOffsetAfter("", 0) + 932,
                                        (char) (TextUtils.indexOf("", "") + 19643));
                                byte nameBase = (byte) 1;
                                byte nameSize = (byte) (nameBase - 1);
                                Object[] name = new Object[1];
                                decodeMethodName(nameBase, nameSize, (byte) nameSize, name);
                                method = owner.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(724723540, method);
                            }
                            mappedEntry = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        mapped[index] = mappedEntry;
                        index <<= 1;
                    }
                    // This assigns the local variable only, so the static table is mapped again on
                    // every decodeString call.
                    table = mapped;
                }
                char mask = StringDecoder.mask;
                char tableWidth;
                try {
                    Object[] args = {(int) mask};
                    Object method = ReflectionCache.methodCache.get(724723540);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.resolveClass(42 - View.getDefaultSize(0, 0),
                                932 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                                (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 19643));
                        byte nameBase = (byte) 1;
                        byte nameSize = (byte) (nameBase - 1);
                        Object[] name = new Object[1];
                        decodeMethodName(nameBase, nameSize, (byte) nameSize, name);
                        method = owner.getMethod((String) name[0], int.class);
                        ReflectionCache.methodCache.put(724723540, method);
                    }
                    // The mask goes through the same cached method as the table entries; the
                    // returned char is the row width used for every cell index below.
                    tableWidth = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                char[] decoded = new char[decodedLength];
                int pairLength;
                // For an odd decodedLength the last character is decoded alone by subtracting
                // offset, and pairs cover the rest; a length of 21 gives pairLength 20 and
                // decoded[20] = encoded[20] - offset.
                if ((decodedLength % 2 != 0 ? 35 : 64) != 64) {
                    pairLength = decodedLength - 1;
                    decoded[pairLength] = (char) (encoded[pairLength] - offset);
                } else {
                    pairLength = decodedLength;
                }
                // Pairs are processed only when at least two characters remain; cipherState.pos
                // walks from 0 by 2 up to pairLength.
                if (pairLength > 1) {
                    cipherState.pos = 0;
                    while (cipherState.pos < pairLength) {
                        cipherState.first = encoded[cipherState.pos];
                        cipherState.second = encoded[cipherState.pos + 1];
                        // A pair of identical characters is not looked up in the table; each is
                        // only shifted down by offset.
                        if (cipherState.first == cipherState.second) {
                            decoded[cipherState.pos] = (char) (cipherState.first - offset);
                            decoded[cipherState.pos + 1] = (char) (cipherState.second - offset);
                        } else {
                            int firstColumn;
                            try {
                                // The arguments place cipherState and tableWidth in the fixed
                                // order of the thirteen-parameter signature looked up below. The
                                // returned column is compared with cipherState.col1, and the
                                // branches after it read cipherState's row and column fields.
                                Object[] args = new Object[13];
                                args[12] = cipherState;
                                args[11] = (int) tableWidth;
                                args[10] = cipherState;
                                args[9] = cipherState;
                                args[8] = (int) tableWidth;
                                args[7] = cipherState;
                                args[6] = cipherState;
                                args[5] = (int) tableWidth;
                                args[4] = cipherState;
                                args[3] = cipherState;
                                args[2] = (int) tableWidth;
                                args[1] = cipherState;
                                args[0] = cipherState;
                                Object method = ReflectionCache.methodCache.get(1623842502);
                                if (method == null) {
                                    int classId = 35 - TextUtils.getOffsetBefore("", 0);
                                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    Class owner = (Class) ReflectionCache.resolveClass(classId,
                                            (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 653,
                                            (char) (TextUtils.indexOf("", "") + 4392));
                                    // With keyOffset at 78, 78 & 3 is 2, so nameSize is 0, the
                                    // same name length the other lookups use.
                                    byte nameBase = (byte) (keyOffset & 3);
                                    byte nameSize = (byte) (nameBase - 2);
                                    Object[] name = new Object[1];
                                    decodeMethodName(nameBase, nameSize, (byte) nameSize, name);
                                    method = owner.getMethod((String) name[0], Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class, Object.class,
                                            int.class, Object.class, Object.class, int.class, Object.class);
                                    ReflectionCache.methodCache.put(1623842502, method);
                                }
                                firstColumn = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            // When the returned column equals col1, the first cell comes from a
                            // second reflective method cached under 582223352, and the second cell
                            // is row2 * tableWidth + col1.
                            if (firstColumn == cipherState.col1) {
                                int step = decodeStepState + 25;
                                decodeState = step % 128;
                                int stepParity = step % 2;
                                int firstCell;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = cipherState;
                                    args[9] = (int) tableWidth;
                                    args[8] = cipherState;
                                    args[7] = (int) tableWidth;
                                    args[6] = (int) tableWidth;
                                    args[5] = cipherState;
                                    args[4] = cipherState;
                                    args[3] = (int) tableWidth;
                                    args[2] = (int) tableWidth;
                                    args[1] = cipherState;
                                    args[0] = cipherState;
                                    Object method = ReflectionCache.methodCache.get(582223352);
                                    if (method == null) {
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                        Class owner = (Class) ReflectionCache.resolveClass((scrollFriction > 0.0F ? 1
                                                : scrollFriction == 0.0F ? 0 : -1) + 42,
                                                (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 419,
                                                (char) (8682 - AndroidCharacter.getMirror('0')));
                                        byte nameBase = (byte) 0;
                                        byte nameSize = (byte) nameBase;
                                        Object[] name = new Object[1];
                                        decodeMethodName(nameBase, nameSize, (byte) nameSize, name);
                                        method = owner.getMethod((String) name[0], Object.class, Object.class, int.class,
                                                int.class, Object.class, Object.class, int.class, int.class,
                                                Object.class, int.class, Object.class);
                                        ReflectionCache.methodCache.put(582223352, method);
                                    }
                                    firstCell = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable error) {
                                    Throwable cause = error.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw error;
                                }
                                int secondCell = cipherState.row2 * tableWidth + cipherState.col1;
                                decoded[cipherState.pos] = table[firstCell];
                                decoded[cipherState.pos + 1] = table[secondCell];
                            } else if (cipherState.row1 == cipherState.row2) {
                                cipherState.col2 = (cipherState.col2 + tableWidth - 1) % tableWidth;
                                cipherState.col1 = (cipherState.col1 + tableWidth - 1) % tableWidth;
                                // Cells are stored row by row, so row 2, column 4 in a table of
                                // width 5 is index 2 * 5 + 4 = 14.
                                int firstCell = cipherState.row1 * tableWidth + cipherState.col2;
                                int secondCell = cipherState.row2 * tableWidth + cipherState.col1;
                                decoded[cipherState.pos] = table[firstCell];
                                decoded[cipherState.pos + 1] = table[secondCell];
                            } else {
                                // Otherwise each character takes the cell at its own row and the
                                // column currently held in cipherState.
                                int firstCell = cipherState.row1 * tableWidth + cipherState.col1;
                                int secondCell = cipherState.row2 * tableWidth + cipherState.col2;
                                decoded[cipherState.pos] = table[firstCell];
                                decoded[cipherState.pos + 1] = table[secondCell];
                            }
                        }
                        // The position advances after every pair, whether it was equal, shifted
                        // within a row or decoded by column.
                        cipherState.pos += 2;
                    }
                }
                // The XOR runs after substitution and covers every output character, including the
                // odd last one and the offset-shifted pairs.
                for (int index = 0; index < decodedLength; index++) {
                    decoded[index] ^= 0x359a;
                }
                result[0] = new String(decoded);
            } catch (Throwable thrown) {
                // rethrow never returns normally; the throw keyword only lets the catch block end
                // without a return.
                throw rethrow(thrown);
            }
        }

        /** Builds a reflective method name from keyBytes and stores it in result[0]. */
        private static void decodeMethodName(int base, byte halfLength, short start, Object[] result) {
            // Builds a name of halfLength * 2 + 1 bytes. The first byte is 68 - base, negated and
            // added to position when keyBytes is null, and each later byte subtracts keyBytes at
            // the next position from the previous byte. With halfLength 0, as passed at each call
            // site while keyOffset holds 78, the name is one byte long and keyBytes is never read.
            int value = 68 - base;
            int length = halfLength * 2 + 1;
            int position = 3 - start * 2;
            byte[] key = keyBytes;
            byte[] nameBytes = new byte[length];
            int last = length - 1;
            int index;
            if (key == null) {
                value = -value + position;
                index = 0;
            } else {
                index = 0;
            }
            while (true) {
                // position is incremented before it is used, so the first key byte read is
                // keyBytes[4 - start * 2].
                position++;
                nameBytes[index] = (byte) value;
                int nextIndex = index + 1;
                if (index == last) {
                    // The String(byte[], int) constructor uses each byte as the low eight bits of
                    // a char under the given high byte, here 0, so every byte maps to a char from
                    // 0 to 255.
                    result[0] = new String(nameBytes, 0);
                    return;
                }
                value = -key[position] + value;
                index = nextIndex;
            }
        }

        /**
         * Chooses length and offset by the parity of stepState + 41 and interns the decoded
         * string; unlike getPaymentId it writes only state. From the initial stepState 1, next is
         * 42, which is even, so the ternary gives 40 and the first branch runs.
         */
        @Override
        public String getStatus() {
            int next = stepState + 41;
            state = next % 128;
            Object decoded;
            if ((next % 2 != 0 ? 6 : 40) != 6) {
                int length = TextUtils.indexOf("", "", 0, 0) + 13;
                byte offset = (byte) (86 - ImageFormat.getBitsPerPixel(0));
                Object[] result = new Object[1];
                decodeString(length, offset, "", result);
                decoded = result[0];
            } else {
                int length = 34 >>> TextUtils.indexOf("", "", 0, 1);
                byte offset = (byte) (ImageFormat.getBitsPerPixel(0) * 41);
                Object[] result = new Object[1];
                decodeString(length, offset, "", result);
                decoded = result[0];
            }
            return ((String) decoded).intern();
        }

        /**
         * Runs from the static block after keyOffset is zeroed, and sets keyBytes and keyOffset,
         * the latter to 78.
         */
        static void initKeys() {
            keyBytes = new byte[]{};
            keyOffset = 78;
        }

        /**
         * Delegates the map to SummaryMapper.toMap and only advances state around the call. From
         * the initial stepState 1, state becomes 70 and after is 48, which is even, so the map is
         * returned.
         */
        @Override
        public Map<String, Object> toMap() {
            int next = stepState + 69;
            state = next % 128;
            int parity = next % 2;
            Map<String, Object> map = StopPaymentDetails.StopPaymentSummary.SummaryMapper.toMap(this);
            int after = stepState + 47;
            state = after % 128;
            if ((after % 2 != 0 ? 1 : 0) != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return map;
        }

        /**
         * Returns the key name that SummaryMapper.getKeyName gives for this object; state is set
         * from stepState + 105, then stepState from the new state + 5.
         */
        @Override
        public String getStopId() {
            int next = stepState + 105;
            state = next % 128;
            int parity = next % 2;
            String s = StopPaymentDetails.StopPaymentSummary.SummaryMapper.getKeyName(this);
            int after = state + 5;
            stepState = after % 128;
            int afterParity = after % 2;
            return s;
        }

        /**
         * T is inferred at the call site and the cast is unchecked after erasure, so any
         * throwable, checked or not, leaves unchanged without being declared.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
