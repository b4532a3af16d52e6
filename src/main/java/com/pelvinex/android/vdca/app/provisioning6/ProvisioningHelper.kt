/*
 * Translates provisioning strings and enums into the wallet SDK's status and category types,
 * checks wallet info, reports token status events and builds a CardProvisioner from the shared
 * ProvisioningState. The strings used for comparison and naming are produced at run time by
 * decodeString. It walks its data one character at a time, mixing two key buffers through helper
 * methods found by reflection and cached in ReflectionCache.methodCache. All state lives in this
 * singleton: counterA and counterB are stepped modulo 128 on most paths of the public methods, and
 * sequenceHigh and sequenceLow are stepped by decodeString. The XOR keys and keyBytes are first
 * set in init, which runs before any member is used.
 */
package com.pelvinex.android.vdca.app.provisioning6

import android.graphics.Color
import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.pushprovisioning.ProvisioningState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.provisioning9.CardProvisioner
import com.pelvinex.android.vdca.app.samsungpay.SamsungPayWalletInfo
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import java.lang.reflect.Method

/**
 * Singleton, so every caller shares the counters, key fields and the reflective method cache
 * lookups below.
 */
object ProvisioningHelper {
    /**
     * These three keys are each XORed with the same 64-bit mask and folded into every character
     * that decodeString emits, so changing them changes every decoded string.
     */
    private var xorKeyChar: Char = 0.toChar()
    private var xorKeyInt: Int = 0
    private var xorKeyLong: Long = 0
    /**
     * Read by decodeLookupName, which subtracts successive bytes of it to build helper method
     * names.
     */
    @JvmField
    var keyBytes: ByteArray? = null

    @JvmField
    var keyOffset: Int = 0

    /**
     * Stepped only by decodeString, at entry and after the loop; the value kept in sequenceHigh
     * stays in 0..127.
     */
    private var sequenceHigh: Int = 0
    private var sequenceLow: Int = 1
    /**
     * Stepped modulo 128 by the public methods, so both always hold 0..127 after a call; branch
     * choices depend on their parity.
     */
    private var counterA: Int = 0
    private var counterB: Int = 1

    /**
     * Decodes one reference string into a one-slot holder and reports whether input equals it
     * exactly; the branch taken depends only on the parity of counterB + 23.
     */
    fun matchesDecodedString(input: String): Boolean {
        // Worked example: after init counterB is 27, so the first call computes 50, stores 50 in
        // counterA and takes the else branch.
        val counter = counterB + 23
        counterA = counter % 128
        val parity = counter % 2
        val holder = arrayOfNulls<Any>(1)
        if (parity != 0) {
            val key = (Color.red(1).toChar()).code
            // Maps the timeout to -1, 0 or 1 by comparing it with 1; the else branch compares with
            // 0 instead.
            val extBytes = ViewConfiguration.getGlobalActionKeyTimeout().let { if (it < 1L) -1 else if (it == 1L) 0 else 1 }
            decodeString("", key.toChar(), 2023483123 % extBytes, "", "", holder)
        } else {
            val key = (Color.red(0).toChar()).code
            val extBytes = ViewConfiguration.getGlobalActionKeyTimeout().let { if (it < 0L) -1 else if (it == 0L) 0 else 1 }
            decodeString("", key.toChar(), 2023483123 - extBytes, "", "", holder)
        }
        // The comparison uses String equality, so interning has no effect on the result.
        val decoded = (holder[0] as String).intern()
        return input == decoded
    }

