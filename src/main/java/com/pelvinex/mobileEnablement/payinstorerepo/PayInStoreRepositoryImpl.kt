/*
 * Implements PayInStoreRepository mostly by forwarding to shared stores: CardStore for card
 * details and per-card flags, ProvisionDataStore for provision data, expiration values,
 * verification marks and step-up settings, SecureStore, FeatureFlag, and TokenRepository for
 * selection, default card and token status. Building an instance assigns its callback to
 * RepositoryHolder, and finalize clears it there. Token ids are looked up in CardStore first and
 * in ProvisionDataStore second. A few volatile fields keep state that belongs to this instance
 * only. The companion builds its two string constants through a per-character routine that calls
 * reflectively resolved methods and caches them by integer key.
 */
package com.pelvinex.mobileEnablement.payinstorerepo

import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.cache3.CardStore
import com.pelvinex.android.vdca.app.cache3.FeatureFlag
import com.pelvinex.android.vdca.app.cache3.RepositoryHolder
import com.pelvinex.android.vdca.app.markers.ProvisionDataStore
import com.pelvinex.android.vdca.app.markers.SecureStore
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.eventtype.EventType2
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.util3.CardUtils
import com.pelvinex.cbp.sdk.facade.data.TokenData
import com.pelvinex.cbp.sdk.facade.data.TokenKey
import com.pelvinex.mobileEnablement.payinstorerepo.model.ProvisionData
import com.pelvinex.mobileEnablement.payinstorerepo.model.StepUpOption
import com.pelvinex.mobileEnablement.payinstorerepo.sdk.TokenRepository
import com.pelvinex.payinstoreservice.model.CardDetail
import java.lang.reflect.Method

class PayInStoreRepositoryImpl(private val listener: PayInStoreCallback) : PayInStoreRepository {
    /**
     * The JVM may run this at any time after the instance becomes unreachable, or never, so the
     * holder's registration does not end at a known point.
     */
    protected fun finalize() {
        RepositoryHolder.clearRepository()
    }

    /**
     * Runs after the constructor property is stored, so getListener already returns the
     * constructor argument; a second instance replaces the first one's assignment.
     */
    init {
        RepositoryHolder.repository = getListener()
    }

    fun getListener(): PayInStoreCallback {
        return listener
    }

    /**
     * A CardStore entry whose id is null falls through to ProvisionDataStore, but an entry holding
     * "" is returned as is, because the Elvis operator only reacts to null.
     */
    private fun provisionedTokenId(panGuid: String): String? =
        CardStore.getCard(panGuid)?.vProvisionedTokenID ?: ProvisionDataStore.getProvisionData(panGuid)?.provisionedTokenID

    /**
     * An empty id from CardStore counts as not provisioned and ProvisionDataStore is not
     * consulted.
     */
    override fun isCardProvisioned(panGuid: String): Boolean = !provisionedTokenId(panGuid).isNullOrEmpty()

    override fun isIdentityVerified(panGuid: String): Boolean {
        val tokenId = provisionedTokenId(panGuid)
        // Short-circuit evaluation means TokenRepository is only asked with a non-empty id, and
        // the null check smart-casts tokenId to String.
        return !tokenId.isNullOrEmpty() && TokenRepository.isTokenActiveForVProvisionedId(tokenId)
    }

    override fun selectCard(vProvisionedTokenId: String): Boolean = TokenRepository.selectCardForPayment(vProvisionedTokenId)

    /**
     * Counts only entries with a non-empty token id; with three cards whose ids are null, "" and
     * "t1", the result is 1, while getPendingCount would give 3.
     */
    override fun getCardCount(): Int = CardStore.cardDetails.values.count { !it.vProvisionedTokenID.isNullOrEmpty() }

    override fun setDefaultCard(panGuid: String) {
        TokenRepository.setDefaultCard(panGuid)
    }

    /**
     * Volatile makes each write visible to other threads, but a read followed by a write is not
     * atomic.
     */
    @Volatile
    private var paymentInProgress = false

    @Volatile
    private var selectedIndex = 0

    @Volatile
    private var lastTokenId: String? = null

    /**
     * Yields "" when neither store has an id.
     */
    override fun getPanId(panGuid: String): String = provisionedTokenId(panGuid) ?: ""

    /**
     * Both a card entry and its flag are required; isPanGated negates the flag alone and never
     * checks whether the card exists.
     */
    override fun isPayInStoreEnabled(panGuid: String): Boolean =
        CardStore.getCard(panGuid) != null && CardStore.getFlag(panGuid)

    override fun isPanGated(panGuid: String): Boolean = !CardStore.getFlag(panGuid)

