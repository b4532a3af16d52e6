/*
 * Handles uncaught exceptions for the whole process. It logs the throwable, each stack frame and
 * the full trace with the thread name. When a Context was given, it also builds a report and
 * forwards the trace through CrashReporter. It then either records the throwable with Firebase
 * Crashlytics or, when FeatureFlags reports an overridden environment, passes it to the handler
 * that was the default when this object was built. Log prefixes come from decodeString, which
 * assembles text from charTable and nameTable through reflective helpers that ReflectionCache
 * caches by integer id.
 */
package com.pelvinex.android.vdca.app.address;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pelvinex.android.vdca.app.cardrules.CrashReporter;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.logging.LogUtil;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Byte deltas that buildName adds up into reflective method names; initEncodedFields fills it.
     */
    public static byte[] nameTable;
    /**
     * Its low three bits, taken with nameKey & 7, set the start value and length of one method
     * name built in decodeString, so only values 0 to 7 matter there.
     */
    public static int nameKey;
    /**
     * Source characters that decodeString maps, slices and reorders; initCharTable fills it.
     */
    private static char[] charTable;
    /**
     * decodeCounter and decodeCounterMirror are updated modulo 128 as decodeString runs, so they
     * stay within 0 to 127, and their parity chooses between branches.
     */
    private static int decodeCounter;
    private static int decodeCounterMirror;
    /**
     * Same modulo 128 pattern as the decode counters, updated in the static initializer,
     * uncaughtException and reportToStore.
     */
    private static int flowCounter;
    private static int flowCounterMirror;
    private static final String TAG;
    private final Context appContext;
    /**
     * The handler that receives the throwable when the environment is overridden.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    static {
        nameKey = 0;
        // Both tables must be filled before anything calls decodeString or buildName, so they are
        // set first in the initializer.
        initEncodedFields();
        decodeCounter = 0;
        decodeCounterMirror = 1;
        flowCounter = 0;
        flowCounterMirror = 1;
        initCharTable();
        TAG = "";
        // With flowCounterMirror at 1 the sum is 94, so flowCounter becomes 94 and the even result
        // selects 82.
        int i = flowCounterMirror + 93;
        flowCounter = i % 128;
        if ((i % 2 != 0 ? 42 : 82) == 42) {
            int i1 = 95 / 0;
        }
    }

    public CrashHandler(Context appContext) {
        this.appContext = appContext;
        // Captures whichever handler is the default at construction time, so this object must be
        // built before it replaces that default for the earlier handler to stay reachable.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public void uncaughtException(Thread thread, Throwable th) {
        int i = flowCounterMirror + 37;
        flowCounter = i % 128;
        int i2 = i % 2;
        // Logs the throwable's summary first, then one line per frame, then the whole trace.
        LogUtil.printDebug(TAG, th.toString());
        StackTraceElement[] stackTrace = th.getStackTrace();
        // i3 stays 0 and serves as the false value in the environment test below.
        int i3 = 0;
        for (StackTraceElement stackTraceElement : stackTrace) {
            String str = TAG;
            int[] iArr = new int[0];
            Object[] objArr = new Object[1];
            // An empty source string makes decodeString return an empty prefix at once, before the
            // empty int array is read.
            decodeString("", false, iArr, objArr);
            LogUtil.printDebug(str, ((String) objArr[0]).intern() + stackTraceElement.toString());
        }
        String stackTraceOf = LogUtil.stackTraceOf(th);
        // Only a non-empty trace is logged with the thread name and reported.
        if (!TextUtils.isEmpty(stackTraceOf)) {
            String name = thread.getName();
            String str = TAG;
            int[] iArr2 = new int[0];
            Object[] objArr2 = new Object[1];
            decodeString("", false, iArr2, objArr2);
            String prefix = ((String) objArr2[0]).intern();
            int[] iArr3 = new int[0];
            Object[] objArr3 = new Object[1];
            decodeString("", false, iArr3, objArr3);
            LogUtil.printDebug(str, prefix + name + ((String) objArr3[0]).intern() + stackTraceOf);
            if (this.appContext != null) {
                // The report is built before the trace goes through reportToStore, and it is
                // logged afterwards.
                String buildReport = CrashReporter.INSTANCE.buildReport(stackTraceOf);
                reportToStore(stackTraceOf);
                int[] iArr4 = new int[0];
                Object[] objArr4 = new Object[1];
                decodeString(null, true, iArr4, objArr4);
                LogUtil.printDebug(str, ((String) objArr4[0]).intern() + buildReport);
            }
        }
        // Because i3 is 0, the test holds exactly when the environment is not overridden: the
        // throwable goes to Crashlytics and the method returns without calling the earlier default
        // handler.
        if ((FeatureFlags.isEnvironmentOverridden() ? 1 : i3) != 1) {
            FirebaseCrashlytics.getInstance().recordException(th);
            return;
        }
        int i4 = flowCounter + 73;
        flowCounterMirror = i4 % 128;
        int i5 = i4 % 2;
        // Reached only when FeatureFlags reports an overridden environment.
        this.defaultHandler.uncaughtException(thread, th);
    }

    /**
     * Logs a warning and then sends the raw trace text unchanged to CrashReporter.reportMessage.
     */
    private void reportToStore(String str) {
        int i = flowCounter + 27;
        flowCounterMirror = i % 128;
        int i2 = i % 2;
        String tag = TAG;
        int[] iArr = new int[0];
        Object[] objArr = new Object[1];
        decodeString(null, true, iArr, objArr);
        LogUtil.printWarning(tag, ((String) objArr[0]).intern());
        CrashReporter.INSTANCE.reportMessage(str);
        int i3 = flowCounterMirror + 15;
        flowCounter = i3 % 128;
        if ((i3 % 2 != 0 ? 82 : 35) != 35) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    // Rebuilds a string from the char table using offset, length, rotation and shift taken from iArr,
    // optionally XOR-chained with the given key and reversed.
    private static void decodeString(String str, boolean z, int[] iArr, Object[] objArr) {
        if ("".equals(str)) { objArr[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            byte[] bArr = (byte[]) (str != null ? str.getBytes("") : str);
            DecodeState decodeState2 = new DecodeState();
            int offset = iArr[0];
            int length1 = iArr[1];
            int shift = iArr[2];
            int rotation = iArr[3];
            // The first pass replaces every charTable char with the result of a cached
            // one-argument static method found by reflection. It writes into a fresh array, so
            // charTable itself is never changed.
            char[] cArr = charTable;
            if (cArr != null) {
                int length = cArr.length;
                char[] cArr2 = new char[length];
                int i4 = 0;
                while (true) {
                    if ((i4 < length ? 82 : 83) != 82) {
                        cArr = cArr2;
                        break;
                    }
                    int i5 = decodeCounter + 39;
                    decodeCounterMirror = i5 % 128;
                    int i6 = i5 % 2;
                    char c1 = cArr[i4];
                    char charValue;
                    try {
                        Object[] args = {(int) c1};
                        // Methods are cached in ReflectionCache.methodCache under a fixed int id,
                        // so class loading and name building run only on the first miss for each
                        // id.
                        Object method = ReflectionCache.methodCache.get(423229220);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarSize()
                                    >> 8) + 35, 574 - TextUtils.lastIndexOf("", '0'),
                                    (char) (ViewConfiguration.getEdgeSlop() >> 16));
                            byte b2 = (byte) 0;
                            Object[] nameOut = new Object[1];
                            buildName((byte) 6, b2, (byte) b2, nameOut);
                            method = cls.getMethod((String) nameOut[0], int.class);
                            ReflectionCache.methodCache.put(423229220, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        // Reflective invoke wraps the target's own exception, so rethrowing the
                        // cause surfaces the original failure. Exceptions without a cause are
                        // rethrown as they are.
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                    cArr2[i4] = charValue;
                    i4++;
                }
            }
            char[] cArr4 = new char[length1];
            // Takes length1 chars starting at offset. The sum offset + length1 must not exceed the
            // mapped table length, or arraycopy throws.
            System.arraycopy(cArr, offset, cArr4, 0, length1);
            // The chaining pass runs only when the key is not null. Each output char comes from a
            // two-argument method given the current char and the previous output char c2, so every
            // char depends on the one before it. A key byte of 1 picks a different method id.
            if (bArr != null) {
                char[] cArr5 = new char[length1];
                decodeState2.index = 0;
                char c2 = '\0';
                while (decodeState2.index < length1) {
                    int i4 = decodeCounter + 125;
                    decodeCounterMirror = i4 % 128;
                    int i5 = i4 % 2;
                    if ((bArr[decodeState2.index] == 1 ? 0 : 1) != 0) {
                        int pos = decodeState2.index;
                        char current = cArr4[decodeState2.index];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) c2;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methodCache.get(-1406121603);
                            if (method == null) {
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                Class cls = (Class) ReflectionCache.loadClass((elapsedCpuTime < 0L ? -1
                                        : elapsedCpuTime == 0L ? 0 : 1) + 34, Color.argb(0, 0, 0, 0) + 138,
                                        (char) (ImageFormat.getBitsPerPixel(0) + 1));
                                // The start value and length of this method name vary with
                                // nameKey, so changing nameKey changes which name is looked up.
                                byte b2 = (byte) (nameKey & 7);
                                byte b3 = (byte) (b2 - 1);
                                Object[] nameOut = new Object[1];
                                buildName(b2, b3, (byte) b3, nameOut);
                                method = cls.getMethod((String) nameOut[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1406121603, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e2) {
                            Throwable cause = e2.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e2;
                        }
                        cArr5[pos] = charValue;
                    } else {
                        int i6 = decodeCounterMirror + 61;
                        decodeCounter = i6 % 128;
                        if (i6 % 2 != 0) {
                            int pos = decodeState2.index;
                            char current = cArr4[decodeState2.index];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) c2;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methodCache.get(-1905454141);
                                if (method == null) {
                                    Class cls = (Class) ReflectionCache.loadClass(KeyEvent.normalizeMetaState(0)
                                            + 42, (ViewConfiguration.getPressedStateDuration() >> 16) + 463,
                                            (char) TextUtils.indexOf("", "", 0));
                                    byte b2 = (byte) 0;
                                    byte b3 = (byte) b2;
                                    Object[] nameOut = new Object[1];
                                    buildName(b2, b3, (byte) b3, nameOut);
                                    method = cls.getMethod((String) nameOut[0], int.class, int.class);
                                    ReflectionCache.methodCache.put(-1905454141, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e2) {
                                Throwable cause = e2.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e2;
                            }
                            cArr5[pos] = charValue;
                            ((Object) null).hashCode();
                            throw null;
                        }
                        int pos = decodeState2.index;
                        char current = cArr4[decodeState2.index];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) c2;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methodCache.get(-1905454141);
                            if (method == null) {
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                int i7 = 43 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                                int i8 = (ViewConfiguration.getLongPressTimeout() >> 16) + 463;
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                Class cls = (Class) ReflectionCache.loadClass(i7, i8,
                                        (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)
                                        - 1));
                                byte b2 = (byte) 0;
                                byte b3 = (byte) b2;
                                Object[] nameOut = new Object[1];
                                buildName(b2, b3, (byte) b3, nameOut);
                                method = cls.getMethod((String) nameOut[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1905454141, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e2) {
                            Throwable cause = e2.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e2;
                        }
                        cArr5[pos] = charValue;
                    }
                    // The decoded char becomes the chaining input for the next position.
                    c2 = cArr5[decodeState2.index];
                    try {
                        // Nothing else in this loop changes decodeState2.index, so this reflective
                        // call on the state must move it forward for the loop to end.
                        Object[] args = {decodeState2, decodeState2};
                        Object method = ReflectionCache.methodCache.get(1119696765);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionChild(0L)
                                    + 36, View.getDefaultSize(0, 0) + 505,
                                    (char) (63366 - TextUtils.indexOf("", '0', 0)));
                            // The start value and length of this name depend on the size of
                            // nameTable.
                            byte b2 = (byte) nameTable.length;
                            byte b3 = (byte) (b2 - 4);
                            Object[] nameOut = new Object[1];
                            buildName(b2, b3, (byte) b3, nameOut);
                            method = cls.getMethod((String) nameOut[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1119696765, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                }
                cArr4 = cArr5;
            }
            if (rotation > 0) {
                int i4 = decodeCounterMirror + 19;
                decodeCounter = i4 % 128;
                if (i4 % 2 != 0) {
                    char[] cArr6 = new char[length1];
                    System.arraycopy(cArr4, 1, cArr6, 0, length1);
                    System.arraycopy(cArr6, 1, cArr4, length1 / rotation, rotation);
                    System.arraycopy(cArr6, rotation, cArr4, 0, length1 + rotation);
                } else {
                    // Moves the first rotation chars to the end: with length1 5 and rotation 2,
                    // abcde becomes cdeab.
                    char[] cArr6 = new char[length1];
                    System.arraycopy(cArr4, 0, cArr6, 0, length1);
                    int i5 = length1 - rotation;
                    System.arraycopy(cArr6, 0, cArr4, i5, rotation);
                    System.arraycopy(cArr6, rotation, cArr4, 0, i5);
                }
            }
            // When z is set the chars are copied in reverse order, so abc becomes cba.
            if (z) {
                int i4 = decodeCounter + 107;
                decodeCounterMirror = i4 % 128;
                char[] cArr7;
                int i5;
                if (i4 % 2 == 0) {
                    cArr7 = new char[length1];
                    i5 = 1;
                } else {
                    cArr7 = new char[length1];
                    i5 = 0;
                }
                while (true) {
                    decodeState2.index = i5;
                    if ((decodeState2.index < length1 ? 89 : 23) == 23) {
                        break;
                    }
                    cArr7[decodeState2.index] = cArr4[length1 - decodeState2.index - 1];
                    i5 = decodeState2.index + 1;
                }
                cArr4 = cArr7;
            }
            // Subtracts the third iArr entry from each char, so d with a shift of 3 becomes a.
            if ((shift > 0 ? 54 : 35) == 54) {
                int i4 = decodeCounterMirror + 13;
                decodeCounter = i4 % 128;
                int i5 = i4 % 2;
                int i6 = 0;
                while (true) {
                    decodeState2.index = i6;
                    if (decodeState2.index >= length1) {
                        break;
                    }
                    cArr4[decodeState2.index] = (char) (cArr4[decodeState2.index] - iArr[2]);
                    i6 = decodeState2.index + 1;
                }
            }
            // The result is handed back through objArr[0] rather than as a return value.
            objArr[0] = new String(cArr4);
        } catch (Throwable undeclared) {
            // Rethrows any failure, checked or not, without wrapping it.
            throw rethrow(undeclared);
        }
    }

    static void initCharTable() {
        charTable = new char[]{};
    }

    // Builds a reflection member name from the name table.
    private static void buildName(short s, byte b1, int i, Object[] objArr) {
        // The name starts at 116 - s, holds b1 * 4 + 1 bytes and reads nameTable from index 4 - i
        // * 2. Each further byte is the previous byte plus the next table entry, so for b1 = 1 the
        // name has five bytes and reads four consecutive entries.
        int value = 116 - s;
        byte[] bArr = nameTable;
        int size = b1 * 4 + 1;
        int pos = 4 - i * 2;
        byte[] bArr3 = new byte[size];
        int last = size - 1;
        int i5;
        if (bArr == null) {
            value += pos++;
            i5 = 0;
        } else {
            i5 = 0;
        }
        while (true) {
            bArr3[i5] = (byte) value;
            if (i5 == last) {
                // The hibyte String constructor sets the high byte of each char to 0 and its low
                // byte to the byte value.
                objArr[0] = new String(bArr3, 0);
                return;
            }
            i5++;
            byte b2 = bArr[pos];
            pos++;
            value = b2 + value;
        }
    }

    static void initEncodedFields() {
        nameTable = new byte[]{};
        nameKey = 113;
    }

    /**
     * The cast to T is unchecked, so any Throwable escapes without a throws clause. The
     * RuntimeException return type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
