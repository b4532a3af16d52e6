/*
 * Posts an error code's name through LocalBroadcastManager, with the intent action and the extra
 * key both produced at run time by decode rather than written as literals. decode walks a span of
 * valueCache and runs each char through two methods looked up by reflection and cached in
 * ReflectionCache.methodCache. It then advances a shared DecodeState through a third reflected
 * method, and decodeMethodName supplies the reflected method names from nameBytes. The static
 * initializer must run buildName and load before any decode, because they set nameKey, nameBytes,
 * valueCache and timestamp, which decode reads. The int counters are rewritten as (partner +
 * constant) % 128, and the parity of the unreduced sum picks a branch.
 */
package com.pelvinex.android.vdca.app.address;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.landing.ErrorCode;

import java.lang.reflect.Method;

public final class ExtraResolver {

    /**
     * Source chars that decode indexes into, starting at its key argument; set by load during
     * class initialization, so it is filled before send can run.
     */
    private static char[] valueCache;
    /**
     * Passed unchanged as the third argument of the second reflected call for every char that
     * decode handles; set by load.
     */
    private static long timestamp;

    /**
     * Table of differences read by decodeMethodName; buildName replaces the null default during
     * class initialization.
     */
    public static byte[] nameBytes = null;
    /**
     * Each flow/seed pair stays in 0..127, since one is set to (the other + constant) % 128. For
     * example, sendFlowSeed 117 plus 21 gives 138, so sendFlow becomes 10.
     */
    private static int sendFlow;
    private static int sendFlowSeed;
    private static int decodeFlow;
    private static int decodeFlowSeed;
    /**
     * Masked with 5 to build the decodeMethodName arguments; with the 187 that buildName sets, 187
     * & 5 is 1, so nameBase is 1 and nameOffset 0.
     */
    public static int nameKey;

    static {
        // nameKey is zeroed first and buildName then sets it, so after initialization it holds
        // 187.
        nameKey = 0;
        buildName();
        decodeFlow = 0;
        decodeFlowSeed = 1;
        sendFlow = 0;
        sendFlowSeed = 1;
        // load has to run here, before anything calls decode, because decode reads valueCache and
        // timestamp with no check of its own.
        load();
        ViewConfiguration.getTouchSlop();
        ViewConfiguration.getJumpTapTimeout();
        KeyEvent.getMaxKeyCode();
        ViewConfiguration.getScrollBarFadeDuration();
        TextUtils.indexOf("", "", 0);
        TypedValue.complexToFloat(0);
        android.os.Process.getElapsedCpuTime();
        View.resolveSize(0, 0);
        KeyEvent.getDeadChar(0, 0);
        // sendFlow is 0 at this point, so sendFlowSeed becomes 117 % 128 = 117.
        int i = sendFlow + 117;
        sendFlowSeed = i % 128;
        if (i % 2 != 0) {
        }
    }

