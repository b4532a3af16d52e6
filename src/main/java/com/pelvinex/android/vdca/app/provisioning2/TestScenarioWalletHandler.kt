/*
 * Replaces supported-wallet results with a made-up answer in which the wallet of the configured
 * provision type holds a single already-provisioned token. The success path c logs which real
 * token status is being replaced, and the error path e logs the error fields. Both then call
 * sendAlreadyProvisionedWallet, which builds a list of at most one wallet and passes it to base.c.
 * Wallet fields and one log prefix come from decrypt, which runs each input character through
 * reflected helper methods cached in DynamicLoader.methodCache, with a DecodeState8 instance
 * carrying the seed and the loop index.
 */
package com.pelvinex.android.vdca.app.provisioning2

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as DynamicLoader
import com.pelvinex.android.vdca.app.util2.StringDecoder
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
import java.util.ArrayList

/**
 * Both overridden callbacks end by handing base.c a wallet list built in this class instead of the
 * data they received.
 */
class TestScenarioWalletHandler(screenState: t, provisionType: c) : ProvisionScenarioBase(screenState, provisionType) {

    /**
     * Chosen once at construction from provisionType; the Click to Pay prefix ends with an extra
     * space, and any other type takes its prefix from decrypt instead of a fixed label.
     */
    private val logPrefix: String = when (provisionType) {
        c.GooglePayPushProvision -> "TestScenario: " + h.GooglePayCardAlreadyProvisioned.name
        c.SamsungPayPushProvision -> "TestScenario: " + h.SamsungPayCardAlreadyProvisioned.name
        c.VCEHPushProvision -> "TestScenario: " + h.ClickToPayAlreadyProvisioned.name + " "
        else -> decrypt("", 59971 - TextUtils.getCapsMode("", 0, 0)).intern()
    }

    /**
     * The incoming wallets never reach the result: the loop only decides whether a log line is
     * written, and the replacement is sent whether or not a wallet matched.
     */
    override fun c(pwm: p, vpSupportedWalletResponse: j) {

        // log the first wallet of this scenario's type whose token is not already provisioned
        for (wallet in vpSupportedWalletResponse.a()) {
            // The token is looked up before the type check, so findTokenForWallet runs for every
            // wallet visited, including wallets of other types.
            val token = TokenSelector.findTokenForWallet(wallet)
            // Statuses are compared by enum name; a matching wallet that already reports
            // AlreadyProvisioned is skipped, so nothing is logged when every match is already in
            // that state.
            if (wallet.b() == provisionType &&
                token.b().name != VPProvisionStatus.AlreadyProvisioned.name
            ) {
                when (provisionType) {
                    c.GooglePayPushProvision -> StringDecoder.logLine(logPrefix + "getSupportedWallets: replaced success GOOGLE PAY " + token.b().name + " with success GOOGLE PAY " + VPProvisionStatus.AlreadyProvisioned.name)
                    c.SamsungPayPushProvision -> StringDecoder.logLine(logPrefix + "getSupportedWallets: replaced success SAMSUNG PAY " + token.b().name + " with success SAMSUNG PAY " + VPProvisionStatus.AlreadyProvisioned.name)
                    c.VCEHPushProvision -> StringDecoder.logLine(logPrefix + "getSupportedWallets: replaced success Click to Pay " + token.b().name + " with success Click to Pay " + VPProvisionStatus.AlreadyProvisioned.name)
                    else -> {}
                }
                // Stops at the first match, so at most one line is logged per response.
                break
            }
        }

        // the real response is always replaced by an already provisioned one
        sendAlreadyProvisionedWallet(pwm)
    }

