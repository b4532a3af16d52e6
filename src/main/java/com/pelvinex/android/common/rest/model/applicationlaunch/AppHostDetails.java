/*
 * Describes the app and its host for Gson, which maps the eight instance fields to the JSON keys
 * in their SerializedName annotations, and builds five string constants once when the class loads.
 * The static block sets dataBytes and seedValue, resets the branch counters, and then calls
 * decryptString once per constant. Each call gets three integers computed from Android framework
 * calls plus fixed offsets, and each result is interned. decryptString passes seedValue to a
 * reflected mixing method and uses buildLookupName, which reads dataBytes, to name its advance
 * method, so initData and initSeed must run before the first decode for their values to take
 * effect.
 */
package com.pelvinex.android.common.rest.model.applicationlaunch;

import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.gson.annotations.SerializedName;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.List;

public class AppHostDetails {

    /**
     * Interned output of decryptString, assigned once in the static block; like the other four
     * decoded keys, no instance method here reads it.
     */
    private static final String KEY_SIM_SERIAL;

    private static final String KEY_SERIAL;

    private static final String KEY_ANDROID_IMEI;

    private static final String KEY_PUSH_NOTIFICATION;

    private static final String KEY_ANDROID_ID;
    /**
     * Assigned directly in the static block without going through decryptString, unlike the five
     * keys above it.
     */
    private static final String TAG;


    /**
     * Byte table walked by buildLookupName when it builds a method name; it is public and static,
     * so every caller shares it, and initData replaces it at class load.
     */
    public static byte[] dataBytes;
    public static int dataSeed;
    // Branch counters used by the string decoder
    private static int decryptTick;
    private static int decryptTock;
    // Branch counters used by the static initializer
    private static int stateTick;
    private static int stateTock;
    /**
     * Second argument to the reflected mixing call in decryptString; initSeed sets it, and the
     * static block calls initSeed before the first decode.
     */
    private static int seedValue;

    static {
        // Must come first, because buildLookupName reads dataBytes when decryptString resolves its
        // advance method.
        initData();
        decryptTick = 0;
        decryptTock = 1;
        stateTick = 0;
        stateTock = 1;
        initSeed();
        // Color.red(0) extracts bits 16 to 23 of zero, which are 0, so the first argument here is
        // 196.
        int iIpcResponseException = 196 + android.graphics.Color.red(0);
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        // The nested ternary maps the sign of the fraction to 1, 0 or -1, so the size argument is
        // 14, 15 or 16.
        int iSimSerial = 15 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
        int simSerial = 15 - android.view.View.resolveSizeAndState(0, 0, 0);
        Object[] objectArraySim = new Object[1];
        // Each decode writes its string into slot 0 of a one-element array, which is why every
        // constant gets its own fresh array.
        decryptString(iIpcResponseException, iSimSerial, simSerial, false, "", objectArraySim);
        // intern makes the constant share the pooled instance of any equal string.
        String stringSim = ((String) objectArraySim[0]).intern();
        KEY_SIM_SERIAL = stringSim;
        int inTooLarge = 199 - android.view.View.MeasureSpec.getSize(0);
        // Shifting right by 16 keeps only the bits above 65535, so any timeout below that leaves
        // 6.
        int outTooDeep = 6 - (android.view.ViewConfiguration.getLongPressTimeout() >> 16);
        int stackMapTable = 6 - (android.view.ViewConfiguration.getScrollBarFadeDuration() >> 16);
        Object[] objectArraySerial = new Object[1];
        decryptString(inTooLarge, outTooDeep, stackMapTable, false, "", objectArraySerial);
        String stringSerial = ((String) objectArraySerial[0]).intern();
        KEY_SERIAL = stringSerial;
        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int codeException = 166 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
        int sourceFile = 5 + android.text.TextUtils.lastIndexOf("", '0', 0, 0);
        // Thread priorities on Android run from -20 to 19; adding 20 gives 0 to 39, which shifted
        // right by 6 is 0, so this argument is 1 throughout that range.
        int stackTraceElementArray = 1 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
        Object[] objectArrayIMEI = new Object[1];
        // Passing true for padX makes the decoder reverse the buffer as its last step.
        decryptString(codeException, sourceFile, stackTraceElementArray, true, "", objectArrayIMEI);
        String stringIMEI = ((String) objectArrayIMEI[0]).intern();
        KEY_ANDROID_IMEI = stringIMEI;
        double convertQuartSecToDecDegrees1 = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int bridges = 198 + (convertQuartSecToDecDegrees1 > 0.0 ? 1 : convertQuartSecToDecDegrees1 == 0.0 ? 0 : -1);
        int handlerList = 21 + android.view.View.MeasureSpec.makeMeasureSpec(0, 0);
        // The byte cast keeps only the low eight bits of the modifier mask, as a signed value,
        // before 6 is added.
        int internationalSigns = 6 + (byte) android.view.KeyEvent.getModifierMetaStateMask();
        Object[] objectArrayNotification = new Object[1];
        decryptString(bridges, handlerList, internationalSigns, true, "", objectArrayNotification);
        String stringNotification = ((String) objectArrayNotification[0]).intern();
        KEY_PUSH_NOTIFICATION = stringNotification;
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        // The sign of the uptime maps to -1, 0 or 1, giving 192, 191 or 190.
        int inTooShort = 191 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
        int outTooNarrow = 9 - android.text.TextUtils.getOffsetAfter("", 0);
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        // The comparison point here is -1, not zero, so any thread time above -1 gives 4.
        int javaLang = 5 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
        Object[] objectArrayID = new Object[1];
        decryptString(inTooShort, outTooNarrow, javaLang, false, "", objectArrayID);
        String stringID = ((String) objectArrayID[0]).intern();
        KEY_ANDROID_ID = stringID;
        String stringTag = "";
        TAG = stringTag;
        stateTick = (stateTock + 15) % 128;
    }
    /**
     * JSON keys come from these annotations, so renaming a Java field keeps the wire name
     * unchanged.
     */
    @SerializedName("deviceNameModel")
    private String deviceNameModel;
    @SerializedName("appVersion")
    private String appVersion;
    @SerializedName("appName")
    private String appName;
    @SerializedName("appHostName")
    private String appHostName;
    @SerializedName("appHostVersion")
    private String appHostVersion;

