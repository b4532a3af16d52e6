/*
 * Turns slices of a shared char table into Strings, one char at a time, through two static methods
 * found by reflection. initTables must run first, because decodeChars reads charTable and seed.
 * decodeChars reads i chars from charTable starting at offset b. For each one, a one-argument
 * method gives a key, and a four-argument method combines that key with the position, seed and c.
 * The resulting longs are then narrowed to chars and returned through output[0]. Every reflective
 * lookup is kept in ReflectionCache.methodCache under a fixed int key, so each Method is resolved
 * once and reused. buildKeyString builds the method names from encodedBytes, which initDefaults
 * sets.
 */
package com.pelvinex.mobileEnablement.featureModules.mep3dsFeature;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Internal string decoder for obfuscated literal values.
 */
public final class StringDecoder {

    /**
     * Shared map that getDecodedStrings hands out directly, so callers see and change the same
     * instance.
     */
    private static final Map<String, String> decodedStrings = new java.util.HashMap<>();
    public static int defaultMode = 0;

    /**
     * Filled by initTables; decodeChars reads it at offsets b through b + i - 1.
     */
    private static char[] charTable;
    /**
     * Passed unchanged as the third argument to the per-char combining method.
     */
    private static long seed;
    public static byte[] encodedBytes = null;
    private static int currentState;
    private static int stateSeed;

    private static int baseState;

    /**
     * Static and shared; the local named index in buildKeyString shadows it and never touches this
     * field.
     */
    private static int index;

