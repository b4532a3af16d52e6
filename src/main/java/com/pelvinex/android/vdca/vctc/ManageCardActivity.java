/*
 * Card-controls screen: createIntent stores the card's PAN GUID under a decoded extra key, and
 * onCreate decodes the same key to read it back and load the fragment. onResume tags the session
 * flow as MANAGE_CARD, while getFlowName moves it to TRANSACTION_CONTROL whenever the base class
 * reports another flow. The fragment toggles a static back-press flag through isBackPressDisabled,
 * and onBackPressed reads that flag to decide whether to close. Every method also steps the static
 * predicateState and predicateMirror counters modulo 128, and the parity of the result picks which
 * branch runs.
 */
package com.pelvinex.android.vdca.vctc;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.AlertManager;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

/**
 * <p> ManageCardActivity hosts the {@link ManageCardFragment} for the card whose PAN GUID
 * is passed in through {@link #createIntent}.
 * </p>
 */

public class ManageCardActivity extends VdcaActivity implements ManageCardFragment.SuspendCardListener {
    // Bytes from which reflective method names are built
    public static byte[] nameBytes = null;
    public static int nameByteSeed = 0;
    // Key words of the string cipher
    private static char cipherKey0;
    private static char cipherKey3;
    private static char cipherKey1;
    private static char cipherKey2;
    // Counters of the string decoder's opaque branches
    private static int decoderState;
    private static int decoderMirror;
    // Counters of the opaque branches in the activity's methods
    private static int predicateState;
    private static int predicateMirror;
    /**
     * Static, so one value is shared by every instance and outlives any single activity; a new
     * instance starts with whatever the fragment last set.
     */
    private static boolean isBackPressDisabled;
    String strMessageCardDeleted;
    String strTitleCardControls;
    /**
     * Stays null until onCreate reads the intent extra, and stays null if that extra is absent,
     * since getStringExtra then returns null.
     */
    private String mPanGuid = null;

    static {
        initNameBytes();
        decoderState = 0;
        decoderMirror = 1;
        predicateState = 0;
        predicateMirror = 1;
        initCipherKeys();
        isBackPressDisabled = false;
        // After class load predicateState is 0 and predicateMirror is 0 + 57 = 57; later methods
        // step from these starting values.
        int next = predicateState + 57;
        predicateMirror = next % 128;
        int parity = next % 2;
    }

