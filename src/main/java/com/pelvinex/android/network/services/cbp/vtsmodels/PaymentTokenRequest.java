/*
 * Builds the body of a payment token request, whose annotated instance fields Gson writes under
 * their given JSON names. The constructor sends the cvv2 through setCvv2, takes the device model
 * and IP address from FeatureFlags and the locale from Locale.US, and appends one presentation
 * type produced by decodeString. The static initializer must run initNameBytes and initKeys before
 * any decodeString call, since decoding reads the key chars and decodeName reads nameBytes. The
 * static counters flowState and decodeState are shared by every instance and thread, and each call
 * steps them modulo 128.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.annotations.SerializedName;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging.FeatureFlags;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.session2.AppContainer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Gson skips static fields by default, so only the instance fields below reach the JSON.
 */
public class PaymentTokenRequest {

    /**
     * Created empty so that the constructor can append to it; it is serialized as a JSON array.
     */
    @SerializedName("presentationType")
    private List<String> presentationType = new ArrayList<>();

    @SerializedName("protectionType")
    private String protectionType;

    @SerializedName("cvv2")
    private String cvv2;

    @SerializedName("panSource")
    private String panSource;

    @SerializedName("ip4Address")
    private String ip4Address;

    @SerializedName("locationSource")
    private String locationSource;

    @SerializedName("appDeviceUserID")
    private String appDeviceUserID;

    @SerializedName("locale")
    private String locale;

    @SerializedName("location")
    private String location;

    /**
     * decodeName reads this table; initNameBytes sets it in the static initializer.
     */
    public static byte[] nameBytes = null;
    public static int nameSeed = 0;
    /**
     * These four key chars feed every decoding round; initKeys assigns them once.
     */
    private static char teaKey2;
    private static char teaKey3;
    private static char teaKey1;
    private static char teaKey0;
    /**
     * decodeStateNext and this field advance modulo 128 on each decode step, and the parity at
     * each step picks a branch.
     */
    private static int decodeState;
    private static int decodeStateNext;
    /**
     * setCvv2 and the static initializer step this pair the same way.
     */
    private static int flowState;
    private static int flowStateNext;
    /**
     * It is decoded and interned once, during class initialization.
     */
    private static final String VALUE_NFCHCE;

