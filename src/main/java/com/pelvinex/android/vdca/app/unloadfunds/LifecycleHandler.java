/*
 * LifecycleHandler declares attach, which receives a CallResult, and detach.
 * IntKeyedDecoder.dispatch forwards to attach, passing null instead of the error when bit 0 of
 * mode is set; when data is non-null it builds a message with decodeInts and throws
 * UnsupportedOperationException. decodeInts runs a 16-round Feistel network with BlockCipher over
 * pairs of ints. It takes its key schedule from intKeys after passing each entry through a cached
 * reflective helper, and reaches further helpers through ReflectionCache.methods. decodeMethodName
 * builds those helper names from keyBytes, and the static counters are shared by every method of
 * the class.
 */
package com.pelvinex.android.vdca.app.unloadfunds;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.logging3.CallResult;

import java.lang.reflect.Method;

public interface LifecycleHandler {
    /**
     * dispatch may call this with null in place of the error, so implementations must accept a
     * null argument.
     */
    void attach(CallResult error);

    void detach();

    /**
     * Default-argument bridge for {@link #attach} together with the block-cipher string decoding it relies on.
     */
    final class IntKeyedDecoder {
        /**
         * decodeMethodName indexes this array only for names longer than one byte. __clinit__ sets
         * it before the other static fields.
         */
        public static byte[] keyBytes = null;
        public static int keyMask = 0;
        private static int cursor1;
        private static int cursor;
        private static int seedD;
        private static int seedA;
        /**
         * This array feeds both the key count and the schedule copied in decodeInts. The rounds
         * read schedule[16] and schedule[17], so a real schedule needs at least 18 entries.
         */
        private static int[] intKeys;

        static {
            __clinit__();
            cursor1 = 0;
            cursor = 1;
            seedD = 0;
            seedA = 1;
            intKeys = new int[]{};
        }

        // Bit 0 of mode drops the error argument; a non-null data object means an unsupported super call.
        public static void dispatch(LifecycleHandler cb, CallResult error, int mode, Object data) {
            // seedD is written only by the static block, so next is 113 and parity is 1 on every
            // call, which takes the else-if branch.
            int seed = seedD;
            int next = seed + 113;
            seedA = next % 128;
            int parity = next % 2;
            int unset = 0;
            superCall: {
                if ((parity == 0 ? 1 : 0) != 0) {
                    int trap = 72 / 0;
                    if (data != null) {
                        break superCall;
                    }
                } else if (data != null) {
                    break superCall;
                }
                // The condition holds when bit 0 of mode is set. For example, mode 3 clears error
                // to null and mode 2 keeps it.
                if (((mode & 1) == 0 ? 1 : unset) != 1) {
                    // seed still holds seedD, so seedA becomes 17 here.
                    seed += 17;
                    seedA = seed % 128;
                    int seedParity = seed % 2;
                    error = null;
                }
                cb.attach(error);
                return;
            }
            int[] encoded = {};
            int length = KeyEvent.getDeadChar(0, 0) + 84;
            Object[] out = new Object[1];
            decodeInts(encoded, length, out);
            String message = ((String) out[0]).intern();
            // Throwing means attach is never reached when data is non-null.
            throw new UnsupportedOperationException(message);
        }

