package com.pelvinex.android.vdca.directdepositinfo.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.pelvinex.android.vdca.app.accountreveal.AccountRevealViewModel
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.stepup.StepUpManager
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vmcp.databinding.FragmentDirectDepositInformationBinding
import com.pelvinex.android.vmcp.views.DialogFactory
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Shows the routing and account number to use for direct deposits to one card, after the step-up the card asks for.
 */
class DirectDepositInfoFragment : BaseFragment() {

    @Inject
    lateinit var viewModel: AccountRevealViewModel

    private var binding: FragmentDirectDepositInformationBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getComponent(ExtendedActivityComponent::class.java).injectDirectDepositInfoFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewBinding = FragmentDirectDepositInformationBinding.inflate(inflater, container, false)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        val panGuid = arguments?.getString(ARG_PAN_GUID)
        val instrument = panGuid?.let { AppContainer.getInstance().getAppSettings().getPaymentInstrument(it) }
        if (instrument == null) {
            activity?.finish()
            return
        }
        viewModel.start(instrument, ScreenName.DIRECT_DEPOSIT_INFORMATION)
    }

    private fun observeViewModel() {
        viewModel.loading1.observe(viewLifecycleOwner, Observer { loading ->
            val showLoading = loading == true
            binding?.ddaLoadingGroup?.visibility = if (showLoading) View.VISIBLE else View.GONE
            binding?.ddaContentGroup?.visibility = if (showLoading) View.GONE else View.VISIBLE
        })
        viewModel.accountDetails1.observe(viewLifecycleOwner, Observer { info ->
            val viewBinding = binding ?: return@Observer
            viewBinding.ddaAccountNumberTextView.text = info.accountNumber
            viewBinding.ddaRoutingNumberTextView.text = info.routingNumber
            viewBinding.ddaAccessibilityAccountNumberView.contentDescription = info.accountNumberContentDescription
            viewBinding.ddaAccessibilityRoutingNumberView.contentDescription = info.routingNumberContentDescription
        })
        viewModel.errorMessage1.observe(viewLifecycleOwner, Observer { message ->
            DialogFactory.showErrorDialog(activity, message, true)
        })
        viewModel.stepUpData1.observe(viewLifecycleOwner, Observer { info ->
            val host = activity ?: return@Observer
            StepUpManager.startStepUp(
                AppContainer.getInstance().getSession().getUserGuid(),
                info.eventType,
                info.referenceId,
                info.stepUpType,
                host,
                info.cardGroupLevelDefaultLocale,
                info.termsAndConditionsListInfo,
                info.callback
            )
        })
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.cancelled1.collect { cancelled ->
                if (cancelled) {
                    (activity as? OtpCancelListener)?.onUserCancelOtpVerification()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        private val ARG_PAN_GUID = DirectDepositInfoFragment::class.java.name + ".panGuid"

        @JvmStatic
        fun newInstance(panGuid: String): DirectDepositInfoFragment {
            val fragment = DirectDepositInfoFragment()
            fragment.arguments = Bundle().apply { putString(ARG_PAN_GUID, panGuid) }
            return fragment
        }
    }
}
