package com.pelvinex.android.vdca.app.pin2

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.cardactivation.CardActivationHelper
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

internal object KeyNameSupplier : () -> String? {

    private const val KEY_MASK = 0x4be1c877dd3b55b8L

    val keyBytes: ByteArray? = byteArrayOf()
    val keyOffset = 56

    private val featureKeyLong: Long
    private val xorKeyInt: Int
    private val xorKeyChar: Char

    init {
        featureKeyLong = 5467871839742809528L
        xorKeyInt = -583313992
        xorKeyChar = '\uc5d5'
    }

    override fun invoke() = buildKeyName()

    fun buildKeyName(): String? {
        return CardActivationHelper.resource?.run {
            val seed = (58558 - TextUtils.lastIndexOf("", '0', 0)).toChar()
            val offset = (ViewConfiguration.getLongPressTimeout() shr 16) - 1915394705
            lookupToken(decodeString("", seed, offset, "\u0000\u0000\u0000\u0000", "").intern())
        }
    }

    // Helper methods are resolved reflectively and cached by id in ReflectionCache.
    private fun decodeString(key: String, seed: Char, offset: Int, table: String, data: String): String {
        val dataChars = data.toCharArray()
        val tableChars = table.toCharArray()
        val keyChars = key.toCharArray()
        val state = DecodeState7()
        val keyWork = CharArray(keyChars.size)
        val tableWork = CharArray(tableChars.size)
        System.arraycopy(keyChars, 0, keyWork, 0, keyChars.size)
        System.arraycopy(tableChars, 0, tableWork, 0, tableChars.size)
        keyWork[0] = (keyWork[0].code xor seed.code).toChar()
        tableWork[2] = (tableWork[2].code + offset).toChar()
        val result = CharArray(dataChars.size)
        state.index = 0
        while (state.index < dataChars.size) {
            val tableIndex = try {
                var method = ReflectionCache.methodCache[604072804]
                if (method == null) {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val elapsedCpuTime = Process.getElapsedCpuTime()
                    val ownerClass = ReflectionCache.loadClass(
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 35,
                            541 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                            (1 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar()) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    buildMethodName(0, 0, 0, nameOut)
                    method = ownerClass.getMethod(nameOut[0] as String, Any::class.java)
                    ReflectionCache.methodCache[604072804] = method
                }
                (method as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val nextIndex = try {
                var method = ReflectionCache.methodCache[-848850641]
                if (method == null) {
                    method = (ReflectionCache.loadClass(35 - Color.alpha(0),
                            TextUtils.indexOf("", "") + 1852,
                            (TextUtils.indexOf("", '0', 0, 0) + 1).toChar()) as Class<*>)
                            .getMethod("", Any::class.java)
                    ReflectionCache.methodCache[-848850641] = method
                }
                (method as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val keyMix = keyWork[state.index % 4].code * 32718
            val tableChar = tableWork[tableIndex]
            try {
                var method = ReflectionCache.methodCache[615826438]
                if (method == null) {
                    val ownerClass = ReflectionCache.loadClass(KeyEvent.getDeadChar(0, 0) + 35,
                            ((Process.getThreadPriority(0) + 20) shr 6) + 1009,
                            View.combineMeasuredStates(0, 0).toChar()) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    buildMethodName(0, 1, 0, nameOut)
                    method = ownerClass.getMethod(nameOut[0] as String, Any::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[615826438] = method
                }
                (method as Method).invoke(null, state, keyMix, tableChar.code)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val nextKeyMix = keyWork[nextIndex].code * 32718
            val nextTableChar = tableWork[tableIndex]
            val mixedChar = try {
                var method = ReflectionCache.methodCache[-180882360]
                if (method == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    method = (ReflectionCache.loadClass(34 - (ViewConfiguration.getScrollBarSize() shr 8),
                            69 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                            ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 54457).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[-180882360] = method
                }
                (method as Method).invoke(null, nextKeyMix, nextTableChar.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            tableWork[nextIndex] = mixedChar
            keyWork[nextIndex] = state.current
            result[state.index] = ((dataChars[state.index].code xor keyWork[nextIndex].code).toLong()
                    xor (featureKeyLong xor KEY_MASK)
                    xor (xorKeyInt.toLong() xor KEY_MASK).toInt().toLong()
                    xor (xorKeyChar.code.toLong() xor KEY_MASK).toInt().toChar().code.toLong()).toInt().toChar()
            state.index++
        }
        return String(result)
    }

    private fun buildMethodName(count: Int, base: Int, start: Int, out: Array<Any?>) {
        var sourceIndex = 3 - start * 4
        val length = count * 4 + 1
        val source = keyBytes
        var current = 98 - base
        val bytes = ByteArray(length)
        val last = length - 1
        val position: Int
        if (source == null) {
            current += sourceIndex
            position = 0
        } else {
            position = 0
        }
        var index = position
        while (true) {
            bytes[index] = current.toByte()
            sourceIndex++
            if (index == last) {
                out[0] = java.lang.String(bytes, 0).toString()
                return
            }
            index++
            current += source!![sourceIndex]
        }
    }
}
