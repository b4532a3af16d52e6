/*
 * Sends telemetry events to the PayloadSink held in tracker. initialize builds the sink, tags it
 * with an environment label and the session manager's string form, and stores it only after that,
 * so every logging method attaches nothing until initialize has run. Each logging method builds an
 * attribute map whose keys, event types and labels are made at run time by decodeString or
 * decodeWithShift. It adds a timestamp from currentTimestamp, then attaches an EventRecord or a
 * ParamBundle. Both decoders find their per-character helpers by reflection and cache them in
 * ReflectionCache.methods, so only the first lookup for each helper pays the reflection cost.
 */
package com.pelvinex.android.vdca.app.kj

import android.content.Context
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.AlertErrorType
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager as SdkManager
import com.pelvinex.android.vdca.app.telemetry.EventRecord
import com.pelvinex.android.vdca.app.telemetry.ParamBundle
import com.pelvinex.android.vdca.app.telemetry.PayloadSink
import com.pelvinex.android.vdca.app.telemetry.TelemetrySetup
import com.pelvinex.mobileEnablement.displayCardService.model.VDCError2 as DisplayCardError
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object EventReporter {
    /**
     * Mixed into every character in decodeString: each transformed value is XORed with key xor a
     * fixed constant before it is narrowed to a Char.
     */
    private var key: Long = 1302310203932400348L
    /**
     * Passed as the second argument to the reflected per-character transform in decodeWithShift,
     * so changing it changes every string that method returns.
     */
    private var seed: Int = 324602576
    @JvmField
    val keyBytes: ByteArray = ByteArray(0)
    @JvmField
    val keyLength: Int = 250

    /**
     * Null until initialize finishes; every logging method checks it and attaches nothing while it
     * is null.
     */
    private var tracker: PayloadSink? = null

    // Builds a short string from arithmetic over keyBytes; used for reflective method names.
    private fun decodeBytes(first: Int, second: Int, third: Int, args: Array<Any?>) {
        // The output length is 1 - 3*second, so with second = 0, as in every call here, size is 1.
        // The loop then stores one byte taken from value and returns before it reads source. value
        // starts at 121 - 7*first.
        var value = 121 - first * 7
        val source = keyBytes
        val size = 1 - second * 3
        var index = 4 - third * 4
        val res = ByteArray(size)
        var count = -1
        val last = size - 1

        if (source == null) {
            value += -last
            count = -1
            index++
        }

        // Each step writes the running value, then subtracts the next source byte. Widening with
        // and 0xff keeps bytes above 127 from becoming negative chars.
        while (true) {
            count++
            res[count] = value.toByte()
            if (count == last) {
                args[0] = String(CharArray(size) { (res[it].toInt() and 0xff).toChar() })
                return
            }
            value += -source[index]
            index++
        }
    }

    // Decodes an obfuscated string through reflectively resolved per-character transforms.
    private fun decodeString(input: String, keyMod: Int, args: Array<Any?>) {
        // Works in two passes over the input. The first pass turns each char into a Long through a
        // reflected transform that shares state with the loop. The second pass narrows those Longs
        // back to chars.
        val chars = input.toCharArray()
        val state = DecodeState8()
        state.key = keyMod
        val length = chars.size
        val tempChars = LongArray(length)
        state.index = 0

        while (state.index < chars.size) {
            val position = state.index
            val curChar = chars[state.index]
            val transformed = try {
                // The method is looked up once and cached under a fixed key. Reflection wraps
                // anything the target throws in an InvocationTargetException, so the catch
                // rethrows the cause to surface the real error.
                var method = ReflectionCache.methods[459106349]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(35, 1289, 61007.toChar()) as Class<*>
                    val nameArgs = arrayOfNulls<Any>(1)
                    decodeBytes(1, 0, 0, nameArgs)
                    method = owner.getMethod(nameArgs[0] as String, Int::class.java, Any::class.java, Any::class.java)
                    ReflectionCache.methods[459106349] = method
                }
                (method as Method).invoke(null, curChar.code, state, state) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Done before the step call below, so position still holds the slot for the current
            // char.
            tempChars[position] = transformed xor (key xor 0x8cdfb8acae1b65aL)
            try {
                // Nothing else in this loop changes state.index, so the loop ends only if this
                // reflected call advances it.
                var method = ReflectionCache.methods[1192222371]
                if (method == null) {
                    method = (ReflectionCache.loadClass(35, 1887, 0.toChar()) as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methods[1192222371] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        val tempS = CharArray(length)
        state.index = 0
        while (state.index < chars.size) {
            // toInt().toChar() keeps only the low 16 bits of each mixed Long.
            tempS[state.index] = tempChars[state.index].toInt().toChar()
            try {
                var method = ReflectionCache.methods[1192222371]
                if (method == null) {
                    method = (ReflectionCache.loadClass(35, 1887, 0.toChar()) as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methods[1192222371] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        args[0] = String(tempS)
    }

    // Decodes an obfuscated string by offsetting, transforming, rotating and optionally reversing its characters.
    private fun decodeWithShift(offset: Int, length: Int, shift: Int, reversed: Boolean, input: String, args: Array<Any?>) {
        // Requires input to hold at least length chars and 0 <= shift <= length; otherwise the
        // array reads or arraycopy throw.
        val inputChars = input.toCharArray()
        val state = DecodeState3()
        var tempChars = CharArray(length)

        state.index = 0
        while (state.index < length) {
            state.current = inputChars[state.index]
            // Each char is first raised by offset and then replaced by the reflected transform of
            // that raised code and seed.
            tempChars[state.index] = (offset + state.current.code).toChar()
            val position = state.index
            val encodedChar = tempChars[position]
            val transformed = try {
                var method = ReflectionCache.methods[1538736514]
                if (method == null) {
                    method = (ReflectionCache.loadClass(35, 1748, 40782.toChar()) as Class<*>)
                        .getMethod("", Int::class.java, Int::class.java)
                    ReflectionCache.methods[1538736514] = method
                }
                (method as Method).invoke(null, encodedChar.code, seed) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            tempChars[position] = transformed
            try {
                // As in decodeString, the loop depends on this reflected call to advance
                // state.index.
                var method = ReflectionCache.methods[1430869367]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(42, 293, 0.toChar()) as Class<*>
                    val nameArgs = arrayOfNulls<Any>(1)
                    decodeBytes(0, 0, 0, nameArgs)
                    method = owner.getMethod(nameArgs[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methods[1430869367] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Rotates left by shift. For example, with length 5 and shift 2, tmpS[0..1] moves to slots
        // 3..4 and tmpS[2..4] moves to slots 0..2, so "abcde" becomes "cdeab".
        if (shift > 0) {
            state.shift = shift
            val tmpS = CharArray(length)
            System.arraycopy(tempChars, 0, tmpS, 0, length)
            System.arraycopy(tmpS, 0, tempChars, length - state.shift, state.shift)
            System.arraycopy(tmpS, state.shift, tempChars, 0, length - state.shift)
        }

        // Reversal comes after rotation, so "cdeab" from the example above ends as "baedc". This
        // loop also relies on the reflected call to advance state.index.
        if (reversed) {
            val newTempS = CharArray(length)
            state.index = 0
            while (state.index < length) {
                newTempS[state.index] = tempChars[length - state.index - 1]
                try {
                    var method = ReflectionCache.methods[1430869367]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(42, 293, 0.toChar()) as Class<*>
                        val nameArgs = arrayOfNulls<Any>(1)
                        decodeBytes(0, 0, 0, nameArgs)
                        method = owner.getMethod(nameArgs[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods[1430869367] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            tempChars = newTempS
        }

        args[0] = String(tempChars)
    }

    fun initialize(context: Context) {
        val sdk = SdkManager.getInstance()
        val session = sdk.sessionManager

        // The sink is created and both attributes are set before tracker is assigned, so events
        // can't be attached to a half-tagged sink.
        val sink = TelemetrySetup.createSink((arrayOfNulls<Any>(1).also { decodeString("", 41381, it) }[0] as String).intern())

        sink.setAttribute((arrayOfNulls<Any>(1).also { decodeWithShift(135, 9, 3, true, "", it) }[0] as String).intern(), resolveEnvironmentTag(context))
        sink.setAttribute((arrayOfNulls<Any>(1).also { decodeString("", 48989, it) }[0] as String).intern(), "${session}")
        // Stored last, so an exception while building or tagging the sink leaves tracker as it
        // was.
        tracker = sink
    }

    fun initialize(context: Context, appId: String) {
        initialize(context)
    }

    /**
     * Forwards to logEvent unchanged; when secondDetail is omitted, it is sent as an empty string.
     */
    fun reportWithOptional(eventType: String, message: String, module: String, firstDetail: String, secondDetail: String = "") {
        logEvent(eventType, message, module, firstDetail, secondDetail)
    }

    private fun currentTimestamp(): String {
        // A new SimpleDateFormat is built on each call, which avoids sharing that non-thread-safe
        // class. Locale.US keeps the digits and names from following the device locale.
        val pattern = (arrayOfNulls<Any>(1).also { decodeString("", 44879, it) }[0] as String).intern()
        val sdf = SimpleDateFormat(pattern, Locale.US)
        sdf.timeZone = TimeZone.getTimeZone((arrayOfNulls<Any>(1).also { decodeWithShift(108, 3, 3, true, "", it) }[0] as String).intern())
        return sdf.format(Date(System.currentTimeMillis()))
    }

    fun logEvent(
        eventType: String,
        message: String,
        module: String,
        firstDetail: String,
        secondDetail: String
    ) {
        // The safe call skips building the record entirely when tracker is null. The details and
        // timestamp keys here are the same ones that logEventWithDetails and logPaymentEvent use.
        tracker?.attach(
            EventRecord(
                eventType,
                message,
                module,
                mapOf(
                    (arrayOfNulls<Any>(1).also { decodeString("", 6761, it) }[0] as String).intern() to firstDetail,
                    (arrayOfNulls<Any>(1).also { decodeWithShift(137, 14, 3, true, "", it) }[0] as String).intern() to secondDetail,
                    (arrayOfNulls<Any>(1).also { decodeWithShift(138, 13, 6, true, "", it) }[0] as String).intern() to currentTimestamp()
                )
            )
        )
    }

    /**
     * details defaults to the same decoded string that serves as logPaymentEvent's attribute5
     * default and as logCardEvent's third attribute.
     */
    fun logEventWithDetails(
        module: String,
        value: String,
        message: String,
        details: String = (arrayOfNulls<Any>(1).also { decodeString("", 36947, it) }[0] as String).intern()
    ) {
        // Returns before any key is decoded when initialize has not run.
        val sink = tracker ?: return
        val attributes = mapOf(
            (arrayOfNulls<Any>(1).also { decodeWithShift(136, 7, 6, false, "", it) }[0] as String).intern() to value,
            (arrayOfNulls<Any>(1).also { decodeWithShift(137, 14, 3, true, "", it) }[0] as String).intern() to details,
            (arrayOfNulls<Any>(1).also { decodeWithShift(138, 13, 6, true, "", it) }[0] as String).intern() to currentTimestamp()
        )
        // The event type is fixed here, unlike logEvent, where the caller supplies it.
        val eventType = (arrayOfNulls<Any>(1).also { decodeString("", 44683, it) }[0] as String).intern()
        sink.attach(EventRecord(eventType, message, module, attributes))
    }

    /**
     * Builds seven attributes and attaches them under a fixed event type. attribute1 uses the same
     * key as logEventWithDetails' value, and attribute5 uses the same details key as logEvent.
     */
    fun logPaymentEvent(
        module: String,
        attribute1: String,
        attribute2: String,
        attribute3: String,
        attribute4: String,
        message: String,
        attribute5: String = (arrayOfNulls<Any>(1).also { decodeString("", 36947, it) }[0] as String).intern()
    ) {
        val sink = tracker ?: return
        // Five entries come from the parameters, one pairs two decoded constants that no caller
        // can change, and the last is the timestamp.
        val attributes = mapOf(
            (arrayOfNulls<Any>(1).also { decodeWithShift(136, 7, 6, false, "", it) }[0] as String).intern() to attribute1,
            (arrayOfNulls<Any>(1).also { decodeWithShift(139, 10, 7, true, "", it) }[0] as String).intern() to
                (arrayOfNulls<Any>(1).also { decodeString("", 40093, it) }[0] as String).intern(),
            (arrayOfNulls<Any>(1).also { decodeString("", 55871, it) }[0] as String).intern() to attribute2,
            (arrayOfNulls<Any>(1).also { decodeString("", 45481, it) }[0] as String).intern() to attribute3,
            (arrayOfNulls<Any>(1).also { decodeWithShift(136, 15, 9, true, "", it) }[0] as String).intern() to attribute4,
            (arrayOfNulls<Any>(1).also { decodeWithShift(137, 14, 3, true, "", it) }[0] as String).intern() to attribute5,
            (arrayOfNulls<Any>(1).also { decodeWithShift(138, 13, 6, true, "", it) }[0] as String).intern() to currentTimestamp()
        )
        val eventType = (arrayOfNulls<Any>(1).also { decodeWithShift(134, 11, 11, true, "", it) }[0] as String).intern()
        sink.attach(EventRecord(eventType, message, module, attributes))
    }

    /**
     * Returns true when either of two JVM system properties is non-empty. Any exception from
     * reading them is caught and logged, and the method then returns false.
     */
    private fun hasSystemPropertiesSet(): Boolean {
        var found = false
        try {
            val firstProperty = System.getProperty((arrayOfNulls<Any>(1).also { decodeString("", 40423, it) }[0] as String).intern())
            val secondProperty = System.getProperty((arrayOfNulls<Any>(1).also { decodeWithShift(136, 14, 8, true, "", it) }[0] as String).intern())

            if (firstProperty.isNullOrEmpty().not() || secondProperty.isNullOrEmpty().not()) {
                found = true
            }
            // Logs both values, including nulls, every time the check runs.
            HttpLogger.log("${firstProperty} ${secondProperty}")
        } catch (e: Exception) {
            HttpLogger.log("${e.localizedMessage}")
        }
        return found
    }

    fun resolveEnvironmentTag(context: Context): String {
        // The label comes from a single decodeWithShift call; the property check below runs for
        // its logging on every call.
        var res = (arrayOfNulls<Any>(1).also { decodeWithShift(135, 12, 1, false, "", it) }[0] as String).intern()
        if (hasSystemPropertiesSet()) {
            res += ""
        }
        HttpLogger.log("${res}")
        return res
    }

    /**
     * The source type is mapped to a label, and the error's description and code fill attribute2
     * and attribute4. attribute5 keeps logPaymentEvent's default.
     */
    fun logCardEvent(source: AlertErrorType, error: DisplayCardError, message: String) {
        val errorLabel = describeErrorType(source)
        logPaymentEvent(
            (arrayOfNulls<Any>(1).also { decodeString("", 61751, it) }[0] as String).intern(),
            errorLabel,
            error.type.description,
            (arrayOfNulls<Any>(1).also { decodeString("", 36947, it) }[0] as String).intern(),
            error.type.code,
            message
        )
    }

    /**
     * The else branch uses the same decode arguments as DeviceAuthorizationFailed, so any other
     * AlertErrorType is reported with that label.
     */
    private fun describeErrorType(errorType: AlertErrorType): String =
        when (errorType) {
            AlertErrorType.HookDetection -> (arrayOfNulls<Any>(1).also { decodeWithShift(135, 6, 5, false, "", it) }[0] as String).intern()
            AlertErrorType.DeviceRootDetection -> (arrayOfNulls<Any>(1).also { decodeString("", 6719, it) }[0] as String).intern()
            AlertErrorType.DeviceRegistrationFailed -> (arrayOfNulls<Any>(1).also { decodeWithShift(120, 24, 11, true, "", it) }[0] as String).intern()
            AlertErrorType.DeviceAuthenticationFailed -> (arrayOfNulls<Any>(1).also { decodeWithShift(118, 18, 12, false, "", it) }[0] as String).intern()
            AlertErrorType.DeviceAuthorizationFailed -> (arrayOfNulls<Any>(1).also { decodeWithShift(126, 19, 5, false, "", it) }[0] as String).intern()
            AlertErrorType.PlayIntegrityCheckFailed -> (arrayOfNulls<Any>(1).also { decodeWithShift(131, 24, 20, false, "", it) }[0] as String).intern()
            else -> (arrayOfNulls<Any>(1).also { decodeWithShift(126, 19, 5, false, "", it) }[0] as String).intern()
        }

    fun logTimedEvent(eventName: String, eventType: String) {
        // Unlike the other methods, this attaches a ParamBundle with a fixed action and a null
        // target. It carries eventName as name, eventType as value and only the timestamp in
        // params.
        val attributes = mutableMapOf<String, Any?>()

        attributes[(arrayOfNulls<Any>(1).also { decodeWithShift(138, 13, 6, true, "", it) }[0] as String).intern()] = currentTimestamp()
        val loggingToolkit = tracker ?: return

        // The first constructor parameter keeps its default value.
        loggingToolkit.attach(
            ParamBundle(
                action = (arrayOfNulls<Any>(1).also { decodeWithShift(135, 5, 1, true, "", it) }[0] as String).intern(),
                target = null,
                name = eventName,
                value = eventType,
                params = attributes
            )
        )
    }
}