    /**
     * Turns an error into the same made-up success; the log keeps the error's e() and a() values
     * so the dropped error can still be traced.
     */
    override fun e(pwm: p, vpError: VPError) {
        when (provisionType) {
            c.GooglePayPushProvision -> {
                StringDecoder.logLine(logPrefix + "getSupportedWallets: replaced error " + "GOOGLE PAY " + vpError.e() + " " + vpError.a() + " with success " + "GOOGLE PAY " + VPProvisionStatus.AlreadyProvisioned.name)
            }
            c.SamsungPayPushProvision -> {
                StringDecoder.logLine(logPrefix + "getSupportedWallets: replaced error " + "SAMSUNG PAY " + vpError.e() + " " + vpError.a() + " with success " + "SAMSUNG PAY " + VPProvisionStatus.AlreadyProvisioned.name)
            }
            c.VCEHPushProvision -> {
                StringDecoder.logLine(logPrefix + "getSupportedWallets: replaced error " + "Click to Pay " + vpError.e() + " " + vpError.a() + " with success " + "Click to Pay " + VPProvisionStatus.AlreadyProvisioned.name)
            }
            else -> {}
        }
        // For a provision type outside the three cases nothing is logged, and the call below sends
        // an empty wallet list.
        sendAlreadyProvisionedWallet(pwm)
    }

    // form a single wallet array with an already provisioned token and pass it on
    private fun sendAlreadyProvisionedWallet(pwm: p) {
        // Stays empty when provisionType is not one of the three handled types, and j is then
        // built from an empty list.
        val newCardList = ArrayList<VPSupportedWallet>()
        when (provisionType) {
            c.GooglePayPushProvision -> {
                val walletType: c = provisionType
                val code: String = decrypt("", 56921 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)).intern()
                // Each seed adds a fixed number to an Android call whose result does not vary
                // here; Color.argb(0, 0, 0, 0) is 0, so this seed is 5381.
                val name: String = decrypt("", 5381 - Color.argb(0, 0, 0, 0)).intern()
                val iconURL: String = decrypt("", (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 60413).intern()
                // The Google Pay token is tied to the current device with a fresh VPDeviceDetail,
                // and both its token status and provision status are AlreadyProvisioned.
                val tokenArray: List<VPToken> = listOf<VPToken>(VPToken(VPDeviceType.CurrentDevice, VPDeviceDetail(), VPTokenStatus.AlreadyProvisioned, VPProvisionStatus.AlreadyProvisioned, decrypt("", Process.getElapsedCpuTime().compareTo(0L) + 18946).intern()))
                newCardList.add(VPSupportedWallet(walletType, code, name, iconURL, tokenArray))
            }
            c.SamsungPayPushProvision -> {
                val walletType: c = provisionType
                val code: String = decrypt("", 41801 - (ViewConfiguration.getJumpTapTimeout() shr 16)).intern()
                val name: String = decrypt("", 5381 - View.MeasureSpec.getSize(0)).intern()
                val iconURL: String = decrypt("", (ViewConfiguration.getEdgeSlop() shr 16) + 60413).intern()
                // TextUtils.lastIndexOf finds no '0' in an empty string and returns -1, so the
                // seed is 18946 - (-1) = 18947.
                val tokenArray: List<VPToken> = listOf<VPToken>(VPToken(VPDeviceType.CurrentDevice, VPDeviceDetail(), VPTokenStatus.AlreadyProvisioned, VPProvisionStatus.AlreadyProvisioned, decrypt("", 18946 - TextUtils.lastIndexOf("", '0')).intern()))
                newCardList.add(VPSupportedWallet(walletType, code, name, iconURL, tokenArray))
            }
            c.VCEHPushProvision -> {
                val walletType: c = provisionType
                val code: String = decrypt("", TextUtils.indexOf("", '0', 0) + 12374).intern()
                val name: String = decrypt("", KeyEvent.keyCodeFromString("") + 5381).intern()
                val iconURL: String = decrypt("", 60413 - (ViewConfiguration.getLongPressTimeout() shr 16)).intern()
                // Unlike the two device wallets, the Click to Pay token uses VPDeviceType.Web with
                // a null device detail.
                val tokenArray: List<VPToken> = listOf<VPToken>(VPToken(VPDeviceType.Web, null, VPTokenStatus.AlreadyProvisioned, VPProvisionStatus.AlreadyProvisioned, decrypt("", 18947 - TextUtils.indexOf("", "")).intern()))
                newCardList.add(VPSupportedWallet(walletType, code, name, iconURL, tokenArray))
            }
            else -> {}
        }
        // The response is rebuilt from newCardList alone and forwarded through base.c with the
        // caller's pwm, so later code receives this list in place of the original.
        val r = j(newCardList)
        base.c(pwm, r)
    }

