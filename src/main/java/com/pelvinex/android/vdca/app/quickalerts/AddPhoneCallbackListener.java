/*
 * Completes the save that AddPhoneCallback starts. onSuccess logs a decoded warning, loads the
 * returned VisaUser into the fragment's sessionConfig, tells the fragment listener the phone type
 * and number, then calls setButtonsLoading. onError shows the failure through ErrorHandler with an
 * ActivityErrorMapper and calls setButtonsLoading. decodeString handles characters in pairs over
 * 16 rounds. Each round updates one char of the pair from the other through a cached reflected
 * four-int method, then a second cached reflected call advances a DecodeState. Static counters are
 * shared by all instances and move mod 128.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import android.graphics.Color;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.contact2.VisaUser;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.activityerror.ActivityErrorMapper;
import com.pelvinex.android.vdca.app.errors2.ErrorHandler;
import com.pelvinex.android.vdca.app.errors2.ErrorType;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel;

import java.lang.reflect.Method;

final class AddPhoneCallbackListener implements TransferViewModel.ActionEvent {
    public static byte[] nameBytes = null;
    public static int nameSeed = 0;
    private static int decodeToggle;
    private static int decodeCounter;
    private static int flowToggle;
    private static int flowCounter;
    /**
     * key0 and key2 are XORed with a long constant and cut to a char, then added into the shifted
     * term. key1 and key3 are passed as the fourth argument of the round call.
     */
    private static char key3;
    private static char key0;
    private static char key1;
    private static char key2;
    /**
     * Source of fragment and phoneType for both outcomes; set once by the constructor.
     */
    private AddPhoneCallback callback;
    private String phoneNumber;

    static {
        // Sets nameBytes before any decodeName call can read it.
        initNameBytes();
        decodeToggle = 0;
        decodeCounter = 1;
        flowToggle = 0;
        flowCounter = 1;
        key3 = '\u371c';
        key0 = '\uc5ec';
        key1 = '\u884a';
        key2 = '\u9023';
    }

    AddPhoneCallbackListener(AddPhoneCallback callback, String phoneNumber) {
        this.callback = callback;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onSuccess(VisaUser visaUser) {
        // With flowCounter at 1, next is 46 and flowToggle becomes 46.
        int next = flowCounter + 45;
        flowToggle = next % 128;
        int parity = next % 2;
        String tag = AddPhoneNumberFragment.placeholder;
        // Color.argb(0, 0, 0, 0) is 0, so the decoded text is cut to 23 chars.
        int length = 23 - Color.argb(0, 0, 0, 0);
        Object[] out = new Object[1];
        decodeString("",
                length, out);
        DebugLog.printWarning(tag, ((String) out[0]).intern());
        // The profile is loaded into sessionConfig before the listener is notified, so the
        // listener sees the updated user.
        callback.fragment.sessionConfig.loadProfile(visaUser);
        callback.fragment.listener.saveButtonClickedOnAddPhoneNumberScreen(callback.phoneType, phoneNumber, null);
        callback.fragment.setButtonsLoading(true, false);
        int after = flowToggle + 125;
        flowCounter = after % 128;
        int afterParity = after % 2;
    }

    @Override
    public void onError(CallResult callResult) {
        ErrorHandler.show(callback.fragment.getActivity(), callResult, ErrorType.DEFAULT, false,
                new ActivityErrorMapper(), null);
        callback.fragment.setButtonsLoading(true, false);
        int next = flowToggle + 55;
        flowCounter = next % 128;
        int parity = next % 2;
    }

    // Decodes a string two chars at a time with 16 mixing rounds per pair.
    private static void decodeString(String encoded, int length, Object[] out) {
        if ("".equals(encoded)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // decodeToggle is set from decodeCounter plus 39; the following block moves
            // decodeCounter on from that toggle.
            int step = decodeCounter + 39;
            int next = step % 128;
            decodeToggle = next;
            int parity = step % 2;
            Object source;
            // A null input gives a null source, and chars.length then throws inside the try,
            // leaving through sneakyThrow.
            if (encoded != null) {
                next += 113;
                decodeCounter = next % 128;
                if ((next % 2 == 0 ? 0 : 1) != 1) {
                    encoded.toCharArray();
                    ((Object) null).hashCode();
                    throw null;
                }
                source = encoded.toCharArray();
            } else {
                source = encoded;
            }
            char[] chars = (char[]) source;
            DecodeState state = new DecodeState();
            // Sized to the whole input, but only the first length chars are returned, so length
            // must not exceed chars.length.
            char[] result = new char[chars.length];
            state.index = 0;
            char[] pair = new char[2];
            // Each pass reads index and index + 1, so an odd-length input throws on the last char.
            // Only the reflected advance call changes state.index.
            while ((state.index < chars.length ? 70 : 3) != 3) {
                pair[0] = chars[state.index];
                pair[1] = chars[state.index + 1];
                int pairStep = decodeCounter + 77;
                decodeToggle = pairStep % 128;
                int pairParity = pairStep % 2;
                // sum starts at 58224 and drops by 40503 per round: 17721 after the first round
                // and -22782 after the second.
                int sum = 58224;
                int round = 0;
                while (true) {
                    // Once 16 rounds are done, the pair is written back and the state is advanced;
                    // the break below returns to the outer pair loop.
                    if ((round < 16 ? 0 : 1) != 0) {
                        result[state.index] = pair[0];
                        result[state.index + 1] = pair[1];
                        // Advances the decode state to the next pair.
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.methodCache.get(665901706);
                            if (method == null) {
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                Class advanceClass = (Class) ReflectionCache.loadClass(35
                                        - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                        (convertQuartSecToDecDegrees > 0.0 ? 1
                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 1499,
                                        (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 17037));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] nameOut = new Object[1];
                                decodeName(first, second, (byte) second, nameOut);
                                method = advanceClass.getMethod((String) nameOut[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(665901706, method);
                            }
                            ((Method) method).invoke(null, args);
                            break;
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                    char secondChar = pair[1];
                    char firstChar = pair[0];
                    // + binds tighter than ^, so this is (firstChar + sum) XOR ((firstChar << 4) +
                    // key term).
                    int mixedFirst = firstChar + sum ^ (firstChar << 4) + (char) (int) (key0 ^ 0x658bb0bbad39556eL);
                    int shiftedFirst = firstChar >>> 5;
                    char addKeyFirst = key1;
                    char updatedSecond;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) addKeyFirst;
                        args[2] = shiftedFirst;
                        args[1] = mixedFirst;
                        args[0] = (int) secondChar;
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            int classIndex = 35 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                            int classSeed = 1499 - TextUtils.getOffsetAfter("", 0);
                            float minVolume = AudioTrack.getMinVolume();
                            Class roundClass = (Class) ReflectionCache.loadClass(classIndex, classSeed,
                                    (char) (17037 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] nameOut = new Object[1];
                            // Base 1 makes decodeName yield a different one-character name from
                            // the base 0 call used for the advance method.
                            decodeName(first, second, (byte) (second + 1), nameOut);
                            method = roundClass.getMethod((String) nameOut[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        updatedSecond = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The second char is updated first; the first char is then mixed using the
                    // already updated second, so swapping these steps changes every result.
                    pair[1] = updatedSecond;
                    char currentFirst = pair[0];
                    int mixedSecond = updatedSecond + sum ^ (updatedSecond << 4) + (char) (int) (key2 ^ 0x658bb0bbad39556eL);
                    int shiftedSecond = updatedSecond >>> 5;
                    char addKeySecond = key3;
                    char updatedFirst;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) addKeySecond;
                        args[2] = shiftedSecond;
                        args[1] = mixedSecond;
                        args[0] = (int) currentFirst;
                        Object method = ReflectionCache.methodCache.get(430886635);
                        if (method == null) {
                            Class roundClass = (Class) ReflectionCache.loadClass(TextUtils.getOffsetAfter("", 0) + 35,
                                    1498 - android.os.Process.getGidForName(""),
                                    (char) (ExpandableListView.getPackedPositionGroup(0L) + 17037));
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            Object[] nameOut = new Object[1];
                            decodeName(first, second, (byte) (second + 1), nameOut);
                            method = roundClass.getMethod((String) nameOut[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(430886635, method);
                        }
                        updatedFirst = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    pair[0] = updatedFirst;
                    // The round constant changes after both halves are updated, so both halves of
                    // a round use the same sum.
                    sum -= 40503;
                    round++;
                }
            }
            // Takes chars 0 to length - 1 of result.
            out[0] = new String(result, 0, length);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static void initNameBytes() {
        nameBytes = new byte[]{};
        nameSeed = 149;
    }

    // Builds a method name from the nameBytes table.
    private static void decodeName(int start, int length, byte base, Object[] out) {
        // With length 0, size is 1 and last is 0. The byte base + 103 is stored and returned at
        // once, without reading nameBytes.
        int size = length * 2 + 1;
        int value = base + 103;
        byte[] source = nameBytes;
        int index = 3 - start * 2;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int position;
        // With a null table, the start value becomes last + index instead of base + 103.
        if (source == null) {
            value = last + index;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            // new String(bytes, 0) uses high byte 0, so each byte becomes a char from 0 to 255.
            bytes[position] = (byte) value;
            if (position == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            position++;
            // Each later byte adds the next table entry, starting at source[4] when start is 0.
            value += source[index];
        }
    }

    /**
     * The unchecked cast to T rethrows checked exceptions unchanged without a throws clause. The
     * return type lets callers end a path with throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
