package com.pelvinex.android.vdca.app.viewmodel3

import android.app.Application
import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.reactivate.CardOnFileViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class AppViewModelFactory(
    private val application: Application
) : ViewModelProvider.AndroidViewModelFactory(application) {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val step = state + 17
        tempIndex = step % 128
        if (modelClass.isAssignableFrom(CardOnFileViewModel::class.java)) {
            val cardOnFileViewModel: ViewModel = CardOnFileViewModel(application) as ViewModel
            val nextStep = tempIndex + 125
            state = nextStep % 128
            return cardOnFileViewModel as T
        }
        if (modelClass.isAssignableFrom(ScreenState::class.java)) {
            return ScreenState(application) as T
        } else {
            val offset = Color.red(0) + 169
            val minVolume = AudioTrack.getMinVolume()
            val length = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 23
            val rotation = (TextUtils.lastIndexOf("", '0', 0)) + 3
            val out = arrayOfNulls<Any>(1)
            decodeChars(offset, length, rotation, true, "", out)
            throw IllegalArgumentException((out[0] as String).intern())
        }
    }

    companion object {
        @JvmField
        var keyBytes = kotlin.ByteArray(0)
        @JvmField
        var magic = 0
        private var counterA = 0
        private var seed = 0
        private var counterB = 0
        private var tempIndex = 0
        private var state = 0

        init {
            initConstants()
            counterA = 0
            counterB = 1

            tempIndex = 0
            state = 1

            initSeed()
            val step = tempIndex + 81

            state = step % 128
        }

        private fun initSeed() {
            seed = 324602505
        }

        // Builds a string from the key bytes, each byte adding to a running value.
        private fun decodeBytes(startSeed: Byte, indexSeed: Short, lengthSeed: Int, out: Array<Any?>) {
            var key = keyBytes
            val length = lengthSeed * -2 + 1
            var keyIndex = -3 * indexSeed + 3
            var value = -2 * startSeed + 121
            val result = ByteArray(length)
            var pos = 0
            val last = length - 1
            if (key == null) {
                value = keyIndex + last
            }
            while (true) {
                keyIndex++
                result[pos] = value.toByte()
                if (pos == last) {
                    out[0] = java.lang.String(result, 0).toString()
                    return
                }
                pos++
                value += key[keyIndex].toInt()
            }
        }

        // Shifts each char by the offset, transforms it through a reflectively resolved method,
        // then rotates the result and optionally reverses it.
        private fun decodeChars(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String?, out: Array<Any?>) {
            val source: CharArray? = if (encoded != null) encoded.toCharArray() else null
            val decodeState3 = DecodeState3()
            var decoded = CharArray(length)
            var i = 0
            decodeState3.index = 0
            while (decodeState3.index < length) {
                val step = counterA + 73
                counterB = step % 128

                decodeState3.current = source!![decodeState3.index]
                decoded[decodeState3.index] = (offset + decodeState3.current.toInt()).toChar()

                val s = decodeState3.index
                val c = decoded[s]
                val currentSeed = seed
                val charValue = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = currentSeed
                    args[0] = c.code
                    var method: Any? = ReflectionCache.methodCache[1538736514]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 35,
                            1748 - View.getDefaultSize(0, 0),
                            (TextUtils.indexOf("", "") + 40782).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[1538736514] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                decoded[s] = charValue
                try {
                    val args = arrayOf<Any?>(decodeState3, decodeState3)
                    var method: Any? = ReflectionCache.methodCache[1430869367]
                    if (method == null) {
                        val targetClass = ReflectionCache.resolveClass(
                            42 - Color.red(0),
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 293,
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val zeroCopy: Byte = zero
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(zero, zeroCopy.toShort(), zeroCopy.toInt(), nameOut)
                        method = targetClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1430869367] = method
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
            if (rotation > 0) {
                decodeState3.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(decoded, i, copy, i, length)
                System.arraycopy(copy, i, decoded, length - decodeState3.shift, decodeState3.shift)
                System.arraycopy(copy, decodeState3.shift, decoded, i, length - decodeState3.shift)
            }
            if (reverse) {
                val step = counterA + 103

                counterB = step % 128

                val reversed = CharArray(length)
                decodeState3.index = 0
                while (decodeState3.index < length) {
                    val innerStep = counterB + 77

                    counterA = innerStep % 128

                    reversed[decodeState3.index] = decoded[length - decodeState3.index - 1]
                    try {
                        val args = arrayOf<Any?>(decodeState3, decodeState3)
                        var method: Any? = ReflectionCache.methodCache[1430869367]
                        if (method == null) {
                            val targetClass = ReflectionCache.resolveClass(
                                42 - Gravity.getAbsoluteGravity(0, 0),
                                (ViewConfiguration.getScrollBarSize() shr 8) + 293,
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            val zeroCopy: Byte = zero
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(zero, zeroCopy.toShort(), zeroCopy.toInt(), nameOut)
                            method = targetClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1430869367] = method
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
                decoded = reversed
            }
            out[0] = String(decoded)
        }

        private fun initConstants() {
            keyBytes = byteArrayOf()
            magic = 122
        }
    }
}
