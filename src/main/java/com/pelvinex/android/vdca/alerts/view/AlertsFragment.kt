/*
 * Shows the user's alert settings as a list built in code, one row and one separator per item, and
 * reacts to view-model events for the terms dialog, alert details and links. AlertsViewModel
 * drives everything through LiveData. An alertSettings emission clears the section and asks the
 * view model to load each entry, and each resulting alertItemEvent adds one row. viewState sets
 * the visibility of the loader, list, title and error, and a null state raises a critical alert
 * instead. The companion object holds character keys and a reflective routine that turns encoded
 * text, two characters at a time, into plain text.
 */
package com.pelvinex.android.vdca.alerts.view

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.pelvinex.android.vdca.app.analytics.AnalyticsLibraryEventsManager
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent as AlertsComponent
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.EventLabel as AnalyticsEvent
import com.pelvinex.android.vdca.app.logging.AlertManager
import com.pelvinex.android.vdca.app.logging.HyperlinkText
import com.pelvinex.android.vdca.app.uistate.AlertItem
import com.pelvinex.android.vdca.app.alerts.AlertsViewModel
import com.pelvinex.android.vmcp.databinding.FragmentAlertsBinding
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method

open class AlertsFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; because it is lateinit, reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentAlertsBinding
    /**
     * Not assigned in this class, so it must be set before onViewCreated runs, since both observe
     * methods read it straight away.
     */
    lateinit var viewModel: AlertsViewModel
    private val emptyText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getComponent(AlertsComponent::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_alerts, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        observeLoadState()
    }


    private fun observeViewModel() {
        viewModel.alertsStatus().observe(viewLifecycleOwner) { }

        viewModel.alertsUpdateStatus().observe(viewLifecycleOwner) { }
        viewModel.alertSettings().observe(viewLifecycleOwner) { list ->
            binding.alertsSection.removeAllViews()
            // Rows are not built here: loadAlert leads to alertItemEvent, which calls
            // addAlertView, so the section is emptied first to stop rows from an earlier emission
            // piling up.
            list.forEach {
                viewModel.loadAlert(it)
            }
            // Bottom padding from the sixty_dp resource is reapplied after every rebuild.
            binding.alertsSection.setPadding(0, 0, 0, resources.getDimensionPixelOffset(R.dimen.sixty_dp))
        }

        viewModel.showTermsEvent().observe(viewLifecycleOwner) {
            showTermsAndConditions()
        }
        viewModel.alertItemEvent().observe(viewLifecycleOwner) {
            addAlertView(it)
        }
        viewModel.alertDetailEvent().observe(viewLifecycleOwner) {
            // The pair's first and second values become the two arguments of the detail intent.
            startActivity(AlertsDetailActivity.newIntent(fragmentContext(), it.first, it.second))
        }
        viewModel.termsLinkEvent().observe(viewLifecycleOwner) {
            // The URL comes from onTermsLinkClicked, so a link tapped in the terms dialog opens in
            // whatever app handles ACTION_VIEW.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
        }
    }

    private fun observeLoadState() {
        viewModel.viewState().observe(this as LifecycleOwner) {
            // A non-null state maps each flag to VISIBLE or GONE, and a null state is treated as a
            // failure.
            if (it != null) {
                with(binding) {
                    pbLoader.visibility = if (it.isLoading()) View.VISIBLE else View.GONE
                    alertsSection.visibility = if (it.isAlertsVisible()) View.VISIBLE else View.GONE
                    tvAlertsListTitle.visibility = if (it.isTitleVisible()) View.VISIBLE else View.GONE
                    tvAlertsError.visibility = if (it.isErrorVisible()) View.VISIBLE else View.GONE
                    tvAlertsError.text = it.errorText()
                }
            } else {
                AlertManager.showAlert(activity, getString(R.string.technical_error_message), AlertManager.ErrorSeverity.CRITICAL, false)
            }
        }
    }

    private fun showTermsAndConditions() {
        // The event is logged before the dialog is built, so it is recorded even when there is no
        // activity to show the dialog in.
        AnalyticsLibraryEventsManager.logEvent(AnalyticsEvent.NON_PREPAID_ALERT_TNC.value)
        val tvDialogTc = TextView(activity)
        // Links in the terms text route through onLinkClicked to the view model, which answers
        // with termsLinkEvent.
        HyperlinkText.setLinkedText(tvDialogTc, viewModel.termsText(), { onLinkClicked(it) }, true)
        // getDimension returns float pixels, and toInt truncates them before they become equal
        // padding on all four sides.
        val padding = resources.getDimension(R.dimen.twenty_four_dp).toInt()
        tvDialogTc.setPadding(padding, padding, padding, padding)
        // If the fragment has no activity, the builder is null and no dialog is shown.
        val alertDialogBuilder: AlertDialog.Builder? = activity?.let {
            AlertDialog.Builder(it)
                    .setTitle(R.string.tc_nonprepaid_mobile_title)
                    .setPositiveButton(R.string.common_bt_i_agree) { _, _ ->
                        binding.llAlertsTerms.visibility = View.GONE
                        // Accepting hides the inline terms row and, once acceptTerms emits, tells
                        // the view model and subscribes to the load state again.
                        viewModel.acceptTerms().observe(this) {
                            viewModel.onTermsAccepted()
                            observeLoadState()
                        }
                    }
                    .setNegativeButton(R.string.common_bt_cancel) { _, _ ->
                        binding.llAlertsTerms.visibility = View.VISIBLE
                        // Declining shows the inline terms row and relinks its text, so that a
                        // click on a link equal to the decoded string opens the dialog again.
                        viewModel.onTermsDeclined()
                        HyperlinkText.setLinkedText(binding.tvAlertsTerms, binding.tvAlertsTerms.text.toString(), {
                            if (TextUtils.equals(decryptString("", 18 - Color.red(0)).intern(), it)) {
                                showTermsAndConditions()
                            }
                        }, true)
                    }
                    .setCancelable(false)
                    .setView(tvDialogTc)
        }
        alertDialogBuilder?.let {
            // Non-null only when a builder exists, because the dialog is created and shown in one
            // step.
            val alertDialog: AlertDialog? = it.create()
            alertDialog?.show()
        }
    }

    private fun onLinkClicked(url: String) {
        viewModel.onTermsLinkClicked(url)
    }

    private fun addAlertView(item: AlertItem) {
        // Inflating with a null parent drops the layout_ attributes of the row's root, so
        // LinearLayout default params apply when it is added.
        val view = LayoutInflater.from(fragmentContext()).inflate(R.layout.list_item_alerts, null)
        val contentView = view.findViewById<TextView>(R.id.tvTransactionAlerts)
        val statusView = view.findViewById<TextView>(R.id.tvTransactionAlertsStatus)
        statusView.text = item.statusText()

        statusView.setTextColor(ContextCompat.getColor(fragmentContext(), item.statusColor()))
        // Combining the title and status into one description lets accessibility services read the
        // row as a single item.
        view.contentDescription = item.title() + " " + item.statusText()

        contentView.text = item.title()
        // The title view's id is replaced by item.viewId(), so lookups by R.id.tvTransactionAlerts
        // no longer find it after this line.
        contentView.id = item.viewId()
        view.alpha = item.alpha()
        val onAlertClickListener = View.OnClickListener {
            viewModel.onAlertClicked(item.alertType(), item.alpha())
        }
        // Only the outer row is disabled for alpha 0.5, and the two child text views stay enabled
        // with the same listener.
        if (item.alpha() == 0.5f) {
            view.isEnabled = false
        }
        // One listener on the row and on both children means a tap anywhere reports the item's
        // alertType and alpha.
        view.setOnClickListener(onAlertClickListener)
        contentView.setOnClickListener(onAlertClickListener)
        statusView.setOnClickListener(onAlertClickListener)
        binding.alertsSection.addView(view)
        // A separator follows every row, including the last.
        binding.alertsSection.addView(createSeparator())
    }

    private fun createSeparator(): View {
        val separator = LayoutInflater.from(fragmentContext()).inflate(R.layout.separator, null)
        // Full width, with the height of the one_dp resource in pixels.
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, fragmentContext().resources.getDimensionPixelSize(R.dimen.one_dp))
        separator.layoutParams = layoutParams
        return separator
    }

    companion object {
        /**
         * Companion initializers run in text order, so initKeys runs first and the property
         * declarations below then assign the same values again.
         */
        init {
            initKeys()
        }

        /**
         * Used only as keyLength and 3, which for 213 (binary 11010101) gives 1.
         */
        const val keyLength: Int = 213
        /**
         * Exposes keyBytes as a static field, with no getter, to Java callers.
         */
        @JvmField
        val keyBytes: ByteArray? = ByteArray(0)
        private var keyCharF: Char = '\uab4c'
        private var keyCharA: Char = '\u4ed1'
        private var keyCharG: Char = '\u756b'
        private var keyCharJ: Char = '\u7322'


        private fun initKeys() {
            keyCharF = '\uab4c'
            keyCharJ = '\u7322'
            keyCharG = '\u756b'
            keyCharA = '\u4ed1'
        }

        // Builds the name of a reflectively invoked cipher step from keyBytes.
        private fun decodeMethodName(i: Short, j: Byte, s: Int): String {
            // x is the first index read from keyBytes, y the output length and z the first output
            // byte.
            var x = s * 2 + 4
            // For j = 0, y is 1, so exactly one byte is written and keyBytes is never indexed.
            val y = 1 - j * 2
            var z = 104 - i
            val bytes = keyBytes
            val arr = ByteArray(y)
            // With no key bytes, the start value and the read index are both moved on.
            if (bytes == null) {
                z += x
                x++
            }
            var w = 0
            while (true) {
                val next = w + 1
                // The byte is stored before the length check, so the loop reads keyBytes y - 1
                // times.
                arr[w] = z.toByte()
                if (next == y) {
                    // ISO_8859_1 maps each byte to exactly one char.
                    return String(arr, Charsets.ISO_8859_1)
                }
                // Each later byte is the running sum of z and the key bytes read so far.
                z += bytes!![x]
                x++
                w = next
            }
        }

        // Decodes an obfuscated string in two-char blocks over 16 rounds; the round and block steps are
        // resolved by reflection and cached in ReflectionCache.
        private fun decryptString(encoded: String, length: Int): String {
            // The input is read in pairs, and ch[index + 1] is read without a check, so an odd
            // length throws.
            val ch = encoded.toCharArray()
            // The loop ends only if the reflective call at the end of each block moves state.index
            // forward.
            val state = CipherState()
            val chh = CharArray(ch.size)
            state.index = 0
            val xx = CharArray(2)
            while (state.index < ch.size) {
                xx[0] = ch[state.index]
                xx[1] = ch[state.index + 1]
                // sum starts at 58224 and falls by 40503 after each of the 16 rounds, wrapping as
                // a plain Int.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = xx[1]
                    val left = xx[0]
                    // toInt().toChar() keeps only the low 16 bits of the key char XORed with the
                    // 64-bit constant.
                    val mixedLeft = (left.code + sum) xor
                            ((left.code shl 4) + (keyCharJ.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedLeft = left.code ushr 5
                    val newRight: Char = try {
                        val args = arrayOf<Any?>(right.code, mixedLeft, shiftedLeft, keyCharG.code)
                        // Both half-rounds share cache key 430886635, so whichever half loads the
                        // method first supplies it to the other.
                        var method = ReflectionCache.methods.get(430886635)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(35 - (KeyEvent.getMaxKeyCode() shr 16),
                                    1499 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                    ((ViewConfiguration.getPressedStateDuration() shr 16) + 17037).toChar()) as Class<*>
                            val nameByte: Byte = 0
                            method = cls.getMethod(decodeMethodName(nameByte.toShort(), nameByte, nameByte.toInt()),
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(430886635, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps the target's exception, so its cause is rethrown when
                        // one is present.
                        throw e.cause ?: e
                    }
                    // The right half is updated first, and the left half is then mixed using the
                    // new right value.
                    xx[1] = newRight
                    val currentLeft = xx[0]
                    val mixedRight = (newRight.code + sum) xor
                            ((newRight.code shl 4) + (keyCharA.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val newLeft: Char = try {
                        val args = arrayOf<Any?>(currentLeft.code, mixedRight, shiftedRight, keyCharF.code)
                        var method = ReflectionCache.methods.get(430886635)
                        if (method == null) {
                            val classArg = 35 - TextUtils.indexOf("", "")
                            val indexArg = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1499
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val cls = ReflectionCache.loadClass(classArg, indexArg,
                                    (elapsedRealtimeNanos.compareTo(0L) + 17036).toChar()) as Class<*>
                            val nameByte: Byte = 0
                            method = cls.getMethod(decodeMethodName(nameByte.toShort(), nameByte, nameByte.toInt()),
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(430886635, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    xx[0] = newLeft
                    sum -= 40503
                }
                // The two results overwrite the block's positions in the output array.
                chh[state.index] = xx[0]
                chh[state.index + 1] = xx[1]
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methods.get(665901706)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(35 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                1499 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                (17037 - Gravity.getAbsoluteGravity(0, 0)).toChar()) as Class<*>
                        // With keyLength 213 this gives nameShift 1 and nameIndex 0, so
                        // decodeMethodName is called with i = 1, j = 0 and s = 0.
                        val nameShift = (keyLength and 3).toByte()
                        val nameIndex = (nameShift - 1).toByte()
                        method = cls.getMethod(decodeMethodName(nameShift.toShort(), nameIndex, nameIndex.toInt()),
                                Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(665901706, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are returned, so length must not exceed the output size.
            return String(chh, 0, length)
        }
    }
}
