/*
 * Emits a begin/end trace pair while tracing is active, with the trace name decoded at run time
 * and no UI of its own. decodeString runs two passes over one DecodeState. The first stores each
 * reflected decoder result XORed with a mask derived from xorKey. The second narrows those Longs
 * to chars. Both passes depend on a reflected call to move state.index forward. Cache keys are
 * shared with LabelLambda, so reflected methods resolved by either object are reused by the other.
 */
package com.pelvinex.android.vdca.app.ui2

import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

internal object TitleLambda : (Composer, Int) -> Unit {

    @JvmField
    val seed: Int = 0x28
    private var xorKey: Long = 0L

    init { initKey() }

    override fun invoke(composer: Composer, changed: Int) {
        render(composer, changed)
    }

    /**
     * The body is skipped only when the masked changed bits equal 2 and the composer is skipping.
     * Otherwise only the trace pair runs.
     */
    fun render(composer: Composer, changed: Int) {
        if ((changed and 0xb) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                // The key is a constant plus a platform call result. It is stored in the
                // DecodeState that every reflected decoder call receives.
                val key = TextUtils.getOffsetAfter("", 0) + 22307
                val slot = arrayOfNulls<Any>(1)
                decodeString("", key, slot)
                // The trace key equals the one ComposableSingletons gives titleLambda.
                traceEventStart(1172084386, changed, -1, (slot[0] as String).intern())
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    private fun initKey() {
        // Mixed with a fixed constant when each decoded value is masked.
        xorKey = -8659059840549363170L
    }

    /**
     * Writes the decoded string into slot[0]. The state's key is set before any reflected call
     * sees the state.
     */
    private fun decodeString(text: String, key: Int, slot: Array<Any?>) {
        val chars    = text.toCharArray()
        val state    = DecodeState8().also { it.key = key }
        val buffer   = LongArray(chars.size)
        state.index  = 0
        while (state.index < chars.size) {
            // The read position is saved first, so the buffer slot matches the character that was
            // read.
            val pos = state.index
            val ord = chars[state.index].code
            // per-character decoder, looked up reflectively and cached
            val value = try {
                var method = ReflectionCache.methodCache.get(459106349)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        TextUtils.indexOf("", '0') + 36,
                        1289 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                        (Color.blue(0) + 61007).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(0, 0, 0, name)
                    method = owner.getMethod(
                        name[0] as String,
                        Int::class.javaPrimitiveType,
                        Any::class.java,
                        Any::class.java
                    )
                    ReflectionCache.methodCache.put(459106349, method)
                }
                (method as Method).invoke(null, ord, state, state) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Only the low 16 bits of this masked value reach the output char.
            buffer[pos] = value xor (xorKey xor 0x8cdfb8acae1b65aL)
            // advances state.index
            try {
                var method = ReflectionCache.methodCache.get(1192222371)
                if (method == null) {
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    method = (ReflectionCache.loadClass(
                        (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 35,
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1887,
                        TextUtils.getCapsMode("", 0, 0).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(1192222371, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // The second pass restarts the shared state at zero and reads the buffer in order.
        val out = CharArray(buffer.size); state.index = 0
        // There is no local increment, so the loop ends only if the reflected call advances
        // state.index.
        while (state.index < chars.size) {
            out[state.index] = (buffer[state.index].toInt().toChar())
            try {
                var method = ReflectionCache.methodCache.get(1192222371)
                if (method == null) {
                    val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                    method = (ReflectionCache.loadClass(
                        (Process.myPid() shr 22) + 35,
                        1888 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1),
                        (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(1192222371, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        slot[0] = String(out)
    }

    /**
     * Mirrors the other decodeBytes but adds data entries instead of subtracting them. Length is 1
     * + c*2, so c=0 gives one byte and data is never read.
     */
    private fun decodeBytes(a: Short, b: Byte, c: Byte, slot: Array<Any?>) {
        var acc = 0x72 - a * 3
        var src = 0x04 + b * 4
        val data = encodedBytes
        val size = 1 + c * 2
        val out = ByteArray(size)
        // With no data, reading starts one entry later and the start value rises by size-1.
        if (data == null) {
            src++
            acc += size - 1
        }
        var idx = 0
        while (true) {
            out[idx++] = acc.toByte()
            if (idx == size) break
            acc += data!![src++]
        }
        slot[0] = String(out, Charsets.ISO_8859_1)
    }

    /**
     * Read by decodeBytes. It is public and mutable.
     */
    @JvmField
    var encodedBytes: ByteArray? =
        byteArrayOf()
}
