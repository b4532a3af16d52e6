/*
 * Declares a two-method callback for reporting a transaction's CallResult or its dismissal, plus a
 * nested static helper that shares counters and cached reflection lookups across its methods.
 * dispatchTo forwards a result to a listener when no token is given, and otherwise builds a
 * message with decryptString and throws an UnsupportedOperationException. decryptString turns its
 * input into text using a character table and an integer key, both produced by static methods
 * located through reflection and cached in ReflectionCache.methodCache. buildString produces the
 * reflected method names from the encryptedData bytes, which the static initializer must fill
 * before any lookup. Every counter update is taken modulo 128, so the shared counters stay within
 * 0..127.
 */
package com.pelvinex.android.vdca.app.unloadfunds;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

/**
 * Receivers get either onAction with a result, which may be null, or onDismiss.
 */
public interface TransactionListener {
    public void onAction(final CallResult result);

    public void onDismiss();

    static final class StringDecryptor {
        /**
         * Filled by initEncryptedData from the static block; buildString and the method-name
         * lookups in decryptString read from it, so it must be set before they run.
         */
        public static byte[] encryptedData = null;
        public static final int seed = 151;
        /**
         * slotA/slotB and indexA/indexB are rolling counters rewritten on each call; each value is
         * reduced modulo 128, and their parity selects a branch.
         */
        private static int slotA = 0;
        private static int slotB = 1;
        private static int indexA = 0;
        private static int indexB = 1;
        /**
         * These flags choose which decoding pass decryptString runs: the byte pass first, then the
         * seed-string pass, and otherwise the int-key pass.
         */
        private static boolean useFirstPass = true;
        private static boolean useSecondPass = true;
        /**
         * Passed through a reflected static method to obtain the subtraction key that
         * decryptString applies to every output character.
         */
        private static int keySeed = 904479258;
        /**
         * Source character table; each entry is remapped through a reflected method before it is
         * indexed during decoding.
         */
        private static char[] keyChars = new char[]{};

        static {
            initEncryptedData();
        }

        /**
         * Sends result to listener when token is null; any non-null token ends in an
         * UnsupportedOperationException instead, so callers must pass null to get a callback.
         */
        public static void dispatchTo(final TransactionListener listener, final CallResult result, final int flags, final Object token) {
            // With the initial indexB of 1, counter is 90 and indexA becomes 90; 90 is even, so
            // the ordinary branch runs.
            int counter = indexB + 89;
            indexA = counter % 128;
            unsupported: {
                if ((counter % 2 != 0 ? 58 : 2) != 2) {
                    int trap = 82 / 0;
                    if (token != null) {
                        break unsupported;
                    }
                } else if (token != null) {
                    break unsupported;
                }
                // bit 0 of flags selects the default (null) result
                listener.onAction(((flags & 1) != 0 ? 14 : 84) == 14 ? null : result);
                // Continuing that example, nextCounter is 90 + 63 = 153 and indexB becomes 153 %
                // 128 = 25 for the next call.
                int nextCounter = indexA + 63;
                indexB = nextCounter % 128;
                int parity = nextCounter % 2;
                return;
            }
            // The shift passed to decryptString is 128 plus the result of TextUtils.lastIndexOf.
            int shift = TextUtils.lastIndexOf("", '0', 0) + 128;
            Object[] message = new Object[1];
            decryptString("", null, null, shift, message);
            // The decoded text is interned before it becomes the exception message.
            String text = ((String) message[0]).intern();
            throw new UnsupportedOperationException(text);
        }

