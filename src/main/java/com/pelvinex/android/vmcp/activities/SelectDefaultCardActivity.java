/*
 * Shows SelectDefaultCardFragment under a back-button toolbar. When the fragment reports a chosen
 * card, it either opens SuccessActivity or returns RESULT_OK to the caller. A boolean intent
 * extra, written by createIntent and read in onCreate, picks between the two, and its key string
 * comes from decryptString. decryptString maps a character table through reflected static methods
 * cached in ReflectionCache. Most methods rewrite the static counters tempStateA/B or
 * tempCounterA/B, and their parity steers some branches. The static initializer must run
 * initEncodedBytes and initState before the first decryptString call, because decryptString and
 * decodeMethodName read the tables and flags those two set.
 */
package com.pelvinex.android.vmcp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.codec.DecodeCursor;
import com.pelvinex.android.vdca.app.quickalerts.SelectDefaultCardFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public class SelectDefaultCardActivity extends BaseActivity implements SelectDefaultCardFragment.CardSelectedCallback {
    /**
     * Assigned in the static initializer and used as the log tag for DebugLog.printWarning in
     * onCardSelected.
     */
    private static final String TAG;
    private static final String EXTRA_SHOULD_SHOW_SUCCESS_SCREEN;
    /**
     * Read once in onCreate and checked in onCardSelected to choose between the success screen and
     * returning a result.
     */
    private boolean mShouldShowSuccessScreen;
    
    /**
     * Filled in onCreate and used as the toolbar title.
     */
    String strSelectDefaultCard;
    /**
     * Filled in onCreate and passed to SuccessActivity.createIntent.
     */
    String strReadyToPayInStore;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SelectDefaultCardActivity.class);
        // Only tempStateA is written, from tempStateB; for example tempStateB 33 leaves tempStateA
        // at 70.
        int step = tempStateB + 37;
        tempStateA = step % 128;
        return intent;
    }

    public static Intent createIntent(Context context, boolean shouldShowSuccessScreen) {
        int step = tempStateB + 109;
        tempStateA = step % 128;
        Intent intent = createIntent(context);
        // The character offset handed to decryptString depends on the parity of step, so
        // successive calls can take different arms.
        int charOffset = step % 2 != 0
                ? View.MeasureSpec.makeMeasureSpec(0, 1) + 75
                : 127 - View.MeasureSpec.makeMeasureSpec(0, 0);
        Object[] out = new Object[1];
        decryptString("", null, null, charOffset, out);
        // Builds on the Intent from the one-argument overload, so the extra is added to an Intent
        // already aimed at this class.
        intent.putExtra(((String) out[0]).intern(), shouldShowSuccessScreen);
        step = tempStateB + 97;
        tempStateA = step % 128;
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With tempStateB at 33, as the static initializer leaves it, step is 86, which is even,
        // so the throwing branch below is skipped.
        int step = tempStateB + 53;
        tempStateA = step % 128;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);
        this.strSelectDefaultCard = getString(R.string.cbp_alwayson_select_default_card);
        this.strReadyToPayInStore=getString(R.string.cbp_ready_to_pay_in_store);

        if (step % 2 != 0) {
            // deliberately throws ArithmeticException on this branch
            int trap = 92 / 0;
        }

        // Without an intent the read is skipped and the field keeps its false default, so
        // onCardSelected then returns RESULT_OK.
        if (getIntent() != null) {
            int charOffset = KeyEvent.normalizeMetaState(0) + 127;
            Object[] out = new Object[1];
            decryptString("", null, null, charOffset, out);
            // The fallback of true means an intent lacking this extra still leads to the success
            // screen.
            mShouldShowSuccessScreen = getIntent().getBooleanExtra(((String) out[0]).intern(), true);
        }

        configureToolbarWithBackButton(this.strSelectDefaultCard);
        // The fragment goes into R.id.fragment_container of the layout set above, so
        // setContentView must come first.
        loadFragment(SelectDefaultCardFragment.newInstance(), true, R.id.fragment_container);
        step = tempStateB + 115;
        tempStateA = step % 128;
    }

    /**
     * Receive the callback from the fragment when the card is selected
     */
    @Override
    public void onCardSelected() {
        // Here tempStateA is read and tempStateB written. When step is even, throw null raises a
        // NullPointerException before any result is set; for example tempStateA 0 gives 117, which
        // is odd, so the method continues.
        int step = tempStateA + 117;
        tempStateB = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        if (mShouldShowSuccessScreen) {
            // Chains the counters by rewriting tempStateA from the tempStateB just set above.
            tempStateA = (tempStateB + 113) % 128;
            int charOffset = (ViewConfiguration.getEdgeSlop() >> 16) + 127;
            Object[] out = new Object[1];
            decryptString("", null, null, charOffset, out);
            // Logs a warning whose text comes from decryptString, then opens the success screen.
            DebugLog.printWarning(TAG, ((String) out[0]).intern());
            launchSuccessActivity();
        } else {
            // Returns RESULT_OK with no data Intent to the starting activity and closes this
            // screen.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void launchSuccessActivity() {
        int step = tempStateB + 47;
        tempStateA = step % 128;
        // Nothing here calls finish(), unlike the RESULT_OK path.
        startActivity(SuccessActivity.createIntent(this, strReadyToPayInStore, true));
        step = tempStateA + 31;
        tempStateB = step % 128;
    }

    @Override
    public ScreenName getScreenName() {
        // The counters are advanced twice but do not affect the returned constant.
        int step = tempStateA + 95;
        tempStateB = step % 128;
        ScreenName screenName = ScreenName.CBP_SELECT_DEFAULT_CARD;
        step = tempStateA + 87;
        tempStateB = step % 128;
        return screenName;
    }
    
    /**
     * Set by initState. decryptString maps each entry through a reflected method before indexing
     * into it.
     */
    private static char[] charTable;
    /**
     * Passed through a second reflected method to get the amount subtracted from every output
     * character.
     */
    private static int key;
    /**
     * Checked first in decryptString. While it is true, the reverse branch handles the input and
     * forwardMode is never consulted.
     */
    private static boolean reverseMode;
    private static boolean forwardMode;
    public static int initialKey = 0;

    /**
     * Decodes an obfuscated string constant and stores it in out[0].
     */
    private static void decryptString(String source, int[] keyArray,
    		String strCharTable, int charOffset, Object[] out) {
        // On every normal return out[0] holds a String, so callers cast and intern it directly.
        if ("".equals(source)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int step = tempCounterB + 47;
            tempCounterA = step % 128;
            char[] cbuf;
            // strCharTable feeds only the forward branch, sbytes only the reverse branch, and
            // keyArray only the fallback.
            if (strCharTable != null) cbuf = strCharTable.toCharArray();
            else cbuf = null;
            byte[] sbytes;
            if (source != null) {
                step = tempCounterB + 9;
                tempCounterA = step % 128;
                sbytes = source.getBytes("");
            }
            else sbytes = null;
            // DecodeCursor carries length and index so that the reflected step method can advance
            // the loop position it receives.
            DecodeCursor temp_eb = new DecodeCursor();
            char[] c_charTable = charTable;
            // When charTable is null this mapping is skipped. Otherwise each char is replaced by
            // the mapper's result in a fresh array of the same size.
            if (c_charTable != null) {
                int size = c_charTable.length;
                char[] cbuf2 = new char[size];
                int i = 0;
                while (i < size) {
                    step = tempCounterB + 49;
                    tempCounterA = step % 128;
                    char mapped;
                    try {
                        Object[] args = {(int) c_charTable[i]};
                        // Looked up under a fixed int key and stored after the first lookup, so
                        // later characters and later calls reuse the same Method.
                        Object method = ReflectionCache.methods.get(759987564);
                        if (method == null) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class mapperClass = (Class) ReflectionCache.loadClass((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 35,
                                    Color.rgb(0, 0, 0) + 16778786, (char) KeyEvent.keyCodeFromString(""));
                            byte seed = (byte) 0;
                            byte seedCopy = (byte) seed;
                            Object[] name = new Object[1];
                            // All three seeds are 0, so decodeMethodName builds a one-character
                            // name.
                            decodeMethodName(seed, seedCopy, (byte) seedCopy, name);
                            method = mapperClass.getMethod((String) name[0], int.class);
                            ReflectionCache.methods.put(759987564, method);
                        }
                        mapped = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Reflection wraps exceptions from the invoked static method, so the cause
                        // is rethrown to expose the original exception. The outer catch then
                        // passes it on unchecked via sneakyThrow.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    cbuf2[i] = mapped;
                    i++;
                }
                c_charTable = cbuf2;
            }
            int i;
            try {
                Object[] args = {key};
                Object method = ReflectionCache.methods.get(-395127224);
                if (method == null) {
                    method = ((Class) ReflectionCache.loadClass(34 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                            1783 - TextUtils.indexOf("", "", 0, 0), (char) TextUtils.getTrimmedLength("")))
                            .getMethod("", int.class);
                    ReflectionCache.methods.put(-395127224, method);
                }
                // i is the reflected int-to-int result for key and is subtracted from every output
                // character in whichever branch runs.
                i = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            if (reverseMode) {
                step = tempCounterB + 111;
                tempCounterA = step % 128;
                temp_eb.length = sbytes.length;
                char[] cbuf2 = new char[temp_eb.length];
                temp_eb.index = 0;
                while (temp_eb.index < temp_eb.length) {
                    // Reads the input back to front, so for length 3, index 0 uses sbytes[2] and
                    // index 2 uses sbytes[0]. Each byte plus charOffset selects an entry of the
                    // mapped table.
                    cbuf2[temp_eb.index] = (char) (c_charTable[sbytes[temp_eb.length - 1 - temp_eb.index] + charOffset] - i);
                    // the reflected call advances temp_eb.index
                    try {
                        Object[] args = {temp_eb, temp_eb};
                        Object method = ReflectionCache.methods.get(864139522);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(View.MeasureSpec.makeMeasureSpec(0, 0) + 35,
                                    1851 - ImageFormat.getBitsPerPixel(0),
                                    (char) (android.os.Process.getGidForName("") + 1)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methods.put(864139522, method);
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
                out[0] = new String(cbuf2);
                return;
            }
            // Reached only when reverseMode is false. Here characters of strCharTable minus
            // charOffset index the table.
            if (forwardMode) {
                temp_eb.length = cbuf.length;
                char[] cbuf2 = new char[temp_eb.length];
                temp_eb.index = 0;
                while (temp_eb.index < temp_eb.length) {
                    cbuf2[temp_eb.index] = (char) (c_charTable[cbuf[temp_eb.length - 1 - temp_eb.index] - charOffset] - i);
                    // the reflected call advances temp_eb.index
                    try {
                        Object[] args = {temp_eb, temp_eb};
                        Object method = ReflectionCache.methods.get(864139522);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(34 - TextUtils.lastIndexOf("", '0', 0, 0),
                                    1852 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                    (char) (ImageFormat.getBitsPerPixel(0) + 1)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methods.put(864139522, method);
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
                out[0] = new String(cbuf2);
                return;
            }
            // Fallback when both flags are false. keyArray entries, read last to first and reduced
            // by charOffset, index the table, and the index is advanced locally instead of by the
            // reflected call.
            temp_eb.length = keyArray.length;
            char[] cbuf2 = new char[temp_eb.length];
            temp_eb.index = 0;
            while (temp_eb.index < temp_eb.length) {
                cbuf2[temp_eb.index] = (char) (c_charTable[keyArray[temp_eb.length - 1 - temp_eb.index] - charOffset] - i);
                temp_eb.index++;
            }
            String result = new String(cbuf2);
            step = tempCounterA + 23;
            tempCounterB = step % 128;
            // The test uses tempCounterA + 23, stored into tempCounterB, so whether this branch
            // runs depends on earlier counter updates.
            if (step % 2 == 0) {
                // deliberately throws ArithmeticException on this branch
                int trap = 28 / 0;
            }
            out[0] = result;
        } catch (Throwable thrown) {
            // sneakyThrow lets a checked Throwable leave without a throws clause. Its
            // RuntimeException return type only lets the call sit in a throw statement.
            throw sneakyThrow(thrown);
        }
    }
    // state counters whose parity selects branches in this class
    private static int tempCounterA;
    private static int tempCounterB;
    private static int tempStateA;
    private static int tempStateB;
    /**
     * Fills encodedBytes, from which decodeMethodName reads its deltas.
     */
    static void initEncodedBytes() {
        encodedBytes = new byte[]{
        };
        initialKey = 68;
    }
    public static byte[] encodedBytes = null;
    /**
     * Sets the flags, key and table that decryptString reads. Until it runs, charTable is null and
     * both flags are false.
     */
    static void initState() {
        reverseMode = true;
        forwardMode = true;
        key = 904479298;
        charTable = new char[]{
        };
    }

    /**
     * Builds a reflected method name from encodedBytes and stores it in out[0].
     */
    private static void decodeMethodName(short offsetSeed, byte valueSeed, int lengthSeed, Object[] out) {
        // The seeds are scaled into a start value, a length and a source position; with all seeds
        // 0 these are 71, 1 and 4.
        int value = 71 - valueSeed * 4;
        int length = lengthSeed * 4 + 1;
        int pos = 4 - offsetSeed * 2;
        byte[] source = encodedBytes;
        byte[] result = new byte[length];
        int last = length - 1;
        int index;
        // A null source moves the start value to pos + last and skips one position. The loop reads
        // source only when more than one byte is produced.
        if (source == null) {
            value = pos + last;
            pos++;
            index = 0;
        } else {
            index = 0;
        }
        // Each byte is the running sum of the start value and the deltas read so far, truncated to
        // a byte. The loop stops after writing index last, so source is read length - 1 times.
        while (true) {
            result[index] = (byte) value;
            if (index == last) {
                // The String(byte[], int) constructor uses 0 as the high byte, so each char equals
                // its byte taken as unsigned.
                out[0] = new String(result, 0);
                return;
            }
            index++;
            byte delta = source[pos];
            pos++;
            value += delta;
        }
    }

    /**
     * The cast to T is erased, so the original Throwable is thrown unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Both init methods must run before decryptString below, and the counters start at 0 and
        // 1.
        initEncodedBytes();
        tempCounterA = 0;
        tempCounterB = 1;
        tempStateA = 0;
        tempStateB = 1;
        initState();
        int charOffset = (ViewConfiguration.getPressedStateDuration() >> 16) + 127;
        Object[] out = new Object[1];
        decryptString("", null, null, charOffset, out);
        // Decoded once at class load, after the tables exist.
        EXTRA_SHOULD_SHOW_SUCCESS_SCREEN = ((String) out[0]).intern();
        TAG = "";
        // Leaves tempStateB at 33 (0 + 33), the value the first createIntent or onCreate call
        // reads.
        int step = tempStateA + 33;
        tempStateB = step % 128;
    }
}
