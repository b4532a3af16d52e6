/*
 * Defines a closed hierarchy of event sources whose listEntries turns each source into zero or one
 * AnalyticsEvent, with category, value, kind and metadata keys built at runtime by the companion's
 * string builders. Most branches emit one event under a shared category with defaultKind as kind.
 * The elapsed sources share state through SharedTimestamp: ElapsedMillis stores a timestamp and
 * emits nothing, and the two clock sources later subtract whatever is stored from the current
 * time. decodeString and decodeChars call helper methods looked up by reflection through
 * invokeCached, which keeps each Method in ReflectionCache under an integer key; decodeName builds
 * names for some of those lookups from nameTable.
 */
package com.pelvinex.android.vdca.app.session5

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
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.reporting4.StringDecoder
import com.pelvinex.android.vdca.app.analytics3.TimingContext.AnalyticsSource as ApiKind
import com.pelvinex.android.vdca.app.qo.AnalyticsEvent
import java.lang.reflect.Method

/**
 * Closed set of event sources; each one turns into the analytics events it stands for.
 */
public sealed class SystemInfoCollector : EntryProvider {

    /**
     * Emits one event under baseCategory, with its own built value and defaultKind as kind.
     */
    object DeviceSource : SystemInfoCollector()

    object BatterySource : SystemInfoCollector()

    object LocaleSource : SystemInfoCollector()

    /**
     * Same event shape as DeviceSource, differing only in the arguments used to build the event
     * value.
     */
    object DisplaySource : SystemInfoCollector()

    object AudioSource : SystemInfoCollector()

    object LocationSource : SystemInfoCollector()

    /**
     * Unlike the plain sources, both timing sources build their own category instead of using
     * baseCategory.
     */
    sealed class TimingSource : SystemInfoCollector() {

        object UptimeTimingSource : TimingSource()

        object ScrollTimingSource : TimingSource()
    }

    /**
     * All six subtypes emit one event under colorCategory with defaultKind and empty metadata,
     * differing only in the value string.
     */
    sealed class ColorSource : SystemInfoCollector() {

        object ColorGreenSource : ColorSource()

        object MaxVolumeSource : ColorSource()

        object NormalizedMetaSource : ColorSource()

        object PackedTypeSource : ColorSource()

        object MetaMaskSource : ColorSource()

        object GlobalTimeoutSource : ColorSource()
    }

    /**
     * ElapsedMillis writes the shared timestamp; WallClockSource and MonotonicClockSource read it,
     * so their result depends on which ElapsedMillis was last listed.
     */
    sealed class ElapsedSource : SystemInfoCollector() {

        /**
         * A data class, so two instances with the same durationMillis are equal and hash alike.
         */
        data class ElapsedMillis(val durationMillis: Long) : ElapsedSource() {
            override fun toString(): String = "" + durationMillis + ""
        }

        /**
         * Emits one event whose value is the current time minus the stored timestamp, with
         * ApiKind.API.name as kind and one metadata pair.
         */
        object WallClockSource : ElapsedSource()

        /**
         * Computes its interval with System.currentTimeMillis exactly as WallClockSource does;
         * only the metadata strings and event name differ.
         */
        object MonotonicClockSource : ElapsedSource()
    }

    sealed class ProfileSource : SystemInfoCollector() {

        /**
         * Emits one event with a single metadata pair and its own built name and value.
         */
        object ProfileEmptySource : ProfileSource()

        /**
         * Its three fields are copied into the event metadata under three separate built keys.
         */
        data class ProfileEntry(
            val label: String,
            val value: String,
            val source: String,
        ) : ProfileSource() {
            /**
             * Replaces the generated data-class toString with the three fields concatenated in the
             * order label, value, source.
             */
            override fun toString(): String = "" + label + "" + value + "" + source + ""
        }
    }

