package com.pelvinex.android.vdca.receivemoney.view;

import com.pelvinex.android.vdca.app.cardlist.CardItem2;

/**
 * This is a listener for card selection
 */
public interface CardClickListener {
    void onItemClick(CardItem2 cardItem);
}
