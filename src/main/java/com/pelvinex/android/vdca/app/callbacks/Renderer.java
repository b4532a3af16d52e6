/*
 * Declares a rendering callback with invalidate and attach, plus a nested helper whose methods all
 * share static tables and counters. dispatch forwards a CallResult to attach, possibly replaced by
 * null, and otherwise builds a message and throws. decodeChars builds that message. It turns each
 * table character into a long through two reflectively found static methods, narrows the longs
 * back to chars and hands the String back through a one-element array. Each method is looked up
 * once, named by buildString, and kept in ReflectionCache.methodCache under a fixed integer key.
 */
package com.pelvinex.android.vdca.app.callbacks;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.state.LoopState;

import java.lang.reflect.Method;

public interface Renderer {
    void invalidate();

    /**
     * StringDecoder.dispatch calls this either with the caller's CallResult or with null,
     * depending on its mask.
     */
    void attach(CallResult callResult);

    /**
     * All state is static, so every caller shares the same table, seed and branch counters.
     */
    public final static class StringDecoder {
        /**
         * decodeChars reads these characters at n2 plus or minus its loop cursor, so n2 and n must
         * keep those reads inside the array.
         */
        private static char[] chars;
        /**
         * counter and nextCounter feed each other in decodeChars and decide which of its two loop
         * branches runs.
         */
        private static int counter;
        public static int magic;
        /**
         * buildString adds each entry of this delta table to the previous output byte.
         */
        public static byte[] bytes;
        private static int index;
        private static int nextCounter;
        private static int position;
        /**
         * Passed unchanged as the third argument of the per-character transform, so every decoded
         * char depends on it.
         */
        private static long seed;

        static {
            // init runs first so bytes is assigned before anything can call buildString.
            init();
            StringDecoder.counter = 0;
            StringDecoder.nextCounter = 1;
            StringDecoder.index = 0;
            StringDecoder.position = 1;
            StringDecoder.chars = new char[]{};
            StringDecoder.seed = 547379778256836788L;
        }

