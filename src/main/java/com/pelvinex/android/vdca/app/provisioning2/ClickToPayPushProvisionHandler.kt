/*
 * Acts as a test provisioning scenario between a provider interface and an observer of type t. Its
 * callback overrides log what they replace and, for the VCEHPushProvision type, pass a made-up
 * result to the observer instead of the real one. A wallet lookup and a wallet lookup error both
 * end in sendSupportedWallets, which reports one wallet holding one ReadyToProvision token. A card
 * data request and a start error both end in sendProvisionError. The text for the wallet fields
 * and the token, and the log lines for other provision types, come from the companion
 * decodeString, which resolves helper methods reflectively, caches them in ReflectionCache and
 * reads its input back to front.
 */
package com.pelvinex.android.vdca.app.provisioning2

import android.graphics.Color
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.util2.StringDecoder
import com.pelvinex.android.vdca.app.util2.TokenSelector
import com.pelvinex.android.vdca.app.logging3.HttpLogger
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

/**
 * Test scenario for Click to Pay push provisioning: reports a wallet whose token is ready to provision,
 * and turns every card provisioning result into a wallet provisioning error.
 */
class ClickToPayPushProvisionHandler(observer: t) : ProvisionScenarioBase(observer, c.VCEHPushProvision) {

    /**
     * Prepended to each StringDecoder.logLine message in this class, naming the h entry this
     * scenario uses.
     */
    private val scenarioPrefix: String =
        "TestScenario: " + h.ClickToPayCardProvisionFailedSessionTimeout.name

    /**
     * Handles a successful wallet list. The received wallets are only inspected for logging:
     * whatever they contain, the observer gets the list built by sendSupportedWallets, not
     * getWalletsResponse.
     */
    override fun c(providerInterface: p, getWalletsResponse: j) {
        for (wallet in getWalletsResponse.a()) {
            // Looked up for every wallet, before the type check below, so TokenSelector runs even
            // for wallets that are then skipped.
            val nullableWallet = TokenSelector.findTokenForWallet(wallet)
            // A wallet is skipped when its type differs from this scenario's provision type or its
            // token already reports ReadyToProvision; statuses are compared by enum name. Example:
            // a wallet of the scenario's type whose token has any other status is the one that
            // gets logged.
            if (wallet.b() != getProvisionType() ||
                nullableWallet.b().name == VPProvisionStatus.ReadyToProvision.name
            ) {
                continue
            }
            // Only the VCEHPushProvision branch writes a readable replacement message; any other
            // type logs a decoded string through HttpLogger instead.
            when (getProvisionType()) {
                c.VCEHPushProvision -> {
                    StringDecoder.logLine(
                        "${scenarioPrefix}getSupportedWallets: replaced success Click to Pay " +
                            "${nullableWallet.b().name}  with success  Click to Pay ${VPProvisionStatus.ReadyToProvision.name}"
                    )
                }

                else -> {
                    val out = arrayOfNulls<Any>(1)
                    // The offset argument is computed from platform calls; decodeString adds it to
                    // each input byte, or subtracts it from each char or code, to index its
                    // alphabet.
                    decodeString("", null, null, TextUtils.indexOf("", '0', 0, 0) + 128, out)
                    HttpLogger.log((out[0] as String).intern())
                }
            }
            // Only the first matching wallet is handled
            break
        }

        // Runs even when the loop found no qualifying wallet or the list was empty, so the
        // observer is answered once per call.
        sendSupportedWallets(providerInterface)
    }

    /**
     * Handles a card data request. For VCEHPushProvision it reports WalletProvisioningError to the
     * observer; for any other type it only logs, and the observer receives nothing from this call.
     */
    override fun c(
        providerInterface: p,
        getDataRequest: d,
    ) {
        when (getProvisionType()) {
            c.VCEHPushProvision -> {
                StringDecoder.logLine(
                    "${scenarioPrefix}startCardProvisioning:" +
                        " replaced success Click to Pay with " +
                        "error Click to Pay ${b.WalletProvisioningError.code} " +
                        b.WalletProvisioningError.description
                )
                sendProvisionError(providerInterface)
            }

            else -> {
                val out = arrayOfNulls<Any>(1)
                decodeString("", null, null, 175 - AndroidCharacter.getMirror('0').code, out)
                HttpLogger.log((out[0] as String).intern())
            }
        }
    }

    /**
     * Handles an error from starting card provisioning. The incoming error's e() and a() values
     * appear only in the log, and the observer receives the fixed WalletProvisioningError instead.
     */
    override fun d(providerInterface: p, getStartedError: VPError) {
        when (getProvisionType()) {
            c.VCEHPushProvision -> {
                StringDecoder.logLine(
                    "${scenarioPrefix}startCardProvisioning: " +
                        "replaced error Click to Pay${getStartedError.e()} " +
                        "${getStartedError.a()} with error Click to Pay " +
                        "${b.WalletProvisioningError.code} " +
                        b.WalletProvisioningError.description
                )
                sendProvisionError(providerInterface)
            }

            else -> {
                val out = arrayOfNulls<Any>(1)
                decodeString("", null, null, 127 - (Process.myPid() shr 22), out)
                HttpLogger.log((out[0] as String).intern())
            }
        }
    }

