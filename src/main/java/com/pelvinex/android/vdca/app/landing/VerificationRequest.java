/*
 * Verification request extending BaseRequest that carries a verification value together with
 * locale, event type, context key, grant type and a RequestContext. The constructor fills every
 * field except context through private setters, and no method here changes them afterwards.
 */
package com.pelvinex.android.vdca.app.landing;

import com.pelvinex.android.common.rest.model.common.BaseRequest;
import com.pelvinex.android.common.rest.model.common.VerificationType;

public final class VerificationRequest extends BaseRequest
{
	
	private RequestContext context;
	
	private String locale;
	
	private String verificationType; 
	
	private String verificationValue;
	
	private String eventType;
	
	private String contextKey;
	
	private String grant_type;
	
	private RequestContext requestContext;
	
	public VerificationRequest(String locale, String verificationValue, String eventType, String contextKey, RequestContext requestContext, String grantType)
	{
		// The verification type comes from VerificationType.LONG no matter which arguments are
		// passed, so callers cannot choose it.
		final String verificationType = VerificationType.LONG.value();
		
		this.setRequestContext(requestContext);

		this.setGrantType(grantType);
		
		this.setLocale(locale);
		
		this.setEventType(eventType);
		
		this.setVerificationType(verificationType);
		
		this.setVerificationValue(verificationValue);
		
		this.setContextKey(contextKey);
	}
	
	private void setGrantType(String grantType)
	{
		this.grant_type = grantType;
	}
	
	private void setLocale(String locale)
	{
		this.locale = locale;
	}
	
	private void setVerificationType(String verificationType)
	{
		this.verificationType = verificationType;
	}
	
	private void setVerificationValue(String verificationValue)
	{
		this.verificationValue = verificationValue;
	}
	
	private void setEventType(String eventType)
	{
		this.eventType = eventType;
	}
	
	private void setContextKey(String contextKey)
	{
		this.contextKey = contextKey;
	}

	private void setRequestContext(RequestContext requestContext)
	{
		this.requestContext = requestContext;
	}
}
