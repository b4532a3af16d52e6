package com.pelvinex.android.vdca.app.transactiondata;

import java.util.List;

/** Transaction history returned for an account. */
public class SearchResult {

    private List<TransactionRecord> records;

    public List<TransactionRecord> getRecords() {
        return records;
    }
}
