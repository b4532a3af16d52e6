/*
 * Supplies canned stop-payment results picked by a VSPTestScenario, so callers can exercise
 * timeout, error and success paths without a network. GetApiTimeout gives a Failure wrapping
 * CallResult.Loading, IncorrectNonce and IncorrectPayload give a 404 CallResult.Error, and other
 * scenarios fall through to a 201 Success; the two data methods build that body by parsing a
 * classpath JSON resource with Gson. Message texts and resource paths come from the companion's
 * decodeString, which writes its result into a one-element array. The companion's init sets xorKey
 * and stringData before any decoding, and its counters are shared by every instance.
 */
package com.pelvinex.android.vdca.app.mock

import android.graphics.Color
import android.graphics.ImageFormat
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.Gson
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.logging3.ApiRequest
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.mobileEnablement.visastoppayment.error.VSPErrorHandler
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPError
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPErrorType
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPGetStoppedPaymentsRequest
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPGetStoppedPaymentsResponse
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPStopPaymentRequest
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPStopPaymentResponse
import com.pelvinex.mobileEnablement.visastoppayment.model.testEnhancement.VSPTestScenario
import java.lang.reflect.Method
import kotlin.io.readBytes

/**
 * Holds no instance fields, so every instance shares the companion's counters and decoding data
 * and behaves the same whichever instance is called.
 */
class StopPaymentMockApi {

    /**
     * Returns a response whose body is Unit, for calls that report only a status; which branch
     * runs depends on responseType alone.
     */
    fun emptyResponse(responseType: VSPTestScenario): ApiResponse<Unit> {

        flowNext = (flowState + 21) % 128
        if (responseType == VSPTestScenario.GetApiTimeout) {
            return ApiResponse.Failure(CallResult.Loading())
        } else if (responseType == VSPTestScenario.IncorrectNonce) {
            val request = ApiRequest.instance.create()
            // The sign test below turns this fraction into a seed of 1, 0 or -1 for decodeString.
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val result = arrayOfNulls<Any>(1)
            // decodeString stores its text in result[0]; the cast relies on that slot being
            // filled, and intern() returns the pooled copy of the string.
            decodeString("", if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1, result)
            val response: ApiResponse<Unit> = ApiResponse.Failure(
                CallResult.Error(
                    404,
                    request,
                    (result[0] as String).intern()
                )
            )
            flowNext = (flowState + 121) % 128
            return response
        } else if (responseType == VSPTestScenario.IncorrectPayload) {
            val request = ApiRequest.instance.create()
            val result = arrayOfNulls<Any>(1)
            decodeString("", android.os.Process.myPid() shr 22, result)
            return ApiResponse.Failure(
                CallResult.Error(
                    404,
                    request,
                    (result[0] as String).intern()
                )
            )
        }

        // Every scenario not matched above ends here as a 201 Success with no payload.
        val request = ApiRequest.instance.create()
        val unit = Unit
        return ApiResponse.Success(
            statusCode = 201,
            requestType = request,
            body = unit
        )
    }

