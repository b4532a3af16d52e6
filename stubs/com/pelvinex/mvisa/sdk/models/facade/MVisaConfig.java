// Stand-in for the mVisa payments SDK (not served by any registry): only the members the app calls.
package com.pelvinex.mvisa.sdk.models.facade;

import android.content.Context;

public class MVisaConfig {

    private final String backgroundColor;
    private final String statusBarColor;
    private final String actionButtonColor;
    private final String actionButtonActiveColor;

    private MVisaConfig(Builder builder) {
        backgroundColor = builder.backgroundColor;
        statusBarColor = builder.statusBarColor;
        actionButtonColor = builder.actionButtonColor;
        actionButtonActiveColor = builder.actionButtonActiveColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public String getActionButtonColor() {
        return actionButtonColor;
    }

    public String getActionButtonActiveColor() {
        return actionButtonActiveColor;
    }

    public static class Builder {

        private final Context context;
        private String backgroundColor;
        private String statusBarColor;
        private String actionButtonColor;
        private String actionButtonActiveColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder backgroundColor(String color) {
            backgroundColor = color;
            return this;
        }

        public Builder statusBarColor(String color) {
            statusBarColor = color;
            return this;
        }

        public Builder actionButtonColor(String color) {
            actionButtonColor = color;
            return this;
        }

        public Builder actionButtonActiveColor(String color) {
            actionButtonActiveColor = color;
            return this;
        }

        public MVisaConfig build() {
            return new MVisaConfig(this);
        }
    }
}
