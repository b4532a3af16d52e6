/*
 * Builds four strings once when the class loads and returns them through four getters. Each string
 * comes from decodeInto, which turns every input char into a long through a method found by
 * reflection and cached in ReflectionCache.methodCache, masks that long with seed, and narrows it
 * back to a char. The static block must run initKeys and initSeed before any decoding, because
 * decodeInto reads seed and decodeChars reads keyBytes. The getters and the decode loop also
 * update the shared counters cursor, cursorAlt and slotA, and their parity decides which branch
 * runs.
 */
package com.pelvinex.android.vdca.app.callback2;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public final class StringCodec {
    public static byte[] keyBytes;
    public static int keyOffset;
    private static long seed;
    /**
     * slotA and slotB drive the branch choice inside decodeInto; slotB is set only in the static
     * block, so it stays 1.
     */
    private static int slotA;
    private static int slotB;
    /**
     * Every getter rewrites cursor and cursorAlt; each update is a non-negative sum reduced mod
     * 128, so both always stay in 0..127.
     */
    private static int cursor;
    private static int cursorAlt;
    private static final String primary;
    private static final String secondary;
    private static final String tertiary;
    private static final String quaternary;

    static {
        // Runs first so keyBytes is set before decodeChars can read it during the decodeInto calls
        // below.
        initKeys();
        slotA = 0;
        slotB = 1;
        cursor = 0;
        cursorAlt = 1;
        // Sets seed before the first decodeInto call, which masks every char with it.
        initSeed();
        // Each key is a fixed constant plus the result of an Android utility call, and decodeInto
        // stores it in DecodeState.key.
        int primaryKey = KeyEvent.normalizeMetaState(0) + 34259;
        Object[] holder = new Object[1];
        decodeInto("", primaryKey, holder);
        // decodeInto returns its result through a one-element array, and intern stores the
        // canonical pooled instance.
        primary = ((String) holder[0]).intern();
        SystemClock.elapsedRealtime();
        int secondaryKey = TextUtils.getOffsetAfter("", 0) + 19913;
        Object[] holder3 = new Object[1];
        decodeInto("", secondaryKey, holder3);
        secondary = ((String) holder3[0]).intern();
        ViewConfiguration.getMaximumDrawingCacheSize();
        int tertiaryKey = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 59879;
        Object[] holder4 = new Object[1];
        decodeInto("", tertiaryKey, holder4);
        tertiary = ((String) holder4[0]).intern();
        int quaternaryKey = MotionEvent.axisFromString("") + 16548;
        Object[] holder5 = new Object[1];
        decodeInto("", quaternaryKey, holder5);
        quaternary = ((String) holder5[0]).intern();
        ViewConfiguration.getScrollBarFadeDuration();
        // cursorAlt still holds its initial 1 here, so cursor is left at (1 + 67) % 128 = 68.
        int step = cursorAlt + 67;
        cursor = step % 128;
        int parity = step % 2;
    }

    /**
     * With cursorAlt at its initial 1, cursor becomes 80 and then (1 + 43) % 128 = 44; because 44
     * is even, the check passes and primary is returned.
     */
    public static final String getPrimary() {
        int current = cursorAlt;
        int step = current + 79;
        cursor = step % 128;
        int parity = step % 2;
        String value = primary;
        int next = current + 43;
        cursor = next % 128;
        if ((next % 2 != 0 ? 0 : 1) == 0) {
            throw null;
        }
        return value;
    }

    /**
     * Same pattern, keyed on cursorAlt + 99: starting from 1 the sum is 100, which is even, so
     * secondary is returned and cursor ends at 100.
     */
    public static final String getSecondary() {
        int current = cursorAlt;
        int step = current + 85;
        cursor = step % 128;
        int parity = step % 2;
        String value = secondary;
        int next = current + 99;
        cursor = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 1) {
            throw null;
        }
        return value;
    }

    /**
     * Reads cursor and writes cursorAlt, with no branch; starting from cursor 68 it sets cursorAlt
     * to 75 and then to (68 + 51) % 128 = 119.
     */
    public static final String getTertiary() {
        int current = cursor;
        int step = current + 7;
        cursorAlt = step % 128;
        int parity = step % 2;
        String value = tertiary;
        int next = current + 51;
        cursorAlt = next % 128;
        int nextParity = next % 2;
        return value;
    }

    /**
     * Starting from cursorAlt 1, cursor becomes 120, which is even, so the first check passes;
     * cursorAlt then becomes (120 + 49) % 128 = 41, which is odd, so the second check passes too.
     */
    public static final String getQuaternary() {
        int step = cursorAlt + 119;
        int next = step % 128;
        cursor = next;
        if ((step % 2 != 0 ? 61 : 1) != 1) {
            throw null;
        }
        String value = quaternary;
        next += 49;
        cursorAlt = next % 128;
        if ((next % 2 == 0 ? 14 : 65) != 65) {
            ((Object) null).hashCode();
            throw null;
        }
        return value;
    }

    /**
     * Works in two passes: the first fills buf with one masked long per char, and the second
     * narrows each long back to a char and stores the built string in out[0].
     */
    private static void decodeInto(String str, int key, Object[] out) {
        if ("".equals(str)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] chars = (char[]) (str != null ? str.toCharArray() : str);
            // DecodeState carries the key and the running index shared with the reflected helpers;
            // each pass resets index to 0, and nothing in this method increments it except those
            // helper calls.
            DecodeState state = new DecodeState();
            state.key = key;
            int len = chars.length;
            long[] buf = new long[len];
            state.index = 0;
            while (true) {
                // The 61/53 pair acts only as a flag: the branch is entered once index reaches the
                // char count, which ends the first pass.
                if ((state.index < chars.length ? 61 : 53) != 61) {
                    char[] result = new char[len];
                    state.index = 0;
                    while (true) {
                        if ((state.index < chars.length ? 1 : 0) != 1) {
                            out[0] = new String(result);
                            return;
                        }
                        // With slotB fixed at 1, step is 54, which is even, so this branch is
                        // taken and slotA becomes 54.
                        int step = slotB + 53;
                        slotA = step % 128;
                        if ((step % 2 != 0 ? 16 : 56) != 16) {
                            // The cast keeps the low 16 bits of the long, so 0x12345 becomes the
                            // char 0x2345.
                            result[state.index] = (char) (int) buf[state.index];
                            try {
                                Object[] args = {state, state};
                                // The helper is resolved once and cached under this id; later
                                // calls reuse it from methodCache.
                                Object method = ReflectionCache.methodCache.get(1192222371);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.resolveClass((ViewConfiguration.getTapTimeout()
                                            >> 16) + 35, 1887 - Color.alpha(0),
                                            (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16)))
                                            .getMethod("", Object.class, Object.class);
                                    ReflectionCache.methodCache.put(1192222371, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                // Method.invoke wraps failures of the called method in
                                // InvocationTargetException, so its cause is rethrown to surface
                                // the underlying error.
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            int nextStep = slotB + 33;
                            slotA = nextStep % 128;
                            int parity = nextStep % 2;
                            continue;
                        }
                        result[state.index] = (char) (int) buf[state.index];
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(1192222371);
                            if (method == null) {
                                method = ((Class) ReflectionCache.resolveClass(35 - View.MeasureSpec.getSize(0),
                                        1886 - (byte) KeyEvent.getModifierMetaStateMask(), (char) Color.red(0)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(1192222371, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        throw null;
                    }
                }
                int idx = state.index;
                char cc = chars[state.index];
                long longValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    args[0] = (int) cc;
                    // This helper takes the char code and the state twice and returns a boxed
                    // Long; it is cached under its own id, apart from the index helper.
                    Object method = ReflectionCache.methodCache.get(459106349);
                    if (method == null) {
                        int classIndex = 83 - AndroidCharacter.getMirror('0');
                        int classOffset = TextUtils.indexOf("", '0', 0) + 1290;
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Class owner = (Class) ReflectionCache.resolveClass(classIndex, classOffset,
                                (char) (61008 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)));
                        byte nameOffset = (byte) -1;
                        byte nameStart = (byte) (nameOffset + 1);
                        Object[] nameHolder = new Object[1];
                        // The helper's method name is produced by decodeChars from keyBytes rather
                        // than written as a literal.
                        decodeChars(nameOffset, nameStart, (byte) nameStart, nameHolder);
                        method = owner.getMethod((String) nameHolder[0], int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(459106349, method);
                    }
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // The mask is seed XOR a fixed constant; initSeed sets seed only once, so every
                // char of every string gets the same mask.
                buf[idx] = longValue ^ (seed ^ 0x8cdfb8acae1b65aL);
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass(34 - TextUtils.lastIndexOf("", '0', 0, 0),
                                1887 - (ViewConfiguration.getEdgeSlop() >> 16), (char) Color.red(0)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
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
        } catch (Throwable undeclared) {
            // rethrow lets any checked Throwable escape a method that has no throws clause.
            throw rethrow(undeclared);
        }
    }

    static void initSeed() {
        seed = -7430744530037500585L;
    }

    /**
     * Writes size = 1 - start * 3 bytes, so start must be 0 or below for a positive size (0 gives
     * 1 byte, -1 gives 4). The first byte is the starting value, and each later byte subtracts
     * keys[position] from the previous one, with reads beginning at offset + 5.
     */
    private static void decodeChars(short offset, int start, byte length, Object[] out) {
        int value = length * 2 + 114;
        int position = offset + 4;
        int size = 1 - start * 3;
        byte[] keys = keyBytes;
        byte[] result = new byte[size];
        int pos;
        // A null keyBytes changes the starting value to size minus the computed value; when keys
        // are present, the computed value is used as is.
        if (keys == null) {
            pos = 0;
            value = size + -value;
        } else {
            pos = 0;
        }
        while (true) {
            position++;
            int next = pos + 1;
            result[pos] = (byte) value;
            if (next == size) {
                // new String(byte[], int) places the given high byte, here 0, above each byte, so
                // each char takes its byte's unsigned value 0..255.
                out[0] = new String(result, 0);
                return;
            }
            byte delta = keys[position];
            pos = next;
            value += -delta;
        }
    }

    static void initKeys() {
        keyBytes = new byte[]{};
        keyOffset = 57;
    }

    /**
     * The unchecked cast to T hides the checked type from the compiler, and the RuntimeException
     * return type lets callers write throw rethrow(...) so the path counts as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
