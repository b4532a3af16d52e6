/*
 * Holds a card processor's code and description; only the code is readable.
 */
package com.pelvinex.android.vdca.app.card2;

public class CardProcessor {
    private String cardProcessorCode;
    private String cardProcessorDescription;

    public String getCardProcessorCode() {
        return this.cardProcessorCode;
    }
}