    public static final Map<String, String> getDecodedStrings() {
        // Recomputed on every call from baseState, wrapping into the range 0..127.
        index = (baseState + 75) % 128;
        Map<String, String> decodedStringsVar = decodedStrings;
        if (index % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
        return decodedStringsVar;
    }

    /**
     * Returns its result through output[0] rather than a return value. i is the number of chars, b
     * is the start offset into charTable, and c is passed to every combine call.
     */
    private static void decodeChars(char c, int i, int b, Object[] output) {
        try {
            com.pelvinex.android.vdca.app.CheckoutViewModel.DecodeState decodeState = new com.pelvinex.android.vdca.app.CheckoutViewModel.DecodeState();
            long[] encodedChars = new long[i];
            decodeState.position = 0;
            while (decodeState.position < i) {
                int counter = stateSeed + 93;
                currentState = counter % 128;
                int parity = counter % 2;
                // Captures the position before the stepping call, so the store below goes to the
                // slot of the char being read.
                int encodedSize = decodeState.position;
                char encodedCharValue = charTable[b + decodeState.position];
                long charKey;
                try {
                    Object[] args = {(int) encodedCharValue};
                    // The int key ties the resolved Method to this lookup, so loadClass and
                    // getMethod run only on the first miss.
                    Object method = com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.get(999228525);
                    if (method == null) {
                        Class resolved = (Class) com.pelvinex.android.vdca.app.reflect.ReflectionCache.loadClass(ExpandableListView.getPackedPositionGroup(0L)
                                + 35, TextUtils.indexOf("", '0', 0) + 1500, (char) (View.getDefaultSize(0, 0) + 17037));
                        byte nameBase = (byte) 0;
                        byte nameFactor = (byte) nameBase;
                        Object[] name = new Object[1];
                        buildKeyString(nameBase, nameFactor, (byte) (nameFactor + 1), name);
                        method = resolved.getMethod((String) name[0], int.class);
                        com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.put(999228525, method);
                    }
                    charKey = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable $ex) {
                    // Reflection wraps exceptions thrown by the target; rethrowing the cause makes
                    // the target's own exception propagate, and the wrapper is rethrown only when
                    // it has no cause.
                    Throwable cause = $ex.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw $ex;
                }
                long secondCharPos = decodeState.position;
                long secondCharSeed = seed;
                long secondChar;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) c;
                    args[2] = secondCharSeed;
                    args[1] = secondCharPos;
                    // The argument order must match the long, long, long, int signature requested
                    // from getMethod below.
                    args[0] = charKey;
                    Object method = com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.get(-527659451);
                    if (method == null) {
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class resolved = (Class) com.pelvinex.android.vdca.app.reflect.ReflectionCache.loadClass(34
                                - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                138 - Drawable.resolveOpacity(0, 0),
                                (char) ExpandableListView.getPackedPositionType(0L));
                        byte nameBase = (byte) 0;
                        byte nameFactor = (byte) nameBase;
                        Object[] name = new Object[1];
                        buildKeyString(nameBase, nameFactor, (byte) nameFactor, name);
                        method = resolved.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                        com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.put(-527659451, method);
                    }
                    secondChar = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable $ex) {
                    Throwable cause = $ex.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw $ex;
                }
                // Every position is filled before the second loop starts, because that loop reads
                // encodedChars by index.
                encodedChars[encodedSize] = secondChar;
                // advances decodeState.position
                try {
                    Object[] args = {decodeState, decodeState};
                    Object method = com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        method = ((Class) com.pelvinex.android.vdca.app.reflect.ReflectionCache.loadClass((ViewConfiguration.getFadingEdgeLength() >> 16)
                                + 35, 1817 - (ViewConfiguration.getTapTimeout() >> 16), (char) (Color.blue(0) + 53294)))
                                .getMethod("", Object.class, Object.class);
                        com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable $ex) {
                    Throwable cause = $ex.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw $ex;
                }
            }
            char[] builderChars = new char[i];
            // Resets the shared position so the second pass walks the same 0..i-1 range again.
            decodeState.position = 0;
            while (decodeState.position < i) {
                int counter = stateSeed + 101;
                currentState = counter % 128;
                int parity = counter % 2;
                // The cast keeps only the low 16 bits; for example, 0x10041L becomes int 65601 and
                // then char 65.
                builderChars[decodeState.position] = (char) (int) encodedChars[decodeState.position];
                // advances decodeState.position
                try {
                    Object[] args = {decodeState, decodeState};
                    Object method = com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        method = ((Class) com.pelvinex.android.vdca.app.reflect.ReflectionCache.loadClass(Color.rgb(0, 0, 0) + 16777251,
                                Color.green(0) + 1817, (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 53294)))
                                .getMethod("", Object.class, Object.class);
                        com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable $ex) {
                    Throwable cause = $ex.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw $ex;
                }
            }
            // With i == 0 both loops are skipped and an empty String is returned.
            output[0] = new String(builderChars);
        } catch (Throwable $ex2) {
            // Rethrows any checked exception from the reflective calls without wrapping it and
            // without declaring it.
            throw sneakyThrow($ex2);
        }
    }

    static void initTables() {
        try {
            char[] chars = new char[1104];
            byte[] bytes = "".getBytes("ISO-8859-1");
            // ByteBuffer is big-endian by default, so each char is built from two bytes, high byte
            // first. Filling 1104 chars needs 2208 bytes, or get throws BufferUnderflowException.
            ByteBuffer.wrap(bytes).asCharBuffer().get(chars, 0, 1104);
            charTable = chars;
            seed = 1436969790426854674L;
        } catch (Throwable $ex) {
            throw sneakyThrow($ex);
        }
    }


    /**
     * Builds a byte string of length factor * 4 + 1. It starts at 122 - offset * 5, and each later
     * byte adds the next entry of encodedBytes, beginning at index base * 3 + 4. For example, (0,
     * 0, 1) gives length 1 and the single byte 117, and never reads the array.
     */
    private static void buildKeyString(byte base, short factor, short offset, Object[] out) {
        int index = base * 3 + 4;
        int first = 122 - offset * 5;
        int length = factor * 4 + 1;
        byte[] arr = encodedBytes;

        byte[] result = new byte[length];
        int last = length - 1;
        int i;
        if (arr == null) {
            first = last + index;
            index++;
            i = 0;
        } else {
            i = 0;
        }
        while (true) {
            result[i] = (byte) first;
            int next = i + 1;
            if (i == last) {
                // This deprecated constructor uses 0 as the high byte, so each char equals its
                // byte masked to 0..255.
                out[0] = new String(result, 0);
                return;
            }
            // The addition wraps when the result is narrowed to a byte; array entries are read
            // only when length is greater than 1.
            first += arr[index];
            index++;
            i = next;
        }
    }

    /**
     * The cast to T is erased at runtime, so t is thrown as is. The RuntimeException return type
     * lets callers write throw sneakyThrow(x) so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }


    static void initDefaults() {
        // An empty array is enough for buildKeyString calls with factor 0, because those build one
        // byte and read no entries.
        encodedBytes = new byte[]{};
        defaultMode = 70;
    }
}
