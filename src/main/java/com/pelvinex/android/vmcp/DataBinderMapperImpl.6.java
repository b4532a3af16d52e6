package com.pelvinex.android.vmcp;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.databinding.DataBinderMapper;

import com.pelvinex.android.vdca.app.decoding.DecodeState4;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static byte[] encodedBytes = null;
    public static int encodedKey;
    private static char[] charTable;
    private static int charKey;

    static final class ByteStringDecoder {
        public static byte[] encodedBytes = null;
        public static int encodedKey = 0;
        private static long seed;

        // Builds a string from the running sum of the encoded bytes and stores it in out[0].
        private static void decodeString(byte key, byte prefixLength, int firstInt, Object[] out) {
            int length = prefixLength * 3 + 1;
            int value = firstInt * 5 + 117;
            byte[] source = encodedBytes;
            int offset = 3 - key * 2;
            byte[] result = new byte[length];
            int last = length - 1;
            int index;
            if (source == null) {
                value = last + offset;
                index = 0;
            } else {
                index = 0;
            }
            while (true) {
                offset++;
                result[index] = (byte) value;
                if (index == last) {
                    out[0] = new String(result, 0);
                    return;
                }
                index++;
                value += source[offset];
            }
        }

        static void initEncodedData() {
            encodedBytes = new byte[]{};
            encodedKey = 206;
        }

        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    static final class BrIdLookup {
        public static byte[] encodedBytes = null;
        public static int encodedKey = 0;
        private static int seedOffset;
        private static int baseKey;
        private static byte[] byteTable;
        private static int seedKey;
        private static short[] shortTable;
        private static int counterA;
        private static int counterB;
        private static int stateIndex;
        private static int stateBase;
        static final SparseArray<String> stringsById;

        static {
            initEncodedData();
            int none = 0;
            counterA = 0;
            counterB = 1;
            stateIndex = 0;
            stateBase = 1;
            initKeys();
            stringsById = new SparseArray<>(5);
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int firstInt = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 31;
            short firstShort = (short) (ImageFormat.getBitsPerPixel(0) + 1);
            byte firstByte = (byte) (Color.alpha(0) + 41);
            int secondInt = TextUtils.getCapsMode("", 0, 0) + 551712703;
            int thirdInt = 2070390596 + (ViewConfiguration.getDoubleTapTimeout() >> 16);
            Object[] out = new Object[1];
            decodeChars(firstInt, firstShort, firstByte, secondInt, thirdInt, out);
            stringsById.put(0, ((String) out[0]).intern());
            firstInt = -27 - (android.os.Process.myPid() >> 22);
            firstShort = (short) ExpandableListView.getPackedPositionGroup(0L);
            firstByte = (byte) (-71 - View.MeasureSpec.makeMeasureSpec(0, 0));
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            secondInt = 551712706 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
            thirdInt = 2070390599 + (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            out = new Object[1];
            decodeChars(firstInt, firstShort, firstByte, secondInt, thirdInt, out);
            stringsById.put(1, ((String) out[0]).intern());
            firstInt = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) - 30;
            firstShort = (short) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
            firstByte = (byte) (Color.blue(0) - 50);
            secondInt = 551712707 - TextUtils.indexOf("", "");
            thirdInt = 2070390605 - Color.alpha(0);
            out = new Object[1];
            decodeChars(firstInt, firstShort, firstByte, secondInt, thirdInt, out);
            stringsById.put(2, ((String) out[0]).intern());
            firstInt = -15 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            firstShort = (short) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1);
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            firstByte = (byte) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 12);
            secondInt = 551712719 - (ViewConfiguration.getPressedStateDuration() >> 16);
            float complexToFloat = TypedValue.complexToFloat(0);
            thirdInt = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 2070390608;
            out = new Object[1];
            decodeChars(firstInt, firstShort, firstByte, secondInt, thirdInt, out);
            stringsById.put(3, ((String) out[0]).intern());
            firstInt = View.combineMeasuredStates(0, 0) - 25;
            firstShort = (short) (ViewConfiguration.getDoubleTapTimeout() >> 16);
            float complexToFraction1 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            firstByte = (byte) ((complexToFraction1 > 0.0F ? 1 : complexToFraction1 == 0.0F ? 0 : -1) - 36);
            secondInt = 551712725 - TextUtils.lastIndexOf("", '0', 0);
            float complexToFloat1 = TypedValue.complexToFloat(0);
            thirdInt = (complexToFloat1 > 0.0F ? 1 : complexToFloat1 == 0.0F ? 0 : -1) + 2070390626;
            out = new Object[1];
            decodeChars(firstInt, firstShort, firstByte, secondInt, thirdInt, out);
            stringsById.put(4, ((String) out[0]).intern());
            int next = stateBase + 13;
            stateIndex = next % 128;
            if ((next % 2 != 0 ? 1 : none) == 1) {
                ((Object) null).hashCode();
                throw null;
            }
        }

        // Decodes one entry of the byte or short table into out[0].
        private static void decodeChars(int firstInt, short firstShort, byte firstByte, int secondInt, int thirdInt, Object[] out) {
            try {
                DecodeState4 state = new DecodeState4();
                StringBuilder output = new StringBuilder();
                int key = baseKey;
                int count;
                int missing;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = firstInt;
                    Object method = ReflectionCache.methodCache.get(-1761808452);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(34 - ImageFormat.getBitsPerPixel(0),
                                1713 - Color.argb(0, 0, 0, 0),
                                (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 12249)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-1761808452, method);
                    }
                    count = (Integer) ((Method) method).invoke(null, args);
                    missing = count == -1 ? 1 : 0;
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int useTable;
                if (missing != 0) {
                    int step = counterA + 45;
                    counterB = step % 128;
                    if (step % 2 != 0) {
                        useTable = 1;
                    } else {
                        useTable = 0;
                    }
                } else {
                    useTable = 0;
                }
                if (useTable != 0) {
                    byte[] table = byteTable;
                    if ((table != null ? 98 : 50) == 98) {
                        int length = table.length;
                        byte[] decoded = new byte[length];
                        for (int idx = 0; idx < length; idx++) {
                            byte raw = table[idx];
                            byte resolved;
                            try {
                                Object[] args = {(int) raw};
                                Object method = ReflectionCache.methodCache.get(-682599614);
                                if (method == null) {
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    Class owner = (Class) ReflectionCache.loadClass(36
                                            - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                            (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 172,
                                            (char) (Color.rgb(0, 0, 0) + 16777216));
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    Object[] name = new Object[1];
                                    decodeName(zero, zeroCopy, (byte) zeroCopy, name);
                                    method = owner.getMethod((String) name[0], int.class);
                                    ReflectionCache.methodCache.put(-682599614, method);
                                }
                                resolved = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            decoded[idx] = resolved;
                        }
                        int step = counterB + 89;
                        counterA = step % 128;
                        int parity = step % 2;
                        table = decoded;
                    }
                    if (table != null) {
                        byte[] source = byteTable;
                        int seedValue = seedKey;
                        int index;
                        try {
                            Object[] args = new Object[2];
                            args[1] = seedValue;
                            args[0] = thirdInt;
                            Object method = ReflectionCache.methodCache.get(-1761808452);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(Gravity.getAbsoluteGravity(0, 0) + 35,
                                        ExpandableListView.getPackedPositionType(0L) + 1713,
                                        (char) (12249 - Drawable.resolveOpacity(0, 0))))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.methodCache.put(-1761808452, method);
                            }
                            index = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        count = (byte) ((byte) (int) (source[index] ^ 0xb6f9e624c8e3af4aL)
                                + (int) (baseKey ^ 0xb6f9e624c8e3af4aL));
                    } else {
                        count = (short) ((short) (int) (shortTable[thirdInt + (int) (seedKey ^ 0xb6f9e624c8e3af4aL)] ^ 0xb6f9e624c8e3af4aL)
                                + (int) (baseKey ^ 0xb6f9e624c8e3af4aL));
                    }
                }
                if ((count > 0 ? 7 : 52) != 52) {
                    int position = thirdInt + count - 2 + (int) (seedKey ^ 0xb6f9e624c8e3af4aL);
                    int adjust;
                    if (useTable != 0) {
                        int step = counterA + 71;
                        counterB = step % 128;
                        if (step % 2 != 0) {
                            adjust = 1;
                        } else {
                            adjust = 0;
                        }
                    } else {
                        adjust = 0;
                    }
                    state.position = position + adjust;
                    int offsetValue = seedOffset;
                    Object result;
                    try {
                        Object[] args = new Object[4];
                        args[3] = output;
                        args[2] = offsetValue;
                        args[1] = secondInt;
                        args[0] = state;
                        Object method = ReflectionCache.methodCache.get(-2088176149);
                        if (method == null) {
                            float length = PointF.length(0.0F, 0.0F);
                            Class owner = (Class) ReflectionCache.loadClass((length > 0.0F ? 1
                                    : length == 0.0F ? 0 : -1) + 35,
                                    (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1114,
                                    (char) View.MeasureSpec.makeMeasureSpec(0, 0));
                            byte one = (byte) 1;
                            byte zeroByte = (byte) (one - 1);
                            Object[] name = new Object[1];
                            decodeName(one, zeroByte, (byte) zeroByte, name);
                            method = owner.getMethod((String) name[0], Object.class, int.class, int.class, Object.class);
                            ReflectionCache.methodCache.put(-2088176149, method);
                        }
                        result = ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    ((StringBuilder) result).append(state.currentChar);
                    state.previousChar = state.currentChar;
                    byte[] table = byteTable;
                    if (table != null) {
                        int length = table.length;
                        byte[] decoded = new byte[length];
                        int step = counterB + 35;
                        counterA = step % 128;
                        int parity = step % 2;
                        for (int k = 0; k < length; k++) {
                            decoded[k] = (byte) (int) (table[k] ^ 0xb6f9e624c8e3af4aL);
                        }
                        table = decoded;
                    }
                    int hasTable = (table != null ? 0 : 1) != 1 ? 1 : 0;
                    state.counter = 1;
                    while (state.counter < count) {
                        if (hasTable != 0) {
                            byte raw = (byte) (int) (byteTable[state.position--] ^ 0xb6f9e624c8e3af4aL);
                            state.currentChar = (char) (state.previousChar + ((byte) (raw + firstShort) ^ firstByte));
                        } else {
                            short rawShort = (short) (int) (shortTable[state.position--] ^ 0xb6f9e624c8e3af4aL);
                            state.currentChar = (char) (state.previousChar + ((short) (rawShort + firstShort) ^ firstByte));
                        }
                        output.append(state.currentChar);
                        state.previousChar = state.currentChar;
                        state.counter++;
                    }
                }
                out[0] = output.toString();
            } catch (Throwable thrown) {
                throw rethrowUnchecked(thrown);
            }
        }

        static void initKeys() {
            baseKey = -924602520;
            seedKey = 1283192822;
            seedOffset = 402532330;
            byteTable = new byte[]{};
        }

        // Builds a method name from the running difference of the encoded bytes and stores it in out[0].
        private static void decodeName(short key, short nameLength, short recordOffset, Object[] out) {
            int length = 1 - nameLength * 2;
            int value = key + 108;
            int offset = recordOffset * 2 + 4;
            byte[] source = encodedBytes;
            byte[] result = new byte[length];
            int last = length - 1;
            int index;
            if (source == null) {
                value = -last + offset;
                offset++;
                index = 0;
            } else {
                index = 0;
            }
            while (true) {
                result[index] = (byte) value;
                if (index == last) {
                    out[0] = new String(result, 0);
                    return;
                }
                byte next = source[offset];
                index++;
                offset++;
                value = -next + value;
            }
        }

        static void initEncodedData() {
            encodedBytes = new byte[]{};
            encodedKey = 174;
        }

        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
