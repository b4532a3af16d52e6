/*
 * Wraps an encrypted preference store behind getters and setters with fixed keys, plus findItem
 * and saveItem, which take any key. Kotlin creates the store through StoreFactory once, on first
 * access to the singleton. Each fixed key is built at call time by decodeString, which calls
 * static helper methods by reflection through ReflectionCache and reads entries from cipherBytes
 * or cipherChars after XOR with MASK. decodeMethodName supplies two of those helper method names
 * from dataBytes. All public methods share the counters stepIndex, stepCounter, sequenceA and
 * sequenceB and advance them modulo 128, and initData and initCipher must run before any
 * decodeString call.
 */
package com.pelvinex.android.vdca.app.markers

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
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
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.storage.PreferenceStore
import com.pelvinex.android.vdca.app.storage.StoreFactory
import java.lang.reflect.Method

/**
 * Kotlin runs the init block once, on first access to this object, so store is set before any
 * getter or setter can use it.
 */
object SecureStore : Marker2 {

    // XOR mask applied to the cipher tables and seeds
    private const val MASK = -0x49061ddb371c50b6L

    @JvmField
    var dataBytes: ByteArray? = null

    @JvmField
    var dataSeed = 0

    /**
     * Seeds assigned by initCipher; decodeString passes them to the reflective helpers, and seedB
     * and seedD are also XORed with MASK there.
     */
    private var seedA = 0
    private var seedB = 0
    private var seedD = 0
    /**
     * decodeString reads cipherBytes whenever it is non-null; cipherChars is read only when
     * cipherBytes is null.
     */
    private var cipherBytes: ByteArray? = null
    private var cipherChars: ShortArray? = null

    /**
     * Every update takes % 128 of a non-negative sum, so these counters stay in 0..127. The public
     * methods advance stepIndex and stepCounter, and decodeString advances sequenceA and
     * sequenceB.
     */
    private var stepIndex = 0
    private var stepCounter = 0
    private var sequenceA = 0
    private var sequenceB = 0

    private val store: PreferenceStore