    /**
     * The three shared strings are built on every call, for every subtype, even in branches that
     * never use them. The when has no else branch because the hierarchy is sealed, so adding a
     * subtype forces a new branch here.
     */
    override fun listEntries(): List<AnalyticsEvent> {
        // Each argument pairs a fixed offset with a static framework call, so every input is
        // computed at call time; changing either part of any argument changes the resulting text.
        val defaultKind = decodeString(
            (ViewConfiguration.getTouchSlop() shr 8) - 971924328,
            signOf(TypedValue.complexToFloat(0)).toShort(),
            (38 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toByte(),
            -2130017798 - ExpandableListView.getPackedPositionChild(0L),
            579783705 + ((android.os.Process.getThreadPriority(0) + 20) shr 6),
        ).intern()
        // Only the shift argument matters here: decodeFromBytes is true, so decodeChars reads from
        // the source bytes and ignores the null codes and chars.
        val baseCategory = decodeChars("", null, null, 128 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)).intern()
        val colorCategory = decodeString(
            -971924334 - (ViewConfiguration.getLongPressTimeout() shr 16),
            signOf(AudioTrack.getMinVolume()).toShort(),
            (-49 - TextUtils.getOffsetBefore("", 0)).toByte(),
            -2130017780 - ImageFormat.getBitsPerPixel(0),
            (KeyEvent.getMaxKeyCode() shr 16) + 579784008,
        ).intern()

        // Each branch yields a fresh list; only ElapsedMillis yields an empty one.
        return when (this) {
            is DeviceSource -> {
                val eventValue = decodeString(
                    -971924299 - (KeyEvent.getMaxKeyCode() shr 16),
                    Color.alpha(0).toShort(),
                    (SystemClock.elapsedRealtime().compareTo(0L) + 22).toByte(),
                    -2130017794 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                    579783661 - signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f)),
                ).intern()
                // A new LinkedHashMap per event keeps metadata instances unshared between events
                // and preserves insertion order of keys.
                listOf(AnalyticsEvent(baseCategory, eventValue, defaultKind, LinkedHashMap<String, Any>()))
            }
            is BatterySource -> {
                val eventValue = decodeString(
                    -971924299 - View.getDefaultSize(0, 0),
                    (-1 - TextUtils.lastIndexOf("", '0')).toShort(),
                    ((ViewConfiguration.getMaximumFlingVelocity() shr 16) - 35).toByte(),
                    TextUtils.indexOf("", "", 0, 0) - 2130017794,
                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 579783720,
                ).intern()
                listOf(AnalyticsEvent(baseCategory, eventValue, defaultKind, LinkedHashMap<String, Any>()))
            }
            is LocaleSource -> listOf(AnalyticsEvent(baseCategory, defaultKind, defaultKind, LinkedHashMap<String, Any>()))
            is DisplaySource -> {
                val eventValue = decodeString(
                    -971924316 - TextUtils.indexOf("", "", 0),
                    signOf(PointF.length(0.0f, 0.0f)).toShort(),
                    (89 - View.resolveSize(0, 0)).toByte(),
                    -2130017809 - TextUtils.indexOf("", "", 0),
                    android.os.Process.getElapsedCpuTime().compareTo(0L) + 579783763,
                ).intern()
                listOf(AnalyticsEvent(baseCategory, eventValue, defaultKind, LinkedHashMap<String, Any>()))
            }
            is AudioSource -> {
                val eventValue = decodeString(
                    -971924316 - Color.green(0),
                    TextUtils.getCapsMode("", 0, 0).toShort(),
                    (89 - TextUtils.getOffsetAfter("", 0)).toByte(),
                    -2130017809 - (ViewConfiguration.getPressedStateDuration() shr 16),
                    ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 579783763,
                ).intern()
                listOf(AnalyticsEvent(baseCategory, eventValue, defaultKind, LinkedHashMap<String, Any>()))
            }
            is LocationSource -> listOf(AnalyticsEvent(baseCategory, StringDecoder.getDecodedValue(), defaultKind, LinkedHashMap<String, Any>()))
            is TimingSource.UptimeTimingSource -> {
                // The category is built per call instead of reusing baseCategory, which is why
                // this source's events group apart from DeviceSource and its siblings.
                val category = decodeChars("", null, null, 128 - SystemClock.uptimeMillis().compareTo(0L)).intern()
                val eventValue = decodeString(
                    -971924126 - TextUtils.getCapsMode("", 0, 0),
                    (ViewConfiguration.getPressedStateDuration() shr 16).toShort(),
                    (-6 - (ViewConfiguration.getScrollBarSize() shr 8)).toByte(),
                    View.resolveSize(0, 0) - 2130017788,
                    579783791 - TextUtils.getTrimmedLength(""),
                ).intern()
                listOf(AnalyticsEvent(category, eventValue, defaultKind, LinkedHashMap<String, Any>()))
            }
            is TimingSource.ScrollTimingSource -> {
                val category = decodeChars("", null, null, 127 - View.getDefaultSize(0, 0)).intern()
                // Both strings come from decodeChars, which differs from decodeString in reading
                // its input back to front through the char table.
                val eventValue = decodeChars("", null, null, signOf(ViewConfiguration.getScrollFriction()) + 126).intern()
                listOf(AnalyticsEvent(category, eventValue, defaultKind, LinkedHashMap<String, Any>()))
            }
            is ColorSource.ColorGreenSource -> {
                val eventValue = decodeChars("", null, null, 127 - Color.green(0)).intern()
                listOf(AnalyticsEvent(colorCategory, eventValue, defaultKind, LinkedHashMap<String, Any>()))
            }
            is ColorSource.MaxVolumeSource -> {
                val eventValue = decodeString(
                    signOf(AudioTrack.getMaxVolume()) - 971924334,
                    (1 - signOf(ViewConfiguration.getScrollFriction())).toShort(),
                    (SystemClock.currentThreadTimeMillis().compareTo(-1L) - 102).toByte(),
                    signOf(TypedValue.complexToFloat(0)) - 2130017797,
                    579784017 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                ).intern()
                listOf(AnalyticsEvent(colorCategory, eventValue, defaultKind, LinkedHashMap<String, Any>()))
            }
            is ColorSource.NormalizedMetaSource -> {
                val eventValue = decodeChars("", null, null, 127 - KeyEvent.normalizeMetaState(0)).intern()
                listOf(AnalyticsEvent(colorCategory, eventValue, defaultKind, LinkedHashMap<String, Any>()))
            }
            is ColorSource.PackedTypeSource -> {
                val eventValue = decodeChars("", null, null, 127 - ExpandableListView.getPackedPositionType(0L)).intern()
                listOf(AnalyticsEvent(colorCategory, eventValue, defaultKind, LinkedHashMap<String, Any>()))
            }
            is ColorSource.MetaMaskSource -> {
                val eventValue = decodeString(
                    KeyEvent.getModifierMetaStateMask().toByte() - 971924329,
                    (-16777216 - Color.rgb(0, 0, 0)).toShort(),
                    (62 - KeyEvent.keyCodeFromString("")).toByte(),
                    SystemClock.currentThreadTimeMillis().compareTo(-1L) - 2130017813,
                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 579784027,
                ).intern()
                listOf(AnalyticsEvent(colorCategory, eventValue, defaultKind, LinkedHashMap<String, Any>()))
            }
            is ColorSource.GlobalTimeoutSource -> {
                val eventValue = decodeString(
                    -971924327 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                    (ViewConfiguration.getPressedStateDuration() shr 16).toShort(),
                    (SystemClock.uptimeMillis().compareTo(0L) - 66).toByte(),
                    -2130017801 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                    TextUtils.indexOf("", '0', 0) + 579784041,
                ).intern()
                listOf(AnalyticsEvent(colorCategory, eventValue, defaultKind, LinkedHashMap<String, Any>()))
            }
            is ElapsedSource.ElapsedMillis -> {
                // Overwrites any previously stored timestamp; the clock sources always subtract
                // the latest value written here.
                SharedTimestamp.setTimestamp(durationMillis)
                // Returns no event, so a caller that only forwards events sees nothing for this
                // source.
                emptyList()
            }
            is ElapsedSource.WallClockSource -> {
                // The interval can be negative when the stored value lies ahead of now; for
                // example, with 5000 stored and a current time of 3000 the value is "-2000".
                val elapsedMillis = System.currentTimeMillis() - SharedTimestamp.getTimestamp()
                val dateMetadata = LinkedHashMap<String, Any>()
                val metadataKey = decodeString(
                    -971924338 - TextUtils.indexOf("", ""),
                    ExpandableListView.getPackedPositionType(0L).toShort(),
                    (87 - signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0))).toByte(),
                    (ViewConfiguration.getScrollDefaultDelay() shr 16) - 2130017778,
                    579784055 - signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f)),
                ).intern()
                // The single metadata entry maps one built key to one built value; no runtime data
                // goes into the map.
                dateMetadata[metadataKey] = decodeString(
                    -971924322 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                    (ViewConfiguration.getPressedStateDuration() shr 16).toShort(),
                    (-56 - Gravity.getAbsoluteGravity(0, 0)).toByte(),
                    signOf(AudioTrack.getMaxVolume()) - 2130017767,
                    579784060 - TextUtils.getOffsetBefore("", 0),
                ).intern()
                val eventName = decodeString(
                    -971924329 - TextUtils.indexOf("", ""),
                    Color.red(0).toShort(),
                    (110 - View.MeasureSpec.getSize(0)).toByte(),
                    TextUtils.lastIndexOf("", '0') - 2130017761,
                    579784081 - (ViewConfiguration.getTouchSlop() shr 8),
                ).intern()
                // The kind comes from the enum constant's name rather than defaultKind, so these
                // events are labelled differently from every other branch.
                listOf(AnalyticsEvent(eventName, elapsedMillis.toString(), ApiKind.API.name, dateMetadata))
            }
            is ElapsedSource.MonotonicClockSource -> {
                // Same subtraction as WallClockSource: a stored 1000 and a current time of 4500
                // give "3500".
                val elapsedMillis = System.currentTimeMillis() - SharedTimestamp.getTimestamp()
                val monotonicMetadata = LinkedHashMap<String, Any>()
                val metadataKey = decodeString(
                    -971924338 - View.MeasureSpec.getSize(0),
                    (-1 - TextUtils.indexOf("", '0', 0)).toShort(),
                    (87 - KeyEvent.getDeadChar(0, 0)).toByte(),
                    -2130017778 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                    579784055 - Color.blue(0),
                ).intern()
                // Written once, so the map holds exactly one pair when the event is built.
                monotonicMetadata[metadataKey] = decodeString(
                    TextUtils.indexOf("", "", 0) - 971924322,
                    (SystemClock.uptimeMillis().compareTo(0L) - 1).toShort(),
                    (-56 - Color.red(0)).toByte(),
                    (ViewConfiguration.getPressedStateDuration() shr 16) - 2130017766,
                    579784060 - View.resolveSize(0, 0),
                ).intern()
                val eventName = decodeString(
                    (ViewConfiguration.getJumpTapTimeout() shr 16) - 971924329,
                    (SystemClock.uptimeMillis().compareTo(0L) - 1).toShort(),
                    ((ViewConfiguration.getPressedStateDuration() shr 16) + 65).toByte(),
                    (ViewConfiguration.getTapTimeout() shr 16) - 2130017762,
                    Color.red(0) + 579784095,
                ).intern()
                // Uses ApiKind.API.name as kind, matching WallClockSource.
                listOf(AnalyticsEvent(eventName, elapsedMillis.toString(), ApiKind.API.name, monotonicMetadata))
            }
            is ProfileSource.ProfileEmptySource -> {
                // Holds a single entry whose key and value are both built here.
                val splitProfileMetadata = LinkedHashMap<String, Any>()
                val metadataKey = decodeChars("", null, null, View.resolveSize(0, 0) + 127).intern()
                splitProfileMetadata[metadataKey] = decodeString(
                    -971924326 - MotionEvent.axisFromString(""),
                    signOf(AudioTrack.getMinVolume()).toShort(),
                    (TextUtils.lastIndexOf("", '0') - 99).toByte(),
                    (ViewConfiguration.getFadingEdgeLength() shr 16) - 2130017797,
                    android.os.Process.getElapsedCpuTime().compareTo(0L) + 579784108,
                ).intern()
                val eventName = decodeString(
                    -971924333 - View.resolveSize(0, 0),
                    (SystemClock.elapsedRealtime().compareTo(0L) - 1).toShort(),
                    (23 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)).toByte(),
                    ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) - 2130017781,
                    Drawable.resolveOpacity(0, 0) + 579784127,
                ).intern()
                val eventValue = decodeString(
                    -971924334 - TextUtils.indexOf("", ""),
                    (-1 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)).toShort(),
                    (75 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L)).toByte(),
                    -2130017798 - TextUtils.indexOf("", "", 0),
                    (ViewConfiguration.getKeyRepeatDelay() shr 16) + 579784137,
                ).intern()
                listOf(AnalyticsEvent(eventName, eventValue, defaultKind, splitProfileMetadata))
            }
            is ProfileSource.ProfileEntry -> {
                // Entries go in this order: a built pair, label, a second built pair, value, then
                // source; if two built keys come out equal, the later put replaces the earlier
                // entry and the map shrinks.
                val singleEntryMetadata = LinkedHashMap<String, Any>()
                val firstKey = decodeChars("", null, null, signOf(PointF.length(0.0f, 0.0f)) + 127).intern()
                singleEntryMetadata[firstKey] = decodeString(
                    Color.green(0) - 971924325,
                    (-1 - android.os.Process.getGidForName("")).toShort(),
                    ((ViewConfiguration.getTapTimeout() shr 16) - 100).toByte(),
                    -2130017797 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                    579784109 - View.combineMeasuredStates(0, 0),
                ).intern()
                val profileTag = decodeString(
                    View.combineMeasuredStates(0, 0) - 971924334,
                    (-1 - ImageFormat.getBitsPerPixel(0)).toShort(),
                    (48 - ImageFormat.getBitsPerPixel(0)).toByte(),
                    -2130017776 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                    579784146 - TextUtils.indexOf("", ""),
                ).intern()
                // label is stored as given, so an empty label still produces an entry.
                singleEntryMetadata[profileTag] = label
                val thirdKey = decodeString(
                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) - 971924334,
                    View.MeasureSpec.getSize(0).toShort(),
                    (ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 22).toByte(),
                    -2130017777 - TextUtils.indexOf("", '0', 0, 0),
                    ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 579784156,
                ).intern()
                singleEntryMetadata[thirdKey] = decodeString(
                    MotionEvent.axisFromString("") - 971924340,
                    (ViewConfiguration.getFadingEdgeLength() shr 16).toShort(),
                    (94 - (ViewConfiguration.getTouchSlop() shr 8)).toByte(),
                    (ViewConfiguration.getTapTimeout() shr 16) - 2130017812,
                    View.MeasureSpec.getMode(0) + 579784164,
                ).intern()
                val profileValueTag = decodeChars("", null, null, (ViewConfiguration.getTouchSlop() shr 8) + 127).intern()
                // value is stored as given under a key built by decodeChars.
                singleEntryMetadata[profileValueTag] = value
                val profileSourceTag = decodeString(
                    ExpandableListView.getPackedPositionGroup(0L) - 971924331,
                    ExpandableListView.getPackedPositionForGroup(0).compareTo(0L).toShort(),
                    (TextUtils.getOffsetAfter("", 0) + 84).toByte(),
                    TextUtils.indexOf("", '0', 0, 0) - 2130017775,
                    579784166 - (android.os.Process.myTid() shr 22),
                ).intern()
                // source is the last entry written, so it wins over any earlier entry under an
                // equal key.
                singleEntryMetadata[profileSourceTag] = source
                val eventName = decodeChars("", null, null, 126 - TextUtils.lastIndexOf("", '0', 0, 0)).intern()
                val eventValue = decodeString(
                    -971924334 - TextUtils.getCapsMode("", 0, 0),
                    (android.os.Process.myTid() shr 22).toShort(),
                    ((ViewConfiguration.getEdgeSlop() shr 16) + 74).toByte(),
                    -2130017798 - View.combineMeasuredStates(0, 0),
                    TextUtils.getCapsMode("", 0, 0) + 579784137,
                ).intern()
                // The event name comes from decodeChars and the value from decodeString.
                listOf(AnalyticsEvent(eventName, eventValue, defaultKind, singleEntryMetadata))
            }
        }
    }

    /**
     * Tables, keys and flags read by the string builders; the arithmetic in those builders depends
     * on these exact values.
     */
    companion object {
        @JvmField
        val nameTable: ByteArray = byteArrayOf()

        @JvmField
        val nameTableBound: Int = 255

        /**
         * Read by decodeString only on paths where its local byte array is null.
         */
        private val shortTable: ShortArray? = null
        /**
         * Chooses the first branch of decodeChars; because it is true, that branch is taken on
         * every call and returns before the others run.
         */
        private val decodeFromBytes = true
        private val decodeFromChars = true
        /**
         * Passed to a reflected helper in decodeChars whose result is subtracted from every mapped
         * char.
         */
        private val charKey = 904479333
        private val charTable: CharArray? = charArrayOf()
        /**
         * Used as the second argument of the length lookup and, after masking, added to
         * table-derived lengths.
         */
        private val countKey = -250753998
        /**
         * Used both as the second argument of the position lookup and, after masking, as an offset
         * into the tables.
         */
        private val indexKey = 361929561
        /**
         * Passed to the reflected helper that produces the first char in decodeString.
         */
        private val stepKey = -1240018657
        /**
         * A fixed 517-byte buffer; System.arraycopy needs the result of bytesOf to hold at least
         * 517 bytes, or it throws IndexOutOfBoundsException.
         */
        private val byteTable: ByteArray? = ByteArray(517).also {
            System.arraycopy(bytesOf("", ""), 0, it, 0, 517)
        }

        /**
         * Values are widened to Long, XORed with this mask and cut back with toInt, so only the
         * low 32 bits of the mask affect any result, and the later toByte or toShort keeps only
         * the low 8 or 16.
         */
        private val XOR_MASK = 0xb6f9e624c8e3af4aUL.toLong()

        /**
         * Casts to java.lang.String to reach getBytes(String); an unknown charset name makes
         * getBytes throw UnsupportedEncodingException.
         */
        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        private fun bytesOf(text: String, charsetName: String): ByteArray =
            (text as java.lang.String).getBytes(charsetName)

        /**
         * NaN fails both comparisons and gives -1; -0.0f equals 0.0f and gives 0.
         */
        private fun signOf(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        /**
         * Same rules as the Float overload: NaN gives -1 and -0.0 gives 0.
         */
        private fun signOf(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1

        /**
         * Looks up a static method once per key, caches it and calls it; a failure inside the
         * call surfaces as its cause.
         */
        private fun invokeCached(key: Int, vararg args: Any?, lookup: () -> Method): Any? {
            // Wrapping both the lookup and the call means a failed lookup is rethrown by the same
            // rule as a failed invocation.
            try {
                // The cache is keyed only by the integer, so two call sites that pass the same key
                // share one Method, whichever lookup ran first.
                var method = ReflectionCache.methods.get(key)
                if (method == null) {
                    method = lookup()
                    // Two threads that both miss may each run lookup and put; the later put simply
                    // replaces the earlier entry.
                    ReflectionCache.methods.put(key, method)
                }
                // A null receiver limits this to static methods; args are spread so each element
                // becomes one parameter.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Method.invoke wraps failures in InvocationTargetException, so rethrowing the
                // cause surfaces the original exception; a throwable without a cause is rethrown
                // unchanged.
                throw e.cause ?: e
            }
        }

        /** Maps codes, read back to front, through the char table. */
        private fun decodeChars(source: String?, codes: IntArray?, chars: String?, shift: Int): String {
            // chars and codes are only read by the later branches, which run only when
            // decodeFromBytes is false.
            val charArray = chars?.toCharArray()
            val bytes = if (source != null) bytesOf(source, "") else null
            val state = DecodeState4()
            // When charTable is non-null, every char is first passed through a reflected helper,
            // and the mapped copy is then used for indexing below; charTable itself is not
            // changed.
            var table = charTable
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                for (index in 0 until length) {
                    // The key is fixed, so the Method is looked up on the first char only and
                    // reused for the rest.
                    mapped[index] = invokeCached(759987564, table[index].code) {
                        val classRef = ReflectionCache.loadClass(
                            37 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                            (KeyEvent.getMaxKeyCode() shr 16) + 1570,
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                        ) as Class<*>
                        // The first byte of nameTable minus one serves as both start and count for
                        // decodeName; the base is that value ORed with 0x26.
                        val first = (nameTable[0] - 1).toByte()
                        val count = first
                        classRef.getMethod(decodeName(first.toShort(), count.toShort(), (count.toInt() or 0x26).toByte()), Int::class.javaPrimitiveType)
                    } as Char
                }
                table = mapped
            }
            // Looked up and called once per call of decodeChars; the Int result is subtracted from
            // every output char.
            val charShift = invokeCached(-395127224, charKey) {
                (ReflectionCache.loadClass(
                    TextUtils.lastIndexOf("", '0', 0, 0) + 35,
                    View.resolveSize(0, 0) + 1783,
                    Color.argb(0, 0, 0, 0).toChar(),
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
            } as Int
            // The byte branch reads the whole source as bytes, so source must be non-null here or
            // bytes!! throws.
            if (decodeFromBytes) {
                state.length = bytes!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // Output position i takes input byte length-1-i, so the result is reversed:
                    // with three bytes, result[0] comes from bytes[2]; bytes are signed, so shift
                    // must bring each one into the table's index range.
                    result[state.index] = (table!![bytes[state.length - 1 - state.index] + shift].code - charShift).toChar()
                    // The reflected step advances the index.
                    invokeCached(864139522, state, state) {
                        (ReflectionCache.loadClass(
                            34 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L),
                            KeyEvent.getModifierMetaStateMask().toByte() + 1853,
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }
                }
                return String(result)
            }
            if (decodeFromChars) {
                // Precondition for this branch: chars must be non-null, or charArray!! throws.
                state.length = charArray!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // Uses code minus shift where the byte branch uses byte plus shift; the input
                    // is again read back to front.
                    result[state.index] = (table!![charArray[state.length - 1 - state.index].code - shift].code - charShift).toChar()
                    // Shares key 864139522 with the step call in the byte branch, so whichever
                    // branch runs first supplies the Method for both.
                    invokeCached(864139522, state, state) {
                        (ReflectionCache.loadClass(
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 35,
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1852,
                            (android.os.Process.getElapsedCpuTime().compareTo(0L) - 1).toChar(),
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }
                }
                return String(result)
            }
            // Only reached when both flags are false; codes must then be non-null.
            state.length = codes!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                result[state.index] = (table!![codes[state.length - 1 - state.index] - shift].code - charShift).toChar()
                // Advances the index directly, without the reflected step the other two branches
                // use.
                state.index++
            }
            return String(result)
        }

        /** Builds a string whose chars are running sums over the short or byte table. */
        private fun decodeString(lengthSeed: Int, addend: Short, xorKey: Byte, stepSeed: Int, startIndex: Int): String {
            // The output is built char by char in builder, and builder.toString() is the result.
            val state = DecodeState6()
            val builder = StringBuilder()
            // The length comes from a reflected two-int helper; -1 selects the table-derived
            // length below, any other value is used as given.
            var length = invokeCached(-1761808452, lengthSeed, countKey) {
                (ReflectionCache.loadClass(
                    ExpandableListView.getPackedPositionChild(0L) + 36,
                    (ViewConfiguration.getJumpTapTimeout() shr 16) + 1713,
                    ((ViewConfiguration.getWindowTouchSlop() shr 8) + 12249).toChar(),
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            } as Int
            // usesTable is 1 or 0 and is later added to the start position, shifting the first
            // table read by one when the length came from a table.
            val usesTable = if (length == -1) 1 else 0
            if (usesTable != 0) {
                // The mapped copy lives only in the local bytes; byteTable is left as built.
                var bytes = byteTable
                if (bytes != null) {
                    val decoded = ByteArray(bytes.size)
                    for (index in bytes.indices) {
                        // Fixed key, so the per-byte helper is looked up once and reused for every
                        // element.
                        decoded[index] = invokeCached(-682599614, bytes[index].toInt()) {
                            val classRef = ReflectionCache.loadClass(
                                35 - signOf(AudioTrack.getMinVolume()),
                                View.MeasureSpec.getSize(0) + 173,
                                TextUtils.getCapsMode("", 0, 0).toChar(),
                            ) as Class<*>
                            // Here base is the first byte itself and first is that byte minus one,
                            // unlike decodeChars, which derives the base from a bitwise OR.
                            val base = nameTable[0]
                            val first = (base - 1).toByte()
                            classRef.getMethod(decodeName(first.toShort(), first.toShort(), base), Int::class.javaPrimitiveType)
                        } as Byte
                    }
                    bytes = decoded
                }
                // bytes is null only when byteTable is null, in which case the length is read from
                // shortTable at a masked offset from startIndex.
                if (bytes == null) {
                    length = ((shortTable!![startIndex + (indexKey.toLong() xor XOR_MASK).toInt()].toLong() xor XOR_MASK).toInt().toShort() +
                        (countKey.toLong() xor XOR_MASK).toInt()).toShort().toInt()
                } else {
                    // Reads the byteTable field, not the mapped copy held in bytes.
                    val table = byteTable
                    // Shares key -1761808452 with the length lookup, so both calls use the same
                    // cached Method with different arguments.
                    val position = invokeCached(-1761808452, startIndex, indexKey) {
                        (ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1713,
                            (12249 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar(),
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    } as Int
                    // The sum is cut to a byte, so a table-derived length always falls in
                    // -128..127, and anything at or below zero yields an empty string.
                    length = ((table!![position].toLong() xor XOR_MASK).toInt().toByte() +
                        (countKey.toLong() xor XOR_MASK).toInt()).toByte().toInt()
                }
            }
            // A length of zero or less skips all work and returns an empty string.
            if (length > 0) {
                // The start position is startIndex + length - 2 plus the masked indexKey plus
                // usesTable; the loop then walks downward from it, once per char after the first.
                state.position = startIndex + length - 2 + (indexKey.toLong() xor XOR_MASK).toInt() + usesTable
                // The returned object is cast to StringBuilder and state.current is appended to
                // it, while the loop appends to builder; the first char reaches the result only if
                // the helper returns builder itself.
                val target = invokeCached(-2088176149, state, stepSeed, stepKey, builder) {
                    // The lookup receives four parameters: two objects and two ints, matching the
                    // state, stepSeed, stepKey and builder passed in.
                    val classRef = ReflectionCache.loadClass(
                        36 - signOf(ViewConfiguration.getScrollFriction()),
                        1114 - (ViewConfiguration.getTapTimeout() shr 16),
                        TextUtils.getOffsetAfter("", 0).toChar(),
                    ) as Class<*>
                    // start, count and base for decodeName all equal the first byte of nameTable
                    // minus one.
                    val first = (nameTable[0] - 1).toByte()
                    classRef.getMethod(
                        decodeName(first.toShort(), first.toShort(), first),
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Any::class.java,
                    )
                }
                (target as StringBuilder).append(state.current)
                // Each later char is built as an offset from the previous one, so this seeds the
                // running sum.
                state.previous = state.current
                // The unmasked copy only settles hasBytes; the loop still reads byteTable and
                // masks each element itself.
                var bytes = byteTable
                if (bytes != null) {
                    val unmasked = ByteArray(bytes.size)
                    for (index in bytes.indices) {
                        unmasked[index] = (bytes[index].toLong() xor XOR_MASK).toInt().toByte()
                    }
                    bytes = unmasked
                }
                val hasBytes = bytes != null
                // Starts at 1 because the first char is already appended, so exactly length chars
                // come out in total.
                state.count = 1
                while (state.count < length) {
                    if (!hasBytes) {
                        // The post-decrement makes successive chars read successively lower table
                        // positions.
                        val entry = (shortTable!![state.position--].toLong() xor XOR_MASK).toInt().toShort()
                        state.current = (state.previous.code + ((entry + addend).toShort().toInt() xor xorKey.toInt())).toChar()
                    } else {
                        val entry = (byteTable!![state.position--].toLong() xor XOR_MASK).toInt().toByte()
                        // Each char is the previous char plus ((entry + addend) cut to a byte,
                        // XORed with xorKey); for example, previous 'A' (65), entry 3, addend 2
                        // and xorKey 0 give 70, 'F'. A negative xorKey is sign-extended by toInt
                        // before the XOR.
                        state.current = (state.previous.code + ((entry + addend).toByte().toInt() xor xorKey.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            return builder.toString()
        }

        /** Reads a method name as running sums over the name table. */
        private fun decodeName(start: Short, count: Short, base: Byte): String {
            // The first output byte is 109 - base, so base 9 gives 100; each later byte adds the
            // next signed nameTable entry to the running value.
            var current = 109 - base
            val table = nameTable
            // Reading starts at 4 - 2*start, so start 1 begins at index 2 and start 2 at index 0;
            // larger starts give negative indexes and throw.
            var position = 4 - start * 2
            // The name has 2*count + 1 bytes, e.g. count 3 gives 7; a negative count gives a
            // negative size, and ByteArray then throws NegativeArraySizeException.
            val size = count * 2 + 1
            val out = ByteArray(size)
            val last = size - 1
            var index = 0
            while (true) {
                // The running Int is cut to a byte on each write, so sums past 127 wrap.
                out[index] = current.toByte()
                // Returning right after the last write means exactly size - 1 nameTable entries
                // are read.
                if (index == last) {
                    // Each byte becomes the char with the same unsigned value.
                    return String(out, Charsets.ISO_8859_1)
                }
                // The index moves before the next sum, so out[index] always receives the value
                // after adding table[position].
                index++
                current += table[position]
                position++
            }
        }
    }
}
