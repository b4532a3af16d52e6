/*
 * Feeds a RecyclerView with card rows. Each row is inflated from one layout, wrapped in a
 * CardViewHolder and bound to the list item at its position along with the shared click listener.
 * setCards replaces the whole list and redraws every row.
 */
package com.pelvinex.android.vdca.receivemoney.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvinex.android.vdca.app.selectcard.CardListItem;
import com.pelvinex.app.vbaagent.R;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so getItemCount returns zero until setCards is first called.
     */
    private List<CardListItem> cards = new ArrayList<>();
    private final CardClickListener listener;

    CardListAdapter(CardClickListener cardClickListener) {
        listener = cardClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.view_card_list_row, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CardViewHolder instances.
        CardViewHolder cardViewHolder = (CardViewHolder) holder;
        final CardListItem item = cards.get(position);
        cardViewHolder.bind(item, listener);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    void setCards(List<CardListItem> cards) {
        // Stores the caller's list reference as it is, so a null list would make getItemCount
        // throw.
        this.cards = cards;
        notifyDataSetChanged();
    }
}
