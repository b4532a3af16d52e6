package com.pelvinex.android.vdca.app.createpin

import android.graphics.ImageFormat
import android.os.Bundle
import android.os.SystemClock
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
import kotlin.math.sign

class VerifyIdentityFragment : MepFeatureFragment() {

    private lateinit var binding: VerifyIdentityBinding
    private lateinit var viewModel: VerificationViewModel
    private var response: AuthenticationQuestionResponse? = null
    private var cardExpiry = ""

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
        response = args.getSerializable(AuthQuestionViewModel.decodeQuestionText(-27, 0, 0, 1290781877, 812203610).intern()) as? AuthenticationQuestionResponse
        cardExpiry = args.getString(AuthQuestionViewModel.decodeQuestionText(-27, 0, 0, 1290781881, 812203596).intern()).orEmpty()
        viewModel.setupFields(
            args.getString(AuthQuestionViewModel.decodeQuestionText(-27, 1, 0, 1290781879, 812203585).intern()).orEmpty(),
            cardExpiry,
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
        // Under the keys CreatePinFragment reads (:61-88): the question response's PIN length limits, the access token
        // (the header text its view model sends as the token) and the card expiry (the pin pair)
        val pinArgs = Bundle()
        pinArgs.putInt(CreatePinFragment.decodeStream((ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(), 14 - TextUtils.indexOf("", ""), KeyEvent.normalizeMetaState(0)).intern(), response?.cardPinMinLength ?: 0)
        pinArgs.putInt(CreatePinFragment.decodeStream((12565 - ExpandableListView.getPackedPositionType(0L)).toChar(), TextUtils.indexOf("", '0', 0) + 15, 62 - AndroidCharacter.getMirror('0').code).intern(), response?.cardPinMaxLength ?: 0)
        pinArgs.putString(CreatePinFragment.decodeTable(SystemClock.uptimeMillis().sign + 16, (64 - TextUtils.lastIndexOf("", '0')).toByte(), "").intern(), accessToken)
        pinArgs.putString(CreatePinFragment.decodeTable(10 - ImageFormat.getBitsPerPixel(0), ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 96).toByte(), "").intern(), cardExpiry)
        findNavController().navigate(R.id.action_verifyIdentityFragment_to_createPinFragment, pinArgs)
    }
}
