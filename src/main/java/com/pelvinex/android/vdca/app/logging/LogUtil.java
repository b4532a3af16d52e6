/*
 * Writes log lines to standard output, gated by two FeatureFlags checks: output happens when
 * isLoggingEnabled() reports no environment override and the environment is non-production. The
 * short public methods forward to the print methods, and getStackTraceString forwards to
 * stackTraceOf. Each printed line joins a decoded prefix, the tag, a decoded separator and the
 * message; the Throwable variants add a third decoded piece and the trace. decryptString produces
 * those pieces by running each pair of characters through 16 rounds of methods loaded by
 * reflection and cached in ReflectionCache. The static counters z and w are shared across all
 * calls and updated on each one.
 */
package com.pelvinex.android.vdca.app.logging;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.io.PrintStream;
import java.lang.reflect.Method;

/**
 * Logging utility class that prints messages and stack traces
 * to standard output.
 */
public final class LogUtil {

    /**
     * Logs a general informational message.
     * @param tag log tag
     * @param shortMsg short message
     */
    public static void info(String tag, String shortMsg) {
        printInfo(tag, shortMsg);
    }

    /**
     * warning, debug, d, error, e and verbose are aliases. d shares printDebug with debug, and e
     * shares printError with error, so changing either print method changes both names.
     */
    public static void warning(String tag, String shortMsg) {
        printWarning(tag, shortMsg);
    }

    public static void debug(String tag, String shortMsg) {
        printDebug(tag, shortMsg);
    }

    public static void d(String tag, String shortMsg) {
        printDebug(tag, shortMsg);
    }

    public static void error(String tag, String shortMsg) {
        printError(tag, shortMsg);
    }

    public static void e(String tag, String shortMsg) {
        printError(tag, shortMsg);
    }

    public static void verbose(String tag, String shortMsg) {
        printVerbose(tag, shortMsg);
    }

    /**
     * Delegates to stackTraceOf, so unlike Log.getStackTraceString it can return an empty string
     * when the flags rule the trace out.
     */
    public static String getStackTraceString(Throwable e) {
        return stackTraceOf(e);
    }

    public static void printInfo(String tag, String shortMsg) {
        int seed = z + 57;
        // z and w are always reduced modulo 128 after adding a positive amount, so they stay
        // within 0..127 across every logging call.
        w = seed % 128;
        if (!isLoggingEnabled()) {
            int flow = w + 15;
            z = flow % 128;
            boolean nonProd;
            if (flow % 2 != 0) {
                nonProd = FeatureFlags.isNonProdEnvironment();
                int trap = 91 / 0;
            } else {
                nonProd = FeatureFlags.isNonProdEnvironment();
            }
            if (nonProd) {
                PrintStream out = System.out;
                int prefixLength = 9 - KeyEvent.getDeadChar(0, 0);
                Object[] prefix = new Object[1];
                // The single-element array is decryptString's out-parameter. intern() on the next
                // line makes equal decoded pieces share one String instance.
                decryptString("", prefixLength, prefix);
                String prefixText = ((String) prefix[0]).intern();
                float complexToFloat = TypedValue.complexToFloat(0);
                // The nested conditional is the sign of complexToFloat(0). A zero complex value
                // gives 0.0, so separatorLength = 0 + 1 = 1.
                int separatorLength = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1;
                Object[] separator = new Object[1];
                decryptString("", separatorLength, separator);
                // The line layout is prefix, tag, separator, message; println ends each call with
                // a newline.
                out.println(prefixText + tag + ((String) separator[0]).intern() + shortMsg);
            }
        }
        // The result is discarded, so FeatureFlags is consulted once more and the counters move,
        // but nothing is printed.
        isLoggingEnabled();
        int tail = w + 71;
        z = tail % 128;
    }

