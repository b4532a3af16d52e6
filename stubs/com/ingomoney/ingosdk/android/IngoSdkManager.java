/* Stand-in for the Ingo Money SDK (not served by a public registry): only the members the app calls. */
package com.ingomoney.ingosdk.android;

import android.app.Activity;

import com.ingomoney.ingosdk.android.callback.IsSystemAvailableCallback;

public class IngoSdkManager {
    private static IngoSdkManager instance;

    public static synchronized IngoSdkManager getInstance() {
        if (instance == null) {
            instance = new IngoSdkManager();
        }
        return instance;
    }

    /** Without the SDK the check deposit service is never reported available. */
    public static void checkIngoSystemStatus(IsSystemAvailableCallback callback) {
        callback.onIngoSystemAvailableDetermined(false);
    }

    /** The SDK's own screens are not available here; nothing is started. */
    public void begin(Activity activity, String customerId, String sessionId) {
    }
}
