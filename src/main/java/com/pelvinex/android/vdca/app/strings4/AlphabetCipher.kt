package com.pelvinex.android.vdca.app.strings4

import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.text.AndroidCharacter
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.AnalyticsEvent2
import com.pelvinex.android.vdca.app.tracking.TrackedAnalyticsEvent as SettingsHolder
import java.lang.reflect.Method

class AlphabetCipher
(
        holder: SettingsHolder
) : NamedSettings(
        (arrayOfNulls<Any>(1).also {
            decodeAlphabet(
                    (ViewConfiguration.getTapTimeout() shr 16) + 10,
                    ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 58).toByte(),
                    "",
                    it
            )
        }[0] as String).intern(),
        holder as AnalyticsEvent2
)  {
    companion object {
        private var pad: Char  = '\u0000'
        private var alphabet: CharArray = CharArray(
                0
        )
        var keyBytesAlt: ByteArray? = null
        var keyOffsetAlt: Int  = 0
        private var counterHigh = 0
        private var counterLow = 1
        init{
            initKeyBytesAlt()
            counterHigh = 0
            counterLow = 1
            alphabet = CharArray(
                    0
            )
            pad = 61843.toChar()
        }
        private fun initKeyBytesAlt() {
            keyBytesAlt = ByteArray(
                    0
            )
            keyOffsetAlt = 144
        }

        // Builds the name of a reflectively resolved member from the key bytes.
        private fun decodeRaw(base: Int, half: Short, step: Byte, out: Array<Any?>) {
            val size = half * 4 + 1
            var value = 68 - base
            var position = 4 - step * 4
            val bArr = keyBytesAlt
            val bytes = ByteArray(size)
            val last = size - 1
            if (bArr == null) {
                value += -position
                position++
            }
            var index = 0
            while (true) {
                bytes[index] = value.toByte()
                val nextIndex = index + 1
                if (index == last) {
                    // one char per byte with a zero high byte
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                value += -bArr!![position]
                position++
                index = nextIndex
            }
        }

        // Decodes a string pair by pair through a substitution table whose lookups are resolved at runtime.
        private fun decodeAlphabet(length: Int, b: Byte, s: String, objArr9: Array<Any?>) {
            var counter = counterLow + 9
            counterHigh = counter % 128
            if (counter % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            val charArray = s.toCharArray()
            val cipherState = CipherState()
            var table = alphabet
            val tableSize = table.size
            val decodedTable = CharArray(tableSize)
            for (n in 0 until tableSize) {
                counter = counterLow + 41
                counterHigh = counter % 128
                val entry = table[n]
                decodedTable[n] = try {
                    val args = arrayOf<Any?>(entry.code)
                    var method = ReflectionCache.methodCache[724723540]
                    if (method == null) {
                        val cls = ReflectionCache.resolveClass(
                                Color.argb(0, 0, 0, 0) + 42,
                                932 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                (19643 - Color.alpha(0)).toChar()
                        ) as Class<*>
                        val b1: Byte = 1
                        val b2 = (b1 - 1).toByte()
                        val methodName = arrayOfNulls<Any>(1)
                        decodeRaw(b1.toInt(), b2.toShort(), b2, methodName)
                        method = cls.getMethod(methodName[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(724723540, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
            }
            table = decodedTable
            val pad1 = try {
                val args = arrayOf<Any?>(pad.code)
                var method = ReflectionCache.methodCache[724723540]
                if (method == null) {
                    val first = View.MeasureSpec.getSize(0) + 42
                    val second = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 932
                    val pointLength = PointF.length(0.0f, 0.0f)
                    val cls = ReflectionCache.resolveClass(
                            first,
                            second,
                            (19643 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1)).toChar()
                    ) as Class<*>
                    val b1: Byte = 1
                    val b2 = (b1 - 1).toByte()
                    val methodName = arrayOfNulls<Any>(1)
                    decodeRaw(b1.toInt(), b2.toShort(), b2, methodName)
                    method = cls.getMethod(methodName[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(724723540, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (th: Throwable) {
                throw th.cause ?: th
            }
            val width = pad1.code
            val output = CharArray(length)
            val pairEnd: Int
            if (length % 2 != 0) {
                counter = counterLow + 25
                counterHigh = counter % 128
                pairEnd = length - 1
                output[pairEnd] = (charArray[pairEnd].code - b).toChar()
            } else {
                pairEnd = length
            }
            if (pairEnd > 1) {
                cipherState.index = 0
                while (cipherState.index < pairEnd) {
                    counter = counterLow + 49
                    counterHigh = counter % 128
                    if (counter % 2 != 0) {
                        cipherState.firstChar = charArray[cipherState.index]
                        cipherState.secondChar = charArray[cipherState.index % 1]
                    } else {
                        cipherState.firstChar = charArray[cipherState.index]
                        cipherState.secondChar = charArray[cipherState.index + 1]
                    }
                    if (cipherState.firstChar == cipherState.secondChar) {
                        output[cipherState.index] = (cipherState.firstChar.code - b).toChar()
                        output[cipherState.index + 1] = (cipherState.secondChar.code - b).toChar()
                    } else {
                        val column = try {
                            val args = arrayOf<Any?>(
                                    cipherState, cipherState, width,
                                    cipherState, cipherState, width,
                                    cipherState, cipherState, width,
                                    cipherState, cipherState, width,
                                    cipherState
                            )
                            var method = ReflectionCache.methodCache[1623842502]
                            if (method == null) {
                                val cls = ReflectionCache.resolveClass(
                                        (ViewConfiguration.getScrollDefaultDelay() shr 16) + 35,
                                        652 - Process.getGidForName(""),
                                        (MotionEvent.axisFromString("") + 4393).toChar()
                                ) as Class<*>
                                val b1: Byte = 2
                                val b2 = (b1 - 2).toByte()
                                val methodName = arrayOfNulls<Any>(1)
                                decodeRaw(b1.toInt(), b2.toShort(), b2, methodName)
                                method = cls.getMethod(
                                        methodName[0] as String,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java
                                )
                                ReflectionCache.methodCache.put(1623842502, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (th: Throwable) {
                            throw th.cause ?: th
                        }
                        if (column == cipherState.secondColumn) {
                            val firstIndex = try {
                                val args = arrayOf<Any?>(
                                        cipherState, cipherState, width, width,
                                        cipherState, cipherState, width, width,
                                        cipherState, width, cipherState
                                )
                                var method = ReflectionCache.methodCache[582223352]
                                if (method == null) {
                                    val first = AndroidCharacter.getMirror('0').code - 5
                                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                    val cls = ReflectionCache.resolveClass(
                                            first,
                                            (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 419,
                                            (8634 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()
                                    ) as Class<*>
                                    val b1: Byte = 0
                                    val b2 = b1
                                    val methodName = arrayOfNulls<Any>(1)
                                    decodeRaw(b1.toInt(), b2.toShort(), b2, methodName)
                                    method = cls.getMethod(
                                            methodName[0] as String,
                                            Any::class.java, Any::class.java,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                            Any::class.java, Any::class.java,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                            Any::class.java, Int::class.javaPrimitiveType,
                                            Any::class.java
                                    )
                                    ReflectionCache.methodCache.put(582223352, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (th: Throwable) {
                                throw th.cause ?: th
                            }
                            val secondIndex = cipherState.secondRow * width + cipherState.secondColumn
                            output[cipherState.index] = table[firstIndex]
                            output[cipherState.index + 1] = table[secondIndex]
                        } else if (cipherState.firstRow != cipherState.secondRow) {
                            output[cipherState.index] = table[cipherState.firstRow * width + cipherState.secondColumn]
                            output[cipherState.index + 1] = table[cipherState.secondRow * width + cipherState.firstColumn]
                        } else {
                            cipherState.firstColumn = (cipherState.firstColumn + width - 1) % width
                            cipherState.secondColumn = (cipherState.secondColumn + width - 1) % width
                            output[cipherState.index] = table[cipherState.firstRow * width + cipherState.firstColumn]
                            output[cipherState.index + 1] = table[cipherState.secondRow * width + cipherState.secondColumn]
                        }
                    }
                    cipherState.index = cipherState.index + 2
                }
            }
            counter = counterLow + 119
            counterHigh = counter % 128
            var n4 = 0
            while (n4 < length) {
                counter = counterLow + 107
                counterHigh = counter % 128
                if (counter % 2 != 0) {
                    output[n4] = (0x8A and output[n4].code).toChar()
                    n4 += 13
                } else {
                    output[n4] = (output[n4].code xor 13722).toChar()
                    n4++
                }
            }
            objArr9[0] = String(output)
        }
    }
}
