/*
 * Shows a list of card details in a RecyclerView, one inflated row per card, with a label, an
 * accessibility description and card art. Card art loads from its URL through Picasso, with the
 * default drawable as both placeholder and error image, and a blank URL sets the default directly.
 * Each view holder listens for clicks on its root view and hands them back to the adapter. The
 * adapter passes them to an optional AdapterView.OnItemClickListener with a null parent, the row
 * view, the adapter position and the holder's item id.
 */
package com.pelvinex.android.vdca.app.cardlist2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvinex.android.vdca.app.logging.PicassoHolder as PicassoManager
import com.pelvinex.android.vdca.app.logging.CardArtBindings
import com.pelvinex.android.vdca.app.util3.CardUtils
import com.pelvinex.app.vbaagent.R
import com.pelvinex.payinstoreservice.model.CardDetail

class CardListAdapter(var context: Context, var cards: List<CardDetail>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var itemClickListener: AdapterView.OnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateHolder(parent, viewType)
    }

    fun inflateHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.pay_in_store_list_item_alerts_card, parent, false)
        return CardViewHolder(view, this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates CardViewHolder instances.
        bindCard(holder as CardViewHolder, position)
    }

    fun bindCard(holder: CardViewHolder, position: Int) {
        val cardDetail = cards[position]
        holder.detailsText.text = CardUtils.formatCardLabel(cardDetail)
        holder.cardView.contentDescription = CardUtils.formatCardSummary(cardDetail)
        // A URL that is empty or only whitespace skips the network load entirely.
        if (!cardDetail.getCardArtUrl().isBlank()) {
            val context = holder.cardArt.context
            // Using one drawable for both placeholder and error means the row shows the default
            // art while loading and also when the load fails.
            val placeholder = CardArtBindings.getCardArtDrawable(context, R.drawable.img_default_card_art)
            PicassoManager.getPicasso().load(cardDetail.getCardArtUrl())
                    .error(placeholder)
                    .placeholder(placeholder)
                    .into(holder.cardArt)
        } else {
            // Setting the default here keeps a recycled row from showing the image of the card it
            // held before.
            CardArtBindings.setDefaultCardArtRes(holder.cardArt, R.drawable.img_default_card_art)
        }
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener?) {
        itemClickListener = listener
    }

    private fun notifyItemClick(holder: CardViewHolder) {
        // With no listener set, clicks are silently dropped.
        if (itemClickListener != null) {
            itemClickListener!!.onItemClick(null, holder.itemView, holder.adapterPosition, holder.itemId)
        }
    }

    /**
     * Ids equal positions, so an item's id changes whenever the list is reordered or items are
     * inserted before it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class CardViewHolder(val cardView: View, private val adapter: CardListAdapter) : RecyclerView.ViewHolder(cardView), View.OnClickListener {
        val detailsText: TextView = cardView.findViewById(R.id.tvCardDetails)
        val cardArt: ImageView = cardView.findViewById(R.id.ivCardArt)
        override fun onClick(v: View?) {
            adapter.notifyItemClick(this)
        }

        init {
            // Registering in init wires the click once per holder rather than on every bind.
            cardView.setOnClickListener(this)
        }
    }
}
