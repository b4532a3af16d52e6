/*
 * Counts down a user session and, on each tick, compares the token time held in the local store
 * with the timer's total duration to decide whether to warn, refresh or expire the session. The
 * constructor records the listener and duration. CountDownTimer then drives onTick at each
 * interval and onFinish at the end, and onTick also calls onFinish itself once a warned session's
 * token time reaches the full duration. The timedOut flag carries state between ticks, so the
 * warning fires once until a refresh check clears it. Every log message is built from strings that
 * loadSecret returns.
 */
package com.pelvinex.android.vdca.app.logging;

import android.graphics.ImageFormat;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.codec.StringDecoder;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;

import java.lang.reflect.Method;

/**
 This class will be used to handle timeouts for the user session
 */
public class SessionTimer2 extends CountDownTimer{

    /**
     * Read by decodeName, one byte per extra name character after the first; the static
     * initializer sets it to an empty array.
     */
    public static byte[] keyBytes;
    /**
     * Set to 79 by initKeyBytes; its low bit becomes decodeName's offset for the second reflective
     * lookup, so that offset is 1.
     */
    public static int keySeed = 0;

    /**
     * Assigned once in initKey during static initialization and passed both to
     * StringDecoder.prepare and to each reflective character call.
     */
    private static long key;
    private static final int KEY_LEN = 4;

    /**
     * Counters kept in 0..127 by the modulo updates below; their parity picks the branches that
     * follow them.
     */
    private static int counterA = 0;
    private static int counterB = 1;
    private static int indexA = 0;
    private static int indexB = 1;

    private static final String tag = "";

    private SessionListener listener;
    /**
     * Denominator for both percentages in onTick; a zero value makes those float divisions give
     * infinity or NaN instead of throwing.
     */
    private long durationMillis = 0;
    /**
     * Becomes true when the warning is shown and false again only in the refresh branch, so the
     * warning is not repeated while a warned session runs on.
     */
    private boolean timedOut = false;

    static {
        // initKeyBytes and initKey must run before any instance exists, because loadSecret and
        // decodeName read keyBytes, keySeed and key. With indexB at 1, indexA becomes (1 + 125) %
        // 128 = 126.
        initKeyBytes();
        initKey();
        int counter = indexB + 125;
        indexA = counter % 128;
    }

    /**
     * Callbacks that onTick and onFinish make on the listener passed to the constructor.
     */
    public interface SessionListener{
        void notifySessionExpired();
        void warnUserAboutSessionTimeout();
        void notifyRefreshTokenCheck();
    }

    public SessionTimer2(SessionListener listener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.durationMillis = millisInFuture;
        this.listener = listener;

        int startedIndex = -ImageFormat.getBitsPerPixel(0);
        Object[] startedText = new Object[1];
        // Because the source is empty, loadSecret returns at once with an empty string, whatever
        // index is passed.
        loadSecret("", startedIndex, startedText);
        String started = ((String) startedText[0]).intern();
        // Integer division drops the remainder, so 90500 ms is logged as 90 seconds.
        long seconds = durationMillis / 1000L;
        int durationIndex = 1 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        Object[] durationText = new Object[1];
        loadSecret("", durationIndex, durationText);
        LogUtil.printWarning(tag, started + seconds + ((String) durationText[0]).intern());
    }

