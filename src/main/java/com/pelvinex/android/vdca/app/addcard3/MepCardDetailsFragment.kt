package com.pelvinex.android.vdca.app.addcard3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.pelvinex.android.vdca.app.card3.CardEditViewModel
import com.pelvinex.android.vdca.app.cardmodel.CardItem2
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding.FragmentMepCardDetailsBinding

/** Shows the details of one wallet card, opened from the manage-card screen. */
class MepCardDetailsFragment : ViewModelFragment() {

    private lateinit var viewModel: CardEditViewModel
    private lateinit var binding: FragmentMepCardDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(CardEditViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mep_card_details, container, false)
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val card = arguments?.getSerializable(ARG_CARD) as CardItem2?
        binding.textDetailsCardNumber.text = card?.displayName().orEmpty()
    }

    companion object {
        private const val ARG_CARD = "card"
        private const val ARG_ISSUER_ID = "issuer_id"
        private const val ARG_USER_ID = "user_id"
        private const val ARG_DEVICE_ID = "device_id"
        private const val ARG_THEME_ID = "theme_id"
        private const val ARG_LOCALE = "locale"

        fun newInstance(card: CardItem2, issuerId: String?, userId: String?, deviceId: String?, themeId: Int, locale: String) =
            MepCardDetailsFragment().apply {
                arguments = sessionArguments(issuerId, userId, deviceId, themeId, locale).apply { putSerializable(ARG_CARD, card) }
            }

        /** The session the card screens are opened for, as fragment arguments. */
        internal fun sessionArguments(issuerId: String?, userId: String?, deviceId: String?, themeId: Int, locale: String) =
            Bundle().apply {
                putString(ARG_ISSUER_ID, issuerId)
                putString(ARG_USER_ID, userId)
                putString(ARG_DEVICE_ID, deviceId)
                putInt(ARG_THEME_ID, themeId)
                putString(ARG_LOCALE, locale)
            }
    }
}
