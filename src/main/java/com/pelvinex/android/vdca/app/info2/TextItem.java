/*
 * An item that holds one string, fixed at construction, and reports type code 997.
 */
package com.pelvinex.android.vdca.app.info2;

public final class TextItem implements TypedItem {

    private String text;

    public TextItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public int typeCode() {
        return 997;
    }
}
