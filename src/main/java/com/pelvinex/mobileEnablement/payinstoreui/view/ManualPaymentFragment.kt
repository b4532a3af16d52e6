package com.pelvinex.mobileEnablement.payinstoreui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.android.vdca.app.logging.CardArtBindings
import com.pelvinex.android.vdca.app.logging.PicassoHolder
import com.pelvinex.android.vdca.app.otpverify.ManualPaymentViewModel
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.payinstoreui.databinding.MepPayInStoreFragmentManualPaymentBinding

/**
 * Pay in store with the app open: the chosen card is made the payment card and, once the user
 * has authenticated, the screen asks to hold the phone to the reader.
 */
class ManualPaymentFragment : PayInStoreBaseFragment() {

    private lateinit var binding: MepPayInStoreFragmentManualPaymentBinding
    private lateinit var viewModel: ManualPaymentViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MepPayInStoreFragmentManualPaymentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this)[ManualPaymentViewModel::class.java]
        viewModel.selectCard(arguments?.getString(ARG_PAN_GUID), null)
        val defaultArt = CardArtBindings.getCardArtDrawable(view.context, R.drawable.img_default_card_art)
        val cardArtUrl = arguments?.getString(ARG_CARD_ART_URL)
        if (cardArtUrl.isNullOrBlank()) {
            binding.ivCardArt.setImageDrawable(defaultArt)
        } else {
            PicassoHolder.getPicasso().load(cardArtUrl).error(defaultArt).into(binding.ivCardArt)
        }
    }

    /** The user authenticated: the payment may go ahead at the reader. */
    fun showConfirmText() {
        viewModel.submitPayment()
        binding.tvNfcHelperText.setText(R.string.cbp_how_to_pay)
        binding.tvNfcHelperText.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        if (this::viewModel.isInitialized) {
            viewModel.clearSelection()
        }
        super.onDestroy()
    }

    companion object {
        private const val ARG_PAN_GUID = "pan_guid"
        private const val ARG_CARD_ART_URL = "card_art_url"

        fun newInstance(panGuid: String?, cardArtUrl: String?): ManualPaymentFragment {
            val fragment = ManualPaymentFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_PAN_GUID, panGuid)
                putString(ARG_CARD_ART_URL, cardArtUrl)
            }
            return fragment
        }
    }
}
