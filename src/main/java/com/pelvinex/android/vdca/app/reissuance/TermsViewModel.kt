/*
 * Runs a contact-selection and terms-acceptance flow for a product screen, and reports it to
 * analytics. The caller first loads a product and its contacts. Choosing a contact either confirms
 * it at once or, for a phone-number contact with linked terms, raises an event so the screen can
 * show terms first. Accepting terms attaches the repository's LiveData to _completion: a SUCCESS
 * confirms the contact, and any other outcome becomes an error event. Log messages are rebuilt by
 * a companion routine that runs a sixteen-round block transform, whose helper methods are found by
 * reflection and cached.
 */
package com.pelvinex.android.vdca.app.reissuance

import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.gson.JsonElement
import com.pelvinex.android.common.rest.model.common.ContactType
import com.pelvinex.android.vdca.app.analytics.CardDetails2
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.alerts2.CardAlertsViewModel
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.events.ButtonTapEvent
import com.pelvinex.android.vdca.app.events.ModalLoadEvent
import com.pelvinex.android.vdca.app.service.LegalLinks
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo2
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.base.Destination2
import com.pelvinex.android.vdca.base.PaymentErrorViewModel
import com.pelvinex.android.vdca.digitalissuance.base.ResourceProvider
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import javax.inject.Inject

