/*
 * Screen that hosts ProvisionCardFragment for a card identified by a PAN GUID and can optionally
 * ask for the CVV. createIntent stores the GUID and the CVV flag as intent extras, and onCreate
 * reads them back and picks the toolbar style from the flag. The extra names are not literals: the
 * static initializer, createIntent and onCreate each rebuild them through decodeString.
 * decodeString runs each character through two methods loaded by reflection and XORs every result
 * with cipherKey. The counters cipherIndexA and cipherIndexB are advanced in the static
 * initializer, createIntent, onCreate and getScreenName, and are always reduced modulo 128.
 */
package com.pelvinex.android.vdca.cbp.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public class CardProvisionActivity extends VdcaActivity {

    /**
     * Source bytes that decodeName reads; the static initializer sets them through initKeyBytes
     * before any decoding happens.
     */
    public static byte[] keyBytes = null;
    public static int keyConstant = 0;
    /**
     * Key that decodeString XORs, together with a fixed constant, into every value it produces, so
     * it has to be set before the first decode.
     */
    private static long cipherKey;
    /**
     * Counters advanced inside decodeString; each new value is taken modulo 128, so they stay in
     * the range 0 to 127.
     */
    private static int cipherOffsetA = 0;
    private static int cipherIndexA = 0;
    private static int cipherOffsetB = 1;
    private static int cipherIndexB = 1;

    static {
        // initKeyBytes and initCipherKey run before the two decodeString calls below because
        // decoding reads cipherKey and the decodeName lookup reads keyBytes.
        initKeyBytes();
        cipherOffsetA = 0;
        cipherOffsetB = 1;
        cipherIndexA = 0;
        cipherIndexB = 1;
        initCipherKey();
        // Each name key is a fixed number adjusted by the result of an Android helper call; the
        // decoded name is interned and kept as a class constant.
        int panGuidKey = 27191 - Drawable.resolveOpacity(0, 0);
        Object[] panGuidName = new Object[1];
        decodeString("", panGuidKey, panGuidName);
        EXTRA_PAN_GUID = ((String) panGuidName[0]).intern();
        int requireCvvKey = TextUtils.getTrimmedLength("") + 55793;
        Object[] requireCvvName = new Object[1];
        decodeString("", requireCvvKey, requireCvvName);
        EXTRA_REQUIRE_CVV = ((String) requireCvvName[0]).intern();
        // Advances cipherIndexB from cipherIndexA; because cipherIndexA starts at 0, the result
        // stays within 0 to 127.
        int step = cipherIndexA + 99;
        cipherIndexB = step % 128;
        int parity = step % 2;
    }


    /**
     * Both values are filled from the launching intent in onCreate and then handed unchanged to
     * the fragment.
     */
    private String panGuid;
    private boolean requireCvv;

    /**
     * Assigned exactly once, in the static initializer above. These declarations carry no
     * initializer, so that assignment is the only one.
     */
    private static final String EXTRA_PAN_GUID;
    private static final String EXTRA_REQUIRE_CVV;

    /**
     * Builds the launch intent, putting panGuid under one decoded extra name and requireCvv under
     * another. onCreate decodes its names separately, so both sides must produce the same strings
     * for the values to get through.
     */
    public static Intent createIntent(Context c, String panGuid, boolean requireCvv) {

        Intent intent = new Intent(c, CardProvisionActivity.class);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        // The key is a constant shifted by the sign of a packed list position, folded to -1, 0 or
        // 1.
        int panGuidKey = 27190 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
        Object[] panGuidName = new Object[1];
        decodeString("", panGuidKey, panGuidName);

        intent.putExtra(((String) panGuidName[0]).intern(), panGuid);

        int requireCvvKey = TextUtils.indexOf("", '0', 0) + 55794;
        Object[] requireCvvName = new Object[1];
        decodeString("", requireCvvKey, requireCvvName);

        intent.putExtra(((String) requireCvvName[0]).intern(), requireCvv);

        // Advances cipherIndexA from cipherIndexB modulo 128 before the intent is returned.
        int step = cipherIndexB + 69;
        cipherIndexA = step % 128;
        int parity = step % 2;

        return intent;

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {

        int entryStep = cipherIndexA + 43;
        cipherIndexB = entryStep % 128;
        int entryParity = entryStep % 2;

        super.onCreate(savedInstanceState);

        // With no intent, panGuid stays null and requireCvv keeps its field default of false, so
        // the toolbar takes the branch without a back button.
        boolean isMatch = getIntent() == null;

        if (!(isMatch)) {
            int extractStep = cipherIndexA + 73;
            cipherIndexB = extractStep % 128;
            int extractParity = extractStep % 2;
            Intent extracted = getIntent();
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int panGuidKey = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 27191;
            Object[] panGuidName = new Object[1];
            decodeString("", panGuidKey, panGuidName);

            panGuid = extracted.getStringExtra(((String) panGuidName[0]).intern());
            Intent intent = getIntent();
            int requireCvvKey = 55792 - TextUtils.lastIndexOf("", '0', 0, 0);
            Object[] requireCvvName = new Object[1];
            decodeString("", requireCvvKey, requireCvvName);
            // A missing CVV extra defaults to true, so an intent without that extra shows the CVV
            // title and a back button.
            requireCvv = intent.getBooleanExtra(((String) requireCvvName[0]).intern(), true);
        }

        setSoftInputModeVisible();

        setContentView(R.layout.activity_general);

        // The CVV path gets a titled toolbar with a back button. Otherwise the toolbar has an
        // empty title, no back button and a white colour.
        if (requireCvv == true) {
            int titleStep = cipherIndexB + 23;
            cipherIndexA = titleStep % 128;
            int titleParity = titleStep % 2;
            configureToolbarWithBackButton(getString(R.string.cbp_enter_cvv_title));
            int afterTitleStep = cipherIndexA + 15;
            cipherIndexB = afterTitleStep % 128;
            int afterTitleParity = afterTitleStep % 2;
        } else {
            configureToolbarWithTitleAndNoBackButton("");
            configureToolbarColor(R.color.white);
        }

        // The fragment receives the same two values read above and is placed into
        // fragment_container of the layout set just before.
        loadFragment(ProvisionCardFragment.newInstance(panGuid, requireCvv), false, R.id.fragment_container);

    }

    @Override
    public ScreenName getScreenName() {

        // Advances cipherIndexA from cipherIndexB modulo 128.
        int step = cipherIndexB + 39;
        cipherIndexA = step % 128;

        if (step % 2 != 0) {
            ScreenName screen = ScreenName.CBP_VERIFY_CVV;
            ((Object) null).hashCode();
            throw null;
        }

        // The same screen name is returned whether or not a CVV is required.
        return ScreenName.CBP_VERIFY_CVV;

    }

    // Decodes an obfuscated string and stores the result in result[0]
    private static void decodeString(String encoded, int key, Object[] result) {
        if ("".equals(encoded)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode

        try {

            // A null encoded string stays null here, so the data.length read below throws
            // NullPointerException, and the outer catch passes that on.
            Object source;
            if (encoded == null) {
                source = encoded;
            } else {
                source = encoded.toCharArray();
                int step = cipherOffsetB + 109;
                cipherOffsetA = step % 128;
                int parity = step % 2;
            }

            char[] data = (char[]) source;
            // DecodeState carries the key and the current position. The reflected methods receive
            // it in both Object arguments, so they can read and change it.
            DecodeState state = new DecodeState();
            state.key = key;
            int length = data.length;
            long[] decoded = new long[length];
            state.numBytesCurrent = 0;

            // Nothing in this loop body increments numBytesCurrent; the loop moves forward only
            // because the second reflected call changes the state.
            while (state.numBytesCurrent < data.length) {

                int loopStep = cipherOffsetA + 111;
                cipherOffsetB = loopStep % 128;
                int loopParity = loopStep % 2;
                // The index is captured before the reflected calls because the second call can
                // change numBytesCurrent before the result is stored.
                int position = state.numBytesCurrent;
                char current = data[state.numBytesCurrent];
                long longValue;

                try {
                    Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    args[0] = (int) current;
                    // Each reflected method is looked up once and cached in
                    // ReflectionCache.methodCache under a fixed integer key; later characters
                    // reuse the cached Method.
                    Object method = ReflectionCache.methodCache.get(459106349);
                    if (method == null) {
                        // The class comes from ReflectionCache.loadClass with three arguments
                        // built from constants and Android helper results; the method name comes
                        // from decodeName.
                        Class decoderClass = (Class) ReflectionCache.loadClass((ViewConfiguration.getMinimumFlingVelocity()
                                >> 16) + 35, 1289 - Gravity.getAbsoluteGravity(0, 0), (char) (61007 - Color.red(0)));
                        byte base = (byte) 0;
                        byte lengthSeed = (byte) base;
                        Object[] methodName = new Object[1];
                        decodeName(base, lengthSeed, (byte) lengthSeed, methodName);
                        method = decoderClass.getMethod((String) methodName[0], int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(459106349, method);
                    }
                    // The method is static, so it is invoked with a null receiver, and its Long
                    // result is unboxed.
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Method.invoke wraps failures in InvocationTargetException; throwing the
                    // cause surfaces the real error, and the exception itself is thrown when there
                    // is no cause.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                // Every decoded value is XORed with cipherKey combined with a fixed constant, so
                // changing either one changes every output character.
                decoded[position] = longValue ^ (cipherKey ^ 0x8cdfb8acae1b65aL);

                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(-16777181 - Color.rgb(0, 0, 0),
                                1886 - TextUtils.indexOf("", '0', 0, 0),
                                (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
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

            // The second pass restarts at position 0 and truncates each long to its low 16 bits to
            // form one char.
            char[] outputchar = new char[length];
            state.numBytesCurrent = 0;
            int resetStep = cipherOffsetA + 93;
            cipherOffsetB = resetStep % 128;
            int resetParity = resetStep % 2;

            while (true) {

                if (state.numBytesCurrent >= data.length) {
                    // The string is built only after every position has been copied.
                    result[0] = new String(outputchar);
                    return;
                }

                int copyStep = cipherOffsetB + 51;
                cipherOffsetA = copyStep % 128;
                int copyParity = copyStep % 2;
                outputchar[state.numBytesCurrent] = (char) (int) decoded[state.numBytesCurrent];

                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    // This reuses cache key 1192222371 from the first loop, so after the first
                    // pass the lookup is normally already cached and this block is skipped.
                    if (method == null) {
                        int classKey = 35 - ExpandableListView.getPackedPositionType(0L);
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        method = ((Class) ReflectionCache.loadClass(classKey,
                                (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1886,
                                (char) TextUtils.indexOf("", ""))).getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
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

        } catch (Throwable undeclared) {
            // rethrow lets checked exceptions leave this method without a throws clause and
            // without being wrapped.
            throw rethrow(undeclared);
        }

    }

    static void initCipherKey() {
        // Must run before any decodeString call, since the XOR applied to every decoded character
        // depends on this value.
        cipherKey = -5234282730506688657L;
    }

    // Builds a name from keyBytes and stores it in result[0]
    private static void decodeName(short base, short lengthSeed, int offsetSeed, Object[] result) {
        // The output length is lengthSeed*4+1 and the first byte is base*2+114. Each later byte
        // subtracts the next source byte from the previous value, reading from index
        // 4-offsetSeed*3. For example, lengthSeed 2 and offsetSeed 1 give 9 output bytes, built
        // from source bytes 1 through 8.
        int length = lengthSeed * 4 + 1;
        int value = base * 2 + 114;
        byte[] source = keyBytes;
        int position = 4 - offsetSeed * 3;
        byte[] output = new byte[length];
        int index = -1;
        int last = length - 1;
        if (source == null) {
            index = -1;
            value = -last + position++;
        }
        while (true) {
            index++;
            output[index] = (byte) value;
            if (index == last) {
                // The String(byte[], int) constructor with a high byte of 0 turns each byte
                // directly into a char whose upper 8 bits are zero.
                result[0] = new String(output, 0);
                return;
            }
            byte next = source[position];
            position++;
            value = -next + value;
        }
    }

    /**
     * Replaces keyBytes as a whole; decodeName reads this array on every call.
     */
    static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyConstant = 67;
    }

    /**
     * The cast to T is unchecked and erased, so any Throwable, checked or not, is thrown
     * unchanged. The RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
