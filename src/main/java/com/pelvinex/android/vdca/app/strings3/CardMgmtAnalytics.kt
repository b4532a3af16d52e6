/*
 * Turns each eligibility event into a tracker event and hands it to the injected EventTracker.
 * send maps the marker through toEvent to a screen, component and optional action, builds a
 * parameter map from them, and then adds the event's extra parameters and the fixed defaults
 * before calling track. The default keys and values are built once per instance by the companion's
 * decode routine. That routine looks up two methods by reflection, caches them in ReflectionCache,
 * and calls them for each character while a DecodeState carries the key and index between calls.
 */
package com.pelvinex.android.vdca.app.strings3

import android.graphics.Color
import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.analytics9.ConstantStrings
import com.pelvinex.android.vdca.app.analytics5.Component2
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.feature3.EligibilityState
import com.pelvinex.mobileEnablement.featureGateway.FeatureMarker
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.callback2.Event
import com.pelvinex.android.vdca.app.tracking.EventTracker
import com.pelvinex.android.vdca.app.callback2.StringCodec
import java.lang.reflect.Method

/**
 * Reports [FeatureMarker] events of the card management flow to an
 * [EventTracker], adding a fixed set of parameters to each event.
 */
internal class CardMgmtAnalytics(
    private val transport: EventTracker,
) : CardMgmtEventSink {

    /**
     * Parameters added to every reported event.
     */
    private val defaults: Map<String, String> =
        mapOf(
            decode("", PointF.length(0.0f, 0.0f).let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 } + 28751).intern() to
                decode("", SystemClock.currentThreadTimeMillis().let { if (it < -1L) -1 else if (it == -1L) 0 else 1 } + 28750).intern(),
            decode("", TextUtils.getTrimmedLength("") + 59723).intern() to
                decode("", KeyEvent.keyCodeFromString("") + 13669).intern(),
            ConstantStrings.getSecond() to
                decode("", 27581 - (android.os.Process.myPid() shr 22)).intern(),
        )

    /**
     * Callback entry point from ResultCallback; it only forwards to send, so both paths report the
     * same event.
     */
    override fun onResult(result: FeatureMarker) {
        send(result)
    }

    /**
     * toEvent throws IllegalArgumentException for any marker that is not one of the
     * EligibilityState cases, so nothing reaches the tracker for such a marker.
     */
    override fun send(result: FeatureMarker) {
        val event = toEvent(result)
        // The component's readable name becomes the tracked event's name.
        val readableName = event.component.readableName
        // The screen name is always put under the primary key, and the secondary key is added only
        // when the event has an action, so screen views and successes carry a single entry here.
        val terminal = mapOf(StringCodec.getPrimary() to event.screen.readableName)
            .let { receiver ->
                event.action?.let { broadcastIntent ->
                    receiver + (StringCodec.getSecondary() to broadcastIntent.value)
                } ?: receiver
            }
        // Later maps win on equal keys, so extra entries replace the screen and action entries,
        // and defaults replace both.
        val deliver = terminal + (event.extra ?: emptyMap()) + defaults

        val emit = Event(readableName, deliver)
        transport.track(emit)
    }

    /**
     * Maps a [FeatureMarker] to the screen, component and action it is
     * reported under.
     */
    private fun toEvent(result: FeatureMarker): CardMgmtAnalyticsEvent = when (result) {
        // Screen views, both taps and success report under the eligibility screen, while a failure
        // reports under the card number screen and passes its error text as the action.
        EligibilityState.ScreenView -> CardMgmtAnalyticsEvent(
            screen = Screen.SCREEN_CHECK_ELIGIBILITY,
            component = Component2.SCREEN_LOAD,
        )

        // The two taps share a component and differ only in the action value.
        EligibilityState.Action.PrimaryTap -> CardMgmtAnalyticsEvent(
            screen = Screen.SCREEN_CHECK_ELIGIBILITY,
            component = Component2.BUTTON_TAP,
            action = DecodedString.CharKeyedString,
        )

        EligibilityState.Action.SecondaryTap -> CardMgmtAnalyticsEvent(
            screen = Screen.SCREEN_CHECK_ELIGIBILITY,
            component = Component2.BUTTON_TAP,
            action = DecodedString.IntKeyedString,
        )

        is EligibilityState.Outcome.Success -> CardMgmtAnalyticsEvent(
            screen = Screen.SCREEN_CHECK_ELIGIBILITY,
            component = Component2.GSM_SUCCESS,
        )

        is EligibilityState.Outcome.Failure -> CardMgmtAnalyticsEvent(
            screen = Screen.SCREEN_CARD_NUMBER,
            component = Component2.GSM_FAILURE,
            action = DecodedString.ErrorString(result.error),
        )

        else -> throw IllegalArgumentException()
    }

    /**
     * Holds the decoding state shared by all instances: a fixed key, a byte table, and the helpers
     * that build the defaults' keys and values.
     */
    companion object {
        /**
         * Only its xor with a second constant is ever used, as the mask applied to each
         * character's value.
         */
        private const val DECODE_KEY = 6299358828026444155L

        /**
         * Read only by lookupName, and only when that method is asked for more than one byte.
         */
        private val decodeTable: ByteArray? = byteArrayOf()

        /**
         * Runs [block] and rethrows the cause of any failure, so that
         * exceptions raised inside reflective calls surface unwrapped.
         */
        private inline fun <T> unwrapped(block: () -> T): T =
            try {
                block()
            } catch (e: Throwable) {
                // Reflection wraps errors from the invoked method in InvocationTargetException;
                // rethrowing the cause lets callers see the original exception, and an exception
                // without a cause is rethrown as is.
                throw e.cause ?: e
            }

        /**
         * Converts each input character to one output character in two passes, so the result
         * always has the input's length; the key is stored in the DecodeState, where the reflected
         * methods receive it.
         */
        private fun decode(input: String, key: Int): String {
            val chars = input.toCharArray()
            // A fresh state per call keeps the key and index of one decode apart from those of
            // another.
            val state = DecodeState8()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            // The loop never increments the index itself; it ends only after the reflected step
            // method at the end of each pass has moved state.index forward.
            while (state.index < chars.size) {
                // The index is read before the step call, so the value is stored at the position
                // being processed even though the step then changes state.index.
                val index = state.index
                val current = chars[state.index]
                val value = unwrapped {
                    // Looked up once and kept under a fixed cache key, so later characters and
                    // later decode calls reuse it.
                    var method = ReflectionCache.cache[459106349]
                    if (method == null) {
                        // The class coordinates come from platform calls evaluated at runtime.
                        val owner = ReflectionCache.loadClass(
                            35 - View.MeasureSpec.getMode(0),
                            1289 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                            (TextUtils.lastIndexOf("", '0', 0, 0) + 61008).toChar(),
                        ) as Class<*>
                        // The method takes an int and two objects; here it receives the character
                        // code and the state twice, and returns a Long.
                        method = owner.getMethod(lookupName(0, 0, 0), Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.cache[459106349] = method
                    }
                    (method as Method).invoke(null, current.code, state, state) as Long
                }
                // The mask is a constant, so the same input character and state always give the
                // same stored value.
                values[index] = value xor (DECODE_KEY xor 0x8cdfb8acae1b65aL)
                // Advances the state between characters; the second loop reuses this method under
                // the same cache key.
                unwrapped {
                    var method = ReflectionCache.cache[1192222371]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            -16777181 - Color.rgb(0, 0, 0),
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 1887,
                            (-1 - TextUtils.lastIndexOf("", '0')).toChar(),
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache[1192222371] = method
                    }
                    (method as Method).invoke(null, state, state)
                }
            }
            // The second pass restarts the index at zero and copies each stored value into a
            // character, stepping with the same cached method.
            val out = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // toInt followed by toChar keeps only the low 16 bits of each value, so higher
                // bits set by the xor never reach the output.
                out[state.index] = values[state.index].toInt().toChar()
                unwrapped {
                    var method = ReflectionCache.cache[1192222371]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            TextUtils.indexOf("", '0', 0, 0) + 36,
                            1887 - TextUtils.getOffsetBefore("", 0),
                            TextUtils.getTrimmedLength("").toChar(),
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache[1192222371] = method
                    }
                    (method as Method).invoke(null, state, state)
                }
            }
            return String(out)
        }

        /**
         * Builds a string of 1 - 4 * length bytes; the first byte is start * 2 + 114, and each
         * later byte adds the next table entry to the previous value, reading from table position
         * 4 - 4 * offset onward.
         */
        private fun lookupName(length: Short, start: Int, offset: Int): String {
            val table = decodeTable
            // With length 0, as in the only call here, size is 1 and last is 0, so the loop stores
            // one byte and returns on its first pass without reading the table.
            val size = 1 - length * 4
            var value = start * 2 + 114
            var position = 3 - offset * 4
            val bytes = ByteArray(size)
            var index = -1
            val last = size - 1
            // Without a table, the first byte is taken from last + position instead.
            if (table == null) {
                value = last + position
                index = -1
            }
            while (true) {
                index++
                bytes[index] = value.toByte()
                // Returns once the last slot is filled; bytes are turned into chars without sign
                // extension.
                if (index == last) {
                    // Each byte becomes one char with a high byte of 0.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                position++
                value += table!![position]
            }
        }
    }
}
