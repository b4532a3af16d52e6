package com.pelvinex.android.vdca.app.provision2;

import android.content.Intent;

import com.pelvinex.pushprovisioning.model.a;

public interface ProvisionResultHandler {
  void handleIntent(Intent intent);

  void onResult(a onProvisionResult);
}