    /**
     * Same call as setDefaultCard, removeCard and setDeviceId, so all four change the same
     * TokenRepository default.
     */
    override fun setSelectedCard(panGuid: String) {
        TokenRepository.setDefaultCard(panGuid)
    }

    /**
     * A shallow copy: adding or removing keys leaves CardStore alone, but the CardDetail objects
     * are shared.
     */
    override fun getCardMap(): HashMap<String, CardDetail> = HashMap(CardStore.cardDetails)

    /**
     * Writes the same ProvisionDataStore slot as saveTimestamp, so the two methods overwrite each
     * other for the same id.
     */
    override fun setCodeExpiry(tokenId: String, expiresAt: Long) {
        ProvisionDataStore.saveOtpExpiration(tokenId, expiresAt)
    }

    override fun getCodeExpiry(tokenId: String): Long = ProvisionDataStore.getOtpExpiration(tokenId)

    override fun markCodeVerified(tokenId: String) {
        ProvisionDataStore.setUserVerified(tokenId)
    }

    /**
     * Values that are zero or negative become -1; a stored 5000 comes back as 5000.
     */
    override fun getVerifyExpiry(verificationId: String): Long =
        ProvisionDataStore.getOtpExpiration(verificationId).takeIf { it > 0L } ?: -1L

    /**
     * A null cardId yields null without any lookup.
     */
    override fun getTokenIdForCard(cardId: String?): String? = cardId?.let { provisionedTokenId(it) }

    override fun setPaymentInProgress(inProgress: Boolean) {
        paymentInProgress = inProgress
    }

    override fun isPaymentInProgress(): Boolean = paymentInProgress

    override fun getSelectedIndex(): Int = selectedIndex

    override fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    override fun getSavedTokenId(): String? = lastTokenId

    /**
     * Null when TokenRepository has no selected key; otherwise that key is mapped to its
     * provisioned id.
     */
    override fun getCurrentTokenId(): String? =
        TokenRepository.selectedCard2()?.let { TokenRepository.getVProvisionedTokenId(it) }

    override fun setLastTokenId(tokenId: String) {
        lastTokenId = tokenId
    }

    /**
     * Reads the same field as getSavedTokenId.
     */
    override fun getLastTokenId(): String? = lastTokenId

    override fun markCardSelected(tokenId: String) {
        TokenRepository.selectCardForPayment(tokenId)
    }

    /**
     * Resolves the always-on pan guid through the same two-store lookup and gives "" if no id is
     * found.
     */
    override fun getDefaultTokenId(): String = provisionedTokenId(TokenRepository.getAlwaysOnPanGuid()) ?: ""

    override fun isEligible(): Boolean {
        return TokenRepository.isSdkSessionReady
    }

    /**
     * Returns the provision data's step-up flag, and false when no provision data exists for the
     * id.
     */
    override fun hasCard(cardId: String): Boolean {
        val provisionData = getProvisionData(cardId)
        var booleanValue: Boolean
        booleanValue = if (provisionData != null) {
            provisionData.isStepUpRequired
        } else {
            false
        }
        return booleanValue
    }

    /**
     * Sets the same verified mark as markCodeVerified, which isCardEligible then reads.
     */
    override fun setDefaultCardId(cardId: String) {
        ProvisionDataStore.setUserVerified(cardId)
    }

    override fun isCardEligible(cardId: String): Boolean {
        return ProvisionDataStore.isUserVerified(cardId)
    }

    override fun getCardDetailsMap(): HashMap<String, CardDetail> {
        // Returns the store's own map, so changes made through it reach CardStore; the cast throws
        // ClassCastException if that map is not a HashMap.
        return CardStore.cardDetails as HashMap<String, CardDetail>
    }

    override fun getPendingCount(): Int {
        // Counts every entry, including cards without a token id.
        return CardStore.cardDetails.size
    }

    fun removeCard(cardId: String) {
        TokenRepository.setDefaultCard(cardId)
    }

    override fun saveTimestamp(cardId: String, timestamp: Long) {
        ProvisionDataStore.saveOtpExpiration(cardId, timestamp)
    }

    override fun getTimestamp(cardId: String): Long {
        return ProvisionDataStore.getOtpExpiration(cardId)
    }

    override fun getProvisionData(cardId: String): ProvisionData? {
        return ProvisionDataStore.getProvisionData(cardId)
    }

    override fun setStepUpOption(option: StepUpOption) {
        ProvisionDataStore.saveStepUpOption(option)
    }

    override fun getStepUpOption(): StepUpOption? {
        return ProvisionDataStore.getStepUpOption()
    }

    override fun getRetryCount(): Int {
        // The same integer setting that setStepUpAttempts writes.
        return ProvisionDataStore.getIntegerSetting()
    }

