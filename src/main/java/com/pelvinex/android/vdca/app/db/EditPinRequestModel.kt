/*
 * Supplies an edit-PIN request model whose default source string comes from decodeChars.
 * decodeChars takes a slice of keyChars, each char first remapped by a reflected helper. If an
 * encoded flag string is given, the slice is remixed char by char: one of two reflected helpers is
 * chosen per flag byte, and each output char is chained into the next step. The result can then be
 * rotated left, reversed and shifted down. Reflected methods are cached by integer id, and their
 * names come from buildKey reading bytesTable.
 */
package com.pelvinex.android.vdca.app.db

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Holds the old and new PIN plus a source string; the default source is recomputed by decodeSource
 * on each construction that omits it.
 */
class EditPinRequestModel(
    @JvmField val oldPin: String,
    @JvmField val newPin: String,
    @JvmField val source: String = decodeSource()
) {
    override fun toString(): String = "EditPinRequestModel(oldPin=$oldPin, newPin=$newPin, source=$source)"
    /**
     * Combines all three fields in declaration order with factor 31, matching the fields equals
     * checks, so equal models hash alike.
     */
    override fun hashCode(): Int {
        var __result = oldPin.hashCode()
        __result = __result * 31 + newPin.hashCode()
        __result = __result * 31 + source.hashCode()
        return __result
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditPinRequestModel) return false
        if (oldPin != other.oldPin) return false
        if (newPin != other.newPin) return false
        if (source != other.source) return false
        return true
    }

    companion object {
        private fun decodeSource(): String {
            val args = intArrayOf()
            return decodeChars("", false, args).intern()
        }

        private var bytesTable: ByteArray = byteArrayOf()
        private var keyChars: CharArray? = charArrayOf()

        // Builds the name of a reflected helper method from the byte table.
        private fun buildKey(b: Byte, s: Short, i: Int): String {
            // Output length is 1 - s * 4, so s = -1 gives five bytes. The first byte is 116 - b,
            // and each later byte subtracts the next table byte, starting after index i + 4.
            var value = 116 - b
            val bs: ByteArray? = bytesTable
            val size = 1 - s * 4
            var pos = i + 4
            val out = ByteArray(size)
            var index = -1
            val last = size - 1
            if (bs == null) {
                value = -last + pos
                index = -1
            }
            while (true) {
                index++
                out[index] = value.toByte()
                if (index == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                pos++
                value = -bs!![pos] + value
            }
        }

        // Rebuilds a string from a slice of the key table: mixes it per flag byte,
        // then optionally rotates, reverses and shifts the characters.
        private fun decodeChars(s1: String?, b: Boolean, indices: IntArray): String {
            // A null s1 leaves encoded null, which skips the mixing pass entirely; otherwise each
            // flag byte is read with its unsigned ISO-8859-1 value.
            val encoded = s1?.toByteArray(charset("ISO-8859-1"))
            val state = DecodeState2()
            // indices must hold at least four entries: start offset, slice length, downward shift
            // and left rotation.
            val offset = indices[0]
            val length = indices[1]
            val shift = indices[2]
            val rotation = indices[3]
            var localKeyChars = keyChars
            // Remaps every key char through the reflected helper into a new array, so the shared
            // keyChars field is never modified.
            if (localKeyChars != null) {
                val tmpChars = CharArray(localKeyChars.size)
                var i = 0
                while (i < localKeyChars.size) {
                    val keyChar = localKeyChars[i]
                    tmpChars[i] = try {
                        // On a cache miss, the helper is resolved once via loadClass and
                        // getMethod, with its name built from bytesTable[0], and then stored under
                        // this id.
                        var method = ReflectionCache.cache[423229220]
                        if (method == null) {
                            val classId = (ViewConfiguration.getLongPressTimeout() shr 16) + 35
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val cls = ReflectionCache.loadClass(
                                classId,
                                576 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1),
                                Color.red(0).toChar()
                            ) as Class<*>
                            val first = bytesTable[0]
                            method = cls.getMethod(
                                buildKey(6, (first - 1).toByte().toShort(), (-first).toByte().toInt()),
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache[423229220] = method
                        }
                        (method as Method).invoke(null, keyChar.code) as Char
                    } catch (e: Throwable) {
                        // Unwraps the InvocationTargetException from Method.invoke, so the caller
                        // sees the helper's own exception.
                        throw e.cause ?: e
                    }
                    i++
                }
                localKeyChars = tmpChars
            }
            var baseKey = CharArray(length)
            // offset + length must fit inside the remapped key array, or arraycopy throws.
            System.arraycopy(localKeyChars, offset, baseKey, 0, length)
            if (encoded != null) {
                val mixKey = CharArray(length)
                state.index = 0
                var mixTemp = '\u0000'
                while (state.index < length) {
                    // A flag byte of exactly 1 selects the first helper; any other value,
                    // including 0, selects the second. encoded must be at least length bytes long.
                    if (encoded[state.index] == 1.toByte()) {
                        val pos = state.index
                        val current = baseKey[state.index]
                        mixKey[pos] = try {
                            var method = ReflectionCache.cache[-1905454141]
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(
                                    TextUtils.indexOf("", '0') + 43,
                                    ExpandableListView.getPackedPositionType(0L) + 463,
                                    KeyEvent.getDeadChar(0, 0).toChar()
                                ) as Class<*>
                                val first = bytesTable[0]
                                val nameSeed = (first - 1).toByte()
                                method = cls.getMethod(
                                    buildKey(nameSeed, nameSeed.toShort(), (-first).toByte().toInt()),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.cache[-1905454141] = method
                            }
                            (method as Method).invoke(null, current.code, mixTemp.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        val pos = state.index
                        val current = baseKey[state.index]
                        mixKey[pos] = try {
                            var method = ReflectionCache.cache[-1406121603]
                            if (method == null) {
                                val minVolume = AudioTrack.getMinVolume()
                                val cls = ReflectionCache.loadClass(
                                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 35,
                                    android.os.Process.getGidForName("") + 139,
                                    (ViewConfiguration.getTapTimeout() shr 16).toChar()
                                ) as Class<*>
                                val first = bytesTable[0]
                                val nameSeed = first
                                method = cls.getMethod(
                                    buildKey(nameSeed, (nameSeed - 1).toByte().toShort(), (-first).toByte().toInt()),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.cache[-1406121603] = method
                            }
                            (method as Method).invoke(null, current.code, mixTemp.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    mixTemp = mixKey[state.index]
                    // The loop has no increment of its own, so it ends only if this helper, given
                    // state twice, advances state.index.
                    try {
                        var method = ReflectionCache.cache[1119696765]
                        if (method == null) {
                            val classId = 35 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                            val classOffset = 505 - (android.os.Process.myTid() shr 22)
                            val maxVolume = AudioTrack.getMaxVolume()
                            val cls = ReflectionCache.loadClass(
                                classId,
                                classOffset,
                                (63368 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()
                            ) as Class<*>
                            val table = bytesTable
                            val nameSeed = table.size.toByte()
                            val nameShift = (-table[0]).toByte()
                            method = cls.getMethod(
                                buildKey(nameSeed, (nameSeed - 4).toByte().toShort(), nameShift.toInt()),
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.cache[1119696765] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // From here on, only the mixed chars are used; the unmixed slice is dropped.
                baseKey = mixKey
            }
            // Rotates left by rotation places. For example, length 5 with rotation 2 turns "abcde"
            // into "cdeab". rotation must not exceed length.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(baseKey, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, baseKey, split, rotation)
                System.arraycopy(copy, rotation, baseKey, 0, split)
            }
            // Reverses the chars in place order, so "cdeab" becomes "baedc".
            if (b) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = baseKey[length - state.index - 1]
                    state.index++
                }
                baseKey = reversed
            }
            // Subtracts the shift from every char code; with a shift of 3, 'd' (100) becomes 'a'
            // (97).
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    baseKey[state.index] = (baseKey[state.index].code - indices[2]).toChar()
                    state.index++
                }
            }
            return String(baseKey)
        }

    }
}
