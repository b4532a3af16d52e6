/*
 * Wraps the countryDetailList array from a JSON payload, mapped by Gson through its SerializedName
 * key, and exposes it through a getter and toString. toString builds its text around the list by
 * decoding two packed int arrays with decodeString. decodeString runs a 16-round Feistel-style
 * routine over subkeys taken from keyMaterial, calling helper methods found by reflection. Those
 * methods are looked up once, using names produced by buildString from stringData, and cached in
 * ReflectionCache.cache under fixed int keys. The static counters slotA, slotB, stateIndex and
 * lastIndex are advanced modulo 128 by the methods, and the static block sets them only after
 * initStatics has filled stringData and stringSeed.
 */
package com.pelvinex.android.common.rest.model.travel;

import android.graphics.Color;
import android.media.AudioTrack;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.gson.annotations.SerializedName;
import com.pelvinex.android.vdca.app.cipher.BlockCipherConstants;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.List;

public final class CountryDetailList {
    /**
     * slotA and slotB are shared counters, updated from each other inside decodeString and kept in
     * the range 0 to 127.
     */
    private static int slotA;
    /**
     * Filled by Gson from the "countryDetailList" key; it stays null if the payload lacks that
     * key.
     */
    @SerializedName(value = "countryDetailList")
    private List<CountryDetail> countryDetailList;
    private static int slotB;
    /**
     * stateIndex and lastIndex are the counters that the getter and toString advance; they are
     * static, so all instances share them.
     */
    private static int stateIndex;
    private static int lastIndex;
    /**
     * Source array for the round subkeys; each entry goes through a reflected int-to-int method
     * before use.
     */
    private static int[] keyMaterial;

    public static int stringSeed;
    /**
     * Byte source that buildString reads to produce the reflected method names; its length also
     * feeds some buildString offsets.
     */
    public static byte[] stringData;

    static {
        stringSeed = 0;
        // Must run before anything reads stringData; it also replaces the 0 just stored in
        // stringSeed with 159.
        CountryDetailList.initStatics();
        CountryDetailList.slotA = 0;
        CountryDetailList.slotB = 1;
        CountryDetailList.stateIndex = 0;
        CountryDetailList.lastIndex = 1;
        CountryDetailList.keyMaterial = new int[]{};
    }

