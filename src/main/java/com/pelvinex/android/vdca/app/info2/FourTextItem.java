/*
 * An item that holds four strings, fixed at construction, and reports type code 3919 through
 * TypedItem.
 */
package com.pelvinex.android.vdca.app.info2;

public final class FourTextItem implements TypedItem {

    private String first;
    private String second;
    private String third;
    private String fourth;

    public FourTextItem(String first, String second, String third, String fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }

    public String getFourth() {
        return fourth;
    }

    @Override
    public int typeCode() {
        // This differs from TextItem's 997, so the two kinds of item can be told apart by their
        // code.
        return 3919;
    }
}
