/*
 * Shows the user's cards in a RecyclerView and passes a tapped card's instrument id to the shared
 * view model. The hosting activity must set viewModel before the view is created. setupViews
 * observes the view model's hidden-title flag, title and instrument list, then calls loadCards.
 * Each emitted instrument list replaces the adapter, and a tap looks up the card in whichever
 * adapter is current.
 */
package com.pelvinex.android.vdca.alerts.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvinex.android.common.views.ListDividerDecoration
import com.pelvinex.android.vdca.app.alerts.AlertsCardsListViewModel
import com.pelvinex.android.vdca.app.component.ExtendedActivityComponent as AlertsComponent
import com.pelvinex.android.vdca.app.country.CardListAdapter
import com.pelvinex.android.vdca.app.quickalerts.BaseFragment
import com.pelvinex.android.vmcp.databinding.FragmentAlertsCardsListBinding
import com.pelvinex.app.vbaagent.R

/* *
 * Shows the cards list of the alerts activity
 * Manage alerts starts from here
 **/

class AlertsCardsListFragment : BaseFragment(), AdapterView.OnItemClickListener {

    /**
     * Assigned in onCreateView; reading it any earlier throws.
     */
    private lateinit var binding: FragmentAlertsCardsListBinding
    /**
     * Not injected here; the hosting activity sets it, and it must be assigned before
     * onViewCreated runs.
     */
    lateinit var viewModel: AlertsCardsListViewModel

    companion object Factory {
        fun createFragment(): AlertsCardsListFragment {
            return AlertsCardsListFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getComponent(AlertsComponent::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate<FragmentAlertsCardsListBinding>(inflater, R.layout.fragment_alerts_cards_list, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Setups initial view
     */
    private fun setupViews() {
        binding.rvManageAlertsCardsList.setHasFixedSize(true)
        binding.rvManageAlertsCardsList.layoutManager = LinearLayoutManager(activity)
        binding.rvManageAlertsCardsList.addItemDecoration(ListDividerDecoration(activity, null, true, true))

        // The emitted value is ignored, so any emission hides the title.
        viewModel.getTitleHidden().observe(viewLifecycleOwner, Observer { binding.tvManageAlertsTitle.visibility = View.GONE })

        viewModel.getTitle().observe(viewLifecycleOwner, Observer { binding.tvManageAlertsTitle.text = it })

        viewModel.getInstruments().observe(viewLifecycleOwner, Observer {
            // Each list builds a new CardListAdapter with this fragment registered as its click
            // listener.
            binding.rvManageAlertsCardsList.adapter = CardListAdapter(activity, it).apply { setOnItemClickListener(this@AlertsCardsListFragment) }
        })
        viewModel.loadCards()
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Until the first instrument list arrives the adapter is null, and the tap does nothing.
        val instrument = (binding.rvManageAlertsCardsList.adapter as CardListAdapter?)?.getInstrument(position)
        instrument?.let {
            viewModel.selectAccount(it.instrumentId)
        }
    }
}
