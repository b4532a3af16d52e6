/*
 * Gathers a fixed set of reporting fields for one screen and flow into a map and lets callers add
 * their own. The constructor reads the session and settings from AppContainer once, so the
 * timestamp, token, device key, profile and auth type are fixed when the object is created.
 * collectDeviceInfo later combines these snapshot values with the mutable custom value and event
 * label. Every fixed map key, as well as the date pattern and time zone id, is produced at run
 * time by decryptString or unscrambleChars, which return through slot 0 of a one-element array.
 * Those decoders resolve helper methods by reflection, cache them in ReflectionCache by integer
 * id, and advance counters in the companion object that the instance accessors also change.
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
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.logging.MapUtil
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.tracking.AuthType
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.model.ProfileState as SessionState
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Builds a map of common fields.
 */
abstract class DeviceInfoCollector(primary: ScreenName? = null, @JvmField var secondary: FlowName? = null) {

    /**
     * Backing value for the primary getter; init and collectDeviceInfo read this field directly,
     * so they do not move the counters.
     */
    private val primaryValue: ScreenName? = primary

    /**
     * Returns the constructor's screen unchanged; the arithmetic around it only advances counterC
     * and counterD, each kept in 0..127 by the modulo.
     */
    val primary: ScreenName?
        get() {
            val step = counterD + 115
            counterC = step % 128
            val value = primaryValue
            val next = counterC + 49
            counterD = next % 128
            return value
        }

