/*
 * Provides a push-provisioning test scenario that rewrites callbacks for the type given at
 * construction. Responses of type j and errors that the logs label getSupportedWallets are
 * replaced by a synthetic wallet list marked ReadyToProvision. Card-provisioning results, whether
 * success or error, are replaced by a SessionExpired VPError. Each override logs the replacement
 * through StringDecoder.logLine, prefixed with scenarioLabel, then passes the substitute to
 * observer through deliverSupportedWallets or deliverSessionExpired. Literal strings for the label
 * fallback and the wallet fields come from the companion's decode routine. The companion's
 * counters are shared by every instance and change on each callback.
 */
package com.pelvinex.android.vdca.app.provisioning2

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.util2.StringDecoder
import com.pelvinex.android.vdca.app.util2.TokenSelector
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.b
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType as c
import com.pelvinex.mobileEnablement.pushProvisioning.d
import com.pelvinex.mobileEnablement.pushProvisioning.h
import com.pelvinex.mobileEnablement.pushProvisioning.j
import com.pelvinex.mobileEnablement.pushProvisioning.p
import com.pelvinex.mobileEnablement.pushProvisioning.t
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * The type defaults to c.GooglePayPushProvision and is handed to ProvisionScenarioBase together
 * with observer; every later branch switches on provisionType() against the three push-provision
 * constants.
 */
