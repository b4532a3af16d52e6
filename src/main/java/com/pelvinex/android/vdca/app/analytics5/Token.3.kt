package com.pelvinex.android.vdca.app.analytics5

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.FeistelState
import com.pelvinex.android.vdca.app.cipher.StreamState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

sealed class Token private constructor(private val name: String) {
    data class Custom(private val name: String) : Token(name)

    object DecodedStringL : Token(DecodedStringLCodec.decodeName()) {
        init {
            val step = DecodedStringLCodec.initStep + 25
            DecodedStringLCodec.initPhase = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object BlockCipher : Token(BlockCipherCodec.decodeName()) {
        init {
            val step = BlockCipherCodec.initStep + 97
            BlockCipherCodec.initPhase = step % 128
        }
    }

}

// Static state and decoding for DecodedStringL; the decoded text becomes its name.
private object DecodedStringLCodec {
    var keyBytes: ByteArray? = null
    var keyLength = 0
    private var mask = 0
    private var maskLong = 0L
    private var maskChar = '\u0000'
    private var decodeStep = 0
    private var decodePhase = 0
    var initPhase = 0
    var initStep = 0

    init {
        initKeyBytes()
        decodeStep = 0
        decodePhase = 1
        initPhase = 0
        initStep = 1
        initMasks()
    }

    fun decodeName(): String {
        val seedMask = (54977 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar()
        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
        val keyOffset = 600565912 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)
        val result = arrayOfNulls<Any>(1)
        decodeString("", seedMask, keyOffset, "\u0000\u0000\u0000\u0000", "", result)
        return (result[0] as String).intern()
    }

    private fun initMasks() {
        maskLong = 5467871839742809528L
        mask = -583313992
        maskChar = '\u32c5'
    }

