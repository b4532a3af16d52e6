package com.pelvinex.android.vdca.app.carddetail

import android.graphics.Color
import android.os.Process
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.feature.ItemDispatcher
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import kotlinx.coroutines.CoroutineScope
import java.lang.reflect.Method

internal class InstrumentUploadLambda(private val instrument: PaymentInstrument) {

    companion object {
        private var counterA: Int = 0
        private var counterB: Int = 1
        private var indexCursor: Int = 0
        private var indexBase: Int = 1
        private var xorKey: Long = -5408274010017371917L

        @JvmField
        var decodeTable: ByteArray? = ByteArray(0)

        @JvmField
        val decodeShift: Int = 56

        // Each character past the 4-char header is transformed by a reflectively
        // resolved method; resolved methods are cached by numeric key.
        @JvmStatic
        private fun decodeString(
            input: String?,
            reverseByte: Int,
            resultsArray: Array<Any?>
        ) {
            val clean = counterB
            counterA = (clean + 29) % 128
            val inputArray = input?.toCharArray()
            val helper = StringDecoder()
            val cryptoKey = xorKey xor 0xA4845E707FD12647UL.toLong()
            val processedArray = StringDecoder.decode(cryptoKey, inputArray, reverseByte)
            helper.index = 4
            while (helper.index < processedArray.size) {
                val clean = counterB
                counterA = (clean + 25) % 128
                helper.offset = helper.index - 4
                val targetIdx = helper.index
                val xor = (processedArray[helper.index].code xor processedArray[helper.index % 4].code).toLong()
                val shift = helper.offset.toLong()
                val key = xorKey
                val typeChar: Char = try {
                    var method = ReflectionCache.methodCache.get(95825501)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            36 - (Process.myTid() shr 22),
                            ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 1534,
                            ExpandableListView.getPackedPositionType(0L).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(0, 0, 0, nameOut)
                        method = owner.getMethod(
                            nameOut[0] as String,
                            java.lang.Long.TYPE,
                            java.lang.Long.TYPE,
                            java.lang.Long.TYPE
                        )
                        ReflectionCache.methodCache.put(95825501, method)
                    }
                    (method as Method).invoke(null, xor, shift, key) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                processedArray[targetIdx] = typeChar
                try {
                    var method = ReflectionCache.methodCache.get(184394216)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            KeyEvent.normalizeMetaState(0) + 35,
                            540 - Color.argb(0, 0, 0, 0),
                            (ViewConfiguration.getTouchSlop() shr 8).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(0, 1, 0, nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(184394216, method)
                    }
                    (method as Method).invoke(null, helper, helper)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            resultsArray[0] = String(processedArray, 4, processedArray.size - 4)
        }

        @JvmStatic
        private fun decodeBytes(
            startIndex: Short,
            length: Byte,
            direction: Short,
            resultsArray: Array<Any?>
        ) {
            val seed = 119 - length
            var idx = 4 - startIndex * 2
            val limit = 1 - direction * 2
            val table = decodeTable
            val resultBytes = ByteArray(limit)
            val last = limit - 1
            run decode@{
                var delta: Int
                var counter: Int
                var cursor: Int
                if (table == null) {
                    delta = seed
                    counter = 0
                    cursor = idx
                } else {
                    resultBytes[0] = seed.toByte()
                    counter = 1
                    if (0 == last) return@decode
                    delta = table[idx].toInt()
                    cursor = idx
                    idx = seed
                }
                while (true) {
                    cursor++
                    val targetIdx = counter
                    idx -= delta
                    resultBytes[targetIdx] = idx.toByte()
                    counter = targetIdx + 1
                    if (targetIdx == last) break
                    delta = table!![cursor].toInt()
                }
            }
            resultsArray[0] = String(resultBytes, Charsets.ISO_8859_1)
        }
    }

    suspend fun runSuspend(scope: CoroutineScope) {
        val dispatcher = ItemDispatcher()
        dispatcher.dispatchAll(listOf(instrument.getInstrumentId()))
    }
}
