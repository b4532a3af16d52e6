/*
 * Handles a push-provisioning request for a card's token details in Google Pay or Samsung Pay. It
 * checks that a card-management view is registered and the wallet type is supported, reads token
 * details from a wallet-specific provisioner, and passes them to that view. The view answers
 * through tokenCallback, which feeds handleTokenRequest; that method stores the first selected
 * entry and reports it as a token already provisioned on the current device. handle must run
 * first, because it assigns the lateinit provisionType and card that the callback and
 * SetupRequestTask read. Companion helpers rebuild string constants and method names at run time
 * and invoke static helpers found by reflection, caching each Method under a fixed integer key.
 */
package com.pelvinex.android.vdca.app.provisioning3

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.provisioning6.EventTracker
import com.pelvinex.android.vdca.app.provisioning6.ProvisioningHelper
import com.pelvinex.android.vdca.app.cardlist.ItemList
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.errors7.ErrorMapper
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.source.SessionProvisionSource
import com.pelvinex.mobileEnablement.pushProvisioning.b
import java.lang.reflect.Method
import java.nio.charset.Charset
import kotlin.math.sign
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.graphics.drawable.Drawable
import android.os.Process
import android.view.KeyEvent
import android.view.View
import com.pelvinex.android.vdca.app.callbacks.CardInfo
import com.pelvinex.android.vdca.app.cardlist.CardProvisionState
import com.pelvinex.android.vdca.app.cardlist.SessionContext
import com.pelvinex.android.vdca.app.cardlist.TokenRecord
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.provisioning.ProvisionHandler
import com.pelvinex.android.vdca.app.provisioning.TaskLauncher
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.managecards.CardManagementView
import com.pelvinex.android.vdca.app.managecards.SelectionCallback
import com.pelvinex.android.vdca.app.provisioning9.CardProvisioner
import com.pelvinex.android.vdca.app.samsungpay2.SamsungPayProvider
import com.pelvinex.android.vdca.app.samsungpay.SamsungPayProvisioner
import com.pelvinex.android.vdca.app.samsungpay.SamsungPayTokenMetaDataInfo
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.services.ServiceFacade
import com.pelvinex.android.vdca.app.pushprovisioning.ProvisioningState
import com.pelvinex.android.vdca.app.samsungpay.SamsungPayWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.l
import java.util.AbstractMap
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisioningError
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels

/**
 * One instance serves one request at a time: the wallet type and card of the most recent supported
 * request stay in its fields until handle runs again.
 */
class TokenProvisioner : ProvisionHandler<CardInfo, SessionProvisionSource> {

    /**
     * Both branches read the card field when they fire, so a callback that arrives before handle
     * has assigned card throws UninitializedPropertyAccessException.
     */
    private val tokenCallback = object : SelectionCallback {
        override fun onSelected(tokens: ItemList) {
            // The selected list goes to handleTokenRequest, which reports either success or an
            // error to the same card.
            TaskLauncher.launch(card) {
                handleTokenRequest(card, tokens)
            }
        }

        // A deselection is not retried; the session context is turned into an error result through
        // ErrorMapper.mapTokenResult.
        override fun onDeselected(error: SessionContext) {
            TaskLauncher.launch(card) {
                card.onError(ErrorMapper.mapTokenResult(error))
            }
        }
    }


    /**
     * Assigned only in the supported-wallet branch of handle; handleTokenRequest checks
     * isInitialized before using it.
     */
    private lateinit var provisionType: ProvisionType
    /**
     * Unlike provisionType, nothing checks this field before it is read.
     */
    private lateinit var card: CardInfo

