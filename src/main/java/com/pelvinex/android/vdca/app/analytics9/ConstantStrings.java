/*
 * Holds six string constants that the static initializer computes once through decryptString, and
 * hands them out through getFirst to getSixth. The initializer runs initKeys and initConstants,
 * which fill the static key bytes, seed, table and the two mode flags, then resets both counter
 * pairs and calls decryptString six times, interning each result. Every getter also advances the
 * shared counters phaseA and phaseB modulo 128 before returning its constant. decryptString
 * reaches helper methods through reflection and caches each resolved Method in
 * ReflectionCache.methodCache under a fixed integer key, so the lookup happens only on first use.
 */
package com.pelvinex.android.vdca.app.analytics9;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

/**
 * Constants
 */
public final class ConstantStrings {
    /**
     * Counter pair kept in 0..127, since every assignment is a non-negative sum taken modulo 128;
     * the static block starts them at 0 and 1.
     */
    private static int phaseA;
    private static int phaseB;
    /**
     * Mode flags that pick the loop in decryptString; initConstants sets both true, so the
     * isFlagSet loop runs and returns before the isReady loop is reached.
     */
    private static boolean isReady;
    private static boolean isFlagSet;
    /**
     * Character table indexed by the decode loops; when non-null, decryptString first maps each
     * entry through a reflected method into a local copy, leaving this array unchanged.
     */
    private static char[] table;
    /**
     * Passed through a reflected int-to-int method to produce resultKey, which is subtracted from
     * every decoded character.
     */
    private static int seed;

    /**
     * Byte source that decodeBytes walks; initKeys assigns it together with keyOffset.
     */
    public static byte[] keyBytes;
    public static int keyOffset;
    /**
     * Second counter pair, updated modulo 128 inside decryptString.
     */
    private static int indexA;
    private static int indexB;


    /**
     * Sets phaseB to (phaseA + 7) % 128, then phaseA to (phaseB + 79) % 128; with phaseA 0 this
     * gives phaseB 7 and phaseA 86.
     */
    public static final String getFirst() {
        int next = phaseA + 7;
        int phase = next % 128;
        phaseB = phase;
        if ((next % 2 == 0 ? 0 : 1) == 0) {
            throw null;
        }
        String result = first;
        int next2 = phase + 79;
        phaseA = next2 % 128;
        if ((next2 % 2 != 0 ? 73 : 57) != 57) {
            int i = 72 / 0;
        }
        return result;
    }

    /**
     * Reads phaseA without changing it; phaseB is written twice, so its final value is (phaseA +
     * 83) % 128.
     */
    public static final String getSecond() {
        int phase = phaseA;
        int next = phase + 111;
        phaseB = next % 128;
        next %= 2;
        String result = second;
        int next2 = phase + 83;
        phaseB = next2 % 128;
        int i = next2 % 2;
        return result;
    }

    /**
     * Only phaseB changes, to (phaseA + 17) % 128.
     */
    public static final String getThird() {
        int phase = phaseA;
        int next = phase + 17;
        phaseB = next % 128;
        if ((next % 2 == 0 ? 0 : 1) == 0) {
            throw null;
        }
        return third;
    }

    /**
     * Only phaseA changes, to (phaseB + 113) % 128; with phaseB 1 it becomes 114.
     */
    public static final String getFourth() {
        int phase = phaseB;
        int next = phase + 113;
        phaseA = next % 128;
        if ((next % 2 != 0 ? 18 : 99) != 99) {
            throw null;
        }
        return fourth;
    }

    /**
     * Chains both counters: phaseA becomes (phaseB + 115) % 128, then phaseB becomes that value
     * plus 39, modulo 128.
     */
    public static final String getFifth() {
        int next = phaseB + 115;
        int phase = phaseA = next % 128;
        next %= 2;
        String result = fifth;
        int next2 = phase + 39;
        phaseB = next2 % 128;
        int i = next2 % 2;
        return result;
    }