    override fun setStepUpAttempts(attempts: Int) {
        ProvisionDataStore.setIntegerSetting(attempts)
    }

    override fun isAlwaysOnEnabled(): Boolean {
        return ProvisionDataStore.getPrimaryFlag()
    }

    override fun setEducationDone(done: Boolean) {
        ProvisionDataStore.setEnrollmentFlag(done)
    }

    override fun getSelectedCardId(): String {
        return SecureStore.getAlias()
    }

    override fun getUserId(): String {
        return SecureStore.getLabel()
    }

    override fun setUserId(alias: String) {
        SecureStore.storeItem(alias)
    }

    override fun deleteCard(id: String) {
        TokenRepository.handleCbpCardDeletion(id)
    }

    override fun getLastError(): String {
        // The field wins while it is non-null, even if it holds ""; SecureStore is only read when
        // nothing was set.
        return lastError ?: SecureStore.getItem()
    }

    override fun setAlwaysOnEnabled(enabled: Boolean) {
        // FeatureFlag.enabled is global and is also read by isFirstTime and cleared by reset.
        FeatureFlag.enabled = enabled
    }

    override fun isFirstTime(): Boolean {
        return FeatureFlag.enabled
    }

    override fun getTokenReference(cardId: String?): String {
        // A null id returns whatever CardStore.getFirstKey yields, while a known id returns the
        // card's token id or "".
        return if (cardId == null) {
            CardStore.getFirstKey()
        } else {
            val card = CardStore.getCard(cardId)
            val tokenId = card?.getVProvisionedTokenID()
            tokenId ?: ""
        }
    }

    override fun getCards(): List<CardDetail> {
        val cards: MutableMap<String, CardDetail> = CardStore.cardDetails
        // Builds a snapshot in the map's iteration order; later store changes do not show up in
        // it.
        val list: MutableList<CardDetail> = ArrayList<CardDetail>(cards.size)
        for ((_, value) in cards) {
            list.add(value)
        }
        return list
    }

    override fun saveCardIds(listCardIds: List<String>) {
        // Each id's provision data is removed; an empty list does nothing and a repeated id is
        // simply removed twice.
        for (cardId in listCardIds) {
            removeCardInternal(cardId)
        }
    }

    private fun removeCardInternal(cardId: String) {
        ProvisionDataStore.removeProvisionData(cardId)
    }

    override fun isSuccessShown(): Boolean {
        // Returns the Boolean result of TokenRepository.deleteAllTokensLocally2, so every call
        // makes that call.
        return TokenRepository.deleteAllTokensLocally2()
    }

    fun handleCbpCardDeletion(cardId: String) {
        TokenRepository.handleCbpCardDeletion(cardId)
    }

    override fun clearSession() {
        TokenRepository.clearAlwaysOnCard()
    }

    override fun reset() {
        // Cards are cleared first, then the feature flag, and the sync flag is reset only while
        // the primary setting is on.
        CardStore.clearCards()
        FeatureFlag.disable()
        if (ProvisionDataStore.isPrimaryEnabled()) {
            ProvisionDataStore.setSyncFlag(false)
        }
    }

    override fun getTokenData(cardId: String): TokenData? {
        val tokenKey = TokenRepository.getTokenKey(cardId)
        // Without a key the method returns early and posts no event; otherwise the event is posted
        // before the fetch, even if the fetch gives null.
        if (tokenKey == null) return null
        CardUtils.postMessageWithDetail(EventType2.PROVISION, EventLabel.PROVISION_GET_TOKEN_DATA)
        return TokenRepository.getTokenData2(tokenKey)
    }

    override fun isCardActive(tokenReference: String): Boolean {
        return TokenRepository.isTokenActiveForVProvisionedId(tokenReference)
    }

    override fun isNetworkAvailable(): Boolean {
        // True whenever the status string is non-empty.
        return TokenRepository.getActiveRepoStatus().length > 0
    }

    override fun getDeviceId(): String {
        return TokenRepository.getAlwaysOnPanGuid()
    }

    override fun setDeviceId(deviceId: String) {
        TokenRepository.setDefaultCard(deviceId)
    }

    @Volatile
    private var lastError: String? = null

    override fun setLastError(option: String) {
        lastError = option
    }

    override fun getTokenKey(): TokenKey? {
        return TokenRepository.selectedCard2()
    }

    override fun isSecure(): Boolean {
        return TokenRepository.isCvmVerified2()
    }

    override fun setConfirmationShown(shown: Boolean) {
        // Writes the flag that isSecure reads.
        TokenRepository.setCvmVerified2(shown)
    }

