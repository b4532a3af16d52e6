/*
 * Shows a language-selection screen and, in some sessions, reports a deep-link success event.
 * onCreate inflates a general layout, titles the toolbar with the set-language string and loads a
 * LanguageFragment. When FeatureRouter reports an active session with no blocked feature, it
 * builds a DeepLinkEvent whose URL is the session token and whose status string comes from
 * decodeString. decodeString rebuilds text from the static byteTable or shortTable, calling helper
 * methods found by reflection and cached in ReflectionCache.methodCache; decodeFromBytes supplies
 * some of their names. The static counters opCounterA/B and tempIndexA/B persist across calls, and
 * their parity decides some branches.
 */
package com.pelvinex.android.vmcp.activities;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.analytics.DeepLinkEvent;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.events.DeeplinkSuccessEvent;
import com.pelvinex.android.vdca.app.menu2.FeatureRouter;
import com.pelvinex.android.vdca.app.quickalerts.LanguageFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.session2.SessionState;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

/**
 * This activity presents the user with different language options that let the
 * user choose a preferred language.
 */
public class LanguageChooserActivity extends BaseActivity {
    /**
     * Localized toolbar title, read in onCreate before configureToolbarWithBackButton receives it.
     */
    String strSetLanguage;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // With the initial static values (opCounterB 1), opCounterA becomes 78 on a first
        // creation; the value carries over into the check below.
        opCounterA = (opCounterB + 77) % 128;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_general);
        strSetLanguage = getString(R.string.set_language);
        configureToolbarWithBackButton(strSetLanguage);

        // The fragment goes into R.id.fragment_container from activity_general, so setContentView
        // must run first.
        loadFragment(LanguageFragment.newInstance(), true, R.id.fragment_container);
        if (FeatureRouter.isSessionActive()) {
            // On a first creation opCounterA is 78, so counter is 177, opCounterB becomes 49, and
            // the odd counter skips the following branch.
            int counter = opCounterA + 99;
            opCounterB = counter % 128;
            // Read before the parity check so the blocked-feature result is known whichever branch
            // runs.
            boolean featureBlocked = FeatureRouter.anyFeatureBlocked();
            if (counter % 2 == 0) {
                // Trap path of the obfuscated control flow: always throws ArithmeticException
                int trap = 70 / 0;
            }
            if (!featureBlocked) {
                // The session token becomes the event URL; the status is filled in once
                // decodeString has produced it.
                DeepLinkEvent.DeepLinkBuilder deepLinkBuilder = new DeepLinkEvent.DeepLinkBuilder()
                        .setUrl(SessionState.getInstance().getToken());
                Object[] decoded = new Object[1];
                // Each argument comes from a platform call with a fixed result, e.g. Color.argb(0,
                // 0, 0, 0) is 0, so start is 3; Long.signum of a positive timeout is 1, so xk is
                // 0.
                decodeString(Color.argb(0, 0, 0, 0) + 3,
                        (short) KeyEvent.normalizeMetaState(0),
                        (byte) (1 - Long.signum(ViewConfiguration.getGlobalActionKeyTimeout())),
                        Color.blue(0) + 115181835,
                        -44780566 + Long.signum(SystemClock.elapsedRealtime()),
                        decoded);
                // decodeString always writes a String into decoded[0], so the cast holds; intern
                // returns the canonical instance.
                DeepLinkEvent deepLinkEvent = deepLinkBuilder
                        .setDeepLinkStatus(((String) decoded[0]).intern()).build();
                SessionManager.dispatchEvent(new DeeplinkSuccessEvent(deepLinkEvent));
            }
        }
    }

    @Override
    public ScreenName getScreenName() {
        // Starting from opCounterA 0, opCounterB becomes 121 here; counter is then 122, which is
        // even, so the screen name is returned.
        opCounterB = (opCounterA + 121) % 128;
        ScreenName screenName = ScreenName.SET_MESSAGE_LANGUAGE;
        int counter = opCounterB + 1;
        opCounterA = counter % 128;
        // An odd counter raises NullPointerException instead of returning, so the result depends
        // on the shared counter state left by earlier calls.
        if (counter % 2 != 0) {
            throw new NullPointerException();
        }
        return screenName;
    }

    /**
     * tempIndexA and tempIndexB are only updated from each other inside decodeString; the parity
     * of their sum decides where the copy loop near the end starts.
     */
    private static int tempIndexA = 0;
    private static int tempIndexB = 1;

    public static byte[] stringData;

    /**
     * Shared by onCreate and getScreenName; each call advances them modulo 128.
     */
    private static int opCounterA = 0;
    private static int opCounterB = 1;

    /**
     * Starts empty; shortTable starts null. decodeString reads whichever one it selects.
     */
    private static byte[] byteTable = {};

    /**
     * xorKey and offsetKey are always XORed with the same long constant and truncated to int
     * before use, never used raw.
     */
    private static int xorKey = -924602552;

    private static int offsetKey = -901192865;

    public static int sentinel;

    /**
     * Passed unchanged as the third argument of the reflective builder call in decodeString.
     */
    private static int seedValue = 834787345 ; private static short[] shortTable = null;

    static {
        // Runs once at class load, so stringData is non-null before decodeFromBytes can read it.
        initStringData();
    }

    /**
     * Builds a short string from {@link #stringData} and stores it in output[0].
     */
    private static void decodeFromBytes(int lengthSeed, byte offset, short seed, Object[] output) {
        // Both callers pass lengthSeed 0, so length is 1; a positive seed would give a zero or
        // negative size and make the array allocation fail.
        int length = (1 - (lengthSeed * 2));
        int pos = offset + 4;
        byte[] data = stringData;
        int value = 108 + seed;

        byte[] result = new byte[length];
        int count = 0;

        // Only a null table flips the starting value; stringData is never null after the static
        // initializer.
        if (data == null) {
            value = -value + length;
        }
        // Writes the current value, then subtracts the next data byte; with length 1 it stops
        // after the first write and never indexes data, so the empty stringData is safe here.
        while (true) {
            pos++;
            result[count] = (byte) value;
            count++;
            if (count == length) {
                break;
            }

            value += (-data[pos]);
        }
        // The high-byte constructor makes each char (0 << 8) | (b & 0xff), one char per byte.
        output[0] = new String(result, 0);
    }

    /**
     * Decodes an obfuscated string from the byte or short table and stores it in result[0].
     */
    private static void decodeString(int start, short key, byte xk, int length, int off, Object[] result) {
        try {
            DecodeState state = new DecodeState();
            StringBuilder sb = new StringBuilder();
            int xorKeyValue = xorKey;
            int tempVal;
            boolean countIsMarker;
            try {
                // The cached helper maps start and xorKey to a count; -1 selects the table branch
                // below, any other value is used directly as the character count.
                Object[] args = new Object[]{start, xorKeyValue};
                Object method = ReflectionCache.methodCache.get(-1761808452);
                if (method == null) {
                    method = ((Class) ReflectionCache.loadClass(34 - ExpandableListView.getPackedPositionChild(0L),
                            View.resolveSizeAndState(0, 0, 0) + 1713, (char) (TextUtils.lastIndexOf("", '0') + 12250)))
                            .getMethod("", int.class, int.class);
                    ReflectionCache.methodCache.put(-1761808452, method);
                }
                tempVal = (Integer) ((Method) method).invoke(null, args);
                countIsMarker = tempVal == -1;
            } catch (Throwable t) {
                Throwable c = t.getCause();
                if (c != null) throw c;
                else throw t;
            }

            boolean fUseShort;
            if (!countIsMarker) {
                tempIndexA = (tempIndexB + 97) % 128;
                fUseShort = false;
            } else {
                fUseShort = true;
            }

            if (fUseShort) {
                // Each byte is passed through a reflective helper into a fresh array; bTemp then
                // points to that copy, and byteTable itself is left unchanged.
                byte[] bTemp = byteTable;
                if (bTemp != null) {
                    int len = bTemp.length;
                    byte[] res = new byte[len];

                    for (int idx = 0; idx < len; ) {
                        tempIndexA = (tempIndexB + 77) % 128;
                        byte decOne;
                        try {
                            Object[] arg = new Object[]{(int) bTemp[idx]};
                            Object method = ReflectionCache.methodCache.get(-682599614);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.loadClass(35 - Gravity.getAbsoluteGravity(0, 0),
                                        173 - TextUtils.indexOf("", "", 0, 0), (char) View.resolveSize(0, 0));
                                byte lengthSeed = (byte) 0;
                                byte offset = (byte) (lengthSeed - 1);
                                Object[] name = new Object[1];
                                decodeFromBytes(lengthSeed, offset, (byte) (offset + 1), name);
                                method = cls.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(-682599614, method);
                            }
                            decOne = (Byte) ((Method) method).invoke(null, arg);
                        } catch (Throwable t) {
                            Throwable c = t.getCause();
                            if (c != null) throw c;
                            else throw t;
                        }
                        res[idx] = decOne;
                        idx++;
                        tempIndexB = (tempIndexA + 65) % 128;
                    }

                    bTemp = res;
                }

                if (bTemp != null) {
                    byte[] table = byteTable;
                    int offsetKeyValue = offsetKey;
                    int tableIndex;
                    try {
                        // The same cached helper as above turns off and offsetKey into an index
                        // into byteTable.
                        Object[] arg2 = new Object[]{off, offsetKeyValue};
                        Object method = ReflectionCache.methodCache.get(-1761808452);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(KeyEvent.getDeadChar(0, 0) + 35,
                                    View.combineMeasuredStates(0, 0) + 1713,
                                    (char) (12249 - (ViewConfiguration.getTouchSlop() >> 8))))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(-1761808452, method);
                        }
                        tableIndex = (Integer) ((Method) method).invoke(null, arg2);
                    } catch (Throwable t) {
                        Throwable c = t.getCause();
                        if (c != null) throw c;
                        else throw t;
                    }
                    // The table entry and xorKey are each XORed with the constant, added, and
                    // narrowed to a byte, so the count lies in -128..127.
                    tempVal = (byte) ((byte) (int) (table[tableIndex] ^ 0xb6f9e624c8e3af4aL)
                            + (int) (xorKey ^ 0xb6f9e624c8e3af4aL));
                } else {
                    tempVal = (short) ((short) (int) (shortTable[off + (int) (offsetKey ^ 0xb6f9e624c8e3af4aL)]
                            ^ 0xb6f9e624c8e3af4aL) + (int) (xorKey ^ 0xb6f9e624c8e3af4aL));
                }
            }

            // A zero or negative count appends nothing, so result[0] becomes the empty string.
            if (tempVal > 0) {
                // Start position for the backward walk: off plus count minus 2, adjusted by the
                // unmasked offsetKey and by one when the table branch was taken.
                state.index = off + tempVal - 2 + (int) (offsetKey ^ 0xb6f9e624c8e3af4aL) + (fUseShort ? 1 : 0);

                int flagSwap = seedValue;
                Object builderObj;
                try {
                    // The helper receives the shared state, length, seedValue and sb; the object
                    // it returns is cast to StringBuilder and gets the first character.
                    Object[] invokeArgs = new Object[]{state, length, flagSwap, sb};
                    Object method = ReflectionCache.methodCache.get(-2088176149);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.loadClass(35 - View.MeasureSpec.getMode(0),
                                1113 - ImageFormat.getBitsPerPixel(0), (char) TextUtils.getOffsetBefore("", 0));
                        byte lengthSeed = (byte) 0;
                        byte offset = (byte) (lengthSeed - 1);
                        Object[] name = new Object[1];
                        decodeFromBytes(lengthSeed, offset, (byte) -offset, name);
                        method = cls.getMethod((String) name[0], Object.class, int.class, int.class, Object.class);
                        ReflectionCache.methodCache.put(-2088176149, method);
                    }
                    builderObj = ((Method) method).invoke(null, invokeArgs);
                } catch (Throwable t) {
                    Throwable c = t.getCause();
                    if (c != null) throw c;
                    else throw t;
                }

                ((StringBuilder) builderObj).append(state.current);
                // Each later character is stored as a delta from the previous one, so previous
                // must track the last appended char.
                state.previous = state.current;

                byte[] map = byteTable;
                if (map != null) {
                    int counter = tempIndexB + 35;
                    tempIndexA = counter % 128;
                    int mapLen = map.length;
                    byte[] mapCopy = new byte[mapLen];
                    // An odd counter leaves the first entry unset
                    for (int k = counter % 2 != 0 ? 1 : 0; k < mapLen; k++) {
                        mapCopy[k] = (byte) (int) (map[k] ^ 0xb6f9e624c8e3af4aL);
                    }
                    map = mapCopy;
                }

                boolean useBytes;
                // Selects which table the loop reads: byteTable when present, otherwise
                // shortTable.
                if (map != null) {
                    useBytes = true;
                } else {
                    tempIndexB = (tempIndexA + 1) % 128;
                    useBytes = false;
                }

                // One character was already appended, so counting from 1 to tempVal - 1 yields
                // tempVal characters in total; e.g. tempVal 3 reads state.index and state.index -
                // 1.
                state.count = 1;
                while (state.count < tempVal) {
                    if (useBytes) {
                        byte newDec = (byte) (int) (byteTable[state.index--] ^ 0xb6f9e624c8e3af4aL);
                        // The entry plus key is narrowed, sign-extended, XORed with xk and added
                        // to previous; the char cast wraps the sum modulo 65536.
                        state.current = (char) (state.previous + ((byte) (newDec + key) ^ xk));
                    } else {
                        short newDec = (short) (int) (shortTable[state.index--] ^ 0xb6f9e624c8e3af4aL);
                        state.current = (char) (state.previous + ((short) (newDec + key) ^ xk));
                    }
                    sb.append(state.current);
                    state.previous = state.current;
                    state.count++;
                }
            }

            result[0] = sb.toString();
        } catch (Throwable undeclared) {
            // Any checked throwable from the reflective calls escapes as-is instead of being
            // wrapped.
            throw rethrowUnchecked(undeclared);
        }
    }

    static void initStringData() {
        // stringData is left empty; decodeFromBytes only works because its callers request a
        // single byte.
        stringData = new byte[0];
        sentinel = 0x81;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked throwable passes without a throws
        // clause; the RuntimeException return type lets callers write throw rethrowUnchecked(...).
        throw (T) thrown;
    }
}