    /**
     * Chains both counters: phaseB becomes (phaseA + 121) % 128, then phaseA becomes that value
     * plus 107, modulo 128.
     */
    public static final String getSixth() {
        int next = phaseA + 121;
        int phase = phaseB = next % 128;
        next %= 2;
        String result = sixth;
        int next2 = phase + 107;
        phaseA = next2 % 128;
        int i = next2 % 2;
        return result;
    }

    /**
     * Assigned exactly once in the static block below, each from element 0 of the array that
     * decryptString fills.
     */
    private static final String first;
    private static final String second;
    private static final String third;
    private static final String fourth;
    private static final String fifth;
    private static final String sixth;

    static {
        // initKeys and initConstants must both run before the first decryptString call, because it
        // reads table, seed and the flags, and decodeBytes reads keyBytes.
        initKeys();
        ConstantStrings.indexA = 0;
        ConstantStrings.indexB = 1;
        ConstantStrings.phaseA = 0;
        ConstantStrings.phaseB = 1;
        ConstantStrings.initConstants();
        // Each key argument is a platform call result combined with a constant, and is passed as
        // the key parameter of decryptString.
        int x = android.os.Process.getGidForName("") + 128;
        Object[] args0 = new Object[1];
        decryptString("", null, null, x, args0);
        // decryptString returns nothing and writes its output into element 0 of the array it
        // receives; intern makes equal strings share one instance.
        first = ((String) args0[0]).intern();
        int y = Color.green(0) + 127;
        Object[] args1 = new Object[1];
        decryptString("", null, null, y, args1);
        second = ((String) args1[0]).intern();
        TextUtils.indexOf("", '0', 0, 0);
        int x1 = 126 - android.os.Process.getGidForName("");
        Object[] args2 = new Object[1];
        decryptString("", null, null, x1, args2);
        third = ((String) args2[0]).intern();
        int y1 = TextUtils.indexOf("", "", 0, 0) + 127;
        Object[] args3 = new Object[1];
        decryptString("", null, null, y1, args3);
        fourth = ((String) args3[0]).intern();
        int x2 = (KeyEvent.getMaxKeyCode() >> 16) + 127;
        Object[] args4 = new Object[1];
        decryptString("", null, null, x2, args4);
        fifth = ((String) args4[0]).intern();
        int x3 = 127 - View.MeasureSpec.makeMeasureSpec(0, 0);
        Object[] args5 = new Object[1];
        decryptString("", null, null, x3, args5);
        sixth = ((String) args5[0]).intern();
        // Final counter step after all six constants are set.
        int phase = 63 + phaseB;
        phaseA = phase % 128;
        int i = phase % 2;
    }


