/*
 * Keeps one telemetry sink per stop-payment flow and passes timestamped events to it.
 * startStopPayment builds the sink through TelemetrySetup.newRecord, fills in a flow name and a
 * user entry, and stores it. submitEvent, track and logEvent then attach records to that stored
 * sink, and skip the attach while no flow has been started. Map keys, system-property names and
 * the date pattern are built at run time by decodeChars and decodeString, which look up helper
 * methods by reflection and cache each Method in ReflectionCache under a fixed integer id. The
 * counter and state fields change as modulo-128 values in most methods, and several of their
 * parity checks throw.
 */
package com.pelvinex.android.vdca.app.stoppayment3

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.CheckoutViewModel
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.telemetry.EventRecord
import com.pelvinex.android.vdca.app.telemetry.ParamBundle
import com.pelvinex.android.vdca.app.telemetry.PayloadSink
import com.pelvinex.android.vdca.app.telemetry.TelemetrySetup
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * As a Kotlin object, every field is process-wide and set up once, on first access.
 */
object FlowTracker {
    /**
     * Stays null until startStopPayment runs, and each later call replaces it, so events always go
     * to the most recently started flow.
     */
    private var tracker: PayloadSink? = null
    /**
     * Char table that decodeString transforms and slices on every call; the field itself is only
     * replaced by initKeys.
     */
    private var keyChars: CharArray? = null
    /**
     * Passed as the second int argument, next to each shifted char, to the reflective transform in
     * decodeChars.
     */
    private var key = 0
    /**
     * Byte table that buildName steps through with its cursor.
     */
    private var keyBytes: ByteArray? = null
    private var keyOffset = 0
    /**
     * counterA and counterB are only touched inside the decoders, always reduced modulo 128.
     */
    private var counterA: Int
    private var counterB: Int
    /**
     * stateA and stateB are advanced by the public methods; several branches on their parity
     * throw.
     */
    private var stateA: Int
    private var stateB: Int

    /**
     * This block runs after the field initializers above it, because Kotlin runs them in textual
     * order, so the null and zero defaults cannot overwrite the key data. Moving it above the
     * declarations would wipe keyBytes and keyChars.
     */
    init {
        initKeyData()
        counterA = 0
        counterB = 1
        stateA = 0
        stateB = 1
        initKeys()
        // With stateA at 0, this leaves stateB at 103.
        stateB = (stateA + 103) % 128
        if ((stateA + 103) % 2 != 0) {}
    }

    /**
     * Needs to run before the other public methods, because it creates the sink they attach to;
     * calling it again starts a new sink and drops the old one.
     */
    fun startStopPayment(
        context: Context,
        flowDepId: String
    ) {
        // With stateA at 0 this sets stateB to 117, and getFlowName reads that value below.
        stateB = (stateA + 117) % 128
        if ((stateA + 117) % 2 == 0) {}

        // A null user id still formats, because String.format renders null as the text "null".
        val username = VisaSdkManager.getInstance().getUserId()

        var debugKey = TelemetrySetup.newRecord(flowDepId)
        val flowKeyOut = arrayOfNulls<Any>(1)
        // The decoded key is interned, and getFlowName supplies the value, which may carry the
        // proxy suffix.
        decodeChars(284 - TextUtils.indexOf("", "", 0), 9 - Color.blue(0), 4 - TextUtils.getOffsetBefore("", 0), true, "", flowKeyOut)
        debugKey[(flowKeyOut[0] as String).intern()] = getFlowName(context)

        val userKeyOut = arrayOfNulls<Any>(1)
        decodeChars((ViewConfiguration.getFadingEdgeLength() shr 16) + 282, TextUtils.getCapsMode("", 0, 0) + 13, 8 - View.resolveSizeAndState(0, 0, 0), false, "", userKeyOut)
        // A user id of "u1" is stored as "u1|VisaStopPayment".
        debugKey[(userKeyOut[0] as String).intern()] = "%s|%s".format(username, "VisaStopPayment")

        // Publishing the sink only after both entries are written means no caller sees a
        // half-filled record.
        tracker = debugKey

        stateB = (stateA + 19) % 128
        if ((stateA + 19) % 2 != 0) {}
    }

    /** Attaches a stop-payment record to the flow's tracker; without a started flow there is nowhere to report it. */
    fun submitEvent(record: PaymentRecord.PayloadSource) {
        tracker?.attach(record)
    }

