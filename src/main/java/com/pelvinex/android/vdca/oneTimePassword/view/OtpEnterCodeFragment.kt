/*
 * Runs the screen where the user enters a one-time password code. The view model must be handed in
 * through bindViewModel before the view is created. setupListeners sends each text edit and button
 * tap to the view model. observeViewModel subscribes to the view model's LiveData streams, which
 * then drive the field text, text style, errors, messages, accessibility announcements and button
 * loading states.
 */
package com.pelvinex.android.vdca.oneTimePassword.view

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.pelvinex.android.vdca.app.otp.OneTimePasswordViewModel
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent
import com.pelvinex.android.vdca.app.logging.ViewUtils
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment
import com.pelvinex.android.vmcp.databinding.FragmentOtpEnterCodeBinding
import com.pelvinex.app.vbaagent.R

class OtpEnterCodeFragment : BaseFragment() {

    private lateinit var binding: FragmentOtpEnterCodeBinding

    /**
     * Both setupListeners and observeViewModel read this in onViewCreated, so leaving it unset
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: OneTimePasswordViewModel

    fun bindViewModel(viewModel: OneTimePasswordViewModel) {
        this.viewModel = viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getComponent(ExtendedActivityComponent::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment returns the root and Android adds it to the
        // container.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_otp_enter_code,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        observeViewModel()
        // The two message strings sit on separate lines, and customer_support is the format
        // argument for that combined text.
        binding.tvOtpContactUs.text = String.format("${getString(R.string.error_having_trouble)}\n${getString(R.string.error_contact_us)}", getString(R.string.customer_support))
    }

    private fun observeViewModel() {
        // The owner here is the fragment, not viewLifecycleOwner, so this observer follows the
        // fragment's own lifecycle. UnitObserver only keeps the mediator active.
        viewModel.observeMediatorState().observe(this, UnitObserver)
        viewModel.observeKeyboardVisibility().observe(viewLifecycleOwner, Observer { setKeyboardVisibility(it) })
        // setText fires the TextWatcher, so each code the view model pushes comes back to it
        // through onCodeChanged.
        viewModel.observeCode().observe(viewLifecycleOwner, Observer { binding.etOtpCode.setText(it) })
        viewModel.observeCodeStyle().observe(viewLifecycleOwner, Observer { updateCodeStyle(it) })
        viewModel.observeCodeError().observe(viewLifecycleOwner, Observer { showCodeError(it) })
        viewModel.observeErrorMessage().observe(viewLifecycleOwner, Observer { showError(it) })
        viewModel.observeSuccessMessage().observe(viewLifecycleOwner, Observer { showSuccess(it) })
        viewModel.observeVerifyCodeText().observe(viewLifecycleOwner, Observer { setVerifyCodeText(it) })
        viewModel.observeClearInput().observe(viewLifecycleOwner, Observer { clearInput(it) })
        viewModel.observePrimaryButtonLoadingState().observe(viewLifecycleOwner, Observer { setButtonLoading(it, true) })
        viewModel.observeSecondaryButtonLoadingState().observe(viewLifecycleOwner, Observer { setButtonLoading(it, false) })
    }

    private fun setupListeners() {
        binding.etOtpCode?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Every edit sends the whole current text, not just the change.
                viewModel.onCodeChanged(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        binding.btContinue?.setOnClickListener { viewModel.onContinueClicked() }
        binding.btSendAnotherCode?.setOnClickListener { viewModel.onSendAnotherCodeClicked() }
    }

    private object UnitObserver : Observer<Unit> {
        // Only keeps the observed data active; the value is ignored.
        override fun onChanged(value: Unit) {}
    }

    /**
     * A null or false value does nothing. Only true clears the text, the field's own error and its
     * focus.
     */
    private fun clearInput(clear: Boolean?) {
        if (clear == true) {
            binding.etOtpCode.setText(null)
            binding.etOtpCode.error = null
            binding.etOtpCode.clearFocus()
        }
    }

    private fun setKeyboardVisibility(visible: Boolean?) {
        visible?.let { ViewUtils.toggleKeyboard(view, it) }
    }

    /**
     * A null value takes the large branch, as true does. Large means 40sp centred text with 0.5em
     * letter spacing; false means 16sp start-aligned text with no extra spacing.
     */
    private fun updateCodeStyle(large: Boolean?) {
        if (large == null || large) {
            binding.etOtpCode.letterSpacing = 0.5f
            binding.etOtpCode.gravity = Gravity.CENTER_HORIZONTAL
            binding.etOtpCode.textSize = 40f
        } else {
            binding.etOtpCode.letterSpacing = 0.0f
            binding.etOtpCode.gravity = Gravity.START
            binding.etOtpCode.textSize = 16f
        }
    }

    private fun setVerifyCodeText(text: String?) {
        binding.tvOtpVerifyCodeText.text = text
    }

    /**
     * The error shows on the TextInputLayout, not on the EditText. The field then reports focus
     * and takes it, and the message is spoken 2500 ms later on the thread that called this method.
     */
    private fun showCodeError(message: String?) {
        binding.tilOtpCode.error = message
        binding.etOtpCode.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        binding.etOtpCode.requestFocus()
        Handler().postDelayed({ announceMessage(message) }, 2500)
    }

    private fun announceMessage(message: String?) {
        binding.etOtpCode?.announceForAccessibility(message)
    }

    /**
     * The two flags go to setButtonsLoading with primary first and loading second.
     */
    private fun setButtonLoading(loading: Boolean, primary: Boolean) {
        setButtonsLoading(primary, loading)
    }

    companion object {
        /**
         * Passes no arguments, so the caller still has to call bindViewModel before the view is
         * created.
         */
        fun newInstance() = OtpEnterCodeFragment()
    }
}
