/*
 * Adds a requested card to Samsung Pay and reports where that card stands, as SamsungPayWalletInfo
 * and VPToken values, with every device call going through the injected SamsungPayWallet. getToken
 * first checks the two values from the wallet info, then calls checkProvisionStatus. When Samsung
 * Pay reports ready, resolveExistingStatus fetches the device cards; if none matches and there is
 * no message, fetchToken reads the wallet info. callbackInfo is shared state written only by
 * fetchSamsungPayCard, so loadCardSummary and resolveExistingStatus call that method before
 * reading it. The companion helpers build the bundle keys and messages at run time through
 * reflective helpers, which are cached in ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.app.samsungpay

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.samsung.android.sdk.samsungpay.v2.SpaySdk
import com.samsung.android.sdk.samsungpay.v2.card.Card
import com.pelvinex.android.vdca.app.cipher.ChainCipherState
import com.pelvinex.android.vdca.app.cipher.CharCipherState
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.provision.CardProvisioner
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import java.lang.reflect.Method

class SamsungPayProvisioner: CardProvisioner, PaySdkMarker {
    /**
     * Set by each call to fetchSamsungPayCard and read afterwards for its status code and message.
     * Reading it before the first fetch throws UninitializedPropertyAccessException.
     */
    private lateinit var callbackInfo: CallbackInfo
    @JvmField
    var context: Context

    /**
     * The card to provision. matchesCard compares its b() with a string in the device card's info
     * bundle, and its d().name with the device card's brand.
     */
    private val mCardInfo: PushProvisioningModels.CardInformation
    /**
     * getToken reads c() as the TAVV and d() as the rTavv, and checks both before Samsung Pay is
     * contacted.
     */
    private val mWalletInfo: PushProvisioningModels.t

    /**
     * The only route to Samsung Pay in this class, used for status checks, card lists, wallet
     * info, adding cards and launching the update or activation pages.
     */
    private val samsungPayWallet: SamsungPayWallet

    constructor(
        context: Context,
        cardInformation: PushProvisioningModels.CardInformation,
        walletInfo: PushProvisioningModels.t,
        wallet: SamsungPayWallet
    ) {
        this.context = context
        this.mCardInfo = cardInformation
        this.mWalletInfo = walletInfo
        this.samsungPayWallet = wallet
    }

    /**
     * Fetches the Samsung Pay cards and returns the first one matching the requested card.
     * @return Card, returns null if no card matches.
     */
    suspend fun fetchSamsungPayCard(): Card? {
        // Stores the whole result, so callers can read its status and message after the loop. If
        // listOfCards is null, the method returns null right away, but callbackInfo still holds
        // this fetch.
        callbackInfo = samsungPayWallet.fetchAllCards(this.context)

        // Iterate over card list and return the first card that
        // matches the requested card and card brand

        for (card in callbackInfo.listOfCards ?: return null) {
            // Logs every card examined at error level, whether or not it matches.
            HttpLogger.e("card : $card")
            // The first match wins, and any later matching card is ignored.
            if (matchesCard(card)) {
                HttpLogger.e("SamsungPay : $card to Provision")
                return card
            }
        }

        // Reached when the list is empty or no card matches.
        return null
    }

    /**
     * Loads a summary of the matching Samsung Pay card.
     * @return [SamsungPayTokenMetaDataInfo], a summary of the matching Card.
     */
    suspend fun loadCardSummary(): SamsungPayTokenMetaDataInfo {
        // This fetch refreshes callbackInfo, so both branches below report the status of this same
        // fetch.
        val matchingCard = fetchSamsungPayCard()
        if (matchingCard != null) {
            // The DPAN is read from the card's info bundle under a key built by decodeString.
            // getString gives null when the key is absent.
            val cardInfo: Bundle = matchingCard.cardInfo
            // nameLength and nameRotation are lengths of a zero vector. They feed only the
            // arguments of the key decoding.
            val nameLength = PointF.length(0.0f, 0.0f)
            val nameRotation = PointF.length(0.0f, 0.0f)
            // A match gives the DPAN plus the status code of the card fetch.
            return SamsungPayTokenMetaDataInfo(
                    cardDPan = cardInfo.getString(decodeString(
                            239 - (if (nameLength > 0.0f) 1 else if (nameLength == 0.0f) 0 else -1),
                            Color.rgb(0, 0, 0) + 16777225,
                            (if (nameRotation > 0.0f) 1 else if (nameRotation == 0.0f) 0 else -1) + 2,
                            true, "")),
                    status = callbackInfo.intValue())
        } else {
            // With no match, cardDPan is null but status still carries the fetch's code, so
            // callers can tell an empty list from an error code.
            return SamsungPayTokenMetaDataInfo(
                    cardDPan = null,
                    status = callbackInfo.intValue()
            )
        }
    }

    /**
     * Checks whether the requested card can be provisioned into Samsung Pay.
     * @return SamsungPayWalletInfo, provisioning status of the requested card
     */
    override suspend fun checkProvisionStatus(): SamsungPayWalletInfo? {
        //check Samsung Pay status
        val status = samsungPayWallet.checkSamsungPayStatus(context)

        // 0: Samsung Pay is not supported
        if (status.intValue() == 0) {
            // Status 0 stops here. The message joins the code and the text with no separator, so
            // code 0 with text "ERR" gives "0ERR".
            return SamsungPayWalletInfo(
                    status = VPProvisionStatus.NotAvailable,
                    tokenStatus = VPTokenStatus.SpayNotSupported,
                    message = "${status.intValue()}${status.message()}")
        }

        // Code 0 is handled above, so the else branch takes every code other than 1 and 2, such as
        // negative values.
        when (status.intValue()) {
            // 1: Samsung Pay is not ready
            1 -> {
                // Not ready: the result can be null when the message matches neither expected
                // text, and getToken treats that null as unavailable.
                return statusFromResult(status)
            }
            // 2: Samsung Pay is ready
            2 -> {
                //if already provisioned, return matching token
                //otherwise, fetch wallet info
                return resolveExistingStatus()
            }
            else -> {
                //unknown error
                return SamsungPayWalletInfo(
                        status = VPProvisionStatus.NotAvailable,
                        tokenStatus = VPTokenStatus.Unknown,
                        message = "${status.intValue()}${status.message()}")
            }
        }
    }

    /**
     * Asks only for the Samsung Pay status and leaves callbackInfo untouched. Code 2 alone allows
     * provisioning.
     */
    suspend fun isProvisionable(): Boolean {
        val result = samsungPayWallet.checkSamsungPayStatus(context)

        when (result.intValue()) {
            // Samsung Pay is ready (2), provisioning can be continued.
            2 -> {
                return true
            }

            // Any other status, or none, means provisioning cannot be performed.
            else -> {
                return false
            }
        }
    }

    /**
     * Maps a not-ready result to a status by comparing its message with two strings built by
     * decodeName. A null message equals neither string, so the method returns null.
     */
    private fun statusFromResult(info: CallbackInfo): SamsungPayWalletInfo? {
        val message = info.message()
        if (message == decodeName(
                        TextUtils.indexOf("", '0') - 2095840465,
                        (-119 - Color.red(0)).toShort(),
                        (android.os.Process.myTid() shr 22).toByte(),
                        Drawable.resolveOpacity(0, 0) + 1152503031,
                        12769206 + (ViewConfiguration.getMaximumFlingVelocity() shr 16))) {
            // The first expected text means Samsung Pay setup is not finished.
            return SamsungPayWalletInfo(
                    status = VPProvisionStatus.NotAvailable,
                    tokenStatus = VPTokenStatus.SpaySetupNotCompleted,
                    message = "${info.intValue()}${info.message()}")
        }
        if (message == decodeName(
                        MotionEvent.axisFromString("") - 2095840466,
                        (ExpandableListView.getPackedPositionChild(0L) - 44).toShort(),
                        View.combineMeasuredStates(0, 0).toByte(),
                        1152503030 - android.os.Process.getGidForName(""),
                        12769235 - (ViewConfiguration.getEdgeSlop() shr 16))) {
            // The second expected text means the Samsung Pay app must be updated first.
            return SamsungPayWalletInfo(
                    status = VPProvisionStatus.NotAvailable,
                    tokenStatus = VPTokenStatus.SpayAppNeedToUpdate,
                    message = "${info.intValue()}${info.message()}")
        }
        // Any other message has no mapping here, and the caller passes on this null.
        return null
    }

    /**
     * Called only when Samsung Pay is ready. It decides between already provisioned, a reported
     * error and a wallet-info lookup.
     */
    private suspend fun resolveExistingStatus(): SamsungPayWalletInfo? {
        val existingCard = fetchSamsungPayCard()

        // A matching card already in Samsung Pay means the card is provisioned, and no message is
        // attached.
        if (existingCard != null) {
            //card is already provisioned
            return SamsungPayWalletInfo(
                    status = VPProvisionStatus.AlreadyProvisioned,
                    tokenStatus = VPTokenStatus.AlreadyProvisioned)
        } else {
            // No match: a message left by the card fetch counts as an error. This is the only
            // result that also sets messageCode.
            if (callbackInfo.message() != null) {
                return SamsungPayWalletInfo(
                        status = VPProvisionStatus.NotAvailable,
                        tokenStatus = VPTokenStatus.Unknown,
                        message = "${callbackInfo.intValue()}${callbackInfo.message()}",
                        messageCode = callbackInfo.intValue())
            } else {
                //fetch wallet info
                return fetchToken()
            }
        }
    }

    /**
     * Asks Samsung Pay for wallet info. A bundle takes priority over a message, so a result
     * carrying both counts as ready.
     */
    internal suspend fun fetchToken(): SamsungPayWalletInfo? {
        //fetch wallet info
        val result = samsungPayWallet.fetchWalletInfo(context)
        when {
            // The DPAN and wallet id are read from the bundle under decoded keys. Either may be
            // null if its key is absent, and getToken checks both.
            result.bundle() != null -> {
                // maxVolume only feeds the arguments of the key decoding.
                val maxVolume = AudioTrack.getMaxVolume()
                return SamsungPayWalletInfo(
                        status = VPProvisionStatus.ReadyToProvision,
                        tokenStatus = VPTokenStatus.ReadyToProvision,
                        cardDPan = result.bundle()?.getString(decodeName(
                                -2095840484 - View.MeasureSpec.getMode(0),
                                (119 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toShort(),
                                (1 - SystemClock.elapsedRealtime().compareTo(0L)).toByte(),
                                SystemClock.currentThreadTimeMillis().compareTo(-1L) + 1152503080,
                                12769262 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L))),
                        walletId = result.bundle()?.getString(decodeName(
                                -2095840488 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                                (25 - SystemClock.elapsedRealtimeNanos().compareTo(0L)).toShort(),
                                (1 - SystemClock.uptimeMillis().compareTo(0L)).toByte(),
                                TextUtils.lastIndexOf("", '0', 0) + 1152503063,
                                12769275 - SystemClock.currentThreadTimeMillis().compareTo(-1L))))
            }
            // No bundle but a message: reported as unknown, with code and text joined as in
            // checkProvisionStatus.
            result.message() != null -> {
                return SamsungPayWalletInfo(
                        status = VPProvisionStatus.NotAvailable,
                        tokenStatus = VPTokenStatus.Unknown,
                        message = "${result.intValue()}${result.message()}")
            }
            else -> {
                //no message or bundle
                return null
            }
        }
    }

    /**
     * Returns true only when the requested card's b() equals a string in the device card's info
     * bundle and the brand names agree. A card with no info bundle never matches.
     */
    fun matchesCard(card: Card): Boolean {
        val cardInfo: Bundle = card.cardInfo
                ?: //card has no info
                return false
        // Only used to build an argument for the key decoding.
        val scrollFriction = ViewConfiguration.getScrollFriction()
        // The bundle value is compared first, and the brand is checked only after it matches.
        if (mCardInfo.b() == cardInfo.getString(decodeString(
                        239 - (ViewConfiguration.getTouchSlop() shr 8),
                        TextUtils.lastIndexOf("", '0') + 10,
                        (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 8,
                        true, ""))) {
            // For example, a MASTERCARD device card matches only when d() is the MASTER_CARD
            // entry.
            return mCardInfo.d().name == brandName(card.cardBrand)
        }
        return false
    }

    /**
     * Maps a Samsung Pay brand onto the name of a PushProvisioningModels.j entry. Every brand
     * other than MASTERCARD, VISA included, yields the VISA name.
     */
    private fun brandName(brand: SpaySdk.Brand): String {
        return when (brand) {
            SpaySdk.Brand.MASTERCARD -> {
                PushProvisioningModels.j.MASTER_CARD.name
            }
            SpaySdk.Brand.VISA -> {
                PushProvisioningModels.j.VISA.name
            }
            else -> {
                PushProvisioningModels.j.VISA.name
            }
        }
    }

    /**
     * Completes provisioning with the Samsung Pay wallet.
     * @return [cardId] Samsung Pay card Id of the provisioned card.
     */
    override suspend fun requestProvision(cardHolderName: String?, tavv: String?, rTavv: String?): AddCardInfo2 {
        //request provisioning from SamsungPay
        val addResult = samsungPayWallet.addCard(cardHolderName.orEmpty(), tavv.orEmpty(), rTavv.orEmpty(), this.context)

        // A non-null card in the add result marks success, and only its cardId is passed back.
        val card = addResult.card
        if (card != null) {
            //log provision

            HttpLogger.e("SamsungPay : $addResult Provisioned Success")
            return AddCardInfo2(cardId = card.cardId)
        } else {
            HttpLogger.e("SamsungPay : Provision Failed ${addResult.intValue()}${addResult.message()}")
            // On failure, only errorReason is set, made of the code and message joined with no
            // separator.
            return AddCardInfo2(errorReason = "${addResult.intValue()}${addResult.message()}")
        }
    }

    /**
     * Launches the Samsung Pay update.
     */
    override fun launchUpdate() {
        // Delegates straight to the wallet. The page opens from the stored context.
        samsungPayWallet.openUpdatePage(context)
    }

    /**
     * Launches Samsung Pay activation on this device.
     */
    override fun launchActivation() {
        // Delegates straight to the wallet using the stored context.
        samsungPayWallet.activateSamsungPay(context)
    }

    /**
     * Same result as getToken, kept as a separate non-override entry point.
     */
    suspend fun loadToken(): VPToken? {
        return getToken()
    }

    /**
     * Checks the TAVV and then the rTavv before any Samsung Pay call, so when either is missing
     * the device is never queried. The status result is then mapped onto a VPToken.
     */
    override suspend fun getToken(): VPToken? {
        val tavv = mWalletInfo.c()
        // A null or empty TAVV gives a NotAvailable token with a decoded message.
        if (tavv.isNullOrEmpty()) {
            // pointLength only feeds an argument of the message decoding.
            val pointLength = PointF.length(0.0f, 0.0f)
            return VPToken(
                    VPDeviceType.CurrentDevice,
                    VPDeviceDetail(),
                    VPTokenStatus.Unknown,
                    VPProvisionStatus.NotAvailable,
                    decodeString(
                            Color.argb(0, 0, 0, 0) + 230,
                            44 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                            5 - Color.alpha(0),
                            false, ""))
        }
        // The rTavv is checked only after the TAVV passes.
        val rTavv = mWalletInfo.d()
        if (rTavv.isNullOrEmpty()) {
            // A null or empty rTavv gives a NotAvailable token with a decoded message.
            return VPToken(
                    VPDeviceType.CurrentDevice,
                    VPDeviceDetail(),
                    VPTokenStatus.Unknown,
                    VPProvisionStatus.NotAvailable,
                    decodeString(
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 232,
                            53 - View.getDefaultSize(0, 0),
                            TextUtils.indexOf("", '0') + 30,
                            false, ""))
        }
        // checkProvisionStatus gives null when a not-ready message is not recognised, or when
        // fetchToken found neither bundle nor message. Both cases are logged and reported as
        // NotAvailable.
        val fetchResult = checkProvisionStatus() ?: run {
            // fraction only feeds an argument of the log text decoding.
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            HttpLogger.e(decodeName(
                    -2095840449 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                    (-126 - Drawable.resolveOpacity(0, 0)).toShort(),
                    TextUtils.indexOf("", "").toByte(),
                    1152503045 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                    KeyEvent.getDeadChar(0, 0) + 12769281))
            return VPToken(
                    VPDeviceType.CurrentDevice,
                    VPDeviceDetail(),
                    VPTokenStatus.Unknown,
                    VPProvisionStatus.NotAvailable,
                    decodeString(
                            TextUtils.indexOf("", '0') + 222,
                            TextUtils.getCapsMode("", 0, 0) + 21,
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 20,
                            true, ""))
        }


        // Each token status from checkProvisionStatus is turned into a VPToken. Each listed enum
        // entry is covered, so no else branch is needed.
        val tokenMessage: VPToken? = when (fetchResult.tokenStatus) {
            // The card is already in Samsung Pay, so the token says AlreadyProvisioned with no
            // message.
            VPTokenStatus.AlreadyProvisioned -> {
                //log success
                val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                HttpLogger.e(decodeName(
                        KeyEvent.getDeadChar(0, 0) - 2095840365,
                        (116 - View.getDefaultSize(0, 0)).toShort(),
                        (ViewConfiguration.getScrollDefaultDelay() shr 16).toByte(),
                        SystemClock.uptimeMillis().compareTo(0L) + 1152503044,
                        (if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1) + 12769326))
                VPToken(
                        VPDeviceType.CurrentDevice,
                        VPDeviceDetail(),
                        VPTokenStatus.AlreadyProvisioned,
                        VPProvisionStatus.AlreadyProvisioned)
            }
            // Ready only when the wallet info gave both a non-empty DPAN and a non-empty wallet
            // id.
            VPTokenStatus.ReadyToProvision -> {
                val dPan = fetchResult.cardDPan
                val walletId = fetchResult.walletId
                if (!dPan.isNullOrEmpty() && !walletId.isNullOrEmpty()) {
                    HttpLogger.e(decodeString(
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 239,
                            101 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                            87 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            false, ""))
                    VPToken(
                            VPDeviceType.CurrentDevice,
                            VPDeviceDetail(),
                            VPTokenStatus.ReadyToProvision,
                            VPProvisionStatus.ReadyToProvision)
                } else {
                    // Missing DPAN or wallet id: this path logs a decoded text and returns an
                    // AlreadyProvisioned token with a decoded message, not ReadyToProvision.
                    HttpLogger.e(decodeString(
                            View.resolveSize(0, 0) + 235,
                            147 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            76 - View.MeasureSpec.getMode(0),
                            false, ""))
                    VPToken(
                            VPDeviceType.CurrentDevice,
                            VPDeviceDetail(),
                            VPTokenStatus.AlreadyProvisioned,
                            VPProvisionStatus.AlreadyProvisioned,
                            decodeString(
                                    217 - Gravity.getAbsoluteGravity(0, 0),
                                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 13,
                                    3 - View.MeasureSpec.getSize(0),
                                    true, ""))
                }
            }
            // This and the next two branches pass the status message through unchanged and mark
            // provisioning NotAvailable.
            VPTokenStatus.SpayNotSupported -> {
                //log status spay not supported
                HttpLogger.e("SamsungPay SamsungPayWalletInfo : VPProvisionStatus.NotAvailable : VPTokenStatus.SPAY_NOT_SUPPORTED: ${fetchResult.message()}")
                VPToken(
                        VPDeviceType.CurrentDevice,
                        VPDeviceDetail(),
                        VPTokenStatus.SpayNotSupported,
                        VPProvisionStatus.NotAvailable,
                        fetchResult.message())
            }
            VPTokenStatus.SpayAppNeedToUpdate -> {
                //log status spay app needs to be updated
                HttpLogger.e("SamsungPay SamsungPayWalletInfo : VPProvisionStatus.NotAvailable : VPTokenStatus.ERROR_SPAY_APP_NEED_TO_UPDATE: ${fetchResult.message()}")
                VPToken(
                        VPDeviceType.CurrentDevice,
                        VPDeviceDetail(),
                        VPTokenStatus.SpayAppNeedToUpdate,
                        VPProvisionStatus.NotAvailable,
                        fetchResult.message())
            }
            VPTokenStatus.SpaySetupNotCompleted -> {
                //log status spay not completed
                HttpLogger.e("SamsungPay SamsungPayWalletInfo : VPProvisionStatus.NotAvailable : VPTokenStatus.ERROR_SPAY_SETUP_NOT_COMPLETED: ${fetchResult.message()}")
                VPToken(
                        VPDeviceType.CurrentDevice,
                        VPDeviceDetail(),
                        VPTokenStatus.SpaySetupNotCompleted,
                        VPProvisionStatus.NotAvailable,
                        fetchResult.message())
            }
            // The Google-named states and Unknown all become Unknown with NotAvailable. In this
            // class, checkProvisionStatus produces only Unknown among them.
            VPTokenStatus.GoogleTokenStateActive,
            VPTokenStatus.GoogleTokenStatePending,
            VPTokenStatus.GoogleTokenStateSuspended,
            VPTokenStatus.GoogleTokenStateUntokenized,
            VPTokenStatus.GoogleTokenStateFelicaPendingProvisioning,
            VPTokenStatus.GoogleTokenStateNeedsIdentityVerification,
            VPTokenStatus.Unknown -> {
                //log status spay unknown
                HttpLogger.e("SamsungPay SamsungPayWalletInfo : VPProvisionStatus.NotAvailable : VPTokenStatus.UNKNOWN: ${fetchResult.message()}")
                VPToken(
                        VPDeviceType.CurrentDevice,
                        VPDeviceDetail(),
                        VPTokenStatus.Unknown,
                        VPProvisionStatus.NotAvailable,
                        fetchResult.message())
            }
        }
        // Each branch above yields a VPToken, so this value is not null even though the type
        // allows it.
        return tokenMessage
    }

    companion object {
        /**
         * Byte source for decodeMethodName, which reads it only when it builds a name longer than
         * one character.
         */
        @JvmField
        val methodNameTable: ByteArray? = byteArrayOf()

        /**
         * CHAR_KEY goes to the character helper in decodeString. The other three keys go to the
         * helpers in decodeName, and some are first combined with XOR_MASK.
         */
        private const val CHAR_KEY = 324602432
        private const val LENGTH_KEY = -1274522694
        private const val POSITION_KEY = 937330432
        private const val CHAIN_KEY = 1940757508
        /**
         * Used by decodeName when that method's helper returns a length of -1. When it is null,
         * shortTable is read instead.
         */
        private val byteTable: ByteArray? = byteArrayOf()
        private val shortTable: ShortArray? = null
        /**
         * Each table entry and some keys are XORed with this value and truncated to Int, Byte or
         * Short before use.
         */
        private const val XOR_MASK = -0x490619db371c50b6L

        // Decodes an obfuscated string literal by shifting, rotating and optionally reversing its characters.
        private fun decodeString(base: Int, length: Int, rotation: Int, reverse: Boolean, data: String?): String {
            // Each input character is read by index, so data must hold at least length characters.
            val chars = data?.toCharArray()
            val state = CharCipherState()
            var result = CharArray(length)
            state.index = 0
            // Each pass adds base to one character, runs it through a cached reflective helper
            // with CHAR_KEY, and then hands the state to a second helper. Nothing else in this
            // loop changes state.index, so the loop moves forward only through that helper.
            while (state.index < length) {
                state.current = chars!![state.index]
                result[state.index] = (base + state.current.code).toChar()
                val position = state.index
                val shifted = result[position]
                val decoded: Char = try {
                    // Each reflective method is looked up once and then cached in
                    // ReflectionCache.methodCache under a fixed integer key. Later calls skip the
                    // class loading and getMethod lookup.
                    var method: Any? = ReflectionCache.methodCache.get(1538736514)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getTapTimeout() shr 16),
                                TextUtils.getOffsetBefore("", 0) + 1748,
                                (40782 - TextUtils.getOffsetAfter("", 0)).toChar()) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(1538736514, method)
                    }
                    (method as Method).invoke(null, shifted.code, CHAR_KEY) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException.
                    // Rethrowing the cause passes on the helper's own exception.
                    throw e.cause ?: e
                }
                // The helper's output replaces the shifted character in place.
                result[position] = decoded
                try {
                    var method: Any? = ReflectionCache.methodCache.get(1430869367)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                                TextUtils.indexOf("", '0', 0) + 43,
                                View.combineMeasuredStates(0, 0) + 293,
                                TextUtils.indexOf("", "", 0, 0).toChar()) as Class<*>
                        // seed is zero, so the name decoding here gets 0, 0xd and 0 as arguments.
                        val seed: Byte = 0
                        method = owner.getMethod(
                                decodeMethodName(seed.toShort(), (seed.toInt() or 0xd).toByte(), seed.toShort()),
                                Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates the result left by rotation places. For length 5 and rotation 2, "abcde"
            // becomes "cdeab": copy[0..1] goes to the end and copy[2..4] to the front. A rotation
            // larger than length makes arraycopy throw IndexOutOfBoundsException.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
            }
            // Reverses the characters, so "cdeab" becomes "baedc". As in the first loop,
            // state.index moves only through the reflective helper.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    try {
                        var method: Any? = ReflectionCache.methodCache.get(1430869367)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                    42 - View.combineMeasuredStates(0, 0),
                                    293 - ExpandableListView.getPackedPositionType(0L),
                                    TextUtils.indexOf("", "", 0).toChar()) as Class<*>
                            val seed: Byte = 0
                            method = owner.getMethod(
                                    decodeMethodName(seed.toShort(), (seed.toInt() or 0xd).toByte(), seed.toShort()),
                                    Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1430869367, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // The reversed array replaces the result, so the rotation is applied first and the
                // reversal second.
                result = reversed
            }
            // intern returns the JVM's shared instance for equal strings.
            return String(result).intern()
        }

        // Decodes an obfuscated string literal whose characters are chained from table values.
        private fun decodeName(seed: Int, offset: Short, mask: Byte, key: Int, start: Int): String {
            // ChainCipherState carries the read position, the count and the previous and current
            // characters between the helper calls and the loop below.
            val state = ChainCipherState()
            val builder = StringBuilder()
            val lengthKey = LENGTH_KEY
            // The helper works out the length from seed and LENGTH_KEY. A result of -1 means the
            // length must come from a table.
            var length: Int = try {
                var method: Any? = ReflectionCache.methodCache.get(-1761808452)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                            ExpandableListView.getPackedPositionGroup(0L) + 35,
                            TextUtils.indexOf("", '0', 0) + 1714,
                            (12249 - KeyEvent.keyCodeFromString("")).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-1761808452, method)
                }
                (method as Method).invoke(null, seed, lengthKey) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // fromTable also adds one to the start position computed below.
            val fromTable = if (length == -1) 1 else 0
            if (fromTable != 0) {
                // Each byte of byteTable is passed through a reflective helper into a new array,
                // and byteTable itself stays unchanged.
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val mapped = ByteArray(size)
                    for (index in 0 until size) {
                        val value = table[index]
                        val mappedValue: Byte = try {
                            var method: Any? = ReflectionCache.methodCache.get(-682599614)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                        SystemClock.uptimeMillis().compareTo(0L) + 34,
                                        173 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                        (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()) as Class<*>
                                val seedByte: Byte = 0
                                val sameSeed: Byte = seedByte
                                method = owner.getMethod(
                                        decodeMethodName(seedByte.toShort(), sameSeed, sameSeed.toShort()),
                                        Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mapped[index] = mappedValue
                    }
                    table = mapped
                }
                // The helper turns start and POSITION_KEY into an index. The length is then that
                // raw byteTable entry unmasked, plus the unmasked LENGTH_KEY, truncated to a byte.
                if (table != null) {
                    val rawTable = byteTable
                    val positionKey = POSITION_KEY
                    val tableIndex: Int = try {
                        var method: Any? = ReflectionCache.methodCache.get(-1761808452)
                        if (method == null) {
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val classId = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 34
                            val classOffset = 1713 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                            method = (ReflectionCache.loadClass(
                                    classId,
                                    classOffset,
                                    (12250 - elapsedCpuTime.compareTo(0L)).toChar()) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, start, positionKey) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    length = ((rawTable!![tableIndex].toLong() xor XOR_MASK).toInt().toByte()
                            + (LENGTH_KEY.toLong() xor XOR_MASK).toInt()).toByte().toInt()
                } else {
                    // Without a byte table, the length comes from shortTable at start plus the
                    // unmasked POSITION_KEY, truncated to a short.
                    length = ((shortTable!![start + (POSITION_KEY.toLong() xor XOR_MASK).toInt()].toLong() xor XOR_MASK).toInt().toShort()
                            + (LENGTH_KEY.toLong() xor XOR_MASK).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less skips all decoding, and an empty string is returned.
            if (length > 0) {
                // The read position starts near the far end of the entry and moves back one step
                // for each character.
                state.position = start + length - 2 + (POSITION_KEY.toLong() xor XOR_MASK).toInt() + (if (fromTable != 0) 1 else 0)
                val chainKey = CHAIN_KEY
                // The helper fills state.current with the first character, using key and
                // CHAIN_KEY. The builder it returns receives that character.
                val builderResult: Any? = try {
                    var method: Any? = ReflectionCache.methodCache.get(-2088176149)
                    if (method == null) {
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val owner = ReflectionCache.loadClass(
                                35 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                                1114 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                (ViewConfiguration.getPressedStateDuration() shr 16).toChar()) as Class<*>
                        val seedByte: Byte = 0
                        val nextByte = (seedByte + 1).toByte()
                        method = owner.getMethod(
                                decodeMethodName(seedByte.toShort(), nextByte, (nextByte - 1).toByte().toShort()),
                                Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java)
                        ReflectionCache.methodCache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, state, key, chainKey, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (builderResult as StringBuilder).append(state.current)
                // Each later character is based on the one before it, so this seeds the chain.
                state.previous = state.current
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val unmasked = ByteArray(size)
                    for (index in 0 until size) {
                        unmasked[index] = (table[index].toLong() xor XOR_MASK).toInt().toByte()
                    }
                    table = unmasked
                }
                // A non-null byteTable selects byte entries for the loop, and otherwise shortTable
                // entries are read.
                val useBytes = if (table != null) 1 else 0
                state.count = 1
                // Each character is the previous character's code plus the unmasked entry plus
                // offset, truncated and then XORed with mask. For example, previous 100, entry 3,
                // offset 2 and mask 1 give (5 xor 1) = 4, so the next code is 104.
                while (state.count < length) {
                    if (useBytes == 0) {
                        val value = (shortTable!![state.position--].toLong() xor XOR_MASK).toInt().toShort()
                        state.current = (state.previous.code + ((value + offset).toShort().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (byteTable!![state.position--].toLong() xor XOR_MASK).toInt().toByte()
                        state.current = (state.previous.code + ((value + offset).toByte().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            // Interned like the decodeString result, so equal names share one instance.
            return builder.toString().intern()
        }

        // Decodes the name of a reflectively called helper method from the method name table.
        private fun decodeMethodName(start: Short, first: Byte, lengthSeed: Short): String {
            val table = methodNameTable
            // The name has 1 - 2 * lengthSeed bytes. Each call in this class passes lengthSeed 0,
            // giving a one-byte name taken from first alone, and the table is never read.
            val size = 1 - lengthSeed * 2
            // For example, start 1 and lengthSeed -1 give index 6 and size 3, and the next two
            // bytes each subtract a table entry from the previous value.
            var index = start * 2 + 4
            var value = first + 108
            val name = ByteArray(size)
            val last = size - 1
            var position: Int
            // With no table, the first value is reduced by the starting index and the index moves
            // forward by one.
            if (table == null) {
                var next = index
                next++
                position = 0
                value = -index + value
                index = next
            } else {
                position = 0
            }
            while (true) {
                name[position] = value.toByte()
                if (position == last) {
                    // ISO_8859_1 maps each byte to exactly one character, so the name keeps the
                    // byte count.
                    return String(name, Charsets.ISO_8859_1)
                }
                position++
                val delta = table!![index]
                index++
                value = -delta + value
            }
        }
    }
}