    /**
     * Each failure path logs where shown, posts the error to the card on the Main dispatcher and
     * stops; only the success path leaves the view with a pending callback.
     */
    override suspend fun handle(source: SessionProvisionSource) {
        HttpLogger.log("getTokenDetails : $source")
        // The length argument reduces to a constant, because View.getDefaultSize(0, 0) returns the
        // size 0 under an unspecified measure spec, giving 30.
        val manager = ServiceFacade.find(decode(intArrayOf(), 30 - View.getDefaultSize(0, 0)).intern()) as CardManagementView?
        if (manager == null) {
            withContext(Dispatchers.Main) {
                source.cardInfo.onError(ErrorMapper.mapApiFailure(ProvisioningError.TLCMInvalidRequest))
            }
            return
        }

        // Color.blue(0) is 0, so the length passed to decode here is 18.
        if (!isWalletSupported(source.session.walletCode)) {
            EventTracker.logTransactionEvent(decode(intArrayOf(), Color.blue(0) + 18).intern(), ProvisioningError.TLCMUnsupportedWallet.code, ProvisioningError.TLCMUnsupportedWallet.description, ProvisioningHelper.getProvisionName(source.session.walletCode))
            withContext(Dispatchers.Main) {
                source.cardInfo.onError(ErrorMapper.mapApiFailure(ProvisioningError.TLCMUnsupportedWallet))
            }
        } else {
            // The fields are stored before the details are fetched, so a callback later in this
            // flow reaches this request's card and wallet.
            this.provisionType = source.session.walletCode
            this.card = source.cardInfo
            // A null result covers missing card information, a missing Google Pay device id, and
            // Samsung Pay metadata that has neither a DPAN nor status -21.
            val details = getTokenDetails(source.session.walletCode)
            if (details == null) {
                EventTracker.logTransactionEvent(decode(intArrayOf(), 22 - ExpandableListView.getPackedPositionType(0L)).intern(), ProvisioningError.TLCMDetailsNotFoundInPaySdk.code, ProvisioningError.TLCMDetailsNotFoundInPaySdk.description, ProvisioningHelper.getProvisionName(source.session.walletCode))
                withContext(Dispatchers.Main) {
                    source.cardInfo.onError(ErrorMapper.mapApiFailure(ProvisioningError.TLCMDetailsNotFoundInPaySdk))
                }
                return
            }
            // For Samsung Pay, getTokenDetails can return details that carry no token data, built
            // from metadata whose status is -21; a detail whose errorCode is -21 is reported here
            // as a network failure and not passed to the view.
            if (source.session.walletCode == ProvisionType.SamsungPayPushProvision && details.errorCode == -21) {
                // SystemClock.uptimeMillis().sign is 1 once the device has been up for any time,
                // so the length works out to 22.
                EventTracker.logTransactionEvent(decode(intArrayOf(), SystemClock.uptimeMillis().sign + 21).intern(), ProvisioningError.NetworkFailure.code, ProvisioningError.NetworkFailure.description, ProvisioningHelper.getProvisionName(source.session.walletCode))
                withContext(Dispatchers.Main) {
                    source.cardInfo.onError(ErrorMapper.mapApiFailure(ProvisioningError.NetworkFailure))
                }
            } else {
                // TextUtils.indexOf on an empty range returns -1, so the length is 22.
                EventTracker.logEvent(decode(intArrayOf(), TextUtils.indexOf("", '0', 0, 0) + 23).intern(), ProvisioningHelper.getProvisionName(source.session.walletCode))
                // The view receives the status text plus a pair of push data and token data; its
                // answer arrives later through tokenCallback, not as a return value.
                manager.onCardSelected(TokenRecord(ProvisioningState.getStatusText(), AbstractMap.SimpleEntry(details.pushData(), details.tokenData() as String?)), tokenCallback)
            }
        }
    }

    /**
     * Only these two wallet types pass; any other type is reported as an unsupported wallet.
     */
    private fun isWalletSupported(type: ProvisionType): Boolean {
        return type == ProvisionType.GooglePayPushProvision ||
                type == ProvisionType.SamsungPayPushProvision
    }


