package com.pelvinex.android.vdca.app.createpin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.pelvinex.android.vdca.app.binding.VerifyIdentityBinding
import com.pelvinex.android.vdca.app.pin2.AuthQuestionViewModel
import com.pelvinex.android.vdca.app.pin2.CardActivationViewModelFactory
import com.pelvinex.android.vdca.app.pin2.VerificationViewModel
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mepfeatureuibase.MepFeatureFragment
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.AuthenticationQuestionResponse
import com.pelvinex.mobileEnablement.cardactivationfeature.CardActivationFeature
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType as StatusMessageType

class VerifyIdentityFragment : MepFeatureFragment() {

    private lateinit var binding: VerifyIdentityBinding
    private lateinit var viewModel: VerificationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity ?: return
        val factory = CardActivationViewModelFactory(
            CardActivationFeature.featureNames.featureId(), activity.application
        )
        viewModel = ViewModelProvider(this, factory)[VerificationViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_mep_card_activation_verify_identity,
            container,
            false,
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
        // The eligibility step's card fields and question response, under the keys AuthQuestionViewModel writes (:209-241)
        val args = arguments ?: Bundle()
        val response = args.getSerializable(AuthQuestionViewModel.decodeQuestionText(-27, 0, 0, 1290781877, 812203610).intern()) as? AuthenticationQuestionResponse
        viewModel.setupFields(
            args.getString(AuthQuestionViewModel.decodeQuestionText(-27, 1, 0, 1290781879, 812203585).intern()).orEmpty(),
            args.getString(AuthQuestionViewModel.decodeQuestionText(-27, 0, 0, 1290781881, 812203596).intern()).orEmpty(),
            args.getString(AuthQuestionViewModel.decodeQuestionText(-27, 0, 0, 1290781879, 812203607).intern()).orEmpty(),
            response?.questionTypes ?: emptyList()
        )
        binding.setViewModel(viewModel)
    }

    private fun observeData() {
        with(viewModel) {
            errorMessage.observe(viewLifecycleOwner, Observer(::showErrorMessage))
            pinStatusEvent.observe(viewLifecycleOwner, Observer(::setLoading))
            pinSetupEvent.observe(viewLifecycleOwner, Observer(::navigateToCreatePin))
            pinExistEvent.observe(viewLifecycleOwner, Observer { activity?.finish() })
        }
    }

    private fun showErrorMessage(data: String) {
        showStatusMessage(StatusMessageType.ERROR, data)
    }

    private fun setLoading(data: Boolean) {
        binding.submitButton.setLoadingState(data)
    }

    private fun navigateToCreatePin(accessToken: String?) {
        if (accessToken == null) {
            activity?.finish()
            return
        }
        findNavController().navigate(R.id.action_verifyIdentityFragment_to_createPinFragment)
    }
}
