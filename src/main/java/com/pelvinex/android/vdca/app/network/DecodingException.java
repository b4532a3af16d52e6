/*
 * Defines an IOException whose message is not stored but rebuilt on each getMessage call.
 * getMessage hands an input string and a numeric argument to decodeString, which runs
 * StringDecoder.decrypt with a key derived from keyMask. It then rewrites every character after
 * the first four through a reflected method cached in ReflectionCache.methodCache, and returns the
 * text after that four-character prefix. decodeChars builds the names of the reflected methods
 * from keyBytes. The static initializer sets keyBytes, the counters and keyMask, which decoding
 * reads as shared static state.
 */
package com.pelvinex.android.vdca.app.network;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.pelvinex.android.vdca.app.codec.StringDecoder;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.io.IOException;
import java.lang.reflect.Method;

public final class DecodingException extends IOException {
    /**
     * The parity of offsetA + 117 only chooses which expression computes decodeString's second
     * argument. offsetB is updated as a side effect, and the decoded text is read back from
     * objArr[0].
     */
    @Override
    public String getMessage() {
        int i = offsetA + 117;
        offsetB = i % 128;
        Object[] objArr = new Object[1];
        if (i % 2 == 0) {
            decodeString("", 0 >> TextUtils.getOffsetAfter("", 1), objArr);
        } else {
            decodeString("", TextUtils.getOffsetAfter("", 0) + 1, objArr);
        }
        // intern() returns the pooled instance, so equal messages share one String.
        return ((String) objArr[0]).intern();
    }

    /**
     * These four counters are kept modulo 128, so they stay in 0..127; their values only steer
     * which branch runs.
     */
    private static int offsetB;
    private static int stateB;
    private static int offsetA;
    private static int stateA;
    public static int keyShift;
    public static byte[] keyBytes;
    /**
     * It is XORed with a fixed constant to form the decrypt key, and it is passed unchanged as the
     * third argument of each per-character call.
     */
    private static long keyMask;

    /**
     * The result goes to objArr[0], where callers read it. A null str reaches decrypt as a null
     * char array.
     */
    private static void decodeString(String str, int i, Object[] objArr) {
        if ("".equals(str)) { objArr[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] chars;
            int i2 = stateB + 31;
            stateA = i2 % 128;
            if (str == null) {
                chars = null;
            } else {
                int i3 = stateA + 63;
                stateB = i3 % 128;
                if (i3 % 2 == 0) {
                    chars = str.toCharArray();
                    int i4 = 59 / 0;
                } else {
                    chars = str.toCharArray();
                }
            }
            StringDecoder stringDecoder = new StringDecoder();
            // The first four chars of the decrypted array act as a repeating salt for the rest.
            char[] decoded = StringDecoder.decrypt(keyMask ^ 0xa4845e707fd12647L, chars, i);
            stringDecoder.position = 4;
            // Each char from index 4 on is XORed with decoded[position % 4]; for example, position
            // 9 uses decoded[1].
            while (stringDecoder.position < decoded.length) {
                // base is the index that this char will have in the returned string, because the
                // four salt chars are dropped.
                stringDecoder.base = stringDecoder.position - 4;
                int i5 = stringDecoder.position;
                long j = ((long) decoded[stringDecoder.position]) ^ ((long) decoded[stringDecoder.position % 4]);
                long j2 = stringDecoder.base;
                long j3 = keyMask;
                char charValue;
                try {
                    // The Method is looked up under a fixed cache key. On a miss, the class is
                    // loaded and the method name is built by decodeChars, and the result is cached
                    // so later chars skip reflection.
                    Object method = ReflectionCache.methodCache.get(95825501);
                    if (method == null) {
                        int classId = TextUtils.indexOf("", "", 0, 0) + 36;
                        float maxVolume = AudioTrack.getMaxVolume();
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class<?> cls = (Class<?>) ReflectionCache.loadClass(classId,
                                1535 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1));
                        byte b = (byte) 0;
                        byte b1 = (byte) (b - 1);
                        Object[] name = new Object[1];
                        decodeChars(b, b1, (byte) (b1 + 1), name);
                        method = cls.getMethod((String) name[0], long.class, long.class, long.class);
                        ReflectionCache.methodCache.put(95825501, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, new Object[]{Long.valueOf(j), Long.valueOf(j2), Long.valueOf(j3)});
                } catch (Throwable th) {
                    // Method.invoke wraps failures, so the underlying cause is rethrown when there
                    // is one; otherwise the reflection error itself is rethrown.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                decoded[i5] = charValue;
                try {
                    // The loop can only end if this call advances stringDecoder.position, since
                    // nothing else in the loop body changes it.
                    Object method = ReflectionCache.methodCache.get(184394216);
                    if (method == null) {
                        Class<?> cls = (Class<?>) ReflectionCache.loadClass(35 - Color.argb(0, 0, 0, 0),
                                Color.alpha(0) + 540, (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask()));
                        byte b = (byte) 0;
                        byte b1 = (byte) (b - 1);
                        Object[] name = new Object[1];
                        decodeChars(b, b1, (byte) -b1, name);
                        method = cls.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(184394216, method);
                    }
                    ((Method) method).invoke(null, new Object[]{stringDecoder, stringDecoder});
                } catch (Throwable th2) {
                    Throwable cause2 = th2.getCause();
                    if (cause2 != null) {
                        throw cause2;
                    }
                    throw th2;
                }
            }
            // This drops the salt; for a decoded array of length 10 the result is the 6 chars at
            // indices 4 to 9.
            objArr[0] = new String(decoded, 4, decoded.length - 4);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a byte string of length 1 - 2 * s. The first byte is 119 - i, and each later byte
     * subtracts the next keyBytes entry, read from index s2 + 5 on. With s = 0 the length is 1, so
     * keyBytes is never read.
     */
    private static void decodeChars(short s, short s2, int i, Object[] objArr) {
        int index = s2 + 4;
        int value = 119 - i;
        byte[] bArr = DecodingException.keyBytes;
        int size = 1 - s * 2;
        byte[] out = new byte[size];
        int pos = -1;
        int last = size - 1;
        // When keyBytes is null, the start value becomes last - value.
        if (bArr == null) {
            value = last + -value;
        }
        while (true) {
            pos++;
            out[pos] = (byte) value;
            if (pos == last) {
                // This String constructor takes a high byte of 0, so each byte becomes one char in
                // the range 0 to 255.
                objArr[0] = new String(out, 0);
                return;
            }
            index++;
            value += -bArr[index];
        }
    }

    /**
     * It runs first in the static initializer, so keyBytes is assigned before decodeChars can read
     * it.
     */
    static void initKeyBytes() {
        DecodingException.keyBytes = new byte[]{};
        DecodingException.keyShift = 88;
    }

    // Lets a checked Throwable pass out of a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // The class initializer runs before getMessage can be called, so keyBytes, the counters
        // and keyMask are in place before any decoding.
        initKeyBytes();
        stateA = 0;
        stateB = 1;
        offsetA = 0;
        offsetB = 1;
        keyMask = -6738986935138549716L;
    }
}
