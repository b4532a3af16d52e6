/*
 * Turns a failed API call result into an ErrorInfo that holds a message and an error code, trying
 * three JSON error models in a fixed order and logging which one matched. toResult is the entry
 * point: anything that is not a CallResult.Error gets the technical error message, while an
 * error's message text goes to parseError. Every log text and fixed error code is rebuilt at run
 * time, either by decodeString from the char table or by decodeChars from the byte or short table.
 * Both decoders reach helper methods by reflection, cached in ReflectionCache under fixed ids,
 * using names made by buildName. The static block must fill the key bytes, seeds and tables before
 * any decode runs, and the cursor and slot fields are shared counters that several methods step
 * modulo 128.
 */
package com.pelvinex.android.vdca.digitalissuance.network;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.address.BroadcastSender;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.errors2.ErrorMessages;
import com.pelvinex.android.vdca.app.errors2.RemoteErrorHelper;
import com.pelvinex.android.vdca.app.landing.ErrorCode;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging3.CallResult;
import com.pelvinex.android.vdca.app.network2.GsonUtils;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.digitalissuance.base.StringUtils;
import com.pelvinex.android.vmcp.VMCPApplication;

import java.lang.reflect.Method;

/**
 * All members are static, so the decode tables, seeds and counters are shared by every caller in
 * the process.
 */
public class ErrorDecoder {

    /**
     * Holds the per-step deltas that buildName reads. initKeyBytes sets it, and the static block
     * runs that first, so names can be built before any reflected lookup.
     */
    public static byte[] keyBytes = null;
    public static int keyOffset = 0;
    /**
     * Source chars for decodeString; each call reads length entries starting at its offset.
     */
    private static char[] charTable;
    /**
     * Passed to the four-argument reflected method in decodeString, together with the expanded
     * char, its index and the key.
     */
    private static long seedLong;
    /**
     * Fed with lengthKey to the reflected method that yields the char count in decodeChars, and
     * XOR-ed into the count whenever the count is read from a table instead.
     */
    private static int seedD;
    /**
     * Fed with the offset to find the table slot that holds the count, and folded into the start
     * position of the backward walk in decodeChars.
     */
    private static int seedE;
    /**
     * Read backward by decodeChars. When it is null, the short table is read instead, with the
     * same XOR and delta rules.
     */
    private static byte[] byteTable;
    private static short[] shortTable;
    /**
     * Handed to the reflected method that sets the first character in decodeChars.
     */
    private static int seedI;
    /**
     * Stepped modulo 128 by decodeString and decodeChars, so it stays in 0 to 127. In decodeChars,
     * the parity of one step picks which start formula is used.
     */
    private static int cursorA;
    private static int cursorB;
    /**
     * Stepped modulo 128 by the static block, toResult and parseError, so it stays in 0 to 127.
     */
    private static int slotA;
    private static int slotB;
    /**
     * Tag passed to every DebugLog call here; it is assigned once, in the static block.
     */
    private static final String logTag;

    static {
        // Key bytes come first so that buildName has its deltas before the tables are set or any
        // decode runs.
        initKeyBytes();
        cursorA = 0;
        cursorB = 1;
        slotA = 0;
        slotB = 1;
        // Seeds and tables must be in place before anything later in the class decodes a string.
        initTables();
        // These platform calls run on fixed inputs, and their results are dropped.
        Color.red(0);
        android.os.Process.getGidForName("");
        ViewConfiguration.getKeyRepeatTimeout();
        KeyEvent.keyCodeFromString("");
        KeyEvent.normalizeMetaState(0);
        logTag = "";
        // Worked example: slotB is 1 here, so counter is 20, slotA becomes 20 and parity is 0.
        int counter = slotB + 19;
        slotA = counter % 128;
        int parity = counter % 2;
    }

