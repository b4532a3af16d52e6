/*
 * Gson-mapped error body holding data, error, error_description and error_details behind the
 * ErrorBase getters. getErrorDescription and getDetailKey return stored fields, getError yields
 * null when it returns, and getFirstDetail reads the first map of error_details under a key built
 * by decodeString, falling back to error when the list is null or empty. Every getter advances the
 * static phaseIndex/phaseCount pair, which all instances share without locking. decodeString
 * resolves its helpers by reflection and caches each Method in ReflectionCache.methodCache under a
 * fixed id.
 */
package com.pelvinex.android.vdca.app.error;

import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.gson.annotations.SerializedName;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class ErrorReply extends ErrorBase {
    /**
     * Byte table walked by decodeBytes, which adds each byte to a running value; it is null from
     * its declaration until initStatics in the static block sets an empty array.
     */
    public static byte[] keyBytes = null;
    public static int keySeed = 0;
    /**
     * Advanced only inside decodeString's loops; each update is a non-negative sum taken % 128, so
     * both stay in 0..127.
     */
    private static int sequenceA;
    private static int sequenceB;
    /**
     * Rewritten by every getter as a non-negative sum % 128, keeping values in 0..127 across all
     * instances.
     */
    private static int phaseIndex;
    private static int phaseCount;
    /**
     * XORed with a fixed constant in decodeString to form the mask applied to each helper result.
     */
    private static long xorKey;

    /**
     * I am the 'data' field in the error response
     */
    private ErrorData data;

    /**
     * I am the 'error' field in the error response
     */
    private String error;

    /**
     * I am the 'error_description' field in the error response
     */
    @SerializedName("error_description")
    private String errorDescription;

    /**
     * I am the 'error_details' field in the error response
     */
    @SerializedName("error_details")
    public List<Map<String, String>> errorDetails;

    static {
        // Static initializers run in textual order, so keyBytes is already null here and this call
        // replaces it before the counters are seeded.
        initStatics();
        sequenceA = 0;
        sequenceB = 1;
        phaseIndex = 0;
        phaseCount = 1;
        xorKey = -193679425616277412L;
    }

    /**
     * Returns error_description; from phaseCount 1 a call sets phaseIndex to (1 + 47) % 128 = 48
     * and phaseCount to (48 + 39) % 128 = 87.
     */
    @Override
    public String getErrorDescription() {
        phaseIndex = (phaseCount + 47) % 128;
        String str = this.errorDescription;
        int step = phaseIndex + 39;
        phaseCount = step % 128;
        if (step % 2 == 0) {
            int trap = 23 / 0;
        }
        return str;
    }

    /**
     * Returns the raw error field, not a detail entry, then sets phaseCount to (phaseIndex + 73) %
     * 128.
     */
    @Override
    public String getDetailKey() {
        phaseIndex = (phaseCount + 31) % 128;
        String str = this.error;
        phaseCount = (phaseIndex + 73) % 128;
        return str;
    }

    /**
     * When it returns, the value is null, not the error field; getDetailKey is the getter that
     * yields error.
     */
    @Override
    public String getError() {
        int step = phaseCount + 19;
        phaseIndex = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        phaseCount = (phaseIndex + 103) % 128;
        return null;
    }

    @Override
    public String getFirstDetail() {
        int step = phaseCount + 103;
        phaseIndex = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        List<Map<String, String>> list = this.errorDetails;
        if (list != null && !list.isEmpty()) {
            Map<String, String> map = this.errorDetails.get(0);
            // View.MeasureSpec.makeMeasureSpec(0, 0) is 0, so decodeString receives seed 33479.
            int seed = 33479 - View.MeasureSpec.makeMeasureSpec(0, 0);
            Object[] out = new Object[1];
            decodeString("", seed, out);
            // Only the first map is consulted; a key absent from it yields null rather than the
            // error fallback.
            return map.get(((String) out[0]).intern());
        }
        String str = this.error;
        step = phaseIndex + 95;
        phaseCount = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return str;
    }

    // Decodes the given characters using reflectively resolved helper methods.
    private static void decodeString(String source, int seed, Object[] out) {
        if ("".equals(source)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int step = sequenceA + 33;
            sequenceB = step % 128;
            // A null source leaves chars null, so chars.length throws NullPointerException, which
            // the outer catch passes to rethrow.
            char[] chars = (char[]) (source != null ? source.toCharArray() : source);
            DecodeState state = new DecodeState();
            state.seed = seed;
            int length = chars.length;
            long[] values = new long[length];
            state.index = 0;
            while (state.index < chars.length) {
                int loopStep = sequenceB + 73;
                sequenceA = loopStep % 128;
                int position = state.index;
                char encoded = chars[state.index];
                long mixed;
                try {
                    Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    args[0] = (int) encoded;
                    // Each helper is resolved only on a cache miss by its fixed id; later calls
                    // reuse that Method.
                    Object method = ReflectionCache.methodCache.get(459106349);
                    if (method == null) {
                        int classSeed = 35 - TextUtils.getOffsetAfter("", 0);
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Class target = (Class) ReflectionCache.resolveClass(classSeed,
                                1289 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                                (char) (61007 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)));
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] name = new Object[1];
                        decodeBytes(zero, zeroCopy, (byte) zeroCopy, name);
                        method = target.getMethod((String) name[0], int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(459106349, method);
                    }
                    mixed = (Long) ((Method) method).invoke(null, args);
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
                values[position] = mixed ^ (xorKey ^ 0x8cdfb8acae1b65aL);
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass((ViewConfiguration.getScrollBarSize() >> 8) + 35,
                                1887 - (android.os.Process.myTid() >> 22),
                                (char) (48 - AndroidCharacter.getMirror('0'))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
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
            char[] decoded = new char[length];
            state.index = 0;
            while (state.index < chars.length) {
                int loopStep = sequenceB + 51;
                sequenceA = loopStep % 128;
                if (loopStep % 2 != 0) {
                    decoded[state.index] = (char) (int) values[state.index];
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1192222371);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass(35 - KeyEvent.normalizeMetaState(0),
                                    View.MeasureSpec.getSize(0) + 1887,
                                    (char) (ViewConfiguration.getDoubleTapTimeout() >> 16)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(1192222371, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    throw null;
                }
                // Narrowing keeps the low 16 bits, so for example 65601 (0x10041) becomes char 65
                // (0x41).
                decoded[state.index] = (char) (int) values[state.index];
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        int classSeed = 35 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                        int idSeed = 1886 - TextUtils.lastIndexOf("", '0', 0, 0);
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        method = ((Class) ReflectionCache.resolveClass(classSeed, idSeed,
                                (char) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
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
            out[0] = new String(decoded);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds a method name from the key bytes.
    private static void decodeBytes(int positionSeed, short valueSeed, byte lengthSeed, Object[] out) {
        int value = 114 - valueSeed * 3;
        int position = 4 - positionSeed * 3;
        byte[] source = keyBytes;
        int length = 1 - lengthSeed * 2;
        byte[] result = new byte[length];
        int last = length - 1;
        int index;
        if (source == null) {
            int previous = position;
            position++;
            value = previous + last;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) value;
            if (index == last) {
                // String(byte[], int hibyte) builds each char as (hibyte << 8) | (b & 0xff), so
                // hibyte 0 maps every byte into 0..255.
                out[0] = new String(result, 0);
                return;
            }
            index++;
            byte delta = source[position];
            position++;
            value += delta;
        }
    }

    /**
     * Package-private and run first in the static block; afterwards keyBytes is empty, so any
     * decodeBytes call needing more than one byte indexes past it and throws
     * ArrayIndexOutOfBoundsException.
     */
    static void initStatics() {
        keyBytes = new byte[]{};
        keySeed = 155;
    }

    /**
     * The unchecked cast to T lets checked throwables leave decodeString without a throws clause;
     * the RuntimeException return type only serves the caller's throw rethrow(...) form.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