        // Default-argument bridge for attach; bit 0 of the mask drops the result, a non-null marker is rejected.
        public static void dispatch(final Renderer renderer, CallResult callResult, final int n, final Object o) {
            int position = StringDecoder.position;
            int next = position + 1;
            StringDecoder.index = next % 128;
            if (next % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            if (o == null) {
                // With n = 1 or 3 attach receives null; with n = 0 or 2 it receives callResult
                // unchanged.
                if ((n & 0x1) != 0x0) {
                    position += 7;
                    StringDecoder.index = position % 128;
                    if (position % 2 != 0) {
                        int trap = 77 / 0;
                    }
                    callResult = null;
                }
                // attach is the only call made on the Renderer along this path, and it runs after
                // the mask has been applied.
                renderer.attach(callResult);
                int after = StringDecoder.position + 103;
                StringDecoder.index = after % 128;
                if (after % 2 == 0) {
                    return;
                }
                int trap = 17 / 0;
                return;
            }
            // On the non-null path the inputs for decodeChars come from platform calls. Example: a
            // positive CPU time gives c = 30772, and zero gives 30773.
            final long elapsedCpuTime = Process.getElapsedCpuTime();
            final char c = (char) (30773 - Long.signum(elapsedCpuTime));
            // Shifting the pid right by 22 gives 0 for any pid below 4194304, so count is then 100
            // characters.
            final int count = (Process.myPid() >> 22) + 100;
            final float length = PointF.length(0.0f, 0.0f);
            // PointF.length(0, 0) is 0, so offset resolves to 0 and is passed as the table start
            // index.
            final int offset = length > 0.0f ? 1 : length == 0.0f ? 0 : -1;
            final Object[] array = new Object[1];
            decodeChars(c, count, offset, array);
            // decodeChars leaves its String in array[0]. intern returns the canonical instance for
            // the message, and this path always ends by throwing.
            throw new UnsupportedOperationException(((String) array[0]).intern());
        }

        // Decodes n characters from the table starting at n2, transforming each one through reflectively resolved helpers.
        private static void decodeChars(final char c, int n, int n2, final Object[] array) {
            try {
                // The cursor lives in a LoopState object so it can be handed to the reflective
                // call after each character. Nothing else in this method increments it, so each
                // loop relies on that call to move it forward.
                final LoopState state = new LoopState();
                // Holds one transformed long per output character; the longs are narrowed to chars
                // only after the whole first pass.
                final long[] array2 = new long[n];
                state.cursor = 0;
                // nextCounter is set once here and not changed inside the loop, so loopStep and
                // the chosen branch stay the same for every character of this call. Example: with
                // counter 0, nextCounter becomes 55, loopStep is 82, which is even, and the first
                // branch reads chars[n2 + cursor].
                int step = StringDecoder.counter + 55;
                StringDecoder.nextCounter = step % 128;
                int parity = step % 2;
                while (state.cursor < n) {
                    int loopStep = StringDecoder.nextCounter + 27;
                    // Storing loopStep back into counter changes the starting value for the next
                    // call.
                    StringDecoder.counter = loopStep % 128;
                    if (loopStep % 2 == 0) {
                        int slot = state.cursor;
                        // In the forward branch, characters are read upward from n2.
                        char encoded = StringDecoder.chars[n2 + state.cursor];
                        long widened;
                        try {
                            Object[] args = {(int) encoded};
                            // The int-to-long helper is resolved on first use and then served from
                            // the cache under this key. Both branches share the key, so whichever
                            // runs first fills it.
                            Object method = ReflectionCache.methodCache.get(999228525);
                            if (method == null) {
                                long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                Class type = (Class) ReflectionCache.loadClass(36 - Long.signum(timeout),
                                        Drawable.resolveOpacity(0, 0) + 1499,
                                        (char) (17037 - TextUtils.getTrimmedLength("")));
                                byte zero = (byte) 0;
                                byte same = (byte) zero;
                                Object[] name = new Object[1];
                                buildString(zero, same, (byte) same, name);
                                // buildString with all-zero arguments yields a one-character name,
                                // looked up as a method taking one int.
                                method = type.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(999228525, method);
                            }
                            // The method is static, so the receiver is null; unboxing the Long
                            // needs a non-null return.
                            widened = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            // Reflection wraps the helper's own exception, so throwing the cause
                            // surfaces it directly; other failures, such as a missing method,
                            // propagate as they are.
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        long cursorValue = state.cursor;
                        long seedValue = StringDecoder.seed;
                        long transformed;
                        try {
                            // The argument order is widened value, cursor, seed, then the char c,
                            // matching the long, long, long, int signature looked up below.
                            Object[] args = new Object[4];
                            args[3] = (int) c;
                            args[2] = seedValue;
                            args[1] = cursorValue;
                            args[0] = widened;
                            Object method = ReflectionCache.methodCache.get(-527659451);
                            if (method == null) {
                                long nanos = SystemClock.elapsedRealtimeNanos();
                                Class type = (Class) ReflectionCache.loadClass(36 - Long.signum(nanos),
                                        (ViewConfiguration.getFadingEdgeLength() >> 16) + 138,
                                        (char) View.getDefaultSize(0, 0));
                                byte zero = (byte) 0;
                                byte one = (byte) (zero + 1);
                                Object[] name = new Object[1];
                                // A second argument of 1 changes the start byte, so this
                                // one-character name differs from the one above.
                                buildString(zero, one, (byte) (one - 1), name);
                                method = type.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                                ReflectionCache.methodCache.put(-527659451, method);
                            }
                            transformed = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        // The result is stored at the cursor value captured before the calls, not
                        // one re-read afterwards.
                        array2[slot] = transformed;
                        try {
                            // Both parameters receive the same LoopState. This is the only call in
                            // the loop that gets it, so the loop ends only if this call advances
                            // the cursor.
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(-1155208053);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(View.combineMeasuredStates(0, 0) + 35,
                                        1817 - Color.alpha(0), (char) (53294 - TextUtils.indexOf("", "", 0, 0))))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(-1155208053, method);
                            }
                            ((Method) method).invoke(null, args);
                            // continue skips the backward branch below, which would otherwise also
                            // run in the same iteration.
                            continue;
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                    }
                    int slot = state.cursor;
                    // In the backward branch, characters are read downward from n2, so n2 must be
                    // at least n - 1 here.
                    char encoded = StringDecoder.chars[n2 - state.cursor];
                    long widened;
                    try {
                        Object[] args = {(int) encoded};
                        Object method = ReflectionCache.methodCache.get(999228525);
                        if (method == null) {
                            // This uses the same cache key as the forward branch. The lookup
                            // arguments are computed differently but matter only while the cache
                            // is still empty.
                            Class type = (Class) ReflectionCache.loadClass(35 - TextUtils.indexOf("", ""),
                                    1499 - View.combineMeasuredStates(0, 0),
                                    (char) (17037 - (ViewConfiguration.getScrollDefaultDelay() >> 16)));
                            byte zero = (byte) 0;
                            byte same = (byte) zero;
                            Object[] name = new Object[1];
                            buildString(zero, same, (byte) same, name);
                            method = type.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(999228525, method);
                        }
                        widened = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    long cursorValue = state.cursor;
                    long seedValue = StringDecoder.seed;
                    long transformed;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) c;
                        args[2] = seedValue;
                        args[1] = cursorValue;
                        args[0] = widened;
                        Object method = ReflectionCache.methodCache.get(-527659451);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0, 0) + 36,
                                    TextUtils.getOffsetBefore("", 0) + 138, (char) Gravity.getAbsoluteGravity(0, 0));
                            byte zero = (byte) 0;
                            byte one = (byte) (zero + 1);
                            Object[] name = new Object[1];
                            buildString(zero, one, (byte) (one - 1), name);
                            method = type.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                            ReflectionCache.methodCache.put(-527659451, method);
                        }
                        transformed = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    array2[slot] = transformed;
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(-1155208053);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(35
                                    - (ViewConfiguration.getLongPressTimeout() >> 16),
                                    1817 - (Process.getThreadPriority(0) + 20 >> 6),
                                    (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 53294)))
                                    .getMethod("", Object.class, Object.class);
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
                // In the second pass, each long keeps only its low 16 bits when cast to char.
                final char[] array3 = new char[n];
                state.cursor = 0;
                while (state.cursor < n) {
                    // Example: a transformed value of 65601 becomes char 65, since 65601 - 65536 =
                    // 65.
                    array3[state.cursor] = (char) (int) array2[state.cursor];
                    try {
                        // The cursor was reset to 0 above, so this pass again depends on the
                        // reflective call to move it.
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(-1155208053);
                        if (method == null) {
                            int kind = -16777181 - Color.rgb(0, 0, 0);
                            long nanos = SystemClock.elapsedRealtimeNanos();
                            long elapsedCpuTime = Process.getElapsedCpuTime();
                            method = ((Class) ReflectionCache.loadClass(kind,
                                    Long.signum(nanos) + 1816,
                                    (char) (53295 - Long.signum(elapsedCpuTime))))
                                    .getMethod("", Object.class, Object.class);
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
                // The result goes out through the array because the method returns void.
                array[0] = new String(array3);
            } catch (Throwable thrown) {
                // Any failure, including an unwrapped reflection cause, leaves without a
                // checked-exception declaration, and array[0] is then not set.
                throw rethrow(thrown);
            }
        }

        /**
         * Builds a string of b * 3 + 1 characters as a running sum. The first byte is a start
         * value derived from n, and each later byte adds the next entry of bytes, beginning at
         * index 4 - n2 * 2. Example: with b = 1, four bytes are produced and three table entries
         * are read. Each byte becomes a char with high byte 0 through the String(byte[], int)
         * constructor.
         */
        private static void buildString(final byte b, final short n, final short n2, final Object[] array) {
            final int n3 = b * 3 + 1;
            final byte[] source = StringDecoder.bytes;
            int n5 = n * 5 + 117;
            int n4 = 4 - n2 * 2;
            final byte[] result = new byte[n3];
            int i = -1;
            final int last = n3 - 1;
            // A missing table shifts the start value by the last index and moves the read position
            // on by one.
            if (source == null) {
                n4++;
                i = -1;
                n5 = last + n5;
            }
            while (true) {
                i++;
                result[i] = (byte) n5;
                // The exit test comes before the table read, so the last byte written consumes no
                // entry, and a length of 1 reads nothing.
                if (i == last) {
                    array[0] = new String(result, 0);
                    return;
                }
                byte delta = source[n4];
                n4++;
                n5 = delta + n5;
            }
        }

        /**
         * Assigns the delta table that buildString reads; the static initializer calls this before
         * setting the remaining fields.
         */
        static void init() {
            StringDecoder.bytes = new byte[]{};
            StringDecoder.magic = 207;
        }

        // Rethrows a checked throwable without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
