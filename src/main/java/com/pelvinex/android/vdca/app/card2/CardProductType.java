/*
 * Holds a card product type's code and description; only the code has a getter.
 */
package com.pelvinex.android.vdca.app.card2;

public class CardProductType {
    private String cardProductTypeCode;
    private String cardProductTypeDescription;

    public String getCardProductTypeCode() {
        return this.cardProductTypeCode;
    }
}
