/*
 * Fetches an SDK payload on a background coroutine, reports the outcome through a callback, and
 * holds a private string builder used for one log message. load reads a stored string and a
 * default value and calls the repository's fetchSdkPayload on Dispatchers.IO. It then branches on
 * the ApiResponse type: a success body is cast to the encrypt-payload response, a failure forwards
 * its CallResult, and any other response logs text produced by FetchContinuation.decode. The
 * builder produces characters one at a time through static methods found by reflection and cached
 * in ReflectionCache.
 */
package com.pelvinex.android.vdca.app.enrollment

import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.gateway.getAppConfig
import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.config.RequestDefaults
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.ck.EncryptPayloadRequest as EncryptPayloadRequest2
import com.pelvinex.android.vdca.app.ck.EncryptPayloadResponse as EncryptPayloadResponse2
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.fk.SdkPayloadRepository
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DataLoader {
    /**
     * Built once per DataLoader from getAppConfig and a fresh eligibility state, and reused by
     * every load call on this instance.
     */
    private var service: SdkPayloadRepository = SdkPayloadRepository(getAppConfig(), AppInfoFactory.createEligibilityState())

    fun repository(): SdkPayloadRepository {
        return service
    }

    /**
     * Both methods are called from the IO dispatcher thread running the fetch, not from the thread
     * that called load, so UI work must be moved to the main thread.
     */
    interface Callback2 {
        fun onSuccess(result: CallResult?)
        fun onError(message: String)
    }

    fun load(appId: String, request: EncryptPayloadRequest2, callback: Callback2) {
        val contentType = SecurePrefs.getSecondaryString()
        val defaultValue = RequestDefaults.DEFAULT_VALUE

        // The scope is created per call and not kept, so each fetch runs on its own and nothing in
        // this class can cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            val resp = repository().fetchSdkPayload(defaultValue, contentType, appId, request)
            when (resp) {
                is ApiResponse.Success<*> -> {
                    // Unchecked cast: a success body of any other type throws ClassCastException
                    // inside the coroutine instead of reaching the callback.
                    val loaded = resp.body as EncryptPayloadResponse2
                    callback.onError(loaded.encPayLoad)
                }
                is ApiResponse.Failure -> callback.onSuccess(resp.result)
                else -> {
                    val tapOffset = 146 - (ViewConfiguration.getTapTimeout() shr 16)
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    // Length is 52 minus the sign of the timeout, so a positive timeout gives 51
                    // and a zero timeout gives 52.
                    val length = 52 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)
                    val rotation = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 15
                    // The decoded text is interned before logging, so repeated logs share one
                    // String instance.
                    HttpLogger.log(FetchContinuation.decode(tapOffset, length, rotation, false, "").intern())
                }
            }
        }
    }

    private object FetchContinuation {
        private var nameBytes: ByteArray? = byteArrayOf()
        /**
         * Passed unchanged as the second argument of the per-character mixing method for every
         * character.
         */
        private var decodeKey = 324602616

        // Builds a method name from the byte table; each byte is taken as an unsigned char value.
        private fun decodeName(first: Byte, second: Byte, third: Int): String {
            val source = nameBytes
            // For arguments (0, 0, 0) this gives a length of 1, a start value of 121 and a
            // position of 4, so the loop returns after writing one character and reads no table
            // bytes.
            val length = 1 - second * 4
            var value = 121 - first * 2
            var position = 4 - third * 3
            val bytes = ByteArray(length)
            val last = length - 1
            var index = 0
            // A missing table moves the start position by one and raises the first value by the
            // last index.
            if (source == null) {
                position++
                value += last
            }
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                index++
                val step = source!![position]
                position++
                value += step
            }
        }

        // Decodes an obfuscated string: shifts each char, mixes it through a reflectively loaded
        // method, optionally rotates and reverses the result. The index is advanced reflectively.
        fun decode(offset: Int, length: Int, rotation: Int, backwards: Boolean, source: String?): String {
            val chars = source?.toCharArray()
            val state = DecodeState()
            var result = CharArray(length)
            state.index = 0
            // The loop body never increments state.index itself. Progress depends on the second
            // reflective call, which receives the shared state.
            while (state.index < length) {
                state.current = chars!![state.index]
                // Each output character starts as the source character shifted by offset, before
                // mixing.
                result[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                val shifted = result[position]
                val key = decodeKey
                val mixed = try {
                    // The method is looked up once and cached under a fixed integer key, so later
                    // characters skip the class load and getMethod.
                    var method: Any? = ReflectionCache.methods.get(1538736514)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 35,
                            1748 - View.MeasureSpec.getMode(0),
                            (40781 - Process.getGidForName("")).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(1538736514, method)
                    }
                    (method as Method).invoke(null, shifted.code, key) as Char
                } catch (e: Throwable) {
                    // Reflective calls wrap failures in InvocationTargetException. Rethrowing the
                    // cause surfaces the underlying exception to the caller.
                    throw e.cause ?: e
                }
                result[position] = mixed
                try {
                    // This cache key is shared with the reversal loop, so whichever loop runs
                    // first stores the method the other reuses.
                    var method: Any? = ReflectionCache.methods.get(1430869367)
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val holder = ReflectionCache.loadClass(
                            43 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                            293 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                            TextUtils.getOffsetAfter("", 0).toChar()
                        ) as Class<*>
                        method = holder.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(1430869367, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Rotates left by rotation: for length 5 and rotation 2, "abcde" becomes "cdeab". A
            // rotation larger than length makes arraycopy throw IndexOutOfBoundsException.
            if (rotation > 0) {
                state.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, result, 0, length - state.shift)
            }

            // Fills reversed from the end of result. The index again advances only through the
            // reflective call.
            if (backwards) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    try {
                        var method: Any? = ReflectionCache.methods.get(1430869367)
                        if (method == null) {
                            val first = 42 - View.MeasureSpec.makeMeasureSpec(0, 0)
                            val elapsed = SystemClock.elapsedRealtimeNanos()
                            val holder = ReflectionCache.loadClass(
                                first,
                                294 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1),
                                (-1 - TextUtils.indexOf("", '0')).toChar()
                            ) as Class<*>
                            method = holder.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(1430869367, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = reversed
            }

            // Returns the rotated and, when requested, reversed characters as a new String.
            return String(result)
        }
    }
}
