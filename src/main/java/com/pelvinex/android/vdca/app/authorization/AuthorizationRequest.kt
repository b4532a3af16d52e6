/*
 * Builds an authorization request from a fluent builder and turns it into JSON, using the Gson
 * field names given by @SerializedName. The builder collects a grant type, a code, response types
 * and a software statement claimset. The constructor copies these values once. When no grant type
 * was set, it fills in a decoded default grant type, and when no response types were added, it
 * fills in two decoded default response types. Defaults come from a companion decoder that passes
 * each character through helper methods looked up by reflection, cached by integer id, and through
 * an xor key. The companion init therefore has to fill the key table and the key before it decodes
 * the public grant-type constant.
 */
package com.pelvinex.android.vdca.app.authorization

import android.graphics.Color
import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.network.RiskRequest as RequestBuilder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.network2.GsonUtils
import java.lang.reflect.Method

/**
 * AuthorizationRequestBuilder.build passes the builder here. The constructor reads it during init
 * and keeps no reference to the builder itself.
 */
class AuthorizationRequest(builder: AuthorizationRequestBuilder) {

    companion object {
        /**
         * slotA and slotB are shared counters, kept in the range 0..127 by modulo 128. The
         * companion init, setCode and toString all update them.
         */
        private var slotA = 0

        private var slotB = 1

        @JvmField
        val GRANT_TYPE_AUTHORIZED_AUTHORIZATION_CODE: String

        /**
         * Byte table read by decodeName and assigned in initKeyTables. Because it is lateinit,
         * reading it before initKeyTables has run throws.
         */
        lateinit var keyBytes: ByteArray

        @JvmField
        var keyVersion: Int = 0

        /**
         * Set by initKey and combined with a fixed constant in decodeString. It must be set before
         * any string is decoded.
         */
        private var xorKey: Long = 0L

        private var cursorA = 0

        private var cursorB = 1

        /**
         * The order matters: decodeString reads xorKey and decodeName reads keyBytes, so
         * initKeyTables and initKey must run before the decode below.
         */
        init {
            initKeyTables()
            cursorA = 0
            cursorB = 1
            slotA = 0
            slotB = 1
            initKey()
            // The length of the zero vector is 0, so the sign expression is 0 and the key passed
            // to decodeString is 57901.
            val length = PointF.length(0.0f, 0.0f)
            GRANT_TYPE_AUTHORIZED_AUTHORIZATION_CODE =
                decodeString("", 57901 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)).intern()
            // With slotA reset to 0 just above, this leaves slotB at 113.
            slotB = (slotA + 113) % 128
        }

        private fun initKey() {
            xorKey = 8897103677892226160L
        }

        @JvmStatic
        fun initKeyTables() {
            keyBytes =
                byteArrayOf()
            keyVersion = 136
        }

