/*
 * Maps an error response whose error, code and error_details fields fill the ErrorBase accessors,
 * with getFirstDetail looking a value up in the first error_details map. Every accessor also
 * advances the class-wide static counters stateIndex and stateCounter, which all instances share
 * and the modulo keeps in 0..127. The lookup key comes from decodeText, which shifts each
 * character, passes it through a reflectively resolved static method cached in
 * ReflectionCache.methodCache, then optionally rotates and reverses the result. decodeKey supplies
 * a method name for that path, and rethrow lets checked exceptions escape unchanged.
 */
package com.pelvinex.android.vdca.app.error;

import android.graphics.PointF;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.annotations.SerializedName;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import android.graphics.Color;

public class ErrorPayload extends ErrorBase {
    private String code;
    private String error;

    /**
     * Gson reads the JSON key error_details into this list; each element is a string-to-string
     * map, and only the first is consulted.
     */
    @SerializedName("error_details")
    public List<Map<String, String>> errorDetails;

    /**
     * Returns the error field, or null when unset. stateCounter is written twice and only the
     * second value, snapshot plus 1 modulo 128, survives; a snapshot of 127 leaves stateCounter at
     * 0.
     */
    @Override
    public String getErrorDescription() {
        int snapshot = stateIndex;
        int step = snapshot + 73;
        stateCounter = step % 128;
        int next = snapshot + 1;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return error != null ? error : null;
    }

    /**
     * Returns the code field; the counter update stores stateIndex plus 123 modulo 128, so a
     * stateIndex of 10 gives 5.
     */
    @Override
    public String getDetailKey() {
        int step = stateIndex + 123;
        stateCounter = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return code != null ? code : null;
    }

    /**
     * Returns null in every case; the call only moves the counters, leaving stateIndex at its old
     * value plus 200 modulo 128, which is a net step of 72.
     */
    @Override
    public String getError() {
        int step = stateIndex + 113;
        stateCounter = step % 128;
        int next = stateCounter + 87;
        stateIndex = next % 128;
        return null;
    }

