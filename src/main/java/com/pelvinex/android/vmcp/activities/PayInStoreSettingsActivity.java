/*
 * Hosts the pay-in-store settings fragment under a toolbar with a back button, and handles that
 * fragment's default-card callback. defaultCardClicked starts the card choice either through the
 * PayInStoreHolder singleton or by starting SelectDefaultCardActivity, both with
 * REQUEST_CODE_SET_DEFAULT_CARD. onActivityResult turns a successful result into RESULT_OK for
 * this activity's own caller. A help menu is added only when the session holds a non-empty value
 * under the key that getSmsHelpAnchor builds through decodeString. Most methods also rewrite the
 * static counters flowIndex, flowCounter and decodeIndex, each kept in 0..127 by a modulo 128.
 */
package com.pelvinex.android.vmcp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;

import com.pelvinex.android.mep.card.PayInStoreHolder;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.codec.StringDecoder;
import com.pelvinex.android.vdca.app.config.FeatureConfig;
import com.pelvinex.android.vdca.app.quickalerts.PayInStoreSettingsFragment;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.ScreenName;

import java.lang.reflect.Method;

/**
 * Activity hosting the pay-in-store settings screen.
 */
public class PayInStoreSettingsActivity extends BaseActivity
                                              implements PayInStoreSettingsFragment.DefaultCardListener {

    /**
     * Key bytes consumed by decodeBytes, assigned when the class loads.
     */
    public static byte[] stringKeyBytes = null;
    public static int stringKeyOffset = 0;
    /**
     * Request code used by both default-card paths and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_SET_DEFAULT_CARD = 1;
    private static int decodeCounter;
    private static int decodeIndex;
    private static int flowIndex;
    private static int flowCounter;
    /**
     * XORed with a fixed constant before StringDecoder.transform, and also passed unchanged to the
     * per-character helper in decodeString.
     */
    private static long decodeKey;
    /**
     * Toolbar title, loaded from resources in onCreate.
     */
    String strCbpSettingsTitle;

    static {
        initStringKeys();
        decodeCounter = 0;
        decodeIndex = 1;
        flowIndex = 0;
        flowCounter = 1;
        decodeKey = 4446371909006013825L;
    }

    public PayInStoreSettingsActivity() {
    }

    /**
     * Builds an explicit intent with no extras and advances flowIndex from flowCounter; from the
     * initial flowCounter of 1 that is 114.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, PayInStoreSettingsActivity.class);
        int flow = flowCounter + 113;
        flowIndex = flow % 128;
        if ((flow % 2 != 0 ? 1 : 0) != 0) {
            int crash = 25 / 0;
        }
        return intent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Advances flowCounter from flowIndex; from the initial flowIndex of 0 that is 57.
        int flow = flowIndex + 57;
        flowCounter = flow % 128;
        int flowParity = flow % 2;
        super.onCreate(savedInstanceState);
        setContentView(com.pelvinex.app.vbaagent.R.layout.activity_general);
        // The title is read first because configureToolbarWithBackButton takes it as its argument.
        strCbpSettingsTitle = getString(com.pelvinex.app.vbaagent.R.string.cbp_settings_title);
        configureToolbarWithBackButton(strCbpSettingsTitle);

        // fragment_container must exist in activity_general. This activity implements the
        // fragment's DefaultCardListener through defaultCardClicked.
        loadFragment(PayInStoreSettingsFragment.newInstance(), true, com.pelvinex.app.vbaagent.R.id.fragment_container);
        int exitFlow = flowIndex + 95;
        flowCounter = exitFlow % 128;
        if ((exitFlow % 2 == 0 ? 0 : 1) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @Override
    public ScreenName getScreenName() {
        int flow = flowCounter + 39;
        flowIndex = flow % 128;
        if ((flow % 2 != 0 ? 0 : 1) == 0) {
            ScreenName screenName = ScreenName.CBP_SETTINGS;
            ((Object) null).hashCode();
            throw null;
        }
        // Tracking name reported for this screen.
        return ScreenName.CBP_SETTINGS;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int flow = flowCounter + 77;
        flowIndex = flow % 128;
        if (flow % 2 != 0) {
            TextUtils.isEmpty(SessionHelper.getSessionValue(this, getSmsHelpAnchor()));
            ((Object) null).hashCode();
            throw null;
        }
        // The help menu is inflated only when the session value stored under the help anchor is
        // non-empty. TextUtils.isEmpty also treats null as empty, so a missing value hides it too.
        if ((!TextUtils.isEmpty(SessionHelper.getSessionValue(this, getSmsHelpAnchor())) ? 1 : 0) != 0) {
            int menuFlow = flowIndex + 55;
            flowCounter = menuFlow % 128;
            if ((menuFlow % 2 == 0 ? 1 : 0) != 1) {
                getMenuInflater().inflate(com.pelvinex.app.vbaagent.R.menu.menu_help, menu);
            } else {
                getMenuInflater().inflate(com.pelvinex.app.vbaagent.R.menu.menu_help, menu);
                int crash = 46 / 0;
            }
        }
        // Returning true shows the options menu, which has no help item when the check above
        // failed.
        return true;
    }

    @Override
    public String getSmsHelpAnchor() {
        // The anchor key is decoded on every call; the two branches differ only in the seed passed
        // from View.resolveSize.
        int flow = flowCounter + 117;
        flowIndex = flow % 128;
        Object anchor;
        if ((flow % 2 != 0 ? 1 : 0) != 1) {
            int resolveSize = View.resolveSize(0, 0);
            Object[] decoded = new Object[1];
            decodeString("", resolveSize, decoded);
            anchor = decoded[0];
        } else {
            int resolveSize = View.resolveSize(0, 1);
            Object[] decoded = new Object[1];
            decodeString("", resolveSize, decoded);
            anchor = decoded[0];
        }
        // Interned, so repeated calls return the same String instance.
        return ((String) anchor).intern();
    }

    @Override
    public void defaultCardClicked() {
        int flow = flowCounter + 75;
        flowIndex = flow % 128;
        if ((flow % 2 != 0 ? 0 : 1) != 1) {
            FeatureConfig.isMepEnabled();
            ((Object) null).hashCode();
            throw null;
        }
        // The holder path needs both the feature flag and a non-null PayInStoreHolder instance;
        // otherwise SelectDefaultCardActivity is started for a result. Both paths pass false and
        // the same request code.
        if (FeatureConfig.isMepEnabled() && !(PayInStoreHolder.getInstance() == null)) {
            PayInStoreHolder.getInstance().selectDefaultCard(PayInStoreSettingsActivity.this, false, REQUEST_CODE_SET_DEFAULT_CARD);
        } else {
            final Intent intent = SelectDefaultCardActivity.createIntent(PayInStoreSettingsActivity.this, false);
            PayInStoreSettingsActivity.this.startActivityForResult(intent, REQUEST_CODE_SET_DEFAULT_CARD);
            int exitFlow = flowCounter + 87;
            flowIndex = exitFlow % 128;
            int exitParity = exitFlow % 2;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int counter = flowCounter;
        int flow = counter + 105;
        flowIndex = flow % 128;
        // When the default-card request comes back with RESULT_OK, this activity records RESULT_OK
        // as its own result, so whoever started it can see the change.
        if (((flow % 2 != 0 ? 0 : 15) != 0 ? (requestCode == REQUEST_CODE_SET_DEFAULT_CARD ? 0 : 1) != 1 : requestCode == 0)
                && (resultCode == Activity.RESULT_OK ? 1 : 0) == 1) {
            counter += 19;
            flowIndex = counter % 128;
            if (counter % 2 != 0) {
                setResult(Activity.RESULT_OK);
                int crash = 78 / 0;
            } else {
                setResult(Activity.RESULT_OK);
            }
        }

        // Every result, matched or not, is still passed to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Decodes an obfuscated string through reflectively resolved helpers.
    private static void decodeString(String encoded, int seed, Object[] decodedString) {
        if ("".equals(encoded)) { decodedString[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Converts encoded to chars and runs StringDecoder.transform with the mixed key and the
        // seed. The first four output chars then act as a prefix. Each later char at position i is
        // XORed with the prefix char at i % 4, and a reflected helper turns that value, the output
        // index i - 4 and decodeKey into the char that replaces it. A 9-char transform result
        // yields 5 chars from positions 4 to 8, and position 6 mixes with decoded[2].
        try {
            int counter = decodeCounter;
            int flow = counter + 69;
            decodeIndex = flow % 128;
            int flowParity = flow % 2;
            Object source;
            if (encoded != null) {
                counter += 39;
                decodeIndex = counter % 128;
                if ((counter % 2 == 0 ? 64 : 73) != 73) {
                    encoded.toCharArray();
                    throw null;
                }
                source = encoded.toCharArray();
            } else {
                source = encoded;
            }
            char[] cArray = (char[]) source;
            StringDecoder decoder = new StringDecoder();
            char[] decoded = StringDecoder.transform(decodeKey ^ 0xa4845e707fd12647L, cArray, seed);
            // index starts past the prefix, and only positions 4 and above are ever overwritten,
            // so the prefix stays intact for every XOR.
            decoder.index = 4;
            while (true) {
                if ((decoder.index < decoded.length ? 57 : 4) != 57) {
                    // The exit path copies everything after the four-char prefix.
                    decodedString[0] = new String(decoded, 4, decoded.length - 4);
                    return;
                }
                decoder.outputIndex = decoder.index - 4;
                int position = decoder.index;
                long mixed = decoded[decoder.index] ^ decoded[decoder.index % 4];
                long outputIndex = decoder.outputIndex;
                long keyValue = decodeKey;
                char charValue;
                try {
                    Object[] arguments = new Object[3];
                    arguments[2] = keyValue;
                    arguments[1] = outputIndex;
                    arguments[0] = mixed;
                    // Resolved on the first miss, then reused from methodCache under this id.
                    Object method = ReflectionCache.methodCache.get(95825501);
                    if (method == null) {
                        int nameLength = 36 - Color.alpha(0);
                        int nameOffset = 1534 - View.getDefaultSize(0, 0);
                        float length = PointF.length(0.0F, 0.0F);
                        Class type = (Class) ReflectionCache.loadClass(nameLength, nameOffset,
                                (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1));
                        byte zero = (byte) 0;
                        byte one = (byte) (zero + 1);
                        Object[] methodName = new Object[1];
                        // Seeds 0, 1, 0 make decodeBytes return a one-character method name.
                        decodeBytes(zero, one, (byte) (one - 1), methodName);
                        method = type.getMethod((String) methodName[0], long.class, long.class, long.class);
                        ReflectionCache.methodCache.put(95825501, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, arguments);
                } catch (Throwable error) {
                    // Unwraps InvocationTargetException so the helper's own exception propagates.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                decoded[position] = charValue;
                try {
                    // Nothing in the loop increments decoder.index. This call receives the decoder
                    // twice and is what moves the loop forward.
                    Object[] arguments = {decoder, decoder};
                    Object method = ReflectionCache.methodCache.get(184394216);
                    if (method == null) {
                        int nameLength = Gravity.getAbsoluteGravity(0, 0) + 35;
                        float length = PointF.length(0.0F, 0.0F);
                        Class type = (Class) ReflectionCache.loadClass(nameLength,
                                (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 540,
                                (char) (-1 - android.os.Process.getGidForName("")));
                        byte zero = (byte) 0;
                        byte same = (byte) zero;
                        Object[] methodName = new Object[1];
                        decodeBytes(zero, same, (byte) same, methodName);
                        method = type.getMethod((String) methodName[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(184394216, method);
                    }
                    ((Method) method).invoke(null, arguments);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                int loopFlow = decodeCounter + 97;
                decodeIndex = loopFlow % 128;
                int loopParity = loopFlow % 2;
            }
        } catch (Throwable undeclared) {
            // Any Throwable, including the unwrapped causes, leaves unchecked through sneakyThrow.
            throw sneakyThrow(undeclared);
        }
    }

    // Builds a method name from the key bytes.
    private static void decodeBytes(int lengthSeed, int valueSeed, int positionSeed, Object[] decodedString) {
        // Builds a running sum. The first byte is valueSeed + 118, and each later byte adds the
        // next stringKeyBytes entry, starting at index 4 - positionSeed * 2. The length is 1 -
        // lengthSeed * 2, so the lengthSeed of 0 used by both callers yields one byte. The loop
        // then returns on its first pass without reading stringKeyBytes.
        int keyIndex = 4 - positionSeed * 2;
        int size = 1 - lengthSeed * 2;
        byte[] decodeKeyBytes = stringKeyBytes;
        int value = valueSeed + 118;
        byte[] decodedChars = new byte[size];
        int last = size - 1;
        int position;
        // With null key bytes, the start value also gains last, which is zero for a one-byte
        // result, and keyIndex moves one place.
        if (decodeKeyBytes == null) {
            keyIndex++;
            position = 0;
            value = last + value;
        } else {
            position = 0;
        }
        while (true) {
            decodedChars[position] = (byte) value;
            if (position == last) {
                // Each byte becomes one char with a zero high byte.
                decodedString[0] = new String(decodedChars, 0);
                return;
            }
            position++;
            byte next = decodeKeyBytes[keyIndex];
            keyIndex++;
            value = next + value;
        }
    }

    /**
     * Runs from the static initializer, before decodeKey and the counters are assigned.
     */
    static void initStringKeys() {
        byte[] bArray = new byte[]{};
        stringKeyBytes = bArray;
        stringKeyOffset = 0x0c;
    }

    /**
     * Rethrows any Throwable without a throws clause by relying on the erased generic cast.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
