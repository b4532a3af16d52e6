package com.pelvinex.android.vdca.app.decode

import android.graphics.Color
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.analytics6.CofAnalyticEvent as AnalyticEvent
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.decode.DecodeState
import java.lang.reflect.Method

sealed class LabelProvider : CardListSource
{
    override fun getCardItems(): List<AnalyticEvent> {
        val step = obfSeed + 25
        obfStateIndex = step % 128
        if ((if (step % 2 != 0) 15 else 70) != 70) {
            this == DefaultLabels
            throw NullPointerException()
        }
        return when (this) {
            DefaultLabels -> {
                val firstKey = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 127
                val firstOut = arrayOfNulls<Any>(1)
                decodeOracle("", null, null, firstKey, firstOut)
                val first = (firstOut[0] as String).intern()
                val secondKey = 127 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                val secondOut = arrayOfNulls<Any>(1)
                decodeOracle("", null,
                    null, secondKey, secondOut)
                val second = (secondOut[0] as String).intern()
                val thirdKey = Color.red(0) + 127
                val thirdOut = arrayOfNulls<Any>(1)
                decodeOracle("", null,
                    null, thirdKey, thirdOut)
                val third = (thirdOut[0] as String).intern()
                listOf(AnalyticEvent(
                    first,
                    second,
                    third
                ))
            }
            ExtendedLabels.ExtendedLabelsVariant -> {
                val firstKey = ExpandableListView.getPackedPositionGroup(0L) + 127
                val firstOut = arrayOfNulls<Any>(1)
                decodeOracle("", null, null, firstKey, firstOut)
                val first = (firstOut[0] as String).intern()
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                val secondKey = 128 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
                val secondOut = arrayOfNulls<Any>(1)
                decodeOracle("", null, null, secondKey, secondOut)
                val second = (secondOut[0] as String).intern()
                val thirdKey = (ViewConfiguration.getLongPressTimeout() shr 16) + 127
                val thirdOut = arrayOfNulls<Any>(1)
                decodeOracle("", null,
                    null, thirdKey, thirdOut)
                val third = (thirdOut[0] as String).intern()
                val list = listOf(
                    AnalyticEvent(
                        first,
                        second,
                        third
                    )
                )
                val nextStep = obfSeed + 91
                obfStateIndex = nextStep % 128
                if ((if (nextStep % 2 != 0) 57 else 19) == 57) {
                    throw NullPointerException()
                }
                list
            }
        }
    }
    object DefaultLabels : LabelProvider()
    sealed class ExtendedLabels : LabelProvider() {
        object ExtendedLabelsVariant : ExtendedLabels()
    }
    
