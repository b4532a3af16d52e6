/*
 * Sends analytics events to the event logging service taken from DataSource. logEvent wraps caller
 * data in an EventData2 with environment, login status, consent and two counter values, and
 * logError builds two properties, then reuses logEvent. Those values come from decrypt, which runs
 * StringDecoder and rewrites each char through static helpers found by reflection and cached in
 * ReflectionCache. Companion state is set once at class load.
 */
package com.pelvinex.android.vdca.app.logging2

import android.graphics.PointF
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.network.services.eventLogging.EventLogger as EventLoggingService
import com.pelvinex.android.vdca.app.analytics.AnalyticsEventName as AnalyticsEvent
import com.pelvinex.android.vdca.app.analytics.AnalyticsEventType
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.app.datasource.DataSource
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.event.EventData2
import com.pelvinex.android.vdca.app.event.EventProperty
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as DynamicLoader
import com.pelvinex.android.vdca.app.logging.EnvConfig
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import com.pelvinex.android.vdca.base.CardDataCache
import java.lang.reflect.Method
import javax.inject.Inject

class EventLogger @Inject constructor(dataSource: DataSource, appConfig: AppConfig?):
        CardDataCache(dataSource, appConfig),ConfigMarker {
    private val eventLoggingService: EventLoggingService = dataSource.eventLogger

    companion object {
        @JvmField var encodedStrings: ByteArray? = null
        @JvmField var stringOffset: Int = 0

        private var decryptKey:Long = 0
        private var counterA: Int = 0
        private var counterB: Int = 1
        private var stateA: Int = 0
        private var stateB: Int = 1

        /**
         * Runs once when the class is loaded, so the table and key are in place before any decrypt
         * call.
         */
        init {
            initEncodedStrings()
            counterA = 0
            counterB = 1
            stateA = 0
            stateB = 1
            initKey()
            // Obfuscation counters; stateA and counterA stay 0, so these branches are never taken.
            val check = stateA + 89
            // check is 0 + 89 = 89, so stateB becomes 89 and 89 % 2 is 1.
            stateB = check % 128
            if (check % 2 == 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic internal fun initEncodedStrings() {
            encodedStrings = byteArrayOf()
            stringOffset = 17
        }

        @JvmStatic internal fun initKey() { decryptKey = 3197802722603462621L }

        // Decodes an obfuscated string through helper methods looked up by reflection.
        @JvmStatic private fun decrypt(encoded: String?, offset: Int): String {
            // start is 0 + 13 = 13, so counterB is 13 and the throw is skipped.
            val start = counterA + 13
            counterB = start % 128
            if (start % 2 == 0) {
                throw NullPointerException()
            }
            val chars = encoded?.toCharArray()
            val decoder = StringDecoder()
            val decoded = StringDecoder.decode(decryptKey xor 0xa4845e707fd12647uL.toLong(), chars, offset)
            // Indexes 0 to 3 are left as they are and serve as the repeating mask for every later
            // char via index % 4.
            decoder.index = 4
            while (decoder.index < decoded.size) {
                val step = counterA + 93
                counterB = step % 128
                // relativeIndex is the char's position in the returned string, which starts at
                // index 4; for example, index 6 gives 2.
                decoder.relativeIndex = decoder.index - 4
                val position = decoder.index
                val mixed = (decoded[decoder.index].code xor decoded[decoder.index % 4].code).toLong()
                val relative = decoder.relativeIndex.toLong()
                val key = decryptKey
                val charValue: Char
                try {
                    val args = arrayOf<Any?>(mixed, relative, key)
                    // The helper is looked up once and cached under a fixed key, so later chars
                    // and calls skip loadClass and getMethod.
                    var method = DynamicLoader.methodCache[95825501]
                    if (method == null) {
                        val clazz = DynamicLoader.loadClass((ViewConfiguration.getDoubleTapTimeout() shr 16) + 36,
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1534,
                                (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()) as Class<*>
                        method = clazz.getMethod(decodeName(0, 0, 0),
                                java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE)
                        DynamicLoader.methodCache[95825501] = method
                    }
                    charValue = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException, so
                    // its cause is rethrown to keep the original type.
                    throw e.cause ?: e
                }
                decoded[position] = charValue
                try {
                    // The loop never increments decoder.index itself; it ends only if this helper,
                    // given the decoder twice, advances it.
                    val args = arrayOf<Any?>(decoder, decoder)
                    var method = DynamicLoader.methodCache[184394216]
                    if (method == null) {
                        val clazz = DynamicLoader.loadClass(35 - TextUtils.indexOf("", "", 0, 0),
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 540,
                                (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()) as Class<*>
                        method = clazz.getMethod(decodeName(0, 1, 0), Any::class.java, Any::class.java)
                        DynamicLoader.methodCache[184394216] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Drops the four leading mask chars and keeps only the rewritten ones.
            return String(decoded, 4, decoded.size - 4)
        }

        // Builds a helper method name from the encoded byte table.
        @JvmStatic private fun decodeName(index: Int, shift: Byte, lengthFactor: Short): String {
            var value = 119 - shift
            var position = 4 - index * 4
            val source = encodedStrings
            val length = 1 - lengthFactor * 3
            val result = ByteArray(length)
            val last = length - 1
            var current: Int
            if (source == null) {
                position++
                value += -last
                current = 0
            } else {
                current = 0
            }
            while (true) {
                result[current] = value.toByte()
                if (current == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                current++
                val step = source!![position]
                position++
                value += -step
            }
        }
    }

    /**
     * eventName is only passed to the service; source becomes the data's name field and sourceType
     * its action.
     */
    fun logEvent(eventName: String, source: String,
                 sourceType: String,
                 eventProperty: List<EventProperty>) {
        val eventData = EventData2().apply {
            setName(source)
            setEnvironment(EnvConfig.extAppId)
            setAction(sourceType)
            setType(EventData2.Type.ON_DEMAND)
            // Each counter is a decrypt result with an offset taken from platform view and key
            // constants, interned so repeat calls share one String.
            setCounter0(decrypt("", ViewConfiguration.getScrollBarSize() shr 8).intern())
            setCounter1(decrypt("", KeyEvent.getMaxKeyCode() shr 16).intern())
            setUserLoginStatus(AppContainer.instance.session.loginStatus())
            setConsentStatus(SecurePrefs.getTitle())
            setProperties(eventProperty)
        }
        eventLoggingService.logEvent(eventName,eventData)
        // check is 0 + 75 = 75, which is odd, so the division by zero below is not reached.
        val check = stateA + 75
        stateB = check % 128
        if (check % 2 == 0) {
            22 / 0
        }
    }

    /**
     * Adds two name-value properties, all four strings from decrypt, then logs them as an
     * error-type event with a fixed analytics source.
     */
    fun logError(eventName:String){
        val eventList: ArrayList<EventProperty> = arrayListOf()

        // PointF.length(0, 0) is 0, so the sign expression gives offset 0, as does
        // View.combineMeasuredStates(0, 0) below.
        eventList.add(EventProperty(decrypt("", View.resolveSizeAndState(0, 0, 0)).intern(),
                decrypt("", PointF.length(0.0f, 0.0f).let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 }).intern()))
        eventList.add(EventProperty(decrypt("", ViewConfiguration.getMaximumDrawingCacheSize() shr 24).intern(),
                decrypt("", View.combineMeasuredStates(0, 0)).intern()))

        logEvent(eventName, AnalyticsEvent.SIM_LOGIN_OLDTENANCY.getEvent(),
                AnalyticsEventType.ERROR.getType(), eventList)
        val check = stateA + 71
        stateB = check % 128
    }
}
