package com.pelvinex.android.common.rest.model.customfeatures;

import java.io.Serializable;

/**
 * An issuer-defined feature of a card: its code, name and value, plus the title and
 * description shown for it on the dashboard.
 */
public class CustomFeature implements Serializable {

    private String featureCode;
    private String name;
    private String value;
    private String title;
    private String description;
    private String iconName;

    public String getFeatureKey() {
        return featureCode;
    }

    public String getFeatureCode() {
        return featureCode;
    }

    public void setFeatureCode(String featureCode) {
        this.featureCode = featureCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }
}
