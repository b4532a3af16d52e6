/*
 * Builds two public string constants, decodedLabel and decodedSuffix, inside the static
 * initializer by decoding a series of segments and joining them. Two decoders do the work:
 * decodeString decrypts pairs of 32-bit words with a 16-round block cipher, and decodeLabel
 * rebuilds characters as running deltas read backwards from a byte or short table. Both hand their
 * result back through a one-element Object array rather than a return value. Key transforms, round
 * steps and first-character steps are static methods fetched by reflection, cached in
 * ReflectionCache.methodCache under integer keys, with names produced by buildLookupName. The
 * tables and pad bytes must be filled by initPadding and initTables before any decode call, and
 * every step shares and rewrites the static counters.
 */
package com.pelvinex.android.vdca.app.strings;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.provider.BaseColumns;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;

/**
 * Extends DecodeState only as a holder of static helpers; the decoders create their own
 * DecodeState and BlockCipher objects, so no instance of this class carries state.
 */
public final class StringDecoder extends DecodeState implements BaseColumns {

    /**
     * Read by buildLookupName as the sequence of deltas added to each next name byte; it must be
     * set by initPadding before the first reflective lookup.
     */
    public static byte[] padBytes = null;
    /**
     * Set alongside padBytes by initPadding; none of the methods here read it.
     */
    public static int padValue = 0;
    /**
     * Key material for decodeString; each entry is passed through a reflected int-to-int method
     * before it is copied into the round keys.
     */
    private static int[] encodedInts;
    /**
     * Combined with tableBase by a reflected two-int method to find the length entry, and XORed
     * with a long constant to shift the start position in decodeLabel.
     */
    private static int baseOffset;
    /**
     * Byte table for decodeLabel; when it is null, the short table encodedShorts is read instead.
     */
    private static byte[] encodedBytes;
    /**
     * Paired with tableIndex to get a segment length through a reflected method, and XORed with a
     * long constant when the length comes from the short table.
     */
    private static int shiftKey;
    /**
     * Short table used by decodeLabel only when encodedBytes is null.
     */
    private static short[] encodedShorts;
    /**
     * Passed as the seed argument to the reflected first-character method in decodeLabel.
     */
    private static int seedValue;
    /**
     * counterA and counterB are stepped against each other throughout both decoders, each new
     * value taken modulo 128; their parity picks between branches in several loops.
     */
    private static int counterA;
    private static int counterB;
    /**
     * indexA and indexB are set in the static block; indexA is read once at its end to choose
     * whether the final throw runs.
     */
    private static int indexA;
    private static int indexB;
    /**
     * Assigned in the static block before the concatenations that use it, since a static String
     * field would otherwise still be null there.
     */
    private static String prefix;
    /**
     * Assigned exactly once, at the end of the static block, from seventeen pieces: twelve
     * segments plus four copies of the separator and the prefix.
     */
    public static final String decodedLabel;
    /**
     * Assigned after decodedLabel from the thirteenth segment followed by prefix.
     */
    public static final String decodedSuffix;

