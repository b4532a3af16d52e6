package com.pelvinex.android.vmcp.mainmenu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvinex.android.common.rest.model.customfeatures.CustomFeature;

/**
 * One tile of a card's main menu: the feature it opens, the card it belongs to and whether it can be tapped.
 */
public class DashBoardMenuItem implements Parcelable {

    private final String featureCode;
    private final String cardId;
    private final CustomFeature customFeature;
    private boolean enabled = true;

    public static final Parcelable.Creator<DashBoardMenuItem> CREATOR = new Parcelable.Creator<DashBoardMenuItem>() {
        @Override
        public DashBoardMenuItem createFromParcel(Parcel in) {
            return new DashBoardMenuItem(in);
        }

        @Override
        public DashBoardMenuItem[] newArray(int size) {
            return new DashBoardMenuItem[size];
        }
    };

    public DashBoardMenuItem(String featureCode, String cardId) {
        this(featureCode, cardId, null);
    }

    public DashBoardMenuItem(String featureCode, String cardId, CustomFeature customFeature) {
        this.featureCode = featureCode;
        this.cardId = cardId;
        this.customFeature = customFeature;
    }

    protected DashBoardMenuItem(Parcel in) {
        featureCode = in.readString();
        cardId = in.readString();
        customFeature = (CustomFeature) in.readSerializable();
        enabled = in.readByte() != 0;
    }

    public String getFeatureCode() {
        return featureCode;
    }

    public String getFeatureId() {
        return featureCode;
    }

    public String getCardId() {
        return cardId;
    }

    public CustomFeature getCustomFeature() {
        return customFeature;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(featureCode);
        dest.writeString(cardId);
        dest.writeSerializable(customFeature);
        dest.writeByte((byte) (enabled ? 1 : 0));
    }
}
