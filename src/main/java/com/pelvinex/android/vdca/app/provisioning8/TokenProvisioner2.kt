/*
 * Provisions payment tokens for cards identified by a panGuid. isCardProvisioned checks the card's
 * stored flag, reuses a token id already held on the cached CardDetail, or fetches provision
 * details and hands the id to TokenProvisioner. registerCards keeps usable cards, schedules
 * periodic work, resolves each card's token id through fetchDetails and storeResponse, then
 * requestProvision and processCardResult apply the server status and write the CardDetail back
 * into CardStore. Log tags and messages are built at runtime by companion helpers that map
 * character and byte tables through methods found by reflection and cached in
 * ReflectionCache.methods under fixed integer keys.
 */
package com.pelvinex.android.vdca.app.provisioning8

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.provisioning7.PaymentProvisionDetails
import com.pelvinex.android.vdca.app.provisioning7.ProvisionResponseService
import com.pelvinex.android.vdca.app.cache3.CardStore
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.schedule.WorkScheduler
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.cipher.IndexState
import com.pelvinex.android.vdca.app.util3.CardUtils
import com.pelvinex.mobileEnablement.payinstorerepo.model.GetProvisionDetailsResponse
import com.pelvinex.mobileEnablement.payinstorerepo.model.ProvisionResponse
import com.pelvinex.mobileEnablement.payinstorerepo.sdk.TokenRepository
import com.pelvinex.payinstoreservice.model.CardDetail
import java.lang.reflect.Method

/**
 * Handles eligibility checks, provision requests, and response persistence.
 */
class TokenProvisioner2 {

    /**
     * isCardProvisioned evaluates eligibility, checks existing tokens, and attempts provisioning.
     */
    suspend fun isCardProvisioned(panGuid: String): Boolean {
        // Cards whose CardStore flag is false are turned away before any network call; the panGuid
        // is logged and the answer is false.
        if (!isCardUsable(panGuid)) {
            LogUtil.printInfo(
                (arrayOfNulls<Any>(1).also { decodeString("", true, intArrayOf(), it) }[0] as String).intern(),
                "" + panGuid + ""
            )
            return false
        }


        // getCard is nullable here, so a card missing from the store falls through to the fetch
        // path just like a card with no stored id.
        val cardDetail = CardStore.getCard(panGuid)
        val existingToken = cardDetail?.vProvisionedTokenID
        // A stored id skips fetching and provisioning entirely; the answer then depends only on
        // TokenRepository's active check for that id.
        if (existingToken != null) {
            return TokenRepository.isTokenActiveForVProvisionedId(existingToken)
        }
        return resolveVProvisionedTokenId(panGuid)
    }


    /**
     * resolveVProvisionedTokenId  resolves  v provisioned token id.
     */
    private suspend fun resolveVProvisionedTokenId(panGuid: String): Boolean {
        // On an API failure fetchDetails returns a response with a null id, so the elvis check
        // below ends this path with false after the logging.
        val provisionDetailsResponse = fetchDetails(panGuid)
        val fetchedTag = arrayOfNulls<Any>(1)
        // Each decodeIndexed call writes one log string into a one-slot array; its arguments come
        // from platform calls with fixed inputs, e.g. getPackedPositionGroup(0L) is 0, so start is
        // -106.
        decodeIndexed(
            -106 - ExpandableListView.getPackedPositionGroup(0L),
            (-1 - ExpandableListView.getPackedPositionChild(0L)).toShort(),
            View.resolveSize(0, 0).toByte(),
            411262380 + ViewConfiguration.getScrollFriction().compareTo(0.0f),
            -1406891334 - TypedValue.complexToFloat(0).compareTo(0.0f),
            fetchedTag
        )
        val fetchedMessage = arrayOfNulls<Any>(1)
        decodeIndexed(
            Color.red(0) - 106,
            Drawable.resolveOpacity(0, 0).toShort(),
            ExpandableListView.getPackedPositionForGroup(0).compareTo(0L).toByte(),
            411262402 - AudioTrack.getMinVolume().compareTo(0.0f),
            -1406891318 - Color.alpha(0),
            fetchedMessage
        )
        LogUtil.printInfo((fetchedTag[0] as String).intern(), (fetchedMessage[0] as String).intern())
        // Only null stops here; an empty id is still passed to provisionToken.
        val tokenId = provisionDetailsResponse.vProvisionedTokenId ?: return false
        val provisionTag = arrayOfNulls<Any>(1)
        decodeIndexed(
            TextUtils.indexOf("", '0', 0) - 105,
            (Process.myTid() shr 22).toShort(),
            ExpandableListView.getPackedPositionType(0L).toByte(),
            411262381 - ((Process.getThreadPriority(0) + 20) shr 6),
            ViewConfiguration.getScrollFriction().compareTo(0.0f) - 1406891335,
            provisionTag
        )
        val provisionMessage = arrayOfNulls<Any>(1)
        decodeIndexed(
            View.resolveSizeAndState(0, 0, 0) - 106,
            (ViewConfiguration.getScrollDefaultDelay() shr 16).toShort(),
            ExpandableListView.getPackedPositionType(0L).toByte(),
            411262402 - TextUtils.getOffsetBefore("", 0),
            -1406891287 - TextUtils.getTrimmedLength(""),
            provisionMessage
        )
        LogUtil.printInfo((provisionTag[0] as String).intern(), (provisionMessage[0] as String).intern())
        // A new TokenProvisioner is made per call and its Boolean is returned unchanged.
        val provisioner = TokenProvisioner()
        return provisioner.provisionToken(tokenId, panGuid)
    }

