/*
 * Turns network failures into an exception that carries a user-facing ErrorInfo (message plus
 * detail) and, when the server's error body matches a known JSON shape, a typed ErrorBase. A
 * Throwable, a Retrofit Response or a status code with a raw body can build it; the last two both
 * end in parseErrorJson, which logs the body, deserializes it with Gson into the first matching
 * error type and asks ErrorMessages for the ErrorInfo. When reading or parsing fails, the
 * technical-error message is used instead. Log texts, detail codes and JSON keys come from
 * decryptBlocks or decryptChars, which write into a one-element Object array, and reflected helper
 * methods are cached in ReflectionCache. The static counters are shared by all instances and
 * advance on the accessors and decode routines.
 */
package com.pelvinex.android.vdca.app.network;

import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.error.ErrorBase;
import com.pelvinex.android.vdca.app.error.ErrorPayload;
import com.pelvinex.android.vdca.app.error.ErrorReply;
import com.pelvinex.android.vdca.app.error.ErrorResponse;
import com.pelvinex.android.vdca.app.error.ErrorResponse2;
import com.pelvinex.android.vdca.app.error.ServiceError;
import com.pelvinex.android.vdca.app.error.WrappedError;
import com.pelvinex.android.vdca.app.errors2.ErrorMessages;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.digitalissuance.network.ErrorInfo;

/**
 * After any public constructor finishes, vmcpError is non-null, because every path assigns either
 * a parsed ErrorInfo or a fallback. apiError, response and code may keep their defaults.
 */
public class ApiException2 extends NetworkException {

    /**
     * Matches the value code keeps when the Throwable constructor builds the exception, because
     * that path never assigns code.
     */
    @SuppressWarnings({"WeakerAccess", "UnusedDeclaration"})
    public static final int DEFAULT_ERROR_CODE = 0;
    /**
     * Assigned once in the static initializer and used as the tag for every DebugLog call in this
     * class.
     */
    private static final String TAG;
    private static String apiErrorMessage;

    /**
     * Read by getLocalizedMessage and getDetailMessage, so those accessors depend on every
     * constructor having set it.
     */
    private ErrorInfo vmcpError;
    /**
     * Set only as a side effect of parseErrorJson when one of its keys is found. It stays null for
     * the Throwable constructor and for bodies that match no key.
     */
    private ErrorBase apiError;
    /**
     * Non-null only when the exception was built from a Response.
     */
    private Response response;
    /**
     * HTTP status from the Response or the caller, or 0 on the Throwable path.
     */
    private int code;