    companion object {
        
        @JvmStatic
        private fun initKeys() {
            keyBytes = byteArrayOf()
            keyOffset = 117
        }
        
        var keyBytes: ByteArray? = null
        var keyOffset: Int = 0
        init {
            initKeys()
        }
        private var obfIndexA: Int = 0
        private var obfIndexB: Int = 1
        private var obfStateIndex: Int = 0
        private var obfSeed: Int = 1
        private var obfPassA: Boolean = true
        private var obfPassB: Boolean = true
        private var obfKey: Int = 904479631
        private var obfTable: CharArray? = charArrayOf()

        // Decodes an obfuscated string into result[0], using the character table and a key resolved through reflection.
        private fun decodeOracle(input: String?, table: IntArray?, table2: String?, key: Int, result: Array<Any?>) {
            val tableBFinal = table2?.toCharArray()
            val inputBytes = input?.toByteArray(charset(""))
            val next = DecodeState()
            var itState = obfTable

            if (itState != null) {
                val step = obfIndexA + 115
                obfIndexB = step % 128
                val length: Int
                val table2charArray: CharArray
                if ((if (step % 2 == 0) 0 else 1) != 1) {
                    length = itState.size
                    table2charArray = CharArray(length)
                } else {
                    length = itState.size
                    table2charArray = CharArray(length)
                }
                for (i in 0 until length) {
                    val c = itState[i]
                    val charValue = try {
                        val args = arrayOf<Any?>(c.code)
                        var method = ReflectionCache.methods[759987564]
                        if (method == null) {
                            val cls = ReflectionCache.resolveClass(36
                                    - ExpandableListView.getPackedPositionGroup(0L),
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1570,
                                (ViewConfiguration.getScrollBarSize() shr 8).toChar()) as Class<*>
                            val start: Byte = -1
                            val size = (start + 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeKeyString(start.toInt(), size.toInt(), size, nameOut)
                            method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[759987564] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (error: Throwable) {
                        val cause = error.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw error
                    }
                    table2charArray[i] = charValue
                }
                itState = table2charArray
            }

            val obfKeyFinal: Int = try {
                val args = arrayOf<Any?>(obfKey)
                var method = ReflectionCache.methods[-395127224]
                if (method == null) {
                    method = (ReflectionCache.resolveClass(34 - TextUtils.getOffsetAfter("", 0),
                        1783 - (Process.myPid() shr 22), Color.alpha(0).toChar()) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methods[-395127224] = method
                }
                (method as Method).invoke(null, *args) as Int
            } catch (error: Throwable) {
                val cause = error.cause
                if (cause != null) {
                    throw cause
                }
                throw error
            }

            if (obfPassA) {
                next.length = inputBytes!!.size
                val decoded = CharArray(next.length)
                next.index = 0

                while (next.index < next.length) {
                    val step = obfIndexA + 1
                    obfIndexB = step % 128
                    if (step % 2 == 0) {
                        decoded[next.index] = (itState!![inputBytes[next.length * 1 * next.index].toInt() shr key].code * obfKeyFinal).toChar()
                        try {
                            val args = arrayOf<Any?>(next, next)
                            var method = ReflectionCache.methods[864139522]
                            if (method == null) {
                                method = (ReflectionCache.resolveClass(35 - KeyEvent.keyCodeFromString(""),
                                    KeyEvent.getDeadChar(0, 0) + 1852, (TextUtils.indexOf("", '0', 0) + 1).toChar()) as Class<*>)
                                    .getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.methods[864139522] = method
                            }
                            (method as Method).invoke(null, *args)
                            continue
                        } catch (error: Throwable) {
                            val cause = error.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw error
                        }
                    }
                    decoded[next.index] = (itState!![inputBytes[next.length - 1 - next.index] + key].code - obfKeyFinal).toChar()
                    try {
                        val args = arrayOf<Any?>(next, next)
                        var method = ReflectionCache.methods[864139522]
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(34 - MotionEvent.axisFromString(""),
                                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1852,
                                (KeyEvent.getMaxKeyCode() shr 16).toChar()) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods[864139522] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (error: Throwable) {
                        val cause = error.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw error
                    }
                }
                result[0] = String(decoded)
                return
            }
            if ((if (obfPassB) 89 else 35) != 35) {
                val step = obfIndexB + 117
                obfIndexA = step % 128
                val transform = step % 2
                next.length = tableBFinal!!.size
                val decoded = CharArray(next.length)
                next.index = 0
                while (true) {
                    val done = if (next.index < next.length) 0 else 1
                    if (done != 0) {
                        result[0] = String(decoded)
                        return
                    }
                    val loopStep = obfIndexA + 31
                    obfIndexB = loopStep % 128
                    val loopParity = loopStep % 2
                    decoded[next.index] = (itState!![tableBFinal[next.length - 1 - next.index].code - key].code - obfKeyFinal).toChar()
                    try {
                        val args = arrayOf<Any?>(next, next)
                        var method = ReflectionCache.methods[864139522]
                        if (method == null) {
                            val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            method = (ReflectionCache.resolveClass(35 - (if (convertQuartSecToDecDegrees > 0.0) 1
                                    else if (convertQuartSecToDecDegrees == 0.0) 0 else -1),
                                KeyEvent.getModifierMetaStateMask().toByte() + 1853,
                                (ViewConfiguration.getTouchSlop() shr 8).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods[864139522] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (error: Throwable) {
                        val cause = error.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw error
                    }
                    val endStep = obfIndexB + 59
                    obfIndexA = endStep % 128
                    val endParity = endStep % 2
                }
            }
            next.length = table!!.size
            val decoded = CharArray(next.length)
            next.index = 0
            while ((if (next.index < next.length) 0 else 1) == 0) {
                val step = obfIndexB + 1
                obfIndexA = step % 128
                val parity = step % 2
                decoded[next.index] = (itState!![table[next.length - 1 - next.index] - key].code - obfKeyFinal).toChar()
                next.index++
            }
            result[0] = String(decoded)
        }

        // Builds a method name from keyBytes; each byte becomes one char with a zero high byte.
        private fun decodeKeyString(start: Int, size: Int, offset: Byte, result: Array<Any?>) {
            val source = keyBytes
            val length = size * 4 + 1
            var value = 71 - offset * 3
            var position = start + 4
            val out = ByteArray(length)
            val last = length - 1
            var index: Int
            if (source == null) {
                index = 0
                value = -last + value
            } else {
                index = 0
            }
            while (true) {
                out[index] = value.toByte()
                position++
                if (index == last) {
                    result[0] = String(out, Charsets.ISO_8859_1)
                    return
                }
                index++
                value = -source!![position] + value
            }
        }
    }
}
