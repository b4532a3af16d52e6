package com.pelvinex.android.vdca.app.card;

public enum CardState {
    CARD_ISSUED("CARD_ISSUED"),
    CARD_SUSPEND("CARD_SUSPEND"),
    CARD_RESUME("CARD_RESUME"),
    CARD_EXPIRED("CARD_EXPIRED"),
    CARD_DEBIT_ACTIVE("CARD_DEBIT_ACTIVE"),
    CARD_RETURNED_BY_CARDHOLDER("CARD_RETURNED_BY_CARDHOLDER"),
    CARD_ISSUER_SUSPENDED("CARD_ISSUER_SUSPENDED"),
    OTHER("OTHER");

    private final String value;

    CardState(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }

    public static CardState fromValue(String value) {
        for (CardState state : values()) {
            if (state.value.equals(value)) {
                return state;
            }
        }
        return OTHER;
    }
}
