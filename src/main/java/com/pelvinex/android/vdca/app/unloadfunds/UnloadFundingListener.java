/*
 * Declares a callback interface with onSuccess for the FundingAccountsToUnload result and
 * onFailure for a CallResult, and nests a static helper class. The helper's onFailureDefault
 * either forwards a failure to a listener or throws an UnsupportedOperationException whose message
 * comes from decrypt. decrypt builds its text one character at a time. It reaches each
 * per-character step through a method that ReflectionCache resolves once and keeps in methodCache,
 * and buildLookupName supplies the names of some of those methods. Every field of the helper is
 * static and shared by all calls, including the mod-128 counters that onFailureDefault and decrypt
 * advance.
 */
package com.pelvinex.android.vdca.app.unloadfunds;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.common.rest.model.unloadfunds.FundingAccountsToUnload;
import com.pelvinex.android.vdca.app.codec.StringDecoder;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.logging3.CallResult;

import java.lang.reflect.Method;

/**
 * Implementations get exactly one of the two callbacks per outcome: the funding accounts on
 * success or the CallResult on failure.
 */
public interface UnloadFundingListener {
    void onSuccess(FundingAccountsToUnload fundingAccounts);
    void onFailure(CallResult callResult);
    /**
     * Has only static members; keyLong, keyInt and keyChar feed the final XOR of each output char
     * in decrypt, and encodedBytes is the table that buildLookupName reads.
     */
    final class StringDecryptor{
        public static int seed = 0;
        public static byte[] encodedBytes = null;
        private static long keyLong = 5467871839742809528L;
        private static int keyInt = -583313992;
        private static char keyChar = (char)51586;

        /**
         * Runs from the static initializer below, so encodedBytes is a non-null array and seed is
         * set before any helper method can run.
         */
        static void initStatics() {
                encodedBytes = new byte[]{};
                seed = 142;
        }
        static {
                initStatics();
        }

        /**
         * These counters stay within 0..127 because of the % 128 in each update; the decoded text
         * does not depend on their values.
         */
        private static int cursor = 0;
        private static int cursorNext = 1;
        private static int index = 0;
        private static int step = 1;

        /**
         * With o null, calls listener.onFailure, and bit 0 of i swaps callResult for null first: i
         * = 1 delivers onFailure(null), while i = 0 or 2 passes callResult through unchanged. With
         * o non-null, the listener is not called and an UnsupportedOperationException is thrown
         * instead.
         */
        public static void onFailureDefault(UnloadFundingListener listener, CallResult callResult, int i, Object o) {
            int stepValue = step;
            int next = stepValue + 79;
            index = next % 128;
            if (o == null) {
                if ((i & 1) != 0) {
                    stepValue += 89;
                    index = stepValue % 128;
                    callResult = null;
                }
                listener.onFailure(callResult);
                return;
            }
            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
            // The decrypt key is 62060 plus the sign (-1, 0 or 1) of the packed position for group
            // 0; decrypt XORs it into the first char of its class_name copy.
            char key = (char) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 62060);
            int accessKey = -1 - TextUtils.indexOf("", '0');
            Object[] objArr = new Object[1];
            decrypt("", key, accessKey, "\0\0\0\0", "", objArr);
            // intern() returns the pooled canonical instance of the decoded message, so repeated
            // failures share one String.
            String str = ((String) objArr[0]).intern();
            throw new UnsupportedOperationException(str);
        }

