/*
 * Turns each state of a small sealed hierarchy into a list of analytics events for a card list,
 * building every event name, value and parameter key at call time from encoded strings.
 * getCardItems first builds one shared string, then picks a branch by subtype and fills the key
 * and value of one AnalyticEvent through the two companion decoders, which hand back their result
 * through one-slot output arrays. The Result2 subtypes work together through TimestampStore:
 * Timestamp records a start time, and Empty and Text later report the milliseconds since then. The
 * companion's decoders look up helper methods by reflection and cache them in ReflectionCache, so
 * only the first call of each kind pays for the lookup.
 */
package com.pelvinex.android.vdca.app.decode

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.analytics6.CofAnalyticEvent as AnalyticEvent
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Each subtype stands for one state to report, and getCardItems handles every subtype
 * exhaustively, so adding a subtype makes the when expression fail to compile until it gets a
 * branch.
 */
sealed class Snapshot : CardListSource {
    object Idle : Snapshot()

    object Ready : Snapshot()

    /**
     * Mode, Group2, Result2 and Record only group related states; each needs its own branch in
     * getCardItems because the when expression matches the leaf objects and data classes.
     */
    sealed class Mode : Snapshot() {
        object Busy : Mode()
        object Failed : Mode()
        object Stopped : Mode()
    }

    sealed class Group2 : Snapshot() {
        object Primary : Group2()
        object Secondary : Group2()
    }

    sealed class Result2 : Snapshot() {
        /**
         * The millis carried here is not reported as an event; getCardItems stores it as the
         * reference point for later Empty and Text snapshots.
         */
        data class Timestamp(val millis: Long) : Result2()
        object Empty : Result2()
        data class Text(val text: String) : Result2()
    }

    sealed class Record : Snapshot() {
        object Blank : Record()
        /**
         * name, label and detail go into the event parameters as given, each under its own decoded
         * key, next to two fixed decoded pairs.
         */
        data class Composite(val name: String, val label: String, val detail: String) : Record()
    }

