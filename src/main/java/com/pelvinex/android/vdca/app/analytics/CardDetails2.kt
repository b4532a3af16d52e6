/*
 * Builds an analytics event for card settings and turns it into a key/value map. A chainable
 * Builder collects screen, flow, action and card-control values. build() passes them to a private
 * constructor, and collectDeviceInfo writes the non-null ones over the parent
 * DeviceInfoCollector's map. Each map key is produced at call time by one of two companion
 * decoders, decodeStringLiteral or decodeXorLiteral. Both resolve helper methods through
 * ReflectionCache, keep each resolved Method in its methodCache under a fixed integer id, and
 * invoke it statically. The decoders share mutable companion counters and key fields that every
 * call reads and rewrites, and decodeMethodName supplies the member names used for some of those
 * lookups.
 */
package com.pelvinex.android.vdca.app.analytics

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.CharDecodeState
import com.pelvinex.android.vdca.app.decode.StringDecodeState
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.AnalyticsCardStatus as CardStatus2
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.logging.MapUtil
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Snapshot of a Builder. screenName and flowName go to the DeviceInfoCollector constructor, and
 * every other builder field is read once into a private val here. Later setter calls on the same
 * Builder therefore leave these values unchanged, although the builder itself stays reachable
 * through the public builder property.
 */
