/*
 * Holds a Gson-mapped description of a key derivation setup, in which every JSON field is
 * nullable, and exposes three interned string constants that the companion builds when the class
 * loads. Each constant comes from decode. decode gets a length from a reflectively loaded helper,
 * then rebuilds the characters from encodedData or shortTable, walking backwards and adding each
 * masked delta to the previous character. Reflected Method objects are cached in ReflectionCache
 * under fixed integer keys, so each lookup is resolved once per key. methodName and asciiString
 * build some of the names passed to getMethod from byteTable.
 */
package com.pelvinex.android.vdca.app.crypto3

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.io.Serializable
import java.lang.reflect.Method

data class DerivationKeyMethod(
        @JvmField @SerializedName("alg") val alg: String? = null,
        @JvmField @SerializedName("op_profile") val opProfile: String? = null,
        @JvmField @SerializedName("nonce") val nonce: String? = null,
        @JvmField @SerializedName("dkm_parts") val derivationKeyMethodPartsList: ArrayList<KeyFunction>? = null,
        @JvmField @SerializedName("representation_style") val representationStyle: String? = null,
        @JvmField @SerializedName("datalen_size") val dataLenSize: String? = null,
        @JvmField @SerializedName("mac_tag_alg") val macTagAlg: String? = null
) : Serializable {
    companion object {
        // Equals 0xb6f9e624c8e3af4a as a signed 64-bit value.
        private const val XOR_MASK: Long = -0x490619db371c50b6L

        @JvmField
        val byteTable: ByteArray = byteArrayOf()
        @JvmField
        val tableOffset: Int = 150

        /**
         * decode reads this companion state and never writes it. seedD is the key for the length
         * lookup and, after the XOR mask, the length adjustment; offset shifts table indexes; salt
         * is passed to the first-character helper.
         */
        private var seedD: Int = -924602542
        private var offset: Int = -85527485
        private var salt: Int = 1832896838
        /**
         * decode reads encodedData whenever it is non-null and falls back to shortTable only when
         * encodedData is null.
         */
        private var encodedData: ByteArray? = byteArrayOf()
        private var shortTable: ShortArray? = null

        @JvmField
        val OP_PROFILE: String
        @JvmField
        val ALG_MAC_TAG: String
        @JvmField
        val ALG_CONCAT_KDF_S256: String

        /**
         * Companion members initialise in source order, so this block runs after the properties
         * above it. decode reads seedD, offset, salt and encodedData, so moving this block earlier
         * would make it see zero and null.
         */
        init {
            val maxVolume = AudioTrack.getMaxVolume()
            val opProfileOut = arrayOfNulls<Any>(1)
            // The arguments are framework query results combined with literal offsets. decode ends
            // by storing builder.toString() in opProfileOut[0], which is why the cast to String
            // below holds.
            decode((ViewConfiguration.getDoubleTapTimeout() shr 16) + 33,
                    (117 - Color.blue(0)).toShort(),
                    (ViewConfiguration.getPressedStateDuration() shr 16).toByte(),
                    TextUtils.lastIndexOf("", '0', 0, 0) + 1512282717,
                    -839211786 + (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                    opProfileOut)
            // intern() returns the pooled instance, so this constant is the same object as any
            // equal interned string.
            OP_PROFILE = (opProfileOut[0] as String).intern()

            val complexToFloat = TypedValue.complexToFloat(0)
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            val macTagOut = arrayOfNulls<Any>(1)
            decode(-19 - Drawable.resolveOpacity(0, 0),
                    (53 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)).toShort(),
                    KeyEvent.keyCodeFromString("").toByte(),
                    1512282684 - Color.green(0),
                    -839211730 + (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                    macTagOut)
            ALG_MAC_TAG = (macTagOut[0] as String).intern()

            val concatKdfOut = arrayOfNulls<Any>(1)
            decode(Process.getGidForName("") - 8,
                    (AndroidCharacter.getMirror('0').code - 48).toShort(),
                    (ViewConfiguration.getScrollDefaultDelay() shr 16).toByte(),
                    1512282679 - Color.blue(0),
                    -839211725 + (ViewConfiguration.getScrollBarSize() shr 8),
                    concatKdfOut)
            ALG_CONCAT_KDF_S256 = (concatKdfOut[0] as String).intern()
        }

        // Decodes a string constant from the encoded tables; the result is written to out[0].
        private fun decode(mode: Int, shift: Short, mask: Byte, seed: Int, start: Int, out: Array<Any?>) {
            // state carries the read position, the current and previous characters and the count
            // across the reflective step and the loop below.
            val state = DecodeState4()
            val builder = StringBuilder()
            val key = seedD
            // The first reflective helper maps (mode, seedD) to a length. A result of -1 means the
            // length must be read from the tables instead.
            var length: Int = try {
                // The second length lookup reuses this cache key, so both sites share one cached
                // Method.
                var method = ReflectionCache.methods.get(-1761808452)
                if (method == null) {
                    method = (ReflectionCache.loadClass(KeyEvent.getDeadChar(0, 0) + 35, Color.green(0) + 1713,
                            (12249 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(-1761808452, method)
                }
                (method as Method).invoke(null, mode, key) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps a thrown exception in InvocationTargetException. Rethrowing
                // the cause surfaces the helper's own exception, and a failure that has no cause
                // is rethrown unchanged.
                throw e.cause ?: e
            }
            val fromTable = length == -1
            if (fromTable) {
                var table = encodedData
                if (table != null) {
                    val size = table.size
                    val converted = ByteArray(size)
                    var index = 0
                    // Each byte of encodedData is passed through a reflected one-argument helper
                    // into a new array, and encodedData itself is left unchanged.
                    while (index < size) {
                        val value = table[index]
                        val byteValue: Byte = try {
                            var method = ReflectionCache.methods.get(-682599614)
                            if (method == null) {
                                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val type = ReflectionCache.loadClass(34 - ExpandableListView.getPackedPositionChild(0L),
                                        (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 172,
                                        (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar()) as Class<*>
                                method = type.getMethod(methodName(1, 0, 0), Int::class.javaPrimitiveType)
                                ReflectionCache.methods.put(-682599614, method)
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        converted[index] = byteValue
                        index++
                    }
                    table = converted
                }
                if (table != null) {
                    val source = encodedData!!
                    val currentOffset = offset
                    // The index of the stored length value is computed reflectively from start and
                    // offset.
                    val tableIndex: Int = try {
                        var method = ReflectionCache.methods.get(-1761808452)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(35 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                                    Process.getGidForName("") + 1714,
                                    ((ViewConfiguration.getScrollBarSize() shr 8) + 12249).toChar()) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, start, currentOffset) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Only the low byte of each XOR survives the narrowing.
                    val first = (source[tableIndex].toLong() xor XOR_MASK).toInt().toByte()
                    val adjust = seedD.toLong() xor XOR_MASK
                    // The sum is narrowed to a byte, so the length lies in -128..127. For example,
                    // a sum of 300 wraps to 44.
                    length = (first + adjust.toInt()).toByte().toInt()
                } else {
                    // This applies the same scheme to shortTable, narrowing to a short, so lengths
                    // here can reach 32767. The index is start plus the unmasked offset.
                    length = ((shortTable!![start + (offset.toLong() xor XOR_MASK).toInt()].toLong() xor XOR_MASK).toInt().toShort()
                            + (seedD.toLong() xor XOR_MASK).toInt()).toShort().toInt()
                }
            }
            // A zero or negative length skips all decoding, and out[0] receives an empty string.
            if (length > 0) {
                // Characters are read backwards from the end of the run. For example, with start
                // 10, length 4 and an unmasked offset of 0, the byte table gives 10 + 4 - 2 + 0 +
                // 1 = 13, so the loop reads indexes 13, 12 and 11.
                state.position = start + length - 2 + (offset.toLong() xor XOR_MASK).toInt() + (if (fromTable) 1 else 0)
                val currentSalt = salt
                val result: Any? = try {
                    var method = ReflectionCache.methods.get(-2088176149)
                    if (method == null) {
                        val first = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 35
                        val second = 1113 - TextUtils.lastIndexOf("", '0', 0)
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val type = ReflectionCache.loadClass(first, second,
                                ((if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 1).toChar()) as Class<*>
                        method = type.getMethod(methodName(0, 0, 0), Any::class.java, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Any::class.java)
                        ReflectionCache.methods.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, state, seed, currentSalt, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result as StringBuilder).append(state.current)
                // Setting previous here gives the first loop pass a base character.
                state.previous = state.current
                var table = encodedData
                if (table != null) {
                    val size = table.size
                    val converted = ByteArray(size)
                    for (index in 0 until size) {
                        converted[index] = (table[index].toLong() xor XOR_MASK).toInt().toByte()
                    }
                    table = converted
                }
                // useBytes repeats the earlier choice: the byte table is used when encodedData is
                // non-null, otherwise shortTable.
                val useBytes = table != null
                // count starts at 1 because one character is already appended, so the loop adds
                // length - 1 more.
                state.count = 1
                while (state.count < length) {
                    if (useBytes) {
                        val value = (encodedData!![state.position--].toLong() xor XOR_MASK).toInt().toByte()
                        // Each character is the previous code plus (value + shift), narrowed and
                        // XORed with mask, then truncated to a 16-bit char. For example, a
                        // previous code of 100, a value + shift of 5 and a mask of 0 give 105.
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (shortTable!![state.position--].toLong() xor XOR_MASK).toInt().toShort()
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            // out[0] always receives the builder's text, even when nothing was decoded.
            out[0] = builder.toString()
        }

        // Builds a reflective method name from byteTable.
        private fun methodName(valueOffset: Short, indexOffset: Short, lengthOffset: Short): String {
            // For the call methodName(1, 0, 0), index is 4, value is 108 and length is 1, so the
            // single byte is written and returned before byteTable is read.
            var index = 4 - indexOffset * 4
            var value = 109 - valueOffset
            val table: ByteArray? = byteTable
            val length = 1 - lengthOffset * 4
            val result = ByteArray(length)
            val last = length - 1
            var position = 0
            var step: Int
            if (table == null) {
                step = index
            } else {
                result[position] = value.toByte()
                if (position++ == last) {
                    return asciiString(result)
                }
                // After the first byte, each byte is the previous value minus the table entry at
                // the current index, so the table holds successive differences.
                step = table[index].toInt()
            }
            while (true) {
                index++
                value += -step
                result[position] = value.toByte()
                if (position++ == last) {
                    break
                }
                step = table!![index].toInt()
            }
            return asciiString(result)
        }

        private fun asciiString(bytes: ByteArray): String {
            // Each byte is masked to 0..255 and used directly as a char code, with no charset
            // decoding, so the byte -1 becomes U+00FF.
            return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
        }
    }
}
