/*
 * Hosts the load-checks terms screen: on creation it reads three string extras from the launching
 * intent, whose keys come from decryptText, and hands them to a new IngoTermsFragment placed in
 * the general layout's container. The fragment reports failures back through onRdcError, which
 * shows a critical alert and closes the screen. onInitRdcSession starts an IngoSdkManager session
 * and records in isComingBackFromIngo whether the screen should close on its next resume, which
 * onResume checks. decryptText builds each string character by character through static methods
 * found by reflection and cached in ReflectionCache, then optionally rotates and reverses the
 * result.
 */
package com.pelvinex.android.vmcp.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.ingomoney.ingosdk.android.IngoSdkManager;
import com.pelvinex.android.vdca.app.model.Account;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging.LogUtil;
import com.pelvinex.android.vdca.app.quickalerts.IngoTermsFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

/**
 * Acts as the fragment's error listener, so the fragment must be attached to this activity for
 * onRdcError to be reached.
 */
public class IngoTermsActivity extends BaseActivity implements IngoTermsFragment.OnRdcErrorListener {
    public static byte[] encodedData = null;
    public static int encodedDataSeed = 0;
    private static int key;
    private static int counterA;
    private static int counterB;
    private static int stateD;
    private static int stateB;
    private static final String TAG;
    /**
     * Message shown by onRdcError; it is filled in onCreate, so it is only usable after onCreate
     * has run.
     */
    String strIngoIsDownMessage;
    /**
     * Toolbar title, read from resources in onCreate before the toolbar is configured.
     */
    String strLoadChecks;
    /**
     * Written by onInitRdcSession and read by onResume; when it is true, the next resume closes
     * this activity.
     */
    private boolean isComingBackFromIngo = false;

