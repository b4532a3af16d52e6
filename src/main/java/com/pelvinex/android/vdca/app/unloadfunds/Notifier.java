/*
 * Defines a two-callback notifier contract and a nested static helper that delivers a CallResult
 * to a notifier and can build Strings through reflectively found helpers. dispatch calls onEvent
 * with the given event, or with null when bit 0 of the code is set, and afterwards advances its
 * counter. A non-null condition skips the callback and throws UnsupportedOperationException with a
 * message produced by decode. decode builds one output char per data char, calling four reflected
 * static methods per round that it memoizes in ReflectionCache under the same integer keys as the
 * matching listener helper. decodeName builds method names from the shared byte table, stepping
 * downward through deltas.
 */
package com.pelvinex.android.vdca.app.unloadfunds;

import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.cipher.StringState;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public interface Notifier {
    void onEvent(CallResult event);

    void start();

    /**
     * Static-only helper whose counters and keys are shared across every call of dispatch and
     * decode.
     */
    final class StringDecoder {
        public static byte[] table = null;
        public static int seed = 0;
        private static int decodeParity;
        private static int decodeSeed;
        private static int dispatchSeed;
        private static int dispatchParity;
        /**
         * These three keys are each XORed with one fixed 64-bit constant in decode's per-round
         * output step.
         */
        private static long longKey;
        private static int intKey;
        private static char charKey;

        static {
            // Runs after the field initializers, so table and seed end with the values initTables
            // assigns.
            initTables();
            decodeParity = 0;
            decodeSeed = 1;
            dispatchSeed = 0;
            dispatchParity = 1;
            longKey = -5877028570540502124L;
            intKey = -583313992;
            charKey = '\u55b8';
        }

        // Calls onEvent with default arguments; a non-null condition is rejected.
        public static void dispatch(Notifier listener, CallResult event, int code, Object condition) {
            // dispatchSeed starts at 0 and is only set to an odd value plus 7, mod 128, so it
            // stays even and next is always odd; with seed 0, next is 63, dispatchParity 63, and
            // the else-if branch is taken.
            int next = dispatchSeed + 63;
            dispatchParity = next % 128;
            int parity = next % 2;
            int unset = 0;
            defaults: {
                if ((parity == 0 ? 0 : 1) != 1) {
                    int trap = 14 / 0;
                    if (condition != null) {
                        break defaults;
                    }
                } else if (condition != null) {
                    break defaults;
                }
                // unset is always 0, so only bit 0 of code matters: code 1 passes null, code 2
                // passes event.
                listener.onEvent(((code & 1) != 0 ? 1 : unset) != 0 ? null : event);
                int after = dispatchParity + 7;
                // With dispatchParity 63 this stores 70; the next call then gives next 133,
                // dispatchParity 5 and seed 12, still even.
                dispatchSeed = after % 128;
                int afterParity = after % 2;
                return;
            }
            char key = (char) (ImageFormat.getBitsPerPixel(0) + 34095);
            int offset = android.os.Process.getGidForName("") + 1;
            Object[] decoded;
            // decoded and decodedHolder alias one array, and decode fills its first slot.
            Object[] decodedHolder = decoded = new Object[1];
            decode("", key, offset, "",
                    "",
                    decoded);
            String message = ((String) decodedHolder[0]).intern();
            throw new UnsupportedOperationException(message);
        }

        // Decodes an obfuscated string into out[0].
        private static void decode(String keySource, char keyXor, int tableShift, String tableSource, String dataSource, Object[] out) {
            if ("".equals(keySource)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                int one = 1;
                Object dataValue;
                // A null dataSource is kept as null and fails later at data.length with
                // NullPointerException.
                if ((dataSource != null ? 70 : 1) != 70) {
                    dataValue = dataSource;
                } else {
                    // Every counter update in decode adds an odd number mod 128 and alternates
                    // between the two fields, so decodeSeed stays odd and decodeParity even; here
                    // step is decodeSeed plus 5, e.g. 6 from the initial 1.
                    int step = decodeSeed + 5;
                    decodeParity = step % 128;
                    int stepParity = step % 2;
                    dataValue = dataSource.toCharArray();
                }
                char[] data = (char[]) dataValue;
                Object tableValue;
                if ((tableSource != null ? 60 : 26) != 60) {
                    tableValue = tableSource;
                } else {
                    // decodeParity is even, so step is odd and the else branch runs, e.g. 6 plus
                    // 31 gives 37.
                    int step = decodeParity + 31;
                    decodeSeed = step % 128;
                    if (step % 2 == 0) {
                        tableValue = tableSource.toCharArray();
                        int trap = 22 / 0;
                    } else {
                        tableValue = tableSource.toCharArray();
                    }
                }
                char[] cipherTable = (char[]) tableValue;
                Object keyValue;
                if (keySource != null) {
                    keyValue = keySource.toCharArray();
                    int step = decodeSeed + 23;
                    decodeParity = step % 128;
                    int stepParity = step % 2;
                } else {
                    keyValue = keySource;
                }
                char[] keySeed = (char[]) keyValue;
                StringState state = new StringState();
                int keyLength = keySeed.length;
                char[] key = new char[keyLength];
                int tableLength = cipherTable.length;
                char[] work = new char[tableLength];
                // key and work are copies that the loop overwrites, one slot per round.
                System.arraycopy(keySeed, 0, key, 0, keyLength);
                System.arraycopy(cipherTable, 0, work, 0, tableLength);
                // Needs at least one key char and three table chars, or these writes throw
                // ArrayIndexOutOfBoundsException.
                key[0] ^= keyXor;
                work[2] += (char) tableShift;
                int dataLength = data.length;
                char[] plain = new char[dataLength];
                state.index = 0;
                // Empty data skips the loop and yields an empty String.
                while (state.index < dataLength) {
                    int round = decodeParity + 71;
                    decodeSeed = round % 128;
                    int roundParity = round % 2;
                    int firstIndex;
                    try {
                        Object[] args = {state};
                        // Cache key shared with the listener helper; whichever class resolves
                        // first stores the method and the other reuses it.
                        Object method = ReflectionCache.methodCache.get(604072804);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.lookupClass(MotionEvent.axisFromString("") + 36,
                                    TextUtils.getCapsMode("", 0, 0) + 540,
                                    (char) (android.os.Process.getGidForName("") + 1));
                            byte nameOffset = (byte) 1;
                            byte nameSize = (byte) (nameOffset - 1);
                            Object[] name = new Object[1];
                            // Arguments 1, 0, 0 give decodeName a start value of 98 and a length
                            // of one byte.
                            decodeName(nameOffset, nameSize, (byte) nameSize, name);
                            method = type.getMethod((String) name[0], Object.class);
                            ReflectionCache.methodCache.put(604072804, method);
                        }
                        firstIndex = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        // Unwraps InvocationTargetException so the invoked helper's own exception
                        // propagates.
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int secondIndex;
                    try {
                        Object[] args = {state};
                        Object method = ReflectionCache.methodCache.get(-848850641);
                        if (method == null) {
                            method = ((Class) ReflectionCache.lookupClass(TextUtils.indexOf("", "", 0) + 35,
                                    1851 - MotionEvent.axisFromString(""),
                                    (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16)))
                                    .getMethod("", Object.class);
                            ReflectionCache.methodCache.put(-848850641, method);
                        }
                        secondIndex = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    // Key slots 0 to 3 are used in turn, e.g. index 6 reads key[2], so data of
                    // four or more chars needs a key of at least four chars.
                    int mixed = key[state.index % 4] * 32718;
                    char tableChar = work[firstIndex];
                    try {
                        // The state, the mixed key value and the table char at firstIndex are
                        // passed in that order; the return value is discarded.
                        Object[] args = new Object[3];
                        args[2] = (int) tableChar;
                        args[1] = mixed;
                        args[0] = state;
                        Object method = ReflectionCache.methodCache.get(615826438);
                        if (method == null) {
                            // Class ids come from ViewConfiguration and AudioTrack values passed
                            // to lookupClass only on the first miss.
                            int classId = 35 - (ViewConfiguration.getScrollBarSize() >> 8);
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            float maxVolume = AudioTrack.getMaxVolume();
                            Class type = (Class) ReflectionCache.lookupClass(classId,
                                    (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1008,
                                    (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)));
                            byte nameOffset = (byte) 0;
                            byte nameSize = (byte) nameOffset;
                            Object[] name = new Object[1];
                            decodeName(nameOffset, nameSize, (byte) nameSize, name);
                            method = type.getMethod((String) name[0], Object.class, int.class, int.class);
                            ReflectionCache.methodCache.put(615826438, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int mixedSecond = key[secondIndex] * 32718;
                    // The second mixing reads work[firstIndex] again, the value the third call was
                    // also given.
                    char tableCharSecond = work[firstIndex];
                    char swapped;
                    try {
                        Object[] args = new Object[2];
                        args[1] = (int) tableCharSecond;
                        args[0] = mixedSecond;
                        Object method = ReflectionCache.methodCache.get(-180882360);
                        if (method == null) {
                            int classId = ExpandableListView.getPackedPositionGroup(0L) + 34;
                            int classIndex = View.MeasureSpec.makeMeasureSpec(0, 0) + 69;
                            float origin = PointF.length(0.0F, 0.0F);
                            method = ((Class) ReflectionCache.lookupClass(classId, classIndex,
                                    (char) ((origin > 0.0F ? 1 : origin == 0.0F ? 0 : -1) + 54458)))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(-180882360, method);
                        }
                        swapped = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    // The swapped char and state.current are written back at secondIndex, which
                    // carries state from one round to the next.
                    work[secondIndex] = swapped;
                    key[secondIndex] = state.current;
                    int position = state.index;
                    char dataChar = data[state.index];
                    // All terms are combined as ints or longs and the result is cast to char,
                    // keeping only the low 16 bits.
                    plain[position] = (char) (int) (key[secondIndex] ^ dataChar ^ (longKey ^ 0x4be1c877dd3b55b8L)
                            ^ (int) (intKey ^ 0x4be1c877dd3b55b8L) ^ (char) (int) (charKey ^ 0x4be1c877dd3b55b8L));
                    state.index++;
                    // Restores decodeParity to even, keeping the alternation that the branch
                    // checks rely on.
                    int tail = decodeSeed + 111;
                    decodeParity = tail % 128;
                    int tailParity = tail % 2;
                }
                String result = new String(plain);
                // decodeParity is even here, so finish is odd and the check below does not throw.
                int finish = decodeParity + 11;
                decodeSeed = finish % 128;
                if ((finish % 2 != 0 ? 0 : one) != 0) {
                    throw null;
                }
                out[0] = result;
            } catch (Throwable thrown) {
                // Rethrows without wrapping, so callers see the original exception type.
                throw rethrow(thrown);
            }
        }

        // Builds a name from the byte table into out[0].
        private static void decodeName(byte startArg, short lengthArg, int offsetArg, Object[] out) {
            // current starts at startArg plus 97; both callers pass zero length, so one byte is
            // written and source is never read.
            byte[] source = table;
            int current = startArg + 97;
            // Length grows by four bytes per unit of lengthArg; 0 gives a one-byte name.
            int length = lengthArg * 4 + 1;
            int index = 4 - offsetArg * 4;
            byte[] bytes = new byte[length];
            int last = length - 1;
            int position;
            // table is an empty array after class initialization, so this branch does not run once
            // initTables has run.
            if (source == null) {
                current = last + -index;
                index++;
                position = 0;
            } else {
                position = 0;
            }
            while (true) {
                bytes[position] = (byte) current;
                int following = position + 1;
                if (position == last) {
                    // Hibyte 0 maps each byte to one char with a zero high byte.
                    out[0] = new String(bytes, 0);
                    return;
                }
                byte delta = source[index];
                index++;
                position = following;
                // Deltas are subtracted here, whereas the listener helper adds them.
                current += -delta;
            }
        }

        static void initTables() {
            // Leaves decodeName no deltas to read, which fits its callers asking only for one-byte
            // names.
            table = new byte[]{};
            seed = 150;
        }

        /**
         * The unchecked cast lets any Throwable escape as unchecked, and the return type allows
         * throw rethrow(e) at call sites.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
