package com.pelvinex.android.common.rest.model.common;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.annotations.SerializedName;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.io.Serializable;
import java.lang.reflect.Method;

public class TokenInfo2 implements Serializable {

    public static byte[] encodedNames;
    public static int nameSeed;
    private static short[] shortTable;
    private static int sequenceA;
    private static int sequenceB;
    private static int stateA;
    private static int stateB;
    private static int keyE;
    private static int keyD;
    private static int keyB;
    private static byte[] byteTable;

    private String expires_in;
    @SerializedName("token")
    private String token;
    @SerializedName("token_type")
    private String token_type;
    private String token_type_hint;

    static {
        nameSeed = 0;
        initNames();
        sequenceA = 0;
        sequenceB = 1;
        stateA = 0;
        stateB = 1;
        keyE = -924602620;
        keyD = 1083910832;
        keyB = 1076758220;
        byteTable = new byte[]{};
    }

    public TokenInfo2() {
    }

    @Override
    public String toString() {
        int start1 = -58 - TextUtils.getCapsMode("", 0, 0);
        float length = PointF.length(0.0F, 0.0F);
        short key1 = (short) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
        byte mask1 = (byte) View.MeasureSpec.getMode(0);
        int instanceKey1 = 1999787715 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        int offset1 = 2005367302 - Color.red(0);
        Object[] result1 = new Object[1];
        decodeString(start1, key1, mask1, instanceKey1, offset1, result1);
        String part1 = ((String) result1[0]).intern();
        String token = this.token;

        int start2 = -64 - TextUtils.getTrimmedLength("");
        float minVolume = AudioTrack.getMinVolume();
        short key2 = (short) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        byte mask2 = (byte) View.combineMeasuredStates(0, 0);
        int instanceKey2 = 1999787686 - View.combineMeasuredStates(0, 0);
        float maxVolume = AudioTrack.getMaxVolume();
        int offset2 = 2005367322 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        Object[] result2 = new Object[1];
        decodeString(start2, key2, mask2, instanceKey2, offset2, result2);
        String part2 = ((String) result2[0]).intern();
        String token_type = this.token_type;

        int start3 = Color.green(0) - 64;
        short key3 = (short) Color.blue(0);
        byte mask3 = (byte) Color.alpha(0);
        int instanceKey3 = 1999787686 - (android.os.Process.myTid() >> 22);
        int offset3 = KeyEvent.getDeadChar(0, 0) + 2005367334;
        Object[] result3 = new Object[1];
        decodeString(start3, key3, mask3, instanceKey3, offset3, result3);
        String part3 = ((String) result3[0]).intern();
        String expires_in = this.expires_in;

        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int start4 = -59 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
        short key4 = (short) View.resolveSizeAndState(0, 0, 0);
        byte mask4 = (byte) TextUtils.indexOf("", "", 0, 0);
        int instanceKey4 = 1999787685 - TextUtils.lastIndexOf("", '0', 0);
        int offset4 = 2005367347 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        Object[] result4 = new Object[1];
        decodeString(start4, key4, mask4, instanceKey4, offset4, result4);
        String text = part1 + token + "'" + part2 + token_type + "'" + part3 + expires_in + "'"
                + ((String) result4[0]).intern() + token_type_hint + "'}";
        int step = stateA + 67;
        stateB = step % 128;
        int parity = step % 2;
        return text;
    }