    /**
     * Only responseType picks the outcome; on success the body is the parsed JSON of a resource
     * whose path is decoded at run time.
     */
    fun getStoppedPayments(
        request: VSPGetStoppedPaymentsRequest,
        responseType: VSPTestScenario
    ): ApiResponse<VSPGetStoppedPaymentsResponse> {

        val i = flowState + 25
        // Every update to the shared counters is taken modulo 128, so flowState and flowNext stay
        // within 0..127.
        flowNext = i % 128
        if (i % 2 == 0) {

            VSPTestScenario.GetApiTimeout
            throw NullPointerException()
        }
        if (responseType == VSPTestScenario.GetApiTimeout) {
            val response: ApiResponse<VSPGetStoppedPaymentsResponse> = ApiResponse.Failure(CallResult.Loading())
            val next = flowNext + 123
            flowState = next % 128
            if (next % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            return response
        } else if (responseType == VSPTestScenario.IncorrectNonce) {
            val apiRequest = ApiRequest.instance.create()
            val result = arrayOfNulls<Any>(1)
            // The seed comes from a framework call with fixed arguments, so this call site passes
            // the same seed on every call.
            decodeString("", ImageFormat.getBitsPerPixel(0) + 1, result)
            return ApiResponse.Failure(
                CallResult.Error(
                    404,
                    apiRequest,
                    (result[0] as String).intern()
                )
            )
        } else if (responseType == VSPTestScenario.IncorrectPayload) {
            val apiRequest = ApiRequest.instance.create()
            val result = arrayOfNulls<Any>(1)
            decodeString("", TextUtils.lastIndexOf("", '0', 0, 0) + 1, result)
            return ApiResponse.Failure(
                CallResult.Error(
                    404,
                    apiRequest,
                    (result[0] as String).intern()
                )
            )
        }

        val result = arrayOfNulls<Any>(1)
        // The decoded text is the classpath path of the sample JSON for this response.
        decodeString("", TextUtils.getCapsMode("", 0, 0), result)
        // readResource returns an empty string rather than null when the resource is absent.
        val jsonString = readResource((result[0] as String).intern())

        val apiRequest = ApiRequest.instance.create()
        // A fresh Gson is built per call; it fills the response fields by reflection from matching
        // JSON keys.
        val gson = Gson()

        val vspStoppedPayments: VSPGetStoppedPaymentsResponse =
            gson.fromJson(jsonString, VSPGetStoppedPaymentsResponse::class.java)

        return ApiResponse.Success(
            statusCode = 201,
            requestType = apiRequest,
            body = vspStoppedPayments
        )
    }

    /**
     * Mirrors getStoppedPayments, but its success body is a VSPStopPaymentResponse parsed from a
     * different decoded resource path.
     */
    fun stopPayment(
        request: VSPStopPaymentRequest,
        responseType: VSPTestScenario
    ): ApiResponse<VSPStopPaymentResponse> {

        flowState = (flowNext + 33) % 128
        if (responseType == VSPTestScenario.GetApiTimeout) {
            val response: ApiResponse<VSPStopPaymentResponse> = ApiResponse.Failure(CallResult.Loading())
            flowNext = (flowState + 47) % 128
            return response
        } else if (responseType == VSPTestScenario.IncorrectNonce) {
            val apiRequest = ApiRequest.instance.create()
            val result = arrayOfNulls<Any>(1)
            decodeString("", ImageFormat.getBitsPerPixel(0) + 1, result)
            return ApiResponse.Failure(
                CallResult.Error(
                    404,
                    apiRequest,
                    (result[0] as String).intern()
                )
            )
        } else if (responseType == VSPTestScenario.IncorrectPayload) {
            val apiRequest = ApiRequest.instance.create()
            val result = arrayOfNulls<Any>(1)
            decodeString("", android.os.Process.myPid() shr 22, result)
            return ApiResponse.Failure(
                CallResult.Error(
                    404,
                    apiRequest,
                    (result[0] as String).intern()
                )
            )
        }

        val result = arrayOfNulls<Any>(1)
        // Shifting the fading-edge length right by 16 gives the seed that selects this resource
        // path.
        decodeString("", ViewConfiguration.getFadingEdgeLength() shr 16, result)
        val jsonString = readResource((result[0] as String).intern())
        val apiRequest = ApiRequest.instance.create()
        val gson = Gson()

        val vspStopPaymentResponse: VSPStopPaymentResponse =
            gson.fromJson(jsonString, VSPStopPaymentResponse::class.java)

        return ApiResponse.Success(
            statusCode = 201,
            requestType = apiRequest,
            body = vspStopPaymentResponse
        )
    }

    /**
     * Builds a VSPError directly instead of a response: IncorrectAppId goes through
     * VSPErrorHandler as AppNotFound with a 404 Error, EmptyAppId uses its own error type, and any
     * other scenario, GetApiTimeout included, maps to DeviceAuthenticationFailed.
     */
    fun errorFor(scenario: VSPTestScenario): VSPError {

        flowState = (flowNext + 7) % 128
        return when (scenario) {
            VSPTestScenario.IncorrectAppId -> {
                val handler = VSPErrorHandler("")
                val apiRequest = ApiRequest.instance.create()
                val result = arrayOfNulls<Any>(1)
                decodeString("", TextUtils.indexOf("", ""), result)
                val error = handler.createVisaStopPaymentError(
                    VSPErrorType.AppNotFound,
                    CallResult.Error(
                        404,
                        apiRequest,
                        (result[0] as String).intern()
                    )
                )
                flowNext = (flowState + 21) % 128
                error
            }
            VSPTestScenario.EmptyAppId -> {
                val result = arrayOfNulls<Any>(1)
                decodeString("", Color.red(0), result)
                // Code and description come from the enum constant, so only the decoded message
                // varies here.
                VSPError(
                    VSPErrorType.EmptyAppId,
                    VSPErrorType.EmptyAppId.code,
                    VSPErrorType.EmptyAppId.description,
                    (result[0] as String).intern()
                )
            }
            else -> {
                val result = arrayOfNulls<Any>(1)
                decodeString("", View.resolveSize(0, 0), result)
                VSPError(
                    VSPErrorType.DeviceAuthenticationFailed,
                    VSPErrorType.DeviceAuthenticationFailed.code,
                    VSPErrorType.DeviceAuthenticationFailed.description,
                    (result[0] as String).intern()
                )
            }
        }
    }

    /**
     * Resolves path against this class, where a leading slash means the classpath root, reads
     * every byte and decodes them as UTF-8.
     */
    private fun readResource(path: String): String {

        val i = flowNext + 97
        flowState = i % 128
        if (i % 2 != 0) {
            val resource = javaClass.getResource(path)

            throw NullPointerException()
        }
        val resource = javaClass.getResource(path)
        if (resource != null) {
            val resource1 = String(resource.readBytes(), Charsets.UTF_8)
            val next = flowState + 43
            flowNext = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return resource1
        }
        return ""
    }

    companion object {
        @JvmField
        var stringData = byteArrayOf()
        @JvmField
        var stringSeed = 194

        /**
         * Combined with a constant before each StringDecoder.decode call, and also passed as the
         * third argument to the first reflected method.
         */
        private var xorKey = 0L

        // Counters that steer the branches inside decodeString
        private var decodeState = 0
        private var decodeNext = 1

        // Counters that steer the branches inside the API methods
        private var flowState = 0
        private var flowNext = 1

        /**
         * Runs once when the companion is first touched, so xorKey and stringData are set before
         * any decodeString call reads them.
         */
        init {
            initData()
            initKey()
            flowNext = (flowState + 37) % 128
        }

        private fun initKey() {
            xorKey = -1478803886062966465L
        }

        // Decodes an encrypted string; the two per-character steps are resolved via reflection and cached
        private fun decodeString(s: String?, seed: Int, ret: Array<Any?>) {
            // A null input reaches StringDecoder.decode as a null char array.
            val data: CharArray?
            if (s == null) {
                data = null
            } else {
                val i = decodeState + 109
                decodeNext = i % 128
                if (i % 2 == 0) {
                    s.toCharArray()
                    throw NullPointerException()
                }
                data = s.toCharArray()
                decodeState = (decodeNext + 107) % 128
            }
            val helper = StringDecoder()
            // The first four chars of the decoded array act as a repeating mask and are dropped
            // from the final string.
            val output = StringDecoder.decode(xorKey xor 0xa4845e707fd12647uL.toLong(), data, seed)
            helper.index = 4
            // helper.index is never incremented in this loop; the second reflected call receives
            // helper and must advance it, or the loop would not end.
            while (helper.index < output.size) {
                decodeNext = (decodeState + 7) % 128
                helper.offset = helper.index - 4
                val current = helper.index
                // Each char is XORed with one of the four prefix chars, cycling every four
                // positions: index 9 mixes with output[1].
                val mixed = (output[helper.index].code xor output[helper.index % 4].code).toLong()
                val offset = helper.offset.toLong()
                val key = xorKey
                val decoded: Char
                try {
                    // The resolved Method is cached under a fixed key, so loadClass, unpackChars
                    // and getMethod run only on the first pass.
                    var method = ReflectionCache.methodCache.get(95825501)
                    if (method == null) {
                        val target = ReflectionCache.loadClass(
                            36 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                            1534 - Color.green(0),
                            ExpandableListView.getPackedPositionForGroup(0).compareTo(0L).toChar()
                        ) as Class<*>
                        val first = stringData[0]
                        val nameResult = arrayOfNulls<Any>(1)
                        // unpackChars derives the method name from stringData, using its first
                        // byte as seed, sum base and offset.
                        unpackChars((first - 1).toByte(), first.toInt(), (first - 1).toByte().toShort(), nameResult)
                        method = target.getMethod(
                            nameResult[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(95825501, method)
                    }
                    // Invoking with a null receiver requires a static method; its boxed result is
                    // cast back to Char.
                    decoded = (method as Method).invoke(null, mixed, offset, key) as Char
                } catch (e: Throwable) {
                    // Reflection wraps thrown exceptions in InvocationTargetException, so
                    // rethrowing the cause lets callers see the original exception.
                    throw e.cause ?: e
                }
                output[current] = decoded
                try {
                    var method = ReflectionCache.methodCache.get(184394216)
                    if (method == null) {
                        val target = ReflectionCache.loadClass(
                            36 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L),
                            KeyEvent.getDeadChar(0, 0) + 540,
                            (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar()
                        ) as Class<*>
                        val second = (stringData[0] - 1).toByte()
                        val nameResult = arrayOfNulls<Any>(1)
                        unpackChars(second, second.toInt(), second.toShort(), nameResult)
                        // Looked up with two Object parameters, matching the helper passed twice
                        // below.
                        method = target.getMethod(nameResult[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(184394216, method)
                    }
                    (method as Method).invoke(null, helper, helper)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Builds the string from index 4 onward, leaving out the mask prefix.
            val decodedString = String(output, 4, output.size - 4)
            decodeNext = (decodeState + 49) % 128
            ret[0] = decodedString
        }

        // Builds a method name from the running sums over stringData
        private fun unpackChars(seed: Byte, k: Int, offset: Short, ret: Array<Any?>) {
            // Produces seed*3+1 bytes: the first is k+118 and each next adds stringData[n], with n
            // starting at 4-offset*4. With seed 1 and offset 1, n starts at 0 and the four bytes
            // are k+118, then plus stringData[0], plus stringData[1], plus stringData[2].
            var n = 4 - offset * 4
            val localData = stringData
            var xor = k + 118
            val length = seed * 3 + 1
            val bytes = ByteArray(length)
            val last = length - 1
            var i = 0
            while (true) {
                bytes[i] = xor.toByte()
                if (i == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the name has as many chars
                    // as bytes were produced.
                    ret[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val j = localData[n]
                i++
                n++
                xor += j
            }
        }

        /**
         * Called first in init, before initKey, resetting both public fields to their starting
         * values.
         */
        private fun initData() {
            stringData = byteArrayOf()
            stringSeed = 194
        }
    }
}
