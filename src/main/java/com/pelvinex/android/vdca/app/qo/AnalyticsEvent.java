package com.pelvinex.android.vdca.app.qo;

import java.util.Map;

/**
 * One collected analytics entry: its name and value, the key it is filed under (may be null) and its extra data.
 */
public final class AnalyticsEvent {
    private final String name;
    private final String value;
    private final String key;
    private final Map<String, Object> extras;

    public AnalyticsEvent(String name, String value, String key, Map<String, Object> extras) {
        this.name = name;
        this.value = value;
        this.key = key;
        this.extras = extras;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }
}