    /**
     * Logs the cause, then picks the message. A DecodingException gets the network-unavailable
     * text and anything else gets the technical-error text, each paired with a decoded detail
     * string.
     */
    public ApiException2(Throwable e) {
        super(e);
        String tag = TAG;
        Object[] logText = new Object[1];
        // The thread priority is a nice value from -20 to 19, so adding 20 gives 0 to 39 and the
        // shift by 6 gives 0, making the length 16.
        decryptBlocks(new int[]{}, 16 - (android.os.Process.getThreadPriority(0) + 20 >> 6), logText);
        DebugLog.printErrorWithThrowable(tag, ((String) logText[0]).intern(), e);
        if (e instanceof DecodingException) {
            String message = ErrorMessages.getNetworkUnavailableMessage();
            Object[] detail = new Object[1];
            // The shift drops the low 16 bits, so any fling velocity below 65536 yields a length
            // of 9.
            decryptBlocks(new int[]{}, (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 9, detail);
            vmcpError = new ErrorInfo(message, ((String) detail[0]).intern());
            return;
        }
        String message = ErrorMessages.getTechnicalErrorMessage();
        Object[] detail = new Object[1];
        // Packed position 0 denotes a group, so getPackedPositionChild returns -1 and the length
        // is 8 - (-1) = 9, the same detail length as the branch above.
        decryptBlocks(new int[]{}, 8 - ExpandableListView.getPackedPositionChild(0L), detail);
        vmcpError = new ErrorInfo(message, ((String) detail[0]).intern());
    }

    /**
     * The delegating call must come first, so code, response and the exception message are set
     * before the body is parsed. The caller should pass an unsuccessful response: parseErrorBody
     * reads errorBody() and catches only IOException.
     */
    public ApiException2(Response response) {
        this(response, response.code());
        this.vmcpError = parseErrorBody(response);
    }

    /**
     * For callers that already hold the body text. It parses the same way as the Response path,
     * but response stays null.
     */
    public ApiException2(int code, String errorBody) {
        super(formatMessage(code));
        this.vmcpError = parseErrorJson(errorBody);
        this.code = code;
    }

    /**
     * Shared setup for the code-based constructors. formatMessage supplies the super message,
     * which differs from the user-facing text returned by getLocalizedMessage.
     */
    private ApiException2(Response response, int code) {
        super(formatMessage(code));
        this.code = code;
        this.response = response;
    }

    /**
     * The counter arithmetic around the read does not change the returned value. It only moves the
     * shared sequence counters, which stay in 0 to 127 because of the % 128.
     */
    public int getCode() {
        int i = sequenceB + 11;
        int next = sequenceA = i % 128;
        int code = this.code;
        int j = next + 29;
        sequenceB = j % 128;
        return code;
    }

    /**
     * Returns the ErrorInfo built by a constructor, whose message and detail the two text
     * accessors below also expose.
     */
    public ErrorInfo getVmcpError() {
        int counter = sequenceB;
        int i = counter + 17;
        sequenceA = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        ErrorInfo vmcpError = this.vmcpError;
        counter += 41;
        sequenceA = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
        return vmcpError;
    }

    /**
     * Null unless the Response constructor was used, so callers must check before reading headers
     * or status from it.
     */
    public Response getResponse() {
        int counter = sequenceB;
        int i = counter + 63;
        sequenceA = i % 128;
        Response response = this.response;
        int j = counter + 3;
        sequenceA = j % 128;
        if (j % 2 == 0) {
            // throws ArithmeticException on this path
            int failure = 59 / 0;
        }
        return response;
    }

    /**
     * Logs one decoded prefix plus the code at debug level, then returns a second decoded prefix
     * followed by the code. With code 404, the result is that prefix followed by "404".
     */
    static String formatMessage(int code) {
        String tag = TAG;
        Object[] logText = new Object[1];
        // Color.green(0) extracts bits 8 to 15 of 0, which are 0, so the length is 22.
        decryptBlocks(new int[]{}, 22 - Color.green(0), logText);
        DebugLog.printDebug(tag, ((String) logText[0]).intern() + code);
        Object[] message = new Object[1];
        // lastIndexOf on an empty string finds nothing and returns -1, so the length is 28 - (-1)
        // = 29.
        decryptBlocks(new int[]{}, 28 - TextUtils.lastIndexOf("", '0', 0), message);
        String result = ((String) message[0]).intern() + code;
        int i = sequenceA + 29;
        sequenceB = i % 128;
        return result;
    }

    /**
     * Overrides the Throwable message with the ErrorMessages text, so UI code that shows
     * getLocalizedMessage displays the user-facing message, not the one built by formatMessage.
     */
    @Override
    public String getLocalizedMessage() {
        int i = sequenceA + 85;
        sequenceB = i % 128;
        if (i % 2 != 0) {
            vmcpError.getMessage();
            throw null;
        }
        return vmcpError.getMessage();
    }

    /**
     * Returns the detail half of vmcpError: a code-like string from the fallbacks or whatever
     * ErrorMessages extracted from the JSON.
     */
    public String getDetailMessage() {
        int i = sequenceA + 67;
        sequenceB = i % 128;
        String detail = vmcpError.getDetail();
        int j = sequenceA + 75;
        sequenceB = j % 128;
        if (j % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return detail;
    }

    /**
     * Returns the typed body chosen by parseErrorJson. Callers have to test its runtime class,
     * since it may be any of six ErrorBase subtypes or null.
     */
    public ErrorBase getApiError() {
        int i = sequenceA + 57;
        sequenceB = i % 128;
        ErrorBase apiError;
        if (i % 2 != 0) {
            apiError = this.apiError;
            // throws ArithmeticException on this path
            int failure = 81 / 0;
        } else {
            apiError = this.apiError;
        }
        return apiError;
    }

    /**
     * Reads the whole error body as a string and delegates to parseErrorJson. An IOException while
     * reading is logged and leaves errorInfo null, which leads to the technical-error fallback.
     * Because parseErrorJson never returns null, that fallback is reached only when reading fails.
     */
    private ErrorInfo parseErrorBody(Response response) {
        int i = sequenceA + 17;
        sequenceB = i % 128;
        // The branch depends only on the parity of sequenceA + 17, and both branches parse the
        // body the same way.
        int branch = i % 2 != 0 ? 92 : 36;
        ErrorInfo errorInfo = null;
        try {
            if (branch == 36) {
                errorInfo = parseErrorJson(response.errorBody().string());
            } else {
                errorInfo = parseErrorJson(response.errorBody().string());
                // throws ArithmeticException on this path
                int failure = 1 / 0;
            }
            int next = sequenceB + 27;
            sequenceA = next % 128;
        } catch (IOException e) {
            String tag = TAG;
            Object[] logText = new Object[1];
            // Color.argb(0, 0, 0, 0) is 0, so the log text length is 32.
            decryptBlocks(new int[]{}, 32 - Color.argb(0, 0, 0, 0), logText);
            DebugLog.printErrorWithThrowable(tag, ((String) logText[0]).intern(), e);
        }
        if (errorInfo == null) {
            String message = ErrorMessages.getTechnicalErrorMessage();
            Object[] detail = new Object[1];
            // getDeadChar returns the accent unchanged when the character equals it, so (0, 0)
            // gives 0 and the length is 9.
            decryptBlocks(new int[]{}, KeyEvent.getDeadChar(0, 0) + 9, detail);
            return new ErrorInfo(message, ((String) detail[0]).intern());
        }
        return errorInfo;
    }

    /**
     * Logs the body between two decoded strings and parses it as JSON. It sets apiError from the
     * first of six keys that is present, then builds the ErrorInfo from the same JSON. Only
     * JSONException is caught, so an exception thrown by Gson or ErrorMessages leaves this method.
     */
    private ErrorInfo parseErrorJson(String body) {
        ErrorInfo errorInfo;
        try {
            String tag = TAG;
            Object[] prefix = new Object[1];
            decryptChars("", false, new int[]{}, prefix);
            String prefixText = ((String) prefix[0]).intern();
            long nanos = SystemClock.elapsedRealtimeNanos();
            Object[] suffix = new Object[1];
            // Elapsed time since boot is positive, so the sign expression gives 1: the two ints
            // decode to four chars and only the first one is kept.
            decryptBlocks(new int[]{1117989843, 1692147411}, nanos < 0L ? -1 : nanos == 0L ? 0 : 1, suffix);
            DebugLog.printDebug(tag, prefixText + body + ((String) suffix[0]).intern());
            // An empty or non-object body throws JSONException here and takes the technical-error
            // fallback in the catch.
            JSONObject jsonObject = new JSONObject(body);
            Gson gson = new Gson();
            // Zero quarter-seconds convert to 0.0 degrees, so the sign term is 0 and the key
            // length is 14.
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            Object[] serviceKey = new Object[1];
            decryptBlocks(new int[]{}, 14 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1), serviceKey);
            // The keys are tested in a fixed order and the first one present wins. A body carrying
            // several keys deserializes to the earliest matching type. Gson reads the
            // re-serialized object, not the raw body.
            if (jsonObject.has(((String) serviceKey[0]).intern())) {
                apiError = gson.fromJson(jsonObject.toString(), ServiceError.class);
            } else {
                Object[] responseKey = new Object[1];
                // The thread priority term is 0, as in the constructor, so this key length is 10.
                decryptBlocks(new int[]{}, (android.os.Process.getThreadPriority(0) + 20 >> 6) + 10, responseKey);
                if (jsonObject.has(((String) responseKey[0]).intern())) {
                    int i = sequenceB + 43;
                    sequenceA = i % 128;
                    apiError = gson.fromJson(jsonObject.toString(), ErrorResponse.class);
                } else {
                    Object[] wrappedKey = new Object[1];
                    // Any scroll delay below 65536 ms shifts to 0, giving a key length of 13.
                    decryptBlocks(new int[]{}, 13 - (ViewConfiguration.getScrollDefaultDelay() >> 16), wrappedKey);
                    if (jsonObject.has(((String) wrappedKey[0]).intern())) {
                        apiError = gson.fromJson(jsonObject.toString(), WrappedError.class);
                        int i = sequenceA + 125;
                        sequenceB = i % 128;
                    } else {
                        Object[] replyKey = new Object[1];
                        decryptChars("", false, new int[]{}, replyKey);
                        if (jsonObject.has(((String) replyKey[0]).intern())) {
                            apiError = gson.fromJson(jsonObject.toString(), ErrorReply.class);
                            int i = sequenceB + 15;
                            sequenceA = i % 128;
                        } else {
                            Object[] response2Key = new Object[1];
                            decryptChars("", false, new int[]{}, response2Key);
                            if (jsonObject.has(((String) response2Key[0]).intern())) {
                                apiError = gson.fromJson(jsonObject.toString(), ErrorResponse2.class);
                            } else {
                                Object[] payloadKey = new Object[1];
                                decryptChars("", true, new int[]{}, payloadKey);
                                // If none of the six keys is present, apiError keeps its previous
                                // value, which is null for a newly built exception.
                                if (jsonObject.has(((String) payloadKey[0]).intern())) {
                                    apiError = gson.fromJson(jsonObject.toString(), ErrorPayload.class);
                                }
                            }
                        }
                    }
                }
            }
            // The ErrorInfo is built from the whole JSON whichever error type matched, or if none
            // did.
            errorInfo = ErrorMessages.createErrorInfoFromJson(jsonObject.toString());
        } catch (JSONException e) {
            String tag = TAG;
            Object[] logText = new Object[1];
            // With the shifted delay at 0, the log text length is 33.
            decryptBlocks(new int[]{}, (ViewConfiguration.getScrollDefaultDelay() >> 16) + 33, logText);
            DebugLog.printErrorWithThrowable(tag, ((String) logText[0]).intern(), e);
            String message = ErrorMessages.getTechnicalErrorMessage();
            Object[] detail = new Object[1];
            // indexOf finds no '0' in an empty string and returns -1, so the length is 9.
            decryptBlocks(new int[]{}, 8 - TextUtils.indexOf("", '0'), detail);
            errorInfo = new ErrorInfo(message, ((String) detail[0]).intern());
        }
        // Covers createErrorInfoFromJson returning null, so this method never returns null.
        if (errorInfo == null) {
            String message = ErrorMessages.getTechnicalErrorMessage();
            Object[] detail = new Object[1];
            // Searching for an empty needle returns the start index 0, so the length is again 9.
            decryptBlocks(new int[]{}, 9 - TextUtils.indexOf("", "", 0), detail);
            errorInfo = new ErrorInfo(message, ((String) detail[0]).intern());
        }
        return errorInfo;
    }

    // -----  Encode/decode
    static int[] lookupKeys;
    /**
     * Character table that decryptChars slices using the offset and count in its params.
     */
    static char[] lookupChars;
    /**
     * Source of the byte deltas that decodeName subtracts when it builds reflective method names.
     * Its length and its fourth entry also serve as valueOffset arguments.
     */
    public static byte[] keyBytes;
    public static int keyOffset;

    /**
     * The two stateCounter fields are advanced only by the decode routines. The % 128 keeps them
     * in 0 to 127.
     */
    private static int stateCounterB;
    private static int stateCounterA;

    /**
     * The two sequence fields are advanced by the exception's own accessors and by formatMessage
     * and parseErrorJson.
     */
    private static int sequenceB;
    private static int sequenceA;

    // Decrypts text stored as pairs of 32-bit blocks and keeps the first "length" characters
    private static void decryptBlocks(int[] blocks, int length, Object[] out) {
        if (blocks.length == 0 || lookupKeys == null || lookupKeys.length == 0) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            BlockCipher cipher = new BlockCipher();
            char[] block = new char[4];
            char[] chars = new char[blocks.length * 2];
            int[] keys = lookupKeys;
            if (keys != null) {
                int count = keys.length;
                int[] transformed = new int[count];
                for (int k = 0; k < count; k++) {
                    int key = keys[k];
                    int value;
                    try {
                        Object[] args = {key};
                        // The reflected method is resolved once and stored in
                        // ReflectionCache.methods under a fixed int key. Later calls reuse it and
                        // skip resolveClass and decodeName.
                        Object method = ReflectionCache.methods.get(-880962513);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.resolveClass(36 - (android.os.Process.myTid() >> 22),
                                    1534 - Gravity.getAbsoluteGravity(0, 0),
                                    (char) (ViewConfiguration.getScrollBarSize() >> 8));
                            Object[] name = new Object[1];
                            decodeName((byte) 0, (byte) 0, (byte) 0xe, name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.methods.put(-880962513, method);
                        }
                        // Invoked with a null receiver, so the resolved method must be static.
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Unwraps the InvocationTargetException from invoke, so the target's own
                        // exception propagates. A Throwable without a cause is rethrown as is.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    transformed[k] = value;
                }
                keys = transformed;
            }
            // The second pass maps lookupKeys again through the same method. Because both arrays
            // come from lookupKeys, copying keyCount entries fills the schedule exactly.
            int keyCount = keys.length;
            int[] schedule = new int[keyCount];
            int[] source = lookupKeys;
            if (source != null) {
                int step = stateCounterA + 103;
                stateCounterB = step % 128;
                int sourceCount = source.length;
                int[] transformed = new int[sourceCount];
                for (int k = 0; k < sourceCount; k++) {
                    int key = source[k];
                    int value;
                    try {
                        Object[] args = {key};
                        Object method = ReflectionCache.methods.get(-880962513);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.resolveClass(36
                                    - (ViewConfiguration.getDoubleTapTimeout() >> 16), Color.red(0) + 1534,
                                    (char) KeyEvent.getDeadChar(0, 0));
                            Object[] name = new Object[1];
                            decodeName((byte) 0, (byte) 0, (byte) 0xe, name);
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.methods.put(-880962513, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    transformed[k] = value;
                }
                source = transformed;
            }
            System.arraycopy(source, 0, schedule, 0, keyCount);
            cipher.index = 0;
            while (cipher.index < blocks.length) {
                int step = stateCounterA + 39;
                stateCounterB = step % 128;
                // Each int is split into its high and low 16-bit chars and rejoined. chars are
                // unsigned, so the bits come back unchanged: 0x12345678 gives 0x1234 and 0x5678,
                // which rejoin to 0x12345678.
                block[0] = (char) (blocks[cipher.index] >> 16);
                block[1] = (char) blocks[cipher.index];
                block[2] = (char) (blocks[cipher.index + 1] >> 16);
                block[3] = (char) blocks[cipher.index + 1];
                cipher.left = (block[0] << 16) + block[1];
                cipher.right = (block[2] << 16) + block[3];
                // The schedule is reversed before the rounds and reversed back after each pair, so
                // every pair starts from the same key order.
                BlockCipher.reverseKeys(schedule);
                int roundStep = stateCounterA + 23;
                stateCounterB = roundStep % 128;
                // In each round, left is XORed with its subkey and mixed by roundFunction. The
                // reflected call combines the result with the cipher state to form the new right,
                // while left takes the old right.
                for (int round = 0; round < 16; round++) {
                    int before = stateCounterB + 19;
                    stateCounterA = before % 128;
                    cipher.left ^= schedule[round];
                    int mixed = BlockCipher.roundFunction(cipher.left);
                    int value;
                    try {
                        Object[] args = new Object[4];
                        args[3] = cipher;
                        args[2] = cipher;
                        args[1] = mixed;
                        args[0] = cipher;
                        Object method = ReflectionCache.methods.get(1896977270);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.resolveClass(35
                                    - View.MeasureSpec.makeMeasureSpec(0, 0),
                                    1009 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), (char) Color.green(0));
                            Object[] name = new Object[1];
                            decodeName((byte) 0, (byte) 0, (byte) -keyBytes[3], name);
                            method = owner.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.methods.put(1896977270, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    cipher.left = cipher.right;
                    cipher.right = value;
                    int after = stateCounterA + 33;
                    stateCounterB = after % 128;
                }
                // Undoes the final round's swap, then whitens the halves with schedule[16] and
                // schedule[17].
                int swap = cipher.left;
                cipher.left = cipher.right;
                cipher.right = swap;
                cipher.right ^= schedule[16];
                cipher.left ^= schedule[17];
                // The halves are unpacked into four chars, which fill the next four output slots.
                block[0] = (char) (cipher.left >>> 16);
                block[1] = (char) cipher.left;
                block[2] = (char) (cipher.right >>> 16);
                block[3] = (char) cipher.right;
                BlockCipher.reverseKeys(schedule);
                chars[cipher.index * 2] = block[0];
                chars[cipher.index * 2 + 1] = block[1];
                chars[cipher.index * 2 + 2] = block[2];
                chars[cipher.index * 2 + 3] = block[3];
                // advances the block index
                try {
                    Object[] args = {cipher, cipher};
                    Object method = ReflectionCache.methods.get(-2086988084);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.resolveClass(35 - TextUtils.getCapsMode("", 0, 0),
                                1219 - View.getDefaultSize(0, 0), (char) (17291 - TextUtils.lastIndexOf("", '0')));
                        Object[] name = new Object[1];
                        decodeName((byte) 0, (byte) 0, (byte) 5, name);
                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methods.put(-2086988084, method);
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
            // length must not exceed blocks.length * 2, or the String constructor throws, and that
            // exception is rethrown below. Two ints give four chars, and a length of 1 keeps the
            // first.
            out[0] = new String(chars, 0, length);
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions from reflection leave this method without a throws
            // clause.
            throw rethrow(thrown);
        }
    }

    // Decodes a slice of the character table: params hold offset, count, shift and rotation
    private static void decryptChars(String mask, boolean reverse, int[] params, Object[] out) {
        if ("".equals(mask)) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            byte[] bytes = mask != null ? mask.getBytes("") : null;
            DecodeState decodeState = new DecodeState();
            int copyStart = params[0];
            int charCount = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] lookup = lookupChars;
            if (lookup != null) {
                int lookupLength = lookup.length;
                char[] transformed = new char[lookupLength];
                int k = 0;
                // Each table entry is converted to an int, mapped by the cached reflected method
                // and stored back as a char.
                while (k < lookupLength) {
                    int step = stateCounterA + 17;
                    stateCounterB = step % 128;
                    if (step % 2 == 0) {
                        char source = lookup[k];
                        char value;
                        try {
                            Object[] args = {(int) source};
                            Object method = ReflectionCache.methods.get(423229220);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.resolveClass(Color.argb(0, 0, 0, 0) + 35,
                                        575 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                        (char) (ViewConfiguration.getScrollBarSize() >> 8));
                                Object[] name = new Object[1];
                                decodeName((byte) 0, (byte) 0, (byte) 6, name);
                                method = owner.getMethod((String) name[0], int.class);
                                ReflectionCache.methods.put(423229220, method);
                            }
                            value = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        transformed[k] = value;
                        k *= 0;
                    } else {
                        char source = lookup[k];
                        char value;
                        try {
                            Object[] args = {(int) source};
                            Object method = ReflectionCache.methods.get(423229220);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.resolveClass(TextUtils.getOffsetBefore("", 0) + 35,
                                        575 - Color.blue(0), (char) (ViewConfiguration.getKeyRepeatDelay() >> 16));
                                Object[] name = new Object[1];
                                decodeName((byte) 0, (byte) 0, (byte) 6, name);
                                method = owner.getMethod((String) name[0], int.class);
                                ReflectionCache.methods.put(423229220, method);
                            }
                            value = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        transformed[k] = value;
                        k++;
                    }
                }
                lookup = transformed;
            }
            char[] buffers = new char[charCount];
            // Requires copyStart + charCount to be no more than the table length, or arraycopy
            // throws.
            System.arraycopy(lookup, copyStart, buffers, 0, charCount);
            if (bytes != null) {
                char[] im = new char[charCount];
                decodeState.index = 0;
                char tempBind = '\0';
                // tempBind starts at '\0' and then holds each output char, so every decoded char
                // depends on the one decoded before it.
                while (decodeState.index < charCount) {
                    int step = stateCounterA + 77;
                    stateCounterB = step % 128;
                    // A mask byte of 1 selects one reflected combiner, and any other byte selects
                    // the other. Both receive the current char and the previous output.
                    if (bytes[decodeState.index] == 1) {
                        int position = decodeState.index;
                        char current = buffers[decodeState.index];
                        char value;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) tempBind;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methods.get(-1905454141);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.resolveClass(41
                                        - (byte) KeyEvent.getModifierMetaStateMask(), View.MeasureSpec.getSize(0) + 463,
                                        (char) (48 - AndroidCharacter.getMirror('0')));
                                Object[] name = new Object[1];
                                decodeName((byte) 0, (byte) 0, (byte) 0, name);
                                method = owner.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.methods.put(-1905454141, method);
                            }
                            value = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        im[position] = value;
                    } else {
                        int position = decodeState.index;
                        char current = buffers[decodeState.index];
                        char value;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) tempBind;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methods.get(-1406121603);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.resolveClass(ExpandableListView.getPackedPositionGroup(0L)
                                        + 35, (ViewConfiguration.getWindowTouchSlop() >> 8) + 138,
                                        (char) (android.os.Process.getThreadPriority(0) + 20 >> 6));
                                Object[] name = new Object[1];
                                decodeName((byte) 0, (byte) 0, (byte) 1, name);
                                method = owner.getMethod((String) name[0], int.class, int.class);
                                ReflectionCache.methods.put(-1406121603, method);
                            }
                            value = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        im[position] = value;
                    }
                    tempBind = im[decodeState.index];
                    // advances the character index
                    try {
                        Object[] args = {decodeState, decodeState};
                        Object method = ReflectionCache.methods.get(1119696765);
                        if (method == null) {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class owner = (Class) ReflectionCache.resolveClass(36
                                    - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                    (ViewConfiguration.getLongPressTimeout() >> 16) + 505,
                                    (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 63367));
                            Object[] name = new Object[1];
                            decodeName((byte) 0, (byte) 0, (byte) keyBytes.length, name);
                            method = owner.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methods.put(1119696765, method);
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
                buffers = im;
            }
            // Rotates left by rotation, which must not exceed charCount. With "abcde" and rotation
            // 2, split is 3: "ab" moves to positions 3 and 4 and "cde" to positions 0 to 2, giving
            // "cdeab".
            if (rotation > 0) {
                char[] copy = new char[charCount];
                System.arraycopy(buffers, 0, copy, 0, charCount);
                int split = charCount - rotation;
                System.arraycopy(copy, 0, buffers, split, rotation);
                System.arraycopy(copy, rotation, buffers, 0, split);
                int step = stateCounterB + 75;
                stateCounterA = step % 128;
            }
            // Reverses the buffer after the rotation, so "cdeab" becomes "baedc".
            if (reverse) {
                char[] im = new char[charCount];
                for (decodeState.index = 0; decodeState.index < charCount; decodeState.index++) {
                    int step = stateCounterA + 107;
                    stateCounterB = step % 128;
                    im[decodeState.index] = buffers[charCount - decodeState.index - 1];
                }
                buffers = im;
            }
            // Subtracts params[2], which equals shift, from every char, and the char cast wraps
            // modulo 65536. With a shift of 3, 'd' (100) becomes 'a' (97).
            if (shift > 0) {
                for (decodeState.index = 0; decodeState.index < charCount; decodeState.index++) {
                    buffers[decodeState.index] = (char) (buffers[decodeState.index] - params[2]);
                }
            }
            out[0] = new String(buffers);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds a reflective method name from keyBytes
    private static void decodeName(byte lengthFactor, byte indexFactor, byte valueOffset, Object[] out) {
        int index = 4 - indexFactor * 4;
        int length = 1 - lengthFactor * 2;
        byte[] source = keyBytes;
        int value = 116 - valueOffset;
        byte[] result = new byte[length];
        int last = length - 1;
        int position;
        // With a null source, the starting value is negated against last, which is 0 for a
        // one-byte name.
        if (source == null) {
            position = 0;
            index++;
            value = last + -value;
        } else {
            position = 0;
        }
        while (true) {
            result[position] = (byte) value;
            if (position == last) {
                // The hibyte constructor puts 0 in each char's high byte, so each byte becomes an
                // unsigned char from 0 to 255.
                out[0] = new String(result, 0);
                return;
            }
            position++;
            byte delta = source[index];
            index++;
            value += -delta;
        }
    }

    /**
     * Runs first in the static initializer so that keyBytes exists before any decode routine
     * builds a method name.
     */
    static void initConstants() {
        keyBytes = new byte[]{};
        keyOffset = 228;
    }

    /**
     * Runs before TAG is assigned and before any instance exists, so the tables are in place when
     * a constructor first decodes text.
     */
    static void initStaticArrays() {
        lookupKeys = new int[]{};
        lookupChars = new char[]{};
    }

    /**
     * The cast to the type variable is erased, so the original throwable is thrown unchanged. At
     * the call sites T is inferred as RuntimeException, so checked exceptions need no declaration,
     * and the return type lets callers write throw rethrow(x).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Sets the constants, both counter pairs and the tables before TAG, fixing the state that
        // every later decode and accessor reads.
        initConstants();
        stateCounterA = 0;
        stateCounterB = 1;
        sequenceB = 0;
        sequenceA = 1;
        initStaticArrays();
        TAG = "";
        int i = sequenceA + 5;
        sequenceB = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }
}