    @SerializedName("appHostManufacturer")
    private String appHostManufacturer;
    @SerializedName("appHost")
    private String appHost;

    /**
     * With Object as the element type, Gson's default mapping turns JSON objects in this list into
     * maps and JSON numbers into doubles.
     */
    @SerializedName("attributes")
    private List<Object> attributes;

    /**
     * No-argument constructor that Gson can use to create instances before it fills the fields.
     */
    public AppHostDetails() {
    }

    // Decodes an obfuscated string into objectstreamfieldArray[0]
    private static void decryptString(int limitX, int sizeY, int durationZ, boolean padX, String objectNameStringA, Object[] objectstreamfieldArray) {
        // Returns before touching the counters or the method cache, so neither changes on this
        // path.
        if ("".equals(objectNameStringA)) { objectstreamfieldArray[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int tick = decryptTick;
            // Counter step: decryptTock becomes (decryptTick + 87) mod 128; for example, a tick of
            // 0 gives 87.
            int next = tick + 87;
            decryptTock = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            char[] inputString;
            // On null input, inputString stays null; the loop reads from it only when sizeY is
            // above 0.
            if (objectNameStringA != null) {
                tick += 7;
                decryptTock = tick % 128;
                if (tick % 2 == 0) {
                    objectNameStringA.toCharArray();
                    throw null;
                }
                inputString = objectNameStringA.toCharArray();
            } else {
                inputString = null;
            }
            DecodeState decode = new DecodeState();
            // The output length is sizeY, not the input length, so the input must hold at least
            // sizeY characters for the reads below.
            char[] outputString = new char[sizeY];

            decode.index = 0;
            // decode.index changes only through the reflected advance call, so this loop ends only
            // if that call moves the index forward.
            while (decode.index < sizeY) {
                decryptTick = (decryptTock + 37) % 128;
                decode.current = inputString[decode.index];
                // char arithmetic wraps modulo 65536; for example, limitX 196 plus 'A' (65) stores
                // char 261.
                outputString[decode.index] = (char) (limitX + decode.current);
                int index = decode.index;
                int seedVal1 = outputString[index];
                int seedVal2 = seedValue;

                char mixed;
                try {
                    Object[] params = {seedVal1, seedVal2};
                    // Methods are cached under a fixed int key, so resolveClass and getMethod run
                    // only on the first miss, and later decodes reuse the cached Method.
                    Method lookup = (Method) ReflectionCache.methodCache.get(1538736514);
                    if (lookup == null) {
                        lookup = ((Class<?>) ReflectionCache.resolveClass(35 - Gravity.getAbsoluteGravity(0, 0),
                                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1748,
                                (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 40782)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1538736514, lookup);
                    }
                    // The target is static, so invoke gets null as its receiver, and the boxed
                    // Character result is unboxed here.
                    mixed = (Character) lookup.invoke(null, params);
                } catch (Throwable cause) {
                    // Reflection wraps the callee's exception in InvocationTargetException;
                    // rethrowing getCause surfaces the original, while throwables that have no
                    // cause pass through unchanged.
                    Throwable tmp0 = cause.getCause();
                    if (tmp0 != null)
                        throw tmp0;
                    else
                        throw cause;
                }
                outputString[index] = mixed;

                try {
                    // The same DecodeState goes in as both arguments.
                    Object[] advanceArgs = {decode, decode};
                    Method advanceMethod = (Method) ReflectionCache.methodCache.get(1430869367);
                    if (advanceMethod == null) {
                        Class<?> lookupClass = (Class<?>) ReflectionCache.resolveClass((ViewConfiguration.getTouchSlop() >> 8) + 42,
                                View.combineMeasuredStates(0, 0) + 293, (char) Color.red(0));
                        byte zero = (byte) 0;
                        Object[] name = new Object[1];
                        buildLookupName(zero, zero, zero, name);
                        // The reversing loop below resolves a method under the same cache key, so
                        // whichever loop runs first fills the cache for both.
                        advanceMethod = lookupClass.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(1430869367, advanceMethod);
                    }
                    advanceMethod.invoke(null, advanceArgs);
                } catch (Throwable cause) {
                    Throwable tmp1 = cause.getCause();
                    if (tmp1 != null)
                        throw tmp1;
                    else
                        throw cause;
                }
            }

            // Rotates the buffer left by durationZ; for example, sizeY 5 with a shift of 2 turns
            // abcde into cdeab. A durationZ above sizeY makes the second copy length negative, and
            // arraycopy then throws.
            if (durationZ > 0) {
                decryptTick = (decryptTock + 49) % 128;
                decode.shift = durationZ;
                char[] tmp = new char[sizeY];
                System.arraycopy(outputString, 0, tmp, 0, sizeY);
                System.arraycopy(tmp, 0, outputString, sizeY - decode.shift, decode.shift);
                System.arraycopy(tmp, decode.shift, outputString, 0, sizeY - decode.shift);
            }

            // Reverses the buffer into tmp, with position i taking outputString[sizeY - 1 - i], so
            // abc becomes cba; this runs after any rotation.
            if (padX) {
                decryptTock = (decryptTick + 21) % 128;
                char[] tmp = new char[sizeY];
                decode.index = 0;
                while (decode.index < sizeY) {
                    tmp[decode.index] = outputString[sizeY - decode.index - 1];

                    try {
                        Object[] advanceArgs = {decode, decode};
                        Method advanceMethod = (Method) ReflectionCache.methodCache.get(1430869367);
                        if (advanceMethod == null) {
                            Class<?> lookupClass = (Class<?>) ReflectionCache.resolveClass((ViewConfiguration.getTouchSlop() >> 8) + 42,
                                    292 - TextUtils.indexOf("", '0', 0, 0),
                                    (char) (TextUtils.lastIndexOf("", '0', 0) + 1));
                            byte zero = (byte) 0;
                            Object[] name = new Object[1];
                            buildLookupName(zero, zero, zero, name);
                            advanceMethod = lookupClass.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, advanceMethod);
                        }
                        advanceMethod.invoke(null, advanceArgs);
                    } catch (Throwable cause) {
                        Throwable tmp2 = cause.getCause();
                        if (tmp2 != null)
                            throw tmp2;
                        else
                            throw cause;
                    }
                    decryptTick = (decryptTock + 13) % 128;
                }

                outputString = tmp;
            }

            // The string is built from the whole buffer, so its length equals sizeY.
            objectstreamfieldArray[0] = new String(outputString);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    static void initSeed() {
        seedValue = 324602515;
    }

    /**
     * Builds a string of 1 - 3*param_group bytes. The first byte is 121 + 3*param_index, and each
     * later byte subtracts the next dataBytes entry, starting at index 4 + 3*limitX. With
     * param_group 0, as both callers pass, only the first byte is written and no table entry is
     * read.
     */
    private static void buildLookupName(short param_group, int param_index, short limitX, Object[] result) {
        int value = (param_index * 3) + 121;
        int j = 1 - (param_group * 3);
        int i = 0;
        int dataIndex = (limitX * 3) + 4;
        byte[] lookupBytes = dataBytes;
        byte[] dataStr = new byte[j];
        int sizeY = dataStr.length - 1;

        // When dataBytes is null, the start value and the table index both move by the index value
        // before the loop.
        if (lookupBytes == null) {
            value -= dataIndex;
            dataIndex += 1;
        }

        while (true) {
            dataStr[i] = (byte) value;
            if (i == sizeY) {
                break;
            }
            i += 1;
            value -= lookupBytes[dataIndex++];
        }

        // new String(bytes, 0) uses each byte as the low eight bits of a char whose high byte is
        // zero, so no charset is involved.
        result[0] = new String(dataStr, 0);
    }

    /**
     * Runs first in the static block, before any decode reads dataBytes.
     */
    static void initData() {
        dataBytes = new byte[]{};
        dataSeed = 139;
    }

    /**
     * The cast to the type variable is erased, so this rethrows any Throwable without a throws
     * clause; returning RuntimeException lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