    /**
     * Handles an error from the wallet lookup by answering with a success list. After logging,
     * control falls through to sendSupportedWallets for every provision type, so getError is not
     * forwarded.
     */
    override fun e(providerInterface: p, getError: VPError) {
        when (getProvisionType()) {
            c.VCEHPushProvision -> {
                StringDecoder.logLine(
                    "${scenarioPrefix}getSupportedWallets: " +
                        "replaced error Click to Pay ${getError.e()} " +
                        "${getError.a()} with success Click to Pay ${VPProvisionStatus.ReadyToProvision.name}"
                )
            }

            else -> {
                // The sign of complexToFraction's result shifts the decode offset by -1, 0 or +1
                // around 127.
                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                val offset = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 127
                val out = arrayOfNulls<Any>(1)
                decodeString("", null, null, offset, out)
                HttpLogger.log((out[0] as String).intern())
            }
        }
        sendSupportedWallets(providerInterface)
    }

    /**
     * Builds the wallet list the observer receives. For VCEHPushProvision the list holds exactly
     * one VPSupportedWallet; for any other type it stays empty but is still sent.
     */
    private fun sendSupportedWallets(providerInterface: p) {
        val provisionStatuses: MutableList<VPSupportedWallet> = mutableListOf()
        when (getProvisionType()) {
            c.VCEHPushProvision -> {
                // The wallet's type is the scenario's own provision type, which is the type the
                // filter in c() compares wallets against.
                val walletType = getProvisionType()
                val firstOut = arrayOfNulls<Any>(1)
                // Each wallet field and the token text comes from its own decodeString call; the
                // calls differ only in their offset expression.
                decodeString("", null, null, 126 - TextUtils.indexOf("", '0', 0), firstOut)
                val first = (firstOut[0] as String).intern()
                val secondOut = arrayOfNulls<Any>(1)
                decodeString("", null, null, 127 - ExpandableListView.getPackedPositionGroup(0L), secondOut)
                val second = (secondOut[0] as String).intern()
                val thirdOut = arrayOfNulls<Any>(1)
                decodeString("", null, null, 127 - (ViewConfiguration.getScrollBarSize() shr 8), thirdOut)
                val third = (thirdOut[0] as String).intern()
                val tokenOut = arrayOfNulls<Any>(1)
                decodeString("", null, null, Color.argb(0, 0, 0, 0) + 127, tokenOut)
                val tokenText = (tokenOut[0] as String).intern()
                // A single Web token whose token status and provision status are both
                // ReadyToProvision; the second constructor argument is left null.
                val tokens = listOf(
                    VPToken(
                        VPDeviceType.Web,
                        null,
                        VPTokenStatus.ReadyToProvision,
                        VPProvisionStatus.ReadyToProvision,
                        tokenText,
                    ),
                )
                provisionStatuses.add(VPSupportedWallet(walletType, first, second, third, tokens))
            }

            else -> {
                val out = arrayOfNulls<Any>(1)
                decodeString("", null, null, TextUtils.getTrimmedLength("") + 127, out)
                HttpLogger.log((out[0] as String).intern())
            }
        }

        // Wraps the list in j, the same response type that c(p, j) receives, and hands it to the
        // observer with the original provider interface.
        observer.c(providerInterface, j(provisionStatuses))
    }

    /**
     * Reports WalletProvisioningError to the observer. The error's code and description are filled
     * from the b entry, and the fourth argument is an empty string.
     */
    private fun sendProvisionError(providerInterface: p) {
        observer.d(
            providerInterface,
            VPError(
                b.WalletProvisioningError,
                b.WalletProvisioningError.code,
                b.WalletProvisioningError.description,
                "",
            ),
        )
    }

