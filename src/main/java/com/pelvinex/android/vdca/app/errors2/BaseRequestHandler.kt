/*
 * Turns a CallResult into the app's error objects: an Error result's JSON message is parsed into
 * an ErrorResponse, and any other result gets a generic 500 response. ApiError values are built
 * from a code, a message or a decoded fallback text, and an ErrorType looked up in the host
 * registry. The companion holds the state behind decryptString and decodeName. decryptString
 * builds log text through a chain of reflectively resolved char transforms, then rotates, reverses
 * and shifts the result. The four tick counters live in the companion, so every handler instance
 * updates the same values.
 */
package com.pelvinex.android.vdca.app.errors2

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.logging.LocaleManager
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.model.ErrorResponse
import com.pelvinex.android.vdca.app.network2.GsonUtils
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vmcp.VMCPApplication
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method

/**
 * Subclasses implement handle and use the protected helpers below to parse the payload and
 * assemble the ApiError they return.
 */
abstract class BaseRequestHandler {
    abstract fun handle(callResult: CallResult): ApiError?

    /**
     * Resolves the error type registered for [name].
     */
    protected fun resolveHandler(name: String?): ErrorType {
        tickC = (tickD + 37) % 128

        // The name-to-ErrorType mapping lives in the application-wide host registry, so this class
        // only forwards the name, null included.
        val request: ErrorType = VMCPApplication.getHostRegistry().getErrorType(name)
        val tick = tickD + 85
        tickC = tick % 128
        if (tick % 2 != 0) {
            throw NullPointerException()
        }
        return request
    }

