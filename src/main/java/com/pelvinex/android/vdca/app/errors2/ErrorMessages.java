/*
 * Maps server reason codes to localized, formatted error messages and wraps each one with a
 * display type in an ErrorInfo. Per-locale reason-code tables are loaded from JSON or a response
 * object into a shared static map. The constructor fills a second static map from reason key to
 * ErrorType and records the support phone number, so an instance should exist before the static
 * lookups run. A lookup takes the reason key from an error body and resolves it against the
 * current locale, first by exact match and then by substring. It then applies single-token
 * substitution and falls back to the technical error message from resources. Literal strings used
 * as keys, tokens and log text are produced at run time by two private decoders, which reach
 * helper methods through reflection cached in ReflectionCache and rethrow any failure unchecked.
 */
package com.pelvinex.android.vdca.app.errors2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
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

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelvinex.android.vdca.app.cipher.BlockCipher;
import com.pelvinex.android.vdca.app.decode.DecodeState;
import com.pelvinex.android.vdca.app.errors.reason.ReasonError;
import com.pelvinex.android.vdca.app.errors10.ErrorMessage;
import com.pelvinex.android.vdca.app.errors10.ErrorMessagesResponse;
import com.pelvinex.android.vdca.app.logging.DebugLog;
import com.pelvinex.android.vdca.app.logging.LocaleManager;
import com.pelvinex.android.vdca.app.reflect.ReflectionCache;
import com.pelvinex.android.vdca.digitalissuance.network.ErrorInfo;
import com.pelvinex.app.vbaagent.R;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Object that functions to identify and store ErrorInfo to be used throughout the application.
 */
public class ErrorMessages {
    /**
     * Byte deltas that buildName reads after the first character of a name; initNameBytes sets it
     * in the static initializer before any name is built.
     */
    public static byte[] nameBytes;
    public static int nameSeed;
    /**
     * charMask, intMask and longMask are set by initKeys, and decryptChars XORs each with the same
     * 64-bit constant before use; only their low 16 bits reach the output because the final value
     * is cast to char.
     */
    private static char charMask;
    private static int intMask;
    /**
     * Source of the round keys for decryptBlocks; each entry passes through a reflective transform
     * first, and a decode with data needs at least 18 entries because the rounds read indexes 0 to
     * 15 and the final whitening reads 16 and 17.
     */
    private static int[] keySchedule;
    /**
     * Static, so every instance shares it: each constructor call overwrites it with the
     * customer_support string from that instance's context, and formatMessage reads whichever
     * value was stored last. It stays null until the first instance is built.
     */
    private static String customerSupportPhoneNumber;
    private static long longMask;
    /**
     * Decoded once in the static initializer and interned, so it shares identity with any equal
     * interned string.
     */
    public static final String FDIC_CUSTOM_ERROR_CODE;
    private static final String TAG;
    /**
     * One shared Gson is used both for reason-code tables and for ReasonError bodies.
     */
    private static Gson gson;
    /**
     * Reason key to display type, filled by registerErrorTypes on each constructor call. Until an
     * instance is built it is empty, so for every key the factory methods fall back to DEFAULT and
     * getErrorType falls back to FATAL_MESSAGE.
     */
    private static final Map<String, ErrorType> errorTypeMap;
    /**
     * Locale string, as produced by toString on LocaleManager.loadLocale(), to a table from error
     * code to ErrorMessage. Each put replaces the whole table for a locale rather than merging
     * into it.
     */
    private static final Map<String, Map<String, ErrorMessage>> reasonCodeMap;

    private final Context context;

    static {
        // The name bytes and key material must be set before the first decode below, because
        // decryptBlocks reads keySchedule and buildName reads nameBytes; moving the decode above
        // these two calls would decode with unset state.
        initNameBytes();
        initKeys();
        // The decoders return their result through a one-element array, not a return value; out[0]
        // is read and cast to String right after each call.
        Object[] out = new Object[1];
        decryptBlocks(new int[]{}, (ViewConfiguration.getWindowTouchSlop() >> 8) + 9, out);
        FDIC_CUSTOM_ERROR_CODE = ((String) out[0]).intern();
        TAG = "";
        // gson and the two maps are created after the decode, which holds because neither decoder
        // reads them.
        gson = new Gson();
        errorTypeMap = new HashMap<>();
        reasonCodeMap = new HashMap<>();
    }

    /**
     * Each construction registers every error type again into the shared static map and replaces
     * the support phone number, so building instances with different contexts changes what the
     * static methods see for all of them.
     */
    public ErrorMessages(final Context context) {
        this.context = context;
        customerSupportPhoneNumber = context.getString(R.string.customer_support);
        registerErrorTypes();
    }

    /**
     * Registers a <code>ErrorMessagesResponse</code> object to an associated locale in <code>reasonCodeMap</code>.
     *
     * @param locale                The locale which the localized <code>ErrorMessagesResponse</code> refers to.
     * @param errorMessagesResponse The <code>ErrorMessagesResponse</code> containing information about available
     *                              localized <code>ErrorMessage</code> objects.
     */
    public void putReasonCodes(final String locale, final ErrorMessagesResponse errorMessagesResponse) {
        // A fresh table is built so the previous entries for the locale are discarded. When two
        // messages share an error code the later one in the list wins, since HashMap.put
        // overwrites; a null list from getErrorMessages throws NullPointerException in the loop.
        final Map<String, ErrorMessage> reasonCodes = new HashMap<>();
        for (ErrorMessage errorMessage : errorMessagesResponse.getErrorMessages()) {
            reasonCodes.put(errorMessage.getErrorCode(), errorMessage);
        }
        reasonCodeMap.put(locale, reasonCodes);
    }

