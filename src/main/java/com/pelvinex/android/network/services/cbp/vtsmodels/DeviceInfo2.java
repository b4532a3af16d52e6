/*
 * Builds the device description that VtsRequest embeds under deviceInfo. Hardware and OS fields
 * come from Build and FeatureFlags, while deviceType, osType and two static constants come from
 * decryptString. decryptString passes each input character through two reflectively loaded helpers
 * that share one CipherState, masks each result with xorKey, and narrows the values back to chars.
 * buildMethodName derives a helper method name from keyBytes, and rethrow lets checked failures
 * escape unchanged. The static block must call initKeys and initXorKey before its first
 * decryptString call.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.google.gson.annotations.SerializedName;
import com.pelvinex.android.vdca.app.cipher.CipherState;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.device.DeviceInfo;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public class DeviceInfo2 {

    /**
     * Read by buildMethodName; initKeys replaces this null at class load, because the static block
     * runs after these field initializers.
     */
    public static byte[] keyBytes = null;
    public static int keyLength = 0;
    /**
     * Mask base for decryptString, set once by initXorKey.
     */
    private static long xorKey;
    /**
     * Assigned only 0, in the static block, so decryptString computes seed 0 + 43 = 43 and step 0
     * + 45 = 45 on every call.
     */
    private static int stringSeed;
    private static int stringCounter;
    private static int classCounter;
    private static int classSeed;
    private static final String VALUE_OS;
    private static final String VALUE_PHONE;

    /**
     * This class never assigns deviceIDType, hostDeviceID or phoneNumber, so a new instance leaves
     * them null.
     */
    @SerializedName(value = "deviceIDType")
    private String deviceIDType;
    @SerializedName(value = "hostDeviceID")
    private String hostDeviceID;
    @SerializedName("phoneNumber")
    private String phoneNumber;
    /**
     * Field initializers like this run on every construction, before the constructor body.
     */
    @SerializedName(value = "deviceBrand")
    private String deviceBrand = Build.MANUFACTURER;
    @SerializedName(value = "deviceModel")
    private String deviceModel = Build.MODEL;
    @SerializedName(value = "deviceName")
    private String deviceName = FeatureFlags.getEncodedDeviceInfo();
    @SerializedName(value = "deviceType")
    private String deviceType;
    @SerializedName(value = "osBuildID")
    private String osBuildID;
    @SerializedName(value = "osType")
    private String osType;
    @SerializedName(value = "osVersion")
    private String osVersion;

    static {
        // initKeys must run first, since buildMethodName reads keyBytes when decryptString first
        // resolves its helper.
        initKeys();
        int i = 0;
        stringSeed = 0;
        stringCounter = 1;
        classCounter = 0;
        classSeed = 1;
        // xorKey must be set before the decryptString calls below, because every decoded value is
        // masked with it.
        initXorKey();
        int osKey = (ViewConfiguration.getEdgeSlop() >> 16) + 43753;
        Object[] osResult = new Object[1];
        // Any exception thrown in this block fails class initialization with
        // ExceptionInInitializerError.
        decryptString("", osKey, osResult);
        VALUE_OS = ((String) osResult[0]).intern();
        int phoneKey = (ViewConfiguration.getTouchSlop() >> 8) + 48131;
        Object[] phoneResult = new Object[1];
        decryptString("", phoneKey, phoneResult);
        VALUE_PHONE = ((String) phoneResult[0]).intern();
        // With classSeed 1, check is 60 and classCounter becomes 60 % 128 = 60; 60 is even, so the
        // condition is false and initialization completes.
        int check = classSeed + 59;
        classCounter = check % 128;
        if ((check % 2 == 0 ? 1 : i) != 1) {
            throw null;
        }
    }

    public DeviceInfo2() {
        // The cast keeps only the low 8 bits of the mask, as a signed byte, before the offset is
        // added.
        int typeKey = (byte) KeyEvent.getModifierMetaStateMask() + 48132;
        Object[] typeResult = new Object[1];
        decryptString("", typeKey, typeResult);
        this.deviceType = ((String) typeResult[0]).intern();
        this.osBuildID = FeatureFlags.getBuildFingerprint();
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        // Subtracts the sign of the elapsed time since boot; a positive reading gives 43754 - 1 =
        // 43753.
        int osTypeKey = 43754 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
        Object[] osTypeResult = new Object[1];
        decryptString("", osTypeKey, osTypeResult);
        this.osType = ((String) osTypeResult[0]).intern();
        this.osVersion = Build.VERSION.RELEASE;
    }

    /**
     * Decodes an obfuscated string through reflectively loaded helpers; the result is stored in out[0].
     */
    private static void decryptString(String encoded, int key, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // With seed 43, which is odd, the first branch runs; a null input stays null and fails
            // at chars.length with a NullPointerException that the outer catch rethrows.
            int seed = stringSeed + 43;
            stringCounter = seed % 128;
            Object source;
            if ((seed % 2 == 0 ? 0 : 1) != 0) {
                if (encoded == null) {
                    source = encoded;
                } else {
                    source = encoded.toCharArray();
                }
            } else {
                int unused = 65 / 0;
                if (encoded == null) {
                    source = encoded;
                } else {
                    source = encoded.toCharArray();
                }
            }
            char[] chars = (char[]) source;
            // One CipherState carries the key and the current index into both helpers for the
            // whole string.
            CipherState state = new CipherState();
            state.key = key;
            int length = chars.length;
            long[] decoded = new long[length];
            state.index = 0;
            // Nothing here increments state.index; the loop ends only because the second helper
            // advances it.
            while (state.index < chars.length) {
                int step = stringSeed + 45;
                stringCounter = step % 128;
                int parity = step % 2;
                // Saved before the helpers run, so the result lands at the position of the
                // character just read even if a helper moves state.index.
                int index = state.index;
                char current = chars[state.index];
                long longValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    args[0] = (int) current;
                    // Helpers are cached by integer id, so the class load and getMethod lookup
                    // happen only once.
                    Object method = ReflectionCache.methodCache.get(459106349);
                    if (method == null) {
                        Class helperClass = (Class) ReflectionCache.loadClass(83 - AndroidCharacter.getMirror('0'),
                                TextUtils.indexOf("", "", 0) + 1289, (char) (61007 - Drawable.resolveOpacity(0, 0)));
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] nameResult = new Object[1];
                        // With all three arguments zero, the name has length 1 and keyBytes is
                        // never indexed.
                        buildMethodName(first, second, (byte) second, nameResult);
                        method = helperClass.getMethod((String) nameResult[0], int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(459106349, method);
                    }
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Reflection wraps helper failures in InvocationTargetException; rethrowing
                    // the cause surfaces the helper's own exception.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The mask is the same on every call, because xorKey is set only once.
                decoded[index] = longValue ^ (xorKey ^ 0x8cdfb8acae1b65aL);
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(35 - TextUtils.getCapsMode("", 0, 0),
                                TextUtils.indexOf("", '0') + 1888, (char) (KeyEvent.getMaxKeyCode() >> 16)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // Second pass: the index is reset, and each long is narrowed to its low 16 bits as a
            // char.
            char[] result = new char[length];
            state.index = 0;
            // The 93/77 comparison amounts to state.index < chars.length.
            while ((state.index < chars.length ? 93 : 77) != 77) {
                result[state.index] = (char) (int) decoded[state.index];
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(35 - Color.alpha(0),
                                1887 - KeyEvent.normalizeMetaState(0), (char) KeyEvent.normalizeMetaState(0)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            // Writing throw rethrow(...) tells the compiler this path ends, while rethrow raises
            // the original throwable, checked or not.
            throw rethrow(thrown);
        }
    }

    static void initXorKey() {
        xorKey = 4339299571981099241L;
    }

    /**
     * Builds a reflective method name from keyBytes; the result is stored in out[0].
     */
    private static void buildMethodName(short valueSeed, short offsetSeed, byte lengthSeed, Object[] out) {
        // Trace for 0, 0, 0: keyIndex 3, length 1, last 0, so the loop stores one byte and returns
        // before reading key.
        int keyIndex = 3 - offsetSeed * 4;
        byte[] key = keyBytes;
        int length = lengthSeed * 4 + 1;
        int value = valueSeed * 2 + 114;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int position;
        if (key == null) {
            // With no key array, the start value is shifted by keyIndex.
            value += keyIndex;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            keyIndex++;
            bytes[position] = (byte) value;
            if (position == last) {
                // The String(byte[], int) constructor with high byte 0 maps each byte b to the
                // char b & 0xff.
                out[0] = new String(bytes, 0);
                return;
            }
            position++;
            // Each further byte adds the next key byte to the running value, which wraps when cast
            // to byte.
            value = key[keyIndex] + value;
        }
    }

    static void initKeys() {
        keyBytes = new byte[]{};
        keyLength = 60;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, and T is inferred as unchecked at the call site, so no
        // throws clause is needed.
        throw (T) thrown;
    }
}
