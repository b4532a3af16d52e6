/*
 * Holds two shared event channels, one for login states and one for payment errors, each created
 * once during class setup and returned by its getter. Callers that get a channel share the same
 * instance. Each getter also updates the two counters, which modulo 128 keeps between 0 and 127,
 * and the returned channel does not depend on them.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.ui;

import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.pelvinex.android.vdca.app.ls.EventLiveData;
import com.pelvinex.android.vdca.app.events5.LoginState;
import com.pelvinex.android.vdca.app.events5.PaymentError;

public final class StepUpStateHolder {
    private static int counter = 0;
    private static int index = 1;
    private static final EventLiveData<LoginState> presenterRegistry;
    private static final EventLiveData<PaymentError> viewModelRegistry;

    static {
        initialize();
        android.os.Process.myTid();
        KeyEvent.keyCodeFromString("");
        ViewConfiguration.getScrollBarSize();
        ViewConfiguration.getPressedStateDuration();
        AndroidCharacter.getMirror('0');
        SystemClock.uptimeMillis();
        TextUtils.getOffsetAfter("", 0);
        ViewConfiguration.getWindowTouchSlop();
        TextUtils.indexOf("", '0', 0, 0);
        // Built after the platform calls above, whose results are discarded.
        presenterRegistry = new EventLiveData<>();
        viewModelRegistry = new EventLiveData<>();
        // With counter at 0, next is 49, so index becomes 49.
        int next = counter + 49;
        index = next % 128;
        int parity = next % 2;
    }

    public static final EventLiveData<LoginState> getPresenters() {
        // Just after class setup, the first call sets index to 7 and counter to 102.
        int next = counter + 7;
        int current = index = next % 128;
        int parity = next % 2;
        EventLiveData<LoginState> eventLiveData = presenterRegistry;
        int after = current + 95;
        counter = after % 128;
        int afterParity = after % 2;
        return eventLiveData;
    }

    public static final EventLiveData<PaymentError> getViewModels() {
        // Just after class setup, index 49 gives 162, counter 34 and, since 162 is even, index 57.
        int next = index + 113;
        int current = next % 128;
        counter = current;
        if ((next % 2 != 0 ? 1 : 0) == 1) {
            Object obj = null;
            obj.hashCode();
            throw null;
        }
        EventLiveData<PaymentError> eventLiveData = viewModelRegistry;
        current += 23;
        index = current % 128;
        int parity = current % 2;
        return eventLiveData;
    }

    static void initialize() {}
}
