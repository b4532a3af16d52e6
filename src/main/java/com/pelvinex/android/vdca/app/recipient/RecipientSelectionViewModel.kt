/*
 * Drives recipient selection. It publishes the two entry-mode labels and records the host fragment
 * before passing a card number or alias to the base class. A matching activity result becomes
 * either a success flag or a contact string read from the result Intent. It also relays a
 * mobile-number fragment and a push-payment flag, which observers reach through the observe
 * methods. The companion keeps two counters, stateIndex and stateIndexAlt, that most methods step
 * modulo 128. Their parity picks the accepted request code and gates the throwing branches.
 */
package com.pelvinex.android.vdca.app.recipient

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.vdca.app.payment.AccountType
import com.pelvinex.android.vdca.app.payment.AliasDetails
import com.pelvinex.android.vdca.app.payment.PaymentMode
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.livedata2.DeferredLiveData
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.wallet.CardRepository
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.android.vdca.pushpayments.sendmoney.view.MobileNumberFragment
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import javax.inject.Inject
import kotlin.math.sign

class RecipientSelectionViewModel @Inject constructor(
    cardRepository: CardRepository,
    resourceProvider: ResourceProvider
) : ContactBaseViewModel(cardRepository, resourceProvider) {
    /**
     * All of this state lives in the companion, so every instance in the process shares the
     * counters and cursors, and a call on one instance shifts the parity that the next call on any
     * instance sees.
     */
    companion object {
        @JvmField
        var encodedBytes: ByteArray? = null
        @JvmField
        var encodedOffset: Int = 28

        private var keyChars: CharArray? = null
        private var keyCharSeed: Char = '\u0000'

        private var stateIndex = 0
        private var stateIndexAlt = 1
        private var cursorA = 0
        private var cursorB = 1

        init {
            // Table and key arrays are set before anything else because decodeBytes and
            // decodeString read encodedBytes, keyChars and keyCharSeed.
            initEncodedData()
            initKeyChars()
            // Worked example: stateIndex starts at 0, so stateIndexAlt becomes (0 + 101) % 128 =
            // 101, which is odd, so the throwing branch is skipped.
            stateIndexAlt = (stateIndex + 101) % 128
            if (stateIndexAlt % 2 == 0) {
                // intentional null dereference
                val nilAny: Any? = null
                nilAny!!
            }
        }

        private fun initEncodedData() {
            encodedBytes = ByteArray(0)
            encodedOffset = 28
        }

        private fun initKeyChars() {
            keyChars = CharArray(0)
            keyCharSeed = '\uf194'
        }

        // Builds a name from the encoded byte table; the result is stored in outputArray[0].
        private fun decodeBytes(byteOffset: Int, byteLength: Byte, index: Short, outputArray: Array<Any?>) {
            val data = encodedBytes
            // The first output byte is 68 - byteLength, and each later byte adds the next table
            // entry to the running value, so the table entries act as deltas from the previous
            // byte.
            var decodedValue = 68 - byteLength
            // Output length is 1 - 2 * index; with index 0, as every caller here passes, the
            // buffer holds one byte and the loop returns before it reads the table.
            var actualLength = 1 - index * 2
            // Reading starts at 3 - 4 * byteOffset, and offset is incremented before each read, so
            // with byteOffset 0 the first entry read would be at position 4.
            var offset = 3 - byteOffset * 4
            val buffer = ByteArray(actualLength)
            actualLength--
            if (data == null) {
                // With no table the start value becomes offset + actualLength, and data is only
                // dereferenced when more than one byte is requested.
                decodedValue = offset + actualLength
            }
            var i = 0
            while (true) {
                offset++
                buffer[i] = decodedValue.toByte()
                val j = i + 1
                if (i == actualLength) {
                    // ISO-8859-1 maps every byte to one char with the same code, so the string
                    // length equals the buffer length.
                    outputArray[0] = String(buffer, Charsets.ISO_8859_1)
                    return
                }
                decodedValue += data!![offset]
                i = j
            }
        }

        // Decodes [key] with the key table and [byteOffset]; the result is stored in outputArray[0].
        private fun decodeString(index: Int, byteOffset: Byte, key: String?, outputArray: Array<Any?>) {
            // cursorA and cursorB are companion cursors stepped modulo 128. Their parity chooses
            // among the branches below, so results depend on earlier calls.
            cursorA = (cursorB + 45) % 128
            val inputChars = key?.toCharArray()
            val svState = CipherState()
            // keyChars is first mapped through a reflectively resolved static method. It is then
            // used as a flat grid whose cells are indexed row * width + column.
            var cipherChars = keyChars

            if (cipherChars != null) {
                val length = cipherChars.size
                val cipherCharsHex = CharArray(length)

                var k = 0
                while (k < length) {
                    cursorB = (cursorA + 53) % 128
                    if (cursorB % 2 == 0) {
                        val keyChar = cipherChars[k]
                        val charValue = try {
                            // Method ids key ReflectionCache.methodCache. On a miss the class and
                            // method are resolved by name and cached, and later calls reuse the
                            // cached Method, so the resolveClass arguments only matter on a miss.
                            var method = ReflectionCache.methodCache.get(724723540)
                            if (method == null) {
                                val findClass = ReflectionCache.resolveClass(
                                    (16777258 + Color.rgb(0, 0, 0)),
                                    (932 + (android.os.Process.myPid() shr 22)),
                                    (19643 - Drawable.resolveOpacity(0, 0)).toChar()
                                ) as Class<*>

                                val decodedString = arrayOfNulls<Any>(1)
                                // The method name comes from decodeBytes. The byteLength argument
                                // (1 here, 2 and 0 further down) changes its start value, so the
                                // three cache ids resolve different names.
                                decodeBytes(0, 1, 0, decodedString)
                                val decodedName = decodedString[0] as String

                                method = findClass.getMethod(decodedName, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(724723540, method)
                            }
                            (method as Method).invoke(null, keyChar.code) as Char
                        } catch (e: Throwable) {
                            // Method.invoke wraps whatever the target throws in
                            // InvocationTargetException. Rethrowing cause surfaces the target's
                            // own exception, and the wrapper is rethrown when no cause is present.
                            throw e.cause ?: e
                        }
                        cipherCharsHex[k] = charValue
                        k = k ushr 0
                    } else {
                        val keyChar = cipherChars[k]
                        val charValue = try {
                            var method = ReflectionCache.methodCache.get(724723540)
                            if (method == null) {
                                val findClass = ReflectionCache.resolveClass(
                                    (43 - SystemClock.elapsedRealtimeNanos().sign),
                                    (932 + ((android.os.Process.getThreadPriority(0) + 20) shr 6)),
                                    (19644 - (SystemClock.currentThreadTimeMillis() + 1).sign).toChar()
                                ) as Class<*>

                                val decodedString = arrayOfNulls<Any>(1)
                                decodeBytes(0, 1, 0, decodedString)
                                val decodedName = decodedString[0] as String
                                method = findClass.getMethod(decodedName, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(724723540, method)
                            }
                            (method as Method).invoke(null, keyChar.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        cipherCharsHex[k] = charValue
                        k++
                    }
                }
                // Later grid lookups read this mapped copy, so the companion keyChars array itself
                // is left unchanged.
                cipherChars = cipherCharsHex
            }

            val cipherCharsIndex = cipherChars
            // keyCharSeed goes through the same mapping and becomes parserBChar, the grid width
            // used in every row * width + column index below.
            val keyCharsParserB = keyCharSeed
            val parserBChar = try {
                var method = ReflectionCache.methodCache.get(724723540)
                if (method == null) {
                    val findClass4 = ReflectionCache.resolveClass(
                        (42 + (ViewConfiguration.getScrollBarFadeDuration() shr 16)),
                        (932 - (ViewConfiguration.getTouchSlop() shr 8)),
                        (19644 - SystemClock.uptimeMillis().sign).toChar()
                    ) as Class<*>

                    val decodedString = arrayOfNulls<Any>(1)
                    decodeBytes(0, 1, 0, decodedString)

                    val decodedNameG = decodedString[0] as String
                    method = findClass4.getMethod(decodedNameG, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(724723540, method)
                }
                (method as Method).invoke(null, keyCharsParserB.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // Output has exactly index chars. inputChars is read with !! up to position index - 1,
            // so key must be non-null and at least that long.
            val tVal = CharArray(index)
            val pairLimit: Int
            // An odd length leaves one trailing unpaired char, which is only shifted down by
            // byteOffset. Example: index 5 gives pairLimit 4, tVal[4] = input[4] - byteOffset, and
            // the pairs cover positions 0 to 3.
            if (index % 2 != 0) {
                pairLimit = index - 1
                tVal[pairLimit] = (inputChars!![pairLimit].code - byteOffset).toChar()
                cursorA = (cursorB + 27) % 128
            } else {
                pairLimit = index
            }

            // Pairing only runs when at least two chars are paired; index 0 or 1 goes straight to
            // the final pass.
            if (pairLimit > 1) {
                cursorB = (cursorA + 91) % 128
                svState.pos = 0
                // svState is handed to the reflective helpers. The rowA, rowB, colA and colB
                // fields read below are not assigned in this loop before they are read, so their
                // values come from svState after those helper calls.
                while (svState.pos < pairLimit) {
                    svState.first = inputChars!![svState.pos]
                    svState.second = inputChars[svState.pos + 1]
                    // Two equal chars bypass the grid and are changed arithmetically. The parity
                    // of cursorA picks multiply-and-shift or plain subtraction of byteOffset.
                    if (svState.first == svState.second) {
                        cursorA = (cursorB + 25) % 128
                        if (cursorA % 2 != 0) {
                            tVal[svState.pos] = (svState.first.code * byteOffset).toChar()
                            tVal[svState.pos + 1] = (svState.second.code ushr byteOffset.toInt()).toChar()
                        } else {
                            tVal[svState.pos] = (svState.first.code - byteOffset).toChar()
                            tVal[svState.pos + 1] = (svState.second.code - byteOffset).toChar()
                        }
                    } else {
                        val tVal2 = try {
                            var method = ReflectionCache.methodCache.get(1623842502)
                            if (method == null) {
                                val findClass5 = ReflectionCache.resolveClass(
                                    (34 + SystemClock.elapsedRealtimeNanos().sign),
                                    (652 + ViewConfiguration.getGlobalActionKeyTimeout().sign),
                                    (4391 + ViewConfiguration.getZoomControlsTimeout().sign).toChar()
                                ) as Class<*>
                                val decodedString = arrayOfNulls<Any>(1)
                                decodeBytes(0, 2, 0, decodedString)
                                val decodedName = decodedString[0] as String
                                method = findClass5.getMethod(decodedName, Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java)
                                ReflectionCache.methodCache.put(1623842502, method)
                            }
                            (method as Method).invoke(null, svState, svState, parserBChar.code, svState, svState, parserBChar.code, svState, svState, parserBChar.code, svState, svState, parserBChar.code, svState) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // When the first helper's result equals colB, the first cell index comes
                        // from a second helper and the second cell is rowB * width + colB.
                        if (tVal2 == svState.colB) {
                            val value = try {
                                var method = ReflectionCache.methodCache.get(582223352)
                                if (method == null) {
                                    val findClass6 = ReflectionCache.resolveClass(
                                        (43 - Color.red(0)),
                                        (420 - View.combineMeasuredStates(0, 0)),
                                        (8635 + TextUtils.indexOf("", '0', 0, 0)).toChar()
                                    ) as Class<*>
                                    val decodedString = arrayOfNulls<Any>(1)
                                    decodeBytes(0, 0, 0, decodedString)
                                    val decodedName = decodedString[0] as String
                                    method = findClass6.getMethod(decodedName, Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java, Int::class.javaPrimitiveType, Any::class.java)
                                    ReflectionCache.methodCache.put(582223352, method)
                                }
                                (method as Method).invoke(null, svState, svState, parserBChar.code, parserBChar.code, svState, svState, parserBChar.code, parserBChar.code, svState, parserBChar.code, svState) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val id = svState.rowB * parserBChar.code + svState.colB
                            tVal[svState.pos] = cipherCharsIndex!![value]
                            tVal[svState.pos + 1] = cipherCharsIndex[id]
                        } else if (svState.rowA == svState.rowB) {
                            // Same row: both columns step back one and wrap. Example: width 5 and
                            // colA 0 give (0 + 5 - 1) % 5 = 4, the last column.
                            svState.colA = (svState.colA + parserBChar.code - 1) % parserBChar.code
                            svState.colB = (svState.colB + parserBChar.code - 1) % parserBChar.code
                            tVal[svState.pos] =
                                cipherCharsIndex!![svState.rowA * parserBChar.code + svState.colA]
                            tVal[svState.pos + 1] =
                                cipherCharsIndex[svState.rowB * parserBChar.code + svState.colB]
                        } else {
                            // Different row and column: the two chars swap columns, so each keeps
                            // its own row and takes the other's column.
                            tVal[svState.pos] =
                                cipherCharsIndex!![svState.rowA * parserBChar.code + svState.colB]
                            tVal[svState.pos + 1] =
                                cipherCharsIndex[svState.rowB * parserBChar.code + svState.colA]
                        }
                    }
                    // Steps by two, so each iteration handles one pair. pairLimit is always even,
                    // so pos + 1 stays inside the paired range.
                    svState.pos += 2
                }
            }

            var charIndex = 0
            while (charIndex < index) {
                cursorA = (cursorB + 115) % 128
                // Every output char, whether paired, equal-pair or unpaired, is XORed with the
                // same constant in this final pass.
                tVal[charIndex] = (tVal[charIndex].code xor 13722).toChar()
                charIndex += 1
            }

            // The result is returned through outputArray[0], as decodeBytes does, and callers cast
            // it to String.
            outputArray[0] = String(tVal)
            return
        }
    }

    /**
     * Entry-mode labels, set by loadSelectionOptions and exposed through observeSelectionOptions.
     */
    private val selectionOptions = DeferredLiveData<List<String>>()
    /**
     * Receives the string extra from a 1999 result in handleActivityResult.
     */
    private val contactResult = DeferredLiveData<String>()
    /**
     * Set to true on a 1998 result; nothing in this class sets it to false.
     */
    private val successEvent = DeferredLiveData<Boolean>()
    /**
     * Only written by postFragment, and only with a MobileNumberFragment.
     */
    private val fragmentEvent = MutableLiveData<MobileNumberFragment>()
    /**
     * Holds whether the host fragment was a MobileNumberFragment when onTransferResponse last ran.
     */
    private val pushPaymentMode = MutableLiveData<Boolean>()
    /**
     * Set by attachFragment or attachFragmentWithUri. onTransferResponse reads it, so calling that
     * before either attach throws UninitializedPropertyAccessException.
     */
    private lateinit var hostFragment: Fragment

    fun loadSelectionOptions() {
        val optionList = mutableListOf<String>()
        // List order is fixed: the card-number title is at 0 and the mobile-number title is at 1.
        optionList.add(resourceProvider.getStringResource(R.string.send_money_use_card_number_title))
        optionList.add(resourceProvider.getStringResource(R.string.send_money_use_mobile_number_title))
        selectionOptions.value = optionList;
        // Example right after init: stateIndexAlt 101 gives (101 + 91) % 128 = 64, which is even,
        // so the throwing branch is skipped.
        stateIndex = (stateIndexAlt + 91) % 128
        if (stateIndex % 2 != 0) {
            // intentional null dereference
            val nilAny: Any? = null
            nilAny!!
        }
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The parity of the new stateIndexAlt decides which request code is accepted: even accepts
        // 14949 and odd accepts 1756. Example: stateIndex 64 gives 71, which is odd, so only 1756
        // matches.
        stateIndexAlt = (stateIndex + 7) % 128
        val code =
            if (stateIndexAlt % 2 == 0) {
                requestCode == 14949
            } else {
                requestCode == 1756
            }
        if (code) {
            // Continuing the example, (71 + 49) % 128 = 120, which is even, so the division is
            // skipped.
            stateIndex = (stateIndexAlt + 49) % 128
            if (stateIndex % 2 != 0) {
                // intentional division by zero
                val divisor = 0
                33 / divisor
            }
            // 1998 reports success and returns. Only 1999 reads the Intent, and every other result
            // code is ignored.
            if (resultCode == 1998) {
                successEvent.value = true
                return
            }
            if (resultCode != 1999) {
                return
            }
            val contactResultFromExtra = contactResult
            // data must be non-null for a 1999 result; a null Intent throws NullPointerException
            // here.
            val mobileNumberDataMobileNumber1 = data!!

            val decodedString = arrayOfNulls<Any>(1)
            // The extra's key is built at runtime. The length argument is 19 plus the sign of
            // elapsedRealtimeNanos, and an empty key string is passed in.
            decodeString(
                SystemClock.elapsedRealtimeNanos().sign + 19,
                ((ViewConfiguration.getPressedStateDuration() shr 16) + 71).toByte(),
                "",
                decodedString
            )
            val decodedName = (decodedString[0] as String).intern()

            // getStringExtra returns null for a missing key, so observers of contactResult can
            // receive null.
            contactResultFromExtra.value = mobileNumberDataMobileNumber1.getStringExtra(decodedName)
            stateIndexAlt = (stateIndex + 21) % 128
        }
    }

    /**
     * hostFragment is recorded before submitPan runs, so a later onTransferResponse checks the
     * fragment supplied here.
     */
    fun attachFragment(pan: String, card: Drawable?, fragment: Fragment) {
        stateIndex = (stateIndexAlt + 63) % 128
        hostFragment = fragment
        submitPan(pan, card)
        stateIndexAlt = (stateIndex + 77) % 128
        if (stateIndexAlt % 2 == 0) {
            // intentional division by zero
            val divisor = 0
            9 / divisor
        }
    }

    fun attachFragmentWithUri(alias: String, recipientImage: Uri?, isVisaAlias: Boolean, card: Drawable?, fragment: Fragment) {
        stateIndexAlt = (stateIndex + 73) % 128
        // Same ordering as attachFragment: the fragment is stored before the alias is submitted.
        hostFragment = fragment
        submitAlias(alias, recipientImage, isVisaAlias, card)
        stateIndex = (stateIndexAlt + 71) % 128
    }

    fun postFragment(fragment: Fragment) {
        stateIndexAlt = (stateIndex + 43) % 128
        if (stateIndexAlt % 2 == 0) {
            // intentional null dereference
            val nilInt: Int? = null
            nilInt!!
        }
        // Any fragment that is not a MobileNumberFragment is ignored, and stateIndexAlt is stepped
        // again only when one is forwarded.
        if (fragment is MobileNumberFragment) {
            fragmentEvent.value = fragment
            stateIndexAlt = (stateIndex + 115) % 128
        }
    }

    override fun onTransferResponse(response: Resource<AliasDetails>?, paymentMode: PaymentMode, accountType: AccountType, recipientImage: Drawable?) {
        stateIndex = (stateIndexAlt + 57) % 128
        if (stateIndex % 2 != 0) {
            // intentional division by zero
            val divisor = 0
            5 / divisor
        }
        // The flag is set before delegating, so it is already current when the base class handles
        // the response.
        pushPaymentMode.value = hostFragment is MobileNumberFragment
        super.onTransferResponse(response, paymentMode, accountType, recipientImage)
        stateIndex = (stateIndexAlt + 1) % 128
    }

    /**
     * Returns the same backing instance on every call. The counter updates are side effects on
     * shared companion state.
     */
    fun observeSelectionOptions(): DeferredLiveData<List<String>> {
        stateIndexAlt = (stateIndex + 77) % 128
        stateIndex = (stateIndexAlt + 119) % 128
        return selectionOptions
    }

    fun observeContactResult(): DeferredLiveData<String> {
        stateIndexAlt = (stateIndex + 107) % 128
        stateIndexAlt = (stateIndex + 1) % 128
        if (stateIndexAlt % 2 == 0) {
            // intentional null dereference
            val nilStr: String? = null
            nilStr!!
        }
        // The same instance that handleActivityResult writes to is returned, so observers attached
        // here receive the extracted contact string.
        return contactResult
    }

    fun observeSuccessEvent(): DeferredLiveData<Boolean> {
        stateIndex = (stateIndexAlt + 99) % 128
        stateIndex = (stateIndexAlt + 23) % 128
        if (stateIndex % 2 != 0) {
            // intentional null dereference
            val nilStr: String? = null
            nilStr!!
        }
        return successEvent
    }

    fun observeFragmentEvent(): MutableLiveData<MobileNumberFragment> {
        stateIndex = (stateIndexAlt + 61) % 128
        stateIndexAlt = (stateIndex + 111) % 128
        return fragmentEvent
    }

    /**
     * Returns the flag that onTransferResponse sets from the host fragment's type.
     */
    fun observePushPaymentMode(): MutableLiveData<Boolean> {
        stateIndex = (stateIndexAlt + 31) % 128
        stateIndexAlt = (stateIndex + 79) % 128
        return pushPaymentMode
    }
}