    /**
     * Returns ReadyToProvision when input equals the first decoded string and AlreadyProvisioned
     * when it equals the second; any other input gives NotAvailable. The ready check runs first,
     * so it wins if both decode alike.
     */
    fun toProvisionStatus(input: String): VPProvisionStatus {
        var counter = counterB + 39
        counterA = counter % 128
        val mod = counter % 2
        if (mod == 0) {
            val key = (ExpandableListView.getPackedPositionGroup(0L).toChar()).code
            // Reduces the process CPU time to its sign (-1, 0 or 1) before it is folded into the
            // iteration count.
            val elapsed = android.os.Process.getElapsedCpuTime().let { if (it < 0L) -1 else if (it == 0L) 0 else 1 }
            val holder = arrayOfNulls<Any>(1)
            decodeString("", key.toChar(), elapsed - 1, "", "", holder)
            val decoded = (holder[0] as String).intern()
            if (input == decoded) {
                counter = counterA + 83
                counterB = counter % 128
                return VPProvisionStatus.ReadyToProvision
            }
        } else {
            val key = (ExpandableListView.getPackedPositionGroup(0L).toChar()).code
            val elapsed = android.os.Process.getElapsedCpuTime().let { if (it < 0L) -1 else if (it == 0L) 0 else 1 }
            val holder = arrayOfNulls<Any>(1)
            decodeString("", key.toChar(), elapsed * -1, "", "", holder)
            val decoded = (holder[0] as String).intern()
            if (input == decoded) {
                counter = counterA + 83
                counterB = counter % 128
                return VPProvisionStatus.ReadyToProvision
            }
        }
        // Reached only when the first comparison failed in whichever branch ran.
        val key = (Gravity.getAbsoluteGravity(0, 0).toChar()).code
        val elapsedRt = SystemClock.elapsedRealtimeNanos().let { if (it < 0L) -1 else if (it == 0L) 0 else 1 }
        val holder = arrayOfNulls<Any>(1)
        decodeString("", key.toChar(), 2094250562 - elapsedRt, "", "", holder)
        val decoded = (holder[0] as String).intern()
        if (input == decoded) {
            counter = counterA + 117
            counterB = counter % 128
            return if (counter % 2 != 0) {
                VPProvisionStatus.AlreadyProvisioned
            } else {
                val dummy = 20 / 0
                VPProvisionStatus.AlreadyProvisioned
            }
        }
        return VPProvisionStatus.NotAvailable
    }

    /**
     * The when is exhaustive over VPProvisionStatus with no else, so a new enum constant will not
     * compile until it gets a branch here. Both already-provisioned variants collapse to one token
     * status, and NotAvailable leaves the counters untouched.
     */
    fun toTokenStatus(status: VPProvisionStatus): VPTokenStatus {
        return when (status) {
            VPProvisionStatus.ReadyToProvision -> {
                counterB = (counterA + 73) % 128
                VPTokenStatus.ReadyToProvision
            }
            VPProvisionStatus.AlreadyProvisioned, VPProvisionStatus.AlreadyProvisionedAndSetAsDefault -> {
                counterA = (counterB + 37) % 128
                VPTokenStatus.AlreadyProvisioned
            }
            VPProvisionStatus.NotAvailable -> VPTokenStatus.Unknown
        }
    }

    /**
     * Matches type against each category's string in turn; null or any unmatched value falls
     * through to DEFAULT_CATEGORY without touching the counters.
     */
    fun categoryFromString(type: String?): PushProvisioningModels.u {
        if (type == PushProvisioningModels.u.WALLET_CATEGORY_PAYS.category) {
            counterA = (counterB + 61) % 128
            return PushProvisioningModels.u.WALLET_CATEGORY_PAYS
        } else if (type == PushProvisioningModels.u.WALLET_CATEGORY_SYNC_FLOW.category) {
            counterB = (counterA + 103) % 128
            return PushProvisioningModels.u.WALLET_CATEGORY_SYNC_FLOW
        } else if (type == PushProvisioningModels.u.WALLET_CATEGORY_ASYNC_FLOW.category) {
            val result = PushProvisioningModels.u.WALLET_CATEGORY_ASYNC_FLOW
            val counter = counterA + 17
            counterB = counter % 128
            if (counter % 2 == 0) throw NullPointerException()
            return result
        } else {
            return PushProvisioningModels.u.DEFAULT_CATEGORY
        }
    }

