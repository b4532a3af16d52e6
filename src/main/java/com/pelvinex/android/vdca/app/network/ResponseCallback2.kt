/*
 * Adapts Retrofit's two-outcome Callback into three abstract outcomes for subclasses and records
 * analytics events unless an environment override is active. A successful HTTP response is tracked
 * by trackRequest and handed to onSuccess wrapped in AuthenticatedResponse. A non-successful
 * response or a transport failure becomes an ApiException2 that trackResponse records before the
 * subclass is told. A DecodingException goes to onResult, and any other throwable goes to onError
 * as a NetworkException. The log tag, the failure message and the fallback error code are built at
 * run time by the companion's decode routine, whose counters and caches are shared by every
 * instance.
 */
package com.pelvinex.android.vdca.app.network

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.analytics.ApiEventParams
import com.pelvinex.android.vdca.app.analytics.ErrorEvent
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.codec.DecodeCursor
import com.pelvinex.android.vdca.app.tracking.ErrorType
import com.pelvinex.android.vdca.app.events.ApiFailureEvent
import com.pelvinex.android.vdca.app.events.ApiSuccessEvent
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Base callback for API responses
 */
abstract class ResponseCallback2<T> : Callback<T> {

    /**
     * Retrofit's isSuccessful covers 2xx codes; the body may still be null, as for a 204, and is
     * passed to AuthenticatedResponse as-is together with the raw response.
     */
    override fun onResponse(call: Call<T>, response: Response<T>) {
        // Advances the shared counters, kept in 0..127 by the modulo; with the initial flowStepB
        // of 1 the sum is 68, which is even, so execution continues.
        val step = flowStepB + 67
        flowStepA = step % 128
        if (step % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        if (response.isSuccessful) {
            trackRequest(call)
            onSuccess(AuthenticatedResponse<T>(response.body(), response))
        } else {

            // The same ApiException2 is first tracked and then handed to onResult, so analytics
            // records the error before subclass code can throw.
            ApiException2(response).let {
                trackResponse(call, it)
                onResult(it)
            }
            val next = flowStepB + 77
            flowStepA = next % 128
        }
    }

    /**
     * Retrofit calls this for network errors and for exceptions while building the request or
     * processing the response; isCanceled is logged so a cancelled call can be told apart.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
        val tagShift = 126 - ExpandableListView.getPackedPositionChild(0L)
        val tagOut = arrayOfNulls<Any>(1)
        decode("", null, null, tagShift, tagOut)
        DebugLog.printDebug(
                (tagOut[0] as String).intern(),
                "Failure :: " + call.isCanceled
        )

        //always track API call failures
        trackResponse(call, ApiException2(t))

        // Returns early so a DecodingException reaches onResult only and never also reaches
        // onError.
        if (t is DecodingException) {
            onResult(ApiException2(t)) // decoding failures are reported as API errors
            val step = flowStepA + 113
            flowStepB = step % 128
            if (step % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return
        }

        // normalizeMetaState(0) is 0, so the shift is 127; the decoded text becomes the
        // NetworkException message and t is passed alongside it.
        val messageShift = KeyEvent.normalizeMetaState(0) + 127
        val messageOut = arrayOfNulls<Any>(1)
        decode("", null, null, messageShift, messageOut)
        val message = (messageOut[0] as String).intern()
        onError(NetworkException(message, t))
        val next = flowStepB + 57
        flowStepA = next % 128
    }

    /**
     * In each Retrofit callback exactly one of these three methods runs unless an earlier step
     * throws.
     */
    abstract fun onSuccess(response: AuthenticatedResponse<T>)

    abstract fun onError(exception: NetworkException)

    abstract fun onResult(exception: ApiException2)

    /**
     * Records an ApiSuccessEvent that carries only the request URL.
     */
    private fun trackRequest(call: Call<T>) {
        val step = flowStepB + 11
        flowStepA = step % 128
        if (step % 2 != 0) {
            DeviceInfo2.isEnvironmentOverrideActive()
            throw NullPointerException()
        }
        if (DeviceInfo2.isEnvironmentOverrideActive()) {
            //do not track api call success for environment override connection
        } else {
            // The URL is OkHttp's HttpUrl, so toString gives the full address including any query
            // string.
            val url = call.request().url.toString()
            val apiSuccess = ApiEventParams.Builder().setApiUrl(url).build()

            SessionManager.instance.track(ApiSuccessEvent(apiSuccess))
        }
        val next = flowStepA + 69
        flowStepB = next % 128
    }

    /**
     * Serves both HTTP errors and transport failures, the latter arriving as an ApiException2
     * built from a Throwable.
     */
    private fun trackResponse(call: Call<T>, exception: ApiException2) {
        if (DeviceInfo2.isEnvironmentOverrideActive()) {
            val step = flowStepB + 119
            flowStepA = step % 128
            return // do not track api call failure for environment override connection
        }
        val url = call.request().url.toString()
        // Prefers the server-supplied errorDescription and falls back to the exception message
        // when there is no apiError.
        val details: String?
        if (exception.apiError != null) {
            val step = flowStepA + 15
            flowStepB = step % 128
            details = exception.apiError!!.errorDescription
        } else {
            details = exception.message
        }

        val apiError = exception.apiError
        val vmcpErrorCode: String
        if (apiError == null) {
            // Color.green(0) is 0, so the shift is 127; the decoded fallback code is used when the
            // exception carries no apiError.
            val codeShift = 127 - Color.green(0)
            val codeOut = arrayOfNulls<Any>(1)
            decode("", null, null, codeShift, codeOut)
            vmcpErrorCode = (codeOut[0] as String).intern()
        } else {
            val step = flowStepB + 113
            flowStepA = step % 128
            vmcpErrorCode = exception.apiError!!.error
            if (step % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
        }

        // ErrorType.API is set for transport failures as well, so the error type alone does not
        // tell them apart from HTTP errors.
        val errorEventData = ErrorEvent.Builder()
                .setApiUrl(url)
                .setErrorCode(exception.code)
                .setVmcpErrorCode(vmcpErrorCode)
                .setErrorDetails(details)
                .setErrorMessage(exception.message)
                .setErrorType(ErrorType.API)
                .build()
        SessionManager.instance.track(ApiFailureEvent(errorEventData))
    }

    /**
     * State here is static and shared by every ResponseCallback2 instance.
     */
    companion object {
        @JvmField
        var seedBytes: ByteArray? = null

        @JvmField
        var seedOffset: Int = 0

        /**
         * Kotlin initializes companion members in text order, so this block runs before the
         * private fields below get their values; initSeed must touch only the two fields declared
         * above it.
         */
        init {
            initSeed()
        }

        private var decodeStepA: Int = 0
        private var decodeStepB: Int = 1
        private var flowStepA: Int = 0
        private var flowStepB: Int = 1
        /**
         * decodeFromBytes selects decode's input-bytes branch; only when it is false does
         * decodeFromChars choose between the text and codes branches.
         */
        private var decodeFromBytes: Boolean = true
        private var decodeFromChars: Boolean = true
        private var decodeKey: Int = 904479679
        private var decodeTable: CharArray? = charArrayOf()

        /**
         * Assigns the two public seed fields; decodeName reads seedBytes.
         */
        internal fun initSeed() {
            seedBytes = byteArrayOf()
            seedOffset = 183
        }

        /**
         * Decodes an obfuscated string from [input], [codes] or [text] into `out[0]`.
         */
        private fun decode(
            input: String?,
            codes: IntArray?,
            text: String?,
            shift: Int,
            out: Array<Any?>
        ) {
            // Only the source matching the selected branch must be non-null, because that branch
            // dereferences it with !! and throws otherwise.
            val entry = decodeStepB + 5
            decodeStepA = entry % 128
            if (entry % 2 != 0) {
                throw NullPointerException()
            }
            val chars = text?.toCharArray()
            val bytes = input?.toByteArray(Charsets.ISO_8859_1)
            val cursor = DecodeCursor()
            // Each char of decodeTable is passed through a reflected static method taking an int
            // and returning a char, and the remapped copy replaces table for this call only;
            // decodeTable itself is left unchanged.
            var table = decodeTable
            if (table != null) {
                val length = table.size
                val decoded = CharArray(length)
                for (index in 0 until length) {
                    val source = table[index]
                    val value: Char
                    try {
                        // Method objects are cached in ReflectionCache.methodCache under fixed
                        // integer keys, so the class load and name lookup happen only on the first
                        // miss.
                        var method = ReflectionCache.methodCache[759987564]
                        if (method == null) {
                            val first = TextUtils.lastIndexOf("", '0', 0, 0) + 37
                            val second = 1570 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val type = ReflectionCache.loadClass(
                                first,
                                second,
                                ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar()
                            ) as Class<*>
                            val nameSeed: Byte = 0
                            val nameOut = arrayOfNulls<Any>(1)
                            // All three seeds are 0 here, so decodeName produces a one-byte name.
                            decodeName(nameSeed, nameSeed, nameSeed, nameOut)
                            method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[759987564] = method
                        }
                        value = (method as Method).invoke(null, source.code) as Char
                    } catch (t: Throwable) {
                        // Reflection wraps a target's exception in InvocationTargetException;
                        // rethrowing its cause surfaces the original error.
                        throw t.cause ?: t
                    }
                    decoded[index] = value
                }
                table = decoded
            }
            val key: Int
            try {
                var method = ReflectionCache.methodCache[-395127224]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        Color.red(0) + 34,
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1783,
                        TextUtils.getTrimmedLength("").toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[-395127224] = method
                }
                // The key subtracted from every table entry below is derived from decodeKey
                // through a reflected int-to-int method, and it is recomputed on every call.
                key = (method as Method).invoke(null, decodeKey) as Int
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            if (!decodeFromBytes) {
                if (decodeFromChars) {
                    cursor.length = chars!!.size
                    val result = CharArray(cursor.length)
                    cursor.index = 0
                    while (true) {
                        if (cursor.index >= cursor.length) {
                            out[0] = String(result)
                            return
                        }
                        val step = decodeStepA + 49
                        decodeStepB = step % 128
                        if (step % 2 == 0) {
                            result[cursor.index] =
                                (table!![chars[cursor.length / 1 * cursor.index].code shl shift].code / key).toChar()
                            try {
                                var method = ReflectionCache.methodCache[864139522]
                                if (method == null) {
                                    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                                    method = (ReflectionCache.loadClass(
                                        (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 34,
                                        (KeyEvent.getMaxKeyCode() shr 16) + 1852,
                                        Drawable.resolveOpacity(0, 0).toChar()
                                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                    ReflectionCache.methodCache[864139522] = method
                                }
                                (method as Method).invoke(null, cursor, cursor)
                            } catch (t: Throwable) {
                                throw t.cause ?: t
                            }
                            continue
                        }
                        // Source characters are read from the end, so for a length of 3 result[0]
                        // comes from chars[2]; only the reflected call on cursor below changes
                        // cursor.index in this loop.
                        result[cursor.index] =
                            (table!![chars[cursor.length - 1 - cursor.index].code - shift].code - key).toChar()
                        try {
                            var method = ReflectionCache.methodCache[864139522]
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    TextUtils.indexOf("", '0') + 36,
                                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1852,
                                    TextUtils.indexOf("", "", 0, 0).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.methodCache[864139522] = method
                            }
                            (method as Method).invoke(null, cursor, cursor)
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                    }
                }
                // Here the loop advances cursor.index itself, one step per element; for codes of
                // length 2, result[0] comes from codes[1] and result[1] from codes[0].
                cursor.length = codes!!.size
                val result = CharArray(cursor.length)
                var next = 0
                while (true) {
                    cursor.index = next
                    if (cursor.index >= cursor.length) {
                        break
                    }
                    result[cursor.index] = (table!![codes[cursor.length - 1 - cursor.index] - shift].code - key).toChar()
                    next = cursor.index + 1
                }
                out[0] = String(result)
                return
            }
            val step = decodeStepA + 101
            decodeStepB = step % 128
            // Input is encoded as ISO-8859-1, so there is one byte per char, and Kotlin bytes are
            // signed, so a byte of 0x80 or above adds a negative value to shift before table is
            // indexed.
            cursor.length = bytes!!.size
            val result = CharArray(cursor.length)
            cursor.index = 0
            while (cursor.index < cursor.length) {
                // As in the text branch, the only change to cursor.index in this loop comes from
                // the reflected call on cursor.
                result[cursor.index] = (table!![bytes[cursor.length - 1 - cursor.index] + shift].code - key).toChar()
                try {
                    var method = ReflectionCache.methodCache[864139522]
                    if (method == null) {
                        val first = TextUtils.getOffsetAfter("", 0) + 35
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        method = (ReflectionCache.loadClass(
                            first,
                            (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 1851,
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[864139522] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            out[0] = String(result)
        }

        /**
         * Builds a method name from [seedBytes] into `out[0]`.
         */
        private fun decodeName(base: Byte, offsetSeed: Byte, lengthSeed: Byte, out: Array<Any?>) {
            // Starts at base*3+71 and adds successive seedBytes entries from index+1 onward; with
            // all seeds 0, length is 1, so the loop stops after the first byte and never indexes
            // seedBytes.
            val length = 1 - lengthSeed * 4
            var index = 3 - offsetSeed * 4
            val source = seedBytes
            var value = base * 3 + 71
            val result = ByteArray(length)
            var position = 0
            if (source == null) {
                value += index
            }
            while (true) {
                result[position] = value.toByte()
                if (++position == length) {
                    // each byte becomes the char with the same low eight bits
                    out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                index++
                value += source!![index]
            }
        }
    }
}
