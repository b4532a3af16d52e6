/*
 * Gives the view an accessibility description made of its visible text, a string decoded at
 * runtime and a link label from resources. getContentDescription delegates to
 * buildContentDescription, which unpacks a two-int constant through decode, a 16-round two-half
 * block routine whose round keys and helper steps come from methods found by reflection and cached
 * in ReflectionCache.methods under fixed int keys. The names of those methods come from
 * decodeString, which builds bytes as running sums over stringBytes. Static counters seqA, seqB,
 * cycleIndex and cycleStep are shared by every instance and updated modulo 128 on each call.
 */
package com.pelvinex.android.vmcp.views;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelvinex.android.vdca.app.cipher.BlockState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

/**
 * Extends {@link AppCompatTextView} to change accessibility behavior of view.
 */
public class TextViewLink extends AppCompatTextView {
    /**
     * Byte source read by decodeString; each output byte after the first adds one entry from here.
     * It is filled by initStringData.
     */
    public static byte[] stringBytes = null;
    public static int stringSeed = 0;
    /**
     * seqA and seqB step each other inside decode, each kept in 0 to 127 by the modulo 128
     * updates.
     */
    private static int seqA;
    private static int seqB;
    /**
     * cycleIndex and cycleStep are advanced alternately by getContentDescription and
     * buildContentDescription, so their values depend on how often the description has been read.
     */
    private static int cycleIndex;
    private static int cycleStep;
    /**
     * Raw key table; decode maps each entry through a reflective int-to-int method to obtain the
     * round keys.
     */
    private static int[] keys;

    static {
        // Runs first in the static block so stringBytes is set before anything can call
        // decodeString.
        initStringData();
        seqA = 0;
        seqB = 1;
        cycleIndex = 0;
        cycleStep = 1;
        keys = new int[]{};
    }

    public TextViewLink(Context context) {
        super(context);
    }