    /**
     * Converts a call result into error info; results that are not errors map to the technical error
     *
     * @param response the result from the API request
     * @return the error info for the response
     */
    public static ErrorInfo toResult(CallResult response) {
        // instanceof is false for null, so a null result also takes this technical error branch,
        // along with every non-error result.
        if (!(response instanceof CallResult.Error)) {
            String message = ErrorMessages.getTechnicalErrorMessage();
            // TextUtils.getTrimmedLength of the empty string is 0, so the key is 2570. Length and
            // offset are 12 and 0, each adjusted by a platform call on a fixed input.
            char key = (char) (TextUtils.getTrimmedLength("") + 2570);
            int length = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 12;
            int offset = KeyEvent.getDeadChar(0, 0);
            Object[] decoded = new Object[1];
            decodeString(key, length, offset, decoded);
            // Interning makes equal decoded codes share one String instance.
            String errorCode = ((String) decoded[0]).intern();
            ErrorInfo info = new ErrorInfo(message, errorCode);
            int counter = slotA + 95;
            slotB = counter % 128;
            int parity = counter % 2;
            return info;
        }
        int counter = slotA + 97;
        slotB = counter % 128;
        int parity = counter % 2;
        // The error's message text is expected to be server JSON; parseError decides which model
        // it fits.
        return parseError(((CallResult.Error) response).getMessage());
    }