    override fun isDeviceSupported(): Boolean {
        return TokenRepository.isAnyTokenValid
    }

    override fun isTokenValid(cardId: String): Boolean {
        // Returns the result of TokenRepository.activateTokenAfterStepUp, so a query here also
        // makes that call.
        return TokenRepository.activateTokenAfterStepUp(cardId)
    }

    override fun isCardExpired(cardId: String): Boolean {
        // The same flag that isPayInStoreEnabled requires and isPanGated negates.
        return CardStore.getFlag(cardId)
    }

    companion object {
        // Byte table used to build reflective method names in decodeName
        @JvmField
        var decodeTable: ByteArray? = byteArrayOf()

        const val DECODE_BASE = 48

        /**
         * Passed as the second int argument to the cached per-character transform in decode.
         */
        private var decodeKey = 324602574

        @JvmField
        val TAG: String = decode(104, 24, 17, true, "").intern()
        @JvmField
        val CERTIFICATE_OBSOLETED: String = decode(67, 9, 9, true, "").intern()

        // Shifts every char by the offset, transforms it reflectively, then optionally rotates and reverses the result
        private fun decode(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String?): String {
            if (encoded.isNullOrEmpty()) return "" // the hidden data is not in these sources: nothing to decode
            // If encoded is shorter than length, indexing it throws
            // ArrayIndexOutOfBoundsException; characters beyond length are ignored.
            val source = encoded?.toCharArray()
            val state = DecodeState3()
            var chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = source!![state.index]
                // Adding an Int to a Char shifts its code point; with an offset of 3, 'A' becomes
                // 'D'.
                chars[state.index] = state.current + offset
                // The index is saved before the reflective step changes it, so the transform
                // writes back to the slot it read.
                val position = state.index
                try {
                    // The first call resolves the method and caches it under this key, and later
                    // calls reuse it.
                    var transform: Any? = ReflectionCache.methodCache.get(1538736514)
                    if (transform == null) {
                        val holder = ReflectionCache.resolveClass(35, 1748, 40782.toChar()) as Class<*>
                        transform = holder.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(1538736514, transform)
                    }
                    // invoke with a null receiver requires a static method, and its boxed result
                    // is unboxed through the Char cast.
                    chars[position] = (transform as Method).invoke(null, chars[position].code, decodeKey) as Char
                } catch (e: Throwable) {
                    // Reflection wraps the invoked method's exception in
                    // InvocationTargetException, so the cause is rethrown to surface the original
                    // error.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The reflective step advances state.index
                try {
                    // The while loop ends only because this call moves state.index forward.
                    var step: Any? = ReflectionCache.methodCache.get(1430869367)
                    if (step == null) {
                        val holder = ReflectionCache.resolveClass(42, 293, '\u0000') as Class<*>
                        step = holder.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1430869367, step)
                    }
                    (step as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // Rotates left by rotation: "abcde" with rotation 2 puts "ab" at the end and "cde" at
            // the front, giving "cdeab"; a rotation larger than length makes arraycopy throw.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, chars, 0, length - state.rotation)
            }
            if (reverse) {
                val reversed = CharArray(length)
                // The index is reset because the first loop left it at length, and again only the
                // reflective step advances it.
                state.index = 0
                while (state.index < length) {
                    // Mirrors the array, so "cdeab" becomes "baedc".
                    reversed[state.index] = chars[length - state.index - 1]
                    try {
                        var step: Any? = ReflectionCache.methodCache.get(1430869367)
                        if (step == null) {
                            val holder = ReflectionCache.resolveClass(42, 293, '\u0000') as Class<*>
                            step = holder.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1430869367, step)
                        }
                        (step as Method).invoke(null, state, state)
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

        private fun decodeName(first: Int, second: Int, third: Short): String {
            // Short times Int gives an Int, so the start value is a full Int.
            var value = third * 4 + 121
            // A second argument of 1 or more makes size negative and the ByteArray allocation
            // throws NegativeArraySizeException.
            val size = 1 - second * 3
            val table = decodeTable
            var position = 4 - first * 4
            val bytes = ByteArray(size)
            val last = size - 1
            var index = 0
            if (table == null) {
                // Without a table the start moves and the start value grows by last, but any size
                // above 1 then fails on the table!! dereference.
                position++
                value = last + value
            }
            while (true) {
                // toByte keeps only the low 8 bits, so 300 is stored as 44.
                bytes[index] = value.toByte()
                // When size is 1 the method returns here after one byte and never reads the table.
                if (index == last) {
                    // Each byte becomes one char with a zero high byte
                    return String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                index++
                val next = table!![position]
                position++
                value = next + value
            }
        }
    }
}
