package com.pelvinex.android.vdca.app.enroll3;

public interface StateListener {
    void onOpened(StateOwner owner);

    void onOpenedWithEvent(StateOwner owner, StateEvent event);

    void onOpenedWithMessage(StateOwner owner, String message);

    void onUpdated(StateOwner owner, StateEvent event);

    void onUpdatedWithMessage(StateOwner owner, String message);

    void onClosed(StateOwner owner);

    void onClosedWithEvent(StateOwner owner, StateEvent event);

    void onClosedWithMessage(StateOwner owner, String message);

    void onFailed(StateOwner owner, StateEvent event);

    void onCompleted(StateOwner owner, StateEvent event);

    void onCompletedWithMessage(StateOwner owner, String message);

    void onReset(StateOwner owner, StateEvent event);
}
