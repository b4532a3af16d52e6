/*
 * Defines a callback with onComplete and onItem(CallResult), plus a static helper class that
 * drives onItem. With a null target, dispatchAction passes the result to onItem, or null when bit
 * 0 of mode is set; any other target makes it decode a message and throw
 * UnsupportedOperationException. decodeString runs a 16-round Feistel-shaped block decode over
 * pairs of ints. First it passes each entry of keyWords through a reflectively found method to get
 * the subkeys, then it does each round's mixing step through a second cached reflective method.
 * The static counters sequenceA and sequenceB, and tempA and tempE, are shared mod-128 state that
 * the methods update as they run.
 */
package com.pelvinex.android.vdca.app.unloadfunds;

import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Process;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

public interface ResultCallback {
    
    final class ReflectiveBlockDecoder {
        private static int tempE;
        private static int tempA;
        private static int sequenceA;
        private static int sequenceB;
        public static final int dataSeed = 188;
        /**
         * The field initializer runs before the static block, so encodedData is null only until
         * initStatics replaces it.
         */
        public static byte[] encodedData = null;
        /**
         * Raw key words for decodeString; the static block sets them after initStatics, and the
         * block loop indexes the transformed copy up to entry 17.
         */
        private static int[] keyWords;
        
        static {
            tempE = 0;
            tempA = 1;
            sequenceA = 0;
            sequenceB = 1;
            initStatics();
            keyWords = new int[]{};
        }
        
        private static <T extends Throwable> RuntimeException rethrow(
            Throwable throwable) throws T {
            throw (T) throwable;
        }
        
        // Builds a string from encodedData into result[0].
        private static void buildString(short putVal, short BX, int index, Object[] result) {
            // The first byte is BX + 102, reads start at putVal*3 + 4, and the output length is 1
            // - 2*index, so index must be 0 or negative. For the (0, 0, 0) calls below, the length
            // is 1 and the loop stops before it reads encodedData.
            int CX = BX + 102;
            
            byte[] arr = encodedData;
            int dataIdx = (putVal * 3) + 4;
            
            int offset = 1 - (index * 2);
            byte[] str = new byte[offset];
            
            int AX = dataIdx, i;

            if (arr == null) {
                AX = AX + 1;
                CX = -offset + CX;
                i = 0;
            } else {
                i = 0;
            }

            while (true) {
                str[i] = (byte) CX;
                // Unlike the buildString in FeeCallback, i is incremented before the end check, so
                // exactly offset bytes are written.
                i++;
                
                if (i == offset)
                    break;
            
                byte b = arr[AX];
                AX = AX + 1;
                // Each later byte is the previous value minus the next encodedData byte.
                CX = -b + CX;
            }

            result[0] = new String(str, 0);
        }
        