    /**
     * initData and initCipher run first because the decodeString call below reads dataBytes, the
     * seeds and cipherBytes.
     */
    init {
        initData()

        sequenceA = 0
        sequenceB = 1

        stepCounter = 0
        stepIndex = 1

        initCipher()
        TextUtils.getOffsetAfter("", 0)
        KeyEvent.getModifierMetaStateMask()
        Gravity.getAbsoluteGravity(0, 0)
        AudioTrack.getMaxVolume()
        View.MeasureSpec.getSize(0)
        Process.myTid()
        AudioTrack.getMinVolume()
        MotionEvent.axisFromString("")
        KeyEvent.normalizeMetaState(0)
        CdmaCellLocation.convertQuartSecToDecDegrees(0)
        AudioTrack.getMaxVolume()
        PointF.length(0.0f, 0.0f)
        Process.myTid()
        ViewConfiguration.getEdgeSlop()
        TextUtils.lastIndexOf("", '0', 0, 0)
        KeyEvent.getMaxKeyCode()
        SystemClock.elapsedRealtimeNanos()
        SystemClock.elapsedRealtime()
        TextUtils.getTrimmedLength("")
        TextUtils.indexOf("", '0', 0)
        TextUtils.indexOf("", '0')
        ViewConfiguration.getTapTimeout()
        Color.rgb(0, 0, 0)
        ImageFormat.getBitsPerPixel(0)
        ExpandableListView.getPackedPositionForGroup(0)
        // The sign of this value, folded to -1, 0 or 1, is added into the fourth decodeString
        // argument.
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        // The store's name comes from decodeString and is interned, so equal results share one
        // String instance.
        store = StoreFactory.createEncryptedStore(
            SdkConfig.context,
            decodeString(
                -27 - (ViewConfiguration.getPressedStateDuration() shr 16),
                (19 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toShort(),
                View.MeasureSpec.getSize(0).toByte(),
                -1994812733 + (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                241985039 + (Process.getThreadPriority(0) + 20 shr 6)
            ).intern()
        )
        // stepIndex was set to 1 above, so step is 36. That makes stepCounter 36, and the even
        // step passes the check without throwing.
        val step = stepIndex + 35
        stepCounter = step % 128
        if (step % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    /**
     * Stores value under a decoded fixed key. The write finishes before the parity check below, so
     * an odd stepIndex + 65 throws NullPointerException after the value has been written.
     */
    fun setValue(value: String) {
        stepCounter = (stepIndex + 57) % 128
        store.putString2(
            decodeString(
                -28 - TextUtils.indexOf("", '0', 0, 0),
                (-80 - SystemClock.uptimeMillis().compareTo(0L)).toShort(),
                TextUtils.indexOf("", "", 0, 0).toByte(),
                -1994812759 - TextUtils.indexOf("", '0', 0),
                241984896 - (ViewConfiguration.getEdgeSlop() shr 16)
            ).intern(),
            value
        )
        val step = stepIndex + 65
        stepCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Reads the string stored under its decoded key and returns an empty string instead of null
     * when the key is absent.
     */
    fun getValue(): String {
        var value = store.getString(
            decodeString(
                View.resolveSizeAndState(0, 0, 0) - 27,
                (-81 - (Process.getThreadPriority(0) + 20 shr 6)).toShort(),
                (Process.myPid() shr 22).toByte(),
                Color.rgb(0, 0, 0) - 1978035542,
                241984944 - AndroidCharacter.getMirror('0').code
            ).intern()
        )
        // Only the missing-key path moves both counters before the final stepCounter update.
        if (value == null) {
            stepIndex = (stepCounter + 87) % 128
            stepCounter = (stepIndex + 45) % 128
            value = ""
        }
        stepCounter = (stepIndex + 93) % 128
        return value
    }

    /**
     * Returns the stored string for its decoded key, or an empty string when it is absent.
     * stepIndex is updated a second time only on the missing-key path.
     */
    fun getLabel(): String {
        stepIndex = (stepCounter + 31) % 128
        val key = decodeString(
            -27 - Color.argb(0, 0, 0, 0),
            (-12 - View.getDefaultSize(0, 0)).toShort(),
            View.resolveSizeAndState(0, 0, 0).toByte(),
            MotionEvent.axisFromString("") - 1994812757,
            241984922 - View.getDefaultSize(0, 0)
        ).intern()
        return store.getString(key) ?: run {
            stepIndex = (stepCounter + 57) % 128
            ""
        }
    }

    /**
     * On a missing key, step is stepCounter + 21, and an even step throws NullPointerException.
     * For example, stepCounter 1 gives 22 and throws, while stepCounter 0 gives 21 and returns an
     * empty string.
     */
    fun getItem(): String {
        stepIndex = (stepCounter + 17) % 128
        val key = decodeString(
            -28 - TextUtils.lastIndexOf("", '0'),
            (View.combineMeasuredStates(0, 0) - 91).toShort(),
            View.MeasureSpec.makeMeasureSpec(0, 0).toByte(),
            -1994812758 - (ViewConfiguration.getScrollBarSize() shr 8),
            241984947 + SystemClock.uptimeMillis().compareTo(0L)
        ).intern()
        return store.getString(key) ?: run {
            val step = stepCounter + 21
            stepIndex = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            ""
        }
    }

    /**
     * Writes value under its decoded key. If stepIndex + 19 is odd, NullPointerException is thrown
     * after the write.
     */
    fun storeItem(value: String) {
        stepCounter = (stepIndex + 41) % 128
        store.putString2(
            decodeString(
                -26 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                (-12 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toShort(),
                (MotionEvent.axisFromString("") + 1).toByte(),
                -1994812759 - ImageFormat.getBitsPerPixel(0),
                241984922 + ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)
            ).intern(),
            value
        )
        val step = stepIndex + 19
        stepCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    fun setUuid(value: String) {
        stepIndex = (stepCounter + 69) % 128
        // Both values are folded to a sign of -1, 0 or 1 and feed the third and fifth decodeString
        // arguments.
        val fraction = TypedValue.complexToFloat(0)
        val complexFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val key = decodeString(
            Color.argb(0, 0, 0, 0) - 27,
            (ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) - 90).toShort(),
            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toByte(),
            -1994812758 + TextUtils.getOffsetAfter("", 0),
            241984948 - (if (complexFraction > 0.0f) 1 else if (complexFraction == 0.0f) 0 else -1)
        ).intern()
        store.putString2(key, value)
        // ArithmeticException is raised when stepCounter + 69 is even, after the value has already
        // been stored.
        val step = stepCounter + 69
        stepIndex = step % 128
        if (step % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    /**
     * On a missing key, an odd stepIndex + 15 throws NullPointerException; otherwise the method
     * returns an empty string.
     */
    fun getAlias(): String {
        stepCounter = (stepIndex + 23) % 128
        val key = decodeString(
            TextUtils.indexOf("", '0') - 26,
            (Color.alpha(0) + 15).toShort(),
            (Process.myTid() shr 22).toByte(),
            -1994812758 - MotionEvent.axisFromString(""),
            241984986 + ImageFormat.getBitsPerPixel(0)
        ).intern()
        return store.getString(key) ?: run {
            val step = stepIndex + 15
            stepCounter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            ""
        }
    }

    /**
     * Writes value under its decoded key. This setter has no throwing parity check.
     */
    fun setAlias(value: String) {
        stepCounter = (stepIndex + 23) % 128
        store.putString2(
            decodeString(
                -28 - TextUtils.lastIndexOf("", '0'),
                (15 - ExpandableListView.getPackedPositionGroup(0L)).toShort(),
                (-1 - MotionEvent.axisFromString("")).toByte(),
                -1994812758 + ViewConfiguration.getZoomControlsTimeout().compareTo(0L),
                241984985 + View.MeasureSpec.getSize(0)
            ).intern(),
            value
        )
        stepIndex = (stepCounter + 35) % 128
    }

    /**
     * Reads a key supplied by the caller directly, with no decoding, and turns null into an empty
     * string. After the read, an even stepCounter + 15 throws NullPointerException: stepCounter 1
     * throws, while stepCounter 0 returns the result.
     */
    fun findItem(key: String): String {
        stepIndex = (stepCounter + 63) % 128
        val result = store.getString(key) ?: ""
        val step = stepCounter + 15
        stepIndex = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Writes under a key supplied by the caller, with no decoding and no throwing check.
     */
    fun saveItem(key: String, value: String) {
        stepCounter = (stepIndex + 95) % 128
        store.putString2(key, value)
        stepIndex = (stepCounter + 19) % 128
    }

    private fun initData() {
        dataBytes = byteArrayOf()
        dataSeed = 185
    }

    /**
     * Because cipherBytes is set non-null here, decodeString takes its byte-table paths and never
     * reads cipherChars.
     */
    private fun initCipher() {
        seedD = -924602544
        seedB = 963655114
        seedA = -1106918677
        cipherBytes = byteArrayOf()
    }

    // Decodes an obfuscated string from the cipher tables
    private fun decodeString(start: Int, offset: Short, mask: Byte, seed: Int, position: Int): String {
        // state carries index, current, previous and count across the reflective helper call and
        // the loop below.
        val state = DecodeState()
        val builder = StringBuilder()
        // length comes from a static (Int, Int) helper called with start and seedD. The Method is
        // looked up only when ReflectionCache has no entry under its key, and is then stored
        // there.
        var length: Int = try {
            var method = ReflectionCache.cache.get(-1761808452)
            if (method == null) {
                val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                method = (ReflectionCache.loadClass(
                    34 - KeyEvent.getModifierMetaStateMask().toByte(),
                    1714 - zoomTimeout.compareTo(0L),
                    (KeyEvent.getModifierMetaStateMask().toByte() + 12250).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.cache.put(-1761808452, method)
            }
            (method as Method).invoke(null, start, seedD) as Int
        } catch (e: Throwable) {
            // Method.invoke wraps a thrown exception in InvocationTargetException, so rethrowing
            // the cause passes the helper's own exception to the caller.
            throw e.cause ?: e
        }
        // A result of -1 switches to a length read from the cipher tables; any other result is
        // used as the length directly.
        val isMarker = length == -1
        if (isMarker) {
            // Each entry goes through a second reflective helper into a new array. Only this local
            // copy holds the converted bytes, and it decides only whether the branch at the next
            // check is taken.
            var bytes = cipherBytes
            if (bytes != null) {
                val size = bytes.size
                val decoded = ByteArray(size)
                for (index in 0 until size) {
                    val current = bytes[index]
                    val converted: Byte = try {
                        var method = ReflectionCache.cache.get(-682599614)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                Color.alpha(0) + 35,
                                172 - Process.getGidForName(""),
                                ExpandableListView.getPackedPositionType(0L).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            // Both arguments are 0 and the shift is 1, so decodeMethodName yields
                            // a one-byte name.
                            val name = decodeMethodName(zero, zero, (zero + 1).toShort())
                            method = type.getMethod(name, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(-682599614, method)
                        }
                        (method as Method).invoke(null, current.toInt()) as Byte
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[index] = converted
                }
                bytes = decoded
            }
            if (bytes != null) {
                val table = cipherBytes!!
                // The same cached (Int, Int) helper that produced length is called here with
                // position and seedB to choose the table entry.
                val tableIndex: Int = try {
                    var method = ReflectionCache.cache.get(-1761808452)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            (KeyEvent.getMaxKeyCode() shr 16) + 35,
                            1713 - (ViewConfiguration.getTouchSlop() shr 8),
                            ((ViewConfiguration.getTouchSlop() shr 8) + 12249).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-1761808452, method)
                    }
                    (method as Method).invoke(null, position, seedB) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The table byte and seedD are each XORed with MASK, summed and narrowed back to a
                // byte, so length falls in -128..127.
                length = ((table[tableIndex].toLong() xor MASK).toInt().toByte() +
                        (seedD.toLong() xor MASK).toInt()).toByte().toInt()
            } else {
                // Short-table variant: the index is position plus masked seedB, and the sum is
                // narrowed to the short range.
                length = ((cipherChars!![position + (seedB.toLong() xor MASK).toInt()].toLong() xor MASK).toInt().toShort() +
                        (seedD.toLong() xor MASK).toInt()).toShort().toInt()
            }
        }
        // A length of zero or less leaves builder empty, so the result is the empty string.
        if (length > 0) {
            // The parity of sequenceB + 59 picks which starting-index formula is used; isMarker
            // adds 1 in either branch.
            val step = sequenceB + 59
            sequenceA = step % 128
            val base: Int
            val extra: Int
            if (step % 2 != 0) {
                base = position * length % 4 / (seedB.toLong() xor MASK).toInt()
                extra = if (isMarker) 1 else 0
            } else {
                base = position + length - 2 + (seedB.toLong() xor MASK).toInt()
                extra = if (isMarker) 1 else 0
            }
            state.index = base + extra
            // A third cached helper, named by decodeMethodName(0, 0, 0), takes state, seed, seedA
            // and builder. Its result is cast to StringBuilder and receives state.current as the
            // first char.
            val appended: Any? = try {
                var method = ReflectionCache.cache.get(-2088176149)
                if (method == null) {
                    val packed = ExpandableListView.getPackedPositionForGroup(0)
                    val type = ReflectionCache.loadClass(
                        35 - View.MeasureSpec.getMode(0),
                        packed.compareTo(0L) + 1114,
                        KeyEvent.getDeadChar(0, 0).toChar()
                    ) as Class<*>
                    val zero: Byte = 0
                    val name = decodeMethodName(zero, zero, zero.toShort())
                    method = type.getMethod(
                        name,
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Any::class.java
                    )
                    ReflectionCache.cache.put(-2088176149, method)
                }
                (method as Method).invoke(null, state, seed, seedA, builder)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (appended as StringBuilder).append(state.current)
            state.previous = state.current
            // As in the earlier loop, this XOR-decoded copy only sets useBytes; the loop below
            // reads cipherBytes and applies MASK itself.
            var data = cipherBytes
            if (data != null) {
                val dataStep = sequenceB + 15
                sequenceA = dataStep % 128
                val size = data.size
                val decoded = ByteArray(size)
                for (index in 0 until size) {
                    decoded[index] = (data[index].toLong() xor MASK).toInt().toByte()
                }
                data = decoded
            }
            val useBytes = data != null
            // Counting starts at 1 because one char is already appended, so length 3 adds two
            // more. Each new char is the previous char plus the adjusted entry, masked: previous
            // code 97 with (raw + offset) = 1 and mask 0 gives code 98.
            state.count = 1
            while (state.count < length) {
                if (useBytes) {
                    // state.index-- reads the current index and then decrements it, so entries are
                    // consumed from high index to low.
                    val raw = (cipherBytes!![state.index--].toLong() xor MASK).toInt().toByte()
                    state.current = state.previous + ((raw + offset).toByte().toInt() xor mask.toInt())
                } else {
                    val raw = (cipherChars!![state.index--].toLong() xor MASK).toInt().toShort()
                    state.current = state.previous + ((raw + offset).toShort().toInt() xor mask.toInt())
                    sequenceB = (sequenceA + 73) % 128
                }
                builder.append(state.current)
                state.previous = state.current
                state.count++
            }
        }
        val result = builder.toString()
        // sequenceB is advanced on every return path, including the empty-result one.
        sequenceB = (sequenceA + 83) % 128
        return result
    }

    // Builds a reflective method name from the data table
    private fun decodeMethodName(first: Byte, second: Byte, shift: Short): String {
        // size is 1 - 3 * first and sourceIndex is 4 - 3 * second. Both callers pass zeros, so
        // size is 1 and the loop writes the single byte 109 - shift, or one less when dataBytes is
        // null, and returns before reading source.
        val source = dataBytes
        var value = 109 - shift
        val size = 1 - first * 3
        var sourceIndex = 4 - second * 3
        val out = ByteArray(size)
        var outIndex: Int
        if (source == null) {
            sourceIndex++
            outIndex = 0
            value = -size + value
        } else {
            outIndex = 0
        }
        // When size is above 1, each further byte is the running value minus the next source byte.
        // ISO_8859_1 maps each byte to exactly one char.
        while (true) {
            val next = outIndex + 1
            out[outIndex] = value.toByte()
            if (next == size) {
                return String(out, Charsets.ISO_8859_1)
            }
            val current = source!![sourceIndex]
            sourceIndex++
            outIndex = next
            value = -current + value
        }
    }
}
