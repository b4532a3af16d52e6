/*
 * Hosts the card-controls screen for one card: createIntent puts the card identifier into a launch
 * extra, onCreate reads it back and hands it to a CardControlsFragment, and the fragment reports
 * back through the CardControlsListener callbacks. On a save, the activity shows a success alert,
 * returns RESULT_OK with an integer extra chosen by the two flags, and finishes. Every extra key
 * and the SMS help anchor come from decryptString at runtime, which reads the keys and byte table
 * set up in the static initializer and calls helper methods looked up by reflection and cached in
 * ReflectionCache.
 */
package com.pelvinex.android.vmcp.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.activityerror.ActivityErrorMapper;
import com.pelvinex.android.vdca.app.errors2.ErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorType;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.quickalerts.CardControlsFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

/**
 * Acts as the fragment's listener, so save, failure, retrieval and reactivation events all arrive
 * here on the activity instance.
 */
public class TransactionControlActivity extends BaseActivity
        implements CardControlsFragment.CardControlsListener {
    /**
     * Byte table read by decodeName to build reflected method names; it is filled by
     * initDecodeBytes, which must run before any lookup.
     */
    public static byte[] nameBytes;
    /**
     * Assigned in initDecodeBytes alongside the table.
     */
    public static int nameBytesSeed;
    private static final String TAG;
    /**
     * The three keys take part in the last XOR step of every decoded character, masked by the same
     * 64-bit constant; they keep Java's zero defaults until initKeys runs.
     */
    private static char charKey;
    private static long longKey;
    private static int intKey;

    /**
     * Resolved once in the static initializer through decryptString and interned, so each constant
     * holds a single shared instance.
     */
    public static final String ATM_IS_ALLOWED;
    public static final String CARD_SUSPENDED;
    // Opaque control-flow counters used by the string decoder and the lifecycle methods.
    private static int decodeCounter = 0;
    private static int decodeToggle = 1;
    private static int branchCounter = 0;
    private static int branchToggle = 1;
    /**
     * Toolbar title, loaded from resources in onCreate.
     */
    String strTxnControlsTitle;
    /**
     * Card identifier taken from the launch intent; it may be null if the caller left out the
     * extra, and it is passed on unchanged to the fragment.
     */
    private String panGuid;

    static {
        // Table and keys are set first because decryptString, called just below, reads both; with
        // the order swapped the keys would still be zero during decoding.
        initDecodeBytes();
        initKeys();
        // Shifting a non-negative int right by 16 gives 0 for any value under 65536, so for a
        // normal tap timeout c1 is 20340.
        char c1 = (char) (20340 - (ViewConfiguration.getTapTimeout() >> 16));
        long uptimeMillis = SystemClock.uptimeMillis();
        // One minus the sign of the uptime: a positive uptime gives 0 and a zero uptime gives 1.
        int i = 1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
        Object[] os = new Object[1];
        // decryptString returns its result through the one-element array rather than a return
        // value.
        decryptString("", c1, i, "\0\0\0\0",
                "", os);
        ATM_IS_ALLOWED = ((String) os[0]).intern();
        // Searching for an empty string in an empty string finds it at 0, so c2 is 19326.
        char c2 = (char) (19326 - TextUtils.indexOf("", "", 0));
        // With gravity 0 there are no relative bits to resolve, so this is 0.
        int absoluteGravity = Gravity.getAbsoluteGravity(0, 0);
        Object[] os2 = new Object[1];
        decryptString("", c2, absoluteGravity, "\0\0\0\0",
                "", os2);
        CARD_SUSPENDED = ((String) os2[0]).intern();
        TAG = "";
        int i1 = branchToggle + 57;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {
            int i2 = 32 / 0;
        }
    }

    /**
     * Builds an explicit intent for this activity with the card identifier under a decoded key;
     * both arguments to decryptString come out as 0 here, the same as in onCreate, and the
     * literals match, so the writer and the reader use one key.
     */
    public static Intent createIntent(Context paramContext, String paramString) {
        Intent localIntent = new Intent(paramContext, TransactionControlActivity.class);
        // Complex value 0 converts to 0.0, so c1 is char 0.
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        char c1 = (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
        int i = KeyEvent.getMaxKeyCode() >> 16;
        Object[] os = new Object[1];
        decryptString("", c1, i, "\0\0\0\0",
                "", os);
        // The key is decoded and interned again on every call rather than cached in a field.
        localIntent.putExtra(((String) os[0]).intern(), paramString);
        int i1 = branchCounter + 71;
        branchToggle = i1 % 128;
        if (i1 % 2 == 0);

        return localIntent;
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        int i1 = branchCounter + 59;
        branchToggle = i1 % 128;
        if (i1 % 2 == 0);

        super.onCreate(paramBundle);

        // The layout must contain fragment_container, which loadFragment targets below.
        setContentView(R.layout.activity_general);

        strTxnControlsTitle = getString(R.string.ctc_card_controls_title);

        Intent localIntent = getIntent();
        // Trimmed length of an empty string is 0, and a quarter-second value of 0 converts to 0.0
        // degrees, so both arguments are 0, as in createIntent.
        char c1 = (char) TextUtils.getTrimmedLength("");
        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int i3 = convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1;
        Object[] os = new Object[1];
        decryptString("", c1, i3, "\0\0\0\0",
                "", os);
        panGuid = localIntent.getStringExtra(((String) os[0]).intern());

        configureToolbarWithBackButton(strTxnControlsTitle);

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, and adding another would stack a duplicate.
        if (paramBundle == null) {
            CardControlsFragment localCardControlsFragment = CardControlsFragment.newInstance(panGuid);
            loadFragment(localCardControlsFragment, false, R.id.fragment_container);
        }

        int i2 = branchCounter + 77;
        branchToggle = i2 % 128;
        if (i2 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @Override
    public ScreenName getScreenName() {
        int i1 = branchCounter + 53;
        ScreenName localScreenName;
        branchToggle = i1 % 128;
        if (i1 % 2 == 0) {
            localScreenName = ScreenName.CARD_CONTROLS;
            throw null;
        }
        localScreenName = ScreenName.CARD_CONTROLS;
        int i2 = branchToggle + 43;
        branchCounter = i2 % 128;
        if ((i2 % 2 != 0 ? 1 : 0) != 0) {
            throw null;
        }
        return localScreenName;
    }

    @Override
    public String getSmsHelpAnchor() {
        int i1 = branchToggle + 45;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0);

        // argb of all zeros is 0, so c1 is 14631, and a thread id under 4194304 shifted right by
        // 22 gives 0.
        char c1 = (char) (Color.argb(0, 0, 0, 0) + 14631);
        int i2 = android.os.Process.myTid() >> 22;
        Object[] os = new Object[1];
        decryptString("", c1, i2, "\0\0\0\0",
                "",
                os);
        String str = ((String) os[0]).intern();
        int i3 = branchToggle + 79;
        branchCounter = i3 % 128;
        if ((i3 % 2 != 0 ? 17 : 59) == 17) {
            throw null;
        }

        return str;
    }

    @Override
    public void onSaveTransactionControls(boolean paramBoolean1, boolean paramBoolean2, String paramString) {
        // The alert is shown before finish so the message still appears once this screen closes.
        AlertManager.show(new AlertManager.Alert(paramString, AlertManager.ErrorSeverity.SUCCESS, true));

        Intent localIntent = new Intent();
        if (paramBoolean1) {
            int i1 = branchCounter + 91;
            branchToggle = i1 % 128;
            if (i1 % 2 != 0);

            // Packed position 0 has type 0 and a zero measure spec is 0, so the arguments are
            // 19326 and 0, the same ones that produce CARD_SUSPENDED in the static initializer.
            char c1 = (char) (ExpandableListView.getPackedPositionType(0L) + 19326);
            int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            Object[] os = new Object[1];
            decryptString("", c1, makeMeasureSpec, "\0\0\0\0",
                    "", os);
            localIntent.putExtra(((String) os[0]).intern(), 1);
        } else if (paramBoolean2) {
            // Which of the two extras is written for the second flag depends on the parity of
            // branchCounter plus 57.
            int i2 = branchCounter + 57;
            branchToggle = i2 % 128;
            if (i2 % 2 == 0) {
                // Color.green(1) reads bits 8 to 15 of 1, which are 0, so c1 is 18817 and the
                // paired int is 0.
                char c1 = (char) (18817 - Color.green(1));
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int i3 = convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1;
                Object[] os = new Object[1];
                decryptString("", c1, i3, "\0\0\0\0",
                        "", os);
                localIntent.putExtra(((String) os[0]).intern(), 0);
            } else {
                // Color.green(0) is 0, so these arguments are 20340 and 0, the ones that produce
                // ATM_IS_ALLOWED in the static initializer.
                char c1 = (char) (Color.green(0) + 20340);
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int i3 = convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1;
                Object[] os = new Object[1];
                decryptString("", c1, i3, "\0\0\0\0",
                        "", os);
                localIntent.putExtra(((String) os[0]).intern(), 1);
            }
        }
        // -1 is Activity.RESULT_OK, so the caller receives the extras set above.
        setResult(-1, localIntent);

        finish();
    }

    @Override
    public void onFailure(CallResult paramCallResult) {
        int i1 = branchCounter + 55;
        branchToggle = i1 % 128;
        if (i1 % 2 != 0);

        // The error UI is shown only while the activity is still active, so a failure that arrives
        // after finishing shows nothing.
        if (BaseActivity.isActivityActive(this)) {
            ErrorHandler.show(this, paramCallResult, ErrorType.DEFAULT, false, new ActivityErrorMapper(true), null);
        }

        int i2 = branchCounter + 51;
        branchToggle = i2 % 128;
        if (i2 % 2 == 0);
    }

    @Override
    public void onSuccessfulCardControlsRetrieval() {
        int i1 = branchCounter + 11;
        branchToggle = i1 % 128;
        if (i1 % 2 == 0) {
            // Offers the rate-review prompt once the card controls have loaded, tagged with this
            // screen and the transaction-control flow.
            checkAndShowAppRateReviewDialog(getScreenName(), FlowName.TRANSACTION_CONTROL);
            ((Object) null).hashCode();
            throw null;
        } else {
            checkAndShowAppRateReviewDialog(getScreenName(), FlowName.TRANSACTION_CONTROL);

            int i3 = branchToggle + 91;
            branchCounter = i3 % 128;
            if (i3 % 2 != 0) {
                throw null;
            }
        }
    }

    @Override
    public void onSuccessfulCardReactivation(boolean paramBoolean1, boolean paramBoolean2) {
        int i1 = branchToggle + 103;
        branchCounter = i1 % 128;
        if (i1 % 2 == 0);

        // Sets RESULT_OK with no data and does not finish; both reactivation flags are ignored.
        setResult(-1);

        int i2 = branchCounter + 1;
        branchToggle = i2 % 128;
        if (i2 % 2 == 0);
    }

    // Decodes an obfuscated string literal and stores the result in paramArrayOfObject[0].
    private static void decryptString(String paramString1, char paramChar, int paramInt, String paramString2, String paramString3, Object[] paramArrayOfObject) {
        if ("".equals(paramString1)) { paramArrayOfObject[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // A null argument reaches a length read below as a NullPointerException, which the
            // outer catch passes on unchanged through rethrow.
            char[] paramString3CharArray = paramString3 != null ? paramString3.toCharArray() : null;
            char[] paramString2CharArray = paramString2 != null ? paramString2.toCharArray() : null;
            char[] paramString1Array1;
            if (paramString1 != null) {
                int i8 = decodeCounter + 97;
                decodeToggle = i8 % 128;
                if (i8 % 2 == 0);

                paramString1Array1 = paramString1.toCharArray();
            } else {
                paramString1Array1 = null;
            }
            // Carries the loop index and nextChar between the reflected helpers, so they must be
            // called in this order on each pass.
            DecodeState localDecodeState = new DecodeState();
            int length = paramString1Array1.length;
            char[] arrayOfChar1 = new char[length];
            int length1 = paramString2CharArray.length;
            char[] arrayOfChar2 = new char[length1];
            // Works on copies, so the seeding on the next two lines changes only these local
            // arrays.
            System.arraycopy(paramString1Array1, 0, arrayOfChar1, 0, length);
            System.arraycopy(paramString2CharArray, 0, arrayOfChar2, 0, length1);
            arrayOfChar1[0] = (char) (arrayOfChar1[0] ^ paramChar);
            arrayOfChar2[2] = (char) (arrayOfChar2[2] + paramInt);
            int length2 = paramString3CharArray.length;
            char[] arrayOfChar3 = new char[length2];
            for (localDecodeState.index = 0; localDecodeState.index < length2; localDecodeState.index += 1) {
                int i4 = decodeToggle + 99;
                decodeCounter = i4 % 128;
                if (i4 % 2 == 0);

                int i1;
                try {
                    Object[] arguments = {localDecodeState};
                    // The reflected method is resolved once per integer id and reused from the
                    // shared cache on later characters and later calls.
                    Object cachedMethod = ReflectionCache.methodCache.get(604072804);
                    if (cachedMethod == null) {
                        int i6 = 35 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                        int i7 = TextUtils.getOffsetAfter("", 0) + 540;
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        Class targetClass = (Class) ReflectionCache.loadClass(i6, i7,
                                (char) (1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)));
                        // b1 is -1 and b2 is 0; with paramByte 0, decodeName builds a one-byte
                        // name from paramShort2 alone and never reads the table.
                        byte b1 = (byte) -1;
                        byte b2 = (byte) (b1 + 1);
                        Object[] nameHolder = new Object[1];
                        decodeName(b1, b2, (byte) b2, nameHolder);
                        cachedMethod = targetClass.getMethod((String) nameHolder[0], Object.class);
                        ReflectionCache.methodCache.put(604072804, cachedMethod);
                    }
                    // Invoked with a null receiver, so the helper must be static; its Integer
                    // result is unboxed into the index.
                    i1 = (Integer) ((Method) cachedMethod).invoke(null, arguments);
                } catch (Throwable localThrowable) {
                    // Reflection wraps a helper's exception in InvocationTargetException, so the
                    // cause is rethrown to surface the helper's own exception.
                    Throwable cause = localThrowable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw localThrowable;
                }

                int i5;
                try {
                    Object[] arguments = {localDecodeState};
                    Object cachedMethod = ReflectionCache.methodCache.get(-848850641);
                    if (cachedMethod == null) {
                        cachedMethod = ((Class) ReflectionCache.loadClass(-16777181 - Color.rgb(0, 0, 0),
                                (ViewConfiguration.getFadingEdgeLength() >> 16) + 1852, (char) Color.argb(0, 0, 0, 0)))
                                .getMethod("", Object.class);
                        ReflectionCache.methodCache.put(-848850641, cachedMethod);
                    }
                    i5 = (Integer) ((Method) cachedMethod).invoke(null, arguments);
                } catch (Throwable localThrowable) {
                    Throwable cause = localThrowable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw localThrowable;
                }

                // The int product is passed boxed with the character at i1 to the state-updating
                // helper.
                int i3 = arrayOfChar1[localDecodeState.index % 4] * 32718;
                char c2 = arrayOfChar2[i1];
                try {
                    Object[] arguments = new Object[3];
                    arguments[2] = (int) c2;
                    arguments[1] = i3;
                    arguments[0] = localDecodeState;
                    Object cachedMethod = ReflectionCache.methodCache.get(615826438);
                    if (cachedMethod == null) {
                        int i6 = Color.red(0) + 35;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        Class targetClass = (Class) ReflectionCache.loadClass(i6,
                                (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1008,
                                (char) (-1 - TextUtils.indexOf("", '0')));
                        byte b1 = (byte) -1;
                        byte b2 = (byte) (b1 + 1);
                        Object[] nameHolder = new Object[1];
                        // The third argument is 1 here rather than 0, so the single byte of this
                        // name differs from the one built for the first helper.
                        decodeName(b1, b2, (byte) (b2 + 1), nameHolder);
                        cachedMethod = targetClass.getMethod((String) nameHolder[0], Object.class, int.class, int.class);
                        ReflectionCache.methodCache.put(615826438, cachedMethod);
                    }
                    ((Method) cachedMethod).invoke(null, arguments);
                } catch (Throwable localThrowable) {
                    Throwable cause = localThrowable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw localThrowable;
                }

                // Uses i5 rather than index % 4, so i5 must stay within the length of
                // arrayOfChar1.
                int i2 = arrayOfChar1[i5] * 32718;
                char c3 = arrayOfChar2[i1];
                char charValue;
                try {
                    Object[] arguments = new Object[2];
                    arguments[1] = (int) c3;
                    arguments[0] = i2;
                    Object cachedMethod = ReflectionCache.methodCache.get(-180882360);
                    if (cachedMethod == null) {
                        int i6 = (android.os.Process.myPid() >> 22) + 34;
                        float complexToFloat = TypedValue.complexToFloat(0);
                        cachedMethod = ((Class) ReflectionCache.loadClass(i6,
                                (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 69,
                                (char) (54458 - (ViewConfiguration.getPressedStateDuration() >> 16))))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-180882360, cachedMethod);
                    }
                    charValue = (Character) ((Method) cachedMethod).invoke(null, arguments);
                } catch (Throwable localThrowable) {
                    Throwable cause = localThrowable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw localThrowable;
                }

                // Both key arrays evolve as the loop runs, so each output character depends on
                // every character decoded before it.
                arrayOfChar2[i5] = charValue;
                arrayOfChar1[i5] = localDecodeState.nextChar;

                int position = localDecodeState.index;
                // The long XOR is narrowed to char, so only the low 16 bits of the masked keys
                // affect the result.
                long mixed = paramString3CharArray[localDecodeState.index] ^ arrayOfChar1[i5] ^ (longKey ^ 0x4be1c877dd3b55b8L);
                arrayOfChar3[position] = (char) (int) ((int) (intKey ^ 0x4be1c877dd3b55b8L) ^ mixed ^ (char) (int) (charKey ^ 0x4be1c877dd3b55b8L));
            }
            // The decoded string always has the same length as paramString3.
            paramArrayOfObject[0] = new String(arrayOfChar3);
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves the method unwrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Sets the three keys that decryptString reads; it is called from the static initializer
     * before the first decode.
     */
    static void initKeys() {
        longKey = 5467871839742809528L;
        intKey = -583313992;
        charKey = '\u766d';
    }

    // Builds a reflected method name from the name byte table.
    private static void decodeName(short paramShort1, byte paramByte, short paramShort2, Object[] paramArrayOfObject) {
        byte[] arrayOfByte = nameBytes;

        int i1 = 98 - paramShort2;
        int i4 = paramByte * 3 + 1;
        int i2 = paramShort1 + 4;
        byte[] arrayOfByte1 = new byte[i4];
        int i5 = i4 - 1;
        int i3;

        if (arrayOfByte == null) {
            i3 = 0;
            i1 = -i2 + i1;
        } else {
            i3 = 0;
        }
        while (true) {
            // i2 is advanced before the table read, so the first index read is paramShort1 + 5,
            // not paramShort1 + 4.
            i2++;
            arrayOfByte1[i3] = (byte) i1;
            int i6 = i3 + 1;
            if (i3 == i5) {
                // The high-byte constructor with 0 maps each byte to the char of its unsigned
                // value.
                paramArrayOfObject[0] = new String(arrayOfByte1, 0);
                return;
            }
            byte i7 = arrayOfByte[i2];
            i3 = i6;
            i1 = -i7 + i1;
        }
    }

    /**
     * Sets the table read by decodeName and must run before any name is built; the static
     * initializer calls it first.
     */
    static void initDecodeBytes()
    {
        nameBytes = new byte[] {};
        nameBytesSeed = 48;
    }

    /**
     * T is inferred as RuntimeException at the call site, so checked throwables pass through
     * without a throws clause; the return type lets callers write throw rethrow(...) to end a
     * path.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
