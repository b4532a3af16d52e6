/*
 * Reports one detected security problem for push provisioning. execute refreshes the owner's
 * wallet service from its wallet store, maps the SDK error into a push-provisioning error, and
 * picks an action label by alert type. It then logs a transaction event and passes the mapped
 * error to the owner's push client. Every label comes from decodeString, which gets a length
 * through reflected methods cached in ReflectionCache, then builds characters one at a time, each
 * offset from the one before. The companion's tables, keys and offsets are mutable state that
 * every decode call reads.
 */
package com.pelvinex.android.vdca.app.pushprovisioning

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.errors7.ErrorMapper
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import com.pelvinex.android.vdca.app.provisioning6.EventTracker
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.AlertErrorType
import com.pelvinex.android.vdca.app.sdk.VICError
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.p
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope

/**
 * Pairs the outer implementation it reports through with the single detection it reports; both are
 * fixed at construction, so one instance reports exactly one detection.
 */
internal class ThreatReportCoroutine(
    private val outer: LegacyPushProvisioningImpl,
    private val detection: VICError
) {

    /**
     * Runs the steps in a set order: the wallet service is set first, the event is logged, and
     * only then is the push client told about the mapped error.
     */
    suspend fun execute(scope: CoroutineScope) {
        // The store is read through the static accessor and its service is copied back onto outer
        // before any mapping happens.
        val store = LegacyPushProvisioningImpl.getWalletStore(outer)
        LegacyPushProvisioningImpl.setWalletService(outer, store.service)
        // The mapped report supplies the description and code that are logged below, and it is the
        // same object handed to the push client.
        val report: VPError = ErrorMapper.mapSdkResult(detection)
        val alertType: AlertErrorType = detection.errorType
        val action: String
        // Each listed alert type decodes its own action label and the else branch covers any other
        // type. Arguments combine fixed constants with platform calls, and each sign comparison
        // reduces a value to -1, 0 or 1 before it is added.
        when (alertType) {
            AlertErrorType.HookDetection -> {
                // The sign of maxVolume becomes -1, 0 or 1 and is offset into the enc argument.
                val maxVolume = AudioTrack.getMaxVolume()
                val groupPosition = ExpandableListView.getPackedPositionForGroup(0)
                val launcher_val = decodeString(
                    (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 68,
                    (120 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toShort(),
                    KeyEvent.normalizeMetaState(0).toByte(),
                    -208151416 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                    521247630 - (if (groupPosition < 0L) -1 else if (groupPosition == 0L) 0 else 1),
                    arrayOfNulls(1)
                )
                // intern returns the pooled instance, so equal labels decoded in different calls
                // share one String object.
                action = launcher_val.intern()
            }
            AlertErrorType.DeviceAuthenticationFailed -> {
                // Same decode pattern as the branch above, but the last argument's sign term comes
                // from elapsedRealtimeNanos.
                val maxVolume = AudioTrack.getMaxVolume()
                val nanos = SystemClock.elapsedRealtimeNanos()
                val launcher_val = decodeString(
                    (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 68,
                    (118 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toShort(),
                    (KeyEvent.getMaxKeyCode() shr 16).toByte(),
                    ExpandableListView.getPackedPositionGroup(0L) - 208151440,
                    (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1) + 521247659,
                    arrayOfNulls(1)
                )
                action = launcher_val.intern()
            }
            AlertErrorType.DeviceAuthorizationFailed -> {
                // This branch needs no locals; every argument is computed inline from platform
                // calls.
                val launcher_val = decodeString(
                    -68 - KeyEvent.getModifierMetaStateMask().toByte(),
                    (-116 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toShort(),
                    (ViewConfiguration.getLongPressTimeout() shr 16).toByte(),
                    -208151440 - View.MeasureSpec.getMode(0),
                    (Process.myTid() shr 22) + 521247679,
                    arrayOfNulls(1)
                )
                action = launcher_val.intern()
            }
            AlertErrorType.DeviceRegistrationFailed -> {
                // zoomTimeout and nanos are each reduced to a sign before being added into the
                // arguments.
                val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                val nanos = SystemClock.elapsedRealtimeNanos()
                val launcher_val = decodeString(
                    -66 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1),
                    ((KeyEvent.getMaxKeyCode() shr 16) - 123).toShort(),
                    (ViewConfiguration.getScrollDefaultDelay() shr 16).toByte(),
                    -208151440 - View.MeasureSpec.getSize(0),
                    521247637 - (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1),
                    arrayOfNulls(1)
                )
                action = launcher_val.intern()
            }
            AlertErrorType.DeviceRootDetection -> {
                // The packed child position is reduced to its sign and added into the pos
                // argument.
                val childPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                val launcher_val = decodeString(
                    -67 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                    (-66 - AndroidCharacter.getMirror('0').code).toShort(),
                    View.getDefaultSize(0, 0).toByte(),
                    (if (childPosition < 0L) -1 else if (childPosition == 0L) 0 else 1) - 208151405,
                    521247624 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                    arrayOfNulls(1)
                )
                action = launcher_val.intern()
            }
            AlertErrorType.PlayIntegrityCheckFailed -> {
                // threadTime is compared against -1 rather than 0 before it feeds the enc
                // argument.
                val threadTime = SystemClock.currentThreadTimeMillis()
                val launcher_val = decodeString(
                    -66 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                    (ExpandableListView.getPackedPositionGroup(0L) + 107).toShort(),
                    (ViewConfiguration.getScrollDefaultDelay() shr 16).toByte(),
                    -208151440 - (Process.myTid() shr 22),
                    521247698 - (ViewConfiguration.getTapTimeout() shr 16),
                    arrayOfNulls(1)
                )
                action = launcher_val.intern()
            }
            else -> {
                // Fallback label for alert types without their own branch, built from the same
                // call shape.
                val launcher_val = decodeString(
                    (Process.myTid() shr 22) - 67,
                    (TextUtils.getOffsetBefore("", 0) - 116).toShort(),
                    TextUtils.getTrimmedLength("").toByte(),
                    -208151440 - View.MeasureSpec.makeMeasureSpec(0, 0),
                    521247679 - TextUtils.indexOf("", "", 0),
                    arrayOfNulls(1)
                )
                action = launcher_val.intern()
            }
        }
        // category is decoded once after the branch and does not depend on the alert type.
        val category = decodeString(
            -67 - (ViewConfiguration.getPressedStateDuration() shr 16),
            ((ViewConfiguration.getWindowTouchSlop() shr 8) - 125).toShort(),
            TextUtils.getCapsMode("", 0, 0).toByte(),
            View.resolveSize(0, 0) - 208151405,
            MotionEvent.axisFromString("") + 521247724,
            arrayOfNulls(1)
        ).intern()
        // report.b() is called again below for the code, so both values come from the same mapped
        // report.
        val description: String = report.b().description
        val networkError: CallResult? = detection.networkError
        // code stays null when the detection has no network error, and code.toString() then yields
        // the text "null", which is what gets logged.
        val code: Int? = if (networkError != null) StringDecoder.extractCode(networkError) else null
        // Argument order is category, action, description, the network code as text, and the
        // report's own code.
        EventTracker.logTransactionEvent(category, action, description, code.toString(), report.b().code)
        // The cast requires outer to also be a p; otherwise it throws ClassCastException after the
        // event has already been logged.
        outer.pushClient.b(outer as p, report)
    }

    companion object {

        /**
         * Read by decodeName as a sequence of differences, with each entry subtracted from the
         * running byte value.
         */
        private val nameTable: ByteArray = byteArrayOf()
        /**
         * Only the low two bits are used: 61 and 3 is 1, so nameFirst becomes 1 and nameStep
         * becomes 0.
         */
        private const val nameMask: Int = 61
        /**
         * Read as the source of characters and length whenever byteTable is null; every read uses
         * the !! operator.
         */
        private var shortTable: ShortArray? = null
        /**
         * When non-null, it selects the byte path both for the length lookup and for the character
         * loop.
         */
        private var byteTable: ByteArray? = byteArrayOf()
        /**
         * Passed to the reflected length method, and after masking it is added to any length read
         * from a table.
         */
        private var xorKey: Int = -924602616
        /**
         * After masking, it is added to salt to place every table index.
         */
        private var baseOffset: Int = 671992626
        /**
         * Passed unchanged to the reflected step method that produces the first character.
         */
        private var xorSeed: Int = -997487446

        // Mask applied to every table entry and key before use.
        private const val XOR_MASK = -5261921643942138038L

        // Builds a reflected method name from nameTable into _c[0].
        private fun decodeName(m: Byte, def: Byte, c: Int, _c: Array<Any?>) {
            // The start index is def * 3 + 4 and the length is 1 - 2c, so c must be zero or
            // negative. With c = 0 the name is one byte, and with c = -1 it is three bytes.
            var index = def * 3 + 4
            val length = 1 - c * 2
            var value = m + 108
            val name = ByteArray(length)
            val last = length - 1
            var position = 0
            while (true) {
                name[position] = value.toByte()
                // The check comes before reading nameTable, so a one-byte name returns without
                // touching the table. A longer name needs length - 1 entries from the start index
                // onward.
                if (position == last) {
                    // ISO-8859-1 maps each byte one-to-one to a char from 0 to 255, so the string
                    // has exactly as many characters as bytes.
                    _c[0] = String(name, Charsets.ISO_8859_1)
                    return
                }
                val next = nameTable[index]
                position++
                index++
                value += -next
            }
        }

        // Decodes an obfuscated string from the tables, stores it in b64_alphabet[0] and returns it.
        private fun decodeString(
            enc: Int,
            f: Short,
            m: Byte,
            pos: Int,
            salt: Int,
            b64_alphabet: Array<Any?>
        ): String {
            // state carries index, counter, current and previous across the reflected step call
            // and the loop below.
            val state = DecodeState()
            val sb = StringBuilder()
            // The length comes from a reflected method applied to enc and xorKey; a result of -1
            // means the real length must be read from a table.
            var length: Int = try {
                var lengthMethod = ReflectionCache.methodCache[-1761808452]
                if (lengthMethod == null) {
                    val nanos = SystemClock.elapsedRealtimeNanos()
                    lengthMethod = (ReflectionCache.lookupMethodClass(
                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 35,
                        KeyEvent.getModifierMetaStateMask().toByte() + 1714,
                        (12250 - (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1)).toChar()
                    ) as Class<*>).getMethod("", Integer.TYPE, Integer.TYPE)
                    ReflectionCache.methodCache[-1761808452] = lengthMethod
                }
                (lengthMethod as Method).invoke(null, enc, xorKey) as Int
            } catch (e: Throwable) {
                // Reflective invoke wraps the callee's exception, so rethrowing the cause surfaces
                // the original one; e itself is thrown when there is no cause.
                throw e.cause ?: e
            }
            val usesTable = length == -1
            if (usesTable) {
                // The mapped copy only replaces the local variable, and the byteTable field is
                // left as it was.
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val copy = ByteArray(size)
                    var idx = 0
                    while (idx < size) {
                        val value = table[idx]
                        val decoded = try {
                            var byteMethod = ReflectionCache.methodCache[-682599614]
                            if (byteMethod == null) {
                                val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val byteClass = ReflectionCache.lookupMethodClass(
                                    Color.red(0) + 35,
                                    174 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1),
                                    View.resolveSizeAndState(0, 0, 0).toChar()
                                ) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(0.toByte(), 0.toByte(), 0, nameOut)
                                // The method is resolved by the decoded one-byte name and takes a
                                // single int parameter.
                                byteMethod = byteClass.getMethod(nameOut[0] as String, Integer.TYPE)
                                ReflectionCache.methodCache[-682599614] = byteMethod
                            }
                            (byteMethod as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        copy[idx] = decoded
                        idx++
                    }
                    table = copy
                }
                if (table == null) {
                    // The index is salt plus the masked baseOffset. The unmasked entry is added to
                    // the masked xorKey and truncated to Short, so a sum of 40000 wraps to -25536
                    // and no characters are built.
                    length = ((shortTable!![salt + (baseOffset.toLong() xor XOR_MASK).toInt()].toLong() xor XOR_MASK).toInt().toShort()
                            + (xorKey.toLong() xor XOR_MASK).toInt()).toShort().toInt()
                } else {
                    val source = byteTable
                    val sourceIndex = try {
                        var indexMethod = ReflectionCache.methodCache[-1761808452]
                        if (indexMethod == null) {
                            indexMethod = (ReflectionCache.lookupMethodClass(
                                35 - Gravity.getAbsoluteGravity(0, 0),
                                TextUtils.indexOf("", '0', 0) + 1714,
                                (12249 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar()
                            ) as Class<*>).getMethod("", Integer.TYPE, Integer.TYPE)
                            ReflectionCache.methodCache[-1761808452] = indexMethod
                        }
                        (indexMethod as Method).invoke(null, salt, baseOffset) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // This is the byte version of the same rule, with the index coming from the
                    // reflected method. A sum of 200 truncates to -56, which makes the length
                    // non-positive.
                    length = ((source!![sourceIndex].toLong() xor XOR_MASK).toInt().toByte()
                            + (xorKey.toLong() xor XOR_MASK).toInt()).toByte().toInt()
                }
            }
            // A zero or negative length skips building, so the empty string is stored and
            // returned.
            if (length > 0) {
                // On the table path the extra 1 shifts the start up by one slot. With length 5,
                // the loop reads four entries from salt + masked baseOffset + 4 down to + 1, which
                // skips the slot that held the length on the shortTable path.
                state.index = salt + length - 2 + (baseOffset.toLong() xor XOR_MASK).toInt() + (if (usesTable) 1 else 0)
                val appended = try {
                    var stepMethod = ReflectionCache.methodCache[-2088176149]
                    if (stepMethod == null) {
                        val stepClass = ReflectionCache.lookupMethodClass(
                            35 - (ViewConfiguration.getTouchSlop() shr 8),
                            Color.argb(0, 0, 0, 0) + 1114,
                            KeyEvent.getDeadChar(0, 0).toChar()
                        ) as Class<*>
                        val nameFirst = (nameMask and 3).toByte()
                        val nameStep = (nameFirst - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(nameFirst, nameStep, nameStep.toInt(), nameOut)
                        stepMethod = stepClass.getMethod(
                            nameOut[0] as String,
                            Any::class.java,
                            Integer.TYPE,
                            Integer.TYPE,
                            Any::class.java
                        )
                        ReflectionCache.methodCache[-2088176149] = stepMethod
                    }
                    (stepMethod as Method).invoke(null, state, pos, xorSeed, sb)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (appended as StringBuilder).append(state.current)
                state.previous = state.current
                // This masked copy only decides fromBytes; the loop re-reads byteTable directly
                // and masks each entry itself.
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val copy = ByteArray(size)
                    var idx = 0
                    while (idx < size) {
                        copy[idx] = (table[idx].toLong() xor XOR_MASK).toInt().toByte()
                        idx++
                    }
                    table = copy
                }
                val fromBytes = table != null
                // Counting starts at 1 because the first character is already appended, so the
                // loop adds length - 1 more characters.
                state.counter = 1
                while (state.counter < length) {
                    if (fromBytes) {
                        // The post-decrement walks the table backward. For example, previous 'A'
                        // (65), a decoded entry of 3, f of -1 and m of 0 give 65 + 2 = 67, which
                        // is 'C'.
                        val encoded = (byteTable!![state.index--].toLong() xor XOR_MASK).toInt().toByte()
                        state.current = (state.previous.code + ((encoded + f).toByte().toInt() xor m.toInt())).toChar()
                    } else {
                        val encoded = (shortTable!![state.index--].toLong() xor XOR_MASK).toInt().toShort()
                        state.current = (state.previous.code + ((encoded + f).toShort().toInt() xor m.toInt())).toChar()
                    }
                    sb.append(state.current)
                    state.previous = state.current
                    state.counter++
                }
            }
            // The result goes into the caller's one-slot array and is also returned; every caller
            // here passes a fresh arrayOfNulls(1).
            b64_alphabet[0] = sb.toString()
            return b64_alphabet[0] as String
        }
    }
}
