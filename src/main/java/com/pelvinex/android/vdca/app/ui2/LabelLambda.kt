/*
 * Like the other lambda objects, this renders nothing and, while tracing, emits a begin/end pair
 * named by a string decoded at run time. Decoding takes two passes over the characters, both
 * sharing one DecodeState whose key is set first. The first pass sends each char code and the
 * state to a reflected static method and XORs the Long result with a mask built from xorKey. The
 * second pass narrows each Long to a char. Both passes rely on a reflected call to advance
 * state.index. That call, and the per-character decoder, use the same cache keys as TitleLambda,
 * so the first object to resolve them fills the shared cache for both.
 */
package com.pelvinex.android.vdca.app.ui2

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

internal object LabelLambda : (Composer, Int) -> Unit {

    @JvmField
    val seed: Int = 0x91
    private var xorKey: Long = 0L

    init { initKey() }

    override fun invoke(composer: Composer, changed: Int) {
        render(composer, changed)
    }

    /**
     * The condition is the inverse of the skip test. The body runs unless the masked bits equal 2
     * while the composer is skipping.
     */
    fun render(composer: Composer, changed: Int) {
        if ((changed and 0xb) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                // The sign of the fraction is subtracted from 12517. A zero fraction leaves 12517,
                // and a positive one gives 12516.
                val key = 12517 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
                val slot = arrayOfNulls<Any>(1)
                decodeString("", key, slot)
                // intern lets repeated renders reuse one String for the trace name.
                traceEventStart(-117456364, changed, -1, (slot[0] as String).intern())
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    private fun initKey() {
        // Combined with a fixed constant at each use, so changing either changes every decoded
        // character.
        xorKey = -6742571203420690530L
    }

    /**
     * Returns through slot[0]. The state's key must be set before the first decoder call, since
     * that call receives the state.
     */
    private fun decodeString(text: String, key: Int, slot: Array<Any?>) {
        val chars    = text.toCharArray()
        val state    = DecodeState8().also { it.key = key }
        val buffer   = LongArray(chars.size)
        state.index  = 0
        while (state.index < chars.size) {
            // The index is captured before the reflected calls, so the result goes to the slot for
            // the character that was read even if the state changes.
            val pos = state.index
            val ord = chars[state.index].code
            // per-character decoder, looked up reflectively and cached
            val value = try {
                var method = ReflectionCache.methodCache.get(459106349)
                if (method == null) {
                    val minVolume = AudioTrack.getMinVolume()
                    val owner = ReflectionCache.loadClass(
                        (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 35,
                        Gravity.getAbsoluteGravity(0, 0) + 1289,
                        (TextUtils.getOffsetBefore("", 0) + 61007).toChar()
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
            // The mask is recomputed for each character. Only the low 16 bits survive the later
            // toInt().toChar().
            buffer[pos] = value xor (xorKey xor 0x8cdfb8acae1b65aL)
            // advances state.index
            try {
                var method = ReflectionCache.methodCache.get(1192222371)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        35 - View.getDefaultSize(0, 0),
                        Color.blue(0) + 1887,
                        TextUtils.indexOf("", "").toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(1192222371, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // The same state is reused, so its index must be reset to zero before the second pass.
        val out = CharArray(buffer.size); state.index = 0
        // The loop body has no increment, so this pass also depends on the reflected call to
        // advance state.index.
        while (state.index < chars.size) {
            out[state.index] = (buffer[state.index].toInt().toChar())
            try {
                var method = ReflectionCache.methodCache.get(1192222371)
                if (method == null) {
                    val elapsed = SystemClock.elapsedRealtime()
                    method = (ReflectionCache.loadClass(
                        View.MeasureSpec.getSize(0) + 35,
                        1887 - (KeyEvent.getMaxKeyCode() shr 16),
                        ((if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) - 1).toChar()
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
     * Output length is 1 - b*2, so b=0 yields a single byte and data is never read. Later bytes
     * subtract data entries read with post-increment from index src.
     */
    private fun decodeBytes(a: Short, b: Int, c: Int, slot: Array<Any?>) {
        var acc = 0x72 + c * 2
        var src = 0x04 + a * 3
        val data = encodedBytes
        val size = 1 - b * 2
        val out = ByteArray(size)
        // With no data, the read position moves one ahead and the start value drops by size.
        if (data == null) {
            src++
            acc = -size + acc
        }
        var idx = 0
        while (true) {
            out[idx++] = acc.toByte()
            if (idx == size) break
            acc -= data!![src++]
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
