/*
 * Merges WebBridge.JsCallback and LoadingStateSource into one type and adds no members of its own.
 */
package com.pelvinex.android.vdca.app.backnav;

import com.pelvinex.android.vdca.app.combine.LoadingStateSource;

public interface NavigationContract extends WebBridge.JsCallback, LoadingStateSource {
}