    /**
     * Returns one event for every subtype except Result2.Timestamp, which returns an empty list;
     * all events share the same third argument, decoded once before the branch is chosen.
     */
    override fun getCardItems(): List<AnalyticEvent> {
        // Both decoders write their result into slot 0 of a one-element array instead of returning
        // it, so every call is followed by a cast of that slot to String.
        val sourceOut = arrayOfNulls<Any>(1)
        decryptString("", 14813 - ExpandableListView.getPackedPositionGroup(0L), sourceOut)
        // intern() makes equal decoded strings share one instance; this shared value is passed as
        // the third AnalyticEvent argument in every branch below.
        val javascriptInterface = (sourceOut[0] as String).intern()
        // The integer arguments in each branch come from platform calls with fixed inputs, so each
        // call resolves to a fixed seed, length and rotation; for example Color.green(0) + 104
        // gives 104 because the green channel of colour 0 is 0.
        return when (this) {
            is Idle -> {
                val keyOut = arrayOfNulls<Any>(1)
                decryptString("", 61508 - SystemClock.currentThreadTimeMillis().compareTo(-1L), keyOut)
                val eventKey = (keyOut[0] as String).intern()
                // linkedMapOf gives an empty, insertion-ordered parameter map, so an Idle event
                // carries a key and the shared string twice but no parameters.
                listOf(
                    AnalyticEvent(
                        eventKey,
                        javascriptInterface,
                        javascriptInterface,
                        linkedMapOf<String, Any>(),
                    )
                )
            }

            is Ready -> {
                val keyOut = arrayOfNulls<Any>(1)
                decodeObfuscated(
                    Color.green(0) + 104,
                    10 - Color.blue(0),
                    7 - View.MeasureSpec.getSize(0),
                    false,
                    "",
                    keyOut,
                )
                val eventKey = (keyOut[0] as String).intern()
                val valueOut = arrayOfNulls<Any>(1)
                decryptString("", TextUtils.indexOf("", '0') + 24822, valueOut)
                val eventValue = (valueOut[0] as String).intern()
                listOf(
                    AnalyticEvent(
                        eventKey,
                        eventValue,
                        javascriptInterface,
                        linkedMapOf<String, Any>(),
                    )
                )
            }

            is Mode.Busy -> {
                val keyOut = arrayOfNulls<Any>(1)
                decodeObfuscated(
                    AndroidCharacter.getMirror('0').code + 59,
                    9 - SystemClock.elapsedRealtime().compareTo(0L),
                    6 - Process.getGidForName(""),
                    false,
                    "",
                    keyOut,
                )
                val eventKey = (keyOut[0] as String).intern()
                val valueOut = arrayOfNulls<Any>(1)
                decodeObfuscated(
                    98 - TextUtils.getOffsetBefore("", 0),
                    Process.getElapsedCpuTime().compareTo(0L) + 10,
                    KeyEvent.normalizeMetaState(0) + 1,
                    true,
                    "",
                    valueOut,
                )
                val eventValue = (valueOut[0] as String).intern()
                listOf(
                    AnalyticEvent(
                        eventKey,
                        eventValue,
                        javascriptInterface,
                        linkedMapOf<String, Any>(),
                    )
                )
            }

            is Mode.Failed -> {
                val keyOut = arrayOfNulls<Any>(1)
                decodeObfuscated(
                    ImageFormat.getBitsPerPixel(0) + 108,
                    TextUtils.indexOf("", '0', 0, 0) + 9,
                    TextUtils.getTrimmedLength("") + 7,
                    false,
                    "",
                    keyOut,
                )
                val eventKey = (keyOut[0] as String).intern()
                val valueOut = arrayOfNulls<Any>(1)
                decryptString("", View.combineMeasuredStates(0, 0) + 24317, valueOut)
                val eventValue = (valueOut[0] as String).intern()
                listOf(
                    AnalyticEvent(
                        eventKey,
                        eventValue,
                        javascriptInterface,
                        linkedMapOf<String, Any>(),
                    )
                )
            }

            is Mode.Stopped -> {
                val keyOut = arrayOfNulls<Any>(1)
                decodeObfuscated(
                    (ViewConfiguration.getTouchSlop() shr 8) + 107,
                    TextUtils.lastIndexOf("", '0', 0, 0) + 9,
                    SystemClock.elapsedRealtimeNanos().compareTo(0L) + 6,
                    false,
                    "",
                    keyOut,
                )
                val eventKey = (keyOut[0] as String).intern()
                val valueOut = arrayOfNulls<Any>(1)
                decryptString("", 60757 - Drawable.resolveOpacity(0, 0), valueOut)
                val eventValue = (valueOut[0] as String).intern()
                listOf(
                    AnalyticEvent(
                        eventKey,
                        eventValue,
                        javascriptInterface,
                        linkedMapOf<String, Any>(),
                    )
                )
            }

            is Group2.Primary -> {
                val keyOut = arrayOfNulls<Any>(1)
                decryptString("", 8243 - (ViewConfiguration.getDoubleTapTimeout() shr 16), keyOut)
                val eventKey = (keyOut[0] as String).intern()
                val valueOut = arrayOfNulls<Any>(1)
                decodeObfuscated(
                    View.resolveSize(0, 0) + 93,
                    4 - (ViewConfiguration.getTapTimeout() shr 16),
                    2 - TextUtils.indexOf("", "", 0),
                    true,
                    "",
                    valueOut,
                )
                val eventValue = (valueOut[0] as String).intern()
                listOf(
                    AnalyticEvent(
                        eventKey,
                        eventValue,
                        javascriptInterface,
                        linkedMapOf<String, Any>(),
                    )
                )
            }

            is Group2.Secondary -> {
                // The nested if turns the float into its sign, -1, 0 or 1, which is then added to
                // the base index for decryptString; the same sign idiom recurs in later branches
                // for other float values.
                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                val keyOut = arrayOfNulls<Any>(1)
                decryptString(
                    "",
                    (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 8243,
                    keyOut,
                )
                val eventKey = (keyOut[0] as String).intern()
                val valueOut = arrayOfNulls<Any>(1)
                decodeObfuscated(
                    106 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                    ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 7,
                    6 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L),
                    false,
                    "",
                    valueOut,
                )
                val eventValue = (valueOut[0] as String).intern()
                listOf(
                    AnalyticEvent(
                        eventKey,
                        eventValue,
                        javascriptInterface,
                        linkedMapOf<String, Any>(),
                    )
                )
            }

            is Result2.Timestamp -> {
                // Only stores the time; the empty list means this state emits no event, and later
                // Empty or Text snapshots measure elapsed time from this value.
                TimestampStore.setTimestamp(millis)
                emptyList()
            }

            is Result2.Empty -> {
                // Elapsed milliseconds since the last stored Timestamp; for example a stored 1000
                // and a current time of 4500 give 3500, which becomes the event value as the
                // string "3500".
                val elapsed = System.currentTimeMillis() - TimestampStore.getTimestamp()
                val params = linkedMapOf<String, Any>()
                val paramKeyOut = arrayOfNulls<Any>(1)
                decryptString(
                    "",
                    27737 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                    paramKeyOut,
                )
                val paramKey = (paramKeyOut[0] as String).intern()
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val paramValueOut = arrayOfNulls<Any>(1)
                decodeObfuscated(
                    (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 104,
                    TextUtils.indexOf("", "", 0, 0) + 12,
                    9 - (ViewConfiguration.getScrollBarSize() shr 8),
                    false,
                    "",
                    paramValueOut,
                )
                // The decoded key and value are added as the first, and here only, entry of the
                // parameter map.
                params[paramKey] = (paramValueOut[0] as String).intern()
                val keyOut = arrayOfNulls<Any>(1)
                decryptString("", 27397 - TextUtils.indexOf("", "", 0, 0), keyOut)
                val eventKey = (keyOut[0] as String).intern()
                listOf(
                    AnalyticEvent(
                        eventKey,
                        elapsed.toString(),
                        javascriptInterface,
                        params,
                    )
                )
            }

            is Result2.Text -> {
                val elapsed = System.currentTimeMillis() - TimestampStore.getTimestamp()
                val params = linkedMapOf<String, Any>()
                val paramKeyOut = arrayOfNulls<Any>(1)
                decryptString("", 27736 - TextUtils.lastIndexOf("", '0', 0), paramKeyOut)
                val paramKey = (paramKeyOut[0] as String).intern()
                val paramValueOut = arrayOfNulls<Any>(1)
                decodeObfuscated(
                    Color.argb(0, 0, 0, 0) + 104,
                    12 - TextUtils.getOffsetBefore("", 0),
                    9 - View.combineMeasuredStates(0, 0),
                    false,
                    "",
                    paramValueOut,
                )
                params[paramKey] = (paramValueOut[0] as String).intern()
                val textKeyOut = arrayOfNulls<Any>(1)
                decodeObfuscated(
                    TextUtils.getOffsetAfter("", 0) + 107,
                    11 - SystemClock.elapsedRealtimeNanos().compareTo(0L),
                    9 - KeyEvent.keyCodeFromString(""),
                    false,
                    "",
                    textKeyOut,
                )
                // text is stored unchanged under a second decoded key; because the map is a
                // LinkedHashMap, the fixed pair stays first and the caller's text second, and if
                // both keys decoded equal the text would replace the fixed value.
                params[(textKeyOut[0] as String).intern()] = text
                val keyOut = arrayOfNulls<Any>(1)
                decodeObfuscated(
                    KeyEvent.keyCodeFromString("") + 105,
                    AndroidCharacter.getMirror('0').code - 33,
                    6 - TextUtils.indexOf("", ""),
                    true,
                    "",
                    keyOut,
                )
                // The event key is decoded after the parameters are built, but the order of
                // decoding does not affect the result, since each decoder call depends only on its
                // own arguments.
                val eventKey = (keyOut[0] as String).intern()
                listOf(
                    AnalyticEvent(
                        eventKey,
                        elapsed.toString(),
                        javascriptInterface,
                        params,
                    )
                )
            }

            is Record.Blank -> {
                // Unlike the Result2 branches, Record.Blank reports a decoded event value, not an
                // elapsed time, along with one decoded parameter pair.
                val params = linkedMapOf<String, Any>()
                val minVolume = AudioTrack.getMinVolume()
                val paramKeyOut = arrayOfNulls<Any>(1)
                decodeObfuscated(
                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 107,
                    7 - KeyEvent.normalizeMetaState(0),
                    4 - Drawable.resolveOpacity(0, 0),
                    true,
                    "",
                    paramKeyOut,
                )
                val paramKey = (paramKeyOut[0] as String).intern()
                val paramValueOut = arrayOfNulls<Any>(1)
                decodeObfuscated(
                    SystemClock.elapsedRealtime().compareTo(0L) + 89,
                    12 - Process.getGidForName(""),
                    12 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                    false,
                    "",
                    paramValueOut,
                )
                params[paramKey] = (paramValueOut[0] as String).intern()
                val keyOut = arrayOfNulls<Any>(1)
                decryptString("", 15373 - View.MeasureSpec.makeMeasureSpec(0, 0), keyOut)
                val eventKey = (keyOut[0] as String).intern()
                val valueOut = arrayOfNulls<Any>(1)
                decodeObfuscated(
                    106 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                    ExpandableListView.getPackedPositionGroup(0L) + 7,
                    -Process.getGidForName(""),
                    false,
                    "",
                    valueOut,
                )
                val eventValue = (valueOut[0] as String).intern()
                listOf(
                    AnalyticEvent(
                        eventKey,
                        eventValue,
                        javascriptInterface,
                        params,
                    )
                )
            }

            is Record.Composite -> {
                // Builds five parameters in a fixed order: a decoded pair, name, a second decoded
                // pair, label, then detail; keys come from separate decoder calls, and a repeated
                // key would overwrite the earlier entry but keep its position.
                val params = linkedMapOf<String, Any>()
                val maxVolume = AudioTrack.getMaxVolume()
                val firstKeyOut = arrayOfNulls<Any>(1)
                decodeObfuscated(
                    TextUtils.indexOf("", '0', 0) + 108,
                    8 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                    TextUtils.getOffsetBefore("", 0) + 4,
                    true,
                    "",
                    firstKeyOut,
                )
                val firstKey = (firstKeyOut[0] as String).intern()
                val firstValueOut = arrayOfNulls<Any>(1)
                decodeObfuscated(
                    Color.alpha(0) + 90,
                    13 - Drawable.resolveOpacity(0, 0),
                    ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 11,
                    false,
                    "",
                    firstValueOut,
                )
                params[firstKey] = (firstValueOut[0] as String).intern()
                val nameKeyOut = arrayOfNulls<Any>(1)
                decodeObfuscated(
                    107 - ((Process.getThreadPriority(0) + 20) shr 6),
                    11 - SystemClock.elapsedRealtime().compareTo(0L),
                    Color.red(0) + 9,
                    false,
                    "",
                    nameKeyOut,
                )
                params[(nameKeyOut[0] as String).intern()] = name
                val fixedKeyOut = arrayOfNulls<Any>(1)
                decryptString("", KeyEvent.keyCodeFromString("") + 38629, fixedKeyOut)
                val fixedKey = (fixedKeyOut[0] as String).intern()
                val fixedValueOut = arrayOfNulls<Any>(1)
                decryptString("", View.resolveSize(0, 0) + 2999, fixedValueOut)
                // Both the key and the value of this pair come from decryptString, unlike the
                // caller-supplied values added around it.
                params[fixedKey] = (fixedValueOut[0] as String).intern()
                val labelKeyOut = arrayOfNulls<Any>(1)
                decodeObfuscated(
                    107 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                    TextUtils.getOffsetAfter("", 0) + 15,
                    -16777213 - Color.rgb(0, 0, 0),
                    false,
                    "",
                    labelKeyOut,
                )
                // label is placed after the two decoded pairs and name, and the insertion order is
                // kept for anyone iterating the map.
                params[(labelKeyOut[0] as String).intern()] = label
                val detailKeyOut = arrayOfNulls<Any>(1)
                decodeObfuscated(
                    Color.blue(0) + 107,
                    12 - MotionEvent.axisFromString(""),
                    11 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                    true,
                    "",
                    detailKeyOut,
                )
                params[(detailKeyOut[0] as String).intern()] = detail
                val keyOut = arrayOfNulls<Any>(1)
                decryptString("", 29717 - TextUtils.getOffsetAfter("", 0), keyOut)
                val eventKey = (keyOut[0] as String).intern()
                val valueOut = arrayOfNulls<Any>(1)
                decodeObfuscated(
                    (ViewConfiguration.getTouchSlop() shr 8) + 105,
                    6 - Process.getGidForName(""),
                    (ViewConfiguration.getEdgeSlop() shr 16) + 1,
                    false,
                    "",
                    valueOut,
                )
                // The event value here is decoded, not taken from the data class; name, label and
                // detail travel only as parameters.
                val eventValue = (valueOut[0] as String).intern()
                listOf(
                    AnalyticEvent(
                        eventKey,
                        eventValue,
                        javascriptInterface,
                        params,
                    )
                )
            }
        }
    }

    companion object {
        @JvmField
        var cipherBytes: ByteArray? = ByteArray(0)

        /**
         * A compile-time constant kept next to the cipher table.
         */
        const val cipherSize = 188

        private var xorKey = -8088200509506161622L
        private var charKey = 324602575

        // Rebuilds a reflective method name from cipherBytes.
        private fun buildLookupName(base: Int, count: Byte, step: Int, out: Array<Any?>) {
            val table = cipherBytes
            // The output is count * 2 + 1 bytes long; the first byte is step * 7 + 114, and each
            // later byte is the previous one minus the next table entry, read from index 4 - base
            // * 2. For example, step 0 and count 2 give five bytes starting at 114.
            var value = step * 7 + 114
            var offset = 4 - base * 2
            val limit = count * 2 + 1
            val result = ByteArray(limit)
            var index = 0
            // With no table, the start index moves up by one and the first value becomes limit
            // minus value.
            if (table == null) {
                offset++
                value = limit + -value
            }
            // The check for the end comes after writing each byte, so a one-byte result never
            // reads the table.
            while (true) {
                result[index] = value.toByte()
                index++
                if (index == limit) {
                    // ISO-8859-1 maps each byte to the char with the same code, so every byte
                    // value becomes exactly one char of the name.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                // Bytes wrap on conversion, so running totals that fall outside the byte range
                // still give one byte per step.
                val delta = table!![offset]
                offset++
                value += -delta
            }
        }

        // Shifts each char by seed, transforms it with charKey through a reflectively loaded routine,
        // then rotates the result by limit and optionally reverses it.
        private fun decodeObfuscated(
            seed: Int,
            offset: Int,
            limit: Int,
            useXor: Boolean,
            encoded: String?,
            out: Array<Any?>,
        ) {
            // A null encoded string makes the cast to CharArray throw, so callers must pass a
            // non-null string.
            val chars = (if (encoded != null) encoded.toCharArray() else null) as CharArray
            val core = DecodeState3()
            // The output length is offset, not the input length, so the encoded text must hold at
            // least offset chars or the read below goes out of bounds.
            var decoded = CharArray(offset)
            core.index = 0
            // The loop never advances core.index itself; progress depends on the second reflective
            // routine, which receives core and is invoked after each char.
            while (core.index < offset) {
                core.current = chars[core.index]
                // The seed is added to the raw char code first, and the reflective transform below
                // then gets the shifted char together with charKey.
                decoded[core.index] = (seed + core.current.code).toChar()
                val position = core.index
                val ch = decoded[position]
                val transformed = try {
                    // The Method is cached under a fixed integer key, so the class load and
                    // getMethod run only on the first call; later calls reuse the cached Method.
                    var method = ReflectionCache.methodCache.get(1538736514)
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        method = (ReflectionCache.loadClass(
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 35,
                            ExpandableListView.getPackedPositionType(0L) + 1748,
                            (40782 - View.MeasureSpec.getMode(0)).toChar(),
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(1538736514, method)
                    }
                    (method as Method).invoke(null, ch.code, charKey) as Char
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the target, so the cause is rethrown
                    // to surface the real error; errors without a cause are rethrown as they are.
                    throw e.cause ?: e
                }
                // The transformed char replaces the shifted one in place, so decoded holds the
                // final per-char value before the rotation step.
                decoded[position] = transformed
                try {
                    var method = ReflectionCache.methodCache.get(1430869367)
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val type = ReflectionCache.loadClass(
                            (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 41,
                            294 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                        ) as Class<*>
                        // The method name is rebuilt from byte 1 of cipherBytes, which serves as
                        // base, count and, plus one, as step, so a different table gives a
                        // different name.
                        val nameByte = cipherBytes!![1]
                        val nameOut = arrayOfNulls<Any>(1)
                        buildLookupName(nameByte.toInt(), nameByte, (nameByte + 1).toByte().toInt(), nameOut)
                        method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, core, core)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates decoded left by limit; for example, with offset 5 and limit 2, "abcde"
            // becomes "cdeab". limit must not exceed offset, or the copy lengths turn negative and
            // arraycopy throws.
            if (limit > 0) {
                core.offset = limit
                val temp = CharArray(offset)
                System.arraycopy(decoded, 0, temp, 0, offset)
                // The copy goes through temp because source and destination ranges in decoded
                // would overlap; the first limit chars move to the end and the rest move to the
                // front.
                System.arraycopy(temp, 0, decoded, offset - core.offset, core.offset)
                System.arraycopy(temp, core.offset, decoded, 0, offset - core.offset)
            }
            // Despite the flag's name, this branch reverses the decoded chars; continuing the
            // example, "cdeab" becomes "baedc".
            if (useXor) {
                val reversed = CharArray(offset)
                core.index = 0
                // As in the first loop, core.index advances only through the reflective routine;
                // this call shares cache key 1430869367 with the first loop, so whichever loop
                // runs first fills the cache.
                while (core.index < offset) {
                    reversed[core.index] = decoded[offset - core.index - 1]
                    try {
                        var method = ReflectionCache.methodCache.get(1430869367)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                41 - KeyEvent.getModifierMetaStateMask().toByte(),
                                293 - TextUtils.getOffsetBefore("", 0),
                                KeyEvent.normalizeMetaState(0).toChar(),
                            ) as Class<*>
                            val nameByte = cipherBytes!![1]
                            val nameOut = arrayOfNulls<Any>(1)
                            buildLookupName(nameByte.toInt(), nameByte, (nameByte + 1).toByte().toInt(), nameOut)
                            method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1430869367, method)
                        }
                        (method as Method).invoke(null, core, core)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // The reversed copy replaces decoded only after every position has been filled.
                decoded = reversed
            }
            // Builds the result from the full char array, rotated and possibly reversed, and hands
            // it back through the caller's slot.
            out[0] = String(decoded)
        }

        // Decodes each char through a reflectively loaded routine keyed by offset, masked with xorKey.
        private fun decryptString(encoded: String?, offset: Int, out: Array<Any?>) {
            val chars = (if (encoded != null) encoded.toCharArray() else null) as CharArray
            val core = DecodeState8()
            // offset is stored in core.key rather than used as an index, so the per-char routine
            // reads it through the shared DecodeState.
            core.key = offset
            val length = chars.size
            // The first pass keeps the full 64-bit results; they are narrowed to chars only in the
            // second pass.
            val longs = LongArray(length)
            core.index = 0
            // The loop ends only when the second reflective routine, invoked with core, moves
            // core.index forward.
            while (core.index < chars.size) {
                val position = core.index
                val ch = chars[core.index]
                val value = try {
                    var method = ReflectionCache.methodCache.get(459106349)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            TextUtils.indexOf("", "", 0, 0) + 35,
                            TextUtils.indexOf("", "", 0) + 1289,
                            (61007 - TextUtils.indexOf("", "")).toChar(),
                        ) as Class<*>
                        val nameByte = cipherBytes!![1]
                        val nameOut = arrayOfNulls<Any>(1)
                        buildLookupName(nameByte.toInt(), nameByte, nameByte.toInt(), nameOut)
                        method = type.getMethod(
                            nameOut[0] as String,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java,
                        )
                        ReflectionCache.methodCache.put(459106349, method)
                    }
                    (method as Method).invoke(null, ch.code, core, core) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Each value is masked with xorKey combined with a fixed literal, so changing
                // xorKey changes every decoded char.
                longs[position] = value xor (xorKey xor 0x8cdfb8acae1b65aL)
                // Cache key 1192222371 is shared with the second pass, so the Method loaded here
                // is reused there, and the class-loading arguments in the second pass only matter
                // if this pass never ran.
                try {
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        method = (ReflectionCache.loadClass(
                            35 - View.MeasureSpec.getSize(0),
                            AndroidCharacter.getMirror('0').code + 1839,
                            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar(),
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, core, core)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass starts again at index 0 on the same core, so both passes depend on
            // the same routine to step through the chars.
            val decoded = CharArray(length)
            core.index = 0
            while (core.index < chars.size) {
                // toInt() then toChar() keeps only the low 16 bits of each masked long, so bits
                // above the char range are dropped.
                decoded[core.index] = longs[core.index].toInt().toChar()
                try {
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            1887 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                            (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, core, core)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The result is written to slot 0, and callers then cast that slot to String and
            // intern it.
            out[0] = String(decoded)
        }
    }
}
