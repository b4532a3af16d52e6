/*
 * Shows the card owner's verification contact methods, builds one clickable row per contact the
 * view model publishes, and routes a chosen contact through a consent dialog before it is
 * submitted. The view model is created in onCreate, and contact loading starts in onCreateView.
 * Results arrive through LiveData observers registered in onViewCreated, which add rows, open the
 * SMS or terms consent dialog, toggle the progress bar and rebind the screen. The fragment keeps
 * one dialog reference that the button handlers and onDestroy act on. Argument keys and event
 * texts come from companion helpers that call static methods found by reflection and cached by
 * integer key in invokeCached.
 */
package com.pelvinex.android.vdca.app.keyboard

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.android.vdca.app.cipher.IndexState
import com.pelvinex.android.vdca.app.cipher.ShiftState
import com.pelvinex.android.vdca.app.cipher.StreamState
import com.pelvinex.android.vdca.app.cipher.TableState
import com.pelvinex.android.vdca.app.nz.DialogStyler
import com.pelvinex.android.vdca.app.kj.EventReporter
import com.pelvinex.android.vdca.app.nz.ExtraOwner
import com.pelvinex.android.vdca.app.nz.HtmlLinks
import com.pelvinex.android.vdca.app.localeconfig.LocaleDataHolder
import com.pelvinex.android.vdca.app.localeconfig.LocaleHolder
import com.pelvinex.android.vdca.app.localization.LocaleUtils
import com.pelvinex.android.vdca.app.pagecontent.CardVerificationViewModel
import com.pelvinex.android.vdca.app.pagecontent.VerificationViewModelFactory
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.CardOwnerVerificationContact
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.ContactsListViewState
import com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.VDETextView
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSURequest
import java.lang.reflect.Method

/**
 * The viewModel property is lateinit and is set only in onCreate when an activity is attached, so
 * every later method that touches it requires that onCreate found one. The rootView property must
 * likewise be inflated in onCreateView before any helper that looks up child views runs.
 */