    // Sends the error code's name as a local broadcast.
    public static void send(Context context, ErrorCode errorCode) {
        // The action string is decoded with char key 37935 (getTrimmedLength of an empty string is
        // 0) and start index 0 while the double-tap timeout is under 65536 ms, since the right
        // shift by 16 then gives 0.
        char charAt = (char) (37935 - TextUtils.getTrimmedLength(""));
        int bitsPerPixel = 18 - ImageFormat.getBitsPerPixel(0);
        int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout() >> 16;
        Object[] actionOut = new Object[1];
        decode(charAt, bitsPerPixel, doubleTapTimeout, actionOut);
        // intern returns the canonical instance, so the same decoded text yields one shared String
        // across calls.
        Intent intent = new Intent(((String) actionOut[0]).intern());
        // For pids below 2^22 the shift is 0, so the extra key uses the same char key 37935;
        // Color.red(0) is 0, giving length 19.
        char myPid = (char) ((android.os.Process.myPid() >> 22) + 37935);
        int red = 19 - Color.red(0);
        int deadChar = KeyEvent.getDeadChar(0, 0);
        Object[] extraOut = new Object[1];
        decode(myPid, red, deadChar, extraOut);
        // The extra value is the constant's name(), so a receiver gets the exact identifier text
        // rather than an ordinal.
        intent.putExtra(((String) extraOut[0]).intern(), errorCode.name());
        // LocalBroadcastManager delivers only to receivers registered with it in this process,
        // using the Context passed in to get its instance.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // sendFlow becomes (sendFlowSeed + 21) % 128; with sendFlowSeed at 117 after
        // initialization, that is 138 % 128 = 10.
        int i = sendFlowSeed + 21;
        sendFlow = i % 128;
        if ((i % 2 == 0 ? ' ' : 11) == 11) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    // this is a string decryption routine, requires android sdk to actually decode
    private static void decode(char c, int length, int key, Object[] out) {
        // Any Throwable from the body, including a checked one unwrapped from a reflective call,
        // reaches the outer catch and leaves through rethrowUnchecked without extra wrapping.
        try {
            DecodeState decodeState = new DecodeState();

            // One long per output char; length is both the loop bound here and the length of the
            // final string.
            long[] decrypted = new long[length];
            // The loop header has no increment; the only step that receives decodeState is the
            // third reflected call, so the loop relies on it to move index toward length.
            for (decodeState.index = 0; decodeState.index < length; ) {
                // With decodeFlowSeed at its initial 1, the sum is 96, which is even, so the first
                // branch runs and decodeFlow becomes 96. That branch reads valueCache[key +
                // index], while the other reads valueCache[key >> index].
                int i = decodeFlowSeed + 95;
                decodeFlow = i % 128;
                if (i % 2 == 0) {
                    int slot = decodeState.index;
                    char encoded = valueCache[key + decodeState.index];
                    long seedValue;
                    try {
                        Object[] args = {(int) encoded};
                        // The method is resolved once and stored under 999228525, so later chars
                        // and later calls skip resolveClass and decodeMethodName. It takes the
                        // source char as an int and returns a Long.
                        Object method = ReflectionCache.methodCache.get(999228525);
                        if (method == null) {
                            // convertQuartSecToDecDegrees(0) is 0.0, so the three-way sign
                            // expression is 0 and resolveClass receives 35.
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            Class targetClass = (Class) ReflectionCache.resolveClass(35 - (degrees > 0.0
                                    ? 1 : degrees == 0.0 ? 0 : -1),
                                    1499 - TextUtils.getTrimmedLength(""),
                                    (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 17037));
                            byte nameBase = (byte) 0;
                            byte nameOffset = (byte) nameBase;
                            Object[] nameOut = new Object[1];
                            // With count 0, decodeMethodName returns a one-byte name without
                            // reading nameBytes.
                            decodeMethodName(nameBase, nameOffset, (byte) nameOffset, nameOut);
                            method = targetClass.getMethod((String) nameOut[0], int.class);
                            ReflectionCache.methodCache.put(999228525, method);
                        }
                        seedValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // A reflective call wraps what the target throws, so the cause is rethrown
                        // when present to surface the original exception; otherwise the Throwable
                        // itself is thrown. The same pattern repeats after every reflected call
                        // below.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The second call combines the first result, the position, timestamp and the
                    // char key c. The array is filled back to front, but its indexes fix the order
                    // long, long, long, int that getMethod expects.
                    long position = decodeState.index;
                    long seed = timestamp;
                    long decodedValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) c;
                        args[2] = seed;
                        args[1] = position;
                        args[0] = seedValue;
                        Object method = ReflectionCache.methodCache.get(-527659451);
                        if (method == null) {
                            Class targetClass = (Class) ReflectionCache.resolveClass(35 - (android.os.Process.myPid() >> 22),
                                    138 - (ViewConfiguration.getPressedStateDuration() >> 16),
                                    (char) Color.argb(0, 0, 0, 0));
                            // With nameKey 187 both name arguments differ from the first lookup
                            // (base 1, offset 0), but count is still 0, so the name is again a
                            // single byte.
                            byte nameBase = (byte) (nameKey & 5);
                            byte nameOffset = (byte) (nameBase - 1);
                            Object[] nameOut = new Object[1];
                            decodeMethodName(nameBase, nameOffset, (byte) nameOffset, nameOut);
                            method = targetClass.getMethod((String) nameOut[0], long.class, long.class, long.class, int.class);
                            ReflectionCache.methodCache.put(-527659451, method);
                        }
                        decodedValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // slot was captured before any reflected call, so the value is stored at the
                    // index the char was read from.
                    decrypted[slot] = decodedValue;
                    try {
                        Object[] args = {decodeState, decodeState};
                        // The third method receives decodeState twice, and its return value is
                        // ignored; it is shared by both branches and both passes under key
                        // -1155208053.
                        Object method = ReflectionCache.methodCache.get(-1155208053);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass(35 - TextUtils.getOffsetBefore("", 0),
                                    1816 - TextUtils.lastIndexOf("", '0'), (char) (53294 - Color.blue(0))))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(-1155208053, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                } else {
                    // This branch mirrors the one above and uses the same cache keys, so whichever
                    // branch runs first resolves the methods for both.
                    int slot = decodeState.index;
                    char encoded = valueCache[key >> decodeState.index];
                    long seedValue;
                    try {
                        Object[] args = {(int) encoded};
                        Object method = ReflectionCache.methodCache.get(999228525);
                        if (method == null) {
                            Class targetClass = (Class) ReflectionCache.resolveClass(35
                                    - ExpandableListView.getPackedPositionGroup(0L),
                                    (ViewConfiguration.getWindowTouchSlop() >> 8) + 1499,
                                    (char) (17036 - MotionEvent.axisFromString("")));
                            byte nameBase = (byte) 0;
                            byte nameOffset = (byte) nameBase;
                            Object[] nameOut = new Object[1];
                            decodeMethodName(nameBase, nameOffset, (byte) nameOffset, nameOut);
                            method = targetClass.getMethod((String) nameOut[0], int.class);
                            ReflectionCache.methodCache.put(999228525, method);
                        }
                        seedValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    long position = decodeState.index;
                    long seed = timestamp;
                    long decodedValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) c;
                        args[2] = seed;
                        args[1] = position;
                        args[0] = seedValue;
                        Object method = ReflectionCache.methodCache.get(-527659451);
                        if (method == null) {
                            Class targetClass = (Class) ReflectionCache.resolveClass(35 - (ViewConfiguration.getEdgeSlop() >> 16),
                                    View.MeasureSpec.getSize(0) + 138, (char) (ViewConfiguration.getEdgeSlop() >> 16));
                            byte nameBase = (byte) (nameKey & 5);
                            byte nameOffset = (byte) (nameBase - 1);
                            Object[] nameOut = new Object[1];
                            decodeMethodName(nameBase, nameOffset, (byte) nameOffset, nameOut);
                            method = targetClass.getMethod((String) nameOut[0], long.class, long.class, long.class, int.class);
                            ReflectionCache.methodCache.put(-527659451, method);
                        }
                        decodedValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decrypted[slot] = decodedValue;
                    try {
                        Object[] args = {decodeState, decodeState};
                        Object method = ReflectionCache.methodCache.get(-1155208053);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass((byte) KeyEvent.getModifierMetaStateMask() + 36,
                                    (ViewConfiguration.getPressedStateDuration() >> 16) + 1817,
                                    (char) (53294 - View.combineMeasuredStates(0, 0))))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(-1155208053, method);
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
            }

            // The second pass keeps the low 16 bits of each long; for example, 65601 becomes char
            // 65.
            char[] chars = new char[length];
            for (decodeState.index = 0; decodeState.index < length; ) {
                // The parity of decodeFlow + 113 picks the branch here. Both branches copy the
                // same char and step index through the shared reflected method.
                int i5 = decodeFlow + 113;
                decodeFlowSeed = i5 % 128;
                if (i5 % 2 != 0) {
                    chars[decodeState.index] = (char) (int) decrypted[decodeState.index];
                    try {
                        Object[] args = {decodeState, decodeState};
                        Object method = ReflectionCache.methodCache.get(-1155208053);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass(View.resolveSize(0, 0) + 35,
                                    (ViewConfiguration.getScrollBarSize() >> 8) + 1817,
                                    (char) (53294 - ExpandableListView.getPackedPositionType(0L))))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(-1155208053, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                } else {
                    chars[decodeState.index] = (char) (int) decrypted[decodeState.index];
                    try {
                        Object[] args = {decodeState, decodeState};
                        Object method = ReflectionCache.methodCache.get(-1155208053);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass((ViewConfiguration.getJumpTapTimeout() >> 16) + 35,
                                    TextUtils.getOffsetBefore("", 0) + 1817,
                                    (char) (53294 - TextUtils.indexOf("", "", 0, 0))))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(-1155208053, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    throw null;
                }
            }
            // The chars become the single result in out[0], which is how both calls in send read
            // it back.
            String decoded = new String(chars);
            int i6 = decodeFlowSeed + 125;
            decodeFlow = i6 % 128;
            if (i6 % 2 != 0) {
                int unused = 30 / 0;
                out[0] = decoded;
                return;
            }
            out[0] = decoded;
        } catch (Throwable cause) {
            throw rethrowUnchecked(cause);
        }
    }

    /**
     * Supplies the source array and the fixed long that decode passes to its second reflected
     * call.
     */
    private static void load() {
        valueCache = new char[]{};
        timestamp = 2430280845895055222L;
    }

    // Builds a reflective method name from nameBytes into out[0].
    private static void decodeMethodName(byte base, short offset, int count, Object[] out) {
        // The name has count * 4 + 1 bytes, so count 2 gives 9 bytes, and count 0 gives one byte
        // without touching the table.
        int length = count * 4 + 1;
        // The first byte is base * 5 + 117, and each later byte adds the next table entry to the
        // running value, so the table stores differences. Byte casts wrap, so a running value of
        // 137 is stored as -119.
        int value = base * 5 + 117;
        // Reading starts at table entry 4 - offset * 3, so offset 0 starts at entry 4 and offset 1
        // at entry 1.
        int position = 4 - offset * 3;
        byte[] source = nameBytes;
        byte[] result = new byte[length];
        int last = length - 1;
        int index;
        if (source == null) {
            value = position + last;
            position++;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) value;
            int next = index + 1;
            if (index == last) {
                // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte to the
                // char with that low byte, so -119 becomes char 137 rather than a charset decode.
                out[0] = new String(result, 0);
                return;
            }
            byte delta = source[position];
            position++;
            index = next;
            value = delta + value;
        }
    }

    /**
     * Runs first in the static initializer, right after nameKey is zeroed, so 187 is the value
     * decode later masks.
     */
    private static void buildName() {
        nameBytes = new byte[]{};
        nameKey = 187;
    }

    /**
     * The cast to T is erased, so a checked exception is thrown unchanged without callers
     * declaring it. The RuntimeException return type lets callers write throw
     * rethrowUnchecked(...) so the compiler treats that path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }

}
