package com.pelvinex.android.vdca.app.events8

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.callback2.Event
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class ConfigRequest(id: String, params: MutableMap<String, Any>?) : Event(id)
{
    companion object {
        @JvmField
        var encodedData: ByteArray? = byteArrayOf()

        @JvmField
        val dataOffset = 79
        private var cursorA = 0
        private var cursorB = 1

        // Builds a reflective method name from encodedData and stores it in out[0].
        private fun decodeBytes(index: Int, seed: Short, lengthHalf: Byte, out: Array<Any?>) {
            var value: Int = seed + 66
            val data = encodedData
            val length = 1 - lengthHalf * 2
            var position = 3 - index * 4
            val bytes = ByteArray(length)
            val last = length - 1
            var count: Int
            if (data == null) {
                count = 0
                value = -position + value
            } else {
                count = 0
            }

            while (true) {
                position++
                bytes[count] = value.toByte()
                val next = count + 1
                if (count == last) {
                    out[0] = java.lang.String(bytes, 0) as String
                    return
                }
                val delta = data!![position]
                count = next
                value = -delta + value
            }
        }

        private var charTable: CharArray? = charArrayOf()
        private var fallbackChar = '\uf195'

        // Decodes an obfuscated string pairwise through the character table and stores it in out[0].
        private fun decodeString5(length: Int, shift: Byte, encoded: String?, out: Array<Any?>) {
            val source = encoded?.toCharArray()
            val cipherState = CipherState()
            var table = charTable
            if (table != null) {
                val size = table.size
                val mapped = CharArray(size)
                var index = 0
                while (index < size) {
                    val step = cursorB + 63
                    cursorA = step % 128
                    if (step % 2 != 0) {
                        val original = table[index]
                        val mappedChar = try {
                            val args = arrayOf<Any?>(original.code)
                            var method = ReflectionCache.methodCache[724723540]
                            if (method == null) {
                                val classIndex = View.MeasureSpec.getSize(0) + 42
                                val classOffset = 931 - ImageFormat.getBitsPerPixel(0)
                                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                val lookupClass = ReflectionCache.lookupMethodClass(
                                    classIndex,
                                    classOffset,
                                    ((if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)
                                            + 19643).toChar()
                                ) as Class<*>
                                val first: Byte = 0
                                val second = (first + 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeBytes(first.toInt(), second.toShort(), (second - 1).toByte(), nameOut)
                                method = lookupClass.getMethod(nameOut[0] as String, Integer.TYPE)
                                ReflectionCache.methodCache[724723540] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        mapped[index] = mappedChar
                        index %= 0
                    } else {
                        val original = table[index]
                        val mappedChar = try {
                            val args = arrayOf<Any?>(original.code)
                            var method = ReflectionCache.methodCache[724723540]
                            if (method == null) {
                                val classIndex = 42 - Drawable.resolveOpacity(0, 0)
                                val classOffset = (ViewConfiguration.getJumpTapTimeout() shr 16) + 932
                                val maxVolume = AudioTrack.getMaxVolume()
                                val lookupClass = ReflectionCache.lookupMethodClass(
                                    classIndex,
                                    classOffset,
                                    ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 19642).toChar()
                                ) as Class<*>
                                val first: Byte = 0
                                val second = (first + 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeBytes(first.toInt(), second.toShort(), (second - 1).toByte(), nameOut)
                                method = lookupClass.getMethod(nameOut[0] as String, Integer.TYPE)
                                ReflectionCache.methodCache[724723540] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        mapped[index] = mappedChar
                        index++
                    }
                }
                table = mapped
            }

            val original = fallbackChar
            val gridWidth = try {
                val args = arrayOf<Any?>(original.code)
                var method = ReflectionCache.methodCache[724723540]
                if (method == null) {
                    val lookupClass = ReflectionCache.lookupMethodClass(
                        (ViewConfiguration.getJumpTapTimeout() shr 16) + 42,
                        932 - Color.red(0),
                        (android.os.Process.getGidForName("") + 19644).toChar()
                    ) as Class<*>
                    val first: Byte = 0
                    val second = (first + 1).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeBytes(first.toInt(), second.toShort(), (second - 1).toByte(), nameOut)
                    method = lookupClass.getMethod(nameOut[0] as String, Integer.TYPE)
                    ReflectionCache.methodCache[724723540] = method
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }

            val result = CharArray(length)
            val evenLength: Int
            if (length % 2 != 0) {
                evenLength = length - 1
                result[evenLength] = (source!![evenLength].code - shift).toChar()
            } else {
                evenLength = length
            }

            if (evenLength > 1) {
                val step = cursorA + 109
                cursorB = step % 128
                val parity = step % 2

                cipherState.pos = 0
                while (cipherState.pos < evenLength) {
                    cipherState.charFirst = source!![cipherState.pos]
                    cipherState.charSecond = source!![cipherState.pos + 1]
                    if (cipherState.charFirst == cipherState.charSecond) {
                        result[cipherState.pos] = (cipherState.charFirst.code - shift).toChar()
                        result[cipherState.pos + 1] = (cipherState.charSecond.code - shift).toChar()
                    } else {
                        val pairIndex = try {
                            val args = arrayOf<Any?>(
                                cipherState,
                                cipherState,
                                gridWidth.code,
                                cipherState,
                                cipherState,
                                gridWidth.code,
                                cipherState,
                                cipherState,
                                gridWidth.code,
                                cipherState,
                                cipherState,
                                gridWidth.code,
                                cipherState
                            )
                            var method = ReflectionCache.methodCache[1623842502]
                            if (method == null) {
                                val lookupClass = ReflectionCache.lookupMethodClass(
                                    TextUtils.lastIndexOf("", '0') + 36,
                                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 653,
                                    (4392 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar()
                                ) as Class<*>
                                val first: Byte = 0
                                val second = first
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeBytes(first.toInt(), second.toShort(), second, nameOut)
                                method = lookupClass.getMethod(
                                    nameOut[0] as String,
                                    Any::class.java,
                                    Any::class.java,
                                    Integer.TYPE,
                                    Any::class.java,
                                    Any::class.java,
                                    Integer.TYPE,
                                    Any::class.java,
                                    Any::class.java,
                                    Integer.TYPE,
                                    Any::class.java,
                                    Any::class.java,
                                    Integer.TYPE,
                                    Any::class.java
                                )
                                ReflectionCache.methodCache[1623842502] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }

                        if (pairIndex == cipherState.col2) {
                            val firstIndex = try {
                                val args = arrayOf<Any?>(
                                    cipherState,
                                    cipherState,
                                    gridWidth.code,
                                    gridWidth.code,
                                    cipherState,
                                    cipherState,
                                    gridWidth.code,
                                    gridWidth.code,
                                    cipherState,
                                    gridWidth.code,
                                    cipherState
                                )
                                var method = ReflectionCache.methodCache[582223352]
                                if (method == null) {
                                    val classIndex = 43 - Color.green(0)
                                    val classOffset = 420 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                                    val minVolume = AudioTrack.getMinVolume()
                                    val lookupClass = ReflectionCache.lookupMethodClass(
                                        classIndex,
                                        classOffset,
                                        ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 8634).toChar()
                                    ) as Class<*>
                                    val first: Byte = 0
                                    val second = (first + 2).toByte()
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeBytes(first.toInt(), second.toShort(), (second - 2).toByte(), nameOut)
                                    method = lookupClass.getMethod(
                                        nameOut[0] as String,
                                        Any::class.java,
                                        Any::class.java,
                                        Integer.TYPE,
                                        Integer.TYPE,
                                        Any::class.java,
                                        Any::class.java,
                                        Integer.TYPE,
                                        Integer.TYPE,
                                        Any::class.java,
                                        Integer.TYPE,
                                        Any::class.java
                                    )
                                    ReflectionCache.methodCache[582223352] = method
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            val secondIndex = cipherState.row2 * gridWidth.code + cipherState.col2
                            result[cipherState.pos] = table!![firstIndex]
                            result[cipherState.pos + 1] = table!![secondIndex]
                        } else if (cipherState.row1 == cipherState.row2) {
                            val shiftStep = cursorB + 121
                            cursorA = shiftStep % 128
                            val shiftParity = shiftStep % 2

                            cipherState.col1 = (cipherState.col1 + gridWidth.code - 1) % gridWidth.code
                            cipherState.col2 = (cipherState.col2 + gridWidth.code - 1) % gridWidth.code
                            val firstIndex = cipherState.row1 * gridWidth.code + cipherState.col1
                            val secondIndex = cipherState.row2 * gridWidth.code + cipherState.col2
                            result[cipherState.pos] = table!![firstIndex]
                            result[cipherState.pos + 1] = table!![secondIndex]
                            val afterStep = cursorA + 113
                            cursorB = afterStep % 128
                            val afterParity = afterStep % 2
                        } else {
                            val firstIndex = cipherState.row1 * gridWidth.code + cipherState.col2
                            val secondIndex = cipherState.row2 * gridWidth.code + cipherState.col1
                            result[cipherState.pos] = table!![firstIndex]
                            result[cipherState.pos + 1] = table!![secondIndex]
                            val afterStep = cursorB + 95
                            cursorA = afterStep % 128
                            val afterParity = afterStep % 2
                        }
                    }

                    cipherState.pos += 2
                }
            }

            for (position in 0 until length) {
                result[position] = (result[position].code xor 0x359a).toChar()
            }
            out[0] = String(result)
        }
    }

    init {
        val map: MutableMap<String, Any> = params ?: LinkedHashMap()

        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
        val firstKeyLength = (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 8
        val firstKeyShift = (102 - View.MeasureSpec.makeMeasureSpec(0, 0)).toByte()
        val firstKeyOut = arrayOfNulls<Any>(1)
        decodeString5(firstKeyLength, firstKeyShift, "", firstKeyOut)
        val firstKey = (firstKeyOut[0] as java.lang.String).intern()
        val firstValueLength = -16777213 - Color.rgb(0, 0, 0)
        val firstValueShift = ((ViewConfiguration.getPressedStateDuration() shr 16) + 65).toByte()
        val firstValueOut = arrayOfNulls<Any>(1)
        decodeString5(firstValueLength, firstValueShift, "", firstValueOut)
        map[firstKey] = (firstValueOut[0] as java.lang.String).intern()

        val secondKeyLength = 12 - (ViewConfiguration.getLongPressTimeout() shr 16)
        val secondKeyShift = (80 - ExpandableListView.getPackedPositionType(0L)).toByte()
        val secondKeyOut = arrayOfNulls<Any>(1)
        decodeString5(secondKeyLength, secondKeyShift, "", secondKeyOut)
        val secondKey = (secondKeyOut[0] as java.lang.String).intern()
        val minVolume = AudioTrack.getMinVolume()
        val secondValueLength = 9 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
        val secondValueShift = ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 63).toByte()
        val secondValueOut = arrayOfNulls<Any>(1)
        decodeString5(secondValueLength, secondValueShift, "", secondValueOut)
        map[secondKey] = (secondValueOut[0] as java.lang.String).intern()

        val thirdKeyLength = 9 - TextUtils.indexOf("", "", 0)
        val thirdKeyShift = (7 - View.MeasureSpec.makeMeasureSpec(0, 0)).toByte()
        val thirdKeyOut = arrayOfNulls<Any>(1)
        decodeString5(thirdKeyLength, thirdKeyShift, "", thirdKeyOut)
        val thirdKey = (thirdKeyOut[0] as java.lang.String).intern()
        val thirdValueLength = 8 - View.MeasureSpec.makeMeasureSpec(0, 0)
        val thirdValueShift = (58 - View.MeasureSpec.makeMeasureSpec(0, 0)).toByte()
        val thirdValueOut = arrayOfNulls<Any>(1)
        decodeString5(thirdValueLength, thirdValueShift, "", thirdValueOut)
        map[thirdKey] = (thirdValueOut[0] as java.lang.String).intern()

        this.params = map
    }
}
