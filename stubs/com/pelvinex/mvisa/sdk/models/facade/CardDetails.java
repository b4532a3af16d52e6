// Stand-in for the mVisa payments SDK (not served by any registry): only the members the app calls.
package com.pelvinex.mvisa.sdk.models.facade;

import android.graphics.drawable.Drawable;

public class CardDetails {

    private String cardNumberLastFour;
    private String cardNickName;
    private String networkName;
    private Drawable cardArtImageLayer;
    private int cardArtColor;

    public void setCardNumberLastFour(String cardNumberLastFour) {
        this.cardNumberLastFour = cardNumberLastFour;
    }

    public String getCardNumberLastFour() {
        return cardNumberLastFour;
    }

    public void setCardNickName(String cardNickName) {
        this.cardNickName = cardNickName;
    }

    public String getCardNickName() {
        return cardNickName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setCardArtImageLayer(Drawable cardArtImageLayer) {
        this.cardArtImageLayer = cardArtImageLayer;
    }

    public Drawable getCardArtImageLayer() {
        return cardArtImageLayer;
    }

    public void setCardArtColor(int cardArtColor) {
        this.cardArtColor = cardArtColor;
    }

    public int getCardArtColor() {
        return cardArtColor;
    }
}
