/*
 * Builds one shared list of EnvironmentConfig entries during class initialization: a decoded asset
 * name is opened through the application context's AssetManager, and the stream is handed to
 * EnvConfigParser. Callers reach the list through getInstance and read it whole, as environment
 * names, or as the position of the first entry whose region matches a name. Name decoding combines
 * a character table, a key returned by a method looked up by reflection, and a per-character
 * helper that moves a shared DecodeState cursor. Each looked-up Method is stored in
 * ReflectionCache.methodCache under an integer id, so later calls reuse it instead of resolving it
 * again.
 */
package com.pelvinex.android.envconfig;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton whose private constructor runs once, from the static block, so the entries list is
 * fixed for the life of the process once class initialization ends.
 */
public final class ConfigLoader {
    /**
     * Table of signed deltas that buildName adds, one after another, to a running character value.
     */
    public static byte[] nameBytes = null;
    public static int nameSeed = 0;
    /**
     * Lookup table for decodeString, indexed by an input value shifted by the offset; every
     * element is first passed through a reflected int-to-Character method, and the translated copy
     * is what gets indexed.
     */
    private static char[] charMap;
    private static boolean useCharInput;
    /**
     * Passed to a reflected method whose Integer result is subtracted from every mapped character.
     */
    private static int keySeed;
    /**
     * Checked before useCharInput, so when both are true the bytes of the string argument are the
     * decode source; when neither is true the int array is used.
     */
    private static boolean useByteInput;
    private static int decodeFlowRemainder;
    private static int decodeFlowCounter;
    private static int flowCounter;
    private static int flowRemainder;
    private static ConfigLoader INSTANCE;
    /**
     * Stays null if opening or parsing the asset throws an Exception, because the constructor
     * catches that without rethrowing.
     */
    private List<EnvironmentConfig> entries;

    static {
        initDecodeTable();
        decodeFlowRemainder = 0;
        decodeFlowCounter = 1;
        flowCounter = 0;
        flowRemainder = 1;
        // These calls must come before the constructor on the next line, because it calls
        // decodeString, which reads charMap, keySeed and both input flags.
        initDecodeKeys();
        INSTANCE = new ConfigLoader();
        int next = flowCounter + 41;
        flowRemainder = next % 128;
        boolean bool = (next % 2 == 0);
        if (bool) {
            int trap = 63 / 0;
        }
    }

