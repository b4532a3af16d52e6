package com.pelvinex.android.vdca.app.pin2

import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.cardactivation.CardActivationHelper
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.decode2.StringConverter
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

internal object CardListSupplier : () -> List<StringConverter> {
    var keyBytes: ByteArray? = null
    var seedValue: Int
    private var cipherKey: Long = 0L
    private var encodedChars: CharArray? = null
    private var decodeCounter: Int
    private var decodeToggle: Int
    private var callCounter: Int
    private var callToggle: Int

    init {
        seedValue = 0
        keyBytes = byteArrayOf()
        seedValue = 225
        decodeCounter = 0
        decodeToggle = 1
        callCounter = 0
        callToggle = 1
        initTables()
        val step = callCounter + 21
        callToggle = step % 128
        val parity = step % 2
    }

    override fun invoke(): List<StringConverter> {
        val entry = callToggle + 29
        callCounter = entry % 128
        if (entry % 2 != 0) {
            getResource()
            throw NullPointerException()
        }
        return getResource()
    }

    fun getResource(): List<StringConverter> {
        val entry = callCounter + 77
        callToggle = entry % 128
        val entryParity = entry % 2
        val key = TextUtils.getCapsMode("", 0, 0).toChar()
        val length = TextUtils.getCapsMode("", 0, 0) + 11
        val offset = -1 - KeyEvent.getModifierMetaStateMask().toByte()
        val result = arrayOfNulls<Any>(1)
        decode(key, length, offset, result)
        val list = CardActivationHelper.getConverters((result[0] as String).intern())
        val exit = callToggle + 55
        callCounter = exit % 128
        val exitParity = exit % 2
        return list
    }

    // Decodes the encoded characters with the cipher key; the result is stored in result[0].
    private fun decode(key: Char, length: Int, offset: Int, result: Array<Any?>) {
        val state = DecodeState()
        val values = LongArray(length)
        state.position = 0
        while (state.position < length) {
            val step = decodeCounter + 1
            decodeToggle = step % 128
            if (step % 2 != 0) {
                val index = state.position
                val source = encodedChars!![offset + state.position]
                val mixed = try {
                    val args = arrayOf<Any?>(source.code)
                    var method = ReflectionCache.methodCache[999228525]
                    if (method == null) {
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val classSeed = 36 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)
                        val classOffset = (android.os.Process.myTid() shr 22) + 1499
                        val elapsedCpuTime1 = android.os.Process.getElapsedCpuTime()
                        val type = ReflectionCache.resolveClass(
                            classSeed,
                            classOffset,
                            ((if (elapsedCpuTime1 < 0L) -1 else if (elapsedCpuTime1 == 0L) 0 else 1) + 17036).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second = first
                        val names = arrayOfNulls<Any>(1)
                        decodeName(first.toInt(), second.toShort(), second.toShort(), names)
                        method = type.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[999228525] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val position = state.position.toLong()
                val currentKey = cipherKey
                val decoded = try {
                    val args = arrayOf<Any?>(mixed, position, currentKey, key.code)
                    var method = ReflectionCache.methodCache[-527659451]
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            35 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            View.resolveSize(0, 0) + 138,
                            (-1 - TextUtils.lastIndexOf("", '0')).toChar()
                        ) as Class<*>
                        val first = (seedValue and 7).toByte()
                        val second = (first - 1).toByte()
                        val names = arrayOfNulls<Any>(1)
                        decodeName(first.toInt(), second.toShort(), second.toShort(), names)
                        method = type.getMethod(
                            names[0] as String, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[-527659451] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                values[index] = decoded
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache[-1155208053]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 35,
                            1817 - (android.os.Process.myTid() shr 22),
                            ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            } else {
                val index = state.position
                val source = encodedChars!![state.position * offset]
                val mixed = try {
                    val args = arrayOf<Any?>(source.code)
                    var method = ReflectionCache.methodCache[999228525]
                    if (method == null) {
                        val classSeed = (ViewConfiguration.getPressedStateDuration() shr 16) + 35
                        val maxVolume = AudioTrack.getMaxVolume()
                        val type = ReflectionCache.resolveClass(
                            classSeed,
                            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 1498,
                            (17037 - KeyEvent.normalizeMetaState(0)).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second = first
                        val names = arrayOfNulls<Any>(1)
                        decodeName(first.toInt(), second.toShort(), second.toShort(), names)
                        method = type.getMethod(names[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[999228525] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val position = state.position.toLong()
                val currentKey = cipherKey
                val decoded = try {
                    val args = arrayOf<Any?>(mixed, position, currentKey, key.code)
                    var method = ReflectionCache.methodCache[-527659451]
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            34 - TextUtils.lastIndexOf("", '0', 0, 0),
                            ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 138,
                            (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                        ) as Class<*>
                        val first = (seedValue and 7).toByte()
                        val second = (first - 1).toByte()
                        val names = arrayOfNulls<Any>(1)
                        decodeName(first.toInt(), second.toShort(), second.toShort(), names)
                        method = type.getMethod(
                            names[0] as String, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[-527659451] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                values[index] = decoded
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache[-1155208053]
                    if (method == null) {
                        val classSeed = 35 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                        val classOffset = android.os.Process.getGidForName("") + 1818
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        method = (ReflectionCache.resolveClass(
                            classSeed,
                            classOffset,
                            (53295 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-1155208053] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            val next = decodeToggle + 109
            decodeCounter = next % 128
            val parity = next % 2
        }
        val output = CharArray(length)
        state.position = 0
        while (true) {
            if (state.position >= length) {
                val text = String(output)
                val step = decodeCounter + 115
                decodeToggle = step % 128
                val parity = step % 2
                result[0] = text
                return
            }
            output[state.position] = values[state.position].toInt().toChar()
            // Advances state.position.
            try {
                val args = arrayOf<Any?>(state, state)
                var method = ReflectionCache.methodCache[-1155208053]
                if (method == null) {
                    val classSeed = (ViewConfiguration.getTouchSlop() shr 8) + 35
                    val complexToFloat = TypedValue.complexToFloat(0)
                    method = (ReflectionCache.resolveClass(
                        classSeed,
                        (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 1817,
                        (TextUtils.lastIndexOf("", '0', 0, 0) + 53295).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[-1155208053] = method
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
        }
    }

    internal fun initTables() {
        encodedChars = charArrayOf()
        cipherKey = 1190582348288750718L
    }

    // Builds a reflective member name from the key bytes; the result is stored in result[0].
    private fun decodeName(seed: Int, indexSeed: Short, lengthSeed: Short, result: Array<Any?>) {
        var index = 3 - indexSeed * 3
        var value = seed * 5 + 117
        val size = 1 - lengthSeed * 3
        val source = keyBytes
        val bytes = ByteArray(size)
        val last = size - 1
        var position: Int
        if (source == null) {
            value = -value + last
            position = 0
        } else {
            position = 0
        }
        while (true) {
            index++
            bytes[position] = value.toByte()
            if (position == last) {
                result[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            val delta = source!![index]
            position++
            value = -delta + value
        }
    }
}