    static {
        // Every decodeName call needs nameBytes to be set first.
        initNameBytes();
        decodeState = 0;
        decodeStateNext = 1;
        flowState = 0;
        flowStateNext = 1;
        // The keys must be set before the decodeString call below, because every round reads them.
        initKeys();
        float maxVolume = AudioTrack.getMaxVolume();
        Object[] objArr = new Object[1];
        // The length is 6 plus the sign of the maximum volume, so a positive maximum gives 7 and a
        // zero maximum gives 6.
        decodeString("", (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 6, objArr);
        VALUE_NFCHCE = ((String) objArr[0]).intern();
        // flowState is still 0 at this point, so next is 33 and flowStateNext becomes 33. Because
        // 33 is odd, the check yields 31 and the block does not throw.
        int next = flowState + 33;
        flowStateNext = next % 128;
        if ((next % 2 == 0 ? 93 : 31) != 31) {
            throw null;
        }
    }

    /**
     * The cvv2 goes through the setter so that an empty value is normalized. The other fields come
     * from device lookups made at construction time.
     */
    public PaymentTokenRequest(String cvv2) {
        this.setCvv2(cvv2);
        this.appDeviceUserID = FeatureFlags.getManufacturerModel();
        this.locale = Locale.US.toString();
        this.ip4Address = FeatureFlags.getLocalIpAddress();
        Object[] objArr = new Object[1];
        // The priority of the calling thread is between -20 and 19, so adding 20 gives 0 to 39 and
        // shifting right by 6 gives 0. The length passed is therefore 7.
        decodeString("", ((android.os.Process.getThreadPriority(0) + 20) >> 6) + 7, objArr);
        this.presentationType.add(((String) objArr[0]).intern());
    }

    // An empty value is stored as null.
    public void setCvv2(String cvv2) {
        // After class initialization flowState is 0, so next is 121. That is odd, so the else
        // branch handles null.
        int state = flowState;
        int next = state + 121;
        flowStateNext = next % 128;
        int parity = next % 2;
        int zero = 0;
        assign: {
            if (parity == 0) {
                int trap = 1 / 0;
                if ((cvv2 != null ? 46 : 49) != 46) {
                    cvv2 = null;
                    break assign;
                }
            } else if (cvv2 == null) {
                cvv2 = null;
                break assign;
            }
            state += 25;
            flowStateNext = state % 128;
            int stateParity = state % 2;
            // This point is reached only for a non-null cvv2, so isEmpty cannot throw, and the
            // stored value ends up either null or non-empty.
            if ((!cvv2.isEmpty() ? 1 : zero) == 0) {
                cvv2 = null;
            }
        }
        this.cvv2 = cvv2;
        // The last step writes flowStateNext back into flowState, so the branch taken on the next
        // call depends on this one.
        int last = flowStateNext + 29;
        flowState = last % 128;
        int lastParity = last % 2;
    }

    // Decodes an obfuscated string two chars at a time over 16 rounds.
    private static void decodeString(String encoded, int length, Object[] out) {
        // Empty input returns at once, before any counter step or reflective lookup.
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int first = decodeStateNext + 123;
            decodeState = first % 128;
            int firstParity = first % 2;
            // The encoded string must not be null. A null leaves input null, the length read below
            // then throws NullPointerException, and rethrow passes that on unchecked.
            char[] input = (encoded != null ? 12 : 36) != 12 ? null : encoded.toCharArray();
            DecodeState state = new DecodeState();
            // Output has the same length as the input and is filled two chars per pass, so the
            // input needs an even length.
            char[] output = new char[input.length];
            state.index = 0;
            char[] block = new char[2];
            int second = decodeState + 11;
            decodeStateNext = second % 128;
            int secondParity = second % 2;
            while (state.index < input.length) {
                int step = decodeStateNext + 51;
                decodeState = step % 128;
                int stepParity = step % 2;
                // Every block starts from the same sum, and the sum falls by 40503 after each
                // round.
                int sum = 58224;
                int round;
                // The parity of the counter picks the starting round: 0 when it is even, 1 when it
                // is odd.
                if (stepParity != 0) {
                    block[0] = input[state.index];
                    block[0] = input[state.index + 1];
                    round = 1;
                } else {
                    block[0] = input[state.index];
                    block[1] = input[state.index + 1];
                    round = 0;
                }
                while (true) {
                    // After the rounds the block is copied to output and a cached helper is
                    // invoked with state twice. This method never changes state.index, so the
                    // outer loop relies on that helper to advance it.
                    if ((round < 16 ? 3 : 98) != 3) {
                        output[state.index] = block[0];
                        output[state.index + 1] = block[1];
                        try {
                            Object[] args = {state, state};
                            // Reflected methods are cached under fixed integer keys, so class
                            // resolution and decodeName run only when the key is missing from
                            // ReflectionCache.methodCache.
                            Object method = ReflectionCache.methodCache.get(665901706);
                            if (method == null) {
                                // On a normal device these expressions are constant. getMode(0) is
                                // 0 and the jump-tap timeout shifted right by 16 is 0, giving 35
                                // and 1499, and a positive CPU time gives the char 17037.
                                int classIndex = 35 - View.MeasureSpec.getMode(0);
                                int classOffset = (ViewConfiguration.getJumpTapTimeout() >> 16) + 1499;
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                Class cls = (Class) ReflectionCache.resolveClass(classIndex, classOffset,
                                        (char) (17038 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)));
                                byte offsetSeed = (byte) 0;
                                byte valueSeed = (byte) (offsetSeed + 1);
                                Object[] name = new Object[1];
                                // With a lengthSeed of 0 the name is one byte long, so nameBytes
                                // is never indexed.
                                decodeName(offsetSeed, valueSeed, (byte) (valueSeed - 1), name);
                                method = cls.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(665901706, method);
                            }
                            ((Method) method).invoke(null, args);
                            break;
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                    char right = block[1];
                    char left = block[0];
                    // Java precedence makes this (left + sum) XOR ((left << 4) + key), and the
                    // char cast keeps only the low 16 bits of the key XOR.
                    int mixedLeft = left + sum ^ (left << 4) + (char) (int) (teaKey2 ^ 0x658bb0bbad39556eL);
                    int shiftedLeft = left >>> 5;
                    char key3 = teaKey3;
                    char newRight;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key3;
                        args[2] = shiftedLeft;
                        args[1] = mixedLeft;
                        args[0] = (int) right;
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.resolveClass(android.os.Process.getGidForName("") + 36,
                                    (ViewConfiguration.getPressedStateDuration() >> 16) + 1499,
                                    (char) (TextUtils.indexOf("", "") + 17037));
                            byte offsetSeed = (byte) 0;
                            byte valueSeed = (byte) offsetSeed;
                            Object[] name = new Object[1];
                            decodeName(offsetSeed, valueSeed, (byte) valueSeed, name);
                            method = cls.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        // The helper returns a boxed Character, which is unboxed into the new
                        // right half.
                        newRight = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    block[1] = newRight;
                    char oldLeft = block[0];
                    // This mirrors the left-half step, using the new right half with teaKey0 and
                    // teaKey1.
                    int mixedRight = newRight + sum ^ (newRight << 4) + (char) (int) (teaKey0 ^ 0x658bb0bbad39556eL);
                    int shiftedRight = newRight >>> 5;
                    char key1 = teaKey1;
                    char newLeft;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key1;
                        args[2] = shiftedRight;
                        args[1] = mixedRight;
                        args[0] = (int) oldLeft;
                        // Both half-updates share cache key 430886635, so whichever runs first
                        // resolves the method and the other reuses it.
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            // Color.blue(0) and getPackedPositionGroup(0L) are both 0, giving 35
                            // and 1499, and a positive timeout gives the char 17037.
                            int classIndex = 35 - Color.blue(0);
                            int classOffset = 1499 - ExpandableListView.getPackedPositionGroup(0L);
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class cls = (Class) ReflectionCache.resolveClass(classIndex, classOffset,
                                    (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                    + 17036));
                            byte offsetSeed = (byte) 0;
                            byte valueSeed = (byte) offsetSeed;
                            Object[] name = new Object[1];
                            decodeName(offsetSeed, valueSeed, (byte) valueSeed, name);
                            method = cls.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        newLeft = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    block[0] = newLeft;
                    // After 16 rounds the sum is 58224 - 16*40503 = -589824, well within int
                    // range.
                    sum -= 40503;
                    round++;
                }
            }
            // Only the first length chars are kept, so length must lie between 0 and the input
            // length, or the String constructor throws.
            String result = new String(output, 0, length);
            int last = decodeStateNext + 53;
            decodeState = last % 128;
            if ((last % 2 != 0 ? 88 : 70) != 70) {
                ((Object) null).hashCode();
                throw null;
            }
            out[0] = result;
        } catch (Throwable thrown) {
            // rethrow passes any Throwable on unchanged, including checked exceptions from
            // Method.invoke, without a throws clause.
            throw rethrow(thrown);
        }
    }

    static void initKeys() {
        teaKey1 = '\ue8ce';
        teaKey2 = '\u57dc';
        teaKey3 = '\u5eab';
        teaKey0 = '\u6c14';
    }

    /**
     * Builds a name of lengthSeed*2+1 bytes. The first byte is 104 - valueSeed, and each later
     * byte subtracts the next nameBytes entry, starting at index offsetSeed*3+4.
     */
    private static void decodeName(byte offsetSeed, int valueSeed, short lengthSeed, Object[] out) {
        int index = offsetSeed * 3 + 4;
        int length = lengthSeed * 2 + 1;
        byte[] source = nameBytes;
        int value = 104 - valueSeed;
        byte[] bytes = new byte[length];
        int position = -1;
        int lastPosition = length - 1;
        // When nameBytes is null, the start value drops by length-1 and the index moves up by one.
        if (source == null) {
            value += -lastPosition;
            index++;
            position = -1;
        }
        while (true) {
            position++;
            bytes[position] = (byte) value;
            if (position == lastPosition) {
                // This constructor sets the high byte of each char to 0 and the low byte to the
                // byte's bits, so no charset is involved.
                out[0] = new String(bytes, 0);
                return;
            }
            value += -source[index];
            index++;
        }
    }

    static void initNameBytes() {
        // With an empty table, decodeName reads no entry when lengthSeed is 0, and every call in
        // decodeString passes 0.
        nameBytes = new byte[]{};
        nameSeed = 88;
    }

    /**
     * The unchecked cast lets the compiler infer T as RuntimeException at each call site, so
     * checked throwables escape undeclared. The return type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
