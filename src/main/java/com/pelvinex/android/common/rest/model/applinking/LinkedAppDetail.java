package com.pelvinex.android.common.rest.model.applinking;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Another app or site of the issuer that the menu links to.
 */
public class LinkedAppDetail implements Serializable {

    public enum Platform {
        ANDROID,
        IOS,
        WEB
    }

    @SerializedName("id")
    private String id;
    @SerializedName("appName")
    private String appName;
    @SerializedName("sortOrder")
    private int sortOrder;
    @SerializedName("platform")
    private Platform platform;
    @SerializedName("packageName")
    private String packageName;
    @SerializedName("uri")
    private String uri;

    public String getId() {
        return id;
    }

    public String getAppName() {
        return appName;
    }

    public String getName() {
        return appName == null ? "" : appName;
    }

    public String getDisplayName() {
        return getName();
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public Platform getPlatform() {
        return platform;
    }

    public Platform platform() {
        return platform;
    }

    public String packageName() {
        return packageName == null ? "" : packageName;
    }

    public String uri() {
        return uri == null ? "" : uri;
    }
}
