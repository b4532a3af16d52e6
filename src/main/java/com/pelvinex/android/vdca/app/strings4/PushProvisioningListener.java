/*
 * Receives provisioning lifecycle notifications, from start and request through retry, timeout,
 * success, failure, activation and readiness; every method except onCancelled takes the
 * ProvisionType it concerns as its first argument.
 */
package com.pelvinex.android.vdca.app.strings4;

import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType;

/**
 * Listener for SDK provisioning event notifications.
 */
public interface PushProvisioningListener {
    /**
     * Errors arrive through four methods: text in onErrorMessage, a numeric code in onError and
     * onFailure, and a code with text in onErrorDetails, so a listener that needs every failure
     * must handle all four.
     */
    void onErrorMessage(ProvisionType provisionType, String message);

    void onError(ProvisionType provisionType, int errorCode);

    void onStarted(ProvisionType provisionType);

    void onFinished(ProvisionType provisionType);

    void onRetry(ProvisionType provisionType);

    void onRequestStarted(ProvisionType provisionType);

    void onTimeout(ProvisionType provisionType);

    void onNext(ProvisionType provisionType);

    void onSuccess(ProvisionType provisionType);

    void onFailure(ProvisionType provisionType, int errorCode);

    void onPending(ProvisionType provisionType);

    void onActivated(ProvisionType provisionType);

    void onDeactivated(ProvisionType provisionType);

    void onCancelled();

    void onStateChanged(ProvisionType provisionType, boolean state);

    void onReady(ProvisionType provisionType);

    void onErrorDetails(ProvisionType provisionType, int errorCode, String details);
}
