package com.pelvinex.android.vdca.app.schedule

import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.WorkerParameters
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.util3.CardUtils
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as DynamicClassLoader
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.markers.ProvisionDataStore
import com.pelvinex.android.vdca.app.provisioning8.SessionCleaner
import java.lang.reflect.Method
import java.nio.charset.Charset

class PaymentWorker
/**
 * Default constructor for PaymentWorker
 */
    (
    context: Context,
    workerParams: WorkerParameters
) : ProfileSyncWorker(context, workerParams) {

    @JvmField
    var appContext: Context

    init {
        appContext = context
    }

    private val tag2 =  ""
    override suspend fun performCheck(): Boolean {
        val tag = tag2
        val messageOut = arrayOfNulls<Any>(1)
        decodeString("", true, intArrayOf(), messageOut)
        DebugLog.printWarning(tag, (messageOut[0] as String).intern())
        DebugLog.printWarning(tag2, "doPaymentWork: run at the thread is " + Thread.currentThread().name)
        val result = SessionCleaner().clearSession()
        val step = stepIndex + 95
        stepOffset = step % 128
        if (step % 2 == 0) {
            val trap = 97 / 0
        }
        return result
    }

    override suspend fun doWork(): Result {
        val result = super.doWork()
        if (result == Result.failure() || result == Result.retry()) {
            val messageOut = arrayOfNulls<Any>(1)
            decodeString("", true, intArrayOf(), messageOut)
            DebugLog.printWarning(tag2, (messageOut[0] as String).intern())
            if (ProvisionDataStore.isPrimaryEnabled()) {
                val step = stepOffset + 95
                stepIndex = step % 128
                ProvisionDataStore.setSyncFlag(false)
                val tagOut = arrayOfNulls<Any>(1)
                decodeString("", true, intArrayOf(), tagOut)
                val tag = (tagOut[0] as String).intern()
                val textOut = arrayOfNulls<Any>(1)
                decodeString(null, true, intArrayOf(), textOut)
                DebugLog.printWarning(tag, (textOut[0] as String).intern())
                val instance = LocalBroadcastManager.getInstance(SdkConfig.context)
                CardUtils.sendDefaultBroadcast(instance)
                val nextStep = stepIndex + 37
                stepOffset = nextStep % 128
            }
        }
        val exitStep = stepOffset + 71
        stepIndex = exitStep % 128
        return result
    }

    companion object {
        const val UNIQUE_WORK_NAME = "PaymentWorker"

        lateinit var dataBytes: ByteArray
        @JvmField
        var dataLength: Int = 0
        private var cursorA: Int
        private var cursorB: Int
        private var stepIndex: Int
        private var stepOffset: Int
        private var charTable: CharArray? = null
        private val emptyValue: String

        init {
            initDataBytes()
            cursorA = 0
            cursorB = 1
            stepIndex = 0
            stepOffset = 1
            initCharTable()
            emptyValue = ""
            val step = stepOffset + 21
            stepIndex = step % 128
            if (step % 2 != 0) {
                val trap = 51 / 0
            }
        }

        @JvmStatic
        fun getEmptyValue(): String {
            val offset = stepOffset
            val step = offset + 3
            stepIndex = step % 128
            val value = emptyValue
            val nextStep = offset + 121
            stepIndex = nextStep % 128
            if (nextStep % 2 == 0) {
                return value
            }
            val trap = 2 / 0
            return value
        }

        /**
         * Fills the bytes used to decode reflected method names.
         */
        private fun initDataBytes() {
            dataBytes = byteArrayOf()
            dataLength = 202
        }


        private fun initCharTable() {
            charTable = charArrayOf()
        }

        private fun decodeString(
            input: String?,
            reverse: Boolean,
            keys: IntArray,
            out: Array<Any?>
        ) {
            var mask: ByteArray? = null
            val entryStep = cursorB + 29
            cursorA = entryStep % 128
            if (entryStep % 2 != 0) {
                val trap = 38 / 0
                if (input != null) {
                    mask = input.toByteArray(Charset.forName("ISO-8859-1"))
                }
            } else if (input != null) {
                mask = input.toByteArray(Charset.forName("ISO-8859-1"))
            }
            val state = DecodeState2()
            // Offset and length of the slice in the char table, then shift and rotation
            val offset = keys[0]
            val length = keys[1]
            val shift = keys[2]
            val rotation = keys[3]

            var table = charTable
            if (table != null) {
                val size = table.size
                val mapped = CharArray(size)
                var position = 0
                while (position < size) {
                    val original = table[position]
                    val charValue: Char = try {
                        val args = arrayOf<Any?>(original.code)
                        var method = DynamicClassLoader.methodCache.get(423229220)
                        if (method == null) {
                            val target = DynamicClassLoader.loadClass(
                                TextUtils.getOffsetAfter("", 0) + 35,
                                (android.os.Process.myTid() shr 22) + 575,
                                (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                            ) as Class<*>
                            val first = (-dataBytes[1]).toByte()
                            val second = (first + 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(first.toInt(), second, (second.toInt() or 6).toByte(), nameOut)
                            method = target.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            DynamicClassLoader.methodCache.put(423229220, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[position] = charValue
                    position++
                }
                table = mapped
            }
            var chars = CharArray(length)
            System.arraycopy(table, offset, chars, 0, length)
            if (mask != null) {
                val maskStep = cursorB + 7
                cursorA = maskStep % 128
                val decoded = CharArray(length)
                state.index = 0
                var previous = '\u0000'
                while (state.index < length) {
                    if (mask[state.index].toInt() == 1) {
                        val branchStep = cursorA + 33
                        cursorB = branchStep % 128
                        if (branchStep % 2 == 0) {
                            val position = state.index
                            val current = chars[state.index]
                            val charValue: Char = try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = previous.code
                                args[0] = current.code
                                var method = DynamicClassLoader.methodCache.get(-1905454141)
                                if (method == null) {
                                    val target = DynamicClassLoader.loadClass(
                                        TextUtils.indexOf("", '0', 0, 0) + 43,
                                        463 - (ViewConfiguration.getTapTimeout() shr 16),
                                        (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                                    ) as Class<*>
                                    val first = (-dataBytes[1]).toByte()
                                    val second = (first + 1).toByte()
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeName(first.toInt(), second, second, nameOut)
                                    method = target.getMethod(
                                        nameOut[0] as String,
                                        Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType
                                    )
                                    DynamicClassLoader.methodCache.put(-1905454141, method)
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            decoded[position] = charValue
                            throw NullPointerException()
                        }
                        val position = state.index
                        val current = chars[state.index]
                        val charValue: Char = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = DynamicClassLoader.methodCache.get(-1905454141)
                            if (method == null) {
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                val target = DynamicClassLoader.loadClass(
                                    43 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                                    463 - (android.os.Process.myTid() shr 22),
                                    Color.alpha(0).toChar()
                                ) as Class<*>
                                val first = (-dataBytes[1]).toByte()
                                val second = (first + 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(first.toInt(), second, second, nameOut)
                                method = target.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                DynamicClassLoader.methodCache.put(-1905454141, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        decoded[position] = charValue
                    } else {
                        val position = state.index
                        val current = chars[state.index]
                        val charValue: Char = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = DynamicClassLoader.methodCache.get(-1406121603)
                            if (method == null) {
                                val target = DynamicClassLoader.loadClass(
                                    35 - (android.os.Process.myTid() shr 22),
                                    138 - TextUtils.getTrimmedLength(""),
                                    KeyEvent.keyCodeFromString("").toChar()
                                ) as Class<*>
                                val base = dataBytes[1]
                                val negated = (-base).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(negated.toInt(), (negated + 1).toByte(), base, nameOut)
                                method = target.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                DynamicClassLoader.methodCache.put(-1406121603, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        decoded[position] = charValue
                    }
                    previous = decoded[state.index]
                    // Advances the shared decode state
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = DynamicClassLoader.methodCache.get(1119696765)
                        if (method == null) {
                            val first = (ViewConfiguration.getTouchSlop() shr 8) + 35
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val target = DynamicClassLoader.loadClass(
                                first,
                                505 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                                ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 63367).toChar()
                            ) as Class<*>
                            val source = dataBytes
                            val nameStart = (-source[1]).toByte()
                            val nameKey = source.size.toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(nameStart.toInt(), (nameStart + 1).toByte(), nameKey, nameOut)
                            method = target.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            DynamicClassLoader.methodCache.put(1119696765, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    val loopStep = cursorA + 73
                    cursorB = loopStep % 128
                }
                chars = decoded
            }

            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }

            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                val reverseStep = cursorA + 45
                cursorB = reverseStep % 128
                while (state.index < length) {
                    val loopStep = cursorA + 27
                    cursorB = loopStep % 128
                    val next: Int
                    if (loopStep % 2 != 0) {
                        reversed[state.index] = chars[length - state.index - 1]
                        next = state.index + 1
                    } else {
                        reversed[state.index] = chars[(length ushr state.index) % 0]
                        next = state.index * 1
                    }
                    state.index = next
                }
                chars = reversed
            }

            if (shift > 0) {
                val shiftStep = cursorB + 81
                cursorA = shiftStep % 128
                var position = 0
                while (true) {
                    state.index = position
                    if (state.index >= length) {
                        break
                    }
                    chars[state.index] = chars[state.index] - keys[2]
                    position = state.index + 1
                }
            }
            out[0] = String(chars)
        }

        private fun decodeName(seed: Int, lengthKey: Byte, valueKey: Byte, out: Array<Any?>) {
            var index = seed + 4
            val length = 1 - lengthKey * 4
            val source = dataBytes
            var value = 116 - valueKey
            val bytes = ByteArray(length)
            val last = length - 1
            var position: Int
            if (source == null) {
                value = index + -value
                position = 0
            } else {
                position = 0
            }
            while (true) {
                bytes[position] = value.toByte()
                if (position == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                position++
                index++
                value += -source[index]
            }
        }

    }
}
