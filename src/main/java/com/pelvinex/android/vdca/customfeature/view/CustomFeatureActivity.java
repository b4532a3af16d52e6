/*
 * Hosts a screen that shows CustomFeatureFragment under a toolbar with a back button. createIntent
 * copies a caller's Bundle into the launch Intent. onCreate reads the toolbar title and an
 * analytics label from that Intent's extras, passes the same extras to the fragment, reports a
 * ScreenLoadEvent built with getScreenName, then shows the fragment. The extra keys come from
 * decodeString, which builds a string one position at a time using helper methods found by
 * reflection and cached in ReflectionCache. buildKeyName produces the names of some of those
 * helpers from sharedKeyBytes.
 */
package com.pelvinex.android.vdca.customfeature.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.analytics.ScreenEvent2;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.events.ScreenLoadEvent;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public class CustomFeatureActivity extends VdcaActivity {

    /**
     * Created in onCreate from the launch extras and handed to loadFragment; it is null until
     * onCreate runs.
     */
    CustomFeatureFragment customFeatureFragment;
    public static byte[] sharedKeyBytes;
    public static int keyOffset;
    static {
        initFields();
    }
    /**
     * The counters are kept in 0..127 by the % 128 steps that update them. In decodeString each
     * xorKey value is masked with the same 64-bit constant before being mixed into every output
     * char.
     */
    private static int decodeStateA = 0; private static int decodeStateB = 1; private static int stateIndexA = 0; private static int stateIndexB = 1; private static long xorKeyLong = -4240150638014153198L; private static int xorKeyInt = -583313992; private static char xorKeyChar = '\u55b8';
    static void initFields() {
        sharedKeyBytes = new byte[] {};
        keyOffset = 82;
    }
    /**
     * Writes a string of 1 - length * 3 bytes into result[0]. The first byte is the running
     * offset, 98 - keyOverflowLength. Each later byte subtracts the next entry of sharedKeyBytes,
     * reading from index 4 - keyRegionLength * 4. Example: decodeString passes length 0, so size
     * is 1 and last is 0. The loop stores only the starting offset and returns without reading
     * key. Its two calls start from offsets one apart.
     */
    private static void buildKeyName(int length, byte keyRegionLength, short keyOverflowLength, Object[] result) {
        int startIndex = 4 - keyRegionLength * 4;
        byte[] key = sharedKeyBytes;
        int size = 1 - length * 3;
        int offset = 98 - keyOverflowLength;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int i = startIndex;
        int result_index;
        // With no key array the walk starts one byte later, and the first value is lowered by the
        // start index.
        if (key == null) {
            int next = i;
            next++;
            result_index = 0;
            offset = -i + offset;
            i = next;
        } else {
            result_index = 0;
        }
        while (true) {
            bytes[result_index] = (byte) offset;
            if (result_index == last) {
                // This constructor uses 0 as the high byte, so each char is the unsigned value of
                // its byte.
                result[0] = new String(bytes, 0);
                return;
            } else {
                result_index++;
                byte b = key[i];
                i++;
                offset = -b + offset;
            }
        }
    }

    /**
     * putExtras copies every entry of bundle into the Intent; onCreate later reads the title, the
     * label and the fragment arguments from them.
     */
    public static Intent createIntent(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CustomFeatureActivity.class);
        intent.putExtras(bundle);
        // Only advances stateIndexA; the Intent is returned unchanged.
        int i = stateIndexB + 17;
        stateIndexA = i % 128;
        int i1 = i % 2;
        return intent;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_custom_feature);
        Intent intent = getIntent();
        char c = (char) ExpandableListView.getPackedPositionGroup(0L);
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        // Maps the sign of the packed position to -1, 0 or 1 and adds one, so keyCode is 0, 1 or
        // 2.
        int keyCode = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1;
        Object[] objArr = new Object[1];
        decodeString("", c, keyCode, "", "", objArr);
        // The decoded string names the extra that holds the toolbar title; intern() returns the
        // pooled copy of it.
        configureToolbarWithBackButton(intent.getStringExtra(((String) objArr[0]).intern()));
        // The fragment receives all of the launch extras, not only the title.
        this.customFeatureFragment = CustomFeatureFragment.newInstance(getIntent().getExtras());
        ScreenEvent2.Builder builder = new ScreenEvent2.Builder().setScreenName(getScreenName());
        Intent labelIntent = getIntent();
        char c2 = (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 39809);
        int mode = View.MeasureSpec.getMode(0);
        Object[] objArr3 = new Object[1];
        // Decodes the key of the extra whose value becomes the string label of the screen event.
        decodeString("", c2, mode, "", "", objArr3);
        ScreenEvent2 section = builder.setStringLabel(labelIntent.getStringExtra(((String) objArr3[0]).intern())).build();
        // The event is sent before the fragment is loaded.
        SessionManager.dispatchEvent(new ScreenLoadEvent(section));
        loadFragment(this.customFeatureFragment, true, R.id.fragment_container);
        int i6 = stateIndexB + 45;
        stateIndexA = i6 % 128;
        if (i6 % 2 != 0) {
            throw null;
        }
    }

    // Decodes an obfuscated string into objArr[0]; helper methods are resolved reflectively and cached by id.
    private static void decodeString(String str, char c, int i, String str2, String str3, Object[] objArr) {
        if ("".equals(str)) { objArr[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int i1 = decodeStateB + 91;
            decodeStateA = i1 % 128;
            if (i1 % 2 != 0) {
                throw null;
            }
            // str3 is the input and sets the output length. str is a working key and needs at
            // least four chars, because position % 4 indexes it. str2 is a table indexed by helper
            // results and needs at least three chars, because index 2 is changed below.
            char[] input = str3 != null ? str3.toCharArray() : null;
            char[] charArray2 = str2 != null ? str2.toCharArray() : null;
            char[] charArray3;
            if (str == null) {
                charArray3 = null;
            } else {
                int i2 = decodeStateB + 85;
                decodeStateA = i2 % 128;
                int i3 = i2 % 2;
                charArray3 = str.toCharArray();
            }
            DecodeState decodeState = new DecodeState();
            char[] cArr = new char[charArray3.length];
            char[] cArr2 = new char[charArray2.length];
            System.arraycopy(charArray3, 0, cArr, 0, charArray3.length);
            System.arraycopy(charArray2, 0, cArr2, 0, charArray2.length);
            // Both working arrays are copies, so the mixing below never alters the caller's
            // strings. c seeds the first key char and i shifts the third table char.
            cArr[0] ^= c;
            cArr2[2] += (char) i;
            int length = input.length;
            char[] cArr3 = new char[length];
            decodeState.position = 0;
            int i4 = decodeStateB + 115;
            decodeStateA = i4 % 128;
            int i5 = i4 % 2;
            // Each pass decodes one char. Two helpers read decodeState to get indices into the
            // table and the key. A third is given decodeState with values taken from them, and a
            // fourth returns a replacement table char. The output char is the input char XORed
            // with the refreshed key char and the three constants.
            while (decodeState.position < length) {
                int firstIndex;
                try {
                    Object[] args = {decodeState};
                    // Each helper Method is looked up once per id and then reused from
                    // ReflectionCache.methodCache on later passes and calls.
                    Object method = ReflectionCache.methodCache.get(604072804);
                    if (method == null) {
                        Class cls = (Class) ReflectionCache.loadClass(Color.red(0) + 35, 540 - TextUtils.indexOf("", ""),
                                (char) View.MeasureSpec.getMode(0));
                        byte b = (byte) 0;
                        byte b1 = b;
                        Object[] name = new Object[1];
                        buildKeyName(b, b1, b1, name);
                        method = cls.getMethod((String) name[0], Object.class);
                        ReflectionCache.methodCache.put(604072804, method);
                    }
                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable throwable) {
                    // Reflection wraps a helper's own exception, so rethrowing the cause surfaces
                    // the original; the outer catch then passes it to sneakyThrow.
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                int secondIndex;
                try {
                    Object[] args = {decodeState};
                    Object method = ReflectionCache.methodCache.get(-848850641);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 35,
                                1852 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                (char) View.resolveSize(0, 0))).getMethod("", Object.class);
                        ReflectionCache.methodCache.put(-848850641, method);
                    }
                    secondIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                // Key chars cycle with position % 4, so only the first four key chars feed this
                // product.
                int product = cArr[decodeState.position % 4] * 32718;
                char value = cArr2[firstIndex];
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) value;
                    args[1] = product;
                    args[0] = decodeState;
                    Object method = ReflectionCache.methodCache.get(615826438);
                    if (method == null) {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class cls = (Class) ReflectionCache.loadClass((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 34,
                                1009 - KeyEvent.normalizeMetaState(0), (char) View.MeasureSpec.getMode(0));
                        byte b = (byte) 0;
                        byte b1 = b;
                        Object[] name = new Object[1];
                        buildKeyName(b, b1, (byte) (b1 + 1), name);
                        method = cls.getMethod((String) name[0], Object.class, int.class, int.class);
                        ReflectionCache.methodCache.put(615826438, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                int product2 = cArr[secondIndex] * 32718;
                char value2 = cArr2[firstIndex];
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) value2;
                    args[0] = product2;
                    Object method = ReflectionCache.methodCache.get(-180882360);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(34 - ExpandableListView.getPackedPositionGroup(0L),
                                69 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 54459)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-180882360, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                // Writing back the new table char, and the key taken from decodeState, carries
                // state from this position into later ones.
                cArr2[secondIndex] = charValue;
                cArr[secondIndex] = (char) decodeState.key;
                // The cast to char keeps the low 16 bits of the long XOR result.
                cArr3[decodeState.position] = (char) (int) (input[decodeState.position] ^ cArr[secondIndex] ^ (xorKeyLong ^ 0x4be1c877dd3b55b8L)
                        ^ (int) (xorKeyInt ^ 0x4be1c877dd3b55b8L)
                        ^ (char) (int) (xorKeyChar ^ 0x4be1c877dd3b55b8L));
                decodeState.position++;
            }
            // The result is written only after the whole input is processed; if anything fails,
            // objArr[0] keeps its earlier value.
            objArr[0] = new String(cArr3);
        } catch (Throwable undeclared) {
            // Rethrows the original Throwable, checked ones included, without declaring them.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * The cast to T is erased at run time, so thrown is rethrown as it is. Callers infer an
     * unchecked T, and the RuntimeException return type lets them write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public ScreenName getScreenName() {
        // stateIndexB ends as (stateIndexA + 119) % 128 because the second write replaces the
        // first. For example, stateIndexA 0 gives 107 and then 119. The returned screen name never
        // depends on these counters.
        int i = stateIndexA;
        int i2 = (i + 107) % 128;
        stateIndexB = i2;
        int i3 = i2 % 2;
        int i4 = stateIndexA;
        int i5 = ((i4 + 119) % 128) - 0;
        stateIndexB = i5;
        int i6 = i5 % 2;
        return ScreenName.CUSTOM_FEATURE;
    }
}
