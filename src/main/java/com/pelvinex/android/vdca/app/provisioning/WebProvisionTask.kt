/*
 * Sends one web-type VPToken to the provisioner's config after writing a log line and an event,
 * with both statuses chosen by the ready flag. The logged strings come from decode, which maps an
 * alphabet through a reflectively found method, subtracts a reflectively loaded key and reads its
 * source from the end. Each reflected Method is cached in ReflectionCache.methods under a fixed
 * integer key: the first call on a key looks it up and stores it, and later calls reuse it.
 */
package com.pelvinex.android.vdca.app.provisioning

import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.provisioning6.EventTracker
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.d
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope

/**
 * Reports a single web token to the provisioner, ready to provision or already provisioned.
 */
class WebProvisionTask(
    private val ready: Boolean,
    private val provisioner: TokenProvisioner
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope parameter is ignored, and the steps run in order in the calling coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Each decode call rebuilds its table and loads the key again, and intern returns the
        // pooled copy of the result.
        HttpLogger.log(decode("", null, null, 127).intern())
        EventTracker.logEvent(decode("", null, null, 127).intern(), decode("", null, null, 127).intern())
        // Both statuses follow the same flag, so the token never mixes ReadyToProvision with
        // AlreadyProvisioned.
        val provisionStatus = if (ready) VPProvisionStatus.ReadyToProvision else VPProvisionStatus.AlreadyProvisioned
        val tokenStatus = if (ready) VPTokenStatus.ReadyToProvision else VPTokenStatus.AlreadyProvisioned
        // The device detail is null for the web token, and the one-element list goes through d
        // before c receives it along with provisioningService.
        provisioner.config.c(provisioner.provisioningService, d(listOf(VPToken(VPDeviceType.Web, null, tokenStatus, provisionStatus))))
    }

    companion object {
        private val nameBytes: ByteArray = byteArrayOf()
        private val useBytes = true
        private val reverseChars = true
        /**
         * KEY_SEED is the only argument loadKey passes to its reflected method.
         */
        private const val KEY_SEED = 904479474
        private val alphabet: CharArray = charArrayOf()

        // Rethrows the cause of a failed reflective call, or the failure itself.
        private inline fun <T> rethrowingCause(block: () -> T): T =
            try {
                block()
            } catch (e: Throwable) {
                // A reflective invoke wraps exceptions thrown by the target, so unwrapping the
                // cause surfaces the original exception, and a throwable with no cause is rethrown
                // unchanged.
                throw e.cause ?: e
            }

        private fun transformChar(c: Char): Char = rethrowingCause {
            // On a cache miss the class is loaded, a static method taking an int is found and
            // stored, and the char is passed as its int code.
            var method = ReflectionCache.methods[759987564]
            if (method == null) {
                val type = ReflectionCache.loadClass(36, 1570, '\u0000') as Class<*>
                method = type.getMethod(decodeName(0, 0, -1), Int::class.javaPrimitiveType)
                ReflectionCache.methods[759987564] = method
            }
            (method as Method).invoke(null, c.code) as Char
        }

        private fun loadKey(): Int = rethrowingCause {
            var method = ReflectionCache.methods[-395127224]
            if (method == null) {
                method = (ReflectionCache.loadClass(34, 1783, '\u0000') as Class<*>)
                    .getMethod("", Int::class.javaPrimitiveType)
                ReflectionCache.methods[-395127224] = method
            }
            (method as Method).invoke(null, KEY_SEED) as Int
        }

        // Moves the state on to the next position.
        private fun advance(state: CipherState) {
            // The byte and char loops in decode end only when state.index reaches state.length, so
            // they depend on this call changing the state, which is passed as both arguments.
            rethrowingCause {
                var method = ReflectionCache.methods[864139522]
                if (method == null) {
                    method = (ReflectionCache.loadClass(35, 1852, '\u0000') as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methods[864139522] = method
                }
                (method as Method).invoke(null, state, state)
            }
        }

        // Decodes an obfuscated string, reading its source from the end.
        private fun decode(text: String?, codes: IntArray?, reversed: String?, offset: Int): String {
            val chars = reversed?.toCharArray()
            val bytes = text?.toByteArray(charset(""))
            val state = CipherState()
            // The table holds, at each alphabet position, the transformed char, and every loop
            // below indexes it with a source value shifted by offset.
            val table = CharArray(alphabet.size)
            for (index in alphabet.indices) {
                table[index] = transformChar(alphabet[index])
            }
            val key = loadKey()
            if (useBytes) {
                state.length = bytes!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // Output position i reads source position length-1-i, so for length 3, i=0
                    // reads index 2 and i=2 reads index 0, and the table entry minus key becomes
                    // the char.
                    result[state.index] = (table[bytes[state.length - 1 - state.index] + offset].code - key).toChar()
                    advance(state)
                }
                return String(result)
            }
            if (reverseChars) {
                state.length = chars!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // This branch subtracts offset from the char code before the table lookup,
                    // where the byte branch adds it.
                    result[state.index] = (table[chars[state.length - 1 - state.index].code - offset].code - key).toChar()
                    advance(state)
                }
                return String(result)
            }
            state.length = codes!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                result[state.index] = (table[codes[state.length - 1 - state.index] - offset].code - key).toChar()
                // This loop increments the index directly instead of through advance.
                state.index++
            }
            return String(result)
        }

        // Decodes a reflected method name from the running sums of nameBytes.
        private fun decodeName(seed: Int, lengthKey: Byte, start: Byte): String {
            var position = start + 4
            var value = 71 - seed * 3
            val source = nameBytes
            // Here lengthKey 0 gives a one-byte name and -1 gives three bytes.
            val length = 1 - lengthKey * 2
            val result = ByteArray(length)
            val last = length - 1
            var index = 0
            while (true) {
                position++
                result[index] = value.toByte()
                // Because the check comes before the add, the last byte never reads nameBytes, and
                // an n-byte name reads n-1 entries starting at start+5.
                if (index == last) {
                    // Each byte becomes one character with a zero high byte.
                    return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                }
                // The sum is kept as an Int and cut to its low 8 bits only when stored through
                // toByte.
                value += source[position]
                index++
            }
        }
    }
}
