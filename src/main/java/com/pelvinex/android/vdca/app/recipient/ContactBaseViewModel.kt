/*
 * Resolves a payment recipient entered as a card number or a phone alias, sends the payment
 * through the pay-friend SDK and then records the finished transaction. submitPan and submitAlias
 * fill pageState, store the mode and the recipient, and hand a query to observeTransfer, which
 * feeds the repository's LiveData into displayValue. onTransferResponse then either reports an
 * error, stores aliasDetails and continues through showCardArt to sendPayFriend, or pushes the
 * alias back to the UI. After the SDK call, trackPayFriend posts the transaction to the repository
 * and finishes the activity once the result arrives. Literal strings used for matching and
 * formatting are built at run time by the companion's decrypt helper.
 */
package com.pelvinex.android.vdca.app.recipient

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.pelvinex.android.vdca.app.payment.AccountQuery
import com.pelvinex.android.vdca.app.payment.AccountType
import com.pelvinex.android.vdca.app.payment.AliasDetails
import com.pelvinex.android.vdca.app.payment.AliasLookupState
import com.pelvinex.android.vdca.app.payment.FilterType
import com.pelvinex.android.vdca.app.payment.PaymentMode
import com.pelvinex.android.vdca.app.wallet.BasePaymentViewModel
import com.pelvinex.android.vdca.app.wallet.CardRepository
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ReflectionRegistry
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.android.vdca.pushpayments.sendmoney.SendMoneySuccessCallback
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mvisa.CurrencyEnum
import com.pelvinex.mvisa.sdk.activities.BasePayFriendActivity
import com.pelvinex.mvisa.sdk.exceptions.InputInvalidException
import com.pelvinex.mvisa.sdk.models.facade.PayFriendRequest
import com.pelvinex.mvisa.sdk.models.facade.PayFriendResponse
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantResponse
import java.lang.reflect.Method

/**
 * One instance drives one recipient flow at a time. The lookup stores its results in pageState,
 * aliasDetails, paymentMode and recipientValue, and the later payment and tracking steps read them
 * back from there.
 */