    // Value stored under a decoded key in the first error_details map, or the error when there is none
    @Override
    public String getFirstDetail() {
        int step = stateIndex + 9;
        stateCounter = step % 128;
        // A null or empty list skips the key lookup entirely and returns the error field instead.
        if (errorDetails == null || errorDetails.isEmpty()) {
            int fallbackStep = stateCounter + 49;
            stateIndex = fallbackStep % 128;
            return error;
        }

        int next = stateCounter + 3;
        stateIndex = next % 128;
        // Only the first map is consulted; later entries are ignored, and a missing key yields
        // null from Map.get.
        final Map<String, String> errorDetailMap = errorDetails.get(0);
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        // The sign test reduces the packed position to -1, 0 or 1, so offset is 146, 145 or 144.
        int offset = 145 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
        int len = 5 - KeyEvent.getDeadChar(0, 0);
        // Shifting right by 16 discards any duration below 65536, leaving rotation at 4 in that
        // range.
        int rotation = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 4;
        Object[] result = new Object[1];
        // decodeText writes its string into result[0]; reverse is true, so the rotated characters
        // are also read back to front.
        decodeText(offset, len, rotation, true, "", result);
        // intern returns the pooled copy of the key; the map lookup itself still matches by
        // equals.
        final String str = errorDetailMap.get(((String) result[0]).intern());
        int after = stateIndex + 93;
        stateCounter = after % 128;
        if (after % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return str;
    }

    
        /**
         * Byte table read by decodeKey when it needs more than one byte; assigned by initStatics.
         */
        public static byte[] decodeBytes;
        public static int decodeOffset;
        /**
         * stepA and stepB are decodeText's own counters, separate from the accessors' stateIndex
         * and stateCounter.
         */
        private static int stepA = 0;
        private static int stepB = 1;
        /**
         * Static, so every ErrorPayload instance and thread reads and updates the same two
         * counters.
         */
        private static int stateIndex = 0;
        private static int stateCounter = 1;
        /**
         * Passed as the second int argument, next to each shifted character, to the cached
         * per-character method.
         */
        private static int lookupKey = 324602602;

        static {
            // Runs once when the class is initialized, before any accessor can reach the tables.
            initStatics();
        }

        /**
         * Package-private, so another call resets decodeBytes and decodeOffset to these values.
         */
        static void initStatics() {
            decodeBytes = new byte[]{};
            decodeOffset = 26;
        }

        
        // Builds a method name from the static byte table
        private static void decodeKey(int offset, byte keyVal, byte len, Object[] params) {
            int offsetByte = 121 - keyVal * 4;
            int keyOffset = 1 - len * 2;
            int decodedPos = offset * 4 + 4;
            byte[] fromStaticBytes = decodeBytes;
            // The output length is 1 - len * 2, so len must be zero or negative; the call sites
            // pass 0, giving one byte.
            byte[] decodedBytes = new byte[keyOffset];
            int i = -1;
            int lastPos = keyOffset - 1;
            if (fromStaticBytes == null) {
                decodedPos += 1;
                offsetByte = -offsetByte + lastPos;
                i = -1;
            }

            // The first pass stores the start value and exits once i reaches lastPos, so a
            // one-byte result never reads the table; longer results subtract each next table
            // entry.
            while (true) {
                decodedBytes[++i] = (byte) offsetByte;
                if (i == lastPos) {
                    break;
                }

                byte encodedByte = fromStaticBytes[decodedPos++];
                offsetByte -= encodedByte;
            }

            // The hibyte constructor with 0 turns each byte into a char in 0..255, treating
            // negative bytes as unsigned.
            params[0] = new String(decodedBytes, 0);
        }

        // Decodes character data; the per-character helpers are resolved reflectively and cached
        private static void decodeText(int offset, int len, int signum, boolean reverse, String text, Object[] result) {
            if (text.isEmpty()) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                // stepB receives stepA plus 35 modulo 128, and its parity picks which branch
                // handles the text.
                int step = stepA;
                int next = step + 35;
                stepB = next % 128;
                Object source;
                selectSource: {
                    if (next % 2 != 0) {
                        if (text == null) {
                            source = text;
                            break selectSource;
                        }
                    } else {
                        int unused = 79 / 0;
                        if (text == null) {
                            source = text;
                            break selectSource;
                        }
                    }
                    // Reached only for non-null text, which becomes a char array read by index
                    // below.
                    step += 115;
                    stepB = step % 128;
                    source = text.toCharArray();
                }
                char[] chars = (char[]) source;

                // decodeState carries the loop index and current character, and the reflective
                // helper advances its index.
                DecodeState decodeState3 = new DecodeState();
                // len sets the output size and must not exceed the text length, or the indexed
                // read below goes out of bounds.
                char[] chars2 = new char[len];

                decodeState3.index = 0;
                // Each pass shifts one character by offset, so offset 145 on a code of 10 gives
                // 155, then replaces it with the helper's result.
                while (decodeState3.index < len) {
                    decodeState3.current = chars[decodeState3.index];
                    chars2[decodeState3.index] = (char) (offset + decodeState3.current);
                    int position = decodeState3.index;
                    char value = chars2[position];
                    int key = lookupKey;
                    char mixed;
                    try {
                        Object[] args = new Object[2];
                        // Arguments are boxed ints in parameter order: the shifted character first
                        // and lookupKey second.
                        args[1] = key;
                        args[0] = (int) value;
                        // The Method is resolved on a cache miss, stored under this fixed id, and
                        // reused by later calls.
                        Object method = ReflectionCache.methodCache.get(1538736514);
                        if (method == null) {
                            // For pressed-state durations below 65536 the shift yields 0, so first
                            // is 35.
                            int first = (ViewConfiguration.getPressedStateDuration() >> 16) + 35;
                            int second = 1748 - (ViewConfiguration.getTapTimeout() >> 16);
                            // The sign test maps the length to -1, 0 or 1; a zero length leaves
                            // the char argument at 40782.
                            float length = PointF.length(0.0F, 0.0F);
                            method = ((Class) ReflectionCache.resolveClass(first, second,
                                    (char) (40782 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1))))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(1538736514, method);
                        }
                        // The helper must return a boxed Character; any other type fails this
                        // cast.
                        mixed = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        // Reflection wraps exceptions thrown inside the helper, so the cause is
                        // rethrown as itself; a throwable with no cause is rethrown as is.
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }

                        throw thrown;
                    }

                    // The mixed character overwrites the shifted one at the same position.
                    chars2[position] = mixed;

                    // Advances decodeState3.index
                    try {
                        // The index advances only through this reflectively invoked helper, which
                        // receives decodeState twice.
                        Object[] args = {decodeState3, decodeState3};
                        Object method = ReflectionCache.methodCache.get(1430869367);
                        if (method == null) {
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            Class owner = (Class) ReflectionCache.resolveClass(42
                                    - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
                                    (ViewConfiguration.getDoubleTapTimeout() >> 16) + 293,
                                    (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                            byte zero = (byte) 0;
                            byte copy = (byte) zero;
                            Object[] name = new Object[1];
                            // decodeKey is asked for a name of length zero, which by its size rule
                            // produces a single character.
                            decodeKey(zero, copy, (byte) copy, name);
                            method = owner.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, method);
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

                // A positive signum rotates left: len 5 and rotation 2 turn abcde into cdeab.
                // Rotation must not exceed len, since len - rotation is a copy length.
                if (signum > 0) {
                    decodeState3.rotation = signum;
                    char[] var25 = new char[len];
                    System.arraycopy(chars2, 0, var25, 0, len);
                    System.arraycopy(var25, 0, chars2, len - decodeState3.rotation, decodeState3.rotation);
                    System.arraycopy(var25, decodeState3.rotation, chars2, 0, len - decodeState3.rotation);
                }

                // Reversal runs after rotation, so cdeab becomes baedc.
                if (reverse) {
                    int reverseStep = stepA + 53;
                    stepB = reverseStep % 128;
                    char[] var22 = new char[len];

                    decodeState3.index = 0;
                    while (decodeState3.index < len) {
                        var22[decodeState3.index] = chars2[len - decodeState3.index - 1];

                        try {
                            Object[] args = {decodeState3, decodeState3};
                            // Reuses the entry filled by the first loop; resolution here runs only
                            // when that entry is missing, such as when len is 0.
                            Object method = ReflectionCache.methodCache.get(1430869367);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.resolveClass(42 - TextUtils.getCapsMode("", 0, 0),
                                        293 - Color.blue(0), (char) TextUtils.indexOf("", ""));
                                byte zero = (byte) 0;
                                byte copy = (byte) zero;
                                Object[] name = new Object[1];
                                decodeKey(zero, copy, (byte) copy, name);
                                method = owner.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(1430869367, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }

                            throw thrown;
                        }
                        int loopStep = stepB + 45;
                        stepA = loopStep % 128;
                    }

                    // The reversed buffer replaces chars2, so result[0] gets the final order.
                    chars2 = var22;
                }

                result[0] = new String(chars2);
            } catch (Throwable thrown) {
                // Any failure, checked or not, leaves through rethrow unchanged rather than
                // wrapped.
                throw rethrow(thrown);
            }
        }

        /**
         * The unchecked cast to T lets a checked Throwable be thrown with no throws clause; the
         * RuntimeException return type only lets callers write throw rethrow(...).
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
        
}