    /**
     * Decodes an obfuscated string and stores it in result[0].
     */
    private static void decryptString(String s, int[] indices, String t, int key, Object[] result) {
        if ("".equals(s)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // The whole body sits in one try so any failure, checked or not, leaves through rethrow as
        // the original Throwable.
        try {
            // tChars holds the characters of t and sBytes the bytes of s; each is null when its
            // source argument is null.
            char[] tChars = (t != null ? 57 : 64) != 64 ? t.toCharArray() : null;
            byte[] sBytes = (s != null ? 1 : 0) != 0 ? s.getBytes("") : null;
            // Holds the loop index and size; the first two loops pass it to a reflected step
            // method instead of advancing the index locally.
            DecodeState state = new DecodeState();
            char[] chars = table;
            // Remaps every table character through a reflected static method that takes an int and
            // returns a Character; the new array replaces only the local chars.
            if ((chars != null ? 0 : 1) != 1) {
                int phase = 1 + indexA;
                indexB = phase % 128;
                int parity = phase % 2;
                int length = chars.length;
                char[] newChars = new char[length];
                for (int i = 0; (i < length ? 90 : 74) != 74; ++i) {
                    char c = chars[i];
                    char decoded;

                    Object[] args;
                    try {
                        args = new Object[]{Integer.valueOf(c)};
                        // On first use the class comes from ReflectionCache.resolveClass and the
                        // method name from decodeBytes; the Method is then cached so later
                        // characters skip the lookup.
                        Object method = ReflectionCache.methodCache.get(Integer.valueOf(759987564));
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.resolveClass(36 + Color.blue(0),
                                    1570 + View.resolveSizeAndState(0, 0, 0),
                                    (char) (1 - ((AudioTrack.getMaxVolume() > 0.0f ? 1 :
                                            (AudioTrack.getMaxVolume() == 0.0f ? 0 : -1)))));
                            // With count 0, decodeBytes builds a single byte and returns before it
                            // indexes keyBytes.
                            byte count = (byte) 0;
                            byte start = (byte) count;
                            byte offset = (byte) (start - 1);
                            Object[] nameResult = new Object[1];
                            decodeBytes(count, start, offset, nameResult);
                            String methodName = ((String) (nameResult[0]));
                            method = cls.getMethod(methodName, Integer.TYPE);
                            ReflectionCache.methodCache.put(Integer.valueOf(759987564), method);
                        }
                        // invoke with a null receiver requires a static method; reflection wraps
                        // anything it throws, which is why the cause is unwrapped below.
                        decoded = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        // Rethrowing the cause lets callers see the exception the reflected method
                        // raised rather than the reflection wrapper.
                        Throwable up = error.getCause();
                        if (up != null) {
                            throw rethrow(up);
                        } else {
                            throw rethrow(error);
                        }
                    }
                    newChars[i] = decoded;
                }
                chars = newChars;
            }
            // seed goes through a second reflected method, cached under its own key, to yield
            // resultKey.
            int originKey = seed;
            int resultKey;
            Object[] args;
            try {
                args = new Object[]{Integer.valueOf(originKey)};
                Object method = ReflectionCache.methodCache.get(Integer.valueOf(-395127224));
                if (method == null) {
                    int firstArg = (android.os.Process.myPid() >> 22) + 34;
                    long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                    long cpuTime = android.os.Process.getElapsedCpuTime();
                    Class cls = (Class) ReflectionCache.resolveClass(firstArg,
                            (packedPosition < 0L ? -1 : (packedPosition == 0L ? 0 : 1)) + 1783,
                            (char) ((cpuTime < 0L ? -1 : (cpuTime == 0L ? 0 : 1)) - 1));
                    String methodName = "";
                    method = cls.getMethod(methodName, Integer.TYPE);
                    ReflectionCache.methodCache.put(Integer.valueOf(-395127224), method);
                }
                resultKey = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable error) {
                Throwable up = error.getCause();
                if (up != null) {
                    throw rethrow(up);
                } else {
                    throw rethrow(error);
                }
            }

            int step;
            char[] decodedChars;
            // Walks sBytes from the last byte backwards, adds key, looks the result up in chars
            // and subtracts resultKey; with size 3, index 0 reads sBytes[2] and index 2 reads
            // sBytes[0].
            if (isFlagSet) {
                int flagStep = 47 + indexB;
                indexA = flagStep % 128;
                flagStep %= 2;
                state.size = sBytes.length;
                decodedChars = new char[state.size];
                state.index = 0;
                while (true) {
                    if ((state.index < state.size ? 15 : 39) != 15) {
                        result[0] = new String(decodedChars);
                        return;
                    }

                    step = 57 + indexB;
                    indexA = step % 128;
                    step %= 2;
                    // state.index is never incremented in this loop; the loop ends only because
                    // the reflected method called below with state as both arguments moves it
                    // toward state.size.
                    decodedChars[state.index] = (char) (chars[sBytes[state.size - 1 - state.index] + key] - resultKey);
                    try {
                        args = new Object[]{state, state};
                        Object method = ReflectionCache.methodCache.get(Integer.valueOf(864139522));
                        if (method == null) {
                            int firstArg = 35 - TextUtils.getTrimmedLength("");
                            long uptime = SystemClock.uptimeMillis();
                            Class cls = (Class) ReflectionCache.resolveClass(firstArg,
                                    1853 - (uptime < 0L ? -1 : (uptime == 0L ? 0 : 1)),
                                    (char) (TextUtils.indexOf("", '0') + 1));
                            String methodName = "";
                            method = cls.getMethod(methodName, Object.class, Object.class);
                            ReflectionCache.methodCache.put(Integer.valueOf(864139522), method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable up = error.getCause();
                        if (up != null) {
                            throw rethrow(up);
                        } else {
                            throw rethrow(error);
                        }
                    }
                }

            }

            // Reached only when isFlagSet is false, since the loop above exits only by return or
            // throw; it reads tChars backwards and subtracts key instead of adding it.
            if ((isReady ? 0 : 1) != 1) {
                state.size = tChars.length;
                decodedChars = new char[state.size];
                state.index = 0;
                step = 7 + indexB;
                indexA = step % 128;
                step %= 2;
                while (true) {
                    if ((state.index < state.size ? 85 : 99) != 85) {
                        result[0] = new String(decodedChars);
                        return;
                    }

                    decodedChars[state.index] = (char) (chars[tChars[state.size - 1 - state.index] - key] - resultKey);
                    try {
                        Object[] args2 = new Object[]{state, state};
                        Object method = ReflectionCache.methodCache.get(Integer.valueOf(864139522));
                        if (method == null) {
                            int firstArg = 36 + TextUtils.lastIndexOf("", '0', 0, 0);
                            float maxVolume = AudioTrack.getMaxVolume();
                            Class cls = (Class) ReflectionCache.resolveClass(firstArg,
                                    1851 + (maxVolume > 0.0f ? 1 : (maxVolume == 0.0f ? 0 : -1)),
                                    (char) Drawable.resolveOpacity(0, 0));
                            String methodName = "";
                            method = cls.getMethod(methodName, Object.class, Object.class);
                            ReflectionCache.methodCache.put(Integer.valueOf(864139522), method);
                        }
                        ((Method) method).invoke(null, args2);
                    } catch (Throwable error) {
                        Throwable up = error.getCause();
                        if (up != null) {
                            throw rethrow(up);
                        } else {
                            throw rethrow(error);
                        }
                    }
                }
            }

            // Last path, used when neither flag is set; it reads the indices array, and the parity
            // of indexB chooses the formula for each character.
            state.size = indices.length;
            decodedChars = new char[state.size];
            state.index = 0;
            while (true) {
                if ((state.index < state.size ? 90 : 32) != 90) {
                    result[0] = new String(decodedChars);
                    break;
                }

                step = 123 + indexA;
                indexB = step % 128;
                if (step % 2 == 0) {
                    decodedChars[state.index] = (char) (chars[indices[(state.size >>> 0) - state.index] << key] << resultKey);
                } else {
                    // Same reversed read as the tChars loop: indices from last to first, minus
                    // key, looked up in chars, minus resultKey.
                    decodedChars[state.index] = (char) (chars[indices[state.size - 1 - state.index] - key] - resultKey);
                }

                // This loop advances its index itself, unlike the two loops above.
                ++state.index;
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    /**
     * Both flags true means decryptString takes the isFlagSet loop; the empty table makes the
     * remapping loop run zero times.
     */
    static void initConstants() {
        isReady = true;
        isFlagSet = true;
        seed = 904479240;
        table = new char[]{};
    }

    /**
     * Sets the byte source that decodeBytes reads.
     */
    static void initKeys() {
        keyBytes = new byte[]{};
        keyOffset = 235;
    }


    /**
     * Writes 1 + 4 * count bytes: the first is 71 - 2 * start, raised by i when keyBytes is null,
     * and each following byte adds keyBytes[i + 1] to the running total, with i starting at 4 +
     * offset and rising by one per byte. The running total is an int cut to a byte on each write,
     * so it wraps. The String constructor with high byte 0 turns each byte into one char.
     */
    private static void decodeBytes(int count, short start, int offset, Object[] result) {
        byte[] source = keyBytes;
        int i = 4 + offset;
        int j = 1 + count * 4;
        int k = 71 - 2 * start;
        byte[] output = new byte[j];
        int m = j - 1;
        int n = 0;
        if (source == null)
            k += i;

        while (true) {
            output[n] = (byte) k;
            if (n == m) {
                result[0] = new String(output, 0);
                return;
            }
            k += source[(i + 1)];
            i++;
            n++;
        }

    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, be thrown without a throws
     * clause; the RuntimeException return type lets callers write throw rethrow(e) so the compiler
     * sees that path end, though the method always throws.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