    /**
     * Puts the current timestamp, under a decoded key, into the map returned by record.toMap(),
     * then attaches the record itself.
     */
    fun track(record: EventRecord) {
        val params = record.toMap()
        val encodedKey = arrayOfNulls<Any>(1)
        decodeString(null, true, intArrayOf(), encodedKey)
        params[(encodedKey[0] as String).intern()] = getTimestamp()
        val t = tracker
        // Without a sink nothing is attached, and an odd stateB + 41 raises ArithmeticException.
        if (t != null) {
            stateA = (stateB + 65) % 128
            t.attach(record)
            return
        }
        stateA = (stateB + 41) % 128
        if ((stateB + 41) % 2 != 0) {
            throw ArithmeticException()
        }
    }

    /**
     * Reports true when either of two JVM system properties, named by decodeString, holds a
     * non-empty value; getProperty returns null when a property is unset.
     */
    private fun isProxied(): Boolean {
        var isProxied = false
        try {
            val httpKey = arrayOfNulls<Any>(1)
            decodeString("", false, intArrayOf(), httpKey)
            val httpProxy = System.getProperty((httpKey[0] as String).intern())
            val httpsKey = arrayOfNulls<Any>(1)
            decodeString("", true, intArrayOf(), httpsKey)
            val httpsProxy = System.getProperty((httpsKey[0] as String).intern())
            // The first property counts when it is non-empty; the second is checked for null and
            // then for length.
            if (!httpProxy.isNullOrEmpty()) {
                isProxied = true
            } else if (httpsProxy != null) {
                stateA = (stateB + 67) % 128
                // This throw is inside the try, so the catch below logs it and the method goes on
                // with isProxied still false.
                if ((stateB + 67) % 2 != 0) {
                    throw NullPointerException()
                }
                if (httpsProxy.length > 0) {
                    isProxied = true
                } else {
                    stateB = (stateA + 63) % 128
                }
            }
            // Unset properties show up in this log line as "null".
            HttpLogger.log("isProxyDetected $httpProxy $httpsProxy")
        } catch (e: Exception) {
            HttpLogger.log("exception in getting proxy ${e.localizedMessage}")
        }
        // This check is outside the try, so its NullPointerException reaches getFlowName.
        stateB = (stateA + 69) % 128
        if ((stateA + 69) % 2 == 0) {
            throw NullPointerException()
        }
        return isProxied
    }

    /**
     * Returns the decoded base name with "_amIProxied" appended when isProxied is true, so a base
     * "B" becomes "B_amIProxied".
     */
    fun getFlowName(context: Context): String {
        val baseName: String
        val proxyPhrase: String

        stateA = (stateB + 25) % 128
        // Parity picks the ignoreCase flag passed to decodeString. With stateB at 117 the sum is
        // 142, which is even, so the false branch runs and stateA becomes 14.
        if ((stateB + 25) % 2 != 0) {
            val nameOut = arrayOfNulls<Any>(1)
            decodeString("", true, intArrayOf(), nameOut)
            baseName = (nameOut[0] as String).intern()
            proxyPhrase = "_amIProxied"
        } else {
            val nameOut = arrayOfNulls<Any>(1)
            decodeString("", false, intArrayOf(), nameOut)
            baseName = (nameOut[0] as String).intern()
            proxyPhrase = "_amIProxied"
        }

        var computedFlowName = baseName
        // A proxy check that throws ends getFlowName, and startStopPayment with it, before the
        // sink is stored.
        if (isProxied()) {
            computedFlowName = "$baseName$proxyPhrase"
            stateB = (stateA + 41) % 128
        }

        HttpLogger.log("flow name $computedFlowName")
        return computedFlowName
    }

    /**
     * Wraps the flow name and event name in a ParamBundle, with a decoded action, a null target
     * and a fresh timestamp map, then attaches it to the current sink.
     */
    fun logEvent(flowName: String, eventName: String) {
        // linkedMapOf keeps keys in insertion order.
        val record = linkedMapOf<String, Any>()
        val decodedKey = arrayOfNulls<Any>(1)
        // The timestamp is computed even when no sink exists and the bundle is never built.
        decodeString(null, true, intArrayOf(), decodedKey)
        record[(decodedKey[0] as String).intern()] = getTimestamp()
        val p = tracker
        if (p != null) {
            val bundle: ParamBundle
            val flowOut = arrayOfNulls<Any>(1)
            decodeString("", false, intArrayOf(), flowOut)
            val flow = (flowOut[0] as String).intern()
            bundle = ParamBundle(action = flow, target = null, name = flowName, value = eventName, params = record)
            p.attach(bundle)
            stateA = (stateB + 31) % 128
            // This parity check runs after attach, so the bundle has already been handed over when
            // it throws.
            if ((stateB + 31) % 2 != 0) {
                throw ArithmeticException()
            }
        }
    }

