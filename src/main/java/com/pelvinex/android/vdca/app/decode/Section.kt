package com.pelvinex.android.vdca.app.decode

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.analytics6.CofAnalyticEvent as AnalyticEvent
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as DynamicLoader
import com.pelvinex.android.vdca.app.decode.DecodeState
import java.lang.reflect.Method

sealed class Section : CardListSource {

    override fun getCardItems(): List<AnalyticEvent> {
            val entry = cursorB + 119
            cursorA = entry % 128
            if (entry % 2 != 0) {
                throw NullPointerException()
            }
            return when (this) {
                Blank -> {
                    val firstKey = (16231 - TextUtils.getOffsetBefore("", 0)).toChar()
                    val firstLength = Process.getGidForName("") + 12
                    val firstOffset = -1 - TextUtils.indexOf("", '0')
                    val firstOut = arrayOfNulls<Any>(1)
                    decodeString(firstKey, firstLength, firstOffset, firstOut)
                    val first = (firstOut[0] as String).intern()
                    val secondKey = (MotionEvent.axisFromString("") + 38355).toChar()
                    val secondLength = Process.getGidForName("") + 25
                    val secondOffset = Color.argb(0, 0, 0, 0) + 11
                    val secondOut = arrayOfNulls<Any>(1)
                    decodeString(secondKey, secondLength, secondOffset, secondOut)
                    val second = (secondOut[0] as String).intern()
                    val thirdKey = Color.green(0).toChar()
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val thirdLength = 25 - threadTime.compareTo(-1L)
                    val thirdOffset = (ViewConfiguration.getEdgeSlop() shr 16) + 35
                    val thirdOut = arrayOfNulls<Any>(1)
                    decodeString(thirdKey, thirdLength, thirdOffset, thirdOut)
                    val third = (thirdOut[0] as String).intern()
                    listOf(AnalyticEvent(first, second, third))
                }
                Detail.Summary -> {
                    val firstKey = (TextUtils.indexOf("", '0', 0) + 10797).toChar()
                    val firstLength = 8 - (ViewConfiguration.getScrollBarSize() shr 8)
                    val firstOffset = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 59
                    val firstOut = arrayOfNulls<Any>(1)
                    decodeString(firstKey, firstLength, firstOffset, firstOut)
                    val first = (firstOut[0] as String).intern()
                    val secondKey = (45955 - TextUtils.indexOf("", '0', 0, 0)).toChar()
                    val secondLength = 20 - ExpandableListView.getPackedPositionType(0L)
                    val secondOffset = View.resolveSize(0, 0) + 67
                    val secondOut = arrayOfNulls<Any>(1)
                    decodeString(secondKey, secondLength, secondOffset, secondOut)
                    val second = (secondOut[0] as String).intern()
                    val thirdKey = View.combineMeasuredStates(0, 0).toChar()
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val thirdLength = 24 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
                    val thirdOffset = 35 - Color.blue(0)
                    val thirdOut = arrayOfNulls<Any>(1)
                    decodeString(thirdKey, thirdLength, thirdOffset, thirdOut)
                    val third = (thirdOut[0] as String).intern()
                    listOf(AnalyticEvent(first, second, third))
                }
                Menu2.Header2 -> {
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val firstKey = ((if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 7369).toChar()
                    val firstLength = 10 - View.getDefaultSize(0, 0)
                    val firstOffset = TextUtils.indexOf("", "", 0, 0) + 87
                    val firstOut = arrayOfNulls<Any>(1)
                    decodeString(firstKey, firstLength, firstOffset, firstOut)
                    val first = (firstOut[0] as String).intern()
                    val secondKey = (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                    val secondLength = 4 - Color.green(0)
                    val cpuTime = Process.getElapsedCpuTime()
                    val secondOffset = 98 - cpuTime.compareTo(0L)
                    val secondOut = arrayOfNulls<Any>(1)
                    decodeString(secondKey, secondLength, secondOffset, secondOut)
                    val second = (secondOut[0] as String).intern()
                    val thirdKey = ExpandableListView.getPackedPositionType(0L).toChar()
                    val thirdLength = 24 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                    val thirdOffset = 35 - (ViewConfiguration.getScrollBarSize() shr 8)
                    val thirdOut = arrayOfNulls<Any>(1)
                    decodeString(thirdKey, thirdLength, thirdOffset, thirdOut)
                    val third = (thirdOut[0] as String).intern()
                    listOf(AnalyticEvent(first, second, third))
                }
                Menu2.Footer -> {
                    val firstKey = (KeyEvent.getDeadChar(0, 0) + 7369).toChar()
                    val firstLength = Color.rgb(0, 0, 0) + 16777226
                    val friction = ViewConfiguration.getScrollFriction()
                    val firstOffset = 88 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1)
                    val firstOut = arrayOfNulls<Any>(1)
                    decodeString(firstKey, firstLength, firstOffset, firstOut)
                    val first = (firstOut[0] as String).intern()
                    val secondKey = (Color.green(0) + 57033).toChar()
                    val secondLength = 14 - View.MeasureSpec.getSize(0)
                    val secondOffset = 101 - TextUtils.indexOf("", "", 0, 0)
                    val secondOut = arrayOfNulls<Any>(1)
                    decodeString(secondKey, secondLength, secondOffset, secondOut)
                    val second = (secondOut[0] as String).intern()
                    val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                    val thirdKey = packedGroup.compareTo(0L).toChar()
                    val thirdLength = TextUtils.indexOf("", '0', 0, 0) + 25
                    val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val thirdOffset = zoomTimeout.compareTo(0L) + 34
                    val thirdOut = arrayOfNulls<Any>(1)
                    decodeString(thirdKey, thirdLength, thirdOffset, thirdOut)
                    val third = (thirdOut[0] as String).intern()
                    val items = listOf(AnalyticEvent(first, second, third))
                    val exit = cursorA + 29
                    cursorB = exit % 128
                    if (exit % 2 == 0) {
                        throw NullPointerException()
                    }
                    items
                }
            }
        }

    object Blank : Section()

    sealed class Detail : Section() {
        object Summary : Detail()
    }

    sealed class Menu2 : Section() {
        object Header2 : Menu2()

        object Footer : Menu2()
    }

    companion object {
        var encodedBytes: ByteArray? = null

        var paddingByte: Int = 0
        private var tickA: Int = 0
        private var tickB: Int = 1

        private var cursorA: Int = 0
        private var cursorB: Int = 1

        private var encodedChars: CharArray = CharArray(0)
        private var seedKey: Long = 6251444772654816346L

        init {
            initEncodedBytes()
            tickA = 0
            tickB = 1
            cursorA = 0
            cursorB = 1
            encodedChars = charArrayOf()
            seedKey = 6251444772654816346L
        }

        // Builds a short byte string starting from a seed value and walking encodedBytes.
        private fun decodeSegment(base: Int, seed: Byte, width: Int, out: Array<Any?>) {
            var index: Int = 3 - base * 3
            val size: Int = 1 - seed * 2
            val table: ByteArray? = encodedBytes

            var acc: Int = 122 - width * 5

            val result = ByteArray(size)
            val last: Int = size - 1
            var pos: Int = 0
            if (table == null) {
                pos = 0
                acc = last + -acc
            }
            while (true) {
                index++
                result[pos] = acc.toByte()
                val next = pos + 1
                if (pos == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val step = table!![index]
                pos = next
                acc += -step
            }
        }

        private fun initEncodedBytes() {
            encodedBytes = byteArrayOf()
            paddingByte = 243
        }

        // Decodes `length` chars of encodedChars from `offset` through reflectively loaded helpers.
        private fun decodeString(charCode: Char, length: Int, offset: Int, out: Array<Any?>) {
            val state = DecodeState()
            val decodedLongs = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val step = tickB + 59
                tickA = step % 128
                val position = state.index
                val encoded = encodedChars[offset + state.index]
                val stage: Long
                try {
                    var method = DynamicLoader.methodCache.get(999228525)
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val owner = DynamicLoader.loadClass(
                            (ViewConfiguration.getTapTimeout() shr 16) + 35,
                            TextUtils.getOffsetAfter("", 0) + 1499,
                            ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 17036).toChar()
                        ) as Class<*>
                        val seed: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeSegment(seed.toInt(), seed, seed + 1, nameOut)
                        method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        DynamicLoader.methodCache.put(999228525, method)
                    }
                    stage = (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val stepIndex = state.index.toLong()
                val key = seedKey
                val mixed: Long
                try {
                    var method = DynamicLoader.methodCache.get(-527659451)
                    if (method == null) {
                        val owner = DynamicLoader.loadClass(
                            35 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                            138 - (ViewConfiguration.getPressedStateDuration() shr 16),
                            (MotionEvent.axisFromString("") + 1).toChar()
                        ) as Class<*>
                        val seed: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeSegment(seed.toInt(), seed, seed.toInt(), nameOut)
                        method = owner.getMethod(
                            nameOut[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        DynamicLoader.methodCache.put(-527659451, method)
                    }
                    mixed = (method as Method).invoke(null, stage, stepIndex, key, charCode.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decodedLongs[position] = mixed
                try {
                    var method = DynamicLoader.methodCache.get(-1155208053)
                    if (method == null) {
                        val length0 = PointF.length(0.0f, 0.0f)
                        method = (DynamicLoader.loadClass(
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 35,
                            1817 - TextUtils.indexOf("", ""),
                            (53294 - (if (length0 > 0.0f) 1 else if (length0 == 0.0f) 0 else -1)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        DynamicLoader.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val decodedChars = CharArray(length)
            state.index = 0
            var step = tickB + 19
            while (true) {
                tickA = step % 128
                if (state.index < length) {
                    val branch = tickB + 33
                    tickA = branch % 128
                    if (branch % 2 == 0) {
                        decodedChars[state.index] = decodedLongs[state.index].toInt().toChar()
                        try {
                            var method = DynamicLoader.methodCache.get(-1155208053)
                            if (method == null) {
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                method = (DynamicLoader.loadClass(
                                    35 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                                    1817 - TextUtils.getOffsetBefore("", 0),
                                    (53294 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                DynamicLoader.methodCache.put(-1155208053, method)
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        decodedChars[state.index] = decodedLongs[state.index].toInt().toChar()
                        try {
                            var method = DynamicLoader.methodCache.get(-1155208053)
                            if (method == null) {
                                method = (DynamicLoader.loadClass(
                                    35 - TextUtils.getOffsetBefore("", 0),
                                    View.MeasureSpec.makeMeasureSpec(0, 0) + 1817,
                                    (53293 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                DynamicLoader.methodCache.put(-1155208053, method)
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val trap = 8 / 0
                    }
                    step = tickB + 25
                    continue
                }
                out[0] = String(decodedChars)
                return
            }
        }
    }
}
