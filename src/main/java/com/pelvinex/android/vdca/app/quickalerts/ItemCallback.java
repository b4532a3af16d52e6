/*
 * Forwards two view-model events to an AddPhoneNumberFragment. On prepare it logs a warning built
 * by decodeString, then asks the fragment to load contacts for its phone number through a
 * FlowCallback wrapping this callback. On item selection it switches the fragment's buttons to
 * loading and shows the supplied CallResult through ErrorHandler. decodeString builds its text by
 * resolving static helpers through reflection, caching them in ReflectionCache.methodCache under
 * integer keys, and adding table entries to a running character; each call also updates static
 * counters shared across calls.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.errors2.ErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorType;
import com.pelvinex.android.vdca.app.activityerror.ActivityErrorMapper;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel;

import java.lang.reflect.Method;

/**
 * Holds the fragment that receives event results, plus a label string fixed at construction.
 */
final class ItemCallback implements TransferViewModel.NotifyEvent {

    ItemCallback(AddPhoneNumberFragment fragment, String label) {
        this.outer = fragment;
        this.label = label;
    }

    @Override
    public void onPrepare() {
        // The five computed values are passed to decodeString, which writes its finished text into
        // out[0]; the cast on the next line relies on that slot holding a String.
        String tag = AddPhoneNumberFragment.TAG;
        int lengthIndex = -97 - TextUtils.indexOf("", "", 0, 0);
        short charShift = (short) (AndroidCharacter.getMirror('0') + 60);
        byte charMask = (byte) (59 - View.MeasureSpec.getSize(0));
        int builderSeed = 1969316013 + TextUtils.getOffsetBefore("", 0);
        int position = 903691648 - TextUtils.lastIndexOf("", '0');
        Object[] out = new Object[1];
        decodeString(lengthIndex, charShift, charMask, builderSeed, position, out);
        DebugLog.printWarning(tag, ((String) out[0]).intern());
        AddPhoneNumberFragment fragment = this.outer;
        // Reads phoneNumber from the same fragment held in outer, so the fragment must have it set
        // before this event fires.
        fragment.loadContacts(fragment.phoneNumber, new FlowCallback(this));
        // eventCounter is only assigned in the static block, so next is 0 + 87 = 87, which is odd;
        // the test therefore yields 52 and the method returns normally, leaving eventFlag at 87.
        int next = eventCounter + 87;
        eventFlag = next % 128;
        if ((next % 2 == 0 ? 1 : 52) == 1) {
            throw null;
        }
    }

