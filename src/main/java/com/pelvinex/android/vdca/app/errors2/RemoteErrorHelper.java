package com.pelvinex.android.vdca.app.errors2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.cardrules.CrashReporter;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.digitalissuance.network.ErrorInfo;

import java.lang.reflect.Method;

/**
 * Gives access to the remote error definitions.  An error string can be mapped to an "ErrorType", to a user-readable
 * message or to an {@link ErrorInfo} describing a network error.
 */
public class RemoteErrorHelper {

    private ErrorMessages remoteErrorStore = null;
    private static final String TAG = "";

    public RemoteErrorHelper (Context context) {
        remoteErrorStore = new ErrorMessages(context);
        remoteErrorStore.registerErrorTypes();
    }

    /**
     * Returns the error type for the textual representation of an error "type".  This can be used to
     * affect display of an error in a UI element or other aspects of dynamic formatting of the UI for an error.
     *
     * @param errorToTranslate the error string to look up
     * @return the {@link ErrorType} associated with the error string
     */
    public ErrorType getError(final String errorToTranslate) {
        int i = stateCounter + 45;
        stateIndex = i % 128;
        ErrorType type;
        if (i % 2 != 0) {
            type = remoteErrorStore.getErrorType(errorToTranslate);
            int i1 = 23 / 0;
        } else {
            type = remoteErrorStore.getErrorType(errorToTranslate);
        }
        int next = stateIndex + 53;
        stateCounter = next % 128;
        int parity = next % 2;
        return type;
    }

