/*
 * Gson model whose only field, resourceValidators, is read from the matching JSON key and has no
 * accessors.
 */
package com.pelvinex.android.common.rest.model.ViewElementPolicy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResourceValidationResponse {

    @SerializedName("resourceValidators")
    @Expose
    private List<Object> resourceValidators = null;
}
