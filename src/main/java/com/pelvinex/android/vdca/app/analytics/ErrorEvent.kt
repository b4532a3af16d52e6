/*
 * Builds an analytics error event and turns it into a flat map of fields. A caller fills an
 * ErrorEvent.Builder and calls build. The private constructor passes the builder's screen and flow
 * names to DeviceInfoCollector and copies the label and six error fields. collectDeviceInfo asks
 * decodeString for each map key, hands each error field to MapUtil.putIfNotNull under that key,
 * and merges the result over the parent's map. decodeString runs its per-character steps through
 * methods found by reflection and cached in ReflectionCache, and decodeName builds those method
 * names from nameBytes.
 */
package com.pelvinex.android.vdca.app.analytics

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.tracking.ErrorType
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.logging.MapUtil
import java.lang.reflect.Method

/**
 * Instances come only from Builder.build because the constructor is private. The superclass
 * receives the screen and flow name from the builder before the init block below runs.
 */
class ErrorEvent private constructor(builder: ErrorEvent.Builder) : DeviceInfoCollector(builder.getScreenName(), builder.getFlowName()){
    /**
     * The six error fields are assigned only in init, read only by collectDeviceInfo, and each may
     * stay null when the builder left it unset.
     */
    private var errorMessage: String? = null
    private var errorType: ErrorType? = null
    private var errorDetails: String? = null
    private var errorCode: Int? = null
    private var vmcpErrorCode: String? = null
    private var apiUrl: String? = null


    init {
        // The label goes to the inherited setter rather than to a field of this class, so the
        // superclass owns it.
        setEventLabel(builder.getEventLabel())
        this.errorMessage = builder.getErrorMessage()
        this.errorType = builder.getErrorType()
        this.errorDetails = builder.getErrorDetails()
        this.errorCode = builder.getErrorCode()
        this.vmcpErrorCode = builder.getVmcpErrorCode()
        this.apiUrl = builder.getApiUrl()
    }

    /**
     * Starts from an empty map and adds at most one entry per error field. The + operator then
     * builds a new map in which an entry here replaces any parent entry with the same key.
     */
    override fun collectDeviceInfo(): Map<String, Any?> {
        val requestParams = mutableMapOf<String, Any?>()

        // Each key arrives through a one-element out array that decodeString fills at its last
        // step. The cast to String holds only if decodeString returned normally, and intern yields
        // the canonical instance of that text.
        val messageKey = arrayOfNulls<Any>(1)
        decodeString((TextUtils.indexOf("", "", 0) + 24917).toChar(), KeyEvent.normalizeMetaState(0) + 13, View.getDefaultSize(0, 0), messageKey)
        MapUtil.putIfNotNull(requestParams, (messageKey[0] as String).intern(), errorMessage)

        val scrollFriction = ViewConfiguration.getScrollFriction()
        val typeKey = arrayOfNulls<Any>(1)
        // The length is 11 minus the sign of the scroll friction, so it is 10 when the friction is
        // positive, 11 when it is zero and 12 when it is negative.
        decodeString((KeyEvent.getMaxKeyCode() shr 16).toChar(), 11 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1), (ViewConfiguration.getEdgeSlop() shr 16) + 13, typeKey)
        val typeKeyName = (typeKey[0] as String).intern()
        // errorType is a mutable property, so it is copied into a local to let the null check
        // smart-cast it.
        val currentErrorType = errorType
        val errorTypeName: String?
        if (currentErrorType == null) {
            errorTypeName = null
        } else {
            // counterSeed is 0 and is never assigned in this class, so the sum is 25, counter
            // becomes 25 and the odd arm takes the enum constant's name.
            val branch = counterSeed + 25
            counter = branch % 128
            if (branch % 2 == 0) {
                errorTypeName = currentErrorType.name
                val unusedQuotient = 79 / 0
            } else {
                errorTypeName = currentErrorType.name
            }
            // With counterSeed at 0 this step sets counter to 111, and the result affects nothing
            // below it.
            val nextBranch = counterSeed + 111
            counter = nextBranch % 128
            val unusedParity = nextBranch % 2
        }
        // A null errorType leaves errorTypeName null, and that null is passed to putIfNotNull like
        // any other value.
        MapUtil.putIfNotNull(requestParams, typeKeyName, errorTypeName)

