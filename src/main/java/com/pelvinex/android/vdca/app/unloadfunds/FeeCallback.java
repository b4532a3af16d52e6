/*
 * Defines the callbacks that report a loaded UnloadFundFee and a CallResult, plus a static helper
 * class that drives onFeeResult. With a null target, dispatchCallback passes the CallResult to
 * onFeeResult, or null when bit 0 of mode is set. With any other target it builds a message
 * through decodeString and throws UnsupportedOperationException with it. decodeString shifts each
 * input char by a seed, then hands each step to static methods found by reflection and cached in
 * ReflectionCache.methodCache under fixed int keys. It can then rotate and reverse the chars, and
 * it updates the shared mod-128 counters sequenceA and sequenceB as it runs.
 */
package com.pelvinex.android.vdca.app.unloadfunds;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.Process;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.common.rest.model.unloadfunds.UnloadFundFee;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public interface FeeCallback {
    public final class ReflectiveDecoder {
        /**
         * sequenceA and sequenceB are each recomputed from the other as (other + constant) % 128,
         * so both stay in 0..127; tempA and tempC follow the same pattern in dispatchCallback.
         */
        private static int sequenceA;
        private static int sequenceB;
        private static int tempA;
        private static int tempC;
        /**
         * tempE is passed, unchanged, as the second int argument of the per-character reflective
         * call in decodeString.
         */
        private static int tempE;
        public static final int dataSeed = 198;
        /**
         * This is the byte source that buildString reads, and the decode loops take a method
         * name's parameters from encodedData[1]; initStatics assigns it from the static
         * initializer.
         */
        public static byte[] encodedData;

        // Decodes an obfuscated string into result[0].
        private static void decodeString(int seed, int length, int flags, boolean reverse, String input, Object[] result) {
            if (input.isEmpty()) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                char[] buffer;
                if (input != null) {
                    buffer = input.toCharArray();
                } else {
                    buffer = null;
                }

                // The same DecodeState is passed as both arguments of the per-step reflective
                // call. The loop below has no local increment of state.index, so it ends only when
                // that call advances the index.
                DecodeState state = new DecodeState();
                char[] decoded = new char[length];
                char[] tempBuffer;
                state.index = 0;
                sequenceB = (sequenceA + 57) % 128;

                while (state.index < length) {
                    sequenceA = (sequenceB + 25) % 128;

                    // Each output char starts as the input char plus seed, wrapped to 16 bits by
                    // the char cast; for example, 'A' (65) with seed 196 gives 261, which the
                    // reflective call on the next lines then replaces.
                    state.position = buffer[state.index];
                    decoded[state.index] = (char)(state.position + seed);
                    try {
                        Object[] args = {(int)decoded[state.index], tempE};
                        // The Method is resolved only on the first miss and is stored under the
                        // same key, so later characters and later calls skip lookupMethodClass and
                        // getMethod.
                        Method m = (Method)ReflectionCache.methodCache.get(1538736514);
                        if (m == null) {
                            Class<?> cls = (Class<?>)ReflectionCache.lookupMethodClass(
                                34 - Process.getGidForName(""),
                                TextUtils.indexOf("", '0', 0) + 1749,
                                (char)(Color.green(0) + 40782));
                            m = cls.getMethod("",
                                int.class, int.class);
                            ReflectionCache.methodCache.put(1538736514, m);
                        }
                        decoded[state.index] = ((Character)m.invoke(null, args)).charValue();
                    } catch (Throwable e) {
                        // Method.invoke wraps the target's exceptions in
                        // InvocationTargetException; throwing the cause lets the underlying
                        // exception surface, and e itself is thrown when there is no cause.
                        Throwable c = e.getCause();
                        if (c != null) {
                            throw c;
                        }
                        throw e;
                    }
                    try {
                        Object[] invokeArgs = {state, state};
                        Method m = (Method)ReflectionCache.methodCache.get(1430869367);
                        if (m == null) {
                            Class<?> tc = (Class<?>)ReflectionCache.lookupMethodClass(
                                42 - TextUtils.indexOf("", "", 0, 0),
                                293 - View.MeasureSpec.getMode(0),
                                (char)Color.alpha(0));
                            byte b = (byte)encodedData[1];
                            Object[] name = new Object[1];
                            buildString(b, b, b, name);
                            m = tc.getMethod((String)name[0],
                                Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, m);
                        }
                        m.invoke(null, invokeArgs);
                    } catch (Throwable e) {
                        Throwable c = e.getCause();
                        if (c != null) {
                            throw c;
                        }
                        throw e;
                    }
                }
                
                // A positive flags value rotates the chars left by flags places: with length 5 and
                // shift 2, "abcde" becomes "cdeab". A shift larger than length makes arraycopy
                // throw.
                if (flags > 0) {
                    state.shift = flags;
                    tempBuffer = new char[length];
                    System.arraycopy(decoded, 0, tempBuffer, 0, length);
                    System.arraycopy(tempBuffer, 0, decoded, length - state.shift, state.shift);
                    System.arraycopy(tempBuffer, state.shift, decoded, 0, length - state.shift);
                }
                
                if (reverse) {
                    tempBuffer = new char[length];
                    state.index = 0;
                    while (state.index < length) {
                        // Fills tempBuffer back to front, so index 0 receives the last decoded
                        // char; as in the first loop, the index moves only through the reflective
                        // call.
                        tempBuffer[state.index] = decoded[length - state.index - 1];
                        try {
                            Object[] invokeArgs = {state, state};
                            Method m = (Method)ReflectionCache.methodCache.get(1430869367);
                            if (m == null) {
                                float complexValue = TypedValue.complexToFloat(0);
                                Class<?> tc = (Class<?>)ReflectionCache.lookupMethodClass(
                                    42 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1),
                                    ImageFormat.getBitsPerPixel(0) + 294,
                                    (char)(Process.myPid() >> 22));
                                byte b = (byte)encodedData[1];
                                Object[] name = new Object[1];
                                buildString(b, b, b, name);
                                m = tc.getMethod((String)name[0],
                                    Object.class, Object.class);
                                ReflectionCache.methodCache.put(1430869367, m);
                            }
                            m.invoke(null, invokeArgs);
                        } catch (Throwable e) {
                            Throwable c = e.getCause();
                            if (c != null) {
                                throw c;
                            }
                            throw e;
                        }
                    }
                    decoded = tempBuffer;
                }
                
                String decodedString = new String(decoded);
                sequenceA = (sequenceB + 75) % 128;

                if ((sequenceA % 2 == 0 ? 1 : 0) == 1) {
                    result[0] = decodedString;
                } else {
                    throw null;
                }
            } catch (Throwable t) {
                // Any Throwable, including the unwrapped checked causes thrown above, leaves
                // through rethrow unchanged instead of being wrapped.
                throw rethrow(t);
            }
        }

        // Builds a string from encodedData into result[0].
        private static void buildString(byte offset,
                                        short val,
                                        byte len,
                                        Object[] result) {
            // Reads start at offset*4 + 4, the first char is 121 - 2*val, and the output holds
            // len*4 + 1 bytes; for offset = val = len = 1 that means index 8, first value 119 and
            // five bytes.
            int dataIndex = (offset * 4) + 4;
            int charVal = 121 - (val * 2);
            byte[] data = encodedData;
            int endIdx = (len * 4) + 1;
            byte[] buffer = new byte[endIdx];
            int j;
            
            int end = endIdx - 1;
            
            if (data == null) {
                int start = dataIndex;
                j = 0;
                dataIndex++;
                charVal = end + -start;
            } else {
                j = 0;
            }

            while (true) {
                buffer[j] = (byte)charVal;
                
                if (j == end) {
                    break;
                }

                byte next = data[dataIndex];
                j++;
                dataIndex++;
                // Each following value is the previous one minus the next data byte, so every byte
                // in encodedData is a difference from the char before it.
                charVal = -next + charVal;
            }

            // This String constructor uses high byte 0, so each byte b becomes the char (b &
            // 0xff), in the range 0 to 255.
            result[0] = new String(buffer, 0);
        }

        static {
            sequenceA = 0;
            sequenceB = 1;
            tempA = 0;
            tempC = 1;
            tempE = 324602538;
            // The counters and tempE are set before initStatics runs, so encodedData is filled in
            // before any method of this class can run.
            initStatics();
        }

    /**
     * The unchecked cast to T is erased at run time, so the Throwable is thrown as it is. The
     * RuntimeException return type lets callers write "throw rethrow(t)" without declaring checked
     * exceptions.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
            throw (T)e;
        }


        static void initStatics() {
            encodedData = new byte[]{};
        }

        // Passes the result to onFeeResult, or null when bit 0 of mode is set; a non-null target is not supported.
        public static void dispatchCallback(FeeCallback callback, CallResult result, int mode, Object target) {
            if (target == null) {
                // isMode is 1 when bit 0 of mode is clear: mode 2 forwards the result unchanged,
                // while mode 3 sends null.
                int isMode = (mode & 1) == 0 ? 1 : 0;
                
                if (isMode != 1) {
                    tempC = (tempA + 71) % 128;
                    result = null;
                }
                
                callback.onFeeResult(result);
                tempA = (tempC + 29) % 128;
            } else {
                int o = 196 + Color.green(0);
                int n = 84 - (ViewConfiguration.getTapTimeout() >> 16);
                long packed = ExpandableListView.getPackedPositionForChild(0, 0);
                // p is the sign (-1, 0 or 1) of the packed position, and it is added to 43 to form
                // decodeString's rotation amount.
                int p = packed < 0L ? -1 : packed == 0L ? 0 : 1;
                
                Object[] result2 = new Object[1];
                
                decodeString(o, n, 43 + p, true, "", result2);
                // intern returns the canonical pooled instance of the decoded message.
                String result3 = ((String) result2[0]).intern();
                throw new UnsupportedOperationException(result3);
            }
        }
    }

    void onFeeLoaded(UnloadFundFee fee);
    /**
     * Of these two callbacks, only onFeeResult is called by dispatchCallback.
     */
    void onFeeResult(CallResult result);
}
