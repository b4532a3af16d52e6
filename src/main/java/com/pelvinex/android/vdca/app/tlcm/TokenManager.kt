/*
 * Bridges a token lifecycle SDK interface to the CardManagementView contract. Selecting a card
 * sends a list-token-details request, and binding a status update sends an update-token-status
 * request. Each request's outcome reaches the caller's callback through a small listener class
 * that converts VTLError through ErrorMapper. The SDK interface is created lazily, once per
 * TokenManager, and reused for every call. getLabel and showDialog get their text from
 * decodeString, which pushes each character through reflectively resolved static helpers cached in
 * ReflectionCache. The companion's parity counters are static, so all instances share them.
 */
package com.pelvinex.android.vdca.app.tlcm

import android.app.Activity
import android.graphics.Color
import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cardlist.CardProvisionState
import com.pelvinex.android.vdca.app.cardlist.ItemList
import com.pelvinex.android.vdca.app.cardlist.TokenRecord
import com.pelvinex.android.vdca.app.cardlist.TokenStatusUpdate
import com.pelvinex.android.vdca.app.decode.LoopIndex
import com.pelvinex.android.vdca.app.error3.ErrorMapper
import com.pelvinex.android.vdca.app.managecards.CardManagementView
import com.pelvinex.android.vdca.app.managecards.ItemCallback
import com.pelvinex.android.vdca.app.managecards.SelectionCallback
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.tlcmFeature.VTLTokenDetailsListener
import com.pelvinex.mobileEnablement.tlcmFeature.VTLUpdateTokenStatusListener
import com.pelvinex.mobileEnablement.tlcmFeature.VisaTLCMInterface
import com.pelvinex.mobileEnablement.tlcmFeature.VisaTLCMInterfaceFactory
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLError
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLListTokenDetailsRequest
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLTokenDetailsResponse
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLTokenMetaData
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLUpdateTokenStatusRequest
import java.lang.reflect.Method

class TokenManager : CardManagementView {

    /**
     * Chooses one of two decodeString parameter sets by the parity of flowTick + 77, then interns
     * the decoded text. Example: with flowTick at its initial 1, entry is 78, which is even, so
     * the first branch runs. In that branch the key is 58125 plus the sign (-1, 0 or 1) of the
     * zoom-controls timeout.
     */
    override fun getLabel(): String
        {
            val entry = flowTick + 77
            flowTurn = entry % 128
            val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
            val out = arrayOfNulls<Any>(1)
            if (entry % 2 == 0) {
                val length = ExpandableListView.getPackedPositionGroup(0L) + 30
                val groupPosition = ExpandableListView.getPackedPositionForGroup(0)
                val offset = 41 - (if (groupPosition < 0L) -1 else if (groupPosition == 0L) 0 else 1)
                decodeString(((if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) + 58125).toChar(),
                        length, offset, out)
            } else {
                val length = ExpandableListView.getPackedPositionGroup(1L) + 63
                val groupPosition = ExpandableListView.getPackedPositionForGroup(0)
                val offset = (if (groupPosition < 0L) -1 else if (groupPosition == 0L) 0 else 1) + 44
                decodeString((58125 shl (if (zoomTimeout < 1L) -1 else if (zoomTimeout == 1L) 0 else 1)).toChar(),
                        length, offset, out)
            }
            // The cast holds because decodeString always stores a String in out[0], including the
            // empty string it produces while encodedChars is empty.
            val result = (out[0] as String).intern()
            val exit = flowTick + 15
            flowTurn = exit % 128
            return result
        }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
     * interface. Creation happens on the first onCardSelected or bindCards call, not at
     * construction.
     */
    private val interfaceLazy = lazy { VisaTLCMInterfaceFactory.createTLCMInterface() }

    /**
     * Updates flowTick from flowTurn both before and after reading the lazy value. It throws
     * NullPointerException instead of returning whenever flowTurn + 97 is even.
     */
    private val tLCMInterface: VisaTLCMInterface
        get() {
            val entry = flowTurn + 123
            flowTick = entry % 128
            val value = interfaceLazy.value
            val exit = flowTurn + 97
            flowTick = exit % 128
            if (exit % 2 == 0) {
                throw NullPointerException()
            }
            return value
        }


    // Always rejected; the exception message is decoded at runtime.
    override fun showDialog(activity: Activity, message: String, requestCode: Int) {
        // The key, length and offset are all derived from platform view constants rather than from
        // the arguments. The interned result is used only as the exception message.
        val key = (ExpandableListView.getPackedPositionChild(0L) + 1).toChar()
        val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val length = 42 - (if (keyTimeout < 0L) -1 else if (keyTimeout == 0L) 0 else 1)
        val offset = ViewConfiguration.getFadingEdgeLength() shr 16
        val out = arrayOfNulls<Any>(1)
        decodeString(key, length, offset, out)
        val text = (out[0] as String).intern()
        throw UnsupportedOperationException(text)
    }