    /**
     * Logs a general warning message.
     * @param tag log tag
     * @param shortMsg short message
     */
    public static void printWarning(String tag, String shortMsg) {
        int seed = z + 97;
        w = seed % 128;
        boolean enabled;
        if (seed % 2 != 0) {
            enabled = isLoggingEnabled();
        } else {
            enabled = isLoggingEnabled();
            int trap = 14 / 0;
        }
        // Same gate as printInfo: the override must be off and the environment must be
        // non-production.
        if (!enabled && FeatureFlags.isNonProdEnvironment()) {
            PrintStream out = System.out;
            // myPid() >> 22 is 0 for any pid below 4194304, which gives a prefix length of 9.
            int prefixLength = 9 - (android.os.Process.myPid() >> 22);
            Object[] prefix = new Object[1];
            decryptString("", prefixLength, prefix);
            String prefixText = ((String) prefix[0]).intern();
            // getScrollDefaultDelay() >> 16 is 0 for any delay below 65536 ms, so the length is 1
            // - 0 = 1.
            int separatorLength = 1 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
            Object[] separator = new Object[1];
            decryptString("", separatorLength, separator);
            out.println(prefixText + tag + ((String) separator[0]).intern() + shortMsg);
        }

        if (isLoggingEnabled()) {
            int flow = z + 31;
            w = flow % 128;
            int i = flow % 2 == 0 ? 1 : 0;
            for (; i <= shortMsg.length() / 1000; i++) {
                int step = z + 17;
                w = step % 128;
            }
        }
    }

    /**
     * Logs a general error message.
     * @param tag log tag
     * @param shortMsg short message
     */
    public static void printError(String tag, String shortMsg) {
        int seed = z + 87;
        w = seed % 128;
        if (!isLoggingEnabled()) {
            int flow = w + 49;
            z = flow % 128;
            if (flow % 2 != 0) {
                FeatureFlags.isNonProdEnvironment();
                throw null;
            }
            if (FeatureFlags.isNonProdEnvironment()) {
                PrintStream out = System.out;
                // getMaximumDrawingCacheSize() >> 24 adds 0 for any size below 16777216, so the
                // length is 9.
                int prefixLength = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 9;
                Object[] prefix = new Object[1];
                decryptString("", prefixLength, prefix);
                String prefixText = ((String) prefix[0]).intern();
                long uptimeMillis = SystemClock.uptimeMillis();
                // This is the sign of uptimeMillis(). A positive uptime gives 1, while zero would
                // ask decryptString for no characters.
                int separatorLength = uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1;
                Object[] separator = new Object[1];
                decryptString("", separatorLength, separator);
                out.println(prefixText + tag + ((String) separator[0]).intern() + shortMsg);
            }
        }
        isLoggingEnabled();
        int tail = w + 59;
        z = tail % 128;
        if (tail % 2 != 0) {
            throw null;
        }
    }

    /**
     * Logs a general verbose message.
     * @param tag log tag
     * @param shortMsg short message
     */
    public static void printVerbose(String tag, String shortMsg) {
        if (!isLoggingEnabled()) {
            int flow = w + 111;
            z = flow % 128;
            if (FeatureFlags.isNonProdEnvironment()) {
                PrintStream out = System.out;
                int prefixLength = 9 - (ViewConfiguration.getPressedStateDuration() >> 16);
                Object[] prefix = new Object[1];
                decryptString("", prefixLength, prefix);
                String prefixText = ((String) prefix[0]).intern();
                // Color.argb(0, 0, 0, 0) packs all four channels as 0, so separatorLength is 1.
                int separatorLength = Color.argb(0, 0, 0, 0) + 1;
                Object[] separator = new Object[1];
                decryptString("", separatorLength, separator);
                out.println(prefixText + tag + ((String) separator[0]).intern() + shortMsg);
            }
        }
        isLoggingEnabled();
        int tail = z + 117;
        w = tail % 128;
    }