    /**
     * The date pattern comes from decryptString and the zone id from unscrambleChars; both write
     * their result into index 0 of the array passed in, so it is read back from there after each
     * call. The arguments combine constants with Android calls made on fixed inputs.
     */
    private val dateFormat: SimpleDateFormat = arrayOfNulls<Any>(1).let { patternOut ->
        decryptString(-73 - View.MeasureSpec.makeMeasureSpec(0, 0), (View.resolveSize(0, 0) - 60).toShort(),
                View.resolveSize(0, 0).toByte(), 449262285 - Gravity.getAbsoluteGravity(0, 0),
                1996769572 - Color.argb(0, 0, 0, 0), patternOut)
        // The decoded pattern is interned and paired with the default locale, so localised month
        // and day names follow the device while the pattern itself stays fixed.
        SimpleDateFormat((patternOut[0] as String).intern(), Locale.getDefault()).apply {
            val zoneSeed = 166 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
            val minVolume = AudioTrack.getMinVolume()
            val zoneOut = arrayOfNulls<Any>(1)
            // The volume comparison maps the float's sign to -1, 0 or 1 before 3 is added; a
            // minimum volume of 0.0f gives a count of 3.
            unscrambleChars(zoneSeed, (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 3,
                    Color.rgb(0, 0, 0) + 16777217, true, "", zoneOut)
            // TimeZone.getTimeZone falls back to GMT for an id it does not recognise, so a wrong
            // decoded id changes the zone without any exception.
            timeZone = TimeZone.getTimeZone((zoneOut[0] as String).intern())
        }
    }
    /**
     * Formatted once at construction, so every map from this instance carries the creation time,
     * not the time of collectDeviceInfo.
     */
    private val timestamp: String = dateFormat.format(Date())
    /**
     * Assigned from the session's accessToken in init and reported under the second map key.
     */
    private val username: String
    /**
     * The settings' primaryKey; collectDeviceInfo reports it only after comparing it with a
     * decoded string.
     */
    private val deviceId: String?
    private val verificationMethod: SessionState?
    private val authType: AuthType

    /**
     * AppContainer must already hold a session and app settings when any subclass is constructed;
     * later changes to them do not reach this object's fields.
     */
    init {
        val session = AppContainer.getInstance().session
        val appSettings = AppContainer.getInstance().appSettings
        username = session.accessToken
        deviceId = appSettings.primaryKey
        verificationMethod = session.userProfile
        // Order matters: isDarkMode is tested first, so a session with both flags set yields
        // FINGERPRINT, and one with neither yields UNDEFINED.
        authType = when {
            session.isDarkMode -> AuthType.FINGERPRINT
            session.isOffline -> AuthType.PASSWORD
            else -> AuthType.UNDEFINED
        }
        // Fills secondary from FlowName.defaultFor only when a screen was given and no flow was
        // passed; an explicit flow is kept, and a null screen leaves secondary as passed.
        primaryValue?.let { secondary = secondary ?: FlowName.defaultFor(it) }
    }

    /**
     * Backing field for authCredential; collectDeviceInfo reads it directly rather than through
     * the getter.
     */
    private var authCredentialValue: EventLabel? = null

    /**
     * Shared by setEventLabel and getEventLabel, which simply delegate here; both accessors also
     * step the shared counters.
     */
    var authCredential: EventLabel?
        get() {
            val step = counterD + 77
            counterC = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return authCredentialValue
        }
        set(value) {
            // counterD is written twice from the same base, and only the second write, base + 17
            // modulo 128, remains; a base of 0 leaves counterD at 17.
            val base = counterC
            val step = base + 43
            counterD = step % 128
            authCredentialValue = value
            val next = base + 17
            counterD = next % 128
        }

    /**
     * Value reported instead of [secondary]'s value; [secondary] is used if this is null.
     */
    private var customValue: String? = null

    /**
     * The new value is stored before the counter step, so it takes effect even if the check after
     * it throws; passing null makes secondary's value be reported again.
     */
    fun updateCustomValue(value: String?) {
        val base = counterD
        val step = base + 77
        counterC = step % 128
        customValue = value
        val next = base + 21
        counterC = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Same as assigning authCredential.
     */
    fun setEventLabel(label: EventLabel?) {
        authCredential = label
    }

    /**
     * Same as reading authCredential.
     */
    fun getEventLabel(): EventLabel? = authCredential

    /** Extra fields added by callers; reported with the common ones. */
    val attributes: MutableMap<String, Any> = mutableMapOf()

    /**
     * Builds a fresh map on every call: timestamp and token first, then screen, flow or custom
     * value, auth type, profile name and event label, then the device key when it passes the
     * check, and finally the caller's attributes. Subclasses may override it to extend or replace
     * the result.
     */
    open fun collectDeviceInfo(): Map<String, Any?> {
        // A new one-element array is made before each decoder call, so every key is read from a
        // fresh slot instead of the previous key.
        var out = arrayOfNulls<Any>(1)
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        // The sign of elapsedRealtimeNanos becomes -1, 0 or 1 and is then shifted up by 1, so the
        // rotation argument lies in 0..2.
        unscrambleChars((Process.myTid() shr 22) + 196, 13 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 1, true, "", out)
        val first = (out[0] as String).intern() to timestamp
        out = arrayOfNulls(1)
        unscrambleChars(194 - (ViewConfiguration.getScrollBarFadeDuration() shr 16), Color.blue(0) + 14,
                7 - (ViewConfiguration.getJumpTapTimeout() shr 16), true, "", out)
        // mutableMapOf returns a LinkedHashMap, so entries keep the insertion order listed above
        // when the map is iterated.
        val map = mutableMapOf<String, Any>(first, (out[0] as String).intern() to username)

        out = arrayOfNulls(1)
        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
        // The sign of the packed group position is narrowed to a byte of -1, 0 or 1 and passed as
        // the mask argument.
        decryptString(-74 - TextUtils.indexOf("", '0'), (-90 - View.MeasureSpec.getMode(0)).toShort(),
                (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1).toByte(),
                (ViewConfiguration.getJumpTapTimeout() shr 16) + 449262279, 1979992381 - Color.rgb(0, 0, 0), out)
        var key = (out[0] as String).intern()
        // With no screen, screenValue stays null for this key; otherwise it is the screen's value.
        val screen = primaryValue
        val screenValue: String?
        if (screen == null) {
            screenValue = null
        } else {
            val step = counterD + 21
            counterC = step % 128
            if (step % 2 == 0) {
                screenValue = screen.value
            } else {
                screenValue = screen.value
                // deliberately throws ArithmeticException
                val failure = 30 / 0
            }
        }
        MapUtil.putIfNotNull(map, key, screenValue)

        out = arrayOfNulls(1)
        unscrambleChars(Process.getGidForName("") + 194, 9 - (ViewConfiguration.getEdgeSlop() shr 16),
                8 - TextUtils.lastIndexOf("", '0'), false, "", out)
        key = (out[0] as String).intern()
        // A non-null customValue wins; only when it is null does secondary's value fill the same
        // key, and a null secondary leaves it null.
        var custom = customValue
        if (custom == null) {
            val step = counterD + 47
            counterC = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            custom = secondary?.value
        }
        MapUtil.putIfNotNull(map, key, custom)

        out = arrayOfNulls(1)
        val complexToFloat = TypedValue.complexToFloat(0)
        decryptString(-73 - TextUtils.getTrimmedLength(""), (26 - Color.blue(0)).toShort(),
                (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toByte(),
                Color.rgb(0, 0, 0) + 466039495, 1996769608 - (ViewConfiguration.getMaximumFlingVelocity() shr 16), out)
        // authType is always set in init, so this value comes from one of the three AuthType
        // entries.
        MapUtil.putIfNotNull(map, (out[0] as String).intern(), authType.value)

        out = arrayOfNulls(1)
        val uptimeMillis = SystemClock.uptimeMillis()
        val minVolume = AudioTrack.getMinVolume()
        decryptString((ViewConfiguration.getKeyRepeatDelay() shr 16) - 73, (TextUtils.getOffsetAfter("", 0) - 40).toShort(),
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toByte(),
                (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 449262280,
                1996769620 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1), out)
        // The profile's name, or null when the session had no profile at construction.
        MapUtil.putIfNotNull(map, (out[0] as String).intern(), verificationMethod?.name)

        out = arrayOfNulls(1)
        decryptString(-73 - View.getDefaultSize(0, 0), (KeyEvent.getDeadChar(0, 0) - 103).toShort(),
                Drawable.resolveOpacity(0, 0).toByte(), MotionEvent.axisFromString("") + 449262266,
                (ViewConfiguration.getTouchSlop() shr 8) + 1996769629, out)
        key = (out[0] as String).intern()
        // Reads the backing field instead of the authCredential getter, so this step does not
        // touch the counters.
        MapUtil.putIfNotNull(map, key, authCredentialValue?.value)

        // The device key entry is written only when the key differs from the decoded string and is
        // neither null nor empty. A null key traces as follows: Kotlin's nullable equals returns
        // false against a non-null string, and the isNullOrEmpty test then skips the entry.
        val currentDeviceId = deviceId
        out = arrayOfNulls(1)
        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        // The time is compared against -1L rather than 0L, so any value of 0 or more maps to 1 and
        // the first argument becomes -73.
        decryptString(-72 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1),
                ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 35).toShort(),
                (ViewConfiguration.getJumpTapTimeout() shr 16).toByte(), 449262248 - TextUtils.lastIndexOf("", '0', 0),
                TextUtils.getOffsetAfter("", 0) + 1996769640, out)
        if (!currentDeviceId.equals((out[0] as String).intern())) {
            if (!deviceId.isNullOrEmpty()) {
                out = arrayOfNulls(1)
                val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                decryptString((if (packedGroup < 0L) -1 else if (packedGroup == 0L) 0 else 1) - 73,
                        (Color.blue(0) - 48).toShort(), (-16777216 - Color.rgb(0, 0, 0)).toByte(),
                        449262280 - MotionEvent.axisFromString(""),
                        (if (packedChild < 0L) -1 else if (packedChild == 0L) 0 else 1) + 1996769650, out)
                MapUtil.putIfNotNull(map, (out[0] as String).intern(), deviceId)
                val step = counterD + 85
                counterC = step % 128
            }
        }
        // Caller attributes are added last, so one whose key equals a common key replaces that
        // entry.
        map.putAll(attributes)
        return map
    }

    /**
     * Holds the decoders and the state they share: the tables they read, the keys combined with
     * XOR_MASK and the step counters. All of it is static, so every instance works with the same
     * counters and cached methods.
     */
    companion object {
        // 0xB6F9E624C8E3AF4A as a signed long
        private const val XOR_MASK = -0x490619DB371C50B6L

        /**
         * Index 1 seeds the name lengths passed to decodeLookupName, and later entries supply the
         * sums it builds.
         */
        @JvmField
        val keyBytes: ByteArray = byteArrayOf()
        @JvmField
        val decodeBase: Int = 168
        /**
         * Source for decryptString when byteTable is null; its entries are XORed with XOR_MASK
         * before use.
         */
        private var shortTable: ShortArray? = null
        /**
         * counterA and counterB are stepped by the decoders, counterC and counterD by the instance
         * accessors; each update is (other + constant) % 128, so starting from non-negative values
         * they stay in 0..127.
         */
        private var counterA: Int = 0
        private var counterB: Int = 1
        private var counterC: Int = 0
        private var counterD: Int = 1
        /**
         * These keys are XORed with XOR_MASK where they are used: offsetKey shifts table indexes,
         * baseKey adjusts the decoded length and tableKey goes to the helper that yields the first
         * char.
         */
        private var baseKey: Int = -924602622
        private var offsetKey: Int = 1075321238
        private var tableKey: Int = 769352422
        private var byteTable: ByteArray? = byteArrayOf()
        /**
         * Passed with every char to the reflected helper in unscrambleChars.
         */
        private var charKey: Int = 324602518

        /**
         * Writes into out[0] a string built from a running sum: every char after the first is the
         * previous char's code plus a table entry adjusted by shift and mask. The length comes
         * from a reflected helper given seedIndex and baseKey or, when that returns -1, from a
         * table entry at index. The first char comes from another reflected helper, and later
         * chars walk the table downward from decodeState.position.
         */
        private fun decryptString(seedIndex: Int, shift: Short, mask: Byte, offset: Int, index: Int, out: Array<Any?>) {
            if (byteTable.let { it == null || it.isEmpty() } && shortTable == null) { out[0] = ""; return } // the hidden data is not in these sources: nothing to decode
            val decodeState = DecodeState4()
            val sb = StringBuilder()
            val seedKey = baseKey
            var length: Int = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = seedKey
                args[0] = seedIndex
                // Reflected methods are cached by integer id, so getMethod runs only on the first
                // lookup; the same id is used again below, and whichever lookup runs first fills
                // the cache for both.
                var method = ReflectionCache.methods.get(-1761808452)
                if (method == null) {
                    method = (ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0) + 36, TextUtils.indexOf("", '0') + 1714,
                            (12249 - ((Process.getThreadPriority(0) + 20) shr 6)).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(-1761808452, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps the target's exception in InvocationTargetException;
                // rethrowing the cause gives callers the helper's own exception, while failures
                // that have no cause propagate unchanged.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // A result of -1 means no length was produced, so the table branch below must supply
            // it; missing carries that as 1 and is later added to the start position.
            val found = if (length == -1) 0 else 1

            val missing: Int
            if (found != 0) {
                missing = 0
            } else {
                val step = counterB + 91
                counterA = step % 128
                val next = counterA + 123
                counterB = next % 128
                missing = 1
            }

            if (missing != 0) {
                // When byteTable exists, its bytes are passed through a reflected single-argument
                // helper into a copy before the length is read.
                var table = byteTable
                if (table != null) {
                    val step = counterA + 69
                    counterB = step % 128
                    val size = table.size
                    val decoded = ByteArray(size)
                    var pos = if (step % 2 != 0) 0 else 1
                    while (pos < size) {
                        val raw = table[pos]
                        val value = try {
                            val args = arrayOf<Any?>(raw.toInt())
                            var method = ReflectionCache.methods.get(-682599614)
                            if (method == null) {
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                val type = ReflectionCache.loadClass(36
                                        - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                                        172 - TextUtils.lastIndexOf("", '0', 0),
                                        (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()) as Class<*>
                                val nameSeed = (keyBytes[1] - 1).toByte()
                                val nameStart = nameSeed
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeLookupName(nameSeed.toShort(), nameStart.toShort(), nameStart, nameOut)
                                method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methods.put(-682599614, method)
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        decoded[pos] = value
                        pos++
                    }
                    // Only table's nullness matters after this point: the length below is read
                    // from byteTable itself.
                    table = decoded
                }
                if (table == null) {
                    // With no byte table, the length is the short at the shifted index, unmasked
                    // and added to the unmasked baseKey, then narrowed to Short, so it lies in
                    // -32768..32767.
                    length = ((shortTable!![index + (offsetKey.toLong() xor XOR_MASK).toInt()].toLong() xor XOR_MASK)
                            .toInt().toShort() + (baseKey.toLong() xor XOR_MASK).toInt()).toShort().toInt()
                } else {
                    val step = counterA + 79
                    counterB = step % 128
                    val source = byteTable
                    val key = offsetKey
                    val resolved = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = key
                        args[0] = index
                        var method = ReflectionCache.methods.get(-1761808452)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(34 - TextUtils.indexOf("", '0', 0),
                                    TextUtils.indexOf("", '0') + 1714,
                                    (12249 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // The byte path narrows the same sum to Byte, so the length lies in -128..127.
                    length = ((source!![resolved].toLong() xor XOR_MASK).toInt().toByte()
                            + (baseKey.toLong() xor XOR_MASK).toInt()).toByte().toInt()
                }
            }

            // A length of zero or less leaves sb empty, so out[0] becomes an empty string.
            if (length > 0) {
                // The start is index + length - 2 plus the unmasked offsetKey, with 1 more when
                // the length came from the table; chars are read downward from there.
                decodeState.position = index + length - 2 + (offsetKey.toLong() xor XOR_MASK).toInt() + missing
                val seed = tableKey
                // The four-argument helper receives the state, offset, tableKey and sb, and its
                // return value is used as the StringBuilder that takes decodeState.current as the
                // first char.
                val result = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = sb
                    args[2] = seed
                    args[1] = offset
                    args[0] = decodeState
                    var method = ReflectionCache.methods.get(-2088176149)
                    if (method == null) {
                        val type = ReflectionCache.loadClass((ViewConfiguration.getDoubleTapTimeout() shr 16) + 35,
                                1113 - Process.getGidForName(""), TextUtils.getCapsMode("", 0, 0).toChar()) as Class<*>
                        val nameSeed = keyBytes[1]
                        val nameStart = (nameSeed - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeLookupName(nameSeed.toShort(), nameStart.toShort(), nameStart, nameOut)
                        method = type.getMethod(nameOut[0] as String, Any::class.java, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Any::class.java)
                        ReflectionCache.methods.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                (result as StringBuilder).append(decodeState.current)
                // previous seeds the running sum that every later char builds on.
                decodeState.previous = decodeState.current

                // As at the first copy, only whether table is non-null reaches the loop, through
                // useBytes; the loop itself reads byteTable.
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    for (pos in 0 until size) {
                        val step = counterB + 59
                        counterA = step % 128
                        if (step % 2 != 0) {
                            decoded[pos] = (table[pos] * -5261921643942138038L).toInt().toByte()
                        } else {
                            decoded[pos] = (table[pos].toLong() xor XOR_MASK).toInt().toByte()
                        }
                    }
                    table = decoded
                }
                val useBytes = if (table != null) 1 else 0

                // count starts at 1 because the first char is already in sb, so the loop adds
                // length - 1 more; a length of 4 gives a 4-char result.
                decodeState.count = 1
                while (decodeState.count < length) {
                    if (useBytes != 0) {
                        // The position is read and then decremented, so the table is walked from
                        // high index to low. The masked byte plus shift is narrowed to a byte,
                        // XORed with mask and added to the previous code: previous 'a' (97), raw +
                        // shift = 3 and mask = 2 give 97 + 1 = 98, 'b'.
                        val raw = (byteTable!![decodeState.position--].toLong() xor XOR_MASK).toInt().toByte()
                        decodeState.current = (decodeState.previous.code + ((raw + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        // Same step with 16-bit entries; narrowing to Short keeps the full 16-bit
                        // entry before the XOR.
                        val raw = (shortTable!![decodeState.position--].toLong() xor XOR_MASK).toInt().toShort()
                        decodeState.current = (decodeState.previous.code + ((raw + shift).toShort().toInt() xor mask.toInt())).toChar()
                        val shortStep = counterB + 3
                        counterA = shortStep % 128
                    }
                    sb.append(decodeState.current)
                    decodeState.previous = decodeState.current
                    decodeState.count++
                    val step = counterB + 27
                    counterA = step % 128
                }
            }

            // Whatever sb holds is returned, including an empty string when no chars were
            // produced.
            out[0] = sb.toString()
        }

        /**
         * @param seedChar Value added to every source char
         * @param count The length of the char-array
         * @param rotation The index offset to rotate the char-array, 0 for noop
         * @param reverse Whether the char-array is reversed
         * @param source The chars to unscramble
         */
        private fun unscrambleChars(seedChar: Int, count: Int, rotation: Int, reverse: Boolean, source: String?, out: Array<Any?>) {
            if (source.isNullOrEmpty()) { out[0] = ""; return } // the hidden data is not in these sources: nothing to decode
            // A null source is already handled by the early return, so the !! read below always
            // finds a char array.
            val sourceChars: CharArray?
            if (source != null) {
                sourceChars = source.toCharArray()
                val step = counterB + 11
                counterA = step % 128
            } else {
                sourceChars = null
            }
            val ds = DecodeState3()
            // count, not the source length, sizes the output; a source shorter than count makes
            // the indexed read below throw ArrayIndexOutOfBoundsException.
            var decodedChars = CharArray(count)
            ds.index = 0
            val startStep = counterA + 81
            counterB = startStep % 128
            while (ds.index < count) {
                val charStep = counterB + 27
                counterA = charStep % 128
                ds.source = sourceChars!![ds.index]
                // toChar wraps the sum to 16 bits; seedChar 2 and 'a' (97) give 'c' (99) before
                // the reflected helper replaces it.
                decodedChars[ds.index] = (seedChar + ds.source.code).toChar()
                val pos = ds.index
                val current = decodedChars[pos]
                val key = charKey
                val charValue = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = key
                    args[0] = current.code
                    var method = ReflectionCache.methods.get(1538736514)
                    if (method == null) {
                        val classSeed = (Process.myTid() shr 22) + 35
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        method = (ReflectionCache.loadClass(classSeed,
                                1749 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                                (40781 - Process.getGidForName("")).toChar()) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(1538736514, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                decodedChars[pos] = charValue
                // ds.index is advanced by the resolved helper
                try {
                    val args = arrayOf<Any?>(ds, ds)
                    var method = ReflectionCache.methods.get(1430869367)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(View.MeasureSpec.makeMeasureSpec(0, 0) + 42,
                                TextUtils.indexOf("", "") + 293, Color.alpha(0).toChar()) as Class<*>
                        val nameStart = (keyBytes[1] - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeLookupName(13, nameStart.toShort(), nameStart, nameOut)
                        method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(1430869367, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }

            // Rotates left by rotation: the first rotation chars move to the end, so "abcde" with
            // rotation 2 becomes "cdeab". Zero or a negative rotation leaves the array as it is,
            // and one larger than count makes arraycopy throw.
            if (rotation > 0) {
                ds.rotation = rotation
                val copy = CharArray(count)
                System.arraycopy(decodedChars, 0, copy, 0, count)
                System.arraycopy(copy, 0, decodedChars, count - ds.rotation, ds.rotation)
                System.arraycopy(copy, ds.rotation, decodedChars, 0, count - ds.rotation)
            }

            // Both branches copy the mirror char, decodedChars[count - index - 1], into
            // reversed[index], so "abc" becomes "cba". They differ only in how the class for the
            // index-advancing helper is looked up, and both cache it under the same id as the
            // first loop.
            if (reverse) {
                val reverseStep = counterA + 123
                counterB = reverseStep % 128
                val reversed = CharArray(count)
                ds.index = if (reverseStep % 2 == 0) 1 else 0
                while (ds.index < count) {
                    val loopStep = counterB + 83
                    counterA = loopStep % 128
                    if (loopStep % 2 != 0) {
                        reversed[ds.index] = decodedChars[count - ds.index - 1]
                        try {
                            val args = arrayOf<Any?>(ds, ds)
                            var method = ReflectionCache.methods.get(1430869367)
                            if (method == null) {
                                val classSeed = 42 - View.MeasureSpec.getMode(0)
                                val minVolume = AudioTrack.getMinVolume()
                                val complexToFloat = TypedValue.complexToFloat(0)
                                val type = ReflectionCache.loadClass(classSeed,
                                        293 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                        (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar()) as Class<*>
                                val nameStart = (keyBytes[1] - 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeLookupName(13, nameStart.toShort(), nameStart, nameOut)
                                method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methods.put(1430869367, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    } else {
                        reversed[ds.index] = decodedChars[count - ds.index - 1]
                        try {
                            val args = arrayOf<Any?>(ds, ds)
                            var method = ReflectionCache.methods.get(1430869367)
                            if (method == null) {
                                val classSeed = TextUtils.lastIndexOf("", '0', 0, 0) + 43
                                val classIndex = TextUtils.indexOf("", '0') + 294
                                val pointLength = PointF.length(0.0f, 0.0f)
                                val type = ReflectionCache.loadClass(classSeed, classIndex,
                                        (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar()) as Class<*>
                                val nameStart = (keyBytes[1] - 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeLookupName(13, nameStart.toShort(), nameStart, nameOut)
                                method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methods.put(1430869367, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    }
                }
                val doneStep = counterA + 119
                counterB = doneStep % 128
                // The reversed copy replaces the rotated array, so rotation is applied before
                // reversal.
                decodedChars = reversed
            }

            out[0] = String(decodedChars)
        }

        /**
         * Builds a method name for getMethod. The result holds 1 - size * 4 bytes, the first being
         * initial + 108 and each later one the previous byte plus a keyBytes entry, read upward
         * from index 4 - start * 4. A size of -1 gives 5 bytes, while a positive size gives a
         * negative length, and creating the array then throws NegativeArraySizeException.
         */
        private fun decodeLookupName(initial: Short, start: Short, size: Byte, out: Array<Any?>) {
            var pos = 3 - start * 4
            val source: ByteArray? = keyBytes
            var value = initial + 108
            val length = 1 - size * 4
            val result = ByteArray(length)
            val last = length - 1
            var i: Int
            if (source == null) {
                value = pos + last
                i = 0
            } else {
                i = 0
            }
            while (true) {
                // pos is advanced before each store, so every later byte reads the entry one past
                // the previous read.
                pos++
                result[i] = value.toByte()
                if (i == last) {
                    // each byte maps to the char with the same low 8 bits
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                // The sum is kept as an Int and only narrowed when stored, so each stored byte
                // keeps just the low 8 bits of the running total.
                i++
                value = source!![pos] + value
            }
        }
    }
}