    companion object {
        /**
         * Subtracted entry by entry in decodeName from the second name byte onward, so a one-byte
         * name never reads it.
         */
        private var nameKey: ByteArray? = byteArrayOf()
        /**
         * As initialised, useBytePath is true, so decodeString returns from the byte path. The
         * char and code paths run only once this flag is false, and useCharPath likewise chooses
         * the char path over the int-code path.
         */
        private var useBytePath = true
        private var useCharPath = true
        /**
         * Passed through a reflective int-to-int helper on each decodeString call; the result is
         * subtracted from every looked-up alphabet char.
         */
        private var decodeSeed = 904479432
        /**
         * When non-null, it is remapped char by char through a reflective helper on every
         * decodeString call; the mapped copy is local, and this field keeps its original contents.
         */
        private var decodeAlphabet: CharArray? = charArrayOf()

        /**
         * Decodes an obfuscated string through reflectively resolved helpers and stores it in out[0].
         * The reflective step method advances state.index.
         */
        private fun decodeString(encoded: String?, codes: IntArray?, chars: String?, offset: Int, out: Array<Any?>) {
            // Only the source that the chosen path needs has to be non-null: the byte path
            // dereferences bytes, the char path charData and the last path codes, each with !!.
            val charData = chars?.toCharArray()
            // ISO-8859-1 yields one byte per char, so the byte count equals the string length.
            // Kotlin bytes are signed, so values above 0x7F are negative when the offset is added.
            val bytes = encoded?.toByteArray(charset("ISO-8859-1"))
            // Shared cursor for the loops below. Each path sets length itself; index is advanced
            // by the reflective step call on the byte and char paths and by a plain increment on
            // the code path.
            val state = DecodeState6()
            var alphabet = decodeAlphabet
            if (alphabet != null) {
                val length = alphabet.size
                val mapped = CharArray(length)
                for (index in 0 until length) {
                    val current = alphabet[index]
                    val charValue = try {
                        val args = arrayOf<Any?>(current.code)
                        // Resolved once and cached under a fixed key, so later calls and later
                        // chars reuse the method; its name comes from decodeName.
                        var method = ReflectionCache.cache.get(759987564)
                        if (method == null) {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val target = ReflectionCache.resolveClass(
                                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 36,
                                1571 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1),
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                            ) as Class<*>
                            val firstKey: Byte = 0
                            val secondKey = firstKey
                            val nameOut = arrayOfNulls<Any>(1)
                            // decodeName writes 1 - 3 * lengthKey bytes, so the arguments passed
                            // here fix the length of the method name looked up next.
                            decodeName(firstKey.toInt(), secondKey.toShort(), secondKey, nameOut)
                            method = target.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(759987564, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps a helper's exception in InvocationTargetException.
                        // Rethrowing the cause lets callers see the helper's own exception, while
                        // a throwable without a cause propagates unchanged.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[index] = charValue
                }
                alphabet = mapped
            }
            // Read once per call, so intValue is the same for every char of this result.
            val seed = decodeSeed
            val intValue = try {
                val args = arrayOf<Any?>(seed)
                // Uses a separate cache key from the alphabet helper. resolveClass picks the class
                // from three computed arguments, and the method is looked up with one int
                // parameter.
                var method = ReflectionCache.cache.get(-395127224)
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                        View.MeasureSpec.getMode(0) + 34,
                        ExpandableListView.getPackedPositionGroup(0L) + 1783,
                        Color.red(0).toChar(),
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(-395127224, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // Characters are read from the end of the input: with three bytes, result[0] uses
            // bytes[2] and result[2] uses bytes[0]. Each byte plus offset indexes alphabet, and
            // intValue is subtracted from the char found there.
            if (useBytePath) {
                state.length = bytes!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] =
                        (alphabet!![bytes[state.length - 1 - state.index] + offset].code - intValue).toChar()
                    try {
                        // The same state object is passed twice, and this call is what moves
                        // state.index on, so the while loop depends on it to finish.
                        val args = arrayOf<Any?>(state, state)
                        // Shares its cache key with the char path's step method, so whichever path
                        // resolves it first supplies the method for both, even though their
                        // resolveClass arguments differ.
                        var method = ReflectionCache.cache.get(864139522)
                        if (method == null) {
                            val first = 34 - KeyEvent.getModifierMetaStateMask().toByte()
                            val value = TypedValue.complexToFloat(0)
                            method = (ReflectionCache.resolveClass(
                                first,
                                (if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1) + 1852,
                                View.getDefaultSize(0, 0).toChar(),
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(864139522, method)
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
            if (useCharPath) {
                state.length = charData!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] =
                        (alphabet!![charData[state.length - 1 - state.index].code - offset].code - intValue).toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.cache.get(864139522)
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                35 - TextUtils.getOffsetAfter("", 0),
                                1852 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                                (Process.myPid() shr 22).toChar(),
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(864139522, method)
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
            // Last fallback when both flags are false. It reads ints from codes, subtracts offset
            // and advances index itself rather than through the reflective step.
            state.length = codes!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                result[state.index] =
                    (alphabet!![codes[state.length - 1 - state.index] - offset].code - intValue).toChar()
                state.index++
            }
            out[0] = String(result)
        }

        /** Builds a helper method name from nameKey and stores it in out[0]. */
        private fun decodeName(seed: Int, shift: Short, lengthKey: Byte, out: Array<Any?>) {
            // With lengthKey 0 this is one byte, and with lengthKey -1 it is four; only sizes of
            // the form 1 - 3k can come out.
            val size = 1 - lengthKey * 3
            val key = nameKey
            // The first byte comes from seed alone. Each later byte subtracts the next nameKey
            // entry from the previous value, starting at index 4 - 4 * shift.
            var value = seed * 4 + 71
            var keyIndex = 4 - shift * 4
            val result = ByteArray(size)
            val last = size - 1
            var index: Int
            if (key == null) {
                value = -value + last
                keyIndex++
                index = 0
            } else {
                index = 0
            }
            while (true) {
                // toByte keeps only the low eight bits of value, so the running value can leave a
                // byte's range without changing how the stored bits are taken.
                result[index] = value.toByte()
                val next = index + 1
                // The check comes after the write, so the loop stores exactly size bytes and
                // returns on the last one without reading nameKey again.
                if (index == last) {
                    // Each byte becomes one char with a zero high byte
                    out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                value = -key!![keyIndex] + value
                keyIndex++
                index = next
            }
        }
    }
}
