package com.pelvinex.android.vdca.app.strings4;

/**
 * Listener for SDK provisioning event notifications.
 */
public interface PushProvisioningListener {
    void onMessage(com.pelvinex.mobileEnablement.pushProvisioning.c provisionType, String message);

    void onError(com.pelvinex.mobileEnablement.pushProvisioning.c provisionType, int errorCode);

    void onStarted(com.pelvinex.mobileEnablement.pushProvisioning.c provisionType);

    void onFinished(com.pelvinex.mobileEnablement.pushProvisioning.c provisionType);

    void onRetry(com.pelvinex.mobileEnablement.pushProvisioning.c provisionType);

    void onSkipped(com.pelvinex.mobileEnablement.pushProvisioning.c provisionType);

    void onTimeout(com.pelvinex.mobileEnablement.pushProvisioning.c provisionType);

    void onNext(com.pelvinex.mobileEnablement.pushProvisioning.c provisionType);

    void onSuccess(com.pelvinex.mobileEnablement.pushProvisioning.c provisionType);

    void onFailure(com.pelvinex.mobileEnablement.pushProvisioning.c provisionType, int errorCode);

    void onPending(com.pelvinex.mobileEnablement.pushProvisioning.c provisionType);

    void onActivated(com.pelvinex.mobileEnablement.pushProvisioning.c provisionType);

    void onDeactivated(com.pelvinex.mobileEnablement.pushProvisioning.c provisionType);

    void onCancelled();

    void onStateChanged(com.pelvinex.mobileEnablement.pushProvisioning.c provisionType, boolean state);

    void onReady(com.pelvinex.mobileEnablement.pushProvisioning.c provisionType);

    void onErrorDetails(com.pelvinex.mobileEnablement.pushProvisioning.c provisionType, int errorCode, String details);
}
