/*
 * Holds a service's identifiers and address as plain Serializable fields; only guid is exposed,
 * and toString renders the whole object as JSON through GsonUtils.
 */
package com.pelvinex.android.vdca.app.service;

import com.pelvinex.android.vdca.app.network2.GsonUtils;

import java.io.Serializable;

public final class ServiceInfo implements Serializable {

    private String type;
    private String spServiceId;
    private String grant_type;

    private String url;
    private String guid;

    private String serviceName;
    private String version;
    private String featureCode;

    public String getGuid() {
        return guid;
    }

    /**
     * Every field, including url and guid, appears in the JSON, so logging an instance writes them
     * all.
     */
    @Override
    public String toString() {
        return GsonUtils.toJson2(this);
    }
}
