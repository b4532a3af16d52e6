/*
 * Tracks one app-wide user session: when it started, when the user was last active, and whether
 * either gap has reached the timeout. Callers get the shared instance from getInstance(), record
 * activity through sync() or setLastActivity(), and ask isSessionExpired(), hasElapsed() or
 * getTokenTimeMillis() about the current timing. Two helper timers, a countdown and a
 * context-based watcher, are owned by the instance, and each is cancelled before it is replaced or
 * when the instance is destroyed. Log messages are built by two private routines that produce text
 * from static key tables through methods looked up by reflection and cached in ReflectionCache.
 * Every method also steps a set of static counters kept below 128.
 */
package com.pelvinex.android.vdca.app.session2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.logging.LogUtil;
import com.pelvinex.android.vdca.app.logging.SessionTimer2;
import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

/**
 * Singleton to track session start and activity events
 */
public class SessionTimer {

    /**
     * Byte table read by decodeMethodName(); it is filled by initByteKeys() in the static
     * initializer before anything reads it.
     */
    public static byte[] byteKeys;
    public static int byteOffset;

    /**
     * Lazily created shared instance; destroy() sets it back to null, so the next getInstance()
     * call builds a fresh one with a new start time.
     */
    private static SessionTimer instance;

    /**
     * Key tables and mode flags for decodeString() and decryptBlocks(), all set once by
     * initDefaults() during class initialization.
     */
    private static char[] charKeys;
    private static int seed;
    private static boolean useReverse;
    private static int[] intKeys;
    private static boolean useForward;

    // rolling counters whose parity picks the branch taken
    private static int counterA;
    /**
     * These counters are updated on most calls by adding a constant and taking the result modulo
     * 128, so with non-negative starting values they stay within 0 to 127.
     */
    private static int counterB;
    private static int counterC;
    private static int counterD;

    /**
     * Log tag passed to every LogUtil.printWarning call in this class.
     */
    private static final String TAG;

    /**
     * Running countdown started by startCountdown(); null when none is active.
     */
    private SessionTimer2 countdown;
    /**
     * Running watcher started by startWatcher(); null when none is active.
     */
    private com.pelvinex.android.vdca.app.logging.SessionTimer watcher;
    /**
     * Length of the session window in milliseconds, used both against the start time and against
     * the last activity.
     */
    private long timeoutMillis;
    /**
     * Wall-clock time of the last recorded activity; zero or less means no activity has been
     * recorded, which is what hasActivity() and hasStoredData() test.
     */
    private long lastActivity;
    private boolean enabled = false;
    private boolean timeoutWarningShown;

    /** The time the session was last (re)started */
    private long startTime;

