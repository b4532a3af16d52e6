/*
 * Whatever wallet list or error the push-provisioning SDK returns, this scenario reports a
 * NoWallets failure to its callback for the configured wallet type. The success path c logs a
 * replacement message for each supported wallet that matches the configured type and has a usable
 * token, and logs a generic message if none matched. The error path e logs only when the incoming
 * code is not already NoWallets. Both paths end in notifyResult. For VCEHPushProvision the message
 * is built at runtime by decodeString, whose per-character steps are methods found by reflection
 * and kept in ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.app.provisioning2

import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.util2.StringDecoder
import com.pelvinex.android.vdca.app.util2.TokenSelector
import com.pelvinex.android.vdca.app.errors7.ErrorMapper
import com.pelvinex.android.vdca.app.logging.IssueReporter as MessageReporter
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.b
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType as c
import com.pelvinex.mobileEnablement.pushProvisioning.h
import com.pelvinex.mobileEnablement.pushProvisioning.j
import com.pelvinex.mobileEnablement.pushProvisioning.p
import com.pelvinex.mobileEnablement.pushProvisioning.t
import java.lang.reflect.Method

/**
 * provisionType defaults to GooglePayPushProvision and is passed to the base class, which also
 * supplies the callback used by notifyResult.
 */
class TestScenarioWalletCallback(
        observer: t,
        provisionType: c = c.GooglePayPushProvision)
    : ProvisionScenarioBase(observer, provisionType) {

    /**
     * The prefix is fixed once per instance; because this when is an expression, it must cover
     * every ProvisionType value to compile.
     */
    private val scenarioPrefix: String = when (provisionType) {
        c.GooglePayPushProvision -> "TestScenario: ${h.GooglePayCardProvisioningFailed.name}"
        c.SamsungPayPushProvision -> "TestScenario: ${h.SamsungPayCardProvisioningFailed.name}"
        c.VCEHPushProvision -> "TestScenario: ${h.ClickToPayProvisioningFailed.name}"
    }

    override fun c(pushProvisioningManager: p, vpSupportedWalletResponse: j) {

        // Set only by the Google Pay and Samsung Pay branches below, so a VCEH match leaves it
        // false and the fallback block reports as well.
        var replacedTokenWithNotAvailable = false
        for (vpSupportedWallet in vpSupportedWalletResponse.a()) {
            val vpToken = TokenSelector.findTokenForWallet(vpSupportedWallet)
            // A wallet counts only when its type equals the configured one and its token status is
            // anything other than NotAvailable; other wallets are skipped silently.
            if (vpToken.b() != VPProvisionStatus.NotAvailable &&
                    vpSupportedWallet.b() == provisionType) {
                // Since the wallet type already equals provisionType here, only the branch for the
                // configured type can run.
                when (vpSupportedWallet.b()) {
                    c.GooglePayPushProvision -> {
                        StringDecoder.logLine(scenarioPrefix +
                                "getSupportedWallets: " +
                                "replaced success GOOGLE PAY ${vpToken.b().name} " +
                                "with error GOOGLE PAY ${b.NoWallets.code} ${b.NoWallets.description}")
                        replacedTokenWithNotAvailable = true
                    }
                    c.SamsungPayPushProvision -> {
                        StringDecoder.logLine(scenarioPrefix +
                                "getSupportedWallets: " +
                                "replaced success SAMSUNG PAY ${vpToken.b().name} " +
                                "with error SAMSUNG PAY ${b.NoWallets.code} ${b.NoWallets.description}")
                        replacedTokenWithNotAvailable = true
                    }
                    c.VCEHPushProvision -> {
                        val decoded = arrayOfNulls<Any>(1)
                        // Decodes 51 characters starting at offset 0 with key 0; the result comes
                        // back through the one-slot array.
                        decodeString(0.toChar(), 51, 0, decoded)
                        MessageReporter.report((decoded[0] as String).intern())
                    }
                }
            }
        }

        // Reached when no wallet matched, for example on an empty list, so the log shows null in
        // place of a token status.
        if (!replacedTokenWithNotAvailable) {
            when (provisionType) {
                c.GooglePayPushProvision -> {
                    StringDecoder.logLine(scenarioPrefix +
                            "getSupportedWallets: " +
                            "replaced success GOOGLE PAY null " +
                            "with error GOOGLE PAY ${b.NoWallets.code} ${b.NoWallets.description}")
                }
                c.SamsungPayPushProvision -> {
                    StringDecoder.logLine(scenarioPrefix +
                            "getSupportedWallets: " +
                            "replaced success SAMSUNG PAY null " +
                            "with error SAMSUNG PAY ${b.NoWallets.code} ${b.NoWallets.description}")
                }
                c.VCEHPushProvision -> {
                    val decoded = arrayOfNulls<Any>(1)
                    decodeString(0.toChar(), 51, 0, decoded)
                    MessageReporter.report((decoded[0] as String).intern())
                }
            }
        }

        // Runs regardless of the wallet list, so the outcome is always the NoWallets failure.
        notifyResult(pushProvisioningManager)
    }

    override fun e(pushProvisioningManager: p, vpError: VPError) {
        // An incoming NoWallets error is forwarded without logging; any other code and message are
        // logged as replaced before the same failure is sent.
        if (vpError.e() != b.NoWallets.code) {
            when (provisionType) {
                c.GooglePayPushProvision -> {
                    StringDecoder.logLine(scenarioPrefix +
                            "getSupportedWallets: " +
                            "replaced error GOOGLE PAY ${vpError.e()} ${vpError.a()} " +
                            "with error GOOGLE PAY ${b.NoWallets.code} ${b.NoWallets.description}")
                }
                c.SamsungPayPushProvision -> {
                    StringDecoder.logLine(scenarioPrefix +
                            "getSupportedWallets: " +
                            "replaced error SAMSUNG PAY ${vpError.e()} ${vpError.a()} " +
                            "with error SAMSUNG PAY ${b.NoWallets.code} ${b.NoWallets.description}")
                }
                c.VCEHPushProvision -> {
                    val decoded = arrayOfNulls<Any>(1)
                    decodeString(0.toChar(), 51, 0, decoded)
                    MessageReporter.report((decoded[0] as String).intern())
                }
            }
        }
        notifyResult(pushProvisioningManager)
    }

    /**
     * Both callbacks funnel through here, so every outcome reaches the callback as ErrorMapper's
     * mapping of NoWallets, never as the SDK's own result.
     */
    private fun notifyResult(pushProvisioningManager: p) {
        callback.e(pushProvisioningManager, ErrorMapper.mapApiFailure(b.NoWallets))
    }

    companion object {
        private val encodedChars: CharArray = charArrayOf()

        /**
         * Passed unchanged into the mixing step for every character, together with the per-call
         * key.
         */
        private const val MIX_KEY: Long = -6291600375385187921L

        private val nameTable: ByteArray = byteArrayOf()

        // Rebuilds an encoded string; the per-character steps are looked up by reflection and cached.
        private fun decodeString(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            // Two passes: the first expands each source char at offset + position into a Long and
            // mixes it with the position, MIX_KEY and key; the second narrows each Long to a Char.
            val state = DecodeState()
            val mixed = LongArray(length)
            state.position = 0
            // The loop never increments position itself; it relies on advance moving
            // state.position forward, or it would not end.
            while (state.position < length) {
                val index = state.position
                val encoded = encodedChars[offset + state.position]
                val expanded: Long = try {
                    // A miss resolves the holder class and the method name, then stores the method
                    // under the same integer key, so later characters skip the lookup.
                    var method = ReflectionCache.methodCache.get(999228525)
                    if (method == null) {
                        val holder = ReflectionCache.resolveClass(35, 1499, 17037.toChar()) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        methodName(0, 0, 0, name)
                        method = holder.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(999228525, method)
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (error: Throwable) {
                    // Reflection wraps the invoked method's exception, so the cause is rethrown to
                    // surface the original error; an exception with no cause is rethrown as is.
                    throw error.cause ?: error
                }
                val position = state.position.toLong()
                val mixedValue: Long = try {
                    var method = ReflectionCache.methodCache.get(-527659451)
                    if (method == null) {
                        val holder = ReflectionCache.resolveClass(35, 138, 0.toChar()) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        methodName(0, 1, 0, name)
                        method = holder.getMethod(name[0] as String,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-527659451, method)
                    }
                    (method as Method).invoke(null, expanded, position, MIX_KEY, key.code) as Long
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
                mixed[index] = mixedValue
                advance(state)
            }

            val chars = CharArray(length)
            state.position = 0
            while (state.position < length) {
                // toInt().toChar() keeps only the low 16 bits of the mixed value.
                chars[state.position] = mixed[state.position].toInt().toChar()
                advance(state)
            }
            out[0] = String(chars)
        }

        /**
         * Invokes a cached static two-argument method with the same state object in both slots;
         * both loops in decodeString depend on it to advance position.
         */
        private fun advance(state: DecodeState) {
            try {
                var method = ReflectionCache.methodCache.get(-1155208053)
                if (method == null) {
                    method = (ReflectionCache.resolveClass(35, 1817, 53294.toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(-1155208053, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (error: Throwable) {
                throw error.cause ?: error
            }
        }

        /**
         * The name length is 1 - lengthSeed * 4, and the first byte is start * 5 + 117. With
         * lengthSeed 0 the length is 1, so only that first byte is stored and nameTable is never
         * read.
         */
        private fun methodName(lengthSeed: Byte, start: Short, offset: Int, out: Array<Any?>) {
            var value = start * 5 + 117
            val length = 1 - lengthSeed * 4
            val table = nameTable
            var position = offset * 3 + 4
            val bytes = ByteArray(length)
            var index = 0
            while (true) {
                bytes[index] = value.toByte()
                if (++index == length) {
                    // ISO_8859_1 maps each byte to exactly one char, with negative bytes becoming
                    // values 128 to 255.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // value is an Int that accumulates signed table bytes; the toByte above keeps only
                // its low 8 bits for each stored byte.
                value += table[position]
                position++
            }
        }
    }
}
