/*
 * Checks, in stages, whether fingerprint sign-in can be used: a fingerprint manager and hardware
 * exist, fingerprints are enrolled, two SecurePrefs values are non-empty, a SecurePrefs flag read
 * with one of them is set, and the AppContainer session is active. isUserBlocked is the outer
 * entry; it calls isSessionReady, which calls hasEnrolledFingerprints, which calls
 * isFingerprintReady. Each failing stage logs a DebugLog warning whose text decodeString builds at
 * run time from charTable, longKey and helper methods that are found reflectively and cached in
 * ReflectionCache. Static counters are rewritten on most calls, and their parity chooses between
 * alternative branches.
 */
package com.pelvinex.android.vdca.app.logging;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.pelvinex.android.common.AppInitializer;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.session2.SecurePrefs;

import java.lang.reflect.Method;

@Deprecated
public class FingerprintGate {

    /**
     * Source bytes for decodeName, set by initKeyData; decodeName reads them as running increments
     * starting at an index derived from its first argument.
     */
    public static byte[] keyBytes;
    public static int keyOffset;
    /**
     * Encoded characters read by decodeString at offset + position, so each caller's offset +
     * length - 1 must fall inside this array.
     */
    private static char[] charTable;
    /**
     * Passed unchanged as the third argument to the per-character helper for every character
     * decoded.
     */
    private static long longKey;

    /**
     * Counter pair used only inside decodeString: each loop step adds a constant to one, stores
     * the sum mod 128 in the other, and the sum's parity picks a loop-body variant.
     */
    private static int stateA;
    private static int stateB;
    /**
     * Counter pair for the gate methods; it starts at 0 and 1, and every write takes a
     * non-negative sum mod 128, so values stay in 0..127.
     */
    private static int flagA;
    private static int flagB;

    /**
     * Tag passed as the first argument to every DebugLog.printWarning call in this class.
     */
    private static final String emptyString;

    static {
        // Key data and tables are both set here, before any static method can run, so decodeName
        // and decodeString never see unset arrays.
        initKeyData();
        stateA = 0;
        stateB = 1;
        flagA = 0;
        flagB = 1;
        initTables();
        emptyString = "";
        // With flagA at 0 this gives 79, which is odd, so flagB becomes 79 and the throw branch is
        // not taken.
        int i = flagA + 79;
        flagB = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }

    /**
     * Obtains a FingerprintManagerCompat for the context held by AppInitializer; each check
     * fetches a fresh one rather than caching it.
     */
    private static FingerprintManagerCompat getFingerprintManager() {
        int i = flagA + 125;
        flagB = i % 128;
        if (i % 2 != 0) {
            return FingerprintManagerCompat.from(AppInitializer.getContext());
        }
        FingerprintManagerCompat from = FingerprintManagerCompat.from(AppInitializer.getContext());
        int i2 = 20 / 0;
        return from;
    }

    /**
     * Returns true only when a manager is obtained and reports detected hardware; enrollment is
     * not checked here.
     */
    public static boolean isFingerprintReady() {
        FingerprintManagerCompat fingerprintManager = getFingerprintManager();
        if (fingerprintManager == null) {
            int i = flagA + 125;
            flagB = i % 128;
            Object message;
            // Parity of flagA + 125 chooses which argument set is passed to decodeString; both
            // branches end in the same warning and return false.
            if (i % 2 == 0) {
                char key = (char) (ExpandableListView.getPackedPositionGroup(1L) + 27089);
                int length = 101 / KeyEvent.keyCodeFromString("");
                int offset = ViewConfiguration.getMaximumFlingVelocity() - 76;
                Object[] out = new Object[1];
                decodeString(key, length, offset, out);
                message = out[0];
            } else {
                char key = (char) (ExpandableListView.getPackedPositionGroup(0L) + 5125);
                int length = 38 - KeyEvent.keyCodeFromString("");
                int offset = ViewConfiguration.getMaximumFlingVelocity() >> 16;
                Object[] out = new Object[1];
                decodeString(key, length, offset, out);
                message = out[0];
            }
            // The decoded text is interned and logged under the empty tag before returning false.
            DebugLog.printWarning(emptyString, ((String) message).intern());
            return false;
        }
        if (!fingerprintManager.isHardwareDetected()) {
            int i = flagB + 41;
            flagA = i % 128;
            int i2 = i % 2;
            // The framework calls here yield fixed values: resolveSizeAndState(0, 0, 0) is 0, so
            // the key is 13088; an edge slop below 65536 shifted right by 16 is 0, so the length
            // is 48; indexOf on empty strings returns the start 0, so the offset is 38 and
            // charTable[38..85] is read.
            char key = (char) (13088 - View.resolveSizeAndState(0, 0, 0));
            int length = 48 - (ViewConfiguration.getEdgeSlop() >> 16);
            int offset = TextUtils.indexOf("", "", 0) + 38;
            Object[] out = new Object[1];
            decodeString(key, length, offset, out);
            DebugLog.printWarning(emptyString, ((String) out[0]).intern());
            return false;
        }
        return true;
    }