    @Override
    public void onTick(long millisUntilFinished) {
        int remainingIndex = ViewConfiguration.getEdgeSlop() >> 16;
        Object[] remainingText = new Object[1];
        loadSecret("", remainingIndex + 1, remainingText);
        String remaining = ((String) remainingText[0]).intern();
        int durationIndex = 1 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        Object[] durationText = new Object[1];
        loadSecret("", durationIndex, durationText);
        LogUtil.printInfo(tag, remaining + millisUntilFinished
                + ((String) durationText[0]).intern() + durationMillis);
        // Despite the name, this is the share of the duration still left: 30000 ms left of 600000
        // ms gives 5.
        float percentFinished = millisUntilFinished * 100f / durationMillis;
        int percentIndex = View.resolveSize(0, 0) + 1;
        Object[] percentText = new Object[1];
        loadSecret("", percentIndex, percentText);
        LogUtil.printInfo(tag, ((String) percentText[0]).intern() + percentFinished);

        // Token time as a percentage of the session duration: 480000 ms of 600000 ms gives 80.
        float tokenTime = AppContainer.getInstance().getLocalStore().getTokenTimeMillis() * 100f / durationMillis;
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        int tokenIndex = -(packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
        Object[] tokenText = new Object[1];
        loadSecret("", tokenIndex, tokenText);
        LogUtil.printInfo(tag, ((String) tokenText[0]).intern() + tokenTime);
        // Adding 25 points makes the warning fire a quarter of the duration early: a token time of
        // 80 pads to 105, which crosses 100.
        float paddedTokenTime = 25f + tokenTime;

        // Only the first tick that crosses the padded threshold warns. It also records in the
        // local store that the warning was shown, then returns so that no later branch runs on
        // that tick.
        if( paddedTokenTime >= 100f && !timedOut ){
            int warnIndex = 1 - TextUtils.indexOf("", "");
            Object[] warnText = new Object[1];
            loadSecret("", warnIndex, warnText);
            LogUtil.printInfo(tag, ((String) warnText[0]).intern());
            listener.warnUserAboutSessionTimeout();
            AppContainer.getInstance().getLocalStore().setTimeoutWarningShown(true);
            timedOut = true;
            int counter = indexA + 111;
            indexB = counter % 128;
            if (counter % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return;
        }
        // Once warned, the session ends as soon as the unpadded token time reaches 100 percent;
        // onFinish still checks the store's expiry flag before notifying the listener.
        if( timedOut ){
            int counter = indexB + 71;
            indexA = counter % 128;
            if( tokenTime >= 100f ){
                this.onFinish();
                int next = indexB + 65;
                indexA = next % 128;
                if (next % 2 != 0) {
                    throw null;
                }
                return;
            }
        }
        // A refresh check needs the padded token time at or below 100 and less than 10 percent of
        // the countdown left. It also clears timedOut, so a later crossing can warn again.
        if( paddedTokenTime <= 100f && percentFinished < 10f ){
            int counter = indexB + 77;
            indexA = counter % 128;
            timedOut = false;
            int refreshIndex = -MotionEvent.axisFromString("");
            Object[] refreshText = new Object[1];
            loadSecret("", refreshIndex, refreshText);
            LogUtil.printInfo(tag, ((String) refreshText[0]).intern());
            listener.notifyRefreshTokenCheck();
        }
    }

    /**
     * Reached when the countdown ends or from onTick. It logs the store's expiry flag and notifies
     * the listener only when that flag is set, so a finished timer with an unexpired session does
     * nothing further.
     */
    @Override
    public void onFinish() {
        int sessionIndex = TextUtils.indexOf("", "", 0) + 1;
        Object[] sessionText = new Object[1];
        loadSecret("", sessionIndex, sessionText);
        LogUtil.printWarning(tag, ((String) sessionText[0]).intern()
                + Boolean.toString(AppContainer.getInstance().getLocalStore().isSessionExpired()));
        if( AppContainer.getInstance().getLocalStore().isSessionExpired() ){
            int counter = indexA + 11;
            indexB = counter % 128;
            listener.notifySessionExpired();
            int next = indexA + 125;
            indexB = next % 128;
        }
    }

    /**
     * Decodes an obfuscated string and stores the result in out[0].
     */
    private static void loadSecret(String source, int start, Object[] out) {
        if ("".equals(source)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // A null source stays null and makes the char[] cast yield null; otherwise the
            // characters are copied from the string.
            Object chars;
            if (source == null) {
                chars = source;
            } else {
                int counter = counterB + 23;
                counterA = counter % 128;
                chars = source.toCharArray();
            }
            char[] msgchars = (char[]) chars;

            StringDecoder encoder = new StringDecoder();
            char[] reverseBytes = StringDecoder.prepare(key
                    ^ 0xa4845e707fd12647L, msgchars, start);
            // The first KEY_LEN characters are never rewritten, and are later dropped from the
            // result.
            encoder.index = KEY_LEN;

            // Nothing in this loop body changes encoder.index, so the loop ends only through the
            // reflective second call, which receives the encoder.
            while (encoder.index < reverseBytes.length) {
                int counter = counterA + 97;
                counterB = counter % 128;
                encoder.keyIndex = encoder.index - KEY_LEN;
                int position = encoder.index;
                // Each character is XORed with one of the leading KEY_LEN characters, chosen by
                // its index modulo KEY_LEN, then passed with its offset from KEY_LEN and the key
                // to the looked-up method.
                long mixed = reverseBytes[encoder.index] ^ reverseBytes[encoder.index % KEY_LEN];
                long relativeIndex = encoder.keyIndex;
                long keyValue = key;
                char decoded;
                try {
                    Object[] args = new Object[3];
                    args[2] = keyValue;
                    args[1] = relativeIndex;
                    args[0] = mixed;
                    // The Method is resolved once and cached under this id in ReflectionCache, so
                    // later characters and calls skip the class load and the name lookup.
                    Object method = ReflectionCache.cache.get(95825501);
                    if (method == null) {
                        int classIndex = View.getDefaultSize(0, 0) + 36;
                        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class decoderClass = (Class) ReflectionCache.loadClass(classIndex,
                                1533 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1),
                                (char) KeyEvent.getDeadChar(0, 0));
                        byte offset = (byte) 0;
                        byte length = (byte) offset;
                        Object[] name = new Object[1];
                        decodeName(offset, length, (byte) length, name);
                        method = decoderClass.getMethod((String) name[0], long.class, long.class, long.class);
                        ReflectionCache.cache.put(95825501, method);
                    }
                    decoded = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    // Reflection wraps exceptions from the invoked method; rethrowing the cause
                    // passes the method's own exception to the caller.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                reverseBytes[position] = decoded;
                try {
                    Object[] args = {encoder, encoder};
                    Object method = ReflectionCache.cache.get(184394216);
                    if (method == null) {
                        Class decoderClass = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0') + 36,
                                539 - ImageFormat.getBitsPerPixel(0), (char) (-1 - TextUtils.indexOf("", '0', 0, 0)));
                        byte offset = (byte) (keySeed & 1);
                        byte length = (byte) (offset - 1);
                        Object[] name = new Object[1];
                        decodeName(offset, length, (byte) length, name);
                        method = decoderClass.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.cache.put(184394216, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
            // The result is every character after the first KEY_LEN.
            String msg = new String(reverseBytes, KEY_LEN,
                    reverseBytes.length - KEY_LEN);
            int counter = counterB + 15;
            counterA = counter % 128;
            if (counter % 2 != 0) {
                throw null;
            }
            out[0] = msg;
        } catch (Throwable thrown) {
            // rethrow never returns, so this throw statement only keeps the compiler satisfied
            // while checked exceptions leave the method unwrapped.
            throw rethrow(thrown);
        }
    }

    static void initKey() {
        key = 5195479303235776648L;
    }

    /**
     * Builds a reflective method name from keyBytes and stores it in out[0].
     */
    private static void decodeName(byte offset, int index, byte length, Object[] out) {
        // The bytes read from source start just after this position. With index 0 it starts at 3,
        // so the first byte read is source[4].
        int position = 3 - index * 3;
        byte[] source = keyBytes;
        // The name has 1 - 3 * length bytes. Both call sites pass length 0, which gives a single
        // byte, 119 minus offset, with no read from source.
        int size = 1 - length * 3;
        int value = 119 - offset;
        byte[] nameBytes = new byte[size];
        int last = size - 1;
        int current;
        // With a null source, the start value is lowered by the name length minus one, and for
        // names longer than one byte the loop then reads from null.
        if (source == null) {
            value += -last;
            current = 0;
        } else {
            current = 0;
        }
        while (true) {
            nameBytes[current] = (byte) value;
            int next = current + 1;
            if (current == last) {
                // This String constructor takes a high byte of 0, so each character is just the
                // low eight bits of the corresponding byte.
                out[0] = new String(nameBytes, 0);
                return;
            }
            position++;
            value += -source[position];
            current = next;
        }
    }

    static void initKeyBytes() {
        keyBytes = new byte[]{};
        keySeed = 79;
    }

    /**
     * Casting to the type parameter lets a checked Throwable escape without a throws clause,
     * because the cast is unchecked at runtime.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
