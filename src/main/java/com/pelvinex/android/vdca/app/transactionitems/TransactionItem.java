package com.pelvinex.android.vdca.app.transactionitems;

/** A row of the transaction history list: a date header ({@link TextItem}) or a transaction ({@link DetailItem}). */
public interface TransactionItem {
}
