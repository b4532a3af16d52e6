/*
 * Contract for applying a push-provisioning base configuration with an Android Context at hand.
 */
package com.pelvinex.android.vdca.app.provision2;

import android.content.Context;

import com.pelvinex.pushprovisioning.model.PushProvisionBaseConfiguration;

public interface ProvisionConfigHandler {
  void configure(Context context, PushProvisionBaseConfiguration pushProvisionBaseConfiguration);
}
