/*
 * Simulates a failed push provisioning for one wallet type by overriding the listener callbacks of
 * ProvisionScenarioBase. Supported-wallet results, whether success or error, are replaced by a
 * synthetic list holding one wallet whose token is ReadyToProvision. Start-provisioning results,
 * whether success or error, are held for about twelve seconds and then replaced by a
 * WalletProvisioningInconclusive error. Log lines from these callbacks start with a scenario
 * prefix chosen from the provision type. Display strings and header values are built at run time
 * by the companion's two decoders, which call helper methods found by reflection and cached in
 * ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.app.provisioning2

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.pelvinex.android.vdca.app.logging3.ApiRequest
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.cipher.CipherState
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
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels

import java.lang.reflect.Method
import java.net.HttpURLConnection

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

/**
 * The provision type passed to the base class drives every choice below: the log prefix, the
 * wallet name and label, and the device type of the synthetic token. The listener receives the
 * substituted results through the same callback methods the real results would use.
 */
class WalletProvisionScenario(listener: t, provisionType: c) : ProvisionScenarioBase(listener, provisionType) {

    /**
     * Computed once at construction. For the three known provision types it is "TestScenario: "
     * followed by the name of the matching failure entry in h. Any other type falls through to
     * decryptChars, which reads its text from cipherChars.
     */
    private val scenarioPrefix: String = when (provisionType) {
        c.SamsungPayPushProvision -> {
            "TestScenario: " + h.SamsungPayCardProvisioningFailed.name
        }
        c.GooglePayPushProvision -> {
            "TestScenario: " + h.GooglePayCardProvisioningFailed.name
        }
        c.VCEHPushProvision -> {
            "TestScenario: " + h.ClickToPayProvisioningFailed.name
        }
        else -> {
            // The key, length and offset come from platform calls, and decryptChars uses them as
            // they are. Changing any of them changes which slice of cipherChars is read and how it
            // is decoded.
            val key = (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
            val length = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 49
            val offset = TextUtils.indexOf("", "")
            val out = arrayOfNulls<Any>(1)
            decryptChars(key, length, offset, out)
            (out[0] as String).intern()
        }
    }

    /**
     * Success callback for the supported-wallets query. The real list is only inspected for
     * logging and is then discarded. The listener always receives the single-wallet list built by
     * sendSupportedWallets instead.
     */
    override fun c(callingContext: p, supportedWalletResponse: j) {

        // A token is looked up for each wallet visited, including wallets that turn out not to
        // match, until the first wallet of this provision type is found.
        for (wallet in supportedWalletResponse.a()) {

            val token = TokenSelector.findTokenForWallet(wallet)

            // Only the first wallet whose type equals the scenario's provision type is checked. A
            // list with no such wallet produces no log line, but the synthetic list is still sent.
            if (wallet.b() == getProvisionType()) {
                val provisionStatus = token.b()
                val walletName = getWalletName(getProvisionType())

                // A log line is written only when the real status differs from ReadyToProvision. A
                // wallet that is already ready is replaced without any log line.
                if (provisionStatus != VPProvisionStatus.ReadyToProvision) {
                    StringDecoder.logLine(scenarioPrefix + "getSupportedWallets: replaced success $walletName ${provisionStatus.name} with success $walletName ${VPProvisionStatus.ReadyToProvision.name}")
                }

                break
            }
        }

        // Reached on every path through the loop, so the listener gets exactly one
        // supported-wallets callback per real callback.
        sendSupportedWallets(callingContext, getDeviceType(getProvisionType()))
    }

    /**
     * Error callback for the supported-wallets query. The real error is turned into the same
     * synthetic success that c sends. The message text records the error's e() and a() values
     * alongside the wallet name.
     */
    override fun e(callingContext: p, error: VPError) {

        val walletName = getWalletName(getProvisionType())
        val message = scenarioPrefix + "getSupportedWallets: replaced error $walletName ${error.e()} ${error.a()} with success $walletName ${VPProvisionStatus.ReadyToProvision.name}"

        sendSupportedWallets(callingContext, getDeviceType(getProvisionType()))
    }

    /**
     * Success callback for starting card provisioning. The real result is not forwarded.
     * fetchAndReport blocks for about twelve seconds and then delivers an error to the listener.
     */
    override fun c(callingContext: p, provisioningRespponce: d) {

        val walletName = getWalletName(getProvisionType())
        StringDecoder.logLine(scenarioPrefix + "startCardProvisioning: replaced success $walletName null with error $walletName ${b.UnknownErrorOccured.code} ${b.UnknownErrorOccured.description}")

        fetchAndReport(callingContext)
    }

    /**
     * Error counterpart of the start-provisioning callback. It takes the same path as the success
     * case, so the listener sees the same delayed error whatever the real outcome was.
     */
    override fun d(callingContext: p, error: VPError) {

        val walletName = getWalletName(getProvisionType())
        StringDecoder.logLine(scenarioPrefix + "startCardProvisioning: replaced error $walletName null with error $walletName ${b.UnknownErrorOccured.code} ${b.UnknownErrorOccured.description}")

        fetchAndReport(callingContext)
    }

    /**
     * VCEHPushProvision maps to Web and every other type maps to CurrentDevice.
     * sendSupportedWallets relies on this choice to decide whether the token carries a
     * VPDeviceDetail.
     */
    private fun getDeviceType(provisionType: c): VPDeviceType {
        return when (provisionType) {
            c.SamsungPayPushProvision -> VPDeviceType.CurrentDevice
            c.GooglePayPushProvision -> VPDeviceType.CurrentDevice
            c.VCEHPushProvision -> VPDeviceType.Web
            else -> VPDeviceType.CurrentDevice
        }
    }

    /**
     * Returns the wallet name used only inside log lines. Each branch derives a length, and a key
     * and offset or a shift, from platform calls, then hands them to one of the two decoders. The
     * interned result is returned.
     */
    private fun getWalletName(provisionType: c): String {
        return when (provisionType) {
            c.SamsungPayPushProvision -> {
                val key = (ViewConfiguration.getTouchSlop() shr 8).toChar()
                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                // The nested if turns the packed position into -1, 0 or 1 by its sign, so the
                // length differs from 11 by at most one.
                val length = 11 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1)
                val offset = 75 - TextUtils.indexOf("", "", 0, 0)
                val out = arrayOfNulls<Any>(1)
                decryptChars(key, length, offset, out)
                (out[0] as String).intern()
            }
            c.GooglePayPushProvision -> {
                // The decodeStringBlock call here reads its characters from the src argument, not
                // from cipherChars. The shift is subtracted from each source character before the
                // final XOR.
                val length = MotionEvent.axisFromString("") + 11
                val shift = ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 48).toByte()
                val out = arrayOfNulls<Any>(1)
                decodeStringBlock(length, shift, "", out)
                (out[0] as String).intern()
            }
            c.VCEHPushProvision -> {
                val key = (TextUtils.indexOf("", '0', 0, 0) + 1).toChar()
                val length = Color.red(0) + 12
                val offset = 85 - TextUtils.lastIndexOf("", '0')
                val out = arrayOfNulls<Any>(1)
                decryptChars(key, length, offset, out)
                (out[0] as String).intern()
            }
        }
    }

    /**
     * Returns the name field of the synthetic VPSupportedWallet, kept separate from getWalletName,
     * which only feeds log lines. Samsung and Google labels come from decodeStringBlock, and the
     * VCEH label comes from decryptChars.
     */
    private fun getWalletLabel(provisionType: c): String {
        return when (provisionType) {
            c.SamsungPayPushProvision -> {
                val length = 7 - ExpandableListView.getPackedPositionType(0L)
                val shift = (52 - TextUtils.indexOf("", '0', 0, 0)).toByte()
                val out = arrayOfNulls<Any>(1)
                decodeStringBlock(length, shift, "", out)
                (out[0] as String).intern()
            }
            c.GooglePayPushProvision -> {
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                // The same sign pattern as in getWalletName: a negative, zero or positive timeout
                // moves the length by +1, 0 or -1 from 7. The shift below uses the same pattern on
                // the elapsed-realtime clock.
                val length = 7 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                val shift = (76 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)).toByte()
                val out = arrayOfNulls<Any>(1)
                decodeStringBlock(length, shift, "", out)
                (out[0] as String).intern()
            }
            c.VCEHPushProvision -> {
                val key = (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                // The fraction's sign adds -1, 0 or +1 to 12, giving the number of characters
                // decryptChars produces.
                val length = (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 12
                val offset = TextUtils.lastIndexOf("", '0', 0, 0) + 87
                val out = arrayOfNulls<Any>(1)
                decryptChars(key, length, offset, out)
                (out[0] as String).intern()
            }
        }
    }

    /**
     * Builds the one-entry supported-wallets response and passes it to the listener's success
     * callback. The wallet code is the provision type, and the label comes from getWalletLabel.
     * The title is decoded by decodeStringBlock and the description by decryptChars.
     */
    private fun sendSupportedWallets(callingContext: p, deviceType: VPDeviceType) {
        val supportedWallets = ArrayList<VPSupportedWallet>()

        val wCode = getProvisionType()
        val wName = getWalletLabel(getProvisionType())

        val complexToFloat = TypedValue.complexToFloat(0)
        // The title length is 8 adjusted by the sign of complexToFloat(0). The shift is 62 plus
        // the TextUtils offset.
        val titleLength = 8 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
        val titleShift = (TextUtils.getOffsetBefore("", 0) + 62).toByte()
        val titleOut = arrayOfNulls<Any>(1)
        decodeStringBlock(titleLength, titleShift, "", titleOut)
        val wTitle = (titleOut[0] as String).intern()

        val descriptionKey = (36901 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
        val descriptionLength = 12 - View.resolveSizeAndState(0, 0, 0)
        val descriptionOffset = (ViewConfiguration.getLongPressTimeout() shr 16) + 49
        val descriptionOut = arrayOfNulls<Any>(1)
        decryptChars(descriptionKey, descriptionLength, descriptionOffset, descriptionOut)
        val wDescription = (descriptionOut[0] as String).intern()

        // A device detail is attached only for on-device tokens. For example, VCEHPushProvision
        // gives Web through getDeviceType, so the token is built with a null detail.
        val deviceDetail = if (deviceType == VPDeviceType.CurrentDevice || deviceType == VPDeviceType.PairedDevice) {
            VPDeviceDetail()
        } else {
            null
        }
        // Exactly one token, with both its token status and its provision status set to
        // ReadyToProvision. This makes the wallet look ready to provision to the listener.
        val wTokens = listOf(VPToken(deviceType, deviceDetail, VPTokenStatus.ReadyToProvision, VPProvisionStatus.ReadyToProvision))

        val supportedWallet = VPSupportedWallet(wCode, wName, wTitle, wDescription, wTokens)
        supportedWallets.add(supportedWallet)

        // The list is wrapped in j, the same response type c receives from the real query, so the
        // listener cannot tell the two apart by type.
        val mockResponse = j(supportedWallets)

        getListener().c(callingContext, mockResponse)
    }

    /**
     * Reports the inconclusive outcome through the listener's error callback. The error's code and
     * description are both taken from b.WalletProvisioningInconclusive, and the last argument is
     * empty. The log lines in c and d name UnknownErrorOccured, while this is the error actually
     * passed on.
     */
    private fun sendProvisionError(callingContext: p) {

        getListener().d(callingContext, VPError(b.WalletProvisioningInconclusive, b.WalletProvisioningInconclusive.code, b.WalletProvisioningInconclusive.description, ""))
    }

    /**
     * Builds a request header and a model URL from decoded strings and wraps them in an
     * ApiResponse.Success with HTTP_OK. It then waits and reports the inconclusive error. The
     * response object is constructed here with a fixed status, not read from a connection.
     */
    private fun fetchAndReport(callingContext: p) {

        val headerNameOut = arrayOfNulls<Any>(1)
        // The length is 8 minus the axis code returned for the empty name. The shift is 32 plus
        // the bits-per-pixel of format 0.
        decodeStringBlock(8 - MotionEvent.axisFromString(""), (ImageFormat.getBitsPerPixel(0) + 32).toByte(), "", headerNameOut)
        val headerName = (headerNameOut[0] as String).intern()
        val headerValueOut = arrayOfNulls<Any>(1)
        decryptChars(
            (1997 - TextUtils.getTrimmedLength("")).toChar(),
            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 11,
            61 - Color.green(0),
            headerValueOut
        )
        val headerValue = (headerValueOut[0] as String).intern()
        // The decoded header name and value are combined into the request object that the
        // ApiResponse below carries.
        val request = ApiRequest.headerBuilder.build(headerName, headerValue)

        val modelNameOut = arrayOfNulls<Any>(1)
        decryptChars(
            (MotionEvent.axisFromString("") + 1).toChar(),
            (ViewConfiguration.getEdgeSlop() shr 16) + 3,
            71 - ExpandableListView.getPackedPositionChild(0L),
            modelNameOut
        )
        val modelName = (modelNameOut[0] as String).intern()
        val modelValueOut = arrayOfNulls<Any>(1)
        decodeStringBlock(TextUtils.lastIndexOf("", '0', 0) + 8, (View.resolveSize(0, 0) + 10).toByte(), "", modelValueOut)
        val modelValue = (modelValueOut[0] as String).intern()

        // The URL comes from PushProvisioningModels.m applied to the decoded model name and value.
        val url = PushProvisioningModels.m(modelName, modelValue)
        val response = ApiResponse.Success(HttpURLConnection.HTTP_OK, request, url)

        // Simulates twelve one-second waits before reporting the inconclusive result.
        for (n in 1..12) {
            // Each runBlocking call blocks the calling thread for one second, so the thread that
            // delivered the provisioning callback is held for about twelve seconds in total. The
            // lambda's value is discarded.
            runBlocking {
                delay(1000)
                response
            }
        }

        // Runs only after all twelve waits have finished, so the listener's error callback arrives
        // about twelve seconds after the real result.
        sendProvisionError(callingContext)
    }

    /**
     * State shared by every instance: keyBytes and keyOffset are set once by initKeys when the
     * class loads. cipherChars, maskLong, alphabet and saltChar feed the two string decoders.
     */
    companion object {

        @JvmField
        var keyBytes: ByteArray? = null

        @JvmField
        var keyOffset = 0

        private var cipherChars = CharArray(0)
        private var maskLong = 7267457753867878297L
        private var alphabet: CharArray? = CharArray(0)
        private var saltChar = '\uf195'

        init {
            initKeys()
        }

        /**
         * Runs from the companion's init block, so keyBytes is non-null before any decoder in this
         * class can run.
         */
        private fun initKeys() {
            keyBytes = ByteArray(0)
            keyOffset = 70
        }

        // Rebuilds the name of a reflected method from keyBytes.
        private fun decodeConstant(index: Int, seed: Byte, count: Short, out: Array<Any?>) {
            val k = keyBytes
            // The output holds count*3+1 bytes, and i walks keyBytes upward from 3 - index*2. For
            // example, count 2 gives n = 7. Every caller here passes count 0, giving n = 1.
            var i = 3 - index * 2
            var state = seed + 66
            val n = count * 3 + 1
            val buf = ByteArray(n)
            val last = n - 1
            var w = 0
            // With a null key the starting state is shifted by -i instead. For count 0 the loop
            // returns before k!! is reached, so a null key affects only longer outputs.
            if (k == null) {
                state = -i + state
            }
            while (true) {
                // i is advanced before the key byte is read, so the first key byte used is at
                // index 4 - index*2.
                i++
                buf[w] = state.toByte()
                val cur = w
                w++
                if (cur == last) {
                    // Each byte is masked to 0..255 before it becomes a char, so negative bytes
                    // map to high Latin-1 characters rather than to negative codes.
                    out[0] = String(CharArray(buf.size) { (buf[it].toInt() and 0xff).toChar() })
                    return
                }
                // Each following byte is the previous state minus the next key byte. The bytes
                // therefore depend on every earlier key byte in order.
                state = -k!![i] + state
            }
        }

        /**
         * Decodes length characters from src in pairs, using a square grid built from alphabet
         * whose width is gridSize. Equal pairs are only shifted, and unequal pairs are substituted
         * through grid positions. An odd trailing character is shifted alone. A final pass XORs
         * every output character with 13722.
         */
        private fun decodeStringBlock(length: Int, shift: Byte, src: String?, out: Array<Any?>) {
            val bytes = src?.toCharArray()
            val st = CipherState()
            var alphabet = WalletProvisionScenario.alphabet
            // The remapped alphabet is kept in the local variable only. The companion's alphabet
            // field is left unchanged, so the mapping is applied again on every call.
            if (alphabet != null) {
                val size = alphabet.size
                val decoded = CharArray(size)
                for (n in 0 until size) {
                    val ch = alphabet[n]
                    decoded[n] = try {
                        val args = arrayOf<Any?>(ch.code)
                        // The reflected method is resolved on the first use of cache key 724723540
                        // and reused afterwards. The gridSize lookup below uses the same key, so
                        // whichever runs first fills the cache.
                        var cached = ReflectionCache.methodCache.get(724723540)
                        if (cached == null) {
                            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                            val cls = ReflectionCache.resolveClass(
                                42 - TextUtils.getOffsetAfter("", 0),
                                TextUtils.getCapsMode("", 0, 0) + 932,
                                (19644 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)).toChar()
                            ) as Class<*>
                            val base: Byte = 0
                            val next = (base + 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeConstant(base.toInt(), next, (next - 1).toShort(), name)
                            cached = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(724723540, cached)
                        }
                        (cached as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps exceptions thrown by the target in
                        // InvocationTargetException. Rethrowing the cause lets the original
                        // exception reach the caller.
                        throw e.cause ?: e
                    }
                }
                alphabet = decoded
            }
            val salt = saltChar
            // The grid width is the same per-character method applied to saltChar. Every index
            // below has the form row * gridSize + column.
            val gridSize = try {
                val args = arrayOf<Any?>(salt.code)
                var cached = ReflectionCache.methodCache.get(724723540)
                if (cached == null) {
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    val cls = ReflectionCache.resolveClass(
                        41 - KeyEvent.getModifierMetaStateMask().toByte(),
                        (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 931,
                        (19643 - TextUtils.indexOf("", "")).toChar()
                    ) as Class<*>
                    val base: Byte = 0
                    val next = (base + 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeConstant(base.toInt(), next, (next - 1).toShort(), name)
                    cached = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(724723540, cached)
                }
                ((cached as Method).invoke(null, *args) as Char).code
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val out2 = CharArray(length)
            val end: Int
            // For an odd length the last character is decoded alone and the pair loop stops before
            // it. For example, length 7 gives end 6: position 6 is shifted on its own and pairs
            // (0,1), (2,3) and (4,5) go through the grid.
            if (length % 2 != 0) {
                end = length - 1
                out2[end] = (bytes!![end].code - shift).toChar()
            } else {
                end = length
            }
            // With end 0 there are no pairs. end is never 1, because an odd length 1 already
            // reduced it to 0.
            if (end > 1) {
                st.position = 0
                while (st.position < end) {
                    st.first = bytes!![st.position]
                    st.second = bytes[st.position + 1]
                    // A pair of identical characters cannot use the grid rules, so both are only
                    // shifted.
                    if (st.first == st.second) {
                        out2[st.position] = (st.first.code - shift).toChar()
                        out2[st.position + 1] = (st.second.code - shift).toChar()
                    } else {
                        // The reflected method receives st itself, and st is then read through
                        // colA, row, col and stride. Its return value is compared with colA to
                        // pick one of three substitution rules.
                        val lookup = try {
                            val args = arrayOf<Any?>(
                                st, st, gridSize, st, st, gridSize, st, st, gridSize, st, st, gridSize, st
                            )
                            var cached = ReflectionCache.methodCache.get(1623842502)
                            if (cached == null) {
                                val cls = ReflectionCache.resolveClass(
                                    (android.os.Process.myTid() shr 22) + 35,
                                    (android.os.Process.myPid() shr 22) + 653,
                                    (android.os.Process.getGidForName("") + 4393).toChar()
                                ) as Class<*>
                                val base: Byte = 0
                                val next = base
                                val name = arrayOfNulls<Any>(1)
                                decodeConstant(base.toInt(), next, next.toShort(), name)
                                cached = cls.getMethod(
                                    name[0] as String,
                                    Any::class.java,
                                    Any::class.java,
                                    Int::class.javaPrimitiveType,
                                    Any::class.java,
                                    Any::class.java,
                                    Int::class.javaPrimitiveType,
                                    Any::class.java,
                                    Any::class.java,
                                    Int::class.javaPrimitiveType,
                                    Any::class.java,
                                    Any::class.java,
                                    Int::class.javaPrimitiveType,
                                    Any::class.java
                                )
                                ReflectionCache.methodCache.put(1623842502, cached)
                            }
                            (cached as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        if (lookup == st.colA) {
                            // A second reflected method, cache key 582223352, supplies the index
                            // of the first output character. The second output character comes
                            // from stride and colA.
                            val idx = try {
                                val args = arrayOf<Any?>(
                                    st, st, gridSize, gridSize, st, st, gridSize, gridSize, st, gridSize, st
                                )
                                var cached = ReflectionCache.methodCache.get(582223352)
                                if (cached == null) {
                                    val minVolume = AudioTrack.getMinVolume()
                                    val cls = ReflectionCache.resolveClass(
                                        43 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                        android.os.Process.getGidForName("") + 421,
                                        (8634 - View.MeasureSpec.getSize(0)).toChar()
                                    ) as Class<*>
                                    val base: Byte = 0
                                    val next = (base + 2).toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    decodeConstant(base.toInt(), next, (next - 2).toShort(), name)
                                    cached = cls.getMethod(
                                        name[0] as String,
                                        Any::class.java,
                                        Any::class.java,
                                        Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType,
                                        Any::class.java,
                                        Any::class.java,
                                        Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType,
                                        Any::class.java,
                                        Int::class.javaPrimitiveType,
                                        Any::class.java
                                    )
                                    ReflectionCache.methodCache.put(582223352, cached)
                                }
                                (cached as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val second = st.stride * gridSize + st.colA
                            out2[st.position] = alphabet!![idx]
                            out2[st.position + 1] = alphabet[second]
                        } else if (st.row == st.stride) {
                            st.col = (st.col + gridSize - 1) % gridSize
                            st.colA = (st.colA + gridSize - 1) % gridSize
                            out2[st.position] = alphabet!![st.row * gridSize + st.col]
                            out2[st.position + 1] = alphabet[st.stride * gridSize + st.colA]
                        } else {
                            // Otherwise the two characters swap columns: the first takes colA on
                            // its row and the second takes col on the stride row.
                            out2[st.position] = alphabet!![st.row * gridSize + st.colA]
                            out2[st.position + 1] = alphabet[st.stride * gridSize + st.col]
                        }
                    }
                    // Pairs are consumed two at a time, so position always stays even inside the
                    // loop.
                    st.position += 2
                }
            }
            var r = 0
            while (r < length) {
                // Applied to every output character, including the odd trailing one and the
                // equal-pair characters, after all substitution is done.
                out2[r] = (out2[r].code xor 13722).toChar()
                r++
            }
            out[0] = String(out2)
            return
        }

        /**
         * Decodes length characters from cipherChars starting at offset. Each character goes
         * through two reflected helpers: one maps it to a long, and one combines that long with
         * its position, maskLong and key. A second pass narrows each long to a char. The caller
         * must keep offset + length within cipherChars, or the read below throws
         * ArrayIndexOutOfBoundsException.
         */
        private fun decryptChars(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            val st = DecodeState()
            val values = LongArray(length)
            st.position = 0
            while (st.position < length) {
                val i = st.position
                // i is saved before the helpers run, because the advance call at the end of the
                // iteration changes st.position.
                val ch = cipherChars[offset + st.position]
                val temp = try {
                    val args = arrayOf<Any?>(ch.code)
                    var cached = ReflectionCache.methodCache.get(999228525)
                    if (cached == null) {
                        val cls = ReflectionCache.resolveClass(
                            Color.red(0) + 35,
                            1498 - TextUtils.indexOf("", '0'),
                            (17037 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar()
                        ) as Class<*>
                        val base: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeConstant(base.toInt(), (base.toInt() or 0x33).toByte(), base.toShort(), name)
                        cached = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(999228525, cached)
                    }
                    (cached as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val index = st.position.toLong()
                val mask = maskLong
                values[i] = try {
                    // The combine step takes the mapped value, the position as a long, the shared
                    // maskLong and the key's char code, in that order, matching the getMethod
                    // signature of three longs and an int.
                    val args = arrayOf<Any?>(temp, index, mask, key.code)
                    var cached = ReflectionCache.methodCache.get(-527659451)
                    if (cached == null) {
                        val cls = ReflectionCache.resolveClass(
                            35 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                            (ViewConfiguration.getScrollBarSize() shr 8) + 138,
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                        ) as Class<*>
                        val base: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeConstant(base.toInt(), (base.toInt() or 0x38).toByte(), base.toShort(), name)
                        cached = cls.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-527659451, cached)
                    }
                    (cached as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Advances st.position.
                try {
                    // The loop ends only because this reflected call changes st.position. Without
                    // it the loop would never finish.
                    val args = arrayOf<Any?>(st, st)
                    var cached = ReflectionCache.methodCache.get(-1155208053)
                    if (cached == null) {
                        cached = (ReflectionCache.resolveClass(
                            35 - Color.red(0),
                            (android.os.Process.myTid() shr 22) + 1817,
                            (MotionEvent.axisFromString("") + 53295).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, cached)
                    }
                    (cached as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass walks the positions again with the same state object, so position is
            // reset to 0 first.
            val sb = CharArray(length)
            st.position = 0
            while (st.position < length) {
                // toInt().toChar() keeps only the low 16 bits of each computed long.
                sb[st.position] = values[st.position].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(st, st)
                    // This is the same cache key as the advance call in the first loop, so the
                    // method resolved there is normally reused here.
                    var cached = ReflectionCache.methodCache.get(-1155208053)
                    if (cached == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        cached = (ReflectionCache.resolveClass(
                            36 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                            1817 - View.MeasureSpec.getMode(0),
                            (TextUtils.indexOf("", "", 0, 0) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, cached)
                    }
                    (cached as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The result is returned through out[0], like decodeStringBlock. Callers cast it to
            // String and intern it.
            out[0] = String(sb)
        }
    }
}
