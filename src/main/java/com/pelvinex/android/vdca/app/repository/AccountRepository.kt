/*
 * Loads an enrollment configuration from a remote endpoint and turns the response body into four
 * screen entries. provide2 runs fetchAccounts on the IO dispatcher. fetchAccounts builds the URL
 * from the environment configuration, adds a chain of headers to the default headers, and sends
 * the request through dataProvider with the BffConfig type. handleResponse then maps the result to
 * an EnrollConfig or to an exception. Most header names, header values, screen keys and messages
 * are produced at run time by the companion helpers decodeText and decodeChars, which find helper
 * methods by reflection and keep them in ReflectionCache. The companion counters are shared by all
 * instances and rewritten on every call path, and their parity decides several branches, as traced
 * at each one.
 */
package com.pelvinex.android.vdca.app.repository

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.screenconfig.BffConfig
import com.pelvinex.android.vdca.app.cipher.BlockCipherState
import com.pelvinex.android.vdca.app.cipher.KeyStreamState
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.enroll3.getScreen
import com.pelvinex.android.vdca.app.enroll3.EnrollConfig
import com.pelvinex.android.vdca.app.enroll3.WrappedServiceException
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.reflect.Method
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Passes the environment and HTTP configuration to RequestHeaders, whose environmentConfig,
 * dataProvider and defaultHeaders members fetchAccounts reads. The locale is kept for the locale
 * header and for the check on the response.
 */