    companion object {
        /**
         * Mixed with a second constant on every value decoded in decrypt; changing either constant
         * changes every string produced.
         */
        private const val DECODE_KEY = -6035808111448937576L

        // byte table used to build the reflected method name
        private val METHOD_NAME_TABLE: ByteArray? = byteArrayOf()

        // decodes an obfuscated string through helper methods loaded by DynamicLoader
        private fun decrypt(encrypted: String, key: Int): String {
            // The seed goes into DecodeState8, which the helpers read and update; state.index is
            // the shared loop counter, not a local variable.
            val chars = encrypted.toCharArray()
            val state = DecodeState8()
            state.seed = key
            val length = chars.size
            val decoded = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // Position and character are read before the helper calls because the second
                // helper is what moves state.index on; the loop depends on it advancing, or it
                // would never end.
                val position = state.index
                val ch = chars[state.index]
                val value: Long = try {
                    val args = arrayOf<Any?>(ch.code, state, state)
                    // Methods are looked up in DynamicLoader.methodCache by a fixed integer key
                    // and loaded reflectively only on a miss, then stored, so later characters and
                    // later calls reuse the same Method.
                    var method = DynamicLoader.methodCache.get(459106349)
                    if (method == null) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val helperClass = DynamicLoader.loadClass(
                            (ViewConfiguration.getTouchSlop() shr 8) + 35,
                            1290 - threadTime.compareTo(-1L),
                            (TextUtils.indexOf("", "") + 61007).toChar()
                        ) as Class<*>
                        // The name comes from methodName, and the signature is an int plus two
                        // Object parameters; invoke is called with a null receiver, so the method
                        // must be static.
                        method = helperClass.getMethod(methodName(0, 0, 0), Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        DynamicLoader.methodCache.put(459106349, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps failures in InvocationTargetException, so the cause is
                    // rethrown when present to surface the helper's own exception.
                    throw e.cause ?: e
                }
                // The helper's result is XORed with the combined key before it is stored.
                decoded[position] = value xor (DECODE_KEY xor 0x8cdfb8acae1b65aL)
                try {
                    val args = arrayOf<Any?>(state, state)
                    // Key 1192222371 is shared with the second loop, so whichever loop loads the
                    // method first fills the cache for the other, even though the two loaders pass
                    // different arguments.
                    var method = DynamicLoader.methodCache.get(1192222371)
                    if (method == null) {
                        method = (DynamicLoader.loadClass(
                            35 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            1887 - (ViewConfiguration.getTouchSlop() shr 8),
                            (ImageFormat.getBitsPerPixel(0) + 1).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        DynamicLoader.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = CharArray(length)
            // Reset to 0 so the second pass walks the same positions again, moved forward by the
            // same helper.
            state.index = 0
            while (state.index < chars.size) {
                // toInt().toChar() keeps only the low 16 bits of each decoded long.
                result[state.index] = decoded[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = DynamicLoader.methodCache.get(1192222371)
                    if (method == null) {
                        val elapsed = SystemClock.elapsedRealtime()
                        method = (DynamicLoader.loadClass(
                            36 - elapsed.compareTo(0L),
                            1887 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                            TextUtils.indexOf("", "").toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        DynamicLoader.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(result)
        }

        // builds the name of the reflected decoding method
        private fun methodName(first: Byte, second: Short, third: Int): String {
            // Traced with the only call's arguments (0, 0, 0): tableIndex starts at 3, length is 1
            // and current is 114; the first pass writes 114 to out[0], next equals length, and the
            // method returns before the table is read.
            var tableIndex = 3 - first * 2
            val length = third * 2 + 1
            var current = 114 - second * 2
            val table = METHOD_NAME_TABLE
            val out = ByteArray(length)
            var position = 0
            // A null table resets the starting value to tableIndex + length; when a table is
            // present, the first byte comes from second instead.
            if (table == null) {
                current = tableIndex + length
            }
            while (true) {
                tableIndex++
                val next = position + 1
                out[position] = current.toByte()
                if (next == length) {
                    // ISO-8859-1 maps each byte to one char of the same value.
                    return String(out, Charsets.ISO_8859_1)
                }
                // For longer results, each later byte is the previous one plus the next table
                // entry, starting at offset 4 because tableIndex is incremented before use.
                val step = table!![tableIndex]
                position = next
                current += step
            }
        }
    }
}
