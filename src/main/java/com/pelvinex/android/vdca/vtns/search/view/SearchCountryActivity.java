/*
 * Hosts the country search screen and returns the chosen country to the activity that started it.
 * onCreate loads the SearchView fragment with the launching intent's extras. When the fragment
 * reports a selection through OnCountrySelectedListener, onDestinationCountryAdded packs code,
 * name and region into a result intent and finishes. The extra keys are not written as literals:
 * decodeString rebuilds each one from encoded character data, calling helper methods that are
 * found by reflection and cached, while decodeName rebuilds those helpers' method names from
 * nameTable.
 */
package com.pelvinex.android.vdca.vtns.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public class SearchCountryActivity extends VdcaActivity implements SearchView.OnCountrySelectedListener {

    // Byte table and seed from which reflected method names are rebuilt
    public static byte[] nameTable = null;
    /**
     * Seed for the name lengths and offsets in decodeName. The static block sets it to 0, but
     * initNameTable then overwrites it with 1, so 1 is the value both decoders see.
     */
    public static int nameSeed;
    /**
     * Each of these three values is XOR-ed with the same mask into every decoded character, so
     * together they add one constant term per character.
     */
    private static long xorLong;
    private static int xorInt;
    private static char xorChar;

    static {
        nameSeed = 0;
        initNameTable();
        xorLong = 5467871839742809528L;
        xorInt = -583313992;
        xorChar = '\u9e40';
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);
        configureToolbarWithBackButton(getString(R.string.vtns_search_screen_title));
        // Passes the launching extras to the fragment unchanged, so whatever createIntent received
        // reaches SearchView.
        loadFragment(SearchView.newInstance(getIntent().getExtras()), true, R.id.fragment_container);
    }

    @Override
    public ScreenName getScreenName() {
        return null;
    }


    /**
     * Will return intent object
     * @param context the calling context
     * @param bundle containing data
     * @return Intent for starting this activity
     */
    public static Intent createIntent(Context context, Bundle bundle) {
        // The bundle becomes this intent's extras. The reply from onDestinationCountryAdded only
        // reaches a caller that started this activity for a result.
        Intent intent = new Intent(context, SearchCountryActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onDestinationCountryAdded(String code, String name, String region) {
        // Each extra key is produced by decodeString into a one-element array and interned before
        // use. The arguments are built from platform calls whose results here are fixed, for
        // example Color.blue(0) is 0.
        Intent returnIntent = new Intent();
        Object[] codeKey = new Object[1];
        decodeString("", (char) Color.blue(0), View.MeasureSpec.makeMeasureSpec(0, 0), "\0\0\0\0",
                "",
                codeKey);
        returnIntent.putExtra(((String) codeKey[0]).intern(), code);
        Object[] nameKey = new Object[1];
        decodeString("", (char) (TextUtils.indexOf("", '0', 0, 0) + 1), AndroidCharacter.getMirror('0') + 1609212469,
                "\0\0\0\0",
                "",
                nameKey);
        returnIntent.putExtra(((String) nameKey[0]).intern(), name);
        Object[] regionKey = new Object[1];
        decodeString("", (char) (Long.compare(ViewConfiguration.getZoomControlsTimeout(), 0L) - 1),
                Long.compare(SystemClock.elapsedRealtimeNanos(), 0L) + 1972860674, "\0\0\0\0",
                "",
                regionKey);
        returnIntent.putExtra(((String) regionKey[0]).intern(), region);
        // RESULT_OK plus the three extras form the reply the caller reads, and finish() then
        // closes the screen so the result is delivered.
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Decodes an obfuscated string into out[0], using cipher steps looked up by reflection.
     */
    private static void decodeString(String seed, char seedMask, int keyShift, String keyChars, String encoded,
                                     Object[] out) {
        if ("".equals(seed)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // Works on copies of the seed and key, so the caller's strings are unchanged. The
            // later reads need the seed to cover index % 4 and the key to have a third element for
            // mixedKey[2].
            char[] data = encoded != null ? encoded.toCharArray() : null;
            char[] key = keyChars != null ? keyChars.toCharArray() : null;
            char[] seedChars = seed != null ? seed.toCharArray() : null;
            DecodeState state = new DecodeState();
            int seedLength = seedChars.length;
            char[] mixedSeed = new char[seedLength];
            int keyLength = key.length;
            char[] mixedKey = new char[keyLength];
            System.arraycopy(seedChars, 0, mixedSeed, 0, seedLength);
            System.arraycopy(key, 0, mixedKey, 0, keyLength);
            mixedSeed[0] ^= seedMask;
            mixedKey[2] += (char) keyShift;
            int length = data.length;
            char[] result = new char[length];
            state.index = 0;
            // One pass runs per encoded character. The state object carries the loop index and the
            // running value that the reflected helpers read and update.
            while (state.index < length) {
                int keyIndex;
                try {
                    Object[] args = {state};
                    // Each helper Method is looked up once and cached in ReflectionCache.methods
                    // under a fixed int key, so later characters and later calls reuse it.
                    Object method = ReflectionCache.methods.get(604072804);
                    if (method == null) {
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass(34 - TextUtils.lastIndexOf("", '0', 0),
                                540 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), (char) Color.alpha(0));
                        byte seedByte = (byte) nameSeed;
                        byte lengthByte = (byte) (seedByte - 1);
                        Object[] methodName = new Object[1];
                        // The name comes from decodeName. With nameSeed at 1, this call passes
                        // seedByte 1 and lengthByte 0, which gives a name one character long.
                        decodeName(seedByte, lengthByte, (byte) lengthByte, methodName);
                        method = owner.getMethod((String) methodName[0], Object.class);
                        ReflectionCache.methods.put(604072804, method);
                    }
                    keyIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int seedIndex;
                try {
                    Object[] args = {state};
                    Object method = ReflectionCache.methods.get(-848850641);
                    if (method == null) {
                        method = ((Class<?>) ReflectionCache.loadClass(
                                Long.compare(SystemClock.elapsedRealtimeNanos(), 0L) + 34,
                                (ViewConfiguration.getFadingEdgeLength() >> 16) + 1852, (char) Color.blue(0)))
                                .getMethod("", Object.class);
                        ReflectionCache.methods.put(-848850641, method);
                    }
                    seedIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The seed character at index % 4, scaled by 32718, and the key character picked
                // by the first helper are passed to the third helper, which updates state.
                int seedValue = mixedSeed[state.index % 4] * 32718;
                char keyChar = mixedKey[keyIndex];
                try {
                    Object[] args = {state, seedValue, (int) keyChar};
                    Object method = ReflectionCache.methods.get(615826438);
                    if (method == null) {
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass(
                                Long.compare(SystemClock.currentThreadTimeMillis(), -1L) + 34,
                                1010 - Long.compare(SystemClock.elapsedRealtime(), 0L),
                                (char) (Long.compare(ExpandableListView.getPackedPositionForChild(0, 0), 0L) + 1));
                        // Here seedByte and lengthByte are both nameSeed - 1, so with nameSeed at
                        // 1 the name length is again 0 * 4 + 1 = 1.
                        byte seedByte = (byte) (nameSeed - 1);
                        byte lengthByte = seedByte;
                        Object[] methodName = new Object[1];
                        decodeName(seedByte, lengthByte, (byte) lengthByte, methodName);
                        method = owner.getMethod((String) methodName[0], Object.class, int.class, int.class);
                        ReflectionCache.methods.put(615826438, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int mixedValue = mixedSeed[seedIndex] * 32718;
                char nextKeyChar = mixedKey[keyIndex];
                char mixedChar;
                try {
                    Object[] args = {mixedValue, (int) nextKeyChar};
                    Object method = ReflectionCache.methods.get(-180882360);
                    if (method == null) {
                        method = ((Class<?>) ReflectionCache.loadClass(33 - MotionEvent.axisFromString(""),
                                (android.os.Process.myTid() >> 22) + 69, (char) (Color.green(0) + 54458)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methods.put(-180882360, method);
                    }
                    mixedChar = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The fourth helper's char replaces the key at seedIndex and state.value replaces
                // the seed there, so later characters decode against the updated arrays.
                mixedKey[seedIndex] = mixedChar;
                mixedSeed[seedIndex] = state.value;
                // Each output char is the encoded char XOR-ed with the updated seed char and the
                // three masked static terms, cut to 16 bits by the char cast.
                result[state.index] = (char) (int) (data[state.index] ^ mixedSeed[seedIndex]
                        ^ (xorLong ^ 0x4be1c877dd3b55b8L)
                        ^ (int) (xorInt ^ 0x4be1c877dd3b55b8L) ^ (char) (int) (xorChar ^ 0x4be1c877dd3b55b8L));
                state.index++;
            }
            out[0] = new String(result);
        } catch (Throwable t) {
            // Any failure, checked or not, leaves through rethrow, so the method needs no throws
            // clause.
            throw rethrow(t);
        }
    }

    static void initNameTable() {
        nameTable = new byte[]{};
        nameSeed = 1;
    }

    /**
     * Rebuilds a method name from the name table into out[0].
     */
    private static void decodeName(int base, byte lengthSeed, int offsetSeed, Object[] out) {
        byte[] table = nameTable;
        // The table offset and the name length come from the seeds: offsetSeed 0 gives offset 4,
        // and lengthSeed 0 gives length 1.
        int offset = offsetSeed * 3 + 4;
        int length = lengthSeed * 4 + 1;
        // The first byte is base + 97, and each following byte adds the next table entry to the
        // previous one.
        int current = base + 97;
        byte[] name = new byte[length];
        int position = 0;
        // With no table, the start value becomes length + offset and the offset moves on by one.
        if (table == null) {
            current = length + offset;
            offset++;
        }
        while (true) {
            name[position] = (byte) current;
            // The length check comes before the table read, so a one-byte name returns without
            // touching the table.
            if (++position == length) {
                out[0] = new String(name, 0);
                return;
            }
            current += table[offset];
            offset++;
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked under erasure, so the original throwable is thrown as it is. The
        // RuntimeException return type lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
