/*
 * Turns a completed payment record into state for a success screen. showResult stores the payment,
 * then buildResult picks a title by account type, builds a subtitle from the card repository, and
 * calls updateIcon to push one of an icon, a receipt image or initials into its own LiveData.
 * getInitials trims the payee name and splits it using patterns that the companion's decodeString
 * builds from a char table through reflectively invoked methods; those Method objects are cached
 * in ReflectionCache. notifyMoneySent logs a tap event and then flags sentLiveData. showResult
 * must run before the other payment-reading methods, because payment is lateinit.
 */
package com.pelvinex.android.vdca.app.scantopay

import android.media.AudioTrack
import android.net.Uri
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.vdca.app.analytics.CardDetails2
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.events.ButtonTapEvent
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.payment.AccountType
import com.pelvinex.android.vdca.app.payment.PaymentMode
import com.pelvinex.android.vdca.app.paymentresult.PaymentSuccessUiInfo
import com.pelvinex.android.vdca.app.paymentresult.SuccessfulPaymentDataModel
import com.pelvinex.android.vdca.app.wallet.CardRepository
import com.pelvinex.android.vdca.base.PaymentErrorViewModel
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import javax.inject.Inject

class  ScanToPayViewModel @Inject constructor(private val cardRepository: CardRepository, private val resources: ResourceProvider) : PaymentErrorViewModel() {

    val resultLiveData = MutableLiveData<PaymentSuccessUiInfo>()
    val iconLiveData = MutableLiveData<Int>()
    val labelLiveData = MutableLiveData<String>()
    val imageLiveData = MutableLiveData<Uri>()
    val sentLiveData = MutableLiveData<Boolean>()
    /**
     * Set only by showResult; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var payment: SuccessfulPaymentDataModel

    /**
     * A consumer paying by PAN gets "Visa ..." plus selectedPanGuid, so a guid of "1234" gives
     * "Visa ...1234"; every other case returns payeeName, which may be null.
     */
    fun getCardLabel(): String? = if (payment.accountType == AccountType.CONSUMER && payment.paymentMethod == PaymentMode.PAN) {
        val vcn = "Visa" + " ..." + payment.selectedPanGuid
        vcn
    } else {
        payment.payeeName
    }

    /**
     * Looks the card up by paymentReference on every call; buildResult ends up calling findCard
     * twice per result.
     */
    fun getMerchantName() : String? {
        val merchantName = cardRepository.findCard(payment.paymentReference).displayName
        return merchantName
    }

    /**
     * The payment is stored before building because buildResult, getCardLabel and updateIcon all
     * read the field rather than take a parameter.
     */
    fun showResult(payment: SuccessfulPaymentDataModel) {
        this.payment = payment
        resultLiveData.value = buildResult()
    }

    /**
     * The title is "transaction successful" for any non-consumer account and "money sent" for
     * consumers.
     */
    private fun buildResult(): PaymentSuccessUiInfo {
       var background: String? = null
       if (payment.accountType != AccountType.CONSUMER) {
          background = resources.getStringResource(R.string.scan_to_pay_transaction_successful_title)
        } else {
           background = resources.getStringResource(R.string.scan_to_pay_money_sent_title)
        }

        // With a merchant named "Cafe" and last four digits "4321", the subtitle becomes "Cafe
        // ...4321"; a null display name leaves " ...4321".
        var surname = " ..." + cardRepository.findCard(payment.paymentReference).lastFourDigits
        val merchant = getMerchantName()
        if (merchant!=null){
            surname = merchant + surname

        }
        // Runs as a side effect, so the icon LiveData updates alongside resultLiveData.
        updateIcon()
        val cardType = payment.selectedCard
        val label = getCardLabel()!!
        return PaymentSuccessUiInfo(background,cardType, surname, label)
    }

    /**
     * The first matching branch wins, in this order: merchant, then PAN, then receipt, then
     * initials. Each call posts to at most one of iconLiveData, imageLiveData or labelLiveData.
     * When no branch matches, nothing is posted and earlier values stay.
     */
    fun updateIcon() {
        when {
            payment.accountType == AccountType.MERCHANT -> iconLiveData.value = R.drawable.ic_default_merchant_logo
            payment.paymentMethod == PaymentMode.PAN -> iconLiveData.value = R.drawable.ic_default_card
            payment.receiptUri != null -> imageLiveData.value = payment.receiptUri
            !TextUtils.isEmpty(payment.payeeName) -> labelLiveData.value = getInitials(payment.payeeName!!)
        }
    }