    // Decodes an obfuscated string fragment and stores it in output[0].
    private static void decodeString(int StartIndex, short embeddedKey, byte newEnvironmentKey, int instanceKey,
                                     int kButtons, Object[] output) {
        try {
            DecodeState decodeState = new DecodeState();
            StringBuilder content = new StringBuilder();
            int key = keyE;
            int count;
            try {
                Object[] args = new Object[2];
                args[1] = key;
                args[0] = StartIndex;
                Object method = ReflectionCache.methodCache.get(-1761808452);
                if (method == null) {
                    int classIndex = 35 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                    int classOffset = (ViewConfiguration.getJumpTapTimeout() >> 16) + 1713;
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    method = ((Class) ReflectionCache.loadClass(classIndex, classOffset,
                            (char) (12250 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1))))
                            .getMethod("", int.class, int.class);
                    ReflectionCache.methodCache.put(-1761808452, method);
                }
                count = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw throwable;
            }
            int rawFlag;
            if (count == -1) {
                rawFlag = 1;
            } else {
                rawFlag = 0;
            }
            if ((rawFlag != 0 ? 86 : 87) == 86) {
                byte[] table = byteTable;
                if (table != null) {
                    int tableLength = table.length;
                    byte[] decoded = new byte[tableLength];
                    for (int index = 0; (index < tableLength ? 0 : 1) != 1; index++) {
                        byte value = table[index];
                        byte byteValue;
                        try {
                            Object[] args = {(int) value};
                            Object method = ReflectionCache.methodCache.get(-682599614);
                            if (method == null) {
                                int classIndex = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 35;
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                Class loadedClass = (Class) ReflectionCache.loadClass(classIndex,
                                        (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 172,
                                        (char) (android.os.Process.myTid() >> 22));
                                byte nameKey = (byte) (nameSeed & 3);
                                byte nameLength = (byte) (nameKey - 1);
                                Object[] name = new Object[1];
                                buildMethodName(nameKey, nameLength, (byte) nameLength, name);
                                method = loadedClass.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(-682599614, method);
                            }
                            byteValue = (Byte) ((Method) method).invoke(null, args);
                        } catch (Throwable throwable) {
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw throwable;
                        }
                        decoded[index] = byteValue;
                    }
                    int counter = sequenceA + 91;
                    sequenceB = counter % 128;
                    int parity = counter % 2;
                    table = decoded;
                }
                if (table != null) {
                    byte[] source = byteTable;
                    int offsetKey = keyD;
                    int tableIndex;
                    try {
                        Object[] args = new Object[2];
                        args[1] = offsetKey;
                        args[0] = kButtons;
                        Object method = ReflectionCache.methodCache.get(-1761808452);
                        if (method == null) {
                            int classIndex = 35 - Color.red(0);
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            method = ((Class) ReflectionCache.loadClass(classIndex,
                                    1712 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                    (char) (12248 - TextUtils.lastIndexOf("", '0'))))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(-1761808452, method);
                        }
                        tableIndex = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw throwable;
                    }
                    count = (byte) ((byte) (int) (source[tableIndex] ^ 0xb6f9e624c8e3af4aL)
                            + (int) (keyE ^ 0xb6f9e624c8e3af4aL));
                } else {
                    count = (short) ((short) (int) (shortTable[kButtons + (int) (keyD ^ 0xb6f9e624c8e3af4aL)]
                            ^ 0xb6f9e624c8e3af4aL) + (int) (keyE ^ 0xb6f9e624c8e3af4aL));
                    int counter = sequenceB + 17;
                    sequenceA = counter % 128;
                    int parity = counter % 2;
                }
            }
            if (count > 0) {
                int counter = sequenceB;
                int next = counter + 37;
                sequenceA = next % 128;
                int position;
                int adjustment;
                adjust: {
                    if (next % 2 != 0) {
                        position = kButtons * count >> 2 >> (int) (keyD % -5261921643942138038L);
                        if (rawFlag == 0) {
                            adjustment = 0;
                            break adjust;
                        }
                    } else {
                        position = kButtons + count - 2 + (int) (keyD ^ 0xb6f9e624c8e3af4aL);
                        if (rawFlag == 0) {
                            adjustment = 0;
                            break adjust;
                        }
                    }
                    counter += 19;
                    sequenceA = counter % 128;
                    int parity = counter % 2;
                    adjustment = 1;
                }
                decodeState.position = position + adjustment;
                int baseKey = keyB;
                Object appended;
                try {
                    Object[] args = new Object[4];
                    args[3] = content;
                    args[2] = baseKey;
                    args[1] = instanceKey;
                    args[0] = decodeState;
                    Object method = ReflectionCache.methodCache.get(-2088176149);
                    if (method == null) {
                        Class loadedClass = (Class) ReflectionCache.loadClass(35
                                - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                KeyEvent.getDeadChar(0, 0) + 1114, (char) View.resolveSize(0, 0));
                        byte nameKey = (byte) 0;
                        byte nameLength = (byte) nameKey;
                        Object[] name = new Object[1];
                        buildMethodName(nameKey, nameLength, (byte) nameLength, name);
                        method = loadedClass.getMethod((String) name[0], Object.class, int.class, int.class,
                                Object.class);
                        ReflectionCache.methodCache.put(-2088176149, method);
                    }
                    appended = ((Method) method).invoke(null, args);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw throwable;
                }
                ((StringBuilder) appended).append(decodeState.currentChar);
                decodeState.previousChar = decodeState.currentChar;
                byte[] table = byteTable;
                if (table != null) {
                    int tableLength = table.length;
                    byte[] decoded = new byte[tableLength];
                    for (int index = 0; (index < tableLength ? 13 : 38) != 38; index++) {
                        int step = sequenceB + 21;
                        sequenceA = step % 128;
                        int parity = step % 2;
                        decoded[index] = (byte) (int) (table[index] ^ 0xb6f9e624c8e3af4aL);
                    }
                    table = decoded;
                }
                int hasTable;
                if (table != null) {
                    int step = sequenceB + 49;
                    sequenceA = step % 128;
                    int parity = step % 2;
                    hasTable = 1;
                } else {
                    hasTable = 0;
                }
                decodeState.count = 1;
                while ((decodeState.count < count ? 0 : 1) != 1) {
                    if ((hasTable != 0 ? 5 : 83) != 5) {
                        short value = (short) (int) (shortTable[decodeState.position--] ^ 0xb6f9e624c8e3af4aL);
                        decodeState.currentChar = (char) (decodeState.previousChar
                                + ((short) (value + embeddedKey) ^ newEnvironmentKey));
                    } else {
                        int step = sequenceB + 109;
                        sequenceA = step % 128;
                        if (step % 2 != 0) {
                            byte[] source = byteTable;
                            int current = decodeState.position;
                            decodeState.position = current % 1;
                            byte value = (byte) (int) (source[current] & 0xb6f9e624c8e3af4aL);
                            decodeState.currentChar = (char) (decodeState.previousChar
                                    + ((byte) (value << embeddedKey) ^ newEnvironmentKey));
                        } else {
                            byte value = (byte) (int) (byteTable[decodeState.position--] ^ 0xb6f9e624c8e3af4aL);
                            decodeState.currentChar = (char) (decodeState.previousChar
                                    + ((byte) (value + embeddedKey) ^ newEnvironmentKey));
                        }
                    }
                    content.append(decodeState.currentChar);
                    decodeState.previousChar = decodeState.currentChar;
                    decodeState.count++;
                }
            }
            String result = content.toString();
            int step = sequenceB + 35;
            sequenceA = step % 128;
            int parity = step % 2;
            output[0] = result;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Builds a method name for reflective lookup from encodedNames and stores it in outputName[0].
    private static void buildMethodName(short cipherKeyFrom, short cipherKeyTill, byte keyRetryDivisor,
                                        Object[] outputName) {
        int value = 109 - cipherKeyFrom;
        int length = 1 - cipherKeyTill * 2;
        int index = 3 - keyRetryDivisor * 2;
        byte[] table = encodedNames;
        byte[] name = new byte[length];
        int position = -1;
        int last = length - 1;
        if (table == null) {
            value = last + index;
            position = -1;
        }
        while (true) {
            position++;
            name[position] = (byte) value;
            index++;
            if (position == last) {
                outputName[0] = new String(name, 0);
                return;
            }
            value += table[index];
        }
    }

    static void initNames() {
        encodedNames = new byte[]{};
        nameSeed = 221;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
