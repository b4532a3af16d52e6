/*
 * Timer task that carries one captured value and posts it to its owner's MediatorLiveData when the
 * timer fires.
 */
package com.pelvinex.android.vdca.app.livedata2;

import java.util.TimerTask;

/* default */ final class DebounceTask extends TimerTask {

    /* default */ DebounceTask(DebounceObserver owner, Object value) {
        this.owner = owner;
        this.value = value;
    }

    private DebounceObserver owner;
    private Object value;

    @Override
    public void run() {
        // postValue is needed because run executes on the Timer thread, and postValue hands the
        // value over to the main thread.
        this.owner.liveData.postValue(this.value);
    }
}
