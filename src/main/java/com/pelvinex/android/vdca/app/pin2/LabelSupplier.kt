package com.pelvinex.android.vdca.app.pin2

import android.media.AudioTrack
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cardactivation.CardActivationHelper
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

internal object LabelSupplier : () -> String? {
    var keyBytes: ByteArray? = null
    val seedValue: Int
    private var encodedWidth: Char = '\u0000'
    private var alphabet: CharArray? = null
    private var decodeCounter: Int
    private var decodeToggle: Int
    private var callCounter: Int
    private var callToggle: Int

    init {
        keyBytes = byteArrayOf()
        seedValue = 179
        decodeCounter = 0
        decodeToggle = 1
        callCounter = 0
        callToggle = 1
        initTables()
        val step = callToggle + 27
        callCounter = step % 128
        val parity = step % 2
    }

    override fun invoke(): String? {
        val entry = callToggle + 63
        callCounter = entry % 128
        val entryParity = entry % 2
        val label = getLabel()
        val exit = callToggle + 73
        callCounter = exit % 128
        val exitParity = exit % 2
        return label
    }

    fun getLabel(): String? {
        val entry = callCounter + 57
        callToggle = entry % 128
        if (entry % 2 == 0) {
            CardActivationHelper.resource
            throw NullPointerException()
        }
        val resource = CardActivationHelper.resource
        if (resource != null) {
            val length = 21 - ExpandableListView.getPackedPositionGroup(0L)
            val offset = (View.getDefaultSize(0, 0) + 23).toByte()
            val result = arrayOfNulls<Any>(1)
            decode(length, offset, "", result)
            return resource.resolveDisplayName((result[0] as String).intern())
        }
        val exit = callCounter + 107
        callToggle = exit % 128
        if (exit % 2 == 0) {
            66 / 0
        }
        return null
    }

