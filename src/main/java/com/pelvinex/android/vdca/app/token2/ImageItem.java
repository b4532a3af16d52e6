package com.pelvinex.android.vdca.app.token2;

import com.google.gson.annotations.SerializedName;

/** One image of a card's metadata, its bytes Base64 encoded (the answer's Content). */
public class ImageItem {

    @SerializedName("contentType")
    private String type;
    private String mimeType;
    @SerializedName("encodedData")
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
