package com.pelvinex.android.vdca.app.analytics8

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class StringDecryptor private constructor() : SessionFlow(initialName()) {

    companion object {
        @JvmField
        var nameTable: ByteArray? = null

        @JvmField
        var encodedLength: Int = 0

        private const val XOR_MASK = -0x490619DB371C50B6L

        private var encodedBytes: ByteArray? = null
        private var keyA: Int = 0
        private var keyB: Int = 0
        private var keyC: Int = 0
        private var encodedShorts: ShortArray? = null
        private var counterLow: Int = 0
        private var counterHigh: Int = 0
        private var staticStep: Int = 0
        private var staticState: Int = 0

        init {
            initNameTable()
            counterLow = 0
            counterHigh = 1
            staticStep = 0
            staticState = 1
            isProxied()
        }

        @JvmField
        val INSTANCE: StringDecryptor = StringDecryptor()

        init {
            val next = staticStep + 47
            staticState = next % 128
            next % 2
        }

        private fun initialName(): String {
            val lengthKey = -61 - View.resolveSizeAndState(0, 0, 0)
            val offset = (View.MeasureSpec.makeMeasureSpec(0, 0) + 66).toShort()
            val length = PointF.length(0.0f, 0.0f)
            val mask = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toByte()
            val seed = -432806992 - (ViewConfiguration.getJumpTapTimeout() shr 16)
            val minVolume = AudioTrack.getMinVolume()
            val start = -2113863435 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
            val result = arrayOfNulls<Any>(1)
            decodeChars(lengthKey, offset, mask, seed, start, result)
            return (result[0] as String).intern()
        }

        // Decodes an obfuscated string and stores it in result[0].
        private fun decodeChars(lengthKey: Int, offset: Short, mask: Byte, seed: Int, start: Int, result: Array<Any?>) {
            val state = DecodeState4()
            val builder = StringBuilder()
            val keyAValue = keyA
            var length = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = keyAValue
                args[0] = lengthKey
                var method = ReflectionCache.methodCache.get(-1761808452)
                if (method == null) {
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    method = (ReflectionCache.loadClass(
                        36 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1713,
                        (12249 - View.MeasureSpec.getMode(0)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-1761808452, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val lengthFromTable = length == -1
            if (lengthFromTable) {
                var table = encodedBytes
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    var index = 0
                    while (index < size) {
                        val value = table[index]
                        val byteValue = try {
                            val args = arrayOf<Any?>(value.toInt())
                            var method = ReflectionCache.methodCache.get(-682599614)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    35 - KeyEvent.normalizeMetaState(0),
                                    172 - TextUtils.lastIndexOf("", '0', 0, 0),
                                    (ImageFormat.getBitsPerPixel(0) + 1).toChar()
                                ) as Class<*>
                                val low: Byte = 0
                                val high = low
                                val name = arrayOfNulls<Any>(1)
                                buildName(low.toInt(), high.toShort(), high.toInt(), name)
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[index] = byteValue
                        index++
                    }
                    table = decoded
                }
                if (table != null) {
                    val next = counterHigh + 85
                    counterLow = next % 128
                    next % 2
                    val source = encodedBytes
                    val keyBValue = keyB
                    val tableIndex = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = keyBValue
                        args[0] = start
                        var method = ReflectionCache.methodCache.get(-1761808452)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                ExpandableListView.getPackedPositionGroup(0L) + 1713,
                                (12248 - TextUtils.indexOf("", '0')).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    length = ((source!![tableIndex].toLong() xor XOR_MASK).toInt().toByte() +
                            (keyA.toLong() xor XOR_MASK).toInt()).toByte().toInt()
                } else {
                    length = ((encodedShorts!![start + (keyB.toLong() xor XOR_MASK).toInt()].toLong() xor XOR_MASK).toInt().toShort() +
                            (keyA.toLong() xor XOR_MASK).toInt()).toShort().toInt()
                }
            }
            if (length > 0) {
                var step = counterHigh
                val next = step + 5
                counterLow = next % 128
                next % 2
                val base = start + length - 2 + (keyB.toLong() xor XOR_MASK).toInt()
                val extra: Int
                if (lengthFromTable) {
                    step += 113
                    counterLow = step % 128
                    step % 2
                    extra = 1
                } else {
                    extra = 0
                }
                state.sourceIndex = base + extra
                val keyCValue = keyC
                val first = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = keyCValue
                    args[1] = seed
                    args[0] = state
                    var method = ReflectionCache.methodCache.get(-2088176149)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            ((Process.getThreadPriority(0) + 20) shr 6) + 35,
                            1114 - KeyEvent.getDeadChar(0, 0),
                            Color.red(0).toChar()
                        ) as Class<*>
                        val low = (encodedLength and 5).toByte()
                        val high = (low - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        buildName(low.toInt(), high.toShort(), high.toInt(), name)
                        method = owner.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (first as StringBuilder).append(state.currentChar)
                state.previousChar = state.currentChar
                var table = encodedBytes
                if (table != null) {
                    val counter = counterLow + 57
                    counterHigh = counter % 128
                    val size: Int
                    val decoded: ByteArray
                    var index: Int
                    if (counter % 2 == 0) {
                        size = table.size
                        decoded = ByteArray(size)
                        index = 1
                    } else {
                        size = table.size
                        decoded = ByteArray(size)
                        index = 0
                    }
                    while (index < size) {
                        decoded[index] = (table[index].toLong() xor XOR_MASK).toInt().toByte()
                        index++
                    }
                    table = decoded
                }
                val useBytes = table != null
                state.position = 1
                while (state.position < length) {
                    if (useBytes) {
                        val counter = counterHigh + 73
                        counterLow = counter % 128
                        counter % 2
                        val value = (encodedBytes!![state.sourceIndex--].toLong() xor XOR_MASK).toInt().toByte()
                        state.currentChar = (state.previousChar.code + ((value + offset).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (encodedShorts!![state.sourceIndex--].toLong() xor XOR_MASK).toInt().toShort()
                        state.currentChar = (state.previousChar.code + ((value + offset).toShort().toInt() xor mask.toInt())).toChar()
                        val counter = counterHigh + 117
                        counterLow = counter % 128
                        counter % 2
                    }
                    builder.append(state.currentChar)
                    state.previousChar = state.currentChar
                    state.position++
                }
            }
            result[0] = builder.toString()
        }

        internal fun isProxied() {
            keyA = -924602609
            keyB = -1256370111
            keyC = -785402900
            encodedBytes = byteArrayOf()
        }

        internal fun initNameTable() {
            nameTable = byteArrayOf()
            encodedLength = 131
        }

        // Builds a method name from the name table; each byte maps to one character (high byte 0).
        private fun buildName(base: Int, shift: Short, count: Int, out: Array<Any?>) {
            var tableIndex = 3 - shift * 3
            val size = count * 2 + 1
            val table = nameTable
            var value = base + 108
            val bytes = ByteArray(size)
            var position = 0
            if (table == null) {
                value = tableIndex + size
            }
            while (true) {
                bytes[position] = value.toByte()
                position++
                tableIndex++
                if (position == size) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                value = table!![tableIndex] + value
            }
        }
    }
}
