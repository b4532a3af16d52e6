/*
 * Gson-mapped error body whose error, error_description and error_details fields back the
 * ErrorBase getters. getErrorDescription and getError return stored fields, getDetailKey returns a
 * three-character string decoded from the static encodedChars table rather than any field, and
 * getFirstDetail reads the first map of error_details under a five-character decoded key, falling
 * back to error. decodeString sends each table entry through two reflectively resolved helpers,
 * cached in ReflectionCache.methodCache under fixed ids, then narrows the results to chars in a
 * second pass. The static phase and sequence counters are shared by all instances and updated
 * without locking.
 */
package com.pelvinex.android.vdca.app.error;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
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

public class ErrorResponse extends ErrorBase {
    /**
     * Byte table walked by decodeBytes, which subtracts each byte from a running value;
     * initStatics replaces the null initial value with an empty array.
     */
    public static byte[] keyBytes = null;
    public static int keySeed = 0;
    /**
     * Advanced only inside decodeString as non-negative sums taken % 128, so both stay in 0..127.
     */
    private static int sequenceA;
    private static int sequenceB;
    /**
     * Start at phaseCount 0 and phaseIndex 1; each getter rewrites one or both as a sum % 128, and
     * all instances share them without locking.
     */
    private static int phaseCount;
    private static int phaseIndex;
    /**
     * Table that decodeString reads at offset + state.index for each output character; the static
     * block sets it to an empty array.
     */
    private static char[] encodedChars;
    /**
     * Passed unchanged as the third argument of the combining helper for every character.
     */
    private static long cipherKey;

    @SerializedName("error_description")
    private String errorDescription;

    @SerializedName("error")
    public String error;

    @SerializedName("error_details")
    public List<Map<String, String>> errorDetails;

    /**
     * Package-private; the static block calls it before seeding the counters, replacing keyBytes'
     * null with an empty array and setting keySeed to 152.
     */
    static void initStatics() {
        keyBytes = new byte[]{};
        keySeed = 152;
    }

    static {
        initStatics();
        sequenceA = 0;
        sequenceB = 1;
        phaseCount = 0;
        phaseIndex = 1;
        encodedChars = new char[]{};
        cipherKey = 3729542372936828674L;
    }

    /**
     * Returns error_description; from phaseCount 0 a call sets phaseIndex to 117 and phaseCount to
     * (117 + 87) % 128 = 76.
     */
    @Override
    public String getErrorDescription() {
        phaseIndex = (phaseCount + 117) % 128;
        String str = this.errorDescription;
        int step = phaseIndex + 87;
        phaseCount = step % 128;
        if (step % 2 != 0) {
            int trap = 61 / 0;
        }
        return str;
    }

    /**
     * Returns no field: the result is decoded from encodedChars with key 0, length 3 and offset 0,
     * then interned.
     */
    @Override
    public String getDetailKey() {
        phaseCount = (phaseIndex + 37) % 128;
        // getScrollBarFadeDuration() >> 16 is 0 for any duration below 65536 ms, which gives key 0
        // here and length 3 on the next line.
        char key = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        int length = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 3;
        // With reqModes 0, getCapsMode returns 0, so decoding starts at the table's first entry.
        int offset = TextUtils.getCapsMode("", 0, 0);
        Object[] out = new Object[1];
        decodeString(key, length, offset, out);
        String str = ((String) out[0]).intern();
        int step = phaseIndex + 67;
        phaseCount = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return str;
    }

    /**
     * Returns the error field, which Gson fills from the error key.
     */
    @Override
    public String getError() {
        phaseIndex = (phaseCount + 99) % 128;
        String str = this.error;
        phaseIndex = (phaseCount + 7) % 128;
        return str;
    }

