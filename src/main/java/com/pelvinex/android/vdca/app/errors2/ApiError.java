/*
 * Holds what is known about a failed API call (status code, description, detail, reason code,
 * reason, message, error type and a string resource id) and builds it from one of three sources: a
 * plain message, a status code plus a CallResult that ErrorResponse.parseError turns into fields,
 * or an fj ErrorResponse. The second constructor also sets reasonCode from decode, which copies a
 * slice of the static encodedChars table and runs it through per-character helper methods found by
 * reflection, then optional rotation, reversal and shift. decodeName builds the names those
 * reflective lookups use from nameBytes, and ReflectionCache keeps each resolved Method under a
 * fixed integer key so later calls skip the lookup. The static initializer fills nameBytes, the
 * flow counters and encodedChars before any constructor can call decode.
 */
package com.pelvinex.android.vdca.app.errors2;

import android.graphics.Color;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.model.ErrorResponse;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.cipher.CharCursor;
import java.lang.reflect.Method;

public final class ApiError {
    /**
     * Read by decodeName as a run of byte deltas; initNameBytes assigns it from the static
     * initializer before any decoding happens.
     */
    public static byte[] nameBytes = null;
    public static int nameSeed = 0;
    private static int flowA;
    private static int flowB;
    /**
     * Source table that decode slices by offset and length; when it is null decode skips the
     * per-character mapping stage and copies from the null table directly.
     */
    private static char[] encodedChars;

    public int statusCode;

    public String errorDescription;
    public String errorDetail;
    public String reasonCode;
    public String errorReason;

    /**
     * Each constructor sets this to -1, so a value of -1 means no constructor here attached a
     * resource id.
     */
    public int stringResourceId;

    public ErrorType errorType;

    /**
     * Set by all three constructors; the fj constructor copies the same getMessage() value into
     * both this and errorDetail.
     */
    public String messageString;

    /**
     * Builds an error from a caller-supplied message and type only; description, detail, reason
     * code and reason all stay null.
     */
    public ApiError(String messageString, ErrorType errorType) {
        this.statusCode = statusCode;
        this.stringResourceId = -1;
        this.messageString = messageString;
        this.errorType = errorType;
    }

    /**
     * Builds an error from a status code, message and type, then fills the description, detail and
     * reason from the call result when it can be parsed.
     */
    public ApiError(int statusCode, String messageString, ErrorType errorType, CallResult errorResult) {
        this.statusCode = statusCode;
        this.stringResourceId = -1;
        int[] params = {};
        Object[] out = new Object[1];
        decode("", false, params, out);
        // The decoded text is interned, so equal reason codes from different ApiError instances
        // share one String object.
        this.reasonCode = ((String) out[0]).intern();
        this.errorType = errorType;
        this.messageString = messageString;

        ErrorResponse errorResponse = ErrorResponse.parseError(errorResult);
        // parseError can return null, and then errorDescription, errorDetail and errorReason keep
        // their default null values while the status, message and type are still set.
        if (errorResponse != null) {
            this.errorDescription = errorResponse.getErrorDescription();
            this.errorDetail = errorResponse.getError();
            this.errorReason = errorResponse.getReason();
        }
    }

    /**
     * Copies status, reason and message straight from the fj response; reasonCode and
     * errorDescription are left null on this path.
     */
    public ApiError(com.pelvinex.android.vdca.app.fj.ErrorResponse errorResponse, ErrorType errorType) {
        stringResourceId = -1;
        statusCode = errorResponse.getStatus();
        errorReason = errorResponse.getReason();
        messageString = errorResponse.getMessage();
        errorDetail = errorResponse.getMessage();
        this.errorType = errorType;
    }