    /**
     * Tries to parse the error message case you get a message from server, and depending on the format, it will return a different ErrorInfo
     *
     * @param instanceMessage a string containing the json made by the server errors
     * @return the error info for the parsed error
     */
    private static ErrorInfo parseError(String instanceMessage) {
        // Every RuntimeException thrown inside ends in the catch below and returns the technical
        // error. That covers a JSON parse failure as well as Integer.parseInt on a non-numeric
        // status.
        try {
            // first we check if it is an arm error
            VmcpArmError vmcpArmError = GsonUtils.fromJsonClass(instanceMessage, VmcpArmError.class);
            // A parsed object whose inner error is null does not count as this model; parsing goes
            // on to the next one.
            if (vmcpArmError != null && vmcpArmError.getError() != null) {
                char armKey = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                int armLength = 47 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                float complexValue = TypedValue.complexToFloat(0);
                int armOffset = 12 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1);
                Object[] armLog = new Object[1];
                decodeString(armKey, armLength, armOffset, armLog);
                DebugLog.printDebug(logTag, ((String) armLog[0]).intern());
                String armCode = vmcpArmError.getError().getCode();
                // Arguments for decodeChars: lengthKey and tableOffset feed the reflected count
                // and index lookups, while addend, mask and shift drive the per-character deltas.
                int lengthKey = (byte) KeyEvent.getModifierMetaStateMask() - 109;
                float maxVolume = AudioTrack.getMaxVolume();
                short addend = (short) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1);
                byte mask = (byte) (55 - AndroidCharacter.getMirror('0'));
                int shift = -1018857724 - TextUtils.indexOf("", "", 0);
                int tableOffset = (ViewConfiguration.getLongPressTimeout() >> 16) - 2101401037;
                Object[] expectedCode = new Object[1];
                decodeChars(lengthKey, addend, mask, shift, tableOffset, expectedCode);
                // A code that matches the decoded fixed code also broadcasts SIGN_IN_OAUTH_FAILED
                // through the app context. This path still returns the arm error info built below.
                if (TextUtils.equals(armCode, ((String) expectedCode[0]).intern())) {
                    int signInLengthKey = (ViewConfiguration.getScrollBarSize() >> 8) - 110;
                    short signInAddend = (short) Color.argb(0, 0, 0, 0);
                    byte signInMask = (byte) (View.getDefaultSize(0, 0) - 75);
                    int signInShift = KeyEvent.getDeadChar(0, 0) - 1018857693;
                    int signInOffset = -2101401035 - TextUtils.indexOf("", '0', 0, 0);
                    Object[] signInLog = new Object[1];
                    decodeChars(signInLengthKey, signInAddend, signInMask, signInShift, signInOffset, signInLog);
                    DebugLog.printDebug(logTag, ((String) signInLog[0]).intern());
                    BroadcastSender.send(VMCPApplication.getAppContext(), ErrorCode.SIGN_IN_OAUTH_FAILED);
                }
                // The server's own message is kept, but it is paired with a decoded fixed code
                // rather than the server's code.
                String armMessage = vmcpArmError.getError().getMessage();
                float minVolume = AudioTrack.getMinVolume();
                char codeKey = (char) (2570 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                int codeLength = 12 - KeyEvent.getDeadChar(0, 0);
                int codeOffset = -1 - (byte) KeyEvent.getModifierMetaStateMask();
                Object[] code = new Object[1];
                decodeString(codeKey, codeLength, codeOffset, code);
                String armErrorCode = ((String) code[0]).intern();
                return new ErrorInfo(armMessage, armErrorCode);
            }

            // then we check if it is a DPS error
            VmcpDpsError vmcpDpsError = GsonUtils.fromJsonClass(instanceMessage, VmcpDpsError.class);
            // Any non-null DPS parse is taken as this model, with no check on its inner fields, so
            // the third model is tried only when the DPS parse gives null.
            if (vmcpDpsError != null) {
                char dpsKey = (char) TextUtils.indexOf("", "");
                int dpsLength = ImageFormat.getBitsPerPixel(0) + 48;
                int dpsOffset = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 59;
                Object[] dpsLog = new Object[1];
                decodeString(dpsKey, dpsLength, dpsOffset, dpsLog);
                DebugLog.printDebug(logTag, ((String) dpsLog[0]).intern());
                String status;
                // A null or empty status is replaced by a decoded default, so parseInt always gets
                // text. A status with letters or spaces throws NumberFormatException, which the
                // catch handles.
                if (StringUtils.isNullOrEmpty(vmcpDpsError.getStatus())) {
                    int statusLengthKey = (KeyEvent.getMaxKeyCode() >> 16) - 110;
                    short statusAddend = (short) (ViewConfiguration.getTapTimeout() >> 16);
                    byte statusMask = (byte) (94 - AndroidCharacter.getMirror('0'));
                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    int statusShift = -1018857723 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
                    int statusOffset = TextUtils.lastIndexOf("", '0', 0) - 2101400984;
                    Object[] defaultStatus = new Object[1];
                    decodeChars(statusLengthKey, statusAddend, statusMask, statusShift, statusOffset, defaultStatus);
                    status = ((String) defaultStatus[0]).intern();
                    int counter = slotA + 15;
                    slotB = counter % 128;
                    int parity = counter % 2;
                } else {
                    status = vmcpDpsError.getStatus();
                }
                final Integer httpErrorCode = Integer.parseInt(status);
                // Statuses 400 to 499 log a client-error text. Any other status, such as 503 or
                // 200, falls through to the other log below, and both routes return the same kind
                // of result.
                if (httpErrorCode.intValue() >= 400) {
                    int counter = slotA + 35;
                    slotB = counter % 128;
                    int parity = counter % 2;
                    if (httpErrorCode.intValue() < 500) {
                        char clientKey = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                        int clientLength = KeyEvent.normalizeMetaState(0) + 16;
                        int clientOffset = 106 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                        Object[] clientLog = new Object[1];
                        decodeString(clientKey, clientLength, clientOffset, clientLog);
                        DebugLog.printDebug(logTag, ((String) clientLog[0]).intern() + vmcpDpsError.getMessage());
                        // The result depends only on the server's code; the status merely chose
                        // which log line ran.
                        return RemoteErrorHelper.getNetworkError(vmcpDpsError.getCode());
                    }
                }
                long threadTime = SystemClock.currentThreadTimeMillis();
                char otherKey = (char) (59197 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1));
                int otherLength = 19 - (ViewConfiguration.getScrollBarSize() >> 8);
                int otherOffset = 122 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                Object[] otherLog = new Object[1];
                decodeString(otherKey, otherLength, otherOffset, otherLog);
                DebugLog.printDebug(logTag, ((String) otherLog[0]).intern() + vmcpDpsError.getMessage());
                return RemoteErrorHelper.getNetworkError(vmcpDpsError.getCode());
            }

