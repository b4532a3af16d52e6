/*
 * Validates a transaction against a remote service and reports the outcome through the flow's
 * callback. lookup hands the listener to validateTransaction, which reads a token and cookie from
 * the incoming Bundle, builds a VTDValidationRequest and awaits the fetcher's response. A success
 * passes a header value to the callback, a failure becomes an API error event, and an error is
 * only logged. Callback work is launched on the main dispatcher through the injected coroutine
 * host, so it can run after validateTransaction has returned. The companion's decode helpers
 * produce resultKey and the log text, caching reflected helper methods in ReflectionCache by
 * integer keys.
 */
package com.pelvinex.android.vdca.app.validation2

import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.events5.ActivityFlowContext
import com.pelvinex.android.vdca.app.events5.ErrorType
import com.pelvinex.android.vdca.app.events5.Listener
import com.pelvinex.android.vdca.app.events5.LoginState
import com.pelvinex.android.vdca.app.bundle.BundleStore
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.errormapping.ApiErrorMapper
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.coroutines.ContextScope
import com.pelvinex.android.vdca.app.validation5.ServiceType
import com.pelvinex.android.vdca.app.validation5.ValidationFetcher
import com.pelvinex.android.vdca.app.validation5.VtdServiceFactory
import com.pelvinex.mobileEnablement.mep3dsStepUpService.model.VTDValidationRequest
import java.lang.reflect.Method
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TransactionValidator(private val coroutineHost: ContextScope) : LookupStrategy {

    /**
     * Header name read from a successful response; decoded once per instance in init and interned.
     */
    private val resultKey: String

    init {
        val length = PointF.length(0.0f, 0.0f)
        // PointF.length(0, 0) is 0, so the sign expression yields 0 and offset is 127; a positive
        // length would give 126.
        val offset = 127 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
        resultKey = decodeConstant("", offset).intern()
    }

    override suspend fun lookup(listener: Listener<*>, bundle: Bundle?): Bundle {
        // The cast requires an ActivityFlowContext; any other Listener throws ClassCastException
        // before any request is made.
        return validateTransaction(listener as ActivityFlowContext, bundle)
    }

    /**
     * Always returns the empty Bundle created below; results reach the caller only through the
     * flow's callback.
     */
    suspend fun validateTransaction(flow: ActivityFlowContext, bundle: Bundle?): Bundle {
        val result = Bundle()
        val tokenValue = BundleStore.getTokenValue(bundle)
        val cookieValue = BundleStore.getCookieValue(bundle)
        // A missing token or cookie ends the call before any service is created, with no callback
        // and no log.
        if (tokenValue == null) {
            return result
        }
        if (cookieValue == null) {
            return result
        }
        val fetcher = VtdServiceFactory.create(ServiceType.VTD_VALIDATION) as ValidationFetcher
        // The request's transactionId is later handed back inside the LoginState.
        val request = VTDValidationRequest(tokenValue, cookieValue, flow.primaryId(), flow.secondaryId())
        val response = fetcher.fetchValidation(request)
        // Failure goes to notifyError with its CallResult; Error logs a message decoded with
        // offset 127, since View.resolveSize(0, 0) returns 0 for an unspecified spec, and sends
        // nothing to the callback.
        when (response) {
            is ApiResponse.Success -> {
                var resultValue = ""
                // orEmpty turns a missing header into an empty list, so the [0] read runs only
                // when the header has a value; otherwise resultValue stays empty.
                if (response.requestType.headerMap()[resultKey].orEmpty().isNotEmpty()) {
                    resultValue = response.requestType.headerMap()[resultKey]!![0]
                }
                // Posted on the main dispatcher; validateTransaction does not wait for it.
                coroutineHost.launch(Dispatchers.Main) {
                    flow.callback().onError(LoginState(request.transactionId, resultValue))
                }
            }
            is ApiResponse.Failure -> notifyError(flow, response.result)
            is ApiResponse.Error -> HttpLogger.logError(decodeConstant("", 127 - View.resolveSize(0, 0)).intern())
        }
        return result
    }

    /**
     * Maps the CallResult to an APIError result and delivers it through onEvent on the main
     * dispatcher.
     */
    private fun notifyError(flow: ActivityFlowContext, error: CallResult) {
        coroutineHost.launch(Dispatchers.Main) {
            flow.callback().onEvent(ApiErrorMapper.toResult(ErrorType.APIError, error))
        }
    }

    companion object {
        @JvmField
        var encodedBytes: ByteArray? = byteArrayOf()

        @JvmField
        val encodedSeed: Int = 214

        // Builds a short name from the encoded byte table, one running sum per byte.
        private fun decodeBytes(offset: Byte, start: Int, count: Short, out: Array<Any?>) {
            // The index is incremented before each read, so the first table byte used is at start
            // + 5.
            var position = start + 4
            // Output size is 1 - count * 4, so count must be zero or negative; count -1 gives five
            // bytes.
            val length = 1 - count * 4
            val source = encodedBytes
            var delta = offset * 2 + 71
            val buf = ByteArray(length)
            var written = 0
            // With no table, the starting sum is shifted by length instead.
            if (source == null) {
                delta += length
            }
            while (true) {
                val next = written + 1
                // Each byte is the running sum truncated to 8 bits; the first is the starting sum,
                // before any table byte is added.
                buf[written] = delta.toByte()
                if (next == length) {
                    // ISO_8859_1 maps each byte to the char of the same unsigned value, so the
                    // name has exactly length chars.
                    out[0] = String(buf, Charsets.ISO_8859_1)
                    return
                }
                position++
                delta += source!![position]
                written = next
            }
        }

        /**
         * Passes null for the index and salt arrays, so it relies on STANDARD being true to take
         * the branch that reads only encoded.
         */
        private fun decodeConstant(encoded: String?, offset: Int): String {
            val out = arrayOfNulls<Any>(1)
            decodeString(encoded, null, null, offset, out)
            return out[0] as String
        }

        // Maps each encoded position through the character table; the table and key
        // are first passed through helpers resolved by reflection and cached.
        private fun decodeString(chars: String?, indices: IntArray?, salt: String?, offset: Int, out: Array<Any?>) {
            val saltChars = salt?.toCharArray()
            val byteData = chars?.toByteArray(charset(""))
            val pshared = DecodeState6()
            // TABLE is copied, not edited in place: each char passes through a reflected
            // Int-to-Char helper and only the local reference is replaced.
            var tableChars = TABLE
            if (tableChars != null) {
                val tmp = CharArray(tableChars.size)
                for (i in tmp.indices) {
                    val source = tableChars[i]
                    tmp[i] = try {
                        // The helper Method is resolved once and stored under a fixed key; later
                        // calls skip class loading and the name decode.
                        var method = ReflectionCache.methodCache[759987564]
                        if (method == null) {
                            val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val owner = ReflectionCache.loadClass(
                                Color.green(0) + 36,
                                1570 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                ((if (actionTimeout < 0L) -1 else if (actionTimeout == 0L) 0 else 1) - 1).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(zero, minusOne.toInt(), (minusOne + 1).toByte().toShort(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[759987564] = method
                        }
                        (method as Method).invoke(null, source.code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps helper exceptions in InvocationTargetException;
                        // rethrowing the cause surfaces the helper's own exception.
                        throw e.cause ?: e
                    }
                }
                tableChars = tmp
            }
            val primaryKey = seedValue

            // Derived from seedValue by a reflected Int-to-Int helper, cached the same way, and
            // subtracted from every looked-up table char.
            val secondaryKey: Int = try {
                var method = ReflectionCache.methodCache[-395127224]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        34 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                        1783 - View.combineMeasuredStates(0, 0),
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[-395127224] = method
                }
                (method as Method).invoke(null, primaryKey) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // STANDARD selects the byte branch; otherwise SHARED picks salt chars over the index
            // array. Each branch fills output in reverse: with length 3, output 0 reads input 2.
            if (!STANDARD) {
                if (SHARED) {
                    pshared.length = saltChars!!.size
                    val tmp = CharArray(pshared.length)
                    pshared.index = 0

                    while (pshared.index < pshared.length) {
                        // The salt char's code minus offset is the table index; with offset 10 a
                        // code of 75 reads table[65].
                        tmp[pshared.index] =
                            (tableChars!![saltChars[pshared.length - 1 - pshared.index].code - offset].code
                                - secondaryKey).toChar()
                        // The reflected helper advances the position.
                        try {
                            // Key 864139522 is shared with the byte branch, so whichever branch
                            // runs first fills the cache for both.
                            var method = ReflectionCache.methodCache[864139522]
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 35,
                                    View.resolveSizeAndState(0, 0, 0) + 1852,
                                    (TextUtils.indexOf("", '0', 0, 0) + 1).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.methodCache[864139522] = method
                            }
                            (method as Method).invoke(null, pshared, pshared)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }

                    out[0] = String(tmp)

                } else {
                    pshared.length = indices!!.size
                    val tmp = CharArray(pshared.length)
                    pshared.index = 0

                    while (pshared.index < pshared.length) {
                        tmp[pshared.index] =
                            (tableChars!![indices[pshared.length - 1 - pshared.index] - offset].code
                                - secondaryKey).toChar()
                        // This branch advances the index itself rather than through a reflected
                        // helper.
                        pshared.index++
                    }

                    out[0] = String(tmp)

                }

            } else {
                pshared.length = byteData!!.size
                val tmp = CharArray(pshared.length)
                pshared.index = 0

                while (pshared.index < pshared.length) {
                    tmp[pshared.index] =
                        (tableChars!![byteData[pshared.length - 1 - pshared.index] + offset].code
                            - secondaryKey).toChar()
                    // The reflected helper advances the position.
                    try {
                        var method = ReflectionCache.methodCache[864139522]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                35 - Color.red(0),
                                1852 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                TextUtils.getOffsetAfter("", 0).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[864139522] = method
                        }
                        (method as Method).invoke(null, pshared, pshared)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }

                out[0] = String(tmp)
            }
        }

        /**
         * Both flags start true and are not reassigned here, so every decode takes the byte
         * branch.
         */
        private var STANDARD = true
        private var SHARED = true

        private var TABLE: CharArray? = charArrayOf()

        private var seedValue = 904479349
    }
}