    static {
        // initEncodedData and initKey must both run here, before any decryptText or decodeBytes
        // call, because those methods read encodedData and key as static state.
        initEncodedData();
        counterA = 0;
        counterB = 1;
        stateD = 0;
        stateB = 1;
        initKey();
        TAG = "";
        int i = stateB + 97;
        stateD = i % 128;
        int i1 = i % 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int i = stateB + 31;
        stateD = i % 128;
        int i1 = i % 2;
        super.onCreate(savedInstanceState);
        // The layout has to be set before loadFragment, because the fragment_container id passed
        // there belongs to this layout.
        setContentView(com.pelvinex.app.vbaagent.R.layout.activity_general);
        // Both strings are read once here, so the toolbar title and the later error alert use the
        // same resolved text.
        strLoadChecks = getString(com.pelvinex.app.vbaagent.R.string.load_checks);
        strIngoIsDownMessage = getString(com.pelvinex.app.vbaagent.R.string.ingo_is_down_message);
        // Without a launching intent, nothing is read, the toolbar is left unconfigured and no
        // fragment is loaded, so the screen stays on the bare layout.
        if ((getIntent() != null ? 0 : 1) != 1) {
            Intent fundingIntent = getIntent();
            int i2 = 115 - ExpandableListView.getPackedPositionType(0L);
            int i3 = 8 - TextUtils.indexOf("", '0', 0, 0);
            int i4 = 5 - TextUtils.indexOf("", "", 0, 0);
            Object[] fundingKeyHolder = new Object[1];
            // decryptText returns through slot 0 of the holder array, which is then cast to String
            // and used as the extra's key.
            decryptText(i2, i3, i4, false, "", fundingKeyHolder);
            // getStringExtra yields null when the key is absent, and that null is passed to the
            // fragment unchanged.
            String fundingAccountsJson = fundingIntent.getStringExtra(((String) fundingKeyHolder[0]).intern());
            Intent toAccountIntent = getIntent();
            int i5 = (ViewConfiguration.getScrollBarSize() >> 8) + 112;
            int i6 = 10 - (ViewConfiguration.getPressedStateDuration() >> 16);
            int i7 = (ViewConfiguration.getTouchSlop() >> 8) + 4;
            Object[] toAccountKeyHolder;
            Object[] toAccountKeyResult = toAccountKeyHolder = new Object[1];
            decryptText(i5, i6, i7, true, "", toAccountKeyHolder);
            String toAccountJson = toAccountIntent.getStringExtra(((String) toAccountKeyResult[0]).intern());
            Intent amountIntent = getIntent();
            int i8 = 112 - Color.blue(0);
            int i9 = (ViewConfiguration.getTouchSlop() >> 8) + 12;
            int i10 = (android.os.Process.myTid() >> 22) + 3;
            Object[] amountKeyHolder;
            Object[] amountKeyResult = amountKeyHolder = new Object[1];
            decryptText(i8, i9, i10, false, "", amountKeyHolder);
            String amount = amountIntent.getStringExtra(((String) amountKeyResult[0]).intern());
            configureToolbarWithBackButton(strLoadChecks);
            // The three extras are passed in the order funding accounts, destination account,
            // amount; the true flag is passed to loadFragment along with the container id.
            loadFragment(IngoTermsFragment.newInstance(fundingAccountsJson, toAccountJson, amount), true,
                    com.pelvinex.app.vbaagent.R.id.fragment_container);
            int i11 = stateB + 13;
            stateD = i11 % 128;
            int i12 = i11 % 2;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int i = stateD + 101;
        stateB = i % 128;
        int i1 = i % 2;
        // Inflating the help menu here is what makes the action_help item available to
        // onOptionsItemSelected.
        getMenuInflater().inflate(com.pelvinex.app.vbaagent.R.menu.menu_help, menu);
        int i2 = stateD + 49;
        stateB = i2 % 128;
        int i3 = i2 % 2;
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        String tag = TAG;
        int i = ExpandableListView.getPackedPositionChild(0L) + 124;
        int i1 = 24 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
        int i2 = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 7;
        Object[] messageHolder;
        Object[] messageResult = messageHolder = new Object[1];
        // The log text prefix comes from decryptText in the same holder-array way as the intent
        // keys in onCreate, and the flag's value is appended to it.
        decryptText(i, i1, i2, true,
                "",
                messageHolder);
        LogUtil.printWarning(tag, ((String) messageResult[0]).intern() + isComingBackFromIngo);
        // When the flag is set, the SDK session has been started from this screen, so returning to
        // it closes the activity instead of showing the terms again.
        if ((isComingBackFromIngo ? 91 : 84) != 84) {
            int i3 = stateD + 75;
            stateB = i3 % 128;
            int i4 = i3 % 2;
            finish();
            int i5 = stateD + 67;
            stateB = i5 % 128;
            int i6 = i5 % 2;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = stateD + 95;
        stateB = i % 128;
        int i1 = i % 2;
        // The help item is handled here and reported as consumed by returning true; any other item
        // goes to the superclass.
        if ((item.getItemId() == com.pelvinex.app.vbaagent.R.id.action_help ? 19 : 95) != 19) {
            return super.onOptionsItemSelected(item);
        }
        int i2 = stateB + 101;
        stateD = i2 % 128;
        int i3 = i2 % 2;
        onHelpItemClicked();
        return true;
    }

    public void onHelpItemClicked() {
        int i = stateB + 17;
        stateD = i % 128;
        if ((i % 2 != 0 ? 1 : 0) == 1) {
            startActivity(HelpActivity.createIntent(this, getSmsHelpAnchor()));
            ((Object) null).hashCode();
            throw null;
        }
        // getSmsHelpAnchor selects the section that HelpActivity opens on.
        startActivity(HelpActivity.createIntent(this, getSmsHelpAnchor()));
    }

    public void onInitRdcSession(Account fromAccount) {
        int i = stateB + 31;
        stateD = i % 128;
        if ((i % 2 != 0 ? 1 : 0) != 0) {
            isActivityActive(this);
            throw null;
        }
        // The SDK session is started only while this activity is still active, so a late callback
        // after the screen is gone does nothing; a null fromAccount would fail on getCustomerId.
        if (isActivityActive(this)) {
            int i1 = stateD + 35;
            stateB = i1 % 128;
            if ((i1 % 2 == 0 ? 41 : 16) != 41) {
                IngoSdkManager.getInstance().begin(this, fromAccount.getCustomerId(), fromAccount.getSessionId());
                isComingBackFromIngo = true;
            } else {
                IngoSdkManager.getInstance().begin(this, fromAccount.getCustomerId(), fromAccount.getSessionId());
                isComingBackFromIngo = false;
            }
        }
    }

    @Override
    public void onRdcError() {
        // Uses the message loaded in onCreate and marks the alert as CRITICAL, then finishes so
        // the user is not left on a screen whose service is unavailable.
        AlertManager.showAlert(new AlertManager.Alert(strIngoIsDownMessage, AlertManager.ErrorSeverity.CRITICAL, true));
        finish();
        int i = stateD + 41;
        stateB = i % 128;
        int i1 = i % 2;
    }

    @Override
    public ScreenName getScreenName() {
        int i = stateB + 59;
        stateD = i % 128;
        ScreenName screenName;
        if ((i % 2 != 0 ? 58 : 79) != 79) {
            // The screen identifier reported for this activity is LOAD_CHECKS.
            screenName = ScreenName.LOAD_CHECKS;
            int i1 = 36 / 0;
        } else {
            screenName = ScreenName.LOAD_CHECKS;
        }
        int i1 = stateB + 67;
        stateD = i1 % 128;
        if ((i1 % 2 != 0 ? 1 : 0) != 1) {
            return screenName;
        }
        int i2 = 61 / 0;
        return screenName;
    }

    // Decodes an obfuscated string and stores it in result[0].
    private static void decryptText(int offset, int length, int rotation, boolean reverse, String encoded, Object[] result) {
        if (encoded.isEmpty()) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // For each of the length output positions, the source character plus offset is transformed
        // together with the static key by a reflectively found method, and a second reflective
        // call then receives the shared DecodeState. Any failure inside this block is rethrown
        // unchanged through rethrow.
        try {
            Object source;
            if ((encoded != null ? 93 : 31) != 93) {
                source = encoded;
            } else {
                source = encoded.toCharArray();
                int i2 = counterB + 35;
                counterA = i2 % 128;
                int i3 = i2 % 2;
            }
            char[] sourceChars = (char[]) source;
            // One DecodeState carries the loop index, the current character and the rotation
            // amount across the reflective calls, so those calls see the same object the loop
            // reads.
            DecodeState state = new DecodeState();
            char[] decoded = new char[length];
            state.index = 0;
            // The loop condition reads state.index, which is reset here and is otherwise only
            // handed to the second reflective call, so how the loop advances depends on that call.
            while ((state.index < length ? 96 : 33) != 33) {
                state.current = sourceChars[state.index];
                // The offset is added to the raw character before the key transform, so the same
                // source text gives different output for different offsets.
                decoded[state.index] = (char) (offset + state.current);
                int position = state.index;
                char ch = decoded[position];
                int keyValue = IngoTermsActivity.key;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = keyValue;
                    args[0] = (int) ch;
                    // The resolved Method is cached under a fixed integer id, so class lookup and
                    // getMethod happen only on the first miss and later characters reuse the
                    // cached method.
                    Object method = ReflectionCache.methodCache.get(1538736514);
                    if (method == null) {
                        int i2 = TextUtils.getOffsetBefore("", 0) + 35;
                        int i3 = 1747 - TextUtils.lastIndexOf("", '0');
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        method = ((Class) ReflectionCache.findClass(i2, i3,
                                (char) (40783 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1))))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1538736514, method);
                    }
                    // invoke with a null receiver means the cached method is static; its result is
                    // unboxed to the char stored back at the same position.
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable throwable) {
                    // Method.invoke wraps exceptions thrown by the target, so the cause is
                    // rethrown when present, letting callers see the original exception instead of
                    // the reflection wrapper.
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                decoded[position] = charValue;
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1430869367);
                    if (method == null) {
                        Class decoderClass = (Class) ReflectionCache.findClass(42 - Color.red(0),
                                (ViewConfiguration.getKeyRepeatDelay() >> 16) + 293,
                                (char) TextUtils.getCapsMode("", 0, 0));
                        byte nameSeed = (byte) 0;
                        byte nameSeedCopy = (byte) nameSeed;
                        Object[] nameHolder = new Object[1];
                        decodeBytes(nameSeed, nameSeedCopy, (byte) nameSeedCopy, nameHolder);
                        // The method name for this second cache entry comes from decodeBytes, and
                        // the method is looked up with two Object parameters, matching the two
                        // state arguments.
                        method = decoderClass.getMethod((String) nameHolder[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(1430869367, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                int i2 = counterA + 37;
                counterB = i2 % 128;
                int i3 = i2 % 2;
            }
            // Left-rotates the output by rotation places. For example, with length 5 and rotation
            // 2, "abcde" becomes "cdeab": the first two characters move to the end and the rest
            // shift to the front.
            if (rotation > 0) {
                int i2 = counterB + 113;
                counterA = i2 % 128;
                int i3 = i2 % 2;
                state.rotation = rotation;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                // A rotation larger than length makes these copies go out of bounds; the resulting
                // exception reaches the outer catch.
                System.arraycopy(copy, 0, decoded, length - state.rotation, state.rotation);
                System.arraycopy(copy, state.rotation, decoded, 0, length - state.rotation);
            }
            // Reversal runs after rotation, so the two steps combine in that order: "cdeab"
            // reversed gives "baedc".
            if (reverse) {
                int i2 = counterA + 5;
                counterB = i2 % 128;
                int i3 = i2 % 2;
                char[] reversed = new char[length];
                state.index = 0;
                while (state.index < length) {
                    // Position i takes the character mirrored from the end, so the first output
                    // character is the last rotated one.
                    reversed[state.index] = decoded[length - state.index - 1];
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1430869367);
                        if (method == null) {
                            Class decoderClass = (Class) ReflectionCache.findClass(41 - TextUtils.indexOf("", '0', 0, 0),
                                    292 - MotionEvent.axisFromString(""), (char) (Color.rgb(0, 0, 0) + 16777216));
                            byte nameSeed = (byte) 0;
                            byte nameSeedCopy = (byte) nameSeed;
                            Object[] nameHolder = new Object[1];
                            decodeBytes(nameSeed, nameSeedCopy, (byte) nameSeedCopy, nameHolder);
                            method = decoderClass.getMethod((String) nameHolder[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                }
                // The reversed copy replaces the working array, and it becomes the returned
                // string.
                decoded = reversed;
            }
            result[0] = new String(decoded);
        } catch (Throwable throwable) {
            // rethrow never returns normally; writing throw here only tells the compiler that this
            // path ends.
            throw rethrow(throwable);
        }
    }

    /**
     * Sets the static value passed with every character to the per-character transform in
     * decryptText.
     */
    static void initKey() {
        key = 324602604;
    }

    private static void decodeBytes(short valueSeed, short indexSeed, byte lengthSeed, Object[] result) {
        byte[] data = encodedData;
        // With seed s, the start index is 4 - 2s, the first byte is 3s + 121 and the length is 1 -
        // 4s, so for example a length seed of 0 produces exactly one byte.
        int index = 4 - indexSeed * 2;
        int value = valueSeed * 3 + 121;
        int length = 1 - lengthSeed * 4;
        byte[] dest = new byte[length];
        int position;
        // When there is no data array, the starting index and value are recomputed from each
        // other, and only the first byte is written before a read of data could happen.
        if (data == null) {
            int previousIndex = index;
            index++;
            value = previousIndex + -length;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            dest[position] = (byte) value;
            if (++position == length) {
                // The hi-byte String constructor with 0 makes each char the unsigned value of its
                // byte, so the result has as many chars as bytes.
                result[0] = new String(dest, 0);
                return;
            }
            // Each next byte is the previous value minus the next data byte, so data is read in
            // order from the start index, one byte per output byte after the first.
            byte delta = data[index];
            index++;
            value += -delta;
        }
    }

    /**
     * Sets the byte table and seed that decodeBytes reads as shared static state.
     */
    static void initEncodedData() {
        encodedData = new byte[]{};
        encodedDataSeed = 243;
    }

    /**
     * The generic type parameter lets any Throwable, checked or not, be rethrown without a throws
     * clause; the unchecked cast to T is erased at runtime, so the original object is thrown as
     * is.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
