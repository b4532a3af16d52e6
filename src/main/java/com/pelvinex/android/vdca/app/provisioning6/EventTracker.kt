/*
 * Sends app telemetry events through a PayloadSink that init creates, and supplies the device
 * field recorded in it. Each logging method builds an insertion-ordered parameter map, adds a
 * formatted timestamp, and attaches an EventRecord or ParamBundle to that sink. Every parameter
 * key, event name, time format and zone ID is rebuilt at run time by decryptText or decryptChars.
 * Those two methods read the keys and tables set in the object's init block and call helper
 * methods looked up by reflection and cached in ReflectionCache. init(context) must run before any
 * logging call, because until the sink exists each logging method returns without sending
 * anything.
 */
package com.pelvinex.android.vdca.app.provisioning6

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.samsungpay2.SamsungPayFactory
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.telemetry.EventRecord
import com.pelvinex.android.vdca.app.telemetry.ParamBundle
import com.pelvinex.android.vdca.app.telemetry.PayloadSink
import com.pelvinex.android.vdca.app.telemetry.TelemetrySetup
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A single shared instance holds the sink and the decoding keys for the whole process; nothing
 * here synchronizes access, so a call to init racing with logging calls on another thread may or
 * may not see the sink.
 */
object EventTracker {
    /**
     * XOR mask applied to table entries and to lengthKey and offsetKey before they are used; each
     * result goes through toLong, then toInt, so only the low 32 bits of the XOR survive, and
     * later byte or short casts keep even fewer.
     */
    private const val TABLE_KEY = -5261921643942138038L

    /**
     * Exposed as a static field for Java callers; buildMethodName reads the method-name deltas
     * from it, and a null value switches that method to its other starting branch.
     */
    @JvmField
    var nameTable: ByteArray? = null

    @JvmField
    var nameTableKey = 0

    /**
     * Null until init(context) runs; every logging method checks it first and returns when it is
     * missing.
     */
    private var tracker: PayloadSink? = null
    /**
     * Passed with startSeed to the reflected call that yields the first character of each
     * decryptText result.
     */
    private var textSalt = 0
    /**
     * Combined with lengthSeed to give a decoded string's length, and XOR-ed with TABLE_KEY when
     * that length comes from a table.
     */
    private var lengthKey = 0
    /**
     * After XOR with TABLE_KEY, shifts where in the key tables a string's characters start.
     */
    private var offsetKey = 0
    /**
     * Entries are XOR-ed with TABLE_KEY on read; when this is null, decryptText falls back to
     * shortTable.
     */
    private var byteTable: ByteArray? = null
    private var shortTable: ShortArray? = null
    /**
     * XOR-ed with a second constant to form the mask that decryptChars applies to each reflected
     * per-character value.
     */
    private var charKey = 0L

    /**
     * Runs once on first access to the object, after the field initializers above, so the tables
     * and keys are in place before any decode.
     */
    init {
        initNameTable()
        initKeys()
    }