    /**
     * True only when info is non-null and both walletId and deviceId are non-null and non-empty; a
     * null info returns before any counter changes.
     */
    fun hasCardDetails(info: SamsungPayWalletInfo?): Boolean {
        if (info == null) {
            return false
        }
        val counter = counterB + 79
        counterA = counter % 128
        val walletId = info.walletId
        if (walletId != null && walletId.length != 0) {
            val innerCounter = counterA + 31
            counterB = innerCounter % 128
            val deviceId = info.deviceId
            if (deviceId != null && deviceId.length != 0) {
                val lastCounter = counterB + 25
                counterA = lastCounter % 128
                if (lastCounter % 2 == 0) {
                    return true
                } else {
                    val dummy = 64 / 0
                    return true
                }
            }
        }
        return false
    }

    /**
     * Decodes a display name per provision type; only GooglePayPushProvision decodes and returns
     * inside the when, while the other types only choose key and ext here.
     */
    fun getProvisionName(provisionType: com.pelvinex.mobileEnablement.pushProvisioning.c): String {
        val counter = counterA + 1
        counterB = counter % 128
        if (counter % 2 == 0) {
            provisionType.ordinal
            throw NullPointerException()
        }
        val key: Int
        val ext: Int
        when (provisionType) {
            com.pelvinex.mobileEnablement.pushProvisioning.c.SamsungPayPushProvision -> {
                key = (ViewConfiguration.getTouchSlop() shr 8).toChar().code
                ext = 1622691415 - (ViewConfiguration.getEdgeSlop() shr 16)
            }
            com.pelvinex.mobileEnablement.pushProvisioning.c.GooglePayPushProvision -> {
                // TextUtils.indexOf on an empty string finds nothing and returns -1, so this key
                // is 0.
                key = -1 - TextUtils.indexOf("", '0', 0)
                ext = (KeyEvent.getModifierMetaStateMask().toByte().toInt()) + 1
                val holder = arrayOfNulls<Any>(1)
                decodeString("", key.toChar(), ext, "", "", holder)
                val decoded2 = (holder[0] as String).intern()
                counterB = (counterA + 65) % 128
                return decoded2
            }
            else -> {
                key = (KeyEvent.getMaxKeyCode() shr 16).toChar().code
                ext = (ViewConfiguration.getWindowTouchSlop() shr 8) - 205001109
            }
        }
        // Shared decode path for SamsungPayPushProvision and every type handled by the else
        // branch, using the key and ext chosen above.
        val holder = arrayOfNulls<Any>(1)
        decodeString("", key.toChar(), ext, "", "", holder)
        return (holder[0] as String).intern()
    }

    /** Reports a finished token status update: event [name] with the operation, its reason and the wallet. */
    fun logSuccess(name: String, operation: String, reason: String, walletName: String) {
        EventTracker.logAccountEvent(name, operation, reason, walletName)
    }

    /** Reports a failed token status update: event [name] with the operation, its reason, the error and the wallet. */
    fun logEvent(name: String, operation: String, reason: String, errorCode: String, errorMessage: String, walletName: String) {
        // The reason and error message are joined with one space into a single text argument, and
        // the error code is passed last.
        EventTracker.logError(name, operation, "$reason $errorMessage", walletName, errorCode)
    }

    /**
     * Returns a new CardProvisioner built from the SDK context, the current card information and
     * the service, or null when ProvisioningState has no card information.
     */
    fun buildPaymentContext(): CardProvisioner? {
        val counter = counterB + 71
        counterA = counter % 128
        val mod = counter % 2
        val ci = if (mod == 0) {
            ProvisioningState.cardInformation
        } else {
            val cardInformation = ProvisioningState.cardInformation
            val dummy = 57 / 0
            cardInformation
        }
        if (ci != null) {
            return CardProvisioner(VisaSdkManager.getInstance().getContext(), ci, ProvisioningState.service)
        }
        val nullCounter = counterB + 105
        counterA = nullCounter % 128
        if (nullCounter % 2 != 0) {
            val dummy = 73 / 0
            return null
        }
        return null
    }