    /**
     * Logs a general warning message along with the exception and
     * stack trace.
     * @param tag log tag
     * @param shortMsg short message
     * @param e {@link Throwable}
     */
    public static void printWarningWithThrowable(String tag, String shortMsg, Throwable e) {
        if (!isLoggingEnabled()) {
            int flow = w + 35;
            z = flow % 128;
            if (flow % 2 != 0) {
                FeatureFlags.isNonProdEnvironment();
                throw null;
            }
            if (FeatureFlags.isNonProdEnvironment()) {
                PrintStream out = System.out;
                // TextUtils.indexOf("", "") finds the empty string at index 0, so the length is 9.
                int prefixLength = 9 - TextUtils.indexOf("", "");
                Object[] prefix = new Object[1];
                decryptString("", prefixLength, prefix);
                String prefixText = ((String) prefix[0]).intern();
                // makeMeasureSpec(0, 0) combines size 0 with mode 0 into 0, giving a length of 1.
                int separatorLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 1;
                Object[] separator = new Object[1];
                decryptString("", separatorLength, separator);
                String separatorText = ((String) separator[0]).intern();
                int traceSeparatorLength = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1;
                Object[] traceSeparator = new Object[1];
                decryptString("", traceSeparatorLength, traceSeparator);
                // stackTraceOf checks the same two flags again; both pass here, so it returns the
                // full Log.getStackTraceString text rather than an empty string.
                out.println(prefixText + tag + separatorText + shortMsg + ((String) traceSeparator[0]).intern() + stackTraceOf(e));
            }
        }
        isLoggingEnabled();
        int tail = w + 9;
        z = tail % 128;
        if (tail % 2 != 0) {
            throw null;
        }
    }

    /**
     * Returns the environment override flag; the print methods skip
     * their output while it is set.
     */
    public static boolean isLoggingEnabled() {
        int seed = w + 29;
        z = seed % 128;
        if (seed % 2 != 0) {
            FeatureFlags.isEnvironmentOverridden();
            throw null;
        }
        // FeatureFlags is read on every call, not cached, so a change to the override takes effect
        // at the next log call. All seven print methods treat true as a reason to print nothing.
        boolean overridden = FeatureFlags.isEnvironmentOverridden();
        int tail = w + 51;
        z = tail % 128;
        return overridden;
    }

    /**
     * Logs a general error message along with the exception and
     * stack trace.
     * @param tag log tag
     * @param shortMsg short message
     * @param e {@link Throwable}
     */
    public static void printErrorWithThrowable(String tag, String shortMsg, Throwable e) {
        // Unlike the other print methods, this one returns as soon as isLoggingEnabled() is true,
        // so the counter update further down is skipped.
        int seed = z + 81;
        w = seed % 128;
        if (seed % 2 != 0) {
            if (isLoggingEnabled()) {
                isLoggingEnabled();
                return;
            }
        } else {
            boolean enabled = isLoggingEnabled();
            int trap = 76 / 0;
            if (enabled) {
                isLoggingEnabled();
                return;
            }
        }
        int flow = z + 109;
        w = flow % 128;
        if (FeatureFlags.isNonProdEnvironment()) {
            PrintStream out = System.out;
            // getScrollBarFadeDuration() >> 16 is 0 for any duration below 65536 ms, so the length
            // is 9.
            int prefixLength = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 9;
            Object[] prefix = new Object[1];
            decryptString("", prefixLength, prefix);
            String prefixText = ((String) prefix[0]).intern();
            // Process.getGidForName returns -1 when no group matches the name; negating that gives
            // a length of 1.
            int separatorLength = -android.os.Process.getGidForName("");
            Object[] separator = new Object[1];
            decryptString("", separatorLength, separator);
            String separatorText = ((String) separator[0]).intern();
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            // This is the sign of the process CPU time; once the process has run, it is positive
            // and gives 1.
            int traceSeparatorLength = elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1;
            Object[] traceSeparator = new Object[1];
            decryptString("", traceSeparatorLength, traceSeparator);
            out.println(prefixText + tag + separatorText + shortMsg + ((String) traceSeparator[0]).intern() + stackTraceOf(e));
            int tail = w + 45;
            z = tail % 128;
        }
        isLoggingEnabled();
    }

    /**
     * Logs a general debug message.
     * @param tag log tag
     * @param shortMsg short message
     */
    public static void printDebug(String tag, String shortMsg) {
        int seed = z + 65;
        w = seed % 128;
        if (!isLoggingEnabled() && FeatureFlags.isNonProdEnvironment()) {
            PrintStream out = System.out;
            // getPackedPositionGroup(0L) reads group 0 from a packed position of 0, so the length
            // is 9.
            int prefixLength = ExpandableListView.getPackedPositionGroup(0L) + 9;
            Object[] prefix = new Object[1];
            decryptString("", prefixLength, prefix);
            String prefixText = ((String) prefix[0]).intern();
            int separatorLength = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1;
            Object[] separator = new Object[1];
            decryptString("", separatorLength, separator);
            out.println(prefixText + tag + ((String) separator[0]).intern() + shortMsg);
        }
        isLoggingEnabled();
        int tail = w + 35;
        z = tail % 128;
    }