            // and finally we check if it is a VMCP error
            VmcpError vmcpError = GsonUtils.fromJsonClass(instanceMessage, VmcpError.class);
            char vmcpKey = (char) (KeyEvent.normalizeMetaState(0) + 13294);
            int vmcpLength = 44 - Color.green(0);
            int vmcpOffset = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 141;
            Object[] vmcpLog = new Object[1];
            decodeString(vmcpKey, vmcpLength, vmcpOffset, vmcpLog);
            DebugLog.printDebug(logTag, ((String) vmcpLog[0]).intern());
            // Only a parsed object with an inner error is mapped here; otherwise control reaches
            // the fallback checks.
            if (vmcpError != null && vmcpError.getError() != null) {
                String status;
                // The same default-status rule as the DPS model applies here.
                if (StringUtils.isNullOrEmpty(vmcpError.getError().getStatus())) {
                    int statusLengthKey = (android.os.Process.myTid() >> 22) - 110;
                    short statusAddend = (short) View.getDefaultSize(0, 0);
                    byte statusMask = (byte) (46 - (android.os.Process.myTid() >> 22));
                    int statusShift = (ViewConfiguration.getScrollDefaultDelay() >> 16) - 1018857723;
                    int statusOffset = ExpandableListView.getPackedPositionChild(0L) - 2101400984;
                    Object[] defaultStatus = new Object[1];
                    decodeChars(statusLengthKey, statusAddend, statusMask, statusShift, statusOffset, defaultStatus);
                    status = ((String) defaultStatus[0]).intern();
                } else {
                    status = vmcpError.getError().getStatus();
                }
                final Integer httpErrorCode = Integer.parseInt(status);
                // Statuses below 400, or from 500 up, log with one prefix and suffix. For example,
                // 404 skips this branch and logs with the other pair below, and each route returns
                // the network error for the server code.
                if (httpErrorCode.intValue() < 400 || httpErrorCode.intValue() >= 500) {
                    float maxVolume = AudioTrack.getMaxVolume();
                    char prefixKey = (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                    int prefixLength = android.os.Process.getGidForName("") + 28;
                    int prefixOffset = (ViewConfiguration.getJumpTapTimeout() >> 16) + 245;
                    Object[] prefix = new Object[1];
                    decodeString(prefixKey, prefixLength, prefixOffset, prefix);
                    String prefixText = ((String) prefix[0]).intern();
                    String serverErrorCode = vmcpError.getError().getCode();
                    char suffixKey = (char) ExpandableListView.getPackedPositionGroup(0L);
                    int suffixLength = TextUtils.getTrimmedLength("") + 36;
                    int suffixOffset = 208 - TextUtils.indexOf("", '0');
                    Object[] suffix = new Object[1];
                    decodeString(suffixKey, suffixLength, suffixOffset, suffix);
                    DebugLog.printDebug(logTag, prefixText + serverErrorCode + ((String) suffix[0]).intern());
                    return RemoteErrorHelper.getNetworkError(vmcpError.getError().getCode());
                }
                // This is a error code we can handle
                char prefixKey = (char) (20562 - Color.green(0));
                int prefixLength = 24 - TextUtils.indexOf("", "", 0, 0);
                int prefixOffset = 185 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                Object[] prefix = new Object[1];
                decodeString(prefixKey, prefixLength, prefixOffset, prefix);
                String prefixText = ((String) prefix[0]).intern();
                String serverErrorCode = vmcpError.getError().getCode();
                char suffixKey = (char) (-1 - TextUtils.lastIndexOf("", '0'));
                int suffixLength = Color.alpha(0) + 36;
                long uptime = SystemClock.uptimeMillis();
                int suffixOffset = 210 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1);
                Object[] suffix = new Object[1];
                decodeString(suffixKey, suffixLength, suffixOffset, suffix);
                DebugLog.printDebug(logTag, prefixText + serverErrorCode + ((String) suffix[0]).intern());
                return RemoteErrorHelper.getNetworkError(vmcpError.getError().getCode());
            }
            // Reaching this point means no model returned: the DPS parse was null, and the arm and
            // third parses were either null or had no inner error.
            if (vmcpArmError == null) {
                int counter = slotB + 87;
                slotA = counter % 128;
                int parity = counter % 2;
                // vmcpDpsError is always null here, so this branch runs when neither the arm parse
                // nor the third parse produced an object. It is the only path that logs at info
                // level.
                if (vmcpDpsError == null && vmcpError == null) {
                    // if it is some other kind of error format, we just say that some error has been occured
                    char unknownKey = (char) (ImageFormat.getBitsPerPixel(0) + 1);
                    int unknownLength = 55 - KeyEvent.keyCodeFromString("");
                    int unknownOffset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 272;
                    Object[] unknownLog = new Object[1];
                    decodeString(unknownKey, unknownLength, unknownOffset, unknownLog);
                    DebugLog.printInfo(logTag, ((String) unknownLog[0]).intern());
                    String message = ErrorMessages.getTechnicalErrorMessage();
                    char codeKey = (char) (View.MeasureSpec.getSize(0) + 2570);
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    int codeLength = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 11;
                    long uptime = SystemClock.uptimeMillis();
                    int codeOffset = (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) - 1;
                    Object[] code = new Object[1];
                    decodeString(codeKey, codeLength, codeOffset, code);
                    String errorCode = ((String) code[0]).intern();
                    return new ErrorInfo(message, errorCode);
                }
            }
            // if it is some other kind of error format, we just say that some error has been occured
            String message = ErrorMessages.getTechnicalErrorMessage();
            long uptime = SystemClock.uptimeMillis();
            char codeKey = (char) ((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 2569);
            float maxVolume = AudioTrack.getMaxVolume();
            int codeLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 11;
            int codeOffset = KeyEvent.keyCodeFromString("");
            Object[] code = new Object[1];
            decodeString(codeKey, codeLength, codeOffset, code);
            String errorCode = ((String) code[0]).intern();
            return new ErrorInfo(message, errorCode);
        } catch (RuntimeException e) {
            // if none of the error types can parsed correctly, we end in here.
            char logKey = (char) (7103 - View.resolveSizeAndState(0, 0, 0));
            int logLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 27;
            int logOffset = 327 - KeyEvent.normalizeMetaState(0);
            Object[] failureLog = new Object[1];
            decodeString(logKey, logLength, logOffset, failureLog);
            DebugLog.printDebug(logTag, ((String) failureLog[0]).intern() + e);
            String message = ErrorMessages.getTechnicalErrorMessage();
            int lengthKey = -110 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
            short addend = (short) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
            byte mask = (byte) ((ViewConfiguration.getScrollDefaultDelay() >> 16) - 24);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int shift = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1018857706;
            int tableOffset = -2101400982 - TextUtils.getTrimmedLength("");
            Object[] code = new Object[1];
            decodeChars(lengthKey, addend, mask, shift, tableOffset, code);
            String errorCode = ((String) code[0]).intern();
            return new ErrorInfo(message, errorCode);
        }
    }

    // Decodes length characters of the char table starting at offset with the given key
    private static void decodeString(char key, int length, int offset, Object[] result) {
        try {
            // The DecodeState carries the loop index. Neither loop increments it directly; the
            // reflected two-argument method is what advances it.
            DecodeState state = new DecodeState();
            long[] values = new long[length];
            state.index = 0;
            while (state.index < length) {
                // Captured before the reflected calls, so the result lands in the slot for this
                // char even after the index moves.
                int position = state.index;
                // offset plus length must stay within the char table. A read past its end throws
                // ArrayIndexOutOfBoundsException, which the outer catch rethrows.
                char encoded = charTable[offset + state.index];
                long expanded;
                try {
                    Object[] args = {(int) encoded};
                    // Looked up by a fixed id and resolved only on a cache miss, so the class
                    // lookup and getMethod run once per id for as long as the cache keeps the
                    // entry.
                    Object method = ReflectionCache.cache.get(999228525);
                    if (method == null) {
                        int classId = 34 - TextUtils.indexOf("", '0', 0);
                        int classOffset = 1499 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                        float zeroLength = PointF.length(0.0F, 0.0F);
                        Class type = (Class) ReflectionCache.resolveClass(classId, classOffset,
                                (char) (17037 - (zeroLength > 0.0F ? 1 : zeroLength == 0.0F ? 0 : -1)));
                        byte zero = (byte) 0;
                        byte five = (byte) (zero + 5);
                        Object[] name = new Object[1];
                        // With these arguments, buildName returns a one-character name; see
                        // buildName for the arithmetic.
                        buildName(zero, five, (byte) (five - 5), name);
                        method = type.getMethod((String) name[0], int.class);
                        ReflectionCache.cache.put(999228525, method);
                    }
                    // The target is static, so invoke gets a null receiver, and the boxed Long
                    // result is unboxed here.
                    expanded = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    // Method.invoke wraps whatever the target throws in InvocationTargetException;
                    // rethrowing the cause surfaces the target's own exception.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                long index = state.index;
                // Argument order matters here: expanded, index, seed and key match the long, long,
                // long, int parameter list.
                long seed = seedLong;
                long mixed;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = seed;
                    args[1] = index;
                    args[0] = expanded;
                    Object method = ReflectionCache.cache.get(-527659451);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.resolveClass(35 - TextUtils.indexOf("", ""),
                                KeyEvent.keyCodeFromString("") + 138,
                                (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                        byte zero = (byte) 0;
                        byte same = (byte) zero;
                        Object[] name = new Object[1];
                        buildName(zero, same, (byte) same, name);
                        method = type.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.cache.put(-527659451, method);
                    }
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                // Stored at the position captured at the start of this iteration.
                values[position] = mixed;
                try {
                    // The state is passed twice so the reflected method can update its index;
                    // without this step the loop would not end.
                    Object[] args = {state, state};
                    Object method = ReflectionCache.cache.get(-1155208053);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass((ViewConfiguration.getMinimumFlingVelocity() >> 16)
                                + 35, (ViewConfiguration.getJumpTapTimeout() >> 16) + 1817,
                                (char) (53342 - AndroidCharacter.getMirror('0'))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.cache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
            // The second pass resets the index and copies each long, keeping its low 16 bits.
            char[] chars = new char[length];
            state.index = 0;
            while (true) {
                // Ends once all chars are copied; a length of zero gives an empty string.
                if (state.index >= length) {
                    String decoded = new String(chars);
                    int doneCounter = cursorA + 45;
                    cursorB = doneCounter % 128;
                    int doneParity = doneCounter % 2;
                    result[0] = decoded;
                    return;
                }
                int counter = cursorB + 35;
                cursorA = counter % 128;
                int parity = counter % 2;
                // Casting long to int and then to char keeps only the low 16 bits; for example,
                // 65601 becomes 65.
                chars[state.index] = (char) (int) values[state.index];
                try {
                    Object[] args = {state, state};
                    Object method = ReflectionCache.cache.get(-1155208053);
                    if (method == null) {
                        int classId = 35 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                        method = ((Class) ReflectionCache.resolveClass(classId,
                                1817 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1),
                                (char) (53294 - (android.os.Process.myTid() >> 22))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.cache.put(-1155208053, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                int nextCounter = cursorA + 101;
                cursorB = nextCounter % 128;
                int nextParity = nextCounter % 2;
            }
        } catch (Throwable thrown) {
            // The generic rethrow lets checked throwables escape without a throws clause.
            throw rethrow(thrown);
        }
    }

    // Decodes a string from the byte table, or the short table when no byte table is present
    private static void decodeChars(int lengthKey, short addend, byte mask, int shift, int offset, Object[] result) {
        try {
            DecodeState state = new DecodeState();
            StringBuilder builder = new StringBuilder();
            // The count comes from a reflected int method called on lengthKey and seedD; a result
            // of -1 means the count must be read from a table instead.
            int lengthSeed = seedD;
            int count;
            int marker;
            try {
                Object[] args = new Object[2];
                args[1] = lengthSeed;
                args[0] = lengthKey;
                Object method = ReflectionCache.cache.get(-1761808452);
                if (method == null) {
                    int classId = 35 - Color.blue(0);
                    float zeroLength = PointF.length(0.0F, 0.0F);
                    method = ((Class) ReflectionCache.resolveClass(classId,
                            (zeroLength > 0.0F ? 1 : zeroLength == 0.0F ? 0 : -1) + 1713, (char) (Color.blue(0) + 12249)))
                            .getMethod("", int.class, int.class);
                    ReflectionCache.cache.put(-1761808452, method);
                }
                count = (Integer) ((Method) method).invoke(null, args);
                // Marker 14 flags the table path, while 38 keeps the reflected count.
                marker = count == -1 ? 14 : 38;
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            int useTable;
            if (marker != 38) {
                useTable = 1;
            } else {
                useTable = 0;
            }
            if (useTable != 0) {
                // Each byte is converted through a reflected method into a copy. After that, only
                // whether the array is non-null decides the branch below, and the count itself is
                // read from byteTable.
                byte[] bytes = byteTable;
                if (bytes != null) {
                    int counter = cursorA + 107;
                    cursorB = counter % 128;
                    int tableLength;
                    byte[] copy;
                    if (counter % 2 == 0) {
                        tableLength = bytes.length;
                        copy = new byte[tableLength];
                    } else {
                        tableLength = bytes.length;
                        copy = new byte[tableLength];
                    }
                    int index = 0;
                    while (true) {
                        if (index >= tableLength) {
                            bytes = copy;
                            break;
                        }
                        byte value = bytes[index];
                        byte converted;
                        try {
                            Object[] args = {(int) value};
                            Object method = ReflectionCache.cache.get(-682599614);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.resolveClass(Color.blue(0) + 35,
                                        172 - MotionEvent.axisFromString(""), (char) KeyEvent.normalizeMetaState(0));
                                byte zero = (byte) 0;
                                Object[] name = new Object[1];
                                // zero | 0xe is 14, so buildName gets start 14 and returns a
                                // one-character name whose byte is 122 - 14.
                                buildName(zero, (byte) (zero | 0xe), zero, name);
                                method = type.getMethod((String) name[0], int.class);
                                ReflectionCache.cache.put(-682599614, method);
                            }
                            converted = (Byte) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                        copy[index] = converted;
                        index++;
                    }
                }
                if (bytes != null) {
                    byte[] table = byteTable;
                    int tableSeed = seedE;
                    int tableIndex;
                    try {
                        Object[] args = new Object[2];
                        args[1] = tableSeed;
                        args[0] = offset;
                        Object method = ReflectionCache.cache.get(-1761808452);
                        if (method == null) {
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            int classId = 35 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
                            int classOffset = (ViewConfiguration.getLongPressTimeout() >> 16) + 1713;
                            long uptime = SystemClock.uptimeMillis();
                            method = ((Class) ReflectionCache.resolveClass(classId, classOffset,
                                    (char) (12250 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1))))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.cache.put(-1761808452, method);
                        }
                        // This table index depends on offset and seedE, not on lengthKey.
                        tableIndex = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    // Casting the long XOR to int and then to byte keeps only its low 8 bits, so
                    // only the lowest byte of the constant changes the table value. The sum is
                    // narrowed to a byte, so the count lies between -128 and 127.
                    count = (byte) ((byte) (int) (table[tableIndex] ^ 0xb6f9e624c8e3af4aL)
                            + (int) (seedD ^ 0xb6f9e624c8e3af4aL));
                } else {
                    // Without a byte table, the count is read from the short table at offset plus
                    // the low 32 bits of the XOR-ed seed, then narrowed to a short.
                    count = (short) ((short) (int) (shortTable[offset + (int) (seedE ^ 0xb6f9e624c8e3af4aL)] ^ 0xb6f9e624c8e3af4aL)
                            + (int) (seedD ^ 0xb6f9e624c8e3af4aL));
                    int counter = cursorA + 49;
                    cursorB = counter % 128;
                    int parity = counter % 2;
                }
            }
            // A count of zero or less, including a byte count that wrapped negative, skips all
            // appends.
            if (count > 0) {
                int counterBase = cursorB;
                int counter = counterBase + 101;
                cursorA = counter % 128;
                int start;
                int adjustment;
                computeStart: {
                    // The parity of the stepped cursor picks the start formula. Odd uses offset
                    // times count divided by 4, even uses offset plus count minus 2, and both add
                    // a term derived from seedE. For example, offset 8 and count 5 give 10 or 11
                    // before the seed term.
                    if (counter % 2 != 0) {
                        start = offset * count / 4 + (int) (seedE - -5261921643942138038L);
                        // On the table path, the walk starts one slot later than on the
                        // reflected-count path.
                        if (useTable != 0) {
                            adjustment = 1;
                            break computeStart;
                        }
                    } else {
                        start = offset + count - 2 + (int) (seedE ^ 0xb6f9e624c8e3af4aL);
                        if (useTable != 0) {
                            adjustment = 1;
                            break computeStart;
                        }
                    }
                    // Only the path without a table steps the cursor again here.
                    counterBase += 37;
                    cursorA = counterBase % 128;
                    int parity = counterBase % 2;
                    adjustment = 0;
                }
                // position is the table index of the next delta; the loop below decreases it after
                // each read.
                state.position = start + adjustment;
                int sharedSeed = seedI;
                Object appended;
                try {
                    // The reflected call gets the state, shift, seedI and the builder. The code
                    // then treats its return value as the builder and reads state.current as the
                    // first char, so that call must set it.
                    Object[] args = new Object[4];
                    args[3] = builder;
                    args[2] = sharedSeed;
                    args[1] = shift;
                    args[0] = state;
                    Object method = ReflectionCache.cache.get(-2088176149);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.resolveClass(View.resolveSize(0, 0) + 35,
                                1114 - (ViewConfiguration.getTapTimeout() >> 16),
                                (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                        byte zero = (byte) 0;
                        Object[] name = new Object[1];
                        buildName(zero, (byte) (zero | 0xd), zero, name);
                        method = type.getMethod((String) name[0], Object.class, int.class, int.class, Object.class);
                        ReflectionCache.cache.put(-2088176149, method);
                    }
                    appended = ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                ((StringBuilder) appended).append(state.current);
                // Seeds the delta chain, since each later char is computed from the one before it.
                state.previous = state.current;
                // This XOR-ed copy only decides whether a byte table exists; the loop reads
                // byteTable directly and applies the XOR itself.
                byte[] bytes = byteTable;
                if (bytes != null) {
                    int tableLength = bytes.length;
                    byte[] copy = new byte[tableLength];
                    for (int index = 0; index < tableLength; index++) {
                        copy[index] = (byte) (int) (bytes[index] ^ 0xb6f9e624c8e3af4aL);
                    }
                    bytes = copy;
                }
                int hasBytes = bytes != null ? 1 : 0;
                // Starts at 1 because the first char is already appended, so the loop appends
                // count minus 1 more.
                state.index = 1;
                while (state.index < count) {
                    if (hasBytes != 0) {
                        int byteCounter = cursorA + 7;
                        cursorB = byteCounter % 128;
                        int byteParity = byteCounter % 2;
                        // The post-decrement walks the table backward from the start position; a
                        // start that is too small drives the index negative, and the read throws.
                        byte value = (byte) (int) (byteTable[state.position--] ^ 0xb6f9e624c8e3af4aL);
                        // Delta rule: char = previous + ((value + addend) narrowed to a byte, XOR
                        // mask). For example, previous 65, value 3, addend 0 and mask 1 give 65 +
                        // 2 = 67.
                        state.current = (char) (state.previous + ((byte) (value + addend) ^ mask));
                        int afterCounter = cursorB + 11;
                        cursorA = afterCounter % 128;
                        int afterParity = afterCounter % 2;
                    } else {
                        short value = (short) (int) (shortTable[state.position--] ^ 0xb6f9e624c8e3af4aL);
                        // The same rule applies to the short table, except that the sum is
                        // narrowed to a short before the mask.
                        state.current = (char) (state.previous + ((short) (value + addend) ^ mask));
                    }
                    builder.append(state.current);
                    state.previous = state.current;
                    state.index++;
                }
            }
            // An empty builder, which results from a count of zero or less, yields the empty
            // string.
            result[0] = builder.toString();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Run by the static block after initKeyBytes. It sets the seeds that decodeString and
     * decodeChars read on every call.
     */
    static void initTables() {
        charTable = new char[]{};
        seedLong = -3334170819354482047L;
        seedD = -924602585;
        seedE = -1247577465;
        seedI = -195484038;
        byteTable = new byte[]{};
    }

    /**
     * Must run before any buildName call, because buildName reads keyBytes for every byte after
     * the first.
     */
    static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyOffset = 38;
    }

    // Builds a member name from the key bytes
    private static void buildName(int lengthKey, short start, int offset, Object[] result) {
        int nameLength = 1 - lengthKey * 4;
        int current = 122 - start;
        byte[] key = keyBytes;
        // Deltas start at key index offset * 2 + 4 and move up by one per byte.
        int position = offset * 2 + 4;
        byte[] name = new byte[nameLength];
        int last = nameLength - 1;
        int index;
        // With no key bytes, the first byte is raised by last and the start index moves by one. A
        // name longer than one byte then throws NullPointerException at the key read.
        if (key == null) {
            position++;
            index = 0;
            current = last + current;
        } else {
            index = 0;
        }
        while (true) {
            name[index] = (byte) current;
            int next = index + 1;
            // The end check comes before the key read, so the final byte never consumes a delta.
            if (index == last) {
                // The String(byte[], int) form with high byte 0 maps each byte to the char of its
                // unsigned value, so -1 becomes 255.
                result[0] = new String(name, 0);
                return;
            }
            // Each key byte adds as a signed value, so a delta can move the next byte down as well
            // as up.
            byte delta = key[position];
            position++;
            index = next;
            current = delta + current;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
