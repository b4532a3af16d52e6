/*
 * Finds the navigation button inside an androidx Toolbar and returns it, or null. It searches the
 * toolbar's views for the navigation content description and takes the first match. When the
 * toolbar has no description, findNavigationButton first installs one produced by decryptWith and
 * clears it again afterwards, so the toolbar is left as it was. decryptWith turns a key, a table
 * and a data string into output characters. It advances a shared position through four helper
 * methods, each resolved once by reflection, named through decodeKey and cached in
 * ReflectionCache. The static block runs initKeys before anything else, because decodeKey reads
 * keyBytes.
 */
package com.pelvinex.android.vdca.app.logging;

import android.graphics.PointF;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Looks up the navigation button view of a {@link Toolbar} through its navigation content description.
 */
public final class NavigationViews {

    /**
     * Bytes that decodeKey walks to build helper method names; initKeys assigns them during class
     * initialization.
     */
    public static byte[] keyBytes = null;
    public static int keyVersion = 0;
    /**
     * decodeIndex and decodeCounter are rolling counters kept in 0..127 by % 128; decryptWith
     * advances them between steps and tests their parity at some of them.
     */
    private static int decodeIndex;
    private static int decodeCounter;
    /**
     * indexA and counterB are advanced mod 128 in the same way by findNavigationButton.
     */
    private static int indexA;
    private static int counterB;
    /**
     * keySeed, keyMask and keyChar are each XORed with the same 64-bit mask in decryptWith and
     * folded into every output character. They are assigned here, before any caller can reach
     * decryptWith.
     */
    private static long keySeed;
    private static int keyMask;
    private static char keyChar;

    static {
        // Runs first so that keyBytes is non-null by the time decodeKey reads it.
        initKeys();
        decodeIndex = 0;
        decodeCounter = 1;
        indexA = 0;
        counterB = 1;
        keySeed = 5467871839742809528L;
        keyMask = -583313992;
        keyChar = '\ued69';
    }

    /**
     * Returns the first view found for the navigation description, or null when the search finds
     * nothing.
     */
    public static View findNavigationButton(Toolbar toolbar) {
        int aC;
        int aC1;
        int bC;
        aC = counterB + 29;
        indexA = aC % 128;
        bC = aC % 2;

        // Evaluated once and reused at the end, so the restore step runs only when this call
        // supplied the temporary description itself.
        boolean empty = TextUtils.isEmpty(toolbar.getNavigationContentDescription());
        String description;
        if (!empty) {
            // An existing description is used as the search text and then set again unchanged.
            description = toolbar.getNavigationContentDescription().toString();
        } else {
            // A temporary description lets the button be found by its text
            char firstChar = (char) (TextUtils.getOffsetBefore("", 0) + 2667);
            // Converting zero quarter-seconds gives 0.0, so sign is 0 and decryptWith adds nothing
            // to table slot 2.
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int sign = degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1;
            Object[] objs = new Object[1];
            String formatString = "\0\0\0\0";
            decryptWith("", firstChar, sign, formatString,
                    "",
                    objs);
            description = ((String) objs[0]).intern();
            aC = counterB + 83;
            indexA = aC % 128;
            aC1 = aC % 2;
        }
        // The description must be on the toolbar before the search, since the search matches views
        // by their content description rather than by any caller-held reference.
        toolbar.setNavigationContentDescription(description);
        ArrayList<View> views = new ArrayList<>();
        // Flag 2 is View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION, so views match when their content
        // description contains the text. Any other toolbar child whose description contains it
        // also lands in the list.
        toolbar.findViewsWithText(views, description, 2);

        View navButton;
        if (views.size() > 0) {
            aC = counterB + 99;
            indexA = aC % 128;
            aC1 = aC % 2;

            // The first match in traversal order wins; if several views contain the text, which
            // one is returned depends on that order.
            navButton = views.get(0);
        } else {
            navButton = null;
        }
        // Only the temporary description is undone; a caller-supplied one was re-set to the same
        // value and needs no restore.
        if (empty) {
            // Restores the empty description
            toolbar.setNavigationContentDescription(null);
            aC = indexA + 29;
            counterB = aC % 128;
            aC1 = aC % 2;
        }

        return navButton;
    }

