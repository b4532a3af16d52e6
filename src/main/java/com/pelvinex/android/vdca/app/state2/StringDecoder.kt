/*
 * Turns a State2 into an EnvironmentConfiguration whose text values are rebuilt at runtime from a
 * char table. resolveKind picks a key for the state. buildEntry wraps that key with a decoded
 * label and with a pair chosen by splitPair. Every decoded string comes from Char.decode, which
 * passes each table char through static methods that are loaded by reflection and cached in
 * ReflectionCache. The companion's init blocks must fill the table and digestKey before any call.
 * The counter fields are shared by all calls and rewritten on each one, and their parity selects
 * branches, some of which throw.
 */
package com.pelvinex.android.vdca.app.state2

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.digestor.DigestState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.nio.ByteBuffer

/**
 * Holds no instance state; every member lives in the companion object Resolver.
 */
class StringDecoder {

    /**
     * The property initializers below run first, then the first init block, then the second, so
     * digest and digestKey are ready only once both blocks finish.
     */
    companion object Resolver {
        /**
         * Used only by the first init block, where classCounterA stays 0 and classCounterB ends as
         * 65.
         */
        private var classCounterA: Int = 0
        private var classCounterB: Int = 1

        /**
         * Byte source read by decodeName; initStatics sets it to an empty array, and decodeName
         * indexes it only when asked for a name longer than one byte.
         */
        @JvmField
        var digestData: ByteArray? = null

        /**
         * Set to 35 by initStatics; nothing in this file reads it.
         */
        @JvmField
        var digestSize: Int = 0

        /**
         * Written only by decode. counterA starts even, and each call sets counterB to (counterA +
         * 113) % 128, which is odd, and then counterA to (counterB + 29) % 128, which is even
         * again. While calls do not overlap, the forward-reading, non-throwing paths are therefore
         * the ones taken. Example: the first call gives counterB 113 and counterA 14.
         */
        private var counterA: Int = 0
        private var counterB: Int = 1
        /**
         * modulusB starts odd, and resolveKind sets modulusA to (modulusB + 51) % 128, which is
         * even. Every later write sets modulusB to modulusA plus an odd number mod 128, which is
         * odd again, so buildEntry always sees an even modulusA. Example: the first call gives
         * modulusA 52.
         */
        private var modulusA: Int = 0
        private var modulusB: Int = 1
        /**
         * Char table that decode slices by offset and length; the second init block replaces it
         * with a 1135-char table.
         */
        private var digest: CharArray = CharArray(0)
        /**
         * Passed unchanged as the seed argument of the mixing method for every char that decode
         * produces.
         */
        private var digestKey: Long = 0L

        init {
            // classCounterB is set back to its initial value and prepare has an empty body, so
            // neither line changes any state.
            classCounterB = 1
            prepare()
            // The results of these platform calls are discarded.
            ViewConfiguration.getKeyRepeatTimeout()
            View.getDefaultSize(0, 0)
            Color.blue(0)
            Color.argb(0, 0, 0, 0)
            TextUtils.indexOf("", "", 0, 0)
            TextUtils.indexOf("", '0', 0, 0)
            ViewConfiguration.getJumpTapTimeout()
            ViewConfiguration.getGlobalActionKeyTimeout()
            AudioTrack.getMaxVolume()
            CdmaCellLocation.convertQuartSecToDecDegrees(0)
            TextUtils.indexOf("", "")
            ViewConfiguration.getLongPressTimeout()
            TypedValue.complexToFloat(0)
            ViewConfiguration.getScrollBarSize()
            ExpandableListView.getPackedPositionType(0L)
            TextUtils.getOffsetAfter("", 0)
            TextUtils.getOffsetBefore("", 0)
            TextUtils.indexOf("", "")
            android.os.Process.getElapsedCpuTime()
            Color.red(0)
            Drawable.resolveOpacity(0, 0)
            KeyEvent.getMaxKeyCode()
            View.getDefaultSize(0, 0)
            TextUtils.lastIndexOf("", '0')
            Color.blue(0)
            TextUtils.indexOf("", "")
            ViewConfiguration.getGlobalActionKeyTimeout()
            // classCounterA is 0 here, so step is 65, which is odd: classCounterB becomes 65 and
            // the even branch is not entered.
            val step = classCounterA + 65
            classCounterB = step % 128
            if (step % 2 == 0) {
                @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                val ignored = 5 / 0
            }
        }

        init {
            // Runs before the table is built, so digestData is set before decodeName is first
            // used.
            initStatics()
            // Resetting the four counters restores the parities that decode and buildEntry rely
            // on: counterA even and modulusB odd.
            counterA = 0
            counterB = 1
            modulusA = 0
            modulusB = 1
            // Each table char is formed from two consecutive source bytes in ByteBuffer's default
            // big-endian order, so 1135 chars take 2270 bytes.
            val table = CharArray(1135)
            ByteBuffer.wrap("".toByteArray(charset("ISO-8859-1"))).asCharBuffer().get(table, 0, 1135)
            digest = table
            // Must be set here, before the first decode passes it to the mixing method.
            digestKey = -5364796409646520764L
        }

        private fun prepare() {}

        /**
         * The four object states each decode their own fixed key, CustomState uses its key string
         * as given, and any other State2 value throws NoWhenBranchMatchedException. The chosen
         * configuration is passed through StringUnpacker.fillDefaults, and that result is
         * returned.
         */
        fun resolveKind(state: State2): EnvironmentConfiguration {
            val step = modulusB + 51
            modulusA = step % 128
            return StringUnpacker.fillDefaults(
                when (state) {
                    // Each object-state branch decodes its key from a seed char plus a length and
                    // an offset taken from platform calls, then interns it so that repeated calls
                    // share one String instance.
                    ErrorState2 -> {
                        // modulusA is even, so modulusB becomes odd; on the first call that is 52
                        // + 59 = 111.
                        val branchStep = modulusA + 59
                        modulusB = branchStep % 128
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        buildEntry(
                            (1 - zoomControlsTimeout.compareTo(0L)).toChar()
                                .decode(
                                    27 - ExpandableListView.getPackedPositionType(0L),
                                    (android.os.Process.getThreadPriority(0) + 20) shr 6
                                ).intern()
                        )
                    }

                    IdleState -> buildEntry(
                        (View.resolveSize(0, 0) + 65210).toChar()
                            .decode(
                                35 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                27 - (android.os.Process.myPid() shr 22)
                            ).intern()
                    )

                    // Color.alpha(0) is 0, so this key is decoded with length 38.
                    LoadingState -> buildEntry(
                        (TextUtils.indexOf("", '0', 0, 0) + 1).toChar()
                            .decode(
                                Color.alpha(0) + 38,
                                ExpandableListView.getPackedPositionChild(0L) + 63
                            ).intern()
                    )

                    ReadyState -> buildEntry(
                        (-1 - TextUtils.indexOf("", '0')).toChar()
                            .decode(
                                34 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                99 - MotionEvent.axisFromString("")
                            ).intern()
                    )

                    is CustomState -> {
                        // The key comes from the state itself, so only the label and the pair
                        // inside buildEntry are decoded.
                        val configuration = buildEntry(state.key)
                        val branchStep = modulusA + 85
                        modulusB = branchStep % 128
                        configuration
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            )
        }

        /**
         * Tests two decoded marker substrings against the key in order; the first marker the key
         * contains selects its pair, and a key containing neither falls through to a third pair.
         * All six returned strings are decoded afresh on each call.
         */
        private fun splitPair(key: String): Pair<String, String> {
            val step = modulusA + 101
            modulusB = step % 128
            val sequence: CharSequence = key
            val firstKey = KeyEvent.getDeadChar(0, 0).toChar()
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            val firstLength = elapsedRealtimeNanos.compareTo(0L) + 37
            val firstOffset = 62 - View.resolveSize(0, 0)
            // Checked before the second marker, so a key that contains both markers gets this
            // pair.
            if (sequence.contains(firstKey.decode(firstLength, firstOffset).intern())) {
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val environment = (1 - elapsedRealtime.compareTo(0L)).toChar()
                    .decode(
                        166 - View.MeasureSpec.getMode(0),
                        (KeyEvent.getMaxKeyCode() shr 16) + 139
                    ).intern()
                val baseUrl = (-1 - android.os.Process.getGidForName("")).toChar()
                    .decode(
                        166 - TextUtils.getOffsetAfter("", 0),
                        TextUtils.lastIndexOf("", '0', 0, 0) + 306
                    ).intern()
                return Pair(environment, baseUrl)
            }
            val secondKey = Drawable.resolveOpacity(0, 0).toChar()
            val secondLength = ImageFormat.getBitsPerPixel(0) + 35
            val secondOffset = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 100
            // Reached only when the key lacks the first marker.
            if (sequence.contains(secondKey.decode(secondLength, secondOffset).intern())) {
                val environment = Drawable.resolveOpacity(0, 0).toChar()
                    .decode(
                        165 - TextUtils.indexOf("", '0', 0),
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 471
                    ).intern()
                val baseUrl = (TextUtils.indexOf("", "") + 22618).toChar()
                    .decode(
                        ExpandableListView.getPackedPositionChild(0L) + 167,
                        637 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                    ).intern()
                val pair = Pair(environment, baseUrl)
                val branchStep = modulusA + 9
                modulusB = branchStep % 128
                return pair
            }
            // Fallback pair when neither marker occurs in the key.
            val environment = (37548 - (KeyEvent.getMaxKeyCode() shr 16)).toChar()
                .decode(
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 166,
                    TextUtils.getOffsetBefore("", 0) + 803
                ).intern()
            val baseUrl = (1523 - KeyEvent.normalizeMetaState(0)).toChar()
                .decode(
                    165 - TextUtils.lastIndexOf("", '0', 0),
                    969 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                ).intern()
            return Pair(environment, baseUrl)
        }

        /**
         * The key fills the first field and a decoded label the second, the pair from splitPair
         * goes to keyAgreementJson and keyAuthenticityJson, and the remaining text fields are
         * fixed literals.
         */
        private fun buildEntry(text: String): EnvironmentConfiguration {
            val (bizplatformBcpEnvironment, bizplatformBcpBaseUrl) = splitPair(text)
            val label = (38568 - TextUtils.getOffsetBefore("", 0)).toChar()
                .decode(
                    4 - TextUtils.lastIndexOf("", '0'),
                    Gravity.getAbsoluteGravity(0, 0) + 134
                ).intern()
            val configuration = EnvironmentConfiguration(
                text,
                label,
                "",
                externalAppId = "",
                packageName = "", sbox = "",
                keyAgreementJson = bizplatformBcpEnvironment,
                keyAuthenticityJson = bizplatformBcpBaseUrl,
            )
            // modulusA is still even as resolveKind left it, so step is odd and the configuration
            // is returned; with the first call's 52, step is 91.
            val step = modulusA + 39
            modulusB = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            return configuration
        }

        /** Decodes [length] characters of the table starting at [offset], keyed by this char. */
        private fun Char.decode(length: Int, offset: Int): String {
            // Neither loop increments the index itself, so each one ends only once the reflective
            // call that receives digestState has moved index up to length.
            val digestState = DigestState()
            // Holds one mixed Long per output char; the second loop narrows each of them to a
            // Char.
            val initializedValues = LongArray(length)
            digestState.index = 0
            while (digestState.index < length) {
                // counterA is even on entry, so step is odd and the forward path after this branch
                // runs; this loop never changes counterA, so every index takes the same path.
                val step = counterA + 113
                counterB = step % 128
                if (step % 2 == 0) {
                    val position = digestState.index
                    // This branch reads the table backwards from offset, while the path after it
                    // reads forwards.
                    val encoded = digest[offset - digestState.index]
                    val charValue = try {
                        val arguments = arrayOf<Any?>(encoded.code)
                        // The method is resolved once under cache key 999228525 and reused
                        // afterwards; both paths use the same key, so whichever runs first fills
                        // the cache for both.
                        var method = ReflectionCache.cache.get(999228525)
                        if (method == null) {
                            val mode = 35 - View.MeasureSpec.getMode(0)
                            val pointLength = PointF.length(0.0f, 0.0f)
                            val type = ReflectionCache.loadClass(
                                mode,
                                pointLength.compareTo(0.0f) + 1499,
                                (17037 - Color.green(0)).toChar()
                            ) as Class<*>
                            val nameFirst: Byte = 0
                            val nameSecond = nameFirst
                            // decodeName(0, 0, -1) gives size 1, so it stores the single byte 117
                            // and never indexes digestData.
                            method = type.getMethod(
                                decodeName(nameFirst, nameSecond, (nameSecond - 1).toByte()),
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(999228525, method)
                        }
                        (method as Method).invoke(null, *arguments) as Long
                    } catch (throwable: Throwable) {
                        // Method.invoke wraps an exception thrown by the invoked method in
                        // InvocationTargetException; rethrowing the cause hands the caller the
                        // original exception, or the Throwable itself when it has no cause.
                        throw throwable.cause ?: throwable
                    }
                    val indexValue = digestState.index.toLong()
                    val seed = digestKey
                    val mixedValue = try {
                        // Combines the converted table char with its index, digestKey and the
                        // receiver char; the output char is later taken from this Long.
                        val arguments = arrayOf<Any?>(charValue, indexValue, seed, this.code)
                        var method = ReflectionCache.cache.get(-527659451)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 35,
                                TextUtils.getTrimmedLength("") + 138,
                                TextUtils.indexOf("", "", 0).toChar()
                            ) as Class<*>
                            val nameFirst: Byte = 0
                            val nameSecond = (nameFirst + 1).toByte()
                            // decodeName(0, 1, -1) also yields a single byte, here 5 + 117 = 122.
                            method = type.getMethod(
                                decodeName(nameFirst, nameSecond, (-nameSecond).toByte()),
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(-527659451, method)
                        }
                        (method as Method).invoke(null, *arguments) as Long
                    } catch (throwable: Throwable) {
                        throw throwable.cause ?: throwable
                    }
                    // Stored under the index read before the mixing calls, so the advance that
                    // follows does not shift the slot.
                    initializedValues[position] = mixedValue
                    try {
                        val arguments = arrayOf<Any?>(digestState, digestState)
                        var method = ReflectionCache.cache.get(-1155208053)
                        if (method == null) {
                            val mode = View.MeasureSpec.makeMeasureSpec(0, 0) + 35
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            method = (ReflectionCache.loadClass(
                                mode,
                                1818 - elapsedRealtime.compareTo(0L),
                                (KeyEvent.getModifierMetaStateMask().toByte() + 53295).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(-1155208053, method)
                        }
                        (method as Method).invoke(null, *arguments)
                    } catch (throwable: Throwable) {
                        throw throwable.cause ?: throwable
                    }
                    continue
                }
                val position = digestState.index
                // Forward read at offset + index, so offset + length - 1 must fall inside the
                // 1135-char table.
                val encoded = digest[offset + digestState.index]
                val charValue = try {
                    val arguments = arrayOf<Any?>(encoded.code)
                    var method = ReflectionCache.cache.get(999228525)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            1499 - (android.os.Process.myPid() shr 22),
                            ((ViewConfiguration.getPressedStateDuration() shr 16) + 17037).toChar()
                        ) as Class<*>
                        val nameFirst: Byte = 0
                        val nameSecond = nameFirst
                        method = type.getMethod(
                            decodeName(nameFirst, nameSecond, (nameSecond - 1).toByte()),
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(999228525, method)
                    }
                    (method as Method).invoke(null, *arguments) as Long
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throwable
                }
                val indexValue = digestState.index.toLong()
                val seed = digestKey
                val mixedValue = try {
                    val arguments = arrayOf<Any?>(charValue, indexValue, seed, this.code)
                    var method = ReflectionCache.cache.get(-527659451)
                    if (method == null) {
                        val mode = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 35
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val type = ReflectionCache.loadClass(
                            mode,
                            scrollFriction.compareTo(0.0f) + 137,
                            (1 - elapsedCpuTime.compareTo(0L)).toChar()
                        ) as Class<*>
                        val nameFirst: Byte = 0
                        val nameSecond = (nameFirst + 1).toByte()
                        method = type.getMethod(
                            decodeName(nameFirst, nameSecond, (-nameSecond).toByte()),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(-527659451, method)
                    }
                    (method as Method).invoke(null, *arguments) as Long
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throwable
                }
                initializedValues[position] = mixedValue
                // Advances the shared index through the method cached under -1155208053, which
                // both loops reuse.
                try {
                    val arguments = arrayOf<Any?>(digestState, digestState)
                    var method = ReflectionCache.cache.get(-1155208053)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            ExpandableListView.getPackedPositionChild(0L) + 36,
                            TextUtils.indexOf("", "", 0) + 1817,
                            (53294 - (ViewConfiguration.getTapTimeout() shr 16)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *arguments)
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throwable
                }
            }
            val collectDigest = CharArray(length)
            digestState.index = 0
            while (digestState.index < length) {
                // counterB is odd after the first loop, so step is even and the throwing branch is
                // skipped. Example: counterB 113 gives step 142 and counterA 14.
                val step = counterB + 29
                counterA = step % 128
                if (step % 2 != 0) {
                    collectDigest[digestState.index] = initializedValues[digestState.index].toInt().toChar()
                    try {
                        val arguments = arrayOf<Any?>(digestState, digestState)
                        var method = ReflectionCache.cache.get(-1155208053)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getTouchSlop() shr 8),
                                (ViewConfiguration.getFadingEdgeLength() shr 16) + 1817,
                                ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 53294).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(-1155208053, method)
                        }
                        (method as Method).invoke(null, *arguments)
                    } catch (throwable: Throwable) {
                        throw throwable.cause ?: throwable
                    }
                    throw NullPointerException()
                }
                // toInt().toChar() keeps the low 16 bits of each mixed Long as one UTF-16 unit.
                collectDigest[digestState.index] = initializedValues[digestState.index].toInt().toChar()
                try {
                    val arguments = arrayOf<Any?>(digestState, digestState)
                    var method = ReflectionCache.cache.get(-1155208053)
                    if (method == null) {
                        val mode = (ViewConfiguration.getTouchSlop() shr 8) + 35
                        val complexToFloat = TypedValue.complexToFloat(0)
                        method = (ReflectionCache.loadClass(
                            mode,
                            complexToFloat.compareTo(0.0f) + 1817,
                            (View.MeasureSpec.makeMeasureSpec(0, 0) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *arguments)
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throwable
                }
            }
            val result = String(collectDigest)
            // counterA is even after the second loop, so step is odd and the string is returned;
            // on the first call this is 14 + 49 = 63.
            val step = counterA + 49
            counterB = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            return result
        }

        /** Builds a member name from [digestData]. */
        private fun decodeName(first: Byte, second: Byte, third: Byte): String {
            // Bytes come from a running sum: value starts at second * 5 + 117, and each later byte
            // adds digestData at an advancing position that starts at third + 5. size is 1 - first
            // * 3, so first must be 0 or below. With first at 0 the loop stores one byte and stops
            // before reading digestData.
            var position = third + 4
            val size = 1 - first * 3
            var value = second * 5 + 117
            val source = digestData
            val result = ByteArray(size)
            var written = -1
            val last = size - 1
            // With a null source, value is first shifted by position; for a one-byte name the loop
            // still stops before it dereferences source.
            if (source == null) {
                value += position
                written = -1
            }
            while (true) {
                written++
                position++
                result[written] = value.toByte()
                if (written == last) {
                    break
                }
                value += source!![position]
            }
            // One char per byte, high byte zero.
            return String(result, Charsets.ISO_8859_1)
        }

        /**
         * Called from the second init block before the table is filled, so decodeName finds
         * digestData already set.
         */
        private fun initStatics() {
            digestData = byteArrayOf()
            digestSize = 35
        }
    }
}
