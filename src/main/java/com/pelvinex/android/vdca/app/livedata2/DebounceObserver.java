/*
 * Debounces LiveData changes: each change cancels any pending Timer and schedules a DebounceTask
 * that posts the value to liveData after delayMillis, so only a value followed by delayMillis
 * without another change reaches the mediator.
 */
package com.pelvinex.android.vdca.app.livedata2;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import java.util.Timer;

/* default */ final class DebounceObserver implements Observer {

    /**
     * Timer holding the latest scheduled post; it stays null until the first change and is
     * replaced on every later one.
     */
    private Timer timer;

    private long delayMillis;

    /* default */ final MediatorLiveData liveData;

    /* default */ DebounceObserver(MediatorLiveData liveData, long delayMillis) {
        this.liveData = liveData;
        this.delayMillis = delayMillis;
    }

    @Override
    public void onChanged(Object o) {
        if (this.timer != null) {
            this.timer.cancel();
        }
        // A cancelled Timer rejects new tasks, so a fresh Timer is created for every change rather
        // than reusing the old one.
        this.timer = new Timer();
        this.timer.schedule(new DebounceTask(this, o), delayMillis);
    }
}