    public static Intent createIntent(Context context, String panGuid) {
        Intent intent = new Intent(context, ManageCardActivity.class);
        // Shifting the repeat delay right by 16 bits gives 0 for any delay under 65536 ms, so the
        // decoded key length is normally 12.
        int keyLength = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 12;
        Object[] decoded = new Object[1];
        decodeString("", keyLength, decoded);
        // The key is interned so the extra's name is the canonical String instance for that text.
        intent.putExtra(((String) decoded[0]).intern(), panGuid);
        int next = predicateState + 59;
        predicateMirror = next % 128;
        // Example: right after class load predicateState is 0, so next is 59, which is odd; the
        // condition picks 87, the test fails, and the intent is returned.
        if ((next % 2 == 0 ? 43 : 87) != 87) {
            throw null;
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int next = predicateState + 113;
        predicateMirror = next % 128;
        // Example: with predicateState at 0, next is 113, which is odd, so the test yields 0, and
        // 0 != 1 selects this main path.
        if ((next % 2 == 0 ? 1 : 0) != 1) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_general);
            strTitleCardControls = getString(R.string.ctc_card_controls_title);
            strMessageCardDeleted = getString(R.string.message_card_deleted);
            // Without an intent, neither the PAN GUID nor the fragment is set up, but the layout
            // and strings above are already in place.
            if (getIntent() != null) {
                Intent intent = getIntent();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // The sign of a positive uptime is 1, so the length comes to 12, the same as in
                // createIntent; the same input and length decode to the same extra key.
                int keyLength = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 11;
                Object[] decoded = new Object[1];
                decodeString("", keyLength, decoded);
                mPanGuid = intent.getStringExtra(((String) decoded[0]).intern());
                configureToolbarWithBackButton(strTitleCardControls);
                // The fragment receives mPanGuid exactly as read, including null when the extra
                // was missing.
                loadFragment(ManageCardFragment.newInstance(mPanGuid), true,
                        R.id.fragment_container);
                int step = predicateState + 75;
                predicateMirror = step % 128;
                int stepParity = step % 2;
            }
            int tail = predicateState + 15;
            predicateMirror = tail % 128;
            if (tail % 2 == 0) {
                int unreachable = 13 / 0;
            }
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);
        strTitleCardControls = getString(R.string.ctc_card_controls_title);
        strMessageCardDeleted = getString(R.string.message_card_deleted);
        getIntent();
        ((Object) null).hashCode();
        throw null;
    }

    @Override
    public void onResume() {
        int next = predicateState + 71;
        predicateMirror = next % 128;
        if ((next % 2 == 0 ? 66 : 9) == 66) {
            super.onResume();
            mUserSessionData.setFlowName(FlowName.MANAGE_CARD);
            throw null;
        }
        super.onResume();
        // Runs on every resume, so returning to this screen sets the session flow to MANAGE_CARD
        // again.
        mUserSessionData.setFlowName(FlowName.MANAGE_CARD);
    }

    @Override
    public ScreenName getScreenName() {
        int next = predicateState + 101;
        predicateMirror = next % 128;
        ScreenName screenName;
        // Both branches assign CARD_CONTROLS, so the parity only affects the extra step in the
        // first branch.
        if ((next % 2 == 0 ? 1 : 0) != 0) {
            screenName = ScreenName.CARD_CONTROLS;
            int unreachable = 47 / 0;
        } else {
            screenName = ScreenName.CARD_CONTROLS;
        }
        return screenName;
    }

    @Override
    public FlowName getFlowName() {
        int next = predicateMirror + 45;
        predicateState = next % 128;
        int parity = next % 2;
        int flag = 1;
        checkFlow: {
            if (parity != 0) {
                FlowName currentFlow = super.getFlowName();
                FlowName transactionControl = FlowName.TRANSACTION_CONTROL;
                int unreachable = 49 / 0;
                if ((currentFlow != transactionControl ? 1 : 0) == 0) {
                    break checkFlow;
                }
            } else if ((super.getFlowName() != FlowName.TRANSACTION_CONTROL ? 0 : 1) != 0) {
                break checkFlow;
            }
            int step = predicateState + 25;
            predicateMirror = step % 128;
            int stepParity = step % 2;
            // This overrides the MANAGE_CARD flow set in onResume for any later caller that asks
            // for the flow.
            mUserSessionData.setFlowName(FlowName.TRANSACTION_CONTROL);
        }
        // The returned value is read after the possible update, so it reflects whatever the base
        // class reports once the session was changed.
        FlowName flowName = super.getFlowName();
        int tail = predicateState + 117;
        predicateMirror = tail % 128;
        if ((tail % 2 != 0 ? 0 : flag) != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return flowName;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int next = predicateState + 27;
        predicateMirror = next % 128;
        int parity = next % 2;
        // TextUtils.isEmpty is true for both null and empty strings, so the help menu is inflated
        // only when the session holds a non-empty value for the SMS help anchor.
        if ((!TextUtils.isEmpty(SessionHelper.getSessionValue(this, getSmsHelpAnchor())) ? 1 : 0) == 1) {
            int step = predicateMirror + 53;
            predicateState = step % 128;
            int stepParity = step % 2;
            getMenuInflater().inflate(R.menu.menu_help, menu);
            int tail = predicateMirror + 17;
            predicateState = tail % 128;
            int tailParity = tail % 2;
        }
        // Returns true even when nothing was inflated, so the menu is still shown, just without
        // the help item.
        return true;
    }

    @Override
    public void isBackPressDisabled(boolean isBackPressDisabled) {
        int next = predicateMirror + 53;
        predicateState = next % 128;
        int parity = next % 2 != 0 ? 0 : 1;
        // Writes the static flag, not an instance field, so the fragment's choice applies to every
        // instance of this activity.
        ManageCardActivity.isBackPressDisabled = isBackPressDisabled;
        if (parity != 1) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @Override
    public void onBackPressed() {
        int mirror = ManageCardActivity.predicateMirror;
        int next = mirror + 89;
        predicateState = next % 128;
        int parity = next % 2;
        int zero = 0;
        if ((parity != 0 ? 0 : 1) != 1) {
            boolean disabled = ManageCardActivity.isBackPressDisabled;
            int unreachable = 71 / 0;
            if (!disabled) {
                super.onBackPressed();
                return;
            }
        } else if (!ManageCardActivity.isBackPressDisabled) {
            super.onBackPressed();
            return;
        }
        mirror += 81;
        predicateState = mirror % 128;
        if ((mirror % 2 == 0 ? 1 : zero) != 1) {
            throw null;
        }
    }

    @Override
    public void onSuspendResumeSuccess(String message) {
        int next = predicateState + 109;
        predicateMirror = next % 128;
        if (next % 2 == 0) {}
        // Shows the fragment's message as a success alert; this is the only work the callback does
        // besides stepping the counters.
        AlertManager.showAlert(this, message, AlertManager.ErrorSeverity.SUCCESS, false);
        int tail = predicateState + 15;
        predicateMirror = tail % 128;
        int tailParity = tail % 2;
    }

    /**
     * Decodes an encrypted string two chars at a time with a 16-round block cipher whose
     * round function and block advance are looked up and invoked by reflection.
     */
    private static void decodeString(String encoded, int length, Object[] result) {
        if ("".equals(encoded)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int next = decoderMirror + 59;
            decoderState = next % 128;
            int parity = next % 2;
            char[] input = encoded != null ? encoded.toCharArray() : null;
            DecodeState state = new DecodeState();
            char[] output = new char[input.length];
            state.index = 0;
            char[] block = new char[2];
            // Each pass reads input[index] and input[index + 1], so the encoded text must have an
            // even number of chars.
            while (state.index < input.length) {
                block[0] = input[state.index];
                block[1] = input[state.index + 1];
                // The round constant starts at 58224 and drops by 40503 each round: 58224, 17721,
                // -22782, and so on. It is a plain int, so it goes negative.
                int sum = 58224;
                for (int round = 0; (round < 16 ? 1 : 0) != 0; round++) {
                    char right = block[1];
                    char left = block[0];
                    // By Java precedence this is (left + sum) XOR ((left << 4) + key word). The
                    // char cast keeps only the low 16 bits of the XOR with the long constant.
                    int mixed = left + sum ^ (left << 4) + (char) (int) (cipherKey0 ^ 0x658bb0bbad39556eL);
                    int shifted = left >>> 5;
                    char key1 = cipherKey1;
                    char newRight;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key1;
                        args[2] = shifted;
                        args[1] = mixed;
                        args[0] = (int) right;
                        // The resolved Method is cached under a fixed integer key, so the class
                        // lookup and name building happen only on the first miss. Both half-rounds
                        // share this entry.
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            // With a positive CPU time, a long-press timeout under 65536 ms and
                            // axisFromString returning -1 for an unknown name, the arguments come
                            // to 35, 1499 and 17037. These are the same values the other two
                            // lookups produce.
                            Class cipherClass = (Class) ReflectionCache.resolveClass((elapsedCpuTime < 0L ? -1
                                    : elapsedCpuTime == 0L ? 0 : 1) + 34,
                                    1499 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                    (char) (MotionEvent.axisFromString("") + 17038));
                            byte nameIndex = (byte) 0;
                            byte nameOffset = (byte) nameIndex;
                            Object[] name = new Object[1];
                            buildName(nameIndex, nameOffset, (byte) nameOffset, name);
                            // The method is looked up with four int parameters and invoked with a
                            // null receiver, so it must be static. Its boxed result is cast to
                            // Character and unboxed to char.
                            method = cipherClass.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        newRight = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        // Method.invoke wraps exceptions from the target in
                        // InvocationTargetException; rethrowing the cause surfaces the original
                        // exception instead of the wrapper.
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    block[1] = newRight;
                    char oldLeft = block[0];
                    // The left half is updated from the new right half, not the old one. Swapping
                    // these two steps would give a different result for every block.
                    int mixedRight = newRight + sum ^ (newRight << 4) + (char) (int) (cipherKey2 ^ 0x658bb0bbad39556eL);
                    int shiftedRight = newRight >>> 5;
                    char key3 = ManageCardActivity.cipherKey3;
                    char newLeft;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key3;
                        args[2] = shiftedRight;
                        args[1] = mixedRight;
                        args[0] = (int) oldLeft;
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            // getMirror('0') returns '0' (48) because digits have no mirror, and
                            // resolveOpacity(0, 0) returns 0, so this also resolves with 35, 1499
                            // and 17037.
                            Class cipherClass = (Class) ReflectionCache.resolveClass((ViewConfiguration.getMinimumFlingVelocity()
                                    >> 16) + 35, 1547 - AndroidCharacter.getMirror('0'),
                                    (char) (Drawable.resolveOpacity(0, 0) + 17037));
                            byte nameIndex = (byte) 0;
                            byte nameOffset = (byte) nameIndex;
                            Object[] name = new Object[1];
                            buildName(nameIndex, nameOffset, (byte) nameOffset, name);
                            method = cipherClass.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        newLeft = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    block[0] = newLeft;
                    // The constant changes only after both halves are updated, so each round uses
                    // one value of sum for both half-rounds.
                    sum -= 40503;
                }
                // Written at the current index before the advance call below; that call is what
                // moves index on, so the while loop depends on it to end.
                output[state.index] = block[0];
                output[state.index + 1] = block[1];
                // Moves the decoder state on to the next block
                try {
                    Object[] args = {state, state};
                    // A separate cache entry holds the advance method, which takes two Object
                    // parameters; the same DecodeState is passed as both.
                    Object method = ReflectionCache.methodCache.get(665901706);
                    if (method == null) {
                        float complexToFloat = TypedValue.complexToFloat(0);
                        Class advanceClass = (Class) ReflectionCache.resolveClass((complexToFloat > 0.0F ? 1
                                : complexToFloat == 0.0F ? 0 : -1) + 35, (ViewConfiguration.getEdgeSlop() >> 16) + 1499,
                                (char) (17037 - (ViewConfiguration.getKeyRepeatDelay() >> 16)));
                        byte nameIndex = (byte) 0;
                        byte nameOffset = (byte) nameIndex;
                        Object[] name = new Object[1];
                        // A shift of 1 instead of 0 makes the single name byte 103 rather than
                        // 104, so this looks up a different method name from the cipher's.
                        buildName(nameIndex, nameOffset, (byte) (nameOffset + 1), name);
                        method = advanceClass.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(665901706, method);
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
            // Only the first length chars are kept. A length larger than the input makes the
            // String constructor throw IndexOutOfBoundsException.
            String decoded = new String(output, 0, length);
            int tail = decoderState + 111;
            decoderMirror = tail % 128;
            int tailParity = tail % 2;
            result[0] = decoded;
        } catch (Throwable undeclared) {
            // Rethrows any Throwable, checked ones included, without this method having to declare
            // it.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * decodeString reads all four key words: cipherKey0 and cipherKey1 in the right-half update,
     * cipherKey2 and cipherKey3 in the left-half update.
     */
    static void initCipherKeys() {
        cipherKey3 = '\u150e';
        cipherKey0 = '\udb17';
        cipherKey1 = '\u6c26';
        cipherKey2 = '\u889e';
    }

    /**
     * With an empty array, any buildName call with an index above 0 would read past its end; index
     * 0 never reads it.
     */
    static void initNameBytes() {
        nameBytes = new byte[]{};
        nameByteSeed = 49;
    }

    /**
     * Builds a method name from {@link #nameBytes} as a running sum of byte deltas.
     */
    private static void buildName(byte index, int offset, int shift, Object[] result) {
        // Example: offset 0 gives a starting position of 4 in nameBytes.
        int position = offset * 3 + 4;
        byte[] source = nameBytes;
        int value = 104 - shift;
        // The name has index * 2 + 1 bytes, so index 0 yields a one-byte name whose only byte is
        // 104 - shift.
        int size = index * 2 + 1;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int count;
        // With no source array, the first byte is raised by last and the position moves ahead by
        // one; with index 0, last is 0, so only the position changes.
        if (source == null) {
            count = 0;
            position++;
            value = last + value;
        } else {
            count = 0;
        }
        // Each byte is the previous one plus the next delta from nameBytes; the loop returns as
        // soon as the last slot is written, before reading another delta.
        while (true) {
            bytes[count] = (byte) value;
            if (count == last) {
                // The hibyte constructor forms each char as (0 << 8) | (byte & 0xff), so bytes map
                // to chars 0 to 255.
                result[0] = new String(bytes, 0);
                return;
            }
            byte delta = source[position];
            count++;
            position++;
            value += delta;
        }
    }

    /**
     * The cast to T is erased at run time, so the Throwable leaves as is; callers write "throw
     * sneakyThrow(...)" only to satisfy the compiler, because the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
