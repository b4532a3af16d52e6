/*
 * Lists payable cards so the user can choose one to pay with, then tells the host activity.
 * onAttach requires the host context to implement OnCardSelectedListener and throws otherwise.
 * onViewCreated fills the how-to-pay text with the merchant id, gets the CardListViewModel and
 * then builds the RecyclerView. A row click records that card's panGuid as the SDK's selected card
 * and then calls onCardSelected.
 */
package com.pelvinex.mobileEnablement.payinstoreui.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.otpverify.CardListViewModel
import com.pelvinex.android.vdca.app.payinstore.SdkHolder
import com.pelvinex.android.vdca.app.cardlist2.CardListAdapter
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.payinstoreui.databinding.PayInStoreFragmentSelectDefaultCardBinding

class SelectDefaultCardFragment : PayInStoreBaseFragment() {

    private lateinit var binding: PayInStoreFragmentSelectDefaultCardBinding
    /**
     * Assigned in onViewCreated before setupRecyclerView, and buildCardAdapter reads it, so
     * swapping those two steps would throw UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: CardListViewModel

    /**
     * Non-null only between onAttach and onDetach.
     */
    private var listener: OnCardSelectedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate<PayInStoreFragmentSelectDefaultCardBinding>(
            inflater, R.layout.pay_in_store_fragment_select_default_card, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // String.format puts merchantId into the placeholder of this string resource.
        val howToPayFormat = getString(R.string.cbp_how_to_pay)
        val merchantId = SdkConfig.merchantId
        // The safe call sets the text only when the binding exposes this view.
        binding.tvHowToPay?.let { text ->
            val filledText = String.format(howToPayFormat, merchantId)
            text.text = filledText
        }

        viewModel = ViewModelProvider(this).get(CardListViewModel::class.java)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding.rvProvisionedCardsList?.apply {
            // Tells RecyclerView that its size does not change with adapter contents, so item
            // changes can skip a full relayout.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            // Draws a divider between rows of the vertical list.
            addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
            adapter = createCardAdapter()
        }
    }

    private fun createCardAdapter(): CardListAdapter {
        return buildCardAdapter()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface fails at attach, with a message naming the
        // context and the interface.
        listener = when (context) {
            is OnCardSelectedListener -> context
            else -> throw RuntimeException(
                "${context.toString()} must implement ${OnCardSelectedListener::class.java.simpleName}"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the detached host.
        listener = null
    }

    private fun buildCardAdapter(): CardListAdapter {
        // Loaded once, and the click lambda captures this same list, so position indexes the rows
        // shown, e.g. tapping the third row gives cards[2].
        val cards = viewModel.loadPayableCards()
        val adapter = CardListAdapter(SdkConfig.context, cards).apply {
            setOnItemClickListener { _, _, position, _ ->
                val selectedCard = cards[position]
                // The selection is stored in the SDK before the host is notified, so the host sees
                // the new card.
                SdkHolder.getSdk().setSelectedCard(selectedCard.panGuid)
                listener!!.onCardSelected()
            }
        }
        return adapter
    }

    /**
     * Only calls super, and binding is not cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Implemented by the host activity, as onAttach enforces.
     */
    interface OnCardSelectedListener {
        /**
         * Called when a card in the list is selected.
         */
        fun onCardSelected()
    }

    companion object {
        fun newInstance() = SelectDefaultCardFragment()
    }


}
