package com.pelvinex.android.network.services.cbp.vtsmodels;

public class StepUpResponse extends BaseModel {
	// Step-Up Request Id
	private String stepUpRequestID;
	private String date;

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @param stepUpRequestID
	 *            the stepUpRequestID to set
	 */
	public void setStepUpRequestID(String stepUpRequestID) {
		this.stepUpRequestID = stepUpRequestID;
	}

}
