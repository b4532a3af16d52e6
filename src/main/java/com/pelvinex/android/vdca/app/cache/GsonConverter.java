/*
 * Converts an object to another type by writing it to JSON with Gson and reading that JSON back as
 * the target class. If that fails, it builds a message through decodeString, logs it with the
 * exception and rethrows. decodeString builds a string one character at a time. Each step calls
 * helper methods found by reflection and kept in ReflectionCache.methodCache, and buildString
 * produces some of their names from the encodedBytes table. Static counters move on each call, and
 * some of them choose which branches decodeString takes.
 */
package com.pelvinex.android.vdca.app.cache;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.LogUtil;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public class GsonConverter
{
    /**
     * Byte table that buildString reads as step values; initEncodedBytes sets it from the static
     * initializer.
     */
    public static byte[] encodedBytes;
    public static int encodedLength;
    
    /**
     * counterA and counterB feed each other: decodeString derives counterA from counterB at its
     * start and counterB from counterA at its end, each kept below 128 by the modulo.
     */
    private static int counterA;
    private static int counterB;
    private static int index;
    private static int seedIndex;
    /**
     * keyLong, keyInt and keyChar are each XORed with the same 64-bit mask in the decode loop
     * before being combined into every output character.
     */
    private static long keyLong;
    private static int keyInt;
    private static char keyChar;
    
    static
    {
        // Runs first so encodedBytes is set before any method of the class reads it.
        initEncodedBytes();
        counterA = 0;
        counterB = 1;
        index = 0;
        seedIndex = 1;
        keyLong = 5467871839742809528L;
        keyInt = -583313992;
        keyChar = '\u9c71';
    }
    
    /**
     * Because the object makes a round trip through JSON, the result is a new targetType instance
     * filled only from the fields Gson writes for origin; a null origin becomes JSON null, which
     * fromJson returns as null.
     */
    public static <OriginType, TargetType> TargetType convert(OriginType origin, Class<TargetType> targetType)
    {
        TargetType result;
        
        try {
            // A new Gson with default settings is built on every call, so no custom adapters or
            // naming policies apply.
            Gson gson = new Gson();
            result = gson.fromJson(gson.toJson(origin), targetType);
        } catch (Exception error) {
            // pidChar and seed become decodeString's lng and dbl: the first is XORed into the
            // first key char, the second is added to the third state char.
            char pidChar = (char) ((android.os.Process.myPid() >> 22) + 29285);
            long uptimeMillis = SystemClock.uptimeMillis();
            // The uptime comparison yields -1, 0 or 1, so seed is 1928525937 minus that sign;
            // uptime is positive on a running device, giving 1928525936.
            int seed = 1928525937 - (uptimeMillis < 0L ? -1 : (uptimeMillis == 0L ? 0 : 1));
            Object[] decoded = new Object[1];
            decodeString("", pidChar, seed, "\0\0\0\0", "", decoded);
            // The decoded text is interned and placed before the exception's string form in the
            // debug line, then the same exception is rethrown so callers still see the Gson
            // failure.
            String string = ((String) decoded[0]).intern();
            LogUtil.printDebug("", (string + error));
            throw error;
        }
        // Reached only on success; index becomes (seedIndex + 71) % 128, which is 72 with the
        // initial seedIndex of 1.
        int seedValue = seedIndex + 71;
        index = (seedValue % 128);
        int parity = seedValue % 2;
        
        return result;
    }

    /**
     * Returns its result in resultOut[0]. annotationsPrefix supplies the key chars, str the state
     * chars, and srcPath the chars combined into the output, which has srcPath's length. str needs
     * at least three chars, and the key array is read at index % 4.
     */
    private static void decodeString(String annotationsPrefix, char lng, int dbl, String str, String srcPath, Object[] resultOut)
    {
        if ("".equals(annotationsPrefix)) { resultOut[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // XOR with true turns the test into srcPath != null, so a non-null srcPath becomes its
            // char array.
            char[] srcChars = (char[]) ((srcPath == null) ^ true ? srcPath.toCharArray() : srcPath);
            char[] strChars = (char[]) ((str != null) ? str.toCharArray() : str);
            Object prefixSource;
            if (annotationsPrefix == null) {
                prefixSource = annotationsPrefix;
            } else {
                // Opaque counter update; an odd value ends in a division by zero
                int counterValue = counterB + 115;
                // On the first call counterB is 1, so counterValue is 116, which is even, and the
                // second branch runs.
                counterA = counterValue % 128;
                if (counterValue % 2 != 0) {
                    prefixSource = annotationsPrefix.toCharArray();
                    int unused = 74 / 0;
                } else {
                    prefixSource = annotationsPrefix.toCharArray();
                }
            }
            
            char[] encodedData = (char[]) prefixSource;
            // decodeState carries the loop index and a value that the reflected helpers write;
            // keyChars[workRef2] is later set from decodeState.value.
            DecodeState decodeState = new DecodeState();
            int decodedLength = (int) encodedData.length;
            char[] keyChars = new char[decodedLength];
            int keyLength = strChars.length;
            char[] strChars2 = new char[keyLength];
            // The loop writes into keyChars and strChars2, so they are separate copies of the
            // input arrays.
            System.arraycopy(encodedData, 0, keyChars, 0, decodedLength);
            System.arraycopy(strChars, 0, strChars2, 0, keyLength);

            // Only two slots are perturbed: lng is XORed into the first key char, and the low 16
            // bits of dbl are added to the third state char, which wraps within char.
            keyChars[0] = (char) (keyChars[0] ^ lng);
            strChars2[2] = (char) (((int) strChars2[2]) + ((int) ((char) dbl)));

            char[] resultChars = new char[srcChars.length];
            decodeState.index = 0;

            // Each pass writes one output char, at the position given by decodeState.index.
            while (decodeState.index < resultChars.length) {
                // Each helper method is resolved once by reflection and then kept in the cache
                int workRef;
                try {
                    Object[] args = {decodeState};
                    // The integer keys only name cache slots; each of the four call sites uses its
                    // own key, so their Method objects stay apart.
                    Object cached = ReflectionCache.methodCache.get(604072804);
                    if (cached == null) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        // The loadClass arguments come from platform calls and the sign of uptime;
                        // with positive uptime the first argument is 36 - 1 = 35.
                        Class helperClass = (Class) ReflectionCache.loadClass(36
                                - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                540 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                (char) (KeyEvent.getMaxKeyCode() >> 16));
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] methodName = new Object[1];
                        // buildString puts the method name in methodName[0]; the name is built
                        // only while the slot is empty, and after that the cached Method is
                        // reused.
                        buildString(zero, zeroCopy, (byte) (zeroCopy + 1), methodName);
                        cached = helperClass.getMethod((String) methodName[0], Object.class);
                        ReflectionCache.methodCache.put(604072804, cached);
                    }
                    // The returned Integer is used as an index into strChars2.
                    workRef = (Integer) ((Method) cached).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                int workRef2;
                try {
                    Object[] args = {decodeState};
                    Object cached = ReflectionCache.methodCache.get(-848850641);
                    if (cached == null) {
                        int classIndex = 35 - Color.alpha(0);
                        int classOffset = 1852 - KeyEvent.keyCodeFromString("");
                        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                        cached = ((Class) ReflectionCache.loadClass(classIndex, classOffset,
                                (char) (-1 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1))))
                                .getMethod("", Object.class);
                        ReflectionCache.methodCache.put(-848850641, cached);
                    }
                    // workRef2 picks the slots of keyChars and strChars2 that are rewritten at the
                    // end of the pass.
                    workRef2 = (Integer) ((Method) cached).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                // The key char at index % 4, times 32718, goes to the helper with the current
                // state char; that helper returns nothing and acts only through decodeState.
                int tmpValue = ((int) keyChars[(decodeState.index % 4)]) * 32718;
                char strChar = (char) strChars2[workRef];
                try {
                    Object[] args = new Object[]{decodeState, tmpValue, (int) strChar};
                    Object cached = ReflectionCache.methodCache.get(615826438);
                    if (cached == null) {
                        Class helperClass = (Class) ReflectionCache.loadClass((ViewConfiguration.getMinimumFlingVelocity()
                                >> 16) + 35, 1009 - ExpandableListView.getPackedPositionType(0L),
                                (char) (ViewConfiguration.getScrollBarSize() >> 8));
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] methodName = new Object[1];
                        buildString(zero, zeroCopy, (byte) zeroCopy, methodName);
                        cached = helperClass.getMethod((String) methodName[0], Object.class, int.class, int.class);
                        ReflectionCache.methodCache.put(615826438, cached);
                    }
                    ((Method) cached).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                // The same multiplier is applied to keyChars[workRef2], and the helper combines it
                // with the state char into mixedChar.
                int mixed = ((int) keyChars[workRef2]) * 32718;
                char strChar2 = (char) strChars2[workRef];
                char mixedChar;
                try {
                    Object[] args = new Object[]{mixed, (int) strChar2};
                    Object cached = ReflectionCache.methodCache.get(-180882360);
                    if (cached == null) {
                        cached = ((Class) ReflectionCache.loadClass(Drawable.resolveOpacity(0, 0) + 34,
                                69 - Color.blue(0), (char) (Drawable.resolveOpacity(0, 0) + 54458)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-180882360, cached);
                    }
                    mixedChar = (Character) ((Method) cached).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                // Both arrays are updated in place, so later passes read the mixed values.
                strChars2[workRef2] = mixedChar;
                keyChars[workRef2] = decodeState.value;
                int position = decodeState.index;
                char srcChar = srcChars[decodeState.index];
                // XORs the new key char, the source char and the three masked static keys; the
                // expression is a long, and the casts keep only its low 16 bits.
                resultChars[position] = (char) (int) (keyChars[workRef2] ^ srcChar ^ (keyLong ^ 0x4BE1C877DD3B55B8L)
                        ^ (int) (keyInt ^ 0x4BE1C877DD3B55B8L) ^ (char) (int) (keyChar ^ 0x4BE1C877DD3B55B8L));
                decodeState.index++;
            }
            String result = new String(resultChars);
            // Starting from 116, tailCounter is 195, which is odd, so counterB becomes 67 and the
            // result is stored; an even sum leaves through the throw and resultOut stays unset.
            int tailCounter = counterA + 79;
            counterB = tailCounter % 128;
            if (tailCounter % 2 == 0) {
                throw null;
            }
            resultOut[0] = result;
        } catch (Throwable thrown) {
            // sneakyThrow never returns, so any throwable, checked ones included, leaves this
            // method unchanged.
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Writes a string of length 1 - startB * 3 to resultOut[0]. The first byte is startC + 97, and
     * each later byte adds the next encodedBytes entry, starting at offset 4 - offsetB * 4. With
     * startB 0, as both callers pass, the string has one byte and no table entry is read.
     */
    private static void buildString(short offsetB, int startB, byte startC, Object[] resultOut) {
        int length = 1 - startB * 3;
        byte[] table = encodedBytes;
        int offset = 4 - offsetB * 4;
        int current = startC + 97;
        byte[] newArr = new byte[length];
        int outIndex = -1;
        int last = length - 1;
        // Without a table, the offset moves one ahead and current is raised by last, which is
        // length - 1.
        if (table == null) {
            offset++;
            current = last + current;
        }
        while (true) {
            outIndex++;
            newArr[outIndex] = (byte) current;
            if (outIndex == last) {
                // The two-argument byte constructor uses 0 as the high byte of every char, so each
                // byte maps straight to one char.
                resultOut[0] = new String(newArr, 0);
                return;
            }
            byte step = table[offset];
            offset++;
            current += step;
        }
    }
    
    /**
     * Sets the table that buildString reads, and sets encodedLength to 82.
     */
    static void initEncodedBytes()
    {
        encodedBytes = new byte[]{};
        encodedLength = 82;
    }
    
    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is rethrown as it is; the RuntimeException
        // return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