class VerificationMethodFragment : KeyboardFragment() {
    private lateinit var rootView: View
    private lateinit var progressBar: ProgressBar
    /**
     * Stays null until bindRequest finds a request in the arguments. showConsentDialog reads its
     * tncInfo to build the terms extras, so extras are missing if the dialog opens before a
     * request was bound.
     */
    var request: VSURequest? = null
    private lateinit var viewModel: CardVerificationViewModel
    /**
     * Each consent dialog that is created replaces this reference. The button handlers and
     * onDestroy act only on the dialog it holds at that moment.
     */
    private var dialog: AlertDialog? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity: FragmentActivity? = activity
        if (activity != null) {
            // The view model is scoped to this fragment and built by the factory from the activity
            // and its application. It then restores its own state from the fragment arguments
            // written by createFragment.
            viewModel = ViewModelProvider(this, VerificationViewModelFactory(requireActivity(), activity.application)).get(CardVerificationViewModel::class.java).also {
                it.restoreFromBundle(arguments)
            }
        }
    }

    /**
     * rootView is assigned before clearContactOptions and the later lookups because they all read
     * from it. loadContacts only starts the work; the rows appear later, when the LiveData
     * observers registered in onViewCreated receive the lists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.vsu_fragment_cardowner_verification_method, container, false)
        progressBar = rootView.findViewById(R.id.progress_bar)
        clearContactOptions()
        viewModel.loadContacts(requireActivity())
        return rootView
    }

    /**
     * On a configuration change the first locale of the new configuration is matched against the
     * supported locale options by its tag and stored in LocaleDataHolder. The screen is then
     * rebuilt in that language: rows are cleared, texts are rebound and contacts are reloaded with
     * a localized context. Rows are cleared first because addContactMethods only appends, so a
     * reload without clearing would duplicate every row.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val locale = newConfig.locales[0]
        // When the configuration carries no locale, the stored locale is kept and only the rebuild
        // runs.
        if (locale != null) {
            LocaleDataHolder.getLocaleData().locale = LocaleUtils.findLocale(LocaleHolder.getLocale().getLocaleOptions(), LocaleUtils.toTag(locale))
        }
        clearContactOptions()
        bindRequest()
        viewModel.loadContacts(LocaleUtils.applyLocale(requireActivity()))
    }

    /**
     * Sets the title and description from freshly localized resources on every call, so it can be
     * reused after locale changes and after verification completes. It then reads the request from
     * the arguments and picks the contact text below them: the email text when no server number
     * exists, otherwise a linkified server-number text.
     */
    private fun bindRequest() {
        rootView.findViewById<VDETextView>(R.id.vsuTextMethodsTitle).text = LocaleUtils.applyLocale(requireActivity()).getString(R.string.vsu_card_otp_verify_screen_title)
        rootView.findViewById<VDETextView>(R.id.vsuVerifyIdentityDescription).text = LocaleUtils.applyLocale(requireActivity()).getString(R.string.vsu_card_otp_verify_screen_description)
        if (arguments != null) {
            // The elvis return leaves the whole method as soon as the key holds nothing. In that
            // case the request stays as it was and the contact text is not set.
            request = (arguments!![decodeText("", -TextUtils.lastIndexOf("", '0', 0)).intern()] ?: return) as VSURequest
            val smsTnCInfo = request!!.tncInfo
            val serverNumber = smsTnCInfo?.serverNumber
            // TextUtils.isEmpty is true for both null and an empty string, so a missing tncInfo
            // also leads to the email text. A non-empty value is never null, so the !! in the else
            // branch holds.
            if (TextUtils.isEmpty(serverNumber)) {
                showEmailContact()
            } else {
                showServerNumber(serverNumber!!)
            }
        }
    }

    /**
     * Texts are bound before the observers are added. The observers are tied to
     * viewLifecycleOwner, so they stop when this view is destroyed and are added again for a new
     * view. One list makes the method group visible and the other adds rows; the two message
     * streams open the SMS consent and terms consent dialogs; the continue event rebinds the
     * screen; and the loading flag drives the progress bar.
     */
    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindRequest()

        viewModel.contactsLiveData.observe(viewLifecycleOwner, { contactView: List<ContactsListViewState> -> showMethodGroup(contactView) })
        viewModel.contactInfosLiveData.observe(viewLifecycleOwner, { contactView: List<ContactsListViewState> -> addContactMethods(contactView) })

        viewModel.continueEvent.observe(viewLifecycleOwner, { nothing: Unit? -> onVerificationDone(nothing) })
        viewModel.smsDialogMessage.observe(viewLifecycleOwner, { message: String -> onRequestSent(message) })
        viewModel.smsLinkDialogMessage.observe(viewLifecycleOwner, { message: String -> onContactSelected(message) })
        viewModel.loading.observe(viewLifecycleOwner, { progressVisible: Boolean -> setProgressVisible(progressVisible) })
    }

    private fun clearContactOptions() {
        // The safe call turns this into a no-op when the layout has no options container.
        rootView.findViewById<LinearLayout>(R.id.vsuContactOptionsContainer)?.removeAllViews()
    }

    /**
     * Inflates a detached row and fills in its texts. The row's id and accessibility text are then
     * chosen by contact type. When contactType differs from the decoded text, the row gets the
     * email id and the title joined with the description as its content description. Otherwise it
     * gets the phone id and the supplied description. The click listener is set and the row is
     * added only while the fragment has an activity; otherwise the inflated row is dropped.
     */
    private fun addContactMethod(title: String, desc: String, dividerVisibility: Int, contactMethod: CardOwnerVerificationContact, contentDescription: String) {
        val mainView = layoutInflater.inflate(R.layout.vsu_contact_methods, null, false)
        val contactMethodView = mainView.findViewById<ConstraintLayout>(R.id.vsuContactMethodView)
        val titleTextView = mainView.findViewById<VDETextView>(R.id.vsuContactMethodTitle)
        val descTextView = mainView.findViewById<VDETextView>(R.id.vsuContactMethodDesc)
        val contactMethodDividerView = mainView.findViewById<View>(R.id.vsuContactMethodDividerView)
        titleTextView.text = title
        descTextView.text = desc
        if (contactMethod.contactType != decodeText("", 1 - View.getDefaultSize(0, 0)).intern()) {
            contactMethodView.id = R.id.vsuContactMethodViewEmail
            contactMethodView.contentDescription = title + "" + desc
        } else {
            contactMethodView.id = R.id.vsuContactMethodViewPhone
            contactMethodView.contentDescription = contentDescription
        }
        // The visibility value comes straight from the list entry, so the view model decides which
        // rows show a divider.
        contactMethodDividerView.visibility = dividerVisibility
        if (activity != null) {
            contactMethodView.setOnClickListener { view: View? -> onContactClicked(contactMethod, view) }
            rootView.findViewById<LinearLayout>(R.id.vsuContactOptionsContainer)?.addView(mainView)
        }
    }

    private fun showEmailContact() {
        val textView = rootView.findViewById<VDETextView>(R.id.contractTextView)
        textView.text = LocaleUtils.applyLocale(requireActivity()).getString(R.string.vsu_server_email_contact)
    }

    /**
     * The server number is formatted into the resource text, and the HTML links in it are
     * activated on contractTextView. Whichever link is clicked, the listener ignores its title and
     * message, opens serverNumber itself, and then reports an analytics event. The click does
     * nothing when the fragment is no longer attached.
     */
    private fun showServerNumber(serverNumber: String) {
        val text = LocaleUtils.applyLocale(requireActivity()).getString(R.string.vsu_server_number_contact, serverNumber)
        HtmlLinks.linkifyHtml(rootView.findViewById(R.id.contractTextView), text, object : HtmlLinks.LinkListener {
            override fun onLinkClicked(title: String, message: String) {
                val activity: FragmentActivity = activity ?: return
                HtmlLinks.openUrl(serverNumber, activity)
                // The four event fields come from LinkTextDecoder.decode, each with an empty
                // source and a differently computed offset.
                EventReporter.reportWithOptional(
                    LinkTextDecoder.decode("", null, null, KeyEvent.getDeadChar(0, 0) + 127).intern(),
                    LinkTextDecoder.decode("", null, null, Color.alpha(0) + 127).intern(),
                    LinkTextDecoder.decode("", null, null, signOf(ViewConfiguration.getGlobalActionKeyTimeout()) + 126).intern(),
                    LinkTextDecoder.decode("", null, null, (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 127).intern()
                )
            }
        })
    }

    /**
     * Appends an extra only when both title and message are non-empty, so a missing consent, terms
     * or link text simply leaves that entry out. It changes the extraList of the passed consent
     * type, which the dialog built from that type later reads.
     */
    private fun addConsentExtra(title: String?, message: String?, eventType: ExtraOwner.ConsentType) {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
            eventType.extraList.add(ExtraOwner.ConsentExtra(title!!, message!!))
        }
    }

    /**
     * The clicked view is not used. The selection and the activity go to the view model, and
     * anything that follows returns through the LiveData observers.
     */
    private fun onContactClicked(contactMethod: CardOwnerVerificationContact, view: View?) {
        viewModel.selectContact(contactMethod, requireActivity())
    }

    private fun onRequestSent(message: String) {
        startSmsConsent(message)
    }

    /**
     * Builds the default SMS consent dialog with only the message and no extras, then shows it if
     * the screen is still alive. It returns without a dialog when the fragment is detached.
     */
    private fun startSmsConsent(message: String) {
        val activity: FragmentActivity = activity ?: return
        dialog = ExtraOwner().createDialog(ExtraOwner.ConsentType.DEFAULT_SMS_CONSENT, activity, message, null, null)
        showConsentDialogIfAlive(activity)
    }

    private fun onContactSelected(message: String?) {
        // Requires a non-null message; the !! throws NullPointerException otherwise.
        showConsentDialog(message!!)
    }

    private fun showConsentDialog(message: String?) {
        val activity: FragmentActivity = activity ?: return
        val sms = ExtraOwner.ConsentType.SMS_TNC_CONSENT
        // SMS_TNC_CONSENT is shared through ExtraOwner.ConsentType, so its list is replaced with a
        // fresh one before each build. Without that, extras from an earlier showing would pile up.
        // When request or tncInfo is null, the dialog is built with an empty list.
        sms.extraList = ArrayList()
        request?.tncInfo?.let {
            addConsentExtra(decodeText("", 1 - (KeyEvent.getMaxKeyCode() shr 16)).intern(), it.consentText, sms)
            addConsentExtra(decodeText("", TextUtils.indexOf("", "") + 1).intern(), it.termsText, sms)
            addConsentExtra(
                decodeCipherText("", (40138 - signOf(SystemClock.elapsedRealtime())).toChar(), 1092883128 - TextUtils.lastIndexOf("", '0', 0, 0), "", "").intern(),
                it.linkText,
                sms
            )
        }
        // The terms dialog replaces the dialog reference, so the buttons bound on show and
        // onDestroy now act on it.
        dialog = ExtraOwner().createDialog(sms, activity, message, null, null)
        showConsentDialogIfAlive(activity)
    }

    /**
     * The show listener is attached before show. AlertDialog creates its buttons only when it is
     * shown, and bindDialogButtons needs them to exist. The dialog is shown only while the
     * activity is neither finishing nor destroyed and the fragment is added; the font is applied
     * after show, and then an event is reported. The method returns false when it showed the
     * dialog and true when it skipped it.
     */
    private fun showConsentDialogIfAlive(activity: FragmentActivity?): Boolean {
        dialog!!.currentFocus
        dialog!!.setOnShowListener { bindDialogButtons() }
        if (!activity!!.isFinishing && !activity.isDestroyed && isAdded) {
            dialog?.show()
            dialog?.let { DialogStyler.applyDialogFont(it) }

            // The five event fields are produced by decodeText and decodeCipherText from empty
            // inputs and computed numeric arguments.
            EventReporter.reportWithOptional(
                decodeCipherText("", ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar(), Color.blue(0), "", "").intern(),
                decodeCipherText("", (ViewConfiguration.getTouchSlop() shr 8).toChar(), android.os.Process.getGidForName("") + 1, "", "").intern(),
                decodeText("", signOf(PointF.length(0.0f, 0.0f)) + 1).intern(),
                decodeCipherText("", (KeyEvent.normalizeMetaState(0) + 19571).toChar(), -1909238801 + (ViewConfiguration.getEdgeSlop() shr 16), "", "").intern(),
                decodeText("", 1 - Color.argb(0, 0, 0, 0)).intern()
            )
            return false
        } else {
            return true
        }
    }

    /**
     * A dialog built without a positive or negative button returns null here, so each listener is
     * attached only when its button exists. Setting a click listener directly on an AlertDialog
     * button replaces the dialog's automatic dismiss, which is why both handlers dismiss the
     * dialog themselves.
     */
    private fun bindDialogButtons() {
        val positiveButton = dialog!!.getButton(AlertDialog.BUTTON_POSITIVE)
        if (positiveButton != null) {
            positiveButton.setOnClickListener { positiveButtonView: View? -> onDialogPositive(positiveButtonView) }
        }
        val negativeButton = dialog!!.getButton(AlertDialog.BUTTON_NEGATIVE)
        if (negativeButton != null) {
            negativeButton.setOnClickListener { negativeButtonView: View? -> onDialogNegative(negativeButtonView) }
        }
    }

    private fun onDialogPositive(view: View?) {
        // The event is reported first. Then the contact held by the view model is submitted, and
        // only after that is the dialog dismissed.
        EventReporter.reportWithOptional(
            decodeText("", (KeyEvent.getMaxKeyCode() shr 16) + 1).intern(),
            decodeText("", -TextUtils.indexOf("", '0', 0)).intern(),
            decodeCipherText("", signOf(PointF.length(0.0f, 0.0f)).toChar(), 520721630 - View.MeasureSpec.makeMeasureSpec(0, 0), "", "").intern(),
            decodeCipherText("", (signOf(AudioTrack.getMinVolume()) + 19571).toChar(), -1909238801 - (android.os.Process.myTid() shr 22), "", "").intern(),
            decodeText("", -TextUtils.indexOf("", '0', 0)).intern()
        )
        viewModel.submitPendingContact(requireActivity())
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    private fun onDialogNegative(view: View?) {
        // Reports the decline event and dismisses the dialog without calling the view model, so no
        // pending contact is submitted.
        EventReporter.reportWithOptional(
            decodeText("", signOf(ViewConfiguration.getZoomControlsTimeout())).intern(),
            decodeText("", (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1).intern(),
            decodeText("", -signOf(ExpandableListView.getPackedPositionForChild(0, 0))).intern(),
            decodeCipherText("", (19571 - TextUtils.getTrimmedLength("")).toChar(), Color.argb(0, 0, 0, 0) - 1909238801, "", "").intern(),
            decodeText("", -TextUtils.indexOf("", '0', 0, 0)).intern()
        )
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    /**
     * Runs on each continueEvent emission. Rows are cleared and texts rebound before the view
     * model updates the phone OTP message with a localized context and the flag set to true.
     */
    private fun onVerificationDone(nothing: Unit?) {
        clearContactOptions()
        bindRequest()
        viewModel.updatePhoneOtpMessage(LocaleUtils.applyLocale(requireActivity()), true)
    }

    /**
     * The list contents are ignored, so any emission, including an empty list, makes the group
     * visible.
     */
    private fun showMethodGroup(contactView: List<ContactsListViewState>) {
        rootView.findViewById<Group>(R.id.vsuCardOwnerMethodGroup).visibility = View.VISIBLE
    }

    /**
     * Appends one row per entry in list order and never clears the container first. A null content
     * description is passed on as an empty string.
     */
    private fun addContactMethods(contactView: List<ContactsListViewState>) {
        for (contact in contactView) {
            addContactMethod(contact.title, contact.description, contact.viewDividerVisibility, contact.contactMethod, contact.contentDescription.orEmpty())
        }
    }

    private fun setProgressVisible(progressVisible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        progressBar.visibility = if (progressVisible) View.VISIBLE else View.GONE
    }

    /**
     * A dialog still referenced is cancelled before the fragment goes away, so it does not outlive
     * its host.
     */
    override fun onDestroy() {
        if (dialog != null) {
            dialog!!.cancel()
        }
        super.onDestroy()
    }

    /**
     * The constants and byte arrays feed only the decoding helpers below. Each of those helpers
     * hands its per-character steps to reflected static methods through invokeCached.
     */
    companion object {
        private const val cipherLong = 5467871839742809528L
        private const val cipherInt = -710620070
        private const val cipherChar = '\u55b8'
        private const val streamSeed = -8181075340170792010L
        private const val nameSeed = 193
        private const val keyShift = 324602597
        private val nameBytes = byteArrayOf()
        private val keyNameBytes = byteArrayOf()

        /**
         * Stores the request as a Parcelable under a key built by decodeKey with no rotation and
         * no reversal. onCreate passes these arguments to the view model, and bindRequest reads
         * the request back from them.
         */
        fun createFragment(request: VSURequest): VerificationMethodFragment {
            val fragment = VerificationMethodFragment()
            val args = Bundle()
            args.putParcelable(
                decodeKey(signOf(PointF.length(0.0f, 0.0f)) + 125, TextUtils.indexOf("", '0', 0, 0) + 12, 1 - TextUtils.lastIndexOf("", '0'), false, "").intern(),
                request
            )
            fragment.arguments = args
            return fragment
        }

        /**
         * Maps a Long to -1, 0 or 1; for example, -5L gives -1 and 0L gives 0.
         */
        private fun signOf(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

        /**
         * Unlike the Long version, a NaN fails both comparisons and yields -1; 0.0f and -0.0f both
         * yield 0.
         */
        private fun signOf(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        /** Decodes a text whose first four characters seed a per-character stream transform. */
        private fun decodeText(source: String?, offset: Int): String {
            val sourceChars = source?.toCharArray()
            val state = StreamState()
            // The expanded array holds four key characters followed by the encoded characters; the
            // loop reads the key from positions 0 to 3.
            val chars = StreamState.expand(streamSeed xor -0x5B7BA18F802ED9B9L, sourceChars, offset)
            state.index = 4
            // The loop never increments state.index itself. It ends only because the second
            // invoked method, which receives state twice, moves the index forward.
            while (state.index < chars.size) {
                state.offset = state.index - 4
                val position = state.index
                // Each character at position 4 or later is XORed with the key character at index %
                // 4; position 9, for example, uses key character 1. The reflected method then
                // turns the value into the output character, using its distance past the key and
                // the seed.
                val mixed = (chars[state.index].code xor chars[state.index % 4].code).toLong()
                val shifted = state.offset.toLong()
                val seed = streamSeed
                chars[position] = invokeCached(95825501, arrayOf<Any?>(mixed, shifted, seed)) {
                    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                    (ReflectionCache.loadClass(KeyEvent.getDeadChar(0, 0) + 36, signOf(elapsedCpuTime) + 1533, (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()) as Class<*>)
                        .getMethod(decodeName(0, 0, 0), Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
                } as Char
                invokeCached(184394216, arrayOf<Any?>(state, state)) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    val first = (nameSeed and 7).toByte()
                    val second = (first - 1).toByte()
                    (ReflectionCache.loadClass(36 - signOf(maxVolume), View.combineMeasuredStates(0, 0) + 540, Color.green(0).toChar()) as Class<*>)
                        .getMethod(decodeName(first, second, second), Any::class.java, Any::class.java)
                }
            }
            // Drops the four key characters, so an array of 9 yields a 5-character text.
            return String(chars, 4, chars.size - 4)
        }

        /** Decodes a text by mixing it with a rotating key and a substitution table. */
        private fun decodeCipherText(key: String?, keyMask: Char, tableShift: Int, table: String?, source: String?): String {
            val sourceChars = source?.toCharArray()
            val tableChars = table?.toCharArray()
            val keyChars = key?.toCharArray()
            val state = TableState()
            // Working copies keep the caller's key and table unchanged. The key and table must be
            // non-null with at least one and three characters respectively, because positions 0
            // and 2 are written right away, and the source must be non-null.
            val keyCopy = CharArray(keyChars!!.size)
            val tableCopy = CharArray(tableChars!!.size)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyChars.size)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableChars.size)
            keyCopy[0] = (keyCopy[0].code xor keyMask.code).toChar()
            tableCopy[2] = (tableCopy[2].code + tableShift.toChar().code).toChar()
            val result = CharArray(sourceChars!!.size)
            state.index = 0
            // Unlike the other decoders, this loop advances state.index itself, at the end of each
            // pass.
            while (state.index < result.size) {
                // The table and key positions for this pass are both read from state by reflected
                // methods, so they can move independently of the output position.
                val tableIndex = invokeCached(604072804, arrayOf<Any?>(state)) {
                    (ReflectionCache.loadClass((ViewConfiguration.getDoubleTapTimeout() shr 16) + 35, Color.argb(0, 0, 0, 0) + 540, (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()) as Class<*>)
                        .getMethod(decodeName(21, 0, 0), Any::class.java)
                } as Int
                val keyIndex = invokeCached(-848850641, arrayOf<Any?>(state)) {
                    (ReflectionCache.loadClass(35 - Color.argb(0, 0, 0, 0), TextUtils.lastIndexOf("", '0', 0) + 1853, (ImageFormat.getBitsPerPixel(0) + 1).toChar()) as Class<*>)
                        .getMethod("", Any::class.java)
                } as Int
                // The key character at index % 4 is read, so once the output passes four
                // characters the key must have at least four.
                val keyProduct = keyCopy[state.index % 4].code * 32718
                val tableChar = tableCopy[tableIndex]
                invokeCached(615826438, arrayOf<Any?>(state, keyProduct, tableChar.code)) {
                    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                    (ReflectionCache.loadClass((ViewConfiguration.getPressedStateDuration() shr 16) + 35, 1009 - KeyEvent.keyCodeFromString(""), signOf(packedPositionForGroup).toChar()) as Class<*>)
                        .getMethod(decodeName(22, 0, 0), Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                }
                val mixedProduct = keyCopy[keyIndex].code * 32718
                val mixedChar = tableCopy[tableIndex]
                tableCopy[keyIndex] = invokeCached(-180882360, arrayOf<Any?>(mixedProduct, mixedChar.code)) {
                    (ReflectionCache.loadClass(ExpandableListView.getPackedPositionGroup(0L) + 34, 69 - View.MeasureSpec.makeMeasureSpec(0, 0), (54506 - AndroidCharacter.getMirror('0').code).toChar()) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                } as Char
                // state.value can only have been set by the methods invoked earlier in this pass.
                // It becomes the new key character used for this output position.
                keyCopy[keyIndex] = state.value
                val position = state.index
                // The output character is the source character XORed with the updated key
                // character and with three constants. Each constant is first unmasked by XOR with
                // the same 64-bit value, and the combined result is truncated to a 16-bit char.
                val mixed = sourceChars[state.index].code.toLong() xor keyCopy[keyIndex].code.toLong() xor (cipherLong xor 0x4be1c877dd3b55b8L)
                result[position] = ((cipherInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixed xor
                        (cipherChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            return String(result)
        }

        /** Builds a reflective method name from the running sum of [nameBytes]. */
        private fun decodeName(first: Byte, second: Byte, third: Byte): String {
            var value = 119 - first
            // With third equal to 0 the length is 1, so the loop writes a single byte from value
            // and returns before it reads the data array. Every call in this file passes third as
            // 0.
            val length = third * 4 + 1
            var position = 4 - second * 2
            val data = nameBytes
            val bytes = ByteArray(length)
            var index = 0
            while (true) {
                val next = index + 1
                bytes[index] = value.toByte()
                // next is compared before the data is read, so exactly length bytes are written,
                // and each later byte is the previous one plus the next delta.
                if (next == length) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val delta = data[position]
                position++
                index = next
                value += delta
            }
        }

        /** Decodes the argument key: shifts each character, optionally rotates and reverses the result. */
        private fun decodeKey(base: Int, length: Int, rotation: Int, reversed: Boolean, source: String?): String {
            val sourceChars = source?.toCharArray()
            val state = ShiftState()
            var chars = CharArray(length)
            state.index = 0
            // Each source character is shifted by base and then replaced by the char that the
            // reflected method returns for it and keyShift. The loop has no increment of its own;
            // the second invoked method must advance state.index. The source must hold at least
            // length characters.
            while (state.index < length) {
                state.current = sourceChars!![state.index]
                chars[state.index] = (base + state.current.code).toChar()
                val position = state.index
                val shifted = chars[position]
                chars[position] = invokeCached(1538736514, arrayOf<Any?>(shifted.code, keyShift)) {
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val uptimeMillis = SystemClock.uptimeMillis()
                    (ReflectionCache.loadClass(35 - signOf(complexToFloat), signOf(uptimeMillis) + 1747, ((ViewConfiguration.getLongPressTimeout() shr 16) + 40782).toChar()) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                } as Char
                invokeCached(1430869367, arrayOf<Any?>(state, state)) {
                    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                    (ReflectionCache.loadClass(42 - TextUtils.getOffsetBefore("", 0), 293 - TextUtils.getCapsMode("", 0, 0), (signOf(elapsedCpuTime) - 1).toChar()) as Class<*>)
                        .getMethod(decodeKeyName(0, 0, 0), Any::class.java, Any::class.java)
                }
            }
            // Rotates left by rotation places. For example, length 4 holding a b c d with rotation
            // 1 becomes b c d a: the first character moves to the end and the rest move down one.
            // rotation must not exceed length, or System.arraycopy throws.
            if (rotation > 0) {
                state.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, chars, 0, length - state.shift)
            }
            // Reversal writes position i from position length - 1 - i. As above, the loop advances
            // only through the invoked method that updates state.
            if (reversed) {
                val copy = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    copy[state.index] = chars[length - state.index - 1]
                    invokeCached(1430869367, arrayOf<Any?>(state, state)) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        (ReflectionCache.loadClass(41 - ImageFormat.getBitsPerPixel(0), signOf(uptimeMillis) + 292, (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()) as Class<*>)
                            .getMethod(decodeKeyName(0, 0, 0), Any::class.java, Any::class.java)
                    }
                }
                chars = copy
            }
            return String(chars)
        }

        /** Builds a reflective method name from the running difference of [keyNameBytes]. */
        private fun decodeKeyName(first: Byte, second: Int, third: Short): String {
            val length = first * 2 + 1
            val data = keyNameBytes
            var position = 4 - second * 3
            var value = third * 3 + 121
            val bytes = ByteArray(length)
            // Like decodeName but with falling values: length is first * 2 + 1, so first 0 writes
            // one byte and returns without reading the data array.
            val last = length - 1
            var index = 0
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                index++
                val delta = data[position]
                position++
                value += -delta
            }
        }
    }
}

/** Decodes the analytics texts reported when the server number link is clicked. */
private object LinkTextDecoder {
    private val readBytes = true
    private val readChars = true
    private const val tableKey = 904479421
    private val table = charArrayOf()
    private val methodNameBytes = byteArrayOf()

    /**
     * The table is transformed first, one character at a time, by a reflected int method, and a
     * subtraction key is derived from tableKey. Because readBytes is true, the byte branch always
     * runs and its result is returned.
     */
    fun decode(source: String?, codes: IntArray?, chars: String?, offset: Int): String {
        val sourceChars = chars?.toCharArray()
        val sourceBytes = source?.toByteArray(charset(""))
        val state = IndexState()
        var decodeTable = table
        val transformed = CharArray(decodeTable.size)
        var i = 0
        while (i < decodeTable.size) {
            transformed[i] = invokeCached(759987564, arrayOf<Any?>(decodeTable[i].code)) {
                (ReflectionCache.loadClass(36 - TextUtils.getOffsetBefore("", 0), android.os.Process.getGidForName("") + 1571, KeyEvent.getDeadChar(0, 0).toChar()) as Class<*>)
                    .getMethod(decodeMethodName(0, 0, 0), Int::class.javaPrimitiveType)
            } as Char
            i++
        }
        decodeTable = transformed
        val key = invokeCached(-395127224, arrayOf<Any?>(tableKey)) {
            (ReflectionCache.loadClass((ViewConfiguration.getLongPressTimeout() shr 16) + 34, Color.blue(0) + 1783, (ExpandableListView.getPackedPositionChild(0L) + 1).toChar()) as Class<*>)
                .getMethod("", Int::class.javaPrimitiveType)
        } as Int
        if (readBytes) {
            state.length = sourceBytes!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                // Bytes are read from the end, so output position 0 uses the last byte; for a
                // length of 3, index 0 reads byte 2. A byte is signed, so values above 127 lower
                // the table index before offset is added. The key is subtracted from the table
                // character that is found.
                result[state.index] = (decodeTable[sourceBytes[state.length - 1 - state.index] + offset].code - key).toChar()
                // This loop has no increment either; the invoked method that receives state twice
                // must advance state.index.
                invokeCached(864139522, arrayOf<Any?>(state, state)) {
                    (ReflectionCache.loadClass(MotionEvent.axisFromString("") + 36, 1852 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), TextUtils.getCapsMode("", 0, 0).toChar()) as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
                }
            }
            return String(result)
        }
        if (!readChars) {
            state.length = codes!!.size
            val result = CharArray(state.length)
            var next = 0
            while (true) {
                state.index = next
                if (state.index >= state.length) {
                    break
                }
                result[state.index] = (decodeTable[codes[state.length - 1 - state.index] - offset].code - key).toChar()
                next = state.index + 1
            }
            return String(result)
        }
        state.length = sourceChars!!.size
        val result = CharArray(state.length)
        state.index = 0
        while (state.index < state.length) {
            result[state.index] = (decodeTable[sourceChars[state.length - 1 - state.index].code - offset].code - key).toChar()
            invokeCached(864139522, arrayOf<Any?>(state, state)) {
                (ReflectionCache.loadClass((ViewConfiguration.getScrollBarSize() shr 8) + 35, 1852 - (KeyEvent.getMaxKeyCode() shr 16), ExpandableListView.getPackedPositionGroup(0L).toChar()) as Class<*>)
                    .getMethod("", Any::class.java, Any::class.java)
            }
        }
        return String(result)
    }

    private fun decodeMethodName(first: Byte, second: Short, third: Short): String {
        // length is 1 - second * 2, so second 0 gives a one-byte name whose value is third * 4 +
        // 71. The loop returns before data is read.
        val length = 1 - second * 2
        var position = 3 - first * 4
        val data = methodNameBytes
        var value = third * 4 + 71
        val bytes = ByteArray(length)
        var index = 0
        while (true) {
            bytes[index] = value.toByte()
            index++
            position++
            if (index == length) {
                return String(bytes, Charsets.ISO_8859_1)
            }
            value += data[position]
        }
    }
}

/** Invokes a static method that is looked up once and kept in [ReflectionCache.cache]; reflective failures rethrow their cause. */
private fun invokeCached(key: Int, args: Array<Any?>, lookup: () -> Method): Any? {
    try {
        // The integer key names one cached method. lookup runs only when the cache has no entry
        // yet, and its result is stored so later calls skip the search.
        var method = ReflectionCache.cache[key]
        if (method == null) {
            method = lookup()
            ReflectionCache.cache[key] = method
        }
        // Passing null as the receiver makes every cached method a static call with args spread as
        // its parameters.
        return (method as Method).invoke(null, *args)
    } catch (e: Throwable) {
        // InvocationTargetException wraps the invoked method's own exception, so the cause is
        // rethrown and callers see that exception. A failure without a cause, such as a failed
        // lookup, is rethrown as it is, and nothing is cached.
        throw e.cause ?: e
    }
}
