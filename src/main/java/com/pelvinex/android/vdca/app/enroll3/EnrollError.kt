/*
 * Turns the outcome of an enrollment network call into one of a closed set of error types. toError
 * switches on the CallResult variant. For failures with a body, it parses the body as JSON, reads
 * one member whose key decode builds at runtime, and runs it through an optional TextTransformer.
 * It falls back to SystemError whenever parsing, lookup or transformation yields nothing. The
 * companion keeps mutable counters shared by all callers, and decode reads encodedData and
 * stateSeed, which the companion init fills before any mapping runs.
 */
package com.pelvinex.android.vdca.app.enroll3

import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.transform.TextTransformer
import java.lang.reflect.Method

/**
 * Callers can match exhaustively on the six variants; each has a nullable message except
 * UserError, whose message type is non-null.
 */
sealed interface EnrollError {

    /**
     * Mutable and exposed as a plain Java field; toError fills it with the payload of a successful
     * call and leaves message null.
     */
    data class CustomError(@JvmField var errorObject: Any, override val message: String? = null) : EnrollError
    data class NoNetwork(override val message: String? = null) : EnrollError
    data class Timeout(override val message: String? = null) : EnrollError
    data class SystemError(override val message: String? = null) : EnrollError
    /**
     * message is the transformed server text and errorReason the raw string it came from, so both
     * can be shown or logged separately.
     */
    data class UserError(override val message: String, val errorReason: String?) : EnrollError
    data class Disabled(override val message: String? = null) : EnrollError


    val message: String?