    /**
     * Each supported wallet builds its own provisioner from the stored card information and the
     * shared service; a missing card yields null before any provisioner is created.
     */
    suspend fun getTokenDetails(type: ProvisionType): PushProvisioningModels.TokenDetails? {
        if (type == ProvisionType.GooglePayPushProvision) {
            val information = ProvisioningState.cardInformation() ?: return null
            val provisioner = CardProvisioner(VisaSdkManager.getInstance().getContext(), information, ProvisioningState.service)
            // The Google Pay details carry only the device id, as push data.
            val pushData = provisioner.requestDeviceId() as String?
            return if (pushData != null) PushProvisioningModels.TokenDetails(pushData) else null
        } else if (type == ProvisionType.SamsungPayPushProvision) {
            var information = ProvisioningState.cardInformation()
            if (information == null) return null
            var provisioner = SamsungPayProvisioner(VisaSdkManager.getInstance().getContext(),
                information, ProvisioningState.service.getProvisioningModel(), SamsungPayWallet(ProvisioningState.service))
            // The card summary is the only source of Samsung Pay details here; no summary means
            // null.
            var metaData = provisioner.loadCardSummary() as SamsungPayTokenMetaDataInfo?
            if (metaData != null) {
                // When a DPAN is present it becomes the token data, with the metadata status
                // alongside it, whatever that status is.
                metaData.cardDPan?.let {
                    var result = PushProvisioningModels.TokenDetails(null, it, metaData.status)
                    return result
                } ?: run {
                    // Without a DPAN, only status -21 yields a result; both data fields are null,
                    // and handle turns this case into a network failure.
                    var integer = metaData.status
                    if (integer != null) {
                        if (integer.toInt() == -21) {
                            var result = PushProvisioningModels.TokenDetails(null, null, metaData.status)
                            return result
                        }
                    }
                    // A summary with no DPAN and with any status other than -21, or no status,
                    // counts as details not found.
                    return null
                }
            } else {
                return null
            }
        }
        // Reached only for wallet types other than the two handled above, which handle has already
        // filtered out.
        return null
    }


    /**
     * The empty check comes first, so an empty list is reported as token not found even when
     * provisionType is unset.
     */
    fun handleTokenRequest(cardInfo: CardInfo, tokens: ItemList) {
        if (tokens.isEmpty()) {
            cardInfo.onError(ErrorMapper.mapApiFailure(ProvisioningError.TLCMTokenNotFound))
            return
        }

        if (!::provisionType.isInitialized) {
            cardInfo.onError(ErrorMapper.mapApiFailure(ProvisioningError.TLCMInvalidRequest))
            return
        }

        // Only the first entry is used and the rest are ignored; the cast throws
        // ClassCastException if that entry is not a CardProvisionState.
        var selection: CardProvisionState = tokens[0] as CardProvisionState
        // The selection is saved under the wallet type, so later reads for the same wallet see
        // this entry.
        ProvisioningState.saveSelection(provisionType, selection)
        // The success result is a one-element list describing the current device, with both token
        // and provision status set to AlreadyProvisioned and the selection's token reference.
        var response = l(listOf(VPToken(VPDeviceType.CurrentDevice, VPDeviceDetail(), VPTokenStatus.AlreadyProvisioned,
            VPProvisionStatus.AlreadyProvisioned, selection.tokenReference())))
        cardInfo.onSuccess(response)
    }