class AccountRepository(
    environmentConfig: EnvironmentConfiguration,
    httpConfig: HttpConfiguration,
    private val locale: Locale
) : RequestHeaders(environmentConfig, httpConfig), Provider2 {

    /**
     * Entry point for Provider2; it delegates straight to provide2 and adds no work of its own.
     */
    override suspend fun provide(): EnrollConfig =
        provide2()

    /**
     * Always fetches with cacheBust true, so on this path the response handler never starts its
     * locale refetch. The counter writes around the call follow the parity rule set out at the
     * companion object.
     */
    suspend fun provide2(): EnrollConfig {
        // The network work runs on Dispatchers.IO, and the lambda's last expression, accounts,
        // becomes result.
        val result = withContext(Dispatchers.IO) {
            // Trace from the initial stateN of 1: entry is 38, so stateG becomes 38. fetchAccounts
            // then sets stateN to 21. The handler sets stateG to 38 and, when the locale header is
            // present, to 74. Finally exit is 134, so stateG becomes 6.
            val entry = stateN + 37
            stateG = entry % 128
            val accounts = fetchAccounts(true)
            val exit = stateN + 113
            stateG = exit % 128
            // exit is stateN plus an odd number and stateN is always odd, so exit is even and this
            // branch does not run.
            if (exit % 2 != 0) {
                throw ArithmeticException()
            }
            accounts
        }
        // Continuing the trace, step is 6 + 49 = 55, so stateN becomes 55, which is still odd.
        // step is odd, so the throw is skipped and result is returned.
        val step = stateG + 49
        stateN = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * The counters and helpers here belong to the class, so every instance and coroutine shares
     * them without locking. Parity rule: stateG is only ever assigned stateN plus an odd constant
     * mod 128, and stateN only stateG plus an odd constant mod 128. Because mod 128 keeps parity,
     * starting from stateN 1, stateN stays odd and stateG stays even. stateIndexA and stateIndexB
     * follow the same rule, with stateIndexB starting at 1 and staying odd and stateIndexA staying
     * even.
     */
    companion object {
        /**
         * decodeBytes reads this table only after the first byte it produces. Every call in this
         * class asks for a single byte, so the table is never indexed.
         */
        val keyBytes: ByteArray? = byteArrayOf()
        /**
         * Only the low three bits are used: 153 and 7 is 1, which decodeText passes to decodeBytes
         * as the start byte.
         */
        const val keyLength: Int = 153
        /**
         * Written only by decodeText and decodeChars, and kept even and odd respectively by the
         * parity rule above.
         */
        private var stateIndexA: Int = 0
        private var stateIndexB: Int = 1
        private var stateG: Int = 0
        private var stateN: Int = 1
        /**
         * charB and charD feed the mixing terms of the rounds in decodeChars, and charC and charA
         * are passed as the key argument of its two reflective calls.
         */
        private var charA: Char = '\u5f8d'
        private var charB: Char = '\uf0be'
        private var charC: Char = '\u59fb'
        private var charD: Char = '\u8772'
        /**
         * keyLong, keyInt and charE are each XORed with the same fixed mask in decodeText, and the
         * results are XORed into every output char.
         */
        private var keyLong: Long = 5696994570075273826L
        private var keyInt: Int = -583313992
        private var charE: Char = '\u55b8'

        /** Decodes an obfuscated string into out[0]. */
        private fun decodeText(
            text: String?,
            mask: Char,
            intParam: Int,
            key1: String?,
            key2: String?,
            out: Array<Any?>
        ) {
            // entry is stateIndexB plus 15, and stateIndexB is always odd, so entry is even and
            // the throw is not reached.
            val entry = stateIndexB + 15
            stateIndexA = entry % 128
            if (entry % 2 != 0) {
                throw NullPointerException()
            }
            // text, key1 and key2 must all be non-null, or the !! uses below throw
            // NullPointerException. The length of key2 sets the length of the output.
            val keyChars2 = key2?.toCharArray()
            val keyChars1: CharArray?
            if (key1 != null) {
                val step = stateIndexB + 45
                stateIndexA = step % 128
                keyChars1 = key1.toCharArray()
            } else {
                keyChars1 = null
            }
            val textChars: CharArray?
            if (text != null) {
                val step = stateIndexB + 73
                stateIndexA = step % 128
                textChars = text.toCharArray()
            } else {
                textChars = null
            }
            val state = KeyStreamState()
            // Works on copies, so the strings the caller passed are not changed. text is read at
            // positions index mod 4 (0 to 3), and position 2 of key1 is adjusted, so inputs
            // shorter than that throw.
            val textCopy = CharArray(textChars!!.size)
            val keyCopy1 = CharArray(keyChars1!!.size)
            System.arraycopy(textChars, 0, textCopy, 0, textChars.size)
            System.arraycopy(keyChars1, 0, keyCopy1, 0, keyChars1.size)
            // Only the first text char is masked and only key1[2] is shifted. mask and intParam
            // are the only inputs to a call besides the three strings.
            textCopy[0] = (textCopy[0].code xor mask.code).toChar()
            keyCopy1[2] = (keyCopy1[2].code + intParam).toChar()
            val length = keyChars2!!.size
            val result = CharArray(length)
            state.index = 0
            // Produces one output char per char of key2. state carries the loop index, and
            // state.keyChar is read back after the third helper call, which receives state.
            while (state.index < length) {
                val keyIndex = try {
                    // Each helper method is found once by reflection and kept in ReflectionCache
                    // under a fixed integer key, so later iterations and later calls skip the
                    // lookup.
                    var method = ReflectionCache.cache.get(604072804)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            TextUtils.getOffsetBefore("", 0) + 35,
                            ExpandableListView.getPackedPositionChild(0L) + 541,
                            ExpandableListView.getPackedPositionGroup(0L).toChar()
                        ) as Class<*>
                        val base = (keyLength and 7).toByte()
                        val shift = (base - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(base, shift.toInt(), shift.toInt(), name)
                        method = cls.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.cache.put(604072804, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Reflection wraps an exception thrown by the helper in
                    // InvocationTargetException; rethrowing its cause passes the helper's own
                    // exception to the caller.
                    throw e.cause ?: e
                }
                // keyIndex2 chooses which positions of the working copies are rewritten in this
                // iteration and which text char feeds the output.
                val keyIndex2 = try {
                    var method = ReflectionCache.cache.get(-848850641)
                    if (method == null) {
                        val first = TextUtils.getCapsMode("", 0, 0) + 35
                        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                        method = (ReflectionCache.loadClass(
                            first,
                            1853 - zoomTimeout.compareTo(0L),
                            (TextUtils.indexOf("", '0', 0, 0) + 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.cache.put(-848850641, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // product multiplies one of the first four text chars by 32718. The helper
                // receives it together with the key1 char at keyIndex and state.
                val product = textCopy[state.index % 4].code * 32718
                val keyChar = keyCopy1[keyIndex]
                try {
                    var method = ReflectionCache.cache.get(615826438)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            View.getDefaultSize(0, 0) + 35,
                            1009 - KeyEvent.keyCodeFromString(""),
                            TextUtils.getCapsMode("", 0, 0).toChar()
                        ) as Class<*>
                        val base: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(base, base.toInt(), base.toInt(), name)
                        method = cls.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(615826438, method)
                    }
                    (method as Method).invoke(null, state, product, keyChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // product2 uses the text char at keyIndex2 but the key1 char at keyIndex. The
                // mixed result replaces key1[keyIndex2].
                val product2 = textCopy[keyIndex2].code * 32718
                val keyChar2 = keyCopy1[keyIndex]
                val mixed = try {
                    var method = ReflectionCache.cache.get(-180882360)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            34 - ExpandableListView.getPackedPositionType(0L),
                            (ViewConfiguration.getScrollBarSize() shr 8) + 69,
                            (TextUtils.indexOf("", '0') + 54459).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-180882360, method)
                    }
                    (method as Method).invoke(null, product2, keyChar2.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Writes back into the working copies, so later iterations see the updated key and
                // text chars. The output char below reads textCopy[keyIndex2] after this write.
                keyCopy1[keyIndex2] = mixed
                textCopy[keyIndex2] = state.keyChar
                val position = state.index
                val inputChar = keyChars2[state.index]
                // The output char is textCopy[keyIndex2] XOR the key2 char XOR the masked terms
                // from keyLong, keyInt and charE. The final toChar keeps only the low 16 bits.
                val mixedLong = (textCopy[keyIndex2].code xor inputChar.code).toLong() xor
                    (keyLong xor 0x4be1c877dd3b55b8L)
                result[position] = ((keyInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixedLong xor
                    (charE.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            // Only out[0] is set; each caller reads it back and casts it to String.
            out[0] = String(result)
        }

        /** Decodes an obfuscated string of the given length into out[0]. */
        private fun decodeChars(data: String?, count: Int, out: Array<Any?>) {
            // data must be non-null and have an even length, since each step reads the chars at
            // index and index + 1. count must not exceed that length, because the first count
            // chars of result are returned.
            val input = data?.toCharArray()
            val state = BlockCipherState()
            val result = CharArray(input!!.size)
            state.index = 0
            val pair = CharArray(2)
            // This method never advances state.index itself. Only the helper called after each
            // block of 16 rounds receives state, and the loop ends once index reaches the input
            // length.
            while (true) {
                if (state.index >= input.size) {
                    out[0] = String(result, 0, count)
                    return
                }
                // step is stateIndexA plus 7, and stateIndexA is always even, so step is odd and
                // stateIndexB stays odd.
                val step = stateIndexA + 7
                stateIndexB = step % 128
                var round: Int
                // Because step is odd, this first branch always runs: it loads the pair in order
                // and starts at round 0.
                if (step % 2 != 0) {
                    pair[0] = input[state.index]
                    pair[1] = input[state.index + 1]
                    round = 0
                } else {
                    pair[1] = input[state.index]
                    pair[1] = input[state.index ushr 1]
                    round = 1
                }
                // Round schedule: sum starts at 58224 and drops by 40503 after each of the 16
                // rounds, so it becomes 17721 and then -22782. Int arithmetic lets it go negative.
                var sum = 58224
                while (true) {
                    // After 16 rounds the transformed pair is written to the same two positions of
                    // result, and then the helper is called with state.
                    if (round >= 16) {
                        result[state.index] = pair[0]
                        result[state.index + 1] = pair[1]
                        try {
                            var method = ReflectionCache.cache.get(665901706)
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(
                                    35 - TextUtils.getTrimmedLength(""),
                                    1499 - (android.os.Process.myTid() shr 22),
                                    (17036 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
                                ) as Class<*>
                                val base: Byte = 0
                                val name = arrayOfNulls<Any>(1)
                                decodeBytes(6, base.toInt(), base.toInt(), name)
                                method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.cache.put(665901706, method)
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        break
                    }
                    val step2 = stateIndexB + 11
                    stateIndexA = step2 % 128
                    val right = pair[1]
                    val left = pair[0]
                    // Right-half update: mixLeft XORs left + sum with left shifted left by 4 plus
                    // a char derived from charB. The helper combines this with right, with left
                    // shifted right by 5, and with charC to give the new right char.
                    val mixLeft = (left.code + sum) xor
                        ((left.code shl 4) + (charB.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftLeft = left.code ushr 5
                    val keyC = charC
                    val newRight = try {
                        var method = ReflectionCache.cache.get(430886635)
                        if (method == null) {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val cls = ReflectionCache.loadClass(
                                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 35,
                                (android.os.Process.myTid() shr 22) + 1499,
                                ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 17037).toChar()
                            ) as Class<*>
                            val base: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(7, base.toInt(), base.toInt(), name)
                            method = cls.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(430886635, method)
                        }
                        (method as Method).invoke(null, right.code, mixLeft, shiftLeft, keyC.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The new right char is stored before the left update, which reads it, so the
                    // two halves must be updated in this order.
                    pair[1] = newRight
                    val left2 = pair[0]
                    // The left-half update mirrors the right one, using charD in the mixing term
                    // and charA as the helper key.
                    val mixRight = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (charD.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftRight = newRight.code ushr 5
                    val keyA = charA
                    val newLeft = try {
                        var method = ReflectionCache.cache.get(430886635)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                35 - ExpandableListView.getPackedPositionGroup(0L),
                                ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 1499,
                                (17037 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()
                            ) as Class<*>
                            val base: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(7, base.toInt(), base.toInt(), name)
                            method = cls.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(430886635, method)
                        }
                        (method as Method).invoke(null, left2.code, mixRight, shiftRight, keyA.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[0] = newLeft
                    // sum changes only after both halves are updated, so both halves in a round
                    // use the same sum.
                    sum -= 40503
                    round++
                }
            }
        }

        /** Builds a short name from the byte table into out[0]. */
        private fun decodeBytes(byteParam: Byte, count: Int, offsetParam: Int, out: Array<Any?>) {
            // offset starts at 3 - 4 * offsetParam and is advanced only before a table read, so
            // the first byte never depends on the table.
            var offset = 3 - offsetParam * 4
            // The output length is 1 - 2 * count: count 0 gives one byte. Every call in this class
            // passes 0, so the loop stops after the first byte.
            val length = 1 - count * 2
            val table = keyBytes
            // The first byte is byteParam + 97. Each later byte would add the next table entry to
            // the previous value, and toByte keeps only the low eight bits.
            var value = byteParam + 97
            val bytes = ByteArray(length)
            val last = length - 1
            var index: Int
            // With a null table the start value is raised by last. The table!! read is reached
            // only when length exceeds 1.
            if (table == null) {
                value += last
                index = 0
            } else {
                index = 0
            }
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    // ISO-8859-1 maps each byte to the char with the same value from 0 to 255, so
                    // the name has exactly one char per byte.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                offset++
                index++
                value = table!![offset] + value
            }
        }
    }

    /**
     * Builds and sends the request, then hands the response to handleResponse with the same
     * cacheBust flag. cacheBust true adds one extra header and rewrites stateN.
     */
    private suspend fun fetchAccounts(cacheBust: Boolean): EnrollConfig {
        val scrollFriction = ViewConfiguration.getScrollFriction()
        // The log text length is 22 plus the sign of the scroll friction, for example 23 when the
        // friction is positive.
        val logLength = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 22
        val logText = arrayOfNulls<Any>(1)
        decodeChars("", logLength, logText)
        // The decoded strings are interned, so repeated calls share one String instance for each
        // distinct text.
        HttpLogger.log((logText[0] as String).intern())
        val path = "" + environmentConfig.servicePath() + "" + environmentConfig.resourcePath() + ""
        // The URL is baseUrl followed by servicePath and resourcePath; no separator is added here.
        val url = environmentConfig.baseUrl() + path
        val endpoint = Endpoint(url)
        val service = dataProvider
        // Starts from a builder for the default headers. Each addHeader builds on the previous
        // result, so headers are added in this order.
        val builder = defaultHeaders.newBuilder()

        val firstName = arrayOfNulls<Any>(1)
        decodeChars("", ImageFormat.getBitsPerPixel(0) + 7, firstName)
        val firstHeader = (firstName[0] as String).intern()
        val firstValue = arrayOfNulls<Any>(1)
        decodeText("", (37040 - ImageFormat.getBitsPerPixel(0)).toChar(), TextUtils.getCapsMode("", 0, 0), "", "", firstValue)
        val withFirst = builder.addHeader(firstHeader, (firstValue[0] as String).intern())

        val secondName = arrayOfNulls<Any>(1)
        decodeText(
            "",
            (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
            -1 - TextUtils.indexOf("", '0', 0),
            "",
            "",
            secondName
        )
        val secondHeader = (secondName[0] as String).intern()
        val secondValue = arrayOfNulls<Any>(1)
        decodeText(
            "",
            (ExpandableListView.getPackedPositionType(0L) + 37041).toChar(),
            TextUtils.getCapsMode("", 0, 0),
            "",
            "",
            secondValue
        )
        val withSecond = withFirst.addHeader(secondHeader, (secondValue[0] as String).intern())

        val pointLength = PointF.length(0.0f, 0.0f)
        val localeName = arrayOfNulls<Any>(1)
        decodeText(
            "",
            (47204 - (android.os.Process.myTid() shr 22)).toChar(),
            -579299501 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
            "",
            "",
            localeName
        )
        val localeHeader = (localeName[0] as String).intern()
        // The locale value is Locale.toString(), for example en_US, the same form that
        // handleResponse compares the response header against.
        val localeValue = locale.toString()
        val withLocale = withSecond.addHeader(localeHeader, localeValue)

        // This extra header is added only when cacheBust is true.
        if (cacheBust) {
            val bustName = arrayOfNulls<Any>(1)
            decodeText(
                "",
                (TextUtils.lastIndexOf("", '0', 0, 0) + 34878).toChar(),
                -49333317 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                "",
                "",
                bustName
            )
            val bustHeader = (bustName[0] as String).intern()
            val bustValue = arrayOfNulls<Any>(1)
            decodeText(
                "",
                (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                View.MeasureSpec.getMode(0),
                "",
                "",
                bustValue
            )
            withLocale.addHeader(bustHeader, (bustValue[0] as String).intern())
            // stateG is even, so step is odd and stateN stays odd. In the initial trace, 38 + 111
            // = 149 gives stateN 21.
            val step = stateG + 111
            stateN = step % 128
        }

        val fourthName = arrayOfNulls<Any>(1)
        decodeText(
            "",
            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
            ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 1222507770,
            "",
            "",
            fourthName
        )
        val fourthHeader = (fourthName[0] as String).intern()
        val fourthValue = arrayOfNulls<Any>(1)
        decodeText(
            "",
            (ViewConfiguration.getTapTimeout() shr 16).toChar(),
            -2025962881 - (ViewConfiguration.getEdgeSlop() shr 16),
            "",
            "",
            fourthValue
        )
        val withFourth = withLocale.addHeader(fourthHeader, (fourthValue[0] as String).intern())

        val fifthName = arrayOfNulls<Any>(1)
        decodeText(
            "",
            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
            -1988971378 - View.MeasureSpec.makeMeasureSpec(0, 0),
            "",
            "",
            fifthName
        )
        // This header carries environmentConfig.appVersion.
        val withFifth = withFourth.addHeader((fifthName[0] as String).intern(), environmentConfig.appVersion)

        val sixthName = arrayOfNulls<Any>(1)
        decodeText(
            "",
            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 939516787,
            "",
            "",
            sixthName
        )
        // The last header carries the value from getDfpSessionProvider, and build() ends the
        // chain.
        val request = withFifth.addHeader((sixthName[0] as String).intern(), environmentConfig.getDfpSessionProvider()).build()
        // The generic BffConfig type tells the request call how to read the body.
        val type = AccountListTypeToken().type
        // Whatever ApiResponse dataProvider returns goes to handleResponse unchanged.
        return handleResponse(service.execute<BffConfig>(endpoint, request, type), cacheBust)
    }

    /**
     * Maps Success to an EnrollConfig, possibly after one refetch, and turns Error and Failure
     * into exceptions. Each branch either returns or throws.
     */
    private suspend fun handleResponse(response: ApiResponse<*>, cacheBust: Boolean): EnrollConfig {
        return when (response) {
            is ApiResponse.Success<*> -> {
                // stateN is odd, so branch is even and the else path runs. Both paths read one
                // header from response.requestType and differ only in the mask passed to
                // decodeText.
                val branch = stateN + 17
                stateG = branch % 128
                val headerValue: String?
                if (branch % 2 != 0) {
                    val headers = response.requestType
                    val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val headerName = arrayOfNulls<Any>(1)
                    decodeText("", (1885 - zoomTimeout.compareTo(1L)).toChar(), TextUtils.indexOf("", ""), "", "", headerName)
                    headerValue = headers.header((headerName[0] as String).intern())
                } else {
                    val headers = response.requestType
                    val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val headerName = arrayOfNulls<Any>(1)
                    decodeText("", (8747 - zoomTimeout.compareTo(0L)).toChar(), TextUtils.indexOf("", ""), "", "", headerName)
                    headerValue = headers.header((headerName[0] as String).intern())
                }
                // A missing header skips the locale check entirely. check is stateN + 53, which is
                // even, so the throw does not run.
                if (headerValue != null) {
                    val check = stateN + 53
                    stateG = check % 128
                    if (check % 2 != 0) {
                        headerValue == locale.toString()
                        throw NullPointerException()
                    }
                    // Retry once when the server answered for a different locale.
                    if (headerValue != locale.toString() && !cacheBust) {
                        // Only a call with cacheBust false can refetch, and the refetch passes
                        // true, so at most one extra request is made. provide2 always passes true.
                        return fetchAccounts(true)
                    }
                }

                // body is cast to BffConfig four times; a body of any other type throws
                // ClassCastException at the first cast.
                val firstConfig = response.body as BffConfig
                val firstKey = arrayOfNulls<Any>(1)
                decodeText(
                    "",
                    (MotionEvent.axisFromString("") + 1).toChar(),
                    ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) - 73440558,
                    "",
                    "",
                    firstKey
                )
                // getScreen looks up one screen by a decoded key. The four keys differ only in the
                // mask and intParam passed to decodeText.
                val first = getScreen(firstConfig, (firstKey[0] as String).intern())

                val secondConfig = response.body as BffConfig
                val secondKey = arrayOfNulls<Any>(1)
                decodeText(
                    "",
                    Drawable.resolveOpacity(0, 0).toChar(),
                    (ViewConfiguration.getEdgeSlop() shr 16) - 102226752,
                    "",
                    "",
                    secondKey
                )
                val second = getScreen(secondConfig, (secondKey[0] as String).intern())

                val thirdConfig = response.body as BffConfig
                val maxVolume = AudioTrack.getMaxVolume()
                val thirdKey = arrayOfNulls<Any>(1)
                decodeText(
                    "",
                    (15264 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar(),
                    ViewConfiguration.getEdgeSlop() shr 16,
                    "",
                    "",
                    thirdKey
                )
                val third = getScreen(thirdConfig, (thirdKey[0] as String).intern())

                val fourthConfig = response.body as BffConfig
                val fourthKey = arrayOfNulls<Any>(1)
                decodeText(
                    "",
                    (34412 - (ViewConfiguration.getTouchSlop() shr 8)).toChar(),
                    Color.green(0),
                    "",
                    "",
                    fourthKey
                )
                val fourth = getScreen(fourthConfig, (fourthKey[0] as String).intern())

                // The argument order decides which screen fills each EnrollConfig slot, so each
                // lookup must stay paired with its position.
                EnrollConfig(first, second, third, fourth)
            }

            is ApiResponse.Error -> {
                // The message length is 19 plus getWindowTouchSlop shifted right by 8. Nothing
                // from the Error response goes into the exception.
                val messageLength = (ViewConfiguration.getWindowTouchSlop() shr 8) + 19
                val message = arrayOfNulls<Any>(1)
                decodeChars("", messageLength, message)
                throw RuntimeException((message[0] as String).intern())
            }

            is ApiResponse.Failure -> {
                // The Failure result is wrapped unchanged in WrappedServiceException.
                throw WrappedServiceException(response.result)
            }
        }
    }
}
