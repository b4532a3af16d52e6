/*
 * Turns a flow of index numbers into a flow of VFATransaction objects. Each number emitted by the
 * source is looked up in the owner's current session response, and only hits are passed on. Each
 * collect call subscribes to the source again and wraps the downstream collector in an
 * IndexedTransactionCollector. That collector reads owner.session at the moment each value
 * arrives, so the list is never captured up front.
 */
package com.pelvinex.android.vdca.app.fraudalerts

import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.VFATransaction
import java.lang.reflect.Method
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The flow is cold. Nothing is read from the source or the session until collect is called, and
 * two collectors each run the source separately.
 */
class MappedTransactionFlow(private val source: Flow<Number>, private val owner: TransactionDetailViewModel) : Flow<VFATransaction> {
    override suspend fun collect(collector: FlowCollector<VFATransaction>) {
        // Each downstream emit suspends the source's emit, so a slow consumer holds back the
        // source and values are never buffered here.
        source.collect(IndexedTransactionCollector(collector, owner))
    }

    /**
     * Holds no state of its own beyond the downstream collector and owner. Every value is resolved
     * independently, so duplicate indices emit the same transaction again.
     */
    class IndexedTransactionCollector(private val collector: FlowCollector<VFATransaction>, private val owner: TransactionDetailViewModel) : FlowCollector<Number> {
        override suspend fun emit(value: Number) {
            // The index comes from Number.toInt. A Double such as 2.7 becomes 2 and selects the
            // third transaction. A Long beyond Int range keeps only its low 32 bits. For a list of
            // three, values 3 or -1 fall outside 0..2, and getOrNull returns null instead of
            // throwing.
            val transaction: VFATransaction? = owner.session.response.transactions.getOrNull(value.toInt())
            // Indices that miss are dropped silently, so the output can have fewer items than the
            // source emitted and downstream gets no error or placeholder.
            if (transaction != null) {
                collector.emit(transaction)
            }
        }

        companion object {
            private val bytes: ByteArray? = byteArrayOf()
            private val pad = 158
            private var stateA = 0
            private var stateB = 1
            private val key = 324602381

            // Decodes an obfuscated string; each char passes through a reflectively resolved transform,
            // then the result is optionally rotated and reversed.
            private fun decryptString(i: Int, length: Int, shift: Int, reversed: Boolean, s: String, out: Array<Any?>) {
                stateB = (stateA + 19) % 128
                val cs = s.toCharArray()
                val state = DecodeState3()
                var cs1 = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    state.value = cs[state.index]
                    cs1[state.index] = (i + state.value.code).toChar()
                    val c1 = cs1[state.index]
                    val keyValue = key
                    val charValue = try {
                        var o1 = ReflectionCache.methodCache[1538736514]

                        if (o1 == null) {
                            o1 = (ReflectionCache.collectExceptions(
                                KeyEvent.getModifierMetaStateMask().toByte() + 36,
                                1748 - KeyEvent.normalizeMetaState(KeyEvent.KEYCODE_UNKNOWN),
                                (View.MeasureSpec.getSize(View.MeasureSpec.UNSPECIFIED) + 40782).toChar()
                            ) as Class<*>).getMethod(
                                "",
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache[1538736514] = o1
                        }
                        arrayOf(c1.code, keyValue).let { args -> (o1 as Method).invoke(null, *args) } as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    cs1[state.index] = charValue
                    // The reflective call advances state.index.
                    try {
                        var o1 = ReflectionCache.methodCache[1430869367]

                        if (o1 == null) {
                            val methodOwner = ReflectionCache.collectExceptions(
                                View.resolveSizeAndState(0, 0, 0) + 42,
                                KeyEvent.getDeadChar(KeyEvent.KEYCODE_UNKNOWN, KeyEvent.KEYCODE_UNKNOWN) + 293,
                                KeyEvent.keyCodeFromString("").toChar()
                            ) as Class<*>
                            val b1: Byte = -1
                            val b2 = (b1 + 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            buildString(b1.toShort(), b2, b2.toInt(), name)
                            o1 = methodOwner.getMethod(
                                name[0] as String,
                                *arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                            ReflectionCache.methodCache[1430869367] = o1
                        }
                        arrayOf<Any>(state, state).let { args -> (o1 as Method).invoke(null, *args) }
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                if (shift > 0) {
                    state.shift = shift
                    run {
                        val cs2 = CharArray(length)
                        System.arraycopy(cs1, 0, cs2, 0, length)
                        System.arraycopy(cs2, 0, cs1, (length - state.shift), state.shift)
                        System.arraycopy(cs2, state.shift, cs1, 0, (length - state.shift))
                    }
                }
                if (reversed) {
                    stateB = (stateA + 83) % 128
                    run {
                        val cs2 = CharArray(length)
                        state.index = 0
                        while (state.index < length) {
                            stateA = (stateB + 95) % 128
                            cs2[state.index] = cs1[(length - state.index - 1)]
                            try {
                                var o1 = ReflectionCache.methodCache[1430869367]

                                if (o1 == null) {
                                    val methodOwner = if (stateA % 2 != 0) {
                                        ReflectionCache.collectExceptions(
                                            42 - (ViewConfiguration.getEdgeSlop() shr 16),
                                            View.getDefaultSize(0, 0) + 293,
                                            (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                                        ) as Class<*>
                                    } else {
                                        ReflectionCache.collectExceptions(
                                            Gravity.getAbsoluteGravity(0, 0) + 42,
                                            341 - AndroidCharacter.getMirror('0').code,
                                            TextUtils.getCapsMode("", 0, 0).toChar()
                                        ) as Class<*>
                                    }
                                    val b1: Byte = -1
                                    val b2 = (b1 + 1).toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    buildString(b1.toShort(), b2, b2.toInt(), name)
                                    o1 = methodOwner.getMethod(
                                        name[0] as String,
                                        *arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                    )
                                    ReflectionCache.methodCache[1430869367] = o1
                                }
                                arrayOf<Any>(state, state).let { args -> (o1 as Method).invoke(null, *args) }
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                        }
                        val c = cs2
                        cs1 = c
                    }
                }
                val s1 = String(cs1)
                val i2 = stateA + 35
                stateB = i2 % 128
                if (i2 % 2 == 0) {
                    throw NullPointerException()
                }
                out[0] = s1
            }

            // Builds a short name from the byte table, one byte per char.
            private fun buildString(s: Short, b: Byte, i: Int, out: Array<Any?>) {
                var i1 = 121 - i * 4
                var i2 = s + 4
                val bs = bytes
                val i3 = 1 - b * 3
                val bs1 = ByteArray(i3)
                var i4 = -1
                val i5 = i3 - 1
                if (bs == null) {
                    i4 = -1
                    i1 = i2 + i1
                }
                while (true) {
                    i4++
                    i2++
                    bs1[i4] = i1.toByte()
                    if (i4 == i5) {
                        out[0] = String(bs1, Charsets.ISO_8859_1)
                        return
                    }
                    i1 = bs!![i2] + i1
                }
            }
        }
    }
}
