/*
 * A callback contract that pairs a success event with a failure event for each enrollment step:
 * disposal, result, message, finish, code sending and phone persistence. Each callback receives
 * the StateOwner that raised it. Failures carry an EnrollError, and most successes carry a string
 * value.
 */
package com.pelvinex.android.vdca.app.enroll3;

public interface StateListener {
    void onDisposed(StateOwner owner);

    void onDisposeFailed(StateOwner owner, EnrollError error);

    void onResultReceived(StateOwner owner, String value);

    void onMessageFailed(StateOwner owner, EnrollError error);

    void onMessageReceived(StateOwner owner, String message);

    void onFinished(StateOwner owner);

    void onFinishFailed(StateOwner owner, EnrollError error);

    void onCodeSent(StateOwner owner, String value);

    void onResultFailed(StateOwner owner, EnrollError error);

    void onPhonePersistFailed(StateOwner owner, EnrollError error);

    void onPhonePersisted(StateOwner owner, String value);

    void onCodeSendFailed(StateOwner owner, EnrollError error);
}
