package com.pelvinex.android.vdca.app.info

import com.pelvinex.android.vdca.app.tracking.AuthType
import android.graphics.Color
import android.graphics.PointF
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class cvvField(
    private val sourceId: String,
    private val entryType: String,
    category: String,
    authType: AuthType
) : DynamicRegistrationRequest(category, authType) {

    override val id: String
        get() {
            val next = flowMirror + 95
            flowCounter = next % 128
            val out = arrayOfNulls<Any>(1)
            if (next % 2 == 0) {
                decode("", Color.argb(0, 0, 0, 0) + 11, out)
            } else {
                decode("", 126 shr Color.argb(0, 0, 0, 0), out)
            }
            return (out[0] as String).intern()
        }

    override val type: String?
        get() {
            val first = flowCounter + 103
            var next = first % 128
            flowMirror = next
            if (first % 2 == 0) {
                throw ArithmeticException()
            }
            next += 61
            flowCounter = next % 128
            if (next % 2 == 0) {
                return null
            }
            throw ArithmeticException()
        }

    override val title: String?
        get() {
            val current = flowCounter
            flowMirror = (current + 111) % 128
            flowMirror = (current + 111) % 128
            return null
        }

    override val source: String
        get() {
            val current = flowCounter
            flowMirror = (current + 41) % 128
            val value = sourceId
            val next = current + 37
            flowMirror = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException()
            }
            return value
        }

    override val parameters: Map<String, Any>
        get() {
            flowMirror = (flowCounter + 25) % 128
            val map = emptyMap<String, Any>()
            val next = flowCounter + 59
            flowMirror = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return map
        }

    override val extras: Map<String, Any>
        get() {
            flowMirror = (flowCounter + 11) % 128

            val firstKey = arrayOfNulls<Any>(1)
            decode("", KeyEvent.keyCodeFromString("") + 5, firstKey)
            val first = (firstKey[0] as String).intern() to id

            val secondKey = arrayOfNulls<Any>(1)
            decode("", KeyEvent.getModifierMetaStateMask().toByte() + 12, secondKey)
            val second = (secondKey[0] as String).intern() to source

            val thirdKey = arrayOfNulls<Any>(1)
            decode("", 11 - View.combineMeasuredStates(0, 0), thirdKey)
            val third = (thirdKey[0] as String).intern() to entryType

            val pairs = arrayOf<Pair<String, Any>>(first, second, third)
            val map = mapOf(*pairs) + parameters + super.extras
            flowCounter = (flowMirror + 19) % 128
            return map
        }

    companion object {
        @JvmField
        var nameBytes: ByteArray? = null

        @JvmField
        var nameSeed: Int = 0

        init {
            initNameBytes()
        }

        private var decodeCounter: Int = 0
        private var decodeStep: Int = 1
        private var flowCounter: Int = 0
        private var flowMirror: Int = 1
        private var mixKeySecond: Char = '\u7501'
        private var sumKeyFirst: Char = '\u41a3'
        private var mixKeyFirst: Char = '\u7e45'
        private var sumKeySecond: Char = '\u6c73'

        // Decodes an obfuscated string constant two characters at a time, 16 rounds per pair.
        private fun decode(encoded: String, length: Int, out: Array<Any?>) {
            val chars = encoded.toCharArray()
            val state = DecodeState5()
            val result = CharArray(chars.size)
            state.index = 0
            val pair = CharArray(2)
            while (state.index < chars.size) {
                decodeCounter = (decodeStep + 89) % 128
                pair[0] = chars[state.index]
                pair[1] = chars[state.index + 1]
                decodeCounter = (decodeStep + 97) % 128
                var sum = 58224
                for (round in 0 until 16) {
                    val right = pair[1]
                    val left = pair[0]
                    val mixed = (left.code + sum) xor
                        ((left.code shl 4) + (sumKeyFirst.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shifted = left.code ushr 5
                    val firstKey = mixKeyFirst
                    val newRight = try {
                        val args = arrayOf<Any?>(right.code, mixed, shifted, firstKey.code)
                        var method = ReflectionCache.methods.get(430886635)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                TextUtils.getCapsMode("", 0, 0) + 35,
                                AndroidCharacter.getMirror('0').code + 1451,
                                (17037 - View.resolveSizeAndState(0, 0, 0)).toChar()
                            ) as Class<*>
                            val b1: Byte = 1
                            val b2 = (b1 - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            buildName(b1, b2.toInt(), b2.toShort(), nameOut)
                            method = owner.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methods.put(430886635, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[1] = newRight
                    val oldLeft = pair[0]
                    val mixedRight = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (sumKeySecond.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val secondKey = mixKeySecond
                    val newLeft = try {
                        val args = arrayOf<Any?>(oldLeft.code, mixedRight, shiftedRight, secondKey.code)
                        var method = ReflectionCache.methods.get(430886635)
                        if (method == null) {
                            val pointLength = PointF.length(0.0f, 0.0f)
                            val owner = ReflectionCache.loadClass(
                                (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 35,
                                1498 - TextUtils.lastIndexOf("", '0'),
                                (-16760179 - Color.rgb(0, 0, 0)).toChar()
                            ) as Class<*>
                            val b1: Byte = 1
                            val b2 = (b1 - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            buildName(b1, b2.toInt(), b2.toShort(), nameOut)
                            method = owner.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methods.put(430886635, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[0] = newLeft
                    sum -= 40503
                    decodeCounter = (decodeStep + 45) % 128
                }
                result[state.index] = pair[0]
                result[state.index + 1] = pair[1]
                // Advances the decode position through a reflectively resolved helper.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methods.get(665901706)
                    if (method == null) {
                        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val owner = ReflectionCache.loadClass(
                            36 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1),
                            1498 - TextUtils.indexOf("", '0', 0),
                            ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 17037).toChar()
                        ) as Class<*>
                        val b1: Byte = 0
                        val b2: Byte = b1
                        val nameOut = arrayOfNulls<Any>(1)
                        buildName(b1, b2.toInt(), b2.toShort(), nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(665901706, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val text = String(result, 0, length)
            val next = decodeCounter + 75
            decodeStep = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            out[0] = text
        }

        private fun initNameBytes() {
            nameBytes = byteArrayOf()
            nameSeed = 172
        }

        // Rebuilds a short name from the offsets stored in nameBytes.
        private fun buildName(offset: Byte, start: Int, count: Short, out: Array<Any?>) {
            val size = 1 - count * 4
            val source = nameBytes
            var value = offset + 103
            var index = start * 4 + 4
            val bytes = ByteArray(size)
            var position = -1
            val last = size - 1
            if (source == null) {
                value += -last
                index++
                position = -1
            }
            while (true) {
                position++
                bytes[position] = value.toByte()
                if (position == last) {
                    // Each byte becomes one character with a zero high byte.
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                value += -source!![index]
                index++
            }
        }
    }
}
