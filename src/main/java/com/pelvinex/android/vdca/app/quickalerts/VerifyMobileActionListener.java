/*
 * Reports the outcome of a TransferViewModel track event on the mobile-verification screen. On
 * success it logs a message and hands the fragment a VerifyMobileCallback built around this
 * listener. On error it logs, calls setButtonsLoading and shows the error through ErrorHandler
 * with a ForbiddenErrorHandler. The log text comes from decryptString, which passes each char
 * through methods looked up by reflection and kept in ReflectionCache.methodCache, then may rotate
 * and reverse the result. buildMethodName supplies some of those lookup names from encodedBytes,
 * and the static counters change as a side effect of several methods.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.errors.status.ForbiddenErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorType;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel;

import java.lang.reflect.Method;

/**
 * Keeps the fragment so that both callbacks here, and the VerifyMobileCallback created on success,
 * can reach its views, session config and listener.
 */
final class VerifyMobileActionListener implements TransferViewModel.TrackEvent {
    /**
     * Package-private so that VerifyMobileCallback can read the fragment through its owner
     * reference.
     */
    final VerifyMobileFragment fragment;

    VerifyMobileActionListener(VerifyMobileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        String tag = VerifyMobileFragment.emptyArg;
        // Process.getThreadPriority returns a nice value from -20 to 19, so adding 20 gives 0 to
        // 39. Shifting that right by 6 gives 0, so startIndex is 129.
        int startIndex = 129 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
        int length = KeyEvent.keyCodeFromString("") + 38;
        long threadTime = SystemClock.currentThreadTimeMillis();
        // The shift is 21 minus the sign of the thread CPU time. That gives 20 for any positive
        // time and 21 for a time of zero.
        int shift = 21 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
        Object[] a = new Object[1];
        decryptString(startIndex, length, shift, true, "", a);
        DebugLog.printWarning(tag, ((String) a[0]).intern());
        // The callback keeps this listener as its owner and reaches the fragment through it, so
        // the fragment must stay set while the action event runs.
        fragment.handleActionEvent(new VerifyMobileCallback(this));
        // counterE takes counterC plus 125, reduced mod 128. With counterC still at its initial 0,
        // counterE becomes 125.
        int counter = counterC + 125;
        counterE = counter % 128;
        int parity = counter % 2;
    }

    @Override
    public void onError(CallResult error) {
        String tag = VerifyMobileFragment.emptyArg;
        // Shifting the minimum fling velocity right by 16 gives 0 for any value below 65536, which
        // makes startIndex 125.
        int startIndex = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 125;
        int length = 33 - (KeyEvent.getMaxKeyCode() >> 16);
        int shift = 32 - MotionEvent.axisFromString("");
        Object[] a = new Object[1];
        decryptString(startIndex, length, shift, false, "", a);
        DebugLog.printDebug(tag, ((String) a[0]).intern());
        fragment.setButtonsLoading(true, false);
        // Unlike VerifyMobileCallback.onError, this error path hands ErrorHandler a
        // ForbiddenErrorHandler instead of an ActivityErrorMapper.
        ErrorHandler.show(fragment.getActivity(), error, ErrorType.DEFAULT, false, new ForbiddenErrorHandler(), null);
        // counterE becomes (counterC + 55) mod 128, which is 55 when counterC is 0.
        int counter = counterC + 55;
        counterE = counter % 128;
        if ((counter % 2 == 0 ? 1 : 0) == 1) {
            throw null;
        }
    }

    /**
     * Called first from the static initializer, so encodedBytes is an empty array rather than null
     * by the time buildMethodName reads it.
     */
    static void initStatics() {
        encodedBytes = new byte[]{};
        seed = 68;
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave a method that declares none.
     * Returning RuntimeException lets callers write "throw rethrow(x)", so the compiler treats the
     * path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable arg) throws T {
        throw (T) arg;
    }

    /**
     * Serves as the key table for buildMethodName, which adds its bytes one after another to build
     * each name character.
     */
    public static byte[] encodedBytes = null;
    public static int seed;
    private static int counterA;
    private static int counterB;
    private static int counterC;
    private static int counterE;
    /**
     * Sent as the second argument, together with each char, to the reflective per-char method in
     * decryptString.
     */
    private static int key;