    // Decodes a digraph-encoded string through the substitution table; the result is stored in result[0].
    private fun decode(length: Int, offset: Byte, encoded: String?, result: Array<Any?>) {
        val entry = decodeToggle + 29
        decodeCounter = entry % 128
        if (entry % 2 != 0) {
            43 / 0
        }
        val input = encoded?.toCharArray()
        val state = CipherState()
        var table = alphabet
        if (table != null) {
            val step = decodeToggle + 27
            decodeCounter = step % 128
            val parity = step % 2
            val size = table.size
            val mapped = CharArray(size)
            for (index in 0 until size) {
                val source = table[index]
                val converted = try {
                    val args = arrayOf<Any?>(source.code)
                    var method = ReflectionCache.methodCache[724723540]
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            42 - TextUtils.getTrimmedLength(""),
                            980 - AndroidCharacter.getMirror('0').code,
                            (19642 - TextUtils.indexOf("", '0', 0, 0)).toChar()
                        ) as Class<*>
                        val lengthSeed: Byte = 0
                        val valueSeed = (lengthSeed + 1).toByte()
                        val names = arrayOfNulls<Any>(1)
                        decodeName(lengthSeed, valueSeed.toShort(), (valueSeed - 1).toByte().toShort(), names)
                        method = type.getMethod(names[0] as String, Int::class.javaPrimitiveType)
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
                mapped[index] = converted
            }
            table = mapped
        }
        val key = encodedWidth
        val width = try {
            val args = arrayOf<Any?>(key.code)
            var method = ReflectionCache.methodCache[724723540]
            if (method == null) {
                val type = ReflectionCache.resolveClass(
                    42 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                    931 - android.os.Process.getGidForName(""),
                    (19642 - MotionEvent.axisFromString("")).toChar()
                ) as Class<*>
                val lengthSeed: Byte = 0
                val valueSeed = (lengthSeed + 1).toByte()
                val names = arrayOfNulls<Any>(1)
                decodeName(lengthSeed, valueSeed.toShort(), (valueSeed - 1).toByte().toShort(), names)
                method = type.getMethod(names[0] as String, Int::class.javaPrimitiveType)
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
        val output = CharArray(length)
        val limit: Int
        if (length % 2 != 0) {
            limit = length - 1
            output[limit] = (input!![limit].code - offset).toChar()
        } else {
            limit = length
        }
        if (limit > 1) {
            state.opacity = 0
            while (state.opacity < limit) {
                state.visitor = input!![state.opacity]
                state.attached = input[state.opacity + 1]
                if (state.visitor == state.attached) {
                    val step = decodeToggle + 61
                    decodeCounter = step % 128
                    if (step % 2 != 0) {
                        output[state.opacity] = (state.visitor.code % offset).toChar()
                        output[state.opacity * 0] = (state.attached.code / offset).toChar()
                    } else {
                        output[state.opacity] = (state.visitor.code - offset).toChar()
                        output[state.opacity + 1] = (state.attached.code - offset).toChar()
                    }
                } else {
                    val column = try {
                        val args = arrayOf<Any?>(
                            state, state, width.code, state, state, width.code, state,
                            state, width.code, state, state, width.code, state
                        )
                        var method = ReflectionCache.methodCache[1623842502]
                        if (method == null) {
                            val classSeed = 35 - (android.os.Process.myTid() shr 22)
                            val minVolume = AudioTrack.getMinVolume()
                            val minVolume1 = AudioTrack.getMinVolume()
                            val type = ReflectionCache.resolveClass(
                                classSeed,
                                653 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                ((if (minVolume1 > 0.0f) 1 else if (minVolume1 == 0.0f) 0 else -1) + 4392).toChar()
                            ) as Class<*>
                            val lengthSeed: Byte = 0
                            val valueSeed = (lengthSeed + 2).toByte()
                            val names = arrayOfNulls<Any>(1)
                            decodeName(lengthSeed, valueSeed.toShort(), (valueSeed - 2).toByte().toShort(), names)
                            method = type.getMethod(
                                names[0] as String, Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
                                Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                Int::class.javaPrimitiveType, Any::class.java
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
                    if (column == state.secondColumn) {
                        val step = decodeCounter + 59
                        decodeToggle = step % 128
                        val parity = step % 2
                        val firstIndex = try {
                            val args = arrayOf<Any?>(
                                state, state, width.code, width.code, state, state,
                                width.code, width.code, state, width.code, state
                            )
                            var method = ReflectionCache.methodCache[582223352]
                            if (method == null) {
                                val type = ReflectionCache.resolveClass(
                                    (ViewConfiguration.getPressedStateDuration() shr 16) + 43,
                                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 420,
                                    (8634 - View.resolveSizeAndState(0, 0, 0)).toChar()
                                ) as Class<*>
                                val lengthSeed: Byte = 0
                                val valueSeed = lengthSeed
                                val names = arrayOfNulls<Any>(1)
                                decodeName(lengthSeed, valueSeed.toShort(), valueSeed.toShort(), names)
                                method = type.getMethod(
                                    names[0] as String, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
                                    Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                    Any::class.java, Int::class.javaPrimitiveType, Any::class.java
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
                        val secondIndex = state.secondRow * width.code + state.secondColumn
                        output[state.opacity] = table!![firstIndex]
                        output[state.opacity + 1] = table[secondIndex]
                    } else if (state.firstRow != state.secondRow) {
                        val firstIndex = state.firstRow * width.code + state.secondColumn
                        val secondIndex = state.secondRow * width.code + state.firstColumn
                        output[state.opacity] = table!![firstIndex]
                        output[state.opacity + 1] = table[secondIndex]
                    } else {
                        // Same row: both columns move one step back, wrapping around the table width.
                        state.firstColumn = (state.firstColumn + width.code - 1) % width.code
                        state.secondColumn = (state.secondColumn + width.code - 1) % width.code
                        val firstIndex = state.firstRow * width.code + state.firstColumn
                        val secondIndex = state.secondRow * width.code + state.secondColumn
                        output[state.opacity] = table!![firstIndex]
                        output[state.opacity + 1] = table[secondIndex]
                    }
                }
                state.opacity += 2
                val step = decodeCounter + 67
                decodeToggle = step % 128
                val parity = step % 2
            }
        }
        for (index in 0 until length) {
            output[index] = (output[index].code xor 0x359a).toChar()
        }
        result[0] = String(output)
    }

    internal fun initTables() {
        alphabet = charArrayOf()
        encodedWidth = '\uf194'
    }

    // Builds a reflective member name from the key bytes; the result is stored in result[0].
    private fun decodeName(lengthSeed: Byte, valueSeed: Short, indexSeed: Short, result: Array<Any?>) {
        val source = keyBytes
        var index = 4 - indexSeed * 3
        val size = lengthSeed * 2 + 1
        var value = 68 - valueSeed
        val bytes = ByteArray(size)
        val last = size - 1
        var position: Int
        if (source == null) {
            val previous = index
            position = 0
            index++
            value += previous
        } else {
            position = 0
        }
        while (true) {
            bytes[position] = value.toByte()
            if (position == last) {
                result[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            position++
            val delta = source!![index]
            index++
            value += delta
        }
    }
}