        // Decrypts pairs of ints with a 16-round Feistel cipher into out[0].
        private static void decodeInts(int[] data, int length, Object[] out) {
            if (data.length == 0 || intKeys == null || intKeys.length == 0) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                // block holds the four 16-bit halves of one two-int block. chars is twice
                // data.length because each int yields two chars.
                BlockCipher cipher = new BlockCipher();
                char[] block = new char[4];
                char[] chars = new char[data.length * 2];
                int[] keys = intKeys;
                // This first transformed copy, made through the helper cached under -880962513, is
                // used only to size the schedule.
                if ((keys != null ? 0 : 1) == 0) {
                    int size = keys.length;
                    int[] decoded = new int[size];
                    for (int index = 0; index < size; index++) {
                        int raw = keys[index];
                        int intValue;
                        try {
                            Object[] args = {raw};
                            Object method = ReflectionCache.methods.get(-880962513);
                            if (method == null) {
                                int classId = 35 - TextUtils.lastIndexOf("", '0');
                                int classOffset = 1534 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                Class decoderClass = (Class) ReflectionCache.loadClass(classId, classOffset,
                                        (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
                                byte nameStart = (byte) -1;
                                byte nameCount = (byte) (nameStart + 1);
                                Object[] name = new Object[1];
                                decodeMethodName(nameStart, nameCount, (byte) (nameCount | 9), name);
                                method = decoderClass.getMethod((String) name[0], int.class);
                                ReflectionCache.methods.put(-880962513, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        decoded[index] = intValue;
                    }
                    keys = decoded;
                }
                // The schedule has one slot per key and is filled from a second transformed copy
                // of intKeys, so both copies must have the same length for arraycopy to succeed.
                int keyCount = keys.length;
                int[] schedule = new int[keyCount];
                int[] source = intKeys;
                if (source != null) {
                    int size = source.length;
                    int[] decoded = new int[size];
                    for (int index = 0; index < size; index++) {
                        int raw = source[index];
                        int intValue;
                        try {
                            Object[] args = {raw};
                            Object method = ReflectionCache.methods.get(-880962513);
                            if (method == null) {
                                Class decoderClass = (Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionChild(0L)
                                        + 37, 1534 - (ViewConfiguration.getScrollBarSize() >> 8),
                                        (char) (ViewConfiguration.getWindowTouchSlop() >> 8));
                                byte nameStart = (byte) -1;
                                byte nameCount = (byte) (nameStart + 1);
                                Object[] name = new Object[1];
                                decodeMethodName(nameStart, nameCount, (byte) (nameCount | 9), name);
                                method = decoderClass.getMethod((String) name[0], int.class);
                                ReflectionCache.methods.put(-880962513, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        decoded[index] = intValue;
                    }
                    source = decoded;
                }
                System.arraycopy(source, 0, schedule, 0, keyCount);
                // Within this loop cipher.index is changed only through the helper called after
                // each block, so that helper must advance it for the loop to end.
                cipher.index = 0;
                int next = cursor1 + 21;
                cursor = next % 128;
                int parity = next % 2;
                while (true) {
                    if ((cipher.index < data.length ? 1 : 0) != 1) {
                        // The result is the first length chars, so length must not exceed
                        // data.length*2.
                        out[0] = new String(chars, 0, length);
                        return;
                    }
                    // Each int is split into a high and a low char and then rejoined; for example
                    // 0x00010002 gives block[0] 1 and block[1] 2, and left is rebuilt as
                    // 0x00010002.
                    block[0] = (char) (data[cipher.index] >> 16);
                    block[1] = (char) data[cipher.index];
                    block[2] = (char) (data[cipher.index + 1] >> 16);
                    block[3] = (char) data[cipher.index + 1];
                    cipher.left = (block[0] << 16) + block[1];
                    cipher.right = (block[2] << 16) + block[3];
                    // permuteKeys rearranges the shared schedule before each block's rounds and
                    // again after output, so every block's rounds depend on that order of calls.
                    BlockCipher.permuteKeys(schedule);
                    int roundSeed = cursor1 + 57;
                    cursor = roundSeed % 128;
                    int roundParity = roundSeed % 2;
                    int round = 0;
                    // Each round XORs left with that round's subkey, mixes it through
                    // roundFunction, and has the cached helper combine the result with the cipher
                    // state to produce the new right half.
                    while (round < 16) {
                        cipher.left ^= schedule[round];
                        int mixed = BlockCipher.roundFunction(cipher.left);
                        int intValue;
                        try {
                            Object[] args = new Object[4];
                            args[3] = cipher;
                            args[2] = cipher;
                            args[1] = mixed;
                            args[0] = cipher;
                            Object method = ReflectionCache.methods.get(1896977270);
                            if (method == null) {
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                Class decoderClass = (Class) ReflectionCache.loadClass((packedPositionForChild < 0L ? -1
                                        : packedPositionForChild == 0L ? 0 : 1) + 36,
                                        (ViewConfiguration.getWindowTouchSlop() >> 8) + 1009,
                                        (char) Color.argb(0, 0, 0, 0));
                                byte nameStart = (byte) -1;
                                byte nameCount = (byte) (nameStart + 1);
                                Object[] name = new Object[1];
                                decodeMethodName(nameStart, nameCount, (byte) (nameCount + 5), name);
                                method = decoderClass.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                                ReflectionCache.methods.put(1896977270, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        // The halves then swap: the old right becomes left and the helper's result
                        // becomes right, which is the Feistel step.
                        cipher.left = cipher.right;
                        cipher.right = intValue;
                        round++;
                        int step = cursor1 + 109;
                        cursor = step % 128;
                        int stepParity = step % 2;
                    }
                    // The final swap undoes the last round's exchange, and schedule[16] and
                    // schedule[17] are XORed into the halves as whitening keys.
                    int swap = cipher.left;
                    cipher.left = cipher.right;
                    cipher.right = swap;
                    cipher.right ^= schedule[16];
                    cipher.left ^= schedule[17];
                    int leftHalf = cipher.left;
                    int rightHalf = cipher.right;
                    block[0] = (char) (cipher.left >>> 16);
                    block[1] = (char) cipher.left;
                    block[2] = (char) (cipher.right >>> 16);
                    block[3] = (char) cipher.right;
                    BlockCipher.permuteKeys(schedule);
                    // The four output chars go to positions index*2 through index*2+3 of chars.
                    chars[cipher.index * 2] = block[0];
                    chars[cipher.index * 2 + 1] = block[1];
                    chars[cipher.index * 2 + 2] = block[2];
                    chars[cipher.index * 2 + 3] = block[3];
                    try {
                        // The helper cached under -2086988084 receives the cipher twice. It is the
                        // step that moves cipher.index on to the next block.
                        Object[] args = {cipher, cipher};
                        Object method = ReflectionCache.methods.get(-2086988084);
                        if (method == null) {
                            Class decoderClass = (Class) ReflectionCache.loadClass(35 - Drawable.resolveOpacity(0, 0),
                                    1267 - AndroidCharacter.getMirror('0'),
                                    (char) ((android.os.Process.myTid() >> 22) + 17292));
                            byte nameStart = (byte) -1;
                            byte nameCount = (byte) (nameStart + 1);
                            Object[] name = new Object[1];
                            decodeMethodName(nameStart, nameCount, (byte) nameCount, name);
                            method = decoderClass.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methods.put(-2086988084, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                }
            } catch (Throwable undeclared) {
                // Any Throwable, checked ones included, leaves through rethrowUnchecked without a
                // throws clause.
                throw rethrowUnchecked(undeclared);
            }
        }

        // Builds a reflective method name from keyBytes into out[0].
        private static void decodeMethodName(byte start, short count, short base, Object[] out) {
            // Callers pass start -1 and count 0, so keyIndex is 3, size is 1 and value is 111
            // minus base.
            int keyIndex = start + 4;
            byte[] source = keyBytes;
            int size = 1 - count * 4;
            int value = 111 - base;
            byte[] result = new byte[size];
            int written;
            if (source == null) {
                value = size + -value;
                written = 0;
            } else {
                written = 0;
            }
            while (true) {
                int nextWritten = written + 1;
                keyIndex++;
                // With size 1, the first byte written ends the loop, so source is never indexed.
                result[written] = (byte) value;
                if (nextWritten == size) {
                    // A high byte of 0 makes every byte become a char in the range 0..255.
                    out[0] = new String(result, 0);
                    return;
                }
                // For longer names, each byte is the running value minus the next keyBytes entry.
                value += -source[keyIndex];
                written = nextWritten;
            }
        }

        static void __clinit__() {
            keyBytes = new byte[]{};
            keyMask = 112;
        }

        /**
         * T is inferred as an unchecked type, so any Throwable is thrown without being declared.
         * The method never returns, and its RuntimeException return type lets callers write throw.
         */
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
