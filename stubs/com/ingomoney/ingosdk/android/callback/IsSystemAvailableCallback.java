/* Stand-in for the Ingo Money SDK (not served by a public registry): only the members the app calls. */
package com.ingomoney.ingosdk.android.callback;

public interface IsSystemAvailableCallback {
    void onIngoSystemAvailableDetermined(boolean isIngoSystemAvailable);
}