class SessionExpiredScenario(
    observer: t,
    type: c = c.GooglePayPushProvision
) : ProvisionScenarioBase(observer, type) {
    /**
     * Built once per instance; the three known types map to the name of a matching h constant, so
     * log lines for each wallet carry a distinct scenario tag.
     */
    private val scenarioLabel: String = "TestScenario: " + when (type) {
        c.GooglePayPushProvision -> h.GooglePayProvisioningFailedWithSessionExpired.name
        c.SamsungPayPushProvision -> h.SamsungPayProvisioningFailedWithSessionExpired.name
        c.VCEHPushProvision -> h.ClickToPayProvisioningFailedWithSessionExpired.name
        else -> {
            // Any other type takes its label text from decode, with an offset computed from a
            // platform call rather than a constant, and the result is interned.
            val offset = 127 - TextUtils.indexOf("", "")
            val out = arrayOfNulls<Any>(1)
            decode("", null, null, offset, out)
            (out[0] as String).intern()
        }
    }

    /**
     * Examines the incoming wallet list only for logging, then always answers observer with the
     * synthetic list from deliverSupportedWallets, whatever the response held.
     */
    override fun c(pushProvisioningManager: p, response: j) {
        val iterator = response.a().iterator()
        while (iterator.hasNext()) {
            val wallet = iterator.next()
            // TokenSelector is consulted before the type check, so it runs for every wallet
            // visited, including ones skipped next.
            val token: VPToken = TokenSelector.findTokenForWallet(wallet)
            // Wallets whose b() differs from provisionType() are passed over; the loop continues
            // to the next one.
            if (wallet.b() != provisionType()) {
                continue
            }
            // Only a token that is not already ReadyToProvision produces a log line; a ready token
            // goes straight to the break below.
            if (token.b() != VPProvisionStatus.ReadyToProvision) {
                // Starting from callParity = 1, counter is 78, so callCounter becomes 78 and the
                // branch that follows is skipped because 78 is even.
                val counter = callParity + 77
                callCounter = counter % 128
                // odd counter values end here with an ArithmeticException
                if (counter % 2 != 0) {
                    provisionType().ordinal
                    val quotient = 23 / 0
                }
                when (provisionType()) {
                    c.GooglePayPushProvision -> StringDecoder.logLine(scenarioLabel + "getSupportedWallets: replaced success GOOGLE PAY "
                        + token.b().name
                        + " with success GOOGLE PAY " + VPProvisionStatus.ReadyToProvision.name)
                    c.SamsungPayPushProvision -> StringDecoder.logLine(scenarioLabel + "getSupportedWallets: replaced success SAMSUNG PAY "
                        + token.b().name
                        + " with success SAMSUNG PAY " + VPProvisionStatus.ReadyToProvision.name)
                    c.VCEHPushProvision -> {
                        StringDecoder.logLine(scenarioLabel + "getSupportedWallets: replaced success Click to Pay "
                            + token.b().name
                            + " with success Click to Pay " + VPProvisionStatus.ReadyToProvision.name)
                        // Only the Click to Pay branch advances callParity here; the other two
                        // leave it as it was.
                        val next = callCounter + 111
                        callParity = next % 128
                    }
                    else -> {
                        // For a type outside the three known ones, the synthetic list is delivered
                        // here and the method returns instead of breaking out of the loop.
                        deliverSupportedWallets(pushProvisioningManager)
                        return
                    }
                }
            }
            // The loop stops at the first wallet whose type matches, so later wallets of the same
            // type are never inspected.
            break
        }
        // Reached after the break or when no wallet matched, including an empty list.
        deliverSupportedWallets(pushProvisioningManager)
    }

    /**
     * Turns any error into a success by logging the error's e() and a() values, then delivering
     * the synthetic wallet list in its place.
     */
    override fun e(pushProvisioningManager: p, error: VPError) {
        // From callCounter = 0 this gives 11, so callParity becomes 11; unlike the other
        // overrides, no parity check follows.
        val counter = callCounter + 11
        callParity = counter % 128
        when (provisionType()) {
            c.GooglePayPushProvision -> StringDecoder.logLine(scenarioLabel + "getSupportedWallets: replaced error GOOGLE PAY "
                + error.e() + " " + error.a() + " with success GOOGLE PAY " + VPProvisionStatus.ReadyToProvision.name)
            c.SamsungPayPushProvision -> {
                StringDecoder.logLine(scenarioLabel + "getSupportedWallets: replaced error SAMSUNG PAY "
                    + error.e() + " " + error.a() + " with success SAMSUNG PAY " + VPProvisionStatus.ReadyToProvision.name)
                // Only the Samsung branch updates callCounter after logging.
                val next = callParity + 17
                callCounter = next % 128
            }
            c.VCEHPushProvision -> StringDecoder.logLine(scenarioLabel + "getSupportedWallets: replaced error Click to Pay "
                + error.e() + " " + error.a() + " with success Click to Pay " + VPProvisionStatus.ReadyToProvision.name)
            else -> {}
        }
        deliverSupportedWallets(pushProvisioningManager)
    }

    /**
     * Replaces a successful card-provisioning result of type d with the SessionExpired error. The
     * response object itself is never read.
     */
    override fun c(pushProvisioningManager: p, response: d) {
        val counter = callParity + 25
        callCounter = counter % 128
        when (provisionType()) {
            c.GooglePayPushProvision -> {
                // The log text repeats b.SessionExpired.code and description, which are the same
                // values deliverSessionExpired puts into the VPError.
                StringDecoder.logLine(scenarioLabel
                    + " startCardProvisioning: replaced success GOOGLE PAY  with error GOOGLE PAY " + b.SessionExpired.code
                    + " " + b.SessionExpired.description)
                val next = callCounter + 7
                callParity = next % 128
            }
            c.SamsungPayPushProvision -> StringDecoder.logLine(scenarioLabel
                + " startCardProvisioning: replaced success SAMSUNG PAY  with error SAMSUNG PAY " + b.SessionExpired.code
                + " " + b.SessionExpired.description)
            c.VCEHPushProvision -> StringDecoder.logLine(scenarioLabel
                + " startCardProvisioning: replaced success Click to Pay  with error Click to Pay " + b.SessionExpired.code
                + " " + b.SessionExpired.description)
            else -> {}
        }
        // Runs for every type, including ones the when above ignores.
        deliverSessionExpired(pushProvisioningManager)
    }

    /**
     * Replaces an incoming error with the SessionExpired error, logging the original e() and a()
     * values first.
     */
    override fun d(pushProvisioningManager: p, error: VPError) {
        // From callParity = 1, counter is 16 and callCounter becomes 16; an even value lets
        // execution reach the logging below.
        val counter = callParity + 15
        callCounter = counter % 128
        // odd counter values end here with an ArithmeticException
        if (counter % 2 != 0) {
            provisionType().ordinal
            val quotient = 11 / 0
        }
        when (provisionType()) {
            c.GooglePayPushProvision -> StringDecoder.logLine(scenarioLabel
                + " startCardProvisioning: replaced error GOOGLE PAY " + error.e() + " " + error.a() + " with error GOOGLE PAY "
                + b.SessionExpired.code + " " + b.SessionExpired.description)
            c.SamsungPayPushProvision -> StringDecoder.logLine(scenarioLabel
                + " startCardProvisioning: replaced error SAMSUNG PAY " + error.e() + " " + error.a() + " with error SAMSUNG PAY "
                + b.SessionExpired.code + " " + b.SessionExpired.description)
            c.VCEHPushProvision -> {
                StringDecoder.logLine(scenarioLabel
                    + " startCardProvisioning: replaced error Click to Pay " + error.e() + " " + error.a() + " with error Click to Pay "
                    + b.SessionExpired.code + " " + b.SessionExpired.description)
                val next = callCounter + 67
                callParity = next % 128
            }
            else -> {}
        }
        // The original error is discarded; observer only ever receives the SessionExpired one.
        deliverSessionExpired(pushProvisioningManager)
    }

    /**
     * Builds at most one wallet for the current type; for any other type the list stays empty but
     * is still sent to observer.
     */
    private fun deliverSupportedWallets(pushProvisioningManager: p) {
        val supportedWallets = ArrayList<VPSupportedWallet>()
        when (provisionType()) {
            // Each of the four fields comes from its own decode call. The offset fed to each call
            // is derived from a platform call, so one decode produces one string.
            c.GooglePayPushProvision -> {
                val walletType = provisionType()
                val nameOffset = TextUtils.getCapsMode("", 0, 0) + 127
                val nameOut = arrayOfNulls<Any>(1)
                decode("", null, null, nameOffset, nameOut)
                val name = (nameOut[0] as String).intern()
                val codeOffset = 127 - TextUtils.getCapsMode("", 0, 0)
                val codeOut = arrayOfNulls<Any>(1)
                decode("", null, null, codeOffset, codeOut)
                val code = (codeOut[0] as String).intern()
                val logoOffset = TextUtils.getCapsMode("", 0, 0) + 127
                val logoOut = arrayOfNulls<Any>(1)
                decode("", null, null, logoOffset, logoOut)
                val logoImageUrl = (logoOut[0] as String).intern()
                val tokenOffset = 126 - ExpandableListView.getPackedPositionForChild(0, 0).sign
                val tokenOut = arrayOfNulls<Any>(1)
                decode("", null, null, tokenOffset, tokenOut)
                val tokenId = (tokenOut[0] as String).intern()
                // The single token is marked ReadyToProvision in both status fields and bound to
                // the current device with a fresh VPDeviceDetail.
                val tokens = listOf(VPToken(
                    VPDeviceType.CurrentDevice,
                    VPDeviceDetail(),
                    VPTokenStatus.ReadyToProvision,
                    VPProvisionStatus.ReadyToProvision,
                    tokenId
                ))
                supportedWallets.add(VPSupportedWallet(walletType, name, code, logoImageUrl, tokens))
            }
            c.SamsungPayPushProvision -> {
                val walletType = provisionType()
                // The sign of the scroll friction, as -1, 0 or 1, is added to 126 to form the name
                // offset, so the offset depends on the runtime value.
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val nameOffset = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 126
                val nameOut = arrayOfNulls<Any>(1)
                decode("", null, null, nameOffset, nameOut)
                val name = (nameOut[0] as String).intern()
                val codeOffset = View.resolveSize(0, 0) + 127
                val codeOut = arrayOfNulls<Any>(1)
                decode("", null, null, codeOffset, codeOut)
                val code = (codeOut[0] as String).intern()
                val logoOffset = Color.argb(0, 0, 0, 0) + 127
                val logoOut = arrayOfNulls<Any>(1)
                decode("", null, null, logoOffset, logoOut)
                val logoImageUrl = (logoOut[0] as String).intern()
                val tokenOffset = (ViewConfiguration.getFadingEdgeLength() shr 16) + 127
                val tokenOut = arrayOfNulls<Any>(1)
                decode("", null, null, tokenOffset, tokenOut)
                val tokenId = (tokenOut[0] as String).intern()
                // Same token shape as the Google branch: current device, a new detail object and
                // both statuses ReadyToProvision.
                val tokens = listOf(VPToken(
                    VPDeviceType.CurrentDevice,
                    VPDeviceDetail(),
                    VPTokenStatus.ReadyToProvision,
                    VPProvisionStatus.ReadyToProvision,
                    tokenId
                ))
                supportedWallets.add(VPSupportedWallet(walletType, name, code, logoImageUrl, tokens))
            }
            c.VCEHPushProvision -> {
                val walletType = provisionType()
                val nameOffset = Gravity.getAbsoluteGravity(0, 0) + 127
                val nameOut = arrayOfNulls<Any>(1)
                decode("", null, null, nameOffset, nameOut)
                val name = (nameOut[0] as String).intern()
                val codeOffset = TextUtils.indexOf("", "", 0) + 127
                val codeOut = arrayOfNulls<Any>(1)
                decode("", null, null, codeOffset, codeOut)
                val code = (codeOut[0] as String).intern()
                // The logo offset subtracts the sign of the elapsed CPU time from 128, so it
                // shifts by one depending on that reading.
                val logoOffset = 128 - android.os.Process.getElapsedCpuTime().sign
                val logoOut = arrayOfNulls<Any>(1)
                decode("", null, null, logoOffset, logoOut)
                val logoImageUrl = (logoOut[0] as String).intern()
                val tokenOffset = 127 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                val tokenOut = arrayOfNulls<Any>(1)
                decode("", null, null, tokenOffset, tokenOut)
                val tokenId = (tokenOut[0] as String).intern()
                // Click to Pay differs from the other wallets: its token is typed Web and carries
                // a null device detail.
                val tokens = listOf(VPToken(
                    VPDeviceType.Web,
                    null,
                    VPTokenStatus.ReadyToProvision,
                    VPProvisionStatus.ReadyToProvision,
                    tokenId
                ))
                supportedWallets.add(VPSupportedWallet(walletType, name, code, logoImageUrl, tokens))
                val next = callCounter + 25
                callParity = next % 128
            }
            else -> {}
        }
        // The list, possibly empty, is wrapped in j and handed to observer in place of the real
        // response.
        observer.c(pushProvisioningManager, j(supportedWallets))
    }

    private fun deliverSessionExpired(pushProvisioningManager: p) {
        // The error's type, code and description all come from b.SessionExpired, with an empty
        // fourth argument.
        observer.d(pushProvisioningManager, VPError(b.SessionExpired, b.SessionExpired.code, b.SessionExpired.description, ""))
        // The counter check happens only after observer has been notified. From callCounter = 0
        // the counter is 65, odd, so the call returns normally.
        val counter = callCounter + 65
        callParity = counter % 128
        // even counter values end here with an ArithmeticException
        if (counter % 2 == 0) {
            val quotient = 65 / 0
        }
    }

    /**
     * Every field here is shared by all instances, so the counters carry over between scenarios
     * and between calls.
     */
    companion object {
        // bytes from which reflective method names are built
        @JvmField
        val nameBytes: ByteArray? = byteArrayOf()

        @JvmField
        val nameSeed: Int = 200

        // counters that only steer branch selection
        private var decodeCounter: Int = 0
        /**
         * Together with decodeCounter, updated only inside decode; neither value feeds into any
         * decoded character.
         */
        private var decodeParity: Int = 1
        /**
         * callCounter and callParity are updated alternately, each from the other, modulo 128, so
         * both stay in 0..127.
         */
        private var callCounter: Int = 0
        private var callParity: Int = 1

        /**
         * Checked in this order inside decode: byte input first, then char input, and the
         * int-array path only when both are false.
         */
        private var useByteInput: Boolean = true
        private var useCharInput: Boolean = true
        /**
         * Not used directly; decode passes it through a reflectively resolved method and subtracts
         * that method's result from every output character.
         */
        private var decodeKey: Int = 904479626
        /**
         * The source table for decode; each call translates a fresh copy of it and leaves this
         * field unchanged.
         */
        private var codeTable: CharArray? = charArrayOf()

        // Decodes an obfuscated string into out[0].
        private fun decode(bytesSource: String?, indices: IntArray?, charsSource: String?, offset: Int, out: Array<Any?>) {
            // Writes its result to out[0] instead of returning it. Callers pass an empty
            // bytesSource and null for the other two inputs, so the byte path's input is the
            // ISO-8859-1 bytes of that string.
            val chars = if (charsSource != null) charsSource.toCharArray() else null
            val bytes = bytesSource?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState()
            // The table is translated character by character through a static method that takes an
            // int. The translated copy is kept only in the local variable, so the work is repeated
            // on every decode call.
            var table = codeTable
            if (table != null) {
                val step = decodeCounter + 71
                decodeParity = step % 128
                val length = table.size
                val translated = CharArray(length)
                for (position in 0 until length) {
                    val original = table[position]
                    val mapped = try {
                        val args = arrayOf<Any?>(original.code)
                        // Resolved methods are cached in ReflectionCache.methods under fixed
                        // integer keys. The class lookup and name building run only on the first
                        // miss for each key.
                        var method = ReflectionCache.methods.get(759987564)
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(36 - (ViewConfiguration.getEdgeSlop() shr 16),
                                1570 - View.getDefaultSize(0, 0),
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()) as Class<*>
                            val first: Byte = 0
                            val second = (first - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            // first is 0, second is -1 and (second + 1).toByte() is 0, so
                            // buildName gets count 0, start -1 and seed 0.
                            buildName(first.toInt(), second.toShort(), (second + 1).toByte().toInt(), nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.java)
                            ReflectionCache.methods.put(759987564, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps an exception thrown by the target in
                        // InvocationTargetException. Rethrowing the cause surfaces the original
                        // exception, and anything with no cause is rethrown as is.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    translated[position] = mapped
                }
                table = translated
            }
            val key = decodeKey
            // keyValue is computed once per call and applied to every output character on
            // whichever path runs.
            val keyValue = try {
                val args = arrayOf<Any?>(key)
                var method = ReflectionCache.methods.get(-395127224)
                if (method == null) {
                    method = (ReflectionCache.resolveClass(34 - TextUtils.indexOf("", ""),
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1783,
                        ExpandableListView.getPackedPositionGroup(0L).toChar()) as Class<*>).getMethod("", Int::class.java)
                    ReflectionCache.methods.put(-395127224, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // The byte path throws a NullPointerException if bytesSource was null, because of the
            // non-null assertion on bytes.
            if (useByteInput) {
                val step = decodeParity + 87
                decodeCounter = step % 128
                state.length = bytes!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    val innerStep = decodeParity + 123
                    decodeCounter = innerStep % 128
                    // Bytes are read back to front. Each byte, which may be negative, plus offset
                    // indexes the translated table, and keyValue is subtracted from the char
                    // found.
                    result[state.index] = (table!![bytes[state.length - 1 - state.index] + offset].code - keyValue).toChar()
                    // This loop never increments state.index itself; it moves on only through the
                    // reflected call that receives state twice.
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methods.get(864139522)
                        if (method == null) {
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            method = (ReflectionCache.resolveClass(globalActionKeyTimeout.sign + 34,
                                1852 - View.resolveSizeAndState(0, 0, 0),
                                (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(864139522, method)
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
                out[0] = String(result)
                return
            }
            // Same reverse-order lookup as the byte path, but over the characters of charsSource,
            // with the non-null assertion on chars.
            if (useCharInput) {
                state.length = chars!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    val step = decodeCounter + 73
                    decodeParity = step % 128
                    // On an even step the character uses a different index and combining formula.
                    // The continue then skips the standard computation for that pass.
                    if (step % 2 == 0) {
                        result[state.index] = (table!![chars[(state.length - 1) % state.index].code shr offset].code ushr keyValue).toChar()
                        try {
                            val args = arrayOf<Any?>(state, state)
                            var method = ReflectionCache.methods.get(864139522)
                            if (method == null) {
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                method = (ReflectionCache.resolveClass(elapsedRealtime.sign + 34,
                                    1852 - (ViewConfiguration.getScrollBarSize() shr 8),
                                    TextUtils.indexOf("", "", 0).toChar()) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.methods.put(864139522, method)
                            }
                            (method as Method).invoke(null, *args)
                            continue
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    }
                    // Standard case: the char code minus offset indexes the table, and keyValue is
                    // subtracted from the entry found.
                    result[state.index] = (table!![chars[state.length - 1 - state.index].code - offset].code - keyValue).toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methods.get(864139522)
                        if (method == null) {
                            val classOffset = View.getDefaultSize(0, 0) + 35
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            method = (ReflectionCache.resolveClass(classOffset,
                                globalActionKeyTimeout.sign + 1851,
                                (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(864139522, method)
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
                val decoded = String(result)
                val step = decodeCounter + 49
                decodeParity = step % 128
                out[0] = decoded
                return
            }
            // Last fallback, reached only when both flags are false. It requires a non-null
            // indices array and, unlike the other paths, advances state.index itself.
            state.length = indices!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                // Each int minus offset selects a table entry, read back to front, and keyValue is
                // subtracted from the entry found.
                result[state.index] = (table!![indices[state.length - 1 - state.index] - offset].code - keyValue).toChar()
                state.index++
            }
            out[0] = String(result)
        }

        // Builds a method name from nameBytes into out[0].
        private fun buildName(count: Int, start: Short, seed: Int, out: Array<Any?>) {
            // Writes count * 3 + 1 bytes. With the arguments decode passes (0, -1, 0), size is 1,
            // last is 0 and value starts at 71.
            val size = count * 3 + 1
            val source: ByteArray? = nameBytes
            // sourceIndex begins at start + 4 and is incremented before its first use, so the
            // first byte read from nameBytes is at index start + 5.
            var value = seed * 4 + 71
            var sourceIndex = start + 4
            val result = ByteArray(size)
            var index = -1
            val last = size - 1
            // With no source array, last is added to the starting value. The loop then reaches
            // source!! only if more than one byte is requested.
            if (source == null) {
                value = last + value
            }
            // Each pass stores the low eight bits of value, then adds the next source byte. For
            // size 1 the loop returns after the first store without reading nameBytes.
            while (true) {
                index++
                sourceIndex++
                result[index] = value.toByte()
                if (index == last) {
                    // each byte becomes the char with the same low eight bits
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                // Byte addition widens to Int, so value can grow past 255; only its low byte
                // survives in each stored result.
                value += source!![sourceIndex]
            }
        }
    }
}
