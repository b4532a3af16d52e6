package com.pelvinex.android.vdca.app.stringcrypt

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

object StringDecoder2 {
    private const val XOR_KEY = -0x490619DB371C50B6L

    @JvmField
    var keyBytes: ByteArray? = null
    @JvmField
    var seed = 0
    private var tableSeed = 0
    private var offsetKey = 0
    private var byteTable: ByteArray? = null
    private var indexKey = 0
    private var shortTable: ShortArray? = null
    private var stateA = 0
    private var stateB = 0
    private var stateC = 0
    private var stateD = 0
    private val pattern: Regex

    init {
        initStatics()
        stateA = 0
        stateB = 1
        stateC = 0
        stateD = 1
        initKeys()
        val start = TextUtils.getCapsMode("", 0, 0) - 5
        val addend = (ViewConfiguration.getMaximumFlingVelocity() shr 16).toShort()
        val mask = (Color.rgb(0, 0, 0) + 16777148).toByte()
        val minVolume = AudioTrack.getMinVolume()
        val strIdx = 1242309506 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
        val decId = -413671964 - Drawable.resolveOpacity(0, 0)
        val output = arrayOfNulls<Any>(1)
        decodeString(start, addend, mask, strIdx, decId, output)
        pattern = Regex((output[0] as String).intern())
        val counter = stateD + 101
        stateC = counter % 128
        if (counter % 2 != 0) {
            throw NullPointerException()
        }
    }

    @JvmStatic
    fun matchesPattern(input: String): Boolean {
        stateD = (stateC + 7) % 128
        val start = -6 - KeyEvent.getModifierMetaStateMask().toByte()
        val addend = (48 - AndroidCharacter.getMirror('0').code).toShort()
        val mask = (TextUtils.lastIndexOf("", '0') - 107).toByte()
        val strIdx = View.resolveSize(0, 0) + 1242309444
        val length = PointF.length(0.0f, 0.0f)
        val decId = -413671965 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
        val output = arrayOfNulls<Any>(1)
        decodeString(start, addend, mask, strIdx, decId, output)
        val matches = pattern.matches(input.replace((output[0] as String).intern(), ""))
        val counter = stateD + 69
        stateC = counter % 128
        if (counter % 2 != 0) {
            throw NullPointerException()
        }
        return matches
    }

    // Key initializers
    private fun initKeys() {
        offsetKey = -924602546
        indexKey = -800354985
        tableSeed = 2098230166
        byteTable = ByteArray(0)
    }

    // Name reconstruction function: builds a reflective method name from keyBytes
    private fun buildLookupName(off: Short, len: Byte, mask: Short, output: Array<Any?>) {
        var value = 109 - len
        val source = keyBytes
        var keyIndex = 4 - mask * 2
        val size = 1 - off * 2
        val arr = ByteArray(size)
        val last = size - 1
        if (source == null) {
            value += keyIndex
            keyIndex++
        }
        var pos = 0
        while (true) {
            arr[pos] = value.toByte()
            if (pos == last) {
                output[0] = String(CharArray(arr.size) { (arr[it].toInt() and 0xff).toChar() })
                return
            }
            pos++
            value += source!![keyIndex]
            keyIndex++
        }
    }

