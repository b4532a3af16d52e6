/*
 * Hosts either a web view fragment or a contact-us fragment in one container, chosen from intent
 * extras, and reports a screen name for tracking. Every extra key it reads is built at runtime by
 * decodeString from a source string and offset, length, rotation and reverse arguments computed
 * from platform calls. The static block must fill the byte table and cipher key before its first
 * decode, then builds the four public keys. onCreate reads the title and screen name, sets the
 * toolbar, then loads one fragment; onContactInfoClicked later swaps in a web view. Static
 * counters kept mod 128 are advanced across calls and their parity picks branches.
 */
package com.pelvinex.android.vmcp.activities;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Bundle;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.quickalerts.ContactUsFragment;
import com.pelvinex.android.vdca.app.quickalerts.WebViewFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public class WebViewActivity extends BaseActivity implements ContactUsFragment.ContactInfoListener {
    /**
     * Byte table read by decodeName when it builds reflective method names; initStringTable
     * assigns it before any decode runs.
     */
    public static byte[] stringTable = null;
    public static int stringTableSize = 0;
    /**
     * Passed as the second argument to the reflective character transform in decodeString, so
     * initCipherKey must run before the first decode.
     */
    private static int cipherKey;
    /**
     * Each update adds a constant to the partner counter and keeps the result mod 128, so the
     * values stay in 0..127.
     */
    private static int rotatingIndexA;
    private static int rotatingIndexB;
    private static int rotatingOffsetA;
    private static int rotatingOffsetB;
    /**
     * Built in the static initializer rather than written as literals, so these are final but not
     * compile-time constants; intern() makes equal decoded keys share one instance.
     */
    public static final String KEY_SCREEN_NAME;
    public static final String KEY_FROM_HELP;
    public static final String KEY_WEB_VIEW_TITLE;
    public static final String KEY_URL_TO_LOAD;
    /**
     * Read from a serializable extra in onCreate and returned by getScreenName when a title is
     * present.
     */
    private ScreenName screenName;
    /**
     * Title extra from onCreate; a non-empty value makes getScreenName return the screenName field
     * instead of its defaults.
     */
    private String webViewTitleResource;

    static {
        // The order matters: the table, the counters and the key must all be set before the first
        // decodeString call below reads them.
        initStringTable();
        rotatingIndexA = 0;
        rotatingIndexB = 1;
        rotatingOffsetA = 0;
        rotatingOffsetB = 1;
        initCipherKey();
        // Each key gets its own offset, length and rotation from platform calls; the boolean
        // argument selects whether decodeString reverses its output.
        int offset = MotionEvent.axisFromString("") + 180;
        float minVolume = AudioTrack.getMinVolume();
        int length = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 11;
        int rotation = 2 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        // decodeString returns its string through this one-element array, so a fresh array is made
        // for each key.
        Object[] result = new Object[1];
        decodeString(offset, length, rotation, true, "", result);
        KEY_SCREEN_NAME = ((String) result[0]).intern();
        offset = 181 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        length = 9 - View.resolveSize(0, 0);
        rotation = 4 - TextUtils.indexOf("", "", 0);
        result = new Object[1];
        decodeString(offset, length, rotation, false, "", result);
        KEY_FROM_HELP = ((String) result[0]).intern();
        offset = 181 - Gravity.getAbsoluteGravity(0, 0);
        length = ExpandableListView.getPackedPositionChild(0L) + 15;
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        rotation = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 13;
        result = new Object[1];
        decodeString(offset, length, rotation, true, "", result);
        KEY_WEB_VIEW_TITLE = ((String) result[0]).intern();
        offset = 181 - View.MeasureSpec.getSize(0);
        length = 20 - Color.green(0);
        rotation = 19 - TextUtils.getCapsMode("", 0, 0);
        result = new Object[1];
        decodeString(offset, length, rotation, true,
                "",
                result);
        KEY_URL_TO_LOAD = ((String) result[0]).intern();
        // Advances the counter pair once more after all four keys are built; the parity is
        // computed but not branched on.
        int counter = rotatingOffsetB + 5;
        rotatingOffsetA = counter % 128;
        int parity = counter % 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int counter = rotatingOffsetA + 47;
        rotatingOffsetB = counter % 128;
        int parity = counter % 2;
        super.onCreate(savedInstanceState);
        // The layout must supply fragment_container, the container every loadFragment call in this
        // class targets.
        setContentView(R.layout.activity_general);
        Intent titleIntent = getIntent();
        int offset = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 181;
        int length = (ViewConfiguration.getScrollBarSize() >> 8) + 14;
        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int rotation = (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 14;
        Object[] result = new Object[1];
        decodeString(offset, length, rotation, true, "", result);
        // getStringExtra yields null when the extra is absent, and that null reaches
        // configureToolbarWithBackButton and makes getScreenName fall back to its defaults.
        webViewTitleResource = titleIntent.getStringExtra(((String) result[0]).intern());
        Intent screenIntent = getIntent();
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        offset = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 178;
        length = TextUtils.getOffsetAfter("", 0) + 11;
        rotation = 2 - KeyEvent.keyCodeFromString("");
        result = new Object[1];
        decodeString(offset, length, rotation, true, "", result);
        // Null if the extra is absent; a ClassCastException is thrown if the extra holds another
        // Serializable type.
        screenName = (ScreenName) screenIntent.getSerializableExtra(((String) result[0]).intern());
        configureToolbarWithBackButton(webViewTitleResource);
        // Breaking out of this labeled block falls through to the contact fragment, while the
        // return inside it means the web view was loaded instead.
        fromHelp:
        {
            // The sentinel comparison holds exactly when getIntent() is non-null; with no intent,
            // control skips straight to the contact fragment.
            if ((getIntent() != null ? 21 : 54) != 54) {
                int branchCounter = rotatingOffsetA + 17;
                rotatingOffsetB = branchCounter % 128;
                // The counter's parity picks one of two ways to compute the decode arguments for
                // the same from-help flag: an odd counter takes the first branch, an even one
                // takes the else branch.
                if ((branchCounter % 2 == 0 ? 4 : 31) != 4) {
                    Intent helpIntent = getIntent();
                    offset = (ViewConfiguration.getScrollBarSize() >> 8) + 181;
                    length = Color.blue(0) + 9;
                    rotation = 4 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                    result = new Object[1];
                    decodeString(offset, length, rotation, false, "", result);
                    // A false or missing flag gives 19, which breaks to the contact fragment; a
                    // true flag continues to the web view.
                    if ((helpIntent.getBooleanExtra(((String) result[0]).intern(), false) ? 69 : 19) != 69) {
                        break fromHelp;
                    }
                } else {
                    Intent helpIntent = getIntent();
                    offset = 3363 % (ViewConfiguration.getScrollBarSize() / 124);
                    length = 56 << Color.blue(0);
                    rotation = 3 >> (android.os.Process.getThreadPriority(0) >>> 58 >>> 85);
                    result = new Object[1];
                    decodeString(offset, length, rotation, true, "", result);
                    // The same rule in the even branch: a false flag gives 39 and breaks out, a
                    // true flag falls through to the web view.
                    if ((helpIntent.getBooleanExtra(((String) result[0]).intern(), false) ? 0 : 39) != 0) {
                        break fromHelp;
                    }
                }
                Intent urlIntent = getIntent();
                float minVolume = AudioTrack.getMinVolume();
                offset = 181 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                length = 20 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                rotation = 19 - (ViewConfiguration.getScrollBarSize() >> 8);
                result = new Object[1];
                decodeString(offset, length, rotation, true,
                        "",
                        result);
                // Passes the URL extra, which may be null if absent, to a new WebViewFragment in
                // the shared container.
                loadFragment(WebViewFragment.newInstance(urlIntent.getStringExtra(((String) result[0]).intern())), true,
                        R.id.fragment_container);
                // Returning here keeps the contact fragment below from also being loaded.
                return;
            }
        }
        // Reached when there is no intent or the from-help flag is false; the decoded boolean
        // extra, defaulting to false, configures ContactUsFragment.
        Intent contactIntent = getIntent();
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        offset = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 154;
        length = 20 - ExpandableListView.getPackedPositionGroup(0L);
        rotation = 2 - View.MeasureSpec.makeMeasureSpec(0, 0);
        result = new Object[1];
        decodeString(offset, length, rotation, false,
                "",
                result);
        loadFragment(ContactUsFragment.newInstance(contactIntent.getBooleanExtra(((String) result[0]).intern(), false)), true,
                R.id.fragment_container);
    }

    @Override
    public ScreenName getScreenName() {
        int counter = rotatingOffsetB + 117;
        rotatingOffsetA = counter % 128;
        if ((counter % 2 != 0 ? 0 : 1) != 1) {
            TextUtils.isEmpty(webViewTitleResource);
            throw null;
        }
        // With a non-empty title, the screenName field is returned as onCreate read it, which may
        // be null.
        if (!TextUtils.isEmpty(webViewTitleResource)) {
            int titleCounter = rotatingOffsetB + 87;
            rotatingOffsetA = titleCounter % 128;
            if ((titleCounter % 2 != 0 ? 2 : 42) != 2) {
                return this.screenName;
            }
            ScreenName screenName = this.screenName;
            int crash = 80 / 0;
            return screenName;
        }
        // Without a title, a true from-help extra gives ALERTS_HELP; otherwise, including when
        // there is no intent, WEB_VIEW is returned.
        if (getIntent() != null) {
            Intent intent = getIntent();
            int offset = 181 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            int length = 9 - (ViewConfiguration.getTouchSlop() >> 8);
            int rotation = 3 - ExpandableListView.getPackedPositionChild(0L);
            Object[] result = new Object[1];
            decodeString(offset, length, rotation, false, "", result);
            if (intent.getBooleanExtra(((String) result[0]).intern(), false)) {
                int helpCounter = rotatingOffsetB + 91;
                rotatingOffsetA = helpCounter % 128;
                int helpParity = helpCounter % 2;
                return ScreenName.ALERTS_HELP;
            }
        }
        return ScreenName.WEB_VIEW;
    }

    @Override
    public void onContactInfoClicked() {
        if ((getIntent() != null ? 30 : 2) == 30) {
            int counter = rotatingOffsetA + 95;
            rotatingOffsetB = counter % 128;
            int parity = counter % 2;
            Intent intent = getIntent();
            int offset = 181 - Color.red(0);
            int length = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 20;
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            int rotation = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 19;
            Object[] result = new Object[1];
            decodeString(offset, length, rotation, true,
                    "",
                    result);
            loadFragment(WebViewFragment.newInstance(intent.getStringExtra(((String) result[0]).intern())), true,
                    R.id.fragment_container);
            // The counters advance only when the web view was loaded, because these lines sit
            // inside the intent check.
            int doneCounter = rotatingOffsetB + 21;
            rotatingOffsetA = doneCounter % 128;
            int doneParity = doneCounter % 2;
        }
    }

    // Decodes an obfuscated string: shifts each char, transforms it via reflection,
    // optionally rotates and reverses the result, and stores it in result[0].
    private static void decodeString(int offset, int length, int rotation, boolean reverse, String source, Object[] result) {
        if (source.isEmpty()) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // Works on a copy of the source characters; the output buffer below is sized by
            // length, so a source shorter than length throws ArrayIndexOutOfBoundsException at the
            // read below.
            char[] sourceChars = (char[]) (source != null ? source.toCharArray() : source);
            DecodeState state = new DecodeState();
            char[] decoded = new char[length];
            state.index = 0;
            int counter = rotatingIndexB + 29;
            rotatingIndexA = counter % 128;
            int parity = counter % 2;
            // The loop body never changes state.index itself; the loop ends only if the
            // reflectively invoked call that receives state advances it.
            while ((state.index < length ? 23 : 14) != 14) {
                int loopCounter = rotatingIndexB + 87;
                rotatingIndexA = loopCounter % 128;
                int loopParity = loopCounter % 2;
                state.current = sourceChars[state.index];
                // Adds offset to the source character, and the char cast wraps the sum mod 65536.
                decoded[state.index] = (char) (offset + state.current);
                int position = state.index;
                char shifted = decoded[position];
                int key = WebViewActivity.cipherKey;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) shifted;
                    // The transform method is looked up once under a fixed cache key and reused;
                    // its class comes from ReflectionCache.loadClass with computed arguments.
                    Object method = ReflectionCache.methodCache.get(1538736514);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getScrollDefaultDelay() >> 16) + 35,
                                TextUtils.indexOf("", '0', 0, 0) + 1749,
                                (char) (40781 - TextUtils.lastIndexOf("", '0', 0, 0))))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1538736514, method);
                    }
                    // Static call (null receiver) taking the shifted character and cipherKey; the
                    // returned Character replaces the shifted value in the buffer.
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    // Unwraps the cause of an InvocationTargetException so the exception thrown
                    // inside the invoked method propagates, not the reflection wrapper.
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                decoded[position] = charValue;
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1430869367);
                    if (method == null) {
                        Class stateClass = (Class) ReflectionCache.loadClass(42 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                293 - TextUtils.indexOf("", "", 0, 0), (char) KeyEvent.getDeadChar(0, 0));
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] name = new Object[1];
                        // The method name comes from decodeName, which reads the byte table with
                        // the zero arguments built just above.
                        decodeName(zero, zeroCopy, (byte) zeroCopy, name);
                        method = stateClass.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(1430869367, method);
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
            // Rotates left by rotation: with length 5, rotation 2 and "abcde", "ab" is copied to
            // the end and "cde" to the front, giving "cdeab"; a rotation larger than length
            // throws.
            if (rotation > 0) {
                int rotateCounter = rotatingIndexB + 117;
                rotatingIndexA = rotateCounter % 128;
                int rotateParity = rotateCounter % 2;
                state.rotation = rotation;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                System.arraycopy(copy, 0, decoded, length - state.rotation, state.rotation);
                System.arraycopy(copy, state.rotation, decoded, 0, length - state.rotation);
            }
            if ((reverse ? 53 : 91) == 53) {
                char[] reversed = new char[length];
                state.index = 0;
                // Same loop shape as above: each reversed character is written, then the
                // reflective call on state must move state.index on.
                while (state.index < length) {
                    reversed[state.index] = decoded[length - state.index - 1];
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1430869367);
                        if (method == null) {
                            int classIndex = 42 - View.MeasureSpec.getMode(0);
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            Class stateClass = (Class) ReflectionCache.loadClass(classIndex,
                                    (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1)
                                    + 293,
                                    (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] name = new Object[1];
                            decodeName(zero, zeroCopy, (byte) zeroCopy, name);
                            method = stateClass.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    int loopCounter = rotatingIndexA + 77;
                    rotatingIndexB = loopCounter % 128;
                    int loopParity = loopCounter % 2;
                }
                // Reversal fills a new buffer, so reading decoded from the end never sees
                // characters already overwritten.
                decoded = reversed;
            }
            result[0] = new String(decoded);
        } catch (Throwable thrown) {
            // rethrow lets a checked Throwable escape this method without a throws clause.
            throw rethrow(thrown);
        }
    }

    static void initCipherKey() {
        cipherKey = 324602501;
    }

    // Builds a reflective method name from the byte table and stores it in result[0].
    private static void decodeName(int seed, short lengthFactor, short indexFactor, Object[] result) {
        // Callers pass byte values that widen to these int and short parameters; size is
        // lengthFactor*4+1 bytes, and index starts at 3 - indexFactor*4.
        int index = 3 - indexFactor * 4;
        int value = seed * 2 + 121;
        byte[] table = stringTable;
        int size = lengthFactor * 4 + 1;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int position;
        // With a null table, value is lowered by last; any byte after the first would then read
        // table[index] and throw NullPointerException.
        if (table == null) {
            value += -last;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            // The first byte is value itself; each later byte subtracts the next table entry from
            // the running value, and the byte cast keeps only the low 8 bits.
            bytes[position] = (byte) value;
            index++;
            if (position == last) {
                // This String constructor uses a zero high byte, so each character equals its byte
                // read as 0..255.
                result[0] = new String(bytes, 0);
                return;
            }
            position++;
            value += -table[index];
        }
    }

    static void initStringTable() {
        // Must run before decodeName reads the table, which the static initializer ensures by
        // calling this first.
        stringTable = new byte[]{};
        stringTableSize = 197;
    }

    /**
     * The unchecked cast to T means any Throwable, checked or not, is thrown unchanged; the
     * RuntimeException return type lets callers write throw rethrow(t), though it never returns
     * normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
