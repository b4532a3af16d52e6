package com.pelvinex.android.vdca.app.pin2

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cardactivation.CardActivationHelper
import com.pelvinex.android.vdca.app.decode2.StringConverter
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets

internal object StringListSupplier : () -> List<StringConverter> {
    var key: ByteArray? = null
    var salt = 0
    private var defCharStream: CharArray? = null
    private var useBytes = false
    private var useIndices = false
    private var offsetSeed = 0
    private var decodeState = 0
    private var decodeCount = 0
    private var callState = 0
    private var callCount = 0

    init {
        initKey()
        decodeState = 0
        decodeCount = 1
        callState = 0
        callCount = 1
        initFields()
        val next = callCount + 29
        callState = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    override fun invoke(): List<StringConverter> {
        val first = callCount + 99
        callState = first % 128
        val list = loadEntries()
        val second = callState + 71
        callCount = second % 128
        if (second % 2 != 0) {
            return list
        }
        @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
        val quotient = 4 / 0
        return list
    }

    fun loadEntries(): List<StringConverter> {
        val next = callCount + 71
        callState = next % 128
        val decoded: Any?
        if (next % 2 == 0) {
            val offset = 127 - View.MeasureSpec.getSize(0)
            val out = arrayOfNulls<Any>(1)
            decodeText("", null, null, offset, out)
            decoded = out[0]
        } else {
            val offset = 118 / View.MeasureSpec.getSize(0)
            val out = arrayOfNulls<Any>(1)
            decodeText("", null, null, offset, out)
            decoded = out[0]
        }
        val list = CardActivationHelper.getResourcesByKey((decoded as String).intern())
        val after = callCount + 71
        callState = after % 128
        return list
    }

    // Rebuilds a string from the character table, reading the source backwards.
    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    private fun decodeText(text: String?, indices: IntArray?, charText: String?, offset: Int, out: Array<Any?>) {
        val chars = charText?.toCharArray()
        var bytes: ByteArray? = null
        if (text != null) {
            val next = decodeCount + 1
            decodeState = next % 128
            bytes = (text as java.lang.String).getBytes("")
        }
        val state = DecodeState6()
        var table: CharArray? = defCharStream
        if (table != null) {
            val length = table.size
            val decodedTable = CharArray(length)
            var i = 0
            while (i < length) {
                val next = decodeState + 71
                decodeCount = next % 128
                if (next % 2 == 0) {
                    val ch = table[i]
                    val value = try {
                        val args = arrayOf<Any?>(ch.code)
                        var method: Any? = ReflectionCache.methodCache.get(759987564)
                        if (method == null) {
                            val first = 36 - Color.argb(0, 0, 0, 0)
                            val second = 1569 - MotionEvent.axisFromString("")
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val owner = ReflectionCache.loadClass(first, second,
                                ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) - 1).toChar()) as Class<*>
                            val start: Byte = 0
                            val step: Byte = start
                            val names = arrayOfNulls<Any>(1)
                            decodeString(start, step.toInt(), step, names)
                            method = owner.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(759987564, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decodedTable[i] = value
                    @Suppress("DIVISION_BY_ZERO")
                    i /= 0
                    continue
                }
                val ch = table[i]
                val value = try {
                    val args = arrayOf<Any?>(ch.code)
                    var method: Any? = ReflectionCache.methodCache.get(759987564)
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val owner = ReflectionCache.loadClass(37
                                - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                            1570 - TextUtils.indexOf("", "", 0, 0), (-16777216 - Color.rgb(0, 0, 0)).toChar()) as Class<*>
                        val start: Byte = 0
                        val step: Byte = start
                        val names = arrayOfNulls<Any>(1)
                        decodeString(start, step.toInt(), step, names)
                        method = owner.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(759987564, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decodedTable[i] = value
                i++
            }
            table = decodedTable
        }
        val seed = offsetSeed
        val shift = try {
            val args = arrayOf<Any?>(seed)
            var method: Any? = ReflectionCache.methodCache.get(-395127224)
            if (method == null) {
                val first = ExpandableListView.getPackedPositionGroup(0L) + 34
                val scrollFriction = ViewConfiguration.getScrollFriction()
                method = (ReflectionCache.loadClass(first,
                    (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 1782,
                    Color.alpha(0).toChar()) as Class<*>)
                    .getMethod("", Int::class.javaPrimitiveType)
                ReflectionCache.methodCache.put(-395127224, method)
            }
            (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        if (useBytes) {
            val data = bytes!!
            state.length = data.size
            val decoded = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                decoded[state.index] = (table!![data[state.length - 1 - state.index] + offset].code - shift).toChar()
                // Advances the cursor through the reflected helper.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.methodCache.get(864139522)
                    if (method == null) {
                        val first = 35 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                        val second = Color.blue(0) + 1852
                        val minVolume = AudioTrack.getMinVolume()
                        method = (ReflectionCache.loadClass(first, second,
                            (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(864139522, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(decoded)
            return
        }
        if (!useIndices) {
            val source = indices!!
            state.length = source.size
            val decoded = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                val next = decodeState + 23
                decodeCount = next % 128
                decoded[state.index] = (table!![source[state.length - 1 - state.index] - offset].code - shift).toChar()
                state.index++
            }
            out[0] = String(decoded)
            return
        }
        val source = chars!!
        state.length = source.size
        val decoded = CharArray(state.length)
        state.index = 0
        while (state.index < state.length) {
            val next = decodeCount + 59
            decodeState = next % 128
            decoded[state.index] = (table!![source[state.length - 1 - state.index].code - offset].code - shift).toChar()
            try {
                val args = arrayOf<Any?>(state, state)
                var method: Any? = ReflectionCache.methodCache.get(864139522)
                if (method == null) {
                    val first = 35 - Color.alpha(0)
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    method = (ReflectionCache.loadClass(first,
                        1853 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                        Gravity.getAbsoluteGravity(0, 0).toChar()) as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(864139522, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        out[0] = String(decoded)
    }

    internal fun initFields() {
        useBytes = true
        useIndices = true
        offsetSeed = 904479655
        defCharStream = charArrayOf()
    }

    private fun decodeString(b: Byte, s: Int, cc: Byte, objArr: Array<Any?>) {
        var c = 71 - s * 2
        val size = cc * 4 + 1
        val bytes = key
        var a = 4 - b * 4
        val out = ByteArray(size)
        var i2: Int
        if (bytes == null) {
            var next = a
            next++
            i2 = 0
            c = -a + c
            a = next
        } else {
            i2 = 0
        }
        while (true) {
            val next = i2 + 1
            out[i2] = c.toByte()
            if (next == size) {
                objArr[0] = String(out, StandardCharsets.ISO_8859_1)
                return
            }
            val value = bytes!![a]
            a++
            i2 = next
            c = -value + c
        }
    }

    internal fun initKey() {
        key = byteArrayOf()
        salt = 82
    }
}