    companion object {
        /**
         * keyBytes is the table that methodName subtracts from, one entry per generated character
         * after the first; its size also shapes the name built for the round helper in decode.
         */
        @JvmField
        val keyBytes: ByteArray = byteArrayOf()

        const val keySeed = 103

        /**
         * Nullable; decode maps each entry through a reflected single-int method before using the
         * result as the round key.
         */
        private var keyTable: IntArray? = intArrayOf()

        // Decodes an encrypted string constant with the reflected block cipher helpers
        private fun decode(data: IntArray, length: Int): String {
            // The shared state object carries index, left and right through each block and is
            // handed to the reflected helpers, which can change them.
            val state = BlockCipher()
            val block = CharArray(4)
            // Each int in data becomes two chars, so out is twice the input length; each block
            // consumes two ints and writes four chars.
            val out = CharArray(data.size * 2)
            var first = keyTable
            if (first != null) {
                val converted = IntArray(first.size)
                for (i in first.indices) {
                    val value = first[i]
                    converted[i] = try {
                        // The Method is resolved once and cached under this key, so later calls
                        // and the second table pass skip class loading and name building.
                        var method: Any? = ReflectionCache.methods[-880962513]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                ViewConfiguration.getGlobalActionKeyTimeout().sign + 35,
                                1534 - (ViewConfiguration.getTouchSlop() shr 8),
                                (Color.rgb(0, 0, 0) + 16777216).toChar()
                            ) as Class<*>
                            method = type.getMethod(methodName(0, 0, 0), Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-880962513, method)
                        }
                        (method as Method).invoke(null, value) as Int
                    } catch (e: Throwable) {
                        // Reflection wraps exceptions thrown by the target in
                        // InvocationTargetException; rethrowing its cause lets callers see the
                        // original exception.
                        throw e.cause ?: e
                    }
                }
                first = converted
            }
            // The converted table's size sets the key length; the non-null assertion throws if
            // keyTable is null.
            val size = first!!.size
            val key = IntArray(size)
            var second = keyTable
            if (second != null) {
                val converted = IntArray(second.size)
                for (i in second.indices) {
                    val value = second[i]
                    converted[i] = try {
                        var method: Any? = ReflectionCache.methods[-880962513]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                Color.argb(0, 0, 0, 0) + 36,
                                1533 - TextUtils.lastIndexOf("", '0'),
                                (Color.rgb(0, 0, 0) + 16777216).toChar()
                            ) as Class<*>
                            method = type.getMethod(methodName(0, 0, 0), Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-880962513, method)
                        }
                        (method as Method).invoke(null, value) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                second = converted
            }
            // Copies exactly size entries from the second conversion; both come from the same
            // keyTable, so their lengths match.
            System.arraycopy(second, 0, key, 0, size)
            state.index = 0
            // Blocks are read as pairs of ints, so data needs an even length; this loop never
            // advances state.index itself, so progress depends on the reflected helper invoked
            // after each block.
            while (state.index < data.size) {
                // Each int is split into high and low 16-bit chars; for example, 0x00410042 gives
                // block[0] = 0x0041 and block[1] = 0x0042, which then recombine into the same
                // 32-bit half.
                block[0] = (data[state.index] shr 16).toChar()
                block[1] = data[state.index].toChar()
                block[2] = (data[state.index + 1] shr 16).toChar()
                block[3] = data[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // The key is permuted before the rounds of each block and again after them.
                BlockCipher.permute(key)
                var round = 0
                // Sixteen Feistel rounds: each XORs left with key[round], passes it through
                // feistel and the reflected combine step, then swaps halves; the key therefore
                // needs at least 18 entries, for indexes 0 to 17.
                while (true) {
                    if (round >= 16) {
                        // This swap undoes the swap made by the last round before the halves are
                        // XORed with key[16] and key[17].
                        val swap = state.left
                        state.left = state.right
                        state.right = swap
                        state.right = state.right xor key[16]
                        state.left = state.left xor key[17]
                        // ushr shifts in zeros, so a negative half cannot leave sign bits in the
                        // high char.
                        block[0] = (state.left ushr 16).toChar()
                        block[1] = state.left.toChar()
                        block[2] = (state.right ushr 16).toChar()
                        block[3] = state.right.toChar()
                        BlockCipher.permute(key)
                        // Writing at index * 2 tiles the output only if the helper below advances
                        // index by 2 per block, matching the two ints read per block.
                        out[state.index * 2] = block[0]
                        out[state.index * 2 + 1] = block[1]
                        out[state.index * 2 + 2] = block[2]
                        out[state.index * 2 + 3] = block[3]
                        try {
                            var method: Any? = ReflectionCache.methods[-2086988084]
                            if (method == null) {
                                val type = ReflectionCache.loadClass(
                                    34 - TextUtils.indexOf("", '0', 0, 0),
                                    1219 - View.MeasureSpec.getMode(0),
                                    (17292 - (Process.myTid() shr 22)).toChar()
                                ) as Class<*>
                                method = type.getMethod(methodName(0, 9, 0), Any::class.java, Any::class.java)
                                ReflectionCache.methods.put(-2086988084, method)
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // This break leaves only the round loop; the outer loop then checks the
                        // index as updated by the helper.
                        break
                    }
                    state.left = state.left xor key[round]
                    val mixed = BlockCipher.feistel(state.left)
                    val next = try {
                        var method: Any? = ReflectionCache.methods[1896977270]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                (ViewConfiguration.getTouchSlop() shr 8) + 35,
                                KeyEvent.getDeadChar(0, 0) + 1009,
                                Drawable.resolveOpacity(0, 0).toChar()
                            ) as Class<*>
                            // The name built for the combine method depends on keyBytes.size
                            // through keyLength, so changing that table's length changes which
                            // method is looked up.
                            val keyLength = keyBytes.size.toByte()
                            method = type.getMethod(
                                methodName(0, keyLength.toShort(), (keyLength - 4).toByte()),
                                Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                            )
                            ReflectionCache.methods.put(1896977270, method)
                        }
                        (method as Method).invoke(null, state, mixed, state, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Standard Feistel step: the old right half becomes the new left, and the
                    // combined value becomes the new right.
                    state.left = state.right
                    state.right = next
                    round++
                }
            }
            // Only the first length chars are returned; a length above out.size makes the String
            // constructor throw.
            return String(out, 0, length)
        }

        // Rebuilds a reflected method name from the key bytes
        private fun methodName(shift: Int, seed: Short, size: Byte): String {
            // The name has size * 2 + 1 bytes, so size 0 yields a single byte, written before any
            // table entry is read.
            val length = size * 2 + 1
            // index is incremented before each read, so the first table entry used is at 4 - shift
            // * 2.
            var index = 3 - shift * 2
            var value = seed + 102
            val table = keyBytes
            val out = ByteArray(length)
            val last = length - 1
            var pos = 0
            while (true) {
                out[pos] = value.toByte()
                index++
                if (pos == last) {
                    // ISO-8859-1 maps each byte to the char with the same unsigned value, so the
                    // name contains only chars up to 0xFF.
                    return String(out, Charsets.ISO_8859_1)
                }
                pos++
                value = -table[index] + value
            }
        }
    }


    /**
     * Holds a provisioner and a selected list so the selection can be replayed later:
     * launchRequest logs a page event, then runs handleTokenRequest on the Main dispatcher.
     */
    class SetupRequestTask(
        private val owner: TokenProvisioner,
        private val request: ItemList
    ) {

        suspend fun launchRequest(scope: CoroutineScope) {
            // getWindowTouchSlop() shr 8 is 0 for any slop under 256, giving an offset of 127.
            val tag = decode("", null, null, 127 - (ViewConfiguration.getWindowTouchSlop() shr 8)).intern()
            // Reading the lateinit provisionType throws if handle has not stored a wallet type;
            // the isInitialized check inside handleTokenRequest runs only after this line.
            val type = owner.provisionType
            val provisionName = ProvisioningHelper.getProvisionName(type)
            EventTracker.logPageEvent(tag, provisionName)

            // handleTokenRequest calls back into the card, so it is run on the Main dispatcher.
            withContext(Dispatchers.Main) {
                val card = owner.card
                owner.handleTokenRequest(card, request)
            }
        }

        companion object {
            /**
             * Read by methodName here and by decode, which needs at least two entries to derive
             * its method-name arguments.
             */
            private val keyBytes: ByteArray? = byteArrayOf()
            /**
             * With useBytes true, decode always returns from the byte branch; the char branch is
             * reached only when useBytes is false, and the int-code branch only when both flags
             * are false.
             */
            private val useBytes = true
            private val useChars = true
            private val seed = 904479428
            private val table: CharArray? = charArrayOf()

            // Rebuilds a string from the lookup table; the decoding methods are resolved by reflection and cached.
            private fun decode(text: String?, codes: IntArray?, encoded: String?, offset: Int): String {
                val chars = encoded?.toCharArray()
                val bytes = text?.toByteArray(Charset.forName(""))
                val state = DecodeState6()
                // Each lookup char is mapped through a reflected char-returning method cached
                // under 759987564; the mapped table replaces the raw one for the rest of the call.
                var lookup = table
                if (lookup != null) {
                    val length = lookup.size
                    val mapped = CharArray(length)
                    var index = 0
                    while (index < length) {
                        val ch = lookup[index]
                        val value = try {
                            var method = ReflectionCache.methodCache.get(759987564)
                            if (method == null) {
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                val holder = ReflectionCache.loadClass(
                                    ViewConfiguration.getGlobalActionKeyTimeout().sign + 35,
                                    1569 - MotionEvent.axisFromString(""),
                                    ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar()
                                ) as Class<*>
                                // first is the negated second key byte, and second is one more;
                                // they supply the start, base and count for methodName.
                                val first = (-keyBytes!![1]).toByte()
                                val second = (first + 1).toByte()
                                method = holder.getMethod(
                                    methodName(first.toShort(), second.toInt(), second),
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache.put(759987564, method)
                            }
                            (method as Method).invoke(null, ch.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mapped[index] = value
                        index++
                    }
                    lookup = mapped
                }
                // A single value derived from seed through a reflected method is subtracted from
                // every looked-up char in all three branches.
                val transformed = try {
                    var method = ReflectionCache.methodCache.get(-395127224)
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        method = (ReflectionCache.loadClass(
                            34 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                            TextUtils.getOffsetAfter("", 0) + 1783,
                            (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-395127224, method)
                    }
                    (method as Method).invoke(null, seed) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                if (useBytes) {
                    val data = bytes!!
                    state.length = data.size
                    val out = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        // Output position i reads input byte length - 1 - i, so the text comes out
                        // reversed; for length 3, index 0 reads byte 2. The signed byte plus
                        // offset must land inside the lookup table.
                        out[state.index] = (lookup!![data[state.length - 1 - state.index] + offset].code - transformed).toChar()
                        // The loop body has no increment, so the reflected helper called with the
                        // state must advance state.index, or the loop does not end.
                        try {
                            var method = ReflectionCache.methodCache.get(864139522)
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    Color.green(0) + 35,
                                    1853 - SystemClock.elapsedRealtime().sign,
                                    Color.blue(0).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(864139522, method)
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    return String(out)
                }
                if (useChars) {
                    val data = chars!!
                    state.length = data.size
                    val out = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        // This branch subtracts offset from the char code, where the byte branch
                        // adds it.
                        out[state.index] = (lookup!![data[state.length - 1 - state.index].code - offset].code - transformed).toChar()
                        try {
                            var method = ReflectionCache.methodCache.get(864139522)
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    35 - TextUtils.getOffsetAfter("", 0),
                                    1851 - ExpandableListView.getPackedPositionForChild(0, 0).sign,
                                    (ViewConfiguration.getTapTimeout() shr 16).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(864139522, method)
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    return String(out)
                }
                // Unlike the other two branches, this loop advances the index itself, one code per
                // output char.
                var next = 0
                val values = codes!!
                state.length = values.size
                val out = CharArray(state.length)
                while (true) {
                    state.index = next
                    if (state.index >= state.length) {
                        break
                    }
                    out[state.index] = (lookup!![values[state.length - 1 - state.index] - offset].code - transformed).toChar()
                    next = state.index + 1
                }
                return String(out)
            }

            // Builds a method name from the key bytes.
            private fun methodName(start: Short, base: Int, count: Byte): String {
                // position is incremented before each read, so the first entry subtracted is at
                // start + 5.
                var position = start + 4
                // size is 1 - count * 4, so count 0 gives one byte, each decrement of count adds
                // four, and any positive count makes the array size negative and throws.
                val size = 1 - count * 4
                val data = keyBytes
                var value = 71 - base * 2
                val out = ByteArray(size)
                var index = -1
                val last = size - 1
                // With no table, value is shifted by -last; only a one-byte name then avoids the
                // non-null assertion below.
                if (data == null) {
                    value += -last
                    index = -1
                }
                while (true) {
                    index++
                    position++
                    out[index] = value.toByte()
                    if (index == last) {
                        // each byte becomes one char with a zero high byte
                        return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                    }
                    // Each next byte is the previous value minus the table entry at the current
                    // position.
                    value += -data!![position]
                }
            }
        }

    }

    /**
     * Reports an unsupported wallet to the source's card with no logging, using the constant from
     * b rather than ProvisioningError.
     */
    class UnsupportedWalletTask(
        private val presenter: SessionProvisionSource
    ) {

        suspend fun launchOnScope(scope: CoroutineScope) {
            presenter.cardInfo.onError(ErrorMapper.mapApiFailure(b.TLCMUnsupportedWallet))
        }

    }

    /**
     * Reports a network failure to the source's card the same way, with no event logged.
     */
    class NetworkFailureTask(private val presenter: SessionProvisionSource) {

        suspend fun launchOnScope(scope: CoroutineScope) {
            presenter.cardInfo.onError(ErrorMapper.mapApiFailure(b.NetworkFailure))
        }

    }

}