    // Decryption function; helper methods are resolved reflectively and cached by numeric key
    private fun decodeString(start: Int, addend: Short, mask: Byte, strIdx: Int, decId: Int, output: Array<Any?>) {
        val state = DecodeState()
        val sb = StringBuilder()
        val key = offsetKey
        var length: Int = try {
            var method = ReflectionCache.methodCache.get(-1761808452)
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    35 - TextUtils.getOffsetAfter("", 0),
                    (KeyEvent.getMaxKeyCode() shr 16) + 1713,
                    ((ViewConfiguration.getTouchSlop() shr 8) + 12249).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.methodCache.put(-1761808452, method)
            }
            (method as Method).invoke(null, start, key) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val marker = if (length == -1) 83 else 82
        val adjust: Int
        if (marker != 83) {
            stateB = (stateA + 3) % 128
            adjust = 0
        } else {
            adjust = 1
        }
        if (adjust != 0) {
            var table = byteTable
            if (table != null) {
                val counter = stateB + 121
                stateA = counter % 128
                val size = table.size
                val decoded = ByteArray(size)
                var pos = if (counter % 2 != 0) 1 else 0
                while (pos < size) {
                    val raw = table[pos]
                    val value = try {
                        var method = ReflectionCache.methodCache.get(-682599614)
                        if (method == null) {
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val owner = ReflectionCache.loadClass(
                                36 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                                174 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
                                TextUtils.getCapsMode("", 0, 0).toChar()
                            ) as Class<*>
                            val off: Byte = 0
                            val len = (off + 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            buildLookupName(off.toShort(), len, (len - 1).toByte().toShort(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-682599614, method)
                        }
                        (method as Method).invoke(null, raw.toInt()) as Byte
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[pos] = value
                    pos++
                }
                table = decoded
            }
            if (table != null) {
                val source = byteTable
                val indexArg = indexKey
                val tableIndex = try {
                    var method = ReflectionCache.methodCache.get(-1761808452)
                    if (method == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        method = (ReflectionCache.loadClass(
                            (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 34,
                            1712 - MotionEvent.axisFromString(""),
                            (12248 - ImageFormat.getBitsPerPixel(0)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-1761808452, method)
                    }
                    (method as Method).invoke(null, decId, indexArg) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                length = ((source!![tableIndex].toLong() xor XOR_KEY).toInt().toByte() +
                        (offsetKey.toLong() xor XOR_KEY).toInt()).toByte().toInt()
            } else {
                length = ((shortTable!![decId + (indexKey.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY).toInt().toShort() +
                        (offsetKey.toLong() xor XOR_KEY).toInt()).toShort().toInt()
            }
        }
        if (length > 0) {
            state.index = decId + length - 2 + (indexKey.toLong() xor XOR_KEY).toInt() + (if (adjust != 0) 1 else 0)
            val seedArg = tableSeed
            val result = try {
                var method = ReflectionCache.methodCache.get(-2088176149)
                if (method == null) {
                    val first = KeyEvent.normalizeMetaState(0) + 35
                    val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val owner = ReflectionCache.loadClass(
                        first,
                        1114 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                        (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar()
                    ) as Class<*>
                    val off: Byte = 0
                    val len = off
                    val name = arrayOfNulls<Any>(1)
                    buildLookupName(off.toShort(), len, len.toShort(), name)
                    method = owner.getMethod(
                        name[0] as String,
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Any::class.java
                    )
                    ReflectionCache.methodCache.put(-2088176149, method)
                }
                (method as Method).invoke(null, state, strIdx, seedArg, sb)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (result as StringBuilder).append(state.current)
            state.previous = state.current
            var decodedTable = byteTable
            if (decodedTable != null) {
                val counter = stateB + 125
                stateA = counter % 128
                val decoded = ByteArray(decodedTable.size)
                for (k in decoded.indices) {
                    decoded[k] = (decodedTable[k].toLong() xor XOR_KEY).toInt().toByte()
                }
                decodedTable = decoded
            }
            val useBytes: Int
            if (decodedTable != null) {
                val counter = stateA + 93
                stateB = counter % 128
                useBytes = if (counter % 2 != 0) 1 else 0
            } else {
                useBytes = 0
            }
            state.count = 1
            while (state.count < length) {
                if (useBytes != 0) {
                    val encoded = (byteTable!![state.index--].toLong() xor XOR_KEY).toInt().toByte()
                    state.current = (state.previous.code + ((encoded + addend).toByte().toInt() xor mask.toInt())).toChar()
                } else {
                    val encoded = (shortTable!![state.index--].toLong() xor XOR_KEY).toInt().toShort()
                    state.current = (state.previous.code + ((encoded + addend).toShort().toInt() xor mask.toInt())).toChar()
                }
                sb.append(state.current)
                state.previous = state.current
                state.count++
            }
        }
        output[0] = sb.toString()
    }

    // Static initializer functions
    private fun initStatics() {
        keyBytes = ByteArray(0)
        seed = 159
    }
}
