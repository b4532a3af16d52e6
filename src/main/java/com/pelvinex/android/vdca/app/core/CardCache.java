package com.pelvinex.android.vdca.app.core;

import com.pelvinex.android.vdca.app.session2.AppContainer;

public final class CardCache {

    private static final CardCache INSTANCE = new CardCache();

    private CardCache() {
    }

    public static CardCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
        AppContainer.getInstance().getCardRepository().clearAll();
    }
}