    /**
     * registerCards  registers cards.
     */
    suspend fun registerCards(cardDetails: List<CardDetail>) {
        // Only cards whose stored flag is true are kept; an empty result skips both scheduling and
        // registration.
        val usable = filterUsable(cardDetails)
        if (usable.isNotEmpty()) {
            // Periodic work is requested before any network call, so it is in place even if every
            // later lookup fails.
            refreshSchedulers()
            registerCardList(usable)
        }
    }

    /**
     * registerCardList  registers card list.
     */
    private suspend fun registerCardList(cardDetails: List<CardDetail>) {
        val startTag = (arrayOfNulls<Any>(1).also { decodeString("", false, intArrayOf(), it) }[0] as String).intern()
        val startMessage = arrayOfNulls<Any>(1)
        decodeIndexed(
            -106 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
            Color.green(0).toShort(),
            View.combineMeasuredStates(0, 0).toByte(),
            411262412 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L),
            -1406891248 - View.getDefaultSize(0, 0),
            startMessage
        )
        LogUtil.printWarning(startTag, (startMessage[0] as String).intern())
        // Keyed by token id: if two cards resolve to the same id, the later card in list order
        // replaces the earlier one, so one request is made per id.
        val pendingRequests = HashMap<String, CardDetail>()
        cardDetails.forEach { detail ->
            val tokenId = resolveCardToken(detail)
            if (tokenId != null) {
                pendingRequests[tokenId] = detail
            }
        }
        // When no card produced an id, the method logs and returns without calling syncMap.
        if (pendingRequests.isEmpty()) {
            val emptyTag = (arrayOfNulls<Any>(1).also { decodeString("", false, intArrayOf(), it) }[0] as String).intern()
            val emptyMessage = arrayOfNulls<Any>(1)
            decodeIndexed(
                -106 - (ViewConfiguration.getPressedStateDuration() shr 16),
                (Process.myPid() shr 22).toShort(),
                KeyEvent.normalizeMetaState(0).toByte(),
                TypedValue.complexToFloat(0).compareTo(0.0f) + 411262382,
                Gravity.getAbsoluteGravity(0, 0) - 1406891223,
                emptyMessage
            )
            LogUtil.printWarning(emptyTag, (emptyMessage[0] as String).intern())
            return
        }
        val syncTag = (arrayOfNulls<Any>(1).also { decodeString("", false, intArrayOf(), it) }[0] as String).intern()
        val syncMessage = arrayOfNulls<Any>(1)
        decodeIndexed(
            (ViewConfiguration.getLongPressTimeout() shr 16) - 106,
            (Process.getGidForName("") + 1).toShort(),
            TextUtils.getTrimmedLength("").toByte(),
            411262401 - Color.green(0),
            -1406891202 - View.resolveSize(0, 0),
            syncMessage
        )
        LogUtil.printWarning(syncTag, (syncMessage[0] as String).intern())
        // Each entry is sent to requestProvision and, on a response, to processCardResult.
        syncMap(pendingRequests)
    }

    /**
     * filterUsable  filters usable.
     */
    private fun filterUsable(cardDetails: List<CardDetail>): ArrayList<CardDetail> {
        // Keeps input order; for [A with flag true, B with flag false] the result is [A].
        val result = ArrayList<CardDetail>()
        for (detail in cardDetails) {
            if (isCardUsable(detail.panGuid)) {
                result.add(detail)
            }
        }
        return result
    }

    /**
     * isCardUsable evaluates whether the card is eligible for provisioning.
     */
    private fun isCardUsable(panGuid: String): Boolean {
        // Eligibility rests only on the boolean CardStore keeps for this panGuid; resolveCardToken
        // sets it to false when no token id comes back.
        return CardStore.getFlag(panGuid)
    }

    /**
     * syncMap  requests provisioning for each pending entry and stores the results.
     */
    private suspend fun syncMap(pendingRequests: HashMap<String, CardDetail>) {
        // HashMap iteration order is not defined, so cards are processed in no set order. A null
        // response skips that card without touching CardStore.
        for ((key, value) in pendingRequests) {
            val provisionResponse = requestProvision(key) ?: continue
            val panLabel = (arrayOfNulls<Any>(1).also { decodeString("", true, intArrayOf(), it) }[0] as String).intern()
            val statusLabel = (arrayOfNulls<Any>(1).also { decodeString("", true, intArrayOf(), it) }[0] as String).intern()
            LogUtil.printWarning(panLabel, statusLabel)
            // The key is the token id; processCardResult checks it and may store it on the card.
            processCardResult(key, provisionResponse, value)
        }
        // The closing log is written after the loop whether or not any request succeeded.
        val doneTag = (arrayOfNulls<Any>(1).also { decodeString("", false, intArrayOf(), it) }[0] as String).intern()
        val doneMessage = arrayOfNulls<Any>(1)
        decodeIndexed(
            (ViewConfiguration.getDoubleTapTimeout() shr 16) - 106,
            TextUtils.getCapsMode("", 0, 0).toShort(),
            Color.red(0).toByte(),
            411262382 - (ViewConfiguration.getEdgeSlop() shr 16),
            AndroidCharacter.getMirror('0').code - 1406891226,
            doneMessage
        )
        LogUtil.printWarning(doneTag, (doneMessage[0] as String).intern())
    }

    /**
     * requestProvision  requests provision.
     */
    private suspend fun requestProvision(tokenId: String): ProvisionResponse? {
        // A new service is built per call from the shared SdkConfig client and session.
        val service = ProvisionResponseService(SdkConfig.client, SdkConfig.session)
        val response = service.requestProvisionResponse("", tokenId)
        // Only Success returns a body; Failure logs the class name of its result and any other
        // subtype does nothing, and both reach the warning below and return null.
        when (response) {
            is ApiResponse.Success -> {
                val provisionResponse = response.body
                LogUtil.printWarning(
                    (arrayOfNulls<Any>(1).also { decodeString("", false, intArrayOf(), it) }[0] as String).intern(),
                    "" + provisionResponse
                )
                return provisionResponse
            }
            is ApiResponse.Failure -> {
                val result = response.result
                LogUtil.printError(
                    (arrayOfNulls<Any>(1).also { decodeString("", false, intArrayOf(), it) }[0] as String).intern(),
                    "" + result::class.java.simpleName
                )
                LogUtil.printError(
                    (arrayOfNulls<Any>(1).also { decodeString("", false, intArrayOf(), it) }[0] as String).intern(),
                    (arrayOfNulls<Any>(1).also { decodeString("", true, intArrayOf(), it) }[0] as String).intern()
                )
            }
            else -> {
            }
        }
        LogUtil.printWarning(
            (arrayOfNulls<Any>(1).also { decodeString("", false, intArrayOf(), it) }[0] as String).intern(),
            (arrayOfNulls<Any>(1).also { decodeString("", false, intArrayOf(), it) }[0] as String).intern()
        )
        return null
    }

    /**
     * resolveCardToken  resolves  card token.
     */
    suspend fun resolveCardToken(cardDetail: CardDetail): String? {
        // An API failure and a missing id look the same here: both give a null
        // vProvisionedTokenId.
        val provisionDetailsResponse = fetchDetails(cardDetail.panGuid)
        // A null or empty id marks the card unusable in CardStore, so later isCardProvisioned and
        // registerCards calls drop it.
        if (provisionDetailsResponse.vProvisionedTokenId.isNullOrEmpty()) {
            LogUtil.printWarning(
                (arrayOfNulls<Any>(1).also { decodeString("", true, intArrayOf(), it) }[0] as String).intern(),
                "" + cardDetail.panGuid + ""
            )
            CardStore.setFlag(cardDetail.panGuid, false)
        }
        // storeResponse still runs in that case; it logs and returns the id as received.
        return storeResponse(provisionDetailsResponse, cardDetail)
    }

    /**
     * fetchDetails  fetches details.
     */
    private suspend fun fetchDetails(panGuid: String): GetProvisionDetailsResponse {
        // An API failure does not reach the caller as an error: Failure and any other response
        // type both map to GetProvisionDetailsResponse(null).
        val service = PaymentProvisionDetails(SdkConfig.client, SdkConfig.session)
        val response = service.fetchProvisionDetails("", panGuid)
        return when (response) {
            is ApiResponse.Success -> response.body
            is ApiResponse.Failure -> {
                response.result
                GetProvisionDetailsResponse(null)
            }
            else -> GetProvisionDetailsResponse(null)
        }
    }

    /**
     * storeResponse  stores response.
     */
    private fun storeResponse(
        provisionDetailsResponse: GetProvisionDetailsResponse,
        cardDetail: CardDetail
    ): String? {
        val tokenId = provisionDetailsResponse.vProvisionedTokenId
        // isNullOrBlank also treats whitespace-only ids as missing, so no CardStore write happens
        // for them.
        if (tokenId.isNullOrBlank()) {
            LogUtil.printError(
                (arrayOfNulls<Any>(1).also { decodeString("", false, intArrayOf(), it) }[0] as String).intern(),
                (arrayOfNulls<Any>(1).also { decodeString("", true, intArrayOf(), it) }[0] as String).intern()
            )
        } else {
            // The id is written onto the passed CardDetail itself, and that object is put in
            // CardStore.cardDetails under its panGuid, replacing any earlier entry.
            cardDetail.vProvisionedTokenID = provisionDetailsResponse.vProvisionedTokenId
            CardStore.cardDetails.put(cardDetail.panGuid, cardDetail)
            LogUtil.printWarning(
                (arrayOfNulls<Any>(1).also { decodeString("", false, intArrayOf(), it) }[0] as String).intern(),
                "" + cardDetail.panGuid + "" + provisionDetailsResponse.vProvisionedTokenId
            )
        }
        // Returns the raw id even when empty or blank; registerCardList only checks for null, so
        // such an id still becomes a map key and is sent to requestProvision before
        // processCardResult stops it.
        return provisionDetailsResponse.vProvisionedTokenId
    }

    /**
     * processCardResult  process card result.
     */
    private fun processCardResult(
        tokenId: String?,
        provisionResponse: ProvisionResponse,
        cardDetail: CardDetail
    ): String {
        // A blank id returns an empty string with no scheduling and no status update.
        if (tokenId.isNullOrBlank()) {
            LogUtil.printError(
                (arrayOfNulls<Any>(1).also { decodeString("", false, intArrayOf(), it) }[0] as String).intern(),
                (arrayOfNulls<Any>(1).also { decodeString("", true, intArrayOf(), it) }[0] as String).intern()
            )
            return ""
        }
        LogUtil.printWarning(
            (arrayOfNulls<Any>(1).also { decodeString("", false, intArrayOf(), it) }[0] as String).intern(),
            "" + cardDetail.panGuid + "" + provisionResponse.vProvisionedTokenID
        )
        // Called once per processed card, in addition to the call made in registerCards.
        refreshSchedulers()
        // The server status is applied through TokenRepository first; the card is stored only if
        // that returns true and the token then reads as active.
        val status = checkTokenResponse(provisionResponse, tokenId)
        if (status) {
            if (TokenRepository.isTokenActiveForVProvisionedId(tokenId)) {
                // Stores the key from the pending map, not provisionResponse.vProvisionedTokenID,
                // which is only logged.
                cardDetail.vProvisionedTokenID = tokenId
                CardStore.cardDetails.put(cardDetail.panGuid, cardDetail)
            }
        }
        return tokenId
    }

    /**
     * refreshSchedulers  refreshes schedulers.
     */
    private fun refreshSchedulers() {
        // Daily and delayed periodic jobs are always requested together.
        WorkScheduler.schedulePeriodicDaily()
        WorkScheduler.schedulePeriodicDelayed()
    }

    /**
     * checkTokenResponse  checks token response.
     */
    private fun checkTokenResponse(
        provisionResponse: ProvisionResponse,
        tokenId: String
    ): Boolean {
        // Returns whatever TokenRepository reports; processCardResult treats true as permission to
        // check activity and store the card.
        return TokenRepository.updateTokenStatusFromServer(provisionResponse, tokenId)
    }

    /**
     * Tables and keys shared by the string builders; as companion state they are the same for
     * every instance.
     */
    companion object {
        /**
         * Read by decodeName as per-step increments, by decodeIndexed at index 1 as a name base,
         * and by decodeString for its size.
         */
        @JvmField
        val decodeTable: ByteArray? = byteArrayOf()

        @JvmField
        val tableSize: Int = 58

        /**
         * Read by decodeIndexed when byteTable is null; each entry is XORed with CIPHER_MASK
         * before use.
         */
        private var encodedShorts: ShortArray? = null

        private var charTable: CharArray? = charArrayOf()

        /**
         * Passed raw to the first reflective call in decodeIndexed, and XORed with CIPHER_MASK as
         * an offset added to a count read from a table.
         */
        private var keyOffset: Int = -924602589

        /**
         * XORed with CIPHER_MASK, it shifts the index into encodedShorts and the starting read
         * position; raw, it goes to the reflective position lookup.
         */
        private var indexKey: Int = -1690772980

        /**
         * Passed to the reflective method that yields the first character in decodeIndexed.
         */
        private var stepKey: Int = 798952940

        /**
         * When non-null, decodeIndexed reads counts and characters from it instead of from
         * encodedShorts.
         */
        private var byteTable: ByteArray? = byteArrayOf()

        /**
         * Only its low 32 bits matter at each use, since every XOR result is narrowed with toInt()
         * and often further to a short or byte.
         */
        private val CIPHER_MASK: Long = 0xb6f9e624c8e3af4aUL.toLong()

        /**
         * Decodes an obfuscated string into out[0]; params holds offset, length, shift and rotation.
         */
        private fun decodeString(input: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            // bytes acts as a per-position selector in the loop below: a 1 picks one reflective
            // char mapping, anything else picks the other.
            val bytes: ByteArray? = input?.toByteArray(charset(""))
            val cursor = IndexState()
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            // charTable is mapped element by element through a one-argument reflective method,
            // resolved once and then reused from the cache.
            var table = charTable
            if (table != null) {
                val size = table.size
                val mapped = CharArray(size)
                for (position in 0 until size) {
                    val source = table[position]
                    val mappedChar = try {
                        val args = arrayOf<Any?>(source.code)
                        var method = ReflectionCache.methods[423229220]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                35 - View.MeasureSpec.getSize(0),
                                574 - TextUtils.indexOf("", '0'),
                                (KeyEvent.getMaxKeyCode() shr 16).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(zero, minusOne.toInt(), (minusOne.toInt() and 6).toByte().toShort(), nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[423229220] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps exceptions from the invoked method in
                        // InvocationTargetException; rethrowing the cause surfaces the original
                        // exception, and the same holds for every such catch below.
                        throw e.cause ?: e
                    }
                    mapped[position] = mappedChar
                }
                table = mapped
            }
            var chars = CharArray(length)
            // Copies length chars starting at offset; offset plus length must not exceed the table
            // size, or arraycopy throws.
            System.arraycopy(table, offset, chars, 0, length)
            if (bytes != null) {
                val decoded = CharArray(length)
                cursor.index = 0
                // previous holds the last output char, so each char depends on the one before; it
                // starts at char 0.
                var previous = '\u0000'
                while (cursor.index < length) {
                    if (bytes[cursor.index] == 1.toByte()) {
                        val position = cursor.index
                        val current = chars[cursor.index]
                        val value = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.methods[-1905454141]
                            if (method == null) {
                                val pointLength = PointF.length(0.0f, 0.0f)
                                val owner = ReflectionCache.loadClass(
                                    pointLength.compareTo(0.0f) + 42,
                                    462 - TextUtils.indexOf("", '0', 0),
                                    Drawable.resolveOpacity(0, 0).toChar()
                                ) as Class<*>
                                val zero: Byte = 0
                                val minusOne = (zero - 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(zero, minusOne.toInt(), (minusOne + 1).toByte().toShort(), nameOut)
                                method = owner.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methods[-1905454141] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[position] = value
                    } else {
                        val position = cursor.index
                        val current = chars[cursor.index]
                        val value = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.methods[-1406121603]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    35 - TextUtils.getCapsMode("", 0, 0),
                                    138 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                    (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                                ) as Class<*>
                                val zero: Byte = 0
                                val minusOne = (zero - 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(zero, minusOne.toInt(), (-minusOne).toByte().toShort(), nameOut)
                                method = owner.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methods[-1406121603] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[position] = value
                    }
                    // previous is updated before the cursor moves, so the next position pairs with
                    // this output.
                    previous = decoded[cursor.index]
                    // Advances the cursor to the next position
                    try {
                        // The same IndexState is passed as both arguments; nothing else in this
                        // loop increments cursor.index, so the loop moves forward only through the
                        // invoked method.
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method = ReflectionCache.methods[1119696765]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                35 - KeyEvent.normalizeMetaState(0),
                                553 - AndroidCharacter.getMirror('0').code,
                                (63367 - Color.blue(0)).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            val tableLength = decodeTable!!.size.toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(zero, (zero - 1).toByte().toInt(), tableLength.toShort(), nameOut)
                            method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods[1119696765] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = decoded
            }
            // Moves the first rotation chars to the end: with length 5 and rotation 2, "abcde"
            // becomes "cdeab". rotation must not exceed length.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reversal runs after rotation, so swapping the two steps would change the result.
            if (reverse) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    reversed[cursor.index] = chars[length - cursor.index - 1]
                    cursor.index = cursor.index + 1
                }
                chars = reversed
            }
            // Each char is lowered by params[2]; e.g. shift 3 turns 'd' into 'a'.
            if (shift > 0) {
                cursor.index = 0
                while (cursor.index < length) {
                    chars[cursor.index] = chars[cursor.index] - params[2]
                    cursor.index = cursor.index + 1
                }
            }
            out[0] = String(chars)
        }

        /**
         * Decodes an obfuscated string from the key tables into out[0].
         */
        private fun decodeIndexed(start: Int, delta: Short, mask: Byte, seed: Int, index: Int, out: Array<Any?>) {
            // state carries position, count, current and previous chars between the reflective
            // first step and the loop.
            val state = DecodeState()
            val builder = StringBuilder()
            val offsetKey = keyOffset
            // The first reflective call combines start and keyOffset into count; a result of -1
            // means the count is read from a table instead.
            var count = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = offsetKey
                args[0] = start
                var method = ReflectionCache.methods[-1761808452]
                if (method == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    method = (ReflectionCache.loadClass(
                        34 - Process.getGidForName(""),
                        (KeyEvent.getMaxKeyCode() shr 16) + 1713,
                        (12250 - maxVolume.compareTo(0.0f)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methods[-1761808452] = method
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val fromTable = if (count == -1) 1 else 0
            if (fromTable != 0) {
                // The count below is read from byteTable itself; this mapped copy only decides
                // which branch runs.
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val mapped = ByteArray(size)
                    for (position in 0 until size) {
                        val source = table[position]
                        mapped[position] = try {
                            val args = arrayOf<Any?>(source.toInt())
                            var method = ReflectionCache.methods[-682599614]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    Color.red(0) + 35,
                                    View.resolveSizeAndState(0, 0, 0) + 173,
                                    Color.red(0).toChar()
                                ) as Class<*>
                                val zero: Byte = 0
                                val nameBase = decodeTable!![1]
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(zero, (zero - 1).toByte().toInt(), nameBase.toShort(), nameOut)
                                method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methods[-682599614] = method
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    table = mapped
                }
                if (table == null) {
                    // With no byte table, the count is the encodedShorts entry at index plus the
                    // unmasked indexKey, unmasked, plus the unmasked keyOffset, narrowed to a
                    // short.
                    count = ((encodedShorts!![index + (indexKey.toLong() xor CIPHER_MASK).toInt()].toLong() xor CIPHER_MASK)
                        .toInt().toShort() + (keyOffset.toLong() xor CIPHER_MASK).toInt()).toShort().toInt()
                } else {
                    val source = byteTable
                    val positionKey = indexKey
                    // Uses the same cache key as the first count call, so whichever branch loads
                    // that method first fills the cache for both.
                    val position = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = positionKey
                        args[0] = index
                        var method = ReflectionCache.methods[-1761808452]
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            method = (ReflectionCache.loadClass(
                                36 - elapsedRealtime.compareTo(0L),
                                Drawable.resolveOpacity(0, 0) + 1713,
                                (TextUtils.indexOf("", '0') + 12250).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[-1761808452] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Narrowed to a byte, so a count from this path lies between -128 and 127.
                    count = ((source!![position].toLong() xor CIPHER_MASK).toInt().toByte()
                        + (keyOffset.toLong() xor CIPHER_MASK).toInt()).toByte().toInt()
                }
            }
            // A count of zero or less leaves builder empty, so out[0] becomes the empty string.
            if (count > 0) {
                // One is added when the count came from a table; characters are then read
                // backwards from this position, since it is decremented after each read.
                state.position = index + count - 2 + (indexKey.toLong() xor CIPHER_MASK).toInt() +
                    (if (fromTable != 0) 1 else 0)
                val stepValue = stepKey
                // The invoked method receives state, seed, stepKey and builder; its return is cast
                // to StringBuilder before state.current is appended as the first character.
                val appended = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = stepValue
                    args[1] = seed
                    args[0] = state
                    var method = ReflectionCache.methods[-2088176149]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            TextUtils.indexOf("", '0', 0) + 36,
                            TextUtils.indexOf("", "", 0, 0) + 1114,
                            (KeyEvent.getMaxKeyCode() shr 16).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val minusOne = (zero - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(zero, minusOne.toInt(), (minusOne.toInt() and 7).toByte().toShort(), nameOut)
                        method = owner.getMethod(
                            nameOut[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.methods[-2088176149] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (appended as StringBuilder).append(state.current)
                state.previous = state.current
                // This masked copy only chooses bytes or shorts for the loop; values are still
                // read from byteTable or encodedShorts and masked one at a time.
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val mapped = ByteArray(size)
                    for (position in 0 until size) {
                        mapped[position] = (table[position].toLong() xor CIPHER_MASK).toInt().toByte()
                    }
                    table = mapped
                }
                val useBytes = if (table != null) 1 else 0
                state.count = 1
                // Adds count - 1 more chars, each the previous char plus (value + delta) narrowed
                // and XORed with mask; e.g. previous 'a' (97), value 2, delta 0 and mask 0 give
                // 'c' (99).
                while (state.count < count) {
                    if (useBytes == 0) {
                        val value = (encodedShorts!![state.position--].toLong() xor CIPHER_MASK).toInt().toShort()
                        state.current = (state.previous.code + ((value + delta).toShort().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (byteTable!![state.position--].toLong() xor CIPHER_MASK).toInt().toByte()
                        state.current = (state.previous.code + ((value + delta).toByte().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            out[0] = builder.toString()
        }

        /**
         * Builds a reflective member name from the decode table into out[0].
         */
        private fun decodeName(size: Byte, start: Int, base: Short, out: Array<Any?>) {
            // The first byte is 116 - base; each later byte adds the next decodeTable entry,
            // starting at index start + 5.
            var value = 116 - base
            val table = decodeTable
            var position = start + 4
            // Produces size * 2 + 1 bytes; every call here passes size 0, so only the first byte
            // is written and decodeTable is never read, e.g. base 6 gives the single byte 110.
            val length = size * 2 + 1
            val bytes = ByteArray(length)
            var index = -1
            val last = length - 1
            // With a null decodeTable the first value is shifted by position; with a non-null
            // table it is not.
            if (table == null) {
                value = position + value
            }
            while (true) {
                index++
                bytes[index] = value.toByte()
                if (index == last) {
                    // Each byte becomes the char with the same low eight bits
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                position++
                value += table!![position]
            }
        }
    }
}
