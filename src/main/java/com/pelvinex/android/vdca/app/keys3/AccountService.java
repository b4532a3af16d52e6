/*
 * Declares account operations (register, refresh, stop and isReady) in Kotlin coroutine style,
 * plus a listener setter; each operation takes a Continuation and returns an Object. The nested
 * ServiceDecoder fills in default arguments. refreshDefault and registerDefault read a bit mask,
 * clear or set parameters, and then forward to the service. When given a non-null marker, they
 * instead build a message with decodeChars and throw UnsupportedOperationException. decodeChars
 * maps each encoded character through methods found by reflection and cached in
 * ReflectionCache.methodCache, then optionally rotates and reverses the result. Static counters
 * are advanced modulo 128 along the way.
 */
package com.pelvinex.android.vdca.app.keys3;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.crypto2.Token;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface AccountService {

    /**
     * ServiceDecoder.registerDefault calls this after applying its defaults for phone and
     * useSecurity; completion is reported through the continuation.
     */
    Object register(String firstName, String lastName, String pin, String email, String phone, boolean useSecurity, Continuation<? super Unit> continuation);

    /**
     * ServiceDecoder.refreshDefault forwards here, passing a null lastName when bit 2 of its mask
     * is set.
     */
    Object refresh(String firstName, String lastName, Continuation<? super Unit> continuation);

    Object stop(Continuation<? super Unit> continuation);

    /**
     * The readiness answer is delivered as a Boolean through the continuation.
     */
    Object isReady(Continuation<? super Boolean> continuation);

    void setListener(Token listener);

    /**
     * All state here is static and shared by every caller, with no synchronization around the
     * counters or the cache lookups.
     */
    final class ServiceDecoder {
        /**
         * stateIndexA/B are advanced inside decodeChars, and indexA/B inside the default-argument
         * helpers; % 128 keeps each one in the range 0..127.
         */
        private static int stateIndexA = 0;
        private static int stateIndexB = 1;
        private static int indexA = 0;
        private static int indexB = 1;
        /**
         * Passed as the second argument of the per-character reflective call in decodeChars.
         */
        private static int keyValue = 0;
        /**
         * Byte source for decodeBytes; each later byte of a decoded name adds one entry from here
         * to a running total.
         */
        public static byte[] encodedBytes = null;
        public static int seed = 0;

        static {
            initEncodedBytes();
            // Assigned after initEncodedBytes, so decodeChars sees this key once class
            // initialization completes.
            keyValue = 324602505;
            stateIndexA = 0;
            stateIndexB = 1;
            indexA = 0;
            indexB = 1;
        }

        /**
         * An empty encodedBytes works only when decodeBytes is asked for a one-byte result,
         * because longer results read entries from it.
         */
        static void initEncodedBytes() {
            byte[] bArr = new byte[0];
            encodedBytes = bArr;
            seed = 255;
        }

        /**
         * Writes the decoded string to out[0], which needs at least one slot. Each of the first
         * length chars of encoded is shifted by offset and then replaced by the keyed reflective
         * call. The array is then rotated left by shift and, if reverse is set, reversed. length
         * must not exceed encoded.length(), or the read of source overruns.
         */
        private static void decodeChars(int offset, int length, int shift, boolean reverse, String encoded, Object[] out) {
            if (encoded.isEmpty()) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                char[] source;
                if (encoded != null) {
                    int entry = stateIndexA + 41;
                    stateIndexB = entry % 128;
                    if (entry % 2 == 0) {
                        encoded.toCharArray();
                        ((Object) null).hashCode();
                        throw null;
                    }
                    source = encoded.toCharArray();
                } else {
                    source = null;
                }

                // The loop never increments state.index itself; the second reflective call
                // receives this state and must advance it for the loop to end.
                DecodeState state = new DecodeState();
                char[] result = new char[length];
                state.index = 0;
                while (state.index < length) {
                    state.current = source[state.index];
                    // Example: offset 168 and encoded char 'A' (65) give 233, which the keyed call
                    // then replaces.
                    result[state.index] = (char) (offset + state.current);
                    int pos = state.index;
                    char ch = result[pos];
                    int keyArg = keyValue;
                    char charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = keyArg;
                        args[0] = (int) ch;
                        // The method is resolved once under key 1538736514 and then reused from
                        // the cache for later characters and later calls.
                        Object method = ReflectionCache.methodCache.get(1538736514);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0') + 36,
                                    (byte) KeyEvent.getModifierMetaStateMask() + 1749,
                                    (char) (View.resolveSize(0, 0) + 40782))).getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(1538736514, method);
                        }
                        // Invoked with a null receiver, so the looked-up method must be static and
                        // return a Character.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        // Unwraps the reflection wrapper, so the callee's own exception propagates
                        // instead of InvocationTargetException.
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    result[pos] = charValue;
                    try {
                        // The same DecodeState is passed as both arguments, so the callee reads
                        // and updates one object.
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1430869367);
                        if (method == null) {
                            int classArg = 41 - TextUtils.lastIndexOf("", '0');
                            float maxVolume = AudioTrack.getMaxVolume();
                            Class owner = (Class) ReflectionCache.loadClass(classArg,
                                    (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 292,
                                    (char) (ImageFormat.getBitsPerPixel(0) + 1));
                            byte offsetArg = (byte) 0;
                            byte lenArg = (byte) offsetArg;
                            Object[] nameOut = new Object[1];
                            // The method name comes from decodeBytes, with a one-byte result since
                            // lenArg is 0.
                            decodeBytes(offsetArg, lenArg, (byte) lenArg, nameOut);
                            method = owner.getMethod((String) nameOut[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, method);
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

                // Rotates left by shift. With length 5 and shift 2, 'abcde' becomes 'cdeab':
                // copy[0..1] lands at the end and copy[2..4] at the front. shift must be between 0
                // and length.
                if (shift > 0) {
                    int step = stateIndexA + 23;
                    stateIndexB = step % 128;
                    int parity = step % 2;
                    state.shift = shift;
                    char[] copy = new char[length];
                    System.arraycopy(result, 0, copy, 0, length);
                    System.arraycopy(copy, 0, result, length - state.shift, state.shift);
                    System.arraycopy(copy, state.shift, result, 0, length - state.shift);
                }

                // Reversal runs after rotation, so 'cdeab' from the example above ends as 'baedc'.
                if (reverse) {
                    int step = stateIndexB + 1;
                    stateIndexA = step % 128;
                    int parity = step % 2;
                    char[] reversed = new char[length];
                    state.index = 0;
                    // The same cache slot 1430869367 serves both loops, so whichever loop resolves
                    // it first supplies the method for the other.
                    while (state.index < length) {
                        int round = stateIndexB + 27;
                        stateIndexA = round % 128;
                        int roundParity = round % 2;
                        reversed[state.index] = result[length - state.index - 1];
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(1430869367);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(42 - Color.alpha(0),
                                        293 - TextUtils.indexOf("", "", 0), (char) Gravity.getAbsoluteGravity(0, 0));
                                byte offsetArg = (byte) 0;
                                byte lenArg = (byte) offsetArg;
                                Object[] nameOut = new Object[1];
                                decodeBytes(offsetArg, lenArg, (byte) lenArg, nameOut);
                                method = owner.getMethod((String) nameOut[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(1430869367, method);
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
                    int exit = stateIndexA + 105;
                    stateIndexB = exit % 128;
                    int exitParity = exit % 2;
                    result = reversed;
                }

                String decoded = new String(result);
                int last = stateIndexB + 87;
                stateIndexA = last % 128;
                if (last % 2 != 0) {
                    int trap = 70 / 0;
                    out[0] = decoded;
                    return;
                }
                out[0] = decoded;
            } catch (Throwable thrown) {
                // Any failure, including checked exceptions from reflection, leaves out[0] unset
                // and is rethrown without being declared.
                throw rethrow(thrown);
            }
        }

        /**
         * Produces a string of 1 - lenArg * 4 bytes. The first byte is 121 - seedArg * 3, and each
         * later byte adds the next encodedBytes entry, starting at index 4 - offsetArg * 2. With
         * lenArg 0 the size is 1, so the loop returns after one write and never reads
         * encodedBytes.
         */
        private static void decodeBytes(int offsetArg, int lenArg, int seedArg, Object[] out) {
            int value = 121 - seedArg * 3;
            byte[] bytes = encodedBytes;
            int pos = 4 - offsetArg * 2;
            int size = 1 - lenArg * 4;
            byte[] dest = new byte[size];
            int last = size - 1;
            int destIdx;
            if (bytes == null) {
                value = last + pos;
                pos++;
                destIdx = 0;
            } else {
                destIdx = 0;
            }

            while (true) {
                dest[destIdx] = (byte) value;
                // Stops after writing index last. A size of 0 fails on the first write, and a
                // negative size fails at allocation.
                if (destIdx == last) {
                    // The String(byte[], int) constructor takes each byte as the low 8 bits of a
                    // char, with 0 as the high byte.
                    out[0] = new String(dest, 0);
                    return;
                }
                byte step = bytes[pos];
                destIdx++;
                value += step;
                pos++;
            }
        }

        /**
         * Applies Kotlin-style default arguments: bit 2 of mask replaces lastName with null before
         * forwarding. A non-null marker skips the call and throws UnsupportedOperationException
         * instead.
         */
        public static Object refreshDefault(AccountService service, String firstName, String lastName, Continuation continuation, int mask, Object marker) {
            int current = indexA;
            int entry = current + 19;
            indexB = entry % 128;
            int parity = entry % 2;
            if (marker == null) {
                if ((mask & 2) != 0) {
                    current += 103;
                    indexB = current % 128;
                    int stepParity = current % 2;
                    lastName = null;
                }

                // firstName and continuation pass through unchanged; lastName is the caller's
                // value unless bit 2 cleared it.
                Object result = service.refresh(firstName, lastName, continuation);
                int exit = indexB + 51;
                indexA = exit % 128;
                int exitParity = exit % 2;
                return result;
            }

            long uptimeMillis = SystemClock.uptimeMillis();
            // Uptime since boot is positive, so the sign term is 1 and offset is 168.
            // resolveSize(0, 0) returns 0, giving length 89. The positive scroll friction gives
            // shift 45.
            int offset = 169 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
            int length = 89 - View.resolveSize(0, 0);
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int shift = 46 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
            Object[] out = new Object[1];
            decodeChars(offset, length, shift, false,
                    "",
                    out);
            String message = ((String) out[0]).intern();
            throw new UnsupportedOperationException(message);
        }

        /**
         * Bit 0x10 of mask replaces phone with null, and bit 0x20 forces useSecurity to true.
         * Every other argument is forwarded unchanged to service.register.
         */
        public static Object registerDefault(AccountService service, String firstName, String lastName, String pin, String email, String phone, boolean useSecurity,
                Continuation continuation, int mask, Object marker) {
            int current = indexB;
            int entry = current + 123;
            indexA = entry % 128;
            int parity = entry % 2;
            if (parity != 0) {
                throw null;
            }

            if (marker == null) {
                String phoneArg;
                if ((mask & 0x10) != 0) {
                    current += 33;
                    indexA = current % 128;
                    int stepParity = current % 2;
                    phoneArg = null;
                } else {
                    phoneArg = phone;
                }

                if ((mask & 0x20) != 0) {
                    int step = indexA + 31;
                    indexB = step % 128;
                    int stepParity = step % 2;
                    useSecurity = true;
                }

                return service.register(firstName, lastName, pin, email, phoneArg, useSecurity, continuation);
            }

            // The pressed-state duration and the scroll delay are small millisecond values, so >>
            // 16 yields 0, making offset 168 and length 98. Color.rgb(0, 0, 0) is 0xFF000000
            // (-16777216), so shift is 16777257 - 16777216 = 41.
            int offset = 168 - (ViewConfiguration.getPressedStateDuration() >> 16);
            int length = 98 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
            int shift = 16777257 + Color.rgb(0, 0, 0);
            Object[] out = new Object[1];
            decodeChars(offset, length, shift, true,
                    "",
                    out);
            String message = ((String) out[0]).intern();
            throw new UnsupportedOperationException(message);
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

}
