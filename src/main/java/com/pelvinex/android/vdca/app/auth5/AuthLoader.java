/*
 * Declares a suspending auth loader whose nested helper offers a static bridge for calling load
 * with an optional access token, plus a routine that rebuilds strings from a character table. The
 * bridge may clear the token based on the mask, then delegates to the interface's own load. When a
 * non-null marker object is passed, it instead builds a message through decrypt and throws
 * UnsupportedOperationException. decrypt resolves its per-character transforms by reflection and
 * caches each Method in ReflectionCache under a fixed integer key, so each lookup runs at most
 * once per key while it succeeds. The static initializer runs initEncoding before the counters are
 * set, so encodedBytes is assigned before decodeString can run.
 */
package com.pelvinex.android.vdca.app.auth5;

import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.checkout.ValidatePayloadRequest;
import com.pelvinex.android.vdca.app.checkout.ValidatePayloadResponse;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.outcome.Outcome;

import java.lang.reflect.Method;

import kotlin.coroutines.Continuation;

public interface AuthLoader extends SuspendingAuthLoader {

    /**
     * Static helpers only; all state lives in static fields shared by every call and is not
     * guarded against concurrent use.
     */
    final class StringDecoder {
        /**
         * Byte source that decodeString subtracts from, one entry per output byte after the first.
         */
        public static byte[] encodedBytes = null;
        public static int encodedSeed = 0;

        /**
         * Rolling counters kept modulo 128; the parity of each new value picks between branches in
         * load and decrypt.
         */
        private static int stateIndexA;
        private static int stateIndexB;
        private static int serviceIndex;
        private static int seedStep;
        /**
         * Source characters for decrypt; the static block sets it to an empty array, so decrypt's
         * per-character mapping loop runs zero times.
         */
        private static char[] charTable;

        static {
            // Runs first so encodedBytes is assigned before anything can call decodeString.
            initEncoding();
            // Initialize decryption state
            stateIndexA = 0;
            stateIndexB = 1;
            serviceIndex = 0;
            seedStep = 1;
            charTable = new char[0];
        }

        // Default-argument bridge: bit 2 of the mask drops the access token.
        public static Object load(AuthLoader service, ValidatePayloadRequest request, String accessToken, Continuation continuation, int i, Object obj) {
            // Held at 1 so the parity test below returns the delegated result when the step is
            // even.
            int taken = 1;
            if (obj == null) {
                // The ternary maps the mask test to 54 or 58; only 54, meaning the bit is set,
                // clears the token.
                if (((i & 2) != 0 ? 54 : 58) == 54) {
                    int step = seedStep + 27;
                    serviceIndex = step % 128;
                    if (step % 2 != 0) {
                        throw null;
                    }
                    accessToken = null;
                }
                // Returns whatever the suspending call returns, which under Kotlin's convention
                // may be the suspension marker rather than a finished value.
                Object result = service.load(request, accessToken, continuation);
                int step = seedStep + 45;
                serviceIndex = step % 128;
                if ((step % 2 != 0 ? 0 : taken) != 0) {
                    return result;
                }
                int unused = 19 / 0;
                return result;
            }
            // Once past its early return, decrypt reads params[0] through params[3], so any
            // non-empty input would need at least four entries here.
            int[] params = {};
            Object[] out = new Object[1];
            decrypt("", false, params, out);
            // intern returns the canonical pooled instance of the built string.
            String message = ((String) out[0]).intern();
            throw new UnsupportedOperationException(message);
        }