    // Decodes an obfuscated string from the character table and stores it in out[0].
    private static void decode(String data, boolean reverse, int[] params, Object[] out) {
        if ("".equals(data)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // ISO-8859-1 maps each char to exactly one byte, so flags[i] lines up with output
            // position i; null data leaves flags null and disables the mixing stage below.
            byte[] flags = data != null ? data.getBytes("ISO-8859-1") : null;
            CharCursor cursor = new CharCursor();
            // params layout is offset, length, shift, rotation; once data gets past the first
            // check, params must hold at least four ints or this throws.
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] table = encodedChars;
            if (table != null) {
                int tableLength = table.length;
                char[] decoded = new char[tableLength];
                // Every table char is passed through a one-int static helper that returns a
                // Character, and the mapped copy replaces the table before it is sliced.
                for (int index = 0; index < tableLength; index++) {
                    char source = table[index];
                    char value;
                    try {
                        Object[] args = {(int) source};
                        // Resolution happens only on a cache miss: the class comes from
                        // ReflectionCache.loadClass, the method name from decodeName, and the
                        // Method is stored so each later char reuses it.
                        Object method = ReflectionCache.cache.get(423229220);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(MotionEvent.axisFromString("") + 36,
                                    575 - KeyEvent.normalizeMetaState(0), (char) Gravity.getAbsoluteGravity(0, 0));
                            byte first = (byte) -1;
                            byte second = (byte) (first + 1);
                            Object[] name = new Object[1];
                            decodeName(first, second, (byte) second, name);
                            method = type.getMethod((String) name[0], int.class);
                            ReflectionCache.cache.put(423229220, method);
                        }
                        value = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        // Method.invoke wraps the helper's own exception in an
                        // InvocationTargetException, so its cause is rethrown to surface the real
                        // failure instead of the wrapper.
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    decoded[index] = value;
                }
                table = decoded;
            }
            char[] chars = new char[length];
            // Copies chars offset through offset + length - 1; offset and length must fit inside
            // the table or arraycopy throws, which the outer catch passes on unchanged.
            System.arraycopy(table, offset, chars, 0, length);
            if ((flags != null ? 0 : 1) != 1) {
                char[] mixed = new char[length];
                cursor.position = 0;
                int step = flowA + 73;
                flowB = step % 128;
                int parity = step % 2;
                char previous = '\0';
                while (cursor.position < length) {
                    // A flag byte of exactly 1 picks one two-argument helper, and any other byte
                    // value picks the other; both get the current char and the previous output
                    // char.
                    if (flags[cursor.position] == 1) {
                        int position = cursor.position;
                        char current = chars[cursor.position];
                        char value;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.cache.get(-1905454141);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0)
                                        + 43, 463 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                                        (char) (-1 - TextUtils.indexOf("", '0')));
                                byte first = (byte) -1;
                                Object[] name = new Object[1];
                                decodeName(first, (byte) (first & 6), (byte) 0, name);
                                method = type.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.cache.put(-1905454141, method);
                            }
                            value = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        mixed[position] = value;
                    } else {
                        int position = cursor.position;
                        char current = chars[cursor.position];
                        char value;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.cache.get(-1406121603);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(Color.argb(0, 0, 0, 0) + 35,
                                        138 - Color.alpha(0), (char) (ViewConfiguration.getEdgeSlop() >> 16));
                                byte first = (byte) -1;
                                byte second = (byte) (first & 5);
                                Object[] name = new Object[1];
                                decodeName(first, second, (byte) (second - 5), name);
                                method = type.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.cache.put(-1406121603, method);
                            }
                            value = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        mixed[position] = value;
                    }
                    // Each output char feeds the next step as previous, so the mixed result is
                    // chained and position i depends on every position before it; the chain starts
                    // from '\0'.
                    previous = mixed[cursor.position];
                    try {
                        // Nothing else in this loop body changes cursor.position, so this
                        // reflective call on the cursor is what moves the loop to the next
                        // position.
                        Object[] args = {cursor, cursor};
                        Object method = ReflectionCache.cache.get(1119696765);
                        if (method == null) {
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            Class type = (Class) ReflectionCache.loadClass(35 - (convertQuartSecToDecDegrees > 0.0
                                    ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                    505 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                    (char) (63367 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)));
                            byte first = (byte) -1;
                            byte second = (byte) (first + 3);
                            Object[] name = new Object[1];
                            decodeName(first, second, (byte) (second - 2), name);
                            method = type.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.cache.put(1119696765, method);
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
                chars = mixed;
            }
            // Rotates left by rotation, which must not exceed length; for "ABCDE" and rotation 2,
            // split is 3, "AB" moves to positions 3-4 and "CDE" to 0-2, giving "CDEAB".
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);
            }
            // Runs only when reverse is true and writes chars back to front into a new array, so
            // "CDEAB" becomes "BAEDC".
            if ((reverse ? 0 : 1) != 1) {
                int step = flowB + 7;
                flowA = step % 128;
                int parity = step % 2;
                char[] reversed = new char[length];
                int next = 0;
                while (true) {
                    cursor.position = next;
                    if (cursor.position >= length) {
                        break;
                    }
                    int innerStep = flowA + 25;
                    flowB = innerStep % 128;
                    int innerParity = innerStep % 2;
                    reversed[cursor.position] = chars[length - cursor.position - 1];
                    next = cursor.position + 1;
                }
                chars = reversed;
            }
            if ((shift > 0 ? 0 : 1) != 1) {
                int next = 0;
                while (true) {
                    cursor.position = next;
                    if (cursor.position >= length) {
                        break;
                    }
                    int step = flowB + 13;
                    flowA = step % 128;
                    if (step % 2 != 0) {
                        chars[cursor.position] = (char) (chars[cursor.position] + params[2]);
                        next = cursor.position * 0;
                        continue;
                    }
                    // On this branch shift is subtracted from each char and the index moves on by
                    // one; with shift 3, 'D' becomes 'A'.
                    chars[cursor.position] = (char) (chars[cursor.position] - params[2]);
                    next = cursor.position + 1;
                }
            }
            out[0] = new String(chars);
        } catch (Throwable failure) {
            // rethrow hands any Throwable, checked or not, to the caller without wrapping; the
            // throw in front of it only satisfies the compiler's reachability rules.
            throw rethrow(failure);
        }
    }

    // Builds a reflective member name from the name byte table and stores it in out[0].
    private static void decodeName(short start, int base, byte size, Object[] out) {
        // The result holds size * 4 + 1 bytes; the first byte is base + 110, and each later byte
        // subtracts the next nameBytes entry, reading from index start + 5 onward.
        int length = size * 4 + 1;
        int index = start + 4;
        int value = base + 110;
        byte[] source = nameBytes;
        byte[] result = new byte[length];
        int last = length - 1;
        int position;
        if (source == null) {
            position = 0;
            value = -index + value;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            result[position] = (byte) value;
            int nextPosition = position + 1;
            // The check comes before reading source, so a size of 0 yields a single byte and never
            // touches nameBytes.
            if (position == last) {
                // This String(byte[], int) constructor turns each byte into a char whose high byte
                // is 0, so the result only holds chars 0 to 255.
                out[0] = new String(result, 0);
                return;
            }
            byte delta = source[index];
            position = nextPosition;
            value = -delta + value;
        }
    }

    /**
     * Called first in the static initializer so the table is set before decode or decodeName can
     * run.
     */
    static void initNameBytes() {
        nameBytes = new byte[]{};
        nameSeed = 241;
    }

    /**
     * T is inferred as RuntimeException at the call site, so the compiler lets a checked Throwable
     * pass through without a throws clause; the cast is unchecked and changes nothing at run time.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs when the class loads: name bytes first, then the counters, then the char table that
        // decode slices.
        initNameBytes();
        flowA = 0;
        flowB = 1;
        encodedChars = new char[]{};
    }
}
