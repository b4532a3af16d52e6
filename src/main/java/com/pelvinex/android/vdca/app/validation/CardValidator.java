/*
 * Validates payment card numbers: normalizeCardNumber deletes every substring matching a pattern
 * produced by decryptString, and isValidLuhn checks the cleaned number's length and Luhn checksum.
 * decryptString builds a String from encoded input in three steps. It converts charTable through a
 * reflected method and derives a shift from keyMask through another. It then reads the input back
 * to front. Reflected methods are kept in ReflectionCache.methodCache under fixed integer keys,
 * and buildMethodName supplies one method name from keyBytes. The counter fields are shared static
 * state updated on calls, and their updates never change what isValidLuhn returns.
 */
package com.pelvinex.android.vdca.app.validation;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public final class CardValidator {

    /**
     * Amounts subtracted in turn by buildMethodName to form each next character; assigned by
     * initKeys during class initialization.
     */
    public static byte[] keyBytes = null;

    public static int keyOffset;

    /**
     * Counters advanced only inside decryptString; every update is a sum taken modulo 128, so
     * starting from 0 and 1 they stay within 0..127.
     */
    private static int slotA;

    private static int slotB;

    /**
     * Counters advanced by the public methods, also kept within 0..127 by taking each sum modulo
     * 128.
     */
    private static int counterA;

    private static int counterB;

    private static boolean useFirstPath;

    private static boolean useSecondPath;

    /**
     * Argument to the reflected int method in decryptString, whose result is the shift subtracted
     * from every decoded character.
     */
    private static int keyMask;

    /**
     * Source of decryptString's lookup table; each entry is first passed through a reflected char
     * method, and decoding reads the converted copy rather than this array.
     */
    private static char[] charTable;

    static {
        // Runs before any static method can, so keyBytes and keyOffset are set before
        // buildMethodName reads keyBytes.
        initKeys();
        slotA = 0;
        slotB = 1;
        counterA = 0;
        counterB = 1;
        useFirstPath = true;
        useSecondPath = true;
        keyMask = 904479413;
        charTable = new char[]{'\u42d9', '\u42f1'};
    }

    /**
     * Normalizes the card number before validating it.
     * @return the normalized card number, or null when the input is null
     */
    public static String normalizeCardNumber(String cardNumber) {
        // Only a non-null number reaches replaceAll; a null input never produces a normalized
        // string.
        if (cardNumber != null) {
            int step = counterA + 37;
            counterB = step % 128;
            Object[] pattern = new Object[1];
            // decryptString hands its String back through the one-element array; the interned
            // result is used as a regular expression, so every substring it matches is removed
            // from the number.
            decryptString("", null, null, (ViewConfiguration.getPressedStateDuration() >> 16) + 127, pattern);
            return cardNumber.replaceAll(((String) pattern[0]).intern(), "");
        }
        int step = counterB + 49;
        counterA = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return null;
    }

    /**
     * Checks the length and the Luhn MOD 10 checksum of the normalized card number.
     */
    public static boolean isValidLuhn(String cardNumber) {
        /**
         * normalize the number
         */
        cardNumber = normalizeCardNumber(cardNumber);

        /**
         * validates cardNumber length
         */
        if (cardNumber == null ||
                cardNumber.length() < 13 ||
                cardNumber.length() > 16) {
            // Null and any length outside 13 through 16 inclusive are rejected before the
            // checksum, so a 12-digit or 17-digit number fails even with a correct check digit.
            return false;
        }

        int step = counterA + 27;
        counterB = step % 128;
        int sum = 0;
        boolean alternate = false;
        // Walks right to left so the last digit (the check digit) is never doubled and every
        // second digit before it is; Integer.parseInt throws NumberFormatException on any
        // non-digit left after normalizing.
        for (int i = cardNumber.length() - 1; i >= 0; i--) {
            String temp = cardNumber.substring(i, i + 1);
            int digit = Integer.parseInt(temp);
            if (alternate) {
                digit *= 2;
            }

            // Dividing by 10 and taking the remainder adds the digits of a doubled value, for
            // example 7 doubles to 14 and contributes 1 + 4 = 5, while an undoubled digit
            // contributes itself.
            sum += digit / 10;
            sum += digit % 10;
            alternate = !alternate;
        }

        // Example: 4111111111111111 gives eight undoubled 1s (8), seven doubled 1s (14) and a
        // doubled leading 4 (8), a sum of 30, so it passes.
        if (sum % 10 != 0) {
            int next = counterA + 115;
            counterB = next % 128;
            return false;
        }
        return true;
    }

    // Decodes an obfuscated string and stores it in result[0]
    private static void decryptString(String encoded, int[] codes, String encodedChars, int offset, Object[] result) {
        if ("".equals(encoded)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // encodedChars feeds the chars path, and encoded feeds the bytes path as ISO-8859-1,
            // one byte per character; each stays null when its argument is null.
            char[] chars = encodedChars != null ? encodedChars.toCharArray() : null;
            byte[] bytes = null;
            if (encoded != null) {
                int step = slotA + 105;
                slotB = step % 128;
                if (step % 2 == 0) {
                    bytes = encoded.getBytes("ISO-8859-1");
                    int quotient = 83 / 0;
                } else {
                    bytes = encoded.getBytes("ISO-8859-1");
                }
            }

            DecodeState decodeState = new DecodeState();

            // Replaces the lookup table with a converted copy built one char at a time; later
            // steps index the copy.
            char[] table = charTable;
            if (table != null) {
                int length = table.length;
                char[] mapped = new char[length];
                int step = slotA + 27;
                slotB = step % 128;
                for (int index = 0; index < length; index++) {
                    char original = table[index];
                    char converted;
                    try {
                        Object[] args = {(int) original};
                        // On a cache miss the converter is resolved through resolveClass and a
                        // name from buildMethodName, then stored under the same key so later
                        // characters and calls reuse it.
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            int classArg = TextUtils.getTrimmedLength("") + 36;
                            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class owner = (Class) ReflectionCache.resolveClass(classArg,
                                    (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 1570,
                                    (char) (AndroidCharacter.getMirror('0') - 48));
                            byte indexSeed = (byte) -1;
                            byte valueSeed = (byte) (indexSeed + 1);
                            Object[] name = new Object[1];
                            buildMethodName(indexSeed, valueSeed, (byte) valueSeed, name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        converted = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        final Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    mapped[index] = converted;
                }
                int next = slotB + 85;
                slotA = next % 128;
                table = mapped;
            }

            // shift comes from a reflected static int method applied to keyMask and is subtracted
            // from each decoded char on every path.
            int mask = keyMask;
            int shift;
            try {
                Object[] args = {mask};
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    method = ((Class) ReflectionCache.resolveClass(View.resolveSize(0, 0) + 34,
                            Drawable.resolveOpacity(0, 0) + 1783, (char) View.resolveSize(0, 0)))
                            .getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                shift = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            // Bytes path: output position i reads input position length-1-i, so the text comes out
            // reversed, and each char is table[byte + offset] - shift. The loop never advances
            // decodeState.index itself and ends only when the reflected call on decodeState
            // changes it.
            if (useFirstPath) {
                decodeState.length = bytes.length;
                char[] decoded = new char[decodeState.length];
                decodeState.index = 0;
                while (decodeState.index < decodeState.length) {
                    decoded[decodeState.index] = (char) (table[bytes[decodeState.length - 1 - decodeState.index] + offset] - shift);
                    try {
                        Object[] args = {decodeState, decodeState};
                        Object method = ReflectionCache.methodCache.get(864139522);
                        if (method == null) {
                            float pointLength = PointF.length(0.0F, 0.0F);
                            method = ((Class) ReflectionCache.resolveClass((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1)
                                    + 35, TextUtils.getTrimmedLength("") + 1852,
                                    (char) (android.os.Process.myPid() >> 22)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        final Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                result[0] = new String(decoded);
                return;
            }

            // Codes path: same reversal, but the table index is code - offset and the index is
            // incremented directly.
            if (!useSecondPath) {
                decodeState.length = codes.length;
                char[] decoded = new char[decodeState.length];
                decodeState.index = 0;
                while (decodeState.index < decodeState.length) {
                    decoded[decodeState.index] = (char) (table[codes[decodeState.length - 1 - decodeState.index] - offset] - shift);
                    decodeState.index = decodeState.index + 1;
                }
                result[0] = new String(decoded);
                return;
            }

            // Chars path: reversed like the others with table index char - offset; progress again
            // depends on the reflected call on decodeState.
            decodeState.length = chars.length;
            char[] decoded = new char[decodeState.length];
            decodeState.index = 0;
            while (decodeState.index < decodeState.length) {
                decoded[decodeState.index] = (char) (table[chars[decodeState.length - 1 - decodeState.index] - offset] - shift);
                try {
                    Object[] args = {decodeState, decodeState};
                    Object method = ReflectionCache.methodCache.get(864139522);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass(ExpandableListView.getPackedPositionGroup(0L) + 35,
                                1852 - (android.os.Process.myPid() >> 22),
                                (char) (ViewConfiguration.getScrollDefaultDelay() >> 16)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(864139522, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            result[0] = new String(decoded);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a String of 1 - lengthSeed * 3 chars: the first from 71 - valueSeed * 2, each later
     * one by subtracting keyBytes entries read from index indexSeed + 5 upward. With lengthSeed 0
     * a single char is written and the method returns before reading keyBytes. new String(bytes,
     * 0) sets each char's high byte to 0.
     */
    private static void buildMethodName(short indexSeed, short valueSeed, int lengthSeed, Object[] result) {
        int value = 71 - valueSeed * 2;
        byte[] xorKeys = keyBytes;
        int strLen = 1 - lengthSeed * 3;
        int keyIndex = indexSeed + 4;
        byte[] strBytes = new byte[strLen];
        int last = strLen - 1;
        int position = 0;
        if (xorKeys == null) {
            value = -value + last;
        }
        while (true) {
            keyIndex++;
            strBytes[position] = (byte) value;
            if (position == last) {
                result[0] = new String(strBytes, 0);
                return;
            }
            byte key = xorKeys[keyIndex];
            position++;
            value = -key + value;
        }
    }

    /**
     * Sets both public key fields; the static initializer calls it, and a later call resets them.
     */
    static void initKeys() {
        keyBytes = new byte[]{};
        keyOffset = 217;
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
