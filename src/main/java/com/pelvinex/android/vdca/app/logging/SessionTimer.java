/*
 * Counts down eight minutes after start() and then reports an abandonment event through
 * SessionManager, unless the timer is cancelled first.
 */
package com.pelvinex.android.vdca.app.logging;

import android.content.Context;
import android.os.CountDownTimer;

import com.pelvinex.android.vdca.app.analytics.AnalyticsEvent;
import com.pelvinex.android.vdca.app.analytics2.SessionManager;
import com.pelvinex.android.vdca.app.events.AbandonmentEvent;

public final class SessionTimer extends CountDownTimer {

    private Context context;

    public SessionTimer(Context context) {
        // 480000 ms in total with a 60000 ms tick interval; onTick ignores the ticks.
        super(480000L, 60000L);
        this.context = context;
    }

    @Override
    public void onFinish() {
        // Built with no builder settings; the event only wraps it for dispatch.
        AnalyticsEvent analyticsEvent = new AnalyticsEvent.AnalyticsEventBuilder().build();
        SessionManager.dispatchEvent(new AbandonmentEvent(analyticsEvent));
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

}
