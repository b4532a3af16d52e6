/*
 * Declares a callback interface whose methods all receive a SendMoneyNavigator, plus a Forwarder
 * object holding static default bodies for it. Most forwarders have empty bodies, so calling them
 * does nothing. Only forwardFlingWithDefault reaches the callbacks object, and it routes to
 * onFlingWith with a request that a mask bit can clear. Forwarder also keeps a private text
 * builder: decodeString produces a string from charTable by running characters through methods
 * found by reflection and cached in ReflectionCache. fillDecodedName turns keyBytes into the names
 * used for those lookups, so the mutable shared fields keyBytes and keyIndex decide which methods
 * are found.
 */
package com.pelvinex.android.vdca.app.auth4

import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.gesture.DynamicRegistrationRequest
import com.pelvinex.android.vdca.pushpayments.sendmoney.view.SendMoneyNavigator
import java.lang.reflect.Method

/**
 * Gesture-named callbacks in several shapes: the plain variants take only the navigator, the With
 * variants add a nullable request, and the Data, List and Text variants carry string payloads.
 */
interface SslCallbacks {
    fun onFling(navigator: SendMoneyNavigator)
    fun onFlingWith(navigator: SendMoneyNavigator, request: DynamicRegistrationRequest?)
    fun onScroll(navigator: SendMoneyNavigator)
    fun onScrollWith(navigator: SendMoneyNavigator, request: DynamicRegistrationRequest?)
    fun onScrollData(navigator: SendMoneyNavigator, first: String, second: String, third: String)
    fun onTapUp(navigator: SendMoneyNavigator)
    fun onTapUpWith(navigator: SendMoneyNavigator, request: DynamicRegistrationRequest?)
    fun onLongPress(navigator: SendMoneyNavigator)
    fun onLongPressWith(navigator: SendMoneyNavigator, request: DynamicRegistrationRequest?)
    fun onLongPressList(navigator: SendMoneyNavigator, values: List<String>)
    fun onShowPress(navigator: SendMoneyNavigator)
    fun onShowPressWith(navigator: SendMoneyNavigator, request: DynamicRegistrationRequest?)
    fun onShowPressText(navigator: SendMoneyNavigator, value: String)
    fun onDown(navigator: SendMoneyNavigator)
    fun onUp(navigator: SendMoneyNavigator)
    fun onMove(navigator: SendMoneyNavigator)
    fun onCancel(navigator: SendMoneyNavigator)
    fun onHover(navigator: SendMoneyNavigator)
    fun onReset(navigator: SendMoneyNavigator)

    /** Default implementations of [SslCallbacks]; apart from the default-argument bridge they do nothing. */
    object Forwarder {
        // Source characters for decodeString; because the slice copies params[1] chars starting at
        // params[0], the table must hold at least that offset plus that length.
        private var charTable: CharArray? = charArrayOf()

        // Running-difference table for fillDecodedName; its size also seeds one lookup name in
        // decodeString, so changing its length changes which method that lookup finds.
        @JvmField
        var keyBytes: ByteArray? = byteArrayOf()

        // Feeds two lookup seeds: keyIndex ushr 2 (6 for 25) and keyIndex and 7 (1 for 25), so
        // changing it changes the names built for those lookups.
        @JvmField
        var keyIndex = 25

        // Default-argument bridge for onFlingWith: a set bit of value 2 in mask means the caller
        // omitted request, so null is passed instead; mask 3 gives null, mask 1 passes request
        // through. A non-null marker ends the call with an exception before anything is forwarded.
        // Both callbacks and navigator are asserted non-null, so a null in either throws
        // NullPointerException.
        @JvmStatic
        fun forwardFlingWithDefault(
            callbacks: SslCallbacks?,
            navigator: SendMoneyNavigator?,
            request: DynamicRegistrationRequest?,
            mask: Int,
            marker: Any?
        ) {
            var value = request
            if (marker != null) {
                val message = arrayOfNulls<Any>(1)
                decodeString("", false, intArrayOf(), message)
                throw UnsupportedOperationException((message[0] as String).intern())
            }
            if ((mask and 2) != 0) {
                value = null
            }
            callbacks!!.onFlingWith(navigator!!, value)
        }

        // Like every forwarder below except the bridge above, the body is empty: all arguments,
        // including a null callbacks, are ignored and nothing is dispatched.
        @JvmStatic
        fun forwardFling(callbacks: SslCallbacks?, navigator: SendMoneyNavigator) {
        }

        @JvmStatic
        fun forwardFlingWith(callbacks: SslCallbacks?, navigator: SendMoneyNavigator, request: DynamicRegistrationRequest?) {
        }

        @JvmStatic
        fun forwardScroll(callbacks: SslCallbacks?, navigator: SendMoneyNavigator) {
        }

