/*
 * Builds a deep-link analytics event that holds a URL and a status string and adds both to the
 * superclass's device info map. The builder's values are copied into private fields when the event
 * is constructed. The map keys come from decode, which rebuilds a string character by character in
 * a loop. Its per-character transform and its state-advance step are static methods found by
 * reflection and cached in ReflectionCache.methodCache. methodName builds the names of those
 * methods from methodNameBytes.
 */
package com.pelvinex.android.vdca.app.analytics

import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.StreamCipherState
import com.pelvinex.android.vdca.app.logging.MapUtil
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class DeepLinkEvent private constructor(var builder: DeepLinkBuilder) : DeviceInfoCollector() {

    /**
     * Copied once at construction, so calling the builder's setters afterwards does not change
     * what this event reports.
     */
    private var url: String? = builder.getUrl()
    private var deepLinkStatus: String? = builder.getDeepLinkStatus()

    override fun collectDeviceInfo(): Map<String, Any?> {
        val deviceInfoMap = mutableMapOf<String, Any?>()
        // Both keys are produced by decode and then interned, so repeated collections share one
        // String instance per key.
        MapUtil.putIfNotNull(deviceInfoMap, decode("", 1 - KeyEvent.keyCodeFromString("")).intern(), url)
        MapUtil.putIfNotNull(
            deviceInfoMap,
            decode("", 1 - (ViewConfiguration.getWindowTouchSlop() shr 8)).intern(),
            deepLinkStatus
        )
        // Map plus returns a new map in which these entries replace any superclass entry under the
        // same key, because the right-hand map wins on duplicates.
        return super.collectDeviceInfo() + deviceInfoMap
    }

    data class DeepLinkBuilder(
        private var deepLinkStatus: String? = null,
        private var url: String? = null,
    ) {
        fun setDeepLinkStatus(deepLinkStatus: String?): DeepLinkBuilder =
            apply { this.deepLinkStatus = deepLinkStatus }

        fun setUrl(url: String?): DeepLinkBuilder =
            apply { this.url = url }

        fun build(): DeepLinkEvent = DeepLinkEvent(this)
        fun getDeepLinkStatus(): String? = this.deepLinkStatus
        fun getUrl(): String? = this.url

        override fun toString(): String = "Builder(deepLinkStatus=$deepLinkStatus, url=$url"
    }

    companion object {
        @JvmField
        var methodNameBytes: ByteArray? = byteArrayOf()

        @JvmField
        var methodNameSeed: Int = 193

        /**
         * XORed with a constant to seed the expanded buffer, and also passed unchanged as the
         * third argument of every per-character transform.
         */
        private val decodeKey: Long = 1879499194997797664L

        // Decodes an obfuscated string; each character is transformed by a reflectively resolved method.
        private fun decode(encoded: String, count: Int): String {
            val chars = encoded.toCharArray()
            val state = StreamCipherState()
            // The expanded buffer starts with a four-character header, so the loop begins at
            // position 4 and the returned string skips those four characters.
            val buffer = StreamCipherState.expand(decodeKey xor -0x5b7ba18f802ed9b9L, chars, count)
            state.position = 4
            while (state.position < buffer.size) {
                // offset is the index within the payload, that is, position minus the four header
                // characters; position 9 gives offset 5.
                state.offset = state.position - 4
                val position = state.position
                // Each payload character is XORed with a header character chosen by position mod
                // 4; position 9 uses buffer[1].
                val mixed = (buffer[state.position].code xor buffer[state.position % 4].code).toLong()
                val offset = state.offset.toLong()
                val key = decodeKey
                val decoded = try {
                    // The transform is looked up once and stored under a fixed key in the shared
                    // cache, so later characters and later decode calls skip class loading.
                    var transform = ReflectionCache.methodCache[95825501]
                    if (transform == null) {
                        val fadingEdge = (ViewConfiguration.getFadingEdgeLength() shr 16) + 36
                        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val owner = ReflectionCache.loadClass(
                            fadingEdge,
                            1535 - java.lang.Long.signum(timeout),
                            ExpandableListView.getPackedPositionGroup(0L).toChar(),
                        ) as Class<*>
                        transform = owner.getMethod(
                            methodName(0, 0, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                        )
                        ReflectionCache.methodCache[95825501] = transform
                    }
                    (transform as Method).invoke(null, mixed, offset, key) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions from the target in InvocationTargetException;
                    // rethrowing the cause gives callers the original exception.
                    throw e.cause ?: e
                }
                // Decoding happens in place, so the header stays at indices 0 to 3 and the decoded
                // text fills the rest of the buffer.
                buffer[position] = decoded
                try {
                    var advance = ReflectionCache.methodCache[184394216]
                    if (advance == null) {
                        val uptime = SystemClock.elapsedRealtime()
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val owner = ReflectionCache.loadClass(
                            36 - java.lang.Long.signum(uptime),
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 540,
                            KeyEvent.getDeadChar(0, 0).toChar(),
                        ) as Class<*>
                        advance = owner.getMethod(methodName(0, 0, 1), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[184394216] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(buffer, 4, buffer.size - 4)
        }

        // Builds the name of a reflectively invoked method.
        private fun methodName(lengthSeed: Byte, indexSeed: Short, valueSeed: Int): String {
            // The name is lengthSeed*2+1 bytes long. The first byte is 119 minus valueSeed, and
            // each later byte subtracts methodNameBytes[index] from the running value, starting at
            // index 4 minus indexSeed*3. For the arguments (0, 0, 0) the length is 1, so the table
            // is never read.
            var index = 4 - indexSeed * 3
            val length = lengthSeed * 2 + 1
            val bytes = methodNameBytes
            var value = 119 - valueSeed
            val out = ByteArray(length)
            var position = 0
            if (bytes == null) {
                // With no table, the start value becomes length minus index and index moves one
                // forward.
                value = length + -index
                index++
            }
            while (true) {
                val next = position + 1
                out[position] = value.toByte()
                if (next == length) {
                    break
                }
                value += -bytes!![index]
                index++
                position = next
            }
            // ISO_8859_1 maps each byte to exactly one character, so the string length equals the
            // byte count.
            return String(out, Charsets.ISO_8859_1)
        }
    }
}