    /**
     * Creates the telemetry record once with the device ID and the payment service status, then
     * stores it as the sink for all later events; calling it again replaces the sink.
     */
    fun init(context: Context) {
        val telemetry = TelemetrySetup
        // The record's name is decoded here; every argument is computed from platform calls, so
        // the exact decode inputs depend on runtime values.
        val record = telemetry.newRecord(decryptText((ViewConfiguration.getPressedStateDuration() shr 16) - 38, (-1 - TextUtils.lastIndexOf("", '0')).toShort(), (KeyEvent.keyCodeFromString("") - 107).toByte(), 322381751 + Gravity.getAbsoluteGravity(0, 0), -625464264 - ExpandableListView.getPackedPositionGroup(0L)).intern())
        // The device field comes from getDeviceId, which may also read system properties and logs
        // its result.
        record.put(decryptChars("", Color.rgb(0, 0, 0) + 16840793).intern(), getDeviceId(context))
        // The status object is turned into text with toString, and the empty-string concatenation
        // keeps the stored value a String.
        record.put(decryptText(ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) - 36, (-1 - TextUtils.lastIndexOf("", '0')).toShort(), (32 - Color.argb(0, 0, 0, 0)).toByte(), 322381780 - (android.os.Process.getThreadPriority(0) + 20 shr 6), -625464253 - Color.red(0)).intern(), SamsungPayFactory.getInstance().getStatus().toString() + "")
        // The sink is assigned only after both fields are put, so logging never sees a half-filled
        // record.
        tracker = record
    }

    /**
     * Attaches a general event whose map holds the caller's value first and the timestamp second.
     */
    fun logEvent(name: String, value: String) {
        val tracker = tracker ?: return
        // LinkedHashMap keeps insertion order, so parameters reach the event in the order they are
        // put.
        val params = LinkedHashMap<String, Any>()
        params.put(decryptText((ViewConfiguration.getTapTimeout() shr 16) - 43, (ViewConfiguration.getScrollBarFadeDuration() shr 16).toShort(), (View.resolveSize(0, 0) + 64).toByte(), 322381761 - ExpandableListView.getPackedPositionChild(0L), -625464241 + (ViewConfiguration.getLongPressTimeout() shr 16)).intern(), value)
        // formatTimestamp builds a new formatter each time, so each event carries the time at
        // which its map was built.
        params.put(decryptText(ViewConfiguration.getScrollFriction().compareTo(0.0f) - 38, (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toShort(), (ImageFormat.getBitsPerPixel(0) + 92).toByte(), 322381781 - TextUtils.indexOf("", '0'), -625464235 + CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0)).intern(), formatTimestamp())
        // Both the category and action strings are decoded, while the event's name is the caller's
        // name argument unchanged.
        tracker.attach(EventRecord(decryptText(PointF.length(0.0f, 0.0f).compareTo(0.0f) - 39, (ImageFormat.getBitsPerPixel(0) + 1).toShort(), (60 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toByte(), 322381762 + (ViewConfiguration.getScrollDefaultDelay() shr 16), KeyEvent.normalizeMetaState(0) - 625464223).intern(), decryptText(-34 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), KeyEvent.keyCodeFromString("").toShort(), (-30 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toByte(), View.MeasureSpec.getMode(0) + 322381783, -625464213 - Color.argb(0, 0, 0, 0)).intern(), name, params))
    }

    /**
     * Sends a ParamBundle instead of an EventRecord; the timestamp map is built before the sink
     * check, so a call made before init still formats a time and then drops it.
     */
    fun logBundleEvent(name: String, value: String) {
        val params = LinkedHashMap<String, Any>()
        params.put(decryptText(-36 - SystemClock.currentThreadTimeMillis().compareTo(-1L), TextUtils.getOffsetBefore("", 0).toShort(), (ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 90).toByte(), 322381781 - TextUtils.indexOf("", '0', 0, 0), -625464235 - TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f)).intern(), formatTimestamp())
        val tracker = tracker ?: return
        // Passes null for the bundle's third argument, followed by the caller's name and value and
        // the map.
        tracker.attach(ParamBundle(decryptChars("", 39293 - View.MeasureSpec.makeMeasureSpec(0, 0)).intern(), decryptText(TextUtils.lastIndexOf("", '0', 0) - 44, View.resolveSize(0, 0).toShort(), (-51 - SystemClock.elapsedRealtimeNanos().compareTo(0L)).toByte(), View.resolveSize(0, 0) + 322381764, -625464198 - View.MeasureSpec.getMode(0)).intern(), null, name, value, params))
    }

    /**
     * Page event: the timestamp goes in first and the value second, under keys decoded with fixed
     * seeds.
     */
    fun logPageEvent(name: String, value: String) {
        val tracker = tracker ?: return
        val params = LinkedHashMap<String, Any>()
        params.put(decryptText(TextUtils.indexOf("", "", 0, 0) - 37, Gravity.getAbsoluteGravity(0, 0).toShort(), (91 - (android.os.Process.myTid() shr 22)).toByte(), 322381783 - AudioTrack.getMaxVolume().compareTo(0.0f), -625464235 + (ViewConfiguration.getScrollDefaultDelay() shr 16)).intern(), formatTimestamp())
        params.put(decryptChars("", 36467 - KeyEvent.keyCodeFromString("")).intern(), value)
        // Both category and action come from decryptChars with seeds that shift only by the value
        // of myTid() shr 22 or lastIndexOf.
        tracker.attach(EventRecord(decryptChars("", 41843 - (android.os.Process.myTid() shr 22)).intern(), decryptChars("", 38392 - TextUtils.lastIndexOf("", '0')).intern(), name, params))
    }

    /**
     * Session event built the same way as logPageEvent but with its own category and action
     * strings.
     */
    fun logSessionEvent(name: String, value: String) {
        val tracker = tracker ?: return
        val params = LinkedHashMap<String, Any>()
        params.put(decryptText(-37 - PointF.length(0.0f, 0.0f).compareTo(0.0f), (SystemClock.elapsedRealtimeNanos().compareTo(0L) - 1).toShort(), (90 - ExpandableListView.getPackedPositionChild(0L)).toByte(), 322381782 + (KeyEvent.getMaxKeyCode() shr 16), -625464234 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).intern(), formatTimestamp())
        params.put(decryptChars("", (ViewConfiguration.getTouchSlop() shr 8) + 36467).intern(), value)
        tracker.attach(EventRecord(decryptChars("", 22079 - (ViewConfiguration.getFadingEdgeLength() shr 16)).intern(), decryptText(-26 - View.combineMeasuredStates(0, 0), Color.alpha(0).toShort(), (92 - View.MeasureSpec.makeMeasureSpec(0, 0)).toByte(), 322381781 - TextUtils.getOffsetBefore("", 0), View.combineMeasuredStates(0, 0) - 625464194).intern(), name, params))
    }

    /**
     * Timing event; here the caller's value becomes the event category, and the map holds extra, a
     * timestamp and extra2 in that order.
     */
    fun logTimingEvent(name: String, value: String, extra: String, extra2: String) {
        val tracker = tracker ?: return
        val params = LinkedHashMap<String, Any>()
        params.put(decryptChars("", AndroidCharacter.getMirror('0').code + 5003).intern(), extra)
        params.put(decryptText(-36 - ViewConfiguration.getScrollFriction().compareTo(0.0f), (SystemClock.currentThreadTimeMillis().compareTo(-1L) - 1).toShort(), (AudioTrack.getMaxVolume().compareTo(0.0f) + 90).toByte(), View.resolveSize(0, 0) + 322381782, Drawable.resolveOpacity(0, 0) - 625464235).intern(), formatTimestamp())
        params.put(decryptChars("", ViewConfiguration.getScrollFriction().compareTo(0.0f) + 36466).intern(), extra2)
        tracker.attach(EventRecord(decryptChars("", 41843 - TypedValue.complexToFloat(0).compareTo(0.0f)).intern(), value, name, params))
    }

    /**
     * Payment event with seven parameters; two of them are constant decoded pairs, while the
     * others carry extra, extra3, extra2, a timestamp and extra4 in insertion order.
     */
    fun logPaymentEvent(name: String, value: String, extra: String, extra2: String, extra3: String, extra4: String) {
        val tracker = tracker ?: return
        val params = LinkedHashMap<String, Any>()
        params.put(decryptChars("", SystemClock.elapsedRealtimeNanos().compareTo(0L) + 5050).intern(), extra)
        params.put(decryptText((ViewConfiguration.getLongPressTimeout() shr 16) - 40, ExpandableListView.getPackedPositionType(0L).toShort(), (-9 - (ViewConfiguration.getPressedStateDuration() shr 16)).toByte(), TextUtils.indexOf("", "", 0) + 322381766, Color.blue(0) - 625464171).intern(), decryptText(-47 - (ViewConfiguration.getTouchSlop() shr 8), ExpandableListView.getPackedPositionForGroup(0).compareTo(0L).toShort(), (android.os.Process.getElapsedCpuTime().compareTo(0L) + 118).toByte(), Color.red(0) + 322381748, -625464163 - MotionEvent.axisFromString("")).intern())
        params.put(decryptText(-37 - (android.os.Process.myTid() shr 22), View.resolveSizeAndState(0, 0, 0).toShort(), (TextUtils.indexOf("", '0', 0) + 101).toByte(), Gravity.getAbsoluteGravity(0, 0) + 322381766, -625464159 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L)).intern(), extra3)
        params.put(decryptText(TextUtils.indexOf("", '0', 0, 0) - 39, TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f).toShort(), (110 - ExpandableListView.getPackedPositionChild(0L)).toByte(), ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 322381766, ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) - 625464148).intern(), decryptText(-41 - (ViewConfiguration.getScrollBarSize() shr 8), Color.red(0).toShort(), (Color.rgb(0, 0, 0) + 16777226).toByte(), Color.rgb(0, 0, 0) + 339158998, -625464139 - Color.green(0)).intern())
        params.put(decryptChars("", 30390 - SystemClock.elapsedRealtime().compareTo(0L)).intern(), extra2)
        params.put(decryptText((ViewConfiguration.getDoubleTapTimeout() shr 16) - 37, TypedValue.complexToFloat(0).compareTo(0.0f).toShort(), (90 - KeyEvent.getModifierMetaStateMask().toByte()).toByte(), 322381781 - ImageFormat.getBitsPerPixel(0), -625464235 - View.MeasureSpec.makeMeasureSpec(0, 0)).intern(), formatTimestamp())
        params.put(decryptChars("", (ViewConfiguration.getEdgeSlop() shr 16) + 36467).intern(), extra4)
        tracker.attach(EventRecord(decryptChars("", 32003 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).intern(), value, name, params))
    }

    /**
     * Account event; value is stored as a parameter rather than used as the category, and two
     * parameter values are fixed decoded strings.
     */
    fun logAccountEvent(name: String, value: String, extra: String, extra2: String) {
        val tracker = tracker ?: return
        val params = LinkedHashMap<String, Any>()
        params.put(decryptText((android.os.Process.getThreadPriority(0) + 20 shr 6) - 37, View.MeasureSpec.getSize(0).toShort(), (91 - View.combineMeasuredStates(0, 0)).toByte(), Color.alpha(0) + 322381782, Color.argb(0, 0, 0, 0) - 625464235).intern(), formatTimestamp())
        params.put(decryptText((ViewConfiguration.getScrollDefaultDelay() shr 16) - 40, Color.alpha(0).toShort(), (-9 - KeyEvent.getDeadChar(0, 0)).toByte(), TextUtils.indexOf("", '0', 0) + 322381767, -625464172 + SystemClock.elapsedRealtime().compareTo(0L)).intern(), decryptText(-46 - AudioTrack.getMaxVolume().compareTo(0.0f), (SystemClock.uptimeMillis().compareTo(0L) - 1).toShort(), (TextUtils.indexOf("", "", 0) + 119).toByte(), 322381748 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), -625464162 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).intern())
        params.put(decryptText(-37 - Color.blue(0), (ViewConfiguration.getScrollBarSize() shr 8).toShort(), (101 - ViewConfiguration.getScrollFriction().compareTo(0.0f)).toByte(), 322381766 - TextUtils.getCapsMode("", 0, 0), Color.alpha(0) - 625464160).intern(), extra)
        params.put(decryptText(-40 - KeyEvent.getDeadChar(0, 0), (ViewConfiguration.getDoubleTapTimeout() shr 16).toShort(), ((android.os.Process.myTid() shr 22) + 111).toByte(), Drawable.resolveOpacity(0, 0) + 322381766, Color.red(0) - 625464148).intern(), decryptText(-16777257 - Color.rgb(0, 0, 0), Color.blue(0).toShort(), (ExpandableListView.getPackedPositionGroup(0L) + 10).toByte(), TextUtils.lastIndexOf("", '0', 0) + 322381783, -625464139 - AudioTrack.getMinVolume().compareTo(0.0f)).intern())
        params.put(decryptChars("", 30389 - TextUtils.getCapsMode("", 0, 0)).intern(), value)
        params.put(decryptChars("", 36466 - TextUtils.indexOf("", '0', 0, 0)).intern(), extra2)
        tracker.attach(EventRecord(decryptText(-37 - (ViewConfiguration.getTapTimeout() shr 16), (-16777216 - Color.rgb(0, 0, 0)).toShort(), ((ViewConfiguration.getPressedStateDuration() shr 16) - 82).toByte(), KeyEvent.keyCodeFromString("") + 322381780, -625464132 - ExpandableListView.getPackedPositionChild(0L)).intern(), decryptText(-26 - (android.os.Process.getThreadPriority(0) + 20 shr 6), (TextUtils.indexOf("", '0', 0) + 1).toShort(), (93 - SystemClock.elapsedRealtime().compareTo(0L)).toByte(), Color.alpha(0) + 322381781, TextUtils.getOffsetBefore("", 0) - 625464194).intern(), name, params))
    }

    /**
     * Transaction event whose category and action are both decoded; value, extra and extra2 go
     * into the map around a timestamp and a fixed decoded pair.
     */
    fun logTransactionEvent(name: String, value: String, extra: String, extra2: String) {
        val tracker = tracker ?: return
        val params = LinkedHashMap<String, Any>()
        params.put(decryptText(TextUtils.indexOf("", "") - 40, (-1 - android.os.Process.getGidForName("")).toShort(), (111 - TextUtils.indexOf("", "")).toByte(), 322381766 - KeyEvent.getDeadChar(0, 0), (ViewConfiguration.getKeyRepeatDelay() shr 16) - 625464148).intern(), decryptText(-42 - android.os.Process.getGidForName(""), ExpandableListView.getPackedPositionType(0L).toShort(), (10 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toByte(), 322381782 - (ViewConfiguration.getTapTimeout() shr 16), (ViewConfiguration.getLongPressTimeout() shr 16) - 625464139).intern())
        params.put(decryptChars("", TextUtils.lastIndexOf("", '0', 0, 0) + 30390).intern(), value)
        params.put(decryptText(-37 - (android.os.Process.myPid() shr 22), (ViewConfiguration.getKeyRepeatTimeout() shr 16).toShort(), (99 - TextUtils.lastIndexOf("", '0')).toByte(), 322381767 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L), -625464161 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)).intern(), extra)
        params.put(decryptText(-37 - (ViewConfiguration.getScrollDefaultDelay() shr 16), KeyEvent.normalizeMetaState(0).toShort(), (PointF.length(0.0f, 0.0f).compareTo(0.0f) + 91).toByte(), (ViewConfiguration.getFadingEdgeLength() shr 16) + 322381782, -625464235 - ExpandableListView.getPackedPositionGroup(0L)).intern(), formatTimestamp())
        params.put(decryptText((ViewConfiguration.getMaximumFlingVelocity() shr 16) - 40, Color.blue(0).toShort(), (Drawable.resolveOpacity(0, 0) - 9).toByte(), (ViewConfiguration.getScrollBarSize() shr 8) + 322381766, ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) - 625464171).intern(), decryptText(-47 - (ViewConfiguration.getKeyRepeatDelay() shr 16), View.combineMeasuredStates(0, 0).toShort(), (119 - Color.argb(0, 0, 0, 0)).toByte(), 322381748 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L), TextUtils.indexOf("", "") - 625464162).intern())
        params.put(decryptChars("", AudioTrack.getMinVolume().compareTo(0.0f) + 36467).intern(), extra2)
        tracker.attach(EventRecord(decryptChars("", 32002 - android.os.Process.getGidForName("")).intern(), decryptChars("", TextUtils.lastIndexOf("", '0', 0) + 38394).intern(), name, params))
    }

    // Same transaction event with the error code of the failure carried along with the second extra value.
    fun logTransactionEvent(name: String, value: String, extra: String, extra2: String, code: Any?) {
        // Only extra2 changes: a null code leaves it as given, otherwise it becomes, for example,
        // "step 42" from extra2 "step" and code 42.
        logTransactionEvent(name, value, extra, if (code == null) extra2 else "$extra2 $code")
    }

    // Failure event of a provisioning step: the transaction event with the error's code.
    fun logError(name: String, value: String, extra: String, extra2: String, code: Any?) {
        // Delegates unchanged, so an error is logged exactly like a transaction event with a code.
        logTransactionEvent(name, value, extra, extra2, code)
    }

    /**
     * Same delegation as logError; both produce the same event for the same arguments.
     */
    fun trackError(name: String, value: String, extra: String, extra2: String, code: Any?) {
        logTransactionEvent(name, value, extra, extra2, code)
    }

    /** Sets the user the telemetry events belong to. */
    fun setUserId(userId: String?) {
        // Written straight into the shared TelemetrySetup; passing null is accepted here and left
        // to that class to handle.
        TelemetrySetup.userId = userId
    }

    /**
     * Checkout event: value, a fixed decoded pair, extra, extra2, extra3 and a timestamp, in that
     * insertion order.
     */
    fun logCheckoutEvent(name: String, value: String, extra: String, extra2: String, extra3: String) {
        val tracker = tracker ?: return
        val params = LinkedHashMap<String, Any>()
        params.put(decryptText(CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0) - 43, View.combineMeasuredStates(0, 0).toShort(), (64 - TypedValue.complexToFloat(0).compareTo(0.0f)).toByte(), TextUtils.getOffsetBefore("", 0) + 322381762, -625464242 + android.os.Process.getElapsedCpuTime().compareTo(0L)).intern(), value)
        params.put(decryptText(ExpandableListView.getPackedPositionType(0L) - 40, (ViewConfiguration.getTapTimeout() shr 16).toShort(), (-9 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toByte(), 322381766 - (ViewConfiguration.getKeyRepeatDelay() shr 16), -625464171 + (ViewConfiguration.getMinimumFlingVelocity() shr 16)).intern(), decryptText(-47 - (android.os.Process.myPid() shr 22), (ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 1).toShort(), (108 - AndroidCharacter.getMirror('0').code).toByte(), 322381729 - TextUtils.lastIndexOf("", '0'), -625464118 - ViewConfiguration.getScrollFriction().compareTo(0.0f)).intern())
        params.put(decryptText(-38 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L), (android.os.Process.getThreadPriority(0) + 20 shr 6).toShort(), (Drawable.resolveOpacity(0, 0) + 100).toByte(), 322381766 - (ViewConfiguration.getScrollDefaultDelay() shr 16), (ViewConfiguration.getJumpTapTimeout() shr 16) - 625464160).intern(), extra)
        params.put(decryptText(-39 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L), (android.os.Process.getGidForName("") + 1).toShort(), (111 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toByte(), 322381765 - TextUtils.lastIndexOf("", '0'), (android.os.Process.getThreadPriority(0) + 20 shr 6) - 625464148).intern(), extra2)
        params.put(decryptText(-35 - TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f), (1 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L)).toShort(), (TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f) - 89).toByte(), 322381784 - AudioTrack.getMaxVolume().compareTo(0.0f), (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) - 625464117).intern(), extra3)
        params.put(decryptText(SystemClock.currentThreadTimeMillis().compareTo(-1L) - 38, (ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 1).toShort(), (View.resolveSize(0, 0) + 91).toByte(), PointF.length(0.0f, 0.0f).compareTo(0.0f) + 322381782, -625464235 - TextUtils.indexOf("", "", 0)).intern(), formatTimestamp())
        tracker.attach(EventRecord(decryptChars("", 1580 - ViewConfiguration.getScrollFriction().compareTo(0.0f)).intern(), decryptText(-34 - (ViewConfiguration.getScrollDefaultDelay() shr 16), (ViewConfiguration.getScrollDefaultDelay() shr 16).toShort(), ((android.os.Process.myPid() shr 22) - 30).toByte(), (ViewConfiguration.getKeyRepeatDelay() shr 16) + 322381783, -625464213 - ExpandableListView.getPackedPositionGroup(0L)).intern(), name, params))
    }

    /**
     * Returns the current wall-clock time as text in a decoded pattern and zone.
     */
    private fun formatTimestamp(): String {
        // A fresh SimpleDateFormat per call avoids sharing a formatter that is not thread-safe;
        // Locale.US keeps digits and names independent of the device locale.
        val format = SimpleDateFormat(decryptText(-25 - View.getDefaultSize(0, 0), TypedValue.complexToFloat(0).compareTo(0.0f).toShort(), (66 - TextUtils.indexOf("", '0')).toByte(), 322381786 - KeyEvent.normalizeMetaState(0), -625464103 + View.resolveSize(0, 0)).intern(), Locale.US)
        // TimeZone.getTimeZone falls back to GMT when it does not recognize the decoded ID, so an
        // unknown ID still produces a time rather than an error.
        format.setTimeZone(TimeZone.getTimeZone(decryptText((ViewConfiguration.getDoubleTapTimeout() shr 16) - 47, (TextUtils.indexOf("", '0', 0) + 1).toShort(), (ViewConfiguration.getScrollFriction().compareTo(0.0f) + 32).toByte(), 322381749 - TextUtils.indexOf("", '0'), (ViewConfiguration.getMinimumFlingVelocity() shr 16) - 625464079).intern()))
        // Date built from System.currentTimeMillis, so the value follows the device clock,
        // including any user changes to it.
        return format.format(Date(System.currentTimeMillis()))
    }

    /**
     * Reports whether either of two system properties, named by decoded strings, is set to a
     * non-empty value.
     */
    private fun hasSystemProperty(): Boolean {
        var found = false
        try {
            // Both reads happen before found is set, so any exception from either read leaves the
            // result false.
            val property = System.getProperty(decryptText(Color.green(0) - 36, (TextUtils.lastIndexOf("", '0') + 1).toShort(), ((ViewConfiguration.getKeyRepeatDelay() shr 16) - 125).toByte(), 322381769 - (ViewConfiguration.getFadingEdgeLength() shr 16), -625464076 + TextUtils.indexOf("", '0')).intern())
            val property2 = System.getProperty(decryptChars("", TextUtils.indexOf("", "") + 15679).intern())
            // A property that is present but empty counts as unset.
            if ((property != null && property.length > 0) || (property2 != null && property2.length > 0)) {
                found = true
            }
            // Both values are logged, including the text "null" for an absent property.
            HttpLogger.log("" + property + " " + property2)
        } catch (ex: Exception) {
            // Exceptions such as a SecurityException from System.getProperty are logged and
            // swallowed rather than passed to the caller.
            HttpLogger.log("" + ex.localizedMessage)
        }
        return found
    }

    /**
     * Starts from a decoded base ID, runs the system property check, logs the resulting ID and
     * returns it.
     */
    fun getDeviceId(context: Context): String {
        var deviceId = decryptChars("", 23593 - (ViewConfiguration.getPressedStateDuration() shr 16)).intern()
        if (hasSystemProperty()) {
            deviceId += ""
        }
        HttpLogger.log("" + deviceId)
        return deviceId
    }

    // Decodes an obfuscated string from the byte/short key tables.
    private fun decryptText(lengthSeed: Int, charShift: Short, charMask: Byte, startSeed: Int, tableIndex: Int): String {
        // Holds the running offset, count, and current and previous characters shared between this
        // loop and the reflected first-character call.
        val state = DecodeState4()
        val builder = StringBuilder()
        // lengthKey is read once into a local, so the length lookup uses the key as it stood when
        // the call began.
        val seed = lengthKey
        // The reflected method found under cache key -1761808452 maps (lengthSeed, lengthKey) to
        // the string length; the same cache entry is reused below for the table position.
        var length = try {
            var method = ReflectionCache.methods.get(-1761808452)
            if (method == null) {
                // Looked up only on a cache miss, then stored, so later decodes skip the class
                // load and getMethod call.
                method = (ReflectionCache.loadClass((KeyEvent.getMaxKeyCode() shr 16) + 35, 1713 - Drawable.resolveOpacity(0, 0), (12249 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar()) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                ReflectionCache.methods.put(-1761808452, method)
            }
            (method as Method).invoke(null, lengthSeed, seed) as Int
        } catch (ex: Throwable) {
            // Method.invoke wraps the target's exception in InvocationTargetException, so the
            // cause is rethrown to surface the original failure.
            val cause = ex.cause
            if (cause != null) {
                throw cause
            }
            throw ex
        }
        // A length of -1 is read from the key tables instead
        val fromTable = if (length == -1) 1 else 0
        // When the length comes from a table, fromTable is 1 and also moves the start offset one
        // slot further below.
        if (fromTable != 0) {
            var table = byteTable
            if (table != null) {
                // The decoded copy is written only to the local table variable; the length read
                // below still uses byteTable itself.
                val decoded = ByteArray(table.size)
                for (index in table.indices) {
                    val value = try {
                        var method = ReflectionCache.methods.get(-682599614)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(View.resolveSizeAndState(0, 0, 0) + 35, SystemClock.elapsedRealtimeNanos().compareTo(0L) + 172, (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()) as Class<*>
                            method = type.getMethod(buildMethodName(0, 0, 0), Int::class.java)
                            ReflectionCache.methods.put(-682599614, method)
                        }
                        (method as Method).invoke(null, table[index].toInt()) as Byte
                    } catch (ex: Throwable) {
                        val cause = ex.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw ex
                    }
                    decoded[index] = value
                }
                table = decoded
            }
            // Byte path when a byte table exists, otherwise the short table, indexed by tableIndex
            // plus the unmasked offsetKey.
            if (table != null) {
                val keyTable = byteTable
                val offset = offsetKey
                // Same reflected method as the length lookup, now applied to tableIndex and
                // offsetKey to find the table position.
                val position = try {
                    var method = ReflectionCache.methods.get(-1761808452)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(36 - ViewConfiguration.getScrollFriction().compareTo(0.0f), 1713 - Color.blue(0), (Color.blue(0) + 12249).toChar()) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                        ReflectionCache.methods.put(-1761808452, method)
                    }
                    (method as Method).invoke(null, tableIndex, offset) as Int
                } catch (ex: Throwable) {
                    val cause = ex.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw ex
                }
                // The entry is unmasked and narrowed to a byte, the unmasked lengthKey is added,
                // and the sum is narrowed again, so a table length always falls in -128..127.
                length = ((keyTable!![position].toLong() xor TABLE_KEY).toInt().toByte() + (lengthKey.toLong() xor TABLE_KEY).toInt()).toByte().toInt()
            } else {
                // The short path narrows to 16 bits instead, so lengths fall in -32768..32767.
                length = ((shortTable!![tableIndex + (offsetKey.toLong() xor TABLE_KEY).toInt()].toLong() xor TABLE_KEY).toInt().toShort() + (lengthKey.toLong() xor TABLE_KEY).toInt()).toShort().toInt()
            }
        }
        // Any length of zero or less, including one that narrowed to a negative value, yields an
        // empty string.
        if (length > 0) {
            // The start offset points at the last slot the string uses, because the loop below
            // reads the table backwards with offset--.
            state.offset = tableIndex + length - 2 + (offsetKey.toLong() xor TABLE_KEY).toInt() + fromTable
            val salt = textSalt
            // The reflected call, under cache key -2088176149, gets the state, startSeed, the salt
            // and the builder; the character it leaves in state.current is appended to the builder
            // it returns.
            val result = try {
                var method = ReflectionCache.methods.get(-2088176149)
                if (method == null) {
                    val type = ReflectionCache.loadClass(35 - ExpandableListView.getPackedPositionGroup(0L), (ViewConfiguration.getTouchSlop() shr 8) + 1114, (1 - android.os.Process.getElapsedCpuTime().compareTo(0L)).toChar()) as Class<*>
                    method = type.getMethod(buildMethodName(0, 0, 1), Any::class.java, Int::class.java, Int::class.java, Any::class.java)
                    ReflectionCache.methods.put(-2088176149, method)
                }
                (method as Method).invoke(null, state, startSeed, salt, builder)
            } catch (ex: Throwable) {
                val cause = ex.cause
                if (cause != null) {
                    throw cause
                }
                throw ex
            }
            (result as StringBuilder).append(state.current)
            // Each later character is a delta from the previous one, so state.previous must follow
            // every append.
            state.previous = state.current
            var table = byteTable
            if (table != null) {
                val decoded = ByteArray(table.size)
                for (index in table.indices) {
                    decoded[index] = (table[index].toLong() xor TABLE_KEY).toInt().toByte()
                }
                table = decoded
            }
            // Chooses byte or short reads for the rest of the string; the flag is set whenever
            // byteTable is non-null.
            val useBytes = if (table != null) 1 else 0
            // Starts at 1 because the first character was already appended, so the loop adds
            // length - 1 more.
            state.count = 1
            while (state.count < length) {
                if (useBytes != 0) {
                    // Reads backwards from the start offset; the unmasked entry is narrowed to a
                    // byte before the shift is added.
                    val value = (byteTable!![state.offset--].toLong() xor TABLE_KEY).toInt().toByte()
                    // Worked form: for an entry value v, the next character code is the previous
                    // code plus ((v + charShift) narrowed to a byte) XOR charMask, then wrapped to
                    // 16 bits by toChar.
                    state.current = (state.previous.code + ((value + charShift).toByte().toInt() xor charMask.toInt())).toChar()
                } else {
                    // Same step on the short table, with the sum narrowed to 16 bits instead of 8.
                    val value = (shortTable!![state.offset--].toLong() xor TABLE_KEY).toInt().toShort()
                    state.current = (state.previous.code + ((value + charShift).toShort().toInt() xor charMask.toInt())).toChar()
                }
                // The builder is the same one passed to the first-character call, so all
                // characters end up in one string.
                builder.append(state.current)
                state.previous = state.current
                state.count++
            }
        }
        return builder.toString()
    }

    // Decodes an obfuscated string char by char with the given seed.
    private fun decryptChars(encoded: String, seed: Int): String {
        // The output has exactly as many characters as the encoded input.
        val chars = encoded.toCharArray()
        // Carries the seed and the current position into both reflected calls, which receive the
        // state object as their arguments.
        val state = DecodeState8()
        state.seed = seed
        val length = chars.size
        // The first pass stores one masked long per input character; the second pass turns these
        // into characters.
        val values = LongArray(length)
        state.position = 0
        // The loop body never increments position itself; it moves only through the reflected call
        // under cache key 1192222371, so the loop ends only if that call advances it.
        while (state.position < chars.size) {
            val index = state.position
            val ch = chars[state.position]
            // Under cache key 459106349, the reflected call turns the character code and the state
            // into a long value for this position.
            val value = try {
                var method = ReflectionCache.methods.get(459106349)
                if (method == null) {
                    val type = ReflectionCache.loadClass((ViewConfiguration.getLongPressTimeout() shr 16) + 35, 1289 - View.MeasureSpec.getSize(0), (61007 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar()) as Class<*>
                    method = type.getMethod(buildMethodName(0, 0, 6), Int::class.java, Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(459106349, method)
                }
                (method as Method).invoke(null, ch.code, state, state) as Long
            } catch (ex: Throwable) {
                val cause = ex.cause
                if (cause != null) {
                    throw cause
                }
                throw ex
            }
            // index was captured before the advancing call, so the value lands at the position it
            // was computed for even though state.position moves afterwards.
            values[index] = value xor (charKey xor 0x8cdfb8acae1b65aL)
            try {
                var method = ReflectionCache.methods.get(1192222371)
                if (method == null) {
                    method = (ReflectionCache.loadClass(35 - Drawable.resolveOpacity(0, 0), 1887 - (ViewConfiguration.getScrollBarSize() shr 8), (ViewConfiguration.getTapTimeout() shr 16).toChar()) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(1192222371, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (ex: Throwable) {
                val cause = ex.cause
                if (cause != null) {
                    throw cause
                }
                throw ex
            }
        }
        // Position is reset so the second pass walks the same slots again, once more through the
        // advancing call.
        val result = CharArray(length)
        state.position = 0
        while (state.position < chars.size) {
            // toInt().toChar() keeps only the low 16 bits of each masked long as the output
            // character.
            result[state.position] = values[state.position].toInt().toChar()
            try {
                var method = ReflectionCache.methods.get(1192222371)
                if (method == null) {
                    method = (ReflectionCache.loadClass(Drawable.resolveOpacity(0, 0) + 35, View.MeasureSpec.getMode(0) + 1887, View.MeasureSpec.getSize(0).toChar()) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(1192222371, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (ex: Throwable) {
                val cause = ex.cause
                if (cause != null) {
                    throw cause
                }
                throw ex
            }
        }
        return String(result)
    }

    /**
     * Sets the decryptText and decryptChars keys; it runs after initNameTable in the init block,
     * and every decode depends on these values.
     */
    private fun initKeys() {
        lengthKey = -924602504
        offsetKey = -307987326
        textSalt = 606828501
        byteTable = byteArrayOf()
        charKey = 1463086683093556838L
    }

    /**
     * Fills the name table and its key used by buildMethodName for reflective method names.
     */
    private fun initNameTable() {
        nameTable = byteArrayOf()
        nameTableKey = 245
    }

    // Builds a reflective method name from the name table.
    private fun buildMethodName(count: Int, start: Short, base: Short): String {
        // The start and count arguments are scaled by four: start picks where the deltas are read,
        // and count sets the name length.
        var index = start * 4 + 4
        val first = base + 108
        // With count 0 the length is 1, so the loop writes only the first byte and returns before
        // reading the table.
        val length = count * 4 + 1
        val table = nameTable
        val name = ByteArray(length)
        var written: Int
        var current: Int
        // With a table, the first byte is base + 108; without one it is index - length, and index
        // moves past that slot.
        if (table == null) {
            written = 0
            current = -length + index++
        } else {
            written = 0
            current = first
        }
        while (true) {
            val next = written + 1
            name[written] = current.toByte()
            // Returns as soon as length bytes are written; ISO-8859-1 maps each byte to one
            // character, so the name has exactly length characters.
            if (next == length) {
                return String(name, Charsets.ISO_8859_1)
            }
            val delta = table!![index]
            index++
            written = next
            // Each next byte is the previous value minus the table delta, for example a previous
            // value of 108 and a delta of 3 give 105, and toByte keeps the low 8 bits.
            current = -delta + current
        }
    }
}
