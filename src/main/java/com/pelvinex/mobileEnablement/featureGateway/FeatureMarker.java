/*
 * Has no members, so implementing it only tags a type.
 */
package com.pelvinex.mobileEnablement.featureGateway;

public interface FeatureMarker {}