    /**
     * Deserializes encoded JSON response containing reason codes and error messages, then stores them to a map.
     *
     * @param locale    The current locale
     * @param errorJson The JSON response containing the error messages
     */
    public void loadReasonCodes(final String locale, final String errorJson) {
        // Gson returns null for a null or empty body, which makes getErrorMessages below throw
        // NullPointerException; malformed JSON throws JsonSyntaxException, which is not caught
        // here. Because the put comes last, the previous table for the locale survives both
        // failures.
        final ErrorMessagesResponse errorMessagesResponse = gson.fromJson(errorJson, ErrorMessagesResponse.class);
        final Map<String, ErrorMessage> reasonCodes = new HashMap<>();
        for (ErrorMessage errorMessage : errorMessagesResponse.getErrorMessages()) {
            reasonCodes.put(errorMessage.getErrorCode(), errorMessage);
        }

        reasonCodeMap.put(locale, reasonCodes);
    }

    /**
     * Resolves an appropriate <code>ErrorMessage</code> object based on current locale and reason key parsed from <code>ReasonError</code>.
     *
     * @param errorJson The JSON response sent by the server from a network call that sent non-success status code.
     * @return An <code>ErrorInfo</code> holding the formatted error message that corresponds to the parsed reason key,
     * or the technical error message if none is found.
     */
    public static ErrorInfo createErrorInfoFromJson(final String errorJson) {
        // A null key here, from an empty body or an unmatched reason, is not an error:
        // resolveMessage turns it into the technical message, so the branch below still runs, with
        // the DEFAULT type.
        final String reasonKey = parseReasonKey(errorJson);
        final String errorMessage = resolveMessage(reasonKey);
        Object[] out;
        // The fallback at the end is reached only when resolveMessage returns null or empty. That
        // happens for a non-empty key with no exact or substring match in the current locale, or
        // when formatting yields an empty string.
        if (!TextUtils.isEmpty(errorMessage)) {
            final ErrorType errorType = errorTypeMap.containsKey(reasonKey) ? errorTypeMap.get(reasonKey) : ErrorType.DEFAULT;
            // containsKey guards get, so requireNonNull fails only if a null type had been stored.
            // Unlike createErrorInfo, every type other than FATAL_MODAL, including the sign-out,
            // sign-in and terminate types, takes the default branch here and still yields an
            // ErrorInfo.
            switch (Objects.requireNonNull(errorType)) {
                case FATAL_MODAL:
                    out = new Object[1];
                    decryptChars("", (char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                            1 - Float.compare(ViewConfiguration.getScrollFriction(), 0.0F), "\0\0\0\0", "", out);
                    // The second ErrorInfo argument depends on the branch: FATAL_MODAL and the
                    // default branch each decode and intern their own literal.
                    return new ErrorInfo(errorMessage, ((String) out[0]).intern());
                default:
                    out = new Object[1];
                    decryptChars("", (char) Long.compare(ExpandableListView.getPackedPositionForGroup(0), 0L),
                            TextUtils.getOffsetAfter("", 0) - 35465045, "\0\0\0\0", "", out);
                    return new ErrorInfo(errorMessage, ((String) out[0]).intern());
            }
        }
        // The technical message stands in for the unresolved one and is paired with a third
        // decoded literal.
        final String technicalErrorMessage = getTechnicalErrorMessage();
        out = new Object[1];
        decryptChars("", (char) TextUtils.getOffsetAfter("", 0), View.resolveSize(0, 0), "\0\0\0\0", "", out);
        return new ErrorInfo(technicalErrorMessage, ((String) out[0]).intern());
    }

    /**
     * Builds an <code>ErrorInfo</code> for a reason key.
     *
     * @param reasonKey The reason key corresponding to an <code>ErrorMessage</code>
     * @return An <code>ErrorInfo</code> for the resolved message, the technical error message if none is found,
     * or null if the error type of <code>reasonKey</code> has no matching case.
     */
    public static ErrorInfo createErrorInfo(final String reasonKey) {
        // Same resolution as createErrorInfoFromJson, but it starts from a key the caller already
        // has, so no JSON parsing happens before resolveMessage.
        final String errorMessage = resolveMessage(reasonKey);
        ErrorInfo errorInfo;
        Object[] out;
        if (!TextUtils.isEmpty(errorMessage)) {
            // errorInfo stays null for any type without a case below. Among the types that
            // registerErrorTypes stores, that is FATAL_MODAL_TERMINATE, FATAL_MODAL_SIGNOUT and
            // FATAL_MESSAGE_SIGN_IN, so callers must handle a null result for those keys.
            errorInfo = null;
            final ErrorType errorType = errorTypeMap.containsKey(reasonKey) ? errorTypeMap.get(reasonKey) : ErrorType.DEFAULT;
            // There is no requireNonNull here; switching on a null ErrorType would throw
            // NullPointerException, and only a stored null value could cause that.
            switch (errorType) {
                case FATAL_MODAL:
                    out = new Object[1];
                    decryptChars("", (char) (Long.compare(SystemClock.elapsedRealtimeNanos(), 0L) - 1),
                            ViewConfiguration.getScrollBarFadeDuration() >> 16, "\0\0\0\0", "", out);
                    errorInfo = new ErrorInfo(errorMessage, ((String) out[0]).intern());
                    break;
                case FATAL_MESSAGE:
                // FATAL_MESSAGE shares the DEFAULT branch, so both types get the same decoded
                // second argument.
                case DEFAULT:
                    out = new Object[1];
                    decryptChars("", (char) Float.compare(TypedValue.complexToFloat(0), 0.0F),
                            -35465044 - Long.compare(android.os.Process.getElapsedCpuTime(), 0L), "\0\0\0\0", "", out);
                    errorInfo = new ErrorInfo(errorMessage, ((String) out[0]).intern());
                    break;
                default:
                    break;
            }
        } else {
            // A null or empty message from resolveMessage lands here. This branch always builds an
            // ErrorInfo, so null comes back only from the unmatched-type case above.
            final String technicalErrorMessage = getTechnicalErrorMessage();
            out = new Object[1];
            decryptChars("", (char) KeyEvent.keyCodeFromString(""),
                    -1 - Long.compare(ExpandableListView.getPackedPositionForChild(0, 0), 0L), "\0\0\0\0", "", out);
            errorInfo = new ErrorInfo(technicalErrorMessage, ((String) out[0]).intern());
        }
        return errorInfo;
    }

    /**
     * Resolves an appropriate <code>ErrorMessage</code> object based on current locale and a <code>reasonKey</code>.
     *
     * @param reasonKey The reason key corresponding to an <code>ErrorMessage</code>
     * @return A formatted error message that corresponds to <code>reasonKey</code>. If no corresponding error-message is found,
     * then null is returned.
     */
    public static String resolveMessage(final String reasonKey) {
        // An empty or null key skips all map lookups; after a warning is logged, the caller gets
        // the technical message, never null.
        if (TextUtils.isEmpty(reasonKey)) {
            Object[] out = new Object[1];
            decryptBlocks(new int[]{}, 41 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), out);
            DebugLog.printWarning(TAG, ((String) out[0]).intern());
            return getTechnicalErrorMessage();
        }

        // Lookups use the toString form of the locale, so reason codes must have been registered
        // under exactly that string; a table stored under a different spelling of the same locale
        // is never consulted.
        final String locale = LocaleManager.loadLocale().toString();
        // The exact key match is tried first because it is a single map lookup; only when it fails
        // does findReasonCode scan every code of the locale.
        if (reasonCodeMap.containsKey(locale) && reasonCodeMap.get(locale).containsKey(reasonKey)) {
            return formatMessage(reasonCodeMap.get(locale).get(reasonKey));
        }
        // findReasonCode also returns null when the locale has no table, so a missing locale and
        // an unknown key both fall through to the warning below.
        ErrorMessage errorMessage = findReasonCode(locale, reasonKey);
        if (errorMessage != null) {
            return formatMessage(errorMessage);
        }
        Object[] out = new Object[1];
        decryptBlocks(new int[]{}, 55 - View.MeasureSpec.getSize(0), out);
        // The unmatched key is appended to the decoded log prefix, so the warning names the key
        // that failed.
        DebugLog.printWarning(TAG, ((String) out[0]).intern() + reasonKey);
        // null, not the technical message, signals that nothing matched; both factory methods test
        // for this with TextUtils.isEmpty and switch to the technical message themselves.
        return null;
    }

