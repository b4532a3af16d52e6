/*
 * Turns events from a card list source into records for an optional payload sink, and sends single
 * named events as parameter bundles. sendBatch copies each event's parameters, adds a screen entry
 * and a current-time entry only when those keys are missing, then lays the fixed default fields
 * over the map. The user id in those defaults is read from the SDK manager once, when the reporter
 * is built. Every key and date pattern this class adds comes from the companion's decodeString,
 * which rebuilds characters through static methods looked up by reflection and cached by integer
 * id in ReflectionCache. decodeName builds the names used for those lookups.
 */
package com.pelvinex.android.vdca.app.analytics6

import android.graphics.Color
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.decode.CardListSource
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.telemetry.EventRecord
import com.pelvinex.android.vdca.app.telemetry.ParamBundle
import com.pelvinex.android.vdca.app.telemetry.PayloadSink
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * dispatcher is a nullable var, so while it is null sendBatch skips every event and logEvent sends
 * nothing.
 */
class AnalyticsReporter(
    private var dispatcher: PayloadSink? = null
) : EventStore<CardListSource> {

    /**
     * Built once and reused by every sendBatch call; it uses the default locale, while formatNow
     * uses Locale.US.
     */
    private val timestampFormat: SimpleDateFormat =
        SimpleDateFormat(decodeString("", false, intArrayOf(), arrayOfNulls(1)).intern(), Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone(decodeString("", false, intArrayOf(), arrayOfNulls(1)).intern())
        }

    /**
     * Read at construction, so this instance keeps the user id it saw then even if the SDK manager
     * later reports another.
     */
    private val defaultFields: Map<String, String> = mapOf(
        decodeString("", false, intArrayOf(), arrayOfNulls(1)).intern() to VisaSdkManager.getInstance().getUserId()
    )

    override fun sendBatch(cards: CardListSource) {
        for (event in cards.getCardItems()) {
            // The sink is checked once per event, and continue skips only that event, so a null
            // dispatcher turns the whole loop into a no-op.
            val sink = dispatcher ?: continue
            val name = event.eventName
            val label = event.eventLabel
            // Works on a copy, so the event's own parameter map is left unchanged.
            val params = event.parameters.toMutableMap()
            if (event.screenName != null) {
                params.putIfAbsent(decodeString("", true, intArrayOf(), arrayOfNulls(1)).intern(), event.screenName)
            }
            // putIfAbsent keeps any value the event already holds under this key; only missing
            // keys get the current time.
            params.putIfAbsent(decodeString(null, true, intArrayOf(), arrayOfNulls(1)).intern(), timestampFormat.format(Date()))
            // putAll overwrites existing keys, so default fields win over event parameters with
            // the same key, unlike the two entries above.
            params.putAll(defaultFields)
            sink.attach(EventRecord(name, null, label, params))
        }
    }

    /**
     * Builds a one-entry map holding the current time from formatNow and hands it to the sink
     * inside a ParamBundle with the given name and label.
     */
    override fun logEvent(eventName: String, eventLabel: String) {
        val params = mutableMapOf<String, Any>(
            decodeString(null, true, intArrayOf(), arrayOfNulls(1)).intern() to formatNow()
        )
        // The ?. call skips building and attaching the bundle when no dispatcher is set.
        dispatcher?.attach(
            ParamBundle(
                null,
                decodeString("", true, intArrayOf(), arrayOfNulls(1)).intern(),
                null,
                eventName,
                eventLabel,
                params
            )
        )
    }

    /**
     * Makes a new formatter on each call; Locale.US keeps digits in ASCII whatever the device
     * locale is.
     */
    private fun formatNow(): String {
        return SimpleDateFormat(
            decodeString("", true, intArrayOf(), arrayOfNulls(1)).intern(),
            Locale.US
        ).apply {
            timeZone = TimeZone.getTimeZone(decodeString("", false, intArrayOf(), arrayOfNulls(1)).intern())
        }.format(Date(System.currentTimeMillis()))
    }

    companion object {
        // Byte table from which reflective method names are rebuilt.
        @JvmField
        var nameTable: ByteArray? = byteArrayOf()

        @JvmField
        val nameTableKey: Int = 25

        // Character table from which encoded strings are rebuilt.
        private var charTable: CharArray? = charArrayOf()

        // Rebuilds a string from the character table; params hold offset, length, shift and rotation.
        private fun decodeString(mask: String?, reverse: Boolean, params: IntArray, out: Array<Any?>): String {
            // When a mask is given, its byte at each position picks which of two reflective
            // methods combines that character.
            val maskBytes = if (mask != null) (mask as java.lang.String).getBytes("") else null
            val state = DecodeState2()
            // The four ints are read by fixed index: offset and length select a slice of the
            // table, shift is subtracted per character and rotation moves the front of the slice
            // to the back.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = charTable
            // Maps every table character through a one-int static method before slicing, so the
            // slice is taken from the mapped table.
            if (table != null) {
                val unpacked = CharArray(table.size)
                var i = 0
                while (i < table.size) {
                    val source = table[i]
                    unpacked[i] = try {
                        // Looks in the cache first, so the class is resolved and getMethod runs
                        // only the first time each id is needed.
                        var method = ReflectionCache.cache.get(423229220)
                        if (method == null) {
                            val classId = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 35
                            val classKey = View.combineMeasuredStates(0, 0) + 575
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val owner = ReflectionCache.resolveClass(
                                classId,
                                classKey,
                                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar()
                            ) as Class<*>
                            method = owner.getMethod(decodeName(0, 0, 0, arrayOfNulls(1)), Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(423229220, method)
                        }
                        (method as Method).invoke(null, source.code) as Char
                    } catch (e: Throwable) {
                        // Rethrows the cause, which unwraps InvocationTargetException so the
                        // invoked method's own exception reaches the caller; without a cause the
                        // original is rethrown.
                        throw e.cause ?: e
                    }
                    i++
                }
                table = unpacked
            }
            var chars = CharArray(length)
            // offset plus length must fit inside the table, or arraycopy throws
            // ArrayIndexOutOfBoundsException.
            System.arraycopy(table, offset, chars, 0, length)
            if (maskBytes != null) {
                val mixed = CharArray(length)
                state.position = 0
                // previous starts at the zero character and then carries the last output character
                // into the next combination.
                var previous = '\u0000'
                while (state.position < length) {
                    val position = state.position
                    val current = chars[state.position]
                    // A mask byte of exactly 1 picks the first method; any other value picks the
                    // second; both take the current and previous character codes.
                    if (maskBytes[state.position].toInt() == 1) {
                        mixed[position] = try {
                            var method = ReflectionCache.cache.get(-1905454141)
                            if (method == null) {
                                val complex = TypedValue.complexToFloat(0)
                                val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val owner = ReflectionCache.resolveClass(
                                    42 - (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1),
                                    464 - (if (keyTimeout < 0L) -1 else if (keyTimeout == 0L) 0 else 1),
                                    (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                                ) as Class<*>
                                method = owner.getMethod(
                                    decodeName(0, 6, 0, arrayOfNulls(1)),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.cache.put(-1905454141, method)
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        mixed[position] = try {
                            var method = ReflectionCache.cache.get(-1406121603)
                            if (method == null) {
                                val owner = ReflectionCache.resolveClass(
                                    35 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                    Color.alpha(0) + 138,
                                    (MotionEvent.axisFromString("") + 1).toChar()
                                ) as Class<*>
                                method = owner.getMethod(
                                    decodeName(0, 5, 0, arrayOfNulls(1)),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.cache.put(-1406121603, method)
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // previous is the output character, not the input, so each result depends on
                    // every earlier output in the chain.
                    previous = mixed[state.position]
                    // Moves the decode position forward.
                    try {
                        var method = ReflectionCache.cache.get(1119696765)
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                35 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                505 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                (63367 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar()
                            ) as Class<*>
                            // The loop ends only if this two-argument method moves state.position
                            // forward; the same state object is passed twice.
                            method = owner.getMethod(
                                decodeName(0, 2, 0, arrayOfNulls(1)),
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.cache.put(1119696765, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = mixed
            }
            // Rotates left by rotation: for "abcde" with rotation 2, split is 3, "ab" goes to
            // positions 3 and 4 and "cde" to 0 through 2, giving "cdeab".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reversal runs after rotation and before the shift, so changing this order changes
            // the result.
            if (reverse) {
                val reversed = CharArray(length)
                state.position = 0
                while (state.position < length) {
                    reversed[state.position] = chars[length - state.position - 1]
                    state.position = state.position + 1
                }
                chars = reversed
            }
            // Subtracts params[2] from each character code, so with shift 3 a 'd' becomes 'a'.
            if (shift > 0) {
                state.position = 0
                while (state.position < length) {
                    chars[state.position] = chars[state.position] - params[2]
                    state.position = state.position + 1
                }
            }
            val result = String(chars)
            // The result is also stored in out[0] as well as returned.
            out[0] = result
            return result
        }

        // Rebuilds a reflective method name from the byte table.
        private fun decodeName(first: Byte, second: Byte, count: Int, out: Array<Any?>): String {
            // index, value and size all come from the arguments; with count 0, size is 1 and last
            // is 0, so the loop writes one byte of value second + 110 and returns without reading
            // the table.
            var index = 4 - first * 3
            val size = count * 4 + 1
            val table = nameTable
            var value = second + 110
            val bytes = ByteArray(size)
            val last = size - 1
            // With a null table, value grows by last, which adds nothing when count is 0.
            if (table == null) {
                index++
                value += last
            }
            var i = 0
            while (true) {
                bytes[i] = value.toByte()
                if (i == last) {
                    // ISO_8859_1 turns each byte into one character whose code is that byte's
                    // unsigned value.
                    val name = String(bytes, 0, bytes.size, Charsets.ISO_8859_1)
                    out[0] = name
                    return name
                }
                // Each table entry is the step added to value before the next byte is written.
                val step = table!![index]
                i++
                index++
                value += step
            }
        }
    }
}