class CardDetails2 private constructor(val builder: Builder) :
    DeviceInfoCollector(builder.screenName, builder.flowName) {

    /**
     * ActionType and its raw-string twin share one map entry: collectDeviceInfo prefers
     * stringButtonLabel and falls back to buttonLabel's value.
     */
    private val buttonLabel: ActionType? = builder.buttonLabel
    private val stringButtonLabel: String? = builder.stringButtonLabel
    /**
     * Same pairing for the sub-screen entry: stringSubScreenName is preferred and subScreenName's
     * value is the fallback.
     */
    private val subScreenName: EventLabel? = builder.subScreenName
    private val stringSubScreenName: String? = builder.stringSubScreenName
    /**
     * Free-form strings, each placed as it is under its own key. Any that are left null are
     * skipped when the map is built.
     */
    private val email: String? = builder.email
    private val text: String? = builder.text
    private val pushNotifications: String? = builder.pushNotifications
    private val transactionLimit: String? = builder.transactionLimit
    private val declineInternationalTransaction: String? = builder.declineInternationalTransaction
    private val declineOnlineTransaction: String? = builder.declineOnlineTransaction
    private val declineAtmTransaction: String? = builder.declineAtmTransaction
    private val amount: String? = builder.amount
    /**
     * Only the enum's value reaches the map, never the enum object itself.
     */
    private val cardStatus: CardStatus2? = builder.cardStatus

    // The map keys are stored encoded and decoded at runtime.
    override fun collectDeviceInfo(): Map<String, Any?> {
        // Keys are decoded and interned right before each put, so every call repeats the decoding
        // and advances the shared companion counters.
        val map = mutableMapOf<String, Any>().apply {
            // The five arguments are recomputed from platform calls on every invocation and become
            // decodeStringLiteral's length seed, char offset, char mask, builder seed and start
            // index, in that order.
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            val buttonLabelKey = decodeStringLiteral(
                -29 - zoomControlsTimeout.compareTo(0L),
                ((ViewConfiguration.getTapTimeout() shr 16) + 122).toShort(),
                ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 60).toByte(),
                KeyEvent.getDeadChar(0, 0) - 1345294640,
                Color.rgb(0, 0, 0) - 1650093378
            ).intern()
            // The raw string wins: when stringButtonLabel is set, buttonLabel is not consulted at
            // all.
            var buttonLabelValue = stringButtonLabel
            if (buttonLabelValue == null) {
                // mapCounter is only ever read in this class and keeps its initial 0, so step is
                // 101 and mapState becomes 101. Since 101 % 2 is 1, the branch is not taken and
                // the buttonLabel fallback runs.
                val step = mapCounter + 101
                mapState = step % 128
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
                buttonLabelValue = buttonLabel?.value
            }
            MapUtil.putIfNotNull(this, buttonLabelKey, buttonLabelValue)

            val subScreenNameKey = decodeStringLiteral(
                -30 - View.MeasureSpec.makeMeasureSpec(0, 0),
                (103 - Color.blue(0)).toShort(),
                (43 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toByte(),
                (ViewConfiguration.getJumpTapTimeout() shr 16) - 1345294626,
                TextUtils.indexOf("", '0') - 1666870582
            ).intern()
            // When stringSubScreenName is null the value comes from subScreenName, and it stays
            // null when both are absent.
            var subScreenNameValue = stringSubScreenName
            if (subScreenNameValue == null) {
                val label = subScreenName
                if (label != null) {
                    // With mapCounter at 0, step is 71 and mapState becomes 71. The step is odd,
                    // so control falls through to reading label.value.
                    val step = mapCounter + 71
                    mapState = step % 128
                    if (step % 2 == 0) {
                        label.value
                        throw NullPointerException()
                    }
                    subScreenNameValue = label.value
                } else {
                    subScreenNameValue = null
                }
            }
            // A null here means neither form of the sub-screen was set, so no sub-screen entry is
            // written.
            MapUtil.putIfNotNull(this, subScreenNameKey, subScreenNameValue)

            // email, text, pushNotifications and the card-control strings each get their own key
            // and are handed to MapUtil.putIfNotNull with their raw field value.
            MapUtil.putIfNotNull(
                this,
                decodeStringLiteral(
                    -30 - TypedValue.complexToFloat(0).compareTo(0.0f),
                    (AudioTrack.getMaxVolume().compareTo(0.0f) - 6).toShort(),
                    (85 - PointF.length(0.0f, 0.0f).compareTo(0.0f)).toByte(),
                    -1362071856 - Color.rgb(0, 0, 0),
                    -1666870568 - (ViewConfiguration.getEdgeSlop() shr 16)
                ).intern(),
                email
            )
            MapUtil.putIfNotNull(
                this,
                decodeStringLiteral(
                    -30 - TextUtils.getOffsetAfter("", 0),
                    (-123 - ExpandableListView.getPackedPositionGroup(0L)).toShort(),
                    (SystemClock.elapsedRealtime().compareTo(0L) + 31).toByte(),
                    (Process.myTid() shr 22) - 1345294625,
                    (ViewConfiguration.getTouchSlop() shr 8) - 1666870563
                ).intern(),
                text
            )
            // This key comes from the XOR decoder rather than decodeStringLiteral; only the
            // integer key argument differs between its call sites.
            MapUtil.putIfNotNull(
                this,
                decodeXorLiteral("", 40277 - ExpandableListView.getPackedPositionType(0L)).intern(),
                pushNotifications
            )
            // transactionLimit is filled by setTransactionLimit or its alias setThresholdEnabled.
            MapUtil.putIfNotNull(
                this,
                decodeStringLiteral(
                    -29 - Process.getElapsedCpuTime().compareTo(0L),
                    (127 - (ViewConfiguration.getTouchSlop() shr 8)).toShort(),
                    ((ViewConfiguration.getScrollBarFadeDuration() shr 16) - 18).toByte(),
                    (ViewConfiguration.getTouchSlop() shr 8) - 1345294626,
                    -1666870560 - MotionEvent.axisFromString("")
                ).intern(),
                transactionLimit
            )
            // declineInternationalTransaction is filled by its own setter or by
            // setBlockInternational.
            MapUtil.putIfNotNull(
                this,
                decodeStringLiteral(
                    -31 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L),
                    (-54 - TextUtils.indexOf("", "")).toShort(),
                    (TextUtils.indexOf("", "", 0, 0) - 97).toByte(),
                    -1345294641 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                    TextUtils.indexOf("", '0', 0, 0) - 1666870537
                ).intern(),
                declineInternationalTransaction
            )
            // declineOnlineTransaction is filled by its own setter or by setBlockECommerce.
            MapUtil.putIfNotNull(
                this,
                decodeStringLiteral(
                    (ViewConfiguration.getDoubleTapTimeout() shr 16) - 30,
                    ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 64).toShort(),
                    (Process.getElapsedCpuTime().compareTo(0L) + 70).toByte(),
                    -1345294641 - View.combineMeasuredStates(0, 0),
                    -1666870505 - Drawable.resolveOpacity(0, 0)
                ).intern(),
                declineOnlineTransaction
            )
            // declineAtmTransaction is filled by its own setter or by setBlockAtm.
            MapUtil.putIfNotNull(
                this,
                decodeXorLiteral("", TextUtils.indexOf("", "") + 11437).intern(),
                declineAtmTransaction
            )
            // amount is filled by setAmount or by setThresholdAmount.
            MapUtil.putIfNotNull(
                this,
                decodeXorLiteral("", TextUtils.indexOf("", '0', 0, 0) + 33180).intern(),
                amount
            )
            val cardStatusKey = decodeXorLiteral("", AudioTrack.getMinVolume().compareTo(0.0f) + 33503).intern()
            val status = cardStatus
            val cardStatusValue = if (status != null) {
                // With mapCounter at 0, step is 39 and mapState is set to 39 before status.value
                // is read. A null cardStatus yields a null value instead.
                val step = mapCounter + 39
                mapState = step % 128
                status.value
            } else {
                null
            }
            MapUtil.putIfNotNull(this, cardStatusKey, cardStatusValue)
        }
        // Map.plus builds a new map in which entries from this class replace parent entries with
        // equal keys, so the card fields win any key clash with the device info.
        return super.collectDeviceInfo() + map
    }

    /**
     * Shared by all instances. The decoder keys, counters and tables live here, and every
     * collectDeviceInfo call reads and rewrites the counters.
     */
    companion object {
        // 0xb6f9e624c8e3af4a as a signed long
        private const val XOR_KEY = -0x49061db3371c50b6L

        /**
         * Byte source for decodeMethodName. If this were null, that method would adjust its start
         * value first, and any name longer than one byte would fail at source!!.
         */
        private var methodNameBytes: ByteArray? = null
        private var methodNameSeed: Int = 0

        /**
         * Companion property initializers and init blocks run in source order. Because this block
         * sits after the two fields above, initializeStatics overwrites their declared null and 0.
         * An init block placed earlier would have its assignments undone by those initializers.
         */
        init {
            initializeStatics()
        }

        private var encodedShorts: ShortArray? = null
        private var decodeState: Int = 0
        /**
         * decodeCounter and decodeState step each other: each update adds a constant to one of
         * them and stores the result modulo 128 in the other, so both stay within 0..127.
         */
        private var decodeCounter: Int = 1
        /**
         * mapCounter is only read, so every step derived from it is a fixed value; mapState
         * receives those values modulo 128.
         */
        private var mapCounter: Int = 0
        private var mapState: Int = 1
        /**
         * These keys go into the reflected helpers of decodeStringLiteral: lengthKey with
         * lengthSeed, offsetKey with start, and charKey with builderSeed. lengthKey and offsetKey
         * are also XORed with XOR_KEY directly whenever positions and lengths are derived locally.
         */
        private var lengthKey: Int = -924602537
        private var offsetKey: Int = -1413889528
        private var charKey: Int = -1731445025
        /**
         * Starts as an empty array and is never reassigned in this class, so the per-byte
         * conversion loops in decodeStringLiteral run over zero elements.
         */
        private var encodedBytes: ByteArray? = ByteArray(0)
        /**
         * Combined with a second constant in decodeXorLiteral and XORed into every transformed
         * character value.
         */
        private var xorSeed: Long = 1668340000908454172L

        /**
         * Runs once, from the companion init block, and sets the name table and seed that
         * decodeMethodName relies on.
         */
        private fun initializeStatics() {
            methodNameBytes = ByteArray(0)
            methodNameSeed = 62
        }

        /**
         * A reflected helper first turns lengthSeed and lengthKey into a length. For a positive
         * length, another helper seeds the first character into builder through a
         * StringDecodeState. The rest of the string comes from walking a table backwards from
         * state.position, adding each value, shifted by charOffset and XORed with charMask, to the
         * previous character. A returned length of -1 switches to reading the length from the
         * table.
         */
        private fun decodeStringLiteral(
            lengthSeed: Int,
            charOffset: Short,
            charMask: Byte,
            builderSeed: Int,
            start: Int
        ): String {
            // state carries the position, count and the previous and current characters between
            // the first-character helper and the loop below.
            val state = StringDecodeState()
            val builder = StringBuilder()
            val lengthKeyValue = lengthKey
            var length = try {
                val args = arrayOf<Any?>(lengthSeed, lengthKeyValue)
                // -1761808452 is the cache key for the two-int helper. On a miss the Method is
                // resolved through ReflectionCache.resolveClass and getMethod, then stored so
                // later calls skip resolution. The later branches use the same key, so whichever
                // branch resolves first fills it for all of them.
                var method = ReflectionCache.methodCache.get(-1761808452)
                if (method == null) {
                    val trimmedLength = 35 - TextUtils.getTrimmedLength("")
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    val minVolume = AudioTrack.getMinVolume()
                    method = (ReflectionCache.resolveClass(
                        trimmedLength,
                        elapsedRealtimeNanos.compareTo(0L) + 1712,
                        (12249 - minVolume.compareTo(0.0f)).toChar()
                    ) as Class<*>).getMethod("", Integer.TYPE, Integer.TYPE)
                    ReflectionCache.methodCache.put(-1761808452, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (exception: Throwable) {
                // Method.invoke wraps a helper's own exception in InvocationTargetException.
                // Rethrowing the cause lets callers see the original error, while anything without
                // a cause, such as a failed lookup, is rethrown as is.
                val cause = exception.cause
                if (cause != null) {
                    throw cause
                }
                throw exception
            }
            val fromBytes: Int
            // -1 selects the table-derived length. fromBytes also adds one to the starting
            // position further down.
            if (length == -1) {
                val step = decodeCounter + 39
                decodeState = step % 128
                fromBytes = 1
            } else {
                fromBytes = 0
            }
            if (fromBytes != 0) {
                // Each byte goes through a reflected Int-to-Byte helper into a fresh array, and
                // encodedBytes itself is left unchanged.
                var bytes = encodedBytes
                if (bytes != null) {
                    val size = bytes.size
                    val converted = ByteArray(size)
                    for (i in 0 until size) {
                        val value = bytes[i]
                        val convertedValue = try {
                            val args = arrayOf<Any?>(value.toInt())
                            var method = ReflectionCache.methodCache.get(-682599614)
                            if (method == null) {
                                val cls = ReflectionCache.resolveClass(
                                    (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 35,
                                    173 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                    Drawable.resolveOpacity(0, 0).toChar()
                                ) as Class<*>
                                val zero: Byte = 0
                                val seed = zero
                                // With seed 0, decodeMethodName always returns a one-character
                                // name. A start of 0 here keeps this name apart from the ones used
                                // for the other helpers.
                                method = cls.getMethod(decodeMethodName(zero.toShort(), seed, seed), Integer.TYPE)
                                ReflectionCache.methodCache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (exception: Throwable) {
                            val cause = exception.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw exception
                        }
                        converted[i] = convertedValue
                    }
                    bytes = converted
                }
                if (bytes != null) {
                    // The parity of decodeCounter + 57 chooses between two ways of turning the
                    // table byte at index into a length, and decodeState records the step.
                    val step = decodeCounter + 57
                    decodeState = step % 128
                    val result: Int
                    if (step % 2 != 0) {
                        val source = encodedBytes
                        val offset = offsetKey
                        // The index comes from the same two-int helper, fed start and offsetKey
                        // this time instead of the length seed.
                        val index = try {
                            val args = arrayOf<Any?>(start, offset)
                            var method = ReflectionCache.methodCache.get(-1761808452)
                            if (method == null) {
                                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                                val classSeed = packedPositionForGroup.compareTo(0L) + 35
                                val classIndex = 1713 - ((Process.getThreadPriority(0) + 20) shr 6)
                                val pointLength = PointF.length(0.0f, 0.0f)
                                method = (ReflectionCache.resolveClass(
                                    classSeed,
                                    classIndex,
                                    (pointLength.compareTo(0.0f) + 12249).toChar()
                                ) as Class<*>).getMethod("", Integer.TYPE, Integer.TYPE)
                                ReflectionCache.methodCache.put(-1761808452, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (exception: Throwable) {
                            val cause = exception.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw exception
                        }
                        result = (source!![index] - -5261921643942138038L).toInt().toByte() %
                            (lengthKey - -5261921643942138038L).toInt()
                    } else {
                        val source = encodedBytes
                        val offset = offsetKey
                        val index = try {
                            val args = arrayOf<Any?>(start, offset)
                            var method = ReflectionCache.methodCache.get(-1761808452)
                            if (method == null) {
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                val classSeed = 36 - elapsedRealtime.compareTo(0L)
                                val classIndex = TextUtils.getCapsMode("", 0, 0) + 1713
                                val elapsedRealtimeAgain = SystemClock.elapsedRealtime()
                                method = (ReflectionCache.resolveClass(
                                    classSeed,
                                    classIndex,
                                    (elapsedRealtimeAgain.compareTo(0L) + 12248).toChar()
                                ) as Class<*>).getMethod("", Integer.TYPE, Integer.TYPE)
                                ReflectionCache.methodCache.put(-1761808452, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (exception: Throwable) {
                            val cause = exception.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw exception
                        }
                        // Even step: the table byte is XORed with XOR_KEY and narrowed to a byte,
                        // then lengthKey XORed with XOR_KEY is added to it.
                        result = (source!![index].toLong() xor XOR_KEY).toInt().toByte() +
                            (lengthKey.toLong() xor XOR_KEY).toInt()
                    }
                    // Narrowing to a byte keeps a table-derived length within -128..127, and any
                    // negative result skips the decoding below.
                    length = result.toByte().toInt()
                } else {
                    length = ((encodedShorts!![start + (offsetKey.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY)
                        .toInt().toShort() + (lengthKey.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less leaves builder empty, so the method returns an empty
            // string.
            if (length > 0) {
                val step = decodeState + 115
                decodeCounter = step % 128
                // The walk starts at the last table slot of this literal, so the length - 1 reads
                // that follow end at start. The start is start + length - 2, corrected by the
                // XORed offsetKey, plus one more when the length came from the table. For example,
                // start 10, length 5, a zero correction and a direct length give position 13.
                state.position = start + length - 2 + (offsetKey.toLong() xor XOR_KEY).toInt() +
                    (if (fromBytes != 0) 1 else 0)
                val charKeyValue = charKey
                val appended = try {
                    // The first-character helper receives state, builderSeed, charKey and builder.
                    // Its return value is cast back to StringBuilder, and state.current is
                    // appended to that builder.
                    val args = arrayOf<Any?>(state, builderSeed, charKeyValue, builder)
                    var method = ReflectionCache.methodCache.get(-2088176149)
                    if (method == null) {
                        val cls = ReflectionCache.resolveClass(
                            View.MeasureSpec.getMode(0) + 35,
                            1114 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val seed = zero
                        method = cls.getMethod(
                            decodeMethodName(zero.toShort(), seed, (seed + 1).toByte()),
                            Any::class.java, Integer.TYPE, Integer.TYPE, Any::class.java
                        )
                        ReflectionCache.methodCache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (exception: Throwable) {
                    val cause = exception.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw exception
                }
                (appended as StringBuilder).append(state.current)
                // previous feeds the loop below: every later character is the previous character
                // plus its table delta.
                state.previous = state.current
                var bytes = encodedBytes
                if (bytes != null) {
                    val copyStep = decodeCounter + 97
                    decodeState = copyStep % 128
                    val size: Int
                    val converted: ByteArray
                    if (copyStep % 2 != 0) {
                        size = bytes.size
                        converted = ByteArray(size)
                    } else {
                        size = bytes.size
                        converted = ByteArray(size)
                    }
                    for (i in 0 until size) {
                        converted[i] = (bytes[i].toLong() xor XOR_KEY).toInt().toByte()
                    }
                    bytes = converted
                }
                // hasBytes is 1 when a byte table is present, which picks the byte formulas over
                // encodedShorts in the loop.
                val hasBytes: Int
                if (bytes != null) {
                    val flagStep = decodeCounter + 57
                    decodeState = flagStep % 128
                    hasBytes = 1
                } else {
                    hasBytes = 0
                }
                // count starts at 1 because the first character already exists, so the loop adds
                // length - 1 more. For length 4 it runs for count 1, 2 and 3.
                state.count = 1
                while (state.count < length) {
                    // Each pass advances decodeCounter and decodeState. When a byte table is
                    // present, the parity of next picks the character formula.
                    val loopStep = decodeState + 77
                    var next = loopStep % 128
                    decodeCounter = next
                    if (hasBytes != 0) {
                        next += 125
                        decodeState = next % 128
                        val charCode: Int
                        if (next % 2 != 0) {
                            val source = encodedBytes
                            val position = state.position
                            state.position = position * 0
                            val value = (source!![position] - -5261921643942138038L).toInt().toByte()
                            charCode = state.previous.code / ((value - charOffset).toByte().toInt() or charMask.toInt())
                        } else {
                            // Reads at position and then decrements it, so table entries are
                            // consumed in descending order. The byte is XORed with XOR_KEY, offset
                            // by charOffset, narrowed to a byte and XORed with charMask before it
                            // is added to previous. For example, previous 'a' (97) and a delta of
                            // 1 give 'b'.
                            val value = (encodedBytes!![state.position--].toLong() xor XOR_KEY).toInt().toByte()
                            charCode = state.previous.code + ((value + charOffset).toByte().toInt() xor charMask.toInt())
                        }
                        state.current = charCode.toChar()
                    } else {
                        // Short-table variant of the same rule, with the delta narrowed to a short
                        // instead of a byte.
                        val value = (encodedShorts!![state.position--].toLong() xor XOR_KEY).toInt().toShort()
                        state.current =
                            (state.previous + ((value + charOffset).toShort().toInt() xor charMask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            return builder.toString()
        }

        /**
         * A reflected helper turns each char of encoded, together with cursor, into a Long. That
         * Long is XORed with xorSeed combined with a fixed constant, and a second helper then
         * moves cursor on. A final pass narrows every stored Long to a char, so the output always
         * has exactly as many characters as the input.
         */
        private fun decodeXorLiteral(encoded: String, key: Int): String {
            val chars = encoded.toCharArray()
            val cursor = CharDecodeState()
            // The key travels with the cursor, which is the only state the helpers receive besides
            // the char code.
            cursor.key = key
            val length = chars.size
            val values = LongArray(length)
            cursor.index = 0
            while (cursor.index < chars.size) {
                // index is captured before the helpers run, so the transformed value lands in the
                // slot of the char that was read even if cursor.index changes during the calls.
                val index = cursor.index
                val current = chars[cursor.index]
                val transformed = try {
                    val args = arrayOf<Any?>(current.code, cursor, cursor)
                    var method = ReflectionCache.methodCache.get(459106349)
                    if (method == null) {
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val cls = ReflectionCache.resolveClass(
                            36 - globalActionKeyTimeout.compareTo(0L),
                            1289 - KeyEvent.normalizeMetaState(0),
                            (61007 - TextUtils.indexOf("", "", 0)).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val seed = zero
                        method = cls.getMethod(
                            decodeMethodName(zero.toShort(), seed, (seed.toInt() or 6).toByte()),
                            Integer.TYPE, Any::class.java, Any::class.java
                        )
                        ReflectionCache.methodCache.put(459106349, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (exception: Throwable) {
                    val cause = exception.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw exception
                }
                // The mask xorSeed xor 0x8cdfb8acae1b65a is recomputed on every pass. Because XOR
                // is its own inverse, applying the same mask again would restore the helper's
                // output.
                values[index] = transformed xor (xorSeed xor 0x8cdfb8acae1b65aL)
                try {
                    // Nothing in this loop increments cursor.index itself. Progress depends
                    // entirely on this helper, which is passed cursor twice.
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        val classSeed = 35 - View.MeasureSpec.getMode(0)
                        val classIndex = ExpandableListView.getPackedPositionType(0L) + 1887
                        val minVolume = AudioTrack.getMinVolume()
                        method = (ReflectionCache.resolveClass(
                            classSeed,
                            classIndex,
                            minVolume.compareTo(0.0f).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (exception: Throwable) {
                    val cause = exception.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw exception
                }
            }
            // Second pass: the low 16 bits of each stored Long become one char, through toInt and
            // then toChar.
            val result = CharArray(length)
            cursor.index = 0
            // step feeds decodeState at the top of each pass. These counter updates do not affect
            // this method's output.
            var step = decodeCounter + 29
            while (true) {
                decodeState = step % 128
                if (cursor.index >= chars.size) {
                    return String(result)
                }
                val innerStep = decodeCounter + 41
                decodeState = innerStep % 128
                result[cursor.index] = values[cursor.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    // Shares cache key 1192222371 with the first pass, so a Method resolved there
                    // is reused here.
                    var method = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        method = (ReflectionCache.resolveClass(
                            minVolume.compareTo(0.0f) + 35,
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 1887,
                            TextUtils.getOffsetBefore("", 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (exception: Throwable) {
                    val cause = exception.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw exception
                }
                step = decodeCounter + 109
            }
        }

        /**
         * Builds a name of 1 - 3 * seed bytes. The first byte is start + 108, and each later byte
         * subtracts the next methodNameBytes entry, read from index offset * 4 + 4 onward. Every
         * call site passes seed 0, so size is 1 and the loop writes a single byte and returns
         * before reading methodNameBytes. When methodNameBytes is null, index and value are
         * adjusted first.
         */
        private fun decodeMethodName(seed: Short, offset: Byte, start: Byte): String {
            var index = offset * 4 + 4
            var value = start + 108
            val size = 1 - seed * 3
            val source = methodNameBytes
            val output = ByteArray(size)
            var position = -1
            val last = size - 1
            if (source == null) {
                index++
                value = last + -value
            }
            while (true) {
                position++
                output[position] = value.toByte()
                if (position == last) {
                    // Each byte becomes one char with a zero high byte.
                    return String(CharArray(output.size) { (output[it].toInt() and 0xff).toChar() })
                }
                val next = source!![index]
                index++
                value += -next
            }
        }
    }

    /**
     * Mutable, chainable holder for every event field, and each setter returns this. As a data
     * class it gets equals, hashCode and copy over all fifteen properties, while toString is
     * overridden below.
     */
    data class Builder(
        internal var screenName: ScreenName? = null,
        internal var flowName: FlowName? = null,
        internal var buttonLabel: ActionType? = null,
        internal var stringButtonLabel: String? = null,
        internal var subScreenName: EventLabel? = null,
        internal var stringSubScreenName: String? = null,
        internal var email: String? = null,
        internal var text: String? = null,
        internal var pushNotifications: String? = null,
        internal var transactionLimit: String? = null,
        internal var declineInternationalTransaction: String? = null,
        internal var declineOnlineTransaction: String? = null,
        internal var declineAtmTransaction: String? = null,
        internal var amount: String? = null,
        internal var cardStatus: CardStatus2? = null,
    ) {

        /**
         * screenName and flowName are forwarded to DeviceInfoCollector by the CardDetails2
         * constructor rather than written by collectDeviceInfo here.
         */
        fun setScreenName(screenName: ScreenName?) = apply { this.screenName = screenName }

        fun setFlowName(flowName: FlowName?) = apply { this.flowName = flowName }

        fun setButtonLabel(buttonLabel: ActionType?) = apply { this.buttonLabel = buttonLabel }

        /**
         * setActionType, setAction, action and actionType all write buttonLabel, so whichever of
         * them is called last wins.
         */
        fun setActionType(actionType: ActionType?) = setButtonLabel(actionType)

        fun setAction(action: ActionType?) = setButtonLabel(action)

        fun action(action: ActionType?) = setButtonLabel(action)

        /**
         * screen, screenName and setPageName all set screenName.
         */
        fun screen(screenName: ScreenName?) = setScreenName(screenName)

        fun screenName(screenName: ScreenName?) = setScreenName(screenName)

        fun setPageName(pageName: ScreenName?) = setScreenName(pageName)

        fun flowName(flowName: FlowName?) = setFlowName(flowName)

        fun actionType(actionType: ActionType?) = setButtonLabel(actionType)

        /**
         * The event label fills the sub-screen slot, so it competes with setSubScreenName for the
         * same field.
         */
        fun setEventLabel(eventLabel: EventLabel?) = setSubScreenName(eventLabel)

        /**
         * When non-null, this overrides any buttonLabel set through the ActionType setters.
         */
        @Deprecated("This will be removed in future")
        fun setStringButtonLabel(stringButtonLabel: String?) =
            apply { this.stringButtonLabel = stringButtonLabel }

        fun setSubScreenName(subScreenName: EventLabel?) =
            apply { this.subScreenName = subScreenName }

        /**
         * When non-null, this overrides any subScreenName set through setSubScreenName or
         * setEventLabel.
         */
        @Deprecated("This will be removed in future")
        fun setStringSubScreenName(stringSubScreenName: String?) =
            apply { this.stringSubScreenName = stringSubScreenName }

        fun setEmail(email: String?) = apply { this.email = email }

        fun setText(text: String?) = apply { this.text = text }

        /**
         * pushNotifications is stored as a string and copied unchanged into the map.
         */
        fun setPushNotifications(pushNotifications: String?) =
            apply { this.pushNotifications = pushNotifications }

        fun setTransactionLimit(transactionLimit: String?) =
            apply { this.transactionLimit = transactionLimit }

        fun setDeclineInternationalTransaction(declineInternationalTransaction: String?) =
            apply { this.declineInternationalTransaction = declineInternationalTransaction }

        fun setDeclineOnlineTransaction(declineOnlineTransaction: String?) =
            apply { this.declineOnlineTransaction = declineOnlineTransaction }

        fun setDeclineAtmTransaction(declineAtmTransaction: String?) =
            apply { this.declineAtmTransaction = declineAtmTransaction }

        fun setAmount(amount: String?) = apply { this.amount = amount }

        /**
         * Threshold aliases: setThresholdEnabled writes transactionLimit and setThresholdAmount
         * writes amount. Mixing them with setTransactionLimit or setAmount keeps only the last
         * value written.
         */
        fun setThresholdEnabled(thresholdEnabled: String?) = setTransactionLimit(thresholdEnabled)

        fun setThresholdAmount(thresholdAmount: String?) = setAmount(thresholdAmount)

        /**
         * Block aliases map onto the decline fields: international to international, ATM to ATM,
         * and e-commerce to declineOnlineTransaction.
         */
        fun setBlockInternational(block: String?) = setDeclineInternationalTransaction(block)

        fun setBlockAtm(block: String?) = setDeclineAtmTransaction(block)

        fun setBlockECommerce(block: String?) = setDeclineOnlineTransaction(block)

        fun setCardStatus(cardStatus: CardStatus2?) = apply { this.cardStatus = cardStatus }

        /**
         * Each call creates a new CardDetails2 from the builder's current values. Later setter
         * calls do not change the copied fields of events already built.
         */
        fun build() = CardDetails2(this)

        /**
         * Replaces the generated data-class toString with a fixed single-line layout covering all
         * fifteen fields.
         */
        override fun toString(): String {
            return "Builder(screenName=$screenName, flowName=$flowName, buttonLabel=$buttonLabel, stringButtonLabel=$stringButtonLabel, subScreenName=$subScreenName, stringSubScreenName=$stringSubScreenName, email=$email, text=$text, pushNotifications=$pushNotifications, setTransactionLimit=$transactionLimit, declineInternationalTransaction=$declineInternationalTransaction, declineOnlineTransaction=$declineOnlineTransaction, declineAtmTransaction=$declineAtmTransaction, setAmount=$amount, cardStatus=$cardStatus)"
        }
    }
}