    @Override
    public void onItemSelected(CallResult result) {
        // Buttons are put into the loading state before the error is shown.
        this.outer.setButtonsLoading(true, false);
        ErrorHandler.show(this.outer.getActivity(), result, ErrorType.DEFAULT, false, new ActivityErrorMapper(), null);
        // With eventCounter still 0, next is 23, odd, so the test yields 0 and neither throwing
        // line runs; eventFlag becomes 23.
        int next = eventCounter + 23;
        eventFlag = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    final AddPhoneNumberFragment outer;
    final String label;

    /**
     * decodeCounter and decodeFlag are written alternately by decodeString, each from the other
     * plus a constant, kept within 0..127 by the modulo.
     */
    private static int decodeCounter;
    private static int decodeFlag;
    private static int eventCounter;
    private static int eventFlag;
    /**
     * These three keys are fed into the reflected helpers and, XORed with the magic constant, into
     * index and length arithmetic.
     */
    private static int lengthKey;
    private static int offsetKey;
    private static int builderKey;
    /**
     * Set to an empty array in the static block; decodeString chooses between the byte and short
     * tables by testing this field for null.
     */
    private static byte[] encodedBytes;
    public static byte[] sourceBytes;
    public static int sourceFlag;

    // Decodes an obfuscated string and stores it in out[0]
    private static void decodeString(int lengthIndex, short charShift, byte charMask, int builderSeed, int position,
            Object[] out) {
        // Gets a length from a reflected (int, int) helper; if that returns -1, rebuilds it from
        // the tables. When the length is positive, a reflected four-argument helper supplies the
        // first character, and each later character is the previous one plus a transformed table
        // entry read at a falling index.
        try {
            DecodeState d = new DecodeState();
            StringBuilder sb = new StringBuilder();
            // This constant is XORed or ORed with keys and table entries; only its low bits
            // survive the int, short and byte casts that follow.
            long magic = 0xb6f9e624c8e3af4aL;
            int keyKey = lengthKey;
            int length;
            try {
                Object[] params = new Object[2];
                params[1] = keyKey;
                params[0] = lengthIndex;
                // The resolved Method is cached under this key. The same key is used in both
                // length branches below, so whichever path resolves it first fills the cache for
                // all three.
                Object m = ReflectionCache.methodCache.get(-1761808452);
                if (m == null) {
                    int classIndex = 35 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    m = ((Class<?>) ReflectionCache.resolveClass(classIndex,
                            1713 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                            (char) (12249 - View.combineMeasuredStates(0, 0)))).getMethod("", int.class, int.class);
                    ReflectionCache.methodCache.put(-1761808452, m);
                }
                length = (Integer) ((Method) m).invoke(null, params);
            } catch (Throwable localThrowable) {
                Throwable localThrowable2 = localThrowable.getCause();
                if (localThrowable2 != null) {
                    throw localThrowable2;
                }
                throw localThrowable;
            }
            int onceOrMore;
            // onceOrMore is 1 only when the helper answered -1; it later adds one to the start
            // position.
            if (length == -1) {
                onceOrMore = 1;
            } else {
                onceOrMore = 0;
            }
            // Comparing against 25 is the same as testing onceOrMore != 0.
            if ((onceOrMore != 0 ? 25 : 66) == 25) {
                // Copies encodedBytes through a reflected int-to-Byte helper. Below, the copy is
                // only tested for null; with the empty array from the static block the loop exits
                // at once.
                byte[] byteLen = encodedBytes;
                if (byteLen != null) {
                    int count = byteLen.length;
                    byte[] converted = new byte[count];
                    int index = 0;
                    while (true) {
                        if ((index < count ? 3 : 16) != 3) {
                            byteLen = converted;
                            break;
                        }
                        byte value = byteLen[index];
                        byte convertedValue;
                        try {
                            Object[] params = {(int) value};
                            Object m = ReflectionCache.methodCache.get(-682599614);
                            if (m == null) {
                                int classIndex = 35 - Color.red(0);
                                long elapsed = SystemClock.elapsedRealtime();
                                Class<?> c = (Class<?>) ReflectionCache.resolveClass(classIndex,
                                        174 - (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1),
                                        (char) (MotionEvent.axisFromString("") + 1));
                                byte byte31 = (byte) 0;
                                byte byte32 = (byte) (byte31 - 1);
                                Object[] objArray7 = new Object[1];
                                // The reflected method's name is produced by decodeText from these
                                // three byte arguments.
                                decodeText(byte31, byte32, (byte) (byte32 + 1), objArray7);
                                m = c.getMethod((String) objArray7[0], int.class);
                                ReflectionCache.methodCache.put(-682599614, m);
                            }
                            convertedValue = (Byte) ((Method) m).invoke(null, params);
                        } catch (Throwable localThrowable) {
                            Throwable localThrowable2 = localThrowable.getCause();
                            if (localThrowable2 != null) {
                                throw localThrowable2;
                            }
                            throw localThrowable;
                        }
                        converted[index] = convertedValue;
                        index++;
                    }
                }
                // The parity of decodeFlag + 101 picks one of two formulas. With decodeFlag at its
                // initial 1, next is 102, even, so the expression is 1, the else branch runs, and
                // decodeCounter becomes 102.
                if (byteLen != null) {
                    int next = decodeFlag + 101;
                    decodeCounter = next % 128;
                    int runLength;
                    if ((next % 2 != 0 ? 0 : 1) != 1) {
                        // Both branches index encodedBytes at a position returned by the reflected
                        // (int, int) helper, given position and offsetKey.
                        byte[] source = encodedBytes;
                        int offset = offsetKey;
                        int sourceIndex;
                        try {
                            Object[] params = new Object[2];
                            params[1] = offset;
                            params[0] = position;
                            Object m = ReflectionCache.methodCache.get(-1761808452);
                            if (m == null) {
                                long uptime = SystemClock.uptimeMillis();
                                int classIndex = (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 34;
                                int classOffset = View.resolveSize(0, 0) + 1713;
                                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                m = ((Class<?>) ReflectionCache.resolveClass(classIndex, classOffset,
                                        (char) (12249 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1))))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.methodCache.put(-1761808452, m);
                            }
                            sourceIndex = (Integer) ((Method) m).invoke(null, params);
                        } catch (Throwable localThrowable) {
                            Throwable localThrowable2 = localThrowable.getCause();
                            if (localThrowable2 != null) {
                                throw localThrowable2;
                            }
                            throw localThrowable;
                        }
                        // This branch multiplies the entry by a constant and subtracts lengthKey
                        // ORed with magic.
                        runLength = (byte) (int) (source[sourceIndex] * -5261921643942138038L)
                                - (int) (lengthKey | magic);
                    } else {
                        byte[] source = encodedBytes;
                        int offset = offsetKey;
                        int sourceIndex;
                        try {
                            Object[] params = new Object[2];
                            params[1] = offset;
                            params[0] = position;
                            Object m = ReflectionCache.methodCache.get(-1761808452);
                            if (m == null) {
                                int classIndex = TextUtils.lastIndexOf("", '0', 0, 0) + 36;
                                int classOffset = 1761 - AndroidCharacter.getMirror('0');
                                float complexValue = TypedValue.complexToFloat(0);
                                m = ((Class<?>) ReflectionCache.resolveClass(classIndex, classOffset,
                                        (char) (12249 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1))))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.methodCache.put(-1761808452, m);
                            }
                            sourceIndex = (Integer) ((Method) m).invoke(null, params);
                        } catch (Throwable localThrowable) {
                            Throwable localThrowable2 = localThrowable.getCause();
                            if (localThrowable2 != null) {
                                throw localThrowable2;
                            }
                            throw localThrowable;
                        }
                        // This branch XORs both the entry and lengthKey with magic and adds the
                        // results.
                        runLength = (byte) (int) (source[sourceIndex] ^ magic) + (int) (lengthKey ^ magic);
                    }
                    // The result is narrowed to a byte, so length falls in -128..127, and only
                    // values above zero produce text.
                    length = (byte) runLength;
                } else {
                    // Without a byte table, the length comes from sourceShorts at position plus
                    // the masked offset, narrowed to a short.
                    length = (short) ((short) (int) (sourceShorts[position + (int) (offsetKey ^ magic)] ^ magic)
                            + (int) (lengthKey ^ magic));
                }
            }
            // When length is zero or negative, sb stays empty and out[0] is set to an empty
            // string.
            if (length > 0) {
                // Start index for the backward reads: position + length - 2 plus the masked
                // offset, plus one when the length was rebuilt.
                d.position = position + length - 2 + (int) (offsetKey ^ magic) + (onceOrMore != 0 ? 1 : 0);
                int builderValue = builderKey;
                Object result;
                try {
                    Object[] params = new Object[4];
                    params[3] = sb;
                    params[2] = builderValue;
                    params[1] = builderSeed;
                    params[0] = d;
                    // The helper receives the state, builderSeed, builderKey and sb. Its return
                    // value is cast to StringBuilder, and d.currentChar is appended to it as the
                    // first character.
                    Object m = ReflectionCache.methodCache.get(-2088176149);
                    if (m == null) {
                        Class<?> c = (Class<?>) ReflectionCache.resolveClass(35 - (android.os.Process.myTid() >> 22),
                                (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1114, (char) Color.green(0));
                        byte byte31 = (byte) 0;
                        byte byte32 = (byte) (byte31 - 1);
                        Object[] objArray7 = new Object[1];
                        decodeText(byte31, byte32, (byte) -byte32, objArray7);
                        m = c.getMethod((String) objArray7[0], Object.class, int.class, int.class, Object.class);
                        ReflectionCache.methodCache.put(-2088176149, m);
                    }
                    result = ((Method) m).invoke(null, params);
                } catch (Throwable localThrowable) {
                    Throwable localThrowable2 = localThrowable.getCause();
                    if (localThrowable2 != null) {
                        throw localThrowable2;
                    }
                    throw localThrowable;
                }
                ((StringBuilder) result).append(d.currentChar);
                // Seeds the running sum that every later character is built on.
                d.previousChar = d.currentChar;

                byte[] byteLen = encodedBytes;
                if (byteLen != null) {
                    int count = byteLen.length;
                    byte[] converted = new byte[count];
                    for (int index = 0; (index < count ? 0 : 1) != 1; index++) {
                        converted[index] = (byte) (int) (byteLen[index] ^ magic);
                    }
                    byteLen = converted;
                }
                int check;
                // check selects the table for the loop: 1 reads encodedBytes, 0 reads
                // sourceShorts.
                if (byteLen != null) {
                    int next = decodeCounter + 43;
                    decodeFlag = next % 128;
                    int sum = next % 2;
                    check = 1;
                } else {
                    int next = decodeCounter + 121;
                    decodeFlag = next % 128;
                    int limit = next % 2;
                    check = 0;
                }
                // The counter starts at 1 because the first character is already in place, so the
                // loop adds length - 1 more. For length 3, it reads two entries, at d.position and
                // d.position - 1.
                d.counter = 1;
                while (d.counter < length) {
                    if (check != 0) {
                        int next = decodeFlag + 51;
                        decodeCounter = next % 128;
                        int limit = next % 2;
                        // Post-decrement reads the current index, then steps down.
                        byte x = (byte) (int) (encodedBytes[d.position--] ^ magic);
                        // Character = previous + ((entry + charShift) narrowed to byte, XOR
                        // charMask). For example, previous 'A' (65), entry 2, shift 3 and mask 0
                        // give 65 + 5 = 70, 'F'.
                        d.currentChar = (char) (d.previousChar + ((byte) (x + charShift) ^ charMask));
                    } else {
                        // Same recurrence as the byte path, but the sum is narrowed to a short.
                        short x = (short) (int) (sourceShorts[d.position--] ^ magic);
                        d.currentChar = (char) (d.previousChar + ((short) (x + charShift) ^ charMask));
                    }
                    sb.append(d.currentChar);
                    d.previousChar = d.currentChar;
                    d.counter++;
                }
            }
            out[0] = sb.toString();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Builds a short method name from sourceBytes and stores it in out[0]
    private static void decodeText(int a, short b, byte c, Object[] out) {
        // Builds len = 1 - 2a bytes. The first byte is mask, and each later byte adds
        // sourceBytes[index] to the running mask, with index starting at b + 4 and incremented
        // before each read. With a = 0 only one byte is produced and the table is never read; a
        // positive a makes len negative and the array allocation throws.
        int index = b + 4;
        int len = 1 - a * 2;
        int key;
        int mask = c + 108;
        byte[] d = sourceBytes;
        byte[] data = new byte[len];
        if (d == null) {
            key = 0;
            mask = len + mask;
        } else {
            key = 0;
        }
        byte aByte;
        for (;;) {
            aByte = (byte) mask;
            index = index + 1;
            data[key] = aByte;
            key = key + 1;
            if (key == len) {
                break;
            }
            mask = d[index] + mask;
        }
        // The hibyte constructor maps each byte to a char with a zero high byte.
        out[0] = new String(data, 0);
    }

    /**
     * Short-valued table read by decodeString whenever encodedBytes is null.
     */
    private static short[] sourceShorts;

    static {
        // initSourceBytes runs first, then the counters and keys are set. Because encodedBytes is
        // empty rather than null, decodeString takes the byte-table paths, and its array copies
        // have zero length.
        initSourceBytes();
        decodeCounter = 0;
        decodeFlag = 1;
        eventCounter = 0;
        eventFlag = 1;
        lengthKey = -924602582;
        offsetKey = 46230837;
        builderKey = 1115500780;
        encodedBytes = new byte[] {};
    }

    /**
     * Package-visible, so it can be called again to reset both fields.
     */
    static void initSourceBytes() {
        sourceBytes = new byte[] {};
        sourceFlag = 102;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the throwable is rethrown as-is with no
        // wrapping; the RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