class TermsViewModel @Inject constructor(private val termsRepository: CardAlertsViewModel,
                                         private val resources: ResourceProvider) : PaymentErrorViewModel() {
    private val logTag: String = ""
    /**
     * lateinit, so getProductValue, onContactSelected via getProductValue and the alias methods
     * throw UninitializedPropertyAccessException until setProduct or setProductAndContacts has
     * run.
     */
    private lateinit var product: ScreenName
    /**
     * Nothing in this class sets a value on this mediator. It exists so the terms source can be
     * added to it, and that source only delivers to onTermsResponse while something observes
     * completion or observeUpdates.
     */
    private val _completion: MediatorLiveData<Unit> = MediatorLiveData<Unit>()
    private val _contacts: MutableLiveData<List<Contact>> = MutableLiveData<List<Contact>>()
    private val _selectedContact: MutableLiveData<Contact> = MutableLiveData<Contact>()
    private val _contactEvent: SingleLiveEvent<Contact> = SingleLiveEvent<Contact>()
    private val _linkEvent: SingleLiveEvent<LegalLinks.LegalDocType> = SingleLiveEvent<LegalLinks.LegalDocType>()
    /**
     * Holds the source from the latest fetchTerms call, so onTermsResponse can detach exactly that
     * LiveData.
     */
    private lateinit var termsSource: LiveData<Resource<JsonElement>>
    private val errorEvent: SingleLiveEvent<String> = SingleLiveEvent<String>()
    /**
     * Reachable only through the navigation lazy below.
     */
    private val navigationEvent: SingleLiveEvent<Destination2> = SingleLiveEvent<Destination2>()

    fun setProduct(product: ScreenName) {
        this.product = product
    }

    fun setProductAndContacts(product: ScreenName, contacts: List<Contact>) {
        // The product is set before contacts are published, so observers reacting to the new list
        // can already call getProductValue.
        setProduct(product)
        _contacts.setValue(contacts)
    }

    // handlers
    fun onContactSelected(contact: Contact) {
        // The continue event is sent for every selection, before the branch. If product is unset,
        // this throws before either LiveData changes.
        sendContinueAction(getProductValue())
        // Both tests must hold. For example, a phone-number contact whose terms hold nothing is
        // confirmed directly, as is a non-phone contact that has terms.
        if (isPhoneNumber(contact) && hasLinkedChannels(contact)) {
            _contactEvent.setValue(contact)
        }
        else {
            _selectedContact.setValue(contact)
        }
    }

    private fun isPhoneNumber(contact: Contact): Boolean {
        // compareTo of two constants of one enum is 0 only when they are the same constant, so
        // this is an identity check on the contact type.
        return ContactType.PHONE_NUMBER.compareTo(contact.contactType) == 0
    }

    private fun hasLinkedChannels(contact: Contact): Boolean {
        return DeviceInfo2.hasItems(contact.terms)
    }

    fun openSelectContactModal(product: ScreenName) {
        // The modal-load event carries the select-contact label and the passed product, not the
        // stored one.
        val modalLoad = ScreenEvent2.Builder().setEventLabel(EventLabel.SELECT_CONTACT_MODE_MODAL).setScreenName(product).build()
        SessionManager.dispatchEvent(ModalLoadEvent(modalLoad))
    }

    fun publishLink(linkDocType: LegalLinks.LegalDocType) {
        _linkEvent.setValue(linkDocType)
    }

    fun fetchTerms(contact: Contact) {
        try {
            // syncAlertSettings may throw while building the source; that case goes to the catch
            // below, and the observer is then not added.
            termsSource = termsRepository.syncAlertSettings(contact)
            _completion.addSource(termsSource,
                    Observer<Resource<JsonElement>> { r -> onTermsResponse(r, contact) })
        }
        catch (ex: Exception) {
            val message = arrayOfNulls<Any>(1)
            // The second argument becomes the number of chars kept from the decoded output. The
            // result is returned through the one-element array.
            decryptString(intArrayOf(), 21 - (ViewConfiguration.getMaximumFlingVelocity() shr 16), message)
            DebugLog.error(logTag, (message[0] as String).intern(), ex)
            // A failure to start the request ends the same way as a null response: a technical
            // error message is published on errorEvent.
            showTechnicalError()
        }
    }

    private fun onTermsResponse(response: Resource<JsonElement>?, contact: Contact) {
        // Detaching first makes this handler run once per fetch, so later emissions from the same
        // source are ignored.
        _completion.removeSource(termsSource)
        DebugLog.debug(logTag, "processAcceptTermsResponse :: Accept Terms response :: $response")
        if (response != null) {
            if (Resource.Status.SUCCESS == response.status) {
                // Only a SUCCESS status confirms the contact. Every other status passes the
                // Resource's error to handleErrorInResponse.
                _selectedContact.setValue(contact)
            }
            else {
                DebugLog.debug(logTag, "processAcceptTermsResponse :: Failed to process Accept Terms  :: $response")
                handleErrorInResponse(response.error)
            }
        }
        else {
            // A null emission has no status to test, so it is logged and treated as a technical
            // failure.
            val message = arrayOfNulls<Any>(1)
            decryptString(intArrayOf(), 73 - TextUtils.lastIndexOf("", '0', 0, 0), message)
            DebugLog.debug(logTag, (message[0] as String).intern())
            showTechnicalError()
        }
    }

    private fun showTechnicalError() {
        // The text comes from the injected ResourceProvider rather than a Context, keeping this
        // class free of Android context references.
        errorEvent.setValue(resources.getStringResource(R.string.technical_error_message))
    }

    fun getProductValue(): ScreenName {
        return product
    }

    val contacts: LiveData<List<Contact>>
        get() = _contacts

    val selectedContact: LiveData<Contact>
        get() = _selectedContact

    val contactEvent: LiveData<Contact>
        get() = _contactEvent

    /**
     * Exposed with its mutable SingleLiveEvent type, unlike contactEvent, which is narrowed to
     * LiveData.
     */
    val linkEvent: SingleLiveEvent<LegalLinks.LegalDocType>
        get() = _linkEvent

    /**
     * Also exposed as MediatorLiveData, so callers can add their own sources to the same mediator.
     */
    val completion: MediatorLiveData<Unit>
        get() = _completion

    // analytics
    fun sendAgreeAction(product: ScreenName) {
        // Agree and cancel each report twice: once as a ButtonTapEvent through SessionManager, and
        // once through AnalyticsTracker under the modal label.
        val acceptTerms = CardDetails2.Builder().setAction(ActionType.I_AGREE).setScreenName(product).build()
        SessionManager.dispatchEvent(ButtonTapEvent(acceptTerms))
        AnalyticsTracker.trackButton(R.string.common_bt_i_agree, EventLabel.SELECT_CONTACT_MODE_MODAL.value)
    }

    fun trackLinkSelection(product: ScreenName, linkDocType: LegalLinks.LegalDocType) {
        // The product's name and the document type's link resource are passed straight to the
        // tracker; no SessionManager event is sent here.
        AnalyticsTracker.trackLink(product.name, linkDocType.linkResource)
    }

    // modal events
    fun sendContinueAction(product: ScreenName) {
        // Unlike agree and cancel, continue goes only to SessionManager, with no AnalyticsTracker
        // call.
        val acceptTerms = CardDetails2.Builder().setAction(ActionType.CONTINUE).setScreenName(product).build()
        SessionManager.dispatchEvent(ButtonTapEvent(acceptTerms))
    }

    fun sendCancelAction(product: ScreenName) {
        val cancelResend = CardDetails2.Builder().setAction(ActionType.CANCEL).setScreenName(product).build()
        SessionManager.dispatchEvent(ButtonTapEvent(cancelResend))
        AnalyticsTracker.trackButton(R.string.common_bt_cancel, EventLabel.SELECT_CONTACT_MODE_MODAL.value)
    }

    // bindings
    @JvmField
    var navigation: Lazy<SingleLiveEvent<Destination2>> = lazy { navigationEvent }

    // the names the select-contact screen uses
    fun loadContacts(product: ScreenName, contacts: List<Contact>) = setProductAndContacts(product, contacts)

    fun selectContact(contact: Contact) = onContactSelected(contact)

    /**
     * A success later appears on observeConfirmedContact, but only while observeUpdates has an
     * active observer.
     */
    fun acceptTerms(contact: Contact) = fetchTerms(contact)

    fun openLegalDocument(linkDocType: LegalLinks.LegalDocType) = publishLink(linkDocType)

    /**
     * Observing this is what activates the terms source; the value itself carries nothing.
     */
    fun observeUpdates(): LiveData<Unit> = completion

    fun observeContacts(): LiveData<List<Contact>> = contacts

    fun observeConfirmedContact(): LiveData<Contact> = selectedContact

    fun observeTermsDialog(): LiveData<Contact> = contactEvent

    fun observeLegalDocument(): LiveData<LegalLinks.LegalDocType> = linkEvent

    fun trackTermsDialogShown(product: ScreenName) = openSelectContactModal(product)

    fun trackTermsAccepted(product: ScreenName) = sendAgreeAction(product)

    fun trackTermsDeclined(product: ScreenName) = sendCancelAction(product)

    fun trackLegalDocumentOpened(product: ScreenName, linkDocType: LegalLinks.LegalDocType) =
        trackLinkSelection(product, linkDocType)

    companion object {
        // Encoded names of the methods resolved by reflection below
        private val methodNameBytes: ByteArray? = byteArrayOf()

        // Key words of the string cipher
        private val keySchedule: IntArray? = intArrayOf()

        // Decodes an encrypted string literal into out[0]
        private fun decryptString(data: IntArray, length: Int, out: Array<Any?>) {
            val cipher = BlockCipher()
            val block = CharArray(4)
            // Two output chars are reserved for each int of input, since each int splits into two
            // 16-bit halves.
            val chars = CharArray(data.size * 2)
            var key = keySchedule
            if (key != null) {
                val size = key.size
                val transformed = IntArray(size)
                var index = 0
                // Each key word is passed through a static int-to-int method found by reflection,
                // and the results form a new array of the same length.
                while (index < size) {
                    val word = key[index]
                    val value: Int = try {
                        val args = arrayOf<Any?>(word)
                        // The Method is cached in ReflectionCache under a fixed int key. Only the
                        // first lookup loads the class and rebuilds the method name through
                        // decodeMethodName.
                        var method = ReflectionCache.methods.get(-880962513)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatDelay() shr 16) + 36,
                                    1534 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                    Drawable.resolveOpacity(0, 0).toChar()) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, nameOut)
                            method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-880962513, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        // Method.invoke wraps the callee's exception in InvocationTargetException,
                        // so its cause is rethrown to surface the original error. A Throwable with
                        // no cause is rethrown as is.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    transformed[index] = value
                    index++
                }
                key = transformed
            }
            // Throws NullPointerException if keySchedule is null. Only the length of the
            // transformed key is used from here on.
            val size = key!!.size
            val roundKeys = IntArray(size)
            // The same reflected transform runs again on keySchedule, and this second result fills
            // roundKeys.
            var source = keySchedule
            if (source != null) {
                val sourceSize = source.size
                val transformed = IntArray(sourceSize)
                for (index in 0 until sourceSize) {
                    val word = source[index]
                    val value: Int = try {
                        val args = arrayOf<Any?>(word)
                        var method = ReflectionCache.methods.get(-880962513)
                        if (method == null) {
                            val classId = KeyEvent.getModifierMetaStateMask().toByte() + 37
                            val offset = 1534 - (Process.myTid() shr 22)
                            val pointLength = PointF.length(0.0F, 0.0F)
                            val cls = ReflectionCache.loadClass(classId, offset,
                                    (if (pointLength > 0.0F) 1 else if (pointLength == 0.0F) 0 else -1).toChar()) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, nameOut)
                            method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-880962513, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    transformed[index] = value
                }
                source = transformed
            }
            System.arraycopy(source, 0, roundKeys, 0, size)
            cipher.index = 0
            // Each block consumes data[index] and data[index + 1]. The reflected call at the end
            // of the block receives cipher and is the only step in this loop that can change
            // cipher.index.
            while (cipher.index < data.size) {
                // Each int splits into a high and a low char. For example, 0x00410042 gives chars
                // 0x0041 and 0x0042.
                block[0] = (data[cipher.index] shr 16).toChar()
                block[1] = data[cipher.index].toChar()
                block[2] = (data[cipher.index + 1] shr 16).toChar()
                block[3] = data[cipher.index + 1].toChar()
                // Recombining the halves rebuilds the original ints. With 0x00410042, left is
                // (0x41 shl 16) + 0x42 = 0x00410042.
                cipher.left = (block[0].code shl 16) + block[1].code
                cipher.right = (block[2].code shl 16) + block[3].code
                // roundKeys is reshuffled in place before and after every block, so each block's
                // output depends on how many blocks came before it.
                BlockCipher.shuffleKey(roundKeys)
                var round = 0
                // Sixteen Feistel-style rounds run. In each, left is mixed with a round key and
                // passed through roundFunction, old right becomes left, and the reflected call's
                // result becomes right.
                while (round < 16) {
                    cipher.left = cipher.left xor roundKeys[round]
                    val mixed = BlockCipher.roundFunction(cipher.left)
                    val value: Int = try {
                        // The argument order (cipher, mixed, cipher, cipher) matches the parameter
                        // types given to getMethod: Object, int, Object, Object.
                        val args = arrayOfNulls<Any>(4)
                        args[3] = cipher
                        args[2] = cipher
                        args[1] = mixed
                        args[0] = cipher
                        var method = ReflectionCache.methods.get(1896977270)
                        if (method == null) {
                            val classId = ExpandableListView.getPackedPositionChild(0L) + 36
                            val offset = 1008 - KeyEvent.getModifierMetaStateMask().toByte()
                            val elapsed = SystemClock.elapsedRealtimeNanos()
                            val cls = ReflectionCache.loadClass(classId, offset,
                                    (1 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1)).toChar()) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            // Throws NullPointerException if methodNameBytes is null. Its size,
                            // narrowed to a byte, is the seed.
                            decodeMethodName(0, 0, methodNameBytes!!.size.toByte().toShort(), nameOut)
                            method = cls.getMethod(nameOut[0] as String, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(1896977270, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    cipher.left = cipher.right
                    cipher.right = value
                    round++
                }
                // Swapping the halves back cancels the last round's exchange. Keys 16 and 17 are
                // then applied, so roundKeys needs at least 18 entries.
                val swap = cipher.left
                cipher.left = cipher.right
                cipher.right = swap
                cipher.right = cipher.right xor roundKeys[16]
                cipher.left = cipher.left xor roundKeys[17]
                // ushr keeps the high half unsigned, so a negative int still yields a char from
                // its top 16 bits.
                block[0] = (cipher.left ushr 16).toChar()
                block[1] = cipher.left.toChar()
                block[2] = (cipher.right ushr 16).toChar()
                block[3] = cipher.right.toChar()
                BlockCipher.shuffleKey(roundKeys)
                // The four chars of this block are written from position index * 2 onward.
                chars[cipher.index * 2] = block[0]
                chars[cipher.index * 2 + 1] = block[1]
                chars[cipher.index * 2 + 2] = block[2]
                chars[cipher.index * 2 + 3] = block[3]
                try {
                    val args = arrayOf<Any?>(cipher, cipher)
                    var method = ReflectionCache.methods.get(-2086988084)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(35 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                1219 - ((Process.getThreadPriority(0) + 20) shr 6),
                                (KeyEvent.normalizeMetaState(0) + 17292).toChar()) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 9, nameOut)
                        method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(-2086988084, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // Only the first length chars become the string; a length beyond chars.size throws
            // StringIndexOutOfBoundsException.
            out[0] = String(chars, 0, length)
        }

        // Rebuilds a method name from the encoded bytes into out[0]
        private fun decodeMethodName(offset: Short, count: Short, seed: Short, out: Array<Any?>) {
            val source = methodNameBytes
            // Every call in this file passes count 0, giving size 1. The loop then writes the
            // single byte seed + 102 and returns without reading source.
            var value = seed + 102
            val size = count * 4 + 1
            var sourceIndex = 3 - offset * 2
            val bytes = ByteArray(size)
            var index = 0
            // With no source bytes, the starting value is raised by size. Any size above 1 would
            // then fail at source!! below.
            if (source == null) {
                value = size + value
            }
            while (true) {
                val next = index + 1
                bytes[index] = value.toByte()
                sourceIndex++
                if (next == size) {
                    // The deprecated String(bytes, hibyte) constructor is used with hibyte 0, so
                    // each byte becomes a char in the range 0 to 255.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                val nextByte = source!![sourceIndex]
                index = next
                // Each output byte is the running sum of the previous value and the next source
                // byte. Because sourceIndex starts at 3 - offset * 2 and is incremented before the
                // read, the first byte read is at 4 - offset * 2.
                value = nextByte + value
            }
        }
    }
}
