/*
 * Drives push provisioning of one card to device wallets: handle stores the card callback and
 * request, runProvisioning rejects an empty e() value, and provisionCard validates the payload
 * through PayloadValidator before collecting wallets. collectWallets may build a CardProvisioner
 * into session and a SamsungPayProvisioner into service, and provisionCard then passes both to
 * repository.fetchSupportedWallets, so collectWallets must finish first. Results reach card
 * through onSuccess or onError on the main dispatcher, with the optional FinishListener told
 * first. Shared state lives in ProvisioningState, which holds the card information, supported
 * features, wallets and the provisioning model that updateWalletIds writes and hasRequiredFields
 * reads. The companion produces the strings used as log labels, map keys, wallet codes and
 * property names.
 */
package com.pelvinex.android.vdca.app.provisioning3

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.validation6.PayloadValidator
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.callbacks.CardModel
import com.pelvinex.android.vdca.app.checkout.SupportedProperty2 as CardProperty
import com.pelvinex.android.vdca.app.checkout.ValidatePayloadRequest
import com.pelvinex.android.vdca.app.checkout.ValidatePayloadResponse
import com.pelvinex.android.vdca.app.checkout.SupportedFeature as WalletEntry
import com.pelvinex.android.vdca.app.cipher.KeyedCharState
import com.pelvinex.android.vdca.app.cipher.ShiftCharState
import com.pelvinex.android.vdca.app.errors7.ErrorMapper
import com.pelvinex.android.vdca.app.provisioning9.CardProvisioner
import com.pelvinex.android.vdca.app.logging3.CallResult as ApiFailure
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.logging3.ApiResponse as ApiResult
import com.pelvinex.android.vdca.app.provisioning.ProvisionHandler
import com.pelvinex.android.vdca.app.provisioning6.EventTracker
import com.pelvinex.android.vdca.app.provisioning6.ProvisioningHelper
import com.pelvinex.android.vdca.app.pushprovisioning.ProvisioningState
import com.pelvinex.android.vdca.app.pushprovisioning.WalletProvisioner
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassResolver
import com.pelvinex.android.vdca.app.samsungpay.SamsungPayProvisioner
import com.pelvinex.android.vdca.app.samsungpay.SamsungPayWallet
import com.pelvinex.android.vdca.app.source.DeviceProvisionSource
import com.pelvinex.android.vdca.app.wallet2.FinishListener
import com.pelvinex.android.vdca.app.wallet2.SupportedWalletFetcher
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.b
import com.pelvinex.mobileEnablement.pushProvisioning.g
import com.pelvinex.mobileEnablement.pushProvisioning.j
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.reflect.Method

/**
 * Per-run state lives in fields, so an instance handles one request at a time; a second handle
 * call overwrites card, cardData and both provisioners.
 */
class PushProvisioningHandler : ProvisionHandler<CardModel, DeviceProvisionSource> {
    /**
     * Set by collectWallets when a GOOGLE code is present and read by fetchCardInfo and
     * fetchSupportedWallets; it stays null when ProvisioningState has no card information.
     */
    private var session: CardProvisioner? = null
    /**
     * Receives onSuccess or onError; every call goes through a safe call, so a null card drops the
     * result without an error.
     */
    internal var card: CardModel? = null
    /**
     * Kept so updateWalletIds can read otherInfo later in the same run; it must be assigned before
     * runProvisioning starts.
     */
    private var cardData: g? = null
    /**
     * Built by collectWallets only after updateWalletIds has stored the provisioning model that
     * its constructor reads back.
     */
    private var service: SamsungPayProvisioner? = null
    /**
     * fetchSupportedWallets returns the wallet list paired with an optional failure, which
     * provisionCard destructures.
     */
    private var repository: SupportedWalletFetcher = WalletProvisioner()
    /**
     * Holds the latest e() value from handle, which is also passed to
     * ProvisioningState.setStatusText.
     */
    private var lastCardId: String = ""


    /**
     * Copies the source into fields before provisioning; cardData is set before runProvisioning
     * because updateWalletIds reads it during wallet collection. No FinishListener is passed here,
     * so listener is null for the whole run.
     */
    override suspend fun handle(source: DeviceProvisionSource) {
        this.card = source.deviceInfo
        lastCardId = source.device.e()
        ProvisioningState.setStatusText(lastCardId)
        HttpLogger.logMessage("" + source)
        this.cardData = source.device
        runProvisioning(source.device)
    }