    static {
        // initStatics runs before the counters and key are assigned, so the arrays exist before
        // any later static field is set.
        initStatics();
        counterA = 0;
        counterB = 1;
        counterC = 0;
        counterE = 1;
        key = 324602576;
    }

    // Decodes an obfuscated string; the result is stored in out[0].
    private static void decryptString(int startIndex, int sublength, int shift, boolean flag, String str, Object[] out) {
        if (str.isEmpty()) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Any Throwable raised inside, including checked reflection errors, leaves through rethrow
        // unchanged, so the method declares no exceptions.
        try {
            int counter = counterB + 61;
            counterA = counter % 128;
            int parity = counter % 2;
            // Indexes up to sublength - 1 are read from mem, so str must hold at least sublength
            // chars.
            char[] mem = (char[]) (str != null ? str.toCharArray() : null);
            // The while loop below never increments decodeState.index itself. It only ends because
            // the second reflective call, which receives decodeState, changes the state it is
            // given.
            DecodeState decodeState = new DecodeState();
            char[] decryptedChars = new char[sublength];
            decodeState.index = 0;
            int counter2 = counterB + 7;
            counterA = counter2 % 128;
            int parity2 = counter2 % 2;
            while (decodeState.index < sublength) {
                decodeState.current = mem[decodeState.index];
                // Each char first becomes startIndex plus the input char. For example, startIndex
                // 129 with 'A' (65) gives 194, and the reflective call then replaces that value.
                decryptedChars[decodeState.index] = (char) (startIndex + decodeState.current);
                int indexInner = decodeState.index;
                char indexCurrent = decryptedChars[indexInner];
                int keyInner = key;
                char decodedChar;
                try {
                    Object[] key_r = new Object[2];
                    key_r[1] = keyInner;
                    key_r[0] = (int) indexCurrent;
                    // The method is resolved once per cache key. Later calls anywhere in the
                    // process skip resolveClass and getMethod and reuse the stored Method.
                    Object method_r = ReflectionCache.methodCache.get(1538736514);
                    if (method_r == null) {
                        int first = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 35;
                        float maxVolume = AudioTrack.getMaxVolume();
                        method_r = ((Class) ReflectionCache.resolveClass(first,
                                (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1747,
                                (char) (40782 - TextUtils.indexOf("", "", 0)))).getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1538736514, method_r);
                    }
                    decodedChar = (Character) ((Method) method_r).invoke(null, key_r);
                } catch (Throwable indexInnerThrowable) {
                    Throwable indexCurrentInner = indexInnerThrowable.getCause();
                    if (indexCurrentInner != null) {
                        throw indexCurrentInner;
                    }
                    throw indexInnerThrowable;
                }
                decryptedChars[indexInner] = decodedChar;
                try {
                    Object[] stateArgs = {decodeState, decodeState};
                    Object method_r = ReflectionCache.methodCache.get(1430869367);
                    if (method_r == null) {
                        int first = 42 - View.getDefaultSize(0, 0);
                        float minVolume = AudioTrack.getMinVolume();
                        Class classInner = (Class) ReflectionCache.resolveClass(first,
                                293 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                (char) Gravity.getAbsoluteGravity(0, 0));
                        byte encodedbytesInner = (byte) 0;
                        byte indexBytes = (byte) encodedbytesInner;
                        Object[] methodNameHolder = new Object[1];
                        // Because size is 0, buildMethodName builds a one-byte name and returns
                        // before it reads any entry of encodedBytes.
                        buildMethodName(encodedbytesInner, indexBytes, (byte) (indexBytes - 1), methodNameHolder);
                        method_r = classInner.getMethod((String) methodNameHolder[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(1430869367, method_r);
                    }
                    ((Method) method_r).invoke(null, stateArgs);
                } catch (Throwable stateThrowable) {
                    Throwable stateCause = stateThrowable.getCause();
                    if (stateCause != null) {
                        throw stateCause;
                    }
                    throw stateThrowable;
                }
            }
            // Rotates the chars left by shift, so a five-char "abcde" with shift 2 becomes
            // "cdeab". shift must not exceed sublength, or System.arraycopy throws.
            if ((shift > 0 ? 43 : 30) != 30) {
                int counter3 = counterA + 73;
                counterB = counter3 % 128;
                int parity3 = counter3 % 2;
                decodeState.shift = shift;
                char[] tempDecryptedChars = new char[sublength];
                System.arraycopy(decryptedChars, 0, tempDecryptedChars, 0, sublength);
                System.arraycopy(tempDecryptedChars, 0, decryptedChars, sublength - decodeState.shift, decodeState.shift);
                System.arraycopy(tempDecryptedChars, decodeState.shift, decryptedChars, 0, sublength - decodeState.shift);
            }
            // When flag is true the rotated chars are reversed. This loop also depends on the
            // reflective call to advance decodeState.index.
            if ((flag ? 74 : 10) != 10) {
                char[] reversed = new char[sublength];
                decodeState.index = 0;
                while (decodeState.index < sublength) {
                    reversed[decodeState.index] = decryptedChars[sublength - decodeState.index - 1];
                    try {
                        Object[] stateArgs = {decodeState, decodeState};
                        Object method_r = ReflectionCache.methodCache.get(1430869367);
                        if (method_r == null) {
                            int first = View.getDefaultSize(0, 0) + 42;
                            long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class methodClass = (Class) ReflectionCache.resolveClass(first,
                                    294 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1),
                                    (char) (ViewConfiguration.getPressedStateDuration() >> 16));
                            byte encodedBytesResolve = (byte) 0;
                            byte indexBytes = (byte) encodedBytesResolve;
                            Object[] encodedBytesDecode = new Object[1];
                            buildMethodName(encodedBytesResolve, indexBytes, (byte) (indexBytes - 1), encodedBytesDecode);
                            method_r = methodClass.getMethod((String) encodedBytesDecode[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1430869367, method_r);
                        }
                        ((Method) method_r).invoke(null, stateArgs);
                    } catch (Throwable decodedStringObject) {
                        Throwable decodedStringObjectResolve = decodedStringObject.getCause();
                        if (decodedStringObjectResolve != null) {
                            throw decodedStringObjectResolve;
                        }
                        throw decodedStringObject;
                    }
                    int counter4 = counterA + 15;
                    counterB = counter4 % 128;
                    int parity4 = counter4 % 2;
                }
                int counter5 = counterB + 7;
                counterA = counter5 % 128;
                int parity5 = counter5 % 2;
                decryptedChars = reversed;
            }
            // Only one String is built, after the optional rotation and reversal are done. A
            // caller reads it from out[0].
            out[0] = new String(decryptedChars);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Builds a reflective method name from encodedBytes.
    private static void buildMethodName(int size, byte startIndex, short keyOffset, Object[] retval) {
        // With the arguments used by decryptString (size 0, startIndex 0, keyOffset -1), length is
        // 1 and buffer starts at 3.
        int sequenceIndex = startIndex * 2 + 121;
        int buffer = keyOffset + 4;
        int length = size * 2 + 1;
        byte[] keys = encodedBytes;
        byte[] str = new byte[length];
        int last = length - 1;
        int offset;
        // A null key table only adds buffer to the start value. Any name longer than one byte
        // would then fail when keys is read.
        if (keys == null) {
            sequenceIndex += buffer;
            offset = 0;
        } else {
            offset = 0;
        }
        while (true) {
            // Each byte is the running sum cut down to a byte. buffer moves forward before the
            // next key is added, so the first key used is keys[keyOffset + 5].
            str[offset] = (byte) sequenceIndex;
            if (offset == last) {
                // The deprecated String(byte[], int) constructor sets each char to the high byte
                // shifted left by 8, ORed with the byte's low eight bits. With high byte 0, bytes
                // map to chars 0 to 255.
                retval[0] = new String(str, 0);
                return;
            }
            buffer++;
            offset++;
            sequenceIndex += keys[buffer];
        }
    }
}