        // Each character is transformed through reflectively resolved helpers and the xor key
        private fun decodeString(s: String, key: Int): String {
            var step = cursorA
            val first = step + 51
            cursorB = first % 128
            if (first % 2 == 0) {
                val trap = 50 / 0
            }
            step += 45
            cursorB = step % 128
            if (step % 2 == 0) {
                s.toCharArray()
                throw NullPointerException()
            }
            val chars: CharArray = s.toCharArray()
            // The state object carries the key and the running index, and it is handed to every
            // helper call. The helpers therefore read and change the same state.
            val state = DecodeState()
            state.key = key
            val longs = LongArray(chars.size)
            state.index = 0
            // First pass: each character code goes through a helper method, and its Long result is
            // stored by position. Nothing in this loop increments state.index directly, so the
            // loop relies on the second helper call to move it forward.
            while (state.index < chars.size) {
                val index = state.index
                val ch = chars[state.index]
                val value: Long = try {
                    // The helper is looked up in the shared cache by id. On a miss, the class is
                    // loaded and the method found with getMethod, and it is stored so later
                    // characters skip the lookup.
                    var method = ReflectionCache.methodCache[459106349]
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val cls = ReflectionCache.loadClass(
                            (ViewConfiguration.getEdgeSlop() shr 16) + 35,
                            1288 - MotionEvent.axisFromString(""),
                            ((if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 61007).toChar()
                        ) as Class<*>
                        val nameSeed: Byte = 0
                        val nameSize: Byte = nameSeed
                        method = cls.getMethod(
                            decodeName(nameSeed, nameSize.toShort(), nameSize),
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache[459106349] = method
                    }
                    (method as Method).invoke(null, ch.code, state, state) as Long
                } catch (raw: Throwable) {
                    val cause = raw.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw raw
                }
                // Each helper result is masked with xorKey combined with a second constant, so the
                // result depends on initKey having run.
                longs[index] = value xor (xorKey xor 0x8cdfb8acae1b65aL)
                try {
                    // Called once per character with the shared state. It is the only step in this
                    // loop that can move state.index toward chars.size.
                    var method = ReflectionCache.methodCache[1192222371]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            KeyEvent.keyCodeFromString("") + 35,
                            1887 - View.combineMeasuredStates(0, 0),
                            TextUtils.indexOf("", "", 0, 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1192222371] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (raw: Throwable) {
                    val cause = raw.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw raw
                }
            }
            // Second pass: each masked Long is narrowed to Int and then to Char, keeping only its
            // low 16 bits.
            val chars2 = CharArray(chars.size)
            // The index is reset so the second pass starts again at the first position.
            state.index = 0
            val next = cursorA + 47
            cursorB = next % 128
            while (state.index < chars.size) {
                val loopStep = cursorB + 45
                cursorA = loopStep % 128
                if (loopStep % 2 != 0) {
                    chars2[state.index] = longs[state.index].toInt().toChar()
                    try {
                        var method = ReflectionCache.methodCache[1192222371]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                Color.green(0) + 35,
                                TextUtils.indexOf("", '0', 0) + 1888,
                                Color.argb(0, 0, 0, 0).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1192222371] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (raw: Throwable) {
                        val cause = raw.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw raw
                    }
                    throw NullPointerException()
                }
                // Same narrowing as above, written at the current index before the helper advances
                // the state.
                chars2[state.index] = longs[state.index].toInt().toChar()
                try {
                    var method = ReflectionCache.methodCache[1192222371]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 35,
                            1887 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            (KeyEvent.getMaxKeyCode() shr 16).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1192222371] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (raw: Throwable) {
                    val cause = raw.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw raw
                }
            }
            // The result has the same length as the input, so an empty input returns an empty
            // string.
            return String(chars2)
        }

        // Rebuilds a short identifier from the key table
        private fun decodeName(seed: Byte, offset: Short, size: Byte): String {
            // With offset 0, as decodeString passes it, reading starts at table index 4.
            var index = offset * 3 + 4
            val table: ByteArray? = keyBytes
            // Output length is size * 2 + 1, so a size of 0 gives a single byte.
            val length = size * 2 + 1
            // The first output byte comes from the seed alone, and each later byte adds the next
            // table byte to a running sum.
            var value = seed * 2 + 114
            val out = ByteArray(length)
            // When the table is null, the start value also takes the current index, and the index
            // moves on by one.
            if (table == null) {
                value += index++
            }
            var pos = 0
            while (true) {
                val nextPos = pos + 1
                out[pos] = value.toByte()
                // The method returns once length bytes are written. ISO_8859_1 maps each byte to
                // exactly one char. With a length of 1, it returns before the table is ever read.
                if (nextPos == length) {
                    return String(out, Charsets.ISO_8859_1)
                }
                // Each table byte is added to the running value, so every output byte depends on
                // all the earlier ones.
                val b = table!![index]
                index++
                value += b
                pos = nextPos
            }
        }
    }

    /**
     * Every setter returns the builder, so calls can be chained before build.
     */
    class AuthorizationRequestBuilder {

        /**
         * Starts empty. The request constructor treats an empty array as a signal to use its two
         * default response types.
         */
        private var responseTypes: Array<String> = arrayOf()

        private var code: String? = null

        private var softwareStatementClaimset: RequestBuilder? = null

        @JvmField
        var responseModes: Array<String> = arrayOf()

        private var grantType: String? = null

        fun getGrantType(): String? {
            return grantType
        }

        fun getCode(): String? {
            return code
        }

        fun getResponseTypes(): Array<String> {
            return responseTypes
        }

        fun getSoftwareStatementClaimset(): RequestBuilder? {
            return softwareStatementClaimset
        }

        fun setGrantType(grantType: String): AuthorizationRequestBuilder {
            this.grantType = grantType
            return this
        }

        fun setCode(code: String): AuthorizationRequestBuilder {
            this.code = code
            return this
        }

        fun setSoftwareStatementClaimset(softwareStatementClaimset: RequestBuilder): AuthorizationRequestBuilder {
            this.softwareStatementClaimset = softwareStatementClaimset
            return this
        }

        fun addResponseType(responseType: String): AuthorizationRequestBuilder {
            // The += operator creates a new array each time, keeping insertion order and any
            // duplicates. Arrays already handed to a built request are left unchanged.
            responseTypes += responseType
            return this
        }

        /**
         * Each call creates a new request from the builder's current values, so one builder can
         * produce several requests.
         */
        fun build(): AuthorizationRequest {

            return AuthorizationRequest(this)
        }
    }

    @SerializedName(value = "response_mode")
    private var responseMode: Array<String>? = null

    @SerializedName(value = "grant_type")
    private var grantType: String? = null

    @SerializedName(value = "response_type")
    private var responseType: Array<String>? = null

    @JvmField
    @SerializedName(value = "code")
    var code: String? = null

    /**
     * Assigned only once, in init, straight from the builder.
     */
    @SerializedName(value = "software_statement_claimset")
    private val softwareStatementClaimset: RequestBuilder?

    init {
        // The builder value is copied first, then replaced below when it is null or empty.
        grantType = builder.getGrantType()

        if (builder.getGrantType().isNullOrEmpty()) {
            // elapsedRealtimeNanos counts up from boot, so the sign term is normally 1. That gives
            // a key of 57901, the same key used for GRANT_TYPE_AUTHORIZED_AUTHORIZATION_CODE.
            val nanos = SystemClock.elapsedRealtimeNanos()
            grantType = decodeString("", (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1) + 57900).intern()
        }

        // Color.argb(0, 0, 0, 0) is 0, so the first key is 38261. The key repeat delay shifted
        // right by 16 is 0 for any delay under 65536, so the second key is 61751.
        if ((builder.getResponseTypes().isEmpty())) {
            responseType = arrayOf(
                decodeString("", 38261 - Color.argb(0, 0, 0, 0)).intern(),
                decodeString("", 61751 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).intern()
            )

        } else {
            // The builder's array is shared by reference. Because addResponseType replaces the
            // builder's array rather than changing it, later builder calls do not alter this
            // request.
            responseType = builder.getResponseTypes()
        }
        softwareStatementClaimset = builder.getSoftwareStatementClaimset()
        val builderCode = builder.getCode()
        // setCode runs only for a non-null code, so otherwise code keeps its null default.
        if (builderCode != null) {
            setCode(builderCode)
        }
    }

    /**
     * Stores the code and advances the shared slot counters, keeping them within modulo 128.
     */
    fun setCode(code: String) {
        val step = slotA + 21
        slotB = step % 128
        if (step % 2 != 0) {
            this.code = code
        } else {
            this.code = code
            val trap = 91 / 0
        }
        val next = slotB + 65
        slotA = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    override fun toString(): String {
        val step = slotA + 125
        slotB = step % 128
        val s = GsonUtils.toJson(this)
        val next = slotA + 69
        slotB = next % 128
        return s
    }

}