    private suspend fun runProvisioning(request: g, listener: FinishListener? = null) {
        // An empty e() value ends the run at once: no session is started and no validation call is
        // made.
        if (request.e().isEmpty()) {
            listener?.onFinished()
            // Maps the fixed EmptyEncryptedPayload code with no ApiFailure, and its description
            // and code are logged before card is notified.
            val error = ErrorMapper.mapApiFailure(b.EmptyEncryptedPayload)
            EventTracker.logError(
                decode("", ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)),
                decode("", Gravity.getAbsoluteGravity(0, 0)),
                error.b().description,
                decode("", Drawable.resolveOpacity(0, 0)),
                error.b().code
            )
            // Error delivery switches to the main dispatcher, as every other path that calls card
            // does.
            withContext(Dispatchers.Main) { card?.onError(error) }
            return
        }

        // Starting ProvisioningState with the current session comes before provisionCard, which
        // builds its client from that same session.
        ProvisioningState.start(VisaSdkManager.getSession())
        provisionCard(request, listener)
    }

    /**
     * Logs a success event, then on the main dispatcher tells the listener before card, so a
     * listener sees completion before onSuccess runs.
     */
    private suspend fun publishResult(listener: FinishListener?, wallets: List<VPSupportedWallet>) {
        EventTracker.logEvent(
            decode("", -16777216 - Color.rgb(0, 0, 0)),
            decode("", 1 - signOf(AudioTrack.getMaxVolume()))
        )
        withContext(Dispatchers.Main) {
            listener?.onFinished()
            card?.onSuccess(j(wallets))
        }
    }

    /**
     * Maps code and the optional failure through ErrorMapper; the listener is called on the IO
     * dispatcher while onError runs on main, so listener code must not touch views.
     */
    private suspend fun reportFailure(listener: FinishListener? = null, code: b, failure: ApiFailure? = null) {
        withContext(Dispatchers.IO) {
            listener?.onFinished()
            val error = ErrorMapper.mapApiFailure(code, failure)
            withContext(Dispatchers.Main) { card?.onError(error) }
        }
    }

    /**
     * Validates the payload, records features and card information, collects candidate wallets and
     * lets the repository decide which are supported. A repository failure reports ApiError even
     * when some wallets came back; a non-empty list with no failure reports success; an empty list
     * reports NoWallets.
     */
    private suspend fun provisionCard(request: g, listener: FinishListener?) {
        val client = PayloadValidator(
            VisaSdkManager.getSession().connect(),
            VisaSdkManager.getSession().getSessionManager()
        )
        // Validate the encrypted payload before looking up the supported wallets
        val payloadRequest = ValidatePayloadRequest(
            decode("", ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
            request.e()
        )
        val path = decode("", KeyEvent.getDeadChar(0, 0))
        // Success continues the run, Failure reports ApiError with the attached result, and any
        // other result type is only logged, so neither listener nor card is called.
        when (val result = client.validatePayload(payloadRequest)) {
            is ApiResult.Success -> {
                // The cast is unchecked at compile time; a body of another type throws
                // ClassCastException here.
                val response = result.body as ValidatePayloadResponse
                EventTracker.logEvent(
                    decode("", signOf(PointF.length(0.0f, 0.0f))),
                    decode("", TextUtils.lastIndexOf("", '0') + 1)
                )
                ProvisioningState.setSupportedFeatures(response.supportedFeatures)
                // Built from the validated brand and last4 plus the original e() value from the
                // request.
                val tokenDetail = PushProvisioningModels.CardInformation(
                    PushProvisioningModels.j.valueOf(response.paymentInstrument.cardBrand),
                    response.paymentInstrument.last4, request.e()
                )
                // Must be stored before collectWallets, which reads it back through
                // getCardInformation to decide whether to build either provisioner.
                ProvisioningState.cardInformation = tokenDetail
                // A null supportedProperties list becomes empty, so the property lookups fall back
                // to their empty defaults.
                val cardWallets = collectWallets(response.supportedFeatures, response.supportedProperties.orEmpty())
                // Passes session and service as collectWallets left them; either may be null.
                val (wallets, failure) = repository.fetchSupportedWallets(
                    tokenDetail.c(), cardWallets, this.session, this.service, tokenDetail
                )
                // Wallets are stored even when a failure came back with them.
                ProvisioningState.setSupportedWallets(wallets)
                if (failure != null) {
                    val error = ErrorMapper.mapApiFailure(b.ApiError, failure)
                    EventTracker.logError(
                        decode("", View.getDefaultSize(0, 0)),
                        decode("", ViewConfiguration.getScrollDefaultDelay() shr 16),
                        error.b().description,
                        StringDecoder.extractCode(failure).toString(),
                        error.b().code
                    )
                    reportFailure(listener, b.ApiError, failure)
                    return
                }
                if (wallets.isNotEmpty()) {
                    publishResult(listener, wallets)
                    return
                }
                // failure is null at this point, so NoWallets is mapped without an ApiFailure; the
                // error is reported before it is logged.
                reportFailure(listener, b.NoWallets)
                val error = ErrorMapper.mapApiFailure(b.NoWallets, failure)
                EventTracker.logError(
                    decode("", ViewConfiguration.getPressedStateDuration() shr 16),
                    decode("", TextUtils.lastIndexOf("", '0', 0, 0) + 1),
                    error.b().description,
                    decode("", ExpandableListView.getPackedPositionChild(0L) + 1),
                    error.b().code
                )
            }
            is ApiResult.Failure -> {
                val error = ErrorMapper.mapApiFailure(b.ApiError, result.result)
                EventTracker.logError(
                    decode("", ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)),
                    decode("", Color.blue(0)),
                    error.b().description,
                    StringDecoder.extractCode(result.result).toString(),
                    error.b().code
                )
                reportFailure(listener, b.ApiError, result.result)
            }
            else -> {
                HttpLogger.logMessage(decode("", 1 - SystemClock.currentThreadTimeMillis().compareTo(-1L)))
            }
        }
    }

    /**
     * Builds the candidate list from at most two wallet kinds, chosen by codes in cards. Each kind
     * is added only when the value from firstCardName equals a fixed name and its provisioner
     * yields an entry; otherwise the kind is skipped and the list may come back empty.
     */
    private suspend fun collectWallets(cards: List<WalletEntry>, objects: List<CardProperty>): List<PushProvisioningModels.b> {
        val wallets = ArrayList<PushProvisioningModels.b>()
        val cardInfo = this.firstCardName(objects)
        // any is false for an empty cards list, so with no features neither kind is tried.
        val isGoogle = cards.any {
            it.code == decodeShifted(
                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 167,
                ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 25,
                4 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                false, ""
            )
        }
        if (isGoogle) {
            val info = ProvisioningState.getCardInformation()
            // session is replaced on every call and becomes null when no card information exists,
            // which makes fetchCardInfo return null.
            session = if (info != null) {
                CardProvisioner(VisaSdkManager.getInstance().getContext(), info, ProvisioningState.service)
            } else {
                null
            }
            if (cardInfo == decodeShifted(
                    ((Process.getThreadPriority(0) + 20) shr 6) + 165,
                    KeyEvent.normalizeMetaState(0) + 19,
                    13 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                    false, ""
                )
            ) {
                val wallet = fetchCardInfo()
                if (wallet != null) {
                    wallets.add(wallet)
                }
            }
        }

        val isSamsung = cards.any {
            it.code == decode("", ViewConfiguration.getKeyRepeatTimeout() shr 16)
        }
        if (!isSamsung) {
            return wallets
        }
        // Stores the provisioning model first, because the SamsungPayProvisioner built next
        // receives getProvisioningModel from the same state.
        updateWalletIds(objects)
        val info = ProvisioningState.getCardInformation()
        service = if (info != null) {
            val context = VisaSdkManager.getInstance().getContext()
            val walletIds = ProvisioningState.service.getProvisioningModel()
            val provisioningSession = ProvisioningState.service
            SamsungPayProvisioner(context, info, walletIds, SamsungPayWallet(provisioningSession))
        } else {
            null
        }
        // Both model fields must be non-empty and then service must report provisionable; each
        // failed check returns the list built so far, keeping any GOOGLE entry.
        if (!hasRequiredFields()) {
            return wallets
        }
        if (service?.isProvisionable() != true) {
            return wallets
        }
        // Only this fixed name lets the SAMSUNG entry through; any other firstCardName result
        // returns the list as it stands.
        if (cardInfo != decodeShifted(
                TextUtils.getTrimmedLength("") + 165,
                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 19,
                13 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                false, ""
            )
        ) {
            return wallets
        }
        val wallet = fetchSamsungCard()
        if (wallet != null) {
            wallets.add(wallet)
        }
        return wallets
    }

    /**
     * Scans properties in order and returns the value of the first whose name matches a fixed type
     * and whose value is not blank; a matching entry with a blank value is skipped and the scan
     * goes on. For example, matching entries with values " " then "X" return "X". A null list or
     * no usable match yields an empty string after a log line.
     */
    fun firstCardName(objects: List<CardProperty>?): String {
        if (objects != null) {
            for (obj in objects) {
                val type = obj.propertyTypeName
                if (type == decodeShifted(
                        SystemClock.elapsedRealtimeNanos().compareTo(0L) + 162,
                        24 - (KeyEvent.getMaxKeyCode() shr 16),
                        19 - View.MeasureSpec.getMode(0),
                        true, ""
                    )
                ) {
                    val value = obj.propertyTypeValue
                    if (!value.isNullOrBlank()) {
                        HttpLogger.logMessage("" + value)
                        return value
                    }
                }
            }
        }
        HttpLogger.logMessage(decode("", (Process.getThreadPriority(0) + 20) shr 6))
        return ""
    }

    /**
     * Returns null unless ProvisioningState holds card information and session yields a non-empty
     * token reference; a null session gives a null token and so also null. The entry pairs the
     * GOOGLE name with that token and the id from requestDeviceId.
     */
    suspend fun fetchCardInfo(): PushProvisioningModels.b? {
        ProvisioningState.getCardInformation() ?: return null
        val tokenRef = this.session?.fetchTokenRef()
        if (tokenRef.isNullOrEmpty()) return null
        val provisioner = this.session
        val walletId = if (provisioner != null) provisioner.requestDeviceId() else ""
        return PushProvisioningModels.b(PushProvisioningModels.s.GOOGLE.name, tokenRef, walletId)
    }

    /**
     * Requires hasCardDetails to accept the status and both walletId and deviceId to be non-null;
     * a null service gives a null status. The entry takes the SAMSUNG name, walletId as its second
     * argument and deviceId as its third.
     */
    suspend fun fetchSamsungCard(): PushProvisioningModels.b? {
        val status = this.service?.checkProvisionStatus()
        if (ProvisioningHelper.hasCardDetails(status) && status != null) {
            val tokenRef = status.walletId
            if (tokenRef != null) {
                val deviceId = status.deviceId
                if (deviceId != null) {
                    return PushProvisioningModels.b(PushProvisioningModels.s.SAMSUNG.name, tokenRef, deviceId)
                }
            }
        }
        return null
    }

    /**
     * Fills the provisioning model from two entries of cardData.otherInfo when both exist,
     * otherwise from the properties through buildResult, and always stores the outcome with
     * setProvisioningModel. When both entries exist but one is empty, that field stays unset with
     * only a log line, and buildResult is not consulted.
     */
    fun updateWalletIds(objects: List<CardProperty>?) {
        var walletIds = PushProvisioningModels.t()
        val map = this.cardData?.otherInfo
        if (map != null) {
            HttpLogger.logMessage("" + map)
            val first = map[decode("", signOf(PointF.length(0.0f, 0.0f)))]
            val second = map[decode("", ViewConfiguration.getJumpTapTimeout() shr 16)]
            if (first != null && second != null) {
                HttpLogger.logMessage("" + first + "" + second)
                if (first.toString().isNotEmpty()) {
                    // The entry must be a String; a non-empty value of another type throws
                    // ClassCastException here.
                    walletIds.a(first as String)
                } else {
                    HttpLogger.logMessage(decode("", KeyEvent.getMaxKeyCode() shr 16))
                }
                if (second.toString().isNotEmpty()) {
                    walletIds.b(second as String)
                } else {
                    HttpLogger.logMessage(
                        decodeShifted(
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 178,
                            KeyEvent.getDeadChar(0, 0) + 65,
                            50 - SystemClock.elapsedRealtime().compareTo(0L),
                            false, ""
                        )
                    )
                }
            } else {
                // One missing entry discards both and falls back to the properties.
                walletIds = buildResult(objects)
            }
        } else {
            walletIds = buildResult(objects)
        }
        HttpLogger.logMessage("" + walletIds)
        ProvisioningState.service.setProvisioningModel(walletIds)
    }

    /**
     * Walks properties into a fresh model: a value under the first fixed name goes to a, one under
     * the second goes to b. A non-null blank value is logged and skipped, while a null value is
     * passed on unchanged. A null list yields an empty model.
     */
    fun buildResult(objects: List<CardProperty>?): PushProvisioningModels.t {
        HttpLogger.logMessage(
            decodeShifted(
                191 - TextUtils.getOffsetBefore("", 0),
                TextUtils.indexOf("", "") + 31,
                25 - (KeyEvent.getMaxKeyCode() shr 16),
                true, ""
            )
        )
        val result = PushProvisioningModels.t()
        if (objects != null) {
            for (obj in objects) {
                val type = obj.propertyTypeName
                if (type == decodeShifted(
                        Drawable.resolveOpacity(0, 0) + 166,
                        15 - ExpandableListView.getPackedPositionType(0L),
                        3 - Color.red(0),
                        true, ""
                    )
                ) {
                    val value = obj.propertyTypeValue
                    if (value != null && value.isBlank()) {
                        HttpLogger.logMessage(decode("", View.getDefaultSize(0, 0)))
                        continue
                    }
                    result.a(obj.propertyTypeValue)
                    // continue stops a property matched by the first name from also being tested
                    // against the second.
                    continue
                }
                if (type == decode("", ViewConfiguration.getEdgeSlop() shr 16)) {
                    val value = obj.propertyTypeValue
                    if (value != null && value.isBlank()) {
                        HttpLogger.logMessage(
                            decodeShifted(
                                178 - View.MeasureSpec.getMode(0),
                                KeyEvent.getDeadChar(0, 0) + 65,
                                (ViewConfiguration.getTapTimeout() shr 16) + 49,
                                false, ""
                            )
                        )
                        continue
                    }
                    result.b(obj.propertyTypeValue)
                }
            }
        }
        return result
    }

    /**
     * True only when c() and d() of the stored model are both non-null and non-empty; a model with
     * c() set and d() empty gives false.
     */
    fun hasRequiredFields(): Boolean {
        val walletIds = ProvisioningState.service.getProvisioningModel()
        val first: CharSequence? = walletIds.c()
        if (!first.isNullOrEmpty()) {
            val second: CharSequence? = walletIds.d()
            if (!second.isNullOrEmpty()) {
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * XORed with a fixed constant as the key for KeyedCharState.prepare, and also passed to
         * every per-character call in decode.
         */
        private const val seedLong = -3187669394323769513L
        /**
         * Second argument of the per-character call in decodeShifted.
         */
        private const val seedInt = 324602518
        /**
         * Masked with 2 in decode's first lookup and with 3 in its second to seed the names built
         * by methodName.
         */
        private const val nameSeed = 111
        /**
         * methodName reads it from position start + 5 onward for every character after the first.
         */
        private val nameBytes: ByteArray? = byteArrayOf()

        /**
         * Maps a float to 1, 0 or -1; NaN fails both comparisons and gives -1, while 0.0f and
         * -0.0f give 0.
         */
        private fun signOf(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        // Decodes an embedded string constant keyed by seedLong.
        private fun decode(encoded: String?, offset: Int): String {
            val input = encoded?.toCharArray()
            val state = KeyedCharState()
            // The first four prepared characters act as a key: each later character is XORed with
            // the key character at position % 4, and only the characters after them form the
            // result.
            val chars = KeyedCharState.prepare(seedLong xor -0x5b7ba18f802ed9b9L, input, offset)
            // Processing starts after the key characters; index counts result characters from
            // zero.
            state.position = 4
            while (state.position < chars.size) {
                state.index = state.position - 4
                val slot = state.position
                // For example, position 6 is mixed with key character 2 and sent with step 2.
                val mixed = (chars[state.position].code xor chars[state.position % 4].code).toLong()
                val step = state.index.toLong()
                val value = try {
                    val args = arrayOf<Any?>(mixed, step, seedLong)
                    // Lookups are cached under a fixed integer key, so class resolution and
                    // getMethod run only while the cache lacks that entry.
                    var method = ClassResolver.methodCache.get(95825501)
                    if (method == null) {
                        val cls = ClassResolver.resolve(
                            36 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                            1534 - Color.argb(0, 0, 0, 0),
                            (KeyEvent.getMaxKeyCode() shr 16).toChar()
                        ) as Class<*>
                        val first = (nameSeed and 2).toByte()
                        val second = (first - 2).toByte()
                        method = cls.getMethod(
                            methodName(first, second.toShort(), (second - 1).toByte().toInt()),
                            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType
                        )
                        ClassResolver.methodCache.put(95825501, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the target in
                    // InvocationTargetException; rethrowing the cause lets callers see the
                    // original exception.
                    throw e.cause ?: e
                }
                // Replacement happens in place from position 4 on, so key characters 0 to 3 stay
                // unchanged for later positions.
                chars[slot] = value
                // state.position is not changed anywhere else in this loop, so this call, which
                // gets the state twice, must advance it or the loop never ends.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ClassResolver.methodCache.get(184394216)
                    if (method == null) {
                        val cls = ClassResolver.resolve(
                            35 - ExpandableListView.getPackedPositionType(0L),
                            Color.blue(0) + 540,
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                        ) as Class<*>
                        val first = (nameSeed and 3).toByte()
                        val second = (first - 3).toByte()
                        method = cls.getMethod(
                            methodName(first, second.toShort(), (second - 1).toByte().toInt()),
                            Any::class.java, Any::class.java
                        )
                        ClassResolver.methodCache.put(184394216, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Skips the four key characters; Kotlin == compares content, so callers do not depend
            // on the interning.
            return String(chars, 4, chars.size - 4).intern()
        }

        // Decodes an embedded string constant by shifting, rotating and optionally reversing it.
        private fun decodeShifted(shift: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String?): String {
            // encoded must be non-null and hold at least length characters, or the loop throws.
            val input = encoded?.toCharArray()
            val state = ShiftCharState()
            var chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = input!![state.index]
                // Each character is first offset by shift, then replaced by the reflective call
                // that also receives seedInt.
                chars[state.index] = (shift + state.current.code).toChar()
                val slot = state.index
                val current = chars[slot]
                val value = try {
                    val args = arrayOf<Any?>(current.code, seedInt)
                    var method = ClassResolver.methodCache.get(1538736514)
                    if (method == null) {
                        method = (ClassResolver.resolve(
                            35 - Color.alpha(0),
                            ImageFormat.getBitsPerPixel(0) + 1749,
                            (40782 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ClassResolver.methodCache.put(1538736514, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                chars[slot] = value
                // As in decode, index advances only through this call, so the loop depends on it
                // to end.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ClassResolver.methodCache.get(1430869367)
                    if (method == null) {
                        val cls = ClassResolver.resolve(
                            View.MeasureSpec.getMode(0) + 42,
                            292 - KeyEvent.getModifierMetaStateMask().toByte(),
                            TextUtils.getCapsMode("", 0, 0).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        method = cls.getMethod(
                            methodName(first, second.toShort(), (second - 1).toByte().toInt()),
                            Any::class.java, Any::class.java
                        )
                        ClassResolver.methodCache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by rotation: for length 5 and rotation 2, abcde becomes cdeab. A
            // rotation larger than length gives arraycopy a negative length and throws.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, chars, 0, length - state.rotation)
            }
            // Reversal runs after rotation, so cdeab from the example above becomes baedc.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    try {
                        val args = arrayOf<Any?>(state, state)
                        // Shares cache key 1430869367 with the first loop, so the method found
                        // there is reused and this lookup runs only if that entry is still absent.
                        var method = ClassResolver.methodCache.get(1430869367)
                        if (method == null) {
                            val cls = ClassResolver.resolve(
                                TextUtils.indexOf("", "") + 42,
                                292 - TextUtils.indexOf("", '0'),
                                (ViewConfiguration.getTouchSlop() shr 8).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            method = cls.getMethod(
                                methodName(first, second.toShort(), (second - 1).toByte().toInt()),
                                Any::class.java, Any::class.java
                            )
                            ClassResolver.methodCache.put(1430869367, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = reversed
            }
            return String(chars).intern()
        }

        // Builds a reflective method name from nameBytes.
        private fun methodName(seed: Byte, lengthSeed: Short, start: Int): String {
            val source = nameBytes
            // Produces lengthSeed * 3 + 1 characters, for example 7 for lengthSeed 2. The first is
            // 121 - seed; each later one is the previous value minus the nameBytes entry at the
            // next position, starting at start + 5, kept to its low byte and read as an unsigned
            // char.
            val length = lengthSeed * 3 + 1
            var current = 121 - seed
            var position = start + 4
            val out = ByteArray(length)
            var index = -1
            val last = length - 1
            // With null nameBytes the starting value becomes position - current instead of 121 -
            // seed.
            if (source == null) {
                current = -current + position
                index = -1
            }
            while (true) {
                position++
                index++
                out[index] = current.toByte()
                // The check follows the write, so a length of 1 returns after one byte without
                // reading nameBytes.
                if (index == last) {
                    return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                }
                current = -source!![position] + current
            }
        }
    }
}