        @JvmStatic
        fun forwardScrollWith(callbacks: SslCallbacks?, navigator: SendMoneyNavigator, request: DynamicRegistrationRequest?) {
        }

        @JvmStatic
        fun forwardTapUp(callbacks: SslCallbacks?, navigator: SendMoneyNavigator) {
        }

        @JvmStatic
        fun forwardTapUpList(callbacks: SslCallbacks?, navigator: SendMoneyNavigator, values: List<String>) {
        }

        @JvmStatic
        fun forwardTapUpWith(callbacks: SslCallbacks?, navigator: SendMoneyNavigator, request: DynamicRegistrationRequest?) {
        }

        @JvmStatic
        fun forwardLongPress(callbacks: SslCallbacks?, navigator: SendMoneyNavigator) {
        }

        @JvmStatic
        fun forwardLongPressText(callbacks: SslCallbacks?, navigator: SendMoneyNavigator, value: String) {
        }

        @JvmStatic
        fun forwardLongPressWith(callbacks: SslCallbacks?, navigator: SendMoneyNavigator, request: DynamicRegistrationRequest?) {
        }

        @JvmStatic
        fun forwardShowPress(callbacks: SslCallbacks?, navigator: SendMoneyNavigator) {
        }

        @JvmStatic
        fun forwardShowPressData(callbacks: SslCallbacks?, navigator: SendMoneyNavigator, first: String, second: String, third: String) {
        }

        @JvmStatic
        fun forwardShowPressWith(callbacks: SslCallbacks?, navigator: SendMoneyNavigator, request: DynamicRegistrationRequest?) {
        }

        @JvmStatic
        fun forwardDown(callbacks: SslCallbacks?, navigator: SendMoneyNavigator) {
        }

        @JvmStatic
        fun forwardUp(callbacks: SslCallbacks?, navigator: SendMoneyNavigator) {
        }

        @JvmStatic
        fun forwardMove(callbacks: SslCallbacks?, navigator: SendMoneyNavigator) {
        }

        @JvmStatic
        fun forwardCancel(callbacks: SslCallbacks?, navigator: SendMoneyNavigator) {
        }

        @JvmStatic
        fun forwardHover(callbacks: SslCallbacks?, navigator: SendMoneyNavigator) {
        }

        @JvmStatic
        fun forwardReset(callbacks: SslCallbacks?, navigator: SendMoneyNavigator) {
        }