    /**
     * The name is rejected outright if it wholly matches the pattern built by decodeString.
     * Otherwise it is trimmed, split by a second built pattern, and the first characters of the
     * first two parts are upper-cased. For example, "  ann lee " trims to "ann lee"; if that
     * pattern splits on the space, the result is "AL". A single part such as "ann" gives "A".
     */
    fun getInitials(name: String): String {
        val regexHolder = arrayOfNulls<Any>(1)
        decodeString("", true, intArrayOf(), regexHolder)
        val regex = (regexHolder[0] as String).intern()

        if (name.matches(regex.toRegex())) {
            return ""
        }

        var startIndex = 0
        var endIndex = name.length.minus(1)
        var startFound = false

        // The loop has two phases. It first moves startIndex forward past leading characters at or
        // below ' '; once a non-blank is found, it moves endIndex back past trailing ones. This is
        // the same rule String.trim uses.
        while ((startIndex <= endIndex)) {
            val currentChar = if (!startFound) startIndex else endIndex
            val whiteSpace = name[currentChar] <= ' '
            if (!startFound) {
                if (!whiteSpace) {
                    startFound = true
                } else {
                    startIndex += 1
                }
            } else {
                if (!whiteSpace) {
                    break
                } else {
                    endIndex -= 1
                }
            }

        }

        // The +1 is needed because substring's end is exclusive. An all-blank name leaves
        // startIndex past endIndex, and the result is an empty string.
        val fullName = name.substring(startIndex, endIndex + 1)
        val separatorHolder = arrayOfNulls<Any>(1)
        decodeString("", false, intArrayOf(), separatorHolder)
        val separator = (separatorHolder[0] as String).intern()
        val nameSplit = fullName.split(separator.toRegex())
        // Trailing empty parts are removed, matching how Java's String.split treats them.
        val init = nameSplit.dropLastWhile { it.isEmpty() }

        val splitTest = init.toTypedArray()

        // The first part is empty when the trimmed text is empty or begins with a separator match;
        // either case yields "".
        val validInput = splitTest[0] != ""

        if (!validInput) {
            return ""
        }

        var initials = "" + splitTest[0][0]
        // A second initial is added only when a second, non-empty part exists.
        if (splitTest.size > 1 && "" != splitTest[1]) {
            initials += splitTest[1][0]
        }
        return initials.uppercase()
    }

    /**
     * Logs a DONE action on the money-sent screen of the P2P send-money flow before setting
     * sentLiveData, so the event is recorded before observers react.
     */
    fun notifyMoneySent() {
        val cardInfo = CardDetails2.Builder().setActionType(ActionType.DONE).setScreenName(ScreenName.MONEY_SENT).setFlowName(FlowName.P2P_SEND_MONEY).build()
        SessionManager.instance.logEvent(ButtonTapEvent(cardInfo))
        sentLiveData.value = true
    }

