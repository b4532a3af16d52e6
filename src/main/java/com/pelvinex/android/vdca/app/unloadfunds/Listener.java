/*
 * Defines a two-callback listener contract and a nested static helper that delivers a CallResult
 * to a listener and can build Strings through reflectively found helpers. dispatch forwards to
 * onEvent, passing null instead of the CallResult when bit 0 of the mask is set. When the last
 * argument is non-null it skips the callback and throws UnsupportedOperationException, taking its
 * message from decode. decode turns a key, a table and a data string into a String one char per
 * round, calling four reflected static methods per round, which it resolves through
 * ReflectionCache and memoizes under fixed integer keys. decodeName supplies some of those method
 * names from the shared byte table, and static counter fields are advanced as the methods run.
 */
package com.pelvinex.android.vdca.app.unloadfunds;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.cipher.StringState;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

/**
 * Implementations are called either directly or through Decoder.dispatch, which may pass them null
 * instead of a CallResult.
 */
public interface Listener {
    void onEvent(CallResult callResult);

    void reset();

    /**
     * Static-only helper; table and seed are public and set by initTables, and the parity and seed
     * counters are shared by every call to dispatch and decode.
     */
    final class Decoder {
        /**
         * Read by decodeName as its source of deltas; replaced by initTables during class
         * initialization.
         */
        public static byte[] table = null;
        public static int seed = 0;
        private static int decodeParity;
        private static int decodeSeed;
        private static int dispatchParity;
        private static int dispatchSeed;
        /**
         * These three keys are each XORed with the same 64-bit constant in decode's last step of
         * every round.
         */
        private static long longKey;
        private static int intKey;
        private static char charKey;

        static {
            // Field initializers run before this block in textual order, so initTables overwrites
            // the null and 0 defaults rather than being overwritten by them.
            initTables();
            decodeParity = 0;
            decodeSeed = 1;
            dispatchParity = 0;
            dispatchSeed = 1;
            longKey = 5467871839742809528L;
            intKey = -583313992;
            charKey = '\ub89e';
        }

        // Calls onEvent with default arguments; a non-null superCall is rejected.
        public static void dispatch(Listener listener, CallResult callResult, int mask, Object superCall) {
            // dispatchSeed starts at 1 and is only ever set to an even value plus 25, mod 128, so
            // it stays odd; next is therefore always even and the first branch below is the one
            // taken, e.g. seed 1 gives next 88 and parity 88.
            int next = dispatchSeed + 87;
            int parity = next % 128;
            dispatchParity = parity;
            defaults: {
                if ((next % 2 != 0 ? 1 : 0) != 1) {
                    // A non-null superCall leaves the labeled block, skipping the callback and
                    // falling through to the exception path.
                    if (superCall != null) {
                        break defaults;
                    }
                } else {
                    int trap = 40 / 0;
                    if (superCall != null) {
                        break defaults;
                    }
                }
                // Bit 0 of mask selects the default: mask 1 or 3 passes null to onEvent, mask 0 or
                // 2 passes the given CallResult; other bits are ignored.
                if (((mask & 1) != 0 ? 94 : 5) != 5) {
                    parity += 25;
                    // With parity 88 this stores 113, which keeps dispatchSeed odd for the next
                    // call.
                    dispatchSeed = parity % 128;
                    int trap = parity % 2;
                    callResult = null;
                }
                listener.onEvent(callResult);
                return;
            }
            // MeasureSpec.getSize(0) is 0, so the key char is 1446 and the table offset is 0.
            char key = (char) (View.MeasureSpec.getSize(0) + 1446);
            int offset = View.MeasureSpec.getSize(0);
            Object[] decoded;
            Object[] decodedHolder = decoded = new Object[1];
            // decode writes its result into decoded[0]; decodedHolder is the same array, so the
            // message is read back through it.
            decode("", key, offset, "\0\0\0\0",
                    "",
                    decoded);
            String message = ((String) decodedHolder[0]).intern();
            throw new UnsupportedOperationException(message);
        }

