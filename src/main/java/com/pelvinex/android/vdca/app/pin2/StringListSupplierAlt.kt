package com.pelvinex.android.vdca.app.pin2

import android.graphics.PointF
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cardactivation.CardActivationHelper
import com.pelvinex.android.vdca.app.decode2.StringConverter
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets

internal object StringListSupplierAlt : () -> List<StringConverter> {
    var key: ByteArray? = null
    var salt = 0
    private var useBytes = false
    private var offsetSeed = 0
    private var useIndices = false
    private var defCharStream: CharArray? = null
    private var decodeState = 0
    private var decodeCount = 0
    private var callCount = 0
    private var callState = 0

    init {
        initKey()
        decodeState = 0
        decodeCount = 1
        callCount = 0
        callState = 1
        initFields()
        val next = callCount + 53
        callState = next % 128
    }

    override fun invoke(): List<StringConverter> {
        val next = callCount + 37
        callState = next % 128
        if (next % 2 == 0) {
            loadEntries()
            throw NullPointerException()
        }
        return loadEntries()
    }

    fun loadEntries(): List<StringConverter> {
        val next = callCount + 69
        callState = next % 128
        val decoded: Any?
        if (next % 2 == 0) {
            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
            val offset = (if (elapsedCpuTime < 1L) -1 else if (elapsedCpuTime == 1L) 0 else 1) + 84
            val out = arrayOfNulls<Any>(1)
            decodeText("", null,
                null, offset, out)
            decoded = out[0]
        } else {
            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
            val offset = (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 126
            val out = arrayOfNulls<Any>(1)
            decodeText("", null,
                null, offset, out)
            decoded = out[0]
        }
        return CardActivationHelper.getResourcesByKey((decoded as String).intern())
    }

    // Rebuilds a string from the character table, reading the source backwards.
    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    private fun decodeText(text: String?, indices: IntArray?, charText: String?, offset: Int, out: Array<Any?>) {
        val chars = charText?.toCharArray()
        val bytes = if (text != null) (text as java.lang.String).getBytes("") else null
        val state = DecodeState6()
        var table: CharArray? = defCharStream
        if (table != null) {
            val length = table.size
            val decodedTable = CharArray(length)
            for (i in 0 until length) {
                val ch = table[i]
                val value = try {
                    val args = arrayOf<Any?>(ch.code)
                    var method: Any? = ReflectionCache.methodCache.get(759987564)
                    if (method == null) {
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val owner = ReflectionCache.loadClass(37
                                - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
                            1570 - (ViewConfiguration.getTouchSlop() shr 8),
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()) as Class<*>
                        val start: Byte = 0
                        val step = (start - 1).toByte()
                        val names = arrayOfNulls<Any>(1)
                        decodeString(start, step.toInt(), (step + 1).toByte(), names)
                        method = owner.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(759987564, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decodedTable[i] = value
            }
            table = decodedTable
        }
        val seed = offsetSeed
        val shift = try {
            val args = arrayOf<Any?>(seed)
            var method: Any? = ReflectionCache.methodCache.get(-395127224)
            if (method == null) {
                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                method = (ReflectionCache.loadClass(33
                        - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1),
                    (ViewConfiguration.getScrollBarSize() shr 8) + 1783,
                    (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                ReflectionCache.methodCache.put(-395127224, method)
            }
            (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        if (useBytes) {
            val next = decodeState + 85
            decodeCount = next % 128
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
                        val first = 35 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                        val length = PointF.length(0.0f, 0.0f)
                        method = (ReflectionCache.loadClass(first,
                            (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 1852,
                            (ViewConfiguration.getEdgeSlop() shr 16).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(864139522, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val after = decodeState + 95
                decodeCount = after % 128
            }
            out[0] = String(decoded)
            return
        }
        if (useIndices) {
            val next = decodeState + 43
            decodeCount = next % 128
            val source = chars!!
            state.length = source.size
            val decoded = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                decoded[state.index] = (table!![source[state.length - 1 - state.index].code - offset].code - shift).toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.methodCache.get(864139522)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(34 - TextUtils.lastIndexOf("", '0'),
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 1852,
                            (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()) as Class<*>)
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
        val source = indices!!
        state.length = source.size
        val decoded = CharArray(state.length)
        state.index = 0
        while (state.index < state.length) {
            decoded[state.index] = (table!![source[state.length - 1 - state.index] - offset].code - shift).toChar()
            state.index++
        }
        out[0] = String(decoded)
    }

    internal fun initFields() {
        useBytes = true
        useIndices = true
        offsetSeed = 904479626
        defCharStream = charArrayOf()
    }

    private fun decodeString(b: Byte, s: Int, cc: Byte, objArr: Array<Any?>) {
        var c = cc * 3 + 71
        val size = 1 - b * 2
        var a = s + 4
        val bytes = key
        val out = ByteArray(size)
        var i2 = -1
        val last = size - 1
        if (bytes == null) {
            i2 = -1
            c = last + c
        }
        while (true) {
            i2++
            out[i2] = c.toByte()
            if (i2 == last) {
                objArr[0] = String(out, StandardCharsets.ISO_8859_1)
                return
            }
            a++
            c = bytes!![a] + c
        }
    }

    internal fun initKey() {
        key = byteArrayOf()
        salt = 197
    }
}
