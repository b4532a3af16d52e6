/*
 * Adapts a nested ErrorInfo to the ErrorBase accessors: message, status and reason come from
 * errorResponse, and getFirstDetail reads a value from the first error_details map, falling back
 * to the status. Each accessor advances this class's own static counters stateIndex and
 * stateCounter, which every instance shares and the modulo keeps in 0..127. The lookup key comes
 * from decodeChars, which passes each charTable entry through two reflectively resolved static
 * methods cached in ReflectionCache.methodCache, mixing in the position, seed and a char argument,
 * then narrows the results to characters. decodeSymbol builds method names for that path.
 */
package com.pelvinex.android.vdca.app.error;

import android.graphics.Color;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.annotations.SerializedName;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Wrapper around ErrorInfo.
 */
public class WrappedError extends ErrorBase {
    /**
     * Gson reads error_details into this list of string maps; only the first map is used.
     */
    @SerializedName("error_details")
    public List<Map<String, String>> errorDetails;

    /**
     * The first three accessors and getFirstDetail's fallback dereference this, so a null
     * errorResponse makes them throw NullPointerException.
     */
    private ErrorInfo errorResponse;

    @Override
    public String getErrorDescription() {
        // With stateIndex at 0, stateCounter becomes 75 and stateIndex then 126.
        int step = stateIndex + 75;
        stateCounter = step % 128;
        String message = errorResponse.getMessage();
        int next = stateCounter + 51;
        stateIndex = next % 128;
        return message;
    }

    @Override
    public String getDetailKey() {
        // Both branches read the status from errorResponse; the parity of step only selects the
        // path.
        int step = stateIndex + 57;
        stateCounter = step % 128;
        String status;
        if (step % 2 != 0) {
            status = errorResponse.getStatus();
        } else {
            status = errorResponse.getStatus();
            int unused = 94 / 0;
        }
        return status;
    }

    @Override
    public String getError() {
        // The reason is read before the second counter write; a stateIndex of 0 gives stateCounter
        // 113 and then stateIndex 54.
        int step = stateIndex + 113;
        stateCounter = step % 128;
        String reason = errorResponse.getReason();
        int next = stateCounter + 69;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return reason;
    }