        // Decodes the given blocks into a string of the given length in result[0].
        private static void decodeString(int[] data, int length, Object[] result) {
            if (data.length == 0 || keyWords == null || keyWords.length == 0) { result[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
            try {
                BlockCipher block = new BlockCipher();
                char[] values = new char[4];
                // Each block of two input ints yields four chars, so a data array of n ints fills
                // n*2 chars.
                char[] decoded = new char[data.length * 2];
                int x = 0;
                int[] buffer = keyWords;

                if (buffer != null) {
                    sequenceB = (sequenceA + 61) % 128;

                    int l = buffer.length, iter = 0;
                    int[] temp = new int[l];

                    // First pass: each key word goes through the cached reflective int-to-int
                    // method (key -880962513), and the results form the new buffer.
                    while (iter < l) {
                        int b = buffer[iter];
                        
                        try {
                            Object[] launchArgs = {b};
                            // On a miss, the class comes from lookupMethodClass and the method
                            // name is a one-char string from buildString; the Method is cached so
                            // later words reuse it.
                            Method m = (Method)ReflectionCache.methodCache.get(-880962513);
                            if (m == null) {
                                float y = PointF.length(0.0F, 0.0F);
                                Class<?> tc = (Class<?>)ReflectionCache.lookupMethodClass(
                                    36 - (y > 0.0F ? 1 : y == 0.0F ? 0 : -1),
                                    (Process.myPid() >> 22) + 1534,
                                    (char)(-1 - MotionEvent.axisFromString("")));
                                byte B = (byte)0;
                                Object[] name = new Object[1];
                                buildString(B, B, B, name);
                                m = tc.getMethod((String)name[0],
                                    int.class);
                                ReflectionCache.methodCache.put(-880962513, m);
                            }
                            temp[iter] = ((Integer) m
                                .invoke(null, launchArgs)).intValue();
                        } catch (Throwable throwable) {
                            Throwable e = throwable.getCause();
                            if (e != null)
                                throw e;
                            
                            throw throwable;
                        }
                        
                        iter++;
                    }

                    buffer = temp;
                }

                // temp takes its length from the transformed array, which is as long as keyWords.
                // buffer is then set back to the raw keyWords, so the second pass starts from the
                // original words.
                int[] temp = new int[buffer.length];
                buffer = keyWords;
                
                if (buffer != null) {
                    int l = buffer.length, iter = 0;
                    int[] temp2 = new int[l];
                    sequenceA = (sequenceB + 73) % 128;

                    while (iter < l) {
                        sequenceB = (sequenceA + 15) % 128;
                        int b = buffer[iter];
                    
                        try {
                            Object[] launchArgs = {b};
                            Method m = (Method)ReflectionCache.methodCache.get(-880962513);
                            if (m == null) {
                                long now = SystemClock.currentThreadTimeMillis();
                                Class<?> tc = (Class<?>)ReflectionCache.lookupMethodClass(
                                    View.MeasureSpec.getSize(0) + 36,
                                    1533 - TextUtils.indexOf("", '0'),
                                    (char)((now < -1L ? -1 : now == -1L ? 0 : 1) - 1));
                                byte B = (byte)0;
                                Object[] name = new Object[1];
                                buildString(B, B, B, name);
                                m = tc.getMethod((String)name[0],
                                    int.class);
                                ReflectionCache.methodCache.put(-880962513, m);
                            }
                            temp2[iter]=((Integer) m
                                .invoke(null, launchArgs)).intValue();
                        } catch (Throwable throwable) {
                            Throwable e = throwable.getCause();
                            if (e != null)
                                throw e;
                            
                            throw throwable;
                        }
                        
                        iter++;
                    }
                    buffer = temp2;
                }
                
                // x is 0, so this copies all transformed words into temp, which serves as the
                // subkey array for every block.
                System.arraycopy(buffer, x, temp, x, temp.length);
                
                block.position = 0;
                while (block.position < data.length) {
                    sequenceA = (sequenceB + 43) % 128;
                    // Each int is split into 16-bit halves and joined again. For 0x12345678 the
                    // halves are 0x1234 and 0x5678, and (0x1234 << 16) + 0x5678 gives the same
                    // bits back, because chars are unsigned.
                    values[0] = (char) (data[block.position] >> 16);
                    values[1] = (char) data[block.position];
                    values[2] = (char) (data[block.position + 1] >> 16);
                    values[3] = (char) data[block.position + 1];
                    block.left = (values[0] << 16) + values[1];
                    block.right = (values[2] << 16) + values[3];
                    
                    // prepareKeys is called with the same subkey array before the rounds and again
                    // after each block's output is taken.
                    BlockCipher.prepareKeys(temp);
                    int i = 0;
                    // Sixteen rounds use temp[0] to temp[15]; temp[16] and temp[17] are applied
                    // after the loop, so the subkey array needs at least 18 entries.
                    while (i < 16) {
                        int y;
                        
                        sequenceA = (sequenceB + 101) % 128;

                        if ((sequenceA % 2 != 0)) {
                            block.left = block.left | temp[i];
                            y = BlockCipher.roundFunction(block.left);
                            
                            try {
                                Object[] launchArgs = {block,
                                    Integer.valueOf(y), block, block};
                                Method m =(Method)ReflectionCache
                                    .methodCache.get(1896977270);
                                
                                if (m == null) {
                                    Class<?> tc = (Class<?>)ReflectionCache.lookupMethodClass(
                                        35 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                        1009 - (ViewConfiguration.getTapTimeout() >> 16),
                                        (char)(ViewConfiguration.getWindowTouchSlop() >> 8));
                                    byte B = (byte)encodedData.length;
                                    Object[] name = new Object[1];
                                    buildString((byte)0, B, (byte)(B - 4), name);
                                    
                                    m = tc.getMethod((String)name[0],
                                        Object.class, int.class, Object.class, Object.class);
                                    ReflectionCache.methodCache.put(1896977270, m);
                                }
                                
                                int i2 = ((
                                    Integer) m
                                            .invoke(null, launchArgs)).intValue();

                                block.left = block.right;
                                block.right = i2;
                            } catch (Throwable throwable) {
                                Throwable e = throwable.getCause();
                                if (e != null)
                                    throw e;
                                
                                throw throwable;
                            }
                            i += 50;
                            continue;
                        }
                        
                        // Standard round: the left half is mixed with subkey i and fed to
                        // roundFunction. The reflective call then gets the block and that value,
                        // and it returns the int that becomes the new right half while the old
                        // right half moves left.
                        block.left = block.left ^ temp[i];
                        y = BlockCipher.roundFunction(block.left);
                        
                        try {
                            Object[] launchArgs = {block,
                                Integer.valueOf(y), block, block};
                            // This uses the same cache key as the other round branch, so whichever
                            // branch resolves the method first serves both.
                            Method m =(Method)ReflectionCache
                                .methodCache.get(1896977270);
                            
                            if (m == null) {
                                long packed = ExpandableListView.getPackedPositionForChild(0, 0);
                                Class<?> tc = (Class<?>)ReflectionCache.lookupMethodClass(
                                    (packed < 0L ? -1 : packed == 0L ? 0 : 1) + 36,
                                    (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1009,
                                    (char)(48 - AndroidCharacter.getMirror('0')));
                                byte B = (byte)encodedData.length;
                                Object[] name = new Object[1];
                                buildString((byte)0, B, (byte)(B - 4), name);
                                
                                m = tc.getMethod((String)name[0],
                                    Object.class, int.class, Object.class, Object.class);
                                ReflectionCache.methodCache.put(1896977270, m);
                            }
                            
                            int i2 = ((
                                Integer) m
                                        .invoke(null, launchArgs)).intValue();

                            block.left = block.right;
                            block.right = i2;
                        } catch (Throwable throwable) {
                            Throwable e = throwable.getCause();
                            if (e != null)
                                throw e;
                            
                            throw throwable;
                        }
                        i++;
                    }
                    
                    // Swapping the halves back undoes the swap made in the last round. The halves
                    // are then mixed with the two remaining subkeys, right with temp[16] and left
                    // with temp[17].
                    int temp2 = block.left;
                    block.left = block.right;
                    block.right = temp2;
                    block.right = block.right ^ temp[16];
                    block.left = block.left ^ temp[17];
                    int l = block.left, r = block.right;
                    // The unsigned shift takes the high 16 bits without sign extension, so the
                    // four chars hold the exact bits of both halves.
                    values[0] = (char) (block.left >>> 16);
                    values[1] = (char) block.left;
                    values[2] = (char) (block.right >>> 16);
                    values[3] = (char) block.right;
                    
                    BlockCipher.prepareKeys(temp);
                    // Output chars land at position*2 through position*2 + 3. When position steps
                    // by two per block, consecutive blocks fill decoded without gaps or overlap.
                    decoded[block.position * 2] = values[0];
                    decoded[block.position * 2 + 1] = values[1];
                    decoded[block.position * 2 + 2] = values[2];
                    decoded[block.position * 2 + 3] = values[3];
                    
                    // block.position is not changed anywhere in this loop. The loop depends on
                    // this per-block reflective call, given the block twice, to move it forward;
                    // this method's name is also a one-char string from buildString.
                    try {
                        Object[] launchArgs = {block, block};
                        Method m = (Method)ReflectionCache.methodCache.get(-2086988084);
                        if (m == null) {
                            Class<?> tc = (Class<?>)ReflectionCache.lookupMethodClass(
                                View.resolveSize(0, 0) + 35,
                                1218 - TextUtils.indexOf("", '0'),
                                (char)(View.getDefaultSize(0, 0) + 17292));
                            byte B = (byte) 0;
                            Object[] name = new Object[1];
                            buildString(B, (byte)(B | 9), B, name);
                            m = tc.getMethod((String)name[0],
                                Object.class, Object.class);
                            ReflectionCache.methodCache.put(-2086988084, m);
                        }
                        
                        m.invoke(null, launchArgs);
                    } catch (Throwable throwable) {
                        Throwable e = throwable.getCause();
                        if (e != null)
                            throw e;
                        
                        throw throwable;
                    }
                    
                }
                
                // Only the first length chars are kept, so length must not exceed data.length * 2,
                // or the String constructor throws.
                String decodedString = new String(decoded, x, length);
                result[0] = decodedString;
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }
        
        static void initStatics() {
            encodedData = new byte[]{};
        }
        
        // Passes the result to onItem, or null when bit 0 of mode is set; a non-null target is not supported.
        public static void dispatchAction(ResultCallback callback, CallResult result, int mode, Object target) {
            // tempE is recomputed from tempA on every call, before the target is checked.
            int n = tempA + 111;
            int p = n % 128;
            tempE = p;
            int isMode = n % 2;
            
            if (target == null) {
                int o = mode & 1;
                // isMode is 64 when bit 0 of mode is set and 16 otherwise; for example, mode 1
                // sends null to onItem, while mode 2 passes the result through.
                isMode = o != 0 ? 64 : 16;
                
                if (isMode != 16) {
                    tempA = (tempE + 17) % 128;
                    result = null;
                }
                
                callback.onItem(result);
                tempA=(tempE+89)%128;
                
                if(!(tempA%2==0?false:true)){
                    isMode = 34/0;
                };
            } else {
                int[] key = {};
                float x = AudioTrack.getMaxVolume();

                // l is the sign (-1, 0 or 1) of the maximum volume, so the decoded length b is 84,
                // 85 or 86.
                int l = x > 0.0F ? 1 : x == 0.0F ? 0 : -1;

                int b = 85 - l;
                Object[] result2 = new Object[1];
                
                decodeString(key, b, result2);
                // intern returns the canonical pooled instance of the decoded message.
                String result3 = ((String) result2[0]).intern();
                throw new UnsupportedOperationException(result3);
            }
        }
    }
    
    void onComplete();
    /**
     * dispatchAction calls only onItem, passing either the given result or null; onComplete is not
     * invoked by the shown code.
     */
    void onItem(CallResult result);
}
