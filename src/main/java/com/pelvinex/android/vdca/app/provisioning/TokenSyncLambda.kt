/*
 * Runs as a coroutine body that syncs a provision source into the provisioner's token store. When
 * the source is a RequestProvisionSource, it first records the source's card detail as the
 * provisioner's session, and any other source leaves the session unchanged. The companion holds
 * helpers that rebuild text char by char through reflectively resolved static methods, cached by
 * fixed ids in ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.app.provisioning

import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.source.RequestProvisionSource
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope

// Coroutine body that stores the card detail of a request source on the provisioner and then
// hands the source to the provisioner's token store.
internal class TokenSyncLambda(private val input: ProvisionSource, private val `$inputOutput`: TokenProvisioner) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        if (input is RequestProvisionSource) {
            // The session is assigned before sync starts.
            `$inputOutput`.session = input.cardDetail
        }


        val tokenStore = `$inputOutput`.tokenStore
        tokenStore.sync(input)

    }

    companion object {
        private var encodedBytes: ByteArray? = ByteArray(0)
        /**
         * Each helper result is xored with decodeSeed xor 0x8CDFB8ACAE1B65A, and no code in this
         * class changes decodeSeed.
         */
        private var decodeSeed: Long = 2276258034495379555L

        // Decodes an obfuscated string; the per-character transform and the index step are resolved reflectively.
        private fun decodeText(s: String, key: Int): String {
            val chars = s.toCharArray()
            // The key travels inside the state object, which is passed as both object arguments to
            // the helper and to the advance call.
            val state = DecodeState8().also { it.key = key }
            val longs = LongArray(chars.size)
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                val current = chars[state.index]
                // The whole long is kept here, but only its low 16 bits reach the output in the
                // second pass.
                longs[index] = invokeDecodeHelper(current.code, state, state) xor (decodeSeed xor 0x8CDFB8ACAE1B65AL)
                invokeAdvance(state, state)
            }
            // The second pass narrows each long to its low 16 bits, so 0x100000041 becomes 'A'.
            val out = CharArray(chars.size)
            state.index = 0
            while (state.index < chars.size) {
                out[state.index] = longs[state.index].toInt().toChar()
                invokeAdvance(state, state)
            }
            return String(out)
        }

        /**
         * Builds count*3 + 1 bytes, so count 0 gives one byte and count 2 gives seven. The running
         * value starts at 114 - base*4, and each later byte adds encodedBytes[counter]. counter
         * starts at 3 - start*3 and is bumped before every byte, so the first read is at index 4 -
         * start*3. A null table adds the starting counter to the value.
         */
        private fun decodeBytes(base: Int, count: Int, start: Int): String {
            var counter = 3 - start * 3
            val len = count * 3 + 1
            val data = encodedBytes
            var acc = 114 - base * 4
            val out = ByteArray(len)
            val last = len - 1
            if (data == null) {
                acc += counter
            }
            var idx = 0
            while (true) {
                counter++
                out[idx] = acc.toByte()
                // Checking before the read means count 0 never reads encodedBytes.
                if (idx == last) break
                idx++
                acc += data!![counter]
            }
            // Each byte becomes the char with the same low eight bits and a zero high byte.
            return String(CharArray(out.size) { (out[it].toInt() and 0xFF).toChar() })
        }

        /**
         * Resolves, on first use, a static method taking an int and two objects, and reuses it
         * through methodCache under a fixed id. The result must be a boxed Long for the cast.
         */
        @JvmStatic
        private fun invokeDecodeHelper(arg0: Int, arg1: Any, arg2: Any): Long {
            return try {
                val method = ReflectionCache.methodCache.getOrPut(459106349) {
                    val cls = ReflectionCache.classFor(
                        Color.alpha(0) + 35,
                        Color.red(0) + 1289,
                        (TextUtils.indexOf("", '0', 0) + 61008).toChar()
                    ) as Class<*>
                    // The name is decodeBytes(0, 0, 0), a single byte, so this lookup never reads
                    // encodedBytes.
                    cls.getMethod(
                        decodeBytes(0, 0, 0), Int::class.javaPrimitiveType,
                        Any::class.java,
                        Any::class.java
                    )
                }
                (method as Method).invoke(null, arg0, arg1, arg2) as Long
            } catch (e: Throwable) {
                // Rethrows the cause when present, so a failure inside the target method surfaces
                // as its own exception.
                throw e.cause ?: e
            }
        }

        /**
         * Both loops in decodeText stop only if this call advances state.index on the state object
         * it receives.
         */
        @JvmStatic
        private fun invokeAdvance(arg0: Any, arg1: Any) {
            try {
                val method = ReflectionCache.methodCache.getOrPut(1192222371) {
                    (ReflectionCache.classFor(
                        35 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                        KeyEvent.keyCodeFromString("") + 1887,
                        View.combineMeasuredStates(0, 0).toChar()
                    ) as Class<*>).getMethod(
                        "", Any::class.java,
                        Any::class.java
                    )
                }
                (method as Method).invoke(null, arg0, arg1)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
    }
}
