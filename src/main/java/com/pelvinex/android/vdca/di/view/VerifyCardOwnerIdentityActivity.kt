/*
 * Shows identity verification questions passed in as a serialized extra, one input holder per
 * question in a RecyclerView, and hands the bound holders to the injected view model for
 * validation. onCreate reads the questions. If there are any, it passes them to mapCategories and
 * registers the button listener and the LiveData observers; if not, it logs and finishes. Each
 * selectedCategories emission builds a QuestionsAdapter, whose binding fills viewHolderList, and
 * the primary button passes that list back to the view model. Other view model streams drive the
 * keyboard, the button loading state, error text, dialogs and navigation to the enrollment or
 * success screen. The companion rebuilds string constants at run time through reflective methods
 * that are resolved once and cached in ReflectionCache.
 */
package com.pelvinex.android.vdca.di.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvinex.android.vdca.app.addcard.AddCardViewModel
import com.pelvinex.android.vdca.app.addcard.DriversLicenseHolder
import com.pelvinex.android.vdca.app.addcard.DateOfBirthHolder
import com.pelvinex.android.vdca.app.addcard.FieldHolder
import com.pelvinex.android.vdca.app.addcard.FieldListener
import com.pelvinex.android.vdca.app.addcard.MothersMaidenNameHolder
import com.pelvinex.android.vdca.app.addcard.PhoneNumberHolder
import com.pelvinex.android.vdca.app.addcard.QuestionType2
import com.pelvinex.android.vdca.app.addcard.SsnFourDigitsHolder
import com.pelvinex.android.vdca.app.addcard.SsnHolder
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.decoding.ChainDecoderState
import com.pelvinex.android.vdca.app.cipher.CharDecoderState
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.logging.ViewUtils
import com.pelvinex.android.vdca.app.model5.Question
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.ErrorTracker
import com.pelvinex.android.vdca.base.DetailsScreen
import com.pelvinex.android.vdca.base.HomeScreen
import com.pelvinex.android.vdca.base.Destination2
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.android.vdca.success.view.SuccessActivity
import com.pelvinex.android.vmcp.databinding.ActivityVerifyCardownerIdentityBinding
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.HashMap
import java.util.NoSuchElementException
import javax.inject.Inject

/**
 * Identity verification screen of the digital issuance flow.
 */
class VerifyCardOwnerIdentityActivity : VdcaActivity() {

    /**
     * Filled by activityComponent.inject in onCreate, so nothing may read it before that call.
     */
    @Inject
    internal lateinit var verifyCardOwnerIdentityViewModel: AddCardViewModel

    /**
     * Assigned by the data-binding setContentView in onCreate; every view access in this activity
     * goes through it.
     */
    private lateinit var verifyCardOwnerIdentityBinding: ActivityVerifyCardownerIdentityBinding
    /**
     * Assigned only when selectedCategories emits a list, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var questionsList: List<QuestionType2>
    /**
     * Replaced by an empty list in each QuestionsAdapter's init and then filled by
     * onBindViewHolder, one entry per bound position. The primary button hands it to the view
     * model, so it holds only holders that have been bound at least once.
     */
    lateinit var viewHolderList: MutableList<FieldHolder>

    override fun getScreenName(): ScreenName {
        return ScreenName.DIGITAL_ISSUANCE_VERIFY_IDENTITY
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated and bound before injection and toolbar setup, and both of those
        // use the activity's content.
        verifyCardOwnerIdentityBinding = DataBindingUtil
            .setContentView(
                this,
                R.layout.activity_verify_cardowner_identity
            )
        // Injection has to come before the first use of verifyCardOwnerIdentityViewModel just
        // below.
        activityComponent.inject(this)

        configureToolbarWithBackButton(resourceProvider.getString(R.string.di_verify_identity))

        // The extras key is built by decodeString. A missing extras bundle or key gives null
        // through the safe calls and the nullable cast. A value of another type under the key
        // throws ClassCastException.
        val questionsArray = intent?.extras?.getSerializable(
            decodeString("", (ViewConfiguration.getTapTimeout() shr 16) + 34421).intern()
        ) as Array<Question>?
        if (!questionsArray.isNullOrEmpty()) {
            // The mapped categories come back through selectedCategories, whose observer is
            // registered afterwards. LiveData still delivers its latest value to an observer added
            // later, once the lifecycle is started.
            verifyCardOwnerIdentityViewModel.mapCategories(questionsArray)
            setUpViewClickListeners()
            setUpViewDatObservers()
        } else {
            // For a null or empty array the screen logs a decoded debug message and closes, with
            // no listener or observer registered.
            LogUtil.printDebug(
                TAG,
                decodeString("", 20369 - (ViewConfiguration.getEdgeSlop() shr 16)).intern()
            )
            finish()
        }
    }