        // Decodes an obfuscated string into out[0].
        private static void decode(String keySource, char keyXor, int tableShift, String tableSource, String dataSource, Object[] out) {
            if ("".equals(keySource)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                // decodeSeed is never written in this class after its static value of 1, so step
                // is always 112, even, and this check never throws.
                int step = decodeSeed + 111;
                decodeParity = step % 128;
                if (step % 2 != 0) {
                    throw null;
                }
                // Each source string becomes a fresh char array; a null source stays null and the
                // later length reads then throw NullPointerException.
                char[] data = (char[]) ((dataSource != null ? 0 : 1) != 0 ? dataSource : dataSource.toCharArray());
                char[] cipherTable = (char[]) (tableSource != null ? tableSource.toCharArray() : tableSource);
                char[] keySeed = (char[]) (keySource != null ? keySource.toCharArray() : keySource);
                StringState state = new StringState();
                int keyLength = keySeed.length;
                char[] key = new char[keyLength];
                int tableLength = cipherTable.length;
                char[] work = new char[tableLength];
                // The loop mutates key and work in place, so it works on copies of the seed
                // arrays.
                System.arraycopy(keySeed, 0, key, 0, keyLength);
                System.arraycopy(cipherTable, 0, work, 0, tableLength);
                // Requires at least one key char and at least three table chars, otherwise these
                // writes throw ArrayIndexOutOfBoundsException.
                key[0] ^= keyXor;
                work[2] += (char) tableShift;
                int dataLength = data.length;
                char[] plain = new char[dataLength];
                state.index = 0;
                // One plain char is produced per data char; empty data leaves the loop at once and
                // yields an empty String.
                while (true) {
                    if ((state.index < dataLength ? 60 : 1) != 60) {
                        out[0] = new String(plain);
                        return;
                    }
                    int round = decodeSeed + 53;
                    decodeParity = round % 128;
                    int roundParity = round % 2;
                    int firstIndex;
                    try {
                        Object[] args = {state};
                        // On a cache miss the class is found through ReflectionCache.lookupClass
                        // and the method is stored under this key, so later rounds and later calls
                        // skip the lookup.
                        Object method = ReflectionCache.methodCache.get(604072804);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.lookupClass((ViewConfiguration.getMinimumFlingVelocity()
                                    >> 16) + 35, 540 - (KeyEvent.getMaxKeyCode() >> 16),
                                    (char) (ViewConfiguration.getTouchSlop() >> 8));
                            byte nameOffset = (byte) 0;
                            byte nameSize = (byte) nameOffset;
                            Object[] name = new Object[1];
                            decodeName(nameOffset, nameSize, (byte) (nameSize + 1), name);
                            method = type.getMethod((String) name[0], Object.class);
                            ReflectionCache.methodCache.put(604072804, method);
                        }
                        // The first helper takes the shared StringState and returns an index into
                        // work.
                        firstIndex = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        // Reflective calls wrap a target's exception in InvocationTargetException;
                        // throwing its cause lets the original exception reach the caller
                        // unchanged.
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
                            int classId = 35 - (ViewConfiguration.getScrollBarSize() >> 8);
                            int classIndex = 1852 - View.getDefaultSize(0, 0);
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            method = ((Class) ReflectionCache.lookupClass(classId, classIndex,
                                    (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1)))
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
                    // The key is read cyclically through its first four slots, e.g. index 5 reads
                    // key[1], so data longer than three chars needs at least four key chars.
                    int mixed = key[state.index % 4] * 32718;
                    char tableChar = work[firstIndex];
                    try {
                        // The third helper receives the state, the mixed key value and the table
                        // char; its return value is not used.
                        Object[] args = new Object[3];
                        args[2] = (int) tableChar;
                        args[1] = mixed;
                        args[0] = state;
                        Object method = ReflectionCache.methodCache.get(615826438);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.lookupClass((ViewConfiguration.getMaximumDrawingCacheSize()
                                    >> 24) + 35, 1009 - TextUtils.getTrimmedLength(""),
                                    (char) (KeyEvent.getMaxKeyCode() >> 16));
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
                    // The fourth call mixes the key char at secondIndex with the same table char
                    // read at firstIndex and returns the char that is written back into work.
                    int mixedSecond = key[secondIndex] * 32718;
                    char tableCharSecond = work[firstIndex];
                    char swapped;
                    try {
                        Object[] args = new Object[2];
                        args[1] = (int) tableCharSecond;
                        args[0] = mixedSecond;
                        Object method = ReflectionCache.methodCache.get(-180882360);
                        if (method == null) {
                            method = ((Class) ReflectionCache.lookupClass(34
                                    - (ViewConfiguration.getPressedStateDuration() >> 16),
                                    69 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                                    (char) ((ViewConfiguration.getTouchSlop() >> 8) + 54458)))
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
                    // Writing back into work and key means each later round sees the table and key
                    // as changed by the rounds before it.
                    work[secondIndex] = swapped;
                    key[secondIndex] = state.current;
                    int position = state.index;
                    // The long XOR is truncated to int and then to char, so only the low 16 bits
                    // of the combined value land in the output char.
                    long mixedData = data[state.index] ^ key[secondIndex] ^ (longKey ^ 0x4be1c877dd3b55b8L);
                    plain[position] = (char) (int) ((int) (intKey ^ 0x4be1c877dd3b55b8L) ^ mixedData
                            ^ (char) (int) (charKey ^ 0x4be1c877dd3b55b8L));
                    state.index++;
                }
            } catch (Throwable thrown) {
                // rethrow lets any Throwable, checked or not, leave decode without a throws
                // clause.
                throw rethrow(thrown);
            }
        }

        // Builds a name from the byte table into out[0].
        private static void decodeName(byte offsetArg, short lengthArg, int startArg, Object[] out) {
            // Both callers pass zero offset and length, so index is 4, length is 1 and last is 0;
            // the loop stores the first byte, current, and returns without reading source.
            int index = offsetArg * 4 + 4;
            byte[] source = table;
            int length = 1 - lengthArg * 2;
            int current = startArg + 97;
            byte[] bytes = new byte[length];
            int last = length - 1;
            int position;
            // initTables sets table to an empty array, not null, so after class initialization the
            // else branch is the one taken.
            if (source == null) {
                int next = index;
                next++;
                position = 0;
                current = index + current;
                index = next;
            } else {
                position = 0;
            }
            while (true) {
                bytes[position] = (byte) current;
                int following = position + 1;
                if (position == last) {
                    // The two-argument String constructor uses 0 as the high byte of each char, so
                    // each byte becomes one char in the range 0 to 255.
                    out[0] = new String(bytes, 0);
                    return;
                }
                byte delta = source[index];
                index++;
                position = following;
                // Each later byte is a running sum of table deltas added to the starting value.
                current = delta + current;
            }
        }

        static void initTables() {
            // An empty array leaves decodeName unable to read any delta, so only single-byte names
            // are built safely.
            table = new byte[]{};
            seed = 216;
        }

        /**
         * The unchecked cast to T means the compiler does not require T to be declared, and the
         * RuntimeException return type lets callers write throw rethrow(e) so the path is seen to
         * end.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
