/*
 * Shows an array of payment instruments as a RecyclerView list of card rows, each with a details
 * text, an accessibility description and card art. Card art comes from the shared Picasso instance
 * or falls back to a default drawable. A click on a row goes to its view holder, then to the
 * adapter, which passes it on to an optional AdapterView.OnItemClickListener with the row's view,
 * adapter position and id.
 */
package com.pelvinex.android.vdca.app.country;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument;
import com.pelvinex.android.vdca.app.address.SessionHelper;
import com.pelvinex.android.vdca.app.logging.CardArtBindings;
import com.pelvinex.android.vmcp.VMCPApplication;
import com.pelvinex.app.vbaagent.R;

/**
 * Holds the caller's array itself, so later changes to that array show up on the next bind.
 */
public final class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.CardViewHolder> {

    private Context context;
    private PaymentInstrument[] instruments;
    private AdapterView.OnItemClickListener itemClickListener;

    public CardListAdapter(final Context context, final PaymentInstrument[] instruments) {
        this.context = context;
        this.instruments = instruments;
    }

    @Override
    public CardViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        final View cardView = inflater.inflate(R.layout.list_item_alerts_card, parent, false);
        return new CardViewHolder(cardView, this);
    }

    @Override
    public void onBindViewHolder(final CardViewHolder holder, final int position) {
        final PaymentInstrument instrument = instruments[position];
        // A null entry is not bound at all.
        if (instrument != null) {
            holder.details.setText(instrument.getCardDetails());

            holder.view.setContentDescription(instrument.getAccessibilityDescription());

            if (instrument.hasCardArt()) {
                // The density key picks the card art URL that suits the current screen density.
                final String cardArtUrl = instrument.getCardArtUrl(SessionHelper.getDensityKey(context));
                final Drawable defaultCardArt = CardArtBindings.getCardArtDrawable(context, R.drawable.img_default_card_art);
                // The same default art is the placeholder while loading and the image on error, so
                // a row never shows an empty art slot.
                VMCPApplication.getPicasso()
                               .load(cardArtUrl)
                               .error(defaultCardArt)
                               .placeholder(defaultCardArt)
                               .into(holder.cardArt);
            } else {
                // Rows without card art get the default directly and make no network request.
                CardArtBindings.setDefaultCardArtRes(holder.cardArt, R.drawable.img_default_card_art);
            }
        }
    }

    @Override
    public long getItemId(final int position) {
        // The id is the position, so it follows the row rather than the instrument.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null array is shown as an empty list.
        return instruments != null ? instruments.length : 0;
    }

    public PaymentInstrument getInstrument(final int index) {
        // A null array, or an index at or past the end, gives null instead of throwing.
        return instruments != null && instruments.length > index ? instruments[index] : null;
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    void notifyItemClicked(final CardViewHolder viewHolder) {
        if (itemClickListener != null) {
            // There is no AdapterView here, so the parent argument is null.
            itemClickListener.onItemClick(null, viewHolder.itemView, viewHolder.getAdapterPosition(), viewHolder.getItemId());
        }
    }

    /**
     * Keeps a reference to its adapter so that row clicks can be routed back to it.
     */
    static final class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        TextView details;
        ImageView cardArt;
        private CardListAdapter adapter;

        public CardViewHolder(final View view, final CardListAdapter adapter) {
            super(view);
            this.view = view;
            this.details = view.findViewById(R.id.tvCardDetails);
            this.cardArt = view.findViewById(R.id.ivCardArt);
            // The whole row is the click target, not just the text or the art.
            view.setOnClickListener(this);
            this.adapter = adapter;
        }

        @Override
        public void onClick(final View view) {
            adapter.notifyItemClicked(this);
        }
    }
}