    /**
     * Writes one decoded string of the same length as dataText into result[0]. For a non-empty
     * key, keyText needs at least four characters, because the key is read at position % 4.
     * tableText needs at least three, because slot 2 is adjusted. The indices returned by the
     * helpers must also fall inside both arrays.
     */
    private static void decryptWith(String keyText, char seedChar, int seedOffset, String tableText, String dataText, Object[] result) {
        if ("".equals(keyText)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int aC = decodeIndex + 3;
            decodeCounter = aC % 128;
            if (aC % 2 == 0) {
                throw null;
            }
            char[] dataChars = dataText != null ? dataText.toCharArray() : null;
            char[] tableChars;
            if (tableText != null) {
                int aC1 = decodeIndex + 49;
                decodeCounter = aC1 % 128;
                if (aC1 % 2 == 0) {
                    tableText.toCharArray();
                    ((Object) null).hashCode();
                    throw null;
                }
                tableChars = tableText.toCharArray();
            } else {
                tableChars = null;
            }
            char[] keyCArray = keyText != null ? keyText.toCharArray() : null;
            // Carries the current position and a value field; the loop and the reflective helpers
            // share progress through this object.
            com.pelvinex.android.vdca.app.CheckoutViewModel.DecodeState2 decodeState2 = new com.pelvinex.android.vdca.app.CheckoutViewModel.DecodeState2();
            int length = keyCArray.length;
            char[] keyInit = new char[length];
            int tableLength = tableChars.length;
            char[] keyForDecryption = new char[tableLength];
            // The key and table go into fresh arrays, which the loop then rewrites slot by slot.
            System.arraycopy(keyCArray, 0, keyInit, 0, length);
            System.arraycopy(tableChars, 0, keyForDecryption, 0, tableLength);
            // The seed character is XORed into key slot 0 and seedOffset is added to table slot 2,
            // so one key and table give different output for different seeds.
            keyInit[0] ^= seedChar;
            keyForDecryption[2] += (char) seedOffset;
            int dataLength = dataChars.length;
            char[] decrypted = new char[dataLength];
            decodeState2.position = 0;
            while (decodeState2.position < dataLength) {
                int aC7 = decodeCounter + 67;
                decodeIndex = aC7 % 128;
                int bC = aC7 % 2;
                int keyIndex;
                try {
                    Object[] args = {decodeState2};
                    // Each helper is resolved only once. On a cache miss the class comes from
                    // ReflectionCache.loadClass, the method name from decodeKey, and the Method is
                    // stored under a fixed integer key for later characters and later calls.
                    Object method = com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.get(604072804);
                    if (method == null) {
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        // elapsedRealtimeNanos is positive on a running device, so the sign term
                        // is 1 and the class id is 35. The long-press timeout is far below 65536
                        // ms, so shifting it right by 16 gives 0 and the offset is 540.
                        int classId = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 34;
                        int classOffset = (ViewConfiguration.getLongPressTimeout() >> 16) + 540;
                        float pointLength = PointF.length(0.0F, 0.0F);
                        Class clazz = (Class) com.pelvinex.android.vdca.app.reflect.ReflectionCache.loadClass(classId, classOffset,
                                (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1));
                        byte keyByte = (byte) -keyBytes[0];
                        byte keyByte1 = (byte) (keyByte + 1);
                        Object[] nameHolder = new Object[1];
                        decodeKey(keyByte, keyByte1, (byte) keyByte1, nameHolder);
                        method = clazz.getMethod((String) nameHolder[0], Object.class);
                        com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.put(604072804, method);
                    }
                    // The first helper returns the table index used for this character.
                    keyIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException;
                    // throwing its cause surfaces the helper's own exception instead of the
                    // wrapper.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                int slotIndex;
                try {
                    Object[] args = {decodeState2};
                    Object method = com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.get(-848850641);
                    if (method == null) {
                        method = ((Class) com.pelvinex.android.vdca.app.reflect.ReflectionCache.loadClass((ViewConfiguration.getTapTimeout() >> 16) + 35,
                                1851 - TextUtils.lastIndexOf("", '0', 0),
                                (char) (-1 - TextUtils.lastIndexOf("", '0', 0)))).getMethod("", Object.class);
                        com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.put(-848850641, method);
                    }
                    // The second helper returns the slot that this step rewrites in both the key
                    // and the table.
                    slotIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                // The key character at position % 4 is scaled by 32718; at position 5, for
                // example, key slot 1 is read.
                int mixed = keyInit[decodeState2.position % 4] * 32718;
                char tableChar = keyForDecryption[keyIndex];
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) tableChar;
                    args[1] = mixed;
                    args[0] = decodeState2;
                    // The third helper takes the state, the scaled key value and the table
                    // character and returns nothing. Its effect arrives through
                    // decodeState2.value, which is read a few steps later.
                    Object method = com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.get(615826438);
                    if (method == null) {
                        Class clazz = (Class) com.pelvinex.android.vdca.app.reflect.ReflectionCache.loadClass(KeyEvent.getDeadChar(0, 0) + 35,
                                View.getDefaultSize(0, 0) + 1009, (char) View.MeasureSpec.getSize(0));
                        byte keyByte = keyBytes[0];
                        byte keyByte1 = (byte) keyByte;
                        Object[] nameHolder = new Object[1];
                        decodeKey((byte) -keyByte, keyByte1, (byte) (keyByte1 - 1), nameHolder);
                        method = clazz.getMethod((String) nameHolder[0], Object.class, int.class, int.class);
                        com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.put(615826438, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                // The key character at slotIndex is scaled the same way, but the table character
                // is read again at keyIndex, not at slotIndex.
                int slotMixed = keyInit[slotIndex] * 32718;
                char slotTableChar = keyForDecryption[keyIndex];
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) slotTableChar;
                    args[0] = slotMixed;
                    Object method = com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.get(-180882360);
                    if (method == null) {
                        method = ((Class) com.pelvinex.android.vdca.app.reflect.ReflectionCache.loadClass(TextUtils.getOffsetAfter("", 0) + 34,
                                KeyEvent.keyCodeFromString("") + 69, (char) (54458 - TextUtils.getCapsMode("", 0, 0))))
                                .getMethod("", int.class, int.class);
                        com.pelvinex.android.vdca.app.reflect.ReflectionCache.methodCache.put(-180882360, method);
                    }
                    // The fourth helper returns the character that replaces the table entry at
                    // slotIndex.
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                // Rewriting both arrays at slotIndex makes each character depend on all earlier
                // ones, so the data can only be decoded in order from position 0.
                keyForDecryption[slotIndex] = charValue;
                keyInit[slotIndex] = decodeState2.value;
                int position = decodeState2.position;
                char dataChar = dataChars[decodeState2.position];
                // Each output character is the updated key slot XOR the data character XOR the
                // three masked static constants; the cast keeps only the low 16 bits of the long
                // result.
                decrypted[position] = (char) (int) (keyInit[slotIndex] ^ dataChar ^ (keySeed ^ 0x4be1c877dd3b55b8L)
                        ^ (int) (keyMask ^ 0x4be1c877dd3b55b8L) ^ (char) (int) (keyChar ^ 0x4be1c877dd3b55b8L));
                decodeState2.position++;
            }
            String decoded = new String(decrypted);
            int aC3 = decodeCounter + 97;
            decodeIndex = aC3 % 128;
            if (aC3 % 2 != 0) {
                throw null;
            }
            result[0] = decoded;
        } catch (Throwable thrown) {
            // rethrow lets checked throwables leave this method without a throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a string of 1 - 3*lengthSeed bytes as a running sum. The first byte is 98 -
     * valueSeed, and each following byte adds keyBytes at index offsetSeed + 5, then + 6, and so
     * on. With lengthSeed -1 the four bytes are v, v + k0, v + k0 + k1 and v + k0 + k1 + k2. A
     * lengthSeed of 1 or more gives a length of zero or less, and the method throws.
     */
    private static void decodeKey(byte offsetSeed, short valueSeed, short lengthSeed, Object[] result) {
        int index = offsetSeed + 4;
        byte[] byArray = keyBytes;
        int value = 98 - valueSeed;
        int length = 1 - lengthSeed * 3;
        byte[] byArray2 = new byte[length];
        int last = length - 1;
        int position;
        if (byArray == null) {
            position = 0;
            value = index + value;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            byArray2[position] = (byte) value;
            if (position == last) {
                // new String(bytes, 0) puts 0 in the high byte of every char, so each byte becomes
                // one char in 0..255, with negative bytes mapping to 128..255.
                result[0] = new String(byArray2, 0);
                return;
            }
            position++;
            value += byArray[index];
        }
    }

    /**
     * Assigns the key bytes and version; the static block calls this before any decoding.
     */
    static void initKeys() {
        keyBytes = new byte[]{};
        keyVersion = 59;
    }

    /**
     * T is inferred as RuntimeException at each call site, so any Throwable passes out unchanged
     * while callers write throw rethrow(...) to satisfy flow analysis. The method never returns
     * normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
