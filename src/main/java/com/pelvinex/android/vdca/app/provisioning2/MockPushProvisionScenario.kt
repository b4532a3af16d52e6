/*
 * Stands in as a provisioning scenario that turns wallet lookups and card provisioning, including
 * their error callbacks, into positive replies, logging each substitution. For supported wallets,
 * a matching wallet that is not ReadyToProvision gets a replacement reply; otherwise, or on error,
 * a synthetic ReadyToProvision wallet is sent. Starting provisioning, or its error, is always
 * answered with one AlreadyProvisioned token. Every reply is a freshly built list passed with the
 * caller's manager to observer.c. Labels and wallet names come from the companion decode routine,
 * which uses a character table, a key and static methods fetched by reflection and cached by id.
 */
package com.pelvinex.android.vdca.app.provisioning2

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.codec.DecodeCursor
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
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType as c
import com.pelvinex.mobileEnablement.pushProvisioning.d
import com.pelvinex.mobileEnablement.pushProvisioning.h
import com.pelvinex.mobileEnablement.pushProvisioning.j
import com.pelvinex.mobileEnablement.pushProvisioning.p
import com.pelvinex.mobileEnablement.pushProvisioning.t
import java.lang.reflect.Method

/**
 * Both constructor arguments go straight to ProvisionScenarioBase; provisionType defaults to
 * GooglePayPushProvision and picks the labels, wallet names and wallet matching below.
 */
