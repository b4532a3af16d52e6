/*
 * Builds payment requests, reads alias-lookup results and prepares display values such as
 * formatted amounts, merchant details, card details and a timestamp, for payment screens that
 * subclass it. initialize must run first, because it sets the session id, SDK, config, page state
 * and alias details that the other methods read. handleResult puts each outcome into LiveData:
 * pageState goes to paymentResult on a matching status, and text goes to errorMessage otherwise.
 * Several constants (a status, a date pattern, a time zone id and a regex) are rebuilt at run time
 * by decodeString, which reaches helper methods through reflection and caches them in
 * ReflectionCache.
 */
package com.pelvinex.android.vdca.app.wallet

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.payment.AccountQuery
import com.pelvinex.android.vdca.app.payment.AccountType
import com.pelvinex.android.vdca.app.payment.AliasDetails
import com.pelvinex.android.vdca.app.payment.AliasLookupState
import com.pelvinex.android.vdca.app.payment.MerchantInfo
import com.pelvinex.android.vdca.app.payment.PaymentMode
import com.pelvinex.android.vdca.app.payment.PaymentRequestDetails
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.logging.AmountFormatter
import com.pelvinex.android.vdca.app.logging.CurrencyUtils
import com.pelvinex.android.vdca.app.logging.LocaleManager
import com.pelvinex.android.vdca.app.paymentresult.SuccessfulPaymentDataModel
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.base.PaymentErrorViewModel
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mvisa.sdk.MVisaSDK
import com.pelvinex.mvisa.sdk.models.facade.CardDetails
import com.pelvinex.mvisa.sdk.models.facade.MVisaConfig
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantResponse
import java.lang.reflect.Method
import java.math.BigInteger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Holds per-session payment state on top of PaymentErrorViewModel, and uses the card repository
 * for card and display-name lookups.
 */
