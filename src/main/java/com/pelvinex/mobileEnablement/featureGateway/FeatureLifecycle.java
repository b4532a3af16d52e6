/*
 * Hooks called at a feature's start and at activity create, resume, state save and destroy.
 */
package com.pelvinex.mobileEnablement.featureGateway;

import android.app.Activity;
import android.os.Bundle;

public interface FeatureLifecycle {
  void onFeatureStart();
  
  void onActivityCreated(Activity activity);
  
  void onActivityResumed(Activity activity);
  
  void onActivitySaveState(Bundle bundle, Activity activity);
  
  void onActivityDestroyed(Activity activity);
}
