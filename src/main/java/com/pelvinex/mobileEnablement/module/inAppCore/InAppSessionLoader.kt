package com.pelvinex.mobileEnablement.module.inAppCore

import android.content.Context
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session3.PrefsFactory
import kotlinx.coroutines.CoroutineScope
import java.lang.reflect.Method

object InAppSessionLoader {

    /**
     * Loads the DFP session id, prepares and resets the request, publishes the fetched value
     * and stores the request's key (or a generated id).
     *
     * @param context [Context] used to load the session id and to create the request.
     */
    class DfpSessionLoader(private val context: Context) {

        suspend fun runInScope(scope: CoroutineScope) {
            val entry = stateB + 9
            stateA = entry % 128
            val faulty = entry % 2 != 0
            val logger = HttpLogger
            logger.log(decodeString("", null, null, 127 - (ViewConfiguration.getTapTimeout() shr 16)))
            val dfpSessionId = InAppSession.getActiveRecord().getDfpSessionProvider()
            logger.log("get DFP Session Id end $dfpSessionId")
            val request = PrefsFactory.create(context)
            InAppSession.setRequest(request)
            logger.log(decodeString("", null, null, KeyEvent.getModifierMetaStateMask().toByte() + 128))
            request.reset()
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            logger.log(
                decodeString(
                    "", null, null,
                    (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 127
                )
            )
            InAppSession.loadRecords(dfpSessionId)
            val state = InAppSession.getMutableState()
            state.value = InAppSession.fetchAsync(request)
            InAppSession.setDeviceId(request.getKey() ?: InAppSession.generateId(dfpSessionId))
            val exit = stateA + 99
            stateB = exit % 128
            if (exit % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            if (faulty) {
                throw NullPointerException()
            }
            val done = stateA + 51
            stateB = done % 128
        }

        companion object {
            @JvmField
            val lookupBytes: ByteArray? = ByteArray(0)

            @JvmField
            val lookupSeed = 134

            private var opIndex = 0
            private var opIndexPrev = 1
            private var stateA = 0
            private var stateB = 1
            private var decodeModeA = true
            private var decodeModeB = true
            private var seedKey = 904479308
            private var charTable: CharArray? = CharArray(0)

            /**
             * Decodes an obfuscated string from one of the given sources using the character table
             * and a key obtained through reflection.
             */
            private fun decodeString(bytesSource: String?, codes: IntArray?, charsSource: String?, offset: Int): String {
                val step = opIndex + 123
                var counter = step % 128
                opIndexPrev = counter
                val chars: CharArray?
                if (charsSource == null) {
                    chars = null
                } else {
                    counter += 33
                    opIndex = counter % 128
                    if (counter % 2 != 0) {
                        charsSource.toCharArray()
                        throw NullPointerException()
                    }
                    chars = charsSource.toCharArray()
                }
                var bytes: ByteArray? = null
                if (bytesSource != null) {
                    val mode = opIndex + 5
                    opIndexPrev = mode % 128
                    bytes = bytesSource.toByteArray(Charsets.ISO_8859_1)
                    if (mode % 2 == 0) {
                        throw ArithmeticException("/ by zero")
                    }
                }
                val state = DecodeState6()
                var table = charTable
                if (table != null) {
                    val mapped = CharArray(table.size)
                    for (index in table.indices) {
                        val ch = table[index]
                        val charValue: Char = try {
                            val args = arrayOf<Any?>(ch.code)
                            var method = ReflectionCache.methodCache.get(759987564)
                            if (method == null) {
                                val classId = TextUtils.indexOf("", "", 0) + 36
                                val classOffset = 1570 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                                val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                                val owner = ReflectionCache.resolveClass(
                                    classId, classOffset,
                                    ((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) - 1).toChar()
                                ) as Class<*>
                                val zero: Byte = 0
                                val methodName = decodeLookupName(zero, zero.toInt(), (zero - 1).toShort())
                                method = owner.getMethod(methodName, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(759987564, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mapped[index] = charValue
                    }
                    table = mapped
                }
                val seed = seedKey
                val key: Int = try {
                    val args = arrayOf<Any?>(seed)
                    var method = ReflectionCache.methodCache.get(-395127224)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            34 - TextUtils.getOffsetBefore("", 0),
                            1783 - (ViewConfiguration.getEdgeSlop() shr 16),
                            (AndroidCharacter.getMirror('0').code - 48).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-395127224, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                if (!decodeModeA) {
                    if (decodeModeB) {
                        state.length = chars!!.size
                        val out = CharArray(state.length)
                        state.index = 0
                        while (state.index < state.length) {
                            out[state.index] =
                                (table!![chars[state.length - 1 - state.index].code - offset].code - key).toChar()
                            try {
                                val args = arrayOf<Any?>(state, state)
                                var method = ReflectionCache.methodCache.get(864139522)
                                if (method == null) {
                                    val classId = 35 - KeyEvent.getDeadChar(0, 0)
                                    val classOffset = (ViewConfiguration.getFadingEdgeLength() shr 16) + 1852
                                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                    method = (ReflectionCache.resolveClass(
                                        classId, classOffset,
                                        ((if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) - 1).toChar()
                                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                    ReflectionCache.methodCache.put(864139522, method)
                                }
                                (method as Method).invoke(null, *args)
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val mode = opIndexPrev + 83
                            opIndex = mode % 128
                        }
                        return String(out)
                    }
                    var next = 0
                    state.length = codes!!.size
                    val out = CharArray(state.length)
                    while (true) {
                        state.index = next
                        if (state.index >= state.length) {
                            break
                        }
                        val mode = opIndex + 125
                        opIndexPrev = mode % 128
                        if (mode % 2 == 0) {
                            out[state.index] =
                                (table!![codes[(state.length shl 1) / state.index] * offset].code shl key).toChar()
                            next = state.index shl 1
                            continue
                        }
                        out[state.index] = (table!![codes[state.length - 1 - state.index] - offset].code - key).toChar()
                        next = state.index + 1
                    }
                    return String(out)
                }
                state.length = bytes!!.size
                val out = CharArray(state.length)
                state.index = 0
                while (true) {
                    if (state.index >= state.length) {
                        return String(out)
                    }
                    out[state.index] = (table!![bytes[state.length - 1 - state.index] + offset].code - key).toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache.get(864139522)
                        if (method == null) {
                            val classId = 35 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            method = (ReflectionCache.resolveClass(
                                classId,
                                (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 1851,
                                ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(864139522, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }

            /**
             * Builds a method name from [lookupBytes], starting at [start] with a length of `halfLength * 2 + 1`.
             */
            @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN", "DEPRECATION")
            private fun decodeLookupName(base: Byte, halfLength: Int, start: Short): String {
                var value = base * 3 + 71
                val size = halfLength * 2 + 1
                val source = lookupBytes
                var position = start + 4
                val result = ByteArray(size)
                val last = size - 1
                var index: Int
                if (source == null) {
                    value += last
                    index = 0
                } else {
                    index = 0
                }
                while (true) {
                    position++
                    result[index] = value.toByte()
                    if (index == last) {
                        return java.lang.String(result, 0).toString()
                    }
                    index++
                    value += source!![position]
                }
            }
        }
    }
}
