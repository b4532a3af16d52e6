package com.pelvinex.android.vdca.app.pin2

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.cardactivation.CardActivationHelper
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.decode2.StringConverter
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

internal object CardListSupplier2 : () -> List<StringConverter> {
    var encodedBytes: ByteArray? = null
    var stateCode: Int = 0
    private var seed = 0
    private var counterA = 0
    private var counterB = 1
    private var counterD = 0
    private var counterC = 1

    init {
        initDefaults()
        counterA = 0
        counterB = 1
        counterD = 0
        counterC = 1
        seed = 324602463
        val i = counterC + 83
        counterD = i % 128
        if (i % 2 != 0) {
            throw NullPointerException()
        }
    }

    override fun invoke(): List<StringConverter> {
        val i = counterD + 9
        counterC = i % 128
        if (i % 2 == 0) {
            loadCards()
            throw NullPointerException()
        }
        return loadCards()
    }

    fun loadCards(): List<StringConverter> {
        val i = counterC + 125
        counterD = i % 128
        val offset = 258 - TextUtils.getCapsMode("", 0, 0)
        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
        val length = 4 - elapsedCpuTime.sign
        val rotation = 1 - KeyEvent.getDeadChar(0, 0)
        val result = arrayOfNulls<Any>(1)
        decodeChars(offset, length, rotation, true, "", result)
        val list = CardActivationHelper.getResourcesByKey((result[0] as String).intern())
        val i5 = counterD + 37
        counterC = i5 % 128
        if (i5 % 2 == 0) {
            throw NullPointerException()
        }
        return list
    }

    private fun decodeChars(offset: Int, length: Int, rotation: Int, reverse: Boolean, s: String?, out: Array<Any?>) {
        var chars: CharArray? = null
        if (s != null) {
            val i2 = counterA + 97
            counterB = i2 % 128
            chars = s.toCharArray()
            if (i2 % 2 == 0) {
                @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                val unused = 79 / 0
            }
        }
        val state = DecodeState3()
        var result = CharArray(length)
        state.index = 0
        while (state.index < length) {
            state.value = chars!![state.index]
            result[state.index] = (offset + state.value.code).toChar()
            val position = state.index
            val c = result[position]
            val charValue: Char
            try {
                val args = arrayOfNulls<Any>(2)
                args[1] = seed
                args[0] = c.code
                var method = ReflectionCache.methodCache[1538736514]
                if (method == null) {
                    val classId = android.os.Process.getGidForName("") + 36
                    val classOffset = Color.rgb(0, 0, 0) + 16778964
                    val cpuTime = android.os.Process.getElapsedCpuTime()
                    method = (ReflectionCache.findClass(classId, classOffset, (40783 - cpuTime.sign).toChar()) as Class<*>)
                        .getMethod("", Integer.TYPE, Integer.TYPE)
                    ReflectionCache.methodCache[1538736514] = method
                }
                charValue = (method as Method).invoke(null, *args) as Char
            } catch (e1: Throwable) {
                throw e1.cause ?: e1
            }
            result[position] = charValue
            // advances state.index
            try {
                var method = ReflectionCache.methodCache[1430869367]
                if (method == null) {
                    val cls = ReflectionCache.findClass(Color.blue(0) + 42,
                        293 - (ViewConfiguration.getJumpTapTimeout() shr 16), View.resolveSize(0, 0).toChar()) as Class<*>
                    val b2: Byte = 0
                    val b3: Byte = b2
                    val name = arrayOfNulls<Any>(1)
                    decodeName(b2.toShort(), b3.toShort(), b3, name)
                    method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[1430869367] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e1: Throwable) {
                throw e1.cause ?: e1
            }
        }
        if (rotation > 0) {
            state.shift = rotation
            val copy = CharArray(length)
            System.arraycopy(result, 0, copy, 0, length)
            System.arraycopy(copy, 0, result, length - state.shift, state.shift)
            System.arraycopy(copy, state.shift, result, 0, length - state.shift)
        }
        if (reverse) {
            val reversed = CharArray(length)
            state.index = 0
            while (state.index < length) {
                reversed[state.index] = result[length - state.index - 1]
                // advances state.index
                try {
                    var method = ReflectionCache.methodCache[1430869367]
                    if (method == null) {
                        val cls = ReflectionCache.findClass(42 - Color.red(0),
                            292 - TextUtils.lastIndexOf("", '0', 0), Gravity.getAbsoluteGravity(0, 0).toChar()) as Class<*>
                        val b1: Byte = 0
                        val b2: Byte = b1
                        val name = arrayOfNulls<Any>(1)
                        decodeName(b1.toShort(), b2.toShort(), b2, name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1430869367] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e1: Throwable) {
                    throw e1.cause ?: e1
                }
                val i2 = counterA + 125
                counterB = i2 % 128
            }
            result = reversed
        }
        out[0] = String(result)
    }

    private fun decodeName(s: Short, s1: Short, b1: Byte, out: Array<Any?>) {
        var value = b1 * 4 + 121
        val size = 1 - s * 4
        var index = s1 * 4 + 4
        val bytes = encodedBytes
        val decoded = ByteArray(size)
        var position = -1
        val last = size - 1
        if (bytes == null) {
            index++
            position = -1
            value += last
        }
        while (true) {
            position++
            decoded[position] = value.toByte()
            if (position == last) {
                out[0] = String(decoded, Charsets.ISO_8859_1)
                return
            }
            val next = bytes!![index]
            index++
            value += next
        }
    }

    private fun initDefaults() {
        encodedBytes = byteArrayOf()
        stateCode = 13
    }
}
