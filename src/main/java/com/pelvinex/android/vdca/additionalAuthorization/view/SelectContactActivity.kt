/*
 * Shows the registered contacts as a list of radio rows and, once the user picks one and accepts a
 * terms dialog, asks for a re-issuance probe for that contact. onCreate takes the contacts from
 * ReissuanceViewModel, hands them to TermsViewModel and subscribes to both view models. The
 * contact stream fills a RecyclerView, and the primary button passes the checked contact to
 * selectContact. The confirmed-contact, terms-dialog and legal-document streams drive the next
 * steps, and an ErrorScreen navigation event moves on to the identification code screen. The
 * companion object builds the launch intent and holds string decoders that run static methods
 * found by reflection and cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.additionalAuthorization.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.landing.ErrorCode
import com.pelvinex.android.vdca.app.service.LegalDocType
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.address.SessionHelper
import com.pelvinex.android.vdca.app.session2.SessionTimer
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.logging.EnvUrls
import com.pelvinex.android.vdca.app.logging.HyperlinkText
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.reissuance.ReissuanceViewModel
import com.pelvinex.android.vdca.app.reissuance.TermsViewModel
import com.pelvinex.android.vdca.base.Destination2 as Destination
import com.pelvinex.android.vdca.base.ErrorScreen
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.android.vmcp.activities.LegalActivity
import com.pelvinex.android.vmcp.databinding.ActivitySelectContactBinding
import com.pelvinex.android.vmcp.views.DialogFactory
import com.pelvinex.app.vbaagent.R
import javax.inject.Inject
import kotlin.jvm.JvmStatic
import java.lang.reflect.Method
import java.util.ArrayList

class SelectContactActivity : VdcaActivity() {

    /**
     * Supplies the starting contacts and, after confirmation, sends the probe. It also emits the
     * loading, error, navigation and logout events this screen reacts to.
     */
    @Inject
    internal lateinit var additionalAuthorizationViewModel: ReissuanceViewModel

    /**
     * Keeps the contacts for display and turns the user's choice into terms-dialog, legal-document
     * and confirmed-contact events.
     */
    @Inject
    internal lateinit var selectContactViewModel: TermsViewModel


    private lateinit var selectContactBinding: ActivitySelectContactBinding

    /**
     * Index of the checked row, shared by the adapter's click handlers and the primary button. It
     * starts at 0, so the first contact counts as chosen until the user taps another.
     */
    private var lastSelectedPosition = 0

    /**
     * Filled once in onCreate. The adapter shows the list emitted by observeContacts, so a row
     * index names the same contact here only while both lists keep the same order.
     */
    private var contactsList: ArrayList<Contact> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding has to exist before any listener or observer below reaches its views.
        selectContactBinding = DataBindingUtil.setContentView(this, R.layout.activity_select_contact)

        // Injection runs before the view models are first read; reading a lateinit property
        // earlier throws UninitializedPropertyAccessException.
        activityComponent.inject(this)

        configureToolbarWithBackButton(resourceProvider.getString(R.string.select_contact_mode_screen_title))

        // A null or empty result leaves contactsList empty, and the primary button then does
        // nothing.
        additionalAuthorizationViewModel.getContacts()?.let {
            if (!it.isEmpty()) {
                contactsList.addAll(it)
                LogUtil.printDebug(TAG, "Sends OTP to the Contact  :: $contactsList")
            }
        }

        // The list goes to the view model before setupViewDataObservers attaches the observers.
        selectContactViewModel.loadContacts(screenName, contactsList)
        setupViewDataObservers()
        // Reads the contact at the stored index. With no contacts the tap is ignored.
        selectContactBinding.btPrimaryAction?.setOnClickListener {
            if (!contactsList.isEmpty()) {
                val selectedContact = contactsList[lastSelectedPosition]
                LogUtil.printDebug(TAG, "Selected contact :: $selectedContact")
                selectContactViewModel.selectContact(selectedContact)
            }
        }
    }

    override fun getScreenName() = ScreenName.CONFIRM_IDENTITY

    /**
     * Sets up observers to respond to various actions and data changes
     */
    private fun setupViewDataObservers() {
        // Observers with empty bodies keep these streams observed without acting on their values.
        selectContactViewModel.observeUpdates().observe(this@SelectContactActivity, Observer<Unit> { })
        selectContactViewModel.observeContacts().observe(this@SelectContactActivity, Observer { it?.let { contacts -> listAllRegisteredContacts(contacts) } })
        // A confirmed contact is passed on to the other view model through sendReIssuanceProbe, so
        // this activity links the two models.
        selectContactViewModel.observeConfirmedContact().observe(this@SelectContactActivity, Observer { it?.let { contact -> sendReIssuanceProbe(contact) } })
        selectContactViewModel.observeTermsDialog().observe(this@SelectContactActivity, Observer { it?.let { contact -> showTermsAlertDialog(contact) } })
        selectContactViewModel.observeLegalDocument().observe(this@SelectContactActivity, Observer { it?.let { doc -> launchLegalActivity(doc) } })

        additionalAuthorizationViewModel.observeProbeResult().observe(this@SelectContactActivity, Observer<Unit> { })

        // The logout observer ignores the emitted value and always logs out with the name of
        // ErrorCode.NONE.
        additionalAuthorizationViewModel.observeDialogError().observe(this, Observer { showDialogError(it!!) })
        additionalAuthorizationViewModel.observePrimaryButtonLoadingState().observe(this, Observer { showProgress(it) })
        additionalAuthorizationViewModel.observeNavigation().observe(this, Observer { handleNavigationEvent(it!!) })
        additionalAuthorizationViewModel.observeGsmError().observe(this, Observer { showGsmError(it!!) })
        additionalAuthorizationViewModel.observeLogout().observe(this, Observer { SessionHelper.logout(this@SelectContactActivity, ErrorCode.NONE.name) })
    }

    /**
     *
     * @param showProgress The state of the button. "true" if Progress has to display.
     */
    private fun showProgress(showProgress: Boolean?) {
        // A null state leaves the button as it is.
        showProgress?.let { selectContactBinding.btPrimaryAction.setLoadingState(it) }
    }

    /**
     * Lists the registered contacts.
     * @param contacts: Contacts to be listed.
     */
    private fun listAllRegisteredContacts(contacts: List<Contact>) {
        // A new layout manager and adapter are built on every emission, so the whole list is
        // redrawn each time.
        selectContactBinding.lvContactsList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        selectContactBinding.lvContactsList.adapter = ContactListAdapter(contacts)
    }

    /**
     * Shows the terms dialog for the selected contact.
     *
     * @param contact The selected contact.
     */
    private fun showTermsAlertDialog(contact: Contact) {
        val dialog = DialogFactory
                .createDialog(DialogFactory.DialogType.SELECT_CONTACT_MODE_DIALOG,
                        this@SelectContactActivity)
        val dialogMsg = resourceProvider.getString(R.string.select_contact_mode_dialog_body)
        // The dialog template is filled with the contact's summary through String.format.
        val formattedMsg = String.format(dialogMsg, contact.getSummary())
        selectContactViewModel.trackTermsDialogShown(screenName)

        // The buttons are looked up inside the show listener because they are only available once
        // the dialog is shown. The ?. calls skip a button the dialog lacks.
        dialog.setOnShowListener {
            // Accept dismisses, tracks, then confirms the contact. Decline only tracks and
            // dismisses, so no contact is confirmed.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener {
                dialog.dismiss()
                selectContactViewModel.trackTermsAccepted(screenName)
                selectContactViewModel.acceptTerms(contact)
            }
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setOnClickListener {
                selectContactViewModel.trackTermsDeclined(screenName)
                dialog.dismiss()
            }
        }
        dialog.show()

        // The message view is fetched after show() because the dialog content exists from then on.
        // LinkMovementMethod makes the link spans respond to taps.
        val messageText = dialog.findViewById<TextView>(android.R.id.message)!!
        messageText.movementMethod = LinkMovementMethod.getInstance()

        // The text of each tapped link is compared with two decoded labels, and the matching legal
        // document is opened. Any other text is ignored.
        HyperlinkText.setHyperlinkText(messageText, formattedMsg, object : HyperlinkText.HyperLinkListener {
            override fun onHyperLinkClicked(selectText: String?) {
                if (TextUtils.equals(decodeLinkText(intArrayOf(), 5).intern(), selectText)) {
                    selectContactViewModel.openLegalDocument(LegalDocType.TERMS_CONDITIONS)
                } else if (TextUtils.equals(decodeLinkText(intArrayOf(), 7).intern(), selectText)) {
                    selectContactViewModel.openLegalDocument(LegalDocType.PRIVACY_POLICY)
                }
            }
        })
    }

    /**
     * Sends the re-issuance probe for the user's selected contact.
     *
     * @param contact User's selected contact.
     */
    private fun sendReIssuanceProbe(contact: Contact) =
            additionalAuthorizationViewModel.sendReIssuanceProbe(contact)

    /**
     *
     * @param navigationEvent Event triggered to navigate.
     */
    private fun handleNavigationEvent(navigationEvent: Destination) {
        // Only ErrorScreen leads on. Every other destination is just logged with a decoded
        // message.
        when (navigationEvent) {
            is ErrorScreen -> navigateToIdentifyCode(navigationEvent.bundle)
            else -> HttpLogger.log(decodeString("", 1).intern())
        }
    }

    /**
     * Navigates to the identification code screen.
     */
    private fun navigateToIdentifyCode(bundle: Bundle) {
        // The session timer restarts for the next screen. finish() drops this screen from the back
        // stack, so going back from the identification code screen does not return here.
        SessionTimer.getInstance().resetStartTime()
        startActivity(IdentificationCodeActivity.createIntent(mContext, bundle))
        finish()
    }
    /**
     * Launch Legal Activity to display the selected Legal document
     *
     * @param doc the legal document to be displayed
     */
    private fun launchLegalActivity(doc: LegalDocType) {
        selectContactViewModel.trackLegalDocumentOpened(screenName, doc)
        // All three environment URLs are passed, and the document's tabPosition picks the tab that
        // opens.
        startActivity(LegalActivity.createIntent(this, EnvUrls.termsUrl(), EnvUrls.privacyUrl(), EnvUrls.noticeUrl(), doc.tabPosition))
    }
    override fun onResume() {
        super.onResume()
        // The flow is marked STEP_UP on every resume, including a return from LegalActivity.
        mUserSessionData.setCurrentFlow(FlowName.STEP_UP)
    }

    /**
     * Back does not call super: it prompts for logout instead of simply closing the screen.
     */
    override fun onBackPressed() {
        promptForUserLogout()
    }
    /**
     * Adapter to manage a list of contacts in the UI
     */
    inner class ContactListAdapter(private val contacts: List<Contact>)
        : RecyclerView.Adapter<ContactListAdapter.ContactViewHolder>() {

        inner class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun bind(contact: Contact, position: Int) {
                val tvContactSummary = itemView.findViewById<TextView>(R.id.tvContactSummary)!!
                val rbContactSelection = itemView.findViewById<RadioButton>(R.id.rbContact)!!

                tvContactSummary.text = contact.getSummary()

                // Each bind recomputes the check from lastSelectedPosition, so a recycled row
                // never keeps the check of its previous contact.
                rbContactSelection.isChecked = (lastSelectedPosition == position)

                // A tap stores the row's current adapter position and rebinds every row. For
                // example, with row 0 checked, tapping row 2 sets the index to 2, and after the
                // rebind only row 2 is checked.
                tvContactSummary.setOnClickListener {
                    lastSelectedPosition = getAdapterPosition()
                    rbContactSelection.isChecked = (lastSelectedPosition == position)
                    this@ContactListAdapter.notifyDataSetChanged()
                }

                // The radio button behaves the same as the summary text, so tapping either part of
                // the row selects it.
                rbContactSelection.setOnClickListener {
                    lastSelectedPosition = getAdapterPosition()
                    rbContactSelection.isChecked = (lastSelectedPosition == position)
                    this@ContactListAdapter.notifyDataSetChanged()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_contact_summary, parent, false)
            return ContactViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
            holder.bind(contacts[position], position)
        }

        override fun getItemCount(): Int = contacts.size
    }

    companion object {

        private const val TAG = "SelectContactActivity"

        // Key and tables used by the string decoders below
        private const val DECODE_KEY = 6062898110314633570L
        /**
         * Only the lowest bit is used. 247 and 1 is 1, so decodeString calls methodName(1, 0, 0).
         */
        private const val NAME_SEED = 247
        /**
         * Read by methodName, transformLinkKeys and linkMethodName in that order.
         */
        private val nameBytes = byteArrayOf()
        private val linkKeys = intArrayOf()
        private val linkNameBytes = byteArrayOf()

        /**
         * Builds the intent for navigating to a screen that can select the contact details to perform
         * further authentication.
         * @param fromContext: The source activity context from which the intent has to be built.
         * @param bundle: Bundle values to be added to the intent as parameters to be transferred
         *
         * @return An intent for navigation.
         */
        @JvmStatic
        fun createIntent(fromContext: Context,
                         bundle: Bundle?): Intent {
            // A null bundle gives an intent with no extras.
            val intent = Intent(fromContext, SelectContactActivity::class.java)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            return intent
        }

        /**
         * Invokes a static method that is looked up reflectively and cached under [key].
         */
        private fun invokeCached(key: Int, classId: Int, classOffset: Int, classSeed: Char,
                                 methodName: () -> String, parameterTypes: Array<Class<*>>,
                                 vararg args: Any?): Any? {
            // The first call for a key loads the owning class, finds the public method by name and
            // parameter types, and stores it under the key. Later calls reuse it. invoke(null)
            // means the target is static. Any throwable that has a cause is replaced by that
            // cause, so callers see the target's own exception rather than the reflection wrapper.
            try {
                var method = ReflectionCache.methods[key]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(classId, classOffset, classSeed) as Class<*>
                    method = owner.getMethod(methodName(), *parameterTypes)
                    ReflectionCache.methods[key] = method
                }
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /**
         * Builds a string whose chars are the given bytes taken as unsigned values.
         */
        private fun latin1(bytes: ByteArray): String =
                String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })

        /**
         * Builds a reflective method name for [decodeString].
         */
        private fun methodName(seed: Int, offset: Int, length: Int): String {
            // Builds size = 1 - length * 3 chars. The first is 119 - seed, and each next one
            // subtracts nameBytes[position], starting at position 4 - offset * 4. With length 0
            // the size is 1, so the loop returns after the first byte and never reads the table.
            val size = 1 - length * 3
            var value = 119 - seed
            var position = 4 - offset * 4
            val bytes = ByteArray(size)
            var index = 0
            while (true) {
                // toByte keeps the low 8 bits, and latin1 turns them back into chars 0 to 255.
                bytes[index] = value.toByte()
                if (++index == size) {
                    return latin1(bytes)
                }
                value -= nameBytes[position]
                position++
            }
        }

        /**
         * Decodes a string stored in encoded form.
         */
        private fun decodeString(encoded: String, seed: Int): String {
            // prepare receives the key DECODE_KEY xor the constant, along with the chars and the
            // seed. The loop then rewrites each char from index 4 onward. Each char is mixed with
            // one of the four leading chars and passed, with its offset and DECODE_KEY, to a
            // reflected method whose Char result replaces it.
            val decoder = StringDecoder()
            val chars = StringDecoder.prepare(DECODE_KEY xor 0xa4845e707fd12647uL.toLong(), encoded.toCharArray(), seed)
            decoder.position = 4
            while (decoder.position < chars.size) {
                decoder.offset = decoder.position - 4
                val target = decoder.position
                // The partner char repeats every four places; for example, position 5 is mixed
                // with chars[1] and position 8 with chars[0].
                val mixed = (chars[decoder.position].code xor chars[decoder.position % 4].code).toLong()
                chars[target] = invokeCached(95825501, 36, 1534, '\u0000', { methodName(0, 0, 0) },
                        arrayOf<Class<*>>(Long::class.javaPrimitiveType!!, Long::class.javaPrimitiveType!!, Long::class.javaPrimitiveType!!),
                        mixed, decoder.offset.toLong(), DECODE_KEY) as Char
                // Nothing else in the loop changes decoder.position, so the loop only moves
                // forward through this reflected call.
                invokeCached(184394216, 35, 540, '\u0000',
                        { methodName(NAME_SEED and 1, (NAME_SEED and 1) - 1, (NAME_SEED and 1) - 1) },
                        arrayOf<Class<*>>(Any::class.java, Any::class.java), decoder, decoder)
            }
            // The four leading chars are dropped from the result.
            return String(chars, 4, chars.size - 4)
        }

        /**
         * Builds a reflective method name for [decodeLinkText].
         */
        private fun linkMethodName(seed: Int, offset: Int, length: Int): String {
            // Works like methodName with the length sign flipped, size = length * 3 + 1, and
            // starts from 111 - seed. It subtracts linkNameBytes entries.
            val size = length * 3 + 1
            var value = 111 - seed
            var position = 4 - offset * 4
            val bytes = ByteArray(size)
            var index = 0
            while (true) {
                val next = index + 1
                bytes[index] = value.toByte()
                if (next == size) {
                    return latin1(bytes)
                }
                value -= linkNameBytes[position]
                position++
                index = next
            }
        }

        /**
         * Returns a new array of the same length, with each linkKeys entry passed through a
         * reflected int-to-int method.
         */
        private fun transformLinkKeys(): IntArray {
            val keys = IntArray(linkKeys.size)
            for (i in linkKeys.indices) {
                keys[i] = invokeCached(-880962513, 36, 1534, '\u0000', { linkMethodName(9, 0, 0) },
                        arrayOf<Class<*>>(Int::class.javaPrimitiveType!!), linkKeys[i]) as Int
            }
            return keys
        }

        /**
         * Decodes a hyperlink text stored as encrypted blocks.
         */
        private fun decodeLinkText(encoded: IntArray, length: Int): String {
            // Each pair of ints in encoded forms one block. The block is split into left and right
            // halves and run through 16 keyed rounds, then a final swap and two more keys are
            // applied. Every int becomes two output chars, and the result is cut to length.
            val state = BlockCipher()
            val block = CharArray(4)
            val output = CharArray(encoded.size * 2)
            // transformLinkKeys runs twice: once for the count and once for the values copied into
            // roundKeys.
            val keyCount = transformLinkKeys().size
            val roundKeys = IntArray(keyCount)
            System.arraycopy(transformLinkKeys(), 0, roundKeys, 0, keyCount)
            state.index = 0
            while (state.index < encoded.size) {
                // Each int gives its upper and lower 16 bits as two chars; for example, 0x00010002
                // gives chars 1 and 2.
                block[0] = (encoded[state.index] shr 16).toChar()
                block[1] = encoded[state.index].toChar()
                block[2] = (encoded[state.index + 1] shr 16).toChar()
                block[3] = encoded[state.index + 1].toChar()
                // The four chars are rebuilt into two 32-bit halves.
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // Paired with the same call after the block is written, so each block takes one
                // call before its rounds and one after.
                BlockCipher.reverseKeys(roundKeys)
                // In each round, left is xored with that round's key and mixed, and the reflected
                // call returns the new right half while the old right becomes left.
                for (round in 0 until 16) {
                    state.left = state.left xor roundKeys[round]
                    val mixed = BlockCipher.mix(state.left)
                    val next = invokeCached(1896977270, 35, 1009, '\u0000', { linkMethodName(5, 0, 0) },
                            arrayOf<Class<*>>(Any::class.java, Int::class.javaPrimitiveType!!, Any::class.java, Any::class.java),
                            state, mixed, state, state) as Int
                    state.left = state.right
                    state.right = next
                }
                // After the rounds the halves are swapped back, then keys 16 and 17 are applied,
                // so roundKeys needs at least 18 entries.
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                // The halves are split back into four 16-bit chars.
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockCipher.reverseKeys(roundKeys)
                // The block at index i fills output[2i] to output[2i + 3], matching the input ints
                // i and i + 1. The index therefore has to step by 2 for blocks not to overlap.
                output[state.index * 2] = block[0]
                output[state.index * 2 + 1] = block[1]
                output[state.index * 2 + 2] = block[2]
                output[state.index * 2 + 3] = block[3]
                // Advances the block index
                invokeCached(-2086988084, 35, 1219, '\u438C', { linkMethodName(0, 0, 0) },
                        arrayOf<Class<*>>(Any::class.java, Any::class.java), state, state)
            }
            // Only the first length chars are kept, and any trailing chars of the last block are
            // dropped.
            return String(output, 0, length)
        }
    }
}
