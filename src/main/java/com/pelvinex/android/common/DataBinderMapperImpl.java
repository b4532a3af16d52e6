/*
 * Implements the data binding mapper for this module. It maps layout tags to ids through
 * LayoutIdHolder.layoutIds and binding-variable ids to names through BrIdHolder.brNames, and it
 * reports the base-adapters mapper as its single dependency. Both getDataBinder overloads return
 * null after checking emptyLayoutIds, and they throw a RuntimeException with decoded text when a
 * listed layout's view has no tag. Text is decoded at runtime by decodeString, which resolves
 * helper methods reflectively and memoises them in ReflectionCache.methodCache under fixed int
 * keys. The static counters opIndexA/B and stepIndexA/B are shared by every method: each call
 * advances one of them, and the parity of the new value selects a branch, some of which end in a
 * NullPointerException.
 */
package com.pelvinex.android.common;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DataBinder mapper class. Error messages and reflective helper names are
 * decoded at runtime through helpers looked up in {@link ReflectionCache}.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Source bytes read by decodeBytes; assigned by initEncodedBytes during class initialisation.
     */
    public static byte[] encodedBytes = null;
    public static int keyCount = 0;
    /**
     * Combined as cipherKey ^ 0x8cdfb8acae1b65aL with every value decoded in decodeString;
     * assigned by initCipherKey in the static block.
     */
    private static long cipherKey;
    /**
     * opIndexA and opIndexB leapfrog in decodeString: each update adds a constant to one and
     * stores the sum modulo 128 in the other, so both stay within 0..127.
     */
    private static int opIndexA;
    private static int opIndexB;
    /**
     * stepIndexA and stepIndexB are the same kind of leapfrogging pair, used by the public mapper
     * methods and the static block.
     */
    private static int stepIndexA;
    private static int stepIndexB;
    /**
     * Layout ids that getDataBinder checks; SparseIntArray.get returns 0 for an absent id, and 0
     * fails the greater-than-zero test.
     */
    private static final SparseIntArray emptyLayoutIds;

    static {
        // Runs once on class load: it fills encodedBytes, seeds the four counters at 0 and 1, sets
        // cipherKey, and then creates the id table.
        initEncodedBytes();
        opIndexA = 0;
        opIndexB = 1;
        stepIndexA = 0;
        stepIndexB = 1;
        initCipherKey();
        emptyLayoutIds = new SparseIntArray(0);
        // stepIndexB was just set to 1, so step is 12; stepIndexA becomes 12, and the even parity
        // skips the throwing branch.
        int step = stepIndexB + 11;
        stepIndexA = step % 128;
        if ((step % 2 != 0 ? 26 : 88) != 88) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Advances stepIndexA from stepIndexB, then throws a RuntimeException carrying decoded text if
     * internalLayoutId is listed with a positive value and the view has no tag; otherwise it
     * returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int internalLayoutId) {
        // Because stepIndexB is shared, the branch taken depends on which methods ran before this
        // one. For example, with stepIndexB at 1, step is 76, which is even, so this block is
        // skipped.
        int step = stepIndexB + 75;
        stepIndexA = step % 128;
        if ((step % 2 != 0 ? 90 : 26) != 26) {
            emptyLayoutIds.get(internalLayoutId);
            ((Object) null).hashCode();
            throw null;
        }
        if (emptyLayoutIds.get(internalLayoutId) > 0 && view.getTag() == null) {
            // TextUtils.getTrimmedLength of an empty string is 0, so the key passed to
            // decodeString is 48091.
            int key = 48091 - TextUtils.getTrimmedLength("");
            Object[] result = new Object[1];
            decodeString("",
                    key, result);
            // decodeString writes its output into result[0]; intern returns the canonical String
            // instance for that text.
            String message = ((String) result[0]).intern();
            throw new RuntimeException(message);
        }
        // A second counter step: an odd value throws a NullPointerException and an even one falls
        // through to return null. With stepIndexB at 1 the value is 78, so null is returned.
        int nextStep = stepIndexB + 77;
        stepIndexA = nextStep % 128;
        if (nextStep % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    /**
     * Multi-view variant: a null or empty array returns null at once; otherwise only views[0]'s
     * tag is checked, under the same rule as the single-view overload.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int internalLayoutId) {
        int step = stepIndexA + 71;
        stepIndexB = step % 128;
        int stepParity = step % 2;
        // Short-circuit order matters here: views.length is read only after views is known to be
        // non-null.
        if ((views != null ? 1 : 0) != 1 || (views.length == 0 ? 0 : 1) != 1) {
            return null;
        }
        if ((emptyLayoutIds.get(internalLayoutId) > 0 ? 71 : 33) == 71) {
            int nextStep = stepIndexB + 39;
            stepIndexA = nextStep % 128;
            // Both arms of the ternary test the same condition, so the parity of nextStep does not
            // change the outcome.
            if ((nextStep % 2 != 0 ? 1 : 0) != 1 ? views[0].getTag() == null : views[0].getTag() == null) {
                // getJumpTapTimeout() >> 16 is 0 for any timeout below 65536 ms, which gives key
                // 48091, the same as in the single-view overload.
                int key = (ViewConfiguration.getJumpTapTimeout() >> 16) + 48091;
                Object[] result = new Object[1];
                decodeString("",
                        key, result);
                String message = ((String) result[0]).intern();
                throw new RuntimeException(message);
            }
        }
        return null;
    }

    /**
     * Returns 0 for a null tag or for a tag absent from LayoutIdHolder.layoutIds, and the stored
     * id otherwise; every path advances stepIndexB, but no branch depends on its value.
     */
    @Override
    public int getLayoutId(String tag) {
        if ((tag == null ? 0 : 1) != 1) {
            int step = stepIndexA + 119;
            stepIndexB = step % 128;
            int stepParity = step % 2;
            return 0;
        }
        // Unboxing happens only after the null check, so an unknown tag yields 0 instead of a
        // NullPointerException.
        Integer layoutId = LayoutIdHolder.layoutIds.get(tag);
        if ((layoutId == null ? 7 : 0) != 7) {
            int intValue = layoutId;
            int step = stepIndexA + 39;
            stepIndexB = step % 128;
            int stepParity = step % 2;
            return intValue;
        }
        int step = stepIndexA + 71;
        stepIndexB = step % 128;
        int stepParity = step % 2;
        return 0;
    }

    /**
     * Looks localId up in BrIdHolder.brNames, which returns null for unknown ids; the first access
     * loads BrIdHolder and runs its decoding static block. An even value of stepIndexA + 77 ends
     * in a NullPointerException after the lookup.
     */
    @Override
    public String convertBrIdToString(int localId) {
        int step = stepIndexA + 77;
        stepIndexB = step % 128;
        if ((step % 2 == 0 ? 0 : 1) == 0) {
            String name = BrIdHolder.brNames.get(localId);
            ((Object) null).hashCode();
            throw null;
        }
        return BrIdHolder.brNames.get(localId);
    }

    /**
     * Returns a new one-element list holding a fresh base-adapters mapper, so the framework also
     * consults that mapper; an even step value throws a NullPointerException instead.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        int step = stepIndexA + 91;
        stepIndexB = step % 128;
        if ((step % 2 == 0 ? 0 : 1) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    // Decodes str with the given key through reflectively resolved helpers; the result is stored in out[0].
    private static void decodeString(String str, int key, Object[] out) {
        if ("".equals(str)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // A non-null str becomes its char array, and each char then goes through two passes
            // that share the cursor state.index.
            char[] chars = (char[]) ((str != null ? 99 : 6) != 99 ? str : str.toCharArray());
            // state carries key and index to the reflective helpers, which receive it as both
            // Object arguments. This method never increments state.index itself, so the loops end
            // only when the invoked helpers advance it.
            DecodeState state = new DecodeState();
            state.key = key;
            int length = chars.length;
            // decoded holds one long per input char; the first pass fills it and the second
            // narrows each entry to a char.
            long[] decoded = new long[length];
            state.index = 0;
            while (state.index < chars.length) {
                int op = opIndexA + 95;
                opIndexB = op % 128;
                int opParity = op % 2;
                // position is captured before the helpers run, so each result is stored at the
                // index its char was read from even if state.index moves.
                int position = state.index;
                char ch = chars[state.index];
                long longValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    args[0] = (int) ch;
                    // Lookups are memoised in ReflectionCache.methodCache, so resolveClass and
                    // getMethod run only on a cache miss.
                    Object method = ReflectionCache.methodCache.get(459106349);
                    if (method == null) {
                        // The resolveClass arguments come from framework calls with fixed results
                        // for these inputs: getOffsetAfter("", 0) is 0, so the first argument is
                        // 35, and Color.blue(0) is 0, so the second is 1289.
                        Class cachedClass = (Class) ReflectionCache.resolveClass(TextUtils.getOffsetAfter("", 0) + 35, 1289 - Color.blue(0),
                                (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 61007));
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] nameOut = new Object[1];
                        decodeBytes(zero, zeroCopy, (byte) (zeroCopy - 1), nameOut);
                        method = cachedClass.getMethod((String) nameOut[0], int.class, Object.class, Object.class);
                        ReflectionCache.methodCache.put(459106349, method);
                    }
                    // The helper's Long result, computed from this char and state, becomes the raw
                    // value for this position.
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The raw value is XORed with the combined mask; because XOR with the same mask is
                // its own inverse, applying the mask twice restores the input.
                decoded[position] = longValue ^ (cipherKey ^ 0x8cdfb8acae1b65aL);
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        // resolveSize(0, 0) is 0 and indexOf on an empty string is -1, so the
                        // arguments are 35 and 1887; getMaximumDrawingCacheSize() >> 24 is 0 for
                        // sizes under 2^24.
                        method = ((Class) ReflectionCache.resolveClass(35 - View.resolveSize(0, 0), 1886 - TextUtils.indexOf("", '0', 0),
                                (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int nextOp = opIndexB + 63;
                opIndexA = nextOp % 128;
                int nextOpParity = nextOp % 2;
            }
            // Second pass: state.index is reset to 0, and each long is narrowed to a char, which
            // keeps its low 16 bits.
            char[] result = new char[length];
            state.index = 0;
            int entryOp = opIndexA + 15;
            opIndexB = entryOp % 128;
            int entryOpParity = entryOp % 2;
            while (true) {
                // Once state.index reaches the input length, the collected chars become the String
                // stored in out[0].
                if ((state.index < chars.length ? 58 : 0) != 58) {
                    out[0] = new String(result);
                    return;
                }
                int loopOp = opIndexA + 125;
                opIndexB = loopOp % 128;
                if (loopOp % 2 == 0) {
                    result[state.index] = (char) (int) decoded[state.index];
                    try {
                        Object[] args = {state, state};
                        Object method = ReflectionCache.methodCache.get(1192222371);
                        if (method == null) {
                            int classKey = (ViewConfiguration.getEdgeSlop() >> 16) + 35;
                            int classIndex = 1887 - KeyEvent.getDeadChar(0, 0);
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            method = ((Class) ReflectionCache.resolveClass(classKey, classIndex,
                                    (char) (1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1))))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(1192222371, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int trap = 74 / 0;
                    continue;
                }
                // The odd-parity path stores the narrowed char, then lets the cached helper
                // advance state.index.
                result[state.index] = (char) (int) decoded[state.index];
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.methodCache.get(1192222371);
                    if (method == null) {
                        // indexOf returns -1 when '0' is absent, so classKey is 35.
                        // AudioTrack.getMinVolume() is 0, which gives 1887, and a positive
                        // elapsedRealtimeNanos makes the char argument 0.
                        int classKey = 34 - TextUtils.indexOf("", '0');
                        float minVolume = AudioTrack.getMinVolume();
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        method = ((Class) ReflectionCache.resolveClass(classKey, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1887,
                                (char) (1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1192222371, method);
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
        } catch (Throwable th) {
            // rethrow casts to an unchecked type parameter, so checked exceptions escape without
            // being declared or wrapped.
            throw rethrow(th);
        }
    }

    /**
     * Sets the 64-bit key mixed into each value in decodeString; it is called from the static
     * block.
     */
    static void initCipherKey() {
        cipherKey = 3710080460458113549L;
    }

    // Builds a helper method name from encodedBytes; the result is stored in out[0].
    private static void decodeBytes(int base, int count, byte start, Object[] out) {
        // index starts at start + 4 and is incremented before each read, so with a non-null source
        // the first byte read is source[start + 5].
        int index = start + 4;
        byte[] source = encodedBytes;
        // The output length is 4 * count + 1; each byte after the first is the previous byte plus
        // the next source byte, truncated to 8 bits.
        int value = 114 - base * 2;
        int size = count * 4 + 1;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int pos;
        // With no source array, the first byte is last + index instead; when last is 0 the loop
        // returns before any source read.
        if (source == null) {
            pos = 0;
            value = last + index;
        } else {
            pos = 0;
        }
        while (true) {
            bytes[pos] = (byte) value;
            index++;
            if (pos == last) {
                // The String(byte[], int hibyte) constructor turns each byte b into the char (b &
                // 0xff), since the high byte is 0.
                out[0] = new String(bytes, 0);
                return;
            }
            pos++;
            value = source[index] + value;
        }
    }

    /**
     * Assigns the source array for decodeBytes together with keyCount; it runs first in the static
     * block.
     */
    static void initEncodedBytes() {
        encodedBytes = new byte[]{};
        keyCount = 19;
    }

    /**
     * Throws any Throwable unchanged: T is erased, so the cast is not checked, and callers write
     * throw rethrow(th) to satisfy the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Holds the tag-to-layout-id map that getLayoutId reads; it is initialised on first access,
     * and an absent tag maps to null.
     */
    static final class LayoutIdHolder {
        static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
    }

    /**
     * Fills brNames in its static block with one decoded name at id 0. It keeps its own seeds,
     * tables and counters, separate from the outer class, which its decodeString reads; the class
     * loads on the first convertBrIdToString call.
     */
    static final class BrIdHolder {
        public static byte[] encodedBytes = null;
        public static int keyCount = 0;
        /**
         * Byte source for decodeString; when it is non-null, it is used in preference to
         * shortTable.
         */
        private static byte[] byteTable;
        /**
         * offsetSeed, lengthSeed and charSeed are XOR-masked or passed to helpers in decodeString;
         * initKeys assigns them.
         */
        private static int offsetSeed;
        private static int lengthSeed;
        private static int charSeed;
        /**
         * Fallback char source, read only when byteTable is null.
         */
        private static short[] shortTable;
        private static int opIndexA;
        private static int opIndexB;
        private static int stepIndexA;
        private static int stepIndexB;
        /**
         * Maps binding-variable ids to names for convertBrIdToString; SparseArray.get returns null
         * for any id not put here.
         */
        static final SparseArray<String> brNames;

        static {
            // Order matters: initEncodedBytes and initKeys must run before decodeString, which
            // reads encodedBytes, the seeds and byteTable.
            initEncodedBytes();
            opIndexA = 0;
            opIndexB = 1;
            stepIndexA = 0;
            stepIndexB = 1;
            initKeys();
            brNames = new SparseArray<>(1);
            // The arguments come from framework calls with fixed results: the drawing-cache term
            // is 0 for sizes under 2^24, giving lengthKey -93; getMinVolume() is 0, so shift is 0;
            // resolveSizeAndState(0, 0, 0) is 0, so mask is 46.
            int lengthKey = -93 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
            float minVolume = AudioTrack.getMinVolume();
            short shift = (short) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
            byte mask = (byte) (View.resolveSizeAndState(0, 0, 0) + 46);
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            // convertQuartSecToDecDegrees(0) is 0, so charKey is 1865648953, and a positive
            // global-action timeout makes offset 1770704090.
            int charKey = 1865648953 + (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int offset = 1770704091 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
            Object[] result;
            Object[] resultRef = result = new Object[1];
            decodeString(lengthKey, shift, mask, charKey, offset, result);
            // The decoded name is interned and stored under id 0, the value of BR._all.
            brNames.put(0, ((String) resultRef[0]).intern());
            // stepIndexA was just set to 0, so step is 57; being odd, it skips the throwing
            // branch.
            int step = stepIndexA + 57;
            stepIndexB = step % 128;
            if ((step % 2 == 0 ? 29 : 63) != 63) {
                ((Object) null).hashCode();
                throw null;
            }
        }

        // Decodes a binding name from the seed tables; the result is stored in out[0].
        private static void decodeString(int lengthKey, short shift, byte mask, int charKey, int offset, Object[] out) {
            try {
                DecodeState state = new DecodeState();
                StringBuilder builder = new StringBuilder();
                // The helper under key -1761808452 takes two ints, here lengthKey and lengthSeed,
                // and returns the length; a result of -1 switches to the table path below.
                int seed = lengthSeed;
                int length;
                int missing;
                try {
                    Object[] args = new Object[2];
                    args[1] = seed;
                    args[0] = lengthKey;
                    Object method = ReflectionCache.methodCache.get(-1761808452);
                    if (method == null) {
                        int classKey = 35 - TextUtils.getOffsetBefore("", 0);
                        int classIndex = 1712 - TextUtils.indexOf("", '0');
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        method = ((Class) ReflectionCache.resolveClass(classKey, classIndex,
                                (char) (12250
                                - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1))))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-1761808452, method);
                    }
                    length = (Integer) ((Method) method).invoke(null, args);
                    missing = length == -1 ? 1 : 0;
                } catch (Throwable e1) {
                    Throwable cause = e1.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e1;
                }
                int fromTable;
                // fromTable is 1 exactly when the length helper returned -1.
                if (missing != 1) {
                    int op = opIndexA + 67;
                    opIndexB = op % 128;
                    int opParity = op % 2;
                    fromTable = 0;
                } else {
                    fromTable = 1;
                }
                if ((fromTable != 0 ? 73 : 29) != 29) {
                    // Table path: byteTable is copied through a per-byte helper, then the length
                    // is recomputed from an entry chosen by the offset helper.
                    byte[] table = byteTable;
                    if (table != null) {
                        int tableLength = table.length;
                        byte[] bs = new byte[tableLength];
                        int pos = 0;
                        while (pos < tableLength) {
                            int op = opIndexA + 93;
                            opIndexB = op % 128;
                            if ((op % 2 == 0 ? 0 : 1) != 0) {
                                byte raw = table[pos];
                                byte byteValue;
                                try {
                                    Object[] args = {(int) raw};
                                    Object method = ReflectionCache.methodCache.get(-682599614);
                                    if (method == null) {
                                        int classKey = 35 - Color.red(0);
                                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                        Class cachedClass = (Class) ReflectionCache.resolveClass(classKey,
                                                (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 172,
                                                (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                                        byte zero = (byte) 0;
                                        byte zeroCopy = (byte) zero;
                                        Object[] nameOut = new Object[1];
                                        decodeBytes(zero, zeroCopy, (byte) zeroCopy, nameOut);
                                        method = cachedClass.getMethod((String) nameOut[0], int.class);
                                        ReflectionCache.methodCache.put(-682599614, method);
                                    }
                                    byteValue = (Byte) ((Method) method).invoke(null, args);
                                } catch (Throwable e1) {
                                    Throwable cause = e1.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e1;
                                }
                                bs[pos] = byteValue;
                                pos++;
                                continue;
                            }
                            byte raw = table[pos];
                            byte byteValue;
                            try {
                                Object[] args = {(int) raw};
                                Object method = ReflectionCache.methodCache.get(-682599614);
                                if (method == null) {
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    Class cachedClass = (Class) ReflectionCache.resolveClass(35
                                            - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                            (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 172,
                                            (char) (-1 - ImageFormat.getBitsPerPixel(0)));
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    Object[] nameOut = new Object[1];
                                    decodeBytes(zero, zeroCopy, (byte) zeroCopy, nameOut);
                                    method = cachedClass.getMethod((String) nameOut[0], int.class);
                                    ReflectionCache.methodCache.put(-682599614, method);
                                }
                                byteValue = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable e1) {
                                Throwable cause = e1.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e1;
                            }
                            bs[pos] = byteValue;
                            pos >>= 1;
                        }
                        table = bs;
                    }
                    // The length is read from the original byteTable at the index the offset
                    // helper returns, unmasked, and added to the masked lengthSeed; the byte casts
                    // keep the sum to 8 bits.
                    if (table != null) {
                        byte[] source = byteTable;
                        int offsetValue = offsetSeed;
                        int index;
                        try {
                            Object[] args = new Object[2];
                            args[1] = offsetValue;
                            args[0] = offset;
                            Object method = ReflectionCache.methodCache.get(-1761808452);
                            if (method == null) {
                                int classKey = KeyEvent.getDeadChar(0, 0) + 35;
                                int classIndex = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1713;
                                float maxVolume = AudioTrack.getMaxVolume();
                                method = ((Class) ReflectionCache.resolveClass(classKey, classIndex,
                                        (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 12248)))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.methodCache.put(-1761808452, method);
                            }
                            index = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            Throwable cause = e1.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e1;
                        }
                        length = (byte) ((byte) (int) (source[index] ^ 0xb6f9e624c8e3af4aL)
                                + (int) (lengthSeed ^ 0xb6f9e624c8e3af4aL));
                    } else {
                        // Without a byte table, the same computation runs on shortTable at offset
                        // plus the masked offsetSeed, kept to 16 bits.
                        length = (short) ((short) (int) (shortTable[offset + (int) (offsetSeed ^ 0xb6f9e624c8e3af4aL)] ^ 0xb6f9e624c8e3af4aL)
                                + (int) (lengthSeed ^ 0xb6f9e624c8e3af4aL));
                    }
                }
                // A length of zero or less leaves builder empty, so out[0] receives an empty
                // String.
                if ((length > 0 ? 1 : 0) == 1) {
                    // start is offset + length - 2 plus the masked offsetSeed, with 1 added on the
                    // table path; the per-char reads below post-decrement state.offset.
                    int start = offset + length - 2 + (int) (offsetSeed ^ 0xb6f9e624c8e3af4aL);
                    int extra;
                    if ((fromTable != 0 ? 43 : 19) != 43) {
                        extra = 0;
                    } else {
                        int op = opIndexA + 77;
                        opIndexB = op % 128;
                        int opParity = op % 2;
                        extra = 1;
                    }
                    state.offset = start + extra;
                    int charValue = charSeed;
                    Object appended;
                    // The helper under key -2088176149 receives state, charKey, charSeed and
                    // builder, and returns the StringBuilder to which state.current is appended as
                    // the first char.
                    try {
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = charValue;
                        args[1] = charKey;
                        args[0] = state;
                        Object method = ReflectionCache.methodCache.get(-2088176149);
                        if (method == null) {
                            Class cachedClass = (Class) ReflectionCache.resolveClass(View.MeasureSpec.getMode(0) + 35,
                                    TextUtils.lastIndexOf("", '0', 0, 0) + 1115, (char) KeyEvent.normalizeMetaState(0));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] nameOut = new Object[1];
                            decodeBytes(zero, zeroCopy, (byte) (zeroCopy + 1), nameOut);
                            method = cachedClass.getMethod((String) nameOut[0], Object.class, int.class, int.class, Object.class);
                            ReflectionCache.methodCache.put(-2088176149, method);
                        }
                        appended = ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                    ((StringBuilder) appended).append(state.current);
                    // state.previous carries the last emitted char, and each next char is computed
                    // from it, so every char depends on all earlier ones.
                    state.previous = state.current;
                    // Only whether byteTable is non-null matters for useTable; the loop below
                    // reads and unmasks byteTable entries itself.
                    byte[] table = byteTable;
                    if (table != null) {
                        int tableLength = table.length;
                        byte[] bs = new byte[tableLength];
                        for (int pos = 0; (pos < tableLength ? 0 : 1) != 1; pos++) {
                            bs[pos] = (byte) (int) (table[pos] ^ 0xb6f9e624c8e3af4aL);
                        }
                        table = bs;
                    }
                    int useTable;
                    if (table != null) {
                        int op = opIndexB + 77;
                        opIndexA = op % 128;
                        int opParity = op % 2;
                        useTable = 1;
                    } else {
                        useTable = 0;
                    }
                    // count starts at 1 because the first char is already appended; for length 3
                    // the loop runs at counts 1 and 2, which adds two chars for three in total.
                    state.count = 1;
                    int entryOp = opIndexB + 25;
                    opIndexA = entryOp % 128;
                    int entryOpParity = entryOp % 2;
                    while ((state.count < length ? 39 : 27) != 27) {
                        if (useTable != 0) {
                            int loopOp = opIndexA + 115;
                            opIndexB = loopOp % 128;
                            char next;
                            if (loopOp % 2 == 0) {
                                byte[] source = byteTable;
                                int position = state.offset;
                                state.offset = position % 1;
                                byte raw = (byte) (int) (source[position] ^ 0xb6f9e624c8e3af4aL);
                                next = (char) (state.previous >> ((byte) (raw << shift) & mask));
                            } else {
                                // Each char is the previous char plus ((unmasked byte + shift) ^
                                // mask), cut to 16 bits. For example, with shift 0 and mask 46, a
                                // previous char of 100 and a byte of 4 give 100 + (4 ^ 46) = 142.
                                byte raw = (byte) (int) (byteTable[state.offset--] ^ 0xb6f9e624c8e3af4aL);
                                next = (char) (state.previous + ((byte) (raw + shift) ^ mask));
                            }
                            state.current = next;
                        } else {
                            // The shortTable path applies the same recurrence to 16-bit entries.
                            short raw = (short) (int) (shortTable[state.offset--] ^ 0xb6f9e624c8e3af4aL);
                            state.current = (char) (state.previous + ((short) (raw + shift) ^ mask));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        state.count++;
                    }
                }
                // builder's contents, which may be empty, go to out[0] for the caller.
                out[0] = builder.toString();
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * Seeds for decodeString; byteTable is set to a non-null array here, so every byteTable
         * null check in decodeString succeeds.
         */
        static void initKeys() {
            lengthSeed = -924602602;
            offsetSeed = 1586928748;
            charSeed = 1479531116;
            byteTable = new byte[]{};
        }

        // Builds a helper method name from encodedBytes; the result is stored in out[0].
        private static void decodeBytes(short base, byte count, int start, Object[] out) {
            // The output length is 1 - 4 * count, so count must be 0 or negative for a positive
            // array size; value starts at start + 108.
            byte[] source = encodedBytes;
            int size = 1 - count * 4;
            // The first source byte read is source[4 - 2 * base], because index is incremented
            // after each read here.
            int index = 4 - base * 2;
            int value = start + 108;
            byte[] bytes = new byte[size];
            int last = size - 1;
            int pos;
            if (source == null) {
                value = last + index;
                index++;
                pos = 0;
            } else {
                pos = 0;
            }
            while (true) {
                bytes[pos] = (byte) value;
                if (pos == last) {
                    out[0] = new String(bytes, 0);
                    return;
                }
                pos++;
                value += source[index];
                index++;
            }
        }

        /**
         * Assigns the source for BrIdHolder.decodeBytes together with keyCount; it runs first in
         * BrIdHolder's static block.
         */
        static void initEncodedBytes() {
            encodedBytes = new byte[]{};
            keyCount = 105;
        }

        /**
         * The same unchecked rethrow as in the outer class, kept local to this holder.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
            throw (T) th;
        }
    }
}
