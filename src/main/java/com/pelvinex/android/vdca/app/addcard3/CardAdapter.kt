/*
 * Shows a list of CardItem2 entries as data-bound item_mep_card rows and hands every row the same
 * listener. setCards only swaps the list and does not notify the adapter, so callers follow it
 * with a notify call, as CardWalletFragment does.
 */
package com.pelvinex.android.vdca.app.addcard3

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.pelvinex.android.vdca.app.cardmodel.CardItem2
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureModules.cardsFeature.databinding.ItemMepCardBinding

class CardAdapter(private var cards: List<CardItem2>, private val listener: OnCardClickListener)
    : RecyclerView.Adapter<CardAdapter.CardViewHolder>() {

    fun setCards(cards: List<CardItem2>) {
        this.cards = cards
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): CardViewHolder {
        val binding = DataBindingUtil.inflate<ItemMepCardBinding>(LayoutInflater.from(parent.context), R.layout.item_mep_card, parent, false)
        return CardViewHolder(binding)
    }

    /**
     * position indexes the current cards list, so a list swapped without a notify call can leave
     * it pointing past the end.
     */
    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.binding.card = cards[position]
        holder.binding.onItemClickListener = listener
    }

    override fun getItemCount(): Int = cards.size

    inner class CardViewHolder(val binding: ItemMepCardBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Passed to every bound row through the binding and receives that row's CardItem2.
     */
    interface OnCardClickListener {
        fun onCardSelected(card: CardItem2)
    }
}
