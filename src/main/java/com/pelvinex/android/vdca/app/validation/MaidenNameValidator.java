/*
 * Checks a maiden name against a regular expression that decode produces at run time, and reports
 * a fixed resource message. validate casts its argument and hands it to isValidMaidenName. Every
 * public method rewrites the shared static counters callTick and callTock modulo 128. decode turns
 * each input character into a long through a reflected helper and mixes it with decodeKey, then
 * narrows it back to a char; helper methods are cached in ReflectionCache and named through
 * decodeName, which reads nameBytes as set by the static initializer.
 */
package com.pelvinex.android.vdca.app.validation;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public final class MaidenNameValidator implements Validator {
    /**
     * Delta bytes that decodeName walks; initNameBytes assigns them during class initialisation.
     */
    public static byte[] nameBytes = null;
    public static int nameSeed = 0;
    /**
     * Decode-side counters whose parity, recomputed modulo 128 on each step, picks between the two
     * mixing branches.
     */
    private static int decodeTick;
    private static int decodeTock;
    /**
     * Call-side counters shared by every instance and rewritten modulo 128 on each public call.
     */
    private static int callTick;
    private static int callTock;
    /**
     * Mixing constant that decode combines with each helper result, through XOR in one branch and
     * through a remainder-and-mask in the other.
     */
    private static long decodeKey;

    static {
        // Runs first so nameBytes is set before any name lookup can happen.
        initNameBytes();
        decodeTick = 0;
        decodeTock = 1;
        callTick = 0;
        callTock = 1;
        decodeKey = -7827133012410349522L;
    }

    @Override
    public boolean validate(Object arg, SessionData data) {
        // Adding a constant and taking the remainder keeps callTock within 0..127; starting from
        // callTick 0 the seed is 19.
        int seed = callTick + 19;
        callTock = seed % 128;
        boolean result = isValidMaidenName((String)arg, data);
        int next = callTock + 33;
        callTick = next % 128;
        if ((next % 2 != 0 ? 18 : 92) == 18) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    
    /**
     * A null name throws NullPointerException at matches; both branches differ only in whether the
     * byte value is added to or subtracted from the base key.
     */
    public boolean isValidMaidenName(String maidenName, SessionData data) {
        int seed = callTick + 115;
        callTock = seed % 128;
        Object pattern;
        if ((seed % 2 == 0 ? 44 : 97) != 44) {
            // The byte cast keeps only the low eight bits of the meta-state mask before it is
            // combined with the base key.
            int key = (byte) KeyEvent.getModifierMetaStateMask() + 55898;
            Object[] out = new Object[1];
            decode("", key, out);
            pattern = out[0];
        } else {
            int key = 55898 - (byte) KeyEvent.getModifierMetaStateMask();
            Object[] out = new Object[1];
            decode("", key, out);
            pattern = out[0];
        }
        // String.matches needs the whole name to match the pattern, not just a substring;
        // interning returns the shared canonical copy of the pattern.
        return maidenName.matches(((String) pattern).intern());
    }

    @Override
    public String formatMessage(Context context, SessionData data) {
        // Only the counter update differs between the two paths; a normal return gives the
        // no-maiden-name resource string.
        int seed = callTick + 103;
        callTock = seed % 128;
        if ((seed % 2 == 0 ? 78 : 62) != 62) {
            context.getString(R.string.di_verify_identity_error_no_maiden_name);
            ((Object) null).hashCode();
            throw null;
        }
        return context.getString(R.string.di_verify_identity_error_no_maiden_name);
    }

    // Decodes an obfuscated string literal; helper methods are resolved reflectively and cached.
    private static void decode(String encoded, int key, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // Works on a char array copy of the input; the empty-string case has already returned
            // above.
            char[] chars = (char[]) ((encoded != null ? 1 : 0) != 1 ? encoded : encoded.toCharArray());
            DecodeState state = new DecodeState();
            // The key travels inside the state object, which every reflected helper receives.
            state.key = key;
            int length = chars.length;
            // One long per input character holds the mixed value until the narrowing pass below.
            long[] values = new long[length];
            state.index = 0;
            int seed = decodeTick + 1;
            decodeTock = seed % 128;
            while (state.index < chars.length) {
                int step = decodeTick + 81;
                decodeTock = step % 128;
                // Step parity picks the branch: one XORs the helper result with a derived key, the
                // other masks it with a remainder of decodeKey.
                if ((step % 2 == 0 ? 84 : 43) != 84) {
                    int index = state.index;
                    char current = chars[state.index];
                    long mixed;
                    try {
                        Object[] args = new Object[3];
                        args[2] = state;
                        args[1] = state;
                        args[0] = (int) current;
                        Object method = ReflectionCache.methodCache.get(459106349);
                        if (method == null) {
                            int nameLength = 35 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            // The signum of elapsedRealtime, which is -1, 0 or 1, is added to the
                            // base argument, so the argument varies only by that much.
                            Class owner = (Class) ReflectionCache.loadClass(nameLength,
                                    (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1288,
                                    (char) ((ViewConfiguration.getTouchSlop() >> 8) + 61007));
                            byte first = (byte) -1;
                            byte second = (byte) (first + 1);
                            Object[] nameOut = new Object[1];
                            decodeName(first, second, (byte) second, nameOut);
                            method = owner.getMethod((String) nameOut[0], int.class, Object.class, Object.class);
                            ReflectionCache.methodCache.put(459106349, method);
                        }
                        // The helper receives the character code and the state object twice, and
                        // returns a long.
                        mixed = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // XOR with decodeKey ^ a fixed constant; applying the same XOR twice restores
                    // the input, so this step alone can be undone.
                    values[index] = mixed ^ (decodeKey ^ 0x8cdfb8acae1b65aL);
                    try {
                        // The state object fills both argument slots; this reflected call is the
                        // only thing in the loop that moves state.index forward.
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1192222371);
                        if (method == null) {
                            int nameLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 35;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            method = ((Class) ReflectionCache.loadClass(nameLength,
                                    (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1886,
                                    (char) (MotionEvent.axisFromString("") + 1)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(1192222371, method);
                        }
                        ((Method) method).invoke(null, args);
                        // Skips the second branch so each character is handled exactly once per
                        // pass.
                        continue;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                int index = state.index;
                char current = chars[state.index];
                long mixed;
                try {
                    Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    args[0] = (int) current;
                    Object method = ReflectionCache.methodCache.get(459106349);
                    if (method == null) {
                        int nameLength = 34 - ImageFormat.getBitsPerPixel(0);
                        long uptimeMillis = SystemClock.uptimeMillis();
                        Class owner = (Class) ReflectionCache.loadClass(nameLength,
                                (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1288,
                                (char) (TextUtils.indexOf("", "", 0, 0) + 61007));
                        byte first = (byte) -1;
                        byte second = (byte) (first + 1);
                        Object[] nameOut = new Object[1];
                        decodeName(first, second, (byte) second, nameOut);
                        method = owner.getMethod((String) nameOut[0], int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(459106349, method);
                    }
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Java binds % tighter than &, so this is mixed & (decodeKey % constant); because
                // decodeKey is negative, the remainder is negative too.
                values[index] = mixed & decodeKey % 634439696056956506L;
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        int nameLength = TextUtils.lastIndexOf("", '0', 0, 0) + 36;
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        method = ((Class) ReflectionCache.loadClass(nameLength,
                                (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1886,
                                (char) Drawable.resolveOpacity(0, 0))).getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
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
            // Second pass: walks the same state.index from zero again, so it relies on the same
            // advance helper.
            char[] result = new char[length];
            state.index = 0;
            while (state.index < chars.length) {
                // Narrowing keeps only the low 16 bits of each long; for example 0x10041L becomes
                // 0x0041, 'A'.
                result[state.index] = (char) (int) values[state.index];
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(View.MeasureSpec.getMode(0) + 35,
                                AndroidCharacter.getMirror('0') + 1839, (char) View.MeasureSpec.getSize(0)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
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
        } catch (Throwable thrown) {
            // rethrow throws the original Throwable unchecked, so checked exceptions from the
            // helpers pass out without a throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Builds 1 - lengthSeed * 4 bytes: the first is base * 2 + 114, and each later byte subtracts
     * the next delta from nameBytes. position is incremented before each read, so the first delta
     * comes from index start + 5. lengthSeed 0 gives one byte and no reads; lengthSeed -1 gives
     * five bytes.
     */
    private static void decodeName(byte start, int base, int lengthSeed, Object[] out) {
        int length = 1 - lengthSeed * 4;
        int value = base * 2 + 114;
        byte[] source = nameBytes;
        int position = start + 4;
        byte[] result = new byte[length];
        int written;
        // With a null nameBytes the first byte is derived from position and length instead of from
        // base.
        if (source == null) {
            value = position + -length;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            int next = written + 1;
            result[written] = (byte) value;
            position++;
            if (next == length) {
                // A hibyte of 0 makes each char the unsigned value of its byte.
                out[0] = new String(result, 0);
                return;
            }
            byte delta = source[position];
            written = next;
            value += -delta;
        }
    }

    /**
     * Called only from the static initializer, before any decode path runs.
     */
    static void initNameBytes() {
        nameBytes = new byte[]{};
        nameSeed = 219;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
