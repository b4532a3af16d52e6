/*
 * Receives a successful send-money response from the payment SDK, logs it and passes it with the
 * stored currency code to the contact view model for tracking. The log tag is built at run time by
 * decodeString. decodeString reverses an input sequence and maps it through a character table and
 * an integer key, each passed through static methods found by reflection and cached in
 * ReflectionCache. The companion's init block runs initNameBytes and then initDecodeKey. Shared
 * static counters are stepped on each call.
 */
package com.pelvinex.android.vdca.pushpayments.sendmoney

import android.graphics.PointF
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.recipient.ContactBaseViewModel
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mvisa.sdk.activities.BasePayFriendActivity
import com.pelvinex.mvisa.sdk.callback.ResponseCallback
import com.pelvinex.mvisa.sdk.models.facade.MVisaErrorObject
import com.pelvinex.mvisa.sdk.models.facade.PayFriendResponse
import java.lang.reflect.Method

/**
 * Both the view model and the currency code are fixed at construction, and every onSuccess call
 * passes the same currency code on.
 */
class SendMoneySuccessCallback(private val viewModel: ContactBaseViewModel, private val currencyCode: String) :
    ResponseCallback<PayFriendResponse, MVisaErrorObject, BasePayFriendActivity> {

    fun getCurrencyCode(): String {
        // The counters are stepped and reduced with % 128, so they stay in 0..127; the returned
        // value does not depend on them.
        val i = callToggle + 49
        callCounter = i % 128
        val result: String
        if ((if (i % 2 != 0) 20 else 31) != 31) {
            result = this.currencyCode
            val i1 = 70 / 0
        } else {
            result = this.currencyCode
        }
        return result
    }

    fun getViewModel(): ContactBaseViewModel {
        // The result is the stored view model; callCounter and callToggle are updated along the
        // way and are also read by the other methods.
        val i = callToggle + 21
        callCounter = i % 128
        val i1 = callCounter
        val i2 = i % 2
        val result = this.viewModel
        val i3 = i1 + 19
        callToggle = i3 % 128
        val i4 = i3 % 2
        return result
    }

    override fun onSuccess(payFriendActivity: BasePayFriendActivity, response: PayFriendResponse) {
        val i = callCounter + 45
        callToggle = i % 128
        val i1 = i % 2
        // decodeString adds offset to each byte, or subtracts it from each char or int, before
        // indexing its table.
        val offset = 127 - (ViewConfiguration.getFadingEdgeLength() shr 16)
        // Every normal return of decodeString stores a String in out[0], which the cast below
        // relies on; the interned tag goes to DebugLog with the response's toString.
        val decodedTag = arrayOfNulls<Any>(1)
        decodeString("", null, null, offset, decodedTag)
        DebugLog.d((decodedTag[0] as String).intern(), response.toString())
        // Tracking runs after the log step, so an exception thrown while decoding the tag
        // propagates and this call is skipped.
        viewModel.trackPayFriend(payFriendActivity, response, currencyCode)
        val i3 = callToggle + 29
        callCounter = i3 % 128
        val i4 = i3 % 2
    }

    companion object {
        @JvmField
        var nameBytes: ByteArray? = null

        @JvmField
        var nameSeed = 0

        /**
         * Set by initDecodeKey: key goes through a reflected method to give the value subtracted
         * from each table char, alphabet is the table, and useBytes and useChars pick the input,
         * with bytes checked first.
         */
        private var key = 0
        private var alphabet: CharArray? = null
        private var useBytes = false
        private var useChars = false
        private var decodeCounter = 0
        private var decodeToggle = 0
        private var callCounter = 0
        private var callToggle = 0

        /**
         * The property initializers above run before this block, so its writes override their
         * defaults; nameBytes is set before initDecodeKey runs.
         */
        init {
            initNameBytes()
            decodeCounter = 0
            decodeToggle = 1
            callCounter = 0
            callToggle = 1
            initDecodeKey()
            val i = callToggle + 95
            callCounter = i % 128
            val i1 = i % 2
        }

        // Decodes an obfuscated string through a reflectively resolved lookup table and key.
        private fun decodeString(s: String?, ints: IntArray?, s1: String?, offset: Int, out: Array<Any?>) {
            val o: Any? = s
            val i1 = decodeToggle + 115
            decodeCounter = i1 % 128
            val o1: Any?
            if (i1 % 2 != 0) {
                val i2 = 40 / 0
                o1 = if (s1 == null) s1 else s1.toCharArray()
            } else if (s1 == null) {
                o1 = s1
            } else {
                o1 = s1.toCharArray()
            }
            // s is encoded as ISO-8859-1, one byte per char, and s1 becomes a char array; either
            // stays null when its argument is null.
            val chars = o1 as CharArray?
            val bytes = (if (s != null) s.toByteArray(Charsets.ISO_8859_1) else o) as ByteArray?
            val state = DecodeState6()
            // When alphabet is set, each entry is replaced by the char a reflected static method
            // returns for its int code, building a new table and leaving alphabet unchanged.
            var table = alphabet
            if (table != null) {
                val length = table.size
                val decodedTable = CharArray(length)
                for (index in 0 until length) {
                    val ch = table[index]
                    val charValue: Char = try {
                        val args = arrayOf<Any?>(ch.code)
                        // The Method is looked up in methodCache by a fixed key and is resolved
                        // and stored only when the cache returns null.
                        var method = ReflectionCache.methodCache.get(759987564)
                        if (method == null) {
                            val cls = ReflectionCache.resolveClass(
                                36 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                View.MeasureSpec.getMode(0) + 1570,
                                (-1 - TextUtils.indexOf("", '0')).toChar()
                            ) as Class<*>
                            val b1: Byte = 0
                            val b2: Byte = b1
                            val methodName = arrayOfNulls<Any>(1)
                            decodeName(b1, b2.toInt(), b2.toInt(), methodName)
                            // The name comes from decodeName, and getMethod needs a public method
                            // taking one primitive int.
                            method = cls.getMethod(methodName[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(759987564, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e1: Throwable) {
                        // Method.invoke wraps exceptions thrown by the target, so the cause is
                        // rethrown when present to surface the original error; anything else is
                        // rethrown unchanged.
                        val cause = e1.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e1
                    }
                    decodedTable[index] = charValue
                }
                table = decodedTable
            }
            // The key passes through another reflected static int method, and its result is
            // subtracted from the table char in all three decoding paths.
            val keyValue = key
            val intValue: Int = try {
                val args = arrayOf<Any?>(keyValue)
                var method = ReflectionCache.methodCache.get(-395127224)
                if (method == null) {
                    val i2 = 34 - View.MeasureSpec.getSize(0)
                    val i3 = View.combineMeasuredStates(0, 0) + 1783
                    val length = PointF.length(0.0f, 0.0f)
                    method = (ReflectionCache.resolveClass(
                        i2, i3,
                        (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-395127224, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e1: Throwable) {
                val cause = e1.cause
                if (cause != null) {
                    throw cause
                }
                throw e1
            }
            // Input is read from last to first: with a length of 3, output index 0 reads bytes[2]
            // and index 2 reads bytes[0].
            if (useBytes) {
                state.length = bytes!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (true) {
                    if (state.index >= state.length) {
                        out[0] = String(decoded)
                        return
                    }
                    decoded[state.index] =
                        (table!![bytes[state.length - 1 - state.index] + offset].code - intValue).toChar()
                    // The loop never increments state.index itself, so it ends only if this
                    // reflected call, given the state object twice, advances it.
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache.get(864139522)
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                35 - (KeyEvent.getMaxKeyCode() shr 16),
                                (ViewConfiguration.getTouchSlop() shr 8) + 1852,
                                (-1 - TextUtils.indexOf("", '0', 0)).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(864139522, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e1: Throwable) {
                        val cause = e1.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e1
                    }
                    val i2 = decodeToggle + 71
                    decodeCounter = i2 % 128
                    val i3 = i2 % 2
                }
            }
            // This path is reached only when useBytes is false. Chars are read in reverse here as
            // well, but offset is subtracted from each char code instead of added.
            if (useChars) {
                state.length = chars!!.size
                val decoded = CharArray(state.length)
                state.index = 0
                val i2 = decodeToggle + 89
                decodeCounter = i2 % 128
                val i3 = i2 % 2
                while (state.index < state.length) {
                    decoded[state.index] =
                        (table!![chars[state.length - 1 - state.index].code - offset].code - intValue).toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        // The bytes path uses the same cache key, so whichever path resolves this
                        // method first fills the entry for both.
                        var method = ReflectionCache.methodCache.get(864139522)
                        if (method == null) {
                            val i4 = 35 - View.MeasureSpec.makeMeasureSpec(0, 0)
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            method = (ReflectionCache.resolveClass(
                                i4,
                                1851 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1),
                                (TextUtils.lastIndexOf("", '0') + 1).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(864139522, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e1: Throwable) {
                        val cause = e1.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e1
                    }
                }
                out[0] = String(decoded)
                return
            }
            // This is the path taken when neither flag is set. ints is read in reverse, with
            // offset subtracted, and this loop advances state.index itself through next.
            var next = 0
            state.length = ints!!.size
            val decoded = CharArray(state.length)
            while (true) {
                state.index = next
                if (state.index >= state.length) {
                    break
                }
                val i3 = decodeCounter + 93
                decodeToggle = i3 % 128
                val i4 = i3 % 2
                decoded[state.index] =
                    (table!![ints[state.length - 1 - state.index] - offset].code - intValue).toChar()
                next = state.index + 1
            }
            out[0] = String(decoded)
        }

        /**
         * Setting both flags makes every later decodeString call take its bytes path; each call
         * also replaces key and alphabet.
         */
        internal fun initDecodeKey() {
            useBytes = true
            useChars = true
            key = 904479317
            alphabet = charArrayOf()
        }

        // Builds a reflective method name from the byte table.
        private fun decodeName(b: Byte, i: Int, i1: Int, out: Array<Any?>) {
            // The output has i * 3 + 1 bytes, and the first is 71 - i1 * 2. Each later byte adds
            // the next source byte, read from position b * 3 + 4 on, to an Int running value that
            // is truncated on store. For example, i = 2 gives 7 bytes from six source bytes.
            var value = 71 - i1 * 2
            var position = b * 3 + 4
            val source = nameBytes
            val size = i * 3 + 1
            val result = ByteArray(size)
            val last = size - 1
            var index: Int
            if (source == null) {
                position++
                index = 0
                value = last + value
            } else {
                index = 0
            }
            // With i = 0, last is 0, so the loop writes one byte and returns before reading
            // source.
            while (true) {
                result[index] = value.toByte()
                if (index == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val b1 = source!![position]
                index++
                position++
                value = b1 + value
            }
        }

        /**
         * This runs in the init block before initDecodeKey and sets the bytes that decodeName
         * reads.
         */
        internal fun initNameBytes() {
            nameBytes = byteArrayOf()
            nameSeed = 244
        }
    }
}
