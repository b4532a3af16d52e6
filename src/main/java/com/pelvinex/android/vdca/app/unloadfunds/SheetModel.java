/*
 * SheetModel is a callback interface that receives updated transaction control details and call
 * results. Its nested StringDecoder either forwards a call result to onRequest or, when a message
 * object is given, decodes text from an int array and throws it as an
 * UnsupportedOperationException. Decoding transforms a key table word by word through a static
 * method resolved by reflection, then runs each pair of input ints through 16 Feistel rounds whose
 * round function is also resolved by reflection. Resolved methods are cached in
 * ReflectionCache.methodCache under fixed integer keys, so each one is looked up once and reused.
 * The static counters stateA, stateB and slotIndex are rewritten as side effects of these steps.
 */
package com.pelvinex.android.vdca.app.unloadfunds;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.common.rest.model.vctc.controls.TransactionControlDetails;
import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public interface SheetModel {
    void onDetailsUpdated(TransactionControlDetails transactionControlDetails);

    /**
     * dispatchCallback calls this only when its message argument is null.
     */
    void onRequest(CallResult callResult);


    final class StringDecoder {
        /**
         * dispatchCallback reads slot but never writes it, so slotIndex becomes (slot + 47) % 128,
         * which is 47 while slot stays 0.
         */
        private static int slot = 0;
        private static int slotIndex = 1;

        public static byte[] cipherBytes = null;
        public static int seed = 0;

        /**
         * stateA and stateB are updated in turn, each as (other + constant) % 128, and the parity
         * of that sum picks the branch in the first key pass.
         */
        private static int stateA = 0;
        private static int stateB = 1;

        /**
         * decodeString reads key[0] through key[17], so a table that is not empty needs at least
         * 18 words.
         */
        private static int[] keyTable = new int[]{

        };

        static {
            // Runs at class load, so cipherBytes and seed are set before decodeName can read the
            // byte table.
            initCipherBytes();
        }

        static void initCipherBytes()
        {
            cipherBytes = new byte[]{};
            seed = 186;
        }

        /**
         * With a null msg, bit 0 of flags decides what onRequest receives: flags 0 passes
         * callResult through unchanged, while flags 1 replaces it with null. A non-null msg never
         * reaches onRequest.
         */
        public static void dispatchCallback(SheetModel instance, CallResult callResult,
                                            int flags, Object msg) {
            int newV = slot;
            int copyV = newV + 47;
            slotIndex = copyV % 128;
            int remainder = copyV % 2;
            int zero = 0;

            if (msg == null) {
                boolean hasFlag = ((flags & 1) == 0);
                if ((hasFlag ? (char) 1 : (char) 0) != 1) {
                    newV += 27;
                    slotIndex = newV % 128;
                    int even = newV % 2 == 0 ? 1 : zero;
                    callResult = null;
                    if (even == 1) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                }

                instance.onRequest(callResult);
                return;
            }

            int[] keys = {
            };
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            // The sign of the packed position shifts 85 by -1, 0 or +1, and the result becomes the
            // decoded string's length.
            int length = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 85;

            Object[] result = new Object[1];
            decodeString(keys, length, result);
            // The decoded text is interned and always ends up as the message of the thrown
            // exception.
            String decoded = ((String) result[0]).intern();
            throw new UnsupportedOperationException(decoded);
        }

        /**
         * Writes its result into output[0] so the caller can read it through a one-element array.
         * Input is consumed as pairs of ints, giving four chars per pair, and inputSize picks how
         * many of those chars form the result.
         */
        private static void decodeString(int[] input, int inputSize, Object[] output) {
            if (input.length == 0 || keyTable == null || keyTable.length == 0) { output[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                // ctx carries the left and right halves and the block index, and it is passed into
                // the reflective calls, which read it and may change it.
                BlockCipher ctx = new BlockCipher();
                char[] rawChars = new char[4];
                char[] deobfuscatedChars = new char[input.length * 2];

                // Key words are transformed through a reflectively resolved method
                int[] alteredKey = keyTable;
                // Each key word is replaced by the int returned from a static int-to-int method
                // cached under -880962513.
                if ((alteredKey != null ? 37 : 67) == 37) {
                    int length = alteredKey.length;
                    int[] transformed = new int[length];
                    int alteredIndex = 0;
                    while (alteredIndex < length) {
                        int copyV = stateA + 95;
                        stateB = copyV % 128;

                        // Both branches resolve and call the same cached method. They differ only
                        // in the platform calls used to build the arguments that locate its owner
                        // class.
                        if (copyV % 2 == 0) {
                            int word = alteredKey[alteredIndex];
                            int value;
                            try {
                                Object[] args = {word};
                                // On the first call the owner class is loaded and the method name
                                // is built by decodeName, then the Method is stored. Later calls
                                // skip straight to invoke.
                                Object method = ReflectionCache.methodCache.get(-880962513);
                                if (method == null) {
                                    Class owner = (Class) ReflectionCache.loadClass(36
                                            - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                            (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1534,
                                            (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1));
                                    byte zero = (byte) 0;
                                    byte count = (byte) zero;
                                    Object[] name = new Object[1];
                                    // With n equal to 0, decodeName builds a one-byte name from
                                    // delta alone and never indexes cipherBytes.
                                    decodeName(zero, count, (byte) count, name);
                                    method = owner.getMethod((String) name[0], int.class);
                                    ReflectionCache.methodCache.put(-880962513, method);
                                }
                                value = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                // Reflection wraps exceptions from the invoked method, so the
                                // cause is rethrown when one exists, letting the method's own
                                // exception reach the caller.
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            transformed[alteredIndex] = value;
                            alteredIndex >>>= 0;
                        } else {
                            int word = alteredKey[alteredIndex];
                            int value;
                            try {
                                Object[] args = {word};
                                Object method = ReflectionCache.methodCache.get(-880962513);
                                if (method == null) {
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    Class owner = (Class) ReflectionCache.loadClass((elapsedRealtime < 0L ? -1
                                            : elapsedRealtime == 0L ? 0 : 1) + 35, TextUtils.indexOf("", '0', 0, 0) + 1535,
                                            (char) (TextUtils.indexOf("", '0', 0, 0) + 1));
                                    byte zero = (byte) 0;
                                    byte count = (byte) zero;
                                    Object[] name = new Object[1];
                                    decodeName(zero, count, (byte) count, name);
                                    method = owner.getMethod((String) name[0], int.class);
                                    ReflectionCache.methodCache.put(-880962513, method);
                                }
                                value = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            transformed[alteredIndex] = value;
                            alteredIndex++;
                        }
                    }

                    int copy = stateA + 61;
                    stateB = copy % 128;
                    int remainder = copy % 2;
                    alteredKey = transformed;
                }

                // key only takes its length from the first pass. Its contents come from the second
                // pass below, which starts again from the untransformed keyTable.
                int length = alteredKey.length;
                int[] key = new int[length];
                int[] sourceKey = keyTable;
                if (sourceKey != null) {
                    int sourceLength = sourceKey.length;
                    int[] transformed = new int[sourceLength];
                    for (int sourceIndex = 0; (sourceIndex < sourceLength ? 0 : 1) != 1; sourceIndex++) {
                        int copyV = stateB + 33;
                        stateA = copyV % 128;
                        int remainder = copyV % 2;
                        int word = sourceKey[sourceIndex];
                        int value;
                        try {
                            Object[] args = {word};
                            Object method = ReflectionCache.methodCache.get(-880962513);
                            if (method == null) {
                                int classId = 36 - (android.os.Process.myPid() >> 22);
                                int classOffset = TextUtils.indexOf("", "", 0, 0) + 1534;
                                long uptimeMillis = SystemClock.uptimeMillis();
                                Class owner = (Class) ReflectionCache.loadClass(classId, classOffset,
                                        (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)));
                                byte zero = (byte) 0;
                                byte count = (byte) zero;
                                Object[] name = new Object[1];
                                decodeName(zero, count, (byte) count, name);
                                method = owner.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(-880962513, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        transformed[sourceIndex] = value;
                    }
                    sourceKey = transformed;
                }
                // Both arrays derive from keyTable and have the same length, so all words are
                // copied.
                System.arraycopy(sourceKey, 0, key, 0, length);

                ctx.index = 0;
                while ((ctx.index < input.length ? 19 : 1) != 1) {
                    // Each int is split into its high and low 16-bit halves. Because char is
                    // unsigned, the recombination below restores the same bits: 0x0001FFFF splits
                    // into 0x0001 and 0xFFFF, and 0x10000 + 0xFFFF gives back 0x1FFFF.
                    rawChars[0] = (char) (input[ctx.index] >> 16);
                    rawChars[1] = (char) (input[ctx.index]);
                    rawChars[2] = (char) (input[ctx.index + 1] >> 16);
                    rawChars[3] = (char) (input[ctx.index + 1]);

                    // Gets the 32-bit values (from the 16-bit char array)
                    ctx.left = (rawChars[0] << 16) + rawChars[1];
                    ctx.right = (rawChars[2] << 16) + rawChars[3];
                    // schedule is applied to the key before the rounds of each block and again
                    // after the block's output is formed.
                    BlockCipher.schedule(key);

                    int v = stateA + 121;
                    stateB = v % 128;
                    int parity = v % 2;

                    // 16 Feistel rounds; the round function is resolved reflectively
                    for (int round = 0; (round < 16 ? 72 : 34) != 34; round++) {
                        // Each round XORs the left half with key[round] and passes mix(left) to
                        // the reflected round function along with ctx. The function's result
                        // becomes the new right half, and the old right half becomes the new left.
                        ctx.left ^= key[round];
                        int mixed = BlockCipher.mix(ctx.left);
                        int fidelity;
                        try {
                            Object[] args = new Object[4];
                            args[3] = ctx;
                            args[2] = ctx;
                            args[1] = mixed;
                            args[0] = ctx;
                            Object method = ReflectionCache.methodCache.get(1896977270);
                            if (method == null) {
                                int classId = TextUtils.getTrimmedLength("") + 35;
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                Class owner = (Class) ReflectionCache.loadClass(classId,
                                        1009 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                        (char) (1
                                        - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)));
                                // The name-building arguments come from the length of cipherBytes,
                                // with count set four below it.
                                byte delta = (byte) cipherBytes.length;
                                byte count = (byte) (delta - 4);
                                Object[] name = new Object[1];
                                decodeName(delta, count, (byte) count, name);
                                method = owner.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                                ReflectionCache.methodCache.put(1896977270, method);
                            }
                            fidelity = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        ctx.left = ctx.right;
                        ctx.right = fidelity;
                    }

                    // Undo the last swap, then apply the output whitening words
                    int val = ctx.left;
                    ctx.left = ctx.right;
                    ctx.right = val;
                    ctx.right ^= key[16];
                    ctx.left ^= key[17];
                    int finalLeft = ctx.left;
                    int finalRight = ctx.right;

                    // The halves are split back into four chars, which are stored at positions
                    // index*2 through index*2+3.
                    rawChars[0] = (char) (ctx.left >>> 16);
                    rawChars[1] = (char) (ctx.left);
                    rawChars[2] = (char) (ctx.right >>> 16);
                    rawChars[3] = (char) (ctx.right);

                    BlockCipher.schedule(key);
                    deobfuscatedChars[ctx.index * 2] = rawChars[0];
                    deobfuscatedChars[ctx.index * 2 + 1] = rawChars[1];
                    deobfuscatedChars[ctx.index * 2 + 2] = rawChars[2];
                    deobfuscatedChars[ctx.index * 2 + 3] = rawChars[3];

                    // Advances the block position through a reflectively resolved method
                    try {
                        // The loop ends only once ctx.index reaches input.length, so this
                        // reflected call, given ctx twice, is what moves the block position
                        // forward.
                        Object[] args = {ctx, ctx};
                        Object method = ReflectionCache.methodCache.get(-2086988084);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.loadClass(Gravity.getAbsoluteGravity(0, 0) + 35,
                                    1219 - TextUtils.getOffsetBefore("", 0),
                                    (char) (17292 - TextUtils.getOffsetAfter("", 0)));
                            byte zero = (byte) 0;
                            Object[] name = new Object[1];
                            decodeName((byte) 9, zero, (byte) zero, name);
                            method = owner.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(-2086988084, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }

                // Only the first inputSize chars are kept. A larger inputSize than the char array
                // length makes the String constructor throw.
                output[0] = new String(deobfuscatedChars, 0, inputSize);
            } catch (Throwable undeclared) {
                // Checked throwables from reflection leave the method unwrapped and undeclared.
                throw rethrowUnchecked(undeclared);
            }
        }

        /**
         * Builds n*3+1 bytes. The first byte is 102 + delta, and each later byte is the previous
         * one minus the next byte of cipherBytes, read from index initialIdx*2+4 onward, with byte
         * casts wrapping the values. For n = 1 it reads three table bytes. The bytes become chars
         * 0 to 255 through the String(byte[], hibyte) constructor with a high byte of 0.
         */
        private static void decodeName(short delta, byte n, byte initialIdx, Object[] output) {
            final int sizeInBytes = n * 3 + 1;
            int acc = 102 + delta;
            int startRead = initialIdx * 2 + 4;
            final byte[] bytes = cipherBytes;
            final byte[] buffer = new byte[sizeInBytes];
            int length = sizeInBytes - 1;
            int index = 0;

            boolean first = bytes == null;

            if (first) {
                ++startRead;
                acc = acc - length;
            }

            for (;;) {
                buffer[index] = (byte) acc;
                if (index == length) break;
                ++index;
                acc = acc - bytes[startRead++];
            }

            output[0] = new String(buffer, 0);
        }

        /**
         * Type erasure makes the cast to T a no-op at runtime, and callers infer T as
         * RuntimeException, so any Throwable, checked ones included, is thrown unchanged. The
         * declared return type only lets callers write throw before the call, and no value is ever
         * returned.
         */
        @SuppressWarnings("all")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable cause) throws T
        {
            throw (T)cause;
        }
    }
}
