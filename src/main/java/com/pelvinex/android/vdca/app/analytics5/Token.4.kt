package com.pelvinex.android.vdca.app.analytics5

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

sealed class Token(open val name: String) {
    data class Custom(override val name: String) : Token(name)

    object SecondaryDecoder : Token(SecondaryNameCodec.secondaryName()) {
        init {
            val pos = SecondaryNameCodec.key + 13
            SecondaryNameCodec.finalMask = pos % 128
            if (pos % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object PrimaryDecoder : Token(PrimaryNameCodec.primaryName()) {
        init {
            val pos = PrimaryNameCodec.stateD + 53
            PrimaryNameCodec.stateC = pos % 128
        }
    }
}

/**
 * Holds the keys used to decode the name of [Token.SecondaryDecoder]. Kept apart from the
 * object itself so that the keys are set before its super constructor runs.
 */
private object SecondaryNameCodec {
    var initBytes: ByteArray? = null
    var initFlag = 0
    var stateA = 0
    var stateB = 1
    var key = 0
    var finalMask = 1
    private var charKey = 0

    init {
        initBytesAndFlag()
        initKey()
    }

    fun secondaryName(): String {
        val offset = TextUtils.indexOf("", '0') + 253
        val length = 17 - View.combineMeasuredStates(0, 0)
        val rotation = 6 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
        return decodeChars(offset, length, rotation, false, "").intern()
    }

    private fun decodeChars(
        offset: Int, length: Int, rotation: Int,
        reverse: Boolean,
        encoded: String
    ): String {
        val source = encoded.toCharArray()
        val state = DecodeState3()
        var result = CharArray(length)
        state.index = 0
        while (state.index < length) {
            state.current = source[state.index]
            result[state.index] = (offset + state.current.code).toChar()
            val index = state.index
            val value = result[index]
            val keyValue = charKey
            val decoded = try {
                var method = ReflectionCache.cache.get(1538736514)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        (ViewConfiguration.getScrollDefaultDelay() shr 16) + 35,
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1748,
                        (Color.red(0) + 40782).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(1538736514, method)
                }
                (method as Method).invoke(null, value.code, keyValue) as Char
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            result[index] = decoded
            // Moves the state on to the next character.
            try {
                var method = ReflectionCache.cache.get(1430869367)
                if (method == null) {
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val cls = ReflectionCache.loadClass(
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 42,
                        294 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                        (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                    ) as Class<*>
                    val first: Byte = 0
                    val second = first
                    method = cls.getMethod(
                        decodeBytes(first.toInt(), second.toInt(), (second - 1).toByte().toInt()),
                        Any::class.java, Any::class.java
                    )
                    ReflectionCache.cache.put(1430869367, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
        }

        if (rotation > 0) {
            // Rotate the decoded chars by the given amount.
            state.shift = rotation
            val tempChars = CharArray(length)
            System.arraycopy(result, 0, tempChars, 0, length)
            System.arraycopy(tempChars, 0, result, length - state.shift, state.shift)
            System.arraycopy(tempChars, state.shift, result, 0, length - state.shift)
        }

        if (reverse) {
            // Reverse the array.
            val tempChars = CharArray(length)
            state.index = 0
            val pos = stateB + 43
            stateA = pos % 128
            while (state.index < length) {
                tempChars[state.index] = result[length - state.index - 1]
                try {
                    var method = ReflectionCache.cache.get(1430869367)
                    if (method == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val cls = ReflectionCache.loadClass(
                            (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 41,
                            293 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second = first
                        method = cls.getMethod(
                            decodeBytes(first.toInt(), second.toInt(), (second - 1).toByte().toInt()),
                            Any::class.java, Any::class.java
                        )
                        ReflectionCache.cache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            val pos2 = stateA + 33
            stateB = pos2 % 128
            result = tempChars
        }

        val decoded = String(result)
        val pos = stateA + 105
        stateB = pos % 128
        if (pos % 2 == 0) {
            throw NullPointerException()
        }
        return decoded
    }

    private fun decodeBytes(count: Int, start: Int, offset: Int): String {
        val size = count * 4 + 1
        var value = start * 2 + 121
        var position = offset + 4
        val source = initBytes
        val out = ByteArray(size)
        var index = 0
        if (source == null) {
            value = size + value
        }
        while (true) {
            out[index] = value.toByte()
            index++
            position++
            if (index == size) {
                break
            }
            value += source!![position]
        }
        return String(out, Charsets.ISO_8859_1)
    }

    private fun initBytesAndFlag() {
        initBytes = ByteArray(0)
        initFlag = 190
    }

    private fun initKey() {
        charKey = 324602451
    }
}

/**
 * Holds the keys and tables used to decode the name of [Token.PrimaryDecoder]. Kept apart
 * from the object itself so that the keys are set before its super constructor runs.
 */
private object PrimaryNameCodec {
    // Same bits as 0xb6f9e624c8e3af4a.
    private const val MASK = -0x490619db371c50b6L

    var initBytes: ByteArray? = null
    var initFlag = 0
    private var seedA = 0
    private var seedB = 0
    private var seedC = 0
    private var shortTable: ShortArray? = null
    private var byteTable: ByteArray? = null
    var stateA = 0
    var stateB = 1
    var stateC = 0
    var stateD = 1

    init {
        initBytesAndFlag()
        initTables()
    }

    fun primaryName(): String {
        val seed = (Process.myPid() shr 22) - 56
        val shift = (-97 - View.getDefaultSize(0, 0)).toShort()
        val mask = (KeyEvent.keyCodeFromString("") - 28).toByte()
        val outputKey = 1733658232 - TextUtils.lastIndexOf("", '0')
        val minVolume = AudioTrack.getMinVolume()
        val offset = -2044880392 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
        return decodeString(seed, shift, mask, outputKey, offset).intern()
    }

    private fun decodeString(
        seed: Int, shift: Short, mask: Byte,
        outputKey: Int, offset: Int
    ): String {
        val pair = DecodeState4()
        val sb = StringBuilder()
        val lengthKey = seedC
        var count: Int = try {
            var method = ReflectionCache.cache.get(-1761808452)
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    35 - TextUtils.getCapsMode("", 0, 0),
                    View.getDefaultSize(0, 0) + 1713,
                    (12249 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.cache.put(-1761808452, method)
            }
            (method as Method).invoke(null, seed, lengthKey) as Int
        } catch (t: Throwable) {
            throw t.cause ?: t
        }
        val wrapped = if (count == -1) 1 else 0

        // Check the decoding scheme for the token and decode the length.
        if (wrapped != 0) {
            var counter = stateB
            val pos = counter + 17
            stateA = pos % 128
            if (pos % 2 != 0) {
                throw NullPointerException()
            }
            var table = byteTable
            if (table != null) {
                counter += 59
                stateA = counter % 128
                val size = table.size
                val bytes = ByteArray(size)
                for (i in 0 until size) {
                    val pos2 = stateB + 15
                    stateA = pos2 % 128
                    val value = table[i]
                    bytes[i] = try {
                        var method = ReflectionCache.cache.get(-682599614)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                35 - (Process.myTid() shr 22),
                                Process.getGidForName("") + 174,
                                (-1 - Process.getGidForName("")).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second = first
                            method = cls.getMethod(
                                decodeName(first.toInt(), second.toShort(), second),
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(-682599614, method)
                        }
                        (method as Method).invoke(null, value.toInt()) as Byte
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                table = bytes
            }
            if (table != null) {
                val original = byteTable
                val indexKey = seedB
                val index: Int = try {
                    var method = ReflectionCache.cache.get(-1761808452)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 35,
                            TextUtils.lastIndexOf("", '0') + 1714,
                            (Color.red(0) + 12249).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-1761808452, method)
                    }
                    (method as Method).invoke(null, offset, indexKey) as Int
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                count = ((original!![index].toLong() xor MASK).toInt().toByte() +
                        (seedC.toLong() xor MASK).toInt()).toByte().toInt()
            } else {
                count = ((shortTable!![offset + (seedB.toLong() xor MASK).toInt()].toLong() xor MASK).toInt().toShort() +
                        (seedC.toLong() xor MASK).toInt()).toShort().toInt()
            }
        }

        if (count > 0) {
            val pos = stateA + 55
            stateB = pos % 128
            // Offset of the last encoded character.
            pair.position = offset + count - 2 + (seedB.toLong() xor MASK).toInt() + wrapped
            val outputSeed = seedA
            val target = try {
                var method = ReflectionCache.cache.get(-2088176149)
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        TextUtils.indexOf("", '0') + 36,
                        1113 - TextUtils.lastIndexOf("", '0', 0, 0),
                        KeyEvent.normalizeMetaState(0).toChar()
                    ) as Class<*>
                    val first = (initFlag and 1).toByte()
                    val second = (first - 1).toByte()
                    method = cls.getMethod(
                        decodeName(first.toInt(), second.toShort(), second),
                        Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java
                    )
                    ReflectionCache.cache.put(-2088176149, method)
                }
                (method as Method).invoke(null, pair, outputKey, outputSeed, sb)
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            (target as StringBuilder).append(pair.current)
            pair.previous = pair.current

            var table = byteTable
            if (table != null) {
                val size = table.size
                val bytes = ByteArray(size)
                var i = 0
                while (i < size) {
                    bytes[i] = (table[i].toLong() xor MASK).toInt().toByte()
                    i++
                    val pos2 = stateB + 57
                    stateA = pos2 % 128
                }
                table = bytes
            }
            val isByteTable = table != null

            // Loop through from the second character to the count.
            pair.count = 1
            while (pair.count < count) {
                if (isByteTable) {
                    val value = (byteTable!![pair.position--].toLong() xor MASK).toInt().toByte()
                    pair.current = (pair.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                } else {
                    val value = (shortTable!![pair.position--].toLong() xor MASK).toInt().toShort()
                    pair.current = (pair.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                }
                sb.append(pair.current)
                pair.previous = pair.current
                pair.count++
            }
        }

        val decoded = sb.toString()
        val pos = stateA + 113
        stateB = pos % 128
        if (pos % 2 == 0) {
            throw NullPointerException()
        }
        return decoded
    }

    private fun decodeName(start: Int, offset: Short, count: Byte): String {
        val source = initBytes
        var value = start + 108
        val size = count * 4 + 1
        var position = 3 - offset * 4
        val out = ByteArray(size)
        var index = 0
        if (source == null) {
            value += position
        }
        while (true) {
            val next = index + 1
            out[index] = value.toByte()
            position++
            if (next == size) {
                break
            }
            value += source!![position]
            index = next
        }
        return String(out, Charsets.ISO_8859_1)
    }

    private fun initBytesAndFlag() {
        initBytes = ByteArray(0)
        initFlag = 63
    }

    private fun initTables() {
        seedC = -924602499
        seedB = -1325283006
        seedA = 1347016345
        byteTable = ByteArray(0)
    }
}