    static {
        // Runs first because every reflective lookup calls buildLookupName, and that reads
        // padBytes.
        initPadding();
        counterA = 0;
        counterB = 1;
        indexA = 0;
        indexB = 1;
        // Fills the key and table fields that decodeString and decodeLabel read; any decode call
        // before this would see unset fields.
        initTables();
        int[] separatorData = {};
        // Segment lengths, seeds and offsets are each a constant adjusted by the result of a
        // platform call, so the value passed depends on that call's result.
        int separatorLength = 5 - View.combineMeasuredStates(0, 0);
        Object[] separatorHolder = new Object[1];
        decodeString(separatorData, separatorLength, separatorHolder);
        // The separator is decoded once and reused at every join in decodedLabel.
        String separator = ((String) separatorHolder[0]).intern();
        // The results of these calls are discarded.
        ExpandableListView.getPackedPositionGroup(0L);
        SystemClock.elapsedRealtime();
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        android.os.Process.myTid();
        ExpandableListView.getPackedPositionForGroup(0);
        TextUtils.getCapsMode("", 0, 0);
        KeyEvent.getDeadChar(0, 0);
        ViewConfiguration.getKeyRepeatDelay();
        TextUtils.getOffsetAfter("", 0);
        ViewConfiguration.getScrollBarSize();
        TypedValue.complexToFloat(0);
        android.os.Process.myTid();
        TextUtils.indexOf("", "");
        MotionEvent.axisFromString("");
        View.resolveSizeAndState(0, 0, 0);
        prefix = "";
        int[] data1 = {};
        int length1 = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 13;
        Object[] holder1 = new Object[1];
        decodeString(data1, length1, holder1);
        String segment1 = ((String) holder1[0]).intern();
        float complex2 = TypedValue.complexToFloat(0);
        // The nested conditional yields the sign of the float, -1, 0 or 1, and the same pattern
        // recurs for every float and long adjustment below.
        int tableIndex2 = -53 - (complex2 > 0.0F ? 1 : complex2 == 0.0F ? 0 : -1);
        short seed2 = (short) ((ViewConfiguration.getTapTimeout() >> 16) - 22);
        float pointLength2 = PointF.length(0.0F, 0.0F);
        byte offset2 = (byte) ((pointLength2 > 0.0F ? 1 : pointLength2 == 0.0F ? 0 : -1) - 91);
        int length2 = 801639409 - (ViewConfiguration.getTapTimeout() >> 16);
        int tableBase2 = View.resolveSizeAndState(0, 0, 0) - 2082190107;
        Object[] holder2 = new Object[1];
        // Table-based segments pass six values: a table index for the length lookup, a seed and an
        // offset for each delta, the output length, a table base and the holder.
        decodeLabel(tableIndex2, seed2, offset2, length2, tableBase2, holder2);
        String segment2 = ((String) holder2[0]).intern();
        // Cipher-based segments pass packed 32-bit words; each pair of words becomes four
        // characters, and only the first decodedLength of them are kept.
        int[] data3 = {1606591901, -1342461992};
        float minVolume3 = AudioTrack.getMinVolume();
        int length3 = 3 - (minVolume3 > 0.0F ? 1 : minVolume3 == 0.0F ? 0 : -1);
        Object[] holder3 = new Object[1];
        decodeString(data3, length3, holder3);
        String segment3 = ((String) holder3[0]).intern();
        int tableIndex4 = ExpandableListView.getPackedPositionChild(0L) - 33;
        short seed4 = (short) ((ViewConfiguration.getTouchSlop() >> 8) - 104);
        float maxVolume4 = AudioTrack.getMaxVolume();
        byte offset4 = (byte) (-34 - (maxVolume4 > 0.0F ? 1 : maxVolume4 == 0.0F ? 0 : -1));
        int length4 = 801639409 - ExpandableListView.getPackedPositionType(0L);
        int tableBase4 = -2082190106 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        Object[] holder4 = new Object[1];
        decodeLabel(tableIndex4, seed4, offset4, length4, tableBase4, holder4);
        String segment4 = ((String) holder4[0]).intern();
        int[] data5 = {};
        int length5 = AndroidCharacter.getMirror('0') - 34;
        Object[] holder5 = new Object[1];
        decodeString(data5, length5, holder5);
        String segment5 = ((String) holder5[0]).intern();
        int[] data6 = {-1735227760, 1152791499};
        int length6 = View.MeasureSpec.makeMeasureSpec(0, 0) + 1;
        Object[] holder6 = new Object[1];
        decodeString(data6, length6, holder6);
        String segment6 = ((String) holder6[0]).intern();
        int tableIndex7 = KeyEvent.keyCodeFromString("") - 44;
        float complex7 = TypedValue.complexToFloat(0);
        short seed7 = (short) (47 - (complex7 > 0.0F ? 1 : complex7 == 0.0F ? 0 : -1));
        byte offset7 = (byte) (ExpandableListView.getPackedPositionType(0L) + 67);
        int length7 = 784862276 - Color.rgb(0, 0, 0);
        int tableBase7 = -2082190117 - TextUtils.getCapsMode("", 0, 0);
        Object[] holder7 = new Object[1];
        decodeLabel(tableIndex7, seed7, offset7, length7, tableBase7, holder7);
        String segment7 = ((String) holder7[0]).intern();
        int[] data8 = {-1735227760, 1152791499};
        int length8 = 1 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        Object[] holder8 = new Object[1];
        decodeString(data8, length8, holder8);
        String segment8 = ((String) holder8[0]).intern();
        int[] data9 = {};
        int length9 = 5 - TextUtils.indexOf("", '0', 0);
        Object[] holder9 = new Object[1];
        decodeString(data9, length9, holder9);
        String segment9 = ((String) holder9[0]).intern();
        int[] data10 = {-1735227760, 1152791499};
        int length10 = -ImageFormat.getBitsPerPixel(0);
        Object[] holder10 = new Object[1];
        decodeString(data10, length10, holder10);
        String segment10 = ((String) holder10[0]).intern();
        float maxVolume11 = AudioTrack.getMaxVolume();
        int tableIndex11 = -38 - (maxVolume11 > 0.0F ? 1 : maxVolume11 == 0.0F ? 0 : -1);
        short seed11 = (short) ((ViewConfiguration.getKeyRepeatDelay() >> 16) - 87);
        float pointLength11 = PointF.length(0.0F, 0.0F);
        byte offset11 = (byte) (96 - (pointLength11 > 0.0F ? 1 : pointLength11 == 0.0F ? 0 : -1));
        int length11 = TextUtils.indexOf("", "") + 801639486;
        int tableBase11 = -2082190132 - View.MeasureSpec.getMode(0);
        Object[] holder11 = new Object[1];
        decodeLabel(tableIndex11, seed11, offset11, length11, tableBase11, holder11);
        String segment11 = ((String) holder11[0]).intern();
        int tableIndex12 = -53 - View.combineMeasuredStates(0, 0);
        short seed12 = (short) (169 - AndroidCharacter.getMirror('0'));
        byte offset12 = (byte) (View.combineMeasuredStates(0, 0) - 52);
        int length12 = TextUtils.getCapsMode("", 0, 0) + 801639409;
        int tableBase12 = View.resolveSizeAndState(0, 0, 0) - 2082190086;
        Object[] holder12 = new Object[1];
        decodeLabel(tableIndex12, seed12, offset12, length12, tableBase12, holder12);
        // The join order is fixed: the separator sits between the groups ending with segment5,
        // segment7, segment9 and segment11, and the last piece is read straight from holder12.
        decodedLabel = segment1 + prefix + segment2 + segment3 + segment4 + segment5 + separator + segment6
                + segment7 + separator + segment8 + segment9 + separator + segment10 + segment11 + separator
                + ((String) holder12[0]).intern();
        int tableIndex13 = View.getDefaultSize(0, 0) + 16;
        short seed13 = (short) (android.os.Process.getGidForName("") + 112);
        long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        byte offset13 = (byte) ((childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1) + 122);
        int length13 = 801639442 - TextUtils.indexOf("", "", 0, 0);
        int tableBase13 = -2082190085 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
        Object[] holder13 = new Object[1];
        decodeLabel(tableIndex13, seed13, offset13, length13, tableBase13, holder13);
        // The suffix is only the decoded segment followed by prefix; it takes no part of
        // decodedLabel.
        decodedSuffix = ((String) holder13[0]).intern() + prefix;
        // With indexA still 0, nextIndex is 1, which is odd, so the conditional yields 79 and the
        // throw on the next lines is not reached.
        int nextIndex = indexA + 1;
        indexB = nextIndex % 128;
        if ((nextIndex % 2 == 0 ? 26 : 79) == 26) {
            throw null;
        }
    }