    companion object {
        /**
         * Null until the companion's init block runs; after that it holds an empty array. When
         * non-null, decodeString maps it through a reflective call on every invocation.
         */
        private var charTable: CharArray? = null

        @JvmField
        val nameData: ByteArray? = byteArrayOf()

        @JvmField
        val nameSeed = 67

        /**
         * Runs when the companion is first initialised, so charTable is set before any
         * decodeString call.
         */
        init {
            initCharTable()
        }

        private fun initCharTable() {
            charTable = CharArray(0)
        }

        // Builds a reflective method name from nameData.
        private fun decodeName(s: Short, s1: Short, i: Int, obj: Array<Any?>) {
            // The starting index, first byte value and output size come from the arguments. With
            // s1 of 0, size is 1 and the loop returns right after writing one byte.
            var dataIndex = 3 - s * 2
            var value = i + 110
            val size = 1 - s1 * 3
            val data = nameData
            val bytes = ByteArray(size)
            val last = size - 1
            var position: Int
            if (data == null) {
                position = 0
                value = last + value
            } else {
                position = 0
            }
            while (true) {
                bytes[position] = value.toByte()
                dataIndex++
                if (position == last) {
                    // Uses the String(byte[], hibyte) constructor with a high byte of 0, so each
                    // byte becomes one char.
                    obj[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                // Between bytes, value advances by the next nameData entry; dataIndex has already
                // been incremented above.
                position++
                value += data!![dataIndex]
            }
        }

        // Decodes an obfuscated string from charTable; the result is stored in obj[0].
        private fun decodeString(encoded: String?, reverse: Boolean, arr: IntArray, obj: Array<Any?>) {
            // ISO-8859-1 maps each char to one byte, so byte positions line up with character
            // positions. A null input skips the per-character stage.
            val bytes = encoded?.toByteArray(Charsets.ISO_8859_1)
            val dataHolder = DecodeState2()
            // arr holds, in order, the offset into the table, the output length, a value
            // subtracted from each char, and a left-rotation count; it must have at least four
            // entries.
            val offset = arr[0]
            val length = arr[1]
            val shift = arr[2]
            val rotation = arr[3]
            var table = charTable
            if (table != null) {
                val mapped = CharArray(table.size)
                var index = 0
                while (index < table.size) {
                    val source = table[index]
                    val charValue: Char
                    try {
                        val args = arrayOf<Any?>(source.code)
                        // Each reflective Method is looked up once, on a cache miss, and stored
                        // under its fixed key; later calls reuse it.
                        var method = ReflectionCache.cache[423229220]
                        if (method == null) {
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val targetClass = ReflectionCache.loadClass(
                                (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 35,
                                623 - AndroidCharacter.getMirror('0').code,
                                (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar()
                            ) as Class<*>
                            val nameHolder = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 0, nameHolder)
                            method = targetClass.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[423229220] = method
                        }
                        charValue = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Rethrowing the cause unwraps the reflection wrapper, so callers see the
                        // invoked method's own exception.
                        throw e.cause ?: e
                    }
                    mapped[index] = charValue
                    index++
                }
                table = mapped
            }
            var cArr = CharArray(length)
            // Throws IndexOutOfBoundsException if offset plus length exceeds the table size.
            System.arraycopy(table, offset, cArr, 0, length)
            if (bytes != null) {
                val decoded = CharArray(length)
                dataHolder.index = 0
                var previous = '\u0000'
                while (dataHolder.index < length) {
                    // A byte equal to 1 selects one two-argument method; any other byte value
                    // selects the other.
                    if (bytes[dataHolder.index].toInt() == 1) {
                        val target = dataHolder.index
                        val current = cArr[dataHolder.index]
                        val charValue: Char
                        try {
                            val args = arrayOf<Any?>(current.code, previous.code)
                            var method = ReflectionCache.cache[-1905454141]
                            if (method == null) {
                                val maxVolume = AudioTrack.getMaxVolume()
                                val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val targetClass = ReflectionCache.loadClass(
                                    (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 41,
                                    (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) + 463,
                                    (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                                ) as Class<*>
                                val nameHolder = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 6, nameHolder)
                                method = targetClass.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.cache[-1905454141] = method
                            }
                            charValue = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[target] = charValue
                    } else {
                        val target = dataHolder.index
                        val current = cArr[dataHolder.index]
                        val charValue: Char
                        try {
                            val args = arrayOf<Any?>(current.code, previous.code)
                            var method = ReflectionCache.cache[-1406121603]
                            if (method == null) {
                                val targetClass = ReflectionCache.loadClass(
                                    KeyEvent.getDeadChar(0, 0) + 35,
                                    138 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                    TextUtils.getCapsMode("", 0, 0).toChar()
                                ) as Class<*>
                                val nameHolder = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 5, nameHolder)
                                method = targetClass.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.cache[-1406121603] = method
                            }
                            charValue = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[target] = charValue
                    }
                    // The character just produced is fed as the second argument when the next
                    // position is computed, so each output depends on its predecessor.
                    previous = decoded[dataHolder.index]
                    // Advances dataHolder.index.
                    try {
                        // The while loop has no increment of its own, so its termination depends
                        // on this call moving dataHolder.index forward.
                        val args = arrayOf<Any?>(dataHolder, dataHolder)
                        var method = ReflectionCache.cache[1119696765]
                        if (method == null) {
                            val targetClass = ReflectionCache.loadClass(
                                35 - TextUtils.getOffsetAfter("", 0),
                                (ViewConfiguration.getEdgeSlop() shr 16) + 505,
                                (63366 - ExpandableListView.getPackedPositionChild(0L)).toChar()
                            ) as Class<*>
                            val nameHolder = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 2, nameHolder)
                            method = targetClass.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.cache[1119696765] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                cArr = decoded
            }
            // Rotates left by rotation. For example, with length 5 and rotation 2, "abcde" becomes
            // "cdeab": the first two chars move to the end.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(cArr, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, cArr, split, rotation)
                System.arraycopy(copy, rotation, cArr, 0, split)
            }
            // Continuing the example, reversing "cdeab" gives "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                var next = 0
                while (true) {
                    dataHolder.index = next
                    if (dataHolder.index >= length) {
                        break
                    }
                    reversed[dataHolder.index] = cArr[length - dataHolder.index - 1]
                    next = dataHolder.index + 1
                }
                cArr = reversed
            }
            // Subtracts arr[2], the same value as shift, from every char code; a shift of 1 turns
            // "b" into "a".
            if (shift > 0) {
                var next = 0
                while (true) {
                    dataHolder.index = next
                    if (dataHolder.index >= length) {
                        break
                    }
                    cArr[dataHolder.index] = cArr[dataHolder.index] - arr[2]
                    next = dataHolder.index + 1
                }
            }
            // The final array becomes a new String passed back through obj[0], because the method
            // itself returns Unit.
            obj[0] = String(cArr)
        }
    }
}
