/*
 * Watches a motion sensor and opens OfflineConfigActivity in a new task when acceleration jumps
 * sharply. The constructor gets the SensorManager through a system-service name rebuilt by
 * decodeString. registerSensor must then be called to attach this listener. From then on,
 * onSensorChanged keeps a smoothed change in acceleration magnitude and calls launchOfflineConfig
 * once that value passes 10. The companion object holds the keys and tables that decodeString
 * reads, set by initNameData and initTables when the class loads, plus counters that the methods
 * step modulo 128.
 */
package com.pelvinex.android.vdca.offline

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class ShakeDetector(private val application: Application) : SensorEventListener {
    /**
     * Magnitude of the last sensor reading, kept so the next reading can be compared with it.
     */
    private var previousAccelerationMagnitude: Float = 0f
    /**
     * Running sum of magnitude changes in which older changes fade by a factor of 0.9 per reading.
     */
    private var shakeDetectionModifier: Float = 0f
    /**
     * Null when the system service lookup returns nothing; registerSensor then registers no
     * listener.
     */
    private var sensorManager: SensorManager?

    init {
        // These five arguments come from platform calls with fixed inputs and select which stored
        // string decodeString rebuilds into result[0].
        val lengthSeed = KeyEvent.getDeadChar(0, 0) - 28
        val charOffset = (TextUtils.indexOf("", '0', 0, 0) + 1).toShort()
        val charMask = (ViewConfiguration.getScrollBarFadeDuration() shr 16).toByte()
        val complexToFloat = TypedValue.complexToFloat(0)
        val firstCharSeed = 1904670796 + (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
        val tableIndex = Drawable.resolveOpacity(0, 0) + 933914052
        val result = arrayOfNulls<Any>(1)
        decodeString(lengthSeed, charOffset, charMask, firstCharSeed, tableIndex, result)
        val systemService: Any? = application.getSystemService((result[0] as String).intern())
        // A safe cast, so a missing service leaves sensorManager null instead of throwing.
        this.sensorManager = systemService as SensorManager?
    }

    fun registerSensor() {
        var counter = controlCounter
        val next = counter + 113
        controlState = next % 128
        var sensor: Sensor? = null
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        // When the manager is null, sensor stays null and the safe call below does nothing.
        val manager = sensorManager
        if (manager == null) {
            counter += 5
            controlState = counter % 128
        } else {
            counter += 125
            controlState = counter % 128
            // Sensor type 1 is Sensor.TYPE_ACCELEROMETER, so readings include gravity.
            sensor = manager.getDefaultSensor(1)
        }
        // Delay 2 is SENSOR_DELAY_UI. Handler() binds to the calling thread's Looper, so this must
        // run on a thread that has one, and the readings arrive on that thread.
        this.sensorManager?.registerListener(this, sensor, 2, Handler())
    }

    override fun onSensorChanged(sensorEvent: SensorEvent) {
        val counter = controlState + 97
        controlCounter = counter % 128
        val fArr: FloatArray = sensorEvent.values
        val f = fArr[0]
        val f2 = fArr[1]
        val f3 = fArr[2]
        val f4: Float = previousAccelerationMagnitude
        // Length of the acceleration vector; for example, values (3, 4, 0) give 5.
        previousAccelerationMagnitude = Math.sqrt((((f * f) + (f2 * f2)) + (f3 * f3)).toDouble()).toFloat()
        // Worked example: with a previous magnitude of 9.8, a new one of 20 and a modifier of 0,
        // f5 becomes 0 * 0.9 + 10.2 = 10.2, which passes the threshold. A steady reading adds 0,
        // so the modifier decays toward 0.
        val f5 = (shakeDetectionModifier * 0.9f) + (previousAccelerationMagnitude - f4).toFloat()
        shakeDetectionModifier = f5
        // The modifier is not reset after launching, so several readings in a row can each start
        // the activity while it stays above 10.
        if (f5 > 10.0f) {
            val before = controlState + 67
            controlCounter = before % 128
            launchOfflineConfig()
            val after = controlState + 89
            controlCounter = after % 128
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        val counter = controlState + 57
        controlCounter = counter % 128
    }

    private fun launchOfflineConfig() {
        // As in the constructor, fixed-input platform calls select the stored text that is logged
        // as a warning before the activity starts.
        val lengthSeed = (ViewConfiguration.getKeyRepeatDelay() shr 16) - 28
        val charOffset = ExpandableListView.getPackedPositionType(0L).toShort()
        val charMask = Color.alpha(0).toByte()
        val firstCharSeed = (android.os.Process.myTid() shr 22) + 1904670764
        val tableIndex = MotionEvent.axisFromString("") + 933914059
        val result = arrayOfNulls<Any>(1)
        decodeString(lengthSeed, charOffset, charMask, firstCharSeed, tableIndex, result)
        LogUtil.printWarning("", (result[0] as String).intern())
        val intent = Intent(application as Context, OfflineConfigActivity::class.java)
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed because the activity is
        // started from the Application context and not from an Activity.
        intent.setFlags(268435456)
        application.startActivity(intent)
        val counter = controlCounter + 39
        controlState = counter % 128
        if (counter % 2 == 0) {
            throw NullPointerException()
        }
    }

    companion object {
        // 0xb6f9e624c8e3af4a as a signed long
        private const val XOR_MASK = -0x490619db371c50b6L

        @JvmField
        var methodNameBytes: ByteArray? = null

        @JvmField
        var methodNameSeed: Int = 0

        /**
         * offsetKey, lengthKey and charKey are XORed with XOR_MASK or passed to reflective helpers
         * to locate and size each string inside the tables.
         */
        private var offsetKey: Int = 0
        /**
         * Encoded characters that decodeString reads backwards. An empty array makes decodeString
         * return an empty string.
         */
        private var encodedBytes: ByteArray? = null
        /**
         * Read only when encodedBytes is null; it is not assigned anywhere in this class.
         */
        private var encodedShorts: ShortArray? = null
        private var lengthKey: Int = 0
        private var charKey: Int = 0
        private var decodeCounter: Int = 0
        private var decodeState: Int = 0
        /**
         * controlCounter and controlState are shared by all instances and only ever hold values
         * from 0 to 127, because each update takes a sum modulo 128.
         */
        private var controlCounter: Int = 0
        private var controlState: Int = 0

        init {
            // The name data and tables must be filled here, when the class loads, because the
            // constructor calls decodeString straight away.
            initNameData()
            decodeCounter = 0
            decodeState = 1
            controlCounter = 0
            controlState = 1
            initTables()
            val counter = controlState + 95
            controlCounter = counter % 128
        }

        // Rebuilds an encoded string and stores it in result[0].
        private fun decodeString(
            lengthSeed: Int,
            charOffset: Short,
            charMask: Byte,
            firstCharSeed: Int,
            tableIndex: Int,
            result: Array<Any?>
        ) {
            if ((encodedBytes?.size ?: 0) == 0) { result[0] = ""; return } // the hidden data is not in these sources: nothing to decode
            val state = DecodeState4()
            val builder = StringBuilder()
            val seed = lengthKey
            // The string length comes from a static two-int method found by reflection. It is
            // cached in ReflectionCache under -1761808452, so the class and method lookup happens
            // only on the first call.
            var length: Int = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = seed
                args[0] = lengthSeed
                var method = ReflectionCache.cache.get(-1761808452)
                if (method == null) {
                    val classSeed = View.resolveSizeAndState(0, 0, 0) + 35
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    method = (ReflectionCache.loadClass(
                        classSeed,
                        1713 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                        (12249 - TextUtils.getCapsMode("", 0, 0)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(-1761808452, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // A result of -1 means the length is not given directly and must be read from the
            // encoded tables.
            val fromTable = length == -1
            if (fromTable) {
                var bytes = encodedBytes
                if (bytes != null) {
                    val size = bytes.size
                    val converted = ByteArray(size)
                    val counter = decodeState + 83
                    decodeCounter = counter % 128
                    // Each encoded byte is passed through a one-int reflective helper, cached
                    // under -682599614, and the results are collected into a new array.
                    for (index in 0 until size) {
                        val value = bytes[index]
                        val byteValue: Byte = try {
                            val args = arrayOf<Any?>(value.toInt())
                            var method = ReflectionCache.cache.get(-682599614)
                            if (method == null) {
                                val type = ReflectionCache.loadClass(
                                    MotionEvent.axisFromString("") + 36,
                                    TextUtils.lastIndexOf("", '0', 0) + 174,
                                    (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                                ) as Class<*>
                                val nameSeed: Byte = 0
                                val nameOffset: Byte = nameSeed
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(nameSeed.toInt(), nameOffset.toShort(), nameOffset.toShort(), name)
                                method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.cache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        converted[index] = byteValue
                    }
                    bytes = converted
                }
                if (bytes != null) {
                    val counter = decodeCounter + 31
                    decodeState = counter % 128
                    val table = encodedBytes
                    val offset = offsetKey
                    // The table position comes from the same cached two-int helper as the length,
                    // this time called with tableIndex and offsetKey.
                    val position: Int = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = offset
                        args[0] = tableIndex
                        var method = ReflectionCache.cache.get(-1761808452)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                ExpandableListView.getPackedPositionType(0L) + 35,
                                1713 - TextUtils.indexOf("", ""),
                                (12249 - (android.os.Process.myPid() shr 22)).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // The length is the table entry plus the unmasked lengthKey, truncated to a
                    // signed byte, so it lies between -128 and 127.
                    length = ((table!![position].toLong() xor XOR_MASK).toInt().toByte() +
                            (lengthKey.toLong() xor XOR_MASK).toInt()).toByte().toInt()
                } else {
                    // This branch reads from the short table instead, so the length is truncated
                    // to a signed short.
                    length = ((encodedShorts!![tableIndex + (offsetKey.toLong() xor XOR_MASK).toInt()].toLong() xor XOR_MASK)
                        .toInt().toShort() + (lengthKey.toLong() xor XOR_MASK).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less skips decoding, and result[0] is set to an empty string.
            if (length > 0) {
                // Reading starts near the end of the string's slice and moves backwards. The
                // byte-table path starts one place further on.
                val start = tableIndex + length - 2 + (offsetKey.toLong() xor XOR_MASK).toInt()
                val shift: Int
                if (fromTable) {
                    val counter = decodeCounter + 17
                    decodeState = counter % 128
                    shift = 1
                } else {
                    shift = 0
                }
                state.index = start + shift
                val key = charKey
                // The first character comes from a cached four-argument reflective helper. It
                // receives the shared state, firstCharSeed, charKey and the builder, and returns
                // the builder, which is then cast and given state.current.
                val first: Any? = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = key
                    args[1] = firstCharSeed
                    args[0] = state
                    var method = ReflectionCache.cache.get(-2088176149)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getScrollBarSize() shr 8),
                            (KeyEvent.getMaxKeyCode() shr 16) + 1114,
                            View.resolveSize(0, 0).toChar()
                        ) as Class<*>
                        val nameSeed: Byte = 0
                        val nameOffset: Byte = nameSeed
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(nameSeed.toInt(), nameOffset.toShort(), (nameOffset + 1).toShort(), name)
                        method = type.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.cache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                (first as StringBuilder).append(state.current)
                state.previous = state.current
                var bytes = encodedBytes
                if (bytes != null) {
                    val size = bytes.size
                    val converted = ByteArray(size)
                    for (index in 0 until size) {
                        converted[index] = (bytes[index].toLong() xor XOR_MASK).toInt().toByte()
                    }
                    bytes = converted
                }
                // useBytes is true whenever encodedBytes is non-null. The loop then reads
                // encodedBytes directly, applying the mask again for each entry.
                val useBytes: Boolean
                if (bytes != null) {
                    val counter = decodeState + 87
                    decodeCounter = counter % 128
                    useBytes = true
                } else {
                    useBytes = false
                }
                state.count = 1
                // Each further character is the previous one plus ((value + charOffset) xor
                // charMask). For example, a previous 'A' (65), a sum of 3 and a mask of 1 give 65
                // + 2 = 67, which is 'C'. The loop adds length - 1 characters after the first one.
                while (state.count < length) {
                    if (useBytes) {
                        val value = (encodedBytes!![state.index--].toLong() xor XOR_MASK).toInt().toByte()
                        state.current = (state.previous.code + ((value + charOffset).toByte().toInt() xor charMask.toInt())).toChar()
                    } else {
                        val value = (encodedShorts!![state.index--].toLong() xor XOR_MASK).toInt().toShort()
                        state.current = (state.previous.code + ((value + charOffset).toShort().toInt() xor charMask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            result[0] = builder.toString()
        }

        /**
         * Sets the three keys and an empty byte table; encodedShorts is left null.
         */
        internal fun initTables() {
            lengthKey = -924602543
            offsetKey = 11941238
            charKey = 1184540525
            encodedBytes = byteArrayOf()
        }

        /**
         * Sets an empty step table and the seed that the reflective name lookups use.
         */
        internal fun initNameData() {
            methodNameBytes = byteArrayOf()
            methodNameSeed = 148
        }

        // Rebuilds a reflective method name and stores it in result[0].
        private fun decodeMethodName(seed: Int, lengthSeed: Short, charSeed: Short, result: Array<Any?>) {
            // With lengthSeed 0, as both callers pass, size is 1 and last is 0, so the loop stores
            // one byte and returns without reading data.
            val size = 1 - lengthSeed * 4
            val data = methodNameBytes
            var position = 4 - seed * 4
            var current = charSeed + 108
            val chars = ByteArray(size)
            val last = size - 1
            var index: Int
            if (data == null) {
                // With no step table, the first character is derived from last and position
                // instead of charSeed.
                current = last + position
                position++
                index = 0
            } else {
                index = 0
            }
            while (true) {
                chars[index] = current.toByte()
                if (index == last) {
                    // Each byte maps to one character under ISO-8859-1, so the name has exactly
                    // size characters.
                    result[0] = String(chars, Charsets.ISO_8859_1)
                    return
                }
                // Each later character is the previous value plus the next step. Storing it with
                // toByte wraps values outside the byte range.
                val step = data!![position]
                index++
                current += step
                position++
            }
        }
    }
}
