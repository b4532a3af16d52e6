/*
 * Gson model of a canned HTTP response made of a status code, a header list and a raw JSON body;
 * only the body can be replaced after parsing.
 */
package com.pelvinex.android.network.core.offline;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MockResponse {

    /**
     * Boxed Integer, so it stays null when the JSON has no "status".
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("headers")
    @Expose
    private List<String> headers = null;
    @SerializedName("body")
    @Expose
    private JsonElement body;

    public Integer getStatus() {
        return status;
    }

    public List<String> getHeaders() {
        return headers;
    }

    public JsonElement getBody() {
        return body;
    }

    public void setBody(JsonElement body) {
        this.body = body;
    }

}