    /**
     * Performs a search throughout the reason codes of a locale
     * for a code that is contained in <code>errorCodeKey</code>.
     *
     * @param locale       The current locale as a string
     * @param errorCodeKey A potential error message key
     * @return an <code>ErrorMessage</code> that has a matching error code as a substring of <code>errorCodeKey</code>.
     * otherwise, returns null.
     */
    public static ErrorMessage findReasonCode(final String locale, final String errorCodeKey) {
        final Map<String, ErrorMessage> currentLocaleReasonCodes = reasonCodeMap.get(locale);

        // With no table for this locale, no code can match.
        if (currentLocaleReasonCodes == null) {
            return null;
        }

        // The first code found inside errorCodeKey wins, and HashMap key order is unspecified:
        // with codes E1 and E12 registered, a key of XE12Y contains both, and either may be
        // returned. errorCodeKey must be non-null whenever the table has entries, since contains
        // is called on it.
        for (String k : currentLocaleReasonCodes.keySet()) {
            if (errorCodeKey.contains(k)) {
                return currentLocaleReasonCodes.get(k);
            }
        }
        return null;
    }

    /**
     * Formats a message that will be inserted into an error-dialog displayed in the application.
     * This method handles messages carrying a token, for example one standing for the customer-support phone number.
     *
     * @param errorMessage The data object associated to a reason-code parsed from an error response.
     * @return The message with its token replaced, the message itself when it has no tokens,
     * or the technical error message when the tokens are not recognized.
     */
    public static String formatMessage(ErrorMessage errorMessage) {
        // When there are no tokens, this text is returned unchanged, even if it is null.
        String formattedMessage = errorMessage.getErrorMessage();
        final List<String> tokens = errorMessage.getTokens();

        // A null token list is treated like an empty one.
        if (tokens != null && !tokens.isEmpty()) {
            // Only one token per message is supported; with two or more, the whole message falls
            // back to the technical text instead of being partly substituted.
            if (tokens.size() > 1) {
                return getTechnicalErrorMessage();
            }
            // The token is compared with three decoded names in order, and the first match decides
            // the substitution; String.replace swaps every occurrence of the placeholder, not just
            // the first.
            final String messageToken = tokens.get(0);
            Object[] out = new Object[1];
            decryptChars("", (char) (62386 - (ViewConfiguration.getDoubleTapTimeout() >> 16)),
                    TextUtils.getTrimmedLength(""), "\0\0\0\0", "", out);
            if (TextUtils.equals(messageToken, ((String) out[0]).intern())) {
                out = new Object[1];
                decryptChars("", (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 29134),
                        -5456168 - (android.os.Process.myTid() >> 22), "\0\0\0\0", "", out);
                // This substitution needs customerSupportPhoneNumber to have been set by a
                // constructor call; while it is still null, String.replace throws
                // NullPointerException.
                return formattedMessage.replace(((String) out[0]).intern(), customerSupportPhoneNumber);
            }
            out = new Object[1];
            decryptChars("", (char) (TextUtils.indexOf("", "") + 21880),
                    Long.compare(SystemClock.elapsedRealtime(), 0L) - 1870064482, "\0\0\0\0", "", out);
            // A second token name leads to the same phone-number substitution, but with its own
            // decoded placeholder.
            if (TextUtils.equals(messageToken, ((String) out[0]).intern())) {
                out = new Object[1];
                decryptBlocks(new int[]{}, (ViewConfiguration.getWindowTouchSlop() >> 8) + 20, out);
                return formattedMessage.replace(((String) out[0]).intern(), customerSupportPhoneNumber);
            }
            out = new Object[1];
            decryptBlocks(new int[]{}, Color.argb(0, 0, 0, 0) + 6, out);
            // The third token name replaces a decoded placeholder with another decoded literal
            // instead of the phone number.
            if (TextUtils.equals(messageToken, ((String) out[0]).intern())) {
                out = new Object[1];
                decryptChars("", (char) View.combineMeasuredStates(0, 0),
                        -1685383994 - android.os.Process.getGidForName(""), "\0\0\0\0", "", out);
                final String target = ((String) out[0]).intern();
                out = new Object[1];
                decryptChars("", (char) ((KeyEvent.getMaxKeyCode() >> 16) + 61120),
                        ExpandableListView.getPackedPositionChild(0L) + 1, "\0\0\0\0", "", out);
                return formattedMessage.replace(target, ((String) out[0]).intern());
            }
            // A single unrecognized token gives the technical message rather than showing the raw
            // placeholder.
            return getTechnicalErrorMessage();
        }
        return formattedMessage;
    }

