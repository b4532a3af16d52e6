/*
 * Awaits one profiling run, logs its status and result value as a warning, and stores the result
 * value as the username of the session held by AppContainer. Log tags come from the companion's
 * decode, which calls two helper methods found by reflection and cached in
 * ReflectionCache.methodCache under fixed integer keys. Each pass rewrites one character and then
 * hands the shared StringDecoder state to the second helper; the loop never advances
 * state.position itself, so it relies on that helper to do so.
 */
package com.pelvinex.android.vdca.app.security

import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.profiling.ProfilingConfig
import com.pelvinex.android.vdca.app.profiling.ProfilingService
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.strings.StringDecoder
import java.lang.reflect.Method

class CheckRunner(private val checker: ProfilingService, private val request: ProfilingConfig) {

    /**
     * If the deferred fails, await rethrows its exception, so neither the log line nor the session
     * update happens.
     */
    suspend fun runSuspend() {
        val result = checker.runProfilingAsync(request).await()

        DebugLog.printWarning(
                decode("", KeyEvent.keyCodeFromString("")).intern(),
                "${result.profilingStatus}${result.resultValue}")

        // Runs only after the log call, and overwrites any earlier username with whatever
        // resultValue holds.
        AppContainer.getInstance().session.setUsername(result.resultValue)
    }

    companion object {

        /**
         * XORed with a constant before StringDecoder.decode, and also passed unchanged as the
         * third argument of the per-character helper.
         */
        private const val KEY = -2890965641847212285L

        // Source bytes for the reflectively looked-up method names.
        private val methodNameBytes = byteArrayOf()

        // Decodes an obfuscated string literal through helper methods resolved by reflection.
        private fun decode(encoded: String, seed: Int): String {
            // Shared cursor: position is the char being rewritten and offset is position minus 4;
            // the same object goes to the second helper.
            val state = StringDecoder()
            val chars = StringDecoder.decode(KEY xor -0x5b7ba18f802ed9b9L, encoded.toCharArray(), seed)
            // The first four chars form a prefix that is never rewritten, feeds later chars
            // through position % 4, and is left out of the result.
            state.position = 4
            while (state.position < chars.size) {
                state.offset = state.position - 4
                val index = state.position
                // At position 9, the char is XORed with chars[1] (9 % 4) and offset is 5.
                val mixed = (chars[state.position].code xor chars[state.position % 4].code).toLong()
                val offset = state.offset.toLong()
                val key = KEY
                val charValue: Char
                try {
                    // After the first lookup the Method comes from the cache, so reflection runs
                    // only once per key.
                    var method = ReflectionCache.methodCache.get(95825501)
                    if (method == null) {
                        val holder = ReflectionCache.resolveClass(
                                TextUtils.lastIndexOf("", '0', 0) + 37,
                                TextUtils.indexOf("", "", 0) + 1534,
                                (TextUtils.indexOf("", '0') + 1).toChar()) as Class<*>
                        method = holder.getMethod(methodName(0, 0, 1),
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(95825501, method)
                    }
                    charValue = (method as Method).invoke(null, mixed, offset, key) as Char
                } catch (e: Throwable) {
                    // Unwraps the reflection wrapper so callers see the helper's own exception.
                    throw e.cause ?: e
                }
                chars[index] = charValue
                try {
                    var method = ReflectionCache.methodCache.get(184394216)
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val holder = ReflectionCache.resolveClass(
                                TextUtils.indexOf("", '0', 0, 0) + 36,
                                (if (complexToFloat > 0f) 1 else if (complexToFloat == 0f) 0 else -1) + 540,
                                KeyEvent.normalizeMetaState(0).toChar()) as Class<*>
                        method = holder.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(184394216, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The result is only the rewritten tail, chars.size - 4 characters long.
            return String(chars, 4, chars.size - 4)
        }

        // Builds a method name from methodNameBytes, one byte per character.
        private fun methodName(count: Int, start: Int, base: Int): String {
            // With count 0 the length is 1, so the first pass stores base + 118 and returns before
            // methodNameBytes is read; base 1 and base 0 give names one code point apart.
            var value = base + 118
            val length = 1 - count * 2
            var index = 3 - start * 3
            val bytes = ByteArray(length)
            var position = 0
            while (true) {
                index++
                bytes[position] = value.toByte()
                position++
                if (position == length) {
                    // Masking keeps bytes above 127 from turning into negative char codes.
                    return String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
                }
                value = -methodNameBytes[index] + value
            }
        }
    }

}
