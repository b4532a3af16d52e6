/*
 * Maps the JSON keys status and reason onto the package-private fields lukStatus and reason.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

import com.google.gson.annotations.SerializedName;

public class StatusResult {

	@SerializedName("status")
	String lukStatus;
	@SerializedName("reason")

	String reason;
}