        // Rebuilds a string from the char table using offset, length, delta and rotation taken from params.
        private static void decrypt(String input, boolean flag, int[] params, Object[] out) {
            if ("".equals(input)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                // Non-null input becomes one byte per character in ISO-8859-1; a null input leaves
                // raw null, so target is null and the mixing pass below is skipped.
                Object raw = input;
                if (input != null) {
                    int step = stateIndexB + 69;
                    stateIndexA = step % 128;
                    int parity = step % 2;
                    // A charset-name lookup failure is a checked exception, caught by the outer
                    // handler and rethrown unchanged through sneakyThrow.
                    raw = input.getBytes("ISO-8859-1");
                }
                byte[] target = (byte[]) raw;
                DecodeState ctx = new DecodeState();
                // params layout: index 0 start offset, 1 length, 2 per-character subtraction, 3
                // left-rotation amount.
                int offset = params[0];
                int length = params[1];
                int charDelta = params[2];
                int shift = params[3];
                char[] decoded = charTable;
                if (decoded != null) {
                    int step = stateIndexA + 101;
                    stateIndexB = step % 128;
                    int parity = step % 2;
                    int len = decoded.length;
                    char[] buffer = new char[len];
                    int i = 0;
                    // Each table character is mapped through a reflected single-int method; both
                    // branches share cache key 423229220, so the lookup is done once.
                    while (i < len) {
                        int loopStep = stateIndexB + 65;
                        stateIndexA = loopStep % 128;
                        if (loopStep % 2 != 0) {
                            char ch = decoded[i];
                            char charValue;
                            try {
                                Object[] args = {(int) ch};
                                Object method = ReflectionCache.cache.get(423229220);
                                if (method == null) {
                                    // The class is loaded and the method name built only on a
                                    // cache miss; the result is stored before first use.
                                    Class cls = (Class) ReflectionCache.loadClass((ViewConfiguration.getFadingEdgeLength()
                                            >> 16) + 35, 575 - Drawable.resolveOpacity(0, 0),
                                            (char) (ViewConfiguration.getTapTimeout() >> 16));
                                    byte keyA = (byte) 0;
                                    byte keyB = (byte) keyA;
                                    Object[] name = new Object[1];
                                    decodeString(keyA, keyB, (byte) keyB, name);
                                    method = cls.getMethod((String) name[0], int.class);
                                    ReflectionCache.cache.put(423229220, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable cause) {
                                // Reflection wraps the callee's exception, so the cause is
                                // rethrown when present to surface the original error; the later
                                // catch blocks follow the same rule.
                                Throwable inner = cause.getCause();
                                if (inner != null) {
                                    throw inner;
                                }
                                throw cause;
                            }
                            buffer[i] = charValue;
                            i >>>= 1;
                        } else {
                            char ch = decoded[i];
                            char charValue;
                            try {
                                Object[] args = {(int) ch};
                                Object method = ReflectionCache.cache.get(423229220);
                                if (method == null) {
                                    Class cls = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0, 0)
                                            + 36, 575 - KeyEvent.keyCodeFromString(""), (char) View.resolveSize(0, 0));
                                    byte keyA = (byte) 0;
                                    byte keyB = (byte) keyA;
                                    Object[] name = new Object[1];
                                    decodeString(keyA, keyB, (byte) keyB, name);
                                    method = cls.getMethod((String) name[0], int.class);
                                    ReflectionCache.cache.put(423229220, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable cause) {
                                Throwable inner = cause.getCause();
                                if (inner != null) {
                                    throw inner;
                                }
                                throw cause;
                            }
                            buffer[i] = charValue;
                            i++;
                        }
                    }
                    int endStep = stateIndexA + 17;
                    stateIndexB = endStep % 128;
                    int endParity = endStep % 2;
                    decoded = buffer;
                }
                // Takes length characters starting at offset; if offset plus length exceeds the
                // table, arraycopy throws and the outer handler rethrows it, e.g. offset 2 and
                // length 3 copy indices 2, 3 and 4.
                char[] first = new char[length];
                System.arraycopy(decoded, offset, first, 0, length);
                // Mixing pass: each character is combined with the previously produced one through
                // one of two reflected two-int methods, chosen per position by the input byte.
                if (target != null) {
                    char[] mixed = new char[length];
                    ctx.position = 0;
                    char previous = '\0';
                    while ((ctx.position < length ? 59 : 86) != 86) {
                        // A byte equal to 1 selects the method cached under -1905454141; any other
                        // byte value selects the one under -1406121603.
                        if ((target[ctx.position] == 1 ? 1 : 0) != 0) {
                            int step = stateIndexB + 13;
                            stateIndexA = step % 128;
                            int parity = step % 2;
                            int pos = ctx.position;
                            char current = first[ctx.position];
                            char charValue;
                            try {
                                // Argument order is current character first, previous output
                                // second.
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.cache.get(-1905454141);
                                if (method == null) {
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    Class cls = (Class) ReflectionCache.loadClass((complexToFloat > 0.0F ? 1
                                            : complexToFloat == 0.0F ? 0 : -1) + 42,
                                            464 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                            (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)));
                                    byte keyA = (byte) 0;
                                    byte keyB = (byte) keyA;
                                    Object[] name = new Object[1];
                                    decodeString(keyA, keyB, (byte) (keyB | 6), name);
                                    method = cls.getMethod((String) name[0], int.class, int.class);
                                    ReflectionCache.cache.put(-1905454141, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable cause) {
                                Throwable inner = cause.getCause();
                                if (inner != null) {
                                    throw inner;
                                }
                                throw cause;
                            }
                            mixed[pos] = charValue;
                        } else {
                            int pos = ctx.position;
                            char current = first[ctx.position];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = ReflectionCache.cache.get(-1406121603);
                                if (method == null) {
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    int classKey = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                            + 34;
                                    int classOffset = (ViewConfiguration.getPressedStateDuration() >> 16) + 138;
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    Class cls = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                            (char) (1 - (currentThreadTimeMillis < -1L ? -1
                                            : currentThreadTimeMillis == -1L ? 0 : 1)));
                                    byte keyA = (byte) 0;
                                    byte keyB = (byte) keyA;
                                    Object[] name = new Object[1];
                                    decodeString(keyA, keyB, (byte) (keyB + 5), name);
                                    method = cls.getMethod((String) name[0], int.class, int.class);
                                    ReflectionCache.cache.put(-1406121603, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable cause) {
                                Throwable inner = cause.getCause();
                                if (inner != null) {
                                    throw inner;
                                }
                                throw cause;
                            }
                            mixed[pos] = charValue;
                        }
                        // Chains each output to the one before it; position 0 is combined with the
                        // null character.
                        previous = mixed[ctx.position];
                        try {
                            // The loop body never changes ctx.position itself, so termination
                            // depends on this reflected call, which receives the same DecodeState
                            // twice, advancing it.
                            Object[] args = {ctx, ctx};
                            Object method = ReflectionCache.cache.get(1119696765);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarSize()
                                        >> 8) + 35, TextUtils.lastIndexOf("", '0', 0) + 506,
                                        (char) (63367 - (android.os.Process.getThreadPriority(0) + 20 >> 6)));
                                byte keyA = (byte) 0;
                                byte keyB = (byte) keyA;
                                Object[] name = new Object[1];
                                decodeString(keyA, keyB, (byte) (keyB + 2), name);
                                method = cls.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.cache.put(1119696765, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable cause) {
                            Throwable inner = cause.getCause();
                            if (inner != null) {
                                throw inner;
                            }
                            throw cause;
                        }
                    }
                    first = mixed;
                }
                int start;
                // A positive shift rotates left: length 5, shift 2 gives split 3, so "abcde"
                // becomes "cdeab"; a shift larger than length makes split negative and arraycopy
                // throws.
                if ((shift > 0 ? 97 : 5) != 97) {
                    start = 0;
                } else {
                    char[] second = new char[length];
                    start = 0;
                    System.arraycopy(first, 0, second, 0, length);
                    int split = length - shift;
                    System.arraycopy(second, 0, first, split, shift);
                    System.arraycopy(second, shift, first, 0, split);
                }
                // Reverses the characters using ctx.position as the index, e.g. "cdeab" becomes
                // "baedc".
                if (flag) {
                    char[] reversed = new char[length];
                    while (true) {
                        ctx.position = start;
                        if (ctx.position >= length) {
                            break;
                        }
                        reversed[ctx.position] = first[length - ctx.position - 1];
                        start = ctx.position + 1;
                    }
                    first = reversed;
                }
                // Subtracts params[2], the same value as charDelta, from each character, e.g. 101
                // minus 4 gives 97; when the new counter value is even the loop starts at index 1
                // and leaves index 0 unchanged.
                if (charDelta > 0) {
                    int deltaStep = stateIndexA + 101;
                    stateIndexB = deltaStep % 128;
                    int from = deltaStep % 2 == 0 ? 1 : 0;
                    while (true) {
                        ctx.position = from;
                        if (ctx.position >= length) {
                            break;
                        }
                        first[ctx.position] = (char) (first[ctx.position] - params[2]);
                        from = ctx.position + 1;
                    }
                }
                // The caller reads the result from out[0], since the method returns nothing.
                out[0] = new String(first);
            }
            catch (Throwable error) {
                // Any failure, checked or not, leaves this method as the original throwable
                // without a wrapper.
                throw sneakyThrow(error);
            }
        }

        /**
         * Builds 1 + 3*key2 bytes: the first is key3 + 110 and each later byte subtracts the next
         * encodedBytes entry, starting at index 4 - 2*key1; every caller here passes 0 for key1
         * and key2, so one byte is produced and encodedBytes is never read.
         */
        private static void decodeString(byte key1, byte key2, short key3, Object[] out) {
            int i = key3 + 110;
            int length = 1 + 3 * key2;
            byte[] key = encodedBytes;
            int j = 4 - 2 * key1;
            byte[] buf = new byte[length];
            int k = -1;
            int last = length - 1;
            // With no byte source, the read index moves forward by one and the start value is
            // lowered by the last index.
            if (key == null) {
                ++j;
                i = -last + i;
            }
            do {
                buf[++k] = (byte)i;
                if (k == last) {
                    // This constructor takes 0 as the high byte of every char, so each byte maps
                    // to a char from 0 to 255.
                    out[0] = new String(buf, 0);
                    return;
                }
                i = -key[j++] + i;
            } while (true);
        }

        /**
         * Assigns the byte source read by decodeString together with a seed value.
         */
        static void initEncoding() {
            encodedBytes = new byte[]{};
            encodedSeed = 118;
        }

        /**
         * The cast to T is unchecked and erased, so the original throwable is thrown as is; the
         * declared return type lets callers write throw sneakyThrow(error).
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable error) throws T {
            throw (T) error;
        }
    }
}
