/*
 * Serializable holder for a terms entry's guid, type and url, exposing only the guid.
 */
package com.pelvinex.android.vdca.app.landing;

import java.io.Serializable;

final public class TermsAndConditionsInfo implements Serializable
{
	private String guid;
	
	private String tncType;
	
	private String url;
	
	public String getGuid()
	{
		return guid;
	}
}
