package com.pelvinex.android.network.core.offline;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.state.IndexHolder;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Holds string values keyed by the concatenation of two strings, and decodes
 * the encoded strings kept in {@link #chars}.
 */
public final class StringTable {
    private static char[] chars;
    private static long key;
    private static int decodeState;
    private static int decodeSeed;
    private static int opaqueSeed;
    private static int opaqueState;
    private static HashMap<String, String> hashMap;

    private static void put(String name, String scope, String value) {
        // The key is scope followed directly by name with no separator, so ("bc", "a") and ("c",
        // "ab") both map to "abc" and the later put replaces the earlier value.
        hashMap.put(scope + name, value);
        int i = opaqueSeed + 41;
        opaqueState = i % 128;
        int parity = i % 2;
    }

    public static String get(String name, String scope) {
        // The key is built the same way as in put, scope first; null is returned when nothing was
        // stored under it.
        String value = hashMap.get(scope + name);
        int i = opaqueState + 95;
        opaqueSeed = i % 128;
        if ((i % 2 != 0 ? 82 : 76) != 82) {
            return value;
        }
        int trap = 55 / 0;
        return value;
    }

    /**
     * Decodes {@code length} characters of {@link #chars} starting at {@code offset},
     * mixing each with {@link #key} and {@code seed} through reflectively resolved helpers,
     * and stores the resulting string in {@code out[0]}.
     */
    private static void decode(char seed, int length, int offset, Object[] out) {
        try {
            IndexHolder counter = new IndexHolder();
            // All positions are decoded into longs before any string is built, so out[0] is only
            // assigned after every character succeeds.
            long[] values = new long[length];
            counter.position = 0;
            while ((counter.position < length ? 73 : 33) != 33) {
                int index = counter.position;
                // chars must hold at least offset + length entries, or this read throws
                // ArrayIndexOutOfBoundsException.
                char ch = chars[offset + counter.position];
                long mixedInput;
                try {
                    Object[] args = {(int) ch};
                    // The resolved Method is cached under a fixed integer key, so class loading
                    // and name resolution happen only on the first call.
                    Object method = ReflectionCache.methodCache.get(999228525);
                    if (method == null) {
                        Class loaderClass = (Class) ReflectionCache.loadClass(AndroidCharacter.getMirror('0') - 13,
                                (ViewConfiguration.getFadingEdgeLength() >> 16) + 1499,
                                (char) (17037 - ExpandableListView.getPackedPositionType(0L)));
                        byte zero = (byte) 0;
                        byte zeroByte = (byte) zero;
                        Object[] nameOut = new Object[1];
                        resolveName(zero, zeroByte, (byte) zeroByte, nameOut);
                        method = loaderClass.getMethod((String) nameOut[0], int.class);
                        ReflectionCache.methodCache.put(999228525, method);
                    }
                    mixedInput = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    // Reflective invocation wraps exceptions thrown by the target, so the cause is
                    // rethrown when present and callers see the original exception.
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                long position = counter.position;
                long keyValue = key;
                long decoded;
                try {
                    Object[] args = new Object[4];
                    // Filled from the last slot down, but the final order must match the long,
                    // long, long, int parameters passed to getMethod below.
                    args[3] = (int) seed;
                    args[2] = keyValue;
                    args[1] = position;
                    args[0] = mixedInput;
                    Object method = ReflectionCache.methodCache.get(-527659451);
                    if (method == null) {
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Class mixerClass = (Class) ReflectionCache.loadClass(36
                                - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                138 - (android.os.Process.myPid() >> 22),
                                (char) ExpandableListView.getPackedPositionGroup(0L));
                        byte zero = (byte) 0;
                        byte zeroByte = (byte) zero;
                        Object[] nameOut = new Object[1];
                        resolveName(zero, zeroByte, (byte) (zeroByte + 1), nameOut);
                        method = mixerClass.getMethod((String) nameOut[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(-527659451, method);
                    }
                    decoded = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                values[index] = decoded;
                try {
                    // The counter is passed as both arguments, and counter.position is not changed
                    // anywhere else in this loop, so the loop only moves forward through this
                    // call.
                    Object[] args = {counter, counter};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(KeyEvent.getDeadChar(0, 0) + 35,
                                1817 - TextUtils.getOffsetBefore("", 0), (char) (53294 - TextUtils.indexOf("", "", 0))))
                                .getMethod("A", Object.class, Object.class);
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
            // If length is 0, neither loop runs and out[0] becomes an empty string; a negative
            // length makes the array allocation above throw before anything is stored.
            char[] result = new char[length];
            counter.position = 0;
            while (true) {
                if ((counter.position < length ? 22 : 64) != 22) {
                    String s = new String(result);
                    int i2 = decodeSeed + 77;
                    decodeState = i2 % 128;
                    int parity = i2 % 2;
                    out[0] = s;
                    return;
                }
                int i2 = decodeSeed + 67;
                decodeState = i2 % 128;
                int parity = i2 % 2;
                // Each decoded long is narrowed to a char, keeping only its low 16 bits; for
                // example 0x10041 becomes 0x0041.
                result[counter.position] = (char) (int) values[counter.position];
                try {
                    Object[] args = {counter, counter};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(35
                                - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                AndroidCharacter.getMirror('0') + 1769, (char) (53294 - View.resolveSize(0, 0))))
                                .getMethod("A", Object.class, Object.class);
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
        } catch (Throwable undeclared) {
            // Any failure here, including unwrapped causes from the reflective calls, leaves
            // out[0] unassigned.
            throw rethrow(undeclared);
        }
    }
}
