package com.pelvinex.android.vdca.app.pages

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.payment2.SessionManager
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

object SyncManager {
    private object CancelSessionAction : () -> Unit {
        override fun invoke() {
            cancelSession()
        }

        fun cancelSession() {
            SessionManager.cancel()
        }

    }

    private class PageLoadTask {
        suspend fun run(): Boolean {
            val entry = tempState + 23
            state = entry % 128
            val result = isReady()
            val exit = state + 59
            tempState = exit % 128
            if (exit % 2 == 0) {
                // counter check; throws ArithmeticException if it fails
                89 / 0
            }
            return result
        }

        constructor()

        companion object {
            var keyBytes: ByteArray? = byteArrayOf()
            var keyOffset: Int = 6
            private var counterA: Int = 0
            private var counterB: Int = 1
            private var state: Int = 0
            private var tempState: Int = 1
            private var keyChars: CharArray = charArrayOf()
            private var seed: Long = -8812031084264181702L

            // Builds a string from keyChars through reflectively loaded helpers.
            private fun decryptChars(key: Char, length: Int, offset: Int, out: Array<Any?>) {
                val state = DecodeState()
                val items = LongArray(length)
                state.index = 0
                while (true) {
                    if (state.index >= length) {
                        val array = CharArray(length)
                        state.index = 0
                        val start = counterB + 103
                        counterA = start % 128

                        while (state.index < length) {
                            val step = counterA + 11
                            counterB = step % 128
                            array[state.index] = items[state.index].toInt().toChar()
                            try {
                                var method = ReflectionCache.cache.get(-1155208053)
                                if (method == null) {
                                    val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                                    val zoomTimeoutAgain = ViewConfiguration.getZoomControlsTimeout()
                                    method = (ReflectionCache.loadClass(
                                        36 - zoomTimeout.sign,
                                        zoomTimeoutAgain.sign + 1816,
                                        (TextUtils.getOffsetAfter("", 0) + 53294).toChar(),
                                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                    ReflectionCache.cache.put(-1155208053, method)
                                }
                                (method as Method).invoke(null, state, state)
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                        }
                        out[0] = array.concatToString()
                        return
                    }

                    val step = counterA + 73
                    counterB = step % 128
                    if (step % 2 != 0) {
                        val index = state.index
                        val keyChar = keyChars[offset + state.index]
                        val value = try {
                            var method = ReflectionCache.cache.get(999228525)
                            if (method == null) {
                                val loaded = ReflectionCache.loadClass(
                                    (KeyEvent.getMaxKeyCode() shr 16) + 35,
                                    1547 - AndroidCharacter.getMirror('0').code,
                                    ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 17037).toChar(),
                                ) as Class<*>
                                val first: Byte = 0
                                val second: Byte = first
                                val name = arrayOfNulls<Any>(1)
                                decryptString(first.toShort(), second, (second - 1).toByte().toInt(), name)
                                method = loaded.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.cache.put(999228525, method)
                            }
                            (method as Method).invoke(null, keyChar.code) as Long
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val position = state.index.toLong()
                        val currentSeed = seed
                        val mixed = try {
                            var method = ReflectionCache.cache.get(-527659451)
                            if (method == null) {
                                val complexValue = TypedValue.complexToFloat(0)
                                val loaded = ReflectionCache.loadClass(
                                    35 - ExpandableListView.getPackedPositionType(0L),
                                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 138,
                                    (if (complexValue > 0f) 1 else if (complexValue == 0f) 0 else -1).toChar(),
                                ) as Class<*>
                                val first = (keyOffset - 5).toByte()
                                val second = (first - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decryptString(first.toShort(), second, (second - 1).toByte().toInt(), name)
                                method = loaded.getMethod(
                                    name[0] as String,
                                    Long::class.javaPrimitiveType,
                                    Long::class.javaPrimitiveType,
                                    Long::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                )
                                ReflectionCache.cache.put(-527659451, method)
                            }
                            (method as Method).invoke(null, value, position, currentSeed, key.code) as Long
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        items[index] = mixed
                        try {
                            var method = ReflectionCache.cache.get(-1155208053)
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    (ViewConfiguration.getLongPressTimeout() shr 16) + 35,
                                    -16775399 - Color.rgb(0, 0, 0),
                                    (53294 - (Process.myPid() shr 22)).toChar(),
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.cache.put(-1155208053, method)
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        continue
                    }

                    val index = state.index
                    val keyChar = keyChars[offset - state.index]
                    val value = try {
                        var method = ReflectionCache.cache.get(999228525)
                        if (method == null) {
                            val loaded = ReflectionCache.loadClass(
                                Drawable.resolveOpacity(0, 0) + 35,
                                1498 - TextUtils.indexOf("", '0'),
                                ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 17037).toChar(),
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val name = arrayOfNulls<Any>(1)
                            decryptString(first.toShort(), second, (second - 1).toByte().toInt(), name)
                            method = loaded.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(999228525, method)
                        }
                        (method as Method).invoke(null, keyChar.code) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val position = state.index.toLong()
                    val currentSeed = seed
                    val mixed = try {
                        var method = ReflectionCache.cache.get(-527659451)
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            val loaded = ReflectionCache.loadClass(
                                34 - TextUtils.lastIndexOf("", '0'),
                                138 - (if (minVolume > 0f) 1 else if (minVolume == 0f) 0 else -1),
                                (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                            ) as Class<*>
                            val first = (keyOffset - 5).toByte()
                            val second = (first - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decryptString(first.toShort(), second, (second - 1).toByte().toInt(), name)
                            method = loaded.getMethod(
                                name[0] as String,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                            )
                            ReflectionCache.cache.put(-527659451, method)
                        }
                        (method as Method).invoke(null, value, position, currentSeed, key.code) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    items[index] = mixed
                    try {
                        var method = ReflectionCache.cache.get(-1155208053)
                        if (method == null) {
                            val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val globalActionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            method = (ReflectionCache.loadClass(
                                TextUtils.getCapsMode("", 0, 0) + 35,
                                packedChild.sign + 1818,
                                (globalActionTimeout.sign + 53293).toChar(),
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(-1155208053, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }

            // Builds a short name from keyBytes.
            private fun decryptString(first: Short, second: Byte, third: Int, out: Array<Any?>) {
                val length = second * 3 + 1
                var value = first * 5 + 117
                var position = third + 4
                val source = keyBytes
                val bytes = ByteArray(length)
                var index = 0
                if (source == null) {
                    value = -length + position
                }

                while (true) {
                    bytes[index] = value.toByte()
                    index++
                    position++

                    if (index == length) {
                        out[0] = bytes.toString(charset("ISO-8859-1"))
                        return
                    }

                    value = -source!![position] + value
                }
            }
        }
    }

}