        val detailsKey = arrayOfNulls<Any>(1)
        // Shifting the tap timeout and edge slop right by 16 gives 0 for values below 65536. In
        // that case the length is 13 and the offset is 23.
        decodeString((ExpandableListView.getPackedPositionType(0L) + 34335).toChar(), 13 - (ViewConfiguration.getTapTimeout() shr 16), 23 - (ViewConfiguration.getEdgeSlop() shr 16), detailsKey)
        MapUtil.putIfNotNull(requestParams, (detailsKey[0] as String).intern(), errorDetails)

        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val codeKey = arrayOfNulls<Any>(1)
        // combineMeasuredStates(0, 0) and resolveOpacity(0, 0) both give 0. With a positive
        // global-action timeout the length is 10 and the offset is 36.
        decodeString(View.combineMeasuredStates(0, 0).toChar(), (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 9, 36 - Drawable.resolveOpacity(0, 0), codeKey)
        MapUtil.putIfNotNull(requestParams, (codeKey[0] as String).intern(), errorCode)

        val maxVolume = AudioTrack.getMaxVolume()
        val vmcpCodeKey = arrayOfNulls<Any>(1)
        // Color.rgb(0, 0, 0) is -16777216, so the key char is 0. A drawing-cache limit below 16
        // MiB gives length 15, and a positive max volume gives offset 46.
        decodeString((Color.rgb(0, 0, 0) + 16777216).toChar(), 15 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), 47 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1), vmcpCodeKey)
        MapUtil.putIfNotNull(requestParams, (vmcpCodeKey[0] as String).intern(), vmcpErrorCode)

        val apiUrlKey = arrayOfNulls<Any>(1)
        // For thread ids below 2^22 the shift gives 0, so the key char is 0.
        decodeString((android.os.Process.myTid() shr 22).toChar(), TextUtils.indexOf("", "", 0, 0) + 7, 60 - KeyEvent.getModifierMetaStateMask().toByte(), apiUrlKey)
        MapUtil.putIfNotNull(requestParams, (apiUrlKey[0] as String).intern(), apiUrl)

        // The parent's map is built on every call, so each call returns a fresh map.
        return super.collectDeviceInfo() + requestParams
    }

    companion object {
        /**
         * nameBytes is the byte source for decodeName. nameBytesCount is set alongside it and is
         * not read in this class.
         */
        @JvmField
        var nameBytes: ByteArray? = null
        @JvmField
        var nameBytesCount: Int = 0

        /**
         * Companion initializers run in source order, so this block runs before the counters and
         * key below get their values. initNameBytes must therefore touch only the two fields
         * declared above it.
         */
        init {
            initNameBytes()
        }

        /**
         * decodeSeed is 1 and is never reassigned here. decodeCounter only records each branch
         * value modulo 128.
         */
        private var decodeCounter = 0
        private var decodeSeed = 1
        private var counterSeed = 0
        private var counter = 1
        private var encodedChars: CharArray = charArrayOf()
        /**
         * This value is passed unchanged as the third argument of the reflected mixing step for
         * every character.
         */
        private var decodeKey: Long = -3591435645615263183L

        /**
         * Replaces nameBytes with a new empty array and sets the count to 18. Calling it again
         * resets both fields.
         */
        @JvmStatic
        internal fun initNameBytes() {
            nameBytes = byteArrayOf()
            nameBytesCount = 18
        }

        // Decodes a protected string from encodedChars; the cipher steps are resolved by reflection
        private fun decodeString(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            // Runs two passes. The first fills decoded with one long per position, and the second
            // narrows each long to a char. Nothing in these loops advances state.index except the
            // reflected two-argument call, so each loop ends only if that call moves the index
            // forward.
            val state = DecodeState()
            val decoded = LongArray(length)
            state.index = 0
            while (state.index < length) {
                // decodeSeed is 1, so branch is 124, which is even. The arm below is skipped, and
                // every pass runs the block that follows it.
                val branch = decodeSeed + 123
                decodeCounter = branch % 128
                if (branch % 2 != 0) {
                    val position = state.index
                    val encoded = encodedChars[offset shl state.index]
                    val charValue = try {
                        val args = arrayOf<Any?>(encoded.code)
                        // Each reflected method is cached under a fixed int key, so class loading,
                        // decodeName and getMethod run only on the first call for that key and
                        // later calls reuse the stored Method.
                        var method = ReflectionCache.methods[999228525]
                        if (method == null) {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            // The class is selected from numbers shifted by the signs of the
                            // elapsed-realtime clock and a packed list position.
                            val owner = ReflectionCache.loadClass(36 -
                                    (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
                                    (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 1500,
                                    (View.MeasureSpec.getMode(0) + 17037).toChar()) as Class<*>
                            val nameSeed: Byte = 0
                            val lengthSeed: Byte = nameSeed
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(nameSeed.toShort(), lengthSeed, lengthSeed.toInt(), nameOut)
                            // The lookup wants a public method taking one primitive int. Because
                            // invoke gets a null receiver, that method must be static, and its
                            // boxed result is cast to Long.
                            method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[999228525] = method
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        // Method.invoke wraps a failure in InvocationTargetException. Rethrowing
                        // the cause surfaces the original exception, and the wrapper itself is
                        // rethrown only when it has no cause.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    val index = state.index.toLong()
                    val cipherKey = decodeKey
                    val mixed = try {
                        // The arguments are filled so that their order matches the (long, long,
                        // long, int) signature looked up below: char value, position, cipher key,
                        // then the key char's code.
                        val args = arrayOfNulls<Any>(4)
                        args[3] = key.code
                        args[2] = cipherKey
                        args[1] = index
                        args[0] = charValue
                        var method = ReflectionCache.methods[-527659451]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass((ViewConfiguration.getEdgeSlop() shr 16) +
                                    35, TextUtils.lastIndexOf("", '0', 0, 0) + 139, Color.argb(0, 0, 0, 0).toChar()) as Class<*>
                            val nameSeed: Byte = 1
                            val lengthSeed: Byte = (nameSeed - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(nameSeed.toShort(), lengthSeed, lengthSeed.toInt(), nameOut)
                            method = owner.getMethod(nameOut[0] as String, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[-527659451] = method
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    decoded[position] = mixed
                    try {
                        // The same state object goes in as both arguments. That object is where
                        // the index advance happens.
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methods[-1155208053]
                        if (method == null) {
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            method = (ReflectionCache.loadClass((if (complexToFloat > 0.0f) 1
                                    else if (complexToFloat == 0.0f) 0 else -1) + 35,
                                    1818 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                                    (53293 - TextUtils.lastIndexOf("", '0')).toChar()) as Class<*>)
                                    .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods[-1155208053] = method
                        }
                        (method as Method).invoke(null, *args)
                        continue
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                // position is read before any call so that the result is stored at this pass's
                // index.
                val position = state.index
                // This reads length chars starting at offset, so offset + length must not exceed
                // encodedChars.size, or the read throws ArrayIndexOutOfBoundsException.
                val encoded = encodedChars[offset + state.index]
                val charValue = try {
                    // The char is passed as its Int code, which boxes to Integer to match the int
                    // parameter.
                    val args = arrayOf<Any?>(encoded.code)
                    var method = ReflectionCache.methods[999228525]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(35 -
                                (ViewConfiguration.getScrollBarSize() shr 8), 1499 - TextUtils.indexOf("", "", 0),
                                ((ViewConfiguration.getJumpTapTimeout() shr 16) + 17037).toChar()) as Class<*>
                        val nameSeed: Byte = 0
                        val lengthSeed: Byte = nameSeed
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(nameSeed.toShort(), lengthSeed, lengthSeed.toInt(), nameOut)
                        method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methods[999228525] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val index = state.index.toLong()
                val cipherKey = decodeKey
                // The mix depends on the transformed char, its position, decodeKey and the key
                // char. The same encoded char therefore gives different values at different
                // positions.
                val mixed = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = key.code
                    args[2] = cipherKey
                    args[1] = index
                    args[0] = charValue
                    var method = ReflectionCache.methods[-527659451]
                    if (method == null) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val owner = ReflectionCache.loadClass(36 -
                                (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
                                (ViewConfiguration.getWindowTouchSlop() shr 8) + 138,
                                (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()) as Class<*>
                        val nameSeed: Byte = 1
                        val lengthSeed: Byte = (nameSeed - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(nameSeed.toShort(), lengthSeed, lengthSeed.toInt(), nameOut)
                        method = owner.getMethod(nameOut[0] as String, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods[-527659451] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Each slot is written exactly once per pass, at the index captured before the
                // calls.
                decoded[position] = mixed
                // The advance call comes last, so the store above always uses the index from
                // before the advance.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methods[-1155208053]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(Color.green(0) + 35,
                                TextUtils.lastIndexOf("", '0', 0) + 1818,
                                (TextUtils.lastIndexOf("", '0', 0) + 53295).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[-1155208053] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // The second pass starts again from index 0 on the same state object.
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                // With decodeSeed at 1, branch is 108, which is even. Each pass takes the arm
                // below and ends with continue.
                val branch = decodeSeed + 107
                decodeCounter = branch % 128
                if (branch % 2 == 0) {
                    // toInt().toChar() keeps only the low 16 bits. For example, 0x10041L becomes
                    // 65601 and then char 0x0041.
                    chars[state.index] = decoded[state.index].toInt().toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methods[-1155208053]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(35 - Drawable.resolveOpacity(0, 0),
                                    1817 - TextUtils.indexOf("", "", 0),
                                    ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 53294).toChar()) as Class<*>)
                                    .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods[-1155208053] = method
                        }
                        (method as Method).invoke(null, *args)
                        continue
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                chars[state.index] = decoded[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methods[-1155208053]
                    if (method == null) {
                        val classSeed = View.combineMeasuredStates(0, 0) + 35
                        val classIndex = ExpandableListView.getPackedPositionType(0L) + 1817
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        method = (ReflectionCache.loadClass(classSeed, classIndex,
                                (53295 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[-1155208053] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                throw NullPointerException()
            }
            // The string is stored only after both passes finish. A thrown exception leaves out[0]
            // as it was.
            out[0] = String(chars)
        }

        // Builds a reflective member name from the bytes in nameBytes
        private fun decodeName(valueSeed: Short, lengthSeed: Byte, indexSeed: Int, out: Array<Any?>) {
            // index starts at indexSeed * 4 + 4 and length at lengthSeed * 4 + 1. Every call in
            // this class passes lengthSeed 0, so length is 1, and the loop stores the start value
            // and returns before reading the source. The start value is 117 for valueSeed 0 and
            // 122 for valueSeed 1.
            var index = indexSeed * 4 + 4
            val source = nameBytes
            val length = lengthSeed * 4 + 1
            var value = valueSeed * 5 + 117
            val result = ByteArray(length)
            var position = -1
            val last = length - 1
            if (source == null) {
                value = index + value
                index++
                position = -1
            }
            while (true) {
                position++
                result[position] = value.toByte()
                if (position == last) {
                    // The deprecated String(byte[], hibyte) constructor with hibyte 0 maps each
                    // byte to the char (byte and 0xFF), with no charset involved.
                    out[0] = java.lang.String(result, 0).toString()
                    return
                }
                // Each next byte is the running Int sum plus one source byte, truncated by toByte.
                // For example, 117 + 20 = 137 is stored as -119 and read back as char 137.
                value += source!![index]
                index++
            }
        }
    }

    /**
     * Every field defaults to null, so Builder().build() is valid, and every setter returns this
     * for chaining.
     */
    class Builder(private var screenName: ScreenName? = null,
                  private var flowName: FlowName? = null,
                  private var eventLabel: EventLabel? = null,
                  private var errorMessage: String? = null,
                  private var errorType: ErrorType? = null,
                  private var errorDetails: String? = null,
                  private var errorCode: Int? = null,
                  private var vmcpErrorCode: String? = null,
                  private var apiUrl: String? = null) {
        fun setScreenName(screenName: ScreenName?): Builder {
            this.screenName = screenName
            return this
        }

        fun setFlowName(flowName: FlowName?): Builder {
            this.flowName = flowName
            return this
        }

        fun setEventLabel(eventLabel: EventLabel?): Builder {
            this.eventLabel = eventLabel
            return this
        }

        fun setErrorMessage(errorMessage: String?): Builder {
            this.errorMessage = errorMessage
            return this
        }

        /**
         * flow, screen and description are aliases. description writes errorMessage.
         */
        fun flow(flowName: FlowName?): Builder = setFlowName(flowName)

        fun screen(screenName: ScreenName?): Builder = setScreenName(screenName)

        fun description(description: String?): Builder = setErrorMessage(description)

        fun setErrorType(errorType: ErrorType?): Builder {
            this.errorType = errorType
            return this
        }

        fun setErrorDetails(errorDetails: String?): Builder {
            this.errorDetails = errorDetails
            return this
        }

        fun setErrorCode(errorCode: Int?): Builder {
            this.errorCode = errorCode
            return this
        }

        fun setVmcpErrorCode(vmcpErrorCode: String?): Builder {
            this.vmcpErrorCode = vmcpErrorCode
            return this
        }

        fun setApiUrl(apiUrl: String?): Builder {
            this.apiUrl = apiUrl
            return this
        }

        fun getScreenName(): ScreenName? {
            return screenName
        }

        fun getFlowName(): FlowName? {
            return flowName
        }

        fun getEventLabel(): EventLabel? {
            return eventLabel
        }

        fun getErrorMessage(): String? {
            return errorMessage
        }

        fun getErrorType(): ErrorType? {
            return errorType
        }

        fun getErrorDetails(): String? {
            return errorDetails
        }

        fun getErrorCode(): Int? {
            return errorCode
        }

        fun getVmcpErrorCode(): String? {
            return vmcpErrorCode
        }

        fun getApiUrl(): String? {
            return apiUrl
        }


        /**
         * The event copies each value in init, so later setter calls on this Builder do not change
         * an event that was already built.
         */
        fun build(): ErrorEvent {
            return ErrorEvent(this)
        }

        /**
         * Screen name, flow name, label and error type are compared by reference with !==, while
         * strings and the code use ==. Two builders holding equal but distinct ScreenName objects
         * are therefore unequal.
         */
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is ErrorEvent.Builder) return false
            val that = o
            return if (screenName !== that.screenName) false else if (flowName !== that.flowName) false else if (eventLabel !== that.eventLabel) false else if (errorMessage != that.errorMessage) false else if (errorType !== that.errorType) false else if (errorDetails != that.errorDetails) false else if (errorCode != that.errorCode) false else if (vmcpErrorCode != that.vmcpErrorCode) false else apiUrl == that.apiUrl

        }

        /**
         * Uses the usual multiply-by-31 fold with 0 for null. For example, with only errorCode 5
         * set, result is 5 after the code step, then 155, then 4805.
         */
        override fun hashCode(): Int {
            var result = if (screenName == null) 0 else screenName!!.hashCode()
            result = 31 * result + if (flowName == null) 0 else flowName!!.hashCode()
            result = 31 * result + if (eventLabel == null) 0 else eventLabel!!.hashCode()
            result = 31 * result + if (errorMessage == null) 0 else errorMessage!!.hashCode()
            result = 31 * result + if (errorType == null) 0 else errorType!!.hashCode()
            result = 31 * result + if (errorDetails == null) 0 else errorDetails!!.hashCode()
            result = 31 * result + if (errorCode == null) 0 else errorCode!!.hashCode()
            result = 31 * result + if (vmcpErrorCode == null) 0 else vmcpErrorCode!!.hashCode()
            result = 31 * result + if (apiUrl == null) 0 else apiUrl!!.hashCode()
            return result
        }

        /**
         * Prints all nine fields, and unset ones appear as null.
         */
        override fun toString(): String {
            return "Builder(screenName=$screenName, flowName=$flowName, eventLabel=$eventLabel, errorMessage=$errorMessage, errorType=$errorType, errorDetails=$errorDetails, errorCode=$errorCode, vmcpErrorCode=$vmcpErrorCode, apiUrl=$apiUrl)"
        }

    }
}