    // Decodes an obfuscated string and stores the result in keyHolder[0].
    private fun decodeString(secondaryKey: String, primaryKey: Char, iterations: Int, reference: String, encoder: String, keyHolder: Array<Any?>) {
        // Steps the sequence counters on entry; the same pair is stepped again after the loop.
        sequenceHigh = (sequenceLow + 85) % 128
        val secondaryKeyChars = encoder.toCharArray()
        val secondaryKeyCharsCopy = reference.toCharArray()
        sequenceLow = (sequenceHigh + 77) % 128
        val primaryKeyChars = secondaryKey.toCharArray()
        val state = DecodeState7()
        val primaryKeyMutable = CharArray(primaryKeyChars.size)
        val secondaryKeyMutable = CharArray(secondaryKeyCharsCopy.size)
        System.arraycopy(primaryKeyChars, 0, primaryKeyMutable, 0, primaryKeyChars.size)
        System.arraycopy(secondaryKeyCharsCopy, 0, secondaryKeyMutable, 0, secondaryKeyCharsCopy.size)
        // Mutable copies are edited so the caller's strings stay intact; primaryKey is XORed into
        // the first primary slot and iterations is added to the third secondary slot.
        primaryKeyMutable[0] = (primaryKeyMutable[0].code xor primaryKey.code).toChar()
        secondaryKeyMutable[2] = secondaryKeyMutable[2] + iterations
        val result = CharArray(secondaryKeyChars.size)
        state.position = 0
        // One output character per pass; state.position is the shared cursor and is advanced only
        // at the end of each pass.
        while (state.position < result.size) {
            // The first helper, given the state, yields the secondary-buffer index. It is fetched
            // by reflection once and cached under a fixed key, so later passes and calls skip the
            // class and name lookup.
            val deviceIndex = try {
                val args = arrayOf<Any?>(state)
                var method: Any? = ReflectionCache.methodCache[604072804]
                if (method == null) {
                    val classId = (ViewConfiguration.getScrollBarSize() shr 8) + 35
                    val classOffset = 540 - TextUtils.getOffsetBefore("", 0)
                    val groupPosition = ExpandableListView.getPackedPositionForGroup(0)
                    val stubClass = ReflectionCache.loadClass(classId, classOffset,
                        (if (groupPosition < 0L) -1 else if (groupPosition == 0L) 0 else 1).toChar()) as Class<*>
                    val nameByte: Byte = 0
                    val nameSeed: Byte = nameByte
                    val nameHolder = arrayOfNulls<Any>(1)
                    decodeLookupName(nameByte.toShort(), nameSeed, nameSeed.toInt(), nameHolder)
                    method = stubClass.getMethod(nameHolder[0] as String, Any::class.java)
                    ReflectionCache.methodCache[604072804] = method
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // The second helper yields the index used for both buffers in the write-back and
            // output steps below.
            val index = try {
                val args = arrayOf<Any?>(state)
                var method: Any? = ReflectionCache.methodCache[-848850641]
                if (method == null) {
                    method = (ReflectionCache.loadClass(KeyEvent.keyCodeFromString("") + 35,
                        -16775364 - Color.rgb(0, 0, 0),
                        (ViewConfiguration.getPressedStateDuration() shr 16).toChar()) as Class<*>)
                        .getMethod("", Any::class.java)
                    ReflectionCache.methodCache[-848850641] = method
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // position % 4 cycles through only the first four primary slots here, whatever the
            // data length.
            val chKey = primaryKeyMutable[state.position % 4].code * 32718
            val chDeviceKey = secondaryKeyMutable[deviceIndex].code
            // The third helper receives the state, the scaled primary char and the secondary char;
            // its return value is not used.
            try {
                val args = arrayOfNulls<Any>(3)
                args[2] = chDeviceKey
                args[1] = chKey
                args[0] = state
                var method: Any? = ReflectionCache.methodCache[615826438]
                if (method == null) {
                    val classId = KeyEvent.keyCodeFromString("") + 35
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    val stubClass = ReflectionCache.loadClass(classId,
                        1010 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
                        TextUtils.getCapsMode("", 0, 0).toChar()) as Class<*>
                    val nameByte: Byte = 0
                    val nameSeed = (nameByte + 1).toByte()
                    val nameHolder = arrayOfNulls<Any>(1)
                    decodeLookupName(nameByte.toShort(), nameSeed, (nameSeed - 1).toByte().toInt(), nameHolder)
                    method = stubClass.getMethod(nameHolder[0] as String, Any::class.java, Int::class.java, Int::class.java)
                    ReflectionCache.methodCache[615826438] = method
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // The fourth helper combines the scaled primary char at index with the secondary char
            // at deviceIndex and returns the char written back below.
            val idx = primaryKeyMutable[index].code * 32718
            val secondDeviceKey = secondaryKeyMutable[deviceIndex].code
            val mixed = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = secondDeviceKey
                args[0] = idx
                var method: Any? = ReflectionCache.methodCache[-180882360]
                if (method == null) {
                    val length = PointF.length(0.0f, 0.0f)
                    val classId = 34 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
                    val classOffset = 69 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    method = (ReflectionCache.loadClass(classId, classOffset,
                        ((if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 54458).toChar()) as Class<*>)
                        .getMethod("", Int::class.java, Int::class.java)
                    ReflectionCache.methodCache[-180882360] = method
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // Both buffers are updated at index before the output step, so later passes see the
            // mixed values.
            secondaryKeyMutable[index] = mixed
            primaryKeyMutable[index] = state.current
            val position = state.position
            val dataChar = secondaryKeyChars[state.position]
            // The output char is primaryKeyMutable[index] XOR the data char, further XORed with
            // each key field after masking; the Int and Char parts are narrowed before folding,
            // and the whole is truncated to a Char.
            val finalResult = ((primaryKeyMutable[index].code xor dataChar.code).toLong() xor
                    (xorKeyLong xor 0x4be1c877dd3b55b8L) xor
                    (xorKeyInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor
                    (xorKeyChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
            result[position] = finalResult
            state.position += 1
        }
        val decoded = String(result)
        // The sequence counters are stepped again, and the result is written to keyHolder only
        // after this step.
        val counter = sequenceLow + 37
        sequenceHigh = counter % 128
        if (counter % 2 != 0) {
            throw NullPointerException()
        }
        // Callers read slot 0 and cast it to String, so this write is their only result.
        keyHolder[0] = decoded
    }

    // Builds a reflective method name from keyBytes and stores it in out[0].
    private fun decodeLookupName(namePrefixLen: Short, seed: Byte, nameOffsetLen: Int, out: Array<Any?>) {
        val kb = keyBytes
        val resultLen = namePrefixLen * 3 + 1
        var i = 3 - nameOffsetLen * 2
        var rollingValue = 98 - seed
        val sb = ByteArray(resultLen)
        val last = resultLen - 1
        var index = 0
        // With keyBytes null, the starting value is lowered by last; keyBytes is then only read
        // when last is above 0.
        if (kb == null) {
            rollingValue = -last + rollingValue
        }
        // The exit check follows each write, so all resultLen slots are filled before the string
        // is built.
        while (true) {
            sb[index] = rollingValue.toByte()
            val next = index + 1
            if (index == last) {
                out[0] = String(sb, Charsets.ISO_8859_1)
                return
            }
            i += 1
            val delta = kb!![i]
            index = next
            rollingValue = -delta + rollingValue
        }
    }

    /**
     * Sets the bytes read by decodeLookupName along with keyOffset.
     */
    private fun initKeyBytes() {
        keyBytes = byteArrayOf()
        keyOffset = 230
    }

    /**
     * Must run before the first decodeString call, since every output character folds in these
     * three values.
     */
    private fun initXorKeys() {
        xorKeyLong = -3239222381637860632L
        xorKeyInt = -583313992
        xorKeyChar = '\u55b8'
    }

    /**
     * Sets up keys and counters on first access to the object. Afterwards counterA is 0 and
     * counterB is 27, from (0 + 27) % 128.
     */
    init {
        initKeyBytes()
        sequenceHigh = 0
        sequenceLow = 1
        counterA = 0
        counterB = 1
        initXorKeys()
        val counter = counterA + 27
        counterB = counter % 128
        if (counter % 2 == 0) {
            val dummy = 85 / 0
        }
    }
}