    /**
     * The click result is not returned here; anything the view model reports after validation
     * reaches the screen only through the observers registered in setUpViewDatObservers.
     */
    private fun setUpViewClickListeners() {
        verifyCardOwnerIdentityBinding
            .btPrimaryAction.setOnClickListener {
            setKeyboardVisibility(false)
            // The currently bound holders are handed over before validateItems runs, in the same
            // click, so validation sees the latest holder list.
            verifyCardOwnerIdentityViewModel.setPendingItems(viewHolderList)
            verifyCardOwnerIdentityViewModel.validateItems()
        }
    }

    private fun setUpViewDatObservers() {
        // The shared no-op observer keeps this LiveData active for the activity's lifecycle; its
        // values are ignored.
        verifyCardOwnerIdentityViewModel.mediatorLiveData.observe(this, UnitObserver.instance)

        // Each non-null list rebuilds the adapter through showCardOwnerQuestions; a null emission
        // is skipped.
        verifyCardOwnerIdentityViewModel.selectedCategories.observe(
            this,
            Observer { result: List<QuestionType2>? ->
                result?.let { showCardOwnerQuestions(it) }
            })

        // The progress flag controls the keyboard, not a spinner: true shows it, false hides it,
        // null changes nothing.
        verifyCardOwnerIdentityViewModel.progressVisible.observe(
            this,
            Observer { isVisible: Boolean? -> setKeyboardVisibility(isVisible) })

        // The emitted index is a layout position in rvQuestionsHolder; null is ignored inside
        // showErrorLayout.
        verifyCardOwnerIdentityViewModel.errorIndexLiveData
            .observe(this, Observer { index ->
                showErrorLayout(index)
            })

        // The loading flag goes to the primary button's own loading state.
        verifyCardOwnerIdentityViewModel.observePrimaryButtonLoadingState()
            .observe(this, Observer { isLoading: Boolean? -> showProgress(isLoading) })

        // The error, success and dialog streams pass their values unchanged to the activity's
        // display helpers.
        verifyCardOwnerIdentityViewModel.observeGsmError()
            .observe(this, Observer { errorDialog ->
                showGsmError(errorDialog)
            })

        verifyCardOwnerIdentityViewModel.observeGsmSuccess()
            .observe(this, Observer { successMessage ->
                showGsmSuccess(successMessage)
            })

        verifyCardOwnerIdentityViewModel.observeDialogError()
            .observe(this, Observer { errorDialog ->
                showDialogError(errorDialog)
            })

        // Navigation events are routed by their Destination2 subtype in handleNavigationEvent.
        verifyCardOwnerIdentityViewModel.navigationLiveData
            .observe(
                this,
                Observer { destination ->
                    handleNavigationEvent(destination)
                })

        // Each error string replaces the contact-us text and makes it visible.
        verifyCardOwnerIdentityViewModel.errorLiveData
            .observe(
                this,
                Observer { string ->
                    updateContactUsMessage(string)
                })
    }

    /**
     * A new adapter is built on every call. Its init empties viewHolderList, so holders stored by
     * an earlier adapter are dropped.
     */
    private fun showCardOwnerQuestions(result: List<QuestionType2>) {
        questionsList = result
        verifyCardOwnerIdentityBinding.rvQuestionsHolder.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val adapter = QuestionsAdapter(this, questionsList)
        verifyCardOwnerIdentityBinding.rvQuestionsHolder.adapter = adapter
    }

