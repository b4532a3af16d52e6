/*
 * Holds a CURRENT_LOCATION constant that the static block fills by running decode when the class
 * loads, along with the tables and mode flags that decode reads. initKeys must run before
 * initFields and decode, because decode can call buildKeyName, which reads keyBytes. decode turns
 * its input into characters by looking up charTable entries and subtracting a key code, calling
 * helper methods it finds through reflection. It caches each reflected Method in
 * ReflectionCache.methodCache under a fixed integer key, so the lookup runs only once per key. The
 * stateA and stateB fields are mod-128 counters that decode updates on each path it takes.
 */
package com.pelvinex.android.common.rest.model.locator;

import android.graphics.PointF;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public class LocationStrings extends LocationMatch
{
    
    public static byte[] keyBytes = null;
    public static int seed = 0;
    
    /**
     * Updated with values of the form other counter plus a constant, modulo 128, so it always
     * stays within 0 to 127.
     */
    private static int stateA;
    private static int stateB;
    /**
     * When true, decode reads the source as bytes and ignores isReverse, src2 and localeName;
     * initFields sets it to true.
     */
    private static boolean isBytesMode;
    private static boolean isReverse;
    private static char[] charTable;
    private static int hashSeed;
    
    /**
     * Stepped only in the static block, in the same mod-128 way as stateA and stateB.
     */
    private static int indexE;
    private static int indexG;
    
    /**
     * Decoded when the class is loaded.
     */
    public static final String CURRENT_LOCATION;
    private String geocodeMethod;
    private String placeName;
    private String typeName;
    
    static {
        // Runs first so that keyBytes is set before anything that could call buildKeyName.
        initKeys();
        stateA = 0;
        stateB = 1;
        indexE = 0;
        indexG = 1;
        // Sets the mode flags, hashSeed and charTable, which decode reads, so it has to run before
        // the decode call below.
        initFields();
        // TextUtils.indexOf finds nothing in an empty string and returns -1, so offset works out
        // to 126 - (-1) = 127.
        int offset = 126 - TextUtils.indexOf("", '0', 0);
        Object[] out = new Object[1];
        decode("", null, null, offset, out);
        // decode returns its result through the one-element array; intern makes the constant share
        // the pooled instance of an equal string.
        CURRENT_LOCATION = ((String) out[0]).intern();
        int next = indexE + 101;
        indexG = next % 128;
        int parity = next % 2;
    }

    /**
     * Decodes an obfuscated string with the help of reflected helpers and stores the result in out[0].
     */
    private static void decode(String src, int[] src2, String localeName, int paramInt, Object[] out) {
        if ("".equals(src)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            Object string3 = src;
            Object charsObj;
            // A null localeName skips the toCharArray conversion, so keysBufCharArray stays null;
            // only the isReverse branch reads it.
            int bool = (localeName != null) ? 0 : 1;
            if (bool != 1) {
                int tmp = stateB + 59;
                stateA = tmp % 128;
                if (tmp % 2 != 0) {
                    localeName.toCharArray();
                    ((Object) null).hashCode();
                    throw null;
                }
                charsObj = localeName.toCharArray();
            } else {
                charsObj = localeName;
            }
            // localeName as a character array, or null when no locale name was given.
            char[] keysBufCharArray = (char[]) charsObj;
            if (src != null) {
                int tmp = stateB + 69;
                stateA = tmp % 128;
                boolean bool2 = (tmp % 2 == 0) ? false : true;
                if (bool2 == true) {
                    // ISO-8859-1 maps each character to exactly one byte, so byte positions line
                    // up with character positions.
                    string3 = src.getBytes("ISO-8859-1");
                    int k = 85 / 0;
                } else {
                    string3 = src.getBytes("ISO-8859-1");
                }
            }
            byte[] srcBytes = (byte[]) string3;
            DecodeState state = new DecodeState();
            char[] jchars = charTable;
            // Maps each charTable entry through a reflected static method that takes an int and
            // returns a Character, and the mapped table replaces jchars for every lookup that
            // follows.
            if (jchars != null) {
                int next = stateA + 11;
                stateB = next % 128;
                int parity = next % 2;

                int size = jchars.length;
                char[] keysBuf = new char[size];
                int pos = 0;
                while (true) {
                    if ((pos < size ? 72 : 60) != 72) {
                        int exitNext = stateA + 21;
                        stateB = exitNext % 128;
                        int exitParity = exitNext % 2;
                        jchars = keysBuf;
                        break;
                    }
                    char jchar = jchars[pos];
                    char key_ch;
                    try {
                        Object[] charArgs = {Integer.valueOf(jchar)};
                        // The Method is looked up once, stored in the cache under this key and
                        // reused on later calls.
                        Object method = ReflectionCache.methodCache.get(759987564);
                        if (method == null) {
                            int long_ticksLabel = 36 - ExpandableListView.getPackedPositionType(0L);
                            long l = SystemClock.elapsedRealtimeNanos();
                            Class intLabelClass = (Class) ReflectionCache.resolveClass(long_ticksLabel, 1569 + (l < 0L ? -1 : (l == 0L ? 0 : 1)), (char) View.getDefaultSize(0, 0));
                            byte firstLabel = (byte) 0;
                            byte secondLabel = firstLabel;
                            Object[] strObj = new Object[1];
                            // Builds the name of the method to look up from keyBytes; the
                            // one-element array carries the result back.
                            buildKeyName(firstLabel, secondLabel, (byte) (secondLabel - 1), strObj);
                            method = intLabelClass.getMethod((String) strObj[0], new Class[]{Integer.TYPE});
                            ReflectionCache.methodCache.put(759987564, method);
                        }
                        key_ch = (Character) ((Method) method).invoke(null, charArgs);
                    } catch (Throwable e) {
                        // Reflective invoke wraps exceptions thrown by the target in an exception
                        // whose cause is the real one, so the cause is rethrown when present and
                        // the wrapper only when there is none.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    keysBuf[pos] = key_ch;
                    pos++;
                }
            }
            // hashSeed goes through another reflected int-to-int method, and the result is
            // subtracted from every decoded character.
            int keyStart = hashSeed;
            int key_code;
            try {
                Object[] objArray2 = {keyStart};
                Object method = ReflectionCache.methodCache.get(-395127224);
                if (method == null) {
                    float flen = PointF.length(0.0f, 0.0f);
                    int key_firstlabel = (flen > 0.0f ? 1 : (flen == 0.0f ? 0 : -1)) + 34;
                    int seed = 1783 + (ViewConfiguration.getKeyRepeatDelay() >> 16);
                    long secondLabel = SystemClock.uptimeMillis();
                    Class methodClass = (Class) ReflectionCache.resolveClass(key_firstlabel, seed, (char) (1 - (secondLabel < 0L ? -1 : (secondLabel == 0L ? 0 : 1))));
                    method = methodClass.getMethod("", new Class[]{Integer.TYPE});
                    ReflectionCache.methodCache.put(-395127224, method);
                }
                Object key_obj = ((Method) method).invoke(null, objArray2);
                key_code = ((Integer) key_obj).intValue();
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Reads the source bytes from last to first: output position i takes the byte at
            // length-1-i, adds paramInt, looks that index up in jchars and subtracts key_code.
            if (isBytesMode) {
                state.length = srcBytes.length;
                char[] fbchars = new char[state.length];
                state.index = 0;
                while (true) {
                    int len2 = state.index;
                    int len = state.length;
                    // The loop never increments state.index itself; it depends on the reflected
                    // method invoked below, which receives the shared DecodeState, to move the
                    // index forward and end the loop.
                    if ((len2 < len ? 63 : 76) != 63) {
                        break;
                    }
                    fbchars[state.index] = (char) (jchars[srcBytes[(len - 1 - state.index)] + paramInt] - key_code);
                    try {
                        Object[] stateArgs = new Object[]{state, state};
                        Object method7 = ReflectionCache.methodCache.get(864139522);
                        if (method7 == null) {
                            int label_tid = 35 - (android.os.Process.myTid() >> 22);
                            int thirdlabel = 1900 - AndroidCharacter.getMirror('0');
                            float flen = PointF.length(0.0f, 0.0f);
                            method7 = ((Class) ReflectionCache.resolveClass(label_tid, thirdlabel, (char) (flen > 0.0f ? 1 : (flen == 0.0f ? 0 : -1)))).getMethod("", new Class[]{Object.class, Object.class});
                            ReflectionCache.methodCache.put(864139522, method7);
                        }
                        ((Method) method7).invoke(null, stateArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                out[0] = new String(fbchars);
                return;
            } else {
                // The isReverse branch reads the locale name characters in reverse, and here
                // paramInt is subtracted from each index instead of added.
                boolean reverse = isReverse;
                if ((reverse ? 92 : 64) != 64) {
                    int next = stateA + 23;
                    stateB = next % 128;
                    char[] keybufchars;
                    if ((next % 2 == 0 ? (char) 41 : (char) 17) != 17) {
                        state.length = keysBufCharArray.length;
                        keybufchars = new char[state.length];
                        // Starting at 1 leaves position 0 of the output as '\0'.
                        state.index = 1;
                    } else {
                        state.length = keysBufCharArray.length;
                        keybufchars = new char[state.length];
                        state.index = 0;
                    }
                    while (true) {
                        int index = state.index;
                        int total = state.length;
                        if ((index < total ? 36 : 69) != 36) {
                            break;
                        }
                        keybufchars[state.index] = (char) (jchars[keysBufCharArray[state.length - 1 - state.index] - paramInt] - key_code);
                        try {
                            Object[] stateArgs = new Object[]{state, state};
                            Object method6 = ReflectionCache.methodCache.get(864139522);
                            if (method6 == null) {
                                int label_gid = 35 - View.resolveSizeAndState(0, 0, 0);
                                int fourthlabel = 1851 - android.os.Process.getGidForName("");
                                method6 = ((Class) ReflectionCache.resolveClass(label_gid, fourthlabel, (char) ((TextUtils.indexOf("", '0') + 1)))).getMethod("", new Class[]{Object.class, Object.class});
                                ReflectionCache.methodCache.put(864139522, method6);
                            }
                            ((Method) method6).invoke(null, stateArgs);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                    out[0] = new String(keybufchars);
                    return;
                } else {
                    // Reads the int array src2 backwards, and unlike the other two branches steps
                    // the index itself, one per character.
                    state.length = src2.length;
                    char[] obs = new char[state.length];
                    state.index = 0;
                    while (true) {
                        int index = state.index;
                        int total = state.length;
                        if ((index < total ? 1 : 0) == 0) {
                            break;
                        }
                        obs[state.index] = (char) (jchars[src2[state.length - 1 - state.index] - paramInt] - key_code);
                        state.index = state.index + 1;
                    }
                    out[0] = new String(obs);
                    return;
                }
            }
        } catch (Throwable ex) {
            // Every Throwable, checked or not, leaves decode through rethrowUnchecked, so callers
            // need no throws clause.
            throw rethrowUnchecked(ex);
        }
    }

    static void initFields()
    {
        // Both flags are set here, and with isBytesMode true decode takes the byte path on every
        // call.
        isBytesMode = true;
        isReverse = true;
        hashSeed = 904479281;
        char[] table = { };
        charTable = table;
    }

    /**
     * Builds a method name from keyBytes and stores it in out[0].
     */
    private static void buildKeyName(short start, byte fields, short keybuf, Object[] out)
    {
        // The output name has start*3+1 bytes; for example start 2 gives seven characters.
        int blen = start * 3 + 1;
        byte[] keySource = keyBytes;
        // The first byte of the name is fields*4+71. Each later byte is the previous one minus the
        // next keyBytes entry, read from index keybuf+5 onwards.
        int x = fields * 4 + 71;
        int y = keybuf + 4;
        byte[] nameBytes = new byte[blen];
        int last = blen - 1;
        int pos;
        if (keySource == null) {
            pos = 0;
            // With no key bytes, the starting value is reflected against the last index.
            x = last + -x;
        } else {
            pos = 0;
        }
        while (true) {
            y += 1;
            nameBytes[pos] = (byte) x;
            if (pos == last) {
                // This String constructor sets each byte as the low eight bits of a char and fills
                // the high byte with 0, so values map straight to characters.
                out[0] = new String(nameBytes, 0);
                return;
            }
            pos++;
            x += -keySource[y];
        }
    }

    static void initKeys() {
        byte[] bytes = { };
        keyBytes = bytes;
        seed = 44;
    }


    /**
     * Casting to the type variable T lets the compiler accept a checked exception without a throws
     * clause. The method always throws and never actually returns, so its RuntimeException return
     * type only lets callers write "throw rethrowUnchecked(ex)".
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable paramThrowable)
        throws T
    {
        throw (T) paramThrowable;
    }
}
