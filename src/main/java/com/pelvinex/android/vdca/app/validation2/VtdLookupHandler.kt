/*
 * Performs the VTD lookup call. It takes the encrypted account PAN from the incoming bundle and
 * builds a VTDLookUpRequest with the flow's request message id and validation data. The request
 * goes out through the service created by VtdServiceFactory. A success stores the payload and
 * transaction id in a new bundle, a failure is reported to the flow's sink, and an error returns
 * the empty bundle. The companion object holds a string decoder whose two counters and long key
 * live in companion state shared across calls. It resolves its per-character helpers by reflection
 * and caches them in ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.app.validation2

import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import com.pelvinex.android.vdca.app.bundle.BundleStore
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.errormapping.ApiErrorMapper
import com.pelvinex.android.vdca.app.events5.ActivityFlowContext
import com.pelvinex.android.vdca.app.events5.ErrorType
import com.pelvinex.android.vdca.app.events5.Listener
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.validation5.ServiceType
import com.pelvinex.android.vdca.app.validation5.VtdLookupService
import com.pelvinex.android.vdca.app.validation5.VtdServiceFactory
import com.pelvinex.mobileEnablement.mep3dsStepUpService.model.VTDLookUpRequest
import java.lang.reflect.Method

class VtdLookupHandler : LookupStrategy {

    override suspend fun lookup(context: Listener<*>, bundle: Bundle?): Bundle =
            lookupVtd(context as ActivityFlowContext, bundle)

    suspend fun lookupVtd(flowContext: ActivityFlowContext, bundle: Bundle?): Bundle {
        val result = Bundle()
        // With no encrypted PAN, the method returns an empty bundle before it builds a request or
        // calls the service.
        val encryptedAccountPan = BundleStore.getSecretValue(bundle) ?: return result
        val reqMsgId = flowContext.requestMessageId()
        val validationData = flowContext.validationData()
        val lookUpRequest = VTDLookUpRequest(encryptedAccountPan, reqMsgId, validationData)

        val service = VtdServiceFactory.create(ServiceType.VTD_LOOKUP)
        // The cast expects the factory to return a VtdLookupService for VTD_LOOKUP; any other type
        // throws ClassCastException.
        val response = (service as VtdLookupService).lookup(lookUpRequest)

        return when (response) {
            is ApiResponse.Success -> {
                // The string slot written here is the same one that FallbackLookupHandler and
                // StepUpLookupHandler read as their transaction id.
                BundleStore.putStringValue(result, response.body.payload)
                BundleStore.putSecretValue(result, response.body.transactionId)
                result
            }
            is ApiResponse.Failure -> {
                // Only Failure reaches the sink, as an APIError. Error returns the empty bundle
                // silently.
                flowContext.sink.onEvent(ApiErrorMapper.toResult(ErrorType.APIError, response.result))
                result
            }
            is ApiResponse.Error -> result
        }
    }

    companion object {

        /**
         * This is the byte source that decodeString walks with its position counter, so its length
         * bounds how many bytes that method can produce.
         */
        @JvmField
        var keyBytes: ByteArray? = byteArrayOf()
        @JvmField
        val keyOffset: Int = 78
        /**
         * Both counters are kept modulo 128 and are updated alternately by decode, so every call
         * sees the values left by the previous one.
         */
        private var stateIndexA: Int = 0
        private var stateIndexB: Int = 1
        /**
         * It is XORed with a second constant to form the mask applied to every value that the
         * first reflective helper returns.
         */
        private var keyLong: Long = 1665507075227703802L

        // Decodes an obfuscated string through helper methods resolved by reflection.
        @JvmStatic
        private fun decode(s: String?, seed: Int, os: Array<Any?>) {
            val chars: CharArray?
            if (s != null) {
                // The counter steps from stateIndexB. For example, with stateIndexB at 1, next is
                // 38 and stateIndexA becomes 38.
                val next = stateIndexB + 37
                stateIndexA = next % 128
                if (next % 2 != 0) {
                    s.toCharArray()
                    throw NullPointerException()
                }
                chars = s.toCharArray()
            } else {
                chars = null
            }
            // A null input string fails here with NullPointerException from the !! operator.
            val source = chars!!
            // The state carries the seed and the loop index. Neither loop below increments
            // state.index itself, so each loop ends only because the second helper changes the
            // index.
            val state = DecodeState8()
            state.seed = seed
            val length = source.size
            val values = LongArray(length)
            state.index = 0
            val step = stateIndexA + 103
            stateIndexB = step % 128
            // In the first pass, each char code goes with the state to a reflective helper, and
            // the masked Long it returns is stored at the current index.
            while (state.index < source.size) {
                val index = state.index
                val current = source[state.index]
                val longValue: Long
                try {
                    val args = arrayOfNulls<Any?>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = current.code
                    // The helper Method is resolved once and cached under a fixed key, so later
                    // iterations and later calls skip the class and name lookup.
                    var method: Any? = ReflectionCache.methodCache.get(459106349)
                    if (method == null) {
                        val first = View.MeasureSpec.makeMeasureSpec(0, 0) + 35
                        val second = KeyEvent.keyCodeFromString("") + 1289
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val sign = if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1
                        val cls = ReflectionCache.loadClass(first, second, (61007 - sign).toChar()) as Class<*>
                        val start: Byte = 0
                        val count: Byte = start
                        val nameOut = arrayOfNulls<Any?>(1)
                        // The helper's method name is produced into nameOut by decodeString before
                        // getMethod resolves it with (int, Object, Object) parameters.
                        decodeString(start, count, count.toShort(), nameOut)
                        method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(459106349, method)
                    }
                    // The method is invoked as static, hence the null receiver.
                    longValue = (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps the helper's exceptions in InvocationTargetException, so
                    // the cause is rethrown to surface the original error.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // XOR is its own inverse, so applying the same mask again would restore the
                // helper's raw value.
                values[index] = longValue xor (keyLong xor 0x8cdfb8acae1b65aL)
                try {
                    val args = arrayOf<Any?>(state, state)
                    // The second helper takes the state twice and is what moves state.index
                    // forward; the second pass shares its cache entry.
                    var method: Any? = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val sign = if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1
                        method = (ReflectionCache.loadClass(sign + 35,
                                TextUtils.indexOf("", '0', 0, 0) + 1888, (Process.myTid() shr 22).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // In the second pass, each masked Long is narrowed through Int to a char, keeping only
            // its low 16 bits.
            val decoded = CharArray(length)
            state.index = 0
            val step2 = stateIndexB + 95
            stateIndexA = step2 % 128
            while (state.index < source.size) {
                decoded[state.index] = values[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    // This is the same cache key as in the first pass, so after that pass the
                    // lookup branch below normally finds the entry already present.
                    var method: Any? = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        val first = 35 - (Process.myPid() shr 22)
                        val second = Process.getGidForName("") + 1888
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val sign = if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1
                        method = (ReflectionCache.loadClass(first, second, (1 - sign).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // The result leaves through os[0] because the method returns Unit.
            os[0] = String(decoded)
        }

        /**
         * It builds count*4+1 bytes as a running difference: each next value is the current value
         * minus the keyBytes byte at position, and position starts at 4 - shift*4. For example,
         * count 2 gives 9 bytes and reads 8 entries of keyBytes.
         */
        private fun decodeString(start: Byte, count: Byte, shift: Short, os: Array<Any?>) {
            var value = start * 3 + 114
            var position = 4 - shift * 4
            val source = keyBytes
            val size = count * 4 + 1
            val out = ByteArray(size)
            var index = -1
            val last = size - 1
            if (source == null) {
                value = -value + position++
                index = -1
            }
            while (true) {
                index++
                out[index] = value.toByte()
                // The loop stops right after writing the last slot, so keyBytes is read size-1
                // times, never for the final byte.
                if (index == last) {
                    // Each byte becomes the low 8 bits of a char.
                    os[0] = String(CharArray(out.size) { (out[it].toInt() and 0xFF).toChar() })
                    return
                }
                // A position past the end of keyBytes throws ArrayIndexOutOfBoundsException, so
                // keyBytes must hold at least shift*4 + count*4 - 4 bytes beyond its start.
                val next = source!![position]
                position++
                value = -next + value
            }
        }
    }
}