    /**
     * Decodes [encoded] with a keystream built from [seed] and [key]; the keystream steps
     * are resolved reflectively and cached in [ReflectionCache]. The text is stored in result[0].
     */
    private fun decodeString(
        seed: String?,
        seedMask: Char,
        keyOffset: Int,
        key: String?,
        encoded: String?,
        result: Array<Any?>
    ) {
        val step = decodeStep + 121
        var phase = step % 128
        decodePhase = phase
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        val encodedChars: CharArray?
        if (encoded != null) {
            phase += 97
            decodeStep = phase % 128
            if (phase % 2 != 0) {
                encoded.toCharArray()
                throw NullPointerException()
            }
            encodedChars = encoded.toCharArray()
        } else {
            encodedChars = null
        }
        val keyChars: CharArray?
        if (key != null) {
            val tick = decodeStep + 7
            decodePhase = tick % 128
            keyChars = key.toCharArray()
        } else {
            keyChars = null
        }
        val seedChars = seed?.toCharArray()
        val state = StreamState()
        val seedSize = seedChars!!.size
        val seedState = CharArray(seedSize)
        val keySize = keyChars!!.size
        val keyState = CharArray(keySize)
        System.arraycopy(seedChars, 0, seedState, 0, seedSize)
        System.arraycopy(keyChars, 0, keyState, 0, keySize)
        seedState[0] = (seedState[0].code xor seedMask.code).toChar()
        keyState[2] = (keyState[2].code + keyOffset).toChar()
        val encodedLength = encodedChars!!.size
        val output = CharArray(encodedLength)
        state.index = 0
        while (state.index < encodedLength) {
            val first = try {
                val args = arrayOf<Any?>(state)
                var method = ReflectionCache.cache[604072804]
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        ExpandableListView.getPackedPositionChild(0L) + 36,
                        540 - View.MeasureSpec.getMode(0),
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                    ) as Class<*>
                    val zero = 0.toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(zero, zero, zero + 1, name)
                    method = type.getMethod(name[0] as String, Any::class.java)
                    ReflectionCache.cache.put(604072804, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            val second = try {
                val args = arrayOf<Any?>(state)
                var method = ReflectionCache.cache[-848850641]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        35 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                        (android.os.Process.myTid() shr 22) + 1852,
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                    ) as Class<*>).getMethod("", Any::class.java)
                    ReflectionCache.cache.put(-848850641, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            val product = seedState[state.index % 4].code * 32718
            val keyChar = keyState[first]
            try {
                val args = arrayOf<Any?>(state, product, keyChar.code)
                var method = ReflectionCache.cache[615826438]
                if (method == null) {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val type = ReflectionCache.loadClass(
                        36 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                        (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 1008,
                        Color.alpha(0).toChar()
                    ) as Class<*>
                    val zero = 0.toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(zero, zero, zero.toInt(), name)
                    method = type.getMethod(
                        name[0] as String,
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.cache.put(615826438, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            val nextProduct = seedState[second].code * 32718
            val nextKeyChar = keyState[first]
            val mixedChar = try {
                val args = arrayOf<Any?>(nextProduct, nextKeyChar.code)
                var method = ReflectionCache.cache[-180882360]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        34 - (KeyEvent.getMaxKeyCode() shr 16),
                        69 - KeyEvent.keyCodeFromString(""),
                        (TextUtils.lastIndexOf("", '0', 0, 0) + 54459).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(-180882360, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            keyState[second] = mixedChar
            seedState[second] = state.value
            val index = state.index
            val encodedChar = encodedChars[state.index]
            val mixed = seedState[second].code.toLong() xor encodedChar.code.toLong() xor
                    (maskLong xor 0x4be1c877dd3b55b8L) xor
                    (mask.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor
                    (maskChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()
            output[index] = mixed.toInt().toChar()
            state.index++
        }
        result[0] = String(output)
    }

    // Builds a reflective method name from keyBytes; the name is stored in result[0].
    private fun decodeBytes(indexBase: Byte, lengthBase: Byte, valueBase: Int, result: Array<Any?>) {
        val source = keyBytes
        var sourceIndex = 4 - indexBase * 2
        var value = valueBase + 97
        val size = lengthBase * 4 + 1
        val bytes = ByteArray(size)
        var index = -1
        val last = size - 1
        if (source == null) {
            sourceIndex++
            index = -1
            value = last + value
        }
        while (true) {
            index++
            bytes[index] = value.toByte()
            if (index == last) {
                result[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            val next = source!![sourceIndex]
            sourceIndex++
            value = next + value
        }
    }

    private fun initKeyBytes() {
        keyBytes = byteArrayOf()
        keyLength = 223
    }
}

// Static state and block decoding for BlockCipher; the decoded text becomes its name.
private object BlockCipherCodec {
    var keyBytes: ByteArray? = null
    var keyLength = 0
    private var keyWords: IntArray? = null
    private var decodeStep = 0
    private var decodePhase = 0
    var initPhase = 0
    var initStep = 0

    init {
        keyLength = 0
        initKeyBytes()
        decodeStep = 0
        decodePhase = 1
        initPhase = 0
        initStep = 1
        initKeyWords()
    }

    fun decodeName(): String {
        val input = intArrayOf()
        val maxVolume = AudioTrack.getMaxVolume()
        val outputLength = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 8
        val result = arrayOfNulls<Any>(1)
        encryptBlocks(input, outputLength, result)
        return (result[0] as String).intern()
    }

    /**
     * Runs each pair of input words through 16 Feistel rounds keyed by keyWords and
     * stores the first [inputLength] chars of the result in result[0].
     */
    private fun encryptBlocks(input: IntArray, inputLength: Int, result: Array<Any?>) {
        val state = FeistelState()
        val block = CharArray(4)
        val output = CharArray(input.size * 2)
        var keys = keyWords
        if (keys != null) {
            val step = decodeStep + 47
            decodePhase = step % 128
            val length: Int
            val decoded: IntArray
            var position: Int
            if (step % 2 == 0) {
                length = keys.size
                decoded = IntArray(length)
                position = 1
            } else {
                length = keys.size
                decoded = IntArray(length)
                position = 0
            }
            while (position < length) {
                val tick = decodePhase + 55
                decodeStep = tick % 128
                val word = keys[position]
                val value = try {
                    val args = arrayOf<Any?>(word)
                    var method = ReflectionCache.cache[-880962513]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            36 - View.resolveSizeAndState(0, 0, 0),
                            1534 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                        ) as Class<*>
                        val zero = 0.toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(9, zero, zero.toShort(), name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-880962513, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                decoded[position] = value
                position++
            }
            val tick = decodePhase + 17
            decodeStep = tick % 128
            keys = decoded
        }
        val length = keys!!.size
        val schedule = IntArray(length)
        var source = keyWords
        if (source != null) {
            val step = decodeStep + 27
            decodePhase = step % 128
            val sourceLength = source.size
            val decoded = IntArray(sourceLength)
            var position = 0
            while (position < sourceLength) {
                val word = source[position]
                val value = try {
                    val args = arrayOf<Any?>(word)
                    var method = ReflectionCache.cache[-880962513]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            MotionEvent.axisFromString("") + 37,
                            TextUtils.getTrimmedLength("") + 1534,
                            ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar()
                        ) as Class<*>
                        val zero = 0.toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(9, zero, zero.toShort(), name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-880962513, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                decoded[position] = value
                position++
            }
            source = decoded
        }
        System.arraycopy(source, 0, schedule, 0, length)
        state.index = 0
        while (state.index < input.size) {
            block[0] = (input[state.index] shr 16).toChar()
            block[1] = input[state.index].toChar()
            block[2] = (input[state.index + 1] shr 16).toChar()
            block[3] = input[state.index + 1].toChar()
            state.left = (block[0].code shl 16) + block[1].code
            state.right = (block[2].code shl 16) + block[3].code
            FeistelState.permuteKeys(schedule)
            val step = decodeStep + 49
            decodePhase = step % 128
            var roundIndex = 0
            while (roundIndex < 16) {
                val tick = decodePhase + 1
                decodeStep = tick % 128
                if (tick % 2 == 0) {
                    state.left = state.left xor schedule[roundIndex]
                    val mixed = FeistelState.roundFunction(state.left)
                    val value = try {
                        val args = arrayOf<Any?>(state, mixed, state, state)
                        var method = ReflectionCache.cache[1896977270]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                1009 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                            ) as Class<*>
                            val high = (keyLength and 0xd).toByte()
                            val low = (high - 5).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(high.toShort(), low, low.toShort(), name)
                            method = type.getMethod(
                                name[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.cache.put(1896977270, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    state.left = state.right
                    state.right = value
                    roundIndex++
                    continue
                }
                state.left = state.left xor schedule[roundIndex]
                val mixed = FeistelState.roundFunction(state.left)
                val value = try {
                    val args = arrayOf<Any?>(state, mixed, state, state)
                    var method = ReflectionCache.cache[1896977270]
                    if (method == null) {
                        val classIndex = 35 - Color.red(0)
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val type = ReflectionCache.loadClass(
                            classIndex,
                            1010 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
                            (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1).toChar()
                        ) as Class<*>
                        val high = (keyLength and 0xd).toByte()
                        val low = (high - 5).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(high.toShort(), low, low.toShort(), name)
                        method = type.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.cache.put(1896977270, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                state.left = state.right
                state.right = value
                roundIndex += 74
            }
            val left = state.left
            state.left = state.right
            state.right = left
            state.right = state.right xor schedule[16]
            state.left = state.left xor schedule[17]
            block[0] = (state.left ushr 16).toChar()
            block[1] = state.left.toChar()
            block[2] = (state.right ushr 16).toChar()
            block[3] = state.right.toChar()
            FeistelState.permuteKeys(schedule)
            output[state.index * 2] = block[0]
            output[state.index * 2 + 1] = block[1]
            output[state.index * 2 + 2] = block[2]
            output[state.index * 2 + 3] = block[3]
            // Advances state.index to the next block.
            try {
                val args = arrayOf<Any?>(state, state)
                var method = ReflectionCache.cache[-2086988084]
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        TextUtils.indexOf("", '0', 0) + 36,
                        1219 - Color.red(0),
                        (Color.red(0) + 17292).toChar()
                    ) as Class<*>
                    val zero = 0.toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(zero.toShort(), zero, zero.toShort(), name)
                    method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.cache.put(-2086988084, method)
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
        result[0] = String(output, 0, inputLength)
    }

    private fun initKeyWords() {
        keyWords = intArrayOf()
    }

    // Builds a reflective method name from keyBytes; the name is stored in result[0].
    private fun decodeBytes(valueBase: Short, indexBase: Byte, lengthBase: Short, result: Array<Any?>) {
        val size = 1 - lengthBase * 3
        val source = keyBytes
        var value = 111 - valueBase
        var sourceIndex = indexBase * 4 + 4
        val bytes = ByteArray(size)
        val last = size - 1
        var index = 0
        if (source == null) {
            value += sourceIndex
            sourceIndex++
        }
        while (true) {
            bytes[index] = value.toByte()
            if (index == last) {
                result[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            index++
            value += source!![sourceIndex]
            sourceIndex++
        }
    }

    private fun initKeyBytes() {
        keyBytes = byteArrayOf()
        keyLength = 119
    }
}
