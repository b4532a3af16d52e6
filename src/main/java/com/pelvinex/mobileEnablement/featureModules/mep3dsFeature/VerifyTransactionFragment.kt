/*
 * Shows a transaction verification screen whose progress bar, subtitle, dialogs and biometric
 * prompt are driven by LiveData from a VerifyTransactionViewModel shared with the host activity.
 * onAttach must run first: it fetches that view model and requires the host to implement
 * VerifyTransactionListener, which receives the verify and decline taps. onViewCreated then wires
 * the buttons and observers. An authenticateRequest emission opens the biometric prompt, whose
 * success and error callbacks report back to the view model. The enrollment dialog can open a
 * settings screen using an action string supplied by the view model.
 */
package com.pelvinex.mobileEnablement.featureModules.mep3dsFeature

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricPrompt
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureModules.mep3dsFeature.databinding.ActivityVerifyTransactionBinding
import java.util.concurrent.Executors

class VerifyTransactionFragment : Fragment() {

    /**
     * Only button taps are forwarded to the host; the fragment keeps no verification result
     * itself.
     */
    interface VerifyTransactionListener {
        fun onVerifyClicked()
        fun onDeclineClicked()
    }

    /**
     * Callbacks run on the single background thread from this executor, not the main thread. They
     * read viewModel, which is only set in onAttach. Failed attempts are not forwarded, so the
     * prompt stays open for another try.
     */
    private val biometricPrompt: BiometricPrompt =
        BiometricPrompt(this, Executors.newSingleThreadExecutor(), object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                viewModel.onAuthError(errorCode, errString)
            }
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
            }
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                viewModel.onAuthSucceeded(result)
            }
        })

    private lateinit var binding: ActivityVerifyTransactionBinding
    /**
     * Lazy because buildPromptInfo reads viewModel, which does not exist at construction. It is
     * built on the first authenticate call, so the title is fixed from then on.
     */
    private val promptInfo: BiometricPrompt.PromptInfo by lazy {
        buildPromptInfo()
    }

    private var listener: VerifyTransactionListener? = null

    private lateinit var viewModel: VerifyTransactionViewModel
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_verify_transaction, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        observeViewModel()
    }

    private fun observeViewModel() {
        // Using viewLifecycleOwner detaches these observers when the view is destroyed, and they
        // are registered again on each onViewCreated.
        viewModel.loading.observe(viewLifecycleOwner, Observer {loading -> updateProgress(loading)})
        viewModel.transactionData.observe(viewLifecycleOwner, Observer { transactionData -> showSubtitle(transactionData)})
        viewModel.fingerprintPrompt.observe(viewLifecycleOwner, Observer { data -> showFingerprintPrompt(data)})
        viewModel.enrollmentDialog.observe(viewLifecycleOwner, Observer { data -> showBiometricDialog(data)})
        viewModel.authenticateRequest.observe(viewLifecycleOwner, Observer { data ->  authenticate(data)})
    }

    private fun updateProgress(loading: Boolean) {
        binding.verifyTransactionProgressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    private fun showSubtitle(transactionData: TransactionViewData) {
        val subtitle = getString(R.string.verify_transaction_subtitle,
            transactionData.lastFourDigits,
            transactionData.formatTransactionAmount(),
            transactionData.merchantName)

        binding.verifyTransactionSubtitle.text = subtitle
    }

    /**
     * The emitted value is ignored, so any emission shows the dialog. Choosing Allow calls
     * enableFingerprint; choosing Don't allow closes the dialog without telling the view model.
     */
    private fun showFingerprintPrompt(data: Any) {
        activity?.let {
            val builder = AlertDialog.Builder(it)
            val dialog = builder.setTitle(R.string.verify_transaction_enable_fingerprint_title)
                .setMessage(R.string.verify_transaction_enable_biometrics_unlock_description)
                .setPositiveButton(R.string.verify_transaction_enable_bioauth_btn_allow) { _, _ ->
                    // user has said yes to using fingerprint
                    viewModel.enableFingerprint()
                }
                .setNegativeButton(R.string.verify_transaction_enable_bioauth_btn_dont_allow) { dialog, _ ->
                    // user declined fingerprint
                    dialog.cancel()
                }
                .setCancelable(false)
                .create()
            dialog.show()
        }
    }

    /**
     * Neither dialog can be cancelled by tapping outside or pressing back, so the user must pick
     * one of the two buttons.
     */
    private fun showBiometricDialog(data: VerifyTransactionViewModel.EnrollmentDialog) {
        activity?.let {
            val builder = AlertDialog.Builder(it)
            val dialog = builder.setTitle(data.title)
                .setMessage(data.message)
                .setPositiveButton(R.string.verify_transaction_enable_bioauth_btn_allow) { _, _ ->
                    viewModel.acceptBiometric()
                    // settingsAction is used as the Intent action, and the request code is 0.
                    startActivityForResult(Intent(data.settingsAction), /*request code*/ 0)
                }
                .setNegativeButton(R.string.verify_transaction_enable_bioauth_btn_dont_allow) { dialog, _ ->
                    viewModel.declineBiometric()
                    dialog.cancel()
                }
                .setCancelable(false)
                .create()
            dialog.show()
        }
        // This runs right after show(), before the user chooses. It also runs when there is no
        // activity and no dialog was shown.
        viewModel.onBiometricPromptShown()
    }

    /**
     * The Boolean is ignored; each emission opens the prompt again with the same promptInfo.
     */
    private fun authenticate(data: Boolean) {
        biometricPrompt.authenticate(promptInfo)

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must be present here, because the view model is scoped to it.
        val thisActivity = activity ?: throw Exception("")
        // Scoping to the activity gives this fragment the same instance as the activity and its
        // other fragments. That instance survives configuration changes.
        viewModel = ViewModelProvider(thisActivity).get(VerifyTransactionViewModel::class.java)
        if (context is VerifyTransactionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the host reference means taps after detach reach no listener, and the activity
        // is not held.
        listener = null
    }

    private fun bindClickListeners() {
        binding.verifyBtn.setOnClickListener { onVerifyClick(it) }
        binding.declineBtn.setOnClickListener { onDeclineClick(it) }
    }

    private fun onVerifyClick(view: View) {
        listener?.onVerifyClicked()
    }

    private fun onDeclineClick(view: View) {
        listener?.onDeclineClicked()
    }

    private fun buildPromptInfo(): BiometricPrompt.PromptInfo {
        // Allowing the device credential lets PIN, pattern or password stand in for biometrics.
        // Without required confirmation, a passive biometric such as face succeeds without an
        // extra tap.
        return BiometricPrompt.PromptInfo.Builder()
            .setTitle(viewModel.getPromptTitle())
            .setConfirmationRequired(false)
            .setDeviceCredentialAllowed(true)
            .build()
    }

    companion object {
        @JvmStatic
        fun newInstance(): VerifyTransactionFragment {
            return VerifyTransactionFragment()
        }
    }
}
