package com.pelvinex.android.vdca.app.pin2

import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.cardactivation.CardActivationHelper
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

internal object SecretStringSupplier : () -> String? {
    var encodedBytes: ByteArray? = null
    var stateCode: Int = 0
    private var seed: Char = '\u0000'
    private var table: CharArray? = null
    private var counterA = 0
    private var counterB = 1
    private var counterC = 0
    private var counterD = 1

    init {
        initDefaults()
        counterA = 0
        counterB = 1
        counterC = 0
        counterD = 1
        table = charArrayOf()
        seed = '\uf194'
        val i = counterC + 113
        counterD = i % 128
    }

    override fun invoke(): String? {
        val i = counterD + 23
        counterC = i % 128
        if (i % 2 != 0) {
            getSecret()
            throw NullPointerException()
        }
        return getSecret()
    }

    fun getSecret(): String? {
        val i = counterC + 41
        counterD = i % 128
        val feature = CardActivationHelper.resource ?: return null
        val i2 = counterC + 37
        counterD = i2 % 128
        val length = TextUtils.indexOf("", "", 0) + 20
        val pointLength = PointF.length(0.0f, 0.0f)
        val key = (53 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1)).toByte()
        val result = arrayOfNulls<Any>(1)
        decodeText(length, key, "", result)
        return feature.resolveDisplayName((result[0] as String).intern())
    }

    private fun decodeText(length: Int, key: Byte, s: String?, out: Array<Any?>) {
        val chars = s?.toCharArray()
        val state = CipherState()
        var alphabet = table
        if (alphabet != null) {
            val i1 = counterB + 21
            counterA = i1 % 128
            val decoded = CharArray(alphabet.size)
            for (index in alphabet.indices) {
                val c = alphabet[index]
                val charValue: Char
                try {
                    var method = ReflectionCache.methodCache[724723540]
                    if (method == null) {
                        val classId = 42 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val cls = ReflectionCache.findClass(classId, 933 - uptimeMillis.sign,
                            (19643 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar()) as Class<*>
                        val b2: Byte = 0
                        val b3 = (b2 - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeKey(b2, b3.toInt(), (-b3).toByte().toInt(), name)
                        method = cls.getMethod(name[0] as String, Integer.TYPE)
                        ReflectionCache.methodCache[724723540] = method
                    }
                    charValue = (method as Method).invoke(null, c.code) as Char
                } catch (e1: Throwable) {
                    throw e1.cause ?: e1
                }
                decoded[index] = charValue
            }
            alphabet = decoded
        }
        // width of the character grid
        val gridWidth: Char
        try {
            var method = ReflectionCache.methodCache[724723540]
            if (method == null) {
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                val cls = ReflectionCache.findClass(zoomControlsTimeout.sign + 41, View.MeasureSpec.getMode(0) + 932,
                    (19643 - TextUtils.indexOf("", "", 0, 0)).toChar()) as Class<*>
                val b2: Byte = 0
                val b3 = (b2 - 1).toByte()
                val name = arrayOfNulls<Any>(1)
                decodeKey(b2, b3.toInt(), (-b3).toByte().toInt(), name)
                method = cls.getMethod(name[0] as String, Integer.TYPE)
                ReflectionCache.methodCache[724723540] = method
            }
            gridWidth = (method as Method).invoke(null, seed.code) as Char
        } catch (e1: Throwable) {
            throw e1.cause ?: e1
        }
        val width = gridWidth.code
        val output = CharArray(length)
        val pairLength: Int
        if (length % 2 != 0) {
            val i2 = counterB + 89
            counterA = i2 % 128
            val i3 = counterA
            pairLength = length - 1
            output[pairLength] = chars!![pairLength] - key.toInt()
            val i5 = i3 + 81
            counterB = i5 % 128
        } else {
            pairLength = length
        }
        if (pairLength > 1) {
            state.pos = 0
            while (state.pos < pairLength) {
                state.current = chars!![state.pos]
                state.next = chars[state.pos + 1]
                if (state.current == state.next) {
                    output[state.pos] = state.current - key.toInt()
                    output[state.pos + 1] = state.next - key.toInt()
                } else {
                    val column: Int
                    try {
                        val args = arrayOfNulls<Any>(13)
                        args[12] = state
                        args[11] = width
                        args[10] = state
                        args[9] = state
                        args[8] = width
                        args[7] = state
                        args[6] = state
                        args[5] = width
                        args[4] = state
                        args[3] = state
                        args[2] = width
                        args[1] = state
                        args[0] = state
                        var method = ReflectionCache.methodCache[1623842502]
                        if (method == null) {
                            val classId = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 35
                            val classOffset = 653 - KeyEvent.getDeadChar(0, 0)
                            val minVolume = AudioTrack.getMinVolume()
                            val cls = ReflectionCache.findClass(classId, classOffset,
                                (4392 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar()) as Class<*>
                            val b2: Byte = 0
                            val b3 = (b2 - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeKey(b2, b3.toInt(), (b3 + 1).toByte().toInt(), name)
                            method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java, Integer.TYPE,
                                Any::class.java, Any::class.java, Integer.TYPE, Any::class.java, Any::class.java,
                                Integer.TYPE, Any::class.java, Any::class.java, Integer.TYPE, Any::class.java)
                            ReflectionCache.methodCache[1623842502] = method
                        }
                        column = (method as Method).invoke(null, *args) as Int
                    } catch (e1: Throwable) {
                        throw e1.cause ?: e1
                    }
                    if (column != state.secondColumn) {
                        if (state.firstRow == state.secondRow) {
                            state.firstColumn = (state.firstColumn + width - 1) % width
                            state.secondColumn = (state.secondColumn + width - 1) % width
                            val i2 = state.firstRow * width + state.firstColumn
                            val i3 = state.secondRow * width + state.secondColumn
                            output[state.pos] = alphabet!![i2]
                            output[state.pos + 1] = alphabet[i3]
                        } else {
                            val i2 = state.firstRow * width + state.secondColumn
                            val i3 = state.secondRow * width + state.firstColumn
                            output[state.pos] = alphabet!![i2]
                            output[state.pos + 1] = alphabet[i3]
                        }
                    } else {
                        val index: Int
                        try {
                            val args = arrayOfNulls<Any>(11)
                            args[10] = state
                            args[9] = width
                            args[8] = state
                            args[7] = width
                            args[6] = width
                            args[5] = state
                            args[4] = state
                            args[3] = width
                            args[2] = width
                            args[1] = state
                            args[0] = state
                            var method = ReflectionCache.methodCache[582223352]
                            if (method == null) {
                                val cls = ReflectionCache.findClass(View.MeasureSpec.makeMeasureSpec(0, 0) + 43,
                                    420 - View.combineMeasuredStates(0, 0),
                                    (TextUtils.getTrimmedLength("") + 8634).toChar()) as Class<*>
                                val b2: Byte = 0
                                val b3 = (b2 - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeKey(b2, b3.toInt(), (b3 + 3).toByte().toInt(), name)
                                method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java, Integer.TYPE,
                                    Integer.TYPE, Any::class.java, Any::class.java, Integer.TYPE, Integer.TYPE,
                                    Any::class.java, Integer.TYPE, Any::class.java)
                                ReflectionCache.methodCache[582223352] = method
                            }
                            index = (method as Method).invoke(null, *args) as Int
                        } catch (e1: Throwable) {
                            throw e1.cause ?: e1
                        }
                        val i2 = state.secondRow * width + state.secondColumn
                        output[state.pos] = alphabet!![index]
                        output[state.pos + 1] = alphabet[i2]
                    }
                }
                state.pos += 2
            }
        }
        val i2 = counterA + 87
        counterB = i2 % 128
        for (index in 0 until length) {
            output[index] = (output[index].code xor 0x359a).toChar()
        }
        out[0] = String(output)
    }

    private fun decodeKey(b1: Byte, offset: Int, base: Int, out: Array<Any?>) {
        val size = b1 * 4 + 1
        var value = base + 66
        val bytes = encodedBytes
        var index = offset + 4
        val decoded = ByteArray(size)
        val last = size - 1
        var position = 0
        if (bytes == null) {
            value += index
        }
        while (true) {
            decoded[position] = value.toByte()
            if (position == last) {
                out[0] = String(decoded, Charsets.ISO_8859_1)
                return
            }
            index++
            position++
            value += bytes!![index]
        }
    }

    private fun initDefaults() {
        encodedBytes = byteArrayOf()
        stateCode = 252
    }
}
