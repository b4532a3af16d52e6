/*
 * Forwards payloads to SyncManager.sendEvent and keeps two maps that go out with every event. The
 * constructor stores its key argument in attributes under a name that decodeString builds.
 * decodeString calls helper methods that it finds through ReflectionCache, and decodeName supplies
 * the names of two of those helpers. Each resolved Method is cached under a fixed integer id, so
 * the lookup only runs when the cache has no entry for that id. put writes into the same
 * attributes map that attach sends, so values put earlier go out with the next attach.
 */
package com.pelvinex.android.vdca.app.reporting3

import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.packageinfo.NullSafeMap
import com.pelvinex.android.vdca.app.pages.SyncManager
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.telemetry.EventTarget
import com.pelvinex.android.vdca.app.telemetry.ParamBundle
import com.pelvinex.android.vdca.app.telemetry.PayloadSink
import com.pelvinex.android.vdca.app.telemetry.PayloadSource
import java.lang.reflect.Method

/**
 * This class implements the PayloadSink interface, and delivers events either to crash reporting
 * (for ParamBundle sources) or to analytics (for all other sources).
 */
class EventReporter(key:String? = null):PayloadSink{
    /**
     * Passed unchanged as the settings argument of each sendEvent call.
     */
    private val eventSettings: MutableMap<String, Any> = mutableMapOf()
    /**
     * Filled by init and put, and sent with each event; put on an existing key overwrites its
     * value.
     */
    private val attributes: MutableMap<String, Any> = mutableMapOf()

    init {
        // One-slot out array: decodeString returns its string through index 0.
        val name = arrayOfNulls<Any>(1)
        // The three arguments are computed from framework calls; decodeString uses them as the
        // per-character id, the length and the offset into decodeChars.
        decodeString(
            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
            12 - TextUtils.indexOf("", "", 0, 0),
            View.MeasureSpec.getSize(0),
            name
        )
        // The cast assumes decodeString filled slot 0, and intern() makes equal decoded names
        // share one String instance.
        NullSafeMap.putIfNotNull(attributes, (name[0] as String).intern(), key)
    }

    /**
     * Sends the source's data together with the stored settings and attributes. ParamBundle sources
     * go to crash reporting, all others to analytics.
     */
    override fun attach(source:PayloadSource)
    {
        // Any Exception from toMap or sendEvent is caught and printed, so attach does not pass it
        // on to its caller.
        try {
            if (source is ParamBundle) {
                SyncManager.sendEvent(source.toMap(), eventSettings, attributes, EventTarget.CRASHLYTICS)
            } else {
                SyncManager.sendEvent(source.toMap(), eventSettings, attributes, EventTarget.ANALYTICS)
            }
        } catch (e:Exception){
            e.printStackTrace()
        }
    }


    /**
     * Stores the given value under the given key in the attributes.
     */
    override fun put(key:String, value:Any) {
        // This mutates the map that attach sends, so the next attach carries this value.
        attributes[key] = value
    }

    companion object {
        private val stringKeyBytes = byteArrayOf()

        private val decodeChars = charArrayOf()

        /**
         * Passed as the third argument of the four-argument per-character helper in decodeString.
         */
        const val seedKey: Long = -1556964782998784383

        /**
         * Decodes [length] characters of [decodeChars] starting at [offset] through reflectively
         * resolved helper methods and stores the resulting string in returnValue[0].
         */
        private fun decodeString(id:Char, length:Int, offset:Int, returnValue:Array<Any?>) {
            // state.index is the loop counter, but only a reflected helper advances it.
            val state = DecodeState()
            // The first pass fills values with one transformed Long per character, and the second
            // pass narrows them to chars.
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val index = state.index
                val encoded = decodeChars[offset + state.index]
                val unpacked: Long
                try {
                    // On a cache miss, this loads the helper's class, gets its name from
                    // decodeName with seed 0, and caches the Method that takes one int.
                    var method = ReflectionCache.methodCache.get(999228525)
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val type = ReflectionCache.loadClass(
                            TextUtils.indexOf("", "", 0) + 35,
                            1499 - packedPosition.compareTo(0L),
                            (17037 - (KeyEvent.getMaxKeyCode() shr 16)).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, (-1).toShort(), 0, name)
                        method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(999228525, method)
                    }
                    // A static call (null receiver) on the character's code; the result must be a
                    // Long.
                    unpacked = (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    // This unwraps InvocationTargetException so the helper's own exception
                    // propagates; a Throwable without a cause is rethrown as it is.
                    throw e.cause ?: e
                }

                // The position, seedKey and id.code are the other inputs of the four-argument
                // helper, whose name comes from decodeName with seed 1.
                val position = state.index.toLong()
                val transformed: Long
                try {
                    var method = ReflectionCache.methodCache.get(-527659451)
                    if (method == null) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val type = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            threadTime.compareTo(-1L) + 137,
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, (-1).toShort(), 1, name)
                        method = type.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-527659451, method)
                    }
                    transformed = (method as Method).invoke(null, unpacked, position, seedKey, id.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // values is written at the index read at the top of this iteration.
                values[index] = transformed

                // advances state.index
                try {
                    // This shares its cache id with the second loop, so whichever loop resolves it
                    // first caches it for the other. Nothing else in the loop changes state.index,
                    // so the loop ends only through this call.
                    var method = ReflectionCache.methodCache.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            TextUtils.getCapsMode("", 0, 0) + 35,
                            1817 - ExpandableListView.getPackedPositionGroup(0L),
                            ((ViewConfiguration.getScrollBarSize() shr 8) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // toInt() keeps the low 32 bits and toChar() the low 16, so each Long becomes one
            // UTF-16 unit.
            val final = CharArray(length)
            // The reset is needed because the first loop leaves state.index at length or above.
            state.index = 0
            while (state.index < length) {
                final[state.index] = values[state.index].toInt().toChar()
                // advances state.index
                try {
                    var method = ReflectionCache.methodCache.get(-1155208053)
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        method = (ReflectionCache.loadClass(
                            35 - KeyEvent.getDeadChar(0, 0),
                            1817 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                            ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // The result goes out through the caller's array, as in decodeName.
            returnValue[0] = String(final)
        }

        /**
         * Builds a method name of count * 4 + 1 characters from [seed] and the running sum of
         * [stringKeyBytes] after [start] and stores it in returnParam[0].
         */
        private fun decodeName(count: Int, start: Short, seed: Byte, returnParam: Array<Any?>) {
            val tKey = stringKeyBytes
            // With count 0 the size is 1, so the loop returns on its first pass without reading
            // tKey.
            val size = count * 4 + 1
            // keyIndex is incremented before each read, so with start -1 the first byte read is
            // tKey[4].
            var keyIndex = start + 4
            // Each later byte adds tKey[keyIndex] in Int arithmetic and is truncated to a byte
            // when stored.
            var current = seed * 5 + 117
            val dest = ByteArray(size)
            var index = -1
            val end = size - 1
            while (true) {
                index++
                dest[index] = current.toByte()
                if (index == end) {
                    // ISO_8859_1 maps each byte to the one char with the same unsigned value.
                    returnParam[0] = String(dest, Charsets.ISO_8859_1)
                    return
                }
                keyIndex++
                current += tKey[keyIndex]
            }
        }
    }
}
