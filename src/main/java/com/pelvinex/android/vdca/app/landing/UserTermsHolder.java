/*
 * Wraps a list of TermsGuid values, stored by reference through its only setter; this class has no
 * getter.
 */
package com.pelvinex.android.vdca.app.landing;

import com.pelvinex.android.vdca.app.contact2.TermsGuid;

import java.util.List;

public class UserTermsHolder
{
	private List<TermsGuid> userTermsAndConditionList;
	
	public void setUserTermsAndConditionList(List<TermsGuid> userTermsAndConditionList)
	{
		this.userTermsAndConditionList = userTermsAndConditionList;
	}
	
}
