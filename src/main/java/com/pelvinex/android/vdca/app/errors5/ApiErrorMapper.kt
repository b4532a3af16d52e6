/*
 * Converts the outcome of a step-up network call into a StepUpError, and maps an error type to the
 * ConsentType that picks a dialog. mapResponse branches on the CallResult subtype. A 401 error
 * tears the SDK session down first; any other error body goes to parseError, which reads it with
 * Gson and checks its reason field against strings decoded at run time. The decoders decryptString
 * and decryptWithKey read the key fields set by initKeys. They also call reflected methods that
 * are cached in ReflectionCache, whose member names come from buildName. toUiError stands apart
 * and only switches on the error type and the dismiss flag.
 */
package com.pelvinex.android.vdca.app.errors5

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.nz.ExtraOwner
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.requests.SdkManager
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.APIErrorDetail2 as APIErrorDetail
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.ErrorMessage2 as ErrorMessage
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpError
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpErrorType
import java.lang.reflect.Method

/**
 * Singleton whose key fields are filled once by the init block, on first access of the object and
 * before any member runs.
 */
object ApiErrorMapper {

    /**
     * Re-read from SdkManager on every access, so each StepUpError carries the current value
     * rather than one captured at object creation.
     */
    private val defaultMessage: String
        get() = SdkManager.instance.userId

    /**
     * A null errorResponse, the default, or any subtype not tested below falls to the else branch.
     * For example, mapResponse(OTPContactsFailed) with no response gives
     * StepUpError(OTPContactsFailed, defaultMessage).
     */
    fun mapResponse(expectedErrorType: StepUpErrorType, errorResponse: CallResult? = null): StepUpError {
        return when {
            // An Idle result is reported as NetworkFailure, whatever type the caller expected.
            errorResponse is CallResult.Idle -> StepUpError(StepUpErrorType.NetworkFailure, defaultMessage)
            errorResponse is CallResult.Error -> {
                // Only status 401 enters this block. Its return leaves mapResponse directly, so
                // the body is never parsed. Any other status, including null, falls through to
                // parseError.
                errorResponse.statusCode?.takeIf { it == 401 }?.let {
                    val sdkManager = SdkManager.instance
                    // Disconnect and session clearing both finish before SessionExpired is handed
                    // back, so the caller sees the error only after the session is gone.
                    sdkManager.disconnect()
                    sdkManager.clearSession()
                    return StepUpError(StepUpErrorType.SessionExpired, defaultMessage)
                }
                return parseError(errorResponse.message)
            }
            // Loading and Cancelled become a generic ApiError instead of the expected type.
            errorResponse is CallResult.Loading || errorResponse is CallResult.Cancelled -> StepUpError(StepUpErrorType.ApiError, defaultMessage)
            else -> StepUpError(expectedErrorType, defaultMessage)
        }
    }

