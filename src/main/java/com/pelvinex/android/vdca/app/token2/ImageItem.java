package com.pelvinex.android.vdca.app.token2;

/** One image of a card's metadata, its bytes Base64 encoded. */
public class ImageItem {

    private String type;
    private String mimeType;
    private String data;

    public String getType() {
        return type;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getData() {
        return data;
    }
}