    /**
     * Unknown messages default to FATAL_MESSAGE here, whereas both factory methods default to
     * DEFAULT, so code that uses both can see different types for the same unregistered key.
     */
    public ErrorType getErrorType(String message) {
        return errorTypeMap.containsKey(message) ? errorTypeMap.get(message) : ErrorType.FATAL_MESSAGE;
    }

    /**
     * Returns the localized technical error message.
     *
     * @return The String representation for a technical error message.
     */
    public static String getTechnicalErrorMessage() {
        // Read through LocaleManager on each call; nothing is cached in this class.
        return LocaleManager.getStringRes(R.string.technical_error_message);
    }

    /**
     * Returns the same text as getTechnicalErrorMessage.
     */
    public static String getGenericError() {
        return getTechnicalErrorMessage();
    }

    /**
     * Returns the localized message for the outcome of a failed call.
     */
    public static String getResourceString(com.pelvinex.android.vdca.app.logging3.CallResult result) {
        // Only the Error subtype carries a body, and its message is treated as an error JSON.
        // Every return in createErrorInfoFromJson constructs an ErrorInfo, so getMessage always
        // has an object to run on; any other result gives the technical message.
        if (result instanceof com.pelvinex.android.vdca.app.logging3.CallResult.Error) {
            return createErrorInfoFromJson(((com.pelvinex.android.vdca.app.logging3.CallResult.Error) result).getMessage()).getMessage();
        }
        return getTechnicalErrorMessage();
    }

    /**
     * Returns the localized message for an unavailable network.
     *
     * @return The String representation for a network unavailable error message.
     */
    public static String getNetworkUnavailableMessage() {
        return LocaleManager.getStringRes(R.string.error_network_unavailable_try_again);
    }