    static {
        // Byte keys are set first so that later class setup can read them; counterD starts at 1,
        // so next below is 102 and counterC becomes 102.
        initByteKeys();
        counterA = 0;
        counterB = 1;
        counterC = 0;
        counterD = 1;
        initDefaults();
        TAG = "";
        int next = counterD + 101;
        counterC = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * lastActivity keeps its default of zero here, so hasActivity() reports false until sync() or
     * setLastActivity() runs.
     */
    private SessionTimer() {
        // collect the start time
        this.startTime = System.currentTimeMillis();
    }

    /**
     * @return The single instance of the SessionTimer
     */
    public static SessionTimer getInstance() {
        // Locking on the class object makes concurrent first calls create a single instance.
        synchronized(SessionTimer.class) {
            if(instance == null) {
                instance = new SessionTimer();
            }

            return instance;
        }
    }

    /**
     * Logs the new value behind a generated prefix, then stores it; it does not validate the
     * value, so passing zero or a negative time marks the session as having no activity.
     */
    public void setLastActivity(long activity) {
        Object[] message = new Object[1];
        // The prefix comes from decodeString(); an empty byte source makes it return an empty
        // string at once.
        decodeString("", null, null, 127 - (ViewConfiguration.getLongPressTimeout() >> 16), message);
        LogUtil.printWarning(TAG, ((String) message[0]).intern() + activity);
        this.lastActivity = activity;
        int next = counterD + 97;
        counterC = next % 128;
    }

    /**
     * Returns true only for a positive lastActivity, the same test hasStoredData() uses, while
     * also stepping the counters.
     */
    public boolean hasActivity() {
        int next = counterC + 35;
        counterD = next % 128;
        if (lastActivity <= 0L) {
            return false;
        }
        next = counterD + 83;
        counterC = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        return true;
    }

    /**
     * Returns true once any positive activity time has been stored; clear() makes it false again.
     */
    public boolean hasStoredData() {
        return lastActivity > 0L;
    }

    /** Records user activity now, restarting the inactivity window. */
    public void sync() {
        // Uses wall-clock milliseconds, the same clock as startTime, so the two can be compared
        // directly in hasElapsed() and isSessionExpired().
        setLastActivity(System.currentTimeMillis());
    }

    /**
     * refresh() and initialize() both record activity now, through sync().
     */
    public void refresh() {
        sync();
    }

    /**
     * Being initialized means only that a positive activity time is stored.
     */
    public boolean isInitialized() {
        return hasStoredData();
    }

    public void initialize() {
        sync();
    }

    /**
     * Cancels the countdown first, then forgets activity and restarts the session clock; the
     * watcher is left running.
     */
    public void clear() {
        cancelCountdown();
        lastActivity = 0L;
        startTime = System.currentTimeMillis();
    }

    /**
     * Restarts the session clock without touching lastActivity, then logs the new start time
     * behind a prefix from decryptBlocks().
     */
    public void resetStartTime() {
        this.startTime = System.currentTimeMillis();
        Object[] message = new Object[1];
        // With an empty input array decryptBlocks() returns an empty prefix at once.
        decryptBlocks(new int[]{}, AndroidCharacter.getMirror('0') - 19, message);
        LogUtil.printWarning(TAG, ((String) message[0]).intern() + startTime);
        int next = counterC + 99;
        counterD = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Cancelling first ensures at most one countdown runs at a time. The new one receives the
     * listener, timeoutMillis and a fixed 3000 ms as its third argument.
     */
    public void startCountdown(SessionTimer2.SessionListener listener) {
        this.cancelCountdown();

        this.countdown = new SessionTimer2(listener, timeoutMillis, 3000L);
        this.countdown.start();

        int next = counterC + 7;
        counterD = next % 128;
        if (next % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
    }

    /**
     * True when the session was (re)started after the last recorded activity. For example,
     * startTime 5000 and lastActivity 4000 gives true, and a session with no activity
     * (lastActivity 0) and a positive start time also gives true.
     */
    public boolean hasElapsed() {
        int next = counterD + 105;
        counterC = next % 128;
        if (startTime > lastActivity) {
            int step = counterD + 15;
            counterC = step % 128;
            return true;
        }
        return false;
    }

    /**
     * The session counts as expired when the first check below passes or, failing that, when the
     * time since the last activity reaches timeoutMillis. Example on the subtraction path:
     * startTime 1000, lastActivity 1100, now 1200, timeout 500 gives 200 < 500, then 100 < 500, so
     * the result is false.
     */
    public boolean isSessionExpired() {
        int next = counterD + 107;
        counterC = next % 128;
        long now;
        boolean isValid;

        // The labelled block lets a passing first check skip the activity test with break check;
        // now is assigned on both paths because the log line below uses it.
        check: {
            if (next % 2 == 0) {
                now = System.currentTimeMillis();
                if (now - startTime >= timeoutMillis) {
                    isValid = true;
                    break check;
                }
            } else {
                now = System.currentTimeMillis();
                if ((startTime ^ now) >= timeoutMillis) {
                    isValid = true;
                    break check;
                }
            }
            // Reached only when the first check did not decide; a gap equal to the timeout counts
            // as expired.
            if (now - lastActivity < timeoutMillis) {
                int step = counterD + 35;
                counterC = step % 128;
                isValid = false;
            } else {
                isValid = true;
            }
        }

        // Each prefix is produced separately and then joined with the start, last-activity, now,
        // timeout and result values into one warning line.
        float minVolume = AudioTrack.getMinVolume();
        Object[] startPrefix = new Object[1];
        decryptBlocks(new int[]{}, 28 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), startPrefix);
        long elapsedNanos = SystemClock.elapsedRealtimeNanos();
        Object[] lastPrefix = new Object[1];
        decodeString("", null, null, 128 - (elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1), lastPrefix);
        Object[] nowPrefix = new Object[1];
        decryptBlocks(new int[]{}, -16777200 - Color.rgb(0, 0, 0), nowPrefix);
        Object[] limitPrefix = new Object[1];
        decodeString("", null, null, 127 - KeyEvent.normalizeMetaState(0), limitPrefix);
        Object[] validPrefix = new Object[1];
        decodeString("", null, null, 126 - TextUtils.lastIndexOf("", '0', 0), validPrefix);

        // All five values are logged on every call, whatever the outcome.
        LogUtil.printWarning(TAG, ((String) startPrefix[0]).intern() + startTime
                + ((String) lastPrefix[0]).intern() + lastActivity
                + ((String) nowPrefix[0]).intern() + now
                + ((String) limitPrefix[0]).intern() + timeoutMillis
                + ((String) validPrefix[0]).intern() + isValid);

        return isValid;
    }

    /** When the app access token of the current session runs out: the session start plus its timeout. */
    public long getAppAccessTokenExpiry() {
        // Example: startTime 1000 and timeoutMillis 500 give 1500; it depends only on the start,
        // so recording activity does not move it.
        return startTime + timeoutMillis;
    }

    /**
     * Milliseconds since the session start, computed from the current wall-clock time; it is
     * negative if the clock has moved back past startTime.
     */
    public long getTokenTimeMillis() {
        int next = counterD + 123;
        counterC = next % 128;
        long elapsed = System.currentTimeMillis() - startTime;
        int step = counterC + 39;
        counterD = step % 128;
        return elapsed;
    }

    /**
     * The flag is only stored here.
     */
    public void setTimeoutWarningShown(boolean shown) {
        this.timeoutWarningShown = shown;
    }

    /**
     * Cancels both helper timers before dropping the shared instance, so nothing keeps running for
     * an instance that getInstance() will no longer return.
     */
    public void destroy() {
        int next = counterD + 101;
        counterC = next % 128;
        this.cancelCountdown();
        this.cancelWatcher();
        instance = null;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Safe to call repeatedly: with no countdown it does nothing but step the counters, and it
     * logs only when a countdown is actually cancelled.
     */
    public void cancelCountdown() {
        int next = counterD + 107;
        counterC = next % 128;
        if(countdown != null) {
            float minVolume = AudioTrack.getMinVolume();
            Object[] message = new Object[1];
            decryptBlocks(new int[]{}, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 29, message);
            LogUtil.printWarning(TAG, ((String) message[0]).intern());

            countdown.cancel();
            // Clearing the field lets startCountdown() and later cancel calls see that nothing is
            // running.
            countdown = null;

            int step = counterD + 105;
            counterC = step % 128;
        }
    }

    /**
     * Like startCountdown(), it cancels any earlier watcher so only one runs; the watcher is built
     * from the given context.
     */
    public void startWatcher(Context context) {
        this.cancelWatcher();

        this.watcher = new com.pelvinex.android.vdca.app.logging.SessionTimer(context);
        this.watcher.start();

        Object[] message = new Object[1];
        decodeString("", null, null, 126 - TextUtils.lastIndexOf("", '0', 0, 0), message);
        LogUtil.printWarning(TAG, ((String) message[0]).intern());

        int next = counterD + 105;
        counterC = next % 128;
    }

    /**
     * Cancels and forgets the watcher if one exists; a later call finds null and skips the block.
     */
    public void cancelWatcher() {
        int next = counterD + 85;
        counterC = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
        if(watcher != null) {
            Object[] message = new Object[1];
            decryptBlocks(new int[]{}, (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 36, message);
            LogUtil.printWarning(TAG, ((String) message[0]).intern());

            watcher.cancel();
            watcher = null;

            int step = counterD + 9;
            counterC = step % 128;
        }
    }

    /**
     * Stores the flag, then steps the counters.
     */
    public void setEnabled(boolean enabled) {
        int next = counterD + 27;
        counterC = next % 128;
        int parity = next % 2;
        this.enabled = enabled;
        if (parity != 0) {
            throw new NullPointerException();
        }
        int step = counterC + 29;
        counterD = step % 128;
    }

    /**
     * Returns the flag set by setEnabled(); it starts as false.
     */
    public boolean isEnabled() {
        int next = counterC + 113;
        counterD = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
        return enabled;
    }

    // Decodes an obfuscated string from bytes, ints or chars into out[0]
    private static void decodeString(String byteSource, int[] intSource, String charSource, int hashCode, Object[] out) {
        // Builds a string into out[0]. The char key table is first mapped through a reflected
        // int-to-char method, and the seed through a reflected int-to-int method. Then one of
        // three sources, chosen by useForward and useReverse, is read from its last element back
        // to its first, and each element, shifted by hashCode, indexes the key table; the mapped
        // seed is subtracted from the key found there.
        if ("".equals(byteSource)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            char[] sourceChars;
            if (charSource != null) {
                int next = counterA + 67;
                counterB = next % 128;
                sourceChars = charSource.toCharArray();
            } else {
                sourceChars = null;
            }
            // Only the byte mode uses these bytes; the char array is built only when a char source
            // is given.
            byte[] sourceBytes = byteSource != null ? byteSource.getBytes("") : null;

            DecodeState ds6 = new DecodeState();

            // Each key is passed through the same reflected method, looked up once and cached
            // under a fixed id so later calls skip the class loading and name building.
            char[] keys = charKeys;
            if (keys != null) {
                int length = keys.length;
                char[] decodedKeys = new char[length];
                int i = 0;
                while (i < length) {
                    int next = counterA + 55;
                    counterB = next % 128;
                    if (next % 2 == 0) {
                        char key = keys[i];
                        char charValue;
                        try {
                            Object[] args = {(int) key};
                            Object method = ReflectionCache.methods.get(759987564);
                            if (method == null) {
                                float pointLength = PointF.length(0.0F, 0.0F);
                                Class keyClass = (Class) ReflectionCache.loadClass((pointLength > 0.0F ? 1
                                        : pointLength == 0.0F ? 0 : -1) + 36, 1569 - ImageFormat.getBitsPerPixel(0),
                                        (char) TextUtils.getCapsMode("", 0, 0));
                                byte first = byteKeys[2];
                                byte second = (byte) 0;
                                Object[] name = new Object[1];
                                decodeMethodName(first, second, second, name);
                                method = keyClass.getMethod((String) name[0], int.class);
                                ReflectionCache.methods.put(759987564, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        decodedKeys[i] = charValue;
                        continue;
                    }
                    char key = keys[i];
                    char charValue;
                    try {
                        Object[] args = {(int) key};
                        Object method = ReflectionCache.methods.get(759987564);
                        if (method == null) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class keyClass = (Class) ReflectionCache.loadClass(37
                                    - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                    (ViewConfiguration.getEdgeSlop() >> 16) + 1570,
                                    (char) (android.os.Process.getGidForName("") + 1));
                            byte first = byteKeys[2];
                            byte second = (byte) 0;
                            Object[] name = new Object[1];
                            decodeMethodName(first, second, second, name);
                            method = keyClass.getMethod((String) name[0], int.class);
                            ReflectionCache.methods.put(759987564, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    decodedKeys[i] = charValue;
                    i++;
                }
                keys = decodedKeys;
            }

            // The seed is passed through another cached reflected method; its result is subtracted
            // from every output character in all three modes.
            int seedValue = seed;
            int hashCode2;
            try {
                Object[] args = {seedValue};
                Object method = ReflectionCache.methods.get(-395127224);
                if (method == null) {
                    method = ((Class) ReflectionCache.loadClass(TextUtils.getCapsMode("", 0, 0) + 34,
                            1783 - View.MeasureSpec.makeMeasureSpec(0, 0), (char) Color.green(0)))
                            .getMethod("", int.class);
                    ReflectionCache.methods.put(-395127224, method);
                }
                hashCode2 = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }

            // Byte mode: the byte value plus hashCode selects the key. In the odd branch writing
            // starts at position 1, so position 0 of the result stays as char zero.
            if ( useForward )
            {
                int next = counterB + 41;
                counterA = next % 128;
                char[] result;
                int start;
                if ( next % 2 != 0 )
                {
                    ds6.length = sourceBytes.length;
                    result = new char[ds6.length];
                    start = 1;
                }
                else
                {
                    ds6.length = sourceBytes.length;
                    result = new char[ds6.length];
                    start = 0;
                }
                ds6.index = start;

                // The loop does not advance ds6.index itself; the reflected call below receives
                // ds6 and must move its index forward for the loop to end.
                while ( ds6.index < ds6.length )
                {
                    result[ds6.index] = (char)( keys[ sourceBytes[ds6.length - 1 - ds6.index] + hashCode ] - hashCode2 );
                    try {
                        Object[] args = {ds6, ds6};
                        Object method = ReflectionCache.methods.get(864139522);
                        if (method == null) {
                            int classId = 35 - (ViewConfiguration.getTouchSlop() >> 8);
                            int classOffset = 1852 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            method = ((Class) ReflectionCache.loadClass(classId, classOffset,
                                    (char) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methods.put(864139522, method);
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

                out[0] = new String(result);
                return;
            }

            // Int mode: the int value minus hashCode selects the key, and this loop advances the
            // index itself.
            if ( !useReverse )
            {
                ds6.length = intSource.length;
                char[] result = new char[ds6.length];

                int index = 0;
                while ( true )
                {
                    ds6.index = index;
                    if ( ds6.index >= ds6.length )
                    {
                        break;
                    }
                    result[ds6.index] = (char)( keys[ intSource[ds6.length - 1 - ds6.index] - hashCode ] - hashCode2 );
                    index = ds6.index + 1;
                }

                out[0] = new String(result);
                return;
            }

            // Char mode: the char value minus hashCode selects the key; as in byte mode, the
            // reflected call advances ds6.index.
            int next = counterA + 105;
            counterB = next % 128;
            ds6.length = sourceChars.length;
            char[] result = new char[ds6.length];

            ds6.index = 0;
            while ( ds6.index < ds6.length )
            {
                result[ds6.index] = (char)( keys[ sourceChars[ds6.length - 1 - ds6.index] - hashCode ] - hashCode2 );
                try {
                    Object[] args = {ds6, ds6};
                    Object method = ReflectionCache.methods.get(864139522);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(35
                                - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                ExpandableListView.getPackedPositionGroup(0L) + 1852,
                                (char) (android.os.Process.getThreadPriority(0) + 20 >> 6)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methods.put(864139522, method);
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

            out[0] = new String(result);
        } catch (Throwable thrown) {
            // Rethrows checked exceptions unchanged through rethrow(), so this method needs no
            // throws clause.
            throw rethrow(thrown);
        }
    }

    // Decrypts pairs of ints block by block and stores the first n chars in ret[0]
    private static void decryptBlocks(int[] x, int n, Object[] ret) {
        // Turns each pair of ints in x into four 16-bit chars through a 16-round keyed block
        // transform, then keeps the first n chars. An empty input or key table yields an empty
        // string; otherwise n must not exceed twice x.length, or the String constructor throws.
        if (x.length == 0 || intKeys == null || intKeys.length == 0) { ret[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            BlockCipher c = new BlockCipher();
            char[] xorblock = new char[4];
            char[] charblock = new char[x.length * 2];

            // The key table is mapped element by element through a reflected int-to-int method
            // cached under a fixed id; this copy only fixes keyCount.
            int[] keys = intKeys;
            if ( keys != null )
            {
                int length = keys.length;
                int[] decodedKeys = new int[length];

                for ( int i = 0; i < length; i++ )
                {
                    int key = keys[i];
                    int intValue;
                    try {
                        Object[] args = {key};
                        Object method = ReflectionCache.methods.get(-880962513);
                        if (method == null) {
                            int classId = 36 - (ViewConfiguration.getTouchSlop() >> 8);
                            float pointLength = PointF.length(0.0F, 0.0F);
                            Class keyClass = (Class) ReflectionCache.loadClass(classId,
                                    (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 1534,
                                    (char) (MotionEvent.axisFromString("") + 1));
                            byte zero = (byte) 0;
                            Object[] name = new Object[1];
                            decodeMethodName((byte) 9, zero, zero, name);
                            method = keyClass.getMethod((String) name[0], int.class);
                            ReflectionCache.methods.put(-880962513, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    decodedKeys[i] = intValue;
                }
                keys = decodedKeys;
            }

            int keyCount = keys.length;
            int[] tmpKeys = new int[keyCount];

            // The same table is mapped again through the same cached method, and this second copy
            // supplies the round keys.
            int[] sourceKeys = intKeys;
            if ( sourceKeys != null )
            {
                int length = sourceKeys.length;
                int[] decodedKeys = new int[length];
                int next = counterB + 19;
                counterA = next % 128;

                for ( int i = 0; i < length; i++ )
                {
                    int step = counterB + 119;
                    counterA = step % 128;
                    int key = sourceKeys[i];
                    int intValue;
                    try {
                        Object[] args = {key};
                        Object method = ReflectionCache.methods.get(-880962513);
                        if (method == null) {
                            float minVolume = AudioTrack.getMinVolume();
                            Class keyClass = (Class) ReflectionCache.loadClass(36
                                    - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                    MotionEvent.axisFromString("") + 1535,
                                    (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                            byte zero = (byte) 0;
                            Object[] name = new Object[1];
                            decodeMethodName((byte) 9, zero, zero, name);
                            method = keyClass.getMethod((String) name[0], int.class);
                            ReflectionCache.methods.put(-880962513, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    decodedKeys[i] = intValue;
                }
                sourceKeys = decodedKeys;
            }

            // Working keys are copied into a fresh array so that reordering them during blocks
            // never changes the static table.
            System.arraycopy(sourceKeys, 0, tmpKeys, 0, keyCount);

            c.index = 0;
            // The loop does not advance c.index here; the reflected call at the end of each block
            // receives c and must move the index forward for the loop to end.
            while( c.index < x.length ) {
                // Each int is split into a high and a low 16-bit half, and the halves are joined
                // again into the left and right words.
                xorblock[0] = (char) (x[ c.index ]         >> 16);
                xorblock[1] = (char) (x[ c.index ]              );
                xorblock[2] = (char) (x[ c.index+1]        >> 16);
                xorblock[3] = (char) (x[ c.index+1]             );

                c.left = (xorblock[0] << 16) + xorblock[1];
                c.right = (xorblock[2] << 16) + xorblock[3];

                // The key order is changed before the rounds and changed again after them, so each
                // block applies reverseKeys the same number of times.
                BlockCipher.reverseKeys(tmpKeys);

                // Each round XORs a key into the left word, passes it through BlockCipher.feistel,
                // and combines the result through a reflected method that receives the state and
                // the round value; the halves then rotate so the new right word is that result.
                for ( int i = 0; i < 16; i++ )
                {
                    int next = counterA + 89;
                    counterB = next % 128;
                    c.left ^= tmpKeys[i];
                    int t = BlockCipher.feistel( c.left );
                    int intValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = c;
                        args[2] = c;
                        args[1] = t;
                        args[0] = c;
                        Object method = ReflectionCache.methods.get(1896977270);
                        if (method == null) {
                            float complexValue = TypedValue.complexToFloat(0);
                            Class roundClass = (Class) ReflectionCache.loadClass(35
                                    - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1),
                                    1009 - ExpandableListView.getPackedPositionGroup(0L),
                                    (char) View.MeasureSpec.makeMeasureSpec(0, 0));
                            byte first = (byte) (byteKeys[1] - 1);
                            byte second = (byte) (first - 5);
                            Object[] name = new Object[1];
                            decodeMethodName(first, second, second, name);
                            method = roundClass.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.methods.put(1896977270, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    c.left = c.right;
                    c.right = intValue;
                }

                // After 16 rounds the halves are swapped back and mixed with key entries 16 and
                // 17, so the key table needs at least 18 entries.
                int t = c.left;
                c.left = c.right;
                c.right = t;

                c.right ^= tmpKeys[16];
                c.left ^= tmpKeys[17];

                // Unsigned shifts keep the high halves free of sign bits when the words are split
                // back into chars.
                xorblock[0] = (char) (c.left  >>> 16);
                xorblock[1] = (char) (c.left       );
                xorblock[2] = (char) (c.right >>> 16);
                xorblock[3] = (char) (c.right      );

                BlockCipher.reverseKeys(tmpKeys);

                // Output position is twice the pair's start index: the pair at index 0 fills chars
                // 0 to 3, and the pair at index 2 fills chars 4 to 7.
                charblock[2* c.index ] = xorblock[0];
                charblock[2* c.index +1] = xorblock[1];
                charblock[2* c.index +2] = xorblock[2];
                charblock[2* c.index +3] = xorblock[3];

                try {
                    Object[] args = {c, c};
                    Object method = ReflectionCache.methods.get(-2086988084);
                    if (method == null) {
                        Class stepClass = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0, 0) + 36,
                                TextUtils.indexOf("", '0') + 1220, (char) (17292 - TextUtils.getOffsetBefore("", 0)));
                        byte first = (byte) 0;
                        byte second = first;
                        Object[] name = new Object[1];
                        decodeMethodName(first, second, second, name);
                        method = stepClass.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methods.put(-2086988084, method);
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

            ret[0] = new String(charblock, 0, n);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Must run before decodeMethodName() is used, since that method reads byteKeys; the static
     * initializer calls it first.
     */
    static void initByteKeys()
    {
        byteKeys = new byte[]{};
        byteOffset = 84;
    }

    /**
     * Sets the mode flags, seed and key tables read by decodeString() and decryptBlocks(). With
     * both flags true, decodeString() takes its byte mode.
     */
    static void initDefaults()
    {
        useForward = true;
        useReverse = true;
        seed = 904479300;

        charKeys = new char[]{};
        intKeys  = new int[]{};
    }

    // Builds a method name from byteKeys, subtracting each key byte from a running value
    private static void decodeMethodName(byte encoded0, int encoded1, byte encoded2, Object[] out)
    {
        byte[] encoded = byteKeys;

        int codeLen = 1 - encoded2 * 2;
        int codeNum = 111 - encoded0;
        int codePos = 4 - encoded1 * 3;
        byte[] code = new byte[codeLen];
        int ix = -1;
        int last = codeLen - 1;
        // With no table, the start position and first value are adjusted; for a one-byte name the
        // loop returns before the table is read.
        if (encoded == null) {
            codePos++;
            codeNum += -last;
            ix = -1;
        }
        while (true) {
            ix++;
            code[ix] = (byte) codeNum;
            if (ix == last) {
                // The String constructor with a high byte of 0 turns each byte into the char with
                // the same low eight bits.
                out[0] = new String(code, 0);
                return;
            }
            byte step = encoded[codePos];
            codePos++;
            codeNum += -step;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
