package com.pelvinex.android.vdca.app.payment2

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.codec.ContactType
import com.pelvinex.android.vdca.app.device2.DeviceInfo2
import com.pelvinex.android.vdca.app.keys3.AccountService
import com.pelvinex.android.vdca.app.keys3.EventSink
import com.pelvinex.android.vdca.app.keys3.KeyState
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SecureCallbackHandler(
    private var paymentSession: DeviceInfo2,
    private var callback: StateCloseable?
) : EventSink {
    override fun show(paymentAccount: AccountService) {
        HttpLogger.log("${paymentSession.tokenRecordName()}")
        SessionManager.performScheduledRefresh(paymentSession.tokenDuration())
        SessionManager.setRunning(false)

        callback?.release()
    }

    override fun dismiss(paymentAccount: AccountService, merchantLabel: KeyState) {
        val message = arrayOfNulls<Any>(1)
        decodeString("", true, intArrayOf(), message)
        HttpLogger.log((message[0] as String).intern())
        SessionManager.setRunning(false)
    }

    override fun hide(paymentAccount: AccountService) {
        val message = arrayOfNulls<Any>(1)
        decodeString("", false, intArrayOf(), message)
        HttpLogger.log((message[0] as String).intern())
        CoroutineScope(Dispatchers.IO).launch { StringDecodingJob(paymentSession, paymentAccount).runScoped(this) }
    }

    override fun hide(paymentAccount: AccountService, merchantLabel: KeyState) {
        val message = arrayOfNulls<Any>(1)
        decodeString("", false, intArrayOf(), message)
        HttpLogger.log((message[0] as String).intern())
        SessionManager.setRunning(false)
    }

    override fun dismiss(paymentAccount: AccountService) {
        val message = arrayOfNulls<Any>(1)
        decodeString("", true, intArrayOf(), message)
        HttpLogger.log((message[0] as String).intern())
        SessionManager.performScheduledRefresh(paymentSession.tokenDuration())
    }

    override fun show(paymentAccount: AccountService, merchantLabel: KeyState) {
        val message = arrayOfNulls<Any>(1)
        decodeString("", false, intArrayOf(), message)
        HttpLogger.log((message[0] as String).intern())
        SessionManager.getStore()?.setListener(null)
    }

    companion object {
        @JvmField
        val nameTable: ByteArray = byteArrayOf()

        @JvmField
        val nameTableSeed: Int = 182

        private val encodedChars = charArrayOf()

        // Rebuilds a string from a slice of encodedChars; the char mappings are resolved
        // reflectively and cached in ReflectionCache.methodCache.
        private fun decodeString(
            src: String?,
            shuffle: Boolean,
            indexes: IntArray,
            out: Array<Any?>
        ) {
            val bytes = src?.toByteArray(charset(""))

            val s = ContactType()
            val from = indexes[0]
            val to = indexes[1]
            val flag = indexes[2]
            val type = indexes[3]

            val table = CharArray(encodedChars.size)
            for (i in encodedChars.indices) {
                val original = encodedChars[i]
                val mapped: Char = try {
                    val args = arrayOf<Any?>(original.code)
                    var method: Any? = ReflectionCache.methodCache[423229220]
                    if (method == null) {
                        val classIndex = 35 - TextUtils.getCapsMode("", 0, 0)
                        val classOffset = (ViewConfiguration.getTouchSlop() shr 8) + 575
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val owner = ReflectionCache.resolveClass(
                            classIndex,
                            classOffset,
                            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeMemberName(zero.toShort(), zero, zero.toShort(), name)
                        method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[423229220] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                table[i] = mapped
            }

            var chars = CharArray(to)
            System.arraycopy(table, from, chars, 0, to)

            if (bytes != null) {
                val shuffledChars = CharArray(to)
                s.index = 0
                var previous = '\u0000'

                // the reflected step method advances s.index
                while (s.index < to) {
                    if (bytes[s.index].toInt() == 1) {
                        val position = s.index
                        val current = chars[s.index]
                        val mapped: Char = try {
                            val args = arrayOf<Any?>(current.code, previous.code)
                            var method: Any? = ReflectionCache.methodCache[-1905454141]
                            if (method == null) {
                                val owner = ReflectionCache.resolveClass(
                                    View.resolveSizeAndState(0, 0, 0) + 42,
                                    Color.rgb(0, 0, 0) + 16777679,
                                    TextUtils.indexOf("", "", 0, 0).toChar()
                                ) as Class<*>
                                val zero: Byte = 0
                                val name = arrayOfNulls<Any>(1)
                                decodeMemberName(zero.toShort(), (zero.toInt() or 6).toByte(), zero.toShort(), name)
                                method = owner.getMethod(
                                    name[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache[-1905454141] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        shuffledChars[position] = mapped
                    } else {
                        val position = s.index
                        val current = chars[s.index]
                        val mapped: Char = try {
                            val args = arrayOf<Any?>(current.code, previous.code)
                            var method: Any? = ReflectionCache.methodCache[-1406121603]
                            if (method == null) {
                                val owner = ReflectionCache.resolveClass(
                                    KeyEvent.getModifierMetaStateMask().toByte() + 36,
                                    138 - (ViewConfiguration.getTapTimeout() shr 16),
                                    ((Process.getThreadPriority(0) + 20) shr 6).toChar()
                                ) as Class<*>
                                val zero: Byte = 0
                                val shifted = (zero + 5).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeMemberName(zero.toShort(), shifted, (shifted - 5).toByte().toShort(), name)
                                method = owner.getMethod(
                                    name[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache[-1406121603] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        shuffledChars[position] = mapped
                    }
                    previous = shuffledChars[s.index]
                    try {
                        val args = arrayOf<Any?>(s, s)
                        var method: Any? = ReflectionCache.methodCache[1119696765]
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                View.MeasureSpec.getMode(0) + 35,
                                504 - ImageFormat.getBitsPerPixel(0),
                                (63367 - ExpandableListView.getPackedPositionType(0L)).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            val shifted = (zero + 2).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeMemberName(zero.toShort(), shifted, (shifted - 2).toByte().toShort(), name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1119696765] = method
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

                chars = shuffledChars
            }

            if (type > 0) {
                val tempChars = CharArray(to)
                System.arraycopy(chars, 0, tempChars, 0, to)
                val split = to - type
                System.arraycopy(tempChars, 0, chars, split, type)
                System.arraycopy(tempChars, type, chars, 0, split)
            }

            if (shuffle) {
                val originalChars = CharArray(to)
                s.index = 0
                while (s.index < to) {
                    originalChars[s.index] = chars[to - s.index - 1]
                    s.index++
                }

                chars = originalChars
            }

            if (flag > 0) {
                s.index = 0
                while (s.index < to) {
                    chars[s.index] = (chars[s.index].code - indexes[2]).toChar()
                    s.index++
                }
            }

            out[0] = String(chars)
        }

        // Builds a member name from nameTable by subtracting successive table bytes.
        private fun decodeMemberName(start: Short, seed: Byte, size: Short, out: Array<Any?>) {
            var position = 4 - start * 3
            val length = 1 - size * 2
            var value = seed + 110
            val table = nameTable
            val bytes = ByteArray(length)
            var written = -1
            val last = length - 1
            while (true) {
                written++
                bytes[written] = value.toByte()
                if (written == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val step = table[position]
                position++
                value += -step
            }
        }
    }
}