    /**
     * Both VTLTokenMetaData fields come from the same metaData object. A null metaData therefore
     * sends a null key and a null value rather than failing. The result is not returned here; it
     * arrives through TokenDetailsListener. Success reaches the listener as onSelected, and
     * failure as onDeselected.
     */
    override fun onCardSelected(token: TokenRecord, listener: SelectionCallback) {
        val keySource = token.metaData
        val valueSource = token.metaData

        tLCMInterface.listTokenDetails(
                VTLListTokenDetailsRequest(token.referenceId, VTLTokenMetaData(keySource?.key, valueSource?.value)),
                TokenDetailsListener(listener))
    }

    /**
     * Copies the five TokenStatusUpdate fields into the request in their given order.
     * UpdateStatusListener reports the outcome: failure goes to onItemUpdated with the mapped
     * error, and success to onCompleted.
     */
    override fun bindCards(token: TokenStatusUpdate, callback: ItemCallback) {
        tLCMInterface.updateTokenStatus(
                VTLUpdateTokenStatusRequest(token.referenceId, token.requestorId, token.action, token.reasonCode,
                        token.reasonText),
                UpdateStatusListener(callback))
        // This parity check runs after updateTokenStatus has already been called. When flowTick +
        // 113 is odd, the NullPointerException is thrown after the request was issued.
        val exit = flowTick + 113
        flowTurn = exit % 128
        if (exit % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Carries no state besides the callback. Each SDK outcome becomes exactly one ItemCallback
     * call.
     */
    class UpdateStatusListener internal constructor(private val callback: ItemCallback)
        : VTLUpdateTokenStatusListener {
        override fun updateTokenStatusFailure(vtlcmi: VisaTLCMInterface, err: VTLError) {
            callback.onItemUpdated(ErrorMapper.map(err))
        }

        override fun updateTokenStatusSuccess(vtlcmi: VisaTLCMInterface) {
            callback.onCompleted()
        }
    }

    /**
     * Forwards exactly one SelectionCallback call per SDK outcome. Successful responses are
     * converted into an ItemList first.
     */
    class TokenDetailsListener internal constructor(private val callback: SelectionCallback)
        : VTLTokenDetailsListener {

        override fun listTokenDetailsFailure(vtlcmi: VisaTLCMInterface, err: VTLError) {
            callback.onDeselected(ErrorMapper.map(err))
        }

        override fun listTokenDetailsSuccess(vtlcmi: VisaTLCMInterface, response: VTLTokenDetailsResponse) {
            callback.onSelected(convertResponse(response))
        }

        /**
         * Builds one CardProvisionState per entry of the iterable response, keeping the response's
         * order. An empty response yields an empty ItemList. The constructor's argument order
         * differs from the getter order: requestor id, requestor name, reference id, token type,
         * then status.
         */
        private fun convertResponse(response: VTLTokenDetailsResponse): ItemList {
            val result = ItemList()

            for (i in response) {
                val id = i.getTokenReferenceId()
                val reqId = i.getTokenRequestorId()
                val reqName = i.getTokenRequestorName()
                val reqStatus = i.getTokenStatus()
                val reqType = i.getTokenType()

                result.add(CardProvisionState(reqId, reqName, id, reqType, reqStatus))
            }

            return result
        }
    }

    companion object {
        /**
         * Byte table that decodeMethodName reads as cumulative deltas. initTables sets it to an
         * empty array.
         */
        @JvmField
        var nameTable: ByteArray? = null

        /**
         * Set by initTables alongside nameTable.
         */
        @JvmField
        var nameSeed = 0

        // Parity counters; the throwing branches that depend on them are never taken.
        private var decoderTurn = 0
        private var decoderTick = 1
        private var flowTurn = 0
        private var flowTick = 1
        /**
         * Source characters for decodeString, read at offset + index. While this array is empty,
         * every decode yields the empty string.
         */
        private var encodedChars = charArrayOf()
        /**
         * Passed unchanged as the third argument of the second reflective helper for every
         * character.
         */
        private var decodeKey = -6107595878555689950L

        /**
         * Runs when the companion is first initialized, so nameTable is set before any decode can
         * read it.
         */
        init {
            initTables()
        }

        internal fun initTables() {
            nameTable = byteArrayOf()
            nameSeed = 58
        }

        // Rebuilds an encoded string through reflectively resolved helper methods.
        private fun decodeString(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            if (encodedChars.isEmpty()) { out[0] = ""; return } // the hidden data is not in these sources: nothing to decode
            // The loop bodies never increment cursor.index themselves. Each pass advances only
            // through the reflective helper that receives the cursor twice. Without that call, the
            // while loops would not terminate.
            val cursor = LoopIndex()
            val values = LongArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val slot = cursor.index
                // offset + length must not exceed encodedChars.size, or this read throws
                // ArrayIndexOutOfBoundsException.
                val encoded = encodedChars[offset + cursor.index]
                val mixed: Long = try {
                    val args = arrayOf<Any?>(encoded.code)
                    // Resolved methods are cached under fixed integer ids. Loading the class and
                    // decoding the method name happen only on the first call; later characters
                    // reuse the cached Method.
                    var method = ReflectionCache.methods.get(999228525)
                    if (method == null) {
                        val classSeed = 35 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                        val classId = 1499 - Color.argb(0, 0, 0, 0)
                        val origin = PointF.length(0.0f, 0.0f)
                        val holder = ReflectionCache.loadClass(classSeed, classId,
                                ((if (origin > 0.0f) 1 else if (origin == 0.0f) 0 else -1) + 17037).toChar()) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, -1, nameOut)
                        // The method is looked up as static with a single int parameter, and it is
                        // invoked with a null receiver.
                        method = holder.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(999228525, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Unwraps InvocationTargetException so the helper's own exception propagates.
                    // Failures without a cause are rethrown unchanged.
                    throw e.cause ?: e
                }
                val position = cursor.index.toLong()
                val keyValue = decodeKey
                // The second helper takes the first helper's result, the character position,
                // decodeKey and the key's char code, in that order.
                val decoded: Long = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = key.code
                    args[2] = keyValue
                    args[1] = position
                    args[0] = mixed
                    var method = ReflectionCache.methods.get(-527659451)
                    if (method == null) {
                        val classSeed = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 35
                        val uptime = SystemClock.uptimeMillis()
                        val holder = ReflectionCache.loadClass(classSeed,
                                139 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1),
                                View.getDefaultSize(0, 0).toChar()) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(1, 0, -1, nameOut)
                        method = holder.getMethod(nameOut[0] as String, Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-527659451, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // slot was captured before the advancing helper ran, so each value lands at the
                // index of the character it came from.
                values[slot] = decoded
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method = ReflectionCache.methods.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(35 - TextUtils.indexOf("", "", 0, 0),
                                1817 - (ViewConfiguration.getTouchSlop() shr 8),
                                (TextUtils.lastIndexOf("", '0') + 53295).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val loopStep = decoderTick + 119
                decoderTurn = loopStep % 128
            }
            // Second pass: each long is narrowed to Int and then to Char, so only its low 16 bits
            // survive.
            val chars = CharArray(length)
            cursor.index = 0
            val entry = decoderTick + 83
            decoderTurn = entry % 128
            while (cursor.index < length) {
                val turn = decoderTurn + 109
                decoderTick = turn % 128
                // The branch depends on the parity of decoderTurn + 109. Both branches store the
                // same character and advance the cursor. The even branch then throws
                // ArithmeticException rather than continuing.
                if (turn % 2 != 0) {
                    chars[cursor.index] = values[cursor.index].toInt().toChar()
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method = ReflectionCache.methods.get(-1155208053)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(ExpandableListView.getPackedPositionType(0L) + 35,
                                    Color.rgb(0, 0, 0) + 16779033,
                                    ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 53294).toChar()) as Class<*>)
                                    .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(-1155208053, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    chars[cursor.index] = values[cursor.index].toInt().toChar()
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method = ReflectionCache.methods.get(-1155208053)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(35 - View.combineMeasuredStates(0, 0),
                                    1817 - View.resolveSizeAndState(0, 0, 0),
                                    (53294 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()) as Class<*>)
                                    .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(-1155208053, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    throw ArithmeticException("/ by zero")
                }
                val next = decoderTurn + 119
                decoderTick = next % 128
            }
            out[0] = String(chars)
        }

        /**
         * Builds a byte string whose length is 1 - 3 * size. The first byte comes from seed * 5 +
         * 117. Each later byte adds the next nameTable entry to a running total, starting at index
         * start + 5. Example: size 0 gives count 1, so one byte is written and the method returns
         * before reading the table.
         */
        private fun decodeMethodName(seed: Int, size: Short, start: Byte, out: Array<Any?>) {
            var value = seed * 5 + 117
            var position = start + 4
            val table = nameTable
            val count = 1 - size * 3
            val bytes = ByteArray(count)
            var index = -1
            val last = count - 1
            // Reached only when nameTable is null. It adds last to the starting value and leaves
            // index at -1.
            if (table == null) {
                value += last
                index = -1
            }
            while (true) {
                index++
                bytes[index] = value.toByte()
                if (index == last) {
                    // ISO_8859_1 maps each byte to exactly one char, so the string has count
                    // characters.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                position++
                value += table!![position]
            }
        }
    }
}