    /**
     * All data and methods are static, so creating an instance sets up nothing.
     */
    public StringDecoder() {
    }

    // Decrypts packed 32-bit words with a block cipher; the key transform and the
    // round steps are methods looked up reflectively and cached.
    private static void decodeString(int[] inputData, int decodedLength, Object[] outputHolder) {
        // Every Throwable from this body, including checked exceptions from reflection, is
        // rethrown unchecked by rethrow at the end.
        try {
            // Holds the running left and right halves and the block index for the loop below.
            BlockCipher blockCipher = new BlockCipher();
            char[] wordBuffer = new char[4];
            // Two characters per input word, since each 32-bit word is split into two 16-bit
            // chars.
            char[] decodedChars = new char[inputData.length * 2];
            int[] keyMaterial = StringDecoder.encodedInts;
            // First pass: if encodedInts is set, each entry is run through a reflected int-to-int
            // method and keyMaterial becomes the converted copy, leaving the field itself
            // unchanged.
            if (keyMaterial != null) {
                int keyCount = keyMaterial.length;
                int[] transformed = new int[keyCount];
                for (int index = 0; index < keyCount; index++) {
                    int step = counterB + 67;
                    counterA = step % 128;
                    int parity = step % 2;
                    int rawKey = keyMaterial[index];
                    int converted;
                    try {
                        Object[] args = {rawKey};
                        // Lookup pattern used by every reflective call: read the cache, and on a
                        // miss load the class through ReflectionCache.loadClass, build the method
                        // name, resolve it with getMethod and store it, so later calls skip the
                        // lookup.
                        Object method = ReflectionCache.methodCache.get(-880962513);
                        if (method == null) {
                            Class keyClass = (Class) ReflectionCache.loadClass(ImageFormat.getBitsPerPixel(0) + 37,
                                    MotionEvent.axisFromString("") + 1535,
                                    (char) (-1 - TextUtils.lastIndexOf("", '0', 0)));
                            byte nameSeed = (byte) 0;
                            byte nameByte = (byte) nameSeed;
                            Object[] nameHolder = new Object[1];
                            buildLookupName(nameSeed, nameByte, (byte) (nameByte | 9), nameHolder);
                            // The method is resolved on its signature, a single int parameter, and
                            // invoked as static with a null receiver.
                            method = keyClass.getMethod((String) nameHolder[0], int.class);
                            ReflectionCache.methodCache.put(-880962513, method);
                        }
                        converted = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        // Reflection wraps a callee's exception in InvocationTargetException, so
                        // the cause is rethrown when present, letting the callee's own exception
                        // escape; lookup errors with no cause are rethrown as they are.
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    transformed[index] = converted;
                }
                keyMaterial = transformed;
            }
            // The round-key array is sized from the first pass's result, which has as many entries
            // as encodedInts.
            int keyLength = keyMaterial.length;
            int[] roundKeys = new int[keyLength];
            int[] sourceKeys = StringDecoder.encodedInts;
            if (sourceKeys != null) {
                int step = counterA + 111;
                counterB = step % 128;
                int parity = step % 2;
                int sourceCount = sourceKeys.length;
                int[] convertedKeys = new int[sourceCount];
                int position = 0;
                while (position < sourceCount) {
                    int branchStep = counterA + 53;
                    counterB = branchStep % 128;
                    // Both branches convert the same entry through the same cached method and
                    // differ only in how the class arguments are computed and how position is
                    // updated.
                    if (branchStep % 2 == 0) {
                        int rawKey = sourceKeys[position];
                        int converted;
                        try {
                            Object[] args = {rawKey};
                            Object method = ReflectionCache.methodCache.get(-880962513);
                            if (method == null) {
                                Class keyClass = (Class) ReflectionCache.loadClass(36
                                        - (ViewConfiguration.getLongPressTimeout() >> 16),
                                        TextUtils.indexOf("", '0') + 1535,
                                        (char) (ViewConfiguration.getFadingEdgeLength() >> 16));
                                byte nameSeed = (byte) 0;
                                byte nameByte = (byte) nameSeed;
                                Object[] nameHolder = new Object[1];
                                buildLookupName(nameSeed, nameByte, (byte) (nameByte | 9), nameHolder);
                                method = keyClass.getMethod((String) nameHolder[0], int.class);
                                ReflectionCache.methodCache.put(-880962513, method);
                            }
                            converted = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        convertedKeys[position] = converted;
                        position *= 1;
                    } else {
                        int rawKey = sourceKeys[position];
                        int converted;
                        try {
                            Object[] args = {rawKey};
                            Object method = ReflectionCache.methodCache.get(-880962513);
                            if (method == null) {
                                int lengthArg = 36 - TextUtils.indexOf("", "");
                                int offsetArg = Drawable.resolveOpacity(0, 0) + 1534;
                                long threadTime = SystemClock.currentThreadTimeMillis();
                                Class keyClass = (Class) ReflectionCache.loadClass(lengthArg, offsetArg,
                                        (char) ((threadTime < -1L ? -1
                                        : threadTime == -1L ? 0 : 1) - 1));
                                byte nameSeed = (byte) 0;
                                byte nameByte = (byte) nameSeed;
                                Object[] nameHolder = new Object[1];
                                buildLookupName(nameSeed, nameByte, (byte) (nameByte | 9), nameHolder);
                                method = keyClass.getMethod((String) nameHolder[0], int.class);
                                ReflectionCache.methodCache.put(-880962513, method);
                            }
                            converted = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        convertedKeys[position] = converted;
                        position++;
                    }
                }
                int endStep = counterA + 5;
                counterB = endStep % 128;
                int endParity = endStep % 2;
                sourceKeys = convertedKeys;
            }
            // Copies keyLength entries; both passes start from encodedInts, so the source holds at
            // least that many.
            System.arraycopy(sourceKeys, 0, roundKeys, 0, keyLength);
            blockCipher.index = 0;
            while (true) {
                // The loop ends once blockCipher.index reaches the input length; the string is
                // then cut to decodedLength, so decodedLength must not exceed twice the input
                // length.
                if ((blockCipher.index < inputData.length ? 28 : 87) != 28) {
                    outputHolder[0] = new String(decodedChars, 0, decodedLength);
                    return;
                }
                int blockStep = counterB + 59;
                counterA = blockStep % 128;
                int blockParity = blockStep % 2;
                // Split the two input words into four 16-bit halves.
                wordBuffer[0] = (char) (inputData[blockCipher.index] >> 16);
                wordBuffer[1] = (char) inputData[blockCipher.index];
                wordBuffer[2] = (char) (inputData[blockCipher.index + 1] >> 16);
                wordBuffer[3] = (char) inputData[blockCipher.index + 1];
                // Recombining the halves gives back the input word's bits: for 0x00010002 the
                // halves are 1 and 2, and (1 << 16) + 2 is the same value.
                blockCipher.left = (wordBuffer[0] << 16) + wordBuffer[1];
                blockCipher.right = (wordBuffer[2] << 16) + wordBuffer[3];
                BlockCipher.prepareKeys(roundKeys);
                int round = 0;
                // Sixteen rounds of a Feistel step: the left half is mixed with the round key,
                // passed through roundFunction and a reflected four-argument method, then the
                // halves rotate so the old right becomes left and the result becomes right.
                while ((round < 16 ? 48 : 84) != 84) {
                    int roundStep = counterA + 79;
                    counterB = roundStep % 128;
                    if (roundStep % 2 == 0) {
                        blockCipher.left |= roundKeys[round];
                        int mixed = BlockCipher.roundFunction(blockCipher.left);
                        int result;
                        try {
                            Object[] args = new Object[4];
                            args[3] = blockCipher;
                            args[2] = blockCipher;
                            args[1] = mixed;
                            args[0] = blockCipher;
                            Object method = ReflectionCache.methodCache.get(1896977270);
                            if (method == null) {
                                int lengthArg = Color.argb(0, 0, 0, 0) + 35;
                                long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                                Class roundClass = (Class) ReflectionCache.loadClass(lengthArg,
                                        1010 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1),
                                        (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                                byte nameSeed = (byte) 0;
                                byte nameByte = (byte) nameSeed;
                                Object[] nameHolder = new Object[1];
                                buildLookupName(nameSeed, nameByte, (byte) (nameByte + 5), nameHolder);
                                // The round method takes (Object, int, Object, Object); the cipher
                                // object fills all three object slots and the mixed value the int
                                // slot.
                                method = roundClass.getMethod((String) nameHolder[0], Object.class, int.class,
                                        Object.class, Object.class);
                                ReflectionCache.methodCache.put(1896977270, method);
                            }
                            result = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        blockCipher.left = blockCipher.right;
                        blockCipher.right = result;
                        round += 8;
                        continue;
                    }
                    // The usual round XORs the left half with roundKeys[round], so after the loop
                    // roundKeys must hold at least 18 entries for the final steps.
                    blockCipher.left ^= roundKeys[round];
                    int mixed = BlockCipher.roundFunction(blockCipher.left);
                    int result;
                    try {
                        Object[] args = new Object[4];
                        args[3] = blockCipher;
                        args[2] = blockCipher;
                        args[1] = mixed;
                        args[0] = blockCipher;
                        Object method = ReflectionCache.methodCache.get(1896977270);
                        if (method == null) {
                            Class roundClass = (Class) ReflectionCache.loadClass(35 - Color.green(0),
                                    android.os.Process.getGidForName("") + 1010, (char) KeyEvent.getDeadChar(0, 0));
                            byte nameSeed = (byte) 0;
                            byte nameByte = (byte) nameSeed;
                            Object[] nameHolder = new Object[1];
                            buildLookupName(nameSeed, nameByte, (byte) (nameByte + 5), nameHolder);
                            method = roundClass.getMethod((String) nameHolder[0], Object.class, int.class,
                                    Object.class, Object.class);
                            ReflectionCache.methodCache.put(1896977270, method);
                        }
                        result = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    blockCipher.left = blockCipher.right;
                    blockCipher.right = result;
                    round++;
                }
                // Undoes the swap made by the last round, then whitens with the two keys past the
                // sixteen round keys.
                int swap = blockCipher.left;
                blockCipher.left = blockCipher.right;
                blockCipher.right = swap;
                blockCipher.right ^= roundKeys[16];
                blockCipher.left ^= roundKeys[17];
                int finalLeft = blockCipher.left;
                int finalRight = blockCipher.right;
                // The unsigned shift keeps the high 16 bits without sign extension, so a negative
                // half still yields a char in 0 to 65535.
                wordBuffer[0] = (char) (blockCipher.left >>> 16);
                wordBuffer[1] = (char) blockCipher.left;
                wordBuffer[2] = (char) (blockCipher.right >>> 16);
                wordBuffer[3] = (char) blockCipher.right;
                BlockCipher.prepareKeys(roundKeys);
                // Each block fills four chars starting at index*2 and reads inputData[index] and
                // inputData[index + 1], so the input needs an even number of words for the last
                // block to fit.
                decodedChars[blockCipher.index * 2] = wordBuffer[0];
                decodedChars[blockCipher.index * 2 + 1] = wordBuffer[1];
                decodedChars[blockCipher.index * 2 + 2] = wordBuffer[2];
                decodedChars[blockCipher.index * 2 + 3] = wordBuffer[3];
                try {
                    // The reflected step method gets the cipher twice; nothing else inside the
                    // loop changes blockCipher.index, so the loop relies on this call to move it
                    // forward.
                    Object[] args = {blockCipher, blockCipher};
                    Object method = ReflectionCache.methodCache.get(-2086988084);
                    if (method == null) {
                        long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                        Class stepClass = (Class) ReflectionCache.loadClass(35
                                - (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1),
                                KeyEvent.keyCodeFromString("") + 1219,
                                (char) (Gravity.getAbsoluteGravity(0, 0) + 17292));
                        byte nameSeed = (byte) 0;
                        byte nameByte = (byte) nameSeed;
                        Object[] nameHolder = new Object[1];
                        buildLookupName(nameSeed, nameByte, (byte) nameByte, nameHolder);
                        method = stepClass.getMethod((String) nameHolder[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(-2086988084, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Decodes a string from the byte or short table, each character being a delta
    // on the previous one.
    private static void decodeLabel(int tableIndex, short seed1, byte offset,
                                    int decodedLength, int tableBase, Object[] outputHolder) {
        try {
            // Holds the read position, current and previous characters and the count of characters
            // emitted for this call only.
            DecodeState state = new DecodeState();
            StringBuilder builder = new StringBuilder();
            int key = StringDecoder.shiftKey;
            int dataLength;
            try {
                Object[] args = new Object[2];
                args[1] = key;
                args[0] = tableIndex;
                Object method = ReflectionCache.methodCache.get(-1761808452);
                if (method == null) {
                    method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarSize() >> 8) + 35,
                            View.MeasureSpec.getMode(0) + 1713,
                            (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 12249)))
                            .getMethod("", int.class, int.class);
                    ReflectionCache.methodCache.put(-1761808452, method);
                }
                // The length comes from a reflected two-int method applied to tableIndex and
                // shiftKey; the method is resolved by its two int parameters.
                dataLength = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            int extendedFlag;
            // A result of -1 means the length is not given directly and must be read from a table,
            // which turns on the extended path below.
            if (dataLength == -1) {
                extendedFlag = 1;
            } else {
                extendedFlag = 0;
            }
            int marker = 88;
            if (extendedFlag != 0) {
                // Works on a local copy: each byte of encodedBytes is converted by a reflected
                // int-to-byte method, and the field itself is not replaced.
                byte[] bytes = StringDecoder.encodedBytes;
                if ((bytes == null ? 78 : marker) != 78) {
                    int step = counterB + 35;
                    counterA = step % 128;
                    int byteCount;
                    byte[] decodedBytes;
                    int position;
                    if (step % 2 != 0) {
                        byteCount = bytes.length;
                        decodedBytes = new byte[byteCount];
                        position = 1;
                    } else {
                        byteCount = bytes.length;
                        decodedBytes = new byte[byteCount];
                        position = 0;
                    }
                    for (; position < byteCount; position++) {
                        int loopStep = counterB + 123;
                        counterA = loopStep % 128;
                        int loopParity = loopStep % 2;
                        byte rawByte = bytes[position];
                        byte converted;
                        try {
                            Object[] args = {(int) rawByte};
                            Object method = ReflectionCache.methodCache.get(-682599614);
                            if (method == null) {
                                Class byteClass = (Class) ReflectionCache.loadClass((ViewConfiguration.getLongPressTimeout()
                                        >> 16) + 35, 172 - TextUtils.indexOf("", '0'),
                                        (char) (TextUtils.lastIndexOf("", '0') + 1));
                                byte nameSeed = (byte) 0;
                                byte nameByte = (byte) nameSeed;
                                Object[] nameHolder = new Object[1];
                                buildLookupName(nameSeed, nameByte, (byte) (nameByte + 3), nameHolder);
                                method = byteClass.getMethod((String) nameHolder[0], int.class);
                                ReflectionCache.methodCache.put(-682599614, method);
                            }
                            converted = (Byte) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        decodedBytes[position] = converted;
                    }
                    bytes = decodedBytes;
                }
                if (bytes != null) {
                    int step = counterB + 123;
                    counterA = step % 128;
                    int lengthValue;
                    if ((step % 2 != 0 ? 8 : 64) != 8) {
                        byte[] table = StringDecoder.encodedBytes;
                        int offsetKey = StringDecoder.baseOffset;
                        int tablePosition;
                        try {
                            Object[] args = new Object[2];
                            args[1] = offsetKey;
                            args[0] = tableBase;
                            Object method = ReflectionCache.methodCache.get(-1761808452);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0) + 36,
                                        1712 - (byte) KeyEvent.getModifierMetaStateMask(),
                                        (char) (12248 - TextUtils.lastIndexOf("", '0', 0, 0))))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.methodCache.put(-1761808452, method);
                            }
                            tablePosition = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        lengthValue = (byte) (int) (table[tablePosition] ^ 0xb6f9e624c8e3af4aL)
                                + (int) (StringDecoder.shiftKey ^ 0xb6f9e624c8e3af4aL);
                    } else {
                        byte[] table = StringDecoder.encodedBytes;
                        int offsetKey = StringDecoder.baseOffset;
                        int tablePosition;
                        try {
                            Object[] args = new Object[2];
                            args[1] = offsetKey;
                            args[0] = tableBase;
                            Object method = ReflectionCache.methodCache.get(-1761808452);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(35 - (android.os.Process.myTid() >> 22),
                                        1713 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                                        (char) (12249 - (ViewConfiguration.getWindowTouchSlop() >> 8))))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.methodCache.put(-1761808452, method);
                            }
                            tablePosition = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        lengthValue = (byte) (int) (table[tablePosition] | 0xb6f9e624c8e3af4aL)
                                << (int) (StringDecoder.shiftKey * -5261921643942138038L);
                    }
                    // Truncating to byte bounds the table-derived length to -128 to 127; zero or
                    // less skips the character loop entirely.
                    dataLength = (byte) lengthValue;
                } else {
                    dataLength = (short) ((short) (int) (encodedShorts[tableBase
                            + (int) (StringDecoder.baseOffset ^ 0xb6f9e624c8e3af4aL)] ^ 0xb6f9e624c8e3af4aL)
                            + (int) (StringDecoder.shiftKey ^ 0xb6f9e624c8e3af4aL));
                }
            }
            // Only a positive length produces characters; otherwise the builder stays untouched
            // and its contents become the result.
            if (dataLength > 0) {
                // The read position starts near the end of the segment, since the loop below walks
                // downwards, and moves one further when the length came from the table.
                state.position = tableBase + dataLength - 2 + (int) (StringDecoder.baseOffset ^ 0xb6f9e624c8e3af4aL)
                        + ((extendedFlag != 0 ? 1 : 0) != 1 ? 0 : 1);
                int seed = StringDecoder.seedValue;
                Object appended;
                try {
                    Object[] args = new Object[4];
                    args[3] = builder;
                    args[2] = seed;
                    args[1] = decodedLength;
                    args[0] = state;
                    Object method = ReflectionCache.methodCache.get(-2088176149);
                    if (method == null) {
                        Class firstCharClass = (Class) ReflectionCache.loadClass(AndroidCharacter.getMirror('0') - 13,
                                (KeyEvent.getMaxKeyCode() >> 16) + 1114,
                                (char) (android.os.Process.getThreadPriority(0) + 20 >> 6));
                        byte nameSeed = (byte) 0;
                        byte nameByte = (byte) nameSeed;
                        Object[] nameHolder = new Object[1];
                        buildLookupName(nameSeed, nameByte, (byte) (nameByte + 2), nameHolder);
                        // The first-character method takes (Object, int, int, Object) and receives
                        // the state, the output length, seedValue and the builder, and it returns
                        // a builder.
                        method = firstCharClass.getMethod((String) nameHolder[0], Object.class, int.class, int.class,
                                Object.class);
                        ReflectionCache.methodCache.put(-2088176149, method);
                    }
                    appended = ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                ((StringBuilder) appended).append(state.current);
                state.previous = state.current;
                // Makes an XOR-decoded copy of encodedBytes, used only to choose byte or short
                // reading; the loop below reads and decodes the field directly.
                byte[] bytes = StringDecoder.encodedBytes;
                if ((bytes != null ? 1 : 0) == 1) {
                    int byteCount = bytes.length;
                    byte[] decodedBytes = new byte[byteCount];
                    for (int position = 0; position < byteCount; position++) {
                        int loopStep = counterB + 119;
                        counterA = loopStep % 128;
                        int loopParity = loopStep % 2;
                        decodedBytes[position] = (byte) (int) (bytes[position] ^ 0xb6f9e624c8e3af4aL);
                    }
                    int endStep = counterA + 101;
                    counterB = endStep % 128;
                    int endParity = endStep % 2;
                    bytes = decodedBytes;
                }
                int useBytes;
                // useBytes is 1 exactly when the byte table is present, matching the choice made
                // for the length.
                if ((bytes != null ? 0 : 1) != 0) {
                    useBytes = 0;
                } else {
                    int flagStep = counterA + 83;
                    counterB = flagStep % 128;
                    int flagParity = flagStep % 2;
                    useBytes = 1;
                }
                // Walks the table backwards; each entry is a delta on the previous character.
                state.count = 1;
                // count starts at 1 because the first character is already appended, so exactly
                // dataLength characters are produced.
                while (state.count < dataLength) {
                    if (useBytes != 0) {
                        byte encoded = (byte) (int) (StringDecoder.encodedBytes[state.position--] ^ 0xb6f9e624c8e3af4aL);
                        // Each character is the previous one plus ((entry + seed1) XOR offset),
                        // cut to a char; for example previous 65, entry 3, seed1 2 and offset 0
                        // give 65 + 5 = 70.
                        state.current = (char) (state.previous + ((byte) (encoded + seed1) ^ offset));
                    } else {
                        short encoded = (short) (int) (encodedShorts[state.position--] ^ 0xb6f9e624c8e3af4aL);
                        // The short-table form uses the same formula, with the sum cut to a short
                        // before the XOR so its sign is kept.
                        state.current = (char) (state.previous + ((short) (encoded + seed1) ^ offset));
                    }
                    builder.append(state.current);
                    state.previous = state.current;
                    state.count++;
                }
            }
            outputHolder[0] = builder.toString();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Fills every field read by the decoders; the static block runs it before the first
     * decodeString call.
     */
    static void initTables() {
        encodedInts = new int[]{};
        shiftKey = -924602499;
        baseOffset = -1258808194;
        seedValue = 416570213;
        encodedBytes = new byte[]{};
    }

    /**
     * Sets padBytes, which buildLookupName indexes for each name byte after the first.
     */
    static void initPadding() {
        padBytes = new byte[]{};
        padValue = 89;
    }

    // Builds a method name by accumulating the pad bytes onto a start value.
    private static void buildLookupName(int nameSeed, byte paramByte, int stringLength, Object[] outputHolder) {
        // start is where reading in padBytes begins, nameLength is the number of bytes produced
        // and value is the first byte.
        int start = paramByte * 4 + 4;
        // With nameSeed 0, as at every call here, nameLength is 1, so the loop returns right after
        // writing the single byte 111 - stringLength and never reads padBytes.
        int nameLength = nameSeed * 4 + 1;
        int value = 111 - stringLength;
        byte[] keyArray = padBytes;
        byte[] nameBytes = new byte[nameLength];
        int lastIndex = nameLength - 1;
        int outIndex;
        int keyIndex;
        // When padBytes is null the start value and index are changed, but any name longer than
        // one byte would then read a null array.
        if (keyArray == null) {
            keyIndex = start + 1;
            outIndex = 0;
            value = lastIndex + start;
        } else {
            outIndex = 0;
            keyIndex = start;
        }
        while (true) {
            nameBytes[outIndex] = (byte) value;
            int nextOut = outIndex + 1;
            if (outIndex == lastIndex) {
                // This String constructor uses the second argument as the high byte of every char,
                // so with 0 each char is the byte's low eight bits.
                outputHolder[0] = new String(nameBytes, 0);
                return;
            }
            byte delta = keyArray[keyIndex];
            keyIndex++;
            outIndex = nextOut;
            // Each next byte adds the next pad delta to the previous value, so a pad of 1, 2 on a
            // start value of 100 gives 100, 101, 103.
            value = delta + value;
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, be thrown without a throws
     * clause; it never returns, and the return type only lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
