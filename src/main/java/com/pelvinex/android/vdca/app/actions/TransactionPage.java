/*
 * Serializable page of transactions plus a flag saying more rows exist; pageCount is transient, so
 * after deserialization it reads 0, not its initializer 1.
 */
package com.pelvinex.android.vdca.app.actions;

import java.io.Serializable;
import java.util.ArrayList;

public final class TransactionPage implements Serializable {

    private ArrayList<Transaction> transactions = new ArrayList();
    private boolean moreRowsInd;
    private transient int pageCount = 1;

    public ArrayList<Transaction> getTransactions() {
        return transactions;
    }

    public boolean hasMoreRows() {
        return moreRowsInd;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
