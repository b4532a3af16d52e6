/*
 * Records named events with property maps, reports whether it is enabled, and accepts one
 * ToggleListener.
 */
package com.pelvinex.android.vdca.app.analytics9;

import java.util.Map;

/**
 * Event tracker
 */
public interface EventTracker {
    void trackEvent(String action, Map<String, ? extends Object> properties);

    void setListener(ToggleListener listener);

    boolean isEnabled();
}