    public List<CountryDetail> getCountryDetailList() {
        // lastIndex becomes (stateIndex + 59) mod 128, and stateIndex then becomes (lastIndex +
        // 107) mod 128; e.g. stateIndex 0 gives lastIndex 59, then stateIndex (59 + 107) mod 128 =
        // 38.
        int next = CountryDetailList.stateIndex + 59;
        int updated = CountryDetailList.lastIndex = next % 128;
        int parity = next % 2;
        List<CountryDetail> countryDetailList = this.countryDetailList;
        int after = updated + 107;
        CountryDetailList.stateIndex = after % 128;
        if ((after % 2 != 0 ? 1 : 0) != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return countryDetailList;
    }

    @Override
    public String toString() {
        Object[] prefix = new Object[1];
        // With size 0 and an unspecified measure spec, View.getDefaultSize returns 0, so the
        // requested prefix length is 47.
        decodeString(new int[]{}, android.view.View.getDefaultSize(0, 0) + 47, prefix);
        String prefixText = ((String) prefix[0]).intern();
        // String.valueOf writes "null" when the payload had no list, and otherwise uses the list's
        // own toString.
        String listText = String.valueOf(this.countryDetailList);
        Object[] suffix = new Object[1];
        // Color.green(0) is 0, so only the first of the four chars decoded from these two ints is
        // kept.
        decodeString(new int[]{-466228481, 315020596}, android.graphics.Color.green(0) + 1, suffix);
        String string = prefixText + listText + "'" + ((String) suffix[0]).intern();
        // Advances lastIndex the same way as the getter, but leaves stateIndex unchanged.
        int next = CountryDetailList.stateIndex + 123;
        CountryDetailList.lastIndex = next % 128;
        int parity = next % 2;
        return string;
    }

    // Decodes the packed words in input with the block cipher; the first outputLength chars go to out[0].
    private static void decodeString(int[] input, int outputLength, Object[] out) {
        // Every throwable, including checked ones raised by reflection, is passed to rethrow, so
        // the method needs no throws clause.
        try {
            BlockCipherConstants c = new BlockCipherConstants();
            char[] messageChars = new char[4];
            // Each pair of ints is one 64-bit block that yields four chars, so the buffer holds
            // two chars per input int.
            char[] cipherChars = new char[input.length * 2];
            int[] keys = CountryDetailList.keyMaterial;
            // When keyMaterial is non-null, each key is mapped through the reflected method; this
            // pass fixes the subkey count.
            if ((keys != null ? 0 : 1) != 1) {
                int keyCount = keys.length;
                int[] transformed = new int[keyCount];
                for (int j = 0; j < keyCount; j++) {
                    int key = keys[j];
                    int intValue;
                    try {
                        Object[] args = {key};
                        // The Method is looked up once and stored under this cache key, so later
                        // calls skip the class load and getMethod.
                        Object method = ReflectionCache.cache.get(-880962513);
                        if (method == null) {
                            int classArg = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 36;
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            Class<?> owner = (Class<?>) ReflectionCache.loadClass(classArg,
                                    (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1533,
                                    (char) (ViewConfiguration.getTapTimeout() >> 16));
                            byte b = (byte) 0;
                            byte b1 = (byte) b;
                            Object[] name = new Object[1];
                            buildString(b, b1, (byte) b1, name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.cache.put(-880962513, method);
                        }
                        // Static invocation with a null receiver; the result is unboxed to the
                        // transformed key.
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        // Unwraps the reflection wrapper so the helper's own exception propagates
                        // instead of InvocationTargetException.
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    transformed[j] = intValue;
                }
                keys = transformed;
            }
            int length = keys.length;
            int[] subkeys = new int[length];
            // Re-reads keyMaterial and maps it through the same method a second time; this copy is
            // what fills subkeys.
            int[] source = CountryDetailList.keyMaterial;
            if (source != null) {
                int sourceLength = source.length;
                int[] transformed = new int[sourceLength];
                int counter = CountryDetailList.slotA + 95;
                CountryDetailList.slotB = counter % 128;
                int parity = counter % 2;
                for (int j = 0; (j < sourceLength ? 0 : 1) != 1; j++) {
                    int key = source[j];
                    int intValue;
                    try {
                        Object[] args = {key};
                        Object method = ReflectionCache.cache.get(-880962513);
                        if (method == null) {
                            int classArg = 36 - Color.blue(0);
                            float minVolume = AudioTrack.getMinVolume();
                            Class<?> owner = (Class<?>) ReflectionCache.loadClass(classArg,
                                    (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1534, (char) Color.red(0));
                            byte b = (byte) 0;
                            byte b1 = (byte) b;
                            Object[] name = new Object[1];
                            buildString(b, b1, (byte) b1, name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.cache.put(-880962513, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    transformed[j] = intValue;
                }
                source = transformed;
            }
            // Both arrays come from keyMaterial, so length matches the source length and the copy
            // fills subkeys completely.
            System.arraycopy(source, 0, subkeys, 0, length);
            c.left = 0;
            // c.left is the block offset in ints; nothing in the loop body changes it except what
            // the final reflected call does with c.
            while (c.left < input.length) {
                int counter = CountryDetailList.slotB + 77;
                CountryDetailList.slotA = counter % 128;
                int parity = counter % 2;
                // Splits each int into its high and low 16-bit chars; e.g. 0x00410042 gives 0x0041
                // and 0x0042, and the next lines rebuild the same 32-bit values as the two halves.
                messageChars[0] = (char) (input[c.left] >> 16);
                messageChars[1] = (char) input[c.left];
                messageChars[2] = (char) (input[c.left + 1] >> 16);
                messageChars[3] = (char) input[c.left + 1];
                c.leftHalf = (messageChars[0] << 16) + messageChars[1];
                c.rightHalf = (messageChars[2] << 16) + messageChars[3];
                // The subkeys are reordered before the rounds and again after them, so each block
                // starts from the same order.
                BlockCipherConstants.reorderKeys(subkeys);
                int i = 0;
                while (i < 16) {
                    int step = CountryDetailList.slotB + 65;
                    CountryDetailList.slotA = step % 128;
                    // Since slotB is not changed inside this loop, step has the same parity on
                    // every pass. When step is odd, the OR path runs once and adds 32 to i, which
                    // ends the loop after a single round; when it is even, the XOR path runs all
                    // 16 rounds.
                    if ((step % 2 != 0 ? 10 : 45) != 45) {
                        c.leftHalf |= subkeys[i];
                        // roundFunction scrambles the left half, and the reflected helper combines
                        // that value with the cipher state c to form the new right half.
                        int round = BlockCipherConstants.roundFunction(c.leftHalf);
                        int intValue;
                        try {
                            Object[] args = new Object[4];
                            args[3] = c;
                            args[2] = c;
                            args[1] = round;
                            args[0] = c;
                            Object method = ReflectionCache.cache.get(1896977270);
                            if (method == null) {
                                Class<?> owner = (Class<?>) ReflectionCache.loadClass(View.resolveSizeAndState(0, 0, 0)
                                        + 35, KeyEvent.keyCodeFromString("") + 1009,
                                        (char) (android.os.Process.myPid() >> 22));
                                byte b = (byte) stringData.length;
                                byte b1 = (byte) (b - 4);
                                Object[] name = new Object[1];
                                buildString(b, b1, (byte) b1, name);
                                method = owner.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                                ReflectionCache.cache.put(1896977270, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        // Feistel swap: the old right half moves left and the helper's result
                        // becomes the new right half.
                        c.leftHalf = c.rightHalf;
                        c.rightHalf = intValue;
                        i += 32;
                        continue;
                    }
                    c.leftHalf ^= subkeys[i];
                    int round = BlockCipherConstants.roundFunction(c.leftHalf);
                    int intValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = c;
                        args[2] = c;
                        args[1] = round;
                        args[0] = c;
                        Object method = ReflectionCache.cache.get(1896977270);
                        if (method == null) {
                            float complexToFloat = TypedValue.complexToFloat(0);
                            Class<?> owner = (Class<?>) ReflectionCache.loadClass(35
                                    - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                    KeyEvent.normalizeMetaState(0) + 1009,
                                    (char) (ViewConfiguration.getTouchSlop() >> 8));
                            byte b = (byte) stringData.length;
                            byte b1 = (byte) (b - 4);
                            Object[] name = new Object[1];
                            buildString(b, b1, (byte) b1, name);
                            method = owner.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.cache.put(1896977270, method);
                        }
                        intValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    c.leftHalf = c.rightHalf;
                    c.rightHalf = intValue;
                    i++;
                }
                // Undoes the last swap and whitens the halves with subkeys 16 and 17, so subkeys
                // needs at least 18 entries.
                int swap = c.leftHalf;
                c.leftHalf = c.rightHalf;
                c.rightHalf = swap;
                c.rightHalf ^= subkeys[16];
                c.leftHalf ^= subkeys[17];
                int leftResult = c.leftHalf;
                int rightResult = c.rightHalf;
                // Unsigned shifts split each half back into two 16-bit chars.
                messageChars[0] = (char) (c.leftHalf >>> 16);
                messageChars[1] = (char) c.leftHalf;
                messageChars[2] = (char) (c.rightHalf >>> 16);
                messageChars[3] = (char) c.rightHalf;
                BlockCipherConstants.reorderKeys(subkeys);
                // Block offset c.left writes chars 2*left through 2*left+3; e.g. left 2 fills
                // chars 4 to 7.
                cipherChars[c.left * 2] = messageChars[0];
                cipherChars[c.left * 2 + 1] = messageChars[1];
                cipherChars[c.left * 2 + 2] = messageChars[2];
                cipherChars[c.left * 2 + 3] = messageChars[3];
                try {
                    Object[] args = {c, c};
                    Object method = ReflectionCache.cache.get(-2086988084);
                    if (method == null) {
                        Class<?> owner = (Class<?>) ReflectionCache.loadClass(View.MeasureSpec.makeMeasureSpec(0, 0) + 35,
                                1219 - (ViewConfiguration.getScrollBarSize() >> 8),
                                (char) (17291 - android.os.Process.getGidForName("")));
                        // With stringSeed at 159, this offset is 159 & 0x29 = 9.
                        byte b = (byte) (stringSeed & 0x29);
                        byte b1 = (byte) 0;
                        Object[] name = new Object[1];
                        buildString(b, b1, (byte) b1, name);
                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.cache.put(-2086988084, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
            // Keeps only the first outputLength chars of the decoded buffer.
            out[0] = new String(cipherChars, 0, outputLength);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Decodes a name from stringData starting at the given offsets; the result goes to array[0].
    private static void buildString(final byte b, final short n, final byte b2, final Object[] array) {
        // Output length is b2*4+1 bytes (e.g. b2 = 2 gives 9), read from stringData starting after
        // index 3 - n*2.
        int n2 = b + 102;
        final int n3 = b2 * 4 + 1;
        int n4 = 3 - n * 2;
        final byte[] stringData = CountryDetailList.stringData;
        final byte[] array2 = new byte[n3];
        final int n5 = n3 - 1;
        int n6;
        if (stringData == null) {
            n2 = -n2 + n4;
            n6 = 0;
        }
        else {
            n6 = 0;
        }
        while (true) {
            // Each pass stores the running value as a byte, then subtracts the next stringData
            // byte, so each output byte depends on all earlier ones.
            n4++;
            array2[n6] = (byte) n2;
            int next = n6 + 1;
            if (n6 == n5) {
                // The hibyte 0 constructor maps each byte to a char with the same unsigned value.
                array[0] = new String(array2, 0);
                return;
            }
            n2 = -stringData[n4] + n2;
            n6 = next;
        }
    }

    /**
     * Called from the static block, before the counters are set.
     */
    static void initStatics() {
        CountryDetailList.stringData = new byte[]{};
        CountryDetailList.stringSeed = 159;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure the cast is unchecked, so the throwable leaves unwrapped; the
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
