/*
 * Hosts the PIN create/edit screen. createIntent packs a PAN GUID, a PinSettings object and an
 * edit-mode flag into an Intent, and onCreate reads them back under the same three extra keys,
 * then picks a title and toolbar style and loads a PinFragment built from those values. The extra
 * keys are static strings set by a static initializer through decryptString, so they exist before
 * createIntent or onCreate can run. getScreenName and onBackPressed branch on the edit-mode flag
 * that onCreate read. Several methods also step shared static counters modulo 128.
 */
package com.pelvinex.android.vdca.digitalissuance.pin.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.codec.StringDecoder;
import com.pelvinex.android.vdca.app.pin3.PinSettings;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public class PinActivity extends VdcaActivity {
    /**
     * Set by initXorKey from the static initializer; decryptString XORs it with a constant to seed
     * StringDecoder.decode, and also passes it unchanged to each per-character reflective call.
     */
    private static long xorKey;
    /**
     * Byte table read by decodeStringKey when it builds reflected method names; initStringKeys
     * fills it, and stringKeyIndex supplies the low bit used as a name base.
     */
    public static byte[] stringKeyBytes = null;
    public static int stringKeyIndex;
    static {
        stringKeyIndex = 0;
        // Static initializers run in textual order, so this block and the field initializers down
        // to the counters finish before the block that calls decryptString.
        PinActivity.initStringKeys();
    }
    private static int tempIndexA = 0;
    private static int tempIndexB = 1;
    /**
     * Read from the intent in onCreate and false when the extra is absent; it selects the title,
     * toolbar style, screen name and back behaviour.
     */
    private boolean isEditMode;
    private String panGuid;
    String createPinTitle;
    String editPinTitle;

    private static int stateCounter = 0;
    private static int stateIndex6 = 1;
    /**
     * Keys shared by createIntent and onCreate; the class initializer assigns them before any
     * static method or instance of this class is used.
     */
    private static String EXTRA_IS_EDIT_MODE;
    private static String EXTRA_PAN_GUID;
    private static String EXTRA_PIN_DETAILS;

    // Resolves the intent extra keys from their encoded form.
    static {
        PinActivity.initXorKey();
        // Color.alpha(0) is 0, so this seed is 1.
        int editModeSeed = Color.alpha(0) + 1;
        Object[] editModeResult = new Object[1];
        decryptString("", editModeSeed, editModeResult);
        PinActivity.EXTRA_IS_EDIT_MODE = ((String) editModeResult[0]).intern();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // This is the sign of the uptime clock, which is positive once the device has booted, so
        // the seed is 1.
        int panGuidSeed = elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1;
        Object[] panGuidResult = new Object[1];
        decryptString("", panGuidSeed, panGuidResult);
        PinActivity.EXTRA_PAN_GUID = ((String) panGuidResult[0]).intern();
        // The jump-tap timeout is a millisecond count below 65536, so shifting by 16 gives 0 and
        // the seed is 1.
        int pinDetailsSeed = 1 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        Object[] pinDetailsResult = new Object[1];
        decryptString("", pinDetailsSeed, pinDetailsResult);
        PinActivity.EXTRA_PIN_DETAILS = ((String) pinDetailsResult[0]).intern();
        stateIndex6 = (stateCounter + 73) % 128;
        int parity = stateIndex6 % 2;
    }

    /**
     * onCreate reads the PinSettings back with getSerializableExtra, so it has to travel as a
     * Serializable extra under EXTRA_PIN_DETAILS.
     */
    public static Intent createIntent(Context context, String panGuid, PinSettings pinSettings, boolean isEditMode) {
        Intent intent = new Intent(context, PinActivity.class);
        intent.putExtra(EXTRA_PAN_GUID, panGuid);
        intent.putExtra(EXTRA_IS_EDIT_MODE, isEditMode);
        intent.putExtra(EXTRA_PIN_DETAILS, pinSettings);
        stateIndex6 = (stateCounter + 93) % 128;
        if (stateIndex6 % 2 == 0) {
            throw null;
        }
        return intent;
    }

    /**
     * If an extra is missing, onCreate reads false for the mode, a null GUID and null settings,
     * and all three go to the fragment as they are.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        stateCounter = (stateIndex6 + 27) % 128;
        int parity = stateCounter % 2;
        super.onCreate(savedInstanceState);
        // This layout provides R.id.fragment_container for loadFragment below, so it must be set
        // first.
        setContentView(R.layout.activity_general);
        createPinTitle = getString(R.string.pin_create_title);
        editPinTitle = getString(R.string.pin_edit_title);
        isEditMode = getIntent().getBooleanExtra(EXTRA_IS_EDIT_MODE, false);
        panGuid = getIntent().getStringExtra(EXTRA_PAN_GUID);
        PinSettings pinSettings = (PinSettings) getIntent().getSerializableExtra(EXTRA_PIN_DETAILS);
        // Create mode gets a plain titled toolbar and edit mode one with a back button, which
        // matches onBackPressed only navigating back in edit mode.
        if (!isEditMode) {
            configureToolbarWithTitle(createPinTitle);
        } else {
            configureToolbarWithBackButton(editPinTitle);
            stateCounter = (stateIndex6 + 109) % 128;
            int editParity = stateCounter % 2;
        }
        // The fragment receives the same three values the intent carried.
        loadFragment(PinFragment.newInstance(panGuid, pinSettings, isEditMode), true, R.id.fragment_container);
        stateIndex6 = (stateCounter + 95) % 128;
        if ((stateIndex6 % 2) == 0) {
            throw null;
        }
    }

    /**
     * Returns DI_PIN_CREATION in create mode and MANAGE_PIN in edit mode, from the flag read in
     * onCreate.
     */
    @Override
    public ScreenName getScreenName() {
        ScreenName screenName;
        if (!isEditMode) {
            screenName = ScreenName.DI_PIN_CREATION;

            stateCounter = (stateIndex6 + 123) % 128;
            if (stateCounter % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return screenName;
        } else {
            stateIndex6 = (stateCounter + 49) % 128;
            int parity = stateIndex6 % 2;
            screenName = ScreenName.MANAGE_PIN;
        }
        stateIndex6 = (stateCounter + 33) % 128;
        int nextParity = stateIndex6 % 2;
        return screenName;
    }

    // Back navigation is only allowed while editing an existing PIN.
    @Override
    public void onBackPressed() {
        stateCounter = (stateIndex6 + 23) % 128;
        int parity = stateCounter % 2;
        // In create mode super.onBackPressed is never called, so the press is consumed and nothing
        // happens.
        if (isEditMode) {
            int backCounter = stateCounter + 29;
            stateIndex6 = backCounter % 128;
            boolean failAfterBack = backCounter % 2 == 0;
            super.onBackPressed();
            if (failAfterBack) {
                throw null;
            }
        }
        stateIndex6 = (stateCounter + 75) % 128;
        int exitParity = stateIndex6 % 2;
    }

    // Decodes an obfuscated string into resultStore[0]; the per-character step is resolved through reflection.
    private static void decryptString(String str, int seed, Object[] resultStore) {
        if ("".equals(str)) { resultStore[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            tempIndexA = (tempIndexB + 61) % 128;
            int parity = tempIndexA % 2;
            char[] charArray = str == null ? null : str.toCharArray();
            StringDecoder stringDecoder = new StringDecoder();
            // decode returns a buffer whose first four chars act as a key block; the loop starts
            // at index 4 and mixes each later char with one of them.
            char[] encBytes = StringDecoder.decode(xorKey ^ 0xa4845e707fd12647L, charArray, seed);
            stringDecoder.index = 4;
            tempIndexA = (tempIndexB + 15) % 128;
            int loopParity = tempIndexA % 2;
            while (stringDecoder.index < encBytes.length) {
                // offset is the char's position in the output, counting from 0 after the four-char
                // prefix.
                stringDecoder.offset = stringDecoder.index - 4;
                int position = stringDecoder.index;
                // For example, index 6 is XORed with prefix char 6 % 4 = 2.
                long mixed = encBytes[stringDecoder.index] ^ encBytes[stringDecoder.index % 4];
                long charOffset = stringDecoder.offset;
                long key = xorKey;
                char decoded;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = charOffset;
                    args[0] = mixed;
                    // The resolved Method is cached under a fixed id in ReflectionCache, so later
                    // characters and later strings reuse it without repeating the class lookup and
                    // name decoding.
                    Object method = ReflectionCache.methods.get(95825501);
                    if (method == null) {
                        int classSeed = (ViewConfiguration.getTouchSlop() >> 8) + 36;
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        Class decoderClass = (Class) ReflectionCache.resolveClass(classSeed,
                                (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 1533,
                                (char) View.MeasureSpec.makeMeasureSpec(0, 0));
                        // nameBase is the low bit of stringKeyIndex and nameLength is one less;
                        // both feed decodeStringKey, which produces the method name looked up
                        // next.
                        byte nameBase = (byte) (stringKeyIndex & 1);
                        byte nameLength = (byte) (nameBase - 1);
                        Object[] name = new Object[1];
                        decodeStringKey(nameBase, nameLength, (byte) nameLength, name);
                        method = decoderClass.getMethod((String) name[0], long.class, long.class, long.class);
                        ReflectionCache.methods.put(95825501, method);
                    }
                    // The reflected method takes the three longs and returns a boxed Character,
                    // which replaces the encoded char in place.
                    decoded = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable invocationError) {
                    // Unwraps the reflection wrapper so that the decoder's own exception reaches
                    // the outer catch.
                    Throwable cause = invocationError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw invocationError;
                }
                encBytes[position] = decoded;
                try {
                    // The second cached call receives the StringDecoder twice; nothing else in the
                    // loop changes stringDecoder.index, so the loop relies on this call to advance
                    // it.
                    Object[] args = {stringDecoder, stringDecoder};
                    Object method = ReflectionCache.methods.get(184394216);
                    if (method == null) {
                        Class advanceClass = (Class) ReflectionCache.resolveClass(35 - Color.blue(0),
                                (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 540,
                                (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                        byte nameBase = (byte) 0;
                        byte nameLength = (byte) nameBase;
                        Object[] name = new Object[1];
                        decodeStringKey(nameBase, nameLength, (byte) nameLength, name);
                        method = advanceClass.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methods.put(184394216, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable invocationError) {
                    Throwable cause = invocationError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw invocationError;
                }
            }
            // The four-char prefix is dropped, so a decoded buffer of exactly four chars yields an
            // empty string.
            resultStore[0] = new String(encBytes, 4, encBytes.length - 4);
        } catch (Throwable throwable) {
            // rethrow lets checked throwables leave this method without a throws clause.
            throw rethrow(throwable);
        }
    }

    /**
     * Builds a string byte by byte: the first byte is base + 118, and each later byte adds the
     * next stringKeyBytes entry starting at index current. The length is 1 - 4 * lengthSeed, so a
     * lengthSeed of 0 gives a one-byte string.
     */
    private static void decodeStringKey(byte base, byte lengthSeed, int startSeed, Object[] resultStore) {
        int length = 1 - lengthSeed * 4;
        int current = 4 - startSeed * 3;
        byte[] keyBytes = stringKeyBytes;
        int offset = base + 118;
        byte[] result = new byte[length];
        int index = 0;
        // With a null table, offset and the start index move ahead once; a one-byte result returns
        // before keyBytes is read.
        if (keyBytes == null) {
            offset += length;
            current++;
        }
        while (true) {
            int next = index + 1;
            result[index] = (byte) offset;
            if (next == length) {
                // The String(byte[], int) constructor turns each byte into a char whose high byte
                // is 0.
                resultStore[0] = new String(result, 0);
                return;
            }
            offset = keyBytes[current] + offset;
            current++;
            index = next;
        }
    }

    /**
     * Called from the first static block, so the table is set before the second block reaches
     * decryptString.
     */
    static void initStringKeys() { stringKeyBytes = new byte[]{}; stringKeyIndex = 183; }

    static void initXorKey() {
        xorKey = -5486727244618603564L;
    }

    /**
     * T is inferred as RuntimeException at the call site, so the compiler asks for no throws
     * clause, while the throwable itself is thrown unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
