/*
 * Validates that a string, once a decoded token is removed from it, lies in the range that the
 * session data allows, and builds the range error from the session's rate and amount. Strings are
 * decoded by a private routine that maps an alphabet through reflected methods, rewrites the
 * characters in pairs over a grid of that alphabet, then XORs them. Reflected methods are looked
 * up once, with names built from keyBytes, and are then kept in ReflectionCache. In checkValue,
 * formatMessage and the decoder, the shared counter updates feed no returned value.
 */
package com.pelvinex.android.vdca.app.validation;

import android.content.Context;
import android.graphics.Color;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.logging.InputValidator;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;

public final class ScreenState implements Validator {
    /**
     * The static initializer sets keyBytes and keyOffset before any method here runs. decodeString
     * reads keyBytes[0] to form its name arguments, and buildLookupName reads keyBytes from index
     * 4 + 3*i onward.
     */
    public static int keyOffset; public static byte[] keyBytes; static { initKeyBytes(); };
    /**
     * alphabet is the source table that decodeString maps char by char before indexing into it.
     * separatorChar is mapped through the same reflected method to give the grid width.
     */
    private static int phaseA = 0; private static int phaseB = 1; private static int rotation = 0; private static int offset = 1; private static char[] alphabet = new char[]{'\uc42e'}; private static char separatorChar = '\uf191';
    @Override
    public boolean validate(Object string, SessionData sessionData) {
        int step = offset + 51;
        rotation = step % 128;
        int i = step % 2;
        // A non-String argument fails this cast with ClassCastException.
        boolean validate = checkValue((String) string, sessionData);
        int i2 = offset + 61;
        rotation = i2 % 128;
        int i3 = i2 % 2;
        if (i3 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return validate;
    }

    public boolean checkValue(String string, SessionData sessionData) {
        int i = offset + 13;
        rotation = i % 128;
        int i1 = i % 2;
        // Both arguments come from ViewConfiguration values. The sign expression on the timeout
        // yields -1, 0 or 1, so b is 20, 21 or 22.
        int length = (ViewConfiguration.getPressedStateDuration() >> 16) + 1;
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        byte b = (byte) ((globalActionKeyTimeout < 0L ? -1 : (globalActionKeyTimeout == 0L ? 0 : 1)) + 21);
        Object[] objArr = new Object[1];
        // decodeString returns void, so it writes its result into objArr[0] and the array serves
        // as an out-parameter.
        decodeString(length, b, "", objArr);
        // The decoded token is interned and every occurrence of it is removed from the input.
        // InputValidator then checks the remainder against sessionData.
        boolean isNumberInRange = InputValidator.isNumberInRange(string.replace(((String) objArr[0]).intern(), ""), sessionData);
        int i2 = rotation + 61;
        offset = i2 % 128;
        int i3 = i2 % 2;
        return isNumberInRange;
    }

    @Override
    public String formatMessage(Context context, SessionData sessionData) {
        int i = rotation + 71;
        offset = i % 128;
        int i1 = i % 2;
        // Rate and amount are formatted with Double.toString, so a rate of 10 and an amount of 500
        // appear as "10.0" and "500.0" in the enter_valid_range text.
        String string = context.getResources().getString(R.string.enter_valid_range, Double.toString(sessionData.getRate()), Double.toString(sessionData.getAmount()));
        int i2 = offset + 93;
        rotation = i2 % 128;
        int i3 = i2 % 2;
        return string;
    }

    // Decodes an obfuscated string of the given length into objArr[0], using the reflected alphabet and separator.
    private static void decodeString(int i, byte b, String str, Object[] objArr) {
        if ("".equals(str)) { objArr[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Any throwable raised inside, checked ones from reflection included, is passed on
        // unchanged through rethrow at the end.
        try {
            char[] charArray = str != null ? str.toCharArray() : null;
            CipherState cipherState = new CipherState();
            // Each alphabet char goes through a reflected static int-to-char method. The mapped
            // copy cArr2 then replaces cArr, and the alphabet field itself is left as it was.
            char[] cArr = alphabet;
            if (cArr != null) {
                int i1 = phaseA + 65;
                phaseB = i1 % 128;
                int i2 = i1 % 2;
                int length = cArr.length;
                char[] cArr2 = new char[length];
                for (int i3 = 0; i3 < length; i3++) {
                    int i4 = phaseA + 95;
                    phaseB = i4 % 128;
                    int i5 = i4 % 2;
                    char ch = cArr[i3];
                    char decoded;
                    try {
                        Object[] objArr2 = {(int) ch};
                        // The Method is cached under a fixed integer key, so the class is resolved
                        // and its name built from keyBytes only on the first miss. The separator
                        // lookup below uses the same key, so whichever site runs first fills the
                        // cache for both.
                        Object obj = ReflectionCache.methodCache.get(724723540);
                        if (obj == null) {
                            Class cls = (Class) ReflectionCache.resolveClass((ViewConfiguration.getDoubleTapTimeout() >> 16) + 42, 932 - View.MeasureSpec.getMode(0), (char) (View.combineMeasuredStates(0, 0) + 19643));
                            byte b2 = keyBytes[0];
                            byte b3 = (byte) b2;
                            Object[] objArr3 = new Object[1];
                            buildLookupName((byte) (b2 - 1), b3, (byte) (b3 - 1), objArr3);
                            obj = cls.getMethod((String) objArr3[0], int.class);
                            ReflectionCache.methodCache.put(724723540, obj);
                        }
                        decoded = (Character) ((Method) obj).invoke(null, objArr2);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause == null) {
                            throw th;
                        }
                        throw cause;
                    }
                    cArr2[i3] = decoded;
                }
                cArr = cArr2;
            }
            char separator = separatorChar;
            char charValue;
            try {
                Object[] objArr4 = {(int) separator};
                Object obj2 = ReflectionCache.methodCache.get(724723540);
                if (obj2 == null) {
                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    Class cls2 = (Class) ReflectionCache.resolveClass(42 - (convertQuartSecToDecDegrees > 0.0d ? 1 : (convertQuartSecToDecDegrees == 0.0d ? 0 : -1)), Color.rgb(0, 0, 0) + 16778148, (char) (19643 - (ViewConfiguration.getEdgeSlop() >> 16)));
                    byte b3 = keyBytes[0];
                    byte b4 = (byte) b3;
                    Object[] objArr5 = new Object[1];
                    buildLookupName((byte) (b3 - 1), b4, (byte) (b4 - 1), objArr5);
                    obj2 = cls2.getMethod((String) objArr5[0], int.class);
                    ReflectionCache.methodCache.put(724723540, obj2);
                }
                // The mapped separator becomes charValue, which is used below as the grid width.
                // The cell at row r and column c sits at index r * charValue + c in cArr.
                charValue = (Character) ((Method) obj2).invoke(null, objArr4);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause == null) {
                    throw th;
                }
                throw cause;
            }
            // cArr3 holds i output chars. For an odd i the last char has no partner, so it is only
            // shifted down by b and the pair loop stops one short; with i = 5, index 4 is shifted
            // and the pairs 0-1 and 2-3 are processed.
            char[] cArr3 = new char[i];
            int i4;
            if (i % 2 != 0) {
                i4 = i - 1;
                cArr3[i4] = (char) (charArray[i4] - b);
            } else {
                i4 = i;
            }
            // The loop moves two chars per pass, so charArray must hold at least i chars. When i
            // is 1, i4 is 0 and no pair is processed.
            if (i4 > 1) {
                cipherState.index = 0;
                while (cipherState.index < i4) {
                    int i5 = phaseA + 31;
                    phaseB = i5 % 128;
                    int i6 = i5 % 2;
                    cipherState.charA = charArray[cipherState.index];
                    cipherState.charB = charArray[cipherState.index + 1];
                    // A pair of equal chars skips the grid and both are just shifted down by b. A
                    // differing pair goes through the reflected call, whose result is compared
                    // with colB to pick one of three grid rules.
                    if (cipherState.charA != cipherState.charB) {
                        int intValue;
                        try {
                            Object[] objArr6 = {cipherState, cipherState, (int) charValue, cipherState, cipherState, (int) charValue, cipherState, cipherState, (int) charValue, cipherState, cipherState, (int) charValue, cipherState};
                            Object obj3 = ReflectionCache.methodCache.get(1623842502);
                            if (obj3 == null) {
                                Class cls3 = (Class) ReflectionCache.resolveClass(TextUtils.lastIndexOf("", '0', 0, 0) + 36, 653 - (ViewConfiguration.getFadingEdgeLength() >> 16), (char) (View.MeasureSpec.getMode(0) + 4392));
                                byte b5 = (byte) (keyBytes[0] - 1);
                                byte b6 = (byte) (b5 + 2);
                                Object[] objArr7 = new Object[1];
                                buildLookupName(b5, b6, (byte) (b6 - 2), objArr7);
                                obj3 = cls3.getMethod((String) objArr7[0], Object.class, Object.class, int.class, Object.class, Object.class, int.class, Object.class, Object.class, int.class, Object.class, Object.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(1623842502, obj3);
                            }
                            intValue = (Integer) ((Method) obj3).invoke(null, objArr6);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause == null) {
                                throw th;
                            }
                            throw cause;
                        }
                        // On a match, the first output char comes from the index returned by a
                        // second reflected call, and the second from the cell at row rowA, column
                        // colB.
                        if (intValue == cipherState.colB) {
                            int i7 = phaseA + 105;
                            phaseB = i7 % 128;
                            int i8 = i7 % 2;
                            int intValue1;
                            try {
                                Object[] objArr8 = {cipherState, cipherState, (int) charValue, (int) charValue, cipherState, cipherState, (int) charValue, (int) charValue, cipherState, (int) charValue, cipherState};
                                Object obj4 = ReflectionCache.methodCache.get(582223352);
                                if (obj4 == null) {
                                    Class cls4 = (Class) ReflectionCache.resolveClass(ExpandableListView.getPackedPositionType(0L) + 43, TextUtils.lastIndexOf("", '0') + 421, (char) (ExpandableListView.getPackedPositionGroup(0L) + 8634));
                                    byte b7 = (byte) (keyBytes[0] - 1);
                                    byte b8 = (byte) b7;
                                    Object[] objArr9 = new Object[1];
                                    buildLookupName(b7, b8, (byte) b8, objArr9);
                                    obj4 = cls4.getMethod((String) objArr9[0], Object.class, Object.class, int.class, int.class, Object.class, Object.class, int.class, int.class, Object.class, int.class, Object.class);
                                    ReflectionCache.methodCache.put(582223352, obj4);
                                }
                                intValue1 = (Integer) ((Method) obj4).invoke(null, objArr8);
                            } catch (Throwable th) {
                                Throwable cause = th.getCause();
                                if (cause == null) {
                                    throw th;
                                }
                                throw cause;
                            }
                            int i9 = (cipherState.rowA * charValue) + cipherState.colB;
                            cArr3[cipherState.index] = cArr[intValue1];
                            cArr3[cipherState.index + 1] = cArr[i9];
                            int i10 = phaseA + 37;
                            phaseB = i10 % 128;
                            int i11 = i10 % 2;
                        } else if (cipherState.rowB == cipherState.rowA) {
                            // In the same row, both columns move one step left with wraparound:
                            // with a width of 5, column 0 becomes 4 and column 3 becomes 2. The
                            // new colA is then read in row rowB and the new colB in row rowA.
                            cipherState.colA = (cipherState.colA + charValue - 1) % charValue;
                            cipherState.colB = (cipherState.colB + charValue - 1) % charValue;
                            int i12 = (cipherState.rowB * charValue) + cipherState.colA;
                            int i13 = (cipherState.rowA * charValue) + cipherState.colB;
                            cArr3[cipherState.index] = cArr[i12];
                            cArr3[cipherState.index + 1] = cArr[i13];
                        } else {
                            // In any other case the two output chars come from the cells (rowB,
                            // colB) and (rowA, colA).
                            int i12 = (cipherState.rowB * charValue) + cipherState.colB;
                            int i13 = (cipherState.rowA * charValue) + cipherState.colA;
                            cArr3[cipherState.index] = cArr[i12];
                            cArr3[cipherState.index + 1] = cArr[i13];
                        }
                    } else {
                        cArr3[cipherState.index] = (char) (cipherState.charA - b);
                        cArr3[cipherState.index + 1] = (char) (cipherState.charB - b);
                        int i7 = phaseB + 61;
                        phaseA = i7 % 128;
                        int i8 = i7 % 2;
                    }
                    cipherState.index += 2;
                }
            }
            // A final pass XORs every char with one fixed mask before the String is built, the odd
            // trailing char included.
            for (int i14 = 0; i14 < i; i14++) {
                cArr3[i14] = (char) (cArr3[i14] ^ 13722);
            }
            objArr[0] = new String(cArr3);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Builds a reflected method name from keyBytes into objArr[0].
    private static void buildLookupName(byte b, byte b2, int i, Object[] objArr) {
        // The name has 1 - 2*b bytes, so b must be zero or negative; b = -3 gives 7 bytes. The
        // first byte is 68 - b2, and each later byte is the previous one minus the next keyBytes
        // entry, read from index 4 + 3*i upward.
        int i4 = 4 + (i * 3);
        int length = 1 - (b * 2);
        byte[] bArr3 = keyBytes;
        int i3 = 68 - b2;
        byte[] bArr2 = new byte[length];
        int last = length - 1;
        int i2;
        if (bArr3 == null) {
            i4++;
            i2 = 0;
            i3 = -last + i3;
        } else {
            i2 = 0;
        }
        while (true) {
            bArr2[i2] = (byte) i3;
            if (i2 == last) {
                // The String(byte[], int) constructor uses 0 as the high byte, so each byte
                // becomes a char from 0 to 255.
                objArr[0] = new String(bArr2, 0);
                return;
            }
            i2++;
            byte b3 = bArr3[i4];
            i4++;
            i3 = -b3 + i3;
        }
    }

    static void initKeyBytes() {
        // This runs once, from the static initializer, and is the only place in this class that
        // assigns keyBytes and keyOffset.
        keyBytes = new byte[]{};
        keyOffset = 156;
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at runtime, and a checked throwable
        // escapes without being declared. The RuntimeException return type lets callers write
        // "throw rethrow(th)", so flow analysis sees the branch end there.
        throw (T) thrown;
    }
}