    /**
     * Returns true unless the readiness check fails or a non-null manager reports no enrolled
     * fingerprints; each failure logs its own warning.
     */
    public static boolean hasEnrolledFingerprints() {
        int i = flagA + 101;
        flagB = i % 128;
        int i2 = i % 2;
        FingerprintManagerCompat fingerprintManager = getFingerprintManager();
        // isFingerprintReady fetches its own manager and logs its own warning, so a failure here
        // produces two warnings.
        if (!isFingerprintReady()) {
            int i3 = flagA + 59;
            flagB = i3 % 128;
            if (i3 % 2 == 0) {
                char key = (char) (22471 % View.MeasureSpec.getMode(0));
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                int length = 74 >>> (elapsedRealtimeNanos < 1L ? -1 : elapsedRealtimeNanos == 1L ? 0 : 1);
                int offset = Color.alpha(1);
                Object[] out = new Object[1];
                decodeString(key, length, offset, out);
                DebugLog.printWarning(emptyString, ((String) out[0]).intern());
                return false;
            }
            // getMode(0) is 0, so the key is 5125; elapsedRealtimeNanos is positive once the
            // device has booted, so the sign term is 1 and the length is 38; Color.alpha(0) is 0,
            // so the offset is 0.
            char key = (char) (5125 - View.MeasureSpec.getMode(0));
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            int length = 39 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
            int offset = Color.alpha(0);
            Object[] out = new Object[1];
            decodeString(key, length, offset, out);
            DebugLog.printWarning(emptyString, ((String) out[0]).intern());
            return false;
        }
        // A null manager skips the enrollment check and falls through to the final return true.
        if (fingerprintManager != null) {
            int i4 = flagA + 9;
            flagB = i4 % 128;
            int i5 = i4 % 2;
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                // Color.argb(0, 0, 0, 0) and getSize(0) are 0 and makeMeasureSpec(0, 0) is 0,
                // giving key 7638, length 70 and offset 86.
                char key = (char) (7638 - Color.argb(0, 0, 0, 0));
                int length = View.MeasureSpec.getSize(0) + 70;
                int offset = View.MeasureSpec.makeMeasureSpec(0, 0) + 86;
                Object[] out = new Object[1];
                decodeString(key, length, offset, out);
                DebugLog.printWarning(emptyString, ((String) out[0]).intern());
                return false;
            }
        }
        int i6 = flagB + 61;
        flagA = i6 % 128;
        if (i6 % 2 != 0) {
            int i7 = 90 / 0;
        }
        return true;
    }

    /**
     * Requires enrolled fingerprints, a non-empty secondary string, a non-empty main string, and a
     * true flag from SecurePrefs.readFlag for the secondary string.
     */
    private static boolean isSessionReady() {
        int i = flagA + 107;
        flagB = i % 128;
        int i2 = i % 2;
        boolean hasEnrolledFingerprints = hasEnrolledFingerprints();
        boolean z = true;
        // Without enrolled fingerprints, the result follows the parity of flagA + 39: an odd sum
        // returns false and an even one returns true; for example, flagA 0 gives 39 and false.
        if (!hasEnrolledFingerprints) {
            int i3 = flagA + 39;
            flagB = i3 % 128;
            return i3 % 2 != 0 ? false : z;
        }
        // Read once and reused below as the argument to readFlag.
        String secondaryString = SecurePrefs.getSecondaryString();
        if (TextUtils.isEmpty(secondaryString)) {
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            // complexToFraction(0, 0, 0) is 0.0, so the sign term is 0 and the key is 62766;
            // Color.rgb(0, 0, 0) is 0xFF000000, that is -16777216, so the offset is -16777060 +
            // 16777216 = 156.
            char key = (char) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 62766);
            int length = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 41;
            int offset = -16777060 - Color.rgb(0, 0, 0);
            Object[] out = new Object[1];
            decodeString(key, length, offset, out);
            DebugLog.printWarning(emptyString, ((String) out[0]).intern());
            return false;
        }
        // Only the emptiness of this second stored value matters; the value itself is not used
        // afterwards.
        if (TextUtils.isEmpty(SecurePrefs.getString())) {
            int i4 = flagB + 31;
            flagA = i4 % 128;
            Object message;
            if (i4 % 2 != 0) {
                char key = (char) TextUtils.getOffsetBefore("", 1);
                long uptimeMillis = SystemClock.uptimeMillis();
                int length = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) * 42;
                int offset = 13024 - TextUtils.lastIndexOf("", 'f');
                Object[] out = new Object[1];
                decodeString(key, length, offset, out);
                message = out[0];
            } else {
                // In this branch getOffsetBefore("", 0) is 0, so the key is 0; a positive uptime
                // gives length 71; lastIndexOf on an empty string is -1, so the offset is 197.
                char key = (char) TextUtils.getOffsetBefore("", 0);
                long uptimeMillis = SystemClock.uptimeMillis();
                int length = 72 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                int offset = 196 - TextUtils.lastIndexOf("", '0');
                Object[] out = new Object[1];
                decodeString(key, length, offset, out);
                message = out[0];
            }
            DebugLog.printWarning(emptyString, ((String) message).intern());
            return false;
        }
        // The flag is read with the secondary string fetched above; a false flag logs a warning
        // and fails the check.
        if (!SecurePrefs.readFlag(secondaryString)) {
            // combineMeasuredStates(0, 0) is 0, so the key is 44540; the max key code shifted
            // right by 16 is 0, so the length is 45; packed position 0 denotes a group, so
            // getPackedPositionChild returns -1 and the offset is 268.
            char key = (char) (View.combineMeasuredStates(0, 0) + 44540);
            int length = 45 - (KeyEvent.getMaxKeyCode() >> 16);
            int offset = 267 - ExpandableListView.getPackedPositionChild(0L);
            Object[] out = new Object[1];
            decodeString(key, length, offset, out);
            DebugLog.printWarning(emptyString, ((String) out[0]).intern());
            int i5 = flagB + 17;
            flagA = i5 % 128;
            if (i5 % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return false;
        }
        return true;
    }

    /**
     * Always logs one warning first, then returns false for an inactive AppContainer session, and
     * otherwise returns the result of isSessionReady.
     */
    public static boolean isUserBlocked() {
        // getScrollDefaultDelay shifted right by 16 is 0, so the key is 47754; getDefaultSize(0,
        // 0) takes the unspecified mode and returns the size 0, so the length is 36.
        char key = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 47754);
        int length = 36 - View.getDefaultSize(0, 0);
        int offset = (byte) KeyEvent.getModifierMetaStateMask() + 314;
        Object[] out = new Object[1];
        decodeString(key, length, offset, out);
        DebugLog.printWarning(emptyString, ((String) out[0]).intern());
        if (!AppContainer.getInstance().getSession().isActive()) {
            int i = flagB + 119;
            flagA = i % 128;
            Object message;
            if (i % 2 != 0) {
                char sessionKey = (char) Color.alpha(0);
                int sessionLength = 16777280 - Color.rgb(1, 0, 0);
                int sessionOffset = 7926 << (ViewConfiguration.getWindowTouchSlop() >> 62);
                Object[] sessionOut = new Object[1];
                decodeString(sessionKey, sessionLength, sessionOffset, sessionOut);
                message = sessionOut[0];
            } else {
                // Color.alpha(0) is 0, so the key is 0; Color.rgb(0, 0, 0) is -16777216, so the
                // length is 16777280 - 16777216 = 64; a touch slop below 256 shifted right by 8 is
                // 0, so the offset is 349.
                char sessionKey = (char) Color.alpha(0);
                int sessionLength = Color.rgb(0, 0, 0) + 16777280;
                int sessionOffset = 349 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                Object[] sessionOut = new Object[1];
                decodeString(sessionKey, sessionLength, sessionOffset, sessionOut);
                message = sessionOut[0];
            }
            DebugLog.printWarning(emptyString, ((String) message).intern());
            int i2 = flagB + 49;
            flagA = i2 % 128;
            if (i2 % 2 != 0) {
                int i3 = 45 / 0;
            }
            return false;
        }
        // Reached only with an active session; the full chain of fingerprint and preference checks
        // now decides the result.
        if (isSessionReady()) {
            return true;
        }
        int i4 = flagA + 55;
        flagB = i4 % 128;
        int i5 = i4 % 2;
        return false;
    }

    // Decodes an obfuscated string from the character table into out[0], using reflectively loaded helpers.
    private static void decodeString(char key, int length, int offset, Object[] out) {
        // Two passes over length positions: the first maps each table character to a long through
        // two cached helpers and stores it in values, and the second narrows each long to a char
        // for output. Any failure, including one thrown inside a helper, leaves through rethrow
        // unchecked.
        try {
            // position is the loop index, but this method never increments it itself; the helper
            // invoked with the decoder twice must advance it, or neither loop ends.
            DecodeState decoder = new DecodeState();
            long[] values = new long[length];
            decoder.position = 0;
            while (decoder.position < length) {
                int j = stateA + 1;
                stateB = j % 128;
                // Parity of stateA + 1 picks one of two loop bodies, which call the same three
                // cached helpers in the same order.
                if (j % 2 == 0) {
                    int index = decoder.position;
                    char encoded = charTable[offset >> decoder.position];
                    long charValue;
                    try {
                        Object[] args = {(int) encoded};
                        // Lookups use fixed integer keys: the first call loads the class through
                        // ReflectionCache.loadClass, takes the method name from decodeName, and
                        // stores the Method so that later characters skip the lookup.
                        Object method = ReflectionCache.methodCache.get(999228525);
                        if (method == null) {
                            int classId = TextUtils.indexOf("", "") + 35;
                            int classOffset = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1499;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            Class helperClass = (Class) ReflectionCache.loadClass(classId, classOffset,
                                    (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 17036));
                            byte seed = (byte) 0;
                            byte seed1 = (byte) seed;
                            Object[] name = new Object[1];
                            decodeName(seed, seed1, (byte) seed1, name);
                            method = helperClass.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(999228525, method);
                        }
                        charValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Reflective calls wrap a helper's own exception, so its cause is thrown
                        // when present, letting callers see the original failure.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    long position = decoder.position;
                    long currentKey = longKey;
                    long decoded;
                    try {
                        // Arguments are ordered charValue, position, longKey, key, matching the
                        // long, long, long, int signature requested from getMethod.
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = currentKey;
                        args[1] = position;
                        args[0] = charValue;
                        Object method = ReflectionCache.methodCache.get(-527659451);
                        if (method == null) {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class helperClass = (Class) ReflectionCache.loadClass((elapsedCpuTime < 0L ? -1
                                    : elapsedCpuTime == 0L ? 0 : 1) + 34, TextUtils.indexOf("", '0', 0, 0) + 139,
                                    (char) (android.os.Process.myPid() >> 22));
                            byte seed = (byte) 0;
                            byte seed1 = (byte) seed;
                            Object[] name = new Object[1];
                            decodeName(seed, seed1, (byte) (seed1 + 1), name);
                            method = helperClass.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                            ReflectionCache.methodCache.put(-527659451, method);
                        }
                        decoded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // index was captured before the advancing helper runs, so the value lands at
                    // the position just processed.
                    values[index] = decoded;
                    try {
                        Object[] args = {decoder, decoder};
                        Object method = ReflectionCache.methodCache.get(-1155208053);
                        if (method == null) {
                            int classId = 34 - TextUtils.lastIndexOf("", '0');
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            method = ((Class) ReflectionCache.loadClass(classId,
                                    (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 1816,
                                    (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 53294)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(-1155208053, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Skips the second body so that each step runs exactly one variant.
                    continue;
                }
                int index = decoder.position;
                // Reads the table at offset + position, so the characters consumed are offset
                // through offset + length - 1.
                char encoded = charTable[offset + decoder.position];
                long charValue;
                try {
                    Object[] args = {(int) encoded};
                    Object method = ReflectionCache.methodCache.get(999228525);
                    if (method == null) {
                        Class helperClass = (Class) ReflectionCache.loadClass(35
                                - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                TextUtils.getOffsetBefore("", 0) + 1499, (char) (Color.rgb(0, 0, 0) + 16794253));
                        byte seed = (byte) 0;
                        byte seed1 = (byte) seed;
                        Object[] name = new Object[1];
                        decodeName(seed, seed1, (byte) seed1, name);
                        method = helperClass.getMethod((String) name[0], int.class);
                        ReflectionCache.methodCache.put(999228525, method);
                    }
                    charValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                long position = decoder.position;
                long currentKey = longKey;
                long decoded;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = currentKey;
                    args[1] = position;
                    args[0] = charValue;
                    Object method = ReflectionCache.methodCache.get(-527659451);
                    if (method == null) {
                        Class helperClass = (Class) ReflectionCache.loadClass((ViewConfiguration.getJumpTapTimeout() >> 16)
                                + 35, (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 138,
                                (char) KeyEvent.getDeadChar(0, 0));
                        byte seed = (byte) 0;
                        byte seed1 = (byte) seed;
                        Object[] name = new Object[1];
                        decodeName(seed, seed1, (byte) (seed1 + 1), name);
                        method = helperClass.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(-527659451, method);
                    }
                    decoded = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Stored at the index captured before the helper call that advances the position.
                values[index] = decoded;
                try {
                    Object[] args = {decoder, decoder};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        int classId = 34 - TextUtils.indexOf("", '0', 0);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        method = ((Class) ReflectionCache.loadClass(classId,
                                (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1816,
                                (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 53294)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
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
            // Second pass: position is reset to 0 and advanced again by the same helper.
            char[] charArray = new char[length];
            decoder.position = 0;
            while (decoder.position < length) {
                int j = stateB + 109;
                stateA = j % 128;
                int k = j % 2;
                // The narrowing cast keeps only the low 16 bits of each decoded long.
                charArray[decoder.position] = (char) (int) values[decoder.position];
                try {
                    Object[] args = {decoder, decoder};
                    Object method = ReflectionCache.methodCache.get(-1155208053);
                    if (method == null) {
                        // Uses the same cache key as the first pass, so after that pass this
                        // lookup normally finds the stored Method.
                        method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarSize() >> 8)
                                + 35, 1817 - (ViewConfiguration.getTapTimeout() >> 16),
                                (char) (53294 - Color.alpha(0)))).getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1155208053, method);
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
            // Writes the finished string into the caller's one-element out array.
            output(out, charArray);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Wraps the decoded characters in a new String stored in slot 0, which every caller then casts
     * to String.
     */
    private static void output(Object[] out, char[] charArray) {
        out[0] = new String(charArray);
    }

    private static void initTables() {
        charTable = new char[]{};
        // Used as the shared key for every character that decodeString produces.
        longKey = -3059587499214810740L;
    }

    // Builds a method name from the key bytes into out[0].
    private static void decodeName(short s, int i, short s1, Object[] out) {
        // The length is 1 - 4 * i, so every caller here, passing i = 0, gets a one-byte result,
        // and the loop returns after writing that byte without reading source.
        int value = s1 * 5 + 117;
        int index = s * 2 + 4;
        int size = 1 - i * 4;
        byte[] source = keyBytes;
        byte[] result = new byte[size];
        int last = size - 1;
        int position;
        // With no source array, the index and starting value are shifted; with a one-byte result
        // the loop still returns before any source read.
        if (source == null) {
            index++;
            position = 0;
            value = last + value;
        } else {
            position = 0;
        }
        while (true) {
            result[position] = (byte) value;
            int next = position + 1;
            if (position == last) {
                // The hibyte constructor with 0 turns each byte into a char from 0 to 255 by
                // masking, so negative bytes become values from 128 up.
                out[0] = new String(result, 0);
                return;
            }
            // Each further byte is the previous value plus the next source byte, a running sum
            // truncated to a byte when stored.
            byte b = source[index];
            index++;
            position = next;
            value = b + value;
        }
    }

    /**
     * Runs first in the static initializer, before initTables and any decodeName call.
     */
    static void initKeyData() {
        keyBytes = new byte[]{};
        keyOffset = 182;
    }

    /**
     * The unchecked generic cast lets any Throwable, checked or not, escape a method without a
     * throws clause; the RuntimeException return type lets callers write throw rethrow(th) so the
     * compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
