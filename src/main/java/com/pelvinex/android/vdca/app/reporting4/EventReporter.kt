/*
 * Turns entries and two-string events into payloads for a PayloadSink. accept(EntryProvider)
 * forwards to dispatchEvents, which builds one ParamBundle per entry from its name, value and
 * extras, adds a key, a formatted time and the fixed extras map, and attaches it to the sink. The
 * two-string accept builds an EventRecord with a fresh timestamp instead. Both paths send nothing
 * while sink is null. Every map key, date pattern and time zone name comes from the companion's
 * decodeString, which steps through characters with methods found by reflection and cached in
 * ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.app.reporting4

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.events3.MessageSink
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.requests.SdkManager
import com.pelvinex.android.vdca.app.session5.EntryProvider
import com.pelvinex.android.vdca.app.telemetry.EventRecord
import com.pelvinex.android.vdca.app.telemetry.ParamBundle
import com.pelvinex.android.vdca.app.telemetry.PayloadSink
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.sign

/**
 * sink is a var that may be null and is read at each send, so events arriving while it is null are
 * dropped, not queued.
 */
class EventReporter(private var sink: PayloadSink? = null) : MessageSink<EntryProvider> {

    /**
     * Built once per instance with the device's default locale, unlike currentTimestamp, which
     * builds a new formatter with Locale.US on every call.
     */
    private val dateFormat = SimpleDateFormat(
        decodeString("", 54217 - KeyEvent.normalizeMetaState(0)).intern(),
        Locale.getDefault(),
    ).apply { timeZone = TimeZone.getTimeZone(decodeString("", ImageFormat.getBitsPerPixel(0) + 53550).intern()) }

    /**
     * Evaluated once when the instance is built, so the user id is captured then and later changes
     * in SdkManager.current() are not seen.
     */
    private val extras: Map<String, String> = run {
        mapOf(
            decodeString("", 25127 - Color.argb(0, 0, 0, 0)).intern() to SdkManager.current().getUserId()
        )
    }

    override fun accept(payload: EntryProvider) {
        dispatchEvents(payload)
    }

    fun dispatchEvents(entryProvider: EntryProvider) {
        for (rawEntry in entryProvider.listEntries()) {
            // Checked inside the loop, so with a null sink listEntries is still called and every
            // entry is skipped without retry.
            val currentSink = sink ?: continue
            val rawName = rawEntry.getName()
            val rawValue = rawEntry.getValue()
            val eventData = rawEntry.getExtras()
            val rawKey = rawEntry.getKey()

            // The key is added only when present, and putIfAbsent keeps any value the entry's
            // extras already hold under that name.
            if (rawKey != null) {
                eventData.putIfAbsent(decodeString("", 191 - Color.red(0)).intern(), rawKey)
            }

            // The time is also added only if absent, whereas putAll below overwrites any entry
            // extra that shares a key with the fixed extras.
            eventData.putIfAbsent(decodeString("", 30491 - Gravity.getAbsoluteGravity(0, 0)).intern(), dateFormat.format(Date()))
            eventData.putAll(extras)

            // action and target stay null for entry events; the map from getExtras is passed on
            // after being filled in place.
            currentSink.attach(ParamBundle(action = null, target = null, name = rawName, value = rawValue, params = eventData))
        }
    }

    override fun accept(eventDetails: String, groupName: String) {
        val eventData = mutableMapOf<String, String>()
        // The map is new, so the timestamp is always set here, and unlike dispatchEvents no key or
        // fixed extras are added.
        eventData[decodeString("", TextUtils.indexOf("", "") + 30491).intern()] = currentTimestamp()
        // With a null sink the timestamp is still built and then discarded.
        sink?.let {
            val actionName = decodeString("", 58189 - (ViewConfiguration.getEdgeSlop() shr 16)).intern()
            it.attach(EventRecord(category = groupName, action = actionName, label = eventDetails, params = eventData))
        }
    }