        /**
         * Throws its argument through an unchecked cast to T, so a checked exception leaves the
         * caller with no throws clause; it never returns, and the RuntimeException return type
         * only lets callers write throw rethrowUnchecked(th).
         */
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
            throw (T) throwable;
        }

        // Builds a reflective method name from encodedBytes into result[0].
        private static void buildLookupName(byte length, byte offset, byte start, Object[] result) {
            byte[] ba = encodedBytes;
            int position = offset * 3 + 4;
            int current = start + 97;
            int size = 1 - length * 3;
            byte[] nameBytes = new byte[size];
            int limit = size - 1;
            int j;
            if (ba == null) {
                current = position++ + current;
                j = 0;
            } else {
                j = 0;
            }
            while (true) {
                nameBytes[j] = (byte) current;
                int j2 = j + 1;
                if (j == limit) {
                    // The two-argument byte constructor with high byte 0 maps each byte to the
                    // char with the same value in the range 0..255.
                    result[0] = new String(nameBytes, 0);
                    return;
                }
                byte b = ba[position];
                position++;
                current += b;
                j = j2;
            }
        }

        // Decodes encoded_v with the two key strings and stores the text in result[0].
        @SuppressWarnings("unchecked")
        private static void decrypt(String class_name, char key, int accessKey, String method_name, String encoded_v, Object[] result){
            // An empty class_name returns an empty result before any counter changes or reflective
            // lookup.
            if ("".equals(class_name)) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
                char[] encodedCharsUnpacked;
                try {
                        int next = cursor + 61;
                        int nextValue = next % 128;
                        cursorNext = nextValue;
                        if (encoded_v != null) {
                                nextValue += 29;
                                cursor = nextValue % 128;
                                if (nextValue % 2 != 0) {
                                        encodedCharsUnpacked = encoded_v.toCharArray();
                                        int unused = 71 / 0;
                                }
                                else {
                                        encodedCharsUnpacked = encoded_v.toCharArray();
                                }
                                cursorNext = (cursor + 71)%128;
                        }
                        else {
                            encodedCharsUnpacked = null;
                        }
                        char[] staticKeysUnpacked;
                        if (method_name != null) {
                            staticKeysUnpacked = method_name.toCharArray();
                        }
                        else {
                            staticKeysUnpacked = null;
                        }
                        char[] classNameChars;
                        if (class_name != null) {
                                cursor = (cursorNext + 87)%128;
                                classNameChars = class_name.toCharArray();
                        }
                        else {
                                classNameChars = null;
                        }
                        // class_name, method_name and encoded_v must all be non-null; a null one
                        // leaves its array null, which fails at the sizing and copying below and
                        // leaves through rethrowUnchecked.
                        char[] strArr;
                        StringDecoder stringDecoder = new StringDecoder();
                        // Working copies leave the caller's strings unchanged; dest[2] is adjusted
                        // below, so method_name needs at least three chars, and the loop reads
                        // source[position % 4], so class_name needs four once the output reaches
                        // index 3.
                        char[] source = new char[classNameChars.length];
                        char[] dest = new char[staticKeysUnpacked.length];
                        System.arraycopy(classNameChars, 0, source, 0, source.length);
                        System.arraycopy(staticKeysUnpacked, 0, dest, 0, dest.length);
                        // The caller's key changes only the first source char, and accessKey is
                        // added only to the third dest char.
                        source[0] = (char) (source[0] ^ key);
                        dest[2] = (char) (dest[2] + accessKey);
                        // The output has one char for each encoded char, at the same index.
                        strArr = new char[encodedCharsUnpacked.length];
                        stringDecoder.position = 0;
                        // The loop advances only through the increment at its end, one output char
                        // per pass; stringDecoder carries the changing key state from one pass to
                        // the next.
                        while (stringDecoder.position < strArr.length) {
                            cursorNext = (cursor + 107)%128;
                            int anInt;
                            try {
                                Object[] objArr = new Object[]{stringDecoder};
                                // Each reflective step is resolved once. On a cache miss the class
                                // comes from ReflectionCache.lookup and the method from getMethod,
                                // and the method is then stored under the same integer id, so
                                // later passes and later calls skip the lookup.
                                Method method = (Method) ReflectionCache.methodCache.get(604072804);
                                if (method == null) {
                                    float minVolume = AudioTrack.getMinVolume();
                                    Class lookupClass = (Class) ReflectionCache.lookup(35 - Color.blue(0), 540 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), (char) (ViewConfiguration.getTapTimeout() >> 16));
                                    Object[] nameHolder = new Object[1];
                                    buildLookupName((byte) 0, (byte) 0, (byte) 1, nameHolder);
                                    method = lookupClass.getMethod((String) nameHolder[0], Object.class);
                                    ReflectionCache.methodCache.put(604072804, method);
                                }
                                anInt = ((Integer) method.invoke(null, objArr)).intValue();
                            }
                            catch (Throwable th) {
                                // invoke wraps an exception from the target in
                                // InvocationTargetException; rethrowing getCause() hands the
                                // original exception to the outer catch, and a throwable with no
                                // cause is rethrown as it is.
                                Throwable cause = th.getCause();
                                if (cause == null) {
                                    throw th;
                                }
                                throw cause;
                            }
                            int anInt2;
                            try {
                                Object[] objArr = new Object[]{stringDecoder};
                                Method method = (Method) ReflectionCache.methodCache.get(-848850641);
                                if (method == null) {
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    method = ((Class) ReflectionCache.lookup((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 35, 1853 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1), (char) (-1 - TextUtils.lastIndexOf("", '0')))).getMethod("", Object.class);
                                    ReflectionCache.methodCache.put(-848850641, method);
                                }
                                anInt2 = ((Integer) method.invoke(null, objArr)).intValue();
                            }
                            catch (Throwable th2) {
                                Throwable cause2 = th2.getCause();
                                if (cause2 == null) {
                                    throw th2;
                                }
                                throw cause2;
                            }
                            // Scaled source char for this position, e.g. position 5 reads
                            // source[1]; anInt, from the first step, picks the dest char that
                            // pairs with it.
                            int scaled = source[stringDecoder.position % 4] * 32718;
                            char keyed = dest[anInt];
                            try {
                                Object[] objArr = new Object[]{stringDecoder, scaled, (int) keyed};
                                Method method2 = (Method) ReflectionCache.methodCache.get(615826438);
                                if (method2 == null) {
                                    Class lookupClass = (Class) ReflectionCache.lookup(35 - KeyEvent.normalizeMetaState(0), 1009 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1));
                                    Object[] nameHolder = new Object[1];
                                    buildLookupName((byte) 0, (byte) 0, (byte) 0, nameHolder);
                                    method2 = lookupClass.getMethod((String) nameHolder[0], Object.class, Integer.TYPE, Integer.TYPE);
                                    ReflectionCache.methodCache.put(615826438, method2);
                                }
                                // The return value is ignored; this step is invoked only for what
                                // it does with the stringDecoder passed in.
                                method2.invoke(null, objArr);
                            }
                            catch (Throwable th3) {
                                Throwable cause3 = th3.getCause();
                                if (cause3 == null) {
                                    throw th3;
                                }
                                throw cause3;
                            }
                            int scaled2 = source[anInt2] * 32718;
                            char keyed2 = dest[anInt];
                            char c;
                            try {
                                Object[] objArr = new Object[]{scaled2, (int) keyed2};
                                Method method3 = (Method) ReflectionCache.methodCache.get(-180882360);
                                if (method3 == null) {
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    method3 = ((Class) ReflectionCache.lookup(34 - Color.green(0), 70 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1), (char) (54458 - TextUtils.getOffsetAfter("", 0)))).getMethod("", Integer.TYPE, Integer.TYPE);
                                    ReflectionCache.methodCache.put(-180882360, method3);
                                }
                                c = ((Character) method3.invoke(null, objArr)).charValue();
                            }
                            catch (Throwable th4) {
                                Throwable cause4 = th4.getCause();
                                if (cause4 == null) {
                                    throw th4;
                                }
                                throw cause4;
                            }
                            // Both key arrays are updated at anInt2 before the output char is
                            // formed, so the next pass works with key material this pass produced.
                            dest[anInt2] = c;
                            source[anInt2] = (char) stringDecoder.key;
                            int position = stringDecoder.position;
                            char encodedChar = encodedCharsUnpacked[stringDecoder.position];
                            // The output char is source[anInt2] XOR the encoded char XOR three
                            // constants derived from keyLong, keyInt and keyChar; the final cast
                            // keeps only the low 16 bits.
                            long mixed = source[anInt2] ^ encodedChar ^ (keyLong ^ 0x4be1c877dd3b55b8L);
                            strArr[position] = (char) (int) ((int) (keyInt ^ 0x4be1c877dd3b55b8L) ^ mixed ^ (char) (int) (keyChar ^ 0x4be1c877dd3b55b8L));
                            stringDecoder.position++;
                        }
                        // result[0] is set only after every char decodes; on any failure it stays
                        // untouched and the exception propagates.
                        result[0] = new String(strArr);

                } catch (Throwable th) {
                        // Rethrows without wrapping, so callers see the exception type that the
                        // failing step raised.
                        throw rethrowUnchecked(th);
                }
        }
    }
}
