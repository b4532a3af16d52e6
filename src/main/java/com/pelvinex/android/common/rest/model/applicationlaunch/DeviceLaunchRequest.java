/*
 * Builds the device launch payload that Gson serializes. The two-argument constructor fills it
 * from Build fields, FeatureFlags and its own arguments, and takes the OS name from decryptString.
 * That method resolves four helper methods by reflection, caches them in ReflectionCache, and for
 * each output character mixes a key array and a data array with the masked static key fields.
 * Every setter also steps the shared setterTick and setterTock counters, so the order in which the
 * constructor calls the setters decides the counter values each one sees.
 */
package com.pelvinex.android.common.rest.model.applicationlaunch;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.annotations.SerializedName;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public class DeviceLaunchRequest {

    /**
     * Read by buildLookupName when decryptString resolves its reflected methods; initData sets it
     * at class load.
     */
    public static byte[] dataBytes;
    public static int dataSeed;
    // Branch counters used by the string decoder
    private static int decryptTick;
    private static int decryptTock;
    // Branch counters used by the setters
    private static int setterTick;
    private static int setterTock;
    /**
     * keyLong, keyInt and keyChar are each XORed with the same 64-bit mask inside decryptString
     * before they join each output character.
     */
    private static long keyLong;
    private static int keyInt;
    private static char keyChar;

    static {
        // Sets dataBytes before anything can call decryptString.
        initData();
        decryptTick = 0;
        decryptTock = 1;
        setterTick = 0;
        setterTock = 1;
        keyLong = 7754813096430774700L;
        keyInt = -583313992;
        keyChar = '\u55b8';
    }

    /**
     * Stays null when the constructor receives a null or empty stale token; by default Gson leaves
     * null fields out of its JSON.
     */
    @SerializedName("staleToken")
    private String staleToken;

    /**
     * Used when Gson creates instances; every field starts as null.
     */
    public DeviceLaunchRequest() {
    }

    /**
     * Calls its setters in a fixed order, and each setter advances the shared counters, so
     * reordering the calls changes the counter values each setter sees.
     */
    public DeviceLaunchRequest(String token, String staleToken) {
        // The sign of the packed position maps to -1, 0 or 1, so cGoodToken becomes 0, 0xFFFF or
        // 0xFFFE as a char.
        long lGoodToken = ExpandableListView.getPackedPositionForChild(0, 0);
        char cGoodToken = (char) (-1 - (lGoodToken < 0L ? -1 : lGoodToken == 0L ? 0 : 1));
        // The sum is passed as keyXor, which decryptString adds to the third data character.
        int iGoodToken = -1436455036 + KeyEvent.getDeadChar(0, 0);
        Object[] tokenStringArray = new Object[1];
        decryptString("", cGoodToken, iGoodToken, "", "", tokenStringArray);
        String toString = ((String) tokenStringArray[0]).intern();
        setOs(toString);
        setOsVersion(Build.VERSION.RELEASE);
        setModel(Build.MODEL);
        setToken(token);
        // TextUtils.isEmpty is true for both null and length zero, so in either case staleToken
        // stays unset.
        if (!TextUtils.isEmpty(staleToken)) {
            setStaleToken(staleToken);
        }
        // The value stored as appVersion comes from FeatureFlags.getDeviceKey.
        setAppVersion(FeatureFlags.getDeviceKey());
        setManufacturer(Build.MANUFACTURER);
    }

    @SerializedName("os")
    private String os;

    @SerializedName("osVersion")
    private String osVersion;

    @SerializedName("model")
    private String model;

    @SerializedName("token")
    private String token;

    @SerializedName("appVersion")
    private String appVersion;

    @SerializedName("manufacturer")
    private String manufacturer;

    /**
     * Worked example from the initial setterTock of 1: setterTick becomes 40, then setterTock
     * becomes 43.
     */
    public void setToken(String token) {
        setterTick = (setterTock + 39) % 128;
        this.token = token;
        setterTock = (setterTick + 3) % 128;
        if (setterTock % 2 == 0) {
            throw null;
        }
    }

    /**
     * Worked example from setterTick 0: setterTock becomes 79, then setterTick becomes (79 + 83)
     * mod 128 = 34.
     */
    public void setOsVersion(String osVersion) {
        setterTock = (setterTick + 79) % 128;
        this.osVersion = osVersion;
        setterTick = (setterTock + 83) % 128;
    }

    /**
     * Both updates read setterTick, which this method leaves unchanged, so setterTock ends at
     * (setterTick + 45) mod 128, for example 45 from 0.
     */
    public void setOs(String os) {
        setterTock = (setterTick + 45) % 128;
        this.os = os;
        setterTock = (setterTick + 45) % 128;
    }

    /**
     * The model field is written before the counter parity is acted on; setterTock takes
     * (setterTick + 105) mod 128, for example 105 from 0.
     */
    public void setModel(String model) {
        int next = setterTick + 105;
        setterTock = next % 128;
        boolean even = next % 2 == 0;
        this.model = model;
        if (even) {
            throw null;
        }
        setterTock = (setterTick + 65) % 128;
    }

    /**
     * setterTock takes (setterTick + 113) mod 128, then setterTick takes (setterTock + 31) mod
     * 128; from 0, these give 113 and then 16.
     */
    public void setManufacturer(String manufacturer) {
        int next = setterTick + 113;
        setterTock = next % 128;
        int branch = next % 2 == 0 ? 4 : 43;
        this.manufacturer = manufacturer;
        if (branch == 4) {
            int trap = 94 / 0;
        }
        int after = setterTock + 31;
        setterTick = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
    }

    /**
     * Both counter steps read setterTock; from setterTock 1, setterTick becomes 122 and then 28.
     */
    public void setStaleToken(String staleToken) {
        int next = setterTock + 121;
        setterTick = next % 128;
        boolean odd = next % 2 != 0;
        this.staleToken = staleToken;
        if (odd) {
            throw null;
        }
        int after = setterTock + 27;
        setterTick = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
    }

    /**
     * From setterTick 0, setterTock becomes 89, then setterTick becomes (89 + 97) mod 128 = 58.
     */
    public void setAppVersion(String appVersion) {
        setterTock = (setterTick + 89) % 128;
        boolean even = setterTock % 2 == 0;
        this.appVersion = appVersion;
        if (even) {
            int trap = 33 / 0;
        }
        setterTick = (setterTock + 97) % 128;
    }

    // Decodes an obfuscated string into result[0]
    private static void decryptString(String keyData, char key, int keyXor, String dataXor, String encrypted, Object[] result) {
        // The early-return check is on keyData, the first argument, not on encrypted.
        if ("".equals(keyData)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // decryptTick takes (decryptTock + 35) mod 128, for example 36 from the initial
            // decryptTock of 1.
            int next = decryptTock + 35;
            int tick = next % 128;
            decryptTick = tick;
            if (next % 2 != 0) {
                throw null;
            }
            char[] encryptedChars;
            // A null encrypted leaves encryptedChars null; keyData and dataXor are treated the
            // same way below, and the copies that follow dereference those arrays.
            if (encrypted == null) {
                encryptedChars = null;
            } else {
                tick += 103;
                decryptTock = tick % 128;
                encryptedChars = encrypted.toCharArray();
            }
            char[] dataXorChars = dataXor == null ? null : dataXor.toCharArray();
            char[] keyXorChars = keyData == null ? null : keyData.toCharArray();
            DecodeState decode = new DecodeState();
            char[] ciphertextChars = new char[keyXorChars.length];
            char[] dataXorChars2 = new char[dataXorChars.length];
            System.arraycopy(keyXorChars, 0, ciphertextChars, 0, keyXorChars.length);
            System.arraycopy(dataXorChars, 0, dataXorChars2, 0, dataXorChars.length);
            // Precondition: keyData needs at least four characters, because of the index % 4 read
            // below, and dataXor needs at least three for this write and the next.
            ciphertextChars[0] ^= key;
            // Compound assignment on a char wraps, so only the low 16 bits of keyXor count.
            dataXorChars2[2] += (char) keyXor;
            // The output length equals the length of encrypted; the lengths of keyData and dataXor
            // only bound the indices used.
            char[] resultChars = new char[encryptedChars.length];
            decode.index = 0;
            // For each character, one reflected call yields digit and another yields
            // variableIndex; a third updates decode from a key word and a data character, and a
            // fourth mixes them into a char that is stored back into the data array.
            for (; decode.index < resultChars.length; ++decode.index) {
                int digit;
                try {
                    Object[] args = {decode};
                    Method lookupfunc = (Method) ReflectionCache.methodCache.get(604072804);
                    if (lookupfunc == null) {
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class<?> lookupClass = (Class<?>) ReflectionCache.resolveClass(35
                                - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 539,
                                (char) Color.alpha(0));
                        byte zero = (byte) 0;
                        Object[] name = new Object[1];
                        // Unlike the other lookups, amount is 1 here, which raises the built name
                        // byte by one compared with the zero-argument calls.
                        buildLookupName(zero, zero, (byte) (zero + 1), name);
                        lookupfunc = lookupClass.getMethod((String) name[0], Object.class);
                        ReflectionCache.methodCache.put(604072804, lookupfunc);
                    }
                    // digit indexes dataXorChars2, so it must fall within the length of dataXor.
                    digit = (Integer) lookupfunc.invoke(null, args);
                } catch (Throwable cause) {
                    Throwable tmp0 = cause.getCause();
                    if (tmp0 != null)
                        throw tmp0;
                    else
                        throw cause;
                }

                int variableIndex;
                try {
                    Object[] args = {decode};
                    Method lookupfunc = (Method) ReflectionCache.methodCache.get(-848850641);
                    if (lookupfunc == null) {
                        lookupfunc = ((Class<?>) ReflectionCache.resolveClass(34 - TextUtils.indexOf("", '0', 0, 0),
                                (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1852,
                                (char) Drawable.resolveOpacity(0, 0))).getMethod("", Object.class);
                        ReflectionCache.methodCache.put(-848850641, lookupfunc);
                    }
                    variableIndex = (Integer) lookupfunc.invoke(null, args);
                } catch (Throwable cause) {
                    Throwable tmp3 = cause.getCause();
                    if (tmp3 != null)
                        throw tmp3;
                    else
                        throw cause;
                }

                // A char times 32718 stays within int: 65535 * 32718 = 2,144,174,130, just below
                // Integer.MAX_VALUE.
                int newValue = ciphertextChars[decode.index % 4] * 32718;
                int keyValue = dataXorChars2[digit];
                try {
                    Object[] args = {decode, newValue, keyValue};
                    Method lookupfunc = (Method) ReflectionCache.methodCache.get(615826438);
                    if (lookupfunc == null) {
                        int classId = (ViewConfiguration.getTouchSlop() >> 8) + 35;
                        int classOffset = View.resolveSize(0, 0) + 1009;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        Class<?> lookupClass = (Class<?>) ReflectionCache.resolveClass(classId, classOffset,
                                (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)));
                        byte zero = (byte) 0;
                        Object[] name = new Object[1];
                        buildLookupName(zero, zero, zero, name);
                        lookupfunc = lookupClass.getMethod((String) name[0], Object.class, int.class, int.class);
                        ReflectionCache.methodCache.put(615826438, lookupfunc);
                    }
                    lookupfunc.invoke(null, args);
                } catch (Throwable cause) {
                    Throwable tmp6 = cause.getCause();
                    if (tmp6 != null)
                        throw tmp6;
                    else
                        throw cause;
                }
                newValue = ciphertextChars[variableIndex] * 32718;
                keyValue = dataXorChars2[digit];
                char charValue;
                try {
                    Object[] args = {newValue, keyValue};
                    Method lookupfunc = (Method) ReflectionCache.methodCache.get(-180882360);
                    if (lookupfunc == null) {
                        lookupfunc = ((Class<?>) ReflectionCache.resolveClass(33 - TextUtils.lastIndexOf("", '0'),
                                68 - TextUtils.indexOf("", '0', 0, 0),
                                (char) (54458 - (ViewConfiguration.getDoubleTapTimeout() >> 16))))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-180882360, lookupfunc);
                    }
                    charValue = (Character) lookupfunc.invoke(null, args);
                } catch (Throwable cause) {
                    Throwable tmp10 = cause.getCause();
                    if (tmp10 != null)
                        throw tmp10;
                    else
                        throw cause;
                }
                dataXorChars2[variableIndex] = charValue;
                // decode.value comes from the reflected update call above, and it replaces the key
                // character at variableIndex.
                ciphertextChars[variableIndex] = decode.value;
                // keyInt and keyChar are widened to long for the mask and then narrowed, and the
                // final char cast keeps only the low 16 bits of the whole XOR.
                resultChars[decode.index] = (char) (int) (encryptedChars[decode.index] ^ ciphertextChars[variableIndex]
                        ^ (keyLong ^ 0x4be1c877dd3b55b8L) ^ (int) (keyInt ^ 0x4be1c877dd3b55b8L)
                        ^ (char) (int) (keyChar ^ 0x4be1c877dd3b55b8L));
            }
            result[0] = new String(resultChars);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Builds 4*param_group + 1 bytes, starting at amount + 97 and adding successive dataBytes
     * entries from index 4 - 2*param_index. With param_group 0, as every caller here passes, only
     * the first byte is written and the table is not read.
     */
    private static void buildLookupName(short param_group, short param_index, int amount, Object[] result) {
        int charsIndex = (param_group * 4) + 1;
        int dataIndex = 4 - (param_index * 2) + 0;
        byte[] lookupBytes = dataBytes;
        byte[] dataStr = new byte[charsIndex];
        int j = dataStr.length - 1;
        int i = 0;
        amount += 97;
        if (lookupBytes == null) {
            ++dataIndex;
            amount += j;
        }
        for (; ; ) {
            dataStr[i] = (byte) amount;
            if (i == j)
                break;
            int byte1 = lookupBytes[dataIndex++];
            ++i;
            amount += byte1;
        }
        // Each byte becomes the low eight bits of a char whose high byte is zero.
        result[0] = new String(dataStr, 0);
    }

    /**
     * Runs first in the static block, so dataBytes is set before any reflected lookup.
     */
    static void initData() {
        dataBytes = new byte[]{};
        dataSeed = 195;
    }

    /**
     * Erasure turns the cast into a plain rethrow, so checked exceptions pass through without
     * being declared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