    private ConfigLoader() {
        InputStream inputStream = null;
        try {
            AssetManager assets = AppContextHolder.getContext().getAssets();
            // getCapsMode with no requested mode bits yields 0, so offset is 127; adding it to a
            // signed byte (-128 to 127) gives table indices from -1 to 254.
            int offset = TextUtils.getCapsMode("", 0, 0) + 127;
            Object[] decoded = new Object[1];
            decodeString("",
                    null, null, offset, decoded);
            // The decoded name is taken from the out-array and interned before it is used as the
            // asset path.
            inputStream = assets.open(((String) decoded[0]).intern());
            EnvConfigParser parser = new EnvConfigParser();
            this.entries = parser.parseEntries(inputStream);
            // Closing on the success path; a failure while closing is ignored, so parsed entries
            // are kept.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException error) {
                }
            }
        } catch (Exception e) {
            ViewConfiguration.getDoubleTapTimeout();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException error) {
                }
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException error) {
                }
            }
            throw th;
        }
    }

    /**
     * Returns the instance created in the static block; no lazy creation happens here, so no
     * locking is needed.
     */
    public static ConfigLoader getInstance() {
        int next = flowCounter + 111;
        int remainder = flowRemainder = next % 128;
        int i = next % 2;
        ConfigLoader configLoader = INSTANCE;
        int after = remainder + 13;
        flowCounter = after % 128;
        boolean bool = (after % 2 != 0);
        return configLoader;
    }

    /**
     * Returns a new list holding environment names in entry order; changing it does not touch
     * entries.
     */
    public List<String> getNames() {
        List<String> arrayList = new ArrayList<>();
        Iterator<EnvironmentConfig> it = this.entries.iterator();
        while (it.hasNext()) {
            int next = flowRemainder + 63;
            flowCounter = next % 128;
            boolean bool = (next % 2 == 0);
            arrayList.add(it.next().getEnvironmentName());
            int after = flowRemainder + 95;
            flowCounter = after % 128;
            boolean bool2 = (after % 2 != 0);
        }
        return arrayList;
    }

    /**
     * Compares the argument case-insensitively with each entry's region, not its environment name,
     * and returns the zero-based position of the first match. It also returns 0 when nothing
     * matches. Example: with regions ["us", "EU"], "eu" gives 1 and "ap" gives 0, the same as a
     * match on the first entry.
     */
    public int indexOfName(String name) {
        Iterator<EnvironmentConfig> it = this.entries.iterator();
        int index = 0;
        while (it.hasNext()) {
            int next = flowRemainder + 55;
            flowCounter = next % 128;
            boolean bool = (next % 2 != 0);
            boolean bool2;
            if (bool) {
                bool2 = it.next().getRegion().equalsIgnoreCase(name);
                int trap = 48 / 0;
            } else {
                bool2 = it.next().getRegion().equalsIgnoreCase(name);
            }
            if (bool2) {
                int after = flowRemainder + 31;
                flowCounter = after % 128;
                boolean bool3 = (after % 2 != 0);
                if (bool3) {
                    int trap = 62 / 0;
                }
                return index;
            }
            index++;
        }
        return 0;
    }

    /**
     * Hands out the entries field itself rather than a copy, so any change a caller makes is seen
     * by every user of the singleton.
     */
    public List<EnvironmentConfig> getEntries() {
        int next = flowRemainder + 97;
        int remainder = flowCounter = next % 128;
        boolean bool = (next % 2 != 0);
        List<EnvironmentConfig> list = this.entries;
        int after = remainder + 107;
        flowRemainder = after % 128;
        if (((after % 2 != 0) ? false : true) != true) {
            return list;
        }
        throw null;
    }

    // Decodes an obfuscated string into result[0]; the source is the bytes of str, the chars of
    // fallbackStr or the indices, depending on the decode flags.
    private static void decodeString(String str, int[] indices, String fallbackStr, int offset, Object[] result) {
        if ("".equals(str)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            String str2 = str;
            // Characters of fallbackStr, read only by the char-input branch.
            char[] fallback = fallbackStr != null ? fallbackStr.toCharArray() : null;
            byte[] bytes = null;
            if (str2 != null) {
                int step = decodeFlowCounter + 83;
                decodeFlowRemainder = step % 128;
                if (step % 2 != 0) {
                    str2.getBytes("ISO-8859-1");
                    ((Object) null).hashCode();
                    throw null;
                }
                // ISO-8859-1 gives one byte per character, so the byte count equals the string
                // length.
                bytes = str2.getBytes("ISO-8859-1");
            }
            // Carries length and position, which the reflected per-character helper reads and
            // updates.
            DecodeState decodeState = new DecodeState();
            char[] mapping = charMap;
            if (mapping != null) {
                int length = mapping.length;
                char[] realMapping = new char[length];
                for (int i = 0; i < length; i++) {
                    int step = decodeFlowCounter + 123;
                    decodeFlowRemainder = step % 128;
                    char charValue;
                    if (step % 2 != 0) {
                        try {
                            Object[] args = {(int) mapping[i]};
                            // One cache id serves both branches, so the method is resolved on the
                            // first table entry and reused for every later entry and call.
                            Object cached = ReflectionCache.methodCache.get(759987564);
                            if (cached == null) {
                                float complexToFloat = TypedValue.complexToFloat(0);
                                // complexToFloat(0) is 0 and lastIndexOf on an empty string is -1,
                                // so the arguments are 36, 1570 and char 0, the same values the
                                // other branch computes.
                                Class target = (Class) ReflectionCache.resolveClass((complexToFloat > 0.0F ? 1
                                        : complexToFloat == 0.0F ? 0 : -1) + 36,
                                        1569 - TextUtils.lastIndexOf("", '0', 0, 0),
                                        (char) TextUtils.getCapsMode("", 0, 0));
                                byte nameStart = (byte) 0;
                                byte nameIndex = (byte) nameStart;
                                Object[] nameOut = new Object[1];
                                // With every argument zero, buildName's count is 1, so it writes
                                // only its starting value and never reads nameBytes.
                                buildName(nameStart, nameIndex, (byte) nameIndex, nameOut);
                                cached = target.getMethod((String) nameOut[0], int.class);
                                ReflectionCache.methodCache.put(759987564, cached);
                            }
                            charValue = (Character) ((Method) cached).invoke(null, args);
                        } catch (Throwable th) {
                            // Unwraps the target exception so the reflected method's own failure
                            // propagates; the outer catch then rethrows it unchecked.
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                    } else {
                        try {
                            Object[] args = {(int) mapping[i]};
                            Object cached = ReflectionCache.methodCache.get(759987564);
                            if (cached == null) {
                                Class target = (Class) ReflectionCache.resolveClass(36
                                        - (ViewConfiguration.getPressedStateDuration() >> 16),
                                        View.MeasureSpec.getSize(0) + 1570, (char) KeyEvent.normalizeMetaState(0));
                                byte nameStart = (byte) 0;
                                byte nameIndex = (byte) nameStart;
                                Object[] nameOut = new Object[1];
                                buildName(nameStart, nameIndex, (byte) nameIndex, nameOut);
                                cached = target.getMethod((String) nameOut[0], int.class);
                                ReflectionCache.methodCache.put(759987564, cached);
                            }
                            charValue = (Character) ((Method) cached).invoke(null, args);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                    }
                    realMapping[i] = charValue;
                }
                mapping = realMapping;
            }
            int key;
            try {
                Object[] args = {keySeed};
                Object cached = ReflectionCache.methodCache.get(-395127224);
                if (cached == null) {
                    // getMirror('0') returns '0' (48) because a digit has no mirror, and the tap
                    // timeout shifted right by 16 is 0, giving 34 and 1783.
                    cached = ((Class) ReflectionCache.resolveClass(AndroidCharacter.getMirror('0') - 14,
                            1783 - (ViewConfiguration.getTapTimeout() >> 16),
                            (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16))).getMethod("", int.class);
                    ReflectionCache.methodCache.put(-395127224, cached);
                }
                key = (Integer) ((Method) cached).invoke(null, args);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // Output is built in reverse: position p reads bytes[length - 1 - p], adds offset,
            // looks up the mapped character and subtracts key. With three bytes, position 0 reads
            // bytes[2].
            if (useByteInput) {
                int step = decodeFlowRemainder + 89;
                decodeFlowCounter = step % 128;
                boolean bool2 = (step % 2 == 0);
                decodeState.length = bytes.length;
                char[] realString = new char[decodeState.length];
                // The reflected helper advances decodeState.position.
                for (decodeState.position = 0; decodeState.position < decodeState.length; ) {
                    realString[decodeState.position] = (char) (mapping[bytes[decodeState.length - 1 - decodeState.position] + offset] - key);
                    try {
                        Object[] args = {decodeState, decodeState};
                        Object cached = ReflectionCache.methodCache.get(864139522);
                        if (cached == null) {
                            // Color.rgb(0, 0, 0) is -16777216, so classId is 35; a minimum volume
                            // of 0 gives 1852, and bits per pixel for format 0 is -1, giving char
                            // 0. The char branch reaches the same values.
                            int classId = -16777181 - Color.rgb(0, 0, 0);
                            float minVolume = AudioTrack.getMinVolume();
                            cached = ((Class) ReflectionCache.resolveClass(classId,
                                    1852 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                    (char) (ImageFormat.getBitsPerPixel(0) + 1)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, cached);
                        }
                        ((Method) cached).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                }
                result[0] = new String(realString);
            } else if (useCharInput) {
                decodeState.length = fallback.length;
                char[] realString2 = new char[decodeState.length];
                // The reflected helper advances decodeState.position.
                for (decodeState.position = 0; decodeState.position < decodeState.length; ) {
                    realString2[decodeState.position] = (char) (mapping[fallback[decodeState.length - 1 - decodeState.position] - offset] - key);
                    try {
                        Object[] args = {decodeState, decodeState};
                        Object cached = ReflectionCache.methodCache.get(864139522);
                        if (cached == null) {
                            cached = ((Class) ReflectionCache.resolveClass(Color.green(0) + 35,
                                    1852 - Gravity.getAbsoluteGravity(0, 0), (char) Drawable.resolveOpacity(0, 0)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(864139522, cached);
                        }
                        ((Method) cached).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                }
                result[0] = new String(realString2);
            } else {
                // The int-array branch moves position itself and never calls the reflected helper.
                decodeState.length = indices.length;
                char[] realString3 = new char[decodeState.length];
                for (decodeState.position = 0; decodeState.position < decodeState.length; decodeState.position++) {
                    realString3[decodeState.position] = (char) (mapping[indices[decodeState.length - 1 - decodeState.position] - offset] - key);
                }
                result[0] = new String(realString3);
            }
        } catch (Throwable undeclared) {
            // Rethrows any checked exception from the reflective calls without declaring it, so
            // decodeString keeps a signature that throws nothing.
            throw rethrow(undeclared);
        }
    }

    /**
     * Sets both flags true, so the byte-input branch is the one decodeString takes.
     */
    static void initDecodeKeys() {
        useByteInput = true;
        useCharInput = true;
        keySeed = 904479422;
        charMap = new char[]{};
    }

    static void initDecodeTable() {
        nameBytes = new byte[]{};
        nameSeed = 129;
    }

    /**
     * Writes 2 * halfLength + 1 bytes. The first is 71 - 3 * base, and each later byte adds the
     * next nameBytes delta, starting at index 4 * startIndex + 4. For halfLength 1 there are three
     * bytes: v, then v + d0, then v + d0 + d1. The hibyte-0 String constructor turns each byte's
     * low 8 bits into one character.
     */
    private static void buildName(byte base, int startIndex, short halfLength, Object[] result) {
        int value = 71 - base * 3;
        byte[] source = nameBytes;
        int position = (startIndex * 4) + 4;
        int count = (halfLength * 2) + 1;
        byte[] nameChars = new byte[count];
        int written = 0;
        if (source == null) {
            value += position;
            position++;
        }
        while (true) {
            nameChars[written] = (byte) value;
            written++;
            if (written != count) {
                value = source[position] + value;
                position++;
            } else {
                result[0] = new String(nameChars, 0);
                return;
            }
        }
    }

    /**
     * The type parameter is inferred as an unchecked type at the call site, and the
     * RuntimeException return type lets callers write throw rethrow(x), so the compiler treats
     * that path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception;
    }
}