    /**
     * Returns ApiError in every case that finds no match: a null json, a JsonSyntaxException, a
     * null parse result, a missing reason, or a reason that matches no case. Exceptions other than
     * JsonSyntaxException are not caught here and propagate to the caller.
     */
    private fun parseError(json: String?): StepUpError {
        var errorByTypeFound: StepUpError? = null
        json?.let {
            try {
                // The safe calls after this line cover a null result from fromJson as well as a
                // body without a reason field.
                val error = Gson().fromJson(it, APIErrorDetail::class.java)
                // The reason is matched by hash first and then against the decoded reason code
                errorByTypeFound = error?.reason?.let { reason ->
                    val decoded = arrayOfNulls<Any>(1)
                    // The hash only narrows the candidates. Distinct strings can share a hash, so
                    // each branch decodes its expected reason and compares it with equals; a
                    // mismatch yields null and so ApiError. Several hashes lead to the same type,
                    // e.g. four different cases give OTPVerificationFailed.
                    when (reason.hashCode()) {
                        -1620548577 -> {
                            // decryptWithKey writes its result into decoded[0], which the cast on
                            // the next line reads. Only one branch runs per call, so sharing the
                            // single-slot array across branches is fine.
                            decryptWithKey("", (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(), 1550822255 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), "", "", decoded)
                            if (reason == (decoded[0] as String).intern()) StepUpError(StepUpErrorType.OTPVerificationFailed, defaultMessage) else null
                        }
                        -1620548576 -> {
                            decryptWithKey("", (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(), -1054229967 + (Process.myTid() shr 22), "", "", decoded)
                            if (reason == (decoded[0] as String).intern()) StepUpError(StepUpErrorType.OTPVerificationFailed, defaultMessage) else null
                        }
                        -1620548575 -> {
                            decryptWithKey("", (ViewConfiguration.getPressedStateDuration() shr 16).toChar(), 1971781184 + TextUtils.indexOf("", "", 0, 0), "", "", decoded)
                            if (reason == (decoded[0] as String).intern()) StepUpError(StepUpErrorType.OTPVerificationFailed, defaultMessage) else null
                        }
                        -1537434560 -> {
                            decryptWithKey("", Color.green(0).toChar(), -276477160 - KeyEvent.getDeadChar(0, 0), "", "", decoded)
                            if (reason == (decoded[0] as String).intern()) StepUpError(StepUpErrorType.ContactGUIDNotFound, defaultMessage) else null
                        }
                        -1536510080 -> {
                            val minVolume = AudioTrack.getMinVolume()
                            // The sign of AudioTrack.getMinVolume(), as -1, 0 or 1, becomes the
                            // char argument.
                            decryptWithKey("", (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar(), -998229649 - (Process.myTid() shr 22), "", "", decoded)
                            if (reason == (decoded[0] as String).intern()) StepUpError(StepUpErrorType.PayloadDecryptionFailed, defaultMessage) else null
                        }
                        -1536510079 -> {
                            // These branches use the digraph decoder decryptString instead of
                            // decryptWithKey. The result still lands in decoded[0].
                            decryptString(9 - TextUtils.getOffsetAfter("", 0), (39 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toByte(), "", decoded)
                            if (reason == (decoded[0] as String).intern()) StepUpError(StepUpErrorType.SDKLockout, defaultMessage) else null
                        }
                        -1534663998 -> {
                            decryptString(9 - ExpandableListView.getPackedPositionType(0L), (64 - TextUtils.getCapsMode("", 0, 0)).toByte(), "", decoded)
                            if (reason == (decoded[0] as String).intern()) StepUpError(StepUpErrorType.ProfileInformationNotSupported, defaultMessage) else null
                        }
                        -1296699399 -> {
                            decryptWithKey("", (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar(), View.MeasureSpec.getMode(0), "", "", decoded)
                            // This is the only branch that reads more of the body than the reason.
                            // An empty or null errorMessages list gives a two-argument
                            // StepUpError; otherwise the joined messages become the third
                            // argument.
                            if (reason == (decoded[0] as String).intern()) {
                                val errorMessages = error.errorMessages
                                if (errorMessages.isNullOrEmpty()) {
                                    StepUpError(StepUpErrorType.InvalidCardInfo, defaultMessage)
                                } else {
                                    StepUpError(StepUpErrorType.InvalidCardInfo, defaultMessage, joinContactMessages(errorMessages))
                                }
                            } else null
                        }
                        -1296669606 -> {
                            decryptString(TextUtils.lastIndexOf("", '0', 0) + 9, ((ViewConfiguration.getLongPressTimeout() shr 16) + 58).toByte(), "", decoded)
                            if (reason == (decoded[0] as String).intern()) StepUpError(StepUpErrorType.InvalidNonce, defaultMessage) else null
                        }
                        -1296669578 -> {
                            decryptString(8 - Color.red(0), ((ViewConfiguration.getJumpTapTimeout() shr 16) + 118).toByte(), "", decoded)
                            if (reason == (decoded[0] as String).intern()) StepUpError(StepUpErrorType.InvalidFeatureCode, defaultMessage) else null
                        }
                        -647966255 -> {
                            decryptString(11 - (ViewConfiguration.getWindowTouchSlop() shr 8), (38 - TextUtils.indexOf("", "")).toByte(), "", decoded)
                            if (reason == (decoded[0] as String).intern()) StepUpError(StepUpErrorType.OTPVerificationFailed, defaultMessage) else null
                        }
                        // The one positive hash in the switch; a match gives InvalidCardId.
                        106734111 -> {
                            decryptWithKey("", (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(), View.combineMeasuredStates(0, 0), "", "", decoded)
                            if (reason == (decoded[0] as String).intern()) StepUpError(StepUpErrorType.InvalidCardId, defaultMessage) else null
                        }
                        else -> null
                    }
                }
            } catch (ex: JsonSyntaxException) {
                // The parse failure is only logged. errorByTypeFound stays null, so the fallback
                // below still produces an ApiError.
                HttpLogger.log(ex.stackTrace.toString())
            }
        }
        // Single exit for all parse outcomes: the matched error if one was set, else a generic
        // ApiError.
        return errorByTypeFound ?: StepUpError(StepUpErrorType.ApiError, defaultMessage)
    }

    /**
     * Appends the non-null message fields in list order and skips entries whose message is null.
     * For messages "A", null, "B" the result is "AB". If nothing is appended, because all messages
     * are null or empty, the type's own description is returned so the caller never gets an empty
     * detail.
     */
    private fun joinContactMessages(errorMessages: List<ErrorMessage>): String {
        var joinedMessages = ""
        for (i in errorMessages.indices) {
            errorMessages[i].message?.let {
                joinedMessages += (if (i != 0) "" else "") + it
            }
        }
        if (joinedMessages.isEmpty()) {
            return StepUpErrorType.InvalidCardInfo.description
        }
        return joinedMessages
    }

    /**
     * With shouldEnableDismiss only NetworkFailure and OTPContactsFailed get their own types, and
     * everything else gets GENERIC_API_ERROR_WITH_DISMISS. Without it, unlisted types such as
     * ApiError or OTPContactsFailed fall to GENERIC_API_ERROR_WITH_OK. So
     * toUiError(OTPContactsFailed) gives GENERIC_API_ERROR_WITH_OK, but with true it gives
     * EMPTY_CONTACT_METHODS_ERROR.
     */
    fun toUiError(errorType: StepUpErrorType, shouldEnableDismiss: Boolean = false): ExtraOwner.ConsentType {
        return if (shouldEnableDismiss) {
            when (errorType) {
                StepUpErrorType.NetworkFailure -> ExtraOwner.ConsentType.NETWORK_FAILURE_WITH_DISMISS
                StepUpErrorType.OTPContactsFailed -> ExtraOwner.ConsentType.EMPTY_CONTACT_METHODS_ERROR
                else -> ExtraOwner.ConsentType.GENERIC_API_ERROR_WITH_DISMISS
            }
        } else {
            when (errorType) {
                StepUpErrorType.NetworkFailure -> ExtraOwner.ConsentType.NETWORK_ERROR_WITH_OK
                // SessionExpired and the types below it share the dismiss variant even though the
                // flag is false.
                StepUpErrorType.SessionExpired -> ExtraOwner.ConsentType.GENERIC_API_ERROR_WITH_DISMISS
                StepUpErrorType.EmptyEncryptPayload -> ExtraOwner.ConsentType.GENERIC_API_ERROR_WITH_DISMISS
                StepUpErrorType.InvalidCardInfo -> ExtraOwner.ConsentType.GENERIC_API_ERROR_WITH_DISMISS
                StepUpErrorType.PayloadDecryptionFailed -> ExtraOwner.ConsentType.GENERIC_API_ERROR_WITH_DISMISS
                StepUpErrorType.InvalidFeatureCode -> ExtraOwner.ConsentType.GENERIC_API_ERROR_WITH_DISMISS
                StepUpErrorType.ProfileInformationNotSupported -> ExtraOwner.ConsentType.GENERIC_API_ERROR_WITH_DISMISS
                StepUpErrorType.InvalidCardId -> ExtraOwner.ConsentType.GENERIC_API_ERROR_WITH_DISMISS
                StepUpErrorType.InvalidNonce -> ExtraOwner.ConsentType.GENERIC_API_ERROR_WITH_DISMISS
                StepUpErrorType.ContactGUIDNotFound -> ExtraOwner.ConsentType.GENERIC_API_ERROR_WITH_DISMISS
                StepUpErrorType.SDKLockout -> ExtraOwner.ConsentType.GENERIC_API_ERROR_WITH_DISMISS
                StepUpErrorType.OTPVerificationFailed -> ExtraOwner.ConsentType.OTP_VERIFICATION_FAILED
                else -> ExtraOwner.ConsentType.GENERIC_API_ERROR_WITH_OK
            }
        }
    }

    /**
     * Sets the key material for the decoders. keyChars is the substitution table and keyBytes
     * holds the name deltas; keySeed, fillChar, maskLong, saltInt and saltChar feed the
     * computations that read them.
     */
    private fun initKeys() {
        keyChars = charArrayOf()
        keyBytes = byteArrayOf()
        keySeed = 67
        fillChar = '\uf194'
        maskLong = 5467871839742809528L
        saltInt = -583313992
        saltChar = '\u2f1a'
    }

    /**
     * Table for decryptString. Each entry is passed through a reflected char method before use, so
     * the raw values are never indexed directly.
     */
    private var keyChars: CharArray? = null

    /**
     * Deltas summed by buildName. Its first byte also serves as a name start in decryptWithKey.
     */
    private var keyBytes: ByteArray? = null

    /**
     * Masked with 5 or 0xe to give buildName its start value.
     */
    private var keySeed: Int = 0

    /**
     * Converted by a reflected method into the row width that decryptString uses to index its
     * table.
     */
    private var fillChar: Char = '0'

    /**
     * maskLong, saltInt and saltChar are each XORed with the same 64-bit constant and folded into
     * every output char of decryptWithKey.
     */
    private var maskLong: Long = 0L

    private var saltInt: Int = 0

    private var saltChar: Char = '0'


    // Builds a reflective member name from keyBytes into out[0]
    private fun buildName(start: Int, offset: Short, count: Short, out: Array<Any?>) {
        // Produces count * 4 + 1 bytes. The first byte is start + 66 and each later byte adds the
        // next keyBytes entry, starting at offset * 4 + 4, so the name is a running sum. With
        // count 0 only the first byte is written and keyBytes is never read.
        val size = count * 4 + 1
        var current = start + 66
        val source = keyBytes
        var index = offset * 4 + 4
        val nameBytes = ByteArray(size)
        val last = size - 1
        // Without a table, the start is shifted once by the index and the index is advanced.
        if (source == null) {
            current += index
            index += 1
        }
        var pos = 0
        while (true) {
            nameBytes[pos] = current.toByte()
            if (pos == last) {
                // ISO-8859-1 maps each byte one-to-one to a char from 0 to 255, so sums that
                // wrapped in toByte still give a defined char.
                out[0] = String(nameBytes, Charsets.ISO_8859_1)
                return
            }
            pos++
            current += source!![index].toInt()
            index += 1
        }
    }
    /**
     * Must stay below the field declarations. Kotlin runs property initializers and init blocks in
     * source order, so an earlier init block would have its values reset to the defaults above.
     */
    init {
        initKeys()
    }

    // Decodes an obfuscated string by pairwise substitution over the key table, result in out[0]
    private fun decryptString(length: Int, shift: Byte, text: String?, out: Array<Any?>) {

            // A null text leaves chars null, so any length above 0 throws NullPointerException at
            // the first chars!! access.
            val chars = text?.toCharArray()
            val state = CipherState()
            var table = keyChars
            // A null keyChars leaves the table null. The later table!! lookups then throw only
            // once a pair of differing chars is reached.
            if (table != null) {
                val decodedTable = CharArray(table.size)
                for (i in table.indices) {
                    decodedTable[i] = try {
                        // Each reflected call follows the same pattern. It looks up
                        // ReflectionCache.methods by a fixed id; on a miss it resolves the owner
                        // class, builds the name with buildName, finds the method with getMethod
                        // and stores it. Later iterations therefore reuse the same Method and
                        // invoke it statically.
                        var method: Any? = ReflectionCache.methods.get(724723540)
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(42 - Color.green(0), 932 - (ViewConfiguration.getPressedStateDuration() shr 16), (19643 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar()) as Class<*>
                            val nameStart = (keySeed and 5).toByte()
                            val nameOffset = (nameStart - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            buildName(nameStart.toInt(), nameOffset.toShort(), nameOffset.toShort(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(724723540, method)
                        }
                        (method as Method).invoke(null, table[i].code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps exceptions thrown by the target in
                        // InvocationTargetException. Rethrowing the cause surfaces the original
                        // exception to the caller.
                        throw e.cause ?: e
                    }
                }
                table = decodedTable
            }
            // Uses the same cache id as the table pass, so the Method found there is reused to
            // turn fillChar into the row width.
            val fill = try {
                var method: Any? = ReflectionCache.methods.get(724723540)
                if (method == null) {
                    val owner = ReflectionCache.resolveClass(View.MeasureSpec.getSize(0) + 42, Color.green(0) + 932, (19643 - View.combineMeasuredStates(0, 0)).toChar()) as Class<*>
                    val nameStart = (keySeed and 5).toByte()
                    val nameOffset = (nameStart - 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    buildName(nameStart.toInt(), nameOffset.toShort(), nameOffset.toShort(), name)
                    method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(724723540, method)
                }
                (method as Method).invoke(null, fillChar.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val temp2 = CharArray(length)
            val pairs: Int
            // An odd length leaves the last char unpaired, and it is only shifted down by shift.
            // For length 9, pairs is 8: indices 0 to 7 form four pairs and index 8 takes the shift
            // alone.
            if (length % 2 != 0) {
                pairs = length - 1
                temp2[pairs] = (chars!![pairs].code - shift).toChar()
            } else {
                pairs = length
            }
            // At least one full pair is required. For length 0 or 1 the loop is skipped and only
            // the final XOR runs.
            if (pairs > 1) {
                state.pos = 0
                while (state.pos < pairs) {
                    state.first = chars!![state.pos]
                    state.second = chars[state.pos + 1]
                    // Two equal chars bypass the table and are both just shifted down.
                    if (state.first == state.second) {
                        temp2[state.pos] = (state.first.code - shift).toChar()
                        temp2[state.pos + 1] = (state.second.code - shift).toChar()
                    }else {
                        // The reflected call receives state and the width, and the branches after
                        // it read state.row1, row2, col1 and col2. The call therefore has to run
                        // before any of those reads.
                        val column = try {
                            var method: Any? = ReflectionCache.methods.get(1623842502)
                            if (method == null) {
                                val owner = ReflectionCache.resolveClass(Color.blue(0) + 35, 652 - ExpandableListView.getPackedPositionChild(0L), (View.resolveSize(0, 0) + 4392).toChar()) as Class<*>
                                val nameStart: Byte = 0
                                val nameOffset: Byte = nameStart
                                val name = arrayOfNulls<Any>(1)
                                buildName(nameStart.toInt(), nameOffset.toShort(), nameOffset.toShort(), name)
                                method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java)
                                ReflectionCache.methods.put(1623842502, method)
                            }
                            (method as Method).invoke(null, state, state, fill.code, state, state, fill.code, state, state, fill.code, state, state, fill.code, state) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // Three cases follow, in the manner of a digraph substitution: same
                        // column, same row, or a rectangle.
                        if (column == state.col2) {
                            val temp20 = try {
                                var method: Any? = ReflectionCache.methods.get(582223352)
                                if (method == null) {
                                    val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                    val owner = ReflectionCache.resolveClass(43 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                                            (Process.myPid() shr 22) + 420,
                                            ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 8633).toChar()) as Class<*>
                                    val nameStart = (keySeed and 0xe).toByte()
                                    val nameOffset = (nameStart - 2).toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    buildName(nameStart.toInt(), nameOffset.toShort(), nameOffset.toShort(), name)
                                    method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                            Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java, Int::class.javaPrimitiveType,
                                            Any::class.java)
                                    ReflectionCache.methods.put(582223352, method)
                                }
                                (method as Method).invoke(null, state, state, fill.code, fill.code, state, state, fill.code, fill.code, state, fill.code, state) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // Flat index from row and column, e.g. width 5, row2 2 and col2 3 give
                            // 13.
                            val temp21 = state.row2 * fill.code + state.col2
                            temp2[state.pos] = table!![temp20]
                            temp2[state.pos + 1] = table[temp21]
                        }else if (state.row1 == state.row2) {
                            // In the same row each column moves one step left with wraparound.
                            // With width 5, column 0 becomes 4 and column 3 becomes 2; adding
                            // fill.code first keeps the operand of % non-negative.
                            state.col1 = (state.col1 + fill.code - 1) % fill.code
                            state.col2 = (state.col2 + fill.code - 1) % fill.code
                            temp2[state.pos] = table!![state.row1 * fill.code + state.col1]
                            temp2[state.pos + 1] = table[state.row2 * fill.code + state.col2]
                        }else {
                            // Rectangle case: each char keeps its own row and takes the other
                            // char's column.
                            temp2[state.pos] = table!![state.row1 * fill.code + state.col2]
                            temp2[state.pos + 1] = table[state.row2 * fill.code + state.col1]
                        }
                    }
                    state.pos += 2
                }
            }

            // Every output char is XORed with the same constant, whichever branch produced it,
            // including the odd tail.
            for (i in temp2.indices) {
                temp2[i] = (temp2[i].code xor 13722).toChar()
            }
            out[0] = String(temp2)


    }

    // Decodes dataStr with a keystream derived from cipherSrc and keyStr, result in out[0]
    private fun decryptWithKey(cipherSrc: String?, xorChar: Char, shiftInt: Int, keyStr: String?, dataStr: String?, out: Array<Any?>) {

            // All three strings are dereferenced with !!, so a null argument throws
            // NullPointerException. The output is as long as dataStr.
            val dataChars = dataStr?.toCharArray()
            val keyChars = keyStr?.toCharArray()
            val cipherChars = cipherSrc?.toCharArray()
            val state = DecodeState()
            val temp = CharArray(cipherChars!!.size)
            val temp2 = CharArray(keyChars!!.size)
            // temp and temp2 are working copies that the loop keeps rewriting, so the keystream
            // changes from one position to the next.
            System.arraycopy(cipherChars, 0, temp, 0, temp.size)
            System.arraycopy(keyChars, 0, temp2, 0, temp2.size)
            // Requires at least one char in cipherSrc and at least three in keyStr, otherwise
            // these writes go out of bounds.
            temp[0] = (temp[0].code  xor xorChar.code).toChar()
            temp2[2] = (temp2[2].code + shiftInt).toChar()
            val outChars = CharArray(dataChars!!.size)
            state.index = 0
            // For each data position, two reflected calls read state to pick an index into temp2
            // and another into temp.
            while (state.index < outChars.size) {
                val idxFromKey = try {
                    var method: Any? = ReflectionCache.methods.get(604072804)
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(Color.rgb(0, 0, 0) + 16777251, 540 - Color.blue(0), (-1 - TextUtils.indexOf("", '0', 0)).toChar()) as Class<*>
                        val nameStart = keyBytes!![0]
                        val nameOffset: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        buildName(nameStart.toInt(), nameOffset.toShort(), nameOffset.toShort(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.methods.put(604072804, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val idxFromCipherNeg = try {
                    var method: Any? = ReflectionCache.methods.get(-848850641)
                    if (method == null) {
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        method = (ReflectionCache.resolveClass((if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 36,
                                View.combineMeasuredStates(0, 0) + 1852, (TextUtils.indexOf("", '0', 0) + 1).toChar()) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methods.put(-848850641, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Cycles through the first four chars of temp, so a non-empty dataStr also needs
                // cipherSrc to hold at least as many chars as the positions that index reaches.
                val xor16394 = temp[state.index % 4].code * 32718
                var xorFromKey = temp2[idxFromKey].code
                // This call's return value is ignored. Its only visible effect is the later read
                // of state.cipherChar.
                try {
                    var method: Any? = ReflectionCache.methods.get(615826438)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val owner = ReflectionCache.resolveClass((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 35, 1009 - KeyEvent.getDeadChar(0, 0),
                                TextUtils.getOffsetAfter("", 0).toChar()) as Class<*>
                        val nameStart = (keyBytes!![0] - 1).toByte()
                        val nameOffset: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        buildName(nameStart.toInt(), nameOffset.toShort(), nameOffset.toShort(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(615826438, method)
                    }
                    (method as Method).invoke(null, state, xor16394, xorFromKey)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val xorFromCipher = temp[idxFromCipherNeg].code * 32718
                // Re-read from temp2 after the preceding call and before temp2 is overwritten
                // below.
                xorFromKey = temp2[idxFromKey].code
                // Writes a reflected (int, int) to char result back into temp2, so later positions
                // see an updated key.
                temp2[idxFromCipherNeg] = try {
                    var method: Any? = ReflectionCache.methods.get(-180882360)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(AndroidCharacter.getMirror('0').code - 14, 69 - ExpandableListView.getPackedPositionGroup(0L),
                                (View.resolveSize(0, 0) + 54458).toChar()) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-180882360, method)
                    }
                    (method as Method).invoke(null, xorFromCipher, xorFromKey) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // temp at the chosen index is replaced by state.cipherChar and used straight away
                // in the XOR below.
                temp[idxFromCipherNeg] = state.cipherChar

                // The data char is XORed with the updated temp char and with three terms derived
                // from maskLong, saltInt and saltChar. The saltInt term is cut to Int and the
                // saltChar term to a 16-bit Char before widening, and the final toInt().toChar()
                // keeps only the low 16 bits.
                val calc = ((dataChars[state.index].code xor temp[idxFromCipherNeg].code).toLong() xor (maskLong xor 0x4be1c877dd3b55b8L) xor (saltInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor (saltChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                outChars[state.index] = calc
                state.index += 1
            }
            // The result goes to out[0], which the parseError branches read right after the call.
            out[0] = String(outChars)
    }
}