    /** Returns the user-readable message associated with the error text, or the technical error message
     * if the error text is unknown
     *
     * @param errorToTranslate the error string to find a message for
     * @return a readable message to show for this error
     */
    public static String getUserReadableErrorMessage(String errorToTranslate) {
        int i = stateCounter + 67;
        stateIndex = i % 128;
        if (i % 2 != 0) {
            ErrorMessages.resolveMessage(errorToTranslate);
            throw null;
        }
        String result = ErrorMessages.resolveMessage(errorToTranslate);

        if (result == null) {
            String tag = TAG;
            char keyMask = (char) (25971 - (ViewConfiguration.getLongPressTimeout() >> 16));
            float length = PointF.length(0.0F, 0.0F);
            int keyShift = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) - 1516013132;
            Object[] decoded = new Object[1];
            decrypt("", keyMask, keyShift, "\0\0\0\0",
                    "",
                    decoded);
            DebugLog.printWarning(tag, ((String) decoded[0]).intern() + errorToTranslate);
            CrashReporter.INSTANCE.reportMissingCode(errorToTranslate);
            return ErrorMessages.getTechnicalErrorMessage();
        } else {
            int next = stateIndex + 109;
            stateCounter = next % 128;
            int parity = next % 2;
            return result;
        }
    }

    public ErrorType getErrorType(String errorText) {
        return remoteErrorStore.getErrorType(errorText);
    }

    public static String decodeString(String errorText) {
        String message = ErrorMessages.resolveMessage(errorText);
        return message != null ? message : ErrorMessages.getTechnicalErrorMessage();
    }

    public static String getMessage(String errorCode) {
        return decodeString(errorCode);
    }

    /**
     * Get the error description for a network error code, to be used for higher-level decisions as to how bad,
     * or severe, the error might be.
     * @param errorCode the errorCode to acquire an {@link ErrorInfo} for
     * @return an {@link ErrorInfo}
     */
    public static ErrorInfo getNetworkError(String errorCode) {
        int i = stateCounter + 47;
        stateIndex = i % 128;
        int branch = i % 2 != 0 ? 7 : 26;
        ErrorInfo info = ErrorMessages.createErrorInfo(errorCode);
        if (branch == 7) {
            int i2 = 64 / 0;
        }
        return info;
    }

    private static final long MILLISECS_IN_24HOURS = 86400000;

    private static int seedInt;
    private static char seedChar;
    private static long seedLong;
    public static byte[] encodedBytes;
    public static int encodedCount;
    // Counters that only steer the opaque branches
    private static int stateA = 0;
    private static int stateB = 1;
    private static int stateIndex = 0;
    private static int stateCounter = 1;

    /** Sets up the byte table, the branch counters and the decoding seeds */
    static {
        initEncodedBytes();
        stateA = 0;
        stateB = 1;
        stateIndex = 0;
        stateCounter = 1;
        initSeeds();
    }
    static {
        int i = stateCounter + 1;
        stateIndex = i % 128;
        if (i % 2 != 0) {
            int i2 = 87 / 0;
        }
    }

    static void initSeeds() {
        seedLong = 5467871839742809528l;
        seedInt = -583313992;
        seedChar = '\u276b';
    }
    /* Encrypted String Constant Decoder
     * decrypt - decodes an encrypted string, stepping the key state through reflectively loaded helpers
     *
     * @param encrypted - the initial key state
     * @param keyMask - mixed into the 0th element of the key state
     * @param keyShift - added to the 2nd element of the key
     * @param key - the key
     * @param data - the encrypted characters
     * @param enc - receives the decoded string in its first element
     */
    private static void decrypt(String encrypted, char keyMask,
                                    int keyShift, String key, String data, Object[] enc) {
        if ("".equals(encrypted)) { enc[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            int i1 = stateB + 119;
            stateA = i1 % 128;
            int i2 = i1 % 2;
            char[] c_data = data != null ? data.toCharArray() : null;
            char[] c_key = key != null ? key.toCharArray() : null;
            char[] c_encrypted;
            if (encrypted != null) {
                int i3 = stateB + 99;
                stateA = i3 % 128;
                if (i3 % 2 != 0) {
                    encrypted.toCharArray();
                    throw null;
                }
                c_encrypted = encrypted.toCharArray();
            } else {
                c_encrypted = null;
            }
            DecodeState ds = new DecodeState();
            int length = c_encrypted.length;
            char[] b1 = new char[length];
            int keyLength = c_key.length;
            char[] b2 = new char[keyLength];
            System.arraycopy(c_encrypted, 0, b1, 0, length);
            System.arraycopy(c_key, 0, b2, 0, keyLength);
            b1[0] ^= keyMask;
            b2[2] += (char) keyShift;
            int dataLength = c_data.length;
            char[] encrypted2 = new char[dataLength];
            ds.index = 0;
            while (ds.index < dataLength) {
                int i3 = stateA + 99;
                stateB = i3 % 128;
                int i4 = i3 % 2;
                int temp;
                try {
                    Object[] args = {ds};
                    Object method = ReflectionCache.methods.get(604072804);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.resolve((ViewConfiguration.getScrollDefaultDelay()
                                >> 16) + 35, TextUtils.indexOf("", "", 0, 0) + 540,
                                (char) (TextUtils.lastIndexOf("", '0') + 1));
                        byte first = (byte) -1;
                        byte second = (byte) (first + 1);
                        Object[] name = new Object[1];
                        decodeBytes(first, second, (byte) second, name);
                        method = type.getMethod((String) name[0], Object.class);
                        ReflectionCache.methods.put(604072804, method);
                    }
                    temp = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int temp2;
                try {
                    Object[] args = {ds};
                    Object method = ReflectionCache.methods.get(-848850641);
                    if (method == null) {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        method = ((Class) ReflectionCache.resolve((globalActionKeyTimeout < 0L ? -1
                                : globalActionKeyTimeout == 0L ? 0 : 1) + 34, Color.rgb(0, 0, 0) + 16779068,
                                (char) (ViewConfiguration.getScrollBarSize() >> 8))).getMethod("", Object.class);
                        ReflectionCache.methods.put(-848850641, method);
                    }
                    temp2 = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int mixed1 = b1[ds.index % 4] * 32718;
                char keyChar1 = b2[temp];
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) keyChar1;
                    args[1] = mixed1;
                    args[0] = ds;
                    Object method = ReflectionCache.methods.get(615826438);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.resolve((android.os.Process.getThreadPriority(0) + 20
                                >> 6) + 35, (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1009,
                                (char) View.combineMeasuredStates(0, 0));
                        byte first = (byte) -1;
                        byte second = (byte) -first;
                        Object[] name = new Object[1];
                        decodeBytes(first, second, (byte) (second - 1), name);
                        method = type.getMethod((String) name[0], Object.class, int.class, int.class);
                        ReflectionCache.methods.put(615826438, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int mixed2 = b1[temp2] * 32718;
                char keyChar2 = b2[temp];
                char val1_2_1;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) keyChar2;
                    args[0] = mixed2;
                    Object method = ReflectionCache.methods.get(-180882360);
                    if (method == null) {
                        float complexToFloat = TypedValue.complexToFloat(0);
                        method = ((Class) ReflectionCache.resolve(34
                                - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                69 - View.resolveSize(0, 0),
                                (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 54458)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methods.put(-180882360, method);
                    }
                    val1_2_1 = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                b2[temp2] = val1_2_1;
                b1[temp2] = ds.value;
                int position = ds.index;
                char dataChar = c_data[ds.index];
                long mixed = b1[temp2] ^ dataChar ^ (seedLong ^ 0x4be1c877dd3b55b8L);
                encrypted2[position] = (char) (int) ((int) (seedInt ^ 0x4be1c877dd3b55b8L) ^ mixed
                        ^ (char) (int) (seedChar ^ 0x4be1c877dd3b55b8L));
                ds.index++;
                int i7 = stateA + 59;
                stateB = i7 % 128;
                int i8 = i7 % 2;
            }
            enc[0] = new String(encrypted2);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    static void initEncodedBytes() {
        encodedBytes = new byte[]{};
        encodedCount = 134;
    }

    /** Builds a string from the byte table, starting at the given offset, into returnObjA[0] */
    private static void decodeBytes(byte count, int startPosition, int maxLength, Object[] returnObjA){
        int length = maxLength * 2 + 1;
        int offset = count + 4;
        int temp = 98 - startPosition;
        byte[] table = encodedBytes;
        byte[] newBytes = new byte[length];
        int index;
        if (table == null) {
            temp = -temp + length;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            int next = index + 1;
            newBytes[index] = ((byte) temp);
            if (next == length) {
                returnObjA[0] = new String(newBytes, 0);
                return;
            }
            offset++;
            temp = -table[offset] + temp;
            index = next;
        }
    }

    /** Rethrows any throwable without declaring it */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
