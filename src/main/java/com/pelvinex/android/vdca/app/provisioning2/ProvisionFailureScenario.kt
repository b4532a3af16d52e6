/*
 * Stands in for the results of a supported-wallets request: whether the callback delivers a wallet
 * list (c) or an error (e), it logs what it replaces and then always hands a freshly built success
 * to observer.c. That success holds one wallet of the scenario's provision type with one
 * current-device token whose status is SpayNotSupported. The label and wallet texts come from
 * decode, which runs each char through static methods looked up by reflection and cached in
 * ReflectionCache.methodCache, then optionally rotates and reverses the result.
 */
package com.pelvinex.android.vdca.app.provisioning2

import com.pelvinex.android.vdca.app.codec.DecoderState
import com.pelvinex.android.vdca.app.logging.IssueReporter as ErrorReporter
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.support.DebugLogger
import com.pelvinex.android.vdca.app.util2.TokenSelector
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType as c
import com.pelvinex.mobileEnablement.pushProvisioning.h
import com.pelvinex.mobileEnablement.pushProvisioning.j
import com.pelvinex.mobileEnablement.pushProvisioning.p
import com.pelvinex.mobileEnablement.pushProvisioning.t
import java.lang.reflect.Method

/**
 * Test scenario built on [ProvisionScenarioBase] that answers every supported-wallets
 * result and every error with a success carrying a single wallet of the scenario's
 * provision type whose token is [VPTokenStatus.SpayNotSupported].
 */
