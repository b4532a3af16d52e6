/*
 * Starts a profiling check in the background or inline, and reports failures through the log and a
 * local broadcast. run builds a ProfilingConfig through createRequest and passes it to
 * launchCheck, which starts a coroutine on Dispatchers.Default running CheckRunner, so run returns
 * before any result and only errors from building or launching reach its catch. fetchResult
 * suspends on the same kind of request and returns the result value itself, or an empty string
 * after a failure. Log texts, the config's third argument and broadcast actions come from the
 * companion's decode, which works like CheckRunner's but with its own KEY.
 */
package com.pelvinex.android.vdca.app.security

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo2
import com.pelvinex.android.vdca.app.profiling.ProfilingConfig
import com.pelvinex.android.vdca.app.profiling.ProfilingService
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.strings.StringDecoder
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SecurityCheck {

    /**
     * Failures inside CheckRunner happen on the background coroutine and are not caught here.
     */
    fun run(context: Context) {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        DebugLog.printWarning(
                decode("", 1 - elapsedRealtime.compareTo(0L)).intern(),
                decode("", -1 - TextUtils.indexOf("", '0')).intern())

        try {
            // createRequest runs first, so an error while building the config skips the launch and
            // goes to the catch.
            launchCheck(createRequest(context))
        } catch (e: Exception) {
            DebugLog.printWarning(decode("", Drawable.resolveOpacity(0, 0)).intern(), "${e.localizedMessage}")
            // Other components learn of the failure only through this broadcast, which stays
            // inside the app's process.
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(Intent(decode("", ViewConfiguration.getScrollBarSize() shr 8).intern()))
        }

    }


    private fun launchCheck(config: ProfilingConfig) {

        val service = ProfilingService()
        // The scope is created per call and not kept, so nothing here can cancel the coroutine and
        // it outlives run.
        CoroutineScope(Dispatchers.Default).launch {

            val runner = CheckRunner(service, config)
            runner.runSuspend()

        }

    }

    private fun createRequest(context: Context): ProfilingConfig {

        // A shorter value, 1 instead of 10, is used while the environment override flag is set.
        val timeout =
                if (DeviceInfo2.isEnvironmentOverrideActive()) 1 else 10

        val complexToFloat = TypedValue.complexToFloat(0)
        val seed = if (complexToFloat > 0f) 1 else if (complexToFloat == 0f) 0 else -1
        // intern() makes repeated decodes of the same text share one String instance.
        return ProfilingConfig(context, AppConstants.getLabel(), decode("", seed).intern(), timeout)
    }


    /**
     * Unlike run, this suspends the caller, returns resultValue directly and leaves the session
     * untouched.
     */
    suspend fun fetchResult(context: Context): String? {

        DebugLog.printWarning(
                decode("", View.MeasureSpec.getMode(0)).intern(),
                decode("", KeyEvent.normalizeMetaState(0)).intern())

        try {

            val request = createRequest(context)
            // A failed deferred rethrows on await, so profiling errors land in the same catch as
            // config errors.
            val result = ProfilingService().runProfilingAsync(request).await()

            val uptimeMillis = SystemClock.uptimeMillis()
            DebugLog.printWarning(
                decode("", uptimeMillis.compareTo(0L) - 1).intern(),
                "${result.profilingStatus}${result.resultValue}")

            return result.resultValue

        } catch (e: Exception) {
            // Only Exception is caught; the message is logged and a broadcast sent before falling
            // through to the empty return.
            DebugLog.printWarning(decode("", Process.myTid() shr 22).intern(), "${e.localizedMessage}")
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(Intent(decode("", 1 - zoomControlsTimeout.compareTo(0L)).intern()))
        }

        // Reached only after the catch, so callers cannot tell a failure from a successful empty
        // result.
        return ""

    }

    companion object {

        /**
         * XORed with the same constant as in CheckRunner before StringDecoder.decode, and passed
         * as the helper's third argument.
         */
        private const val KEY = 2285260642902037107L

        // Source bytes for the reflectively looked-up method names.
        private val methodNameBytes = byteArrayOf()

        // Decodes an obfuscated string literal through helper methods resolved by reflection.
        private fun decode(encoded: String, seed: Int): String {
            val state = StringDecoder()
            val chars = StringDecoder.decode(KEY xor -0x5b7ba18f802ed9b9L, encoded.toCharArray(), seed)
            // Chars 0 to 3 are a prefix that only feeds the XOR below and is dropped from the
            // result.
            state.position = 4
            while (state.position < chars.size) {
                state.offset = state.position - 4
                val index = state.position
                // At position 6, the char is XORed with chars[2] and offset is 2.
                val mixed = (chars[state.position].code xor chars[state.position % 4].code).toLong()
                val offset = state.offset.toLong()
                val key = KEY
                val charValue: Char
                try {
                    // CheckRunner's decode uses the same cache keys, so whichever runs first fills
                    // the entry the other reuses.
                    var method = ReflectionCache.methodCache.get(95825501)
                    if (method == null) {
                        val holder = ReflectionCache.resolveClass(
                                KeyEvent.getModifierMetaStateMask().toByte() + 37,
                                (Process.myTid() shr 22) + 1534,
                                View.MeasureSpec.getMode(0).toChar()) as Class<*>
                        method = holder.getMethod(methodName(0, 0, 0),
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(95825501, method)
                    }
                    charValue = (method as Method).invoke(null, mixed, offset, key) as Char
                } catch (e: Throwable) {
                    // Rethrows the helper's own exception instead of the reflection wrapper.
                    throw e.cause ?: e
                }
                chars[index] = charValue
                try {
                    var method = ReflectionCache.methodCache.get(184394216)
                    if (method == null) {
                        val complexToFraction = TypedValue.complexToFraction(0, 0f, 0f)
                        val holder = ReflectionCache.resolveClass(
                                Color.rgb(0, 0, 0) + 16777251,
                                Color.argb(0, 0, 0, 0) + 540,
                                (if (complexToFraction > 0f) 1 else if (complexToFraction == 0f) 0 else -1).toChar()) as Class<*>
                        method = holder.getMethod(methodName(0, 0, 1), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(184394216, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(chars, 4, chars.size - 4)
        }

        // Builds a method name from methodNameBytes, one byte per character.
        private fun methodName(count: Int, start: Int, base: Int): String {
            // With count 0, length is 1 and last is 0, so the first pass stores 119 - base and
            // returns before methodNameBytes is read. Base 0 gives 119 and base 1 gives 118, the
            // reverse of CheckRunner's base + 118, so both classes ask for the same two names.
            var index = start * 2 + 4
            var value = 119 - base
            val length = 1 - count * 4
            val bytes = ByteArray(length)
            val last = length - 1
            var position = -1
            while (true) {
                position++
                bytes[position] = value.toByte()
                if (position == last) {
                    // Masking keeps bytes above 127 from becoming negative char codes.
                    return String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
                }
                // Each further char would be the previous value minus the next table byte.
                val next = methodNameBytes[index]
                index++
                value = -next + value
            }
        }
    }

}