    public TextViewLink(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TextViewLink(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    // For LINK Accessibility
    @Override
    public CharSequence getContentDescription() {
        // With the starting cycleStep of 1, step is 106, cycleIndex becomes 106 and the parity
        // test picks 62, so the normal path below runs.
        int step = cycleStep + 105;
        cycleIndex = step % 128;
        if ((step % 2 != 0 ? 4 : 62) != 62) {
            buildContentDescription();
            throw null;
        }
        // The description is rebuilt on every read, so a change to the text shows up the next time
        // it is read.
        CharSequence sequence = buildContentDescription();
        // Continuing the example, buildContentDescription leaves cycleStep at 15, so nextStep is
        // 36 and cycleIndex becomes 36.
        int nextStep = cycleStep + 21;
        cycleIndex = nextStep % 128;
        int parity = nextStep % 2;
        return sequence;
    }

    /**
     * Joins the current text, a decoded separator and the link label from
     * R.string.text_inline_nav_link; String.valueOf turns a null text into "null" instead of
     * failing.
     */
    private CharSequence buildContentDescription() {
        String text = String.valueOf(getText());
        int[] encoded = {1925042315, 693551573};
        // Color.rgb(0, 0, 0) returns opaque black, whose int value is -16777216, so charCount is 2
        // and only the first two decoded chars are kept.
        int charCount = -16777214 - Color.rgb(0, 0, 0);
        Object[] decoded = new Object[1];
        decode(encoded, charCount, decoded);
        // intern returns the pooled copy of the decoded string.
        String description = text + ((String) decoded[0]).intern() + getResources().getString(R.string.text_inline_nav_link);
        // From the example, cycleIndex 106 gives step 143, cycleStep 15, and the odd parity takes
        // the early return.
        int step = cycleIndex + 37;
        cycleStep = step % 128;
        if ((step % 2 == 0 ? 37 : 29) != 37) {
            return description;
        }
        int unused = 11 / 0;
        return description;
    }

    /**
     * Decodes a string packed as pairs of ints, two chars per int, using a
     * 16-round block cipher over the resolved key table.
     */
    private static void decode(int[] encoded, int charCount, Object[] out) {
        // Any throwable from the body, including unwrapped reflection failures, reaches the outer
        // catch and is rethrown unchanged.
        try {
            BlockState state = new BlockState();
            char[] block = new char[4];
            char[] chars = new char[encoded.length * 2];
            int[] source = TextViewLink.keys;
            // Resolution runs only when keys is non-null; this first pass matters only for its
            // length, taken below as keyCount.
            if ((source != null ? 0 : 1) != 1) {
                int step = seqA + 25;
                seqB = step % 128;
                int parity = step % 2;
                int keyCount = source.length;
                int[] resolved = new int[keyCount];
                for (int k = 0; k < keyCount; k++) {
                    int key = source[k];
                    int intValue;
                    try {
                        Object[] args = {key};
                        // The Method is looked up once per process: on a miss the class and the
                        // method name are resolved and the result is stored under the same key for
                        // later calls.
                        Object method = ReflectionCache.methods.get(-880962513);
                        if (method == null) {
                            Class target = (Class) ReflectionCache.loadClass(35
                                    - (byte) KeyEvent.getModifierMetaStateMask(), 1534 - Color.green(0),
                                    (char) Color.argb(0, 0, 0, 0));
                            byte zero = (byte) 0;
                            byte first = (byte) stringBytes[0];
                            Object[] name = new Object[1];
                            decodeString(zero, first, zero, name);
                            method = target.getMethod((String) name[0], int.class);
                            ReflectionCache.methods.put(-880962513, method);
                        }
                        // Invoked as a static method (null receiver) that maps one raw key to one
                        // round key.
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        // Reflection wraps a thrown exception in InvocationTargetException;
                        // unwrapping its cause lets the invoked method's own exception propagate
                        // instead of the wrapper.
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    resolved[k] = intValue;
                }
                source = resolved;
            }
            int keyCount = source.length;
            int[] roundKeys = new int[keyCount];
            // Second resolution pass over keys; its output is what actually fills roundKeys.
            int[] copySource = TextViewLink.keys;
            if (copySource != null) {
                int copyCount = copySource.length;
                int[] resolved = new int[copyCount];
                for (int k = 0; k < copyCount; k++) {
                    int step = seqA + 5;
                    seqB = step % 128;
                    int parity = step % 2;
                    int key = copySource[k];
                    int intValue;
                    try {
                        Object[] args = {key};
                        Object method = ReflectionCache.methods.get(-880962513);
                        if (method == null) {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class target = (Class) ReflectionCache.loadClass((elapsedRealtime < 0L ? -1
                                    : elapsedRealtime == 0L ? 0 : 1) + 35,
                                    1534 - (ViewConfiguration.getPressedStateDuration() >> 16),
                                    (char) (TextUtils.indexOf("", '0', 0) + 1));
                            byte zero = (byte) 0;
                            byte first = (byte) stringBytes[0];
                            Object[] name = new Object[1];
                            decodeString(zero, first, zero, name);
                            method = target.getMethod((String) name[0], int.class);
                            ReflectionCache.methods.put(-880962513, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    resolved[k] = intValue;
                }
                copySource = resolved;
            }
            // roundKeys is a separate array from keys, and it is the array passed to
            // BlockState.mixKeys and indexed by every round.
            System.arraycopy(copySource, 0, roundKeys, 0, keyCount);
            state.index = 0;
            int step = seqA + 31;
            seqB = step % 128;
            int parity = step % 2;
            while (true) {
                // Decoding ends once state.index reaches the end of encoded; the string is cut to
                // charCount chars, not the full chars buffer.
                if ((state.index < encoded.length ? 78 : 12) != 78) {
                    out[0] = new String(chars, 0, charCount);
                    return;
                }
                // Each int splits into two 16-bit chars. For example 0x00410042 gives 0x0041 and
                // 0x0042.
                block[0] = (char) (encoded[state.index] >> 16);
                block[1] = (char) encoded[state.index];
                block[2] = (char) (encoded[state.index + 1] >> 16);
                block[3] = (char) encoded[state.index + 1];
                // char is unsigned, so shifting and adding restores the original 32-bit ints as
                // the left and right halves.
                state.left = (block[0] << 16) + block[1];
                state.right = (block[2] << 16) + block[3];
                BlockState.mixKeys(roundKeys);
                int round = 0;
                while (true) {
                    // After 16 rounds the last swap is undone and the halves are XORed with
                    // roundKeys[16] and roundKeys[17], so the key table needs at least 18 entries.
                    if ((round < 16 ? 1 : 0) != 1) {
                        int swap = state.left;
                        state.left = state.right;
                        state.right = swap;
                        state.right ^= roundKeys[16];
                        state.left ^= roundKeys[17];
                        int leftOut = state.left;
                        int rightOut = state.right;
                        block[0] = (char) (state.left >>> 16);
                        block[1] = (char) state.left;
                        block[2] = (char) (state.right >>> 16);
                        block[3] = (char) state.right;
                        BlockState.mixKeys(roundKeys);
                        // Output for the pair starting at encoded[state.index] goes to
                        // chars[state.index * 2] through chars[state.index * 2 + 3], two chars per
                        // input int.
                        chars[state.index * 2] = block[0];
                        chars[state.index * 2 + 1] = block[1];
                        chars[state.index * 2 + 2] = block[2];
                        chars[state.index * 2 + 3] = block[3];
                        try {
                            Object[] args = {state, state};
                            // A reflective call on the state ends the block before the outer loop
                            // tests state.index again.
                            Object method = ReflectionCache.methods.get(-2086988084);
                            if (method == null) {
                                Class target = (Class) ReflectionCache.loadClass(View.MeasureSpec.makeMeasureSpec(0,
                                        0) + 35, 1219 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                        (char) (17292 - (ViewConfiguration.getDoubleTapTimeout() >> 16)));
                                byte zero = (byte) 0;
                                byte offset = (byte) zero;
                                Object[] name = new Object[1];
                                decodeString(zero, offset, (byte) offset, name);
                                method = target.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methods.put(-2086988084, method);
                            }
                            ((Method) method).invoke(null, args);
                            break;
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                    }
                    // Both branches perform the same round: XOR the left half with this round's
                    // key, mix it with BlockState.round, get the new right half from a reflective
                    // call, then swap halves.
                    int roundStep = seqB + 71;
                    seqA = roundStep % 128;
                    if (roundStep % 2 != 0) {
                        state.left ^= roundKeys[round];
                        int mixed = BlockState.round(state.left);
                        int intValue;
                        try {
                            Object[] args = new Object[4];
                            args[3] = state;
                            args[2] = state;
                            args[1] = mixed;
                            args[0] = state;
                            Object method = ReflectionCache.methods.get(1896977270);
                            if (method == null) {
                                Class target = (Class) ReflectionCache.loadClass(35
                                        - (ViewConfiguration.getJumpTapTimeout() >> 16),
                                        1009 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                        (char) (ViewConfiguration.getTapTimeout() >> 16));
                                byte zero = (byte) 0;
                                byte offset = (byte) (zero + 5);
                                Object[] name = new Object[1];
                                decodeString(zero, offset, (byte) (offset - 5), name);
                                method = target.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                                ReflectionCache.methods.put(1896977270, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        // Standard half swap: the old right becomes the new left and the round
                        // result becomes the new right.
                        state.left = state.right;
                        state.right = intValue;
                        round += 116;
                        continue;
                    }
                    state.left ^= roundKeys[round];
                    int mixed = BlockState.round(state.left);
                    int intValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = state;
                        args[2] = state;
                        args[1] = mixed;
                        args[0] = state;
                        Object method = ReflectionCache.methods.get(1896977270);
                        if (method == null) {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            Class target = (Class) ReflectionCache.loadClass((complexToFloat > 0.0F ? 1
                                    : complexToFloat == 0.0F ? 0 : -1) + 35,
                                    (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1009,
                                    (char) TextUtils.indexOf("", "", 0, 0));
                            byte zero = (byte) 0;
                            byte offset = (byte) (zero + 5);
                            Object[] name = new Object[1];
                            decodeString(zero, offset, (byte) (offset - 5), name);
                            method = target.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.methods.put(1896977270, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    state.left = state.right;
                    state.right = intValue;
                    round++;
                }
            }
        } catch (Throwable thrown) {
            // rethrow lets checked throwables leave this method, which declares none.
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a string from running sums over {@link #stringBytes}.
     */
    private static void decodeString(short s, int i, int i2, Object[] objArr) {
        // The first byte is 111 minus i; each later byte is the previous byte plus the next entry
        // of stringBytes, starting at index i2 * 4 + 4.
        int value = 111 - i;
        int offset = i2 * 4 + 4;
        byte[] source = stringBytes;
        // Output length is s * 4 + 1, so a call with s of 0 yields one char and never reads
        // stringBytes.
        int size = s * 4 + 1;
        byte[] bytes = new byte[size];
        int pos;
        // With no source, the start value becomes size + offset and reading starts one entry
        // later.
        if (source == null) {
            value = size + offset;
            offset++;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            // The byte is written before the length test, so the loop always produces at least one
            // byte.
            bytes[pos] = (byte) value;
            if (++pos == size) {
                // This String constructor uses 0 as the high byte of every char, so each byte
                // becomes one char from 0 to 255 with its sign bit cleared.
                objArr[0] = new String(bytes, 0);
                return;
            }
            byte b = source[offset];
            offset++;
            value = b + value;
        }
    }

    /**
     * Sets the byte table and seed that decodeString reads; the static initializer calls it before
     * any other field is assigned.
     */
    static void initStringData() {
        stringBytes = new byte[]{};
        stringSeed = 127;
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at compile time, so no cast check happens and the original
        // throwable propagates as is; the RuntimeException return type lets callers write throw
        // rethrow(e).
        throw (T) thrown;
    }
}
