package com.pelvinex.android.network.services.cardlessatm.model;

public class CardlessAtmCode {

    public enum Status {
        ACTIVE,
        DELETED,
        EXPIRED,
        VALIDATED,
        BLOCKED,
        NOT_EXISTS
    }

    private Status status;

    private String details;

    public Status getStatus() {
        return status;
    }

    public String getDetails() {
        return details;
    }
}
