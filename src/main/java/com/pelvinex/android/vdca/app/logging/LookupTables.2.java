package com.pelvinex.android.vdca.app.logging;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.decoding.DecodeState;
import com.pelvinex.android.vdca.app.reflection.reflect;

import java.lang.reflect.Method;
import java.util.HashSet;

/**
 * Static holder for an encoded character table, its seed, and two name sets; all state is shared
 * process-wide.
 */
public final class LookupTables {
    private static char[] encodedChars;
    private static long seed;
    private static int decodeCounterOut;
    private static int decodeCounterIn;
    private static int setCounterOut;
    private static int setCounterIn;
    private static final HashSet<String> knownNames;
    private static final HashSet<String> reservedNames;

    /**
     * Returns the shared set itself, so any change a caller makes is seen by every other caller.
     * The counter updates do not affect what is returned.
     */
    public static HashSet<String> getKnownNames() {
        int counterIn = LookupTables.setCounterIn;
        int firstStep = counterIn + 119;
        setCounterOut = firstStep % 128;
        int firstParity = firstStep % 2;
        HashSet<String> names = LookupTables.knownNames;
        int secondStep = counterIn + 39;
        setCounterOut = secondStep % 128;
        int secondParity = secondStep % 2;
        return names;
    }

    // Decodes `length` characters of encodedChars starting at `start` through reflectively
    // resolved helpers and stores the resulting string in result[0].
    private static void decryptString(char key, int length, int start, Object[] result) {
        // Any throwable, checked or not, leaves through sneakyThrow, so callers get it unwrapped
        // and undeclared.
        try {
            DecodeState state = new DecodeState();
            // A negative length throws here. A zero length skips both loops and stores an empty
            // string.
            long[] decoded = new long[length];
            state.index = 0;
            int loopStep = decodeCounterIn + 17;
            decodeCounterOut = loopStep % 128;
            int loopParity = loopStep % 2;
            while ((state.index < length ? 53 : 38) != 38) {
                int position = state.index;
                // start + length must not exceed encodedChars.length, or this read throws
                // ArrayIndexOutOfBoundsException.
                char next = encodedChars[start + state.index];
                long charValue;
                try {
                    Object[] args = {(int) next};
                    // Each helper Method is looked up once and kept in reflect.methodCache under a
                    // fixed key. Later calls reuse it, so the loadClass arguments only matter on
                    // the first call in the process.
                    Object cached = reflect.methodCache.get(999228525);
                    if (cached == null) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class helperClass = (Class) reflect.loadClass(36
                                - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1499,
                                (char) (TextUtils.indexOf("", '0', 0, 0) + 17038));
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] nameHolder = new Object[1];
                        decodeString(zero, zeroCopy, (byte) (zeroCopy + 1), nameHolder);
                        cached = helperClass.getMethod((String) nameHolder[0], int.class);
                        reflect.methodCache.put(999228525, cached);
                    }
                    // Method.invoke wraps the helper's own exception in InvocationTargetException,
                    // so the catch rethrows the cause when one exists.
                    charValue = (Long) ((Method) cached).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                long index = state.index;
                long seedValue = LookupTables.seed;
                long mixedValue;
                try {
                    // Argument slots must line up with the getMethod signature: long, long, long,
                    // int.
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = seedValue;
                    args[1] = index;
                    args[0] = charValue;
                    Object cached = reflect.methodCache.get(-527659451);
                    if (cached == null) {
                        int classKey = View.MeasureSpec.makeMeasureSpec(0, 0) + 35;
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Class helperClass = (Class) reflect.loadClass(classKey,
                                (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 138,
                                (char) (ViewConfiguration.getTouchSlop() >> 8));
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] nameHolder = new Object[1];
                        decodeString(zero, zeroCopy, (byte) zeroCopy, nameHolder);
                        cached = helperClass.getMethod((String) nameHolder[0], long.class, long.class, long.class, int.class);
                        reflect.methodCache.put(-527659451, cached);
                    }
                    mixedValue = (Long) ((Method) cached).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                // Uses the index captured before the state call below, so the value lands in the
                // slot for the character just read.
                decoded[position] = mixedValue;
                try {
                    Object[] args = {state, state};
                    // This key is shared with the copy loop, so whichever loop runs first fills
                    // the cache for both.
                    Object cached = reflect.methodCache.get(-1155208053);
                    if (cached == null) {
                        cached = ((Class) reflect.loadClass(TextUtils.indexOf("", "", 0, 0) + 35,
                                1817 - (ViewConfiguration.getTapTimeout() >> 16),
                                (char) (53294 - View.getDefaultSize(0, 0)))).getMethod("A", Object.class, Object.class);
                        reflect.methodCache.put(-1155208053, cached);
                    }
                    ((Method) cached).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                int stepAfter = decodeCounterIn + 7;
                decodeCounterOut = stepAfter % 128;
                int parityAfter = stepAfter % 2;
            }
            char[] chars = new char[length];
            // The decoding pass left state.index at length, so it is reset before the copy pass
            // reads from slot 0.
            state.index = 0;
            while ((state.index < length ? 37 : 82) != 82) {
                int copyStep = decodeCounterIn + 89;
                decodeCounterOut = copyStep % 128;
                int copyParity = copyStep % 2;
                // The cast keeps only the low 16 bits, so a decoded value of 65601 becomes the
                // char 65.
                chars[state.index] = (char) (int) decoded[state.index];
                try {
                    Object[] args = {state, state};
                    Object cached = reflect.methodCache.get(-1155208053);
                    if (cached == null) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        float maxVolume = AudioTrack.getMaxVolume();
                        cached = ((Class) reflect.loadClass(36
                                - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1816,
                                (char) ((android.os.Process.myTid() >> 22) + 53294)))
                                .getMethod("A", Object.class, Object.class);
                        reflect.methodCache.put(-1155208053, cached);
                    }
                    ((Method) cached).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
            // The string is returned through slot 0 of the caller's array rather than as a return
            // value.
            result[0] = new String(chars);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }
}
