/*
 * Turns SDK failures (VICError) and network call outcomes (CallResult) into VDCError2 values, each
 * stamped with the source string given to the constructor. mapResult checks the network state
 * first and then the alert type. One alert type is routed through mapError, which ends the shared
 * VisaSdkManager session on a 401 status code and otherwise hands the response body to
 * parseResponse. parseResponse reads the body with Gson and matches its reason against strings
 * rebuilt at run time by the companion's decoders. The decoders share the companion's keys and
 * tables, and a reflection cache keyed by integers. A missing body, a missing reason, an unknown
 * reason or malformed JSON all end up as ApiError.
 */
package com.pelvinex.android.vdca.app.error2

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.sdk.VICError
import com.pelvinex.android.vdca.app.sdk.AlertErrorType
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.mobileEnablement.displayCardService.model.ErrorMessage2
import com.pelvinex.mobileEnablement.displayCardService.model.VDCError2
import com.pelvinex.mobileEnablement.displayCardService.model.APIErrorDetail2
import com.pelvinex.mobileEnablement.displayCardService.model.ErrorCode

import java.lang.reflect.Method

/**
 * Every VDCError2 built here takes source as its last argument, so one mapper instance tags all of
 * its errors with the same origin.
 */
class ErrorResponseMapper(private val source: String) {

    /**
     * An Idle network result wins over any alert type. The inner when is used as a value and has
     * no else branch, so a new AlertErrorType entry needs a branch here before the code compiles.
     */
    fun mapResult(vicError: VICError): VDCError2 {
        return when (vicError.networkError) {
            is CallResult.Idle -> VDCError2(ErrorCode.NetworkFailure,ErrorCode.NetworkFailure.getCode(),ErrorCode.NetworkFailure.getDescription(),source)

            else -> {
                when (vicError.errorType) {
                    AlertErrorType.EmptyAppId -> {
                        VDCError2(ErrorCode.EmptyAppId,ErrorCode.EmptyAppId.getCode(),ErrorCode.EmptyAppId.getDescription(),source)
                    }
                    // Registration and authentication failures are reported the same way, as
                    // DeviceAuthenticationFailed.
                    AlertErrorType.DeviceRegistrationFailed, AlertErrorType.DeviceAuthenticationFailed -> {
                        VDCError2(ErrorCode.DeviceAuthenticationFailed,ErrorCode.DeviceAuthenticationFailed.getCode(),ErrorCode.DeviceAuthenticationFailed.getDescription(),source)
                    }
                    AlertErrorType.DeviceRootDetection -> {
                         val error = VDCError2(
                             ErrorCode.DeviceRootDetection,ErrorCode.DeviceRootDetection.getCode(),
                             ErrorCode.DeviceRootDetection.getDescription(),source)
                        error
                    }
                    AlertErrorType.HookDetection -> {
                        VDCError2(ErrorCode.HookDetection,ErrorCode.HookDetection.getCode(),ErrorCode.HookDetection.getDescription(),source)
                    }
                    // This is the only alert type that looks at the call result beyond Idle.
                    // ApiError is used only when mapError falls through to its else branch, for
                    // example when networkError is null.
                    AlertErrorType.DeviceAuthorizationFailed -> 
                        mapError(ErrorCode.ApiError, vicError.networkError)
                    
                    AlertErrorType.PlayIntegrityCheckFailed -> {
                        VDCError2(ErrorCode.PlayIntegrityCheckFailed,ErrorCode.PlayIntegrityCheckFailed.getCode(),ErrorCode.PlayIntegrityCheckFailed.getDescription(),source)
                    }
                    
                }
            }
        }
    }

