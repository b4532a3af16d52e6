/*
 * Plain data holder: the boxed Integer and Long fields can be null when a value is absent, and
 * tvls is bound to the JSON name tvl.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DynamicParams {
    private String encKeyInfo;
    private String dki;
    private String api;
    private Integer sc;
    private Long keyExpTS;
    private Integer maxPmts;
    @SerializedName("tvl")
    private List<String> tvls;
    private StatusResult paramsStatus;
}