    /**
     * Formats the current time with a decoded pattern and Locale.US, which keeps digits and month
     * names the same whatever the device locale is.
     */
    private fun getTimestamp(): String {
        val patternOut = arrayOfNulls<Any>(1)
        decodeChars(
            261 - android.os.Process.getGidForName(""),
            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 25,
            Color.rgb(0, 0, 0) + 16777232,
            false,
            "",
            patternOut
        )
        // A new SimpleDateFormat is made on each call, so no formatter instance is shared between
        // callers.
        val factory = SimpleDateFormat((patternOut[0] as String).intern(), Locale.US)
        val timestamp = factory.format(Date(System.currentTimeMillis()))

        // With stateA at 14 the sum is 91, which is odd, so the timestamp is returned; an even sum
        // throws instead.
        stateB = (stateA + 77) % 128
        if ((stateA + 77) % 2 == 1) {
            return timestamp
        }
        throw NullPointerException()
    }

    // Decodes a string: shifts each char by the offset and maps it through a cached
    // reflective transform, then rotates by the gap and optionally reverses.
    private fun decodeChars(
        offset: Int,
        length: Int,
        gap: Int,
        reverse: Boolean,
        msg: String?,
        outArray: Array<Any?>
    ) {
        // Each char of msg is read at the current position as the input for that slot.
        val cipher = msg?.toCharArray()
        // Holds position, current char and rotation for one call; the loops rely on the reflective
        // helper to advance position.
        val internalState = CheckoutViewModel.DecodeState3()

        var pieces = CharArray(length)
        internalState.position = 0
        while (internalState.position < length) {
            counterB = (counterA + 27) % 128
            internalState.current = cipher!![internalState.position]
            // toChar keeps the low 16 bits, so offset 284 plus code 65 gives code 349.
            pieces[internalState.position] = (offset + internalState.current.code).toChar()
            val index = internalState.position
            val source = pieces[index]
            val charValue = try {
                // The first call resolves the class and a two-int method, then caches it under
                // this id; later calls skip the lookup.
                var method = ReflectionCache.methodCache[1538736514]
                if (method == null) {
                    val classArg = 34 - TextUtils.indexOf("", '0', 0, 0)
                    val complexToFloat = TypedValue.complexToFloat(0)
                    method = (ReflectionCache.findClass(
                        classArg,
                        1748 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                        (40830 - AndroidCharacter.getMirror('0').code).toChar()
                    ) as Class<*>).getMethod(
                        "",
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache[1538736514] = method
                }
                (method as Method).invoke(null, source.code, key) as Char
            } catch (err: Throwable) {
                // Rethrowing the cause unwraps InvocationTargetException, so callers see the
                // helper's own exception; a Throwable with no cause is rethrown as it is.
                throw err.cause ?: err
            }
            pieces[index] = charValue

            // Advances the state's position
            try {
                // The reverse loop below uses the same cache id, so whichever loop runs first
                // fills it for both.
                var method = ReflectionCache.methodCache[1430869367]
                if (method == null) {
                    val classArg = 41 - TextUtils.lastIndexOf("", '0', 0)
                    val methodArg = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 293
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val owner = ReflectionCache.findClass(
                        classArg,
                        methodArg,
                        (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar()
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    buildName(0, 11, 0, nameOut)
                    method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[1430869367] = method
                }
                (method as Method).invoke(null, internalState, internalState)
            } catch (err: Throwable) {
                throw err.cause ?: err
            }
        }

        // Rotates left by gap: length 5 and gap 2 turn "abcde" into "cdeab". gap must not exceed
        // length, or an arraycopy index goes negative and throws.
        if (gap > 0) {
            internalState.rotation = gap
            val buffer = CharArray(length)
            System.arraycopy(pieces, 0, buffer, 0, length)
            System.arraycopy(buffer, 0, pieces, length - internalState.rotation, internalState.rotation)
            System.arraycopy(buffer, internalState.rotation, pieces, 0, length - internalState.rotation)
            counterB = (counterA + 111) % 128
        }

        // Mirrors the chars; the loop ends only because the reflective call advances position.
        if (reverse) {
            val temp = CharArray(length)
            internalState.position = 0
            while (internalState.position < length) {
                temp[internalState.position] = pieces[length - internalState.position - 1]
                try {
                    var method = ReflectionCache.methodCache[1430869367]
                    if (method == null) {
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val owner = ReflectionCache.findClass(
                            (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 42,
                            AndroidCharacter.getMirror('0').code + 245,
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        buildName(0, 11, 0, nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1430869367] = method
                    }
                    (method as Method).invoke(null, internalState, internalState)
                } catch (err: Throwable) {
                    throw err.cause ?: err
                }
            }
            pieces = temp
        }
        // The result is handed back through the first slot of the out array, not as a return
        // value.
        outArray[0] = String(pieces)
    }

    // Decodes a slice of the key table described by the parameter array
    // (start, length, subtrahend flag, rotation), optionally reversing it.
    private fun decodeString(
        msg: String?,
        ignoreCase: Boolean,
        ignored: IntArray,
        outArray: Array<Any?>
    ) {
        // ISO-8859-1 maps each char to a single byte, so input indices line up with section
        // indices; a byte of 1 selects the first transform below.
        val input = msg?.toByteArray(Charsets.ISO_8859_1)
        val workspace = CheckoutViewModel.DecodeState2()

        // Slot 0 is the start in the key table, slot 1 the length, slot 2 the roll amount and slot
        // 3 the rotation; the roll loop also reads slot 5.
        val pos = ignored[0]
        val capStart = ignored[1]
        val roll = ignored[2]
        val shift = ignored[3]
        // The transform writes into a new array, so keyChars is left as it was for the next call.
        var kChars = keyChars
        if (kChars != null) {
            val size = kChars.size
            val newArr = CharArray(size)

            var i = 0
            while (i < size) {
                // Both parity branches call the same cached one-int method, id 423229220, on the
                // current table char.
                val step = counterA + 101
                counterB = step % 128
                if (step % 2 == 0) {
                    val source = kChars[i]
                    val charValue = try {
                        var method = ReflectionCache.methodCache[423229220]
                        if (method == null) {
                            val owner = ReflectionCache.findClass(
                                35 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                                575 - (android.os.Process.myPid() shr 22),
                                (android.os.Process.getGidForName("") + 1).toChar()
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            buildName(0, 0, 0, nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[423229220] = method
                        }
                        (method as Method).invoke(null, source.code) as Char
                    } catch (err: Throwable) {
                        throw err.cause ?: err
                    }
                    newArr[i] = charValue
                    i %= 0
                } else {
                    val source = kChars[i]
                    val charValue = try {
                        var method = ReflectionCache.methodCache[423229220]
                        if (method == null) {
                            val owner = ReflectionCache.findClass(
                                Color.alpha(0) + 35,
                                View.combineMeasuredStates(0, 0) + 575,
                                (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            buildName(0, 0, 0, nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[423229220] = method
                        }
                        (method as Method).invoke(null, source.code) as Char
                    } catch (err: Throwable) {
                        throw err.cause ?: err
                    }
                    newArr[i] = charValue
                    i += 1
                }
            }

            kChars = newArr
        }
        // pos + capStart must not exceed the table size, or arraycopy throws.
        var section = CharArray(capStart)
        System.arraycopy(kChars, pos, section, 0, capStart)

        // With a null msg the per-char pass is skipped and the raw slice goes on to rotation.
        if (input != null) {
            val newSection = CharArray(capStart)
            workspace.position = 0
            var previous = '\u0000'
            while (workspace.position < capStart) {
                val index = workspace.position
                val source = section[workspace.position]
                // A byte of 1 uses cached id -1905454141; any other byte uses -1406121603. Both
                // take the source code and the previous output code.
                if (input[workspace.position].toInt() == 1) {
                    val charValue = try {
                        var method = ReflectionCache.methodCache[-1905454141]
                        if (method == null) {
                            val owner = ReflectionCache.findClass(
                                42 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                462 - KeyEvent.getModifierMetaStateMask().toByte(),
                                Drawable.resolveOpacity(0, 0).toChar()
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            buildName(0, 6, 0, nameOut)
                            method = owner.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache[-1905454141] = method
                        }
                        (method as Method).invoke(null, source.code, previous.code) as Char
                    } catch (err: Throwable) {
                        throw err.cause ?: err
                    }
                    newSection[index] = charValue
                } else {
                    val charValue = try {
                        var method = ReflectionCache.methodCache[-1406121603]
                        if (method == null) {
                            val classArg = 35 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val owner = ReflectionCache.findClass(
                                classArg,
                                138 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1),
                                TextUtils.indexOf("", "", 0, 0).toChar()
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            buildName(0, 5, 0, nameOut)
                            method = owner.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache[-1406121603] = method
                        }
                        (method as Method).invoke(null, source.code, previous.code) as Char
                    } catch (err: Throwable) {
                        throw err.cause ?: err
                    }
                    newSection[index] = charValue
                }
                previous = newSection[workspace.position]

                // Advances the workspace's position
                try {
                    // Id 1119696765 is the position-advancing helper, and it receives the
                    // workspace as both arguments.
                    var method = ReflectionCache.methodCache[1119696765]
                    if (method == null) {
                        val classArg = KeyEvent.keyCodeFromString("") + 35
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val owner = ReflectionCache.findClass(
                            classArg,
                            (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 505,
                            (View.getDefaultSize(0, 0) + 63367).toChar()
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        buildName(0, 2, 0, nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1119696765] = method
                    }
                    (method as Method).invoke(null, workspace, workspace)
                } catch (err: Throwable) {
                    throw err.cause ?: err
                }
            }
            section = newSection
        }

        // Rotates left by shift: capStart 4 and shift 1 turn "abcd" into "bcda".
        if (shift > 0) {
            val tmp = CharArray(capStart)
            System.arraycopy(section, 0, tmp, 0, capStart)
            val gap = capStart - shift
            System.arraycopy(tmp, 0, section, gap, shift)
            System.arraycopy(tmp, shift, section, 0, gap)
        }

        // On the even branch each step copies the mirrored char and advances by one, which
        // reverses the section.
        if (ignoreCase) {
            counterB = (counterA + 15) % 128
            val invertedBuffer = CharArray(capStart)
            workspace.position = 0
            counterA = (counterB + 15) % 128
            while (workspace.position < capStart) {
                val turn = counterB + 111
                counterA = turn % 128
                val advance: Int
                if (turn % 2 == 0) {
                    invertedBuffer[workspace.position] = section[capStart - workspace.position - 1]
                    advance = 1
                } else {
                    invertedBuffer[workspace.position] = section[capStart ushr workspace.position]
                    advance = 0
                }
                workspace.position = workspace.position + advance
            }
            section = invertedBuffer
        }

        // Subtracts a parameter slot from each char code, slot 2 on even turns and slot 5 on odd
        // ones; toChar wraps negative results into the 16-bit range.
        if (roll > 0) {
            counterB = (counterA + 11) % 128
            workspace.position = 0
            counterB = (counterA + 85) % 128
            while (workspace.position < capStart) {
                val turn = counterB + 125
                counterA = turn % 128
                if (turn % 2 != 0) {
                    section[workspace.position] = (section[workspace.position].code - ignored[5]).toChar()
                    workspace.position = workspace.position ushr 1
                } else {
                    section[workspace.position] = (section[workspace.position].code - ignored[2]).toChar()
                    workspace.position = workspace.position + 1
                }
            }
        }
        // Like decodeChars, this returns its string through the first slot of the out array.
        outArray[0] = String(section)
    }

    /**
     * Called from init after initKeyData; sets the int key used by decodeChars and the char table
     * used by decodeString.
     */
    private fun initKeys() {
        key = 324602493
        keyChars = "".toCharArray()
    }

    // Builds a reflective member name from the key bytes.
    private fun buildName(
        nullByte: Byte,
        len: Byte,
        topShift: Byte,
        dest: Array<Any?>
    ) {
        // iter is the first byte written, and after each byte it is reduced by the next key byte.
        var iter = len + 110
        val nameFormat = keyBytes
        // With nullByte 0, as every shown caller passes, charCount is 1, so the loop writes iter
        // once and returns without reading keyBytes.
        val charCount = 1 - nullByte * 4
        // topShift picks the starting cursor in steps of three, beginning at index 4.
        var cursor = topShift * 3 + 4
        val resultString = ByteArray(charCount)
        val last = charCount - 1
        var x = 0
        // Only when keyBytes is null, iter is lowered by the cursor and the cursor moves up by
        // one.
        if (nameFormat == null) {
            iter += -cursor
            cursor++
        }
        while (true) {
            resultString[x] = iter.toByte()
            val next = x + 1
            // The loop stops after the last byte, so keyBytes is read charCount - 1 times.
            if (x == last) {
                // Each byte becomes one char in the range 0..255
                dest[0] = String(resultString, Charsets.ISO_8859_1)
                return
            }
            // toByte keeps the low 8 bits of iter, so it wraps past 127.
            iter += -nameFormat!![cursor]
            cursor++
            x = next
        }
    }

    /**
     * Runs first in init, before initKeys, and sets the byte table and offset.
     */
    private fun initKeyData() {
        keyBytes = ByteArray(0)
        keyOffset = 0x78
    }
}
