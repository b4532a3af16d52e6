package com.pelvinex.android.vdca.app.model;

import java.io.Serializable;

/** A checking account offered for remote deposit, with the terms to accept for it. */
public class AccountItem implements Serializable {

    private String guid;
    private String terms;

    public String getGuid() {
        return guid;
    }

    public String getTerms() {
        return terms;
    }
}
