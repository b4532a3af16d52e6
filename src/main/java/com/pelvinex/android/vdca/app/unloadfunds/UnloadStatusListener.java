/*
 * Declares a callback interface with onCheckStatus and onFailure for a CallResult, and nests a
 * static helper class. The helper's onFailureDefault forwards a failure to a listener or, when o
 * is non-null, throws an UnsupportedOperationException with a message from decrypt. decrypt gets a
 * char array from DecodeState.prepare and rewrites it in place from index 4 onward, calling two
 * methods that ReflectionCache resolves and methodCache keeps; buildLookupName produces their
 * names. The helper's counters are static and shared across calls.
 */
package com.pelvinex.android.vdca.app.unloadfunds;

import android.graphics.ImageFormat;
import android.os.Process;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.logging3.CallResult;

import java.lang.reflect.Method;

public interface UnloadStatusListener {
    void onCheckStatus();
    void onFailure(CallResult callResult);
    /**
     * keyLong is used twice: masked, it seeds DecodeState.prepare, and unchanged, it is passed to
     * the per-char step.
     */
    final class ReflectiveDecryptor{
        public static int seed = 0;
        public static byte[] encodedBytes = null;
        private static long keyLong = 6313447682334895833L;

        static void initStatics() {
                encodedBytes = new byte[]{};
                seed = 182;
        }
        static {
                initStatics();
        }

        private static int cursor = 0;
        private static int cursorNext = 1;
        private static int index = 1;
        private static int step = 0;

