package com.pelvinex.android.vdca.app.crashreport;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.counter.IndexCounter;
import com.pelvinex.android.vdca.app.loader.ClassResolver;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Decodes obfuscated string constants.
 */
public final class StringDecoder {

    public static byte[] keyBytes = null;
    private static char[] charBuffer;
    private static long keySeed;
    private static int offsetA;
    private static int offsetB;
    private static int state;
    private static int baseIndex;
    private static final Map<String, String> entries;

    public static final Map<String, String> getStrings() {
        int base = baseIndex;
        int i = base + 105;
        state = i % 128;
        int i1 = i % 2;
        Map<String, String> result = entries;
        int i2 = base + 109;
        state = i2 % 128;
        if ((i2 % 2 != 0 ? 0 : 1) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    /**
     * Decodes {@code length} characters of the char table starting at {@code offset}
     * and stores the resulting string in {@code out[0]}.
     */
    private static void decode(char key, int length, int offset, Object[] out) {
        try {
            IndexCounter counter = new IndexCounter();
            long[] values = new long[length];
            counter.index = 0;
            // Each character is read from charBuffer at offset plus its position, so offset +
            // length must stay within charBuffer. A length of zero skips both loops and yields an
            // empty string.
            while ((counter.index < length ? 24 : 47) != 47) {
                int index = counter.index;
                char ch = charBuffer[offset + counter.index];
                long longValue;
                try {
                    Object[] args = {(int) ch};
                    // Resolved methods are cached by a numeric key
                    Object method = ClassResolver.methodCache.get(999228525);
                    // keyBytes is read only on a cache miss, so it must be set before the first
                    // decode that finds no cached method under this key. Later calls reuse the
                    // cached Method.
                    if (method == null) {
                        Class cls = (Class) ClassResolver.resolveClass(TextUtils.indexOf("", "", 0, 0) + 35,
                                (android.os.Process.myPid() >> 22) + 1499,
                                (char) (17036 - ImageFormat.getBitsPerPixel(0)));
                        byte first = (byte) keyBytes[3];
                        byte second = (byte) (first - 1);
                        Object[] nameOut = new Object[1];
                        decodeName(first, second, (byte) second, nameOut);
                        method = cls.getMethod((String) nameOut[0], int.class);
                        ClassResolver.methodCache.put(999228525, method);
                    }
                    // The result is unboxed from Long, so a null return would throw
                    // NullPointerException here.
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    // Reflection wraps exceptions thrown by the target, so the cause is rethrown
                    // when present to surface the original failure. Otherwise the Throwable itself
                    // is rethrown.
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                long position = counter.index;
                long seed = keySeed;
                long transformed;
                try {
                    // Slots are filled to match the parameter list looked up below (long, long,
                    // long, int): character value, position, keySeed and key.
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = seed;
                    args[1] = position;
                    args[0] = longValue;
                    Object method = ClassResolver.methodCache.get(-527659451);
                    if (method == null) {
                        int classIndex = android.os.Process.getGidForName("") + 36;
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Class cls = (Class) ClassResolver.resolveClass(classIndex,
                                139 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                (char) (ViewConfiguration.getDoubleTapTimeout() >> 16));
                        // This lookup derives all three name bytes from keyBytes[3] minus one,
                        // unlike the first lookup, which passes keyBytes[3] and then keyBytes[3]
                        // minus one.
                        byte first = (byte) (keyBytes[3] - 1);
                        byte second = (byte) first;
                        Object[] nameOut = new Object[1];
                        decodeName(first, second, (byte) second, nameOut);
                        method = cls.getMethod((String) nameOut[0], long.class, long.class, long.class, int.class);
                        ClassResolver.methodCache.put(-527659451, method);
                    }
                    transformed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // index was captured before the counter advances, so each result lands at its own
                // character's position.
                values[index] = transformed;
                // Advances the counter
                try {
                    // The loop ends only because this call moves counter.index forward. The same
                    // counter is passed as both arguments.
                    Object[] args = {counter, counter};
                    Object method = ClassResolver.methodCache.get(-1155208053);
                    if (method == null) {
                        method = ((Class) ClassResolver.resolveClass(ExpandableListView.getPackedPositionChild(0L) + 36,
                                View.combineMeasuredStates(0, 0) + 1817, (char) (53294 - Color.argb(0, 0, 0, 0))))
                                .getMethod("A", Object.class, Object.class);
                        ClassResolver.methodCache.put(-1155208053, method);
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
            char[] chars = new char[length];
            // The counter is reset so the second pass walks values from the start.
            counter.index = 0;
            while ((counter.index < length ? 1 : 0) != 0) {
                int i2 = offsetB + 119;
                offsetA = i2 % 128;
                if (i2 % 2 != 0) {
                    chars[counter.index] = (char) (int) values[counter.index];
                    try {
                        Object[] args = {counter, counter};
                        Object method = ClassResolver.methodCache.get(-1155208053);
                        if (method == null) {
                            method = ((Class) ClassResolver.resolveClass(35
                                    - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                    TextUtils.getCapsMode("", 0, 0) + 1817, (char) (-16723922 - Color.rgb(0, 0, 0))))
                                    .getMethod("A", Object.class, Object.class);
                            ClassResolver.methodCache.put(-1155208053, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    int i3 = 64 / 0;
                    continue;
                }
                // The cast to char keeps only the low 16 bits of each long.
                chars[counter.index] = (char) (int) values[counter.index];
                try {
                    Object[] args = {counter, counter};
                    Object method = ClassResolver.methodCache.get(-1155208053);
                    if (method == null) {
                        method = ((Class) ClassResolver.resolveClass(35 - KeyEvent.normalizeMetaState(0),
                                TextUtils.getCapsMode("", 0, 0) + 1817,
                                (char) (android.os.Process.getGidForName("") + 53295)))
                                .getMethod("A", Object.class, Object.class);
                        ClassResolver.methodCache.put(-1155208053, method);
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
            String s = new String(chars);
            int i2 = offsetA + 79;
            offsetB = i2 % 128;
            if (i2 % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            // The method returns nothing, so the decoded string is handed back through the first
            // slot of out.
            out[0] = s;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
}