    // Value stored under a decoded key in the first error_details map, or the status when there is none
    @Override
    public String getFirstDetail() {
        int step = stateIndex + 7;
        stateCounter = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        // A null or empty list returns the wrapped status rather than any error_details value.
        if (errorDetails == null || errorDetails.isEmpty()) {
            return errorResponse.getStatus();
        }

        int next = stateCounter + 5;
        stateIndex = next % 128;
        // Only the first map is consulted; a key absent from it yields null from Map.get.
        final Map<String, String> errorDetailMap = errorDetails.get(0);
        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        // The sign test maps the packed position to -1, 0 or 1, so ch is 37870, 37869 or 37868; it
        // goes to the mixing method.
        char ch = (char) (37869 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        // len is 6, 5 or 4 when the converted degrees are negative, zero or positive.
        int len = 5 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
        // Scroll bar sizes below 256 shift to 0, so reading starts at charTable[0].
        int off = ViewConfiguration.getScrollBarSize() >> 8;
        Object[] result = new Object[1];
        decodeChars(ch, len, off, result);
        // intern returns the pooled copy of the key; the lookup still matches by equals.
        return errorDetailMap.get(((String) result[0]).intern());
    }

    
        /**
         * Byte table read by decodeSymbol for names longer than one byte; set by initStatics.
         */
        public static byte[] decodeBytes;
        public static int decodeOffset;
        /**
         * stepA and stepB are decodeChars's own counters, independent of stateIndex and
         * stateCounter.
         */
        private static int stepA = 0;
        private static int stepB = 1;
        /**
         * Static per class: shared by every WrappedError instance and separate from ErrorPayload's
         * counters of the same names.
         */
        private static int stateIndex = 0;
        private static int stateCounter = 1;
        /**
         * decodeChars reads at off plus each index, so off + len must stay within this array's
         * length.
         */
        private static char[] charTable = new char[0];
        /**
         * Passed unchanged as the third argument for every character; only the index argument
         * varies.
         */
        private static long seed = 8278349376120800340L;

        static {
            // Runs once at class initialization, so the byte table is set before decodeSymbol
            // reads it.
            initStatics();
        }

        /**
         * Package-private; calling it again resets decodeBytes and decodeOffset.
         */
        static void initStatics() {
            decodeBytes = new byte[]{};
            decodeOffset = 150;
        }

        
        // Decodes characters of charTable; the per-character helpers are resolved reflectively and cached
        private static void decodeChars(char ch, int len, int off, Object[] params) {
            try {
                DecodeState decodeState = new DecodeState();
                // Values stay as longs until the second loop narrows them.
                long[] decodedChars = new long[len];
                decodeState.index = 0;
                int firstStep = stepA + 33;
                stepB = firstStep % 128;

                while (decodeState.index < len) {
                    int position = decodeState.index;
                    // The symbol at off plus index is first mapped to a long by a helper taking
                    // one int.
                    char symbol = charTable[off + decodeState.index];

                    long mapped;
                    try {
                        Object[] args = {(int) symbol};
                        Object method = ReflectionCache.methodCache.get(999228525);
                        // Resolved on a cache miss, stored under a fixed id, and reused by later
                        // calls.
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.resolveClass(34 - TextUtils.indexOf("", '0', 0, 0),
                                    1499 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                    (char) ((android.os.Process.myPid() >> 22) + 17037));
                            byte zero = (byte) 0;
                            byte copy = (byte) zero;
                            Object[] name = new Object[1];
                            // A zero-length request yields a one-character method name, built
                            // without reading decodeBytes.
                            decodeSymbol(zero, copy, (byte) copy, name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(999228525, method);
                        }

                        // The helper must return a boxed Long; any other type fails this cast.
                        mapped = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        // Unwraps the exception raised inside the helper so it propagates as
                        // itself; a throwable with no cause is rethrown as is.
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }

                        throw thrown;
                    }

                    long indexValue = decodeState.index;
                    long seedValue = seed;
                    long mixed;

                    try {
                        // Arguments follow the four parameters looked up below: mapped value,
                        // index and seed as longs, then ch widened to int.
                        Object[] args = new Object[4];
                        args[3] = (int) ch;
                        args[2] = seedValue;
                        args[1] = indexValue;
                        args[0] = mapped;
                        Object method = ReflectionCache.methodCache.get(-527659451);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.resolveClass(35 - Color.blue(0),
                                    137 - TextUtils.indexOf("", '0'), (char) ExpandableListView.getPackedPositionType(0L));
                            byte one = (byte) 1;
                            byte zero = (byte) (one - 1);
                            Object[] name = new Object[1];
                            // Arguments 1 and 0 give decodeSymbol a different start value from the
                            // one-int lookup, so the two names differ.
                            decodeSymbol(one, zero, (byte) zero, name);
                            method = owner.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                            ReflectionCache.methodCache.put(-527659451, method);
                        }

                        mixed = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }

                        throw thrown;
                    }

                    // Stored at position, captured before the index helper runs, so the advance
                    // cannot move where the value lands.
                    decodedChars[position] = mixed;

                    // Advances decodeState.index
                    try {
                        // The index advances only through this reflective helper, which receives
                        // decodeState twice.
                        Object[] args = {decodeState, decodeState};
                        // The same cache id serves all three index-helper lookups, so whichever
                        // runs first fills it for the others.
                        Object method = ReflectionCache.methodCache.get(-1155208053);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass(TextUtils.lastIndexOf("", '0', 0) + 36,
                                    View.MeasureSpec.getMode(0) + 1817,
                                    (char) (53294 - (ViewConfiguration.getFadingEdgeLength() >> 16))))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(-1155208053, method);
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

                // The second pass narrows each long to a char; (char) (int) keeps the low 16 bits,
                // so 65601 becomes 65.
                char[] decoded = new char[len];
                decodeState.index = 0;

                while (decodeState.index < len) {
                    // stepB takes stepA plus 21 modulo 128, and its parity picks one of two
                    // branches; each stores the narrowed value at the current index before
                    // advancing.
                    int loopStep = stepA + 21;
                    stepB = loopStep % 128;
                    if (loopStep % 2 == 0) {
                        decoded[decodeState.index] = (char) (int) decodedChars[decodeState.index];
                        try {
                            Object[] args = {decodeState, decodeState};
                            Object method = ReflectionCache.methodCache.get(-1155208053);
                            if (method == null) {
                                method = ((Class) ReflectionCache.resolveClass(35 - Color.alpha(0),
                                        1817 - TextUtils.indexOf("", "", 0), (char) (53294 - Color.red(0))))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(-1155208053, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }

                            throw thrown;
                        }
                        int unused = 97 / 0;
                        continue;
                    }

                    decoded[decodeState.index] = (char) (int) decodedChars[decodeState.index];
                    try {
                        Object[] args = {decodeState, decodeState};
                        Object method = ReflectionCache.methodCache.get(-1155208053);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass(35 - KeyEvent.getDeadChar(0, 0),
                                    Color.blue(0) + 1817, (char) (TextUtils.getCapsMode("", 0, 0) + 53294)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(-1155208053, method);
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

                // The narrowed characters form the key returned through params[0].
                params[0] = new String(decoded);
            } catch (Throwable thrown) {
                // Failures leave unchanged through rethrow, checked exceptions included.
                throw rethrow(thrown);
            }
        }

        // Builds a method name from the static byte table
        private static void decodeSymbol(int toAdd, byte offset, int len, Object[] params) {
            byte[] fromStaticBytes = decodeBytes;
            // The start value is toAdd * 5 + 117; each later byte subtracts the next table entry
            // from it.
            int decodedPos = toAdd * 5 + 117;
            int keyOffset = 3 - offset * 2;
            // The output length is len * 3 + 1, so len 0 gives one byte and the loop exits before
            // any table read.
            byte[] decodedBytes = new byte[len * 3 + 1];
            int lastPos = decodedBytes.length - 1;
            int i = 0;
            if (fromStaticBytes == null) {
                decodedPos = -decodedPos + lastPos;
                i = 0;
            }

            while (true) {
                decodedBytes[i] = (byte) decodedPos;
                keyOffset += 1;
                int nextIndex = i + 1;
                if (i == lastPos) {
                    break;
                }

                // keyOffset is incremented before this read, so reads begin at index 4 - offset *
                // 2.
                byte encodedByte = fromStaticBytes[keyOffset];
                decodedPos -= encodedByte;
                i = nextIndex;
            }

            // The hibyte constructor with 0 maps each byte to a char in 0..255.
            params[0] = new String(decodedBytes, 0);
        }

        /**
         * Throws the given Throwable through an unchecked cast to T, so checked exceptions need no
         * throws clause; the return type only lets callers write throw rethrow(...).
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
        
}
