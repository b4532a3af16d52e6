/*
 * Turns a thrown error into a user-facing StringValue and rebuilds its fixed text keys at run time
 * from static tables. formatError sorts the throwable by type. Server errors are parsed into a
 * DetailedError, and buildMessage picks a reason, detail or error code from it, adds a prefix and
 * passes the result through the TextTransformer. The companion's init fills the seeds and tables
 * before any call to decode. Each reflective helper that decode calls is cached in
 * ReflectionCache.methods under a fixed integer key.
 */
package com.pelvinex.android.vdca.app.enrollment2

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.app.vbaagent.R
import com.pelvinex.android.vdca.app.auth3.AppException
import com.pelvinex.android.vdca.app.auth3.DetailedError
import com.pelvinex.android.vdca.app.auth3.ErrorCode
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.combine.MessageException
import com.pelvinex.android.vdca.app.crypto6.ApiException2 as ApiException
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.transform.TextTransformer
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import com.pelvinex.mobileEnablement.uiUtil.asStringValue
import java.lang.reflect.Method
import java.util.Locale
import kotlin.math.sign

/**
 * Both dependencies are held for the whole life of the mapper: store rewrites every final key into
 * display text, and lookup parses failed API call results into a model.
 */
class ErrorMessageMapper(private val store: TextTransformer,
                         private val lookup: ModelMapper) :
        ErrorMessages {
    /**
     * Returns early per type: a MessageException already carries its text, so only AppException
     * and ApiException go through buildMessage. Any other throwable falls back to label.
     */
    override fun formatError(throwable: Throwable, methodPrefix: String?, knownErrors: List<String>): StringValue =
            when (throwable) {
                is MessageException -> throwable.messageValue
                is AppException -> {
                    // These packed positions only feed the arguments of the decode call below,
                    // which produces the error code used for every AppException.
                    val childPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                    val groupPosition = ExpandableListView.getPackedPositionForGroup(0)
                    val error = decode((ViewConfiguration.getJumpTapTimeout() shr 16) - 59,
                            (-1 - childPosition.sign).toShort(),
                            (KeyEvent.keyCodeFromString("") + 98).toByte(),
                            703372233 - TextUtils.indexOf("", '0', 0),
                            groupPosition.sign - 1282117299).intern()
                    // Only the error field is set, so reason and errorDetails are null and
                    // buildMessage takes the uppercased-error path with the method prefix.
                    buildMessage(DetailedError(error = error), methodPrefix, knownErrors)
                }
                is ApiException -> {
                    // Only CallResult.Error has a body to parse. Idle, Success, Loading and
                    // Cancelled all map to the generic network-unavailable string.
                    val callResult = throwable.callResult()
                    when (callResult) {
                        is CallResult.Error -> {
                            // parseModel may return null. The safe calls then make the check
                            // false, and buildMessage(null, …) ends with store.transform("").
                            val dataModel = lookup.parseModel(callResult)
                            // For the ContactsMissing prepaid code the server model is replaced by
                            // a fixed error code, so the server's own reason and details are not
                            // shown.
                            if (dataModel?.data?.getPrepaidCode() == ErrorCode.ContactsMissing) {
                                val complexValue = TypedValue.complexToFloat(0)
                                val maxVolume = AudioTrack.getMaxVolume()
                                val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                                val error = decode(
                                        -59 - (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1),
                                        ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toShort(),
                                        (elapsedCpuTime.sign + 97).toByte(),
                                        View.combineMeasuredStates(0, 0) + 703372234,
                                        KeyEvent.getModifierMetaStateMask().toByte() - 1282117298).intern()
                                buildMessage(DetailedError(error = error), methodPrefix, knownErrors)
                            } else {
                                buildMessage(dataModel, methodPrefix, knownErrors)
                            }
                        }
                        is CallResult.Idle,
                        is CallResult.Success,
                        is CallResult.Loading,
                        is CallResult.Cancelled ->
                            StringValue.invoke(R.string.mep_signin_mep_error_network_unavailable_try_again)
                    }
                }
                else -> {
                    // Only the throwable's message is logged, not its stack trace, before the
                    // generic label is returned.
                    HttpLogger.log("throwable message = ${throwable.message}")
                    label.asStringValue()
                }
            }

    /**
     * Picks the key in this priority: reason as-is, then the first detail value, then the
     * uppercased error. The chosen key, or an empty string when all are null, goes through
     * store.transform.
     */
    private fun buildMessage(model: DetailedError?, methodPrefix: String?,
                             knownErrors: List<String>): StringValue {
        val reason = model?.reason
        // For example, methodPrefix "login" gives "LOGIN_". A null methodPrefix leaves prefix
        // null, and prefixWithKey then returns keys unchanged.
        val prefix = methodPrefix?.let { it.uppercase(Locale.ROOT) + "_" }
        val error = model?.error?.uppercase(Locale.ROOT)
        // Only the value of the first entry of the first errorDetails map is used. Further details
        // and the entry's key are ignored.
        var detail = model?.errorDetails?.firstOrNull()?.entries?.firstOrNull()?.value
        // Detail and error are only looked at when the server sent no reason.
        val errorCode = if (reason == null) {
            if (detail != null) {
                val defaultMask = KeyEvent.getModifierMetaStateMask().toByte()
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                // The four decoded values below form the list of details that keep their original
                // form.
                val first = decode(-68 - defaultMask,
                        (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toShort(),
                        (69 - SystemClock.elapsedRealtimeNanos().sign).toByte(),
                        KeyEvent.getModifierMetaStateMask().toByte() + 703372258,
                        -1282117271 - ExpandableListView.getPackedPositionType(0L)).intern()
                val threadTime = SystemClock.currentThreadTimeMillis()
                val second = decode(-67 - View.getDefaultSize(0, 0),
                        ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) - 1).toShort(),
                        (-71 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toByte(),
                        703372258 - SystemClock.elapsedRealtimeNanos().sign,
                        -1282117251 - (ViewConfiguration.getEdgeSlop() shr 16)).intern()
                val third = decode(-16777285 - Color.rgb(0, 0, 0),
                        View.MeasureSpec.makeMeasureSpec(0, 0).toShort(),
                        (TextUtils.getOffsetAfter("", 0) - 20).toByte(),
                        ExpandableListView.getPackedPositionType(0L) + 703372257,
                        TextUtils.lastIndexOf("", '0', 0) - 1282117230).intern()
                val fourth = decode(-16777286 - Color.rgb(0, 0, 0),
                        (ViewConfiguration.getEdgeSlop() shr 16).toShort(),
                        (47 - Gravity.getAbsoluteGravity(0, 0)).toByte(),
                        703372258 - SystemClock.elapsedRealtimeNanos().sign,
                        -1282117213 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).intern()
                // Details in this list are passed on without a prefix
                if (!listOf(first, second, third, fourth).contains(detail)) {
                    // A detail containing this marker is prefixed unchanged. Any other detail gets
                    // an uppercased suffix.
                    val marker = decode(-78 - TextUtils.indexOf("", '0'),
                            (android.os.Process.myPid() shr 22).toShort(),
                            (-28 - View.MeasureSpec.getMode(0)).toByte(),
                            703372257 - TextUtils.getCapsMode("", 0, 0),
                            -1282117195 - android.os.Process.getElapsedCpuTime().sign).intern()
                    detail = if (detail.contains(marker)) {
                        prefixWithKey(prefix, knownErrors, detail)
                    } else {
                        prefixWithKey(prefix, knownErrors, detail, true)
                    }
                }
            }
            // A detail wins over the error. For example, with reason and detail null, error "bad"
            // and prefix "LOGIN_", the key is "LOGIN_BAD", unless "BAD" is in knownErrors.
            detail ?: error?.let { prefixWithKey(prefix, knownErrors, it) }
        } else {
            reason
        }
        // A null errorCode becomes an empty string, so transform always gets a non-null argument.
        return store.transform(errorCode ?: "").asStringValue()
    }

    /**
     * Computed on each read, so it reflects the current state of store. It is the fallback text
     * for throwables of unrecognised types.
     */
    override val label: String
        get() = store.transform("")

    /**
     * Seeds and tables are shared by all instances. They are only used after passing through
     * XOR_KEY.
     */
    companion object {
        // 0xb6f9e624c8e3af4a as a signed Long
        private const val XOR_KEY = -0x49061ddb371c50b6L

        // @JvmField makes these plain static fields that code outside Kotlin can read or replace
        // directly. They feed methodName.
        @JvmField
        var nameTable: ByteArray? = null

        @JvmField
        var nameSeed = 0

        // Each seed is XORed with XOR_KEY wherever decode uses it, for example as the offset into
        // a table.
        private var lengthSeed = 0
        private var offsetSeed = 0
        private var stepSeed = 0
        private var shortTable: ShortArray? = null
        private var byteTable: ByteArray? = null

        // initNameTable runs before initTables, and both finish before any instance exists. decode
        // and methodName depend on the fields being set.
        init {
            initNameTable()
            initTables()
        }

        // byteTable is set to a non-null array, so decode reads its lengths and characters from
        // byteTable and not from shortTable.
        internal fun initTables() {
            lengthSeed = -924602606
            offsetSeed = -2071453191
            stepSeed = 519097288
            byteTable = byteArrayOf()
        }

        internal fun initNameTable() {
            nameTable = byteArrayOf()
            nameSeed = 197
        }

        /** Puts the prefix before a key that is not one of the known errors. */
        private fun prefixWithKey(prefix: String?, knownErrors: List<String>, key: String,
                                  uppercase: Boolean = false): String {
            // Keys already in knownErrors are returned before any uppercasing, so the check
            // compares the key as passed in. For example, prefix "LOGIN_", key "foo" and uppercase
            // true give "LOGIN_FOO".
            if (prefix != null) {
                if (knownErrors.contains(key)) {
                    return key
                }
                val suffix = if (uppercase) key.uppercase(Locale.ROOT) else key
                return prefix + suffix
            }
            return key
        }

        /** Decodes an obfuscated string from the static tables. */
        private fun decode(seed: Int, shift: Short, mask: Byte, salt: Int, start: Int): String {
            // state carries the read position, the previous and current characters and the count
            // across the loop. builder collects the output.
            val state = DecodeState4()
            val builder = StringBuilder()
            // The length comes from a helper that is looked up by reflection and takes seed and
            // lengthSeed. A result of -1 means the length must be read from a table instead.
            var length = try {
                var method: Any? = ReflectionCache.methods[-1761808452]
                if (method == null) {
                    method = (ReflectionCache.resolve(35 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                            1713 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            (12249 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(-1761808452, method)
                }
                (method as Method).invoke(null, seed, lengthSeed) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps failures in InvocationTargetException, so the cause is
                // rethrown and callers see the helper's own exception.
                throw e.cause ?: e
            }
            // fromTable is also added to the start offset below, so a length read from a table
            // moves the read position by one.
            val fromTable = if (length == -1) 1 else 0
            if (fromTable == 1) {
                var bytes = byteTable
                if (bytes != null) {
                    // Each byte of byteTable is passed through a reflective helper into a copy.
                    // Only whether the copy is null affects the branch below.
                    val copy = ByteArray(bytes.size)
                    for (i in bytes.indices) {
                        copy[i] = try {
                            var method: Any? = ReflectionCache.methods[-682599614]
                            if (method == null) {
                                val owner = ReflectionCache.resolve(android.os.Process.getGidForName("") + 36,
                                        173 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                                        (TextUtils.indexOf("", '0', 0) + 1).toChar()) as Class<*>
                                method = owner.getMethod(methodName(0, 0, 1), Int::class.javaPrimitiveType)
                                ReflectionCache.methods.put(-682599614, method)
                            }
                            (method as Method).invoke(null, bytes[i].toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    bytes = copy
                }
                // Without byteTable, the length is the shortTable entry at start plus the decoded
                // offsetSeed. It is XORed back and then shifted by the decoded lengthSeed.
                length = if (bytes == null) {
                    ((shortTable!![start + (offsetSeed.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY).toShort() +
                            (lengthSeed.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                } else {
                    val table = byteTable
                    // With byteTable, the read position comes from the same two-int helper as the
                    // length, called with start and offsetSeed.
                    val position = try {
                        var method: Any? = ReflectionCache.methods[-1761808452]
                        if (method == null) {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            method = (ReflectionCache.resolve(elapsedRealtimeNanos.sign + 34,
                                    1713 - Color.argb(0, 0, 0, 0),
                                    (View.combineMeasuredStates(0, 0) + 12249).toChar()) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, start, offsetSeed) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    ((table!![position].toLong() xor XOR_KEY).toByte() +
                            (lengthSeed.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                }
            }
            // A length of zero or less skips decoding and returns an empty string.
            if (length > 0) {
                state.offset = start + length - 2 + (offsetSeed.toLong() xor XOR_KEY).toInt() + fromTable
                // The reflective call writes the first character into state.current and returns
                // the builder, which then gets that character.
                val first = try {
                    var method: Any? = ReflectionCache.methods[-2088176149]
                    if (method == null) {
                        val owner = ReflectionCache.resolve((ViewConfiguration.getKeyRepeatDelay() shr 16) + 35,
                                1113 - android.os.Process.getGidForName(""),
                                (-1 - TextUtils.lastIndexOf("", '0')).toChar()) as Class<*>
                        method = owner.getMethod(methodName(0, 0, 0), Any::class.java,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java)
                        ReflectionCache.methods.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, state, salt, stepSeed, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (first as StringBuilder).append(state.current)
                state.previous = state.current
                var bytes = byteTable
                if (bytes != null) {
                    val copy = ByteArray(bytes.size)
                    for (i in bytes.indices) {
                        copy[i] = (bytes[i].toLong() xor XOR_KEY).toByte()
                    }
                    bytes = copy
                }
                // useBytes is 1 exactly when byteTable is non-null, so byteTable is read.
                // Otherwise shortTable is read.
                val useBytes = (if (bytes != null) 0 else 1) xor 1
                state.count = 1
                // Entries are read backwards because offset is decremented. Each character is the
                // previous character's code plus ((entry + shift) XOR mask), truncated to the
                // table's element width first. This yields length characters in total.
                while (state.count < length) {
                    if (useBytes != 1) {
                        val value = (shortTable!![state.offset--].toLong() xor XOR_KEY).toShort()
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (byteTable!![state.offset--].toLong() xor XOR_KEY).toByte()
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count = state.count + 1
                }
            }
            return builder.toString()
        }

        /** Builds a reflective method name from the name table. */
        private fun methodName(shiftIndex: Int, count: Short, base: Int): String {
            // For count 0, size is 1, so the loop writes one character and returns before reading
            // the table. Its code is 109 - base when nameTable is non-null.
            val size = count * 3 + 1
            var value = 109 - base
            val table = nameTable
            var position = 3 - shiftIndex * 2
            val result = ByteArray(size)
            var written = -1
            val last = size - 1
            // With no table, the starting value is mirrored around last. For count 0 this gives
            // base - 109.
            if (table == null) {
                value = last + -value
            }
            while (true) {
                written++
                result[written] = value.toByte()
                position++
                if (written == last) {
                    // Each byte is read as unsigned 0–255 and widened to a char, so no charset
                    // decoding is involved.
                    return String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
                }
                // Each later character is the previous value minus the next table byte, starting
                // at position 4 when shiftIndex is 0.
                value += -table!![position]
            }
        }
    }
}
