package com.pelvinex.android.vdca.app.brand;

/** Payment network of a card. */
public enum CardBrand {
    VISA
}
