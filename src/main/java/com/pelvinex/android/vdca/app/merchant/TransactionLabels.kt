/*
 * Maps a transaction type to its localized label inside Compose, and carries a string decoder
 * driven by reflected helpers. resolveLabel needs no setup. The decoder depends on decodeLongKey
 * and decodeKey, which initDecodeKey sets when the object initializes. decodeString keeps the
 * first four chars of the prepared input as a repeating mask, rewrites each later char through one
 * helper, and advances its state through a second; decodeName supplies both helper names.
 */
package com.pelvinex.android.vdca.app.merchant

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.cardonfile.model.TransactionType
import java.lang.reflect.Method

object TransactionLabels {

    /**
     * Resolves a [TransactionType] to its display string.
     * Returns null if the type or its string resource id is null.
     */
    @Composable
    fun resolveLabel(type: TransactionType?): String? {
        // stringResource reads from the current composition, so this can only run inside
        // composable code. A null type or a null idRes skips that call entirely.
        val resId = type?.idRes
        return resId?.let { stringResource(it) }
    }

    /**
     * Read by decodeString twice: XORed with a fixed constant to seed StringDecoder.prepare, and
     * passed as the third argument of each per-char helper call.
     */
    private var decodeLongKey: Long = -459027021369133991L

    @JvmField
    var decodeKey: ByteArray? = ByteArray(0)
    const val decodeSalt = 58

    /**
     * The fields above are declared before this block, so initDecodeKey overwrites their initial
     * values with the same ones.
     */
    init {
        initDecodeKey()
    }

    private fun initDecodeKey() {
        decodeLongKey = -459027021369133991L
        decodeKey = byteArrayOf()
    }

    // Decodes an obfuscated string; the decoded text is stored in out[0].
    private fun decodeString(encoded: String?, length: Int, out: Array<Any?>) {
        val state = StringDecoder()
        val chars = StringDecoder.prepare(decodeLongKey xor 0xA4845E707FD12647uL.toLong(), encoded?.toCharArray(), length)
        // Indices 0 to 3 are never rewritten, so they act as a fixed mask. Position 6, for
        // example, is XORed with chars[2] and given offset 2.
        state.position = 4
        while (state.position < chars.size) {
            state.offset = state.position - 4
            val index = state.position
            // The helper receives the masked char, its offset past the mask and decodeLongKey, all
            // widened to Long, and its result replaces the char in place.
            val mixed = (chars[state.position].code xor chars[state.position % 4].code).toLong()
            val offset = state.offset.toLong()
            val key = decodeLongKey
            chars[index] = try {
                // Cached by id, so the class load and name build run only for the first char of
                // the first call.
                var method: Any? = ReflectionCache.methodCache[95825501]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        TextUtils.lastIndexOf("", '0', 0, 0) + 37,
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1534,
                        Gravity.getAbsoluteGravity(0, 0).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 0, name)
                    method = owner.getMethod(
                        name[0] as String,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache[95825501] = method
                }
                (method as Method).invoke(null, mixed, offset, key) as Char
            } catch (e: Throwable) {
                // Rethrows the helper's own exception rather than the reflection wrapper.
                throw e.cause ?: e
            }
            // moves the decoder state on to the next character
            try {
                // The loop ends only if this helper moves state.position forward; offset is
                // recomputed from that position at the top of each pass.
                var method: Any? = ReflectionCache.methodCache[184394216]
                if (method == null) {
                    val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                    val owner = ReflectionCache.loadClass(
                        35 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                        TextUtils.getTrimmedLength("") + 540,
                        View.resolveSizeAndState(0, 0, 0).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 1, name)
                    method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[184394216] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Drops the four mask chars, so the output is four chars shorter than the prepared array.
        out[0] = chars.concatToString(4)
    }

    // Builds the name of a method that is looked up by reflection; the name is stored in out[0].
    private fun decodeName(count: Byte, shift: Byte, base: Short, out: Array<Any?>) {
        // With count 0 the length is 1, so one byte is written and the method returns before key
        // is read. base selects the byte: 0 for the char helper and 1 for the state helper. A null
        // key adds index, 3 - 3 * shift, to that byte.
        var index = 3 - shift * 3
        val key = decodeKey
        val length = count * 4 + 1
        var value = 119 - base
        val bytes = ByteArray(length)
        val last = length - 1
        var position: Int
        if (key == null) {
            value = index + value
            position = 0
        } else {
            position = 0
        }
        while (true) {
            index++
            bytes[position] = value.toByte()
            if (position == last) {
                out[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            // For longer names, each next byte adds the key byte at index, which starts at 4 - 3 *
            // shift.
            position++
            value += key!![index]
        }
    }

}
