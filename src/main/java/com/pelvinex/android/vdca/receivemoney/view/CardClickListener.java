package com.pelvinex.android.vdca.receivemoney.view;

import com.pelvinex.android.vdca.app.selectcard.CardListItem;

/**
 * This is a listener for card selection
 */
public interface CardClickListener {
    void onItemClick(CardListItem cardItem);
}
