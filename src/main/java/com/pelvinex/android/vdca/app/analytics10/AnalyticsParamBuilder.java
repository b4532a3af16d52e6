package com.pelvinex.android.vdca.app.analytics10;

import com.pelvinex.android.vdca.app.tracking.EventLabel;
import com.pelvinex.android.vdca.app.tracking.FlowName;
import com.pelvinex.android.vdca.app.tracking.ScreenName;
import com.pelvinex.pushprovisioning.model.AnalyticsConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the analytics parameter sets: the screen, flow and label of an event. Each subclass adds
 * its own entries to the map built here.
 */
public abstract class AnalyticsParamBuilder {

    public static final String KEY_SCREEN_NAME = "screen_name";
    public static final String KEY_FLOW_NAME = "flow_name";
    public static final String KEY_EVENT_LABEL = "event_label";
    public static final String KEY_USER_FLOW = "user_flow";
    public static final String KEY_SIGN_IN_TYPE = "sign_in_type";

    protected final ScreenName primaryValue;
    protected final FlowName flowValue;
    protected final AnalyticsConfig analyticsConfig;
    protected EventLabel deviceValue;
    protected EventLabel eventLabel;

    protected AnalyticsParamBuilder(ScreenName screen, FlowName flow) {
        this(screen, flow, null);
    }

    protected AnalyticsParamBuilder(ScreenName screen, FlowName flow, AnalyticsConfig config) {
        this.primaryValue = screen;
        this.flowValue = flow;
        this.analyticsConfig = config;
    }

    public Map<String, Object> toParameterMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        if (primaryValue != null) {
            map.put(KEY_SCREEN_NAME, primaryValue.getValue());
        }
        if (flowValue != null) {
            map.put(KEY_FLOW_NAME, flowValue.getValue());
        }
        EventLabel label = deviceValue != null ? deviceValue : eventLabel;
        if (label != null) {
            map.put(KEY_EVENT_LABEL, label.getValue());
        }
        if (analyticsConfig != null) {
            map.put(KEY_USER_FLOW, analyticsConfig.getUserFlow());
            map.put(KEY_SIGN_IN_TYPE, analyticsConfig.getSignInType());
        }
        return map;
    }
}