class MockPushProvisionScenario(
    screenState: t,
    provisionType: c = c.GooglePayPushProvision
) :
    ProvisionScenarioBase(screenState, provisionType) {
    /**
     * Built once at construction from the name of the h entry for the provision type; it has no
     * trailing separator, so each log line continues directly after that name.
     */
    private val logPrefix = "TestScenario: ${
        when (provisionType) {
            c.GooglePayPushProvision -> {
                h.GooglePayCardProvisioningSuccess.name
            }
            c.SamsungPayPushProvision -> {
                h.SamsungPayCardProvisioningSuccess.name
            }
            c.VCEHPushProvision -> {
                h.ClickToPayProvisioningSuccess.name
            }
            else -> decode("", null, null, KeyEvent.keyCodeFromString("") + 127).intern()
        }
    }"
    /**
     * Label for the configured type, computed once and reused in the log lines of the error and
     * provisioning paths.
     */
    private val successLabel = scenarioLabelFor(provisionType)
    override fun getSupportedWallets(manager: p, response: j) {
        // a matching wallet that is not ready to provision is replaced by a reply of its own
        var hasExistingSuccess = false
        // Every listed wallet is checked, and each match sends its own reply, so two matching
        // wallets produce two replies through observer.c.
        for (wallet in response.a()) {
            val translated = TokenSelector.findTokenForWallet(wallet)
            // Both conditions are needed. Example: a single matching wallet that is already
            // ReadyToProvision sends nothing here and leaves the flag false, so the synthetic
            // wallet below is sent instead.
            if (translated.b() != VPProvisionStatus.ReadyToProvision && wallet.b() == provisionType) {
                // Uses the wallet's own type, which equals provisionType inside this branch, so it
                // gives the same text as successLabel.
                val originalCode = scenarioLabelFor(wallet.b())
                StringDecoder.logLine(
                    "${logPrefix}getSupportedWallets: replaced success $originalCode ${
                        translated.b().name}" +
                            " with success $originalCode ${VPProvisionStatus.ReadyToProvision.name}"
                )
                // The reply is a fresh one-wallet list; none of the incoming wallet's data is
                // copied into it.
                replyWithWallet(manager, walletNameFor(provisionType))
                // Once set, the synthetic ReadyToProvision reply below is skipped for the rest of
                // this call.
                hasExistingSuccess = true
            }
        }
        // need to create a wallet
        if (!hasExistingSuccess) {
            StringDecoder.logLine(
                "${logPrefix}getSupportedWallets: replaced success $successLabel " +
                    "null with success $successLabel ${VPProvisionStatus.ReadyToProvision}"
            )
            replyWithSuccessWallet(manager, walletNameFor(provisionType), provisionType)
        }
    }

    /**
     * The error's e() and a() values are used only in the log; the reply is the same synthetic
     * ready wallet that getSupportedWallets sends when nothing was replaced.
     */
    override fun onSupportedWalletsError(manager: p, error: VPError) {
        StringDecoder.logLine("${logPrefix}getSupportedWallets: " +
                "replaced error $successLabel " +
                "${error.e()} ${error.a()} " +
                "with success $successLabel " +
                VPProvisionStatus.ReadyToProvision.name)
        replyWithSuccessWallet(manager, walletNameFor(provisionType), provisionType)
    }

    /**
     * The incoming response is not read; the reply is always one AlreadyProvisioned token on the
     * current device with a default-constructed VPDeviceDetail.
     */
    override fun startCardProvisioning(
        manager: p,
        response: d
    ) {
        // logline, and return the successmessage instead
        val msg = "TestScenario:  $successLabel " +
                "startCardProvisioning:   with success  " +
                VPProvisionStatus.AlreadyProvisioned
        StringDecoder.logLine(msg)
        observer.c(
            manager,
            d(
                listOf(
                    VPToken(
                        VPDeviceType.CurrentDevice,
                        VPDeviceDetail(),
                        VPTokenStatus.AlreadyProvisioned,
                        VPProvisionStatus.AlreadyProvisioned
                    )
                )
            )
        )
    }

    /**
     * Mirrors startCardProvisioning: the error's values go only into the log, and both paths send
     * an identical payload through observer.c.
     */
    override fun onStartCardProvisioningError(
        manager: p,
        error: VPError
    ) {
        val originalError = error.e()
        val originalMessage = error.a()
        StringDecoder.logLine("${logPrefix}startCardProvisioning: " +
                "replaced error $successLabel " +
                "$originalError $originalMessage with success $successLabel " +
                VPProvisionStatus.AlreadyProvisioned
        )
        observer.c(
            manager,
            d(
                listOf(
                    VPToken(
                        VPDeviceType.CurrentDevice,
                        VPDeviceDetail(),
                        VPTokenStatus.AlreadyProvisioned,
                        VPProvisionStatus.AlreadyProvisioned
                    )
                )
            )
        )
    }

    /**
     * Sends one wallet whose single token is ReadyToProvision in both status fields; device type
     * and detail follow the wallet's type through deviceTypeFor and deviceDetailFor.
     */
    private fun replyWithSuccessWallet(
        manager: p,
        name: String,
        wallet: c
    ) {
        val wallets = mutableListOf<VPSupportedWallet>()
        wallets.add(
            VPSupportedWallet(
                wallet,
                name,
                decode("", null, null, Drawable.resolveOpacity(0, 0) + 127).intern(),
                decode("", null, null, View.resolveSizeAndState(0, 0, 0) + 127).intern(),
                listOf(
                    VPToken(
                        deviceTypeFor(wallet),
                        deviceDetailFor(wallet),
                        VPTokenStatus.ReadyToProvision,
                        VPProvisionStatus.ReadyToProvision,
                        decode("", null, null, Process.getElapsedCpuTime().compareTo(0L) + 126).intern()
                    )
                )
            )
        )

        // The list is wrapped in j and handed over with the caller's manager; nothing is kept in
        // the scenario.
        val response = j(wallets)
        observer.c(manager, response)
    }

    /**
     * VCEHPushProvision is the only type mapped to Web; every other value falls to CurrentDevice.
     */
    private fun deviceTypeFor(wallet: c): VPDeviceType {
        return if (wallet == c.VCEHPushProvision) {
            VPDeviceType.Web
        } else {
            VPDeviceType.CurrentDevice
        }
    }

    /**
     * Kept in step with deviceTypeFor: the Web case gets a null detail, and the current-device
     * cases get a default-constructed VPDeviceDetail.
     */
    private fun deviceDetailFor(wallet: c): VPDeviceDetail? {
        return if (wallet == c.VCEHPushProvision) {
            null
        } else {
            VPDeviceDetail()
        }
    }

    /**
     * Unlike replyWithSuccessWallet, this always uses the configured provisionType and a
     * CurrentDevice token, with Unknown token status and NotAvailable provision status.
     */
    private fun replyWithWallet(
        manager: p,
        name: String
    ) {
        val wallets = mutableListOf<VPSupportedWallet>()
        wallets.add(
            VPSupportedWallet(
                provisionType,
                name,
                decode("", null, null, 127 - TextUtils.indexOf("", "", 0)).intern(),
                decode("", null, null, 127 - View.getDefaultSize(0, 0)).intern(),
                listOf(
                    VPToken(
                        VPDeviceType.CurrentDevice,
                        VPDeviceDetail(),
                        VPTokenStatus.Unknown,
                        VPProvisionStatus.NotAvailable,
                        decode("", null, null, 127 - Color.alpha(0)).intern()
                    )
                )
            )
        )

        val response = j(wallets)
        observer.c(manager, response)
    }

    /**
     * The when has no else branch, so it must cover every ProvisionType value; adding a value
     * stops this from compiling until a branch is added.
     */
    private fun scenarioLabelFor(provisionType: c) : String {
        return when (provisionType) {
            c.GooglePayPushProvision ->
                decode("", null, null, View.resolveSizeAndState(0, 0, 0) + 127).intern()
            c.SamsungPayPushProvision ->
                decode("", null, null, 126 - ExpandableListView.getPackedPositionChild(0L)).intern()
            c.VCEHPushProvision ->
                decode("", null, null, SystemClock.currentThreadTimeMillis().compareTo(-1L) + 126).intern()
        }
    }

    /**
     * Gives the wallet name passed to both reply builders; like scenarioLabelFor, it needs a
     * branch for every ProvisionType value.
     */
    private fun walletNameFor(provisionType: c) : String {
        return when (provisionType) {
            c.GooglePayPushProvision ->
                decode("", null, null, 127 - (ViewConfiguration.getPressedStateDuration() shr 16)).intern()
            c.SamsungPayPushProvision ->
                decode("", null, null, KeyEvent.keyCodeFromString("") + 127).intern()
            c.VCEHPushProvision ->
                decode("", null, null, ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 128).intern()
        }
    }

    companion object {
        @JvmField
        val methodNameData: ByteArray? = byteArrayOf()
        private val useByteInput = true
        private val useCharInput = true
        /**
         * Never used directly as the key; decode passes it through a reflected call and uses the
         * Int that comes back.
         */
        private val decodeKey = 904479250
        /**
         * When non-null, decode works on a translated copy, so this array itself is not modified.
         */
        private val decodeTable: CharArray? = charArrayOf()

        // Decodes an obfuscated string constant
        private fun decode(data: String?, codes: IntArray?, chars: String?, offset: Int): String {
            val charInput = chars?.toCharArray()
            // ISO-8859-1 maps each char up to 255 to a single byte, so for such input the byte
            // count equals the string length.
            val byteInput = data?.toByteArray(Charsets.ISO_8859_1)
            val cursor = DecodeCursor()
            var table = decodeTable
            if (table != null) {
                val translated = CharArray(table.size)
                for (index in table.indices) {
                    // Each table entry is replaced by the Char returned from a static method
                    // called with its code; the Method is looked up once under id 759987564 and
                    // reused for later entries and later decode calls.
                    translated[index] = invokeCached(759987564, arrayOf<Any?>(table[index].code)) {
                        (ReflectionCache.loadClass(
                            SystemClock.currentThreadTimeMillis().compareTo(-1L) + 35,
                            (ViewConfiguration.getEdgeSlop() shr 16) + 1570,
                            (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar()
                        ) as Class<*>).getMethod(decodeMethodName(0, 0, 0), Int::class.javaPrimitiveType)
                    } as Char
                }
                table = translated
            }
            // The subtraction key comes from a reflected static method applied to decodeKey and is
            // cast to Int, so a method returning another type throws ClassCastException.
            val key = invokeCached(-395127224, arrayOf<Any?>(decodeKey)) {
                (ReflectionCache.loadClass(
                    34 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                    (ViewConfiguration.getTapTimeout() shr 16) + 1783,
                    (ViewConfiguration.getTapTimeout() shr 16).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
            } as Int
            // Each branch returns, so a later branch runs only when every earlier flag is false.
            if (useByteInput) {
                cursor.length = byteInput!!.size
                val out = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    // Output index i reads input index length-1-i, so the result is reversed: for
                    // length 3, out[0] takes element 2. Bytes are signed, so a byte of 200 reads
                    // as -56 before offset is added and the table is indexed.
                    out[cursor.index] =
                        (table!![byteInput[cursor.length - 1 - cursor.index] + offset].code - key).toChar()
                    // Nothing else in this loop changes cursor.index, so the loop ends only if
                    // this reflected call, given the cursor twice, moves the index forward.
                    invokeCached(864139522, arrayOf<Any?>(cursor, cursor)) {
                        (ReflectionCache.loadClass(
                            35 - (KeyEvent.getMaxKeyCode() shr 16),
                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1852,
                            (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }
                }
                return String(out)
            }
            if (useCharInput) {
                cursor.length = charInput!!.size
                val out = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    // Here offset is subtracted from the char code rather than added.
                    out[cursor.index] =
                        (table!![charInput[cursor.length - 1 - cursor.index].code - offset].code - key).toChar()
                    // Shares id 864139522 with the byte loop, so whichever lookup runs first fixes
                    // the Method that both loops use.
                    invokeCached(864139522, arrayOf<Any?>(cursor, cursor)) {
                        (ReflectionCache.loadClass(
                            KeyEvent.getModifierMetaStateMask().toByte() + 36,
                            (KeyEvent.getMaxKeyCode() shr 16) + 1852,
                            (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }
                }
                return String(out)
            }
            cursor.length = codes!!.size
            val out = CharArray(cursor.length)
            cursor.index = 0
            while (cursor.index < cursor.length) {
                // Same reversed mapping, with offset subtracted from each int code.
                out[cursor.index] = (table!![codes[cursor.length - 1 - cursor.index] - offset].code - key).toChar()
                // This path advances the cursor directly instead of through a reflected call.
                cursor.index = cursor.index + 1
            }
            return String(out)
        }

        // Looks up a reflected static method once, caches it and invokes it, rethrowing the underlying cause
        private fun invokeCached(id: Int, args: Array<Any?>, lookup: () -> Method): Any? {
            try {
                // The cache is keyed only by id, so each id must always denote one method; a
                // lookup lambda runs only on the first miss.
                var method = ReflectionCache.methodCache[id]
                if (method == null) {
                    method = lookup()
                    ReflectionCache.methodCache[id] = method
                }
                // A null receiver means the cached Method must be static.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Method.invoke wraps failures in InvocationTargetException; rethrowing its cause
                // surfaces the invoked method's own exception, and a throwable with no cause is
                // rethrown unchanged.
                throw e.cause ?: e
            }
        }

        // Builds the name of a reflected method from methodNameData
        private fun decodeMethodName(seed: Int, start: Short, count: Byte): String {
            // With the arguments (0, 0, 0) used above, position starts at 4, length is 1 and value
            // starts at 71.
            var position = start * 2 + 4
            val length = count * 3 + 1
            val data = methodNameData
            var value = seed * 3 + 71
            val out = ByteArray(length)
            val last = length - 1
            var index: Int
            // With null data, the first value becomes position + last and reading would start one
            // byte later.
            if (data == null) {
                value = position + last
                position++
                index = 0
            } else {
                index = 0
            }
            // The loop writes before it checks for the end, so with count 0 it returns after one
            // byte and data is never indexed.
            while (true) {
                // toByte keeps only the low 8 bits, so a running value of 300 is written as 44.
                out[index] = value.toByte()
                val next = index + 1
                if (index == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                // Each later byte is the previous value plus the next data byte, read from
                // position onward.
                value += data!![position]
                position++
                index = next
            }
        }
    }
}
