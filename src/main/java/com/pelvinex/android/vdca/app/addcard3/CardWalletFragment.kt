/*
 * Shows the presentation card list and forwards a chosen card to the activity-scoped shared view
 * model. PresentationViewModel is created in onCreate and bound with an empty CardAdapter in
 * onCreateView. It is then observed and loaded in onViewCreated, so each step relies on the one
 * before. A closeEvent asks the shared model to refresh, and the host toolbar is hidden while
 * resumed and shown again on stop.
 */
package com.pelvinex.android.vdca.app.addcard3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.pelvinex.android.vdca.app.card3.PresentationViewModel
import com.pelvinex.android.vdca.app.cardmodel.CardItem2
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding.FragmentMepCardWalletBinding
import com.pelvinex.mobileEnablement.uiBase.BaseActivity

class CardWalletFragment : ViewModelFragment() {

    private lateinit var viewModel: PresentationViewModel
    private lateinit var binding: FragmentMepCardWalletBinding
    private lateinit var adapter: CardAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProviders.of(this) scopes this model to the fragment, unlike sharedViewModel,
        // which the base class takes from the activity.
        viewModel = ViewModelProviders.of(this).get(PresentationViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mep_card_wallet, container, false)
        binding.viewModel = viewModel
        // Starts empty; cards arrive later through the observer set up in onViewCreated.
        adapter = CardAdapter(listOf(), object : CardAdapter.OnCardClickListener {
            override fun onCardSelected(card: CardItem2) {
                sharedViewModel.postAddCard(card)
            }
        })
        binding.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // viewLifecycleOwner removes these observers when the view is destroyed, so a recreated
        // view does not stack duplicates.
        viewModel.cards.observe(viewLifecycleOwner, Observer {
            adapter.setCards(it)
            adapter.notifyDataSetChanged()
        })

        viewModel.closeEvent.observe(viewLifecycleOwner, Observer<Unit> { sharedViewModel.postRefresh() })

        // Runs after both observers are registered, so the first results are received.
        viewModel.loadPresentation()
    }

    override fun onResume() {
        super.onResume()
        (activity!! as BaseActivity).hideToolBar()
    }

    override fun onStop() {
        super.onStop()
        (activity!! as BaseActivity).showToolBar()
    }

    companion object {
        fun newInstance(issuerId: String?, userId: String?, deviceId: String?, themeId: Int, locale: String) =
            CardWalletFragment().apply { arguments = MepCardDetailsFragment.sessionArguments(issuerId, userId, deviceId, themeId, locale) }
    }
}