abstract class BasePaymentViewModel(
        val repository: CardRepository,
        val resourceProvider: ResourceProvider
) :
        PaymentErrorViewModel() {

    /**
     * Declared as var, so the reference can be swapped for another LiveData; it starts as a
     * MutableLiveData that holds no value.
     */
    var lookupResult: LiveData<Resource<AliasLookupState>> = MutableLiveData()
    /**
     * Set only by handleResult, to the pageState object created in initialize, when the lookup
     * status matches.
     */
    val paymentResult = MutableLiveData<SuccessfulPaymentDataModel>()
    /**
     * Gets either the error's localized message or a display name found by response code in the
     * repository.
     */
    val errorMessage = MutableLiveData<String>()
    val screenState = MutableLiveData<Int>()

    /**
     * Returns the same errorMessage instance, so observers of either property see the same
     * updates.
     */
    val errorMessageData: MutableLiveData<String>
        get() = errorMessage

    val screenStateData: MutableLiveData<Int>
        get() = screenState

    /**
     * All are set in initialize; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var aliasDetails: AliasDetails
    lateinit var pageState: SuccessfulPaymentDataModel
    lateinit var sdk: MVisaSDK
    lateinit var config: MVisaConfig
    lateinit var sessionId: String

    /**
     * Must be called before any method that uses sessionId, sdk, config or pageState, including
     * buildPaymentRequest, handleResult and buildCardDetails.
     */
    open fun initialize(sessionId: String, sdk: MVisaSDK, builder: MVisaConfig.Builder) {
        this.sessionId = sessionId
        this.sdk = sdk
        // Uses the primary color for background and status bar and the secondary color for both
        // action button states.
        val config = builder.backgroundColor(getColorHex(R.color.default_primary))
                .statusBarColor(getColorHex(R.color.default_primary))
                .actionButtonColor(getColorHex(R.color.default_secondary))
                .actionButtonActiveColor(getColorHex(R.color.default_secondary)).build()
        this.config = config
        // The config is handed to the SDK only after it is fully built, so the SDK never sees a
        // partial builder.
        this.sdk.setConfiguration(this.config)
        pageState = SuccessfulPaymentDataModel(sessionId)
        aliasDetails = AliasDetails()
    }

    /**
     * Integer.toHexString of the resolved ARGB int gives lowercase hex with no leading '#' and no
     * leading zeros, e.g. 0xFF336699 becomes "ff336699" and 0x00123456 becomes "123456".
     */
    private fun getColorHex(i: Int): String {
        return Integer.toHexString(resourceProvider.getColorResource(i))
    }

    /**
     * Wraps the alias value and payment mode in request details, then tags the query with the
     * account type and the current session id.
     */
    fun buildPaymentRequest(value: String, paymentMode: PaymentMode, accountType: AccountType): AccountQuery {
        val requestDetails = PaymentRequestDetails()
        requestDetails.setPaymentMode(paymentMode)
        requestDetails.setValue(value)
        val accountQuery = AccountQuery()
        accountQuery.setRequestDetails(requestDetails)
        // Sends the enum constant's declared name as a string, not its ordinal.
        accountQuery.setAccountType(accountType.name)
        accountQuery.setSessionId(sessionId)
        return accountQuery
    }

    /**
     * LOADING or any status other than SUCCESS and ERROR returns without touching either LiveData;
     * ERROR posts the exception's localized message; SUCCESS is checked further below.
     */
    fun handleResult(resource: Resource<AliasLookupState>?) {
        if (resource!!.status != Resource.Status.SUCCESS) {
            if (resource.status == Resource.Status.ERROR) {
                errorMessage.value = resource.error!!.localizedMessage
            }
            return
        }

        if (resource.data != null && resource.data!!.responseStatus != null) {
            val out = arrayOfNulls<Any>(1)
            // Rebuilds the expected response status at run time; the length and key are computed
            // from platform calls.
            decodeString(8 - KeyEvent.keyCodeFromString(""),
                    (124 - TextUtils.indexOf("", '0', 0)).toByte(), "", out)
            val expectedStatus = (out[0] as String).intern()
            // The comparison ignores case, so the status matches in either upper or lower case.
            if (expectedStatus.equals(resource.data!!.responseStatus, ignoreCase = true)) {
                paymentResult.value = pageState
                return
            }
        }
        // Reached on success when the status is missing or differs; the response code is mapped to
        // readable text through the repository.
        errorMessage.value =
                repository.getCardDisplayName(resource.data!!.responseCode)
    }

    /**
     * A null response still yields a MerchantInfo with an empty Address attached and no name, city
     * or country set.
     */
    fun buildMerchantInfo(response: PayMerchantResponse?): MerchantInfo {
        val merchantInfo = MerchantInfo()
        // The address must be attached before the setters below dereference merchantInfo.address.
        merchantInfo.setAddress(merchantInfo.Address())

        if (response != null) {
            merchantInfo.address.setCity(response.cityName)
            merchantInfo.address.setCountryCode(response.countryCode)
            merchantInfo.setName(response.merchantName)
        }

        return merchantInfo
    }

    /**
     * Converts the currency through CurrencyUtils, formats it in the default locale and returns
     * either the bare amount or the display form, depending on amountOnly.
     */
    fun formatAmount(
        amount: String,
        currency: String,
        amountOnly: Boolean
    ): String {
        val alphabeticalCurrencyCode = CurrencyUtils.getAlphabeticalCurrencyCode(currency)
        val format = AmountFormatter.format(
            LocaleManager.applyDefaultLocale(), alphabeticalCurrencyCode,
            amount.toDouble(), true
        )

        return if (amountOnly)
            format.amount
        else
            format.displayAmount
    }

    /**
     * Formats the current moment with a pattern and a time zone id that are both rebuilt at run
     * time.
     */
    fun currentTimestamp(): String {
        val patternOut = arrayOfNulls<Any>(1)
        decodeString(Gravity.getAbsoluteGravity(0, 0) + 21, (85 - Color.red(0)).toByte(), "", patternOut)
        val pattern = (patternOut[0] as String).intern()
        val dateFormat = SimpleDateFormat(pattern, LocaleManager.applyDefaultLocale())
        val zoneOut = arrayOfNulls<Any>(1)
        decodeString(3 - (KeyEvent.getMaxKeyCode() shr 16), (TextUtils.indexOf("", "", 0) + 33).toByte(), "", zoneOut)
        // TimeZone.getTimeZone falls back to GMT when the id is not recognised, so a bad id does
        // not throw here.
        dateFormat.timeZone = TimeZone.getTimeZone((zoneOut[0] as String).intern())
        return dateFormat.format(Date())
    }

    /**
     * Characters matching the rebuilt regex are removed first; the BigInteger constructor throws
     * NumberFormatException if what remains is empty or not an integer.
     */
    fun parseBigInteger(str: String): BigInteger {
        return BigInteger(stripCharacters(str))
    }

    /**
     * Compiles a regex rebuilt at run time and deletes every match from the source; the decode key
     * depends on the sign of a TypedValue fraction.
     */
    private fun stripCharacters(source: String): String {
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val out = arrayOfNulls<Any>(1)
        decodeString(6 - (ViewConfiguration.getTouchSlop() shr 8),
                (31 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)).toByte(), "", out)
        val pattern = (out[0] as String).intern()
        return Regex(pattern).replace(source, "")
    }

    /**
     * Always returns a list with exactly one entry, built from the card the repository finds for
     * this session.
     */
    fun buildCardDetails(drawable: Drawable?): ArrayList<CardDetails> {
        val card = repository.findCard(sessionId)
        val cards = ArrayList<CardDetails>()

        val cardDetails = CardDetails()
        cardDetails.setCardNumberLastFour(card.lastFourDigits)
        // A null nickname is sent to the SDK as an empty string.
        cardDetails.setCardNickName(if (card.nickname == null) "" else card.nickname)
        cardDetails.setNetworkName(card.networkName)
        cardDetails.setCardArtImageLayer(drawable)
        cardDetails.setCardArtColor(0)

        cards.add(cardDetails)

        return cards
    }

    companion object {
        @JvmField
        val methodNameTable: ByteArray? = byteArrayOf()
        /**
         * When this is null, decodeString skips the per-character mapping and leaves table as
         * null.
         */
        private val cipherTable: CharArray? = charArrayOf()
        private val cipherWidth: Char = '\uf195'

        // Maps a single char through a reflectively resolved helper, caching the resolved method.
        private fun decodeChar(value: Char, classId: Int, classOffset: Int, classKey: Char): Char {
            // The reflective method is looked up only once and then kept in ReflectionCache under
            // a fixed key; the char is passed as its int code and the result is cast back to Char.
            return try {
                var method = ReflectionCache.methods.get(724723540)
                if (method == null) {
                    val owner = ReflectionCache.findClass(classId, classOffset, classKey) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeMethodName(-1, 1, 0, nameOut)
                    method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(724723540, method)
                }
                (method as Method).invoke(null, value.code) as Char
            } catch (e: Throwable) {
                // Reflection wraps a thrown exception in InvocationTargetException; rethrowing its
                // cause lets callers see the original exception.
                throw e.cause ?: e
            }
        }

        // Decodes an obfuscated string literal of the given length into out[0].
        private fun decodeString(length: Int, key: Byte, encoded: String, out: Array<Any?>) {
            val source = encoded.toCharArray()
            val state = CipherState()
            // Each table character is first mapped through decodeChar into a new array, and the
            // later lookups use that mapped copy.
            var table = cipherTable
            if (table != null) {
                val decodedTable = CharArray(table.size)
                for (position in table.indices) {
                    val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    decodedTable[position] = decodeChar(
                            table[position],
                            42 - TextUtils.getOffsetAfter("", 0),
                            (if (packedChild < 0L) -1 else if (packedChild == 0L) 0 else 1) + 933,
                            (19643 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()
                    )
                }
                table = decodedTable
            }
            val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
            // The mapped cipherWidth is the row length of the table viewed as a grid, so index =
            // row * width + column.
            val width = decodeChar(
                    cipherWidth,
                    (if (packedGroup < 0L) -1 else if (packedGroup == 0L) 0 else 1) + 42,
                    932 - ExpandableListView.getPackedPositionGroup(0L),
                    (19643 - View.combineMeasuredStates(0, 0)).toChar()
            ).code

            val result = CharArray(length)
            val pairEnd: Int
            // An odd length leaves one character without a pair, so the last one is decoded alone
            // by subtracting the key, and pair processing stops just before it.
            if (length % 2 != 0) {
                pairEnd = length - 1
                result[pairEnd] = source[pairEnd] - key.toInt()
            } else {
                pairEnd = length
            }
            if (pairEnd > 1) {
                state.index = 0
                // Characters are taken two at a time; the row and column fields read below are not
                // set in this method before use and come from the state object passed to the
                // reflective calls.
                while (state.index < pairEnd) {
                    state.firstChar = source[state.index]
                    state.secondChar = source[state.index + 1]
                    // A pair of identical characters skips the grid and has the key subtracted
                    // from each character.
                    if (state.firstChar == state.secondChar) {
                        result[state.index] = state.firstChar - key.toInt()
                        result[state.index + 1] = state.secondChar - key.toInt()
                    } else {
                        // A reflective helper receives the state and width and returns a column
                        // value, which decides the branch.
                        val column = try {
                            var method = ReflectionCache.methods.get(1623842502)
                            if (method == null) {
                                val owner = ReflectionCache.findClass(
                                        (ViewConfiguration.getLongPressTimeout() shr 16) + 35,
                                        TextUtils.indexOf("", "", 0) + 653,
                                        ((ViewConfiguration.getEdgeSlop() shr 16) + 4392).toChar()
                                ) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(-1, 0, 0, nameOut)
                                val obj = Any::class.java
                                val int = Int::class.javaPrimitiveType
                                method = owner.getMethod(nameOut[0] as String, obj, obj, int, obj, obj, int,
                                        obj, obj, int, obj, obj, int, obj)
                                ReflectionCache.methods.put(1623842502, method)
                            }
                            (method as Method).invoke(null, state, state, width, state, state, width,
                                    state, state, width, state, state, width, state) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // When the returned column equals the second column, a second reflective
                        // helper gives the first index, and the second index comes straight from
                        // the second row and column.
                        if (column == state.secondColumn) {
                            val firstIndex = try {
                                var method = ReflectionCache.methods.get(582223352)
                                if (method == null) {
                                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                    val owner = ReflectionCache.findClass(
                                            Drawable.resolveOpacity(0, 0) + 43,
                                            (if (globalActionKeyTimeout < 0L) -1
                                            else if (globalActionKeyTimeout == 0L) 0 else 1) + 419,
                                            (Color.green(0) + 8634).toChar()
                                    ) as Class<*>
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeMethodName(-1, 2, 0, nameOut)
                                    val obj = Any::class.java
                                    val int = Int::class.javaPrimitiveType
                                    method = owner.getMethod(nameOut[0] as String, obj, obj, int, int, obj, obj,
                                            int, int, obj, int, obj)
                                    ReflectionCache.methods.put(582223352, method)
                                }
                                (method as Method).invoke(null, state, state, width, width, state, state,
                                        width, width, state, width, state) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = state.secondRow * width + state.secondColumn
                            result[state.index] = table!![firstIndex]
                            result[state.index + 1] = table[secondIndex]
                        } else if (state.firstRow != state.secondRow) {
                            // Different rows swap columns: with width 5, first (row 1, col 0) and
                            // second (row 3, col 4) give indices 1*5+4=9 and 3*5+0=15.
                            val firstIndex = state.firstRow * width + state.secondColumn
                            val secondIndex = state.secondRow * width + state.firstColumn
                            result[state.index] = table!![firstIndex]
                            result[state.index + 1] = table[secondIndex]
                        } else {
                            // Same row shifts each column one step left with wraparound; adding
                            // width first keeps the value non-negative, e.g. column 0 with width 5
                            // becomes (0+5-1)%5=4.
                            state.firstColumn = (state.firstColumn + width - 1) % width
                            state.secondColumn = (state.secondColumn + width - 1) % width
                            val firstIndex = state.firstRow * width + state.firstColumn
                            val secondIndex = state.secondRow * width + state.secondColumn
                            result[state.index] = table!![firstIndex]
                            result[state.index + 1] = table[secondIndex]
                        }
                    }
                    state.index += 2
                }
            }
            // Every output character, including the odd last one and equal pairs, is then XORed
            // with the same fixed mask.
            for (i in 0 until length) {
                result[i] = (result[i].code xor 0x359a).toChar()
            }
            out[0] = String(result)
        }

        // Rebuilds a reflective method name from the byte table into out[0].
        private fun decodeMethodName(start: Byte, offset: Short, half: Byte, out: Array<Any?>) {
            // Reads the table from index start + 5 onward, because index is incremented before
            // each read; the output holds half * 2 + 1 bytes.
            var index = start + 4
            val length = half * 2 + 1
            val table = methodNameTable
            var value = offset + 66
            val bytes = ByteArray(length)
            val last = length - 1
            // With no table, the final offset is added up front.
            if (table == null) {
                value += last
            }
            var position = 0
            // Each loop writes the running value's low byte, then adds the next table byte; when
            // half is 0 the loop writes one byte and returns before any table read.
            while (true) {
                index++
                bytes[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte to the char with the same unsigned code, so
                    // negative bytes become codes 128 to 255.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                value += table!![index]
                position++
            }
        }
    }
}
