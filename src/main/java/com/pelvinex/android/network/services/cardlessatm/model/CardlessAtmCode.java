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

    private String code;

    private String expirationDate;

    public Status getStatus() {
        return status;
    }

    public String getDetails() {
        return details;
    }

    public String getCode() {
        return code;
    }

    public String getExpirationDate() {
        return expirationDate;
    }
}
