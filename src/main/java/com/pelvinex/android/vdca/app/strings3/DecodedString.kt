package com.pelvinex.android.vdca.app.strings3

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * A string value. [IntKeyedString] and [CharKeyedString] decode theirs when they are first
 * loaded; [ErrorString] carries a plain error message.
 */
sealed class DecodedString private constructor(val value: String) {

    /**
     * Decodes the value of [IntKeyedString] from packed int words. The cipher steps are
     * looked up by reflection and kept in [ReflectionCache.methods].
     */
    private object IntKeyedStringDecoder {
        private var nameBytes: ByteArray? = byteArrayOf()
        private var nameSeed = 119

        // Counters stepped along the decoding; their parity picks the branches taken.
        private var counterLow = 0
        private var counterHigh = 1
        private var initCounter = 0
        private var initParity = 1

        private var keyWords: IntArray? = intArrayOf()

        val decoded: String

        init {
            val output = arrayOfNulls<Any>(1)
            decodeWords(intArrayOf(-1885720387, 321868644), AndroidCharacter.getMirror('0').code - 44, output)
            decoded = (output[0] as String).intern()
            val check = initCounter + 65
            initParity = check % 128
            if (check % 2 == 0) {
                throw NullPointerException()
            }
        }

        private fun decodeWords(input: IntArray, length: Int, output: Array<Any?>) {
            val state = BlockCipher()
            val block = CharArray(4)
            val chars = CharArray(input.size * 2)
            var keys = keyWords
            if (keys != null) {
                val size = keys.size
                val resolved = IntArray(size)
                for (i in 0 until size) {
                    counterLow = (counterHigh + 5) % 128
                    val word = keys[i]
                    val transformed = try {
                        var method = ReflectionCache.methods[-880962513]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                (ViewConfiguration.getLongPressTimeout() shr 16) + 36,
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1534,
                                TextUtils.getTrimmedLength("").toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName(9, 0, 0, name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[-880962513] = method
                        }
                        (method as Method).invoke(null, word) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    resolved[i] = transformed
                }
                keys = resolved
            }
            val size = keys!!.size
            val roundKeys = IntArray(size)
            var source = keyWords
            if (source != null) {
                val words = source
                val step = counterLow + 25
                counterHigh = step % 128
                val sourceSize = words.size
                val transformedKeys = IntArray(sourceSize)
                var i = if (step % 2 == 0) 1 else 0
                while (true) {
                    if (i >= sourceSize) {
                        counterHigh = (counterLow + 107) % 128
                        source = transformedKeys
                        break
                    }
                    val loopStep = counterLow + 11
                    counterHigh = loopStep % 128
                    if (loopStep % 2 == 0) {
                        val word = words[i]
                        val transformed = try {
                            var method = ReflectionCache.methods[-880962513]
                            if (method == null) {
                                val type = ReflectionCache.loadClass(
                                    (ViewConfiguration.getJumpTapTimeout() shr 16) + 36,
                                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 1534,
                                    (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeName(9, 0, 0, name)
                                method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methods[-880962513] = method
                            }
                            (method as Method).invoke(null, word) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        transformedKeys[i] = transformed
                        continue
                    }
                    val word = words[i]
                    val transformed = try {
                        var method = ReflectionCache.methods[-880962513]
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            val type = ReflectionCache.loadClass(
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 36,
                                Drawable.resolveOpacity(0, 0) + 1534,
                                ExpandableListView.getPackedPositionGroup(0L).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName(9, 0, 0, name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[-880962513] = method
                        }
                        (method as Method).invoke(null, word) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    transformedKeys[i] = transformed
                    i++
                }
            }
            System.arraycopy(source!!, 0, roundKeys, 0, size)
            state.index = 0
            counterHigh = (counterLow + 9) % 128
            while (state.index < input.size) {
                block[0] = (input[state.index] shr 16).toChar()
                block[1] = input[state.index].toChar()
                block[2] = (input[state.index + 1] shr 16).toChar()
                block[3] = input[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                BlockCipher.reorderKeys(roundKeys)
                for (round in 0 until 16) {
                    state.left = state.left xor roundKeys[round]
                    val mixed = BlockCipher.roundFunction(state.left)
                    val next = try {
                        var method = ReflectionCache.methods[1896977270]
                        if (method == null) {
                            val classId = Color.argb(0, 0, 0, 0) + 35
                            val classOffset = Gravity.getAbsoluteGravity(0, 0) + 1009
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val type = ReflectionCache.loadClass(
                                classId,
                                classOffset,
                                (1 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar()
                            ) as Class<*>
                            val first = (nameSeed and 0xd).toByte()
                            val second = (first - 5).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(first.toShort(), second, second, name)
                            method = type.getMethod(
                                name[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methods[1896977270] = method
                        }
                        (method as Method).invoke(null, state, mixed, state, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = next
                }
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockCipher.reorderKeys(roundKeys)
                chars[state.index * 2] = block[0]
                chars[state.index * 2 + 1] = block[1]
                chars[state.index * 2 + 2] = block[2]
                chars[state.index * 2 + 3] = block[3]
                try {
                    var method = ReflectionCache.methods[-2086988084]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            34 - ExpandableListView.getPackedPositionChild(0L),
                            (ViewConfiguration.getScrollBarSize() shr 8) + 1219,
                            (TextUtils.indexOf("", "") + 17292).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, name)
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods[-2086988084] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            output[0] = String(chars, 0, length)
        }

        private fun decodeName(s: Short, b: Byte, b1: Byte, output: Array<Any?>) {
            val source = nameBytes
            var value = 111 - s
            var position = 4 - b1 * 2
            val size = 1 - b * 3
            val result = ByteArray(size)
            val last = size - 1
            val start: Int
            if (source == null) {
                value += last
                start = 0
                position++
            } else {
                start = 0
            }
            var i = start
            while (true) {
                result[i] = value.toByte()
                if (i == last) {
                    output[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                i++
                value += source!![position]
                position++
            }
        }
    }

    object IntKeyedString : DecodedString(IntKeyedStringDecoder.decoded)

    /**
     * Carries an error message as its value.
     */
    data class ErrorString(val error: String) : DecodedString(error)

    /**
     * Decodes the value of [CharKeyedString] from key chars. The cipher steps are looked up
     * by reflection and kept in [ReflectionCache.methods].
     */
    private object CharKeyedStringDecoder {
        private var nameBytes: ByteArray? = byteArrayOf()
        private var nameSeed = 19

        // Counters stepped along the decoding; their parity picks the branches taken.
        private var counterLow = 0
        private var counterHigh = 1
        private var initCounter = 0
        private var initParity = 1

        private var keyChars = charArrayOf()
        private var keySeed = 241287091997642199L

        val decoded: String

        init {
            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
            val keyChar = (52779 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)).toChar()
            val length = ImageFormat.getBitsPerPixel(0) + 9
            val offset = ViewConfiguration.getKeyRepeatTimeout() shr 16
            val output = arrayOfNulls<Any>(1)
            decodeChars(keyChar, length, offset, output)
            decoded = (output[0] as String).intern()
            val check = initCounter + 67
            initParity = check % 128
            if (check % 2 == 0) {
                val failure = 56 / 0
            }
        }

        private fun decodeChars(keyChar: Char, length: Int, offset: Int, output: Array<Any?>) {
            val state = DecodeState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                counterLow = (counterHigh + 17) % 128
                val position = state.index
                val encoded = keyChars[offset + state.index]
                val widened = try {
                    var method = ReflectionCache.methods[999228525]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            View.MeasureSpec.getSize(0) + 35,
                            (ViewConfiguration.getTapTimeout() shr 16) + 1499,
                            (-16760179 - Color.rgb(0, 0, 0)).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods[999228525] = method
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val index = state.index.toLong()
                val seed = keySeed
                val mixed = try {
                    var method = ReflectionCache.methods[-527659451]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            View.combineMeasuredStates(0, 0) + 35,
                            TextUtils.indexOf("", '0') + 139,
                            View.combineMeasuredStates(0, 0).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 1, 0, name)
                        method = type.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods[-527659451] = method
                    }
                    (method as Method).invoke(null, widened, index, seed, keyChar.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[position] = mixed
                try {
                    var method = ReflectionCache.methods[-1155208053]
                    if (method == null) {
                        val classId = TextUtils.indexOf("", '0') + 36
                        val minVolume = AudioTrack.getMinVolume()
                        method = (ReflectionCache.loadClass(
                            classId,
                            (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 1817,
                            (KeyEvent.keyCodeFromString("") + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[-1155208053] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val chars = CharArray(length)
            state.index = 0
            while (true) {
                if (state.index >= length) {
                    output[0] = String(chars)
                    return
                }
                counterHigh = (counterLow + 17) % 128
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    var method = ReflectionCache.methods[-1155208053]
                    if (method == null) {
                        val classId = (ViewConfiguration.getWindowTouchSlop() shr 8) + 35
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        method = (ReflectionCache.loadClass(
                            classId,
                            1818 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
                            ((ViewConfiguration.getTouchSlop() shr 8) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[-1155208053] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }

        private fun decodeName(s: Short, b1: Byte, s1: Short, output: Array<Any?>) {
            var position = s1 * 2 + 4
            var value = b1 * 5 + 117
            val size = 1 - s * 4
            val source = nameBytes
            val result = ByteArray(size)
            val last = size - 1
            val start: Int
            if (source == null) {
                var next = position
                next++
                value += -position
                position = next
                start = 0
            } else {
                start = 0
            }
            var i = start
            while (true) {
                result[i] = value.toByte()
                if (i == last) {
                    output[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                i++
                val delta = source!![position]
                position++
                value += -delta
            }
        }
    }

    object CharKeyedString : DecodedString(CharKeyedStringDecoder.decoded)
}