    protected fun transformText(input: String): String? {
        tickD = (tickC + 47) % 128
        // The decoder's result is returned as is, null included; newResult treats a null here as
        // the cue to fall back to formatCode.
        val decoded = RemoteErrorHelper.decodeString(input)
        val tick = tickC + 63
        tickD = tick % 128
        if (tick % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return decoded
    }

    protected fun formatCode(errorCode: Int): String? {
        val tick = tickC + 65
        tickD = tick % 128
        // The code is rendered in decimal before decoding, so 404 reaches
        // RemoteErrorHelper.decodeString as the text "404".
        val text = errorCode.toString()
        if (tick % 2 == 0) {
            RemoteErrorHelper.decodeString(text)
            throw NullPointerException()
        }
        val decoded = RemoteErrorHelper.decodeString(text)
        tickC = (tickD + 83) % 128
        return decoded
    }

    private val tag = ""

    /**
     * This is where we explode out JSON objects
     */
    protected fun toErrorResponse(callResult: CallResult): ErrorResponse {
        var error: ErrorResponse
        tickD = (tickC + 113) % 128
        try {
            // Only the Error variant carries a message to parse; its JSON body is mapped straight
            // onto ErrorResponse and returned at once, skipping the counter update at the end.
            if (callResult is CallResult.Error) {
                val errorResponse: ErrorResponse = GsonUtils.fromJsonClass(callResult.message, ErrorResponse::class.java)
                return errorResponse
            } else {
                // Any other CallResult variant gets a 500 with the localized technical error text,
                // so the caller still receives a non-null ErrorResponse.
                error = ErrorResponse(500, LocaleManager.getStringRes(R.string.technical_error_message))
                tickD = (tickC + 65) % 128
            }
        } catch (e: RuntimeException) {
            // This catch comes before the Exception one, so unchecked failures from parsing or the
            // resource lookup land here first; both branches log the throwable and wrap its
            // message, possibly null, in a 500 response.
            val message = arrayOfNulls<Any>(1)
            // The log text is written by decryptString into a one-slot array and interned before
            // being handed to LogUtil.
            decryptString(null, true, intArrayOf(), message)
            LogUtil.printErrorWithThrowable(tag, (message[0] as String).intern(), e)
            error = ErrorResponse(500, e.message)
        } catch (e: Exception) {
            val message = arrayOfNulls<Any>(1)
            decryptString("", false, intArrayOf(), message)
            LogUtil.printErrorWithThrowable(tag, (message[0] as String).intern(), e)
            error = ErrorResponse(500, e.message)
        }
        val tick = tickD + 39
        tickC = tick % 128
        if (tick % 2 != 0) {
            throw NullPointerException()
        }
        return error
    }

    /**
     * On the JVM the extension compiles to toErrorResponse(CallResult), the same signature as the
     * member above, so it needs a distinct JVM name to coexist.
     */
    @JvmName("toErrorResponseOf")
    protected fun CallResult.toErrorResponse(): ErrorResponse = toErrorResponse(this)

    /**
     * Builds an ApiError in which an explicit type wins; otherwise the type comes from the
     * registry keyed by errorData. Note that errorData has a default of "".
     */
    protected fun newResult(code: Int, errorMessage: String? = "", errorData: String? = "", callResult: CallResult, type: ErrorType? = null): ApiError {
        val error: ApiError

        // The decoded branch runs only when errorMessage is exactly "" and errorData is non-empty.
        // For example, errorMessage "" with errorData "E12" takes it, while a null errorMessage or
        // empty errorData falls to the else branch.
        if (errorMessage != null && errorMessage.isEmpty() && errorData != null && errorData.isNotEmpty()) {
            // If transformText yields null, the numeric code is decoded instead, so the ApiError
            // gets text derived from the code.
            val decodedData = transformText(errorData) ?: formatCode(code)
            error = ApiError(code, decodedData, type ?: VMCPApplication.getHostRegistry().getErrorType(errorData), callResult)
        } else {
            // Here errorMessage is used unchanged, so a null or empty message is carried into the
            // ApiError as given.
            error = ApiError(code, errorMessage, type ?: VMCPApplication.getHostRegistry().getErrorType(errorData), callResult)
        }
        return error
    }

    companion object {
        /**
         * Builds a reflective member name from [keyBytes] and stores it in out[0].
         */
        private fun decodeName(start: Int, base: Byte, count: Short, out: Array<Any?>) {
            val source: ByteArray? = keyBytes
            // With count 0 the size is 1 and last is 0, so the loop writes one byte and returns
            // without reading keyBytes; count 2 gives nine bytes.
            val size = count * 4 + 1
            var value = 116 - base
            var position = 3 - start * 2
            val bytes = ByteArray(size)
            val last = size - 1
            var index: Int
            // The starting value depends on whether keyBytes is present: with it the value comes
            // from base, and without it from position plus last.
            if (source == null) {
                value = position + last
                index = 0
            } else {
                index = 0
            }
            // position is incremented before each read, so the first entry consumed is keyBytes[4
            // - start * 2]; every byte after the first is a running sum of the entries read so
            // far.
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    // toByte keeps the low 8 bits of each value and ISO-8859-1 maps every byte to
                    // one char, so the string has exactly size characters.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                index++
                position++
                value = source!![position] + value
            }
        }

        /**
         * Called from the companion init, so keyBytes and keySeed are set once when the class is
         * first loaded, before any decode call can read them.
         */
        private fun initKeys() {
            keyBytes = ByteArray(0)
            keySeed = 237
        }

        /**
         * JvmField exposes these as plain static fields, so Java code can read and replace the key
         * material directly.
         */
        @JvmField
        var keyBytes: ByteArray? = null
        @JvmField
        var keySeed: Int = 0
        /**
         * Source alphabet for decryptString; it starts empty, so the first transform pass produces
         * an empty array.
         */
        private var encodedChars = CharArray(0)
        /**
         * Shared counters whose updates all take a value modulo 128, keeping each one in 0..127
         * across every instance.
         */
        private var tickA = 0
        private var tickB = 1
        private var tickC = 0
        private var tickD = 1

        /**
         * Decodes an obfuscated string constant and stores it in out[0].
         */
        private fun decryptString(encoded: String?, reverse: Boolean, keys: IntArray, out: Array<Any?>) {
            tickB = (tickA + 53) % 128
            // A null encoded string leaves bytes null, which skips the whole chaining stage below.
            val bytes: ByteArray? = if (encoded != null) (encoded as java.lang.String).getBytes("") else null
            val state = DecodeState2()
            val offset = keys[0]
            val length = keys[1]
            val shift = keys[2]
            val rotation = keys[3]
            var source: CharArray? = encodedChars
            // First stage: each alphabet char is mapped through a reflectively resolved static
            // one-argument method, and the mapped array replaces the source.
            if (source != null) {
                val size = source.size
                val decoded = CharArray(size)
                for (index in 0 until size) {
                    val c = source[index]
                    val charValue = try {
                        // Each resolved Method is cached under a fixed integer key, so the class
                        // lookup and decodeName run only on the first call per key.
                        var cached = ReflectionCache.methodCache.get(423229220)
                        if (cached == null) {
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val classId = (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 34
                            val classOffset = 575 - TextUtils.indexOf("", "", 0, 0)
                            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val clz = ReflectionCache.resolveClass(classId, classOffset,
                                    (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1).toChar()) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName(0, 6.toByte(), 0, name)
                            cached = clz.getMethod(name[0] as String, Integer.TYPE)
                            ReflectionCache.methodCache.put(423229220, cached)
                        }
                        (cached as Method).invoke(null, c.toInt()) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps the target's exception; unwrapping the cause rethrows
                        // what the invoked method actually threw, and e itself is rethrown only
                        // when there is no cause.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    decoded[index] = charValue
                }
                source = decoded
            }
            var chars = CharArray(length)
            // Takes the length chars starting at offset from the transformed alphabet; offset +
            // length must not exceed its size.
            System.arraycopy(source, offset, chars, 0, length)
            if (bytes != null) {
                val result = CharArray(length)
                state.index = 0
                var previous = '\u0000'
                // Chaining stage: each output char depends on the current char and the previous
                // output char, which starts as the zero char.
                while (state.index < length) {
                    // The byte at the same index picks the transform: byte 1 uses the method
                    // cached under -1905454141, and any other byte uses the one under -1406121603.
                    if (bytes[state.index].toInt() != 1) {
                        val position = state.index
                        val current = chars[state.index]
                        val charValue = try {
                            var cached = ReflectionCache.methodCache.get(-1406121603)
                            if (cached == null) {
                                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                val clz = ReflectionCache.resolveClass(
                                        (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 35,
                                        137 - TextUtils.lastIndexOf("", '0'), TextUtils.getCapsMode("", 0, 0).toChar()) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeName(0, 1.toByte(), 0, name)
                                cached = clz.getMethod(name[0] as String, Integer.TYPE, Integer.TYPE)
                                ReflectionCache.methodCache.put(-1406121603, cached)
                            }
                            (cached as Method).invoke(null, current.toInt(), previous.toInt()) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        result[position] = charValue
                    } else {
                        val tick = tickB + 59
                        tickA = tick % 128
                        if (tick % 2 != 0) {
                            val position = state.index
                            val current = chars[state.index]
                            val charValue = try {
                                var cached = ReflectionCache.methodCache.get(-1905454141)
                                if (cached == null) {
                                    val clz = ReflectionCache.resolveClass(42 - TextUtils.indexOf("", "", 0, 0),
                                            TextUtils.indexOf("", "") + 463,
                                            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()) as Class<*>
                                    val name = arrayOfNulls<Any>(1)
                                    decodeName(0, 0.toByte(), 0, name)
                                    cached = clz.getMethod(name[0] as String, Integer.TYPE, Integer.TYPE)
                                    ReflectionCache.methodCache.put(-1905454141, cached)
                                }
                                (cached as Method).invoke(null, current.toInt(), previous.toInt()) as Char
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            result[position] = charValue
                            throw NullPointerException()
                        }
                        val position = state.index
                        val current = chars[state.index]
                        val charValue = try {
                            var cached = ReflectionCache.methodCache.get(-1905454141)
                            if (cached == null) {
                                val classId = TextUtils.lastIndexOf("", '0', 0, 0) + 43
                                val classOffset = Color.green(0) + 463
                                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                                val clz = ReflectionCache.resolveClass(classId, classOffset,
                                        (-1 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)).toChar()) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeName(0, 0.toByte(), 0, name)
                                cached = clz.getMethod(name[0] as String, Integer.TYPE, Integer.TYPE)
                                ReflectionCache.methodCache.put(-1905454141, cached)
                            }
                            (cached as Method).invoke(null, current.toInt(), previous.toInt()) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        result[position] = charValue
                    }
                    // The freshly produced char becomes the input for the next position, so a
                    // change at one index affects every later char.
                    previous = result[state.index]
                    // Nothing else in this loop changes state.index, so the loop advances only
                    // through this reflective call, which receives state twice.
                    try {
                        var cached = ReflectionCache.methodCache.get(1119696765)
                        if (cached == null) {
                            val classId = KeyEvent.keyCodeFromString("") + 35
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val clz = ReflectionCache.resolveClass(classId,
                                    506 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                                    (KeyEvent.getModifierMetaStateMask().toByte() + 63368).toChar()) as Class<*>
                            val keyLength = keyBytes!!.size.toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(0, keyLength, (keyLength - 4).toByte().toShort(), name)
                            cached = clz.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1119696765, cached)
                        }
                        (cached as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                chars = result
            }
            // Rotates left by rotation. With "abcde" and rotation 2, "ab" moves to indices 3..4
            // and "cde" to 0..2, giving "cdeab".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val rest = length - rotation
                System.arraycopy(copy, 0, chars, rest, rotation)
                System.arraycopy(copy, rotation, chars, 0, rest)
                tickA = (tickB + 57) % 128
            }
            // When reverse is set, reversed[i] takes chars[length - i - 1] and the result replaces
            // chars.
            if (reverse) {
                tickB = (tickA + 77) % 128
                val reversed = CharArray(length)
                var next = 0
                outer@ while (true) {
                    state.index = next
                    while (true) {
                        if (state.index >= length) {
                            chars = reversed
                            break@outer
                        }
                        val tick = tickA + 55
                        tickB = tick % 128
                        if (tick % 2 != 0) {
                            reversed[state.index] = chars[length - state.index - 1]
                            next = state.index + 1
                            break
                        }
                        reversed[state.index] = chars[length % state.index * 0]
                        state.index = state.index shr 0
                    }
                }
            }
            // Each char is lowered by shift; with shift 3, 'e' (101) becomes 'b' (98).
            if (shift > 0) {
                for (index in 0 until length) {
                    chars[index] = chars[index] - shift
                }
            }
            // The finished chars become a new String in out[0], which callers cast and intern.
            out[0] = String(chars)
        }

        /**
         * Runs once when the class is first loaded, so the key fields are set before decodeName or
         * decryptString first read them.
         */
        init {
            initKeys()
        }
    }
}
