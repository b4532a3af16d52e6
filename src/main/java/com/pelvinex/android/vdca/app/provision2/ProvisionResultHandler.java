/*
 * Contract receiving provisioning outcomes, either as an Intent or a ProvisionError.
 */
package com.pelvinex.android.vdca.app.provision2;

import android.content.Intent;

import com.pelvinex.pushprovisioning.model.ProvisionError;

public interface ProvisionResultHandler {
  void handleIntent(Intent intent);

  void onResult(ProvisionError onProvisionResult);
}