    /**
     * Looks up the first map of error_details under a five-character decoded key, or returns error
     * when the list is null or empty.
     */
    @Override
    public String getFirstDetail() {
        int step = phaseIndex + 123;
        phaseCount = step % 128;
        if (step % 2 != 0) {
            int trap = 84 / 0;
        }
        List<Map<String, String>> list = this.errorDetails;
        if (list != null && !list.isEmpty()) {
            step = phaseCount + 5;
            phaseIndex = step % 128;
            Map<String, String> map = this.errorDetails.get(0);
            long threadTime = SystemClock.currentThreadTimeMillis();
            // This is the sign of the thread time minus 1: a positive time gives key 0, while a
            // time of 0 gives -1, that is char 0xFFFF.
            char key = (char) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) - 1);
            // getKeyRepeatTimeout() >> 16 is 0 below 65536 ms, so length is 5.
            int length = 5 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            long uptime = SystemClock.uptimeMillis();
            // A positive uptime gives offset 4 - 1 = 3, so the key is built from table entries 3
            // to 7.
            int offset = 4 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1);
            Object[] out = new Object[1];
            decodeString(key, length, offset, out);
            // Only the first map is used; a missing key yields null rather than the error
            // fallback.
            String str = map.get(((String) out[0]).intern());
            step = phaseCount + 97;
            phaseIndex = step % 128;
            if (step % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return str;
        }
        // Reached when error_details is null or empty.
        String str = this.error;
        step = phaseCount + 115;
        phaseIndex = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return str;
    }

    // Decodes a string from the encoded table using reflectively resolved helper methods.
    private static void decodeString(char key, int length, int offset, Object[] out) {
        try {
            DecodeState state = new DecodeState();
            long[] values = new long[length];
            state.index = 0;
            while (true) {
                // Neither loop increments state.index itself; both depend on the advance helper
                // cached under -1155208053 to reach length.
                if (state.index >= length) {
                    char[] chars = new char[length];
                    state.index = 0;
                    while (true) {
                        if (state.index >= length) {
                            out[0] = new String(chars);
                            return;
                        }
                        int step = sequenceB + 93;
                        sequenceA = step % 128;
                        // The cast keeps the low 16 bits of each long, so for example 0x10041
                        // becomes 0x41.
                        chars[state.index] = (char) (int) values[state.index];
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(-1155208053);
                            if (method == null) {
                                // These arguments evaluate to (35, 1817, 53294) when cpu time is
                                // positive and the pid is below 2^22, matching the other two
                                // lookups for this id, so whichever site misses first caches the
                                // same Method.
                                int classSeed = Color.blue(0) + 35;
                                long cpuTime = android.os.Process.getElapsedCpuTime();
                                method = ((Class) ReflectionCache.resolveClass(classSeed,
                                        1818 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1),
                                        (char) ((android.os.Process.myPid() >> 22) + 53294)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(-1155208053, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                    }
                }
                int step = sequenceA + 105;
                sequenceB = step % 128;
                if (step % 2 == 0) {
                    int position = state.index;
                    char encoded = encodedChars[offset >> state.index];
                    long mixed;
                    try {
                        Object[] args = {(int) encoded};
                        Object method = ReflectionCache.methodCache.get(999228525);
                        if (method == null) {
                            Class target = (Class) ReflectionCache.resolveClass(
                                    ExpandableListView.getPackedPositionChild(0L) + 36,
                                    1499 - KeyEvent.normalizeMetaState(0),
                                    (char) (ExpandableListView.getPackedPositionChild(0L) + 17038));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] name = new Object[1];
                            decodeBytes(zero, zeroCopy, (byte) zeroCopy, name);
                            method = target.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(999228525, method);
                        }
                        mixed = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    long index = state.index;
                    long keyValue = cipherKey;
                    long result;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = keyValue;
                        args[1] = index;
                        args[0] = mixed;
                        Object method = ReflectionCache.methodCache.get(-527659451);
                        if (method == null) {
                            Class target = (Class) ReflectionCache.resolveClass(
                                    35 - (ViewConfiguration.getScrollBarSize() >> 8),
                                    138 - (android.os.Process.myTid() >> 22),
                                    (char) KeyEvent.getDeadChar(0, 0));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] name = new Object[1];
                            decodeBytes(zero, zeroCopy, (byte) (zeroCopy + 1), name);
                            method = target.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                            ReflectionCache.methodCache.put(-527659451, method);
                        }
                        result = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    values[position] = result;
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(-1155208053);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass(Color.alpha(0) + 35,
                                    1816 - TextUtils.lastIndexOf("", '0', 0, 0),
                                    (char) (Drawable.resolveOpacity(0, 0) + 53294)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(-1155208053, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                }
                // Captured before the advance call so the result is stored at the index that was
                // read.
                int position = state.index;
                // Reads entry offset + index, so offset 3 and index 2 read entry 5; an index past
                // the table's end throws ArrayIndexOutOfBoundsException, which rethrow passes on.
                char encoded = encodedChars[offset + state.index];
                long mixed;
                try {
                    // Unlike the helper used in ErrorReply, this one takes only the char code.
                    Object[] args = {(int) encoded};
                    Object method = ReflectionCache.methodCache.get(999228525);
                    if (method == null) {
                        Class target = (Class) ReflectionCache.resolveClass(TextUtils.indexOf("", "", 0, 0) + 35,
                                (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1499,
                                (char) (17037 - View.getDefaultSize(0, 0)));
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] name = new Object[1];
                        // All-zero seeds give decodeBytes length 1, so it returns a one-byte name
                        // without reading keyBytes.
                        decodeBytes(zero, zeroCopy, (byte) zeroCopy, name);
                        method = target.getMethod((String) name[0], int.class);
                        ReflectionCache.methodCache.put(999228525, method);
                    }
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                long index = state.index;
                long keyValue = cipherKey;
                long result;
                try {
                    // Argument order is the char helper's result, the index, cipherKey and key
                    // widened to int, matching the long, long, long, int signature below.
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = keyValue;
                    args[1] = index;
                    args[0] = mixed;
                    Object method = ReflectionCache.methodCache.get(-527659451);
                    if (method == null) {
                        // Evaluates to (35, 138, 0): getPackedPositionChild(0L) is -1 for a group
                        // position, Color.red(0) is 0 and indexOf on an empty string is -1.
                        Class target = (Class) ReflectionCache.resolveClass(
                                34 - ExpandableListView.getPackedPositionChild(0L), Color.red(0) + 138,
                                (char) (TextUtils.indexOf("", '0') + 1));
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] name = new Object[1];
                        // valueSeed 1 raises the single name byte by 5 compared with the char
                        // helper's name, so a different method name is looked up.
                        decodeBytes(zero, zeroCopy, (byte) (zeroCopy + 1), name);
                        method = target.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(-527659451, method);
                    }
                    // Unboxes the helper's Long; a null return would throw NullPointerException.
                    result = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    // Method.invoke wraps helper exceptions in InvocationTargetException, so the
                    // cause is rethrown to expose the helper's own exception; failures without a
                    // cause are rethrown unchanged.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // Writes at the captured position, so a helper that moves state.index cannot shift
                // where the result goes.
                values[position] = result;
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                        int classSeed = 35 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
                        int idSeed = (ViewConfiguration.getTouchSlop() >> 8) + 1817;
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        method = ((Class) ReflectionCache.resolveClass(classSeed, idSeed,
                                (char) (53294 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
        } catch (Throwable thrown) {
            // rethrow always throws; the throw keyword only lets the compiler see the catch block
            // end the method.
            throw rethrow(thrown);
        }
    }

    // Builds a method name from the key bytes.
    private static void decodeBytes(int lengthSeed, byte positionSeed, int valueSeed, Object[] out) {
        int length = 1 - lengthSeed * 3;
        int value = valueSeed * 5 + 117;
        byte[] source = keyBytes;
        int position = 3 - positionSeed * 4;
        byte[] result = new byte[length];
        int last = length - 1;
        int index;
        // Without a table the first byte becomes position - value, and any further read would
        // throw NullPointerException.
        if (source == null) {
            index = 0;
            value = position + -value;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) value;
            if (index == last) {
                // With hibyte 0 each byte b becomes char (b & 0xff).
                out[0] = new String(result, 0);
                return;
            }
            position++;
            byte delta = source[position];
            index++;
            value += -delta;
        }
    }

    /**
     * The unchecked cast to T lets checked throwables leave decodeString without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