    /**
     * errorCode is used only by the else branch. For example, mapError(ErrorCode.InvalidCardId)
     * with the default null callResult returns InvalidCardId with its own code and description.
     */
    fun mapError(errorCode: ErrorCode, callResult: CallResult? = null): VDCError2 {
        return when (callResult) {
            is CallResult.Idle -> VDCError2(ErrorCode.NetworkFailure,ErrorCode.NetworkFailure.getCode(),ErrorCode.NetworkFailure.getDescription(),source)
            is CallResult.Error -> {
                // A 401 has a side effect: it disconnects and clears the singleton session before
                // SessionExpired is returned, so later SDK calls run without that session.
                if (callResult.statusCode == 401) {
                    val session = VisaSdkManager.getInstance()
                    session.disconnect()
                    session.clearSession()
                    VDCError2(ErrorCode.SessionExpired,ErrorCode.SessionExpired.getCode(),ErrorCode.SessionExpired.getDescription(),source)
                } else {
                    // For any other status code, the error message body decides the error code.
                    parseResponse(callResult.message)
                }
            }

            is CallResult.Loading, is CallResult.Cancelled -> {
                // Loading and Cancelled ignore the errorCode argument and report the generic
                // ApiError.
                VDCError2(ErrorCode.ApiError,ErrorCode.ApiError.getCode(),ErrorCode.ApiError.getDescription(),source)
            }

            else -> {
                VDCError2(errorCode,errorCode.getCode(),errorCode.getDescription(),source)
            }
        }
    }

