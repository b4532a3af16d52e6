/*
 * Passes the SDK's system-availability answer to IngoSplashActivity.performNext, but only when the
 * activity was created fresh, meaning with a null saved-instance bundle. A restored activity
 * ignores the answer.
 */
package com.pelvinex.android.vmcp.activities;

import android.os.Bundle;

import com.ingomoney.ingosdk.android.callback.IsSystemAvailableCallback;

public class IngoIsSystemAvailableCallback implements IsSystemAvailableCallback {
	IngoIsSystemAvailableCallback(Bundle savedInstanceState, IngoSplashActivity activity) {
		this.savedInstanceState = savedInstanceState;
		this.activity = activity;
	}

	@Override
	public void onIngoSystemAvailableDetermined(boolean isIngoSystemAvailable) {
		if (savedInstanceState == null) {
			activity.performNext(isIngoSystemAvailable);
		}
	}

	Bundle savedInstanceState;
	IngoSplashActivity activity;
}
