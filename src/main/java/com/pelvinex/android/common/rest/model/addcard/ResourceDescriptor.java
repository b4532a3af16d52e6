/*
 * Gson model pairing a resourceType with a resourceValue; the type text and the pieces of toString
 * are built at run time by decryptString rather than written as literals. decryptString maps every
 * character of charTable through a reflected converter and derives a mask from seed through a
 * second reflected call. It then fills the output in reverse order from one of three index
 * sources, and decodeName supplies the converter's method name from dataBytes. The static block
 * runs initStatics and initState before the first decode, because both helpers read the tables and
 * flags those methods set.
 */
package com.pelvinex.android.common.rest.model.addcard;

import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.gson.annotations.SerializedName;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public class ResourceDescriptor {

    /**
     * Byte table read by decodeName; initStatics fills it at the start of the static block.
     */
    public static byte[] dataBytes = null;

    public static int dataOffset = 0;

    /**
     * Input to the reflected call that yields the mask subtracted from every output character;
     * initState sets it.
     */
    private static int seed;
    private static char[] charTable;
    /**
     * primed and ready pick decryptString's source: when primed is false, ready chooses the ivStr
     * characters over intIdx, and when primed is true the stringIdx bytes are used.
     */
    private static boolean primed;
    private static boolean ready;
    /**
     * Each counter is stepped as (other counter + constant) % 128, so it stays within 0..127; the
     * parity of the step picks branches in decryptString, toString and the static block.
     */
    private static int decodeFlow;
    private static int decodeFlowNext;
    private static int instanceFlow;
    private static int instanceFlowNext;
    /**
     * Interned result of a decode in the static block; being final, it is assigned exactly once
     * there.
     */
    public static final String RESOURCE_TYPE;
    @SerializedName("resourceType")
    private String resourceType;
    @SerializedName("resourceValue")
    private String resourceValue;

    static {
        initStatics();
        decodeFlow = 0;
        decodeFlowNext = 1;
        instanceFlow = 0;
        instanceFlowNext = 1;
        initState();
        // Shifting right by 16 drops the low 16 bits, so for any fling velocity below 65536 this
        // gives 127 - 0 = 127.
        int key = 127 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        // A one-slot array serves as the out parameter, because decryptString returns void.
        Object[] decoded = new Object[1];
        decryptString("", null, null, key, decoded);
        // intern returns the pooled instance, so equal decoded strings share one object.
        RESOURCE_TYPE = ((String) decoded[0]).intern();
        // Trace: instanceFlowNext was set to 1 just above, so step = 18 and instanceFlow = 18; 18
        // is even, the test 1 == 0 is false, and the block completes.
        int step = instanceFlowNext + 17;
        instanceFlow = step % 128;
        if ((step % 2 == 0 ? 1 : 0) == 0) {
            throw null;
        }
    }

    /**
     * Sets resourceType from a decode keyed the same way as the static block's and keeps
     * resourceValue exactly as passed, null included.
     */
    public ResourceDescriptor(String resourceValue) {
        int key = 127 - (ViewConfiguration.getLongPressTimeout() >> 16);
        Object[] decoded = new Object[1];
        decryptString("", null, null, key, decoded);
        this.resourceType = ((String) decoded[0]).intern();
        this.resourceValue = resourceValue;
    }

    @Override
    public String toString() {
        int zero = 0;
        int prefixKey = 126 - ImageFormat.getBitsPerPixel(0);
        Object[] prefix = new Object[1];
        decryptString("", null, null, prefixKey, prefix);
        String prefixText = ((String) prefix[0]).intern();
        String resourceType = this.resourceType;
        int separatorKey = 127 - KeyEvent.normalizeMetaState(0);
        Object[] separator = new Object[1];
        decryptString("", null, null, separatorKey, separator);
        String separatorText = ((String) separator[0]).intern();
        String resourceValue = this.resourceValue;
        int suffixKey = 127 - KeyEvent.getDeadChar(0, 0);
        Object[] suffix = new Object[1];
        decryptString("", null, null, suffixKey, suffix);
        // A null field is concatenated as the text null, following Java string concatenation.
        String text = prefixText + resourceType + "" + separatorText + resourceValue + "" + ((String) suffix[0]).intern();
        // Trace after class setup: instanceFlow is 18, so step = 127 and instanceFlowNext becomes
        // 127; 127 is odd, the test gives 0, and the text is returned.
        int step = instanceFlow + 109;
        instanceFlowNext = step % 128;
        if ((step % 2 == 0 ? 1 : zero) == 1) {
            ((Object) null).hashCode();
            throw null;
        }
        return text;
    }

    // Decodes an obfuscated string through the character table and stores it in out[0].
    private static void decryptString(String stringIdx, int[] intIdx, String ivStr, int charIdx, Object[] out) {
        if ("".equals(stringIdx)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Any Throwable, checked or not, is handed to rethrow at the end, so the method declares
        // no exceptions yet lets the original propagate unchanged.
        try {
            Object data = stringIdx;
            // iv holds the characters of ivStr, or null when ivStr is null.
            char[] iv = ivStr != null ? ivStr.toCharArray() : (char[]) (Object) ivStr;
            // When a string is given, data becomes its bytes for the bytes path to index;
            // otherwise data stays null.
            if (stringIdx != null) {
                int step = decodeFlowNext + 51;
                decodeFlow = step % 128;
                int parity = step % 2;
                data = stringIdx.getBytes("");
                int nextStep = decodeFlow + 93;
                decodeFlowNext = nextStep % 128;
                int nextParity = nextStep % 2;
            }
            byte[] bytes = (byte[]) data;
            // Shared cursor whose length and index fields are read by the fill loops and passed to
            // the reflected step method.
            DecodeState state = new DecodeState();

            // map every table character through the reflected converter
            char[] chars = charTable;
            // A null table is used as is; otherwise a fresh array receives the mapped characters,
            // so charTable itself is never overwritten.
            if (chars != null) {
                int length = chars.length;
                char[] temp = new char[length];
                for (int j = 0; j < length; j++) {
                    int step = decodeFlowNext + 17;
                    decodeFlow = step % 128;
                    int parity = step % 2;
                    char current = chars[j];
                    char mapped;
                    try {
                        Object[] args = {(int) current};
                        // The Method is resolved once and cached under a fixed key, so later
                        // characters and later calls skip the class load and lookup.
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 37,
                                    View.MeasureSpec.getSize(0) + 1570, (char) (android.os.Process.myTid() >> 22));
                            byte offsetSeed = (byte) 0;
                            byte lengthSeed = offsetSeed;
                            Object[] name = new Object[1];
                            // With all three seeds 0, decodeName computes off = 3, len = 1 and
                            // value = 71, and returns a one-character name without reading
                            // dataBytes.
                            decodeName(offsetSeed, lengthSeed, lengthSeed, name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        // The call is static, hence the null receiver; the boxed Character result
                        // is unboxed into mapped.
                        mapped = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Method.invoke wraps a thrown exception in InvocationTargetException, so
                        // rethrowing its cause surfaces the converter's own exception; failures
                        // without a cause, such as lookup errors, are rethrown unchanged.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    temp[j] = mapped;
                }
                chars = temp;
            }

            // The mask comes from a second cached static method applied to seed and is subtracted
            // from every output character on all three paths.
            int mask;
            try {
                Object[] args = {seed};
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    method = ((Class) ReflectionCache.loadClass(TextUtils.getOffsetBefore("", 0) + 34,
                            (ViewConfiguration.getFadingEdgeLength() >> 16) + 1783,
                            (char) (TextUtils.lastIndexOf("", '0') + 1))).getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                mask = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            // Path choice: primed false with ready true reads ivStr, primed false with ready false
            // reads intIdx, and primed true reads the stringIdx bytes; with initState's values the
            // bytes path is taken.
            if (!primed) {
                if (ready) {
                    state.length = iv.length;
                    char[] result = new char[state.length];
                    state.index = 0;
                    while (state.index < state.length) {
                        // The output is built back to front: index i reads the source element at
                        // length - 1 - i, offsets it by -charIdx into the table and then subtracts
                        // mask, so for a 3-element source result[0] takes the last element and
                        // result[2] the first.
                        result[state.index] = (char) (chars[iv[state.length - 1 - state.index] - charIdx] - mask);
                        try {
                            // Nothing else in this loop changes state.index, so the loop advances
                            // only through the reflected two-argument call, which receives the
                            // cursor twice.
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(864139522);
                            if (method == null) {
                                int axis = 34 - MotionEvent.axisFromString("");
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                method = ((Class) ReflectionCache.loadClass(axis,
                                        1853 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                                        (char) (AndroidCharacter.getMirror('0') - 48)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(864139522, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                    out[0] = new String(result);
                    return;
                }
                // This path moves the index itself and makes no reflected call per character.
                int next = 0;
                state.length = intIdx.length;
                char[] result = new char[state.length];
                while (true) {
                    state.index = next;
                    if (state.index >= state.length) {
                        break;
                    }
                    result[state.index] = (char) (chars[intIdx[state.length - 1 - state.index] - charIdx] - mask);
                    next = state.index + 1;
                }
                out[0] = new String(result);
                return;
            }

            // The parity of decodeFlow + 111 picks the start index: with decodeFlow 0 the step is
            // 111, odd, so filling starts at 0; an even step starts at 1 and leaves result[0] as
            // the zero char.
            int step = decodeFlow + 111;
            decodeFlowNext = step % 128;
            char[] result;
            if (step % 2 != 0) {
                state.length = bytes.length;
                result = new char[state.length];
                state.index = 0;
            } else {
                state.length = bytes.length;
                result = new char[state.length];
                state.index = 1;
            }
            while (state.index < state.length) {
                // Unlike the other two paths, this one adds the table offset, and Java bytes are
                // signed, so a byte of -5 with charIdx 127 reads chars[122].
                result[state.index] = (char) (chars[bytes[state.length - 1 - state.index] + charIdx] - mask);
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(864139522);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(35 - View.combineMeasuredStates(0, 0),
                                1851 - TextUtils.indexOf("", '0'),
                                (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(864139522, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            out[0] = new String(result);
        } catch (Throwable undeclared) {
            // rethrow's generic return type lets this throw statement compile while the Throwable
            // leaves unwrapped.
            throw rethrow(undeclared);
        }
    }

    /**
     * Sets the flags, the seed and charTable that decryptString reads; the static block calls it
     * after initStatics and before the first decode.
     */
    static void initState() {
        primed = true;
        ready = true;
        seed = 904479460;
        charTable = new char[]{
        };

    }

    // Builds a reflected member name from the data table.
    private static void decodeName(short offsetSeed, short lengthSeed, short valueSeed, Object[] out) {
        byte[] bytes = dataBytes;

        // The seeds scale linearly: offset 3 - 2s, length 1 + 3s, start value 71 + 2s, and the
        // only caller passes 0 for all three.
        int off = 3 - offsetSeed * 2;
        int len = 1 + lengthSeed * 3;
        int value = 71 + valueSeed * 2;

        byte[] tbytes = new byte[len];
        int i = -1;
        int len1 = len - 1;

        // Without a table the start value becomes off - value, which for zero seeds is 3 - 71 =
        // -68.
        if (bytes == null) {
            value = off - value;
            i = -1;
        }

        // Each pass stores value as the next byte and then, unless that byte was the last,
        // subtracts the dataBytes entry at the next offset; a length of 1 returns after one store,
        // before any table read.
        while (true) {
            i++;
            tbytes[i] = (byte) value;
            off = off + 1;
            if (i == len1) {
                // The String(byte[], int hibyte) constructor puts the given high byte over each
                // byte's low 8 bits, so with 0 a byte of -1 becomes char 255.
                out[0] = new String(tbytes, 0);
                return;
            }
            value -= bytes[off];
        }
    }

    /**
     * Fills dataBytes and dataOffset; it has to run before decodeName reads the table, and the
     * static block calls it first.
     */
    static void initStatics(){
        dataBytes = new byte[]{

        };

        dataOffset=34;
    }

    /**
     * T is inferred as RuntimeException at the call and the unchecked cast is erased, so any
     * Throwable, checked ones included, leaves without a throws clause; the method never returns
     * normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
