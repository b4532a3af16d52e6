/*
 * Handles the result of the action event that VerifyMobileActionListener starts after a successful
 * track event. On success it logs, loads the returned VisaUser into the fragment's session config,
 * calls setButtonsLoading, refreshes the session and tells the fragment's listener to continue
 * from the verify-mobile screen. On error it logs, shows the error through ErrorHandler with an
 * ActivityErrorMapper and calls setButtonsLoading. Log text comes from decryptString, which can
 * map encodedChars, take a slice of them, and pass each char through reflective methods chosen by
 * a per-position byte flag and the previous output char. It then may rotate, reverse and subtract,
 * with resolved methods kept in ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.contact2.VisaUser;
import com.pelvinex.android.vdca.app.activityerror.ActivityErrorMapper;
import com.pelvinex.android.vdca.app.errors2.ErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorType;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel;

import java.lang.reflect.Method;

/**
 * Reaches the fragment only through the owning listener, so owner must be non-null whenever either
 * callback runs.
 */
final class VerifyMobileCallback implements TransferViewModel.ActionEvent {
    private VerifyMobileActionListener owner;

    VerifyMobileCallback(VerifyMobileActionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(VisaUser contact) {
        // counterC becomes (counterD + 15) mod 128. With counterD at its initial 1, that is 16.
        int counter = counterD + 15;
        counterC = counter % 128;
        int parity = counter % 2;
        String tag = VerifyMobileFragment.emptyArg;
        int[] params = {};
        Object[] c = new Object[1];
        decryptString("", false, params, c);
        DebugLog.printWarning(tag, ((String) c[0]).intern());
        // The contact reaches the session config before refresh() is called, and the listener is
        // told to continue only after both calls and the button update have been made.
        owner.fragment.sessionConfig.loadProfile(contact);
        owner.fragment.setButtonsLoading(true, false);
        owner.fragment.sessionConfig.refresh();
        owner.fragment.listener.continueClickedFromVerifyMobileScreen();
        // counterC is overwritten again with (counterD + 83) mod 128, which is 84 while counterD
        // is still 1.
        int counter2 = counterD + 83;
        counterC = counter2 % 128;
        int parity2 = counter2 % 2;
    }

    @Override
    public void onError(CallResult error) {
        String tag = VerifyMobileFragment.emptyArg;
        int[] params = {};
        Object[] a = new Object[1];
        decryptString("", true, params, a);
        DebugLog.printWarning(tag, ((String) a[0]).intern());
        // This uses ActivityErrorMapper, whereas the listener's own error path passes a
        // ForbiddenErrorHandler for the same kind of CallResult.
        ErrorHandler.show(owner.fragment.getActivity(), error, ErrorType.DEFAULT, false, new ActivityErrorMapper(), null);
        owner.fragment.setButtonsLoading(true, false);
        // counterD becomes (counterC + 11) mod 128. With counterC at 0 that gives 11.
        int counter = counterC + 11;
        counterD = counter % 128;
        if ((counter % 2 == 0 ? 74 : 70) != 70) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public static byte[] encodedBytes = null;
    public static int seed;
    private static int counterA;
    private static int counterB;
    private static int counterC;
    private static int counterD;
    /**
     * Source text for decryptString. The slice taken from it is chosen by params[0] and params[1],
     * after an optional mapping of every char.
     */
    private static char[] encodedChars;

    static {
        seed = 0;
        initStatics();
        counterA = 0;
        counterB = 1;
        counterC = 0;
        counterD = 1;
        encodedChars = new char[]{};
    }

    /**
     * Runs during class initialization and gives buildMethodName a non-null key table.
     */
    static void initStatics() {
        encodedBytes = new byte[]{};
        seed = 19;
    }

    // Decodes an obfuscated string; the result is stored in out[0].
    private static void decryptString(String data, boolean flag, int[] params, Object[] out) {
        if ("".equals(data)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        // Every Throwable, including UnsupportedEncodingException and reflection errors, leaves
        // unchanged through rethrow.
        try {
            Object m = data;
            if (data != null) {
                int counter = counterA + 17;
                counterB = counter % 128;
                if (counter % 2 == 0) {
                    m = data.getBytes("ISO-8859-1");
                    int len = 48 / 0;
                } else {
                    // ISO-8859-1 encodes each char as one byte, with chars above 255 replaced by
                    // '?'. The byte array therefore has the same length as data and serves as a
                    // per-position flag list.
                    m = data.getBytes("ISO-8859-1");
                }
            }
            byte[] encryptedString = (byte[]) m;
            DecodeState decodeState = new DecodeState();
            // params must hold at least four ints. They give the slice start, slice length, a
            // value subtracted from each char, and a left rotation count.
            int startIndex = params[0];
            int sublengthLength = params[1];
            int subtrahend = params[2];
            int shift = params[3];
            char[] text = encodedChars;
            // When encodedChars is non-null, every char goes through a one-argument reflective
            // method before the slice is taken, and the mapped array replaces text.
            if ((text != null ? 89 : 5) == 89) {
                int length = text.length;
                char[] decodedChars = new char[length];
                for (int index = 0; index < length; index++) {
                    char encodedChar = text[index];
                    char decodedChar;
                    try {
                        Object[] encodedChar_r = {(int) encodedChar};
                        Object method_r = ReflectionCache.methodCache.get(423229220);
                        if (method_r == null) {
                            int first = 35 - View.resolveSize(0, 0);
                            int second = 575 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                            long timeLong = SystemClock.uptimeMillis();
                            Class encodeClass = (Class) ReflectionCache.resolveClass(first, second,
                                    (char) ((timeLong < 0L ? -1 : timeLong == 0L ? 0 : 1) - 1));
                            byte encodedType = (byte) encodedBytes[1];
                            byte encodedMethod = (byte) 0;
                            Object[] encodedMethodName = new Object[1];
                            buildMethodName(encodedType, encodedMethod, (byte) encodedMethod, encodedMethodName);
                            method_r = encodeClass.getMethod((String) encodedMethodName[0], int.class);
                            ReflectionCache.methodCache.put(423229220, method_r);
                        }
                        // The first call resolves the method and stores it under its cache key, so
                        // every later char reuses the same Method object.
                        decodedChar = (Character) ((Method) method_r).invoke(null, encodedChar_r);
                    } catch (Throwable regexFlags) {
                        Throwable methodRegex = regexFlags.getCause();
                        if (methodRegex != null) {
                            throw methodRegex;
                        }
                        throw regexFlags;
                    }
                    decodedChars[index] = decodedChar;
                }
                text = decodedChars;
            }
            char[] sublength = new char[sublengthLength];
            // The slice is copied from text, so startIndex + sublengthLength must not exceed
            // text.length, or System.arraycopy throws.
            System.arraycopy(text, startIndex, sublength, 0, sublengthLength);
            if (encryptedString != null) {
                char[] result = new char[sublengthLength];
                decodeState.cursor = 0;
                char current = '\0';
                // The loop never advances decodeState.cursor itself. The last reflective call in
                // each pass receives decodeState and must move the cursor on. encryptedString must
                // also be at least sublengthLength long.
                while (decodeState.cursor < sublengthLength) {
                    // A flag byte of 1 selects the first two-argument method, and any other byte
                    // selects the second. Both receive the slice char and the previous output
                    // char.
                    if ((encryptedString[decodeState.cursor] == 1 ? 52 : 60) != 60) {
                        int counter = counterB + 113;
                        counterA = counter % 128;
                        int parity = counter % 2;
                        int index2 = decodeState.cursor;
                        char subItem = sublength[decodeState.cursor];
                        char decodedChar;
                        try {
                            Object[] subItem_r = new Object[2];
                            subItem_r[1] = (int) current;
                            subItem_r[0] = (int) subItem;
                            Object method_r = ReflectionCache.methodCache.get(-1905454141);
                            if (method_r == null) {
                                int first = 41 - TextUtils.indexOf("", '0', 0, 0);
                                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                                float complexUnitValue = TypedValue.complexToFloat(0);
                                Class encodeClass = (Class) ReflectionCache.resolveClass(first,
                                        (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 464,
                                        (char) (complexUnitValue > 0.0F ? 1 : complexUnitValue == 0.0F ? 0 : -1));
                                byte indentLength = (byte) 0;
                                byte subItemCount = (byte) indentLength;
                                Object[] subItemCount_r = new Object[1];
                                buildMethodName(indentLength, subItemCount, (byte) subItemCount, subItemCount_r);
                                method_r = encodeClass.getMethod((String) subItemCount_r[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1905454141, method_r);
                            }
                            decodedChar = (Character) ((Method) method_r).invoke(null, subItem_r);
                        } catch (Throwable subCount) {
                            Throwable cause = subCount.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw subCount;
                        }
                        result[index2] = decodedChar;
                    } else {
                        int index2 = decodeState.cursor;
                        char ident = sublength[decodeState.cursor];
                        char decodedChar;
                        try {
                            Object[] ident_r = new Object[2];
                            ident_r[1] = (int) current;
                            ident_r[0] = (int) ident;
                            Object method_r = ReflectionCache.methodCache.get(-1406121603);
                            if (method_r == null) {
                                int first = 83 - AndroidCharacter.getMirror('0');
                                float volume = AudioTrack.getMinVolume();
                                Class encodeClass = (Class) ReflectionCache.resolveClass(first,
                                        (volume > 0.0F ? 1 : volume == 0.0F ? 0 : -1) + 138,
                                        (char) (-1 - TextUtils.indexOf("", '0', 0)));
                                // With seed at 19, seed & 5 is 1, so buildMethodName gets limit 1,
                                // startIndex 0 and size 0. That builds a one-byte name without
                                // reading encodedBytes.
                                byte indentChar = (byte) (seed & 5);
                                byte indentCharLength = (byte) (indentChar - 1);
                                Object[] indentCharLength_r = new Object[1];
                                buildMethodName(indentChar, indentCharLength, (byte) indentCharLength, indentCharLength_r);
                                method_r = encodeClass.getMethod((String) indentCharLength_r[0], int.class, int.class);
                                ReflectionCache.methodCache.put(-1406121603, method_r);
                            }
                            decodedChar = (Character) ((Method) method_r).invoke(null, ident_r);
                        } catch (Throwable identChar) {
                            Throwable cause = identChar.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw identChar;
                        }
                        result[index2] = decodedChar;
                        int counter = counterB + 19;
                        counterA = counter % 128;
                        int parity = counter % 2;
                    }
                    // Carries this output char into the next position's call, so each result
                    // depends on the one before it. The first position gets '\0'.
                    current = result[decodeState.cursor];
                    try {
                        Object[] index2_r = {decodeState, decodeState};
                        Object method_r = ReflectionCache.methodCache.get(1119696765);
                        if (method_r == null) {
                            int first = (ViewConfiguration.getFadingEdgeLength() >> 16) + 35;
                            int second = TextUtils.getCapsMode("", 0, 0) + 505;
                            long timeLong = SystemClock.uptimeMillis();
                            Class encodeClass = (Class) ReflectionCache.resolveClass(first, second,
                                    (char) ((timeLong < 0L ? -1 : timeLong == 0L ? 0 : 1) + 63366));
                            // The name length for this lookup comes from the size of encodedBytes,
                            // so the name changes with the key table.
                            byte indentLength = (byte) encodedBytes.length;
                            byte encodedCharLength = (byte) (indentLength - 4);
                            Object[] encodedCharLength_r = new Object[1];
                            buildMethodName(indentLength, encodedCharLength, (byte) encodedCharLength, encodedCharLength_r);
                            method_r = encodeClass.getMethod((String) encodedCharLength_r[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1119696765, method_r);
                        }
                        ((Method) method_r).invoke(null, index2_r);
                    } catch (Throwable index2Length) {
                        Throwable cause = index2Length.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw index2Length;
                    }
                }
                sublength = result;
            }
            // Left rotation by shift. For example, "abcde" with shift 2 becomes "cdeab": the first
            // shift chars move to the end, and shift must not exceed the slice length.
            if (shift > 0) {
                char[] tmp = new char[sublengthLength];
                System.arraycopy(sublength, 0, tmp, 0, sublengthLength);
                int split = sublengthLength - shift;
                System.arraycopy(tmp, 0, sublength, split, shift);
                System.arraycopy(tmp, shift, sublength, 0, split);
            }
            // When flag is true the rotated slice is reversed into a new array, so "cdeab" would
            // become "baedc".
            if ((flag ? 59 : 24) == 59) {
                int counter = counterA + 115;
                counterB = counter % 128;
                char[] reversed;
                int position;
                if ((counter % 2 == 0 ? 51 : 42) != 42) {
                    reversed = new char[sublengthLength];
                    position = 0;
                } else {
                    position = 0;
                    reversed = new char[sublengthLength];
                }
                while (true) {
                    decodeState.cursor = position;
                    if (decodeState.cursor >= sublengthLength) {
                        break;
                    }
                    reversed[decodeState.cursor] = sublength[sublengthLength - decodeState.cursor - 1];
                    position = decodeState.cursor + 1;
                }
                sublength = reversed;
            }
            // Each char is lowered by params[2]. For example, 'd' (100) minus 3 gives 'a'. Char
            // arithmetic wraps modulo 65536, so a char below the subtrahend ends near the top of
            // the range.
            if (subtrahend > 0) {
                int position = 0;
                while (true) {
                    decodeState.cursor = position;
                    if (decodeState.cursor >= sublengthLength) {
                        break;
                    }
                    int counter = counterA + 49;
                    counterB = counter % 128;
                    int parity = counter % 2;
                    sublength[decodeState.cursor] = (char) (sublength[decodeState.cursor] - params[2]);
                    position = decodeState.cursor + 1;
                }
            }
            // The String is built after the mapping, rotation, reversal and subtraction steps, in
            // that order.
            out[0] = new String(sublength);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Builds a reflective method name from encodedBytes.
    private static void buildMethodName(short limit, short startIndex, short size, Object[] retval) {
        // The start byte is 116 minus limit, and buffer starts at 3 - 2 * startIndex. The name is
        // size * 2 + 1 bytes long, so a size of 0 gives one byte.
        int sequenceIndex = 116 - limit;
        byte[] keys = encodedBytes;
        int length = size * 2 + 1;
        int buffer = 3 - startIndex * 2;
        byte[] str = new byte[length];
        int last = length - 1;
        int offset;
        // A null key table replaces the start value with buffer + last instead of using limit. Any
        // name longer than one byte would then fail when keys is read.
        if (keys == null) {
            sequenceIndex = buffer + last;
            offset = 0;
        } else {
            offset = 0;
        }
        while (true) {
            str[offset] = (byte) sequenceIndex;
            // Unlike the listener's variant, buffer moves forward before the end check, so the
            // first key added is keys[4 - 2 * startIndex].
            buffer++;
            if (offset == last) {
                // The high byte is 0, so each stored byte becomes a char from 0 to 255.
                retval[0] = new String(str, 0);
                return;
            }
            offset++;
            sequenceIndex += keys[buffer];
        }
    }

    /**
     * The unchecked generic cast rethrows the same Throwable without wrapping it. "throw
     * rethrow(x)" ends the path for the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable arg) throws T {
        throw (T) arg;
    }
}