    /**
     * A null flag leaves the keyboard as it is; otherwise the primary button's view is used to
     * show or hide it.
     */
    private fun setKeyboardVisibility(show: Boolean?) {
        show?.let {
            ViewUtils.toggleKeyboard(verifyCardOwnerIdentityBinding.btPrimaryAction, it)
        }
    }

    /**
     * A null flag leaves the button's loading state unchanged.
     */
    private fun showProgress(isLoading: Boolean?) {
        isLoading?.let {
            verifyCardOwnerIdentityBinding
                .btPrimaryAction.setLoadingState(it)
        }
    }

    /**
     * DetailsScreen opens enrollment and HomeScreen opens the success screen, each carrying the
     * destination's bundle. Null does nothing. Any other subtype is reported to ErrorTracker with
     * a decoded message, and the screen stays open.
     */
    private fun handleNavigationEvent(destination: Destination2?) {
        when (destination) {
            is DetailsScreen -> navigateToEnrollment(destination.bundle)
            is HomeScreen -> navigateToSuccess(destination.bundle)
            null -> {}
            else -> ErrorTracker.trackError(
                decodeString("", 34360 - TextUtils.indexOf("", '0', 0, 0)).intern()
            )
        }
    }

    private fun navigateToEnrollment(bundle: Bundle) {
        val intent = Intent(applicationContext, EnrollDIUserActivity::class.java)
        // SINGLE_TOP reuses the target activity if it is already at the top of the task instead of
        // stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtras(bundle)
        startActivity(intent)
        // Finishing removes this screen from the back stack, so Back from enrollment does not
        // return here.
        finish()
    }

    private fun navigateToSuccess(bundle: Bundle) {
        val intent = Intent(applicationContext, SuccessActivity::class.java)
        // Same pattern as navigateToEnrollment: single-top launch, bundle copied into extras, then
        // finish.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtras(bundle)
        startActivity(intent)
        finish()
    }

    /**
     * The contact-us view appears for any non-null index. The accessibility announcement is made
     * only when findViewHolderForLayoutPosition returns a holder with a view. It returns null for
     * positions that are not laid out, such as rows scrolled off screen.
     */
    private fun showErrorLayout(pos: Int?) {
        pos?.let { position ->
            verifyCardOwnerIdentityBinding.tvContactUs.visibility =
                View.VISIBLE
            val viewHolder =
                verifyCardOwnerIdentityBinding.rvQuestionsHolder
                    .findViewHolderForLayoutPosition(position) as FieldHolder?
            if (viewHolder != null && viewHolder.getView() != null) {
                // The announcement text comes from the view model, not from the holder at that
                // position.
                verifyCardOwnerIdentityBinding.tvContactUs.announceForAccessibility(
                    verifyCardOwnerIdentityViewModel.buildErrorMessage()
                )
            }
        }
    }

    /**
     * Shows the contact-us view with the given text.
     */
    private fun updateContactUsMessage(errorTitle: String) {
        // This is the same view that showErrorLayout reveals; every emission overwrites the
        // previous text.
        verifyCardOwnerIdentityBinding.tvContactUs.visibility =
            View.VISIBLE
        verifyCardOwnerIdentityBinding.tvContactUs.text = errorTitle
    }