    /**
     * Each layer falls back to ApiError: a null body, a null parse result, a null reason, or a
     * reason matching no branch. Only JsonSyntaxException is caught; any other exception from
     * parsing or decoding propagates to the caller.
     */
    private fun parseResponse(result: String?): VDCError2 {
        return try {
            result?.let {
                // A new Gson instance is created on every call, and the body is read into
                // APIErrorDetail2.
                val error = Gson().fromJson(result, APIErrorDetail2::class.java)
                error?.reason?.let { reason ->
                    // The known reasons are kept in encoded form and decoded for comparison
                    when (reason) {
                        // The when evaluates its conditions in order and compares with string
                        // equality, so every decoder call up to the matching branch runs again on
                        // each parse. A match here yields PayloadDecryptionFailed.
                        decodeBytes(-90 - KeyEvent.getModifierMetaStateMask().toByte(),
                            signOf(AudioTrack.getMinVolume()).toShort(),
                            Gravity.getAbsoluteGravity(0, 0).toByte(),
                            -1364658563 - Color.argb(0, 0, 0, 0),
                            TextUtils.lastIndexOf("", '0') - 1065392624) -> VDCError2(ErrorCode.PayloadDecryptionFailed,ErrorCode.PayloadDecryptionFailed.getCode(),ErrorCode.PayloadDecryptionFailed.getDescription(),source)
                        decodeChars("", ExpandableListView.getPackedPositionType(0L)) -> VDCError2(ErrorCode.SDKLockout,ErrorCode.SDKLockout.getCode(),ErrorCode.SDKLockout.getDescription(),source)
                        // Any of the comma-separated strings down to the InvalidCardRequest arrow
                        // selects that one result.
                        decodeChars("", (Process.getThreadPriority(0) + 20) shr 6),
                        decodeBytes(-88 - signOf(ViewConfiguration.getZoomControlsTimeout()),
                            (1 - signOf(SystemClock.elapsedRealtimeNanos())).toShort(),
                            (TextUtils.lastIndexOf("", '0') + 1).toByte(),
                            -1364658563 - Color.red(0),
                            -1065392633 - (ViewConfiguration.getTouchSlop() shr 8)),
                        decodeChars("", ViewConfiguration.getMaximumFlingVelocity() shr 16),
                        decodeBytes(-89 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            (MotionEvent.axisFromString("") + 1).toShort(),
                            View.resolveSizeAndState(0, 0, 0).toByte(),
                            -1364658563 - (Process.myTid() shr 22),
                            -1065392649 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)),
                        decodeChars("", ExpandableListView.getPackedPositionChild(0L) + 1),
                        decodeChars("", Color.blue(0)) -> VDCError2(ErrorCode.InvalidCardRequest,ErrorCode.InvalidCardRequest.getCode(),ErrorCode.InvalidCardRequest.getDescription(),source)
                        // For this reason the server's own messages become the description when
                        // there are any. A null or empty list keeps the default InvalidInfo
                        // description.
                        decodeChars("", ViewConfiguration.getDoubleTapTimeout() shr 16) -> {
                            val errorMessages = error.errorMessages
                            if (!errorMessages.isNullOrEmpty()) {
                                VDCError2(ErrorCode.InvalidInfo,ErrorCode.InvalidInfo.getCode(),joinDescriptions(errorMessages),source)
                            } else {
                                VDCError2(ErrorCode.InvalidInfo,ErrorCode.InvalidInfo.getCode(),ErrorCode.InvalidInfo.getDescription(),source)
                            }
                        }
                        // Matches produce InvalidNonce here, InvalidFeatureCode below, then
                        // InvalidCardId and ProfileInformationNotSupported. These branches return
                        // only the code's default description.
                        decodeChars("", 1 - signOf(ViewConfiguration.getScrollFriction())) -> VDCError2(ErrorCode.InvalidNonce,ErrorCode.InvalidNonce.getCode(),ErrorCode.InvalidNonce.getDescription(),source)
                        decodeBytes(-90 - signOf(TypedValue.complexToFloat(0)),
                            Color.red(0).toShort(),
                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toByte(),
                            TextUtils.lastIndexOf("", '0', 0, 0) - 1364658562,
                            -1065392656 - signOf(TypedValue.complexToFloat(0))) -> VDCError2(ErrorCode.InvalidFeatureCode,ErrorCode.InvalidFeatureCode.getCode(),ErrorCode.InvalidFeatureCode.getDescription(),source)
                        decodeChars("", Process.getGidForName("") + 1) -> VDCError2(ErrorCode.InvalidCardId,ErrorCode.InvalidCardId.getCode(),ErrorCode.InvalidCardId.getDescription(),source)
                        decodeBytes(-41 - AndroidCharacter.getMirror('0').code,
                            (ViewConfiguration.getLongPressTimeout() shr 16).toShort(),
                            (ViewConfiguration.getJumpTapTimeout() shr 16).toByte(),
                            -1364658563 - Gravity.getAbsoluteGravity(0, 0),
                            (ViewConfiguration.getTapTimeout() shr 16) - 1065392641) -> VDCError2(ErrorCode.ProfileInformationNotSupported,ErrorCode.ProfileInformationNotSupported.getCode(),ErrorCode.ProfileInformationNotSupported.getDescription(),source)
                        else -> VDCError2(ErrorCode.ApiError,ErrorCode.ApiError.getCode(),ErrorCode.ApiError.getDescription(),source)
                    }
                } ?: VDCError2(ErrorCode.ApiError,ErrorCode.ApiError.getCode(),ErrorCode.ApiError.getDescription(),source)
            } ?: VDCError2(ErrorCode.ApiError,ErrorCode.ApiError.getCode(),ErrorCode.ApiError.getDescription(),source)
        } catch (e: JsonSyntaxException) {
            HttpLogger.e("" + e.getStackTrace())
            // A malformed body is reported as ApiError, the same result as an unknown reason.
            VDCError2(ErrorCode.ApiError,ErrorCode.ApiError.getCode(),ErrorCode.ApiError.getDescription(),source)
        }
    }

    /**
     * Concatenates the non-null messages in list order with no separator; null messages are
     * skipped. For example, "A", null, "B" gives "AB".
     */
    private fun joinDescriptions(errorMessages: List<ErrorMessage2>): String {
        var description = ""
        for (index in errorMessages.indices) {
            if (errorMessages[index].message != null) description += if (index == 0) {
                "${errorMessages[index].message}"
            } else {
                "" + errorMessages[index].message
            }
        }
        // When every message is null, the joined text is empty and the default InvalidInfo
        // description is used instead.
        return description.ifEmpty { ErrorCode.InvalidInfo.getDescription() }
    }

    /**
     * The keys and tables below are shared by all decoder calls in the process.
     */
    companion object {
        @JvmField
        val nameTable: ByteArray = byteArrayOf()

        @JvmField
        val nameTableSeed: Int = 111

        private var lengthKey = -924602584
        private var indexKey = -144493222
        private var builderSeed = -1716214131
        private var byteTable: ByteArray? = byteArrayOf()
        private var shortTable: ShortArray? = null
        private var charKey = -4731360032833256835L

        /**
         * Keys and table entries are XORed with this mask and then narrowed to Int, Short or Byte
         * before use.
         */
        private val XOR_MASK = 0xb6f9e624c8e3af4auL.toLong()
        /**
         * Combined with charKey by XOR to form the first argument of StringDecoder.prepare.
         */
        private val CHAR_MASK = 0xa4845e707fd12647uL.toLong()

        /**
         * Returns 1, 0 or -1. NaN fails both comparisons, so it yields -1.
         */
        private fun signOf(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        /**
         * Returns -1, 0 or 1 according to the sign of the Long.
         */
        private fun signOf(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

        // Looks up a cached reflective method (resolving it on first use) and invokes it statically,
        // rethrowing the underlying cause of any failure
        private fun invokeCached(key: Int, lookup: () -> Method, vararg args: Any?): Any? {
            try {
                // The cache is shared by every caller. lookup runs only when the key has no entry,
                // and its Method is stored for later calls.
                var method = ReflectionCache.cache[key]
                if (method == null) {
                    method = lookup()
                    ReflectionCache.cache[key] = method
                }
                // The receiver is null, so every looked-up method has to be static.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Reflective failures usually arrive wrapped, so the wrapped cause is rethrown.
                // The caught throwable itself is rethrown only when it has no cause.
                throw e.cause ?: e
            }
        }

        // Rebuilds a string from the encoded byte (or short) table
        private fun decodeBytes(lengthSeed: Int, offset: Short, mask: Byte, builderKey: Int, tableStart: Int): String {
            val state = DecodeState4()
            val builder = StringBuilder()
            // The first reflective call turns lengthSeed and lengthKey into the output length.
            // Cache key -1761808452 is reused below, so both lookups resolve to whatever Method
            // was stored first.
            var length = invokeCached(-1761808452, {
                (ReflectionCache.loadClass(Color.green(0) + 35, (KeyEvent.getMaxKeyCode() shr 16) + 1713,
                    (12249 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar()) as Class<*>)
                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            }, lengthSeed, lengthKey) as Int
            // -1 means the length itself is stored in the tables
            val fromTable = length == -1
            if (fromTable) {
                var table = byteTable
                if (table != null) {
                    val original = table
                    table = ByteArray(original.size) { index ->
                        invokeCached(-682599614, {
                            (ReflectionCache.loadClass(35 - Color.argb(0, 0, 0, 0), Color.argb(0, 0, 0, 0) + 173,
                                (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()) as Class<*>)
                                .getMethod(decodeName(0, 0, 0xb), Int::class.javaPrimitiveType)
                        }, original[index].toInt()) as Byte
                    }
                }
                // With a byte table, the length entry is found through a reflective index. Without
                // one, it is read from shortTable at tableStart plus the unmasked indexKey.
                length = if (table != null) {
                    val index = invokeCached(-1761808452, {
                        (ReflectionCache.loadClass((ViewConfiguration.getScrollDefaultDelay() shr 16) + 35,
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1713,
                            (12249 - signOf(AudioTrack.getMinVolume())).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    }, tableStart, indexKey) as Int
                    ((byteTable!![index].toLong() xor XOR_MASK).toInt().toByte() + (lengthKey.toLong() xor XOR_MASK).toInt()).toByte().toInt()
                } else {
                    ((shortTable!![tableStart + (indexKey.toLong() xor XOR_MASK).toInt()].toLong() xor XOR_MASK).toInt().toShort()
                        + (lengthKey.toLong() xor XOR_MASK).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less skips decoding and returns an empty string.
            if (length > 0) {
                // tableIndex starts at the far end of the range and is decremented on each read,
                // so entries are consumed in reverse. The +1 for table lengths keeps the reads
                // inside the range.
                state.tableIndex = tableStart + length - 2 + (indexKey.toLong() xor XOR_MASK).toInt() + (if (fromTable) 1 else 0)
                // This reflective call fills state.current with the first character; the builder
                // it returns receives that character.
                val target = invokeCached(-2088176149, {
                    (ReflectionCache.loadClass(35 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                        signOf(AudioTrack.getMinVolume()) + 1114,
                        (Process.myPid() shr 22).toChar()) as Class<*>)
                        .getMethod(decodeName(0, 0, 0xa), Any::class.java, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Any::class.java)
                }, state, builderKey, builderSeed, builder) as StringBuilder
                target.append(state.current)
                state.previous = state.current
                var table = byteTable
                if (table != null) {
                    val original = table
                    table = ByteArray(original.size) { index -> (original[index].toLong() xor XOR_MASK).toInt().toByte() }
                }
                // The choice between the byte and short table is made once; each later character
                // is read from that same table.
                val useBytes = table != null
                state.count = 1
                // Each character is the previous one plus ((entry + offset) narrowed, XOR mask).
                // For example, previous 'a' (97) and a delta of 2 give 'c'. Every character
                // therefore depends on all earlier ones.
                while (state.count < length) {
                    if (useBytes) {
                        val value = (byteTable!![state.tableIndex--].toLong() xor XOR_MASK).toInt().toByte()
                        state.current = (state.previous.code + ((value + offset).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (shortTable!![state.tableIndex--].toLong() xor XOR_MASK).toInt().toShort()
                        state.current = (state.previous.code + ((value + offset).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            return builder.toString()
        }

        // Rebuilds a string from its encoded characters; the first four characters are a key prefix
        private fun decodeChars(encoded: String?, seed: Int): String {
            val characters = encoded?.toCharArray()
            val decoder = StringDecoder()
            // prepare returns the working array, whose first four characters are the key prefix.
            val chars = StringDecoder.prepare(charKey xor CHAR_MASK, characters, seed)
            decoder.index = 4
            while (decoder.index < chars.size) {
                decoder.offset = decoder.index - 4
                val position = decoder.index
                // Each character from index 4 onward is XORed with a key character chosen by index
                // % 4; for example, index 6 uses chars[2]. offset is the character's position in
                // the result.
                val mixed = (chars[decoder.index].code xor chars[decoder.index % 4].code).toLong()
                val offset = decoder.offset.toLong()
                // The decoded character is written back in place, so the array holds the result
                // once the loop ends.
                chars[position] = invokeCached(95825501, {
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    (ReflectionCache.loadClass(Process.getGidForName("") + 37,
                        1535 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()) as Class<*>)
                        .getMethod(decodeName(0, 0, 0), Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType)
                }, mixed, offset, charKey) as Char
                // The loop body never increments decoder.index itself, so this call must advance
                // it for the loop to end.
                invokeCached(184394216, {
                    (ReflectionCache.loadClass(Color.argb(0, 0, 0, 0) + 35, KeyEvent.keyCodeFromString("") + 540,
                        (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar()) as Class<*>)
                        .getMethod(decodeName(0, 0, 1), Any::class.java, Any::class.java)
                }, decoder, decoder)
            }
            // The four-character key prefix is dropped. An array of exactly four characters gives
            // an empty string.
            return String(chars, 4, chars.size - 4)
        }

        // Builds a reflective member name from the name table
        private fun decodeName(count: Int, start: Int, seed: Int): String {
            val table = nameTable
            // The name always has an odd length: count 0 gives one byte, and count 1 gives three
            // bytes.
            val size = count * 2 + 1
            // The first byte comes from seed alone. With count 0 it is returned at once and
            // nameTable is never read.
            var value = 119 - seed
            var position = 3 - start * 4
            val bytes = ByteArray(size)
            val last = size - 1
            var index = 0
            while (true) {
                // Each later byte is the previous value minus nameTable[position]. position starts
                // just past 3 - start * 4, so start 0 reads entries 4, 5 and onward.
                bytes[index] = value.toByte()
                if (index == last) {
                    // Each byte is masked with 0xff, so every character of the name lies between 0
                    // and 255.
                    return String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                position++
                index++
                value += -table[position]
            }
        }
    }
}
