/*
 * Feature event type that additionally accepts gateway parameters through registration.
 */
package com.pelvinex.mobileEnablement.featureGateway;

public interface FeatureHost extends FeatureEvent {
  void register(GatewayParams params);
}