        /**
         * Writes its result into output[0] rather than returning it; key, seedStr and encrypted
         * feed three alternative passes, and useFirstPass and useSecondPass pick which one runs.
         */
        private static void decryptString(final String encrypted, final int[] key, final String seedStr, final int shift, final Object[] output) {
            if ("".equals(encrypted)) { output[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                Object encryptedBytes = encrypted;
                // Only the second pass reads seedChars, and that pass dereferences it.
                char[] seedChars = seedStr != null ? seedStr.toCharArray() : null;
                if (encrypted != null) {
                    int counter = slotB + 43;
                    slotA = counter % 128;
                    if (counter % 2 != 0) {
                        // ISO-8859-1 maps each character in the 0..255 range to exactly one byte,
                        // so the byte count equals the string length.
                        encryptedBytes = encrypted.getBytes("ISO-8859-1");
                        int trap = 34 / 0;
                    } else {
                        encryptedBytes = encrypted.getBytes("ISO-8859-1");
                    }
                }
                byte[] bytes = (byte[]) encryptedBytes;
                DecodeState state = new DecodeState();
                char[] table = keyChars;
                if ((table != null ? 37 : 12) == 37) {
                    int length = table.length;
                    // A fresh array receives the remapped entries, so keyChars itself is never
                    // modified.
                    char[] decodedTable = new char[length];
                    int index = 0;
                    while (index < length) {
                        int counter = slotB + 41;
                        slotA = counter % 128;
                        if (counter % 2 != 0) {
                            char tableChar = table[index];
                            char mappedChar;
                            try {
                                Object[] arguments = {(int) tableChar};
                                // The resolved Method is cached under a fixed integer key, so only
                                // the first call pays for the class lookup and name building;
                                // later calls reuse it.
                                Object method = ReflectionCache.methodCache.get(759987564);
                                if (method == null) {
                                    long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    Class decoderClass = (Class) ReflectionCache.lookupClass((actionKeyTimeout < 0L ? -1
                                            : actionKeyTimeout == 0L ? 0 : 1) + 35,
                                            1570 - (android.os.Process.myTid() >> 22),
                                            (char) (-1 - TextUtils.lastIndexOf("", '0', 0)));
                                    byte nameSeed = (byte) (encryptedData[1] - 1);
                                    byte nameLength = (byte) nameSeed;
                                    Object[] nameHolder = new Object[1];
                                    buildString(nameSeed, nameLength, (byte) nameLength, nameHolder);
                                    // The reflected method takes one int argument and returns a
                                    // Character for each table entry.
                                    method = decoderClass.getMethod((String) nameHolder[0], int.class);
                                    ReflectionCache.methodCache.put(759987564, method);
                                }
                                // A null receiver means the target must be a static method.
                                mappedChar = (Character) ((Method) method).invoke(null, arguments);
                            } catch (Throwable error) {
                                // Method.invoke wraps exceptions thrown by the target in
                                // InvocationTargetException; rethrowing getCause surfaces the
                                // target's own exception to the caller.
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            decodedTable[index] = mappedChar;
                            index %= 1;
                            continue;
                        }
                        char tableChar = table[index];
                        char mappedChar;
                        try {
                            Object[] arguments = {(int) tableChar};
                            Object method = ReflectionCache.methodCache.get(759987564);
                            if (method == null) {
                                long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                Class decoderClass = (Class) ReflectionCache.lookupClass(36
                                        - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1),
                                        1570 - (degrees > 0.0 ? 1
                                        : degrees == 0.0 ? 0 : -1),
                                        (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)));
                                byte nameSeed = (byte) (encryptedData[1] - 1);
                                byte nameLength = (byte) nameSeed;
                                Object[] nameHolder = new Object[1];
                                buildString(nameSeed, nameLength, (byte) nameLength, nameHolder);
                                method = decoderClass.getMethod((String) nameHolder[0], int.class);
                                ReflectionCache.methodCache.put(759987564, method);
                            }
                            mappedChar = (Character) ((Method) method).invoke(null, arguments);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        decodedTable[index] = mappedChar;
                        index++;
                    }
                    table = decodedTable;
                }
                // keyValue is computed once per call and subtracted from every decoded character
                // in each pass.
                int keyInput = keySeed;
                int keyValue;
                try {
                    Object[] arguments = {keyInput};
                    Object method = ReflectionCache.methodCache.get(-395127224);
                    if (method == null) {
                        method = ((Class) ReflectionCache.lookupClass(33 - TextUtils.lastIndexOf("", '0', 0),
                                1783 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                (char) ExpandableListView.getPackedPositionType(0L))).getMethod("", int.class);
                        ReflectionCache.methodCache.put(-395127224, method);
                    }
                    keyValue = (Integer) ((Method) method).invoke(null, arguments);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                // Reads bytes from last to first: for a three-byte input, position 0 takes
                // bytes[2], position 2 takes bytes[0].
                if (useFirstPass) {
                    state.length = bytes.length;
                    char[] decoded = new char[state.length];
                    state.position = 0;
                    while (state.position < state.length) {
                        // Each byte is offset by shift before indexing the table, so byte plus
                        // shift must lie within the table's bounds.
                        decoded[state.position] = (char) (table[bytes[state.length - 1 - state.position] + shift] - keyValue);
                        // advances state.position
                        try {
                            // The reflected step receives the same DecodeState twice and is relied
                            // on to move state.position forward; without that the loop would not
                            // end.
                            Object[] arguments = {state, state};
                            Object method = ReflectionCache.methodCache.get(864139522);
                            if (method == null) {
                                int classId = 35 - KeyEvent.normalizeMetaState(0);
                                int classOffset = 1852 - (ViewConfiguration.getLongPressTimeout() >> 16);
                                long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                method = ((Class) ReflectionCache.lookupClass(classId, classOffset,
                                        (char) (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(864139522, method);
                            }
                            ((Method) method).invoke(null, arguments);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                    }
                    // Returning here means the seed and key passes never run while useFirstPass is
                    // true.
                    output[0] = new String(decoded);
                    return;
                }
                if (useSecondPass) {
                    // This pass walks seedChars in reverse and subtracts shift from each character
                    // before the table lookup.
                    state.length = seedChars.length;
                    char[] decoded = new char[state.length];
                    state.position = 0;
                    int counter = slotB + 69;
                    slotA = counter % 128;
                    int parity = counter % 2;
                    while (true) {
                        // The loop leaves only when the reflected step has moved position up to
                        // length.
                        if ((state.position < state.length ? 1 : 0) != 1) {
                            output[0] = new String(decoded);
                            return;
                        }
                        decoded[state.position] = (char) (table[seedChars[state.length - 1 - state.position] - shift] - keyValue);
                        // advances state.position
                        try {
                            Object[] arguments = {state, state};
                            Object method = ReflectionCache.methodCache.get(864139522);
                            if (method == null) {
                                int classId = 34 - ExpandableListView.getPackedPositionChild(0L);
                                int classOffset = Drawable.resolveOpacity(0, 0) + 1852;
                                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                method = ((Class) ReflectionCache.lookupClass(classId, classOffset,
                                        (char) (degrees > 0.0 ? 1
                                        : degrees == 0.0 ? 0 : -1)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(864139522, method);
                            }
                            ((Method) method).invoke(null, arguments);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                    }
                }
                // Reached only when both pass flags are false, and then key must be non-null.
                state.length = key.length;
                char[] decoded = new char[state.length];
                state.position = 0;
                while ((state.position < state.length ? 71 : 5) == 71) {
                    int counter = slotA + 97;
                    slotB = counter % 128;
                    if (counter % 2 == 0) {
                        decoded[state.position] = (char) (table[key[state.length / 0 + state.position] >>> shift] / keyValue);
                        state.position <<= 0;
                    } else {
                        // Same reverse walk as the other passes, but reading ints from key and
                        // advancing position directly.
                        decoded[state.position] = (char) (table[key[state.length - 1 - state.position] - shift] - keyValue);
                        state.position++;
                    }
                    int nextCounter = slotA + 55;
                    slotB = nextCounter % 128;
                    int parity = nextCounter % 2;
                }
                output[0] = new String(decoded);
            } catch (Throwable undeclared) {
                // rethrowUnchecked always throws; writing throw here just shows the compiler that
                // the method ends.
                throw rethrowUnchecked(undeclared);
            }
        }

        /**
         * Writes into output[0] a string of 1 - count*3 bytes: it starts from seedValue*4 + 71 and
         * subtracts successive encryptedData bytes, starting at index 3 - start*4 + 1.
         */
        private static void buildString(byte start, short seedValue, byte count, Object[] output) {
            int index = 3 - start * 4;
            int length = 1 - count * 3;
            byte[] data = encryptedData;
            // For example, start 0, seedValue 2 and count -1 give index 3, value 79 and length 4;
            // the bytes are 79, then 79 - data[4], then that minus data[5], and so on.
            int value = seedValue * 4 + 71;
            byte[] result = new byte[length];
            int position;
            if (data == null) {
                value = index + -value;
                position = 0;
            } else {
                position = 0;
            }
            while (true) {
                int next = position + 1;
                // Each byte is stored before the length check, so the final byte is written and no
                // further data is read after it.
                result[position] = (byte) value;
                if (next == length) {
                    // The deprecated String(byte[], int hibyte) constructor with hibyte 0 turns
                    // each byte into the character with that low byte, with no charset involved.
                    output[0] = new String(result, 0);
                    return;
                }
                index++;
                value += -data[index];
                position = next;
            }
        }

        /**
         * Called once from the static initializer; reassigning it replaces the bytes that later
         * name lookups read.
         */
        static void initEncryptedData() {
            encryptedData = new byte[] {};
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
