package com.pelvinex.android.vdca.app.transactionitems;

public final class TextItem implements TransactionItem {

    private final String text;

    public TextItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
