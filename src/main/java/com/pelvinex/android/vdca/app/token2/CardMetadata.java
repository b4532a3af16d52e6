package com.pelvinex.android.vdca.app.token2;

import com.google.gson.annotations.SerializedName;

/** Display data of a card: its images, under the names of the payment instrument's metadata answer (SMSTermsResponse). */
public class CardMetadata {

    @SerializedName("content")
    private ImageItem[] images;

    public ImageItem[] getImages() {
        return images;
    }
}