    /**
     * Returns the stack trace of this throwable as String, or an empty
     * string when neither flag allows it.
     * @param e {@link Throwable}
     */
    public static String stackTraceOf(Throwable e) {
        if (!isLoggingEnabled() && FeatureFlags.isNonProdEnvironment()) {
            return Log.getStackTraceString(e);
        }
        // With the override set, the trace is returned in any environment, even though the print
        // methods print nothing in that state.
        if (isLoggingEnabled()) {
            int flow = w + 29;
            z = flow % 128;
            return Log.getStackTraceString(e);
        }
        int tail = z + 113;
        w = tail % 128;
        if (tail % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        // Reached with the override off in a production environment; callers get an empty string,
        // not null.
        return "";
    }

    /**
     * buildString reads this as its source of increments. It is assigned by initConstants in the
     * static block below.
     */
    public static byte[] emptyBytes;// Empty byte array.
    public static int constantValue;
    static {
        // Static initializers run in textual order, so emptyBytes and constantValue are set before
        // the counter fields and the chars G to D below.
        initConstants();
    } // end static

    /**
     * Only decryptString updates x and y; the logging methods update z and w.
     */
    private static int x=0, y=1, z=0, w=1;
    // Key parts used by decryptString.
    private static char G, F, E, D;

    static {
        // These four chars feed each decoding round. F and D are XORed with a long constant and
        // cut to their low 16 bits, while E and G are passed as ints.
        G = (char)42596;
        F = (char)38087;
        E = (char)44366;
        D = (char)17616;
    }

    // Decodes the given characters pair by pair (16 rounds each, computed by a
    // reflectively loaded method) and stores the first num chars in obj[0].
    private static void decryptString(String intern, int num, Object[] obj) {
        if (intern.isEmpty()) { obj[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] chrA = intern != null ? intern.toCharArray() : null;
            DecodeState intArray = new DecodeState();
            // The output buffer matches the input length, but only the first num chars reach the
            // result, so num must not exceed it.
            char[] chrB = new char[chrA.length];
            intArray.pos = 0;
            char[] pair = new char[2];
            // Each pass reads chrA[pos] and chrA[pos + 1], so the input length must be even.
            // Nothing in this method changes pos; the loop ends only if the reflected call at the
            // end of the pass, which receives intArray, moves it forward.
            while (intArray.pos < chrA.length) {
                int outerSeed = x + 39;
                y = outerSeed % 128;
                pair[0] = chrA[intArray.pos];
                pair[1] = chrA[intArray.pos + 1];
                // sum drops by 0x9e37 after each round and may go negative. For example, 0xe370 -
                // 0x9e37 = 0x4539 after round one, then 0x4539 - 0x9e37 = -0x58fe after round two.
                int sum = 0xe370;
                for (int i = 0; i < 16; i++) {
                    int roundSeed = y + 55;
                    x = roundSeed % 128;
                    char right = pair[1];
                    char left = pair[0];
                    // By Java precedence this is (left + sum) ^ ((left << 4) + k), where k is the
                    // low 16 bits of F XOR the long constant.
                    int mixedLeft = left + sum ^ (left << 4) + (char) (int) (F ^ 0x658bb0bbad39556eL);
                    int shiftedLeft = left >>> 5;
                    char newRight;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) E;
                        args[2] = shiftedLeft;
                        args[1] = mixedLeft;
                        args[0] = (int) right;
                        // The Method is looked up once and cached under a fixed key. Both
                        // half-rounds use that same key, so whichever runs first fills the cache
                        // for both.
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            // The class comes from ReflectionCache.loadClass. buildString supplies
                            // the method name, and getMethod requires four int parameters.
                            Class target = (Class) ReflectionCache.loadClass(35 - TextUtils.getOffsetBefore("", 0),
                                    (ViewConfiguration.getJumpTapTimeout() >> 16) + 1499,
                                    (char) (TextUtils.indexOf("", '0') + 17038));
                            byte zero = (byte) 0;
                            Object[] name = new Object[1];
                            buildString(zero, zero, (byte) (zero + 1), name);
                            method = target.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        // The method is invoked statically with right, mixedLeft, shiftedLeft and
                        // E. The boxed Character it returns becomes the new right half.
                        newRight = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        // Reflection wraps an exception from the target in
                        // InvocationTargetException. Rethrowing the cause surfaces the target's
                        // own exception, with the wrapper as the fallback when there is no cause.
                        Throwable th = t.getCause();

                        if (th != null)
                            throw th;
                        else
                            throw t;
                    }
                    // The right half is replaced before the left one is computed, so the second
                    // half-round works on the updated right value.
                    pair[1] = newRight;
                    char currentLeft = pair[0];
                    // Same shape as the first half-round, but keyed with D and G and fed the new
                    // right half.
                    int mixedRight = newRight + sum ^ (newRight << 4) + (char) (int) (D ^ 0x658bb0bbad39556eL);
                    int shiftedRight = newRight >>> 5;
                    char newLeft;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) G;
                        args[2] = shiftedRight;
                        args[1] = mixedRight;
                        args[0] = (int) currentLeft;
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            Class target = (Class) ReflectionCache.loadClass(ImageFormat.getBitsPerPixel(0) + 36,
                                    1499 - View.getDefaultSize(0, 0),
                                    (char) (17037 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)));
                            byte zero = (byte) 0;
                            Object[] name = new Object[1];
                            buildString(zero, zero, (byte) (zero + 1), name);
                            method = target.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        newLeft = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable th = t.getCause();

                        if (th != null)
                            throw th;
                        else
                            throw t;
                    }
                    pair[0] = newLeft;
                    sum -= 0x9e37;
                }
                // After the 16 rounds, the transformed pair is written to the same two positions
                // in the output buffer.
                chrB[intArray.pos] = pair[0];
                chrB[intArray.pos + 1] = pair[1];
                try {
                    // This second cached method takes intArray as both arguments. Its name is
                    // built with n = 0, and its signature has two Object parameters.
                    Object[] args = {intArray, intArray};
                    Object method = ReflectionCache.methodCache.get(665901706);
                    if (method == null) {
                        Class target = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0) + 36,
                                (ViewConfiguration.getTapTimeout() >> 16) + 1499,
                                (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 17037));
                        byte zero = (byte) 0;
                        Object[] name = new Object[1];
                        buildString(zero, zero, zero, name);
                        method = target.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(665901706, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable th = t.getCause();

                    if (th != null)
                        throw th;
                    else
                        throw t;
                }
            }
            // The result keeps the first num chars; num = 0 gives an empty string, and a negative
            // num makes the String constructor throw.
            obj[0] = new String(chrB, 0, num);
        } catch (Throwable undeclared) {
            // Any failure, checked or unchecked, reaches the caller as its original type through
            // sneakyThrow.
            throw sneakyThrow(undeclared);
        }
    }

    // Builds a method name from emptyBytes into obj[0].
    private static void buildString(short len, short m, short n, Object[] obj) {
        // With m = 0 the output array has length 1 - 0 = 1, so max is 0, and the loop stores i
        // once and returns before emptyBytes is indexed. For example, buildString(0, 0, 1, ...)
        // gives count = 3 and i = 104, one byte.
        int count = 3 - len * 3;
        byte[] arrayOfByte = emptyBytes;
        int i = 103 + n;
        byte[] strArray = new byte[1 - m * 3];
        int max = strArray.length - 1;
        int index = 0;
        // A null emptyBytes only shifts the start by count. With m = 0 the array is never
        // dereferenced.
        if (arrayOfByte == null) {
            i = i + count;
        }
        while (true) {
            count = count + 1;
            strArray[index] = (byte) i;
            if (index == max) {
                // String(byte[], int) builds each char from the given high byte, 0 here, and the
                // stored byte masked to 0..255, so byte 104 becomes char code 104.
                obj[0] = new String(strArray, 0);
                return;
            }
            index++;
            // For longer names, each next byte is the previous value plus emptyBytes[count],
            // reading from one past count's starting value.
            i = arrayOfByte[count] + i;
        }
    }

    static void initConstants() {
        emptyBytes = new byte[] {};
        constantValue = 108;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable is thrown unchanged without a
        // throws clause. The declared RuntimeException return lets callers write throw
        // sneakyThrow(t), though the method never returns.
        throw (T) thrown;
    }
}