    /**
     * Decodes each reason key and stores its display type in the shared static map. HashMap.put
     * overwrites, so if two decoded keys are equal the later line decides the type; each further
     * constructor call runs this again and puts the pairs once more.
     */
    public void registerErrorTypes() {
        Object[] out;

        out = new Object[1];
        decryptChars("", (char) Color.blue(0), TextUtils.indexOf("", "", 0, 0), "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) (ViewConfiguration.getPressedStateDuration() >> 16), View.MeasureSpec.getMode(0), "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptBlocks(new int[]{}, 8 - Float.compare(TypedValue.complexToFraction(0, 0.0F, 0.0F), 0.0F), out);
        // FATAL_MODAL is the one type that both factory methods send to a branch of its own, with
        // a separate decoded second argument.
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MODAL);
        out = new Object[1];
        decryptBlocks(new int[]{}, 9 - TextUtils.getOffsetAfter("", 0), out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) Drawable.resolveOpacity(0, 0), AndroidCharacter.getMirror('0') + 24593767, "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptBlocks(new int[]{}, 8 - Long.compare(ExpandableListView.getPackedPositionForChild(0, 0), 0L), out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) (ViewConfiguration.getFadingEdgeLength() >> 16), TextUtils.getOffsetAfter("", 0) + 2121237967, "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) TextUtils.indexOf("", ""), Float.compare(PointF.length(0.0F, 0.0F), 0.0F) + 1627718280, "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptBlocks(new int[]{}, 10 - Long.compare(SystemClock.elapsedRealtime(), 0L), out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptBlocks(new int[]{}, (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 9, out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) (-1 - TextUtils.lastIndexOf("", '0', 0)), 1748690281 - KeyEvent.getDeadChar(0, 0), "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptBlocks(new int[]{}, 9 - View.resolveSizeAndState(0, 0, 0), out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MODAL);
        out = new Object[1];
        decryptBlocks(new int[]{}, KeyEvent.normalizeMetaState(0) + 9, out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MODAL);
        out = new Object[1];
        decryptChars("", (char) (Long.compare(SystemClock.elapsedRealtime(), 0L) - 1), TextUtils.indexOf("", "", 0, 0) + 816984715, "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptBlocks(new int[]{}, View.combineMeasuredStates(0, 0) + 9, out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MODAL);
        out = new Object[1];
        decryptChars("", (char) Color.blue(0), -1005829730 - TextUtils.getOffsetAfter("", 0), "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MODAL);
        out = new Object[1];
        decryptChars("", (char) (TextUtils.lastIndexOf("", '0', 0) + 1), (ViewConfiguration.getKeyRepeatDelay() >> 16) - 1797793022, "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MODAL);
        out = new Object[1];
        decryptChars("", (char) (Long.compare(ViewConfiguration.getGlobalActionKeyTimeout(), 0L) - 1), (ViewConfiguration.getFadingEdgeLength() >> 16) + 717364307, "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptBlocks(new int[]{}, 9 - (ViewConfiguration.getLongPressTimeout() >> 16), out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) Float.compare(TypedValue.complexToFraction(0, 0.0F, 0.0F), 0.0F), 859722307 - Long.compare(ExpandableListView.getPackedPositionForGroup(0), 0L), "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptBlocks(new int[]{}, (ViewConfiguration.getEdgeSlop() >> 16) + 9, out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MODAL);
        out = new Object[1];
        decryptBlocks(new int[]{}, Float.compare(TypedValue.complexToFloat(0), 0.0F) + 9, out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) (-1 - TextUtils.indexOf("", '0', 0, 0)), 1849321261 - TextUtils.getTrimmedLength(""), "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) (android.os.Process.getThreadPriority(0) + 20 >> 6), -1582888751 - View.MeasureSpec.getSize(0), "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) (-16777216 - Color.rgb(0, 0, 0)), MotionEvent.axisFromString("") + 1979759375, "\0\0\0\0", "", out);
        // Keys mapped to FATAL_MODAL_TERMINATE yield null from createErrorInfo, which has no case
        // for this type, but a normal ErrorInfo from createErrorInfoFromJson.
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MODAL_TERMINATE);
        out = new Object[1];
        decryptChars("", (char) TextUtils.indexOf("", "", 0, 0), TextUtils.getOffsetBefore("", 0) - 530297178, "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MODAL_TERMINATE);
        out = new Object[1];
        decryptBlocks(new int[]{}, (ViewConfiguration.getDoubleTapTimeout() >> 16) + 9, out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16), 702979690 - KeyEvent.getDeadChar(0, 0), "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) (Long.compare(ViewConfiguration.getZoomControlsTimeout(), 0L) - 1), -2038253802 - Long.compare(SystemClock.currentThreadTimeMillis(), -1L), "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) TextUtils.indexOf("", "", 0, 0), Color.argb(0, 0, 0, 0) + 679873048, "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16), (byte) KeyEvent.getModifierMetaStateMask() + 179456882, "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) (ViewConfiguration.getEdgeSlop() >> 16), 1046978994 - (ViewConfiguration.getScrollDefaultDelay() >> 16), "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptBlocks(new int[]{}, Float.compare(AudioTrack.getMaxVolume(), 0.0F) + 8, out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptBlocks(new int[]{}, (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 9, out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptBlocks(new int[]{}, 9 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        // This call passes cipher data: two ints form one 64-bit block and decode to four
        // characters, so the computed length argument must lie between 0 and 4, or the String
        // constructor throws StringIndexOutOfBoundsException.
        decryptBlocks(new int[]{1984626844, 1992036905}, Long.compare(ViewConfiguration.getZoomControlsTimeout(), 0L) + 3, out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptBlocks(new int[]{-1580455094, 1297896236}, 5 - Float.compare(ViewConfiguration.getScrollFriction(), 0.0F), out);
        // FATAL_MODAL_SIGNOUT has no case in createErrorInfo either, so these keys also give null
        // there.
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MODAL_SIGNOUT);
        out = new Object[1];
        decryptChars("", (char) (31651 - TextUtils.getOffsetBefore("", 0)), 1 - Long.compare(SystemClock.elapsedRealtime(), 0L), "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MODAL_SIGNOUT);
        out = new Object[1];
        decryptBlocks(new int[]{2032088939, -2098117340}, 4 - (KeyEvent.getMaxKeyCode() >> 16), out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) (23997 - Color.blue(0)), TextUtils.lastIndexOf("", '0', 0, 0) + 1, "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) (ViewConfiguration.getTouchSlop() >> 8), (ViewConfiguration.getScrollBarFadeDuration() >> 16) - 134699536, "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MODAL);
        out = new Object[1];
        decryptChars("", (char) (Float.compare(AudioTrack.getMaxVolume(), 0.0F) - 1), TextUtils.indexOf("", ""), "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MODAL);
        out = new Object[1];
        // Four ints form two blocks and decode to eight characters; the length argument picks how
        // many of them make up the key.
        decryptBlocks(new int[]{-1906648542, 410547655, 911975725, 1769455491}, 8 - TextUtils.indexOf("", "", 0, 0), out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) (TextUtils.indexOf("", '0', 0) + 1), ViewConfiguration.getJumpTapTimeout() >> 16, "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MODAL_SIGNOUT);
        out = new Object[1];
        decryptChars("", (char) (Float.compare(AudioTrack.getMaxVolume(), 0.0F) - 1), ViewConfiguration.getEdgeSlop() >> 16, "\0\0\0\0", "", out);
        // FATAL_MESSAGE_SIGN_IN is likewise absent from the switch in createErrorInfo.
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE_SIGN_IN);
        out = new Object[1];
        decryptBlocks(new int[]{}, 7 - TextUtils.lastIndexOf("", '0'), out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) (-16777216 - Color.rgb(0, 0, 0)), ViewConfiguration.getWindowTouchSlop() >> 8, "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MODAL_SIGNOUT);
        out = new Object[1];
        decryptChars("", (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)), TextUtils.getOffsetBefore("", 0), "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE_SIGN_IN);
        out = new Object[1];
        decryptBlocks(new int[]{}, 8 - (ViewConfiguration.getFadingEdgeLength() >> 16), out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) (1 - Long.compare(ViewConfiguration.getGlobalActionKeyTimeout(), 0L)), Float.compare(PointF.length(0.0F, 0.0F), 0.0F) - 1222403687, "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) (Float.compare(ViewConfiguration.getScrollFriction(), 0.0F) - 1), View.MeasureSpec.getSize(0) + 589098773, "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) TextUtils.indexOf("", "", 0), -1099815198 - View.MeasureSpec.getSize(0), "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptBlocks(new int[]{}, Float.compare(AudioTrack.getMaxVolume(), 0.0F) + 24, out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptBlocks(new int[]{}, 11 - Float.compare(TypedValue.complexToFraction(0, 0.0F, 0.0F), 0.0F), out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) KeyEvent.keyCodeFromString(""), android.os.Process.getGidForName("") + 1, "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) (ViewConfiguration.getDoubleTapTimeout() >> 16), android.os.Process.myTid() >> 22, "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptBlocks(new int[]{}, 11 - TextUtils.lastIndexOf("", '0', 0), out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16), ViewConfiguration.getTouchSlop() >> 8, "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptBlocks(new int[]{}, 12 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptBlocks(new int[]{}, 12 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptBlocks(new int[]{}, 12 - (KeyEvent.getMaxKeyCode() >> 16), out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) TextUtils.indexOf("", "", 0), TextUtils.getTrimmedLength(""), "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptBlocks(new int[]{}, Long.compare(ExpandableListView.getPackedPositionForGroup(0), 0L) + 12, out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) ExpandableListView.getPackedPositionGroup(0L), Long.compare(ExpandableListView.getPackedPositionForChild(0, 0), 0L) + 1, "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptBlocks(new int[]{}, 11 - android.os.Process.getGidForName(""), out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) (Long.compare(SystemClock.uptimeMillis(), 0L) + 407), -1861899979 - Long.compare(SystemClock.currentThreadTimeMillis(), -1L), "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MODAL);
        out = new Object[1];
        decryptChars("", (char) Float.compare(TypedValue.complexToFloat(0), 0.0F), TextUtils.getOffsetBefore("", 0), "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptChars("", (char) View.MeasureSpec.getSize(0), 878257684 - TextUtils.getOffsetBefore("", 0), "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MODAL_SIGNOUT);
        out = new Object[1];
        decryptChars("", (char) (23238 - KeyEvent.getDeadChar(0, 0)), Color.blue(0) + 207749053, "\0\0\0\0", "", out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
        out = new Object[1];
        decryptBlocks(new int[]{}, ImageFormat.getBitsPerPixel(0) + 30, out);
        errorTypeMap.put(((String) out[0]).intern(), ErrorType.FATAL_MESSAGE);
    }

    /**
     * Searches the reason codes of the current locale for a code contained in <code>text</code>.
     */
    private static String findReasonKey(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        final String locale = LocaleManager.loadLocale().toString();
        // containsKey and the null check both guard the lookup, so a locale mapped to a null table
        // is treated like a missing one.
        if (reasonCodeMap.containsKey(locale)) {
            final Map<String, ErrorMessage> reasonCodes = reasonCodeMap.get(locale);
            if (reasonCodes != null) {
                // HashMap iteration order is unspecified, so when text contains several codes the
                // one returned is not fixed; text holding both A7 and A70 may yield either.
                for (String reasonKey : reasonCodes.keySet()) {
                    if (text.contains(reasonKey)) {
                        return reasonKey;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Extracts a known reason key from an error JSON, falling back to a substring search of the raw text.
     */
    private static String parseReasonKey(String errorJson) {
        // An empty body has no key; createErrorInfoFromJson then resolves the null to the
        // technical message.
        if (TextUtils.isEmpty(errorJson)) {
            return null;
        }
        ReasonError reasonError;
        try {
            // A body that parses but lacks the expected field still yields a ReasonError, whose
            // reason is then null and which goes to the substring search below.
            reasonError = gson.fromJson(errorJson, ReasonError.class);
        } catch (JsonSyntaxException e) {
            reasonError = null;
        }
        // A parsed reason must equal a registered code exactly. If it does not, null is returned
        // with no substring fallback, so a body that has a reason never matches by substring.
        if (reasonError != null && reasonError.getReason() != null) {
            final String locale = LocaleManager.loadLocale().toString();
            if (reasonCodeMap.containsKey(locale)) {
                final Map<String, ErrorMessage> reasonCodes = reasonCodeMap.get(locale);
                if (reasonCodes != null) {
                    for (String reasonKey : reasonCodes.keySet()) {
                        if (reasonError.getReason().equals(reasonKey)) {
                            return reasonKey;
                        }
                    }
                }
            }
            return null;
        }
        // Reached when parsing failed or the parsed body had no reason.
        return findReasonKey(errorJson);
    }

    /**
     * Decodes a string packed as pairs of ints with a Feistel-style block cipher.
     */
    private static void decryptBlocks(int[] data, int length, Object[] out) {
        // data must hold an even number of ints, since each block reads data[i] and data[i+1], and
        // length must not exceed twice data.length.
        if (data.length == 0 || keySchedule == null || keySchedule.length == 0) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // cipher carries the block halves and the loop index between this method and the
            // reflected helpers, which receive it as an argument.
            BlockCipher cipher = new BlockCipher();
            char[] block = new char[4];
            char[] decoded = new char[data.length * 2];
            // Each keySchedule entry goes through a reflective int-to-int transform; the method is
            // looked up once, cached under a fixed int id, and reused for every later entry and
            // call.
            int[] keys = keySchedule;
            if (keys != null) {
                int count = keys.length;
                int[] transformed = new int[count];
                for (int index = 0; index < count; index++) {
                    int value;
                    try {
                        Object[] args = {keys[index]};
                        Object method = ReflectionCache.cache.get(-880962513);
                        if (method == null) {
                            // The class lookup through ReflectionCache.loadClass runs only while
                            // the method is not yet cached.
                            Class type = (Class) ReflectionCache.loadClass(36 - TextUtils.getOffsetBefore("", 0),
                                    1534 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                    (char) (ViewConfiguration.getEdgeSlop() >> 16));
                            byte zero = 0;
                            Object[] name = new Object[1];
                            // With start 0, buildName yields a one-character method name derived
                            // from base 5.
                            buildName(zero, zero, (byte) (zero + 5), name);
                            method = type.getMethod((String) name[0], int.class);
                            ReflectionCache.cache.put(-880962513, method);
                        }
                        // invoke wraps exceptions thrown by the target in
                        // InvocationTargetException; the catch below unwraps the cause so the
                        // original exception propagates.
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Exceptions without a cause, such as a lookup failure that was never
                        // wrapped, are rethrown as they are.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    transformed[index] = value;
                }
                keys = transformed;
            }
            // keyCount comes from the transformed copy, which has the same length as keySchedule;
            // the values placed in roundKeys come from the second pass below.
            int keyCount = keys.length;
            int[] roundKeys = new int[keyCount];
            int[] schedule = keySchedule;
            if (schedule != null) {
                int count = schedule.length;
                int[] transformed = new int[count];
                int index = 0;
                while (index < count) {
                    int value;
                    try {
                        Object[] args = {schedule[index]};
                        Object method = ReflectionCache.cache.get(-880962513);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(36 - (ViewConfiguration.getTouchSlop() >> 8),
                                    (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1534,
                                    (char) (Long.compare(android.os.Process.getElapsedCpuTime(), 0L) - 1));
                            byte zero = 0;
                            Object[] name = new Object[1];
                            buildName(zero, zero, (byte) (zero + 5), name);
                            method = type.getMethod((String) name[0], int.class);
                            ReflectionCache.cache.put(-880962513, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    transformed[index] = value;
                    index++;
                }
                schedule = transformed;
            }
            // roundKeys is passed to shuffleKey before and after each block, while this method
            // never writes keySchedule itself.
            System.arraycopy(schedule, 0, roundKeys, 0, keyCount);
            // The index starts at zero. Only the reflected calls, which receive cipher, can move
            // it forward, and the loop ends once it reaches data.length.
            cipher.index = 0;
            while (cipher.index < data.length) {
                // Each int is split into two 16-bit chars and joined back into the 32-bit left and
                // right halves; for data[i] = 0x00010002 the chars are 1 and 2, and left becomes
                // 0x00010002 again.
                block[0] = (char) (data[cipher.index] >> 16);
                block[1] = (char) data[cipher.index];
                block[2] = (char) (data[cipher.index + 1] >> 16);
                block[3] = (char) data[cipher.index + 1];
                cipher.left = (block[0] << 16) + block[1];
                cipher.right = (block[2] << 16) + block[3];
                BlockCipher.shuffleKey(roundKeys);
                // Sixteen Feistel rounds: the left half is XORed with the key for that round and
                // mixed, a reflected helper combines the result with the cipher state into the
                // next right half, and the halves then trade places.
                for (int round = 0; round < 16; round++) {
                    cipher.left ^= roundKeys[round];
                    int mixed = BlockCipher.mix(cipher.left);
                    int next;
                    try {
                        Object[] args = new Object[4];
                        args[3] = cipher;
                        args[2] = cipher;
                        args[1] = mixed;
                        args[0] = cipher;
                        // Cached under its own id, so this four-argument helper is looked up once
                        // and shared by every round and block.
                        Object method = ReflectionCache.cache.get(1896977270);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(MotionEvent.axisFromString("") + 36,
                                    TextUtils.indexOf("", '0', 0, 0) + 1010,
                                    (char) Double.compare(CdmaCellLocation.convertQuartSecToDecDegrees(0), 0.0));
                            byte zero = 0;
                            Object[] name = new Object[1];
                            buildName(zero, zero, (byte) (zero | 9), name);
                            method = type.getMethod((String) name[0], Object.class, int.class, Object.class, Object.class);
                            ReflectionCache.cache.put(1896977270, method);
                        }
                        next = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    cipher.left = cipher.right;
                    cipher.right = next;
                }
                // After the last round the halves are swapped back and whitened with round keys 16
                // and 17, which is why the schedule must hold at least 18 entries.
                int swap = cipher.left;
                cipher.left = cipher.right;
                cipher.right = swap;
                cipher.right ^= roundKeys[16];
                cipher.left ^= roundKeys[17];
                // >>> keeps the shift unsigned, though the cast to char keeps only the low 16 bits
                // either way.
                block[0] = (char) (cipher.left >>> 16);
                block[1] = (char) cipher.left;
                block[2] = (char) (cipher.right >>> 16);
                block[3] = (char) cipher.right;
                BlockCipher.shuffleKey(roundKeys);
                // The block at index i fills decoded positions 2i to 2i+3; with i = 2 that is
                // positions 4 to 7.
                decoded[cipher.index * 2] = block[0];
                decoded[cipher.index * 2 + 1] = block[1];
                decoded[cipher.index * 2 + 2] = block[2];
                decoded[cipher.index * 2 + 3] = block[3];
                // A further reflected helper runs after every block with cipher as both arguments;
                // it is one of the calls that can advance cipher.index to the next block.
                try {
                    Object[] args = {cipher, cipher};
                    Object method = ReflectionCache.cache.get(-2086988084);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(35 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                                1219 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                (char) (Color.blue(0) + 17292));
                        byte zero = 0;
                        Object[] name = new Object[1];
                        buildName(zero, zero, (byte) (zero | 0xe), name);
                        method = type.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.cache.put(-2086988084, method);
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
            // Only the first length characters are kept; for one block, decoded has four
            // characters and a length of 3 returns the first three.
            out[0] = new String(decoded, 0, length);
        } catch (Throwable thrown) {
            // Checked exceptions from the reflected helpers leave this method without being
            // declared or wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Decodes a string from its key, table and data characters.
     */
    private static void decryptChars(String keyText, char keyMask, int tableShift, String tableText, String data, Object[] out) {
        // The table text needs at least three characters and the key at least four, because
        // tableCopy[2] is adjusted and key slots are read at state.index % 4.
        if (keyText.isEmpty()) { out[0] = ""; return; } // the hidden data is not in these sources: nothing to decode
        try {
            // null data or table text fails at .length below with NullPointerException; keyText
            // has already been dereferenced by isEmpty above.
            char[] dataChars = data != null ? data.toCharArray() : null;
            char[] tableChars = tableText != null ? tableText.toCharArray() : null;
            char[] keyChars = keyText != null ? keyText.toCharArray() : null;
            DecodeState state = new DecodeState();
            int keyLength = keyChars.length;
            // The working copies are changed by every character decoded below, so each decode
            // starts from the values passed in.
            char[] keyCopy = new char[keyLength];
            int tableLength = tableChars.length;
            char[] tableCopy = new char[tableLength];
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength);
            // The seeds enter here: keyMask is XORed into the first key char and tableShift is
            // added to the third table char, wrapping modulo 65536. For example, a table char of
            // 0xFFFF plus 2 becomes 1.
            keyCopy[0] ^= keyMask;
            tableCopy[2] += (char) tableShift;
            int dataLength = dataChars.length;
            char[] decoded = new char[dataLength];
            state.index = 0;
            // One output character per data character; two reflected helpers read the state to
            // choose the table slot and the key slot for this step.
            while (state.index < dataLength) {
                int tableIndex;
                try {
                    Object[] args = {state};
                    Object method = ReflectionCache.cache.get(604072804);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(35 - (ViewConfiguration.getPressedStateDuration() >> 16),
                                (ViewConfiguration.getEdgeSlop() >> 16) + 540,
                                (char) (Long.compare(ViewConfiguration.getGlobalActionKeyTimeout(), 0L) - 1));
                        byte zero = 0;
                        Object[] name = new Object[1];
                        buildName(zero, zero, (byte) (zero + 1), name);
                        method = type.getMethod((String) name[0], Object.class);
                        ReflectionCache.cache.put(604072804, method);
                    }
                    tableIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int keyIndex;
                try {
                    Object[] args = {state};
                    Object method = ReflectionCache.cache.get(-848850641);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(35 - TextUtils.getOffsetAfter("", 0),
                                (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1852,
                                (char) TextUtils.getTrimmedLength(""))).getMethod("", Object.class);
                        ReflectionCache.cache.put(-848850641, method);
                    }
                    keyIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The key slot for this product is state.index modulo 4, independent of keyIndex;
                // the sixth character, at index 5, uses key slot 1.
                int product = keyCopy[state.index % 4] * 32718;
                char tableChar = tableCopy[tableIndex];
                // This helper receives state, the product and the table char and returns nothing,
                // so any effect it has is on state; state.current is read below as the new key
                // char.
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) tableChar;
                    args[1] = product;
                    args[0] = state;
                    Object method = ReflectionCache.cache.get(615826438);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(Float.compare(AudioTrack.getMinVolume(), 0.0F) + 35,
                                1009 - TextUtils.getCapsMode("", 0, 0),
                                (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                        byte zero = 0;
                        Object[] name = new Object[1];
                        buildName(zero, zero, zero, name);
                        method = type.getMethod((String) name[0], Object.class, int.class, int.class);
                        ReflectionCache.cache.put(615826438, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int keyProduct = keyCopy[keyIndex] * 32718;
                char nextTableChar = tableCopy[tableIndex];
                char mixed;
                // A second helper combines the key product and the same table slot into one char,
                // which overwrites table slot keyIndex, so later steps see a changed table.
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) nextTableChar;
                    args[0] = keyProduct;
                    Object method = ReflectionCache.cache.get(-180882360);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getEdgeSlop() >> 16) + 34,
                                69 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                (char) (54458 - TextUtils.indexOf("", "", 0, 0)))).getMethod("", int.class, int.class);
                        ReflectionCache.cache.put(-180882360, method);
                    }
                    mixed = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                tableCopy[keyIndex] = mixed;
                // Key slot keyIndex takes state.current, and that updated key char, not the old
                // one, is XORed with the data character next.
                keyCopy[keyIndex] = state.current;
                int position = state.index;
                char dataChar = dataChars[state.index];
                // The masks are unmasked with the same constant and XORed in; the result is cast
                // to char, so only the low 16 bits of each term affect the output.
                long combined = keyCopy[keyIndex] ^ dataChar ^ (longMask ^ 0x4be1c877dd3b55b8L);
                decoded[position] = (char) (int) ((int) (intMask ^ 0x4be1c877dd3b55b8L) ^ combined ^ (char) (int) (charMask ^ 0x4be1c877dd3b55b8L));
                state.index++;
            }
            // The output has exactly as many characters as the data string.
            out[0] = new String(decoded);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Must run before any decode: decryptBlocks reads keySchedule, and decryptChars reads the
     * three masks.
     */
    static void initKeys() {
        keySchedule = new int[]{};
        longMask = 5467871839742809528L;
        intMask = -583313992;
        charMask = '\u4a98';
    }

    /**
     * Builds a reflective method name from <code>nameBytes</code>.
     */
    private static void buildName(short start, short offset, byte base, Object[] out) {
        // With start 0, length is 1, so the loop stores one byte, base + 97, and returns without
        // reading source. A start of -1 gives length 4 and reads three bytes from source,
        // beginning at offset * 3 + 4; a positive start makes length negative and throws
        // NegativeArraySizeException.
        int position = offset * 3 + 4;
        int value = base + 97;
        byte[] source = nameBytes;
        int length = 1 - start * 3;
        byte[] name = new byte[length];
        int written = 0;
        // With no source, the first value is shifted by position and position moves on; any name
        // longer than one character would then read the null array and throw NullPointerException.
        if (source == null) {
            value = position++ + value;
        }
        while (true) {
            int next = written + 1;
            name[written] = (byte) value;
            if (next == length) {
                // The String(byte[], int) constructor builds each char from the given high byte,
                // here 0, and the unsigned low byte, so each stored byte becomes one char.
                out[0] = new String(name, 0);
                return;
            }
            // Each later character adds the next signed byte from source to the previous value, so
            // the bytes act as deltas, and value is truncated to a byte when stored.
            byte step = source[position];
            position++;
            value += step;
            written = next;
        }
    }

    static void initNameBytes() {
        // Must run before any buildName call that asks for a name longer than one character.
        nameBytes = new byte[]{};
        nameSeed = 105;
    }

    /**
     * Rethrows any Throwable without wrapping it: T is erased, so the cast does nothing at run
     * time and a checked exception passes through unchecked. The RuntimeException return type only
     * lets callers write throw sneakyThrow(...), so the compiler treats that branch as ending; the
     * method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