    /**
     * Locale.US keeps digits and names independent of the device locale; the pattern and time zone
     * are decoded on each call.
     */
    private fun currentTimestamp(): String {
        val timestampFormat = SimpleDateFormat(
            decodeString("", ExpandableListView.getPackedPositionGroup(0L) + 65063).intern(),
            Locale.US,
        )
        timestampFormat.timeZone = TimeZone.getTimeZone(decodeString("", 53549 - Color.blue(0)).intern())
        return timestampFormat.format(Date(System.currentTimeMillis()))
    }

    companion object {
        @JvmField
        var methodNameBytes: ByteArray? = byteArrayOf()

        @JvmField
        var methodNameSalt = 81

        /**
         * Combined by XOR with a second constant to form the mask applied to every value from the
         * first helper.
         */
        private const val STRING_KEY = -8653010925408492835L

        // Decodes an obfuscated string through reflectively loaded helpers; the second helper advances state.index.
        private fun decodeString(encoded: String, seed: Int): String {
            val chars = encoded.toCharArray()
            // state carries seed and index between this function and the reflective helpers, which
            // get it as both object arguments.
            val state = DecodeState8()
            state.seed = seed
            val length = chars.size
            val decoded = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // Saved before the helpers run, because the second helper moves state.index, so
                // the result must go into the slot of the character just read.
                val position = state.index
                val current = chars[state.index]
                val value = try {
                    // Cached under a fixed int key, so loadClass and getMethod run only on the
                    // first miss and later calls reuse the Method.
                    var method = ReflectionCache.methodCache[459106349]
                    if (method == null) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val fractionSign = if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1
                        val decoderClass = ReflectionCache.loadClass(
                            36 - uptimeMillis.sign,
                            KeyEvent.normalizeMetaState(0) + 1289,
                            (fractionSign + 61007).toChar()
                        ) as Class<*>
                        // The method takes (int, Object, Object) and is invoked statically with
                        // the char code and state twice, returning a Long.
                        method = decoderClass.getMethod(
                            decodeMethodName(0, 0, 0),
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache[459106349] = method
                    }
                    (method as Method).invoke(null, current.code, state, state) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps what the helper throws in an InvocationTargetException,
                    // so its cause is rethrown to surface the helper's own exception.
                    throw e.cause ?: e
                }
                // Changing either constant changes every decoded character, since both feed the
                // mask.
                decoded[position] = value xor (STRING_KEY xor 0x8cdfb8acae1b65aL)
                try {
                    // The same cache key is used in the second loop, so whichever loop fills it
                    // first fixes the Method both use.
                    var method = ReflectionCache.methodCache[1192222371]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 35,
                            MotionEvent.axisFromString("") + 1888,
                            (Process.myPid() shr 22).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1192222371] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = CharArray(length)
            state.index = 0
            // Second pass keeps the low 16 bits of each long as a char; state.index is reset to 0
            // and again stepped only by the helper.
            while (state.index < chars.size) {
                result[state.index] = decoded[state.index].toInt().toChar()
                try {
                    var method = ReflectionCache.methodCache[1192222371]
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val volumeSign = if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1
                        method = (ReflectionCache.loadClass(
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 35,
                            Drawable.resolveOpacity(0, 0) + 1887,
                            (volumeSign - 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1192222371] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(result)
        }

        /**
         * Builds a Latin-1 name byte by byte: length is 1 - 2*lengthSeed, the start value is 114 +
         * 3*valueSeed, and each later byte subtracts the next methodNameBytes entry from index 4 -
         * 3*indexSeed. With all seeds 0 the length is 1, so one byte is written and source is
         * never read.
         */
        private fun decodeMethodName(indexSeed: Int, valueSeed: Int, lengthSeed: Int): String {
            val source = methodNameBytes
            val length = 1 - lengthSeed * 2
            var index = 4 - indexSeed * 3
            var value = valueSeed * 3 + 114
            val bytes = ByteArray(length)
            var count = 0
            // When source is null the start value becomes the index minus the length and the index
            // moves on by one.
            if (source == null) {
                val previous = index
                index++
                value = previous + -length
            }
            while (true) {
                bytes[count] = value.toByte()
                if (++count == length) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                // Source entries are read forward from index, one per byte after the first.
                val next = source!![index]
                index++
                value += -next
            }
        }
    }
}
