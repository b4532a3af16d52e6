package com.pelvinex.android.vdca.app.transactionitems;

public final class DetailItem implements TransactionItem {

    private final TransactionDetail detail;

    public DetailItem(TransactionDetail detail) {
        this.detail = detail;
    }

    public TransactionDetail getDetail() {
        return detail;
    }
}
