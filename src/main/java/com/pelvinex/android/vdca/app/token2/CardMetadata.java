package com.pelvinex.android.vdca.app.token2;

/** Display data of a card: its images. */
public class CardMetadata {

    private ImageItem[] images;

    public ImageItem[] getImages() {
        return images;
    }
}