        // Decodes an obfuscated string; characters are mapped through methods that are
        // looked up reflectively and cached in ReflectionCache.
        private fun decodeString(data: String?, reverse: Boolean, params: IntArray, result: Array<Any?>) {
            // ISO_8859_1 gives one byte per char, so bytes[i] lines up with output position i in
            // the loop below.
            val bytes = data?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState2()
            // params layout: [0] start in the table, [1] output length, [2] amount subtracted from
            // each char at the end, [3] left-rotation distance; the array needs at least four
            // entries.
            val offset = params[0]
            val length = params[1]
            val isNeg = params[2]
            val isPos = params[3]

            // When charTable is set, each entry is first passed through a one-int reflective
            // method, and the results replace the table for this call only; charTable itself keeps
            // its contents.
            var table = charTable
            if (table != null) {
                val mappedTable = CharArray(table.size)
                for (t in table.indices) {
                    val ch = table[t]
                    val converted = try {
                        // The Method is resolved and its name built only when its cache key is
                        // empty, then stored, so later calls skip class resolution and
                        // fillDecodedName.
                        var method = ReflectionCache.methodCache[423229220]
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                ExpandableListView.getPackedPositionChild(0L) + 36,
                                574 - TextUtils.lastIndexOf("", '0', 0),
                                ExpandableListView.getPackedPositionGroup(0L).toChar()
                            ) as Class<*>
                            val b1 = (keyIndex ushr 2).toByte()
                            val b2: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            fillDecodedName(b1.toInt(), b2.toInt(), (b2 - 1).toByte().toShort(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[423229220] = method
                        }
                        (method as Method).invoke(null, ch.code) as Char
                    } catch (e: Throwable) {
                        // Unwraps InvocationTargetException so the caller sees the invoked
                        // method's own exception rather than the reflection wrapper.
                        throw e.cause ?: e
                    }
                    mappedTable[t] = converted
                }
                table = mappedTable
            }

            var buffer = CharArray(length)
            // Throws if the working table is null or shorter than offset plus length.
            System.arraycopy(table, offset, buffer, 0, length)

            if (bytes != null) {
                val decoded = CharArray(length)
                state.position = 0
                // curVal carries the previously produced char into the next step, starting at
                // zero, so each output char depends on the one before it.
                var curVal = '\u0000'
                // bytes must have at least length entries, or indexing by position fails.
                while (state.position < length) {
                    // A flag byte of 1 selects one two-int mapping method; any other value selects
                    // a different one, each cached under its own key.
                    if (bytes[state.position].toInt() == 1) {
                        val slot = state.position
                        val current = buffer[state.position]
                        val mapped = try {
                            var method = ReflectionCache.methodCache[-1905454141]
                            if (method == null) {
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                val owner = ReflectionCache.resolveClass(
                                    42 - View.resolveSize(0, 0),
                                    TextUtils.getCapsMode("", 0, 0) + 463,
                                    (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
                                ) as Class<*>
                                val b1: Byte = 0
                                val b2: Byte = b1
                                val name = arrayOfNulls<Any>(1)
                                fillDecodedName(b1.toInt(), b2.toInt(), (b2 - 1).toByte().toShort(), name)
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[-1905454141] = method
                            }
                            (method as Method).invoke(null, current.code, curVal.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[slot] = mapped
                    } else {
                        val slot = state.position
                        val current = buffer[state.position]
                        val mapped = try {
                            var method = ReflectionCache.methodCache[-1406121603]
                            if (method == null) {
                                val owner = ReflectionCache.resolveClass(
                                    35 - TextUtils.indexOf("", "", 0),
                                    (ViewConfiguration.getTapTimeout() shr 16) + 138,
                                    (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                                ) as Class<*>
                                val b1 = (keyIndex and 7).toByte()
                                val b2 = (b1 - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                fillDecodedName(b1.toInt(), b2.toInt(), (b2 - 1).toByte().toShort(), name)
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[-1406121603] = method
                            }
                            (method as Method).invoke(null, current.code, curVal.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[slot] = mapped
                    }
                    // Must be read after decoded[slot] is written, so that the next position sees
                    // this char.
                    curVal = decoded[state.position]
                    // Advances the decode state reflectively.
                    try {
                        // The loop never increments position itself; it relies on this reflective
                        // call, given the same state object twice, to advance it, so the loop ends
                        // only if that method moves position forward.
                        var method = ReflectionCache.methodCache[1119696765]
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                35 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 505,
                                (63367 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()
                            ) as Class<*>
                            // Requires keyBytes non-null; its size, truncated to a byte, is the
                            // seed, and four less is passed as count.
                            val b1 = keyBytes!!.size.toByte()
                            val b2 = (b1 - 4).toByte()
                            val name = arrayOfNulls<Any>(1)
                            fillDecodedName(b1.toInt(), b2.toInt(), (b2 - 1).toByte().toShort(), name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1119696765] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                buffer = decoded
            }

            // Rotates left by isPos: with length 5 and isPos 2, abcde becomes cdeab, because
            // tmp[2..5) moves to the front and tmp[0..2) to the end. isPos must not exceed length.
            if (isPos > 0) {
                val tmp = CharArray(length)
                System.arraycopy(buffer, 0, tmp, 0, length)
                val mid = length - isPos
                System.arraycopy(tmp, 0, buffer, mid, isPos)
                System.arraycopy(tmp, isPos, buffer, 0, mid)
            }

            // Runs after the rotation, so with reverse set, abcde and isPos 2 end as baedc.
            if (reverse) {
                val reversed = CharArray(length)
                state.position = 0
                while (state.position < length) {
                    reversed[state.position] = buffer[length - state.position - 1]
                    state.position++
                }
                buffer = reversed
            }

            if (isNeg > 0) {
                state.position = 0
                while (state.position < length) {
                    // isNeg is params[2], so the tested value is the one subtracted; with
                    // params[2] = 3, char code 100 becomes 97.
                    buffer[state.position] = (buffer[state.position].code - params[2]).toChar()
                    state.position++
                }
            }

            // The caller reads the string from slot 0 of the array it passed in.
            result[0] = String(buffer)
        }

        // Builds a method name from keyBytes; each byte becomes one char with a zero high byte.
        private fun fillDecodedName(seed: Int, count: Int, start: Short, result: Array<Any?>) {
            // len = 1 - 2 * count, so count must be zero or negative: count 0 yields one char and
            // reads no keyBytes, count -1 yields three.
            val len = 1 - count * 2
            // The first char is 116 minus seed; each later char is the previous one minus the next
            // keyBytes entry, read from index start + 5 onward.
            var key = 116 - seed
            val source = keyBytes
            var srcIndex = start + 4
            val out = ByteArray(len)
            val limit = len - 1
            // With keyBytes null the key is shifted by start + 4, which only matters for a
            // one-char name; longer names reach source!! and throw.
            if (source == null) {
                key += -srcIndex
            }
            var index = 0
            while (true) {
                out[index] = key.toByte()
                srcIndex++
                val next = index + 1
                // The length check comes before the keyBytes read, so after the last char no
                // further entry is read.
                if (index == limit) {
                    result[0] = String(CharArray(len) { (out[it].toInt() and 0xFF).toChar() })
                    return
                }
                key += -source!![srcIndex]
                index = next
            }
        }
    }
}
