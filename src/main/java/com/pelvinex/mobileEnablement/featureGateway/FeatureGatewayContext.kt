/*
 * Opens GatewayActivity from a host activity, carrying the launcher's name in the intent extras
 * under a key string that is built at run time. The class also holds the environment and HTTP
 * configuration and compares by value. The companion builds that key: decrypt reads the input ints
 * two at a time and runs each pair through sixteen rounds that swap halves. Its round keys come
 * from cipherKeys via transformKeys. The reflective helpers it needs are looked up once, stored in
 * ReflectionCache.methodCache under fixed int keys, and reused on later calls.
 */
package com.pelvinex.mobileEnablement.featureGateway

import android.content.Intent
import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import androidx.appcompat.app.AppCompatActivity
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

public class FeatureGatewayContext(
    public val environmentConfiguration: EnvironmentConfiguration,
    public val httpConfig: HttpConfiguration,
    public val context: AppCompatActivity? = null,
    @JvmField public var uiHandler: FeatureMarker? = null
) {

    /**
     * Does nothing when context is null, so no activity is started without a host. The launcher
     * name is added to params before toBundle runs, because the bundle copies the values only at
     * that moment.
     */
    public fun startGateway(launcher: FeatureLauncher, params: GatewayParams) {
        if (context != null) {

            val intent = Intent(context, GatewayActivity::class.java)
            val minVolume = AudioTrack.getMinVolume()
            // Maps the sign of the minimum volume to -1, 0 or 1 and adds 27, giving a length of
            // 26, 27 or 28. decrypt keeps this many chars of its output.
            val keyLength = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 27
            params.putString(decrypt(intArrayOf(), keyLength).intern(), launcher.name)
            intent.putExtras(params.toBundle())
            context.startActivity(intent)
        }
    }

    /**
     * Compares all four constructor values, so two contexts over the same configs, activity and
     * handler are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeatureGatewayContext) return false

        if (environmentConfiguration != other.environmentConfiguration) return false
        if (httpConfig != other.httpConfig) return false
        if (context != other.context) return false
        if (uiHandler != other.uiHandler) return false

        return true
    }

    /**
     * Uses the same four fields as equals, so equal objects hash alike. uiHandler is a var, so
     * changing it changes the hash of an instance already stored in a hash-based set or map.
     */
    override fun hashCode(): Int {
        var result = environmentConfiguration.hashCode()
        result = 31 * result + httpConfig.hashCode()
        result = 31 * result + (context?.hashCode() ?: 0)
        result = 31 * result + (uiHandler?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FeatureGatewayContext(environmentConfiguration=$environmentConfiguration, httpConfig=$httpConfig, context=$context, uiHandler=$uiHandler)"
    }

    public companion object {
        @JvmField
        public val nameBytes: ByteArray = byteArrayOf()

        @JvmField
        public val nameSeed: Int = 57

        private val cipherKeys: IntArray = intArrayOf()

        // Looks up a reflective method once, caches it and invokes it statically, unwrapping the cause on failure.
        private fun invokeCached(cacheKey: Int, lookup: () -> Method, vararg args: Any?): Any? {
            try {
                var method = ReflectionCache.methodCache.get(cacheKey)
                if (method == null) {
                    method = lookup()
                    ReflectionCache.methodCache.put(cacheKey, method)
                }
                // Passes null as the receiver, so every looked-up method must be static.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Rethrows the cause, such as the target's own exception out of an
                // InvocationTargetException. An error with no cause, such as a failed lookup, is
                // rethrown as is.
                throw e.cause ?: e
            }
        }

        /**
         * Returns a new array of the same size, with each entry passed through one cached static
         * method. The lookup lambda runs only while cache key -880962513 has no entry.
         */
        private fun transformKeys(keys: IntArray): IntArray {
            val result = IntArray(keys.size)
            for (index in keys.indices) {
                result[index] = invokeCached(-880962513, {
                    val owner = ReflectionCache.loadClass(
                        35 - TextUtils.indexOf("", '0'),
                        1534 - (ViewConfiguration.getTapTimeout() shr 16),
                        Color.green(0).toChar()
                    ) as Class<*>
                    owner.getMethod(methodName(-1, 0, 9), Int::class.javaPrimitiveType)
                }, keys[index]) as Int
            }
            return result
        }

        // Decodes an obfuscated string from packed int pairs with a 16-round block cipher.
        private fun decrypt(input: IntArray, length: Int): String {
            val state = CipherState()
            val block = CharArray(4)
            val output = CharArray(input.size * 2)
            // The keys are transformed twice and the second result is copied. Rounds read
            // keys[0..15] and the final step reads keys[16] and keys[17], so at least 18 keys are
            // needed.
            val keyCount = transformKeys(cipherKeys).size
            val keys = IntArray(keyCount)
            System.arraycopy(transformKeys(cipherKeys), 0, keys, 0, keyCount)
            state.index = 0
            // Each pass reads input[state.index] and input[state.index + 1], so the input is
            // treated as pairs and needs an even size.
            while (state.index < input.size) {
                // Splits each int into high and low 16-bit chars, then recombines them. The net
                // result is left = input[i] and right = input[i+1], for example 0x00410042 gives
                // chars 0x41 and 0x42.
                block[0] = (input[state.index] shr 16).toChar()
                block[1] = input[state.index].toChar()
                block[2] = (input[state.index + 1] shr 16).toChar()
                block[3] = input[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // The key array is permuted before and after every block, so each pair is
                // processed with a different key order. Changing the call order would change the
                // output.
                CipherState.permuteKeys(keys)
                for (round in 0 until 16) {
                    // Each round XORs left with its round key, mixes it, and combines it through a
                    // reflected method. The halves then rotate so that the result becomes the new
                    // right.
                    state.left = state.left xor keys[round]
                    val mixed = CipherState.mix(state.left)
                    val next = invokeCached(1896977270, {
                        val owner = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getPressedStateDuration() shr 16),
                            1009 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                            TextUtils.getOffsetAfter("", 0).toChar()
                        ) as Class<*>
                        owner.getMethod(
                            methodName(-1, 0, 5),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                    }, state, mixed, state, state) as Int
                    state.left = state.right
                    state.right = next
                }
                // Undoes the last rotation, then XORs both halves with keys[16] and keys[17].
                val swapped = state.left
                state.left = state.right
                state.right = swapped
                state.right = state.right xor keys[16]
                state.left = state.left xor keys[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                CipherState.permuteKeys(keys)
                // The pair at input index i fills output chars 2i through 2i+3. This matches the
                // output size of input.size * 2.
                output[state.index * 2] = block[0]
                output[state.index * 2 + 1] = block[1]
                output[state.index * 2 + 2] = block[2]
                output[state.index * 2 + 3] = block[3]
                invokeCached(-2086988084, {
                    val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val nanos = SystemClock.elapsedRealtimeNanos()
                    val owner = ReflectionCache.loadClass(
                        KeyEvent.keyCodeFromString("") + 35,
                        timeout.sign + 1218,
                        (nanos.sign + 17291).toChar()
                    ) as Class<*>
                    owner.getMethod(methodName(-1, 0, 0), Any::class.java, Any::class.java)
                }, state, state)
            }
            // Keeps only the first length chars, so length must not exceed input.size * 2.
            return String(output, 0, length)
        }

        // Builds a reflective method name from the seed bytes.
        private fun methodName(offset: Short, count: Byte, seed: Short): String {
            // The result has count * 3 + 1 chars. With count 0 only the first char is produced,
            // and nameBytes is never read.
            val length = count * 3 + 1
            val source = nameBytes
            var index = offset + 4
            // The first char is 111 minus seed. Each later char subtracts the next byte of
            // nameBytes, starting at index offset + 5.
            var value = 111 - seed
            val bytes = ByteArray(length)
            var position = 0
            if (source == null) {
                value = -index + value
            }
            while (true) {
                val next = position + 1
                bytes[position] = value.toByte()
                if (next == length) {
                    // Masks each byte with 0xff so that values wrapped below zero become chars 0
                    // to 255, not negative codes.
                    return String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
                }
                index++
                val current = source[index]
                position = next
                value = -current + value
            }
        }
    }

}
