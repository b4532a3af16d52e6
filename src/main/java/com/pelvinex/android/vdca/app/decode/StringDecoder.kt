/*
 * Builds card items as analytic events whose three text fields are decoded at runtime.
 * getCardItems picks a branch by variant and calls decryptString three times, each with a char
 * key, an int offset and a four-char shift string. decryptString runs a per-character loop whose
 * steps are methods resolved by reflection, cached in ReflectionCache and fed one shared
 * DecodeState7 instance; some of those method names come from buildMemberName, which reads
 * keyBytes. The companion's counters, masks and key fields are shared static state, and its init
 * block sets them, including keyBytes and keySeed through initKeyBytes, before any decoding reads
 * them.
 */
package com.pelvinex.android.vdca.app.decode

import android.graphics.Color
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.decode.CardListSource as DynamicRegistrationRequest
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.telephony.cdma.CdmaCellLocation
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.CheckoutViewModel
import com.pelvinex.android.vdca.app.analytics6.CofAnalyticEvent as AnalyticEvent
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Fulfils the aliased CardListSource contract through getCardItems; the when inside it covers
 * every subclass, so it needs no else branch.
 */
sealed class StringDecoder : DynamicRegistrationRequest {

    override fun getCardItems(): List<AnalyticEvent> {
        // Advances the shared counters modulo 128; with the initial recentIndex of 0 the counter
        // is 69, so nextIndex becomes 69 and the odd value skips the branch below.
        val counter = recentIndex + 69
        nextIndex = counter % 128
        if (counter % 2 == 0) {
            3 / 0
        }
        return when (this) {
            PrimaryVariant -> {
                val firstOut = arrayOfNulls<Any>(1)
                // Each call passes a char key and an int offset computed from platform calls, so
                // the arguments are produced at runtime; the decoded text comes back in the
                // one-slot out array.
                decryptString("", (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(), -416333344 + (ViewConfiguration.getFadingEdgeLength() shr 16), "\u0000\u0000\u0000\u0000", "", firstOut)
                // Interning makes equal decoded strings share one instance.
                val first = (firstOut[0] as String).intern()
                val secondOut = arrayOfNulls<Any>(1)
                decryptString("", (ImageFormat.getBitsPerPixel(0) + 15187).toChar(), View.MeasureSpec.makeMeasureSpec(0, 0) + 466569688, "\u0000\u0000\u0000\u0000", "", secondOut)
                val second = (secondOut[0] as String).intern()
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val thirdOut = arrayOfNulls<Any>(1)
                decryptString("", (15186 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar(), 466569689 - globalActionKeyTimeout.compareTo(0L), "\u0000\u0000\u0000\u0000", "", thirdOut)
                val third = (thirdOut[0] as String).intern()
                // The three decoded strings fill the event's constructor arguments in decode
                // order, giving a one-element list.
                val items = listOf(AnalyticEvent(first, second, third))
                // Only this branch writes recentIndex back; continuing the trace above, (69 + 51)
                // % 128 gives 120.
                val next = nextIndex + 51
                recentIndex = next % 128
                items
            }
            SecondaryVariant.SecondaryVariantDefault -> {
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                val firstOut = arrayOfNulls<Any>(1)
                decryptString("", (ViewConfiguration.getTapTimeout() shr 16).toChar(), zoomControlsTimeout.compareTo(0L) - 1, "\u0000\u0000\u0000\u0000", "", firstOut)
                val first = (firstOut[0] as String).intern()
                val secondOut = arrayOfNulls<Any>(1)
                decryptString("", ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 10534).toChar(), -1 - MotionEvent.axisFromString(""), "\u0000\u0000\u0000\u0000", "", secondOut)
                val second = (secondOut[0] as String).intern()
                val thirdOut = arrayOfNulls<Any>(1)
                decryptString("", ((ViewConfiguration.getFadingEdgeLength() shr 16) + 15186).toChar(), (ViewConfiguration.getTapTimeout() shr 16) + 466569688, "\u0000\u0000\u0000\u0000", "", thirdOut)
                val third = (thirdOut[0] as String).intern()
                listOf(AnalyticEvent(first, second, third))
            }
        }
    }

    object PrimaryVariant : StringDecoder()

    /**
     * Sealed with a single object, so SecondaryVariantDefault is the only value the when has to
     * match here.
     */
    sealed class SecondaryVariant : StringDecoder() {
        object SecondaryVariantDefault : SecondaryVariant()
    }

    companion object {
        /**
         * Read by buildMemberName on every call and set by initKeyBytes.
         */
        @JvmField
        var keyBytes: ByteArray? = null

        /**
         * Only its low two bits are used, to pick the name seed for one reflective lookup in
         * decryptString.
         */
        @JvmField
        var keySeed: Int = 0

        /**
         * Rotation and index counters are advanced modulo 128 and kept in the range 0 to 127.
         */
        private var rotateIndex: Int = 0
        private var rotateBase: Int = 0
        private var recentIndex: Int = 0
        private var nextIndex: Int = 0
        /**
         * The three masks are combined into every output character of decryptString.
         */
        private var maskLong: Long = 0L
        private var maskInt: Int = 0
        private var maskChar: Char = '\u0000'

        init {
            // Overwritten by initKeyBytes on the next line, so keySeed ends up 229, not 0.
            keySeed = 0
            initKeyBytes()
            rotateIndex = 0
            // With rotateBase 1, decryptString's entry counter is 4, which is even, so its
            // odd-only branch is skipped.
            rotateBase = 1
            recentIndex = 0
            nextIndex = 1
            maskLong = 5467871839742809528L
            maskInt = -583313992
            maskChar = '\u1b53'
        }

        /**
         * Decodes an obfuscated string with helpers looked up by reflection; the result goes to out[0].
         */
        private fun decryptString(cipherText: String, keyByteA: Char, keyByteB: Int, keyByteC: String, shiftByteA: String, out: Array<Any?>) {
            // The output length equals the length of shiftByteA, which drives the loop; keyByteC
            // supplies the shift table.
            val dataArr = shiftByteA.toCharArray()
            val shiftArr = keyByteC.toCharArray()
            val counter = rotateBase + 3
            rotateIndex = counter % 128
            if (counter % 2 != 0) {
                cipherText.toCharArray()
                throw NullPointerException()
            }
            val cipherArr = cipherText.toCharArray()
            // One state object per call carries the loop index and a value that the reflective
            // helpers read and update across all characters.
            val decodeState = CheckoutViewModel.DecodeState7()
            // Working copies that the loop keeps overwriting at dataIndex, so each character's
            // result depends on the earlier ones.
            val dataCopy = CharArray(cipherArr.size)
            val shiftCopy = CharArray(shiftArr.size)
            System.arraycopy(cipherArr, 0, dataCopy, 0, cipherArr.size)
            System.arraycopy(shiftArr, 0, shiftCopy, 0, shiftArr.size)
            dataCopy[0] = (dataCopy[0].code xor keyByteA.code).toChar()
            // Needs keyByteC to have at least three chars; callers pass four.
            shiftCopy[2] = (shiftCopy[2].code + keyByteB).toChar()
            val outArr = CharArray(dataArr.size)
            decodeState.index = 0
            while (decodeState.index < dataArr.size) {
                val loopCounter = rotateBase + 51
                rotateIndex = loopCounter % 128
                val shiftIndex: Int
                try {
                    // Each helper is looked up once under a fixed int key and reused from the
                    // cache on later iterations and calls.
                    var method = ReflectionCache.cache.get(604072804)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(35 - KeyEvent.normalizeMetaState(0),
                                540 - KeyEvent.keyCodeFromString(""), Color.blue(0).toChar()) as Class<*>
                        val seed: Byte = 0
                        val seedLow: Byte = seed
                        val nameOut = arrayOfNulls<Any>(1)
                        // With seed and seedLow both 0 the name buffer is one byte long, so
                        // buildMemberName returns without reading keyBytes.
                        buildMemberName(seed.toShort(), seedLow.toShort(), seedLow, nameOut)
                        method = type.getMethod(nameOut[0] as String, Any::class.java)
                        ReflectionCache.cache.put(604072804, method)
                    }
                    shiftIndex = (method as Method).invoke(null, decodeState) as Int
                } catch (e: Throwable) {
                    // Reflection wraps a helper's exception; rethrowing the cause surfaces the
                    // helper's own exception instead of the wrapper.
                    throw e.cause ?: e
                }
                val dataIndex: Int
                try {
                    var method = ReflectionCache.cache.get(-848850641)
                    if (method == null) {
                        val first = 35 - View.getDefaultSize(0, 0)
                        val second = 1852 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        method = (ReflectionCache.loadClass(first, second,
                                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar()) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.cache.put(-848850641, method)
                    }
                    dataIndex = (method as Method).invoke(null, decodeState) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // index % 4 cycles over the first four working chars, so index 6 reads position 2;
                // dataCopy must hold at least four chars.
                val mixA = dataCopy[decodeState.index % 4].code * 32718
                val keyCharA = shiftCopy[shiftIndex]
                try {
                    var method = ReflectionCache.cache.get(615826438)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(35 - (ViewConfiguration.getTouchSlop() shr 8),
                                1009 - Drawable.resolveOpacity(0, 0), (Color.rgb(0, 0, 0) + 16777216).toChar()) as Class<*>
                        // keySeed 229 masked with 3 gives 1, so seedLow is 0 and the requested
                        // name is again one byte long.
                        val seed = (keySeed and 3).toByte()
                        val seedLow = (seed - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        buildMemberName(seed.toShort(), seedLow.toShort(), seedLow, nameOut)
                        method = type.getMethod(nameOut[0] as String, Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(615826438, method)
                    }
                    (method as Method).invoke(null, decodeState, mixA, keyCharA.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val mixB = dataCopy[dataIndex].code * 32718
                // Same table slot as keyCharA, since shiftCopy is not written between the two
                // reads.
                val keyCharB = shiftCopy[shiftIndex]
                val charValue: Char
                try {
                    var method = ReflectionCache.cache.get(-180882360)
                    if (method == null) {
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        method = (ReflectionCache.loadClass(packedPositionForGroup.compareTo(0L) + 34,
                                ExpandableListView.getPackedPositionType(0L) + 69,
                                (54458 - (KeyEvent.getMaxKeyCode() shr 16)).toChar()) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-180882360, method)
                    }
                    charValue = (method as Method).invoke(null, mixB, keyCharB.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // These writes feed later iterations, which read the same arrays at indices chosen
                // by the helpers.
                shiftCopy[dataIndex] = charValue
                // decodeState.value is never assigned in this loop, so it holds whatever the
                // reflective helpers left there.
                dataCopy[dataIndex] = decodeState.value
                val position = decodeState.index
                val dataChar = dataArr[decodeState.index]
                // The output char XORs the updated working char with the input char and then with
                // the three masks, each first XORed with the same 64-bit constant; the int and
                // char masks are narrowed to their widths before being widened back.
                outArr[position] = ((dataCopy[dataIndex].code xor dataChar.code).toLong()
                        xor (maskLong xor 0x4BE1C877DD3B55B8L)
                        xor (maskInt.toLong() xor 0x4BE1C877DD3B55B8L).toInt().toLong()
                        xor (maskChar.code.toLong() xor 0x4BE1C877DD3B55B8L).toInt().toChar().code.toLong()).toInt().toChar()
                decodeState.index++
            }
            // Results are returned through out[0] because the method itself returns nothing.
            out[0] = String(outArr)
        }

        /**
         * Builds a reflective member name from [keyBytes]; the result goes to out[0].
         */
        private fun buildMemberName(n: Short, logicalName: Short, physicalName: Byte, out: Array<Any?>) {
            val bytes = keyBytes
            // p starts at 4 when physicalName is 0 and moves back by four for each step of
            // physicalName.
            var p = 4 - physicalName * 4
            // One byte plus three per logicalName step; logicalName 0 gives a single-byte name.
            val len = logicalName * 3 + 1
            var rem = 98 - n
            val buf = ByteArray(len)
            val last = len - 1
            var sp = 0
            // Without key bytes the first offset is folded into the starting value and the read
            // position moves forward once.
            if (bytes == null) {
                rem += p++
            }
            while (true) {
                // Each byte stored is the running sum, truncated to its low eight bits.
                buf[sp] = rem.toByte()
                if (sp == last) {
                    // The deprecated String(bytes, hibyte) constructor with hibyte 0 maps each
                    // byte to the char with that low byte.
                    out[0] = java.lang.String(buf, 0)
                    return
                }
                sp++
                val next = bytes!![p]
                p++
                rem = next + rem
            }
        }

        @JvmStatic
        internal fun initKeyBytes() {
            // Runs from the companion init, so every decode sees this array and keySeed 229.
            keyBytes = byteArrayOf()
            keySeed = 229
        }
    }
}
