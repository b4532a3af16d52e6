package com.pelvinex.android.vdca.app.analytics

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.extensions.putIfNotNull
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.TimeZone
import kotlin.math.sign

class EventPayload private constructor(builder: Builder) : DeviceInfoCollector(
        builder.screenName,
        builder.flowName
) {
    companion object {
        @JvmField
        var nameBytes: ByteArray? = null

        @JvmField
        val nameSeed: Int = 242

        private var decodeCounter: Int = 0
        private var decodeState: Int = 1
        private var branchState: Int = 0
        private var branchCounter: Int = 1
        private var charKey: Int = 324602565

        init {
            initNameBytes()
        }

        private fun initNameBytes() {
            nameBytes = byteArrayOf()
        }

        /**
         * Builds a string from [encoded]: each char is shifted by [offset] and passed through a
         * reflectively resolved transform, the result is then rotated by [rotation] and
         * optionally reversed. The string is stored in `out[0]`.
         */
        private fun decodeString(
                offset: Int,
                length: Int,
                rotation: Int,
                reverse: Boolean,
                encoded: String?,
                out: Array<Any?>
        ) {
            val chars: CharArray?
            if (encoded != null) {
                val next = decodeCounter + 69
                decodeState = next % 128
                if (next % 2 == 0) {
                    encoded.toCharArray()
                    throw NullPointerException()
                }
                chars = encoded.toCharArray()
            } else {
                chars = null
            }
            val state = DecodeState()
            var result = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = chars!![state.index]
                result[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                val current = result[position]
                val key = charKey
                val transformed: Char = try {
                    val args = arrayOf<Any?>(current.code, key)
                    var method: Any? = ReflectionCache.methodCache[1538736514]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                                TextUtils.lastIndexOf("", '0', 0, 0) + 36,
                                1748 - (Process.myTid() shr 22),
                                (40781 - TextUtils.indexOf("", '0', 0)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[1538736514] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                result[position] = transformed
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.methodCache[1430869367]
                    if (method == null) {
                        val holder = ReflectionCache.resolveClass(
                                42 - TextUtils.getOffsetAfter("", 0),
                                TextUtils.lastIndexOf("", '0', 0) + 294,
                                TextUtils.getOffsetAfter("", 0).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val name = arrayOfNulls<Any?>(1)
                        decodeMethodName(zero, zero.toInt(), zero.toInt(), name)
                        method = holder.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1430869367] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            if (rotation > 0) {
                decodeCounter = (decodeState + 117) % 128
                state.offset = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.offset, state.offset)
                System.arraycopy(copy, state.offset, result, 0, length - state.offset)
            }
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                decodeState = (decodeCounter + 97) % 128
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method: Any? = ReflectionCache.methodCache[1430869367]
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val holder = ReflectionCache.resolveClass(
                                    42 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                    293 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                    (1 - elapsedRealtime.sign).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            val name = arrayOfNulls<Any?>(1)
                            decodeMethodName(zero, zero.toInt(), zero.toInt(), name)
                            method = holder.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1430869367] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = reversed
            }
            out[0] = String(result)
        }

        /** Builds a method name from [nameBytes] as a running sum; stored in `out[0]`. */
        private fun decodeMethodName(countSeed: Byte, indexSeed: Int, valueSeed: Int, out: Array<Any?>) {
            val size = countSeed * 4 + 1
            var value = valueSeed * 4 + 121
            val bytes = nameBytes
            var index = 4 - indexSeed * 2
            val result = ByteArray(size)
            var position = 0
            if (bytes == null) {
                index++
                value = size + value
            }
            while (true) {
                val next = position + 1
                result[position] = value.toByte()
                if (next == size) {
                    out[0] = String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                val step = bytes!![index]
                index++
                value += step
                position = next
            }
        }
    }

    @JvmField
    var builder: Builder = builder

    private val formatter: SimpleDateFormat

    private val startTime: Date?

    private val timeValue: Long?

    init {
        val formatPattern = arrayOfNulls<Any?>(1)
        decodeString(
                TextUtils.indexOf("", "", 0) + 96,
                22 - ImageFormat.getBitsPerPixel(0),
                16 - ExpandableListView.getPackedPositionForChild(0, 0).sign,
                true,
                "",
                formatPattern
        )
        formatter = SimpleDateFormat((formatPattern[0] as String).intern())
        startTime = builder.startTime
        timeValue = builder.timeValue
        authCredential = builder.eventLabel
        val timeZoneId = arrayOfNulls<Any?>(1)
        decodeString(
                TextUtils.lastIndexOf("", '0', 0, 0) + 90,
                2 - ExpandableListView.getPackedPositionChild(0L),
                TextUtils.getOffsetBefore("", 0) + 3,
                true,
                "",
                timeZoneId
        )
        formatter.timeZone = TimeZone.getTimeZone((timeZoneId[0] as String).intern())
    }

    override fun collectDeviceInfo(): Map<String, Any?> {
        val deviceInfo: MutableMap<String, Any?> = LinkedHashMap()
        val labelKey = arrayOfNulls<Any?>(1)
        decodeString(
                TextUtils.getOffsetAfter("", 0) + 115,
                TextUtils.indexOf("", "") + 11,
                TextUtils.lastIndexOf("", '0', 0, 0) + 12,
                false,
                "",
                labelKey
        )
        deviceInfo.putIfNotNull((labelKey[0] as String).intern(), authCredential)
        val startTimeKey = arrayOfNulls<Any?>(1)
        decodeString(
                Color.alpha(0) + 119,
                9 - TextUtils.lastIndexOf("", '0'),
                TextUtils.indexOf("", "", 0) + 10,
                false,
                "",
                startTimeKey
        )
        val key = (startTimeKey[0] as String).intern()
        var time = startTime
        if (time == null) {
            time = Date()
            branchState = (branchCounter + 41) % 128
        }
        deviceInfo.putIfNotNull(key, formatter.format(time))
        val timeValueKey = arrayOfNulls<Any?>(1)
        decodeString(
                MotionEvent.axisFromString("") + 120,
                ViewConfiguration.getGlobalActionKeyTimeout().sign + 4,
                ExpandableListView.getPackedPositionForGroup(0).sign + 4,
                true,
                "",
                timeValueKey
        )
        deviceInfo.putIfNotNull((timeValueKey[0] as String).intern(), timeValue)
        return super.collectDeviceInfo() + deviceInfo
    }

    data class Builder(
        val screenName: ScreenName? = null,
        val flowName: FlowName? = null,
        val eventLabel: EventLabel? = null,
        @set:JvmName("assignStartTime") var startTime: Date? = null,
        @set:JvmName("assignTimeValue") var timeValue: Long? = null
    ) {
        fun setStartTime(startTime: Date?): Builder = withStartTime(startTime)

        fun setTimeValue(timeValue: Long?): Builder = withTimeValue(timeValue)

        fun withStartTime(startTime: Date?): Builder {
            this.startTime = startTime
            return this
        }

        fun withTimeValue(timeValue: Long?): Builder {
            this.timeValue = timeValue
            return this
        }

        fun build(): EventPayload {
            return EventPayload(this)
        }
    }
}
