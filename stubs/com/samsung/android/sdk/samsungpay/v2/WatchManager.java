// Stand-in for the Samsung Pay SDK (com.samsung.android.sdk.samsungpay.v2), which no registry serves.
package com.samsung.android.sdk.samsungpay.v2;

public class WatchManager extends SpaySdk {
}