        /**
         * With o null, calls listener.onFailure, substituting null for callResult when bit 0 of i
         * is set; with o non-null, the listener is skipped and an UnsupportedOperationException is
         * thrown.
         */
        public static void onFailureDefault(UnloadStatusListener listener, CallResult callResult, int i, Object o) {
            int next = step + 39;
            int nextValue = next % 128;
            index = nextValue;
            if (o == null) {
                if ((i & 1) != 0) {
                    nextValue += 3;
                    step = nextValue % 128;
                    if (nextValue % 2 != 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    callResult = null;
                }
                listener.onFailure(callResult);
                int after = step + 113;
                index = after % 128;
                if (after % 2 == 0) {
                    throw null;
                }
                return;
            }
            Object[] objArr = new Object[1];
            decrypt("", -1 - ImageFormat.getBitsPerPixel(0), objArr);
            String str = ((String) objArr[0]).intern();
            throw new UnsupportedOperationException(str);
        }

        /**
         * Lets checked exceptions escape decrypt without a throws clause; it never returns
         * normally.
         */
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T {
            throw (T) e;
        }

        // Builds a reflective method name from encodedBytes into result[0].
        private static void buildLookupName(int i, byte b, byte b2, Object[] result) {
            // The name has i * 2 + 1 bytes, starting at 119 - b and adding encodedBytes entries
            // from index 4 - b2 * 2. Both calls pass i = 0, so each name is one byte: 119 for b =
            // 0 and 118 for b = 1.
            int position = 4 - b2 * 2;
            int size = i * 2 + 1;
            byte[] ba = encodedBytes;
            int current = 119 - b;
            byte[] ba4 = new byte[size];
            int limit = size - 1;
            int j;
            if (ba == null) {
                j = 0;
                current = limit + position++;
            } else {
                j = 0;
            }
            while (true) {
                ba4[j] = (byte) current;
                int j2 = j + 1;
                if (j == limit) {
                    result[0] = new String(ba4, 0);
                    return;
                }
                byte b3 = ba[position];
                position++;
                j = j2;
                current = b3 + current;
            }
        }

        // Decodes str with keyLong and stores the text after the first four chars in objArr[0].
        private static void decrypt(String str, int i, Object[] objArr) {
            // Empty input yields an empty string at once, with no counters changed and no lookups
            // made.
            if ("".equals(str)) { objArr[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            char[] chars;
            try {
                if (str != null) {
                    int next = cursor + 111;
                    cursorNext = next % 128;
                    if (next % 2 != 0) {
                        chars = str.toCharArray();
                    } else {
                        chars = str.toCharArray();
                        int unused = 23 / 0;
                    }
                } else {
                    chars = null;
                }
                DecodeState decodeState7 = new DecodeState();
                // The first four chars of the prepared array act as a repeating key, because each
                // later char is XORed with copy_array[position % 4].
                char[] copy_array = DecodeState.prepare(keyLong ^ 0xa4845e707fd12647L, chars, i);
                decodeState7.position = 4;
                // The body never increments position itself, so the loop ends only because the
                // second reflective call advances decodeState7.position.
                while (decodeState7.position < copy_array.length) {
                    cursorNext = (cursor + 107)%128;
                    // offset counts output chars from zero; e.g. position 6 gives offset 2 and
                    // mixes copy_array[6] with copy_array[2].
                    decodeState7.offset = decodeState7.position - 4;
                    int position = decodeState7.position;
                    long mixed = copy_array[decodeState7.position] ^ copy_array[decodeState7.position % 4];
                    long offset = decodeState7.offset;
                    long key = keyLong;
                    char charValue;
                    try {
                        Object[] objArr2 = new Object[3];
                        objArr2[2] = key;
                        objArr2[1] = offset;
                        objArr2[0] = mixed;
                        // Resolved on first use through ReflectionCache.lookup and getMethod, then
                        // cached under its integer id for every later pass and call.
                        Method method = (Method) ReflectionCache.methodCache.get(95825501);
                        if (method == null) {
                            Class lookupClass = (Class) ReflectionCache.lookup(36 - (Process.myTid() >> 22), 1533 - ImageFormat.getBitsPerPixel(0), (char) (ViewConfiguration.getKeyRepeatDelay() >> 16));
                            Object[] nameHolder = new Object[1];
                            buildLookupName(0, (byte) 0, (byte) 0, nameHolder);
                            method = lookupClass.getMethod((String) nameHolder[0], Long.TYPE, Long.TYPE, Long.TYPE);
                            ReflectionCache.methodCache.put(95825501, method);
                        }
                        charValue = ((Character) method.invoke(null, objArr2)).charValue();
                    }
                    catch (Throwable th) {
                        // Unwraps the InvocationTargetException from invoke, so the outer catch
                        // receives the step's own exception.
                        Throwable cause = th.getCause();
                        if (cause == null) {
                            throw th;
                        }
                        throw cause;
                    }
                    // The decoded char overwrites its slot in place, so copy_array ends up holding
                    // the four-char key prefix followed by the text.
                    copy_array[position] = charValue;
                    try {
                        Object[] objArr3 = new Object[]{decodeState7, decodeState7};
                        Method method2 = (Method) ReflectionCache.methodCache.get(184394216);
                        if (method2 == null) {
                            long elapsedCpuTime = Process.getElapsedCpuTime();
                            Class lookupClass = (Class) ReflectionCache.lookup(36 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1), (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 540, (char) (-1 - TextUtils.lastIndexOf("", '0')));
                            Object[] nameHolder = new Object[1];
                            buildLookupName(0, (byte) 1, (byte) 0, nameHolder);
                            method2 = lookupClass.getMethod((String) nameHolder[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(184394216, method2);
                        }
                        method2.invoke(null, objArr3);
                    }
                    catch (Throwable th2) {
                        Throwable cause2 = th2.getCause();
                        if (cause2 == null) {
                            throw th2;
                        }
                        throw cause2;
                    }
                    cursorNext = (cursor + 61)%128;
                }
                // Drops the key prefix: an array of length 10 yields a 6-char string built from
                // indexes 4 to 9.
                objArr[0] = new String(copy_array, 4, copy_array.length - 4);
            } catch (Throwable th6) {
                // Rethrows the original throwable unchanged; objArr[0] is left unset when decoding
                // fails.
                throw rethrowUnchecked(th6);
            }
        }
    }
}
