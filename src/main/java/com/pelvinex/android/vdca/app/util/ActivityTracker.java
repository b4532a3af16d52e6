package com.pelvinex.android.vdca.app.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Remembers the activity that came to the foreground last; held weakly so that a finished activity can be collected. */
public final class ActivityTracker {

    private static WeakReference<Activity> resumedActivity = new WeakReference<>(null);

    private ActivityTracker() {
    }

    public static void onActivityResumed(Activity activity) {
        resumedActivity = new WeakReference<>(activity);
    }
}
