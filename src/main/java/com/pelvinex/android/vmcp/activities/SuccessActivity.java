/*
 * Shows a confirmation screen after an operation succeeds. The static createIntent overloads put a
 * disposition string, plus an optional transaction type or pay-in-store flag, into the Intent
 * under keys built at run time by decodeString, and onCreate reads them back with the same key
 * calls. The flag chooses which success fragment fills the container, and the two fields set in
 * onCreate later decide the analytics screen name and event label, so those getters depend on
 * onCreate having run. Both the back button and the fragment's finish callback end the activity
 * with RESULT_OK and a fade-out.
 */
package com.pelvinex.android.vmcp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelvinex.android.vdca.app.analytics.EventParams;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.quickalerts.SuccessAlwaysOnFragment;
import com.pelvinex.android.vdca.app.quickalerts.SuccessFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public class SuccessActivity extends VdcaActivity implements SuccessFragment.OnFinishListener {

    // Byte table used to rebuild the name of the reflective decoder method.
    public static byte[] nameTable = new byte[]{};
    public static final int NAME_TABLE_SEED = 171;

    /**
     * Combined with a fixed constant in decodeString to mask each value returned by the reflective
     * per-character decoder.
     */
    private static final long STRING_KEY = -4002717355086619985L;

    /**
     * Stays false unless the launching Intent carries the flag; when true, it selects the
     * always-on fragment, the confirmation screen name and the pay-in-store event label.
     */
    private boolean showPayInStoreInfo = false;
    /**
     * -1 means no type was supplied, which makes getScreenName fall back to the account
     * confirmation screen.
     */
    private int transactionType = -1;

    /**
     * Each overload builds its extra key by calling decodeString with the same arguments that
     * onCreate uses, so the writer and the reader agree on the key.
     */
    public static Intent createIntent(Context context, String disposition) {
        Intent intent = new Intent(context, SuccessActivity.class);
        intent.putExtra(decodeString("", 2707).intern(), disposition);
        return intent;
    }

    public static Intent createIntent(Context context, String disposition, int transactionType) {
        Intent intent = new Intent(context, SuccessActivity.class);
        intent.putExtra(decodeString("", 2707).intern(), disposition);
        intent.putExtra(decodeString("", 52267).intern(), transactionType);
        return intent;
    }

    public static Intent createIntent(Context context, String disposition, boolean showPayInStoreFlag) {
        Intent intent = new Intent(context, SuccessActivity.class);
        intent.putExtra(decodeString("", 2707).intern(), disposition);
        intent.putExtra(decodeString("", 43573).intern(), showPayInStoreFlag);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);

        Intent intent = getIntent();
        if (null != intent) {
            // The defaults match the field initialisers, so an Intent from the single-argument
            // factory leaves both fields unchanged.
            showPayInStoreInfo = intent.getBooleanExtra(decodeString("", 43573).intern(), false);
            transactionType = intent.getIntExtra(decodeString("", 52267).intern(), -1);
        }

        if (showPayInStoreInfo) {
            loadFragment(SuccessAlwaysOnFragment.newInstance(intent.getStringExtra(decodeString("", 2707).intern())), false, R.id.signInContainer);
        } else {
            loadFragment(SuccessFragment.newInstance(intent.getStringExtra(decodeString("", 2707).intern())), false, R.id.signInContainer);
        }

    }

    @Override
    public ScreenName getScreenName() {
        // The flag is checked first, so an Intent carrying both the flag and a transaction type
        // reports CONFIRMATION_MESSAGE.
        if (showPayInStoreInfo) {
            return ScreenName.CONFIRMATION_MESSAGE;
        }

        if (-1 != transactionType) {

            // Only 208, 209 and 210 have their own screens; any other value falls through to
            // ACCOUNT_CONFIRMATION.
            switch (transactionType) {
                case 208:
                    return ScreenName.ADD_FUNDS_SUCCESS;
                case 209:
                    return ScreenName.ONE_TIME_TRANSFER_SUCCESS;
                case 210:
                    return ScreenName.TRANSFER_FUNDS_SUCCESS;
            }
        }

        return ScreenName.ACCOUNT_CONFIRMATION;
    }

    @Override
    protected EventParams.Builder getScreenLoadParamsBuilder() {
        // A null label is passed through when the flag is off, leaving the label to whatever the
        // base builder does with null.
        EventLabel eventLabel = showPayInStoreInfo ? EventLabel.PAY_IN_STORE_CONFIRMATION : null;
        return super.getScreenLoadParamsBuilder().setEventLabel(eventLabel);
    }

    @Override
    public void onFinish() {
        returnToCardsCarousel();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        super.onBackPressed();
        onFinish();
    }

    private void returnToCardsCarousel() {
        this.setResult(RESULT_OK);
        finish();
        // Called after finish so the closing activity fades out with no enter animation.
        this.overridePendingTransition(0, android.R.anim.fade_out);
    }

    // Decodes an obfuscated string; each character is transformed by a decoder looked up via reflection.
    private static String decodeString(String encoded, int key) {
        try {
            // Each character is handed to a decoder method found by reflection. The Method is
            // cached in ReflectionCache under a fixed id, so the class load and the name lookup
            // happen only on the first call.
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            DecodeState state = new DecodeState();
            state.key = key;
            int length = chars.length;
            long[] decoded = new long[length];
            state.index = 0;
            while (state.index < chars.length) {
                // The index is saved before advanceIndex changes state.index, so the value is
                // stored at the position that was read.
                int index = state.index;
                char c = chars[state.index];
                long value;
                try {
                    Object[] args = {(int) c, state, state};
                    Object method = ReflectionCache.methodCache.get(459106349);
                    if (method == null) {
                        Class<?> decoderClass = (Class<?>) ReflectionCache.loadClass(35, 1289, (char) 61007);
                        byte first = nameTable[0];
                        String methodName = decodeName(first, (byte) (first - 1), first);
                        method = decoderClass.getMethod(methodName, int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(459106349, method);
                    }
                    value = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    // Reflective invoke wraps the decoder's own exceptions, so the cause, when
                    // present, is rethrown in place of the wrapper.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                decoded[index] = value ^ (STRING_KEY ^ 0x8cdfb8acae1b65aL);
                advanceIndex(state);
            }
            // A second pass narrows each decoded long to a char, keeping only its low 16 bits.
            char[] result = new char[length];
            state.index = 0;
            while (state.index < chars.length) {
                result[state.index] = (char) decoded[state.index];
                advanceIndex(state);
            }
            return new String(result);
        } catch (Throwable t) {
            // Rethrows any failure unchecked and unwrapped; the return type lets the caller write
            // throw.
            throw sneakyThrow(t);
        }
    }

    // Moves the decode state to the next character through a reflective helper.
    private static void advanceIndex(DecodeState state) throws Throwable {
        try {
            Object[] args = {state, state};
            // Both decode loops stop only if this reflective call moves state.index forward.
            Object method = ReflectionCache.methodCache.get(1192222371);
            if (method == null) {
                method = ((Class<?>) ReflectionCache.loadClass(35, 1887, (char) 0))
                        .getMethod("", Object.class, Object.class);
                ReflectionCache.methodCache.put(1192222371, method);
            }
            ((Method) method).invoke(null, args);
        } catch (Throwable t) {
            Throwable cause = t.getCause();
            if (cause != null) {
                throw cause;
            }
            throw t;
        }
    }

    // Rebuilds a name from running sums over the byte table.
    private static String decodeName(short start, short offset, int count) {
        byte[] table = nameTable;
        // The output length is count*3+1, so count 2 gives 7 bytes. The first byte is start*4+114,
        // and each later byte adds the next table entry, starting at offset+5.
        int length = count * 3 + 1;
        int value = start * 4 + 114;
        int position = offset + 4;
        byte[] name = new byte[length];
        int last = length - 1;
        int i = 0;
        if (table == null) {
            value += last;
        }
        while (true) {
            position++;
            name[i] = (byte) value;
            if (i == last) {
                // This String constructor uses 0 as the high byte, so each char equals its byte's
                // unsigned value.
                return new String(name, 0);
            }
            i++;
            value += table[position];
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates without being
        // wrapped or declared.
        throw (T) thrown;
    }
}
