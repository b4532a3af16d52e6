/*
 * Holds a certificate list that starts empty; getVtsCerts returns the field itself, so adding to
 * the returned list changes this context.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VtsSecurityContext {
    @SerializedName("vtsCerts")
    private List<VtsCertificate> vtsCerts = new ArrayList<>();

    public List<VtsCertificate> getVtsCerts() {
        return vtsCerts;
    }
}