abstract class ContactBaseViewModel(cardRepository: CardRepository, resourceProvider: ResourceProvider) :
        BasePaymentViewModel(cardRepository, resourceProvider) {

    /**
     * The lookup LiveData is attached here as a source. The mediator is given a value directly
     * only when an alias lookup fails, and that value is the normalized number.
     */
    private val displayValue = MediatorLiveData<String>()

    /**
     * Starts as an empty MutableLiveData so that removeSource always has a reference to detach.
     * observeTransfer replaces it on every lookup.
     */
    private var transferLiveData: LiveData<Resource<AliasDetails>> = MutableLiveData()

    /**
     * Both lateinit fields are set by submitPan or submitAlias. Reading them earlier, for example
     * in buildPayFriendRequest, throws UninitializedPropertyAccessException.
     */
    private lateinit var paymentMode: PaymentMode
    private lateinit var recipientValue: String

    fun getDisplayValue(): MediatorLiveData<String> = displayValue

    /**
     * A non-null drawable goes on to the actual payment. A null one only sets screenState to the
     * default card art resource, and no request is sent.
     */
    fun showCardArt(imageAsBase64: Drawable?) {
        if (imageAsBase64 != null) {
            sendPayFriend(imageAsBase64)
        } else {
            screenState.value = R.drawable.img_default_card_art
        }
    }

    /**
     * The callback reads the paymentMode field when it fires, not when it is registered, so the
     * latest submit decides the mode. It always passes CONSUMER as the account type.
     */
    private fun observeTransfer(aliasQuery: AccountQuery, imageAsBase64: Drawable?) {
        transferLiveData = repository.loadCardList(aliasQuery)
        // A MediatorLiveData forwards source updates only while it has an active observer of its
        // own. The lookup is therefore handled only while the UI observes displayValue.
        displayValue.addSource(transferLiveData) {
            onTransferResponse(it, paymentMode, AccountType.CONSUMER, imageAsBase64)
        }
    }

    /**
     * Marks the page as a consumer PAN payment. It removes every match of a run-time regex from
     * the input and keeps the result as recipientValue for the request and the tracking record.
     */
    open fun submitPan(pan: String, imageAsBase64: Drawable?) {
        pageState.accountType = AccountType.CONSUMER
        pageState.paymentMode = PaymentMode.PAN
        val cleaned = pan.replace(
                decrypt(
                        (1 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).toChar(),
                        1 - TextUtils.indexOf("", ""),
                        View.MeasureSpec.makeMeasureSpec(0, 0)
                ).toRegex(), ""
        )
        paymentMode = PaymentMode.PAN
        recipientValue = cleaned
        observeTransfer(
                buildPaymentRequest(
                        cleaned,
                        PaymentMode.PAN,
                        AccountType.CONSUMER
                ), imageAsBase64
        )
    }

    /**
     * imagePath is kept as the receipt URI. isContact is passed to normalizeMobile and decides
     * whether the formatting step runs before normalization.
     */
    open fun submitAlias(phone: String, imagePath: Uri?, isContact: Boolean, imageAsBase64: Drawable?) {
        pageState.receiptUri = imagePath
        pageState.accountType = AccountType.CONSUMER
        pageState.paymentMode = PaymentMode.ALIAS

        val aliasPhone = normalizeMobile(phone, isContact)
        paymentMode = PaymentMode.ALIAS
        recipientValue = aliasPhone
        observeTransfer(buildPaymentRequest(aliasPhone, PaymentMode.ALIAS, AccountType.CONSUMER), imageAsBase64)
    }

    open fun onTransferResponse(
            response: Resource<AliasDetails>?,
            mode: PaymentMode,
            accountType: AccountType,
            imageAsBase64: Drawable?
    ) {
        // The source is detached first, so this method runs for one emission per lookup. A status
        // other than SUCCESS or ERROR stops here and nothing else is done.
        displayValue.removeSource(transferLiveData)
        // A null response throws here because of the non-null assertion.
        if (response!!.status == Resource.Status.SUCCESS && response.data != null) {
            // If the recipient's crossBorderFlag equals a run-time string, an error message is
            // shown and no payment is started.
            if (decrypt(
                            (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                            -16777215 - Color.rgb(0, 0, 0),
                            (ViewConfiguration.getScrollBarSize() shr 8) + 1
                    ) == response.data!!.crossBorderFlag
            ) {
                gsmErrorLiveData.value = resourceProvider.getStringResource(R.string.scan_to_pay_cross_border_transaction_error_message)
            } else {
                // aliasDetails stored here is later read by buildPayFriendRequest and
                // trackPayFriend for the PAN, the name, the id and the flow type.
                pageState.displayName = response.data!!.displayName
                aliasDetails = response.data!!
                showCardArt(imageAsBase64)
            }
        } else if (response.status == Resource.Status.ERROR) {
            // observeTransfer always passes CONSUMER, so in practice the mode decides this branch.
            // A failed alias lookup gives the normalized number back to the UI, and any other
            // failure goes to handleErrorInResponse.
            if (accountType == AccountType.CONSUMER && mode == PaymentMode.ALIAS) {
                displayValue.value = recipientValue
            } else {
                handleErrorInResponse(response.error)
            }
        }
    }

    /**
     * Normalizes a phone number to the 254 country-code form. If isMobile is set, the value is
     * first formatted with a run-time pattern. Characters matching a run-time regex are then
     * stripped and the ends are trimmed. Example, assuming the regex removes nothing and the first
     * two characters differ from the two-character string: "0712345678" becomes "254712345678".
     * "712345678" without the prefix also becomes "254712345678".
     */
    fun normalizeMobile(value: String, isMobile: Boolean): String {
        var formattedMobile = value
        if (isMobile) {
            formattedMobile = String.format(
                    decrypt(
                            Color.argb(0, 0, 0, 0).toChar(),
                            Color.rgb(0, 0, 0) + 16777222,
                            2 - Color.red(0)
                    ),
                    decrypt(
                            (59767 - (KeyEvent.getMaxKeyCode() shr 16)).toChar(),
                            View.resolveSize(0, 0) + 1,
                            ExpandableListView.getPackedPositionChild(0L) + 9
                    ),
                    decrypt(
                            (-1 - TextUtils.lastIndexOf("", '0')).toChar(),
                            Drawable.resolveOpacity(0, 0) + 3,
                            9 - View.MeasureSpec.getSize(0)
                    ),
                    value
            )
        }
        // The prefix test runs on the formatted value before stripping and trimming, so characters
        // removed later can still affect this flag.
        val hasPrefix = formattedMobile.startsWith(
                decrypt(
                        (59767 - (Process.myTid() shr 22)).toChar(),
                        1 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                        Process.getGidForName("") + 9
                )
        )
        // trim with the predicate it <= ' ' drops leading and trailing spaces and also control
        // characters.
        var normalized = formattedMobile.replace(
                decrypt(
                        (ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 46723).toChar(),
                        Process.getElapsedCpuTime().compareTo(0L) + 5,
                        Process.getElapsedCpuTime().compareTo(0L) + 11
                ).toRegex(), ""
        ).trim { it <= ' ' }

        // When the first two characters equal the run-time string and the value is longer than 2,
        // those two characters are removed and nothing else is applied.
        if (normalized.length > 2 && normalized.substring(0, 2) == decrypt(
                        (Gravity.getAbsoluteGravity(0, 0) + 34537).toChar(),
                        (ViewConfiguration.getTapTimeout() shr 16) + 2,
                        18 - View.resolveSize(0, 0)
                )
        ) {
            return normalized.substring(2)
        }
        // Only a leading zero on a value longer than one character is swapped for 254. A lone "0"
        // falls through and, without the prefix, becomes "2540".
        if (normalized.length > 1 && normalized[0] == '0') {
            return "254${normalized.substring(1)}"
        }
        if (!hasPrefix) {
            normalized = "254$normalized"
        }
        return normalized
    }

    /**
     * Builds the request from the stored lookup results and sends it through the SDK with a
     * callback that carries the request's currency code. InputInvalidException is only logged, so
     * the UI gets no state change on that failure, and any other exception propagates to the
     * caller.
     */
    fun sendPayFriend(imageAsBase64: Drawable?) {
        val payFriendRequest = buildPayFriendRequest(imageAsBase64)

        val responseCallback = SendMoneySuccessCallback(this, payFriendRequest.currencyCode)

        sdk.setConfiguration(config)
        try {
            sdk.payFriend(payFriendRequest, responseCallback)
        } catch (e: InputInvalidException) {
            val complexToFloat = TypedValue.complexToFloat(0)
            LogUtil.printDebug(
                    decrypt(
                            (59410 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)).toChar(),
                            13 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 20
                    ),
                    e.message
            )
        }
    }

    /**
     * Records a completed payment. The flow-type flag is true only when aliasDetails.flowType
     * equals a run-time string. The amount, the timestamp, the recipient id, the mode name and the
     * recipient value come from the SDK response and the stored lookup fields.
     */
    fun trackPayFriend(
            activity: BasePayFriendActivity,
            bean: PayFriendResponse,
            currencyCode: String
    ) {
        val updateTxnBean = FilterType()
        updateTxnBean.setFlowTypeMatches(
                decrypt(
                        (18622 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar(),
                        1 - Color.blue(0),
                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 33
                ).equals(aliasDetails.flowType)
        )
        updateTxnBean.setAmount(parseBigInteger(bean.transactionAmount))
        updateTxnBean.setTimestamp(currentTimestamp())
        updateTxnBean.setRecipientId(aliasDetails.id)
        updateTxnBean.setPaymentMode(paymentMode.name)
        updateTxnBean.setRecipient(recipientValue)
        // The merchant info is built with a null merchant response, since this flow pays a person
        // rather than a merchant.
        updateTxnBean.setMerchantDetails(buildMerchantInfo(null as PayMerchantResponse?))
        lookupResult = repository.updateCard(sessionId, updateTxnBean)
        // observeForever needs no lifecycle owner. The observer removes itself in onChanged, so
        // only the first emission is handled and the activity finishes whatever status that
        // emission has.
        lookupResult.observeForever(object : Observer<Resource<AliasLookupState>> {
            override fun onChanged(resource: Resource<AliasLookupState>) {
                // The payee name and the formatted amount are written to pageState before
                // finishWithResult, so result handling sees them.
                pageState.payeeName = bean.payeeName
                pageState.amount =
                        formatAmount(
                                bean.transactionAmount,
                                currencyCode,
                                true
                        )
                lookupResult.removeObserver(this)
                finishWithResult(activity, resource)
            }
        })
    }

    /**
     * The result is handled first, and the activity is finished afterwards.
     */
    private fun finishWithResult(activity: BasePayFriendActivity, response: Resource<AliasLookupState>) {
        handleResult(response)
        activity.finish()
    }

    /**
     * Reads aliasDetails, paymentMode and recipientValue, so it must follow a successful lookup.
     * Every request uses sender card index 0, an alias flow and an existing user, and the currency
     * comes from the feature flags as a numeric code.
     */
    fun buildPayFriendRequest(imageAsBase64: Drawable?): PayFriendRequest {
        val payFriendRequest = PayFriendRequest()
        payFriendRequest.setRecipientPan(aliasDetails.primaryAccountNumber)
        payFriendRequest.setRecipientName(aliasDetails.displayName)
        payFriendRequest.setNameOnContactList(aliasDetails.displayName)
        payFriendRequest.setCardDetails(buildCardDetails(imageAsBase64))
        payFriendRequest.setCurrencyCode(
                CurrencyEnum.getNumericCode(
                        AppContainer.getInstance().getFeatureFlags().getCurrencyCode()
                )
        )
        payFriendRequest.setDefaultSenderCardIndex(0)
        // PAN payments carry no mobile number. Alias payments add a plus sign, so "254712345678"
        // is sent as "+254712345678". Any other mode sets neither field.
        if (paymentMode == PaymentMode.PAN) {
            payFriendRequest.setPaymentType(PayFriendRequest.AliasPayType.None)
        } else if (paymentMode == PaymentMode.ALIAS) {
            payFriendRequest.setRecipientMobileNo("+" + recipientValue)
            payFriendRequest.setPaymentType(PayFriendRequest.AliasPayType.Alias)
        }
        payFriendRequest.setAliasFlow(true)
        payFriendRequest.setNewUser(false)
        return payFriendRequest
    }

    companion object {
        @JvmField
        val NAME_TABLE: ByteArray = byteArrayOf()

        const val NAME_TABLE_KEY = 22

        private val alphabet = charArrayOf()
        private const val CIPHER_KEY = 3585161784407661591L

        // Rebuilds a string literal from the character table through reflectively loaded helpers.
        private fun decrypt(key: Char, length: Int, offset: Int): String {
            // The loop counter is kept in state rather than in a local variable because the
            // reflected helper receives state and is the only code that moves state.index. Nothing
            // else increments it.
            val state = CipherState()
            val values = LongArray(length)
            state.index = 0
            // The first pass takes each table character from offset onward. It maps the character
            // through one helper and then mixes it with its position, CIPHER_KEY and key through a
            // second helper. The result is stored as a long.
            while (state.index < length) {
                val position = state.index
                val encoded = alphabet[offset + state.index]
                val mapped: Long
                try {
                    // Each reflected method is looked up once, then cached under a fixed integer
                    // key, so class loading and getMethod run only on the first call for that key.
                    var method = ReflectionRegistry.methodCache.get(999228525)
                    if (method == null) {
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val holder = ReflectionRegistry.loadClass(
                                35 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                1499 - View.resolveSizeAndState(0, 0, 0),
                                (17038 - currentThreadTimeMillis.compareTo(-1L)).toChar()
                        ) as Class<*>
                        method = holder.getMethod(decodeMethodName(1, 0, 0), Int::class.javaPrimitiveType)
                        ReflectionRegistry.methodCache.put(999228525, method)
                    }
                    mapped = (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    // Unwraps the cause, normally from InvocationTargetException, so that callers
                    // see the helper's own exception.
                    throw e.cause ?: e
                }
                val index = state.index.toLong()
                val result: Long
                try {
                    var method = ReflectionRegistry.methodCache.get(-527659451)
                    if (method == null) {
                        val holder = ReflectionRegistry.loadClass(
                                (ViewConfiguration.getFadingEdgeLength() shr 16) + 35,
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 138,
                                View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                        ) as Class<*>
                        method = holder.getMethod(
                                decodeMethodName(0, 0, 0),
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                        )
                        ReflectionRegistry.methodCache.put(-527659451, method)
                    }
                    result = (method as Method).invoke(null, mapped, index, CIPHER_KEY, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[position] = result
                try {
                    var method = ReflectionRegistry.methodCache.get(-1155208053)
                    if (method == null) {
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val holder = ReflectionRegistry.loadClass(
                                View.MeasureSpec.getMode(0) + 35,
                                1817 - KeyEvent.getDeadChar(0, 0),
                                ((if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 53294).toChar()
                        ) as Class<*>
                        method = holder.getMethod("", Any::class.java, Any::class.java)
                        ReflectionRegistry.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The second pass narrows each long to an Int and then a Char, which keeps the low 16
            // bits as the character code.
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    var method = ReflectionRegistry.methodCache.get(-1155208053)
                    if (method == null) {
                        val holder = ReflectionRegistry.loadClass(
                                TextUtils.lastIndexOf("", '0') + 36,
                                Color.rgb(0, 0, 0) + 16779033,
                                (53294 - View.resolveSizeAndState(0, 0, 0)).toChar()
                        ) as Class<*>
                        method = holder.getMethod("", Any::class.java, Any::class.java)
                        ReflectionRegistry.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Interning returns the canonical instance, so equal results share one String object.
            return String(chars).intern()
        }

        // Builds a reflective method name from the name table.
        private fun decodeMethodName(shift: Short, count: Short, offset: Byte): String {
            // The byte count is count*4+1. With count 0 the result is one byte, value is written
            // once, and the loop returns before it reads the table.
            var value = 122 - shift * 5
            val table: ByteArray? = NAME_TABLE
            val size = count * 4 + 1
            var position = 4 - offset * 2
            val bytes = ByteArray(size)
            val last = size - 1
            var index = 0
            // A null table shifts the start value down by last and moves the read position one
            // step forward.
            if (table == null) {
                value += -last
                position++
            }
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                index++
                value += -table!![position]
                position++
            }
        }
    }
}
