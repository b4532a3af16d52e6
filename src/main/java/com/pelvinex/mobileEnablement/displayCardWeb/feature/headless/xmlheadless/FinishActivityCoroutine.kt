/*
 * Sends a finish-activity event to the view model's screen event channel, and also holds private
 * decoding helpers that use mutable state in the companion object. The decoding path in
 * decodeString works on an encoded char array. Each character from position 4 on is replaced by a
 * value returned from a method looked up by reflection, and a shared StringDecoder is then
 * advanced through a second reflected method. Both lookups go through ReflectionCache.methodCache
 * under fixed integer keys, so each class is found and each method name is built through
 * decodeBytes only on a cache miss.
 */
package com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache

import java.lang.reflect.Method

internal class FinishActivityCoroutine(
    private val viewModel: ShowCardDetailsViewModel
) {
    /**
     * Suspends while the send on _screenEvent waits to accept FinishActivityEvent, so it must be
     * called from a coroutine, as OnFinishCoroutine does by launching one.
     */
    suspend operator fun invoke() {
        viewModel._screenEvent.send(ScreenEvent.FinishActivityEvent)
    }

    companion object {
        /**
         * These fields are static and shared by every instance; decodeBytes reads encodedData by
         * index, and the decode loop rewrites stepIndex and stepNext on each pass, keeping them in
         * 0..127 through the modulo.
         */
        private var encodedData: ByteArray? = null
        private var keySeed: Int = 0
        private var stepIndex: Int = 0
        private var stepNext: Int = 1
        private var cycleSeed: Int = 1
        private var keyMask: Long = -6222967917734714117L
        private var cycleValue: Int = 0

        /**
         * Runs once, when the companion is first used, so encodedData holds its array before
         * decodeBytes reads it.
         */
        init {
            initEncoding()
        }

        private fun initEncoding() {
            encodedData = ByteArray(0)
            keySeed = 201
        }
    }

    // Decodes a string through reflectively resolved helper methods.
    private fun decodeString(encoded: String?, offset: Int, decodedResult: Array<Any?>) {
        try {
            val firstStep = stepIndex + 89
            stepNext = firstStep % 128
            // A null input gives a null array, which is passed to StringDecoder.decode unchanged.
            val encodedChars = encoded?.toCharArray()
            val decoder = StringDecoder()
            // The key is keyMask xored with a fixed constant, so changing keyMask changes both
            // this key and the third argument of each per-character call below.
            val decodedStringBuilder = StringDecoder.decode(keyMask xor 0xa4845e707fd12647uL.toLong(), encodedChars, offset)
            // The first four chars act as a prefix: the loop starts at index 4, reads them again
            // through pos % 4, and the final String leaves them out.
            decoder.pos = 4
            // No statement in this loop changes pos except the reflected call that receives
            // decoder, so the loop depends on that call to reach the end.
            while (decoder.pos < decodedStringBuilder.size) {
                val loopStep = stepIndex + 23
                stepNext = loopStep % 128
                decoder.shift = decoder.pos - 4
                val shift = decoder.pos
                // Each char is xored with one of the four prefix chars in turn; for example, pos 6
                // pairs with prefix index 2, and decoder.shift becomes 2.
                val xorValue = (decodedStringBuilder[decoder.pos].code xor decodedStringBuilder[decoder.pos % 4].code).toLong()
                val shiftKey = decoder.shift.toLong()
                val mask = keyMask
                val charValue = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = mask
                    args[1] = shiftKey
                    args[0] = xorValue
                    // Because the Method is cached under a fixed key, the class lookup and
                    // decodeBytes run only on the first miss, and later passes reuse the stored
                    // Method.
                    var method: Any? = ReflectionCache.methodCache.get(95825501)
                    if (method == null) {
                        val clazz = ReflectionCache.findLoadedClassWithCL(
                            View.resolveSizeAndState(0, 0, 0) + 36,
                            1534 - (android.os.Process.myTid() shr 22),
                            TextUtils.getOffsetAfter("", 0).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val methodName = arrayOfNulls<Any>(1)
                        decodeBytes(first.toShort(), second.toShort(), (second + 1).toByte(), methodName)
                        // The method must be static, take three longs and return a Char, because
                        // it is invoked with a null receiver and its result is cast to Char.
                        method = clazz.getMethod(methodName[0] as String, Long::class.java, Long::class.java, Long::class.java)
                        ReflectionCache.methodCache.put(95825501, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (ex: Throwable) {
                    // Method.invoke wraps whatever the helper throws, so rethrowing the cause
                    // passes on the helper's own exception instead of the reflection wrapper.
                    throw ex.cause ?: ex
                }
                decodedStringBuilder[shift] = charValue
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = decoder
                    args[0] = decoder
                    var method: Any? = ReflectionCache.methodCache.get(184394216)
                    if (method == null) {
                        val clazz = ReflectionCache.findLoadedClassWithCL(
                            TextUtils.lastIndexOf("", '0', 0) + 36,
                            540 - TextUtils.getOffsetAfter("", 0),
                            (KeyEvent.getMaxKeyCode() shr 16).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val methodName = arrayOfNulls<Any>(1)
                        decodeBytes(first.toShort(), second.toShort(), second, methodName)
                        method = clazz.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(184394216, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (ex: Throwable) {
                    throw ex.cause ?: ex
                }
                val nextStep = stepNext + 59
                stepIndex = nextStep % 128
            }
            // Leaves out the four prefix chars; the remaining chars, rewritten in place, become
            // the result in decodedResult[0].
            decodedResult[0] = String(decodedStringBuilder, 4, decodedStringBuilder.size - 4)
        } catch (ex: Throwable) {
            throw ex
        }
    }

    // Builds a method name from the encoded byte table.
    private fun decodeBytes(byteLength: Short, key: Short, start: Byte, decodedResult: Array<Any?>) {
        // The output length is byteLength * 3 + 1; both callers here pass 0, which gives one byte,
        // so the loop stores data once and returns before it reads encodedData.
        val length = byteLength * 3 + 1
        var keyIndex = 4 - key * 2
        var data = start + 118
        val encoded = encodedData
        val result = ByteArray(length)
        var counter = 0
        // When encodedData is null, the start index moves up by one and the seed grows by length
        // before the loop starts.
        if (encoded == null) {
            keyIndex++
            data = length + data
        }
        while (true) {
            val next = counter + 1
            result[counter] = data.toByte()
            // Stops once length bytes are written; each later byte adds the next encodedData entry
            // to the running value, which is cut to 8 bits when stored.
            if (next == length) {
                decodedResult[0] = String(result, Charsets.ISO_8859_1)
                return
            }
            data += encoded!![keyIndex]
            keyIndex++
            counter = next
        }
    }
}