class ProvisionFailureScenario(
    observer: t,
    provisionType: c = c.GooglePayPushProvision
) : ProvisionScenarioBase(observer, provisionType) {
    /**
     * Fixed once at construction from provisionType. It is prefixed to every log line with no
     * separator; Google Pay and Samsung Pay use an h entry's name, and any other type takes a
     * decoded label.
     */
    private val scenarioLabel =
        when (provisionType){
            c.GooglePayPushProvision ->"TestScenario: ${h.GooglePayCardProvisioningFailed.name}"
            c.SamsungPayPushProvision ->"TestScenario: ${h.SamsungPayCardProvisioningFailed.name}"
            else -> decode(167, 49, 40, false, "").intern()
        }

    /**
     * The incoming response is only inspected for logging and then dropped. A wallet counts only
     * if its token status is not already SpayNotSupported and its type equals the scenario's type.
     * For example, with provisionType Google Pay and one Google Pay wallet whose token is in any
     * other status, one replacement line is logged, the flag is set, and the "null" line below is
     * skipped.
     */
    override fun c(pp: p, response: j) {
        var spNotSupportFound = false

        response.a().forEach { wallet ->
            val t = TokenSelector.findTokenForWallet(wallet)
            if (t.e() != VPTokenStatus.SpayNotSupported) {
                if (wallet.b() == provisionType) {
                    when (wallet.b()) {
                        c.GooglePayPushProvision -> {
                            DebugLogger.log("${scenarioLabel}getSupportedWallets: replaced success GOOGLE PAY ${t.e().name} with success GOOGLE PAY ${VPTokenStatus.SpayNotSupported.name}")
                        }
                        c.SamsungPayPushProvision -> {
                            DebugLogger.log("${scenarioLabel}getSupportedWallets: replaced success SAMSUNG PAY ${t.e().name} with success SAMSUNG PAY ${VPTokenStatus.SpayNotSupported.name}")
                        }
                        else -> {
                            ErrorReporter.report(decode(185, 51, 21, true, "").intern())
                            // This leaves only the current lambda call, so later wallets are still
                            // checked and the flag stays unchanged for this one.
                            return@forEach
                        }
                    }
                    spNotSupportFound = true
                }
            }
        }

        // Reached when no wallet matched, including an empty wallet list; the log then names null
        // as the replaced value.
        if (!spNotSupportFound) {
            when (provisionType) {
                c.GooglePayPushProvision -> {
                    DebugLogger.log("${scenarioLabel}getSupportedWallets: replaced success GOOGLE PAY null with success GOOGLE PAY ${VPTokenStatus.SpayNotSupported.name}")
                }
                c.SamsungPayPushProvision -> {
                    DebugLogger.log("${scenarioLabel}getSupportedWallets: replaced success GOOGLE PAY null with success SAMSUNG PAY ${VPTokenStatus.SpayNotSupported.name}")
                }
                else -> {
                    ErrorReporter.report(decode(185, 51, 21, true, "").intern())
                }
            }
        }

        // Runs whether or not a wallet matched, so the observer always receives the built success.
        reportSuccess(pp, provisionType)
    }

    /**
     * The error is never forwarded; its e() and a() values appear only in the log before the same
     * success is reported.
     */
    override fun e(pp: p, error: VPError) {
        when (provisionType) {
            c.GooglePayPushProvision -> {
                DebugLogger.log("${scenarioLabel}getSupportedWallets: replaced error GOOGLE PAY ${error.e()} ${error.a()} with success GOOGLE PAY ${VPTokenStatus.SpayNotSupported.name}")
            }
            c.SamsungPayPushProvision -> {
                DebugLogger.log("${scenarioLabel}getSupportedWallets: replaced error SAMSUNG PAY ${error.e()} ${error.a()} with success SAMSUNG PAY ${VPTokenStatus.SpayNotSupported.name}")
            }
            else -> {
                ErrorReporter.report(decode(185, 51, 21, true, "").intern())
            }
        }
        reportSuccess(pp, provisionType)
    }

    /**
     * The parameter only picks the title; the wallet itself is built with the property
     * this.provisionType, and both callers pass that same property.
     */
    private fun reportSuccess(pp: p, provisionType: c) {
        val wallets = ArrayList<VPSupportedWallet>()
        // Google Pay gets one title and every other type gets the second one.
        val walletTitle = if (provisionType == c.GooglePayPushProvision) {
            decode(164, 10, 9, false, "").intern()
        } else {
            decode(166, 11, 6, true, "").intern()
        }
        val walletSubtitle = decode(200, 8, 7, false, "").intern()
        val walletInfo = decode(196, 18, 11, true, "").intern()
        val tokenInfo = decode(201, 6, 4, true, "").intern()
        wallets.add(
            VPSupportedWallet(this.provisionType, walletTitle, walletSubtitle, walletInfo, listOf(
                VPToken(
                    VPDeviceType.CurrentDevice,
                    VPDeviceDetail(),
                    VPTokenStatus.SpayNotSupported,
                    VPProvisionStatus.NotAvailable,
                    tokenInfo
                )
            )
            )
        )

        // The list always has exactly one wallet carrying one token with status SpayNotSupported
        // and provision status NotAvailable.
        val response = j(wallets)

        observer.c(pp, response)
    }

    /**
     * keyBytes is the table that buildMethodName reads to derive a name; mixSeed is passed as the
     * second argument of each mixer call.
     */
    companion object {
        const val keyOffset = 230
        val keyBytes = byteArrayOf()
        private const val mixSeed = 324602515

        /**
         * Decodes an obfuscated string: shifts each char by [offset], mixes it through a
         * reflectively loaded helper, then optionally rotates by [rotation] and reverses.
         */
        private fun decode(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String): String {
            // The loop never increments state.index itself; it relies on the stepper call, which
            // receives state, to advance it, so dropping that call would make the loop spin
            // without ending. Each char is first shifted by offset and then replaced by the
            // mixer's result.
            val source = encoded.toCharArray()
            val state = DecoderState()
            var chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.currentChar = source[state.index]
                chars[state.index] = (offset + state.currentChar.code).toChar()
                val position = state.index
                val mixed: Char
                try {
                    // Lookups are cached under fixed integer keys, so the class is loaded and the
                    // method resolved only on the first call; later calls reuse the cached Method.
                    var mixer = ReflectionCache.methodCache.get(1538736514)
                    if (mixer == null) {
                        mixer = (ReflectionCache.loadClass(35, 1748, 40782.toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(1538736514, mixer)
                    }
                    // The null receiver means a static method, and its result must be a Char or
                    // the cast throws.
                    mixed = (mixer as Method).invoke(null, chars[position].code, mixSeed) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions thrown by the target in
                    // InvocationTargetException, so the cause is rethrown to surface the original
                    // exception; other failures are rethrown as they are.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                chars[position] = mixed
                try {
                    var stepper = ReflectionCache.methodCache.get(1430869367)
                    if (stepper == null) {
                        stepper = (ReflectionCache.loadClass(42, 293, 0.toChar()) as Class<*>)
                            .getMethod(buildMethodName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1430869367, stepper)
                    }
                    (stepper as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // Rotates left by rotation. For example, with length 5, chars "abcde" and rotation 2,
            // the first two chars move to the end, giving "cdeab". A rotation greater than length
            // makes arraycopy throw, and zero or negative values skip the step.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, chars, 0, length - state.rotation)
            }
            // Reverses into a new array, again relying on the stepper call to advance state.index;
            // "cdeab" becomes "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    try {
                        var stepper = ReflectionCache.methodCache.get(1430869367)
                        if (stepper == null) {
                            stepper = (ReflectionCache.loadClass(42, 293, 0.toChar()) as Class<*>)
                                .getMethod(buildMethodName(0, 0, 0), Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1430869367, stepper)
                        }
                        (stepper as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                chars = reversed
            }
            return String(chars)
        }

        /** Builds the name of the reflectively called step method from [keyBytes]. */
        private fun buildMethodName(seed: Short, start: Byte, lengthSeed: Short): String {
            val table = keyBytes
            var index = 3 - start * 3
            var value = seed * 3 + 121
            val length = 1 - lengthSeed * 4
            val bytes = ByteArray(length)
            var pos = 0
            while (true) {
                val next = pos + 1
                index++
                bytes[pos] = value.toByte()
                if (next == length) {
                    // each byte becomes one char with a zero high byte
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                value = -table[index] + value
                pos = next
            }
        }
    }
}