    /**
     * Maps each question category to its own view type and holder class, and also serves as the
     * FieldListener passed to every holder it creates.
     */
    inner class QuestionsAdapter(
        context: Context,
        private val questions: List<QuestionType2>
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), FieldListener {

        override fun getItemViewType(position: Int): Int {
            // The view type is the category number, so two questions of the same category share
            // one view type.
            return questions[position].categoryNumber
        }

        /**
         * Only the first question whose category matches viewType is used, because the return
         * inside forEach leaves the method. If its index already has a stored holder, that holder
         * is returned instead of inflating a new one. For example, with questions [BIRTH_DATE,
         * SSN] and an empty list, the SSN type gives index 1, 1 < 0 is false, and a new SsnHolder
         * is inflated.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            questions.forEach { questionType ->
                if (questionType.categoryNumber == viewType) {
                    val index = questions.indexOf(questionType)
                    if (index < activity.viewHolderList.size) {
                        // A stored entry is a FieldHolder added in onBindViewHolder, cast back to
                        // RecyclerView.ViewHolder.
                        return activity.viewHolderList[index] as RecyclerView.ViewHolder
                    } else {
                        return when (viewType) {
                            QuestionType2.BIRTH_DATE.categoryNumber -> DateOfBirthHolder(
                                inflater.inflate(
                                    R.layout.viewholder_birth_date,
                                    parent,
                                    false
                                ), this
                            )
                            QuestionType2.DRIVERS_LICENSE.categoryNumber -> DriversLicenseHolder(
                                inflater.inflate(
                                    R.layout.viewholder_drivers_license,
                                    parent,
                                    false
                                ), this
                            )
                            QuestionType2.MOTHERS_MAIDEN_NAME.categoryNumber -> MothersMaidenNameHolder(
                                inflater.inflate(
                                    R.layout.viewholder_mothers_maiden_name,
                                    parent,
                                    false
                                ), this
                            )
                            QuestionType2.PHONE_NUMBER.categoryNumber -> PhoneNumberHolder(
                                inflater.inflate(
                                    R.layout.viewholder_phone_number,
                                    parent,
                                    false
                                ), this
                            )
                            QuestionType2.SSN.categoryNumber -> SsnHolder(
                                inflater.inflate(
                                    R.layout.viewholder_social_security,
                                    parent,
                                    false
                                ), this
                            )
                            else -> {
                                // Every category not matched above falls back to the four-digit
                                // SSN layout.
                                SsnFourDigitsHolder(
                                    inflater.inflate(
                                        R.layout.viewholder_social_security_four_digits,
                                        parent,
                                        false
                                    ), this
                                )
                            }
                        }
                    }
                }
            }
            // This is reached only when no question has the requested view type. The system values
            // computed here feed decodeAdapterString, which builds the exception message.
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            throw NoSuchElementException(
                decodeAdapterString(
                    Color.green(0) - 90,
                    ExpandableListView.getPackedPositionGroup(0L).toShort(),
                    (ViewConfiguration.getJumpTapTimeout() shr 16).toByte(),
                    1615879138 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1),
                    1664250155 - View.resolveSizeAndState(0, 0, 0)
                ).intern()
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
            // Every holder this adapter creates is a FieldHolder, so the cast holds for its own
            // items.
            val viewHolder = holder as FieldHolder
            // validate once the last item is bound
            if (pos == questions.size - 1) {
                // Only the holder at the last position validates, and it does so each time that
                // position is bound.
                viewHolder.validate()
            }
            // store viewHolder if new
            if (activity.viewHolderList.size <= pos) {
                // add(pos, …) requires pos to be no larger than the list size, so positions must
                // first be bound in order with no gaps. For example, size 2 and pos 2 appends,
                // while size 2 and pos 4 throws IndexOutOfBoundsException.
                activity.viewHolderList.add(pos, viewHolder)
            } else { // replace the stored viewHolder
                // Rebinding a position overwrites its entry, keeping one holder per position.
                activity.viewHolderList.set(pos, viewHolder)
            }
        }

        override fun getItemCount(): Int {
            return questions.size
        }

        /**
         * The FieldListener callback only writes a decoded debug log; it neither validates nor
         * scrolls.
         */
        override fun onValidationRequested() {
            val scrollFriction = ViewConfiguration.getScrollFriction()
            val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            // Each argument is derived from a system call or constant and passed straight to
            // decodeAdapterString.
            LogUtil.printDebug(
                TAG,
                decodeAdapterString(
                    -90 - TextUtils.indexOf("", "", 0),
                    (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toShort(),
                    KeyEvent.keyCodeFromString("").toByte(),
                    1615879181 + (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1),
                    1664250209 + (ViewConfiguration.getPressedStateDuration() shr 16)
                ).intern()
            )
        }

        /**
         * The editor-action callback also only logs a decoded message.
         */
        override fun onEditorAction() {
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            LogUtil.printDebug(
                TAG,
                decodeAdapterString(
                    -91 - Process.getGidForName(""),
                    ((if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) - 1).toShort(),
                    (AndroidCharacter.getMirror('0').code - 48).toByte(),
                    1615879182 + KeyEvent.getModifierMetaStateMask().toByte(),
                    1664250218 + (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                ).intern()
            )
        }

        /**
         * Property initializers and init run in declaration order during construction, so inflater
         * and activity exist before any adapter callback runs.
         */
        private val inflater: LayoutInflater = LayoutInflater.from(context)
        /**
         * The outer activity, whose viewHolderList the adapter reads and writes.
         */
        private val activity: VerifyCardOwnerIdentityActivity = this@VerifyCardOwnerIdentityActivity
        /**
         * Set to an empty map in init.
         */
        private val fieldValues: HashMap<String, String>

        init {
            // Each new adapter gives the activity a fresh, empty holder list, so
            // onCreateViewHolder finds no stale holders.
            activity.viewHolderList = ArrayList()
            fieldValues = HashMap()
            activity.viewHolderList.clear()
            // Called during construction, before the adapter is attached to rvQuestionsHolder.
            notifyDataSetChanged()
        }
    }

    companion object {

        private val TAG = ""

        /**
         * Mask that decodeAdapterString xors with table entries and key fields, followed by
         * truncation to Int, Short or Byte.
         */
        private const val XOR_MASK = -0x490619db371c50b6L

        /**
         * Table that buildMethodName reads while building a reflective method name.
         */
        private val methodNameBytes: ByteArray? = byteArrayOf()
        /**
         * Key xored with a second constant over each reflective result in decodeString.
         */
        private val decodeKey: Long = -830895280859959061L

        /**
         * Table that buildAdapterMethodName reads.
         */
        private val adapterMethodNameBytes: ByteArray? = byteArrayOf()
        /**
         * Short table that decodeAdapterString uses only when encodedBytes is null.
         */
        private val encodedShorts: ShortArray? = null
        /**
         * Masked keys for decodeAdapterString: length, table offset and first-character seed.
         */
        private val lengthKey: Int = -924602605
        private val offsetKey: Int = 1412309407
        private val startKey: Int = 1464601384
        /**
         * Byte table that decodeAdapterString prefers whenever it is non-null.
         */
        private val encodedBytes: ByteArray? = byteArrayOf()

        @JvmStatic
        fun createIntent(context: Context, data: Bundle?): Intent {
            val intent = Intent(context, VerifyCardOwnerIdentityActivity::class.java)
            data?.let { intent.putExtras(it) }
            return intent
        }

        /**
         * Decodes an obfuscated string literal of the activity.
         */
        private fun decodeString(encoded: String, key: Int): String {
            // The first pass turns each character into a Long through a reflectively loaded method
            // and xors it with the keys. The second pass narrows each value to a Char. Both loops
            // depend on the reflective advance call to move state.index, because nothing else here
            // increments it.
            val chars = encoded.toCharArray()
            val state = CharDecoderState()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val position = state.index
                val ch = chars[state.index]
                val decoded = try {
                    // The Method is looked up in ReflectionCache under a fixed key. On a miss its
                    // class is loaded from three computed arguments, the method is resolved by
                    // name and parameter types, and it is cached, so later characters skip the
                    // lookup.
                    var method: Any? = ReflectionCache.methodCache.get(459106349)
                    if (method == null) {
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        val type = ReflectionCache.loadClass(
                            (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 34,
                            TextUtils.getTrimmedLength("") + 1289,
                            (61007 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar()
                        ) as Class<*>
                        method = type.getMethod(
                            buildMethodName(0, 0, 0),
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(459106349, method)
                    }
                    (method as Method).invoke(null, ch.code, state, state) as Long
                } catch (t: Throwable) {
                    // Method.invoke wraps failures in InvocationTargetException, so rethrowing the
                    // cause surfaces the original exception.
                    throw t.cause ?: t
                }
                // The stored value is the reflective result xored with decodeKey, which is itself
                // xored with a fixed constant.
                values[position] = decoded xor (decodeKey xor 0x8cdfb8acae1b65aL)
                try {
                    // The second cached method takes the shared state twice and advances it
                    // between characters.
                    var method: Any? = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            (Process.myTid() shr 22) + 35,
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1887,
                            Color.alpha(0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // The result is sized from the original character count, so the output has exactly as
            // many characters as the input.
            val result = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // Long to Int to Char keeps the low 16 bits of each decoded value.
                result[state.index] = values[state.index].toInt().toChar()
                try {
                    // The same cache key as the first pass, so the advance method is normally
                    // already resolved.
                    var method: Any? = ReflectionCache.methodCache.get(1192222371)
                    if (method == null) {
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        method = (ReflectionCache.loadClass(
                            35 - View.getDefaultSize(0, 0),
                            1888 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
                            TextUtils.indexOf("", "").toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1192222371, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            return String(result)
        }

        /**
         * Writes one byte per step, starting at valueSeed*2+114 and then subtracting successive
         * methodNameBytes entries from index 4-offsetSeed*2. The length is lengthSeed*2+1. With
         * (0,0,0) the length is 1, so the first byte is written and the method returns before
         * reading the table.
         */
        private fun buildMethodName(lengthSeed: Byte, offsetSeed: Short, valueSeed: Int): String {
            var value = valueSeed * 2 + 114
            val length = lengthSeed * 2 + 1
            var offset = 4 - offsetSeed * 2
            val source = methodNameBytes
            val bytes = ByteArray(length)
            val last = length - 1
            var index = 0
            if (source == null) {
                // When the table is null, the start value is derived from last and offset instead.
                value = -last + offset
                offset++
            }
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    // ISO_8859_1 maps each byte to exactly one character, so the string length
                    // equals the byte count.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                index++
                val next = source!![offset]
                offset++
                value = -next + value
            }
        }

        /**
         * Decodes an obfuscated string literal of the questions adapter.
         */
        private fun decodeAdapterString(
            lengthSeed: Int,
            shift: Short,
            mask: Byte,
            charSeed: Int,
            offset: Int
        ): String {
            // A reflective call first derives the length from lengthSeed and lengthKey. If it
            // returns -1, the length is read from a table. Characters are then rebuilt backward
            // through the table, each from the previous one as its code plus ((entry + shift) xor
            // mask).
            val state = ChainDecoderState()
            val builder = StringBuilder()
            val seed = lengthKey
            var length = try {
                var method: Any? = ReflectionCache.methodCache.get(-1761808452)
                if (method == null) {
                    val minVolume = AudioTrack.getMinVolume()
                    method = (ReflectionCache.loadClass(
                        (ViewConfiguration.getJumpTapTimeout() shr 16) + 35,
                        1713 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                        (12249 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-1761808452, method)
                }
                (method as Method).invoke(null, lengthSeed, seed) as Int
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            // The -1 sentinel also shifts the start position by one on the byte path.
            val fromBytes = length == -1
            if (fromBytes) {
                // Each byte goes through a reflective single-argument method into a new array, and
                // the original array stays untouched.
                var bytes = encodedBytes
                if (bytes != null) {
                    val size = bytes.size
                    val decodedBytes = ByteArray(size)
                    var index = 0
                    while (index < size) {
                        val value = bytes[index]
                        decodedBytes[index] = try {
                            var method: Any? = ReflectionCache.methodCache.get(-682599614)
                            if (method == null) {
                                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                val type = ReflectionCache.loadClass(
                                    (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 34,
                                    Color.argb(0, 0, 0, 0) + 173,
                                    View.getDefaultSize(0, 0).toChar()
                                ) as Class<*>
                                method = type.getMethod(
                                    buildAdapterMethodName(-1, 0, 1),
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                        index++
                    }
                    bytes = decodedBytes
                }
                length = if (bytes != null) {
                    val source = encodedBytes!!
                    val offsetValue = offsetKey
                    // The table index is computed reflectively from offset and offsetKey, reusing
                    // the length method's cache key.
                    val tableIndex = try {
                        var method: Any? = ReflectionCache.methodCache.get(-1761808452)
                        if (method == null) {
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            method = (ReflectionCache.loadClass(
                                35 - TextUtils.indexOf("", "", 0),
                                (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 1712,
                                (12249 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, offset, offsetValue) as Int
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    ((source[tableIndex].toLong() xor XOR_MASK).toInt().toByte() +
                        (lengthKey.toLong() xor XOR_MASK).toInt()).toByte().toInt()
                } else {
                    ((encodedShorts!![offset + (offsetKey.toLong() xor XOR_MASK).toInt()].toLong() xor XOR_MASK)
                        .toInt().toShort() + (lengthKey.toLong() xor XOR_MASK).toInt()).toShort().toInt()
                }
            }
            // A zero or negative length skips decoding and returns an empty string.
            if (length > 0) {
                val start = offset + length - 2 + (offsetKey.toLong() xor XOR_MASK).toInt()
                state.position = start + if (fromBytes) 1 else 0
                // The reflective call sets the first character in state.current and returns the
                // builder, which is why its result is cast to StringBuilder and then appended to.
                val appended = try {
                    var method: Any? = ReflectionCache.methodCache.get(-2088176149)
                    if (method == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val type = ReflectionCache.loadClass(
                            35 - (Process.myPid() shr 22),
                            (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 1113,
                            (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar()
                        ) as Class<*>
                        method = type.getMethod(
                            buildAdapterMethodName(-1, 0, 0),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, state, charSeed, startKey, builder)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                (appended as StringBuilder).append(state.current)
                // Each character is built relative to the previous one, so previous must be set
                // before the loop.
                state.previous = state.current
                var bytes = encodedBytes
                if (bytes != null) {
                    val size = bytes.size
                    val decodedBytes = ByteArray(size)
                    for (index in 0 until size) {
                        decodedBytes[index] = (bytes[index].toLong() xor XOR_MASK).toInt().toByte()
                    }
                    bytes = decodedBytes
                }
                // Only the nullness of encodedBytes picks the table; the loop below reads
                // encodedBytes directly.
                val useBytes = bytes != null
                state.count = 1
                // Counting starts at 1 because the first character is already appended, and
                // position decreases, so the table is read backward. For example, a length of 3
                // runs for counts 1 and 2 and yields 3 characters.
                while (state.count < length) {
                    if (!useBytes) {
                        val value = (encodedShorts!![state.position--].toLong() xor XOR_MASK).toInt().toShort()
                        state.current =
                            (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (encodedBytes!![state.position--].toLong() xor XOR_MASK).toInt().toByte()
                        state.current =
                            (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            return builder.toString()
        }

        /**
         * The length is 1 - lengthSeed*3, the start value is 109 - valueSeed and the table index
         * starts at offsetSeed+4. Both call sites pass lengthSeed 0, so the length is 1 and the
         * first byte is returned before adapterMethodNameBytes is read.
         */
        private fun buildAdapterMethodName(offsetSeed: Int, lengthSeed: Int, valueSeed: Byte): String {
            val length = 1 - lengthSeed * 3
            var offset = offsetSeed + 4
            var value = 109 - valueSeed
            val source = adapterMethodNameBytes
            val bytes = ByteArray(length)
            var index = 0
            if (source == null) {
                // When the table is null, offset is added to the start value instead.
                value = offset + value
            }
            while (true) {
                bytes[index] = value.toByte()
                // Pre-increment compares the count of bytes written with the length, so the loop
                // writes exactly length bytes.
                if (++index == length) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                offset++
                value += source!![offset]
            }
        }
    }
}
