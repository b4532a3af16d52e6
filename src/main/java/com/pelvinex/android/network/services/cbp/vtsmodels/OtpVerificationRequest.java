package com.pelvinex.android.network.services.cbp.vtsmodels;

public class OtpVerificationRequest extends BaseModel {
	// OTP value
	private String otpValue;
	private String date;
	private transient String vProvisionedTokenID;

	/**
	 * @param otpValue
	 *            the otpValue to set
	 */
	public void setOtpValue(String otpValue) {
		this.otpValue = otpValue;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @param vProvisionedTokenID
	 *            the vProvisionedTokenID to set
	 */
	public void setVProvisionedTokenID(String vProvisionedTokenID) {
		this.vProvisionedTokenID = vProvisionedTokenID;
	}

}