    /**
     * Maps a [CallResult] to an error type specific to a screen,
     * adds in transforms of the message if a [TextTransformer] is provided.
     */
    companion object ErrorMapper {

        // Byte table read by decodeBytes; initEncodedData sets it together with encodedVersion
        // during companion init.
        var encodedData: ByteArray? = null
        var encodedVersion: Int = 0

        // Passed as the second int argument to the per-character method that decode resolves by
        // reflection.
        private var stateSeed: Int = 0

        // Step counters are advanced by adding a constant and reducing modulo 128; for example,
        // stateIndex starts at (1 + 19) % 128 = 20.
        private var cursor = 0
        private var cursorBase = 1
        private var stateIndex = 0
        private var stateCounter = 1

        // Both setup calls must run before decode, which reads encodedData and stateSeed.
        init {
            initEncodedData()
            initStateSeed()
            val next = stateCounter + 19
            stateIndex = next % 128
        }

        // With a non-null transformer, most paths replace the raw failure text, because
        // resolveMessage prefers the transformer's output over the message it is given.
        fun toError(result: CallResult, transformer: TextTransformer?): EnrollError {
            val entry = stateIndex + 119
            stateCounter = entry % 128
            if (entry % 2 == 0) {
                throw NullPointerException()
            }
            return when (result) {
                is CallResult.Idle -> {
                    val error = NoNetwork()
                    val next = stateIndex + 41
                    stateCounter = next % 128
                    error
                }
                is CallResult.Error -> {
                    val next = stateIndex + 9
                    stateCounter = next % 128
                    // A null or empty body cannot hold JSON, so it goes straight to SystemError.
                    if (result.message.isNullOrEmpty()) {
                        SystemError(resolveMessage(transformer, result.message))
                    } else {
                        // Malformed text raises JsonSyntaxException, and valid JSON that is not an
                        // object (an array or bare value) makes asJsonObject raise
                        // IllegalStateException; both return SystemError early from toError.
                        val jsonResult: JsonObject = try {
                            JsonParser().parse(result.message).asJsonObject
                        } catch (e: JsonSyntaxException) {
                            return SystemError(resolveMessage(transformer, result.message))
                        } catch (e: IllegalStateException) {
                            return SystemError(resolveMessage(transformer, result.message))
                        }
                        // Without a transformer the parsed body is not inspected further, so the
                        // result is a SystemError carrying the raw body.
                        if (transformer != null) {
                            // offset, length and rotation are computed from platform calls and
                            // passed to decode, which writes the JSON key into decoded[0]; length
                            // is 5 plus the sign of the current uptime.
                            val offset = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 248
                            val uptime = SystemClock.uptimeMillis()
                            val length = (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 5
                            val rotation = KeyEvent.getDeadChar(0, 0) + 5
                            val decoded = arrayOfNulls<Any>(1)
                            decode(offset, length, rotation, true, "", decoded)
                            // intern makes repeated lookups share one String instance; a missing
                            // member falls through to SystemError.
                            val serverMessage = jsonResult.get((decoded[0] as String).intern())
                            if (serverMessage != null) {
                                val serverMessage2 = serverMessage.asString
                                val resolvedMessage = transformer.transform(serverMessage2)
                                // An empty transform result counts as no user message, so it leads
                                // to SystemError instead of UserError.
                                if (resolvedMessage.isNotEmpty()) {
                                    UserError(resolvedMessage, serverMessage2)
                                } else {
                                    val emptyNext = stateIndex + 31
                                    stateCounter = emptyNext % 128
                                    SystemError(resolveMessage(transformer, result.message))
                                }
                            } else SystemError(resolveMessage(transformer, result.message))
                        } else {
                            SystemError(resolveMessage(transformer, result.message))
                        }
                    }
                }
                is CallResult.Loading -> {
                    // Loading and Cancelled carry no body, so their message comes only from the
                    // transformer via resolveWithCounters and is null without one.
                    Timeout(resolveWithCounters(transformer))
                }
                is CallResult.Cancelled -> {
                    SystemError(resolveWithCounters(transformer))
                }
                is CallResult.Success -> {
                    // A Success result that reaches this mapper is wrapped rather than rejected,
                    // keeping its payload in errorObject.
                    CustomError(result.payload)
                }
            }
        }

        // Entry point for failures detected locally: logs the reason through HttpLogger and
        // returns it as the SystemError message.
        fun systemError(errorReason: String): EnrollError {
            HttpLogger.log("Failed for the reason $errorReason")
            val error = SystemError(errorReason)
            val next = stateCounter + 77
            stateIndex = next % 128
            return error
        }

        private fun resolveWithCounters(transformer: TextTransformer?): String? {
            val entry = stateCounter + 69
            stateIndex = entry % 128
            if (entry % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            val message = resolveMessage(transformer, null)
            val next = stateIndex + 1
            stateCounter = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return message
        }

        // The transformer is asked to transform the empty string, not serverMessage; a non-null
        // answer wins, otherwise serverMessage is returned unchanged.
        private fun resolveMessage(transformer: TextTransformer?, serverMessage: String?): String? {
            if (transformer != null) {
                val entry = stateCounter + 25
                stateIndex = entry % 128
                if (entry % 2 != 0) {
                    transformer.transform("")
                    throw NullPointerException()
                }
                val resolved = transformer.transform("")
                if (resolved != null) {
                    return resolved
                }
            }
            val next = stateCounter + 71
            stateIndex = next % 128
            return serverMessage
        }

        // Leaves encodedData empty and sets encodedVersion to 7; called from the companion init.
        internal fun initEncodedData() {
            encodedData = byteArrayOf()
            encodedVersion = 7
        }

        internal fun initStateSeed() {
            stateSeed = 324602434
        }

        // Declared as Nothing so the catch in decode type-checks as non-returning.
        private fun rethrow(thrown: Throwable): Nothing = throw thrown

        // Decodes an obfuscated string, transforming each character through reflectively resolved methods.
        private fun decode(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String?, result: Array<Any?>) {
            // Each output char starts as offset plus the input char code and is then replaced by a
            // reflected call given that char and stateSeed. The buffer is optionally rotated and
            // reversed, and the string is stored in result[0], since the function returns nothing.
            try {
                val entry = cursorBase + 9
                cursor = entry % 128
                if (entry % 2 != 0) {
                    throw ArithmeticException("/ by zero")
                }
                val chars = encoded?.toCharArray()
                if (chars != null) {
                    val next = cursorBase + 93
                    cursor = next % 128
                }

                val state = DecodeState3()
                var output = CharArray(length)

                state.cap = 0
                // state.cap is not advanced in this loop's own code, so progress depends on the
                // second reflected call, which receives state twice.
                while (state.cap < length) {
                    state.lead = chars!![state.cap].code
                    output[state.cap] = (offset + state.lead).toChar()
                    val index = state.cap
                    val current = output[index]
                    val seed = stateSeed
                    val transformed: Char = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = seed
                        args[0] = current.code
                        // Methods are cached in ReflectionCache.methodCache under fixed integer
                        // keys, so loadClass and getMethod run only on the first miss for each
                        // key.
                        var method = ReflectionCache.methodCache[1538736514]
                        if (method == null) {
                            val first = KeyEvent.normalizeMetaState(0) + 35
                            val second = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1748
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            method = (ReflectionCache.loadClass(
                                first, second,
                                (40782 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toChar()
                            ) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[1538736514] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps exceptions in InvocationTargetException; rethrowing
                        // its cause passes the underlying exception to callers.
                        throw e.cause ?: e
                    }
                    output[index] = transformed
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache[1430869367]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                42 - View.getDefaultSize(0, 0),
                                293 - KeyEvent.normalizeMetaState(0),
                                (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            val names = arrayOfNulls<Any>(1)
                            decodeBytes(zero.toShort(), zero.toShort(), zero, names)
                            // The method name is built at runtime by decodeBytes rather than
                            // written inline.
                            method = owner.getMethod(names[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1430869367] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }

                // This is a left rotation by shift: with length 6 and shift 2, "abcdef" becomes
                // "cdefab". shift must not exceed length, or arraycopy throws
                // IndexOutOfBoundsException.
                if (rotation > 0) {
                    val next = cursor + 25
                    cursorBase = next % 128
                    state.shift = rotation
                    val copy = CharArray(length)
                    System.arraycopy(output, 0, copy, 0, length)
                    System.arraycopy(copy, 0, output, length - state.shift, state.shift)
                    System.arraycopy(copy, state.shift, output, 0, length - state.shift)
                }

                // Characters are written back to front into a fresh array, so output is only read
                // during the pass and is swapped in at the end.
                if (reverse) {
                    val next = cursorBase + 121
                    cursor = next % 128
                    val reversed = CharArray(length)
                    state.cap = 0
                    while (state.cap < length) {
                        reversed[state.cap] = output[length - state.cap - 1]
                        try {
                            val args = arrayOf<Any?>(state, state)
                            var method = ReflectionCache.methodCache[1430869367]
                            if (method == null) {
                                val first = TextUtils.lastIndexOf("", '0', 0) + 43
                                val second = TextUtils.lastIndexOf("", '0', 0, 0) + 294
                                val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val owner = ReflectionCache.loadClass(
                                    first, second,
                                    (1 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1)).toChar()
                                ) as Class<*>
                                val zero: Byte = 0
                                val names = arrayOfNulls<Any>(1)
                                decodeBytes(zero.toShort(), zero.toShort(), zero, names)
                                method = owner.getMethod(names[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methodCache[1430869367] = method
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    output = reversed
                }

                result[0] = String(output)
            } catch (t: Throwable) {
                // Every failure, including checked exceptions from reflection, is rethrown as is.
                rethrow(t)
            }
        }

        // Builds a short string from the encoded byte table.
        private fun decodeBytes(first: Short, second: Short, third: Byte, result: Array<Any?>) {
            // size = 1 - first * 4, so all-zero arguments give a one-byte result, and the loop
            // below exits right after writing the first byte.
            val size = 1 - first * 4
            val data = encodedData
            val start = second * 2 + 121
            var pos = 4 - third * 4
            val bytes = ByteArray(size)
            var acc = size - 1
            run loop@{
                var delta: Int
                var written: Int
                val last: Int
                if (data == null) {
                    delta = start
                    written = 0
                    last = acc
                } else {
                    // The first byte is start itself; every later byte is the previous value minus
                    // the next delta read from encodedData at pos.
                    bytes[0] = start.toByte()
                    written = 1
                    if (0 == acc) {
                        return@loop
                    }
                    delta = data[pos].toInt()
                    last = acc
                    acc = start
                }
                while (true) {
                    pos++
                    val current = written
                    acc += -delta
                    bytes[current] = acc.toByte()
                    written = current + 1
                    if (current == last) {
                        break
                    }
                    delta = data!![pos].toInt()
                }
            }
            // The hibyte constructor maps each byte to a char whose high eight bits are zero,
            // yielding one char per byte without charset decoding.
            result[0] = java.lang.String(bytes, 0).toString()
        }
    }
}
